/*
 * Mapped superclass for archived printout records; every subclass entity inherits these columns.
 * They hold the print's code, its printing, sending and delivery dates, title, MIME type and
 * checksum, a compression kind, two compressed LOB texts, a file name and a template type. The
 * addressee's identity and address, taken from the print, are stored beside them. The class
 * extends BaseStatus2 and implements IDokument, and the accessors marked @Override implement
 * methods declared above it. Every field also carries a Dfb.Pole annotation with a definition and
 * description text. The class stores values as given and does no compression, checksumming or
 * validation itself.
 */
package com.talrovex.common.share.model.dokument;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.gmina.reports.TypSzablonu;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Bazowy obiekt do archiwizacji wydrukowanych dokumentów: treść skompresowana oraz dane adresata
 * odczytane z wydruku (pola opisu dokumentu o nazwach kolumn).
 */
@MappedSuperclass
public abstract class BaseDokument extends BaseStatus2 implements IDokument {

	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the provider with strategy AUTO, so it is null until the entity is persisted.
	 * As a mapped superclass field, this column must exist in every subclass table.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	@Dfb.Pole(definicja = "Identyfikator", opis = "Identyfikator rekordu")
	private Long id;


	/**
	 * The field is named kod but the column is KOD_DOKUM, so JPQL queries use kod while native SQL
	 * uses KOD_DOKUM.
	 */
	@Column(name = "KOD_DOKUM")
	@Dfb.Pole(definicja = "Kod dokumentu", opis = "Kod dokumentu")
	private String kod;

	/**
	 * DataWydruku maps to the column DATA. The three dates are TIMESTAMP, so the time of day is
	 * kept as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA")
	@Dfb.Pole(definicja = "Data wydruku", opis = "Data wydruku")
	private Date dataWydruku;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_WYS")
	@Dfb.Pole(definicja = "Data wysłania", opis = "Data wysłania")
	private Date dataWyslania;

	/**
	 * Printing, sending and delivery dates are separate nullable columns, and nothing here
	 * requires them to follow one another in time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_DOR")
	@Dfb.Pole(definicja = "Data doręczenia", opis = "Data doręczenia")
	private Date dataDoreczenia;

	@Column(name = "OPIS")
	@Dfb.Pole(definicja = "Opis", opis = "Opis")
	private String opis;

	@Column(name = "TYTUL")
	@Dfb.Pole(definicja = "Tytuł wydruku", opis = "Tytuł wydruku")
	private String tytulWydruku;

	@Column(name = "MIME_TYPE")
	@Dfb.Pole(definicja = "Typ MIME", opis = "Typ MIME")
	private String mimeType;

	/**
	 * The checksum text is stored as given; this class computes none and never compares it with
	 * the data fields.
	 */
	@Column(name = "KONTROLA")
	@Dfb.Pole(definicja = "Suma kontrolna", opis = "Suma kontrolna")
	private String sumaKontrolna;

	@Column(name = "RODZ_KOM")
	@Dfb.Pole(definicja = "Rodzaj kompresji", opis = "Rodzaj kompresji")
	private char rodzajKompresji;

	/**
	 * Compressed content is held as a String in a LOB column, so compressed bytes must already be
	 * encoded as text before they are set.
	 */
	@Lob
	@Column(name = "DANE")
	@Dfb.Pole(definicja = "Dane skompresowane", opis = "Dane skompresowane")
	private String daneSkompresowane;

	/**
	 * A second compressed LOB, kept apart from daneSkompresowane; both are described by the single
	 * rodzajKompresji value.
	 */
	@Lob
	@Column(name = "WYDRUK")
	@Dfb.Pole(definicja = "Wydruk skompresowany", opis = "Wydruk skompresowany")
	private String wydrukSkompresowany;

	@Column(name = "NAZWA_PL")
	@Dfb.Pole(definicja = "Nazwa pliku", opis = "Nazwa pliku")
	private String nazwaPliku;

