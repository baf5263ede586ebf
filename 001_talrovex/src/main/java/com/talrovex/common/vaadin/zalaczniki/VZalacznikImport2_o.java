/*
 * Second step of importing an attachment: a form window that fills the attachment view model from
 * the uploaded file and then saves it. The constructor sets the type from the file name extension,
 * the size from the file length, and the MIME type from header detection with a fallback based on
 * the name. inicjuj copies these values into the fields. OK runs test, then __updateModel, then
 * the subclass's __saveModel on a stream of the file, and then closes the window and notifies the
 * owner if it is a ModelChangeListener. Cancel deletes the uploaded file before the default close
 * handling.
 */
package com.talrovex.common.vaadin.zalaczniki;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.zalacznik.BaseZalacznikRelationVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.util.FileTypeResolver;

import eu.medsea.mimeutil.MimeUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class VZalacznikImport2_o<ZZVM extends BaseZalacznikRelationVM<?>> extends BaseWindow2
{
	private static final long serialVersionUID = 5793344355433960016L;

	protected final CBase2 owner;

	protected final ZZVM zalRelVM;

	protected final Long idRelated;

	protected final String nazwaPliku;

	protected final File plik;

	protected final TextField2 edNazwaPliku = new TextField2(this, "Nazwa pliku", false);

	protected final TextField2 edTyp;

	protected final TextField2 edRodzaj = new TextField2(this, "Rodzaj pliku", false);

	protected final TextField2 edRozmiar = new TextField2(this, "Rozmiar pliku", false);

	protected final TextField2 edOpis;

	/**
	 * edOpis, edTyp and edDataZal are assigned in the constructor because the text fields need the
	 * model class, which the constructor receives as a parameter.
	 */
	protected final PopupDateField2 edDataZal;

	public VZalacznikImport2_o(CBase2 owner, ZZVM zalZmVM, Long idZmiana, String nazwaPliku, File plik) throws ServiceException
	{
		this("Nowy załącznik", owner, zalZmVM, idZmiana, nazwaPliku, plik, false);
	}

	public VZalacznikImport2_o(String title, CBase2 owner, ZZVM zalZmVM, Long idZmiana, String nazwaPliku, File plik, boolean extraContent) throws ServiceException
	{
		super(title, 500);
		// initPoleOpis and initPoleTyp can be overridden, and they run before the field
		// initialisers of any subclass.
		edOpis = initPoleOpis(zalZmVM.getModelClass());
		edDataZal = new PopupDateField2(this, "Data załącznika", false);
		this.owner = owner;
		this.zalRelVM = zalZmVM;
		this.idRelated = idZmiana;
		this.nazwaPliku = nazwaPliku;
		this.plik = plik;
		// For example, "umowa.pdf" stores the extension returned by PathUtil.fileExt; the size is
		// the length of the file in bytes.
		zalRelVM.setTyp(PathUtil.fileExt(nazwaPliku));
		zalRelVM.setRozmiar(plik.length());
		// Aby wydobyć typ mime z pliku potrzeba 2 przebiegów:
		// 1. MimeUtil2 -> detekcja na podstawie nagłówka pliku.
		// 2. FileTypeResolver -> detekcja na podstawie rozszerzenia pliku.
		try
		{
			MimeUtil2 mimeUtil = new MimeUtil2();
			// Registering the magic-number detector makes getMimeTypes read the file header
			// instead of relying on the name.
			mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
			String mime = MimeUtil2.getMostSpecificMimeType(mimeUtil.getMimeTypes(plik)).toString();
			if(FileTypeResolver.DEFAULT_MIME_TYPE.equals(mime) && StrUtil.isNotEmpty(nazwaPliku)){
				// When header detection gives only the generic default type and a name is known,
				// the type mapped from the extension is used; with an empty name the generic type
				// stays.
				mime = FileTypeResolver.getMIMEType(nazwaPliku);
			}
			zalRelVM.setMime(mime);
		}
		catch (Exception e)
		{
			log.error("Błąd podczas wyznaczania typu pliku", e);
			throw new ServiceException("Błąd podczas wyznaczania typu pliku", e);
		}
		catch (Throwable e)
		{
			log.error("Błąd podczas wyznaczania typu pliku", e);
			throw new ServiceException("Błąd podczas wyznaczania typu pliku", e);
		}
		edTyp = initPoleTyp(zalZmVM.getModelClass());
		setResizable(false);
		addRow();
		addField(edNazwaPliku);
		addRow();
		addField(edTyp);
		addField(edRodzaj);
		addField(edRozmiar);
		edRozmiar.addValidator(Validator2.LONG);
		// Wypełniane automatycznie:
		edNazwaPliku.setEnabled(false);
		edRodzaj.setEnabled(false);
		edRozmiar.setEnabled(false);
		addRow();
		addField(edDataZal);
		addField(edOpis);
		// With extraContent set, no buttons are added; a subclass then adds its own rows and can
		// call addDefaultContent itself.
		if (!extraContent)
		{
			addDefaultContent();
		}
	}

	protected TextField2 initPoleOpis(Class<?> klasa)
	{
		return new TextField2(this, "Opis", false, klasa, "opis");
	}

	protected TextField2 initPoleTyp(Class<?> klasa)
	{
		return new TextField2(this, "Typ pliku", false, klasa, "typ");
	}

	/**
	 * Button row aligned bottom right. Both buttons route through __wykonajAkcje, so OK and Anuluj
	 * behave the same as the default and close actions.
	 */
	protected void addDefaultContent()
	{
		BaseRow2 agKlaw = getNewRow();
		agKlaw.setWidthUndefined();
		// Górny margines:
		agKlaw.setMargin(new MarginInfo(true, false, false, false));
		agKlaw.setSpacing(true);
		getFormatka().setComponentAlignment(agKlaw, Alignment.BOTTOM_RIGHT);
		Button b = new Button("OK");
		b.addClickListener(new Button.ClickListener()
		{
			private static final long serialVersionUID = -1948601772172252143L;

			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				__wykonajAkcje(AkcjaV.akDOMYSLNA);
			}
		});
		agKlaw.addComponent(b);
		b = new Button("Anuluj");
		b.addClickListener(new Button.ClickListener()
		{
			private static final long serialVersionUID = 6562220311545092309L;

			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				__wykonajAkcje(AkcjaV.akZAMKNIJ);
			}
		});
		agKlaw.addComponent(b);
	}

	@Override
	public void inicjuj()
	{
		super.inicjuj();
		setText(edNazwaPliku, nazwaPliku);
		setText(edTyp, zalRelVM.getTyp());
		// For example, MIME "application/pdf" shows the kind followed by " (application/pdf)",
		// while an empty MIME shows the kind alone.
		setText(edRodzaj, PathUtil.rodzajPlikuByMimeType(zalRelVM.getMime()) + (!StrUtil.isEmpty(zalRelVM.getMime()) ? " (" + zalRelVM.getMime() + ")" : ""));
		setLong2(edRozmiar, zalRelVM.getRozmiar());
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja)
	{
		if (akcja == AkcjaV.akDOMYSLNA)
		{
			// If test fails, nothing is saved and the window stays open.
			if (test())
			{
				// The model is updated before saving, so a type the user edited is what gets
				// stored.
				__updateModel();
				SpringApplication app = getUI();
				try
				{
					// This method opens the stream and does not close it, so __saveModel owns it.
					__saveModel(new FileInputStream(plik));
				}
				catch (ServiceException e)
				{
					log.error("Błąd podczas zapisu pliku.", e);
					// On failure the method returns early: the window stays open, the file is
					// kept, and the error points at the file name field.
					blad("Błąd podczas zapisu pliku.", edNazwaPliku);
					return;
				}
				catch (FileNotFoundException e)
				{
					blad("Brak pliku.", edNazwaPliku);
					return;
				}
				// The window closes only after a successful save. An owner that is not a
				// ModelChangeListener is skipped without error through the caught
				// ClassCastException, and the info message is shown either way.
				close();
				try
				{
					((ModelChangeListener<ZZVM>) owner).childModelChanged((Class<? extends CBase2>) owner.getClass(), zalRelVM);
				}
				catch (ClassCastException e)
				{
					// NOP
				}
				MessageBoxV.showInfo(app, "Plik załącznika został zaimportowany.");
			}
		}
		else if (akcja == AkcjaV.akZAMKNIJ)
		{
			// Only cancelling deletes the uploaded file in this class.
			plik.delete();
			super.__wykonajAkcje(akcja);
		}
		else
		{
			super.__wykonajAkcje(akcja);
		}
	}

	/**
	 * Only the type is copied back here; overrides can copy the description and date.
	 */
	protected void __updateModel()
	{
		zalRelVM.setTyp(getText(edTyp));
	}

	/**
	 * Receives an open stream over the uploaded file and must persist zalRelVM together with the
	 * file content.
	 */
	protected abstract void __saveModel(InputStream in) throws ServiceException;
}
