package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.viewModel.StatusVM;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeAmortyzacji;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.pzs.StSPZS;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * List view model of a fixed-asset card. It copies the card's columns from either the StDSTW
 * entity or a KartaVM, and the public setters let callers change any field afterwards. id is
 * inherited and is also the key returned by getListID.
 */
public class KartaLVM extends StatusVM implements Serializable, Ideable {

	private static final long serialVersionUID = -4539179961497177000L;
	/**
	 * Source type. This is the only reference typed StSPZS; the other dictionary references below
	 * are StSPOZ or its Slownik* types.
	 */
	protected StSPZS nr_aktzr;  // nr_aktzr foreign key references st_spzs(id), -- typ zrodla 
	protected Long src_id;  // src_id  -- id dokumentu (faktura, ...) 
	protected Date  data_nab;  // data_nab, -- data nabycia = data przyjecia na st 
	protected Date  data_zby;  // data_zby, -- data zbycia = data wyksniegcia ze st 
	protected Date  data_wla;  // data_wla, -- data wlaczenia do rejestru stw, = data pzs 
	protected Date  data_wyl;  // data_wyl, -- data wylaczenia z rejestru stw, = data pws 
	protected Date  data_wuz;  // data_wuz, -- data wylaczenia z uzytkowania = data lua 
	protected String nr_inwen;  // nr_inwen, 
	protected String  nr_sort;  // nr_sort, -- numer sortowniczy 
	protected String  nr_fabry;  // nr_fabry, -- numer fabryczny 
	protected Long id_num;  // id_num, 
	protected String  dokument; // dokument,  -- numer ewidencyjny
	protected String  dzialka;  // dzialka,  -- dzialka gruntu 
	protected String  ks_wiecz;  // ks_wiecz  -- nr ksiegi wieczystej 
	protected String  poz_plan;  // poz_plan,  -- pozycja w planie
	protected String  nazwa; // n,
	protected BigDecimal  ilosc; // ilosc, 
	protected BigDecimal  ilosc_bo; // ilosc_bo,  -- ilosc biezaca okresu 
	protected BigDecimal  cena_nab; // cena_nab,  -- cena nabycia 
	/**
	 * Held as Long, unlike the other amounts, which are BigDecimal.
	 */
	protected Long  umo_ilo;  // umo_ilo,  -- ilosc umorzenia 
	protected BigDecimal  k_wp ;  // k_wp ,
	protected BigDecimal  k_wp_bo;  // k_wp_bo,  -- kwota na wartosc poczatkowa bilansu okresu 
	protected BigDecimal  k_um;  // k_um,  -- kwota na umorzenie (stan poczatkowy + zwiekszenie)
	protected BigDecimal  k_um_bo;  // k_um_bo,  -- kwota na umorzenie bilansu okresu 
	/**
	 * The twelve k_um_NN fields are kept separately and are never summed here. Any total has to be
	 * built by the caller, and none of them is guaranteed to be non-null.
	 */
	protected BigDecimal  k_um_01;  // k_um_01,  -- kwota na umorzenie okresu 01 
	protected BigDecimal  k_um_02;  // k_um_02,  -- kwota na umorzenie okresu 02 
	protected BigDecimal  k_um_03;  // k_um_03,  -- kwota na umorzenie okresu 03 
	protected BigDecimal  k_um_04;  // k_um_04,  -- kwota na umorzenie okresu 04 
	protected BigDecimal  k_um_05;  // k_um_05,  -- kwota na umorzenie okresu 05 
	protected BigDecimal  k_um_06;  // k_um_06,  -- kwota na umorzenie okresu 06 
	protected BigDecimal  k_um_07;  // k_um_07,  -- kwota na umorzenie okresu 07 
	protected BigDecimal  k_um_08;  // k_um_08,  -- kwota na umorzenie okresu 08 
	protected BigDecimal  k_um_09;  // k_um_09,  -- kwota na umorzenie okresu 09 
	protected BigDecimal  k_um_10;  // k_um_10,  -- kwota na umorzenie okresu 10 
	protected BigDecimal  k_um_11;  // k_um_11,  -- kwota na umorzenie okresu 11 
	protected BigDecimal  k_um_12;  // k_um_12,  -- kwota na umorzenie okresu 12 
	protected String  konto_wp;  // konto_wp,  -- konto wartosci poczatkowej 
	protected String  konto_um; // konto_um,  -- konto umorzenia 
	protected BigDecimal  stawka_a;  // stawka_a,  -- stawka amortyzacyjna 
	protected BigDecimal  wspolc_a; // wspolc_a,  -- wspolczynnik amortyzacji 
	protected String  rodzaj;  // rodzaj,  -- rodzaj, np. budynek mieszkalny ,itd 
	protected Long  rok_prod;  // rok_prod,  (= rok produkcji)  -- rok, 
	/**
	 * Stored as a single Character. Null is allowed and is copied through as null.
	 */
	protected Character  prod_kraj;  // prod_kraj,  -- produkowany w polsce / import 
	protected String  opis;  // opis,  -- opis 
	protected String  opis_dod; // opis_dod,  -- dodatkowy opis 
	

