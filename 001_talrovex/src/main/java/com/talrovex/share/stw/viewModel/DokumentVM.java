/*
 * Holds an editable copy of one StKDOK record for the view layer and writes edits back onto a
 * model. The StKDOK constructor copies the model's values and dictionary references, takes the
 * card id and card type from the linked StDSTW, and wraps every StKOPE as an OperacjaVM. Setters
 * change only this copy until convert writes the editable fields onto a StKDOK. update then copies
 * the model's id into the inherited id that getListID reports. The status dictionary entry drives
 * inZbyte, inOddalone and getRodzajDokumentu.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.viewModel.StatusVM;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOdbiorcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPrzyczynyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends StatusVM, whose constructor, convert and update run before the matching code here, and
 * implements Ideable through getListID.
 */
public class DokumentVM extends StatusVM implements Ideable {

	/**
	 * Kept fixed so serialized instances stay readable while the class's fields remain compatible.
	 */
	private static final long serialVersionUID = 2320533865040552115L;

	/* final fields */
	private final Long id_karta;

	/* model fields */
	private Date data_dok;
	/**
	 * These dates, together with data_dok above, are copied in and written back unchanged; unlike
	 * the numeric fields, convert never replaces a null date.
	 */
	private Date data_nab;
	private Date data_zby;
	private Date data_pz;
	private Date data_rz;
	private Date data_wuz;

	private String dokument;

	/**
	 * These six values may be null here; convert passes each through StwMath.toZero before writing
	 * it to the model, rather than writing the field directly.
	 */
	private BigDecimal ilosc;
	private BigDecimal cena_nab;
	private BigDecimal cena_sprz;
	private BigDecimal stawka_a;
	private BigDecimal k_um;
	private BigDecimal k_wp;

	/**
	 * The text fields from here down to opis are copied and written back unchanged, with no
	 * trimming and no null replacement.
	 */
	private String dzialka;
	private String ks_wiecz;
	private String poz_plan;
	private String nazwa;
	private String nr_inwen;

	/**
	 * nr_dok is text while nr_dok_cz is a Long; only nr_dok_cz goes through StwMath.toZero in
	 * convert.
	 */
	private String nr_dok;
	private Long nr_dok_cz;

	private String nr_fabry;
	private String rodzaj;
	private String wniosek_l;
	private String sposob_l;
	private String przycz_l;

	/**
	 * rok_prod also goes through StwMath.toZero in convert, while prod_kraj, a single Character,
	 * is written as it is.
	 */
	private Long rok_prod;
	private Character prod_kraj;

	private String opis;

	/* nested fields */
	private StDSTW nr_aktdstw;

	/**
	 * Dictionary entries are held by reference: the constructor stores whatever objects the
	 * model's getters return and convert passes the same references back, with no copy made in
	 * this class.
	 */
	private SlownikDzialy nr_aktdz;
	/**
	 * Each zm field has the same dictionary type as the field it is paired with, and the
	 * constructor and convert handle both fields of a pair alike.
	 */
	private SlownikDzialy nr_aktdzzm;
	private SlownikJednostkiMiary nr_aktjm;

	private StSPOZ nr_aktdost;
	private SlownikOdbiorcy nr_aktodbi;
	private SlownikOsobyOdpowiedzialne nr_aktkom1;
	private SlownikOsobyOdpowiedzialne nr_aktkom2;
	private SlownikOsobyOdpowiedzialne nr_aktkom3;
	private SlownikOsobyOdpowiedzialne nr_aktkom4;
	private StSPOZ nr_aktodp1;
	private StSPOZ nr_aktodp2;
	private StSPOZ nr_aktodp3;
	private StSPOZ nr_aktprzy;
	private SlownikOsobyOdpowiedzialne nr_aktouzy;

	private SlownikPlatnicy nr_aktpl;
	private SlownikPlatnicy nr_aktplzm;

	private SlownikMiejscaUzytkowania nr_aktuz;
	private SlownikMiejscaUzytkowania nr_aktuzzm;

	private SlownikZakresyTerytorialne nr_aktter;
	private SlownikZakresyRzeczowe nr_aktrze;
	private SlownikKategorie nr_aktka;
	private StSPOZ nr_aktsp;

	/* one to many */
	private Set<OperacjaVM> operacje = new HashSet<>();

