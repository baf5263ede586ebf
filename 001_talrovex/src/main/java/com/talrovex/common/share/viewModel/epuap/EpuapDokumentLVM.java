/*
 * Holds the list-level data of one document as a mutable bean. It is built either empty for a
 * given rodzaj with status NOWY, or as a field-by-field copy of any IEpuapDokument;
 * EpuapDokumentVM extends it with file contents. Two getters turn negative identifiers into null.
 * getFolderPL maps the folder code to a display label using the constants inherited from
 * IEpuapDokument.
 */
package com.talrovex.common.share.viewModel.epuap;

import com.talrovex.common.share.Ideable;

import java.util.Date;

/**
 * Ideable is satisfied by getListID further down. Every IEpuapDokument getter returns its field
 * exactly as stored, except getIdEPUAP and getIdUPO.
 */
public class EpuapDokumentLVM implements IEpuapDokument, Ideable {

	private Long id;
	private Long kolejkaId;
	private String kolejkaNazwa;
	private EpuapDokumentStatus status;
	private EpuapDokumentRodzaj rodzaj;
	/**
	 * Primitive, so a document built by the rodzaj constructor reports 0 here until setStatusKod
	 * is called; podmiotZgoda and czyTestowe likewise start false.
	 */
	private int statusKod;
	private String statusKomunikat;
	/**
	 * idEPUAP and idUPO may hold negative values assigned by their setters. Their getters then
	 * report null, so the field and the getter can disagree.
	 */
	private Integer idEPUAP;
	private Integer idUPO;
	private String podmiotIdentyfikator;
	private String podmiotTypOsoby;
	private String podmiotImieSkrot;
	private String podmiotNazwiskoNazwa;
	private String podmiotNip;
	private String podmiotPesel;
	private String podmiotRegon;
	private boolean podmiotZgoda;
	private String nadawcaUzytkownik;
	private String nadawcaSystem;
	private Date dataNadania;
	private Date dataOdebrania;
	private Date dataUtworzenia;
	private String adresatNazwa;
	private String nazwaSkrytki;
	private String adresSkrytki;
	private String adresOdpowiedzi;
	private boolean czyTestowe;
	private String formularzPodmiot;
	private String formularzNazwa;
	private String folder;
	private String dokumentNazwaPliku;
	private String dokumentTypPliku;

	/**
	 * Starts a fresh document: status is set to NOWY and rodzaj to the argument. id, the dates and
	 * every other reference stay null until setters fill them.
	 */
	public EpuapDokumentLVM(EpuapDokumentRodzaj rodzaj) {
		this.status = EpuapDokumentStatus.NOWY;
		this.rodzaj = rodzaj;
	}
	
	/**
	 * Copies every IEpuapDokument property through the model's getters, so a null model throws
	 * NullPointerException on the first line. The copy is shallow, and the Date objects are shared
	 * with the model. idEPUAP and idUPO arrive through the model's getters, so when the model is
	 * another EpuapDokumentLVM a stored negative value arrives here already as null.
	 */
	public EpuapDokumentLVM(final IEpuapDokument model) {
		id = model.getId();
		kolejkaId = model.getKolejkaId();
		kolejkaNazwa = model.getKolejkaNazwa();
		status = model.getStatus();
		rodzaj = model.getRodzaj();
		statusKod = model.getStatusKod();
		statusKomunikat = model.getStatusKomunikat();
		idEPUAP = model.getIdEPUAP();
		idUPO = model.getIdUPO();
		podmiotIdentyfikator = model.getPodmiotIdentyfikator();
		podmiotTypOsoby = model.getPodmiotTypOsoby();
		podmiotImieSkrot = model.getPodmiotImieSkrot();
		podmiotNazwiskoNazwa = model.getPodmiotNazwiskoNazwa();
		podmiotNip = model.getPodmiotNip();
		podmiotPesel = model.getPodmiotPesel();
		podmiotRegon = model.getPodmiotRegon();
		podmiotZgoda = model.isPodmiotZgoda();
		nadawcaUzytkownik = model.getNadawcaUzytkownik();
		nadawcaSystem = model.getNadawcaSystem();
		dataNadania = model.getDataNadania();
		dataOdebrania = model.getDataOdebrania();
		dataUtworzenia = model.getDataUtworzenia();
		adresatNazwa = model.getAdresatNazwa();
		nazwaSkrytki = model.getNazwaSkrytki();
		adresSkrytki = model.getAdresSkrytki();
		adresOdpowiedzi = model.getAdresOdpowiedzi();
		czyTestowe = model.isCzyTestowe();
		formularzPodmiot = model.getFormularzPodmiot();
		formularzNazwa = model.getFormularzNazwa();
		folder = model.getFolder();
		dokumentNazwaPliku = model.getDokumentNazwaPliku();
		dokumentTypPliku = model.getDokumentTypPliku();
	}
	