	protected SlownikZakresyTerytorialne nr_aktter; // nr_aktter foreign key references st_spoz(id), -- zakres terytorialny 
	protected SlownikZakresyRzeczowe nr_aktrze; // nr_aktrze    foreign key references st_spoz(id), -- zakres rzeczowy 
	protected SlownikDzialy nr_aktdz;  // nr_aktdz     foreign key references st_spoz(id), -- dzial orgnizacyjny
	protected SlownikJednostkiMiary nr_aktjm;  // nr_aktjm     foreign key references st_spoz(id), -- jednostka miary 
	protected SlownikKategorie nr_aktka;  // nr_aktka     foreign key references st_spoz(id), -- kategoria stw 
	protected SlownikOsobyPrzyjmujace nr_aktog;  // nr_aktog     foreign key references st_spoz(id), -- os przyjmujaca 
	protected SlownikOsobyOdpowiedzialne nr_aktod;  // nr_aktod     foreign key references st_spoz(id), -- os odpowiedzialna 
	protected StSPOZ nr_aktdost;  // nr_aktdost   foreign key references st_spoz(id), -- dostawca drugi
	/**
	 * Neither constructor copies this field. It stays null until setNr_aktks is called, so code
	 * that reads it must allow for null even when the source had a value.
	 */
	protected StSPOZ nr_aktks;  // nr_akt_ks   foreign key references st_spoz(id), -- dostawca 
	protected StSPOZ nr_aktpkd; // nr_aktpkd    foreign key references st_spoz(id), -- pkd 
	protected SlownikPlatnicy nr_aktpl;  // nr_aktpl     foreign key references st_spoz(id), -- platnik 
	protected StSPOZ nr_aktsp;  // nr_aktsp     foreign key references st_spoz(id), -- stan prawny 
	protected SlownikMiejscaUzytkowania nr_aktuz;  // nr_aktuz     foreign key references st_spoz(id), -- miejsce uzytkowania 
	protected SlownikTypyKart status_k;  // status_k     foreign key references st_spoz(id), -- status karty 
	protected SlownikStanyUmorzenia status_u;  // status_u     foreign key references st_spoz(id), -- status umorzenia 
	protected StSPOZ status_z;  // status_z     foreign key references st_spoz(id), -- status zapisu 
	protected SlownikRodzajeAmortyzacji rodzaj_a;  // rodzaj_a     foreign key references st_spoz(id), -- rodzaj amortyzacji 
	
	
	/**
	 * No-arg constructor. Every field, including the inherited id, starts as null.
	 */
	public KartaLVM() {
	}
	
