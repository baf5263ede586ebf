-- Baza ewidencji środków trwałych na PostgreSQL: tabele modelu (jak je tworzy Hibernate z
-- mapowania klas i RxPostgreSQLDialect), tabele użytkowników (UserManagement), tabela ST_USEL
-- i słowniki stałe, których program szuka po symbolu lub opisie (StwApp.reloadZbiorDanych,
-- Define.Def), z podstawową klasyfikacją KŚT.
-- Tabele ST_GLOB, ST_LOG, ST_DIND i ST_DOUT tworzy program przy pierwszym połączeniu
-- (Aktualizacja), zapisując wersję bazy obsługiwaną przez program.
--
--   createdb -h 127.0.0.1 -U postgres stw
--   psql -h 127.0.0.1 -U postgres -d stw -v ON_ERROR_STOP=1 -f 001_talrovex/src/main/resources/stw-baza.sql

-- model danych
create table ST_DSPI (NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), CIAG100 varchar(100), DATA_ROZ timestamp, DATA_ZAK timestamp, GODZ_ROZ int4, MIN_ROZ int4, GODZ_ZAK int4, MIN_ZAK int4, KST varchar(3000), MIEJSCA varchar(2000), NAZWA varchar(200), NR_INWEN varchar(100), NUMER varchar(20), RODZAJ varchar(50), SPOSOB varchar(50), STATUS char(1), STATUS_K varchar(255), TERMINAL varchar(10), NR_AKTDZ NUMERIC(8,0), NR_AKTOD NUMERIC(8,0), NR_AKTOSO0 NUMERIC(8,0), NR_AKTOSO1 NUMERIC(8,0), NR_AKTOSO2 NUMERIC(8,0), NR_AKTOSO3 NUMERIC(8,0), NR_AKTOSO4 NUMERIC(8,0), NR_AKTOSO5 NUMERIC(8,0), NR_AKTOSO6 NUMERIC(8,0), NR_AKTOSO7 NUMERIC(8,0), NR_AKTOSO8 NUMERIC(8,0), NR_AKTOSO9 NUMERIC(8,0), NR_AKTPL NUMERIC(8,0), primary key (NR_AKT));
create table ST_DSTW (NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), CENA_NAB numeric(15, 2), DATA_NAB timestamp, DATA_WLA timestamp, DATA_WUZ timestamp, DATA_WYL timestamp, DATA_ZBY timestamp, DOKUMENT varchar(50), DZIALKA varchar(30), ID_NUM int8, ILOSC numeric(15, 4), ILOSC_BO numeric(15, 4), KONTO_UM varchar(30), KONTO_WP varchar(30), KS_WIECZ varchar(30), K_UM numeric(15, 2), K_UM_01 numeric(15, 2), K_UM_02 numeric(15, 2), K_UM_03 numeric(15, 2), K_UM_04 numeric(15, 2), K_UM_05 numeric(15, 2), K_UM_06 numeric(15, 2), K_UM_07 numeric(15, 2), K_UM_08 numeric(15, 2), K_UM_09 numeric(15, 2), K_UM_10 numeric(15, 2), K_UM_11 numeric(15, 2), K_UM_12 numeric(15, 2), K_UM_BO numeric(15, 2), K_WP numeric(15, 2), K_WP_BO numeric(15, 2), NAZWA varchar(100), NR_FABRY varchar(20), NR_INWEN varchar(30), NR_SORT varchar(300), OPIS text, OPIS_DOD text, POZ_PLAN varchar(30), PROD_KRAJ char(1), RODZAJ varchar(15), ROK_PROD int8, SRC_ID int8, SRC_TYP char(1), STAWKA_A numeric(5, 2), UMO_ILO int8, WSPOLC_A numeric(5, 2), NR_AKTDOST NUMERIC(8,0), NR_AKTDZ NUMERIC(8,0), NR_AKTJM NUMERIC(8,0), NR_AKTKA NUMERIC(8,0), NR_AKTKS NUMERIC(8,0), NR_AKTOD NUMERIC(8,0), NR_AKTOG NUMERIC(8,0), NR_AKTPKD NUMERIC(8,0), NR_AKTPL NUMERIC(8,0), NR_AKTRZE NUMERIC(8,0), NR_AKTSP NUMERIC(8,0), NR_AKTTER NUMERIC(8,0), NR_AKTUZ NUMERIC(8,0), NR_AKTZR NUMERIC(8,0), RODZAJ_A NUMERIC(8,0), STATUS_K NUMERIC(8,0), STATUS_U NUMERIC(8,0), STATUS_Z NUMERIC(8,0), primary key (NR_AKT));
create table ST_KARK (NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), CENA numeric(15, 2), IL_F numeric(15, 4), IL_K numeric(15, 4), NAZWA varchar(100), NR_INWENT varchar(30), POZYCJA int8, STATUS int8, STRONA int8, UWAGI varchar(50), WA_F numeric(15, 2), WA_K numeric(15, 2), NR_AKTDSPI NUMERIC(8,0), NR_AKTDSTW NUMERIC(8,0), NR_AKTDZ_F NUMERIC(8,0), NR_AKTDZ_K NUMERIC(8,0), NR_AKTJM NUMERIC(8,0), NR_AKTOD_F NUMERIC(8,0), NR_AKTOD_K NUMERIC(8,0), NR_AKTUZ_F NUMERIC(8,0), NR_AKTUZ_K NUMERIC(8,0), primary key (NR_AKT));
create table ST_KDOK (NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), CENA_NAB numeric(15, 2), CENA_SPRZ numeric(15, 2), DATA_DOK timestamp, DATA_NAB timestamp, DATA_PZ timestamp, DATA_RZ timestamp, DATA_WUZ timestamp, DATA_ZBY timestamp, DOKUMENT varchar(50), DZIALKA varchar(30), ILOSC numeric(15, 4), KS_WIECZ varchar(30), K_UM numeric(15, 2), K_WP numeric(15, 2), NAZWA varchar(100), NR_DOK varchar(35), NR_DOK_CZ int8, NR_FABRY varchar(20), NR_INWEN varchar(30), OPIS text, POZ_PLAN varchar(30), PROD_KRAJ char(1), PRZYCZ_L varchar(150), RODZAJ varchar(15), ROK_PROD int8, SPOSOB_L varchar(150), STAWKA_A numeric(5, 2), WNIOSEK_L varchar(150), NR_AKTDOST NUMERIC(8,0), NR_AKTDSTW NUMERIC(8,0), NR_AKTDZ NUMERIC(8,0), NR_AKTDZZM NUMERIC(8,0), NR_AKTJM NUMERIC(8,0), NR_AKTKA NUMERIC(8,0), NR_AKTKOM1 NUMERIC(8,0), NR_AKTKOM2 NUMERIC(8,0), NR_AKTKOM3 NUMERIC(8,0), NR_AKTKOM4 NUMERIC(8,0), NR_AKTODBI NUMERIC(8,0), NR_AKTODP1 NUMERIC(8,0), NR_AKTODP2 NUMERIC(8,0), NR_AKTODP3 NUMERIC(8,0), NR_AKTOUZY NUMERIC(8,0), NR_AKTPL NUMERIC(8,0), NR_AKTPLZM NUMERIC(8,0), NR_AKTPRZY NUMERIC(8,0), NR_AKTPRZY_L NUMERIC(8,0), NR_AKTRZE NUMERIC(8,0), NR_AKTSP NUMERIC(8,0), NR_AKTSPOS_L NUMERIC(8,0), NR_AKTTER NUMERIC(8,0), NR_AKTUZ NUMERIC(8,0), NR_AKTUZZM NUMERIC(8,0), STATUS NUMERIC(8,0), primary key (NR_AKT));
create table ST_KOPE (NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), DATA_OPE timestamp, ILOSC_1 numeric(15, 4), ILOSC_2 numeric(15, 4), ILOSC_ZM numeric(15, 4), ILOSC_ZW numeric(15, 4), K_UM_1 numeric(15, 2), K_UM_2 numeric(15, 2), K_UM_ZM numeric(15, 2), K_UM_ZW numeric(15, 2), K_WP_1 numeric(15, 2), K_WP_2 numeric(15, 2), K_WP_ZM numeric(15, 2), K_WP_ZW numeric(15, 2), OPIS varchar(1000), NR_AKTDSTW NUMERIC(8,0), NR_AKTKDOK NUMERIC(8,0), OPERACJA NUMERIC(8,0), TYTUL NUMERIC(8,0), primary key (NR_AKT));
create table ST_SKST (ZNACZENIE varchar(31) not null, NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), OPIS varchar(250), RODZAJ varchar(15), STATUS int8, STAWKA numeric(5, 2), USTAWA varchar(1), primary key (NR_AKT));
create table ST_SPOZ (SLOWN int4 not null, NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), KOD varchar(2), OPIS varchar(150), OPIS_WYD varchar(150), SG01 int8, STATUS int8, SYMBOL varchar(10), primary key (NR_AKT));
create table ST_SPZS (SLOWN int4 not null, NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), OPIS varchar(80), OPIS_2 varchar(80), OPIS_3 varchar(80), SYMBOL varchar(10), primary key (NR_AKT));
create table ST_SUMO (NR_AKT NUMERIC(8,0) not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), OPIS varchar(100), RODZAJ varchar(4), SG01 int8, STAWKA numeric(5, 2), primary key (NR_AKT));
create table ST_SYS (TYPE varchar(31) not null, ID  bigserial not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), LOGIN varchar(255), NAZWA varchar(255), BDVALUE numeric(19, 6), BOOLVALUE bool, BYTEVALUE text, DATEVALUE timestamp, INTVALUE int4, STRVALUE varchar(2000), SLOENT_ID NUMERIC(8,0), primary key (ID));
create table ST_UPOL (NR_AKTUZYT int8 not null, POLOZENIE varchar(255), FORMATKA varchar(255) not null, primary key (NR_AKTUZYT, FORMATKA));
create table ST_UROZ (NR_AKTUZYT int8 not null, ROZMIAR varchar(255), FORMATKA varchar(255) not null, primary key (NR_AKTUZYT, FORMATKA));
create table ST_USKR (NR_AKTUZYT int8 not null, SKROT varchar(255), AKCJA varchar(255) not null, primary key (NR_AKTUZYT, AKCJA));
create table ST_USZU (NR_AKTUZYT int8 not null, FILTR varchar(2000), FORMATKA varchar(255) not null, primary key (NR_AKTUZYT, FORMATKA));
create table ST_UTAB (NR_AKTUZYT int8 not null, KOLUMNY varchar(1000), TABELA varchar(255) not null, primary key (NR_AKTUZYT, TABELA));
create table ST_UZYT (NR_AKT int8 not null, OSTAKTUAL timestamp, STEMPELMOD varchar(255), ST_ZAS_MOD varchar(255), STEMPELWPR varchar(255), ST_ZAS_WPR varchar(255), WPROWREK timestamp, ZRODLODANYCH varchar(255), LOGIN varchar(255), primary key (NR_AKT));
create table ST_WYDR (NR_AKT NUMERIC(8,0) not null, KLUCZ varchar(255), OPIS varchar(255), primary key (NR_AKT));
create table ST_WYSZ (NR_AKT NUMERIC(8,0) not null, DATAMOD timestamp, DOMYSLNY bool, ENABLED bool, GENERATOR int4, OPIS varchar(255), PLIK varchar(255), RADIX bool, TYPPLIKU varchar(255), X int4, Y int4, WYDRUK_ID NUMERIC(8,0), WYDRUK_POZ int4, primary key (NR_AKT));
create table TIMER_JOB (ID int8 not null, DATA_WYKONANIA timestamp, DATA_ZAKONCZENIA timestamp, FINISHED bool, REDIRECT varchar(255), TITLE varchar(255), primary key (ID));
alter table ST_DSPI add constraint FKBB572DE6C59351E8 foreign key (NR_AKTPL) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6DFDA3EDD foreign key (NR_AKTDZ) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE666A6765F foreign key (NR_AKTOD) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA350 foreign key (NR_AKTOSO1) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA34F foreign key (NR_AKTOSO0) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA352 foreign key (NR_AKTOSO3) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA351 foreign key (NR_AKTOSO2) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA354 foreign key (NR_AKTOSO5) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA353 foreign key (NR_AKTOSO4) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA356 foreign key (NR_AKTOSO7) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA355 foreign key (NR_AKTOSO6) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA358 foreign key (NR_AKTOSO9) references ST_SPOZ;
alter table ST_DSPI add constraint FKBB572DE6E0BAA357 foreign key (NR_AKTOSO8) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E7038E9A3E7 foreign key (NR_AKTSP) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70C59351E8 foreign key (NR_AKTPL) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70B2F8C1F6 foreign key (NR_AKTDOST) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70A4BA4795 foreign key (NR_AKTPKD) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70E1E41B2F foreign key (STATUS_K) references ST_SPZS;
alter table ST_DSTW add constraint FKBB572E70DFDA3EDD foreign key (NR_AKTDZ) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70F8212F07 foreign key (NR_AKTKA) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E7066A6765F foreign key (NR_AKTOD) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70BC09962C foreign key (NR_AKTOG) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70C0B23102 foreign key (NR_AKTZR) references ST_SPZS;
alter table ST_DSTW add constraint FKBB572E7020B3823E foreign key (NR_AKTTER) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70FC317F57 foreign key (NR_AKTRZE) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70A6D64628 foreign key (STATUS_U) references ST_SPZS;
alter table ST_DSTW add constraint FKBB572E70AE95F028 foreign key (STATUS_Z) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E708A2B5379 foreign key (NR_AKTUZ) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E7038E9A2F2 foreign key (NR_AKTKS) references ST_SPOZ;
alter table ST_DSTW add constraint FKBB572E70DFAD41C7 foreign key (RODZAJ_A) references ST_SPZS;
alter table ST_DSTW add constraint FKBB572E7057F14492 foreign key (NR_AKTJM) references ST_SPOZ;
alter table ST_KARK add constraint FKBB5A192D59E98584 foreign key (NR_AKTDZ_F) references ST_SPOZ;
alter table ST_KARK add constraint FKBB5A192DE0BA694B foreign key (NR_AKTOD_K) references ST_SPOZ;
alter table ST_KARK add constraint FKBB5A192D4425265 foreign key (NR_AKTUZ_K) references ST_SPOZ;
alter table ST_KARK add constraint FKBB5A192DE0BA6946 foreign key (NR_AKTOD_F) references ST_SPOZ;
alter table ST_KARK add constraint FKBB5A192DDFE4D480 foreign key (NR_AKTDSPI) references ST_DSPI;
alter table ST_KARK add constraint FKBB5A192DDFE4D594 foreign key (NR_AKTDSTW) references ST_DSTW;
alter table ST_KARK add constraint FKBB5A192D59E98589 foreign key (NR_AKTDZ_K) references ST_SPOZ;
alter table ST_KARK add constraint FKBB5A192D57F14492 foreign key (NR_AKTJM) references ST_SPOZ;
alter table ST_KARK add constraint FKBB5A192D4425260 foreign key (NR_AKTUZ_F) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A241344255AC foreign key (NR_AKTUZZM) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A241359E988D0 foreign key (NR_AKTDZZM) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413B2FD9820 foreign key (NR_AKTODP1) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413E0B8C295 foreign key (NR_AKTKOM4) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413E0B8C294 foreign key (NR_AKTKOM3) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413B2FD9822 foreign key (NR_AKTODP3) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413C59351E8 foreign key (NR_AKTPL) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413E0B8C293 foreign key (NR_AKTKOM2) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413B2FD9821 foreign key (NR_AKTODP2) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413E0B8C292 foreign key (NR_AKTKOM1) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A241331AEAA5D foreign key (NR_AKTODBI) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413E0BAAC6F foreign key (NR_AKTOUZY) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A241357F14492 foreign key (NR_AKTJM) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A24133FA7DA5B foreign key (NR_AKTPLZM) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413FBFDD00B foreign key (STATUS) references ST_SPZS;
alter table ST_KDOK add constraint FKBB5A241338E9A3E7 foreign key (NR_AKTSP) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413B2F8C1F6 foreign key (NR_AKTDOST) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413DFDA3EDD foreign key (NR_AKTDZ) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413F8212F07 foreign key (NR_AKTKA) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A241320B3823E foreign key (NR_AKTTER) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413FC317F57 foreign key (NR_AKTRZE) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413B2FE428B foreign key (NR_AKTPRZY) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A241343B7564A foreign key (NR_AKTSPOS_L) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413AD135431 foreign key (NR_AKTPRZY_L) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A24138A2B5379 foreign key (NR_AKTUZ) references ST_SPOZ;
alter table ST_KDOK add constraint FKBB5A2413DFE4D594 foreign key (NR_AKTDSTW) references ST_DSTW;
alter table ST_KOPE add constraint FKBB5A4D77DFEAC0DA foreign key (NR_AKTKDOK) references ST_KDOK;
alter table ST_KOPE add constraint FKBB5A4D77DFE4D594 foreign key (NR_AKTDSTW) references ST_DSTW;
alter table ST_KOPE add constraint FKBB5A4D776697B221 foreign key (TYTUL) references ST_SPOZ;
alter table ST_KOPE add constraint FKBB5A4D777ED8799D foreign key (OPERACJA) references ST_SPZS;
alter table ST_SYS add constraint FK926E63CF702A8260 foreign key (SLOENT_ID) references ST_SPOZ;
alter table ST_UPOL add constraint FKBB5EDCD6B99F1C41 foreign key (NR_AKTUZYT) references ST_UZYT;
alter table ST_UROZ add constraint FKBB5EE466B99F1C41 foreign key (NR_AKTUZYT) references ST_UZYT;
alter table ST_USKR add constraint FKBB5EE7A3B99F1C41 foreign key (NR_AKTUZYT) references ST_UZYT;
alter table ST_USZU add constraint FKBB5EE977B99F1C41 foreign key (NR_AKTUZYT) references ST_UZYT;
alter table ST_UTAB add constraint FKBB5EEA1EB99F1C41 foreign key (NR_AKTUZYT) references ST_UZYT;
alter table ST_WYSZ add constraint FKBB5FE7E7BC41D1A2 foreign key (WYDRUK_ID) references ST_WYDR;
create sequence hibernate_sequence;
create sequence st_klucz;

