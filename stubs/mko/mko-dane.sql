-- A few parcels for the stand-in of the MKO+ database (mko-baza.sql): dictionary entries, two
-- current parcels with their land uses and one parcel no longer current (STATUS 1).
insert into MK_SLP (ID, TYPE, KLUCZ, NAZWA, NAZWADRUK, RODZUZY_ID) values
  (1, 'RodzajeKST', '011', 'Grunty orne', 'Grunty orne', null),
  (2, 'Miejscowosc', 'TES', 'Testowo', 'w Testowie', null),
  (3, 'OznaczenieUzytku', 'R', 'grunty orne', 'grunty orne', null),
  (4, 'UzytekRolnyDRZ', 'R', 'grunty orne', 'grunty orne', 3),
  (5, 'KlasaBonitacyjna', 'IIIa', 'IIIa', 'IIIa', null),
  (6, 'SposobNabycia', 'K', 'komunalizacja', 'komunalizacja', null);
insert into MK_DZIALK (ID, STATUS, GMTERYT, NROBREB, NRDZIALKI, ARMAPY, NRKSIEGI, ULIADR, MIEJADR, NRKARGOSP, SPONA_ID, ROKST_ID) values
  (1, 0, '0201011', '0001', '12/3', '1', 'KW/0001', 'Polna', 'Testowo', '7', 6, 1),
  (2, 0, '0201011', '0001', '15', '1', 'KW/0002', 'Leśna', 'Testowo', '8', 6, 1),
  (3, 1, '0201011', '0002', '40', '2', 'KW/0003', null, 'Testowo', '9', 6, 1);
insert into MK_UZYTKI (ID, DZI_ID, DZI_POZ, POWEWI, WARTOSC, POWUDZM, WARTUDZM, ROKST_ID, KLBON_ID, UZYTEK_ID) values
  (1, 1, 1, 0.5000, 1000.00, 0.5000, 1000.00, 1, 5, 4),
  (2, 1, 2, 0.2500, 500.00, 0.2500, 500.00, 1, 5, 4),
  (3, 2, 1, 1.2000, 3000.00, 1.2000, 3000.00, 1, 5, 4),
  (4, 3, 1, 0.1000, 100.00, 0.1000, 100.00, 1, 5, 4);