	/**
	 * Read by inZbyte, inOddalone and getRodzajDokumentu; only getRodzajDokumentu checks it for
	 * null itself, the other two hand it straight to Builder.in.
	 */
	private SlownikRodzajeDokumentow status;

	/**
	 * Starts as a fresh SlownikTypyKart, so a VM built from an id alone has a non-null card type;
	 * the StKDOK constructor replaces it with the linked StDSTW's STATUS_K, and no setter exists.
	 */
	private SlownikTypyKart typKarty = new SlownikTypyKart();

	/**
	 * Dictionary counterparts of the text fields sposob_l and przycz_l; each is set on its own,
	 * and convert writes both the text and the dictionary forms.
	 */
	private SlownikSposobyLikwidacji nr_aktSpos_l;
	private SlownikPrzyczynyLikwidacji nr_aktPrzy_l;

	/**
	 * Starts a blank document for the given card id: model fields and dictionary references stay
	 * null, operacje is empty and typKarty is a fresh SlownikTypyKart. StatusVM is set up by its
	 * implicit no-argument constructor.
	 */
	public DokumentVM(Long id_karta) {
		this.id_karta = id_karta;
	}

	/**
	 * Copies a stored StKDOK into the view model. The model must have a non-null NR_AKTDSTW,
	 * because both id_karta and typKarty are read through it, and a null there throws
	 * NullPointerException.
	 */
	public DokumentVM(StKDOK model) {
		// StatusVM initialises its own state from the same model before any field here is set.
		super(model);

		// The card id comes from the linked StDSTW, not from a value stored on the document
		// itself.
		id_karta = model.getNR_AKTDSTW().getId();

		data_dok = model.getDATA_DOK();
		data_nab = model.getDATA_NAB();
		data_zby = model.getDATA_ZBY();
		data_pz = model.getDATA_PZ();
		data_rz = model.getDATA_RZ();
		data_wuz = model.getDATA_WUZ();

		dokument = model.getDOKUMENT();

		ilosc = model.getILOSC();
		cena_nab = model.getCENA_NAB();
		cena_sprz = model.getCENA_SPRZ();
		stawka_a = model.getSTAWKA_A();
		k_um = model.getK_UM();
		k_wp = model.getK_WP();

		dzialka = model.getDZIALKA();
		ks_wiecz = model.getKS_WIECZ();
		poz_plan = model.getPOZ_PLAN();
		nazwa = model.getNAZWA();
		nr_inwen = model.getNR_INWEN();

		nr_dok = model.getNR_DOK();
		nr_dok_cz = model.getNR_DOK_CZ();

		nr_fabry = model.getNR_FABRY();
		rodzaj = model.getRODZAJ();
		wniosek_l = model.getWNIOSEK_L();
		sposob_l = model.getSPOSOB_L();
		przycz_l = model.getPRZYCZ_L();

		rok_prod = model.getROK_PROD();
		prod_kraj = model.getPROD_KRAJ();

		opis = model.getOPIS();

		// The linked StDSTW is kept for reading only: it has a getter but no setter, and convert
		// never writes it back.
		nr_aktdstw = model.getNR_AKTDSTW();

		nr_aktdz = model.getNR_AKTDZ();
		nr_aktdzzm = model.getNR_AKTDZZM();
		nr_aktjm = model.getNR_AKTJM();

		nr_aktdost = model.getNR_AKTDOST();
		nr_aktodbi = model.getNR_AKTODBI();
		nr_aktkom1 = model.getNR_AKTKOM1();
		nr_aktkom2 = model.getNR_AKTKOM2();
		nr_aktkom3 = model.getNR_AKTKOM3();
		nr_aktkom4 = model.getNR_AKTKOM4();
		nr_aktodp1 = model.getNR_AKTODP1();
		nr_aktodp2 = model.getNR_AKTODP2();
		nr_aktodp3 = model.getNR_AKTODP3();
		nr_aktprzy = model.getNR_AKTPRZY();
		nr_aktouzy = model.getNR_AKTOUZY();

		nr_aktpl = model.getNR_AKTPL();
		nr_aktplzm = model.getNR_AKTPLZM();

		nr_aktuz = model.getNR_AKTUZ();
		nr_aktuzzm = model.getNR_AKTUZZM();

		nr_aktter = model.getNR_AKTTER();
		nr_aktrze = model.getNR_AKTRZE();
		nr_aktka = model.getNR_AKTKA();
		nr_aktsp = model.getNR_AKTSP();

		status = model.getSTATUS();

		nr_aktSpos_l = model.getNR_AKTSPOS_L();
		nr_aktPrzy_l = model.getNR_AKTPRZY_L();

		typKarty = model.getNR_AKTDSTW().getSTATUS_K();

		for(StKOPE o : model.getOPERACJE())
			operacje.add(new OperacjaVM(o));
	}

