/*
 * Edits one template ("wzór") loaded by id: its fields, its attached XML documents and its own XML
 * form. The view triggers actions that go through wykonajAkcje, which opens a per-type child
 * controller for a field, adds or removes a document, saves, or runs an import through the
 * factory. Each change is saved through the system service first, and the view is updated only
 * after the save succeeds. When a child field controller reports a change, the whole template is
 * reloaded, and each setModel call also refreshes the window and menu titles.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.wzor.IPlik;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.model.wzor.IWzorPoleKolekcja;
import com.talrovex.common.share.model.wzor.IWzorPoleObiekt;
import com.talrovex.common.share.model.wzor.IWzorPoleWartosc;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBigDecimal;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBoolean;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscDate;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscInteger;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscString;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.share.util.XmlUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.window.VPobierzXml_q;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.DownloadStream;
import com.vaadin.server.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;

public class CWzor_o extends CBase2_o<IWzor> implements ModelChangeListener<IWzorPole> {

	private static final long serialVersionUID = -4502280475062428277L;

	private static final AkcjaV akIMPORTUJ = new AkcjaV(620, "akIMPORTUJ", new ShortcutAction("Importuj",
			ShortcutAction.KeyCode.I, new int[] { ShortcutAction.ModifierKey.ALT }));

	/**
	 * Class list passed unchanged to the view when it is created.
	 */
	private final List<Class<?>> klasy;

	/**
	 * Supplies new document objects, takes the built object on import, and is passed to the XML
	 * parser on template upload.
	 */
	final WzorUtil.WzorFactory factory;

	/**
	 * Null until createView runs, so code that may run earlier has to check it.
	 */
	VWzor_o view;

	public CWzor_o(CBase2 owner, Long id, List<Class<?>> klasy, WzorUtil.WzorFactory factory) throws ServiceException {
		super("Wzór", owner, id);
		this.klasy = klasy;
		this.factory = factory;
		// The model is loaded here, before any view exists, which is why titleChange tolerates a
		// null view.
		setModel(getSystem().getWzorById(id));
		dodajAkcje(true, AkcjaV.akNOWY);
		dodajAkcje(true, AkcjaV.akOTWORZ);
		dodajAkcje(true, AkcjaV.akKOREKTA);
		dodajAkcje(true, AkcjaV.akUSUN);
		dodajAkcje(true, akIMPORTUJ);
	}

	/**
	 * The title comes from the template description; with a null model it becomes null. The
	 * caption is written first and the menu item then copies it, so both show the same text.
	 */
	void titleChange() {
		titleMsg = model == null ? null : model.getOpis();
		if (view != null) {
			view.setCaption(getWindowTitle());
			if (view.getMenuItem() != null) {
				view.getMenuItem().setText(view.getCaption());
			}
		}
	}

	@Override
	protected VWzor_o createView() {
		return view = new VWzor_o(this, getWindowTitle(), klasy);
	}

	@Override
	protected void setModel(IWzor model) {
		super.setModel(model);
		titleChange();
	}

	@Override
	public void saveModel() throws ServiceException {
		getSystem().saveWzor(model);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akDOMYSLNA) {
			wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
		} else if (akcja == AkcjaV.akNOWY) {
			doNowyDokument();
		} else if (akcja == AkcjaV.akOTWORZ) {
			// The instanceof chain picks the editor by field type; the value-type checks sit
			// inside the IWzorPoleWartosc branch. A field matching no branch, or no selection,
			// does nothing. unikalnyController returns an already open controller for the same
			// class and field id, so one field gets at most one editor from here.
			IWzorPole pole = view.poleSelected();
			if (pole != null) {
				if (pole instanceof IWzorPoleWartosc) {
					if (pole instanceof IWzorPoleWartoscBigDecimal) {
						CBase2 ctrl = unikalnyController(CPoleBigDecimal_o.class, pole.getId());
						if (ctrl == null) {
							ctrl = new CPoleBigDecimal_o(this, (IWzorPoleWartoscBigDecimal) pole);
						}
						ctrl.showView();
					} else if (pole instanceof IWzorPoleWartoscBoolean) {
						CBase2 ctrl = unikalnyController(CPoleBoolean_o.class, pole.getId());
						if (ctrl == null) {
							ctrl = new CPoleBoolean_o(this, (IWzorPoleWartoscBoolean) pole);
						}
						ctrl.showView();
					} else if (pole instanceof IWzorPoleWartoscDate) {
						CBase2 ctrl = unikalnyController(CPoleDate_o.class, pole.getId());
						if (ctrl == null) {
							ctrl = new CPoleDate_o(this, (IWzorPoleWartoscDate) pole);
						}
						ctrl.showView();
					} else if (pole instanceof IWzorPoleWartoscInteger) {
						CBase2 ctrl = unikalnyController(CPoleInteger_o.class, pole.getId());
						if (ctrl == null) {
							ctrl = new CPoleInteger_o(this, (IWzorPoleWartoscInteger) pole);
						}
						ctrl.showView();
					} else if (pole instanceof IWzorPoleWartoscString) {
						CBase2 ctrl = unikalnyController(CPoleString_o.class, pole.getId());
						if (ctrl == null) {
							ctrl = new CPoleString_o(this, (IWzorPoleWartoscString) pole);
						}
						ctrl.showView();
					}
				} else if (pole instanceof IWzorPoleObiekt) {
					CBase2 ctrl = unikalnyController(CPoleObiekt_o.class, pole.getId());
					if (ctrl == null) {
						ctrl = new CPoleObiekt_o(this, (IWzorPoleObiekt) pole);
					}
					ctrl.showView();
				} else if (pole instanceof IWzorPoleKolekcja) {
					CBase2 ctrl = unikalnyController(CPoleKolekcja_o.class, pole.getId());
					if (ctrl == null) {
						ctrl = new CPoleKolekcja_o(this, (IWzorPoleKolekcja) pole);
					}
					ctrl.showView();
				}
			}
		} else if (akcja == AkcjaV.akUSUN) {
			IPlik plik = view.plikSelected();
			if (plik != null) {
				try {
					// The document is removed from the model and saved before the view row goes,
					// so a failed save leaves the view unchanged.
					getModel().getPliki().remove(plik);
					getSystem().saveWzor(getModel());
					view.plikRemove(plik);
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
		} else if (akcja == AkcjaV.akZAPISZ) {
			// The save goes to the base class, wrapped so that the title is refreshed only when
			// the result is "ZAPISANE"; the result is still passed on to the original listener in
			// every case.
			super.wykonajAkcje(AkcjaV.akZAPISZ, new AkcjaV.WynikListener() {
				@Override
				public void akcjaWykonana(String wartoscPowrotnaZapisz) {
					if ("ZAPISANE".equals(wartoscPowrotnaZapisz)) {
						titleChange();
					}
					wynik(funkcjaPowrotna, wartoscPowrotnaZapisz);
				}
			});
		} else if (akcja == akIMPORTUJ) {
			try {
				// Builds an object from the current template and hands it to the factory; any
				// exception becomes an error message instead of propagating.
				Object o = WzorUtil.budujModel(getModel());
				factory.doModel(getModel(), o);
			} catch (Exception e) {
				showErrorMsg("Błąd podczas importu.", e);
			}
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	/**
	 * Opens an XML upload dialog, parses the document into the current template, saves it, sets it
	 * again so the title updates, and then tells the owners that the model changed.
	 */
	void doUploadWzor() {
		showModal(new VPobierzXml_q("Import wzoru pliku XML", new VPobierzXml_q.PobierzXmlListener() {
			@Override
			public void doXml(Document document) {
				try {
					IWzor wzor = getModel();
					WzorUtil.parseWzor(wzor, document, factory);
					getSystem().saveWzor(wzor);
					setModel(wzor);
					notifyOwnersAboutChangingModel();
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
		}));
	}

	/**
	 * The XML is built again on every getStream call, so a download reflects the current template.
	 * If printing fails, the error is logged and an empty body is served under the same name and
	 * type.
	 */
	Resource getDownloadWzor() {
		return new ConnectorResource() {
			private static final long serialVersionUID = -6097214770581384986L;

			@Override
			public DownloadStream getStream() {
				byte[] dane;
				try {
					Document document = WzorUtil.printWzor(getModel());
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					XmlUtil.toOutputStream(out, document, false, "UTF-8");
					dane = out.toByteArray();
				} catch (ServiceException e) {
					log.error("Błąd zapisu wzoru", e);
					dane = new byte[0];
				}
				return new DownloadStream(new ByteArrayInputStream(dane), getMIMEType(), getFilename());
			}

			@Override
			public String getFilename() {
				// The name uses the current time, so each download gets a new one, for example
				// "wzor" + formatted date + ".xml".
				return "wzor" + DTUtil.formatNazwaPlikuDate(new Date()) + ".xml";
			}

			@Override
			public String getMIMEType() {
				return "text/xml";
			}
		};
	}

	/**
	 * The uploaded file name becomes the document description and its text becomes the data; the
	 * document is added, the template saved, and only then the row added to the view.
	 */
	void doNowyDokument() {
		showModal(new VPlikImport("Import dokumentu XML", new VPlikImport.PlikListener() {
			@Override
			public void doPlik(String opis, String dane) {
				try {
					IPlik plik = factory.newPlik();
					plik.setOpis(opis);
					plik.setDane(dane);
					getModel().getPliki().add(plik);
					getSystem().saveWzor(getModel());
					view.plikAdd(plik);
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
		}));
	}

	/**
	 * Sets the field's XPath from the chosen XML node, or clears it when no node is given, passing
	 * the merge flag along. The field is saved alone and its view row replaced; a null field is
	 * ignored.
	 */
	void setPole(IWzorPole pole, WzorVUtil.PlikXmlNode xml, boolean scal) {
		try {
			if (pole != null) {
				pole.setXpath(xml == null ? null : xml.xpath, scal);
				getSystem().saveWzorPole(pole);
				view.poleReplace(pole);
			}
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, IWzorPole pole) {
		try {
			setModel(getSystem().getWzorById(getModel().getId()));
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	protected IWzor pobierzModel(long id) {
		try {
			return getSystem().getWzorById(id);
		} catch (ServiceException e) {
			callServiceError(e);
			return null;
		}
	}
}
