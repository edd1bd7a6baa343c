-- Schema of the "sifarnici" module (MariaDB 10.11, lower_case_table_names=1), loaded by scripts/db.sh.
-- Tables and columns are named as the entities (rs.evvinor.db.entity) and the native SQL spell them.

CREATE TABLE Parameter (
	name VARCHAR(50) NOT NULL PRIMARY KEY,
	value TEXT
);

CREATE TABLE Pzuser (
	pzusername VARCHAR(30) NOT NULL PRIMARY KEY,
	fullName VARCHAR(100),
	moderator TINYINT(1) NOT NULL DEFAULT 0,
	korisnik TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE Dozvola (
	pzusername VARCHAR(30) NOT NULL,
	tip VARCHAR(10) NOT NULL,
	opcija VARCHAR(255) NOT NULL,
	PRIMARY KEY (pzusername, tip, opcija),
	FOREIGN KEY (pzusername) REFERENCES Pzuser (pzusername)
);

CREATE TABLE Komitent (
	sfrKomitent VARCHAR(20) NOT NULL PRIMARY KEY,
	naziv VARCHAR(255),
	opis TEXT,
	adresa VARCHAR(255),
	postBroj VARCHAR(5),
	grad VARCHAR(100),
	telefoni VARCHAR(100),
	email VARCHAR(100),
	pib VARCHAR(15),
	matBroj VARCHAR(13),
	regBroj VARCHAR(12),
	brojPDV VARCHAR(20),
	sifDelatnosti VARCHAR(8),
	brFaxa VARCHAR(30),
	kontakt VARCHAR(100),
	zemljaKomitenta VARCHAR(20),
	domaciKomitent SMALLINT NOT NULL DEFAULT 1,
	srbija SMALLINT NOT NULL DEFAULT 1,
	obveznikPDV SMALLINT NOT NULL DEFAULT 0,
	povPravnoLice SMALLINT NOT NULL DEFAULT 0,
	novcaniLimit DECIMAL(15,2),
	valutniLimit DECIMAL(6,0),
	tip INT
);

-- Named values of a partner (FAKVAL, TEREN, PAK, JBKJS, TOLERANCIJA_PLACANJA, LOKACIJA<n>...).
CREATE TABLE Komitentparameter (
	sfrKomitent VARCHAR(20) NOT NULL,
	idParameter VARCHAR(30) NOT NULL,
	value VARCHAR(255),
	PRIMARY KEY (sfrKomitent, idParameter),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent) ON DELETE CASCADE
);

CREATE TABLE Tipemaila (
	idTipEmaila INT NOT NULL PRIMARY KEY,
	naziv VARCHAR(50),
	predefinisan INT NOT NULL DEFAULT 0
);

CREATE TABLE Email (
	adresa VARCHAR(100) NOT NULL PRIMARY KEY,
	sfrKomitent VARCHAR(20),
	idTipEmaila INT,
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent) ON DELETE CASCADE,
	FOREIGN KEY (idTipEmaila) REFERENCES Tipemaila (idTipEmaila)
);

-- Groups of partners (tip NULL, KOMERC, KRITICNA, CRNA) and their members.
CREATE TABLE Komitentgrupa (
	idKomitentGrupa INT NOT NULL PRIMARY KEY,
	naziv VARCHAR(100),
	tip VARCHAR(10),
	provizija DOUBLE,
	pzusername VARCHAR(30),
	FOREIGN KEY (pzusername) REFERENCES Pzuser (pzusername)
);

CREATE TABLE KomitentGrupaLink (
	idKomitentGrupa INT NOT NULL,
	sfrKomitent VARCHAR(20) NOT NULL,
	PRIMARY KEY (idKomitentGrupa, sfrKomitent),
	FOREIGN KEY (idKomitentGrupa) REFERENCES Komitentgrupa (idKomitentGrupa) ON DELETE CASCADE,
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent) ON DELETE CASCADE
);

CREATE TABLE Tekuciracun (
	brRacuna VARCHAR(20) NOT NULL PRIMARY KEY,
	banka VARCHAR(100),
	sfrKomitent VARCHAR(20),
	sfrFirma VARCHAR(20),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (sfrFirma) REFERENCES Komitent (sfrKomitent)
);

CREATE TABLE Valuta (
	oznValuta VARCHAR(3) NOT NULL PRIMARY KEY,
	naziv VARCHAR(50),
	zemlja VARCHAR(50)
);

