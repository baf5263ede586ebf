/*
 * Controller for the "Zmiana wartości" window, which records one value-change operation on a card
 * (KartaVM). A new operation starts with the card's current k_wp, k_um and ilosc as both its
 * before (_1) and after (_2) figures. An existing operation is loaded by id and gets correction
 * and open-document actions. saveModel stores the operation, copies its after figures onto the
 * card, may set the card's depreciation status, and saves the card. On save, when the view reports
 * isPT together with isOperZm or isOperZw, a DokumentVM is built, numbered and saved first, and
 * its id is stored on the operation.
 */
package com.talrovex.vaadin.stw.karta.operacja;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;
import com.talrovex.vaadin.stw.karta.dokument.LTLN.CDokumentLTLN_o;
import com.talrovex.vaadin.stw.karta.dokument.OT.CDokumentOT_o;
import com.talrovex.vaadin.stw.karta.dokument.PT.CDokumentPT_o;
import com.talrovex.vaadin.stw.karta.dokument.ST.CDokumentST_o;

import java.math.BigDecimal;
import java.util.List;

@Dfb.HelpContext(fn = "operacja_o", opis = "Operacja")
public class COperacja_o extends CBaseStw_o<OperacjaVM>
{
	private static final long serialVersionUID = 125639954460042493L;
	private VOperacja_o view;
	/**
	 * Card the operation belongs to: saveModel changes and saves it, and it is passed to any
	 * document controller this class opens.
	 */
	private final KartaVM karta;

	/*NOWA OPERACJA*/
	public COperacja_o(CBase2 owner, KartaVM karta)
	{
		super("Zmiana wartości", owner);
		this.titleMsg = karta.getNazwa();
		this.karta = karta;
		// Stores the negated card id, so card 42 gives -42; only this constructor sets the field.
		obslugiwanyNrAkt = -karta.getId();
		setModel(createVM(karta));
	}

	/**
	 * Before and after figures start identical, so the operation shows no difference until the
	 * user edits the after side.
	 */
	private OperacjaVM createVM(KartaVM karta)
	{
		OperacjaVM o = new OperacjaVM(karta.getId());
		o.setK_wp_1(karta.getK_wp());
		o.setK_um_1(karta.getK_um());
		o.setIlosc_1(karta.getIlosc());
		o.setK_wp_2(karta.getK_wp());
		o.setK_um_2(karta.getK_um());
		o.setIlosc_2(karta.getIlosc());
		return o;
	}

	/*ISTNIEJĄCA OPERACJA*/
	public COperacja_o(CBase2 owner, KartaVM karta, Long id) throws ServiceException
	{
		super("Zmiana wartości", owner, id);
		this.titleMsg = karta.getNazwa();
		this.karta = karta;
		setModel(pobierzModel(id));
		akcjaUpr(AkcjaV.akKOREKTA, "1099");
		// The open action depends on a linked document id, which the akOTWORZ branch of
		// wykonajAkcje needs.
		akcjaUpr(AkcjaV.akOTWORZ, getModel().getId_dokument() != null, "1028");
	}

	/**
	 * Depends on createView having run, because view is dereferenced here; the operation is saved
	 * before the card so the card only takes the after values once that save has succeeded.
	 */
	@Override
	public void saveModel() throws ServiceException
	{
		((IStwSystem)getSystem()).saveOperacja(model);
		karta.setK_wp(getModel().getK_wp_2());
		karta.setK_um(getModel().getK_um_2());
		karta.setIlosc(getModel().getIlosc_2());
		// Status is set only for a positive stawka_a and k_um below k_wp; for example k_wp 1000
		// and k_um 400 with stawka_a 10 set it, while k_um 1000 leaves the current status.
		if (MathUtil.isPositive(karta.getStawka_a())
				&& StwComparator.porownaj(karta.getK_um(), StwComparator.Znak.MNIEJSZY, karta.getK_wp()))
		{
			final Define.Def stum;
			if (view.isUmorzenieJednorazowe())
				stum = Define.Def.STUM_MN;
			else
				stum = Define.Def.STUM_WS;
			karta.setStatus_u(((IStwSystem)getSystem()).getSlownikEntry(SlownikStanyUmorzenia.class, stum));
		}
		((IStwSystem)getSystem()).saveKarta(karta);
	}