	@Override
	public Long getId() {
		return id;
	}
	
	/**
	 * Apart from the copy constructor, this is the only writer of id, so a document made with the
	 * rodzaj constructor has no id until this is called.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getKolejkaId() {
		return kolejkaId;
	}

	public void setKolejkaId(Long kolejkaId) {
		this.kolejkaId = kolejkaId;
	}

	@Override
	public String getKolejkaNazwa() {
		return kolejkaNazwa;
	}
	
	public void setKolejkaNazwa(String kolejkaNazwa) {
		this.kolejkaNazwa = kolejkaNazwa;
	}

	@Override
	public EpuapDokumentStatus getStatus() {
		return status;
	}
	
	public void setStatus(EpuapDokumentStatus status) {
		this.status = status;
	}
	
	@Override
	public EpuapDokumentRodzaj getRodzaj() {
		return rodzaj;
	}
	
	public void setRodzaj(EpuapDokumentRodzaj rodzaj) {
		this.rodzaj = rodzaj;
	}
	
	@Override
	public int getStatusKod() {
		return statusKod;
	}
	
	public void setStatusKod(int statusKod) {
		this.statusKod = statusKod;
	}
	
	@Override
	public String getStatusKomunikat() {
		return statusKomunikat;
	}
	
	public void setStatusKomunikat(String statusKomunikat) {
		this.statusKomunikat = statusKomunikat;
	}

	/**
	 * Maps any negative stored value to null and passes null through unchanged. For example, -1
	 * gives null, while 0 and 42 are returned as they are. getIdUPO applies the same rule.
	 */
	@Override
	public Integer getIdEPUAP() {
		return (idEPUAP != null && idEPUAP >= 0) ? idEPUAP : null;
	}
	
	/**
	 * Stores the raw value, negative numbers included; the filtering happens only on read.
	 */
	public void setIdEPUAP(Integer idEPUAP) {
		this.idEPUAP = idEPUAP;
	}

	@Override
	public Integer getIdUPO() {
		return (idUPO != null && idUPO >= 0) ? idUPO : null;
	}
	
	public void setIdUPO(Integer idUPO) {
		this.idUPO = idUPO;
	}

	@Override
	public String getPodmiotIdentyfikator() {
		return podmiotIdentyfikator;
	}
	
	public void setPodmiotIdentyfikator(String podmiotIdentyfikator) {
		this.podmiotIdentyfikator = podmiotIdentyfikator;
	}

	@Override
	public String getPodmiotTypOsoby() {
		return podmiotTypOsoby;
	}
	
	public void setPodmiotTypOsoby(String podmiotTypOsoby) {
		this.podmiotTypOsoby = podmiotTypOsoby;
	}

	@Override
	public String getPodmiotImieSkrot() {
		return podmiotImieSkrot;
	}
	
	public void setPodmiotImieSkrot(String podmiotImieSkrot) {
		this.podmiotImieSkrot = podmiotImieSkrot;
	}

	@Override
	public String getPodmiotNazwiskoNazwa() {
		return podmiotNazwiskoNazwa;
	}
	
	public void setPodmiotNazwiskoNazwa(String podmiotNazwiskoNazwa) {
		this.podmiotNazwiskoNazwa = podmiotNazwiskoNazwa;
	}

	@Override
	public String getPodmiotNip() {
		return podmiotNip;
	}
	
	public void setPodmiotNip(String podmiotNip) {
		this.podmiotNip = podmiotNip;
	}

	@Override
	public String getPodmiotPesel() {
		return podmiotPesel;
	}
	
	public void setPodmiotPesel(String podmiotPesel) {
		this.podmiotPesel = podmiotPesel;
	}

	@Override
	public String getPodmiotRegon() {
		return podmiotRegon;
	}
	
	public void setPodmiotRegon(String podmiotRegon) {
		this.podmiotRegon = podmiotRegon;
	}

	@Override
	public boolean isPodmiotZgoda() {
		return podmiotZgoda;
	}
	