	/**
	 * Stored by enum name (EnumType.STRING) in TYP_WYD. Renaming a TypSzablonu constant therefore
	 * breaks reading existing rows, while reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "TYP_WYD")
	@Dfb.Pole(definicja = "Typ szablonu", opis = "Typ szablonu")
	private TypSzablonu typSzablonu;

	@Column(name = "SYGNATURA")
	@Dfb.Pole(definicja = "Sygnatura", opis = "Sygnatura")
	private String sygnatura;

	/**
	 * From here on the addressee fields use wrapper types (Character, Long), so each one can be
	 * null when the print carried no such value.
	 */
	@Column(name = "RODZ_PODATN")
	@Dfb.Pole(definicja = "Rodzaj podatnika", opis = "Rodzaj podatnika")
	private Character rodzPodatnika;

	/**
	 * NrAktObcy holds an outside identifier and rodzNrAkt gives its kind. The two are set
	 * separately, so the caller must keep them in step.
	 */
	@Column(name = "NR_AKTOBCY")
	@Dfb.Pole(definicja = "Identyfikator obcy", opis = "Identyfikator obcy")
	private Long nrAktObcy;

	@Column(name = "RODZNR_AKT")
	@Dfb.Pole(definicja = "Rodzaj identyfikatora obcego", opis = "Rodzaj identyfikatora obcego")
	private Character rodzNrAkt;

	/**
	 * Surname, first name and the NIP, PESEL and REGON numbers are plain text columns with no
	 * format check, and any of them may stay null.
	 */
	@Column(name = "NAZWISKO")
	@Dfb.Pole(definicja = "Nazwisko", opis = "Nazwisko")
	private String nazwisko;

	@Column(name = "IMIE")
	@Dfb.Pole(definicja = "Imię", opis = "Imię")
	private String imie;

	@Column(name = "NIP")
	@Dfb.Pole(definicja = "NIP", opis = "NIP")
	private String nip;

	@Column(name = "PESEL")
	@Dfb.Pole(definicja = "PESEL", opis = "PESEL")
	private String pesel;

	@Column(name = "REGON")
	@Dfb.Pole(definicja = "REGON", opis = "REGON")
	private String regon;

	/**
	 * The address is split into street, locality, house and flat number, postal code and post
	 * office, each stored as given.
	 */
	@Column(name = "ULICA")
	@Dfb.Pole(definicja = "Ulica", opis = "Ulica")
	private String ulica;

	@Column(name = "MIEJSC")
	@Dfb.Pole(definicja = "Miejscowość", opis = "Miejscowość")
	private String miejscowosc;

	@Column(name = "NR_DOMU")
	@Dfb.Pole(definicja = "Numer domu", opis = "Numer domu")
	private String nrDomu;

	@Column(name = "NR_LOKALU")
	@Dfb.Pole(definicja = "Numer lokalu", opis = "Numer lokalu")
	private String nrLokalu;

	@Column(name = "KOD_POCZ")
	@Dfb.Pole(definicja = "Kod pocztowy", opis = "Kod pocztowy")
	private String kodPocztowy;

	@Column(name = "POCZTA")
	@Dfb.Pole(definicja = "Poczta", opis = "Poczta")
	private String poczta;

	/**
	 * NrAktOso and nrAkt2 are further numeric identifiers beside nrAktObcy; unlike it, they have
	 * no column giving their kind.
	 */
	@Column(name = "NR_AKTOSO")
	@Dfb.Pole(definicja = "Identyfikator osoby", opis = "Identyfikator osoby")
	private Long nrAktOso;

	@Column(name = "NR_AKT2")
	@Dfb.Pole(definicja = "Identyfikator dodatkowy", opis = "Identyfikator dodatkowy")
	private Long nrAkt2;

	/**
	 * Character, so null means that no tax kind was recorded.
	 */
	@Column(name = "RODZAJ_PODATKU")
	@Dfb.Pole(definicja = "Rodzaj podatku", opis = "Rodzaj podatku")
	private Character rodzajPodatku;