	/**
	 * Maps entity columns one to one. The getter names follow the entity's upper-case column
	 * names, so a renamed column must be changed both here and in the KartaVM constructor below. A
	 * null model fails on super(model) before any field is assigned.
	 */
	public KartaLVM(StDSTW model) {
		super(model);
		// Runs after super(model), so the id read from the entity overwrites whatever StatusVM
		// set.
		this.id = model.getId();
		// The object references returned by the getters are stored as they are. Dates and
		// dictionary objects are therefore shared with the source entity, not copied.
		this.nr_aktzr = model.getNR_AKTZR();  // nr_aktzr foreign key references StSPZS(id), -- typ zrodla 
		this.src_id = model.getSRC_ID();  // src_id  -- id dokumentu (faktura, ...) 
		this.data_nab = model.getDATA_NAB();  // data_nab, -- data nabycia = data przyjecia na st 
		this.data_zby = model.getDATA_ZBY();  // data_zby, -- data zbycia = data wyksniegcia ze st 
		this.data_wla = model.getDATA_WLA();  // data_wla, -- data wlaczenia do rejestru stw, = data pzs 
		this.data_wyl = model.getDATA_WYL();  // data_wyl, -- data wylaczenia z rejestru stw, = data pws 
		this.data_wuz = model.getDATA_WUZ();  // data_wuz, -- data wylaczenia z uzytkowania = data lua 
		this.nr_inwen = model.getNR_INWEN();  // nr_inwen, 
		this.nr_sort = model.getNR_SORT();  // nr_sort, -- numer sortowniczy 
		this.nr_fabry = model.getNR_FABRY();  // nr_fabry, -- numer fabryczny 
		this.id_num = model.getID_NUM();  // id_num, 
		this.dokument = model.getDOKUMENT();  // dokument,  -- numer ewidencyjny
		this.dzialka = model.getDZIALKA();  // dzialka,  -- dzialka gruntu 
		this.ks_wiecz = model.getKS_WIECZ();  // ks_wiecz  -- nr ksiegi wieczystej 
		this.poz_plan = model.getPOZ_PLAN();  // poz_plan,  -- pozycja w planie
		this.nazwa = model.getNAZWA(); // n,
		this.ilosc = model.getILOSC();  // ilosc, 
		this.ilosc_bo = model.getILOSC_BO();  // ilosc_bo,  -- ilosc biezaca okresu 
		this.cena_nab = model.getCENA_NAB();  // cena_nab,  -- cena nabycia 
		this.umo_ilo = model.getUMO_ILO();  // umo_ilo,  -- ilosc umorzenia 
		this.k_wp = model.getK_WP() ;  // k_wp ,
		this.k_wp_bo = model.getK_WP_BO();  // k_wp_bo,  -- kwota na wartosc poczatkowa bilansu okresu 
		this.k_um = model.getK_UM();  // k_um,  -- kwota na umorzenie (stan poczatkowy + zwiekszenie)
		this.k_um_bo = model.getK_UM_BO();  // k_um_bo,  -- kwota na umorzenie bilansu okresu 
		this.k_um_01 = model.getK_UM_01();  // k_um_01,  -- kwota na umorzenie okresu 01 
		this.k_um_02 = model.getK_UM_02();  // k_um_02,  -- kwota na umorzenie okresu 02 
		this.k_um_03 = model.getK_UM_03();  // k_um_03,  -- kwota na umorzenie okresu 03 
		this.k_um_04 = model.getK_UM_04();  // k_um_04,  -- kwota na umorzenie okresu 04 
		this.k_um_05 = model.getK_UM_05();  // k_um_05,  -- kwota na umorzenie okresu 05 
		this.k_um_06 = model.getK_UM_06();  // k_um_06,  -- kwota na umorzenie okresu 06 
		this.k_um_07 = model.getK_UM_07();  // k_um_07,  -- kwota na umorzenie okresu 07 
		this.k_um_08 = model.getK_UM_08();  // k_um_08,  -- kwota na umorzenie okresu 08 
		this.k_um_09 = model.getK_UM_09();  // k_um_09,  -- kwota na umorzenie okresu 09 
		this.k_um_10 = model.getK_UM_10();  // k_um_10,  -- kwota na umorzenie okresu 10 
		this.k_um_11 = model.getK_UM_11();  // k_um_11,  -- kwota na umorzenie okresu 11 
		this.k_um_12 = model.getK_UM_12();  // k_um_12,  -- kwota na umorzenie okresu 12 
		this.konto_wp = model.getKONTO_WP();  // konto_wp,  -- konto wartosci poczatkowej 
		this.konto_um = model.getKONTO_UM(); // konto_um,  -- konto umorzenia 
		this.stawka_a = model.getSTAWKA_A();  // stawka_a,  -- stawka amortyzacyjna 
		this.wspolc_a = model.getWSPOLC_A(); // wspolc_a,  -- wspolczynnik amortyzacji 
		this.rodzaj = model.getRODZAJ();  // rodzaj,  -- rodzaj, np. budynek mieszkalny ,itd 
		this.rok_prod = model.getROK_PROD();  // rok_prod,  (= rok produkcji)  -- rok, 
		this.prod_kraj = model.getPROD_KRAJ();  // prod_kraj,  -- produkowany w polsce / import 
		this.opis = model.getOPIS();  // opis,  -- opis 
		this.opis_dod = model.getOPIS_DOD(); // opis_dod,  -- dodatkowy opis 
		

		// The dictionary references from here on are not checked against each other. A null in the
		// entity gives a null here.
		this.nr_aktter = model.getNR_AKTTER(); // nr_aktter foreign key references st_spoz(id), -- zakres terytorialny 
		this.nr_aktrze = model.getNR_AKTRZE(); // nr_aktrze    foreign key references st_spoz(id), -- zakres rzeczowy 
		this.nr_aktdz = model.getNR_AKTDZ();  // nr_aktdz     foreign key references st_spoz(id), -- dzial orgnizacyjny
		this.nr_aktjm = model.getNR_AKTJM();  // nr_aktjm     foreign key references st_spoz(id), -- jednostka miary 
		this.nr_aktka = model.getNR_AKTKA();  // nr_aktka     foreign key references st_spoz(id), -- kategoria stw 
		this.nr_aktog = model.getNR_AKTOG();  // nr_aktog     foreign key references st_spoz(id), -- os przyjmujaca 
		this.nr_aktod = model.getNR_AKTOD();  // nr_aktod     foreign key references st_spoz(id), -- os odpowiedzialna 
		this.nr_aktdost = model.getNR_AKTDOST();  // nr_aktdost   foreign key references st_spoz(id), -- dostawca drugi
		this.nr_aktpl = model.getNR_AKTPL();  // nr_aktpl     foreign key references st_spoz(id), -- platnik 
		this.nr_aktsp = model.getNR_AKTSP();  // nr_aktsp     foreign key references st_spoz(id), -- stan prawny 
		this.nr_aktuz = model.getNR_AKTUZ();  // nr_aktuz     foreign key references st_spoz(id), -- miejsce uzytkowania 
		this.status_k = model.getSTATUS_K();  // status_k     foreign key references st_spoz(id), -- status karty 
		this.status_u = model.getSTATUS_U();  // status_u     foreign key references st_spoz(id), -- status umorzenia 
		this.status_z = model.getSTATUS_Z();  // status_z     foreign key references st_spoz(id), -- status zapisu 
		this.rodzaj_a = model.getRODZAJ_A();  // rodzaj_a     foreign key references st_spoz(id), -- rodzaj amortyzacji 
		// nr_aktpkd is assigned last but has no dependency on the earlier lines, so the order of
		// these assignments does not matter.
		this.nr_aktpkd = model.getNR_AKTPKD(); // nr_aktpkd    foreign key references st_spoz(id), -- pkd 
	}
	
	
	/**
	 * Copies from the full KartaVM with the same field list as the entity constructor. It also
	 * skips nr_aktks, so that value is lost when going from KartaVM to this list model.
	 */
	public KartaLVM(KartaVM model) {
		super(model);
		// Assigned after super(model), so the id from KartaVM wins over anything StatusVM set.
		this.id = model.getId();
		// The same reference is kept here too, so a Date set on the KartaVM and then changed there
		// is also seen through this object.
		this.nr_aktzr = model.getNr_aktzr();  // nr_aktzr foreign key references StSPZS(id), -- typ zrodla 
		this.src_id = model.getSrc_id();  // src_id  -- id dokumentu (faktura, ...) 
		this.data_nab = model.getData_nab();  // data_nab, -- data nabycia = data przyjecia na st 
		this.data_zby = model.getData_zby();  // data_zby, -- data zbycia = data wyksniegcia ze st 
		this.data_wla = model.getData_wla();  // data_wla, -- data wlaczenia do rejestru stw, = data pzs 
		this.data_wyl = model.getData_wyl();  // data_wyl, -- data wylaczenia z rejestru stw, = data pws 
		this.data_wuz = model.getData_wuz();  // data_wuz, -- data wylaczenia z uzytkowania = data lua 
		this.nr_inwen = model.getNr_inwen();  // nr_inwen, 
		this.nr_sort = model.getNr_sort();  // nr_sort, -- numer sortowniczy 
		this.nr_fabry = model.getNr_fabry();  // nr_fabry, -- numer fabryczny 
		this.id_num = model.getId_num();  // id_num, 
		this.dokument = model.getDokument();  // dokument,  -- numer ewidencyjny
		this.dzialka = model.getDzialka();  // dzialka,  -- dzialka gruntu 
		this.ks_wiecz = model.getKs_wiecz();  // ks_wiecz  -- nr ksiegi wieczystej 
		this.poz_plan = model.getPoz_plan();  // poz_plan,  -- pozycja w planie
		this.nazwa = model.getNazwa(); // n,
		this.ilosc = model.getIlosc();  // ilosc, 
		this.ilosc_bo = model.getIlosc_bo();  // ilosc_bo,  -- ilosc biezaca okresu 
		this.cena_nab = model.getCena_nab();  // cena_nab,  -- cena nabycia 
		this.umo_ilo = model.getUmo_ilo();  // umo_ilo,  -- ilosc umorzenia 
		this.k_wp = model.getK_wp() ;  // k_wp ,
		this.k_wp_bo = model.getK_wp_bo();  // k_wp_bo,  -- kwota na wartosc poczatkowa bilansu okresu 
		this.k_um = model.getK_um();  // k_um,  -- kwota na umorzenie (stan poczatkowy + zwiekszenie)
		this.k_um_bo = model.getK_um_bo();  // k_um_bo,  -- kwota na umorzenie bilansu okresu 
		this.k_um_01 = model.getK_um_01();  // k_um_01,  -- kwota na umorzenie okresu 01 
		this.k_um_02 = model.getK_um_02();  // k_um_02,  -- kwota na umorzenie okresu 02 
		this.k_um_03 = model.getK_um_03();  // k_um_03,  -- kwota na umorzenie okresu 03 
		this.k_um_04 = model.getK_um_04();  // k_um_04,  -- kwota na umorzenie okresu 04 
		this.k_um_05 = model.getK_um_05();  // k_um_05,  -- kwota na umorzenie okresu 05 
		this.k_um_06 = model.getK_um_06();  // k_um_06,  -- kwota na umorzenie okresu 06 
		this.k_um_07 = model.getK_um_07();  // k_um_07,  -- kwota na umorzenie okresu 07 
		this.k_um_08 = model.getK_um_08();  // k_um_08,  -- kwota na umorzenie okresu 08 
		this.k_um_09 = model.getK_um_09();  // k_um_09,  -- kwota na umorzenie okresu 09 
		this.k_um_10 = model.getK_um_10();  // k_um_10,  -- kwota na umorzenie okresu 10 
		this.k_um_11 = model.getK_um_11();  // k_um_11,  -- kwota na umorzenie okresu 11 
		this.k_um_12 = model.getK_um_12();  // k_um_12,  -- kwota na umorzenie okresu 12 
		this.konto_wp = model.getKonto_wp();  // konto_wp,  -- konto wartosci poczatkowej 
		this.konto_um = model.getKonto_um(); // konto_um,  -- konto umorzenia 
		this.stawka_a = model.getStawka_a();  // stawka_a,  -- stawka amortyzacyjna 
		this.wspolc_a = model.getWspolc_a(); // wspolc_a,  -- wspolczynnik amortyzacji 
		this.rodzaj = model.getRodzaj();  // rodzaj,  -- rodzaj, np. budynek mieszkalny ,itd 
		this.rok_prod = model.getRok_prod();  // rok_prod,  (= rok produkcji)  -- rok, 
		this.prod_kraj = model.getProd_kraj();  // prod_kraj,  -- produkowany w polsce / import 
		this.opis = model.getOpis();  // opis,  -- opis 
		this.opis_dod = model.getOpis_dod(); // opis_dod,  -- dodatkowy opis 
		this.nr_aktter = model.getNr_aktter(); // nr_aktter foreign key references st_spoz(id), -- zakres terytorialny 
		this.nr_aktrze = model.getNr_aktrze(); // nr_aktrze    foreign key references st_spoz(id), -- zakres rzeczowy 
		this.nr_aktdz = model.getNr_aktdz();  // nr_aktdz     foreign key references st_spoz(id), -- dzial orgnizacyjny
		this.nr_aktjm = model.getNr_aktjm();  // nr_aktjm     foreign key references st_spoz(id), -- jednostka miary 
		this.nr_aktka = model.getNr_aktka();  // nr_aktka     foreign key references st_spoz(id), -- kategoria stw 
		this.nr_aktog = model.getNr_aktog();  // nr_aktog     foreign key references st_spoz(id), -- os przyjmujaca 
		this.nr_aktod = model.getNr_aktod();  // nr_aktod     foreign key references st_spoz(id), -- os odpowiedzialna 
		this.nr_aktdost = model.getNr_aktdost();  // nr_aktdost   foreign key references st_spoz(id), -- dostawca drugi
		this.nr_aktpl = model.getNr_aktpl();  // nr_aktpl     foreign key references st_spoz(id), -- platnik 
		this.nr_aktsp = model.getNr_aktsp();  // nr_aktsp     foreign key references st_spoz(id), -- stan prawny 
		this.nr_aktuz = model.getNr_aktuz();  // nr_aktuz     foreign key references st_spoz(id), -- miejsce uzytkowania 
		this.status_k = model.getStatus_k();  // status_k     foreign key references st_spoz(id), -- status karty 
		this.status_u = model.getStatus_u();  // status_u     foreign key references st_spoz(id), -- status umorzenia 
		this.status_z = model.getStatus_z();  // status_z     foreign key references st_spoz(id), -- status zapisu 
		this.rodzaj_a = model.getRodzaj_a();  // rodzaj_a     foreign key references st_spoz(id), -- rodzaj amortyzacji 
		this.nr_aktpkd = model.getNr_aktpkd(); // nr_aktpkd    foreign key references st_spoz(id), -- pkd 
	}


