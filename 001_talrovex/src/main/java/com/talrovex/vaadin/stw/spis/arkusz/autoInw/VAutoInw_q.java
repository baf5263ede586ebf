/*
 * Dialog for automatic stocktaking: the user types a CBID or an inventory number, one at a time,
 * and each entry becomes a new row in a table that is returned to the listener when the dialog
 * closes. Each entry is resolved through the supplied map of numeric id to inventory number,
 * giving a counterpart value and a status type. wyliczIdKarta then derives the card id from the
 * CBIDFIELD system constant. Conversion results are kept in fields that __wykonajAkcje resets
 * before each entry and wyliczIdKarta reads. The radio choice and the "converted CBID" checkbox
 * are saved as system constants in __getModel.
 */
package com.talrovex.vaadin.stw.spis.arkusz.autoInw;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.AutoInwVM;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

public class VAutoInw_q extends VBase_q<List<AutoInwVM>>
{
	private static final long serialVersionUID = 262479206531323998L;
	/**
	 * These captions are both the radio-button items and the values compared against
	 * ogWprowadzanie.getValue() to tell which input mode is active.
	 */
	private static final String cbid = "CBID";
	private static final String nrInw = "Nr inwentarzowy";

	private final Table2<AutoInwVM> tbAutoInw = new Table2<AutoInwVM>("Przyjęte identyfikatory CBID lub numery inwentarzowe", new AutoInwTM());

	private final OptionGroup2 ogWprowadzanie = new OptionGroup2(this, null);
	private final TextField2 edCbid = new TextField2(this, "Identifikator CBID");
	private final TextField2 edNrInw = new TextField2(this, "Numer inwentarzowy");
	private final CheckBox2 edCbidKonw = new CheckBox2(this, "CBID konwertowany");
	/**
	 * Only one input field is enabled at a time, matching the chosen mode, and it receives focus.
	 */
	private final Property.ValueChangeListener wprowadzanieClick = new Property.ValueChangeListener()
	{
		private static final long serialVersionUID = 7085846469638402817L;

		@Override
		public void valueChange(Property.ValueChangeEvent event)
		{
			final boolean enableCBID = cbid.equals(ogWprowadzanie.getValue());
			edCbid.setEnabled(enableCBID);
			edNrInw.setEnabled(!enableCBID);
			if (enableCBID) edCbid.focus();
			else edNrInw.focus();
		}
	};

	private final IStwSystem system;
	private final Map<Long, String> map;
	/**
	 * Set only by the "Zakończ" button. It decides whether the default action closes the dialog or
	 * adds another entry.
	 */
	private boolean flagClose;

	/**
	 * slo must hold at least three entries (department, location, person), read at indexes 0 to 2.
	 * map goes from numeric id to inventory number and is searched in both directions.
	 */
	public VAutoInw_q(IStwSystem system, ISlownikEntry[] slo, Map<Long, String> map, List<AutoInwVM> model, SelectListener<List<AutoInwVM>> listener)
	{
		super("Automatyczna inwentaryzacja", 500, listener);
		this.system = system;
		this.map = map;
		addRow();
		getRow().addComponent(new Label2("Dział: " + SlownikFormat.getNazwa(slo[0])));
		addRow();
		getRow().addComponent(new Label2("Miejsce: " + SlownikFormat.getNazwa(slo[1])));
		addRow();
		getRow().addComponent(new Label2("Osoba: " + SlownikFormat.getNazwa(slo[2])));
		tbAutoInw.setSizeFull();
		getFormatka().setSizeFull();
		getFormatka().addComponent(tbAutoInw);
		getFormatka().setExpandRatio(tbAutoInw, 1.0F);
		tbAutoInw.setModel(model);
		addRow();
		final VerticalLayout vl = new VerticalLayout();
		getRow().addComponent(vl);
		final Panel2 gbWprowadzanie = new Panel2("Wprowadzanie");
		gbWprowadzanie.addComponent(ogWprowadzanie);
		ogWprowadzanie.setImmediate(true);
		// The listener is attached before the select call further down, so the initial selection
		// already enables the right field.
		ogWprowadzanie.addValueChangeListener(wprowadzanieClick);
		ogWprowadzanie.addItem(cbid);
		ogWprowadzanie.addItem(nrInw);
		vl.addComponent(gbWprowadzanie);
		vl.addComponent(edCbidKonw);
		final VerticalLayout vl2 = new VerticalLayout();
		getRow().addComponent(vl2);
		vl2.addComponent(edCbid);
		vl2.addComponent(edNrInw);
		// The starting mode and checkbox come from the values saved by __getModel the last time,
		// so the user's choice carries over between dialogs.
		if (BooleanUtils.isTrue(StaleSystemoweStw.AUTOINWWPRCBID.asBoolean(this))) ogWprowadzanie.select(cbid);
		else ogWprowadzanie.select(nrInw);
		setBoolean(edCbidKonw, StaleSystemoweStw.AUTOINWCBIDKONW.asBoolean(this));
	}