	/**
	 * These overrides expose the generated key to code that handles the record through its
	 * declared interface type.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getKod() {
		return kod;
	}

	@Override
	public void setKod(String kod) {
		this.kod = kod;
	}

	@Override
	public Date getDataWydruku() {
		return dataWydruku;
	}

	@Override
	public void setDataWydruku(Date dataWydruku) {
		this.dataWydruku = dataWydruku;
	}

	@Override
	public Date getDataWyslania() {
		return dataWyslania;
	}

	@Override
	public void setDataWyslania(Date dataWyslania) {
		this.dataWyslania = dataWyslania;
	}

	@Override
	public Date getDataDoreczenia() {
		return dataDoreczenia;
	}

	@Override
	public void setDataDoreczenia(Date dataDoreczenia) {
		this.dataDoreczenia = dataDoreczenia;
	}

	@Override
	public String getOpis() {
		return opis;
	}

	@Override
	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Override
	public String getTytulWydruku() {
		return tytulWydruku;
	}

	@Override
	public void setTytulWydruku(String tytulWydruku) {
		this.tytulWydruku = tytulWydruku;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	@Override
	public String getSumaKontrolna() {
		return sumaKontrolna;
	}

	@Override
	public void setSumaKontrolna(String sumaKontrolna) {
		this.sumaKontrolna = sumaKontrolna;
	}

	@Override
	public char getRodzajKompresji() {
		return rodzajKompresji;
	}

	@Override
	public void setRodzajKompresji(char rodzajKompresji) {
		this.rodzajKompresji = rodzajKompresji;
	}

	@Override
	public String getDaneSkompresowane() {
		return daneSkompresowane;
	}

	@Override
	public void setDaneSkompresowane(String daneSkompresowane) {
		this.daneSkompresowane = daneSkompresowane;
	}

	@Override
	public String getWydrukSkompresowany() {
		return wydrukSkompresowany;
	}

	@Override
	public void setWydrukSkompresowany(String wydrukSkompresowany) {
		this.wydrukSkompresowany = wydrukSkompresowany;
	}

	@Override
	public String getNazwaPliku() {
		return nazwaPliku;
	}

	@Override
	public void setNazwaPliku(String nazwaPliku) {
		this.nazwaPliku = nazwaPliku;
	}

	@Override
	public TypSzablonu getTypSzablonu() {
		return typSzablonu;
	}

	@Override
	public void setTypSzablonu(TypSzablonu typSzablonu) {
		this.typSzablonu = typSzablonu;
	}

	/**
	 * Sygnatura is a free text column, and its mapping sets no uniqueness rule.
	 */
	public String getSygnatura() {
		return sygnatura;
	}

	public void setSygnatura(String sygnatura) {
		this.sygnatura = sygnatura;
	}

	public Character getRodzPodatnika() {
		return rodzPodatnika;
	}

	public void setRodzPodatnika(Character rodzPodatnika) {
		this.rodzPodatnika = rodzPodatnika;
	}

	public Long getNrAktObcy() {
		return nrAktObcy;
	}

	public void setNrAktObcy(Long nrAktObcy) {
		this.nrAktObcy = nrAktObcy;
	}

	public Character getRodzNrAkt() {
		return rodzNrAkt;
	}

	public void setRodzNrAkt(Character rodzNrAkt) {
		this.rodzNrAkt = rodzNrAkt;
	}

	public String getNazwisko() {
		return nazwisko;
	}

	public void setNazwisko(String nazwisko) {
		this.nazwisko = nazwisko;
	}

	public String getImie() {
		return imie;
	}

	public void setImie(String imie) {
		this.imie = imie;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getPesel() {
		return pesel;
	}

	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public String getRegon() {
		return regon;
	}

	public void setRegon(String regon) {
		this.regon = regon;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getNrDomu() {
		return nrDomu;
	}

	public void setNrDomu(String nrDomu) {
		this.nrDomu = nrDomu;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}

	public String getKodPocztowy() {
		return kodPocztowy;
	}

	public void setKodPocztowy(String kodPocztowy) {
		this.kodPocztowy = kodPocztowy;
	}

	public String getPoczta() {
		return poczta;
	}

	public void setPoczta(String poczta) {
		this.poczta = poczta;
	}

	public Long getNrAktOso() {
		return nrAktOso;
	}

	public void setNrAktOso(Long nrAktOso) {
		this.nrAktOso = nrAktOso;
	}

	public Long getNrAkt2() {
		return nrAkt2;
	}

	public void setNrAkt2(Long nrAkt2) {
		this.nrAkt2 = nrAkt2;
	}

	public Character getRodzajPodatku() {
		return rodzajPodatku;
	}

	public void setRodzajPodatku(Character rodzajPodatku) {
		this.rodzajPodatku = rodzajPodatku;
	}
}