CREATE TABLE Kurs (
	datum DATE NOT NULL,
	oznValuta VARCHAR(3) NOT NULL,
	srednji DECIMAL(14,6),
	jedinica INT NOT NULL DEFAULT 1,
	PRIMARY KEY (datum, oznValuta),
	FOREIGN KEY (oznValuta) REFERENCES Valuta (oznValuta)
);

CREATE TABLE Robnagrupa (
	oznRobGr VARCHAR(8) NOT NULL PRIMARY KEY,
	naziv VARCHAR(30),
	nadGrupa VARCHAR(8),
	FOREIGN KEY (nadGrupa) REFERENCES Robnagrupa (oznRobGr)
);

CREATE TABLE Model (
	oznModel VARCHAR(15) NOT NULL PRIMARY KEY,
	naziv VARCHAR(30)
);

CREATE TABLE Brend (
	oznBrend INT NOT NULL PRIMARY KEY,
	naziv VARCHAR(100) NOT NULL,
	tip VARCHAR(10),
	korDef SMALLINT NOT NULL DEFAULT 0
);

CREATE TABLE Ambalaza (
	oznAmbalaza VARCHAR(5) NOT NULL PRIMARY KEY,
	naziv VARCHAR(30),
	jedMere VARCHAR(5),
	cena DECIMAL(9,2)
);

CREATE TABLE Brzaposta (
	oznBP INT NOT NULL PRIMARY KEY,
	naziv VARCHAR(60)
);

CREATE TABLE Prjmestotroska (
	oznPrj VARCHAR(4) NOT NULL,
	oznMTroska VARCHAR(3) NOT NULL,
	naziv VARCHAR(30),
	PRIMARY KEY (oznPrj, oznMTroska)
);

CREATE TABLE Sifraknjizenja (
	sfrSifKnjiz VARCHAR(5) NOT NULL PRIMARY KEY,
	naziv VARCHAR(30)
);

CREATE TABLE Ogranak (
	oznOgranak VARCHAR(3) NOT NULL PRIMARY KEY,
	naziv VARCHAR(30),
	adresa VARCHAR(30),
	mesto VARCHAR(30)
);