	public StSPZS getNr_aktzr() {
		return nr_aktzr;
	}

	public Long getSrc_id() {
		return src_id;
	}

	public Date getData_nab() {
		return data_nab;
	}

	public Date getData_zby() {
		return data_zby;
	}

	public Date getData_wla() {
		return data_wla;
	}

	public Date getData_wyl() {
		return data_wyl;
	}

	public Date getData_wuz() {
		return data_wuz;
	}

	public String getNr_inwen() {
		return nr_inwen;
	}

	public String getNr_sort() {
		return nr_sort;
	}

	public String getNr_fabry() {
		return nr_fabry;
	}

	public Long getId_num() {
		return id_num;
	}

	public String getDokument() {
		return dokument;
	}

	public String getDzialka() {
		return dzialka;
	}

	public String getKs_wiecz() {
		return ks_wiecz;
	}

	public String getPoz_plan() {
		return poz_plan;
	}

	public String getNazwa() {
		return nazwa;
	}

	public BigDecimal getIlosc() {
		return ilosc;
	}

	public BigDecimal getIlosc_bo() {
		return ilosc_bo;
	}

	public BigDecimal getCena_nab() {
		return cena_nab;
	}

	public Long getUmo_ilo() {
		return umo_ilo;
	}

	public BigDecimal getK_wp() {
		return k_wp;
	}

