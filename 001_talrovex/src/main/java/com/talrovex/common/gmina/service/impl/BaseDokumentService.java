/*
 * Stores and reads archived print documents through an injected IDokumentDao. Printed output is
 * turned into an IDokument and saved, then later looked up, filtered by EOD status or deleted.
 * Related Dokument2, Dweod and EOD-configuration records are passed straight to the same DAO. The
 * two save methods do nothing when no DAO is set; every other method dereferences it directly.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.IDokumentDao;
import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.gmina.model.dokument.IDokument2;
import com.talrovex.common.gmina.model.dokument.IDweod;
import com.talrovex.common.gmina.model.dokument.IEodKonfiguracjaSM;
import com.talrovex.common.gmina.reports.DaneZapisuWydruku;
import com.talrovex.common.gmina.reports.TypSzablonu;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.dokument.BaseEodKonfiguracja;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentLVM;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentSM;
import com.talrovex.common.share.viewModel.dokumenty.Dokument2LVM;
import com.talrovex.common.share.viewModel.dokumenty.DokumentVM;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dom4j.Node;

public abstract class BaseDokumentService
{

	/**
	 * Null until setDokumentDao is called.
	 */
	protected IDokumentDao dokumentDao = null;

	public BaseDokumentService()
	{
	}

	public void setDokumentDao (IDokumentDao dokumentDao)
	{
		this.dokumentDao = dokumentDao;
	}

	/**
	 * Metoda zapisująca do archiwum dokumentów.
	 * Tworzony obiekt w {@link IDokumentDao#newDokument(DaneZapisuWydruku, Node)}
	 *
	 * @param dane	Dane zapisu wydruku.
	 * @param xwyd	Element XML z daymi wydruku. Jeżeli wydruk zawiera
	 * 				informację o wysłaniu do EOD to zostanie ona wstawiona
	 * 				do obiektu IDokument.
	 * @param typSzablonu	Typ szablonu.
	 * @param sumaKontrolna	Suma kontrola.
	 * @param opisTresci	Opis treści.
	 * @param rodzKompresji	Rodzaj kompresji.
	 * @param daneSkompresowane	Dane spakowane i skompresowane do formatu Base64.
	 * @param wydrukSkompresowany Wydruk spakowane i skompresowane do formatu Base64
	 */
	public void saveDokument (DaneZapisuWydruku dane, Node xwyd,
	                          TypSzablonu typSzablonu,
	                          String sumaKontrolna, String opisTresci, char rodzKompresji,
	                          String daneSkompresowane, String wydrukSkompresowany)
	{
		// With no DAO the document is silently dropped and no exception is raised.
		if (dokumentDao != null)
		{
			// The DAO builds the base object from the print data and XML. The remaining fields are
			// filled in here before a single save.
			IDokument dokument = dokumentDao.newDokument( dane, xwyd );
			dokument.setTypSzablonu(typSzablonu);
			dokument.setSumaKontrolna( sumaKontrolna );
			dokument.setOpis( opisTresci );
			dokument.setRodzajKompresji( rodzKompresji );
			dokument.setDaneSkompresowane( daneSkompresowane );
			dokument.setWydrukSkompresowany(wydrukSkompresowany);
			dokumentDao.saveDokument( dokument );
		}
	}

	/**
	 * Metoda pozwala wstawić datę wysłania dokumentu do EOD.
	 *
	 * @param dokument dokument
	 */
	public void saveDataWyslaniaDokumentu (IDokument dokument)
	{
		if (dokumentDao != null)
		{
			dokumentDao.saveDokument( dokument );
		}
	}

	public IDokument getDokumentById(Long id){
		return dokumentDao.getDokumentById(id);
	}

	/**
	 * Combines the document with the Dokument2 entries found under the same id.
	 */
	public DokumentVM getDokumentVMById(Long id) throws ServiceException{
		IDokument dok = dokumentDao.getDokumentById(id);
		List<Dokument2LVM> dok2 = dokumentDao.findDokument2ByDokumentId(id);

		return new DokumentVM(dok,dok2);
	}


	public void deleteDokument(Long id){
		// A null id is ignored. Otherwise the result of the lookup, found or not, is passed to
		// deleteDokument.
		if (id != null) {
			IDokument dokument = dokumentDao.getDokumentById(id);
			dokumentDao.deleteDokument(dokument);
		}
	}

	public byte[] getDaneSkompresowaneDokumentuById(Long id) {
		IDokument dokument = dokumentDao.getDokumentById(id);
		try {
			// Returns null when no document has that id. The stored compressed text is returned as
			// UTF-8 bytes; every Java platform must support UTF-8, so the catch branch does not
			// trigger in practice.
			return (dokument != null) ? dokument.getDaneSkompresowane().getBytes( "UTF-8" ) : null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public byte[] getWydrukSkompresowanyDokumentuById(Long id) {
		IDokument dokument = dokumentDao.getDokumentById(id);
		try {
			// Same conversion as for the compressed data, applied to the compressed print.
			return (dokument != null) ? dokument.getWydrukSkompresowany().getBytes( "UTF-8" ) : null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public List<BaseDokumentLVM> findDokumentByCriteria(BaseDokumentSM criteria, Integer limit) throws ServiceException {
		List<BaseDokumentLVM> ret = new ArrayList<>();
		// The ids of documents that have Dokument2 records are fetched once. A document counts as
		// sent to EOD when its id is in this set.
		Set<Long> wydIds = dokumentDao.findDokumentIdsByDokument2();
		// The limit is applied by the DAO before the EOD filter. With limit 10, if 4 of the 10
		// rows fail isOk, only 6 are returned.
		for (IDokument dokument : dokumentDao.findDokumentByCriteria(criteria, limit)) {
			boolean eod = wydIds.contains( dokument.getId() );

			if (criteria.getEod().isOk( eod )) {
				ret.add( this.newDokumentLVM( dokument, eod ) );
			}

		}
		return ret;
	}

	public void saveDokument2(IDokument2 dokument2) throws ServiceException {
		dokumentDao.saveDokument2(dokument2);
	}

	public void saveDweod(IDweod dweod) throws ServiceException {
		dokumentDao.saveDweod(dweod);
	}


	public int getDweodCount() throws ServiceException {
		return dokumentDao.getDweodCount();
	}

    /**
     * Subclasses can override this hook to return their own list view model type.
     */
    protected BaseDokumentLVM newDokumentLVM(IDokument dokument, boolean eod) {
		return new BaseDokumentLVM( dokument, eod );
	}

	public BaseEodKonfiguracja findEodKonfiguracja(IEodKonfiguracjaSM sm) throws ServiceException{
		return dokumentDao.findEodKonfiguracja(sm);
	}

	public void saveEodKonfiguracja(BaseEodKonfiguracja m) throws ServiceException {
		dokumentDao.saveEodKonfiguracja(m);
	}

	public void deleteEodKonfiguracja(BaseEodKonfiguracja m) throws ServiceException{
		dokumentDao.deleteEodKonfiguracja(m);
	}
}