-- użytkownicy i ich uprawnienia (UserManagement: hasło jako md5 szesnastkowo, czasy w milisekundach)
create table rxuser (id int8 not null, login varchar(50) not null unique, firstname varchar(100), lastname varchar(100), md5password varchar(32), creationtime int8, modificationtime int8, disabled int4 default 0 not null, primary key (id));
create table rxuserrole (user_id int8 not null references rxuser, role varchar(100) not null, primary key (user_id, role));

-- uprawnienia selektywne do pozycji słowników (GlownaDao.findUprSel, saveUprSel): UPR to nazwa
-- z Upr (ODC, MOD, REJ, ZAR), SLOWN numer słownika, NR_AKTSLOW identyfikator pozycji
create table ST_USEL (USERNAME varchar(32) not null, SLOWN int4 not null, NR_AKTSLOW NUMERIC(8,0), UPR varchar(3));

-- słowniki stałe (Define.Def): StwApp.reloadZbiorDanych szuka pozycji po SYMBOL (słowniki 2, 8,
-- 9, 11, 12, 19, 20, 24) lub po OPIS (słowniki 5, 7, 10); SLOWN to numer słownika.
-- NR_AKT daje sekwencja st_klucz, z której bierze identyfikatory program (CppIdentifierGenerator).
-- Kolejność wstawiania daje NR_AKT 4 = SZT i 10 = ZANO, domyślne stałe MIARA i PRZYJECIE
-- (StaleSystemoweStw) dla nowej karty.
set client_encoding = 'UTF8';