	@Override
	protected void fillRButtons(BaseRow2 rButtons)
	{
		rButtons.addComponent(createButton("OK", AkcjaV.akNOWY));
		rButtons.addComponent(createButton("Zakończ", AkcjaV.akDOMYSLNA2));
	}

	@Override
	public List<AutoInwVM> __getModel()
	{
		// Before the table rows are handed back, the current mode and checkbox state are stored
		// both through system and in the session constants.
		final boolean AUTOINWCBIDKONW = getBool(edCbidKonw);
		final boolean AUTOINWWPRCBID = cbid.equals(ogWprowadzanie.getValue());
		system.saveStalaSystemowaBoolean(StaleSystemoweStw.AUTOINWCBIDKONW.getNazwa(), AUTOINWCBIDKONW);
		system.saveStalaSystemowaBoolean(StaleSystemoweStw.AUTOINWWPRCBID.getNazwa(), AUTOINWWPRCBID);
		StaleSystemoweStw.AUTOINWCBIDKONW.setValue(this, AUTOINWCBIDKONW);
		StaleSystemoweStw.AUTOINWWPRCBID.setValue(this, AUTOINWWPRCBID);
		return tbAutoInw.getModel();
	}

	String odpowiednikIdentyfikatoraCBID; // Wynik przeksztalcenia: NR inwentarzowy na CBID lub
											// odwrotnie

	boolean czy_odpowiednikPrzeksztalconyPrzezCBID = false;

	private String wartoscPodanaPrzezUzytkownika; // nr inwentarzowy albo CBID

	/**
	 * Map key whose value matched the typed inventory number, case-insensitively; null when
	 * nothing matched or in CBID mode.
	 */
	Long odpowiednikPolaTekstowegoNR_INWEN;
	/** Typ convertowanego pola w formatce tekstowej. */
	AutoInwVM.ObjInwType type;
	/** Przekonwertowana wartość pola CBID na Nr inwentarzowy ST_STRW.ID_NUM */
	int iD_NR_AKT;