	public void setPodmiotZgoda(boolean podmiotZgoda) {
		this.podmiotZgoda = podmiotZgoda;
	}

	@Override
	public String getNadawcaUzytkownik() {
		return nadawcaUzytkownik;
	}
	
	public void setNadawcaUzytkownik(String nadawcaUzytkownik) {
		this.nadawcaUzytkownik = nadawcaUzytkownik;
	}

	@Override
	public String getNadawcaSystem() {
		return nadawcaSystem;
	}
	
	public void setNadawcaSystem(String nadawcaSystem) {
		this.nadawcaSystem = nadawcaSystem;
	}

	@Override
	public Date getDataNadania() {
		return dataNadania;
	}
	
	/**
	 * Keeps the caller's Date reference, so later changes to that object show through this bean;
	 * the other date setters behave the same way.
	 */
	public void setDataNadania(Date dataNadania) {
		this.dataNadania = dataNadania;
	}

	@Override
	public Date getDataOdebrania() {
		return dataOdebrania;
	}
	
	public void setDataOdebrania(Date dataOdebrania) {
		this.dataOdebrania = dataOdebrania;
	}

	@Override
	public Date getDataUtworzenia() {
		return dataUtworzenia;
	}
	
	public void setDataUtworzenia(Date dataUtworzenia) {
		this.dataUtworzenia = dataUtworzenia;
	}

	@Override
	public String getAdresatNazwa() {
		return adresatNazwa;
	}
	
	public void setAdresatNazwa(String adresatNazwa) {
		this.adresatNazwa = adresatNazwa;
	}

	@Override
	public String getNazwaSkrytki() {
		return nazwaSkrytki;
	}

	public void setNazwaSkrytki(String nazwaSkrytki) {
		this.nazwaSkrytki = nazwaSkrytki;
	}
	
	@Override
	public String getAdresSkrytki() {
		return adresSkrytki;
	}

	public void setAdresSkrytki(String adresSkrytki) {
		this.adresSkrytki = adresSkrytki;
	}
	
	@Override
	public String getAdresOdpowiedzi() {
		return adresOdpowiedzi;
	}

	public void setAdresOdpowiedzi(String adresOdpowiedzi) {
		this.adresOdpowiedzi = adresOdpowiedzi;
	}
	
	@Override
	public boolean isCzyTestowe() {
		return czyTestowe;
	}

	public void setCzyTestowe(boolean czyTestowe) {
		this.czyTestowe = czyTestowe;
	}

	@Override
	public String getFormularzPodmiot() {
		return formularzPodmiot;
	}
	
	public void setFormularzPodmiot(String formularzPodmiot) {
		this.formularzPodmiot = formularzPodmiot;
	}

	@Override
	public String getFormularzNazwa() {
		return formularzNazwa;
	}
	
	public void setFormularzNazwa(String formularzNazwa) {
		this.formularzNazwa = formularzNazwa;
	}

	@Override
	public String getFolder() {
		return folder;
	}
	
	public void setFolder(String folder) {
		this.folder = folder;
	}

	@Override
	public String getDokumentNazwaPliku() {
		return this.dokumentNazwaPliku;
	}
	
	public void setDokumentNazwaPliku(String dokumentNazwaPliku) {
		this.dokumentNazwaPliku = dokumentNazwaPliku;
	}

	@Override
	public String getDokumentTypPliku() {
		return this.dokumentTypPliku;
	}
	
	public void setDokumentTypPliku(String dokumentTypPliku) {
		this.dokumentTypPliku = dokumentTypPliku;
	}
	
	/**
	 * Returns the same value as getId, so a list keyed through Ideable sees null for a document
	 * built by the rodzaj constructor until setId is called.
	 */
	@Override
	public Long getListID() {
		return id;
	}

	/**
	 * equals is called on the constants, so a null folder raises no exception and is returned as
	 * null. Each of the three known codes maps to its label; for example, folder equal to
	 * FOLDER_WYSLANE yields FOLDER_WYSLANE_PL. Any other code is returned unchanged, so an unknown
	 * folder shows its raw code.
	 */
	public String getFolderPL() {
		if (FOLDER_ODEBRANE.equals(folder))
			return FOLDER_ODEBRANE_PL;
		else if (FOLDER_WYSLANE.equals(folder))
			return FOLDER_WYSLANE_PL;
		else if (FOLDER_ROBOCZE.equals(folder))
			return FOLDER_ROBOCZE_PL;
		else
			return folder;
	}
}