	/**
	 * Assigns the view field used by saveModel and wykonajAkcje, and tells the view whether the
	 * controller is in NOWY mode.
	 */
	@Override
	protected BaseWindowDB2<OperacjaVM> createView()
	{
		List<SlownikSposobyZmniejszenia> listaSposobyZmniejszenia = ((IStwSystem)getSystem()).findSlownik(SlownikSposobyZmniejszenia.class);
		List<SlownikSposobyZwiekszenia> listaSposobyZwiekszenia = ((IStwSystem)getSystem()).findSlownik(SlownikSposobyZwiekszenia.class);
		return view = new VOperacja_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()), karta, listaSposobyZmniejszenia, listaSposobyZwiekszenia);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna)
	{
		if (akcja == AkcjaV.akOTWORZ)
		{
			if (getModel().getId_dokument() != null)
			{
				try
				{
					// Reuses a controller already open for this document; a new one is built only
					// when none exists.
					CBase2 ctrl = unikalnyController(CDokument_o.class, getModel().getId_dokument());
					if (ctrl == null)
					{
						DokumentVM d = ((IStwSystem)getSystem()).getDokumentByID(getModel().getId_dokument());
						switch (d.getRodzajDokumentu())
						{
						case LT:
							ctrl = new CDokumentLTLN_o(this, d.getStatus(), karta, d.getId());
							break;
						case PT:
							ctrl = new CDokumentPT_o(this, d.getStatus(), karta, d.getId());
							break;
						case ST:
							ctrl = new CDokumentST_o(this, d.getStatus(), karta, d.getId());
							break;
						case OT:
							ctrl = new CDokumentOT_o(this, d.getStatus(), karta, d.getId());
							break;
						// Other document kinds leave ctrl null, so nothing is shown.
						default:
							break;
						}
					}
					if (ctrl != null)
						ctrl.showView();
				}
				catch (ServiceException e)
				{
					callServiceError(e);
				}
			}

			// The callback gets a null result whether or not a document was linked, opened or
			// failed to load.
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akZAPISZ)
		{
			// When the view's test fails, nothing is saved and only the callback at the end of the
			// branch runs.
			if (view.test()) {
				if (view.isOperZm() && view.isPT()) {
					// The model is refreshed from the view first, because the document below
					// copies its dates and _zm/_zw amounts.
					view.__updateModel(model);
					try {
						IStwSystem sys = (IStwSystem) getSystem();
						SlownikRodzajeDokumentow status = null;
						SlownikRodzajeDokumentow.RodzajDokumentu rd = view.getRodzajDokumentu();
						// With no document kind chosen, status stays null and makeNR_DOK receives
						// a null id.
						if (rd!=null)
							status = rd.getSlownik(sys);
						String nr_dok = null;
						Define.EWstNr wstnum = Define.EWstNr.get(StaleSystemoweStw.WSTAWIANIENRDOK.asString(this));
						// A number is generated only for the WNTMPNEXT and WNNEXT settings;
						// otherwise nr_dok stays null and getNr_dok_cz is called with null.
						if (Define.EWstNr.WNTMPNEXT.equals(wstnum) || Define.EWstNr.WNNEXT.equals(wstnum))
							nr_dok = sys.makeNR_DOK(status==null?  null: status.getId(), DTUtil.getYear(getAktData()));

						Long nr_dok_cz;
						try
						{
							// A failure here stops the whole save, so neither the document nor the
							// operation is stored, and the return skips the callback.
							nr_dok_cz = sys.getNr_dok_cz(nr_dok, null, true);
						}
						catch (ServiceException e)
						{
							log.error(e.getMessage());
							this.showError("Dołączenie dokumentu do operacji zmiany wartości jest niemożliwe\n" +
									"z powodu braku unikalności jego numeru.\n" +
									"Proszę zaznaczyć opcję 'Możliwość powtarzania się numerów'\n" +
									"lub zaznaczyć i wypełnić opcję\n" +
									"'Kolejny numer według szablonu (np. DokII-___/03)'."
							);

							return;
						}

						// This path copies only a few card fields, clears most reference ids,
						// keeps the card's data_nab and takes cena_sprz, k_um, k_wp and ilosc from
						// the operation's _zm amounts.
						DokumentVM d = new DokumentVM(karta.getId());
						d.setData_dok(getModel().getData_ope());
						d.setData_nab(karta.getData_nab());
						d.setData_zby(getModel().getData_ope());
						d.setRodzaj(karta.getRodzaj());
						d.setNr_dok(nr_dok);
						d.setNr_dok_cz(nr_dok_cz);
						d.setNr_inwen(karta.getNr_inwen());
						d.setNazwa(karta.getNazwa());
						d.setOpis(karta.getOpis());
						d.setRok_prod(0L);
						d.setProd_kraj(Define.NIE);
						d.setStawka_a(BigDecimal.valueOf(0.00));
						d.setNr_aktdost(null);
						d.setNr_aktdz(null);
						d.setNr_aktdzzm(null);
						d.setNr_aktjm(karta.getNr_aktjm());
						d.setNr_aktkom1(null);
						d.setNr_aktkom2(null);
						d.setNr_aktkom3(null);
						d.setNr_aktodbi(null);
						d.setNr_aktodp1(null);
						d.setNr_aktodp2(null);
						d.setNr_aktodp3(null);
						d.setNr_aktouzy(null);
						d.setNr_aktpl(karta.getNr_aktpl());
						d.setNr_aktplzm(null);
						d.setNr_aktprzy(null);
						d.setNr_aktrze(null);
						d.setNr_aktsp(null);
						d.setNr_aktter(null);
						d.setNr_aktuz(null);
						d.setNr_aktuzzm(null);
						d.setStatus(status);
						d.setCena_sprz(getModel().getK_wp_zm());
						d.setK_um(getModel().getK_um_zm());
						d.setK_wp(getModel().getK_wp_zm());
						d.setIlosc(getModel().getIlosc_zm());
						// The document is saved first so its generated id can be put on the
						// operation before the base save stores it.
						sys.saveDokument(d);
						getModel().setId_dokument(d.getId());
						super.wykonajAkcje(akcja, funkcjaPowrotna);
					} catch (ServiceException e) {
						callServiceError(e);
						return;
					}
				}
				else if (view.isOperZw() && view.isPT()){
					view.__updateModel(model);
					try {
						IStwSystem sys = (IStwSystem) getSystem();
						SlownikRodzajeDokumentow status = null;
						SlownikRodzajeDokumentow.RodzajDokumentu rd = view.getRodzajDokumentu();
						if (rd!=null)
							status = rd.getSlownik(sys);
						String nr_dok = null;
						Define.EWstNr wstnum = Define.EWstNr.get(StaleSystemoweStw.WSTAWIANIENRDOK.asString(this));

						if (Define.EWstNr.WNTMPNEXT.equals(wstnum) || Define.EWstNr.WNNEXT.equals(wstnum))
							nr_dok = sys.makeNR_DOK(status==null?  null: status.getId(), DTUtil.getYear(getAktData()));

						Long nr_dok_cz;
						try
						{
							nr_dok_cz = sys.getNr_dok_cz(nr_dok, null, true);
						}
						catch (ServiceException e)
						{
							log.error(e.getMessage());
							this.showError("Dołączenie dokumentu do operacji zmiany wartości jest niemożliwe z powodu braku unikalności jego numeru. " +
									"Proszę zaznaczyć opcję 'Możliwość powtarzania się numerów lub zaznaczyć i wypełnić opcję 'Kolejny numer według szablonu (np. DokII-___/03)'.");
							return;
						}

						// Unlike the other document path, this one copies most card attributes and
						// uses the operation date as data_nab.
						DokumentVM d = new DokumentVM(karta.getId());
						d.setData_dok(getModel().getData_ope());
						d.setNazwa(karta.getNazwa());
						d.setNr_dok(nr_dok);
						d.setData_zby(getModel().getData_ope());
						d.setNr_inwen(karta.getNr_inwen());

						d.setNr_aktpl(karta.getNr_aktpl());
						d.setNr_aktdz(karta.getNr_aktdz());
						d.setOpis(karta.getOpis());
						d.setNr_aktka(karta.getNr_aktka());
						d.setNr_aktdost(karta.getNr_aktdost());

						d.setNr_aktsp(karta.getNr_aktsp());
						d.setNr_fabry(karta.getNr_fabry());
						d.setProd_kraj(karta.getProd_kraj());
						// Card fields are mapped onto differently named document fields here:
						// getNr_aktog into nr_aktprzy and getNr_aktod into nr_aktodp2.
						d.setNr_aktprzy(karta.getNr_aktog());

						d.setNr_aktodp2(karta.getNr_aktod());
						d.setDokument(karta.getDokument());
						d.setData_nab(getModel().getData_ope());
						d.setCena_nab(karta.getCena_nab());
						// The document's book value is the change amount of the operation, and its
						// quantity is only the increase.
						d.setK_wp(getModel().getK_wp_zw());
						d.setIlosc(getModel().getIlosc_zw());

						d.setStawka_a(karta.getStawka_a());
						d.setNr_aktuz(karta.getNr_aktuz());
						d.setRodzaj(karta.getRodzaj());
						d.setNr_dok_cz(nr_dok_cz);
						d.setRok_prod(0L);
						d.setNr_aktdzzm(null);
						d.setNr_aktjm(karta.getNr_aktjm());
						d.setStatus(status);
						// cena_sprz and k_um still come from the _zm amounts in this path, while
						// k_wp and ilosc come from _zw.
						d.setCena_sprz(getModel().getK_wp_zm());
						d.setK_um(getModel().getK_um_zm());
						sys.saveDokument(d);
						getModel().setId_dokument(d.getId());
						super.wykonajAkcje(akcja, funkcjaPowrotna);
					} catch (ServiceException e) {
						callServiceError(e);
						return;
					}
				}
				else{
					// Any other combination of operation kind and isPT saves the operation with no
					// document.
					super.wykonajAkcje(akcja, funkcjaPowrotna);
				}
			}
			// Reached after a successful save path or a failed test; the early returns above
			// bypass it.
			wynik(funkcjaPowrotna, null);
		}
		else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	@Override
	protected OperacjaVM czytajModel(long id) throws ServiceException
	{
		return ((IStwSystem)getSystem()).getOperacjaById(id);
	}

}