	/* Getters and Setters */
	public Date getData_dok() {
		return data_dok;
	}

	public void setData_dok(Date data_dok) {
		this.data_dok = data_dok;
	}

	public Date getData_nab() {
		return data_nab;
	}

	public void setData_nab(Date data_nab) {
		this.data_nab = data_nab;
	}

	public Date getData_zby() {
		return data_zby;
	}

	public void setData_zby(Date data_zby) {
		this.data_zby = data_zby;
	}

	public Date getData_pz() {
		return data_pz;
	}

	public void setData_pz(Date data_pz) {
		this.data_pz = data_pz;
	}

	public Date getData_rz() {
		return data_rz;
	}

	public void setData_rz(Date data_rz) {
		this.data_rz = data_rz;
	}

	public Date getData_wuz() {
		return data_wuz;
	}

	public void setData_wuz(Date data_wuz) {
		this.data_wuz = data_wuz;
	}

	public String getDokument() {
		return dokument;
	}

	public void setDokument(String dokument) {
		this.dokument = dokument;
	}

	public BigDecimal getIlosc() {
		return ilosc;
	}

	public void setIlosc(BigDecimal ilosc) {
		this.ilosc = ilosc;
	}

	public BigDecimal getCena_nab() {
		return cena_nab;
	}

	public void setCena_nab(BigDecimal cena_nab) {
		this.cena_nab = cena_nab;
	}

	public BigDecimal getCena_sprz() {
		return cena_sprz;
	}

	public void setCena_sprz(BigDecimal cena_sprz) {
		this.cena_sprz = cena_sprz;
	}

	public BigDecimal getStawka_a() {
		return stawka_a;
	}

	public void setStawka_a(BigDecimal stawka_a) {
		this.stawka_a = stawka_a;
	}

	public BigDecimal getK_um() {
		return k_um;
	}

	public void setK_um(BigDecimal k_um) {
		this.k_um = k_um;
	}

	public BigDecimal getK_wp() {
		return k_wp;
	}

	public void setK_wp(BigDecimal k_wp) {
		this.k_wp = k_wp;
	}

	public String getDzialka() {
		return dzialka;
	}

	public void setDzialka(String dzialka) {
		this.dzialka = dzialka;
	}

	public String getKs_wiecz() {
		return ks_wiecz;
	}

	public void setKs_wiecz(String ks_wiecz) {
		this.ks_wiecz = ks_wiecz;
	}

	public String getPoz_plan() {
		return poz_plan;
	}

