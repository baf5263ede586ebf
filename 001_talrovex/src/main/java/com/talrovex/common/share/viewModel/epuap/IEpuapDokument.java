/*
 * Read-only contract for a document's properties, implemented by EpuapDokumentLVM, whose copy
 * constructor accepts any implementation. The constants pair three folder codes with the display
 * labels that EpuapDokumentLVM.getFolderPL maps them to.
 */
package com.talrovex.common.share.viewModel.epuap;

import java.util.Date;

public interface IEpuapDokument 
{
	/**
	 * Interface fields are implicitly public static final. The folder value is compared to these
	 * codes with equals, so it must match exactly, including case.
	 */
	static final String FOLDER_ODEBRANE = "RECEIVED";
	static final String FOLDER_WYSLANE = "SENT";
	static final String FOLDER_ROBOCZE = "DRAFT";
	
	static final String FOLDER_ODEBRANE_PL = "Odebrane";
	static final String FOLDER_WYSLANE_PL = "Wys\u0142ane";
	static final String FOLDER_ROBOCZE_PL = "Robocze";
	
	public Long getId();
	public Long getKolejkaId();
	public String getKolejkaNazwa();
	public EpuapDokumentStatus getStatus();
	public EpuapDokumentRodzaj getRodzaj();
	public int getStatusKod();
	public String getStatusKomunikat();
	/**
	 * Nullable. The EpuapDokumentLVM implementation returns null instead of a negative number, as
	 * it also does for getIdUPO.
	 */
	public Integer getIdEPUAP();
	public Integer getIdUPO(); 
	public String getPodmiotIdentyfikator();
	public String getPodmiotTypOsoby();	
	public String getPodmiotImieSkrot();
	public String getPodmiotNazwiskoNazwa();
	public String getPodmiotNip();
	public String getPodmiotPesel();
	public String getPodmiotRegon();
	public boolean isPodmiotZgoda();
	public String getNadawcaUzytkownik();
	public String getNadawcaSystem();
	public Date getDataNadania();
	public Date getDataOdebrania();
	public Date getDataUtworzenia();
	public String getAdresatNazwa();
	public String getNazwaSkrytki();
	public String getAdresSkrytki();
	public String getAdresOdpowiedzi();
	public boolean isCzyTestowe();
	public String getFormularzPodmiot();
	public String getFormularzNazwa();
	public String getFolder();
	public String getDokumentNazwaPliku();
	public String getDokumentTypPliku();
}
