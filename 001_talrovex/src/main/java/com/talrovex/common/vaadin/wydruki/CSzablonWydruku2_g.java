/*
 * Controls a window that lists the templates of one print from the print catalogue and runs
 * actions on them. The actions are generating and downloading a printout, editing properties,
 * deleting, copying, exporting, importing, showing the tag list and saving the report data as XML.
 * Each constructor loads the print, either as a given view model or by key, and keeps its
 * description, key and id. It then registers the action set. Later reads of the print go through
 * getWydruk by that id, so the template list is read again each time. Selecting a row calls
 * onValueChange, which enables actions from the template's enabled and radix flags, and
 * wykonajAkcje dispatches each action and reports back through wynik.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.gmina.reports.BaseReportService;
import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.gmina.reports.rxw.JRXMLHelper;
import com.talrovex.common.gmina.reports.rxw.RXW;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.DownloadStream;
import com.vaadin.server.FileResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.zip.ZipException;

import net.sf.jasperreports.engine.JRException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class CSzablonWydruku2_g extends CBase2_g<BaseSzablonWydrukuViewModel> implements SearchListener<Object>, ModelChangeListener<BaseSzablonWydrukuViewModel> {

	private static final long serialVersionUID = 1592875686487276503L;

	/**
	 * Actions specific to this window, compared by reference in wykonajAkcje: copy is Ctrl+K,
	 * export Ctrl+E, import Ctrl+I, tags F12 and save data Ctrl+F10.
	 */
	public static final AkcjaV akKOPIA = new AkcjaV(501, "akKOPIA", AkcjaV.ICON_DUPLICAT, AkcjaV.ICON_DUPLICAT_INACTIVE, new ShortcutAction("Twórz kopię", ShortcutAction.KeyCode.K, new int[]{ShortcutAction.ModifierKey.CTRL} ));
	public static final AkcjaV akEKSPORTUJ = new AkcjaV(502, "akEKSPORTUJ", new ShortcutAction("Eksportuj", ShortcutAction.KeyCode.E, new int[]{ShortcutAction.ModifierKey.CTRL} ));
	public static final AkcjaV akIMPORTUJ = new AkcjaV(503, "akIMPORTUJ", new ShortcutAction("Importuj", ShortcutAction.KeyCode.I, new int[]{ShortcutAction.ModifierKey.CTRL} ));
	public static final AkcjaV akZNACZNIKI = new AkcjaV(504, "akZNACZNIKI", new ShortcutAction("Znaczniki", ShortcutAction.KeyCode.F12, new int[]{} ));
	public static final AkcjaV akZAPISZ_DANE = new AkcjaV(505, "akZAPISZ_DANE", new ShortcutAction("Zapisz dane", ShortcutAction.KeyCode.F10, new int[]{ShortcutAction.ModifierKey.CTRL} ));

	/**
	 * May be null, as the shorter constructors pass null; when it is null a generated printout is
	 * only downloaded and is never offered for saving to the database.
	 */
	private final OpisDokumentu opisDokumentu;
	/**
	 * Supplies the report data to BaseReportService.build2 and the content node written out by the
	 * save-data action.
	 */
	private final IReportBuilder2 dataSource;
	/**
	 * Passed through unchanged to WydrukiHelper.getHelpNode when the tag list is built.
	 */
	private final Object clientHelpData;
	//nazwa proponowana jako nazwa pliku do pobrania
	//oraz jako prefiks nazwy pliku zapisanego na dysku.
	private final String prefix;

	//wlasne kopie danych z wydruku
	//-------------------------------------------
	private final String opisWydruku; //opis wydruku ze systemu
	private final String kluczWydruku; //klucz wydruku ze systemu
	/**
	 * Used by getWydruk to read the print again from the system on each search, delete, copy and
	 * import, instead of keeping the first view model.
	 */
	private final Long idWydruku; //id wydruku w kartotece

	//identyfikatory okna i tabeli
	private static final String WINDOW_ID = "69f8f1be-a2df-4395-8cd6-e858d726e550";

	/**
	 * Assigned, together with WINDOW_ID, in createView, so the window and its table get fixed
	 * component ids.
	 */
	private static final String TABLE_ID = "cb6493d2-bd44-4ee4-b230-7bf0bed7b544";

	//====================================================================
	public CSzablonWydruku2_g(CBase2 owner, BaseWydrukViewModel wydruk, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
		// Delegates with no document description, so this window never offers to save printouts.
		this(owner, null, wydruk, dataSource, clientHelpData, prefix);
	}

	/**
	 * Takes an already loaded print; the mode string sent to the base class is key and prefix
	 * joined by a slash. For example, key "FAKT" with prefix "FAKT_a" gives "FAKT/FAKT_a".
	 */
	public CSzablonWydruku2_g(CBase2 owner, OpisDokumentu dokument, BaseWydrukViewModel wydruk, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
		super(getWydrukWindowTitle(wydruk), owner, new TableModelSzablonWydruku2(), 0L, CSzablonWydruku2_g.getWydrukWindowTryb(wydruk.getKlucz(), prefix));
		// A print without an id is rejected, since every later read in getWydruk looks the print
		// up by this id.
		if (wydruk.getIdWydruku() == null) {
			throw new ServiceException("Brak danych wydruku.");
		}
		opisDokumentu = dokument;
		this.dataSource = dataSource;
		this.clientHelpData = clientHelpData;
		this.prefix = prefix;
		this.opisWydruku = wydruk.getOpis();
		this.kluczWydruku = wydruk.getKlucz();
		this.idWydruku = wydruk.getIdWydruku();
		// Registers the starting action states; template actions wait for a row to be selected.
		initActions();
	}

	/**
	 * The first argument of dodajAkcje is the enabled state. Open, properties, delete, print, copy
	 * and export start disabled because nothing is selected yet. Refresh, import, tags and save
	 * data need no selection and start enabled.
	 */
	private void initActions() {
		dodajAkcje(false, AkcjaV.akOTWORZ);
		dodajAkcje(false, AkcjaV.akWLASCIWOSCI);
		dodajAkcje(false, AkcjaV.akUSUN);
		dodajAkcje(false, AkcjaV.akDRUKUJ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(false, akKOPIA);
		dodajAkcje(false, akEKSPORTUJ);
		dodajAkcje(true, akIMPORTUJ);
		dodajAkcje(true, akZNACZNIKI);
		dodajAkcje(true, akZAPISZ_DANE);
	}
	
	//====================================================================
	public CSzablonWydruku2_g(CBase2 owner, String kluczWydruku, IReportBuilder2 dataSource) throws ServiceException {
		// Here the mode string is the bare key rather than key/prefix. The prefix is the key
		// followed by a date-based stamp from getWydrukNazwaPliku.
		this(owner, null, kluczWydruku, dataSource, null, getWydrukNazwaPliku(kluczWydruku), kluczWydruku);
	}

	public CSzablonWydruku2_g(CBase2 owner, String kluczWydruku, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
		this(owner, null, kluczWydruku, dataSource, clientHelpData, prefix);
	}

	public CSzablonWydruku2_g(CBase2 owner, OpisDokumentu dokument, String kluczWydruku, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
		// Builds the mode as key/prefix before delegating to the full constructor.
		this(owner, dokument, kluczWydruku, dataSource, clientHelpData, prefix, getWydrukWindowTryb(kluczWydruku, prefix));
	}
	
	public CSzablonWydruku2_g(CBase2 owner, OpisDokumentu dokument, String kluczWydruku, IReportBuilder2 dataSource, Object clientHelpData, String prefix, String obslugiwanyTryb) throws ServiceException {
		// The title starts as the placeholder "Wydruk" because the print can only be looked up
		// after the super call returns; setTitle replaces it below.
		super("Wydruk", owner, new TableModelSzablonWydruku2(), 0L, obslugiwanyTryb);
		BaseWydrukViewModel wydruk = getSystem().getWydrukByKlucz(kluczWydruku);
		// getWydrukByKlucz gives an empty view model (no id) for a key missing from the table.
		if (wydruk == null || wydruk.getIdWydruku() == null) {
			throw new ServiceException("Brak danych wydruku '" + kluczWydruku + "' w kartotece wydruków.");
		}
		this.opisDokumentu = dokument;
		this.dataSource = dataSource;
		this.clientHelpData = clientHelpData;
		this.prefix = prefix;
		this.opisWydruku = wydruk.getOpis();
		this.kluczWydruku = wydruk.getKlucz();
		this.idWydruku = wydruk.getIdWydruku();
		// Replaces the placeholder with "Wydruk: " followed by the print's description.
		setTitle(CSzablonWydruku2_g.getWydrukWindowTitle(wydruk));
		initActions();
	}

	//====================================================================
	public CSzablonWydruku2_g(SpringApplication application, String kluczWydruku, IReportBuilder2 dataSource) throws ServiceException {
		this(application, null, kluczWydruku, dataSource, null, getWydrukNazwaPliku(kluczWydruku));
	}

	public CSzablonWydruku2_g(SpringApplication application, String kluczWydruku, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
		this(application, null, kluczWydruku, dataSource, clientHelpData, prefix);
	}

	public CSzablonWydruku2_g(SpringApplication application, OpisDokumentu dokument, String kluczWydruku, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
		// Variant opened directly from the application rather than from an owner controller; it
		// uses the three-argument base constructor, which gets no start id or mode string.
		super("Wydruk", application, new TableModelSzablonWydruku2());
		BaseWydrukViewModel wydruk = getSystem().getWydrukByKlucz(kluczWydruku);
		// getWydrukByKlucz gives an empty view model (no id) for a key missing from the table.
		if (wydruk == null || wydruk.getIdWydruku() == null) {
			throw new ServiceException("Brak danych wydruku '" + kluczWydruku + "' w kartotece wydruków.");
		}
		this.opisDokumentu = dokument;
		this.dataSource = dataSource;
		this.clientHelpData = clientHelpData;
		this.prefix = prefix;
		this.opisWydruku = wydruk.getOpis();
		this.kluczWydruku = wydruk.getKlucz();
		this.idWydruku = wydruk.getIdWydruku();
		setTitle(CSzablonWydruku2_g.getWydrukWindowTitle(wydruk));
		initActions();
	}

	//====================================================================
	private static final String getWydrukWindowTitle(BaseWydrukViewModel w) {
		return "Wydruk: " + w.getOpis();
	}

	/**
	 * Joins key and prefix with a slash; key "FAKT" and prefix "FAKT_x" give "FAKT/FAKT_x".
	 */
	public static final String getWydrukWindowTryb(String klucz, String prefix) {
		return klucz + "/" + prefix;
	}

	/**
	 * The key, an underscore and the date-based file-name stamp from DTUtil.
	 */
	public static final String getWydrukNazwaPliku(String klucz) {
		return klucz + "_" + DTUtil.formatNazwaPlikuDate();
	}

	/**
	 * Reads the print from the system on every call, so callers see its current template list.
	 */
	private final BaseWydrukViewModel getWydruk() {
		return getSystem().getWydrukById(idWydruku);
	}

	//====================================================================
	@Override
	protected void onValueChange(BaseSzablonWydrukuViewModel szablon) {
		// All three flags stay false when the selection is cleared and szablon is null, which
		// disables every template action below.
		boolean isSzablon = false;
		boolean isEnabled = false;
		boolean isRadix = false;
		if (szablon != null) {
			isSzablon = true;
			isEnabled = szablon.isEnabled();
			isRadix = szablon.isRadix();
        }
		// Open and print need an enabled template, while properties and export need any selected
		// template. Delete is blocked for radix templates, and copy is allowed only for them: a
		// selected radix template can be copied but not deleted.
		dodajAkcje(isEnabled, AkcjaV.akOTWORZ);
		dodajAkcje(isSzablon, AkcjaV.akWLASCIWOSCI);
		dodajAkcje(isSzablon && !isRadix, AkcjaV.akUSUN);
		dodajAkcje(isEnabled, AkcjaV.akDRUKUJ);
		dodajAkcje(isRadix, akKOPIA);
		dodajAkcje(isSzablon, akEKSPORTUJ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		// The default action is handled like open and print: the report is built for the first
		// selected template, but only if that template is enabled.
		if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDRUKUJ || akcja == AkcjaV.akDOMYSLNA) {
			final BaseSzablonWydrukuViewModel szablon = getFirstSelectedItem();
			if (szablon != null && szablon.isEnabled()) {
				try {
					// build2 renders the template with the data source under the application root
					// path. It returns the output file name and, possibly, data for saving the
					// printout.
					final BaseReportService.BuildRepRetValue rv = BaseReportService.build2(application.getRootPath(), opisDokumentu, szablon, dataSource);
					final String wydrukFile = rv.fileName;

					//utworzenie odpowiedniej nazwy i typu zawartosci
					String suggestedClientFileName;
					String mimeType;
					// Jasper output is always offered as PDF, so prefix "raport" gives
					// "raport.pdf". RXW002 and any other generator use the template's own MIME
					// type, with the file extension derived from it.
					switch (szablon.getGenerator()) {
					case JASPER:
						suggestedClientFileName = prefix + ".pdf";
						mimeType = "application/pdf";
						break;
					case RXW002:
					default:
						suggestedClientFileName = prefix + PathUtil.fileExtByMimeType(szablon.getTypPliku());
						mimeType = szablon.getTypPliku();
						break;
					}

					//wydruk
					application.uploadFile(wydrukFile, suggestedClientFileName, mimeType);

					//opcja zapisu wydruku
		        	if (opisDokumentu != null && rv.daneZapisuWydruku != null && (getRok()==null || getRok().intValue()==0)) {
			            // Saving is offered only when a document description exists, build2
			            // returned save data, and getRok() is null or zero. The save data then
			            // gets the download name, the MIME type and the print description as the
			            // window name.
			            rv.daneZapisuWydruku.setProponowanaNazwaPliku(suggestedClientFileName);
			            rv.daneZapisuWydruku.setMimeType(mimeType);
			            rv.daneZapisuWydruku.setProponowanaNazwaOkna(opisWydruku);
						//Zapis wydruku w bazie danych
						if (opisDokumentu.zawszeZapis || AbstractStaleSystemowe.isWydrukEnabled(getSystem(), opisDokumentu)) {
							// The user is asked only when the document is always saved or
							// AbstractStaleSystemowe.isWydrukEnabled allows saving; cancel just
							// closes the dialog.
							MessageBoxV.showQuestion(application, "Zapisać wydruk?", new ButtonOkCancelListener() {
								private static final long serialVersionUID = 6326946560554908750L;
								@Override
								public void doOk() {
									try {
										// doOk declares no checked exceptions, so an IOException
										// from saving has to be caught, logged and shown here.
										RXW.ZapisWydrukuDoBazyDanych(getSystem(), (RXW.DaneZapisuWydrukuRXW) rv.daneZapisuWydruku);
									} catch (IOException e) {
							    		log.error("Błąd dostępu do pliku.", e);
							    		showError("Błąd dostępu do pliku.");
									}
								}
								@Override
								public void doClose() {
								}
								});
						}
		        	}
				} catch (FileNotFoundException e) {
		    		// The catches go from most to least specific: FileNotFoundException and
		    		// ZipException are both IOExceptions, and the final catch takes any other
		    		// failure. Each one logs the error and shows a message naming the part that
		    		// failed.
		    		log.error("Brak pliku szablonu.", e);
		    		showError("Brak pliku szablonu.");
				} catch (ZipException e) {
		    		log.error("Błąd szablonu " + GeneratorSzablonu.RXW002.toString() + ".", e);
		    		showError("Błąd szablonu " + GeneratorSzablonu.RXW002.toString() + ".");
				} catch (DocumentException e) {
		    		log.error("Błąd szablonu XML.", e);
		    		showError("Błąd szablonu XML.");
				} catch (JRException e) {
		    		log.error("Błąd szablonu Jasper.", e);
		    		showError("Błąd szablonu Jasper.");
				} catch (IOException e) {
		    		log.error("Błąd dostępu do pliku.", e);
		    		showError("Błąd dostępu do pliku.");
				} catch (Exception e) {
		    		log.error("Błąd wydruku", e);
		    		showError("Błąd podczas przygotowywania wydruku.");
				}
			}
			// The caller is answered even when nothing was selected, the template was disabled or
			// generation failed.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akWLASCIWOSCI) {
			final BaseSzablonWydrukuViewModel szablon = getFirstSelectedItem();
			if (szablon != null) {
				// An open properties window for this template id is reused if unikalnyController
				// finds one; otherwise a new one is created with the table's navigation listener.
				CBase2 ctrl = unikalnyController(CSzablonWydruku2_o.class, szablon.getIdSzablonuWydruku().longValue());
				if (ctrl == null) {
					ctrl = new CSzablonWydruku2_o(this, szablon.getIdSzablonuWydruku().longValue(), this.table.getNaviListener());
				}
				ctrl.showView();
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akUSUN) {
			final BaseSzablonWydrukuViewModel szablon = getFirstSelectedItem();
			if (szablon != null && !szablon.isRadix()) {
				// In this branch the result goes back only from the dialog's buttons. On OK that
				// happens after the delete and the refresh, and on close it happens directly.
				showQuestion("Usunąć szablon \"" + szablon.getOpis() + "\"?", new ButtonOkCancelListener(){
						private static final long serialVersionUID = 5277440264323969411L;
						@Override
						public void doOk() {
							doUsunSzablonWydruku(szablon);
							wykonajAkcje(AkcjaV.akODSWIEZ);
							CBase2.wynik(funkcjaPowrotna, null);
						}
						@Override
						public void doClose() {
							CBase2.wynik(funkcjaPowrotna, null);
						}
					}, false);
			}
		} else if (akcja == akKOPIA) {
			final BaseSzablonWydrukuViewModel szablon = getFirstSelectedItem();
			// Only radix templates are copied; after a successful copy the list is refreshed so
			// the new template appears.
			if (szablon != null && szablon.isRadix()) {
				try {
					doKopia(szablon);
					wykonajAkcje(AkcjaV.akODSWIEZ);
				} catch (IOException e) {
					showErrorMsg("Błąd podczas kopiowania szablonu.", e);
				}
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == akEKSPORTUJ) {
			final BaseSzablonWydrukuViewModel szablon = getFirstSelectedItem();
			if (szablon != null) {
				doEksportSzablonWydruku(szablon);
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == akIMPORTUJ) {
			//otworzyc okno importu szablonu
			this.showModal(new ImportSzablonu1(this, getWydruk()));
			// The caller is answered as soon as the modal import window has been opened for the
			// current print.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == akZNACZNIKI) {
			// Builds the tag tree from the print key, the system and clientHelpData; a null result
			// is reported as an error.
			final Element helpNode = WydrukiHelper.getHelpNode(kluczWydruku, getSystem(), clientHelpData);
			if (helpNode != null) {
				// An existing CZnaczniki_tt with id 0 and this window's mode is reused instead of
				// opening a second one.
				CBase2 ctrl = unikalnyController(CZnaczniki_tt.class, 0L, obslugiwanyTryb);
				if (ctrl == null) {
					ctrl = new CZnaczniki_tt("Znaczniki: "+opisWydruku, this, obslugiwanyTryb, helpNode);
				}
				ctrl.showView();
			}  else {
				showError("Błąd podczas tworzenia listy znaczników wydruku.");
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == akZAPISZ_DANE) {
			try {
				// The data goes to a unique file named from the prefix. The content node is parsed
				// again from its XML text so it can be written as a pretty-printed document.
				final String file = PathUtil.getUniqueName("", prefix, ".xml");
				StringWriter sw = new StringWriter();
				OutputFormat format = OutputFormat.createPrettyPrint();
				Document document = DocumentHelper.parseText(dataSource.getContentNode().asXML());
				XMLWriter writer = new XMLWriter(sw, format);
		        writer.write(document);        
				// Writes UTF-8 explicitly instead of relying on the platform default encoding.
				OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
				fileWriter.write(sw.toString());
				fileWriter.close();
				// getStream adds a Content-Disposition attachment header so the browser saves the
				// file as the prefix plus ".xml". A cache time of 0 keeps an earlier copy from
				// being reused.
				FileResource res = new FileResource(new File(file)) {
					private static final long serialVersionUID = -6986112924158363713L;
					@Override
					public DownloadStream getStream() {
						final DownloadStream ds = super.getStream();
						ds.setParameter("Content-Disposition", "attachment; filename="+ CSzablonWydruku2_g.this.prefix+".xml");
						return ds;
					}
				};
				res.setCacheTime(0);
				application.getPage().open(res, "", false);
			} catch (IOException e) {
				showErrorMsg("Błąd podczas zapisu pliku danych.", e);
			} catch (DocumentException e) {
				showErrorMsg("Błąd podczas zapisu pliku danych.", e);
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akODSWIEZ && getFirstSelectedItem() == null) {
			// the first reading of the list chooses the print's default template
			super.wykonajAkcje(akcja, funkcjaPowrotna);
			// After the base refresh loads the rows, the print's default template is selected if
			// the table holds it. When a row is already selected, refresh instead goes to the
			// plain base handling.
			final BaseSzablonWydrukuViewModel d = getSystem().getDomyslnySzablonWydrukuByNazwaWydruku(kluczWydruku);
			if (d != null && table.containsId(d.getListID())) {
				table.select(d.getListID());
			}
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	//====================================================================
	void doUsunSzablonWydruku(final BaseSzablonWydrukuViewModel szablon) {
		// Removes the template from a fresh read of the print, saves the print, and then deletes
		// the template file. A failed file delete only shows a warning, because the record is
		// already gone by then.
		final BaseWydrukViewModel wydruk = getWydruk();
		wydruk.getSzablony().remove(szablon);
		getSystem().saveWydruk(wydruk); //znika z bazy

		final String plik = WydrukiHelper.getFullPath(szablon, application.getRootPath());
		if (!new File(plik).delete()) {
			showWarning("Nie udało się usunąć pliku szablonu");
		}
	}

	/**
	 * The file is copied before the new template is added and the print is saved, so a failing
	 * copy throws before the print is changed.
	 */
	private void doKopia(final BaseSzablonWydrukuViewModel szablon) throws IOException {
		final BaseSzablonWydrukuViewModel szablonNowy = WydrukiHelper.getKopiaSzablonu(szablon, kluczWydruku, application.getRootPath());
		WydrukiHelper.copy(new File(WydrukiHelper.getFullPath(szablon, application.getRootPath())), new File(WydrukiHelper.getFullPath(szablonNowy, application.getRootPath())));

		final BaseWydrukViewModel wydruk = getWydruk(); //wydruk w tej samej kartotece
		wydruk.getSzablony().add(szablonNowy);
		getSystem().saveWydruk(wydruk); //szablon nowy pojawi sie w bazie
	}

	private void doEksportSzablonWydruku(final BaseSzablonWydrukuViewModel szablon) {
		final String path = WydrukiHelper.getFullPath(szablon, application.getRootPath());
		// Only Jasper templates are checked for subreports; an I/O error during the check also
		// stops the export.
		if (GeneratorSzablonu.JASPER == szablon.getGenerator()) {
			try {
				//nie pozwalac na eksport, gdy szablon zawiera podraporty
				if (JRXMLHelper.containsSubreport(path)) {
					showWarning("Nie można eksportować szablonu zawierającego podraporty.");
					return;
				}
			} catch (IOException e) {
				showErrorMsg("Błąd podczas sprawdzania pliku szablonu.", e);
				return;
			}
		}
		//nazwa pliku z klucza wydruku i skrotu szablonu
		final String fileName = kluczWydruku.trim() + "_" + szablon.hashCode() + PathUtil.fileExtByMimeType(szablon.getTypPliku());
		// The download name is the trimmed key, an underscore, the template's hashCode and an
		// extension from its MIME type. For example, key " FAKT " with hash 42 gives "FAKT_42"
		// plus that extension.
		try {
			application.uploadFile(path, fileName, szablon.getTypPliku());
		} catch (FileNotFoundException e) {
			log.error("Błąd odczytu pliku '" + path + "': " + e.getMessage());
			showErrorMsg("Błąd odczytu pliku szablonu.", e);
		}
	}

	//====================================================================
	@Override
	public void doSearch(Object searchModel) {
		// The search model is ignored; each search reloads the template list from a fresh read of
		// the print.
		setModel(getWydruk().getSzablony(), null, false);
	}

	@Override
	public boolean doRefresh() {
		// A refresh is the same reload as a search and always reports success.
		doSearch(null);
		return true;
	}

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, BaseSzablonWydrukuViewModel model) {
		// A template edited in a child window replaces its own row, so the list is not reloaded.
		replaceTableItem(model);
	}

	//====================================================================
	@Override
	public void showView() {
		super.showView();
		// Brings the window forward even when it was already open behind others.
		w.bringToFront();
	}

	@Override
	public BaseWindow2 createView() {
		final BaseWindow2 view = super.createView();
		// Sets the fixed window and table ids each time the view is created.
		view.setId(WINDOW_ID);
		this.table.setId(TABLE_ID);
		return view;
	}
}