-- oznOgranak is the branch (Ogranak); the code takes branch '1' without requiring its row.
CREATE TABLE Radnajedinica (
	oznOgranak VARCHAR(3) NOT NULL,
	oznRj VARCHAR(4) NOT NULL,
	naziv VARCHAR(50),
	gTip CHAR(1),
	tip VARCHAR(3),
	adresa VARCHAR(100),
	mesto VARCHAR(50),
	grupaMagacina VARCHAR(4),
	nacinVodjenja VARCHAR(10),
	minusKolicine VARCHAR(12),
	sfrKomitent VARCHAR(20),
	refOznOgranak VARCHAR(3),
	refOznRj VARCHAR(4),
	PRIMARY KEY (oznOgranak, oznRj),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (refOznOgranak, refOznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

CREATE TABLE Konto (
	oznKonto VARCHAR(6) NOT NULL,
	analitika VARCHAR(10) NOT NULL DEFAULT '',
	naziv VARCHAR(100),
	tipAnalitike VARCHAR(1) NOT NULL DEFAULT '',
	PRIMARY KEY (oznKonto, analitika)
);

CREATE TABLE Slobodnaanalitika (
	oznAnalitika VARCHAR(10) NOT NULL PRIMARY KEY,
	naziv VARCHAR(30)
);

CREATE TABLE Aop (
	oznaka VARCHAR(3) NOT NULL PRIMARY KEY,
	izraz VARCHAR(255)
);

CREATE TABLE Blagajna (
	oznBlagajna VARCHAR(2) NOT NULL PRIMARY KEY,
	opis VARCHAR(30),
	oznKonto VARCHAR(6),
	analitika VARCHAR(10),
	FOREIGN KEY (oznKonto, analitika) REFERENCES Konto (oznKonto, analitika)
);

-- The general ledger's lines (written by the accounting module).
CREATE TABLE Stavkanzk (
	idNalog INT NOT NULL,
	rbr INT NOT NULL,
	oznKonto VARCHAR(6) NOT NULL,
	analitika VARCHAR(10) NOT NULL DEFAULT '',
	oznOgranak VARCHAR(3),
	oznRj VARCHAR(4),
	sfrKnjizenja VARCHAR(5),
	duguje DECIMAL(15,2) NOT NULL DEFAULT 0,
	potrazuje DECIMAL(15,2) NOT NULL DEFAULT 0,
	PRIMARY KEY (idNalog, rbr)
);

-- Named counters (PzIdGen and the documents' numbers).
CREATE TABLE Brojac (
	tip VARCHAR(50) NOT NULL PRIMARY KEY,
	rBroj INT NOT NULL DEFAULT 0
);

CREATE TABLE KondGrupa (
	idKondGrupa INT NOT NULL PRIMARY KEY,
	naziv VARCHAR(100),
	uslov TEXT,
	tip VARCHAR(10)
);

CREATE TABLE Vrstatg (
	oznVrstaTG VARCHAR(3) NOT NULL PRIMARY KEY,
	naziv VARCHAR(50)
);

CREATE TABLE Tarifnagrupa (
	oznTarGr VARCHAR(3) NOT NULL PRIMARY KEY,
	oznVrstaTG VARCHAR(3),
	grupaPDV CHAR(1),
	porezNaUsluge SMALLINT NOT NULL DEFAULT 0,
	sfrTarGr CHAR(1),
	stopa DECIMAL(12,4),
	uplRacun VARCHAR(20),
	kontoZemlja VARCHAR(6),
	kontoInostr VARCHAR(6),
	kontoProdaje VARCHAR(6),
	kontoDatihAvansa VARCHAR(6),
	kontoPrimAvansa VARCHAR(6),
	kontoZaSebe VARCHAR(6),
	kontoMaloprodaja VARCHAR(6),
	naknada SMALLINT NOT NULL DEFAULT 0,
	FOREIGN KEY (oznVrstaTG) REFERENCES Vrstatg (oznVrstaTG)
);

-- The codes of all products (articles and services).
CREATE TABLE Proizvod (
	sfrProizvod VARCHAR(255) NOT NULL PRIMARY KEY
);

CREATE TABLE Usluga (
	sfrProizvod VARCHAR(255) NOT NULL PRIMARY KEY,
	naziv VARCHAR(255),
	cena DECIMAL(15,2),
	brNormaSati DECIMAL(10,2),
	oznTarGr VARCHAR(3),
	FOREIGN KEY (oznTarGr) REFERENCES Tarifnagrupa (oznTarGr)
);

-- oznOgranak, oznRj: the consignment work unit the article belongs to. An article is deleted by its
-- code alone (ArtikalTemp): the rows that only describe it go with it (ON DELETE CASCADE), its
-- documents keep it.
CREATE TABLE Artikal (
	sfrProizvod VARCHAR(255) NOT NULL PRIMARY KEY,
	naziv VARCHAR(255),
	jedMere VARCHAR(5),
	oznRobGr VARCHAR(8),
	sfrSort VARCHAR(255),
	bliziOpis VARCHAR(255),
	opis TEXT,
	barKod VARCHAR(50),
	dobSifra VARCHAR(30),
	prSifra VARCHAR(30),
	tip VARCHAR(20),
	standPak DECIMAL(12,3) DEFAULT 0,
	stokMin DECIMAL(12,3) DEFAULT 0,
	stokMax DECIMAL(12,3) DEFAULT 0,
	procKala DECIMAL(7,2) DEFAULT 0,
	cenaPlanska DECIMAL(15,2) DEFAULT 0,
	cenaBazna DECIMAL(15,2) DEFAULT 0,
	cenaPoeni DECIMAL(15,2) DEFAULT 0,
	tezina DECIMAL(12,3) DEFAULT 0,
	duzina DECIMAL(12,3) DEFAULT 0,
	sirina DECIMAL(12,3) DEFAULT 0,
	visina DECIMAL(12,3) DEFAULT 0,
	fi DECIMAL(12,3) DEFAULT 0,
	datDodavanja DATE,
	oznModel VARCHAR(15),
	sfrProizvodjac VARCHAR(20),
	sfrDobavljac VARCHAR(20),
	oznOgranak VARCHAR(3),
	oznRj VARCHAR(4),
	oznAmbalaza VARCHAR(5),
	FOREIGN KEY (oznRobGr) REFERENCES Robnagrupa (oznRobGr),
	FOREIGN KEY (oznModel) REFERENCES Model (oznModel),
	FOREIGN KEY (sfrProizvodjac) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (sfrDobavljac) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj),
	FOREIGN KEY (oznAmbalaza) REFERENCES Ambalaza (oznAmbalaza)
);

CREATE TABLE ArtikalTarifnagrupa (
	sfrProizvod VARCHAR(255) NOT NULL,
	oznTarGr VARCHAR(3) NOT NULL,
	PRIMARY KEY (sfrProizvod, oznTarGr),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE,
	FOREIGN KEY (oznTarGr) REFERENCES Tarifnagrupa (oznTarGr)
);

-- Pictures (file name in lower case; path when the file is not in the DIR_SLIKE folder).
CREATE TABLE Slika (
	fileName VARCHAR(255) NOT NULL PRIMARY KEY,
	path VARCHAR(1000)
);

CREATE TABLE ArtikalSlika (
	sfrProizvod VARCHAR(255) NOT NULL,
	fileName VARCHAR(255) NOT NULL,
	PRIMARY KEY (sfrProizvod, fileName),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE,
	FOREIGN KEY (fileName) REFERENCES Slika (fileName)
);

-- Article zamena can replace article artikal (and the other way round).
CREATE TABLE Zamena (
	artikal VARCHAR(255) NOT NULL,
	zamena VARCHAR(255) NOT NULL,
	PRIMARY KEY (artikal, zamena),
	FOREIGN KEY (artikal) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE,
	FOREIGN KEY (zamena) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE
);

-- OE numbers of the articles; proizvodjac is the code of a brand (Brend) as typed.
CREATE TABLE OEBroj (
	oem VARCHAR(100) NOT NULL,
	proizvodjac VARCHAR(20) NOT NULL,
	sfrProizvod VARCHAR(255) NOT NULL,
	oemStripped VARCHAR(100),
	PRIMARY KEY (oem, proizvodjac, sfrProizvod),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE
);

-- Shelf locations of the articles in the work units.
CREATE TABLE Lokacija (
	sfrProizvod VARCHAR(255) NOT NULL,
	oznOgranak VARCHAR(3) NOT NULL,
	oznRj VARCHAR(4) NOT NULL,
	stalaza VARCHAR(10),
	nivo VARCHAR(10),
	paleta VARCHAR(10),
	PRIMARY KEY (sfrProizvod, oznOgranak, oznRj),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE,
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

-- Discounts (procenat in %) for a goods group or an article, for one partner or for all.
CREATE TABLE Rabatnaskala (
	oznRabatnaSkala INT NOT NULL PRIMARY KEY,
	oznRobGr VARCHAR(8),
	sfrKomitent VARCHAR(20),
	sfrProizvod VARCHAR(255),
	procenat DECIMAL(6,3),
	zakljucan TINYINT(1) NOT NULL DEFAULT 0,
	FOREIGN KEY (oznRobGr) REFERENCES Robnagrupa (oznRobGr),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE
);

-- Discount rules of the invoicing module.
CREATE TABLE RabatnaPolitika (
	idRabatnaPolitika INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	opis VARCHAR(100),
	procenat DECIMAL(6,3) NOT NULL DEFAULT 0,
	sfrKomitent VARCHAR(20),
	oznRobGr VARCHAR(8),
	sfrProizvod VARCHAR(255),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (oznRobGr) REFERENCES Robnagrupa (oznRobGr),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE
);

-- Stock of the articles in the work units (kept by the stock module).
CREATE TABLE Stanje (
	sfrProizvod VARCHAR(255) NOT NULL,
	oznOgranak VARCHAR(3) NOT NULL,
	oznRj VARCHAR(4) NOT NULL,
	kolicina DOUBLE NOT NULL DEFAULT 0,
	prodCena DOUBLE NOT NULL DEFAULT 0,
	alocKolicina DOUBLE NOT NULL DEFAULT 0,
	kolPop DOUBLE NOT NULL DEFAULT 0,
	cenaNaPS DOUBLE,
	zadNabCena DOUBLE NOT NULL DEFAULT 0,
	prosNabCena DOUBLE,
	kumUlaza DOUBLE NOT NULL DEFAULT 0,
	kumIzlaza DOUBLE NOT NULL DEFAULT 0,
	datZadUlaza DATE,
	datZadIzlaza DATE,
	PRIMARY KEY (sfrProizvod, oznOgranak, oznRj),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod) ON DELETE CASCADE,
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

-- The stock with the article's data, the names of its goods group, supplier, producer and model,
-- its shelf location and its general discount (rabat, a fraction: that of the article, else that
-- of its goods group, for all partners).
CREATE VIEW Stanjeartikal AS
SELECT s.sfrProizvod, s.oznOgranak, s.oznRj,
	a.naziv, a.bliziOpis, a.opis, a.dobSifra AS katBroj, a.dobSifra, a.prSifra, a.barKod, a.jedMere, a.tip, a.sfrSort,
	a.oznRobGr, rg.naziv AS nazivRobGr,
	a.sfrDobavljac, d.naziv AS nazivDobavljac,
	a.sfrProizvodjac, p.naziv AS nazivProizvodjac,
	a.oznModel, m.naziv AS nazivModela,
	rj.tip AS tipRj,
	s.kolicina, s.alocKolicina, s.kolPop, s.cenaNaPS, s.prodCena, s.zadNabCena, s.prosNabCena,
	s.kumUlaza, s.kumIzlaza, s.datZadUlaza, s.datZadIzlaza,
	a.cenaPoeni,
	COALESCE((SELECT r.procenat FROM Rabatnaskala r WHERE r.sfrProizvod = a.sfrProizvod AND r.sfrKomitent IS NULL LIMIT 1),
		(SELECT r.procenat FROM Rabatnaskala r WHERE r.oznRobGr = a.oznRobGr AND r.sfrProizvod IS NULL AND r.sfrKomitent IS NULL LIMIT 1),
		0) / 100 AS rabat,
	l.stalaza, l.nivo, l.paleta,
	a.tezina, a.duzina, a.sirina, a.visina, a.fi, a.stokMin, a.stokMax
FROM Stanje s
	JOIN Artikal a ON a.sfrProizvod = s.sfrProizvod
	JOIN Radnajedinica rj ON rj.oznOgranak = s.oznOgranak AND rj.oznRj = s.oznRj
	LEFT JOIN Robnagrupa rg ON rg.oznRobGr = a.oznRobGr
	LEFT JOIN Komitent d ON d.sfrKomitent = a.sfrDobavljac
	LEFT JOIN Komitent p ON p.sfrKomitent = a.sfrProizvodjac
	LEFT JOIN Model m ON m.oznModel = a.oznModel
	LEFT JOIN Lokacija l ON l.sfrProizvod = s.sfrProizvod AND l.oznOgranak = s.oznOgranak AND l.oznRj = s.oznRj;

CREATE TABLE Opstidokument (
	idDok INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	tip VARCHAR(20),
	podTip VARCHAR(20),
	datum DATE,
	oznDokumenta VARCHAR(20),
	arhiviran INT NOT NULL DEFAULT 0,
	storno INT NOT NULL DEFAULT 0,
	iznosBezPoreza DECIMAL(15,2),
	iznosSaPorezom DECIMAL(15,2),
	oznOgranak VARCHAR(3),
	oznRj VARCHAR(4),
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

CREATE TABLE Artikalopstidokument (
	idStavke INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	idDok INT NOT NULL,
	sfrProizvod VARCHAR(255) NOT NULL,
	kolicina DOUBLE,
	cenaBezPoreza DOUBLE,
	cenaSaPorezom DOUBLE,
	FOREIGN KEY (idDok) REFERENCES Opstidokument (idDok),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod)
);

-- Documents of the document modules (read here): arhiviran 1 archived, 0 in preparation, -1 cancelled.
CREATE TABLE Dokument (
	idDok INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	tip VARCHAR(30),
	datum DATE,
	oznDokumenta VARCHAR(20),
	iznos DECIMAL(15,2),
	arhiviran INT NOT NULL DEFAULT 0,
	storno INT NOT NULL DEFAULT 0,
	sfrKomitent VARCHAR(20),
	oznOgranak VARCHAR(3),
	oznRj VARCHAR(4),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

-- vrsta: 'I' an article going out, 'U' coming in.
CREATE TABLE Artikaldokument (
	idDok INT NOT NULL,
	sfrProizvod VARCHAR(255) NOT NULL,
	vrsta CHAR(1),
	kolicina DOUBLE NOT NULL DEFAULT 0,
	cena DOUBLE NOT NULL DEFAULT 0,
	procRabata DOUBLE NOT NULL DEFAULT 0,
	PRIMARY KEY (idDok, sfrProizvod),
	FOREIGN KEY (idDok) REFERENCES Dokument (idDok),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod)
);

-- Invoices and delivery notes (tip FAKTURA, OTPREMNICA...); userKraj: the user who finished one.
CREATE TABLE Faktura (
	idDok INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	tip VARCHAR(30),
	datum DATE,
	oznDokumenta VARCHAR(20),
	datValute DATE,
	iznos DECIMAL(15,2),
	stornoIznos DECIMAL(15,2) NOT NULL DEFAULT 0,
	uplata DECIMAL(15,2) NOT NULL DEFAULT 0,
	arhiviran INT NOT NULL DEFAULT 0,
	storno INT NOT NULL DEFAULT 0,
	zaOtpremnice INT NOT NULL DEFAULT 0,
	zauzeto VARCHAR(30),
	fakturaBean TEXT,
	sfrKomitent VARCHAR(20),
	oznOgranak VARCHAR(3),
	oznRj VARCHAR(4),
	userKraj VARCHAR(30),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj),
	FOREIGN KEY (userKraj) REFERENCES Pzuser (pzusername)
);

CREATE TABLE Artikalfaktura (
	idDok INT NOT NULL,
	sfrProizvod VARCHAR(255) NOT NULL,
	kolicina DOUBLE NOT NULL DEFAULT 0,
	cena DOUBLE NOT NULL DEFAULT 0,
	PRIMARY KEY (idDok, sfrProizvod),
	FOREIGN KEY (idDok) REFERENCES Faktura (idDok),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod)
);

-- Purchase calculations (goods from suppliers); podTip e.g. OTPREMNICA, PRENOSNICA.
CREATE TABLE Kalkulacija (
	idDok INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	tip VARCHAR(30),
	podTip VARCHAR(20),
	datum DATE,
	oznDokumenta VARCHAR(20),
	datValute DATE,
	iznos DECIMAL(15,2),
	stornoIznos DECIMAL(15,2) NOT NULL DEFAULT 0,
	uplata DECIMAL(15,2) NOT NULL DEFAULT 0,
	arhiviran INT NOT NULL DEFAULT 0,
	storno INT NOT NULL DEFAULT 0,
	sfrKomitent VARCHAR(20),
	oznOgranak VARCHAR(3),
	oznRj VARCHAR(4),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent),
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

CREATE TABLE Artikalkalkulacija (
	idDok INT NOT NULL,
	sfrProizvod VARCHAR(255) NOT NULL,
	kolicina DOUBLE NOT NULL DEFAULT 0,
	fakturnaCena DOUBLE NOT NULL DEFAULT 0,
	procRabata DOUBLE NOT NULL DEFAULT 0,
	nabavnaCena DOUBLE NOT NULL DEFAULT 0,
	PRIMARY KEY (idDok, sfrProizvod),
	FOREIGN KEY (idDok) REFERENCES Kalkulacija (idDok),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod)
);