-- jednostki miary (2)
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (2, nextval('st_klucz'), 'MKW', 'm kw.');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (2, nextval('st_klucz'), 'MSZ', 'm sześc.');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (2, nextval('st_klucz'), 'HEK', 'ha');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (2, nextval('st_klucz'), 'SZT', 'szt.');
-- sposoby oddalenia (20); KOD jest kluczem i kodem na liście "kod • nazwa" razem ze sposobami zbycia
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (20, nextval('st_klucz'), 'ZMUZ', 'M', 'Zmiana miejsca użytkowania');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (20, nextval('st_klucz'), 'UZYCZ', 'U', 'Użyczenie');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (20, nextval('st_klucz'), 'NAPR', 'N', 'Naprawa');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (20, nextval('st_klucz'), 'WYD', 'W', 'Wydanie');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (20, nextval('st_klucz'), 'ZMOO', 'O', 'Zmiana osoby odpowiedzialnej');
-- sposoby przyjęcia (9); SG01 to kolumna sprawozdania SG-01 (Aktualizacja78)
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS, SG01) values (9, nextval('st_klucz'), 'ZANO', 'Zakup nowego środka trwałego', 7);
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS, SG01) values (9, nextval('st_klucz'), 'ZAUZ', 'Zakup używanego środka trwałego', 8);
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS, SG01) values (9, nextval('st_klucz'), 'PRIN', 'Przyjęcie z inwestycji', 7);
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS, SG01) values (9, nextval('st_klucz'), 'PRNO', 'Przyjęcie nieodpłatne', 2);
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (9, nextval('st_klucz'), 'UJAW', 'Ujawnienie przy inwentaryzacji');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (9, nextval('st_klucz'), 'KOMUN', 'Komunalizacja');
-- sposoby zbycia (11)
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (11, nextval('st_klucz'), 'L', 'L', 'Likwidacja');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (11, nextval('st_klucz'), 'P', 'P', 'Przekazanie');
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, KOD, OPIS) values (11, nextval('st_klucz'), 'S', 'S', 'Sprzedaż');
-- sposoby przyjęcia pozabilansowego (19)
insert into ST_SPOZ (SLOWN, NR_AKT, SYMBOL, OPIS) values (19, nextval('st_klucz'), 'UZYPB', 'Przyjęcie w użyczenie (pozabilansowe)');

