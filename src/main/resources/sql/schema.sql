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
	matBroj VARCHAR(13)
);

CREATE TABLE Tekuciracun (
	brRacuna VARCHAR(20) NOT NULL PRIMARY KEY,
	banka VARCHAR(100),
	sfrKomitent VARCHAR(20),
	FOREIGN KEY (sfrKomitent) REFERENCES Komitent (sfrKomitent)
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

CREATE TABLE Radnajedinica (
	oznOgranak VARCHAR(3) NOT NULL,
	oznRj VARCHAR(4) NOT NULL,
	naziv VARCHAR(50),
	gTip CHAR(1),
	PRIMARY KEY (oznOgranak, oznRj)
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

CREATE TABLE Artikal (
	sfrProizvod VARCHAR(255) NOT NULL PRIMARY KEY,
	naziv VARCHAR(255),
	jedMere VARCHAR(5),
	oznRobGr VARCHAR(8),
	FOREIGN KEY (oznRobGr) REFERENCES Robnagrupa (oznRobGr)
);

CREATE TABLE ArtikalTarifnagrupa (
	sfrProizvod VARCHAR(255) NOT NULL,
	oznTarGr VARCHAR(3) NOT NULL,
	PRIMARY KEY (sfrProizvod, oznTarGr),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod),
	FOREIGN KEY (oznTarGr) REFERENCES Tarifnagrupa (oznTarGr)
);

-- Stock of the articles in the work units (kept by the stock module).
CREATE TABLE Stanje (
	sfrProizvod VARCHAR(255) NOT NULL,
	oznOgranak VARCHAR(3) NOT NULL,
	oznRj VARCHAR(4) NOT NULL,
	kolicina DOUBLE NOT NULL DEFAULT 0,
	prodCena DOUBLE NOT NULL DEFAULT 0,
	PRIMARY KEY (sfrProizvod, oznOgranak, oznRj),
	FOREIGN KEY (sfrProizvod) REFERENCES Artikal (sfrProizvod),
	FOREIGN KEY (oznOgranak, oznRj) REFERENCES Radnajedinica (oznOgranak, oznRj)
);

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
INSERT INTO Pzuser (pzusername, fullName, moderator, korisnik) VALUES ('admin', 'Administrator', 1, 1);
INSERT INTO Komitent (sfrKomitent, naziv, adresa, postBroj, grad, pib, matBroj) VALUES ('1', 'Naša firma d.o.o.', 'Glavna 1', '11000', 'Beograd', '100000001', '10000001');
INSERT INTO Parameter (name, value) VALUES ('FIRMA', '1');