-- Suppliers' invoices for services and costs.
CREATE TABLE RacunDobavljaca (
	idDok INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	datum DATE,
	oznDokumenta VARCHAR(20),
	iznos DECIMAL(15,2),
	uplata DECIMAL(15,2) NOT NULL DEFAULT 0,
	arhiviran INT NOT NULL DEFAULT 0,
	sfrKomitent VARCHAR(20),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent)
);

-- The document counters of the work units (arhiviran 1: numbers of archived documents).
CREATE TABLE Brojacrj (
	tip VARCHAR(20) NOT NULL,
	arhiviran INT NOT NULL,
	oznOgranak VARCHAR(3) NOT NULL,
	oznRj VARCHAR(4) NOT NULL,
	rBroj INT NOT NULL DEFAULT 0,
	PRIMARY KEY (tip, arhiviran, oznOgranak, oznRj),
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

-- The logged user (sign-in is not rebuilt: setting pz.user names him) and the own firm (parameter FIRMA).
INSERT INTO Pzuser (pzusername, fullName, moderator, korisnik) VALUES ('admin', 'Administrator', 1, 0);
INSERT INTO Komitent (sfrKomitent, naziv, adresa, postBroj, grad, pib, matBroj) VALUES ('1', 'Naša firma d.o.o.', 'Glavna 1', '11000', 'Beograd', '100000001', '10000001');
INSERT INTO Parameter (name, value) VALUES ('FIRMA', '1');
INSERT INTO Ogranak (oznOgranak, naziv) VALUES ('1', 'Centrala');