-- operacje (5), rodzaje amortyzacji (7): kluczem jest OPIS
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (5, nextval('st_klucz'), 'Zmniejszenie wartości');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (5, nextval('st_klucz'), 'Zwiększenie wartości');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (5, nextval('st_klucz'), 'Przeszacowanie');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (7, nextval('st_klucz'), 'Liniowa');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (7, nextval('st_klucz'), 'Degresywna');
-- rodzaje dokumentów (8); OPIS_2 (dopełniacz) w tytule okna i protokołu dokumentu
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'OT', 'Przyjęcie środka trwałego', 'przyjęcia środka trwałego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'BT', 'Przyjęcie w użyczenie (pozabilansowe)', 'przyjęcia w użyczenie');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'LT', 'Likwidacja środka trwałego', 'likwidacji środka trwałego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'LN', 'Likwidacja przedmiotu nietrwałego', 'likwidacji przedmiotu nietrwałego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'PT', 'Przekazanie środka trwałego', 'przekazania środka trwałego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'ST', 'Sprzedaż środka trwałego', 'sprzedaży środka trwałego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'MT', 'Zmiana miejsca użytkowania', 'zmiany miejsca użytkowania');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'MN', 'Zmiana miejsca użytkowania środka niskocennego', 'zmiany miejsca użytkowania środka niskocennego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'UT', 'Użyczenie środka trwałego', 'użyczenia środka trwałego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'NT', 'Oddanie do naprawy', 'oddania do naprawy');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'WT', 'Wydanie środka trwałego', 'wydania środka trwałego');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (8, nextval('st_klucz'), 'MO', 'Zmiana osoby odpowiedzialnej', 'zmiany osoby odpowiedzialnej');
-- stany umorzenia (10): kluczem jest OPIS
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (10, nextval('st_klucz'), 'Umorzenie w miesiącu następującym po miesiącu zakupu');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (10, nextval('st_klucz'), 'Umorzenie w miesiącu zakupu');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (10, nextval('st_klucz'), 'Umorzenie wg stawki (wartość netto > 0)');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (10, nextval('st_klucz'), 'Umorzenie zakończone (wartość netto = 0,00)');
insert into ST_SPZS (SLOWN, NR_AKT, OPIS) values (10, nextval('st_klucz'), 'Nie podlega umorzeniu');
-- typy kart (12); OPIS_3 w tytule wydruku "Operacje na ..." (OperacjaDS)
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2, OPIS_3) values (12, nextval('st_klucz'), 'T', 'Środek trwały', 'środka trwałego', 'środku trwałym');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2, OPIS_3) values (12, nextval('st_klucz'), 'N', 'Wartość niematerialna i prawna', 'wartości niematerialnej i prawnej', 'wartości niematerialnej i prawnej');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2, OPIS_3) values (12, nextval('st_klucz'), 'W', 'Wyposażenie', 'wyposażenia', 'wyposażeniu');
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2, OPIS_3) values (12, nextval('st_klucz'), 'C', 'Środek niskocenny', 'środka niskocennego', 'środku niskocennym');
-- systemy źródłowe (24); nazwa na liście z OPIS, w oknie słownika z OPIS_2
insert into ST_SPZS (SLOWN, NR_AKT, SYMBOL, OPIS, OPIS_2) values (24, nextval('st_klucz'), 'MKO', 'Działki i użytki gruntowe', 'Działki i użytki gruntowe');

