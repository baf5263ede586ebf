/*
 * Dialog that imports an uploaded template file as a new template of a printout. The constructor
 * picks a MIME type from the generator and the uploaded name's extension, and derives from it the
 * extension that every saved file name must end with. The user edits the description and the
 * target file name. On OK, test() checks that the name stays inside the printout's directory and
 * is not taken, then the file is copied there. A template record is then appended to the printout,
 * the printout is saved and the owner is refreshed. Cancel deletes the uploaded file.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ImportSzablonu2 extends BaseWindow2
{
	private static final long serialVersionUID = 5793344355433960016L;

	private final CBase2 owner;
	private final BaseWydrukViewModel wydruk;
	private final String nazwaPliku;
	private final File plik;
	private final GeneratorSzablonu generator;
	private final String typPliku;
	private final String rozszerzenie;

	private Label2 lbWydruk = new Label2("Wydruk: ");
	private Label2 lbRodzaj = new Label2("Rodzaj: ");

	private TextField2 edOpis = new TextField2(this, "Opis szablonu", true);
	private TextField2 edPlik = new TextField2(this, "Nazwa pliku", true);

	private BaseRow2 agKlaw;

	public ImportSzablonu2(CBase2 owner, BaseWydrukViewModel wydruk, String nazwaPliku, File plik, GeneratorSzablonu generator)
	{
		super("Pobranie nowego szablonu wydruku", 500);

		this.owner = owner;
		this.wydruk = wydruk;
		this.nazwaPliku = nazwaPliku;
		this.plik = plik;
		this.generator = generator;

		String oldExt = PathUtil.fileExt(nazwaPliku);

		// The type is chosen from the generator and the extension, compared case-insensitively
		// against dotted extensions; for example RXW001 with "raport.CSV" gives "text/csv", RXW002
		// with a ".doc" file gives "", and an unlisted generator also gives "".
		switch (generator)
		{
		case JASPER:
			typPliku = "application/jrxml";
			break;
		case RXW001:
			if (CmpUtil.compareCaseInsensitive(oldExt, ".txt") == 0)
				typPliku = "text/plain";
			else if (CmpUtil.compareCaseInsensitive(oldExt, ".csv") == 0)
				typPliku = "text/csv";
			else
				typPliku = "application/rtf";
			break;
		case RXW002:
			if (CmpUtil.compareCaseInsensitive(oldExt, ".ods") == 0)
				typPliku = "application/vnd.oasis.opendocument.spreadsheet";
			else if (CmpUtil.compareCaseInsensitive(oldExt, ".xlsx") == 0)
				typPliku = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			else
				typPliku = "";
			break;
		default:
			typPliku = "";
			break;
		}

		// Every name saved by this dialog gets this extension, derived back from the chosen type
		// and lowercased so that test() can compare it with a lowercased name.
		this.rozszerzenie = PathUtil.fileExtByMimeType(typPliku).toLowerCase();

		setResizable(false);

		BaseRow2 r;

		r = getNewRow();
		r.addComponent(lbWydruk);
		r = getNewRow();
		r.addComponent(lbRodzaj);
		r = getNewRow();
		r.addComponent(edOpis);
		r = getNewRow();
		r.addComponent(edPlik);

		// The button row is added after the four field rows, so it sits below them; the fields are
		// filled by inicjuj() only after the layout exists.
		addDefaultContent();
		inicjuj();
		poInicjuj();
	}

	private void addDefaultContent()
	{
		Button b;

		// The OK and Anuluj buttons both go through __wykonajAkcje, so closing with Anuluj also
		// deletes the uploaded file.
		agKlaw = getNewRow();
		agKlaw.setWidthUndefined();
		agKlaw.setMargin(new MarginInfo(true, false, false, false));
		agKlaw.setSpacing(true);
		getFormatka().setComponentAlignment(agKlaw, Alignment.BOTTOM_RIGHT);

		b = new Button("OK");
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
		lbWydruk.setValue("Wydruk: " + wydruk.getOpis());
		lbRodzaj.setValue("Rodzaj: " + WydrukiHelper.getTypPliku(generator, nazwaPliku));
		// The description and the target name both start as the uploaded file name.
		setText(edOpis, nazwaPliku);
		setText(edPlik, nazwaPliku);
	}

	@Override
	public boolean test()
	{
		if (!super.test())
			return false;

		// Only the check is lowercased, so a name that already ends in an upper-case form of the
		// extension is kept as typed; otherwise the extension is appended and written back into
		// the field.
		if (!getText(edPlik).toLowerCase().endsWith(rozszerzenie))
			setText(edPlik, getText(edPlik) + rozszerzenie);

		File nowyPlik = new File(WydrukiHelper.getFullPath(wydruk.getKlucz(), getText(edPlik)));
		// Only the last path element of the typed name, used to tell whether the typed path leaves
		// the printout's directory.
		String samaNazwa = new File(getText(edPlik)).getName();

		try
		{
			// A name whose last element is empty, "." or ".." does not name a file in the
			// directory.
			if (samaNazwa.isEmpty() || ".".equals(samaNazwa) || "..".equals(samaNazwa))
			{
				blad("Nieprawidłowa nazwa pliku.", edPlik);
				return false;
			}

			// The reference directory is the canonical parent of the path built from the bare
			// name; a typed path such as "../x.rtf" resolves outside it and is refused.
			File katalog = new File(WydrukiHelper.getFullPath(wydruk.getKlucz(), samaNazwa)).getCanonicalFile().getParentFile();
			if (katalog == null || !lezyWKatalogu(nowyPlik, katalog))
			{
				blad("Nieprawidłowa nazwa pliku.", edPlik);
				return false;
			}

			// An existing file is refused, so an import never overwrites a template file.
			if (!nowyPlik.getCanonicalFile().exists())
				return true;
			else
			{
				blad("Plik już istnieje.", edPlik);
				return false;
			}
		}
		catch (IOException e)
		{
			// A failure to resolve a canonical path is reported as an invalid name.
			blad("Nieprawidłowa nazwa pliku.", edPlik);
			return false;
		}
	}

	/**
	 * Compares canonical paths by prefix; the trailing separator makes "/a/b" reject "/a/bc/x.rtf"
	 * while accepting "/a/b/x.rtf".
	 */
	private static boolean lezyWKatalogu(File plik, File katalog) throws IOException
	{
		String sciezka = plik.getCanonicalPath();
		String baza = katalog.getCanonicalPath();
		if (!baza.endsWith(File.separator))
			baza += File.separator;
		return sciezka.startsWith(baza);
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja)
	{
		if (akcja == AkcjaV.akDOMYSLNA)
		{
			// test() runs again here, so the extension is appended and the name is checked before
			// anything is copied.
			if (test())
			{
				String nowaNazwaPliku = WydrukiHelper.getFullPath(wydruk.getKlucz(), getText(edPlik));
				File nowyPlik = new File(nowaNazwaPliku);
				try
				{
					// If the copy fails, the method returns before any record is added or saved.
					WydrukiHelper.copy(plik, nowyPlik);
				}
				catch (IOException e)
				{
					blad("Nie można skopiować pliku.", edPlik);
					return;
				}

				// The new template is enabled and not default, has radix false, carries the
				// current time as its modification date, and stores its path relative.
				BaseSzablonWydrukuViewModel szablon = new BaseSzablonWydrukuViewModel();
				szablon.setDataModyfikacji(new Date());
				szablon.setEnabled(true);
				szablon.setDomyslny(false);
				szablon.setRadix(false);
				szablon.setPlik(PathUtil.____getRelativePath(nowaNazwaPliku));
				szablon.setTypPliku(typPliku);
				szablon.setGenerator(generator);
				szablon.setOpis(getText(edOpis));
				wydruk.getSzablony().add(szablon);

				// The UI reference is taken before close(), which detaches the window, and is
				// still needed for the message.
				SpringApplication app = getUI();
				app.getSystem().saveWydruk(wydruk);
				owner.wykonajAkcje(AkcjaV.akODSWIEZ);
				close();

				MessageBoxV.showInfo(app, "Plik szablonu został zaimportowany.");
			}
		}
		else if (akcja == AkcjaV.akZAMKNIJ)
		{
			// Cancelling discards the uploaded file before the standard close handling runs.
			plik.delete();
			super.__wykonajAkcje(akcja);
		}
		else
			super.__wykonajAkcje(akcja);
	}
}