	public BigDecimal getK_wp_bo() {
		return k_wp_bo;
	}

	public BigDecimal getK_um() {
		return k_um;
	}

	public BigDecimal getK_um_bo() {
		return k_um_bo;
	}

	public BigDecimal getK_um_01() {
		return k_um_01;
	}

	public BigDecimal getK_um_02() {
		return k_um_02;
	}

	public BigDecimal getK_um_03() {
		return k_um_03;
	}

	public BigDecimal getK_um_04() {
		return k_um_04;
	}

	public BigDecimal getK_um_05() {
		return k_um_05;
	}

	public BigDecimal getK_um_06() {
		return k_um_06;
	}

	public BigDecimal getK_um_07() {
		return k_um_07;
	}

	public BigDecimal getK_um_08() {
		return k_um_08;
	}

	public BigDecimal getK_um_09() {
		return k_um_09;
	}

	public BigDecimal getK_um_10() {
		return k_um_10;
	}

	public BigDecimal getK_um_11() {
		return k_um_11;
	}

	public BigDecimal getK_um_12() {
		return k_um_12;
	}

	public String getKonto_wp() {
		return konto_wp;
	}

	public String getKonto_um() {
		return konto_um;
	}

	public BigDecimal getStawka_a() {
		return stawka_a;
	}