	@Override
	public void __wykonajAkcje(AkcjaV akcja)
	{
		if (akcja == AkcjaV.akNOWY)
		{
			// wyniki poprzedniego wpisu nie moga przejsc na kolejny
			odpowiednikIdentyfikatoraCBID = null;
			odpowiednikPolaTekstowegoNR_INWEN = null;
			// Only the branches that produce a CBID-derived or plain-number counterpart set this
			// flag back to true. wyliczIdKarta reads it to choose a conversion.
			czy_odpowiednikPrzeksztalconyPrzezCBID = false;
			if (cbid.equals(ogWprowadzanie.getValue()))
			{
				wartoscPodanaPrzezUzytkownika = getText(edCbid);

				type = AutoInwVM.ObjInwType.oitCBID;
				if (StrUtil.isNotEmpty(wartoscPodanaPrzezUzytkownika))
				{
					if (getBool(edCbidKonw)) // czy podany CBID jest konwertowany
					{
						// Checkbox on: the text is decoded as a CBID. Checkbox off: it is parsed
						// as a plain number with -1 as the fallback, and the flag marks that the
						// raw text is itself the number.
						iD_NR_AKT = Dodatkowe.cbidToInt(wartoscPodanaPrzezUzytkownika);
					}
					else
					{
						iD_NR_AKT = Builder.toIntDef(wartoscPodanaPrzezUzytkownika, -1);
						czy_odpowiednikPrzeksztalconyPrzezCBID = true;
					}
					// A negative id marks the entry as a CBID error. A non-negative id that is not
					// a map key marks it unknown, e.g. input "123" with no key 123L in map.
					if (iD_NR_AKT < 0)
					{
						type = AutoInwVM.ObjInwType.oitCBIDError;
					}
					else
					{
						final String nr_inwen = map.get((long) iD_NR_AKT);
						if (nr_inwen == null)
						{
							type = AutoInwVM.ObjInwType.oitCBIDUnknown;
						}
						else
						{
							odpowiednikIdentyfikatoraCBID = nr_inwen; // wynik konwertowania
																										// wprowadzonego pola
						}

					}
				}

			}
			else
			{
				wartoscPodanaPrzezUzytkownika = getText(edNrInw);
				type = AutoInwVM.ObjInwType.oitNrInw;
				if (StrUtil.isNotEmpty(wartoscPodanaPrzezUzytkownika)) // mapa;
																														// Long
																														// +
																														// nr_inwen
				{
					// Linear scan over all map entries. The first value equal to the input
					// ignoring case wins, so with duplicate inventory numbers the map's iteration
					// order picks the key.
					for (final Long key : map.keySet())
					{
						if (CmpUtil.equalsCaseInsensitive(map.get(key), wartoscPodanaPrzezUzytkownika))
						{

							odpowiednikPolaTekstowegoNR_INWEN = key;
							break;
						}
					}
					if (odpowiednikPolaTekstowegoNR_INWEN == null)
					{
						type = AutoInwVM.ObjInwType.oitNrInwUnknown;
					}
					else if (getBool(edCbidKonw))
					{
						odpowiednikIdentyfikatoraCBID = Dodatkowe.intToCbid(odpowiednikPolaTekstowegoNR_INWEN);
						czy_odpowiednikPrzeksztalconyPrzezCBID = true;
					}
					else
					{
						odpowiednikIdentyfikatoraCBID = odpowiednikPolaTekstowegoNR_INWEN.toString();
					}
				}
			}
			// Empty input adds no row and leaves the fields untouched.
			if (StrUtil.isNotEmpty(wartoscPodanaPrzezUzytkownika))
			{
				Long idKarty = null;
				try
				{
					// A parse or lookup failure is printed, and the row is still added with a null
					// card id.
					idKarty = wyliczIdKarta(false, type);
				}
				catch (final NumberFormatException e)
				{
					e.printStackTrace();
				}
				catch (final ServiceException e)
				{
					e.printStackTrace();
				}
				// The list id equals the row count before insertion, so rows are numbered 0, 1, 2
				// in entry order.
				final AutoInwVM vm = new AutoInwVM(tbAutoInw.getModel().size(), type, wartoscPodanaPrzezUzytkownika, odpowiednikIdentyfikatoraCBID, idKarty);
				tbAutoInw.replaceTableItem(vm);
				tbAutoInw.select(vm.getListID());
				setText(edCbid, null);
				setText(edNrInw, null);
			}
		}
		else if (akcja == AkcjaV.akDOMYSLNA)
		{
			// Unless "Zakończ" was pressed, the default action adds the current entry instead of
			// closing.
			if (flagClose) super.__wykonajAkcje(akcja);
			else __wykonajAkcje(AkcjaV.akNOWY);
		}
		else if (akcja == AkcjaV.akDOMYSLNA2)
		{
			flagClose = true;
			__wykonajAkcje(AkcjaV.akDOMYSLNA);
		}
		else super.__wykonajAkcje(akcja);
	}

	private String wartoscStalejCBIDFIELD; // nazwa atrybutu
	private final boolean czyOpcjaWyboruPoNrSrodkowTrwalych = false;