-- klasyfikacja środków trwałych (KŚT 2016, stała ROKKST): ZNACZENIE G grupa, P podgrupa,
-- R rodzaj. STAWKA grupy to współczynnik przeszacowania (DmStw.dajStawke), rodzaju roczna
-- stawka amortyzacji w %; USTAWA 'U' oznacza stawkę z wykazu ustawowego.
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '0', 'Grunty', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '1', 'Budynki i lokale, spółdzielcze prawo do lokalu użytkowego i spółdzielcze własnościowe prawo do lokalu mieszkalnego', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '2', 'Obiekty inżynierii lądowej i wodnej', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '3', 'Kotły i maszyny energetyczne', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '4', 'Maszyny, urządzenia i aparaty ogólnego zastosowania', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '5', 'Maszyny, urządzenia i aparaty specjalistyczne', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '6', 'Urządzenia techniczne', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '7', 'Środki transportu', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '8', 'Narzędzia, przyrządy, ruchomości i wyposażenie, gdzie indziej niesklasyfikowane', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA) values ('G', nextval('st_klucz'), '9', 'Inwentarz żywy', 1.00);
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS) values ('P', nextval('st_klucz'), '10', 'Budynki niemieszkalne');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS) values ('P', nextval('st_klucz'), '11', 'Budynki mieszkalne');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS) values ('P', nextval('st_klucz'), '49', 'Pozostałe maszyny, urządzenia i aparaty ogólnego zastosowania');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS) values ('P', nextval('st_klucz'), '74', 'Pojazdy mechaniczne');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA, USTAWA) values ('R', nextval('st_klucz'), '105', 'Budynki biurowe', 2.50, 'U');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA, USTAWA) values ('R', nextval('st_klucz'), '107', 'Budynki oświaty, nauki i kultury oraz budynki sportowe', 2.50, 'U');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA, USTAWA) values ('R', nextval('st_klucz'), '110', 'Budynki mieszkalne', 1.50, 'U');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA, USTAWA) values ('R', nextval('st_klucz'), '491', 'Zespoły komputerowe', 30.00, 'U');
insert into ST_SKST (ZNACZENIE, NR_AKT, RODZAJ, OPIS, STAWKA, USTAWA) values ('R', nextval('st_klucz'), '741', 'Samochody osobowe', 20.00, 'U');