	public BigDecimal getWspolc_a() {
		return wspolc_a;
	}

	public String getRodzaj() {
		return rodzaj;
	}

	public Long getRok_prod() {
		return rok_prod;
	}

	public Character getProd_kraj() {
		return prod_kraj;
	}

	public String getOpis() {
		return opis;
	}

	public SlownikZakresyTerytorialne getNr_aktter() {
		return nr_aktter;
	}

	public SlownikZakresyRzeczowe getNr_aktrze() {
		return nr_aktrze;
	}

	public SlownikDzialy getNr_aktdz() {
		return nr_aktdz;
	}

	public SlownikJednostkiMiary getNr_aktjm() {
		return nr_aktjm;
	}

	public SlownikKategorie getNr_aktka() {
		return nr_aktka;
	}

	public SlownikOsobyPrzyjmujace getNr_aktog() {
		return nr_aktog;
	}

	public SlownikOsobyOdpowiedzialne getNr_aktod() {
		return nr_aktod;
	}

	public StSPOZ getNr_aktdost() {
		return nr_aktdost;
	}

	public SlownikPlatnicy getNr_aktpl() {
		return nr_aktpl;
	}

	public StSPOZ getNr_aktsp() {
		return nr_aktsp;
	}

	public SlownikMiejscaUzytkowania getNr_aktuz() {
		return nr_aktuz;
	}

