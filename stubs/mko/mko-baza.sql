-- Stand-in for the database of MKO+ (municipal property register), another program whose database
-- this program only reads over JDBC (MkoSynchronizer: the import "Pobieranie danych z systemu MKO+"
-- and "Użytki z MKO+" on the card list). Only the tables and columns those readers use:
--   MK_GLOB   - the version of the database (row NAZWA = 'BAZA'; the import needs at least 42),
--   MK_SLP    - the dictionaries (TYPE: RodzajeKST, Miejscowosc, KlasaBonitacyjna, UzytekRolnyDRZ,
--               OznaczenieUzytku, SposobNabycia, ...; RODZUZY_ID links UzytekRolnyDRZ to
--               OznaczenieUzytku),
--   MK_DZIALK - the parcels (STATUS 0 = current),
--   MK_UZYTKI - the land uses of a parcel (DZI_ID), with area and value of the municipality's share
--               (POWUDZM, WARTUDZM).
create table MK_GLOB (NAZWA varchar(30) not null primary key, WARTOSC varchar(255));
create table MK_SLP (ID int8 not null primary key, TYPE varchar(50) not null, KLUCZ varchar(20), NAZWA varchar(255), NAZWADRUK varchar(255), RODZUZY_ID int8);
create table MK_DZIALK (ID int8 not null primary key, STATUS int4 not null default 0, GMTERYT varchar(7), NROBREB varchar(10), NRDZIALKI varchar(20), ARMAPY varchar(10), NRKSIEGI varchar(30), ULIADR varchar(100), MIEJADR varchar(100), POLADR varchar(255), NRKARGOSP varchar(20), INFODOD varchar(1000), NRDEC varchar(50), PRZDZI varchar(255), DATADEC date, SPONA_ID int8 references MK_SLP, ROKST_ID int8 references MK_SLP);
create table MK_UZYTKI (ID int8 not null primary key, DZI_ID int8 not null references MK_DZIALK, DZI_POZ int4, POWEWI numeric(15, 4), WARTOSC numeric(15, 2), POWUDZM numeric(15, 4), WARTUDZM numeric(15, 2), ROKST_ID int8 references MK_SLP, KLBON_ID int8 references MK_SLP, UZYTEK_ID int8 references MK_SLP);
insert into MK_GLOB (NAZWA, WARTOSC) values ('BAZA', '42');
