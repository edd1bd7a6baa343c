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
	naziv VARCHAR(255)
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

-- The logged user (sign-in is not rebuilt: setting pz.user names him) and the own firm (parameter FIRMA).
INSERT INTO Pzuser (pzusername, fullName, moderator, korisnik) VALUES ('admin', 'Administrator', 1, 1);
INSERT INTO Komitent (sfrKomitent, naziv) VALUES ('1', 'Naša firma d.o.o.');
INSERT INTO Parameter (name, value) VALUES ('FIRMA', '1');