	/**
	 * Metoda ta ma na celu uzyskanie wyniku, tj. wartości pola o nazwie "ID_NUM" lub wartości o
	 * nazwie "NR_AKT" jako wartość wpisywana podczas inwentaryzacji.
	 */
	private Long wyliczIdKarta(Boolean czyOpcjaWyboruPoNrSrodkowTrwalych, AutoInwVM.ObjInwType type) throws NumberFormatException, ServiceException
	{
		// wybor sposobu wpisywania wartosci inwentarzowych
		wartoscStalejCBIDFIELD = StaleSystemoweStw.CBIDFIELD.asString(system);
		// CBIDFIELD decides what is returned. With NR_AKT, the number is derived directly from the
		// input. With ID_NUM, the number is looked up through system.getNR_AKT_BY_ID_NUM. Any
		// other value keeps the passed argument, which the only caller gives as false.
		if ("NR_AKT".equals(wartoscStalejCBIDFIELD)) czyOpcjaWyboruPoNrSrodkowTrwalych = true;
		else if ("ID_NUM".equals(wartoscStalejCBIDFIELD)) czyOpcjaWyboruPoNrSrodkowTrwalych = false;

		// W zaleznosci od rodzaju wprowadzonej wartosci
		switch (type)
		{
			// W zaleznosci czy CBIDKONW == TRUE lub FALSE
			case oitCBID :

				Long result = null;
				if (czyOpcjaWyboruPoNrSrodkowTrwalych)
				{
					// A true flag means the CBID text was a plain number, so it is parsed as is.
					// Otherwise it goes through stringToCbid. A non-numeric input raises
					// NumberFormatException to the caller.
					return czy_odpowiednikPrzeksztalconyPrzezCBID ? Long.valueOf(wartoscPodanaPrzezUzytkownika) : Long.valueOf(Dodatkowe.stringToCbid(wartoscPodanaPrzezUzytkownika));
				}
				else
				{
					if (czy_odpowiednikPrzeksztalconyPrzezCBID)
					{
						try
						{
							// A null lookup raises ServiceException, which is caught just below,
							// leaving result null.
							if (system.getNR_AKT_BY_ID_NUM(wartoscPodanaPrzezUzytkownika) == null) throw new ServiceException("Błąd wewnętrzny: brak obiektu o ST_DSTW.ID_NUM = " + odpowiednikPolaTekstowegoNR_INWEN);

							result = system.getNR_AKT_BY_ID_NUM(wartoscPodanaPrzezUzytkownika).longValue();

						}
						catch (final ServiceException e2)
						{
							e2.printStackTrace();
						}
					}
					else
					{
						try
						{
							// The CBID is first decoded to an int and then turned back into text,
							// because the lookup takes an ID_NUM string.
							if (system.getNR_AKT_BY_ID_NUM(Integer.toString(Dodatkowe.cbidToInt(wartoscPodanaPrzezUzytkownika))) == null) throw new ServiceException("Błąd wewnętrzny: brak obiektu o ST_DSTW.ID_NUM = "
									+ odpowiednikPolaTekstowegoNR_INWEN);

							result = system.getNR_AKT_BY_ID_NUM(Integer.toString(Dodatkowe.cbidToInt(wartoscPodanaPrzezUzytkownika)));

						}
						catch (final ServiceException e)
						{
							e.printStackTrace();
						}
					}

					return result;
				}

			case oitNrInw :
				Long result1 = null;

				// With NR_AKT, a converted counterpart goes through stringToCbid. Otherwise the
				// matched map key is returned directly.
				if (czyOpcjaWyboruPoNrSrodkowTrwalych)
					result1 = czy_odpowiednikPrzeksztalconyPrzezCBID ? Long.valueOf(Dodatkowe.stringToCbid(odpowiednikIdentyfikatoraCBID)) : Long.valueOf(odpowiednikPolaTekstowegoNR_INWEN.longValue());
				else
				{
					if (czy_odpowiednikPrzeksztalconyPrzezCBID)
					{
						try
						{
							// Inventory-number mode with conversion: the CBID produced earlier is
							// decoded back to its number for the ID_NUM lookup.
							if (system.getNR_AKT_BY_ID_NUM(Integer.toString(Dodatkowe.cbidToInt(odpowiednikIdentyfikatoraCBID))) == null) throw new ServiceException("Błąd wewnętrzny: brak obiektu o ST_DSTW.ID_NUM = "
									+ odpowiednikPolaTekstowegoNR_INWEN);

							result1 = system.getNR_AKT_BY_ID_NUM(Integer.toString(Dodatkowe.cbidToInt(odpowiednikIdentyfikatoraCBID)));

						}
						catch (final ServiceException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							// Without conversion, the matched map key is used as the ID_NUM. A
							// missing object again leaves result1 null.
							if (system.getNR_AKT_BY_ID_NUM(Long.toString(odpowiednikPolaTekstowegoNR_INWEN.longValue())) == null) throw new ServiceException("Błąd wewnętrzny: brak obiektu o ST_DSTW.ID_NUM = "
									+ odpowiednikPolaTekstowegoNR_INWEN);

							result1 = system.getNR_AKT_BY_ID_NUM(Long.toString(odpowiednikPolaTekstowegoNR_INWEN.longValue()));

						}
						catch (final ServiceException e)
						{
							e.printStackTrace();
						}
					}
				}

				return result1;
		}
		// Reached for the error and unknown types, which have no case, so those rows get a null
		// card id.
		return null;

	}
}