	public SlownikTypyKart getStatus_k() {
		return status_k;
	}

	public SlownikStanyUmorzenia getStatus_u() {
		return status_u;
	}

	public StSPOZ getStatus_z() {
		return status_z;
	}

	public SlownikRodzajeAmortyzacji getRodzaj_a() {
		return rodzaj_a;
	}

	public StSPOZ getNr_aktpkd() {
		return nr_aktpkd;
	}

	public String getOpis_dod() {
		return opis_dod;
	}

	public StSPOZ getNr_aktks() {
		return nr_aktks;
	}

	/**
	 * This setter is the only way nr_aktks gets a value, because both copy constructors leave it
	 * out.
	 */
	public void setNr_aktks(StSPOZ nr_aktks) {
		this.nr_aktks = nr_aktks;
	}

	public void setNr_aktzr(StSPZS nr_aktzr) {
		this.nr_aktzr = nr_aktzr;
	}

	public void setSrc_id(Long src_id) {
		this.src_id = src_id;
	}

	/**
	 * Stores the given Date as is, without copying it. Changing that Date later also changes this
	 * card's value.
	 */
	public void setData_nab(Date data_nab) {
		this.data_nab = data_nab;
	}

	public void setData_zby(Date data_zby) {
		this.data_zby = data_zby;
	}

	public void setData_wla(Date data_wla) {
		this.data_wla = data_wla;
	}

	public void setData_wyl(Date data_wyl) {
		this.data_wyl = data_wyl;
	}

	public void setData_wuz(Date data_wuz) {
		this.data_wuz = data_wuz;
	}

	public void setNr_inwen(String nr_inwen) {
		this.nr_inwen = nr_inwen;
	}

	public void setNr_sort(String nr_sort) {
		this.nr_sort = nr_sort;
	}

	public void setNr_fabry(String nr_fabry) {
		this.nr_fabry = nr_fabry;
	}

	public void setId_num(Long id_num) {
		this.id_num = id_num;
	}

	public void setDokument(String dokument) {
		this.dokument = dokument;
	}

	public void setDzialka(String dzialka) {
		this.dzialka = dzialka;
	}

	public void setKs_wiecz(String ks_wiecz) {
		this.ks_wiecz = ks_wiecz;
	}