	public void setPoz_plan(String poz_plan) {
		this.poz_plan = poz_plan;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getNr_inwen() {
		return nr_inwen;
	}

	public void setNr_inwen(String nr_inwen) {
		this.nr_inwen = nr_inwen;
	}

	public String getNr_dok() {
		return nr_dok;
	}

	public void setNr_dok(String nr_dok) {
		this.nr_dok = nr_dok;
	}

	public Long getNr_dok_cz() {
		return nr_dok_cz;
	}

	public void setNr_dok_cz(Long nr_dok_cz) {
		this.nr_dok_cz = nr_dok_cz;
	}

	public String getNr_fabry() {
		return nr_fabry;
	}

	public void setNr_fabry(String nr_fabry) {
		this.nr_fabry = nr_fabry;
	}

	public String getRodzaj() {
		return rodzaj;
	}

	public void setRodzaj(String rodzaj) {
		this.rodzaj = rodzaj;
	}

	public String getWniosek_l() {
		return wniosek_l;
	}

	public void setWniosek_l(String wniosek_l) {
		this.wniosek_l = wniosek_l;
	}

	public String getSposob_l() {
		return sposob_l;
	}

	public void setSposob_l(String sposob_l) {
		this.sposob_l = sposob_l;
	}

	public String getPrzycz_l() {
		return przycz_l;
	}

	public void setPrzycz_l(String przycz_l) {
		this.przycz_l = przycz_l;
	}

	public SlownikPrzyczynyLikwidacji getNr_aktPrzy_l() {
		return nr_aktPrzy_l;
	}

	public void setNr_aktPrzy_l(SlownikPrzyczynyLikwidacji nr_aktPrzy_l) {
		this.nr_aktPrzy_l = nr_aktPrzy_l;
	}

	public Long getRok_prod() {
		return rok_prod;
	}

	public void setRok_prod(Long rok_prod) {
		this.rok_prod = rok_prod;
	}

	public Character getProd_kraj() {
		return prod_kraj;
	}

	public void setProd_kraj(Character prod_kraj) {
		this.prod_kraj = prod_kraj;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public SlownikDzialy getNr_aktdz() {
		return nr_aktdz;
	}

	public void setNr_aktdz(SlownikDzialy nr_aktdz) {
		this.nr_aktdz = nr_aktdz;
	}

	public StDSTW getNr_aktdstw() {
		return nr_aktdstw;
	}

	public SlownikDzialy getNr_aktdzzm() {
		return nr_aktdzzm;
	}

	public void setNr_aktdzzm(SlownikDzialy nr_aktdzzm) {
		this.nr_aktdzzm = nr_aktdzzm;
	}

	public SlownikJednostkiMiary getNr_aktjm() {
		return nr_aktjm;
	}

	public void setNr_aktjm(SlownikJednostkiMiary nr_aktjm) {
		this.nr_aktjm = nr_aktjm;
	}

	public StSPOZ getNr_aktdost() {
		return nr_aktdost;
	}

	public void setNr_aktdost(StSPOZ nr_aktdost) {
		this.nr_aktdost = nr_aktdost;
	}

	public SlownikOdbiorcy getNr_aktodbi() {
		return nr_aktodbi;
	}

	public void setNr_aktodbi(SlownikOdbiorcy nr_aktodbi) {
		this.nr_aktodbi = nr_aktodbi;
	}

	public SlownikOsobyOdpowiedzialne getNr_aktkom1() {
		return nr_aktkom1;
	}

	public void setNr_aktkom1(SlownikOsobyOdpowiedzialne nr_aktkom1) {
		this.nr_aktkom1 = nr_aktkom1;
	}

	public SlownikOsobyOdpowiedzialne getNr_aktkom2() {
		return nr_aktkom2;
	}

	public void setNr_aktkom2(SlownikOsobyOdpowiedzialne nr_aktkom2) {
		this.nr_aktkom2 = nr_aktkom2;
	}

	public SlownikOsobyOdpowiedzialne getNr_aktkom3() {
		return nr_aktkom3;
	}

	public void setNr_aktkom3(SlownikOsobyOdpowiedzialne nr_aktkom3) {
		this.nr_aktkom3 = nr_aktkom3;
	}

	public SlownikOsobyOdpowiedzialne getNr_aktkom4() {
		return nr_aktkom4;
	}

	public void setNr_aktkom4(SlownikOsobyOdpowiedzialne nr_aktkom4) {
		this.nr_aktkom4 = nr_aktkom4;
	}

	public SlownikSposobyLikwidacji getNr_aktSpos_l() {
		return nr_aktSpos_l;
	}

	public void setNr_aktSpos_l(SlownikSposobyLikwidacji nr_aktlik) {
		this.nr_aktSpos_l = nr_aktlik;
	}

	public StSPOZ getNr_aktodp1() {
		return nr_aktodp1;
	}

	public void setNr_aktodp1(StSPOZ nr_aktodp1) {
		this.nr_aktodp1 = nr_aktodp1;
	}

	public StSPOZ getNr_aktodp2() {
		return nr_aktodp2;
	}

	public void setNr_aktodp2(StSPOZ nr_aktodp2) {
		this.nr_aktodp2 = nr_aktodp2;
	}

	public StSPOZ getNr_aktodp3() {
		return nr_aktodp3;
	}

	public void setNr_aktodp3(StSPOZ nr_aktodp3) {
		this.nr_aktodp3 = nr_aktodp3;
	}

	public StSPOZ getNr_aktprzy() {
		return nr_aktprzy;
	}

	public void setNr_aktprzy(StSPOZ nr_aktprzy) {
		this.nr_aktprzy = nr_aktprzy;
	}

	public SlownikOsobyOdpowiedzialne getNr_aktouzy() {
		return nr_aktouzy;
	}

	public void setNr_aktouzy(SlownikOsobyOdpowiedzialne nr_aktouzy) {
		this.nr_aktouzy = nr_aktouzy;
	}

	public SlownikPlatnicy getNr_aktpl() {
		return nr_aktpl;
	}

	public void setNr_aktpl(SlownikPlatnicy nr_aktpl) {
		this.nr_aktpl = nr_aktpl;
	}

	public SlownikPlatnicy getNr_aktplzm() {
		return nr_aktplzm;
	}

	public void setNr_aktplzm(SlownikPlatnicy nr_aktplzm) {
		this.nr_aktplzm = nr_aktplzm;
	}

	public SlownikMiejscaUzytkowania getNr_aktuz() {
		return nr_aktuz;
	}

	public void setNr_aktuz(SlownikMiejscaUzytkowania nr_aktuz) {
		this.nr_aktuz = nr_aktuz;
	}

	public SlownikMiejscaUzytkowania getNr_aktuzzm() {
		return nr_aktuzzm;
	}

	public void setNr_aktuzzm(SlownikMiejscaUzytkowania nr_aktuzzm) {
		this.nr_aktuzzm = nr_aktuzzm;
	}

	public SlownikZakresyTerytorialne getNr_aktter() {
		return nr_aktter;
	}

	public void setNr_aktter(SlownikZakresyTerytorialne nr_aktter) {
		this.nr_aktter = nr_aktter;
	}

	public SlownikZakresyRzeczowe getNr_aktrze() {
		return nr_aktrze;
	}

	public void setNr_aktrze(SlownikZakresyRzeczowe nr_aktrze) {
		this.nr_aktrze = nr_aktrze;
	}

	public SlownikKategorie getNr_aktka() {
		return nr_aktka;
	}

	public void setNr_aktka(SlownikKategorie nr_aktka) {
		this.nr_aktka = nr_aktka;
	}

	public StSPOZ getNr_aktsp() {
		return nr_aktsp;
	}

	public void setNr_aktsp(StSPOZ nr_aktsp) {
		this.nr_aktsp = nr_aktsp;
	}

	public SlownikRodzajeDokumentow getStatus() {
		return status;
	}

	public void setStatus(SlownikRodzajeDokumentow status) {
		this.status = status;
	}

	/**
	 * Returns the live set, not a copy, so adding or removing OperacjaVM entries through it
	 * changes this VM; convert does not carry these operations into the model.
	 */
	public Set<OperacjaVM> getOperacje() {
		return operacje;
	}

	/**
	 * Stores the given set as is, replacing the current one; passing null would leave getOperacje
	 * returning null.
	 */
	public void setOperacje(Set<OperacjaVM> operacje) {
		this.operacje = operacje;
	}

	/**
	 * Fixed once by whichever constructor ran; there is no setter.
	 */
	public Long getId_karta() {
		return id_karta;
	}

	public SlownikTypyKart getTypKarty() {
		return typKarty;
	}

	/**
	 * Delegates to Builder.in with a fixed list of six Define.Def values and returns its answer
	 * unchanged; the array is built anew on each call.
	 */
	public boolean inZbyte() {
		return Builder.in(status, new Define.Def[]{Define.Def.DOK_LT, Define.Def.DOK_LN, Define.Def.DOK_PT, Define.Def.DOK_ST, Define.Def.DOK_MO, Define.Def.DOK_OT});
	}

	/**
	 * Same check as inZbyte with seven values. DOK_MO and DOK_OT appear in both lists, so if
	 * Builder.in matches by membership, a status of either kind makes both methods return true.
	 */
	public boolean inOddalone() {
		return Builder.in(status, new Define.Def[]{Define.Def.DOK_MT, Define.Def.DOK_MN, Define.Def.DOK_UT, Define.Def.DOK_NT, Define.Def.DOK_WT, Define.Def.DOK_MO, Define.Def.DOK_OT});
	}

	/**
	 * Maps the status entry to the RodzajDokumentu constant whose name equals the entry's symbol,
	 * by a linear scan over values(). The match uses String.equals, so it is exact and
	 * case-sensitive: a symbol that differs from a constant name only in letter case yields null.
	 */
	public SlownikRodzajeDokumentow.RodzajDokumentu getRodzajDokumentu() {
		if(status != null) {
			for(SlownikRodzajeDokumentow.RodzajDokumentu r : SlownikRodzajeDokumentow.RodzajDokumentu.values())
				if(r.name().equals(status.getSymbol()))
					return r;
		}
		// Reached when status is null, when its symbol is null, or when no constant name matches;
		// callers must handle null.
		return null;
	}

	/* Converter to model */
	public void convert(StKDOK model) {
		// Lets StatusVM write its own fields onto the model before the document fields are set.
		super.convert(model);

		// Writes only the editable state: id_karta, nr_aktdstw, typKarty and operacje are never
		// set on the model here, so this method leaves the model's values for them untouched.
		model.setDATA_DOK(data_dok);
		model.setDATA_NAB(data_nab);
		model.setDATA_ZBY(data_zby);
		model.setDATA_PZ(data_pz);
		model.setDATA_RZ(data_rz);
		model.setDATA_WUZ(data_wuz);
		model.setDOKUMENT(dokument);
		// The value written is the StwMath.toZero result, while the field in this VM keeps its own
		// value.
		model.setILOSC(StwMath.toZero(ilosc));
		model.setCENA_NAB(StwMath.toZero(cena_nab));
		model.setCENA_SPRZ(StwMath.toZero(cena_sprz));
		model.setSTAWKA_A(StwMath.toZero(stawka_a));
		model.setK_UM(StwMath.toZero(k_um));
		model.setK_WP(StwMath.toZero(k_wp));
		model.setDZIALKA(dzialka);
		model.setKS_WIECZ(ks_wiecz);
		model.setPOZ_PLAN(poz_plan);
		model.setNAZWA(nazwa);
		model.setNR_INWEN(nr_inwen);
		model.setNR_DOK(nr_dok);
		// nr_dok_cz and, below, rok_prod are Long values and pass through StwMath.toZero in the
		// same way as the BigDecimal fields.
		model.setNR_DOK_CZ(StwMath.toZero(nr_dok_cz));
		model.setNR_FABRY(nr_fabry);
		model.setRODZAJ(rodzaj);
		model.setWNIOSEK_L(wniosek_l);
		model.setSPOSOB_L(sposob_l);
		model.setPRZYCZ_L(przycz_l);
		model.setROK_PROD(StwMath.toZero(rok_prod));
		model.setPROD_KRAJ(prod_kraj);
		model.setOPIS(opis);

		// Each dictionary field is handed back as the same object the VM holds.
		model.setNR_AKTDZ(nr_aktdz);
		model.setNR_AKTDZZM(nr_aktdzzm);
		model.setNR_AKTJM(nr_aktjm);
		model.setNR_AKTDOST(nr_aktdost);
		model.setNR_AKTODBI(nr_aktodbi);
		model.setNR_AKTKOM1(nr_aktkom1);
		model.setNR_AKTKOM2(nr_aktkom2);
		model.setNR_AKTKOM3(nr_aktkom3);
		model.setNR_AKTKOM4(nr_aktkom4);
		model.setNR_AKTODP1(nr_aktodp1);
		model.setNR_AKTODP2(nr_aktodp2);
		model.setNR_AKTODP3(nr_aktodp3);
		model.setNR_AKTPRZY(nr_aktprzy);
		model.setNR_AKTOUZY(nr_aktouzy);
		model.setNR_AKTPL(nr_aktpl);
		model.setNR_AKTPLZM(nr_aktplzm);
		model.setNR_AKTUZ(nr_aktuz);
		model.setNR_AKTUZZM(nr_aktuzzm);
		model.setNR_AKTTER(nr_aktter);
		model.setNR_AKTRZE(nr_aktrze);
		model.setNR_AKTKA(nr_aktka);
		model.setNR_AKTSP(nr_aktsp);
		model.setSTATUS(status);
		model.setNR_AKTSPOS_L(nr_aktSpos_l);
		model.setNR_AKTPRZY_L(nr_aktPrzy_l);

	}

	/**
	 * Refreshes this VM from a model: StatusVM updates its state first, then the inherited id is
	 * overwritten from the model.
	 */
	public void update(StKDOK model) {
		super.update(model);

		// id is inherited from StatusVM and is the only document value update refreshes; all other
		// fields keep their current values.
		id = model.getId();
	}

	/**
	 * Ideable's list identity reuses getId() with no separate key of its own.
	 */
	@Override
	public Long getListID() {
		return getId();
	}


}