	public void setPoz_plan(String poz_plan) {
		this.poz_plan = poz_plan;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public void setIlosc(BigDecimal ilosc) {
		this.ilosc = ilosc;
	}

	public void setIlosc_bo(BigDecimal ilosc_bo) {
		this.ilosc_bo = ilosc_bo;
	}

	public void setCena_nab(BigDecimal cena_nab) {
		this.cena_nab = cena_nab;
	}

	public void setUmo_ilo(Long umo_ilo) {
		this.umo_ilo = umo_ilo;
	}

	public void setK_wp(BigDecimal k_wp) {
		this.k_wp = k_wp;
	}

	public void setK_wp_bo(BigDecimal k_wp_bo) {
		this.k_wp_bo = k_wp_bo;
	}

	public void setK_um(BigDecimal k_um) {
		this.k_um = k_um;
	}

	public void setK_um_bo(BigDecimal k_um_bo) {
		this.k_um_bo = k_um_bo;
	}

	public void setK_um_01(BigDecimal k_um_01) {
		this.k_um_01 = k_um_01;
	}

	public void setK_um_02(BigDecimal k_um_02) {
		this.k_um_02 = k_um_02;
	}

	public void setK_um_03(BigDecimal k_um_03) {
		this.k_um_03 = k_um_03;
	}

	public void setK_um_04(BigDecimal k_um_04) {
		this.k_um_04 = k_um_04;
	}

	public void setK_um_05(BigDecimal k_um_05) {
		this.k_um_05 = k_um_05;
	}

	public void setK_um_06(BigDecimal k_um_06) {
		this.k_um_06 = k_um_06;
	}

	public void setK_um_07(BigDecimal k_um_07) {
		this.k_um_07 = k_um_07;
	}

	public void setK_um_08(BigDecimal k_um_08) {
		this.k_um_08 = k_um_08;
	}

	public void setK_um_09(BigDecimal k_um_09) {
		this.k_um_09 = k_um_09;
	}

	public void setK_um_10(BigDecimal k_um_10) {
		this.k_um_10 = k_um_10;
	}

	public void setK_um_11(BigDecimal k_um_11) {
		this.k_um_11 = k_um_11;
	}

	public void setK_um_12(BigDecimal k_um_12) {
		this.k_um_12 = k_um_12;
	}

	public void setKonto_wp(String konto_wp) {
		this.konto_wp = konto_wp;
	}

	public void setKonto_um(String konto_um) {
		this.konto_um = konto_um;
	}

	public void setStawka_a(BigDecimal stawka_a) {
		this.stawka_a = stawka_a;
	}

	public void setWspolc_a(BigDecimal wspolc_a) {
		this.wspolc_a = wspolc_a;
	}

	public void setRodzaj(String rodzaj) {
		this.rodzaj = rodzaj;
	}

	public void setRok_prod(Long rok_prod) {
		this.rok_prod = rok_prod;
	}

	public void setProd_kraj(Character prod_kraj) {
		this.prod_kraj = prod_kraj;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public void setOpis_dod(String opis_dod) {
		this.opis_dod = opis_dod;
	}

	public void setNr_aktter(SlownikZakresyTerytorialne nr_aktter) {
		this.nr_aktter = nr_aktter;
	}

	public void setNr_aktrze(SlownikZakresyRzeczowe nr_aktrze) {
		this.nr_aktrze = nr_aktrze;
	}

	public void setNr_aktdz(SlownikDzialy nr_aktdz) {
		this.nr_aktdz = nr_aktdz;
	}

	public void setNr_aktjm(SlownikJednostkiMiary nr_aktjm) {
		this.nr_aktjm = nr_aktjm;
	}

	public void setNr_aktka(SlownikKategorie nr_aktka) {
		this.nr_aktka = nr_aktka;
	}

	public void setNr_aktog(SlownikOsobyPrzyjmujace nr_aktog) {
		this.nr_aktog = nr_aktog;
	}

	/**
	 * Takes the narrower SlownikOsobyOdpowiedzialne type. EksportVM widens it to StSPOZ when it
	 * copies the value.
	 */
	public void setNr_aktod(SlownikOsobyOdpowiedzialne nr_aktod) {
		this.nr_aktod = nr_aktod;
	}

	public void setNr_aktdost(StSPOZ nr_aktdost) {
		this.nr_aktdost = nr_aktdost;
	}

	public void setNr_aktpkd(StSPOZ nr_aktpkd) {
		this.nr_aktpkd = nr_aktpkd;
	}

	public void setNr_aktpl(SlownikPlatnicy nr_aktpl) {
		this.nr_aktpl = nr_aktpl;
	}

	public void setNr_aktsp(StSPOZ nr_aktsp) {
		this.nr_aktsp = nr_aktsp;
	}

	public void setNr_aktuz(SlownikMiejscaUzytkowania nr_aktuz) {
		this.nr_aktuz = nr_aktuz;
	}

	public void setStatus_k(SlownikTypyKart status_k) {
		this.status_k = status_k;
	}

	public void setStatus_u(SlownikStanyUmorzenia status_u) {
		this.status_u = status_u;
	}

	public void setStatus_z(StSPOZ status_z) {
		this.status_z = status_z;
	}

	public void setRodzaj_a(SlownikRodzajeAmortyzacji rodzaj_a) {
		this.rodzaj_a = rodzaj_a;
	}

	/**
	 * Required by Ideable. It returns the inherited id, which is null for an object made with the
	 * no-arg constructor until something sets it.
	 */
	@Override
	public Long getListID() {
		return this.id;
	}
	
}
