/*
 * Abstract modal search window: subclasses implement znajdz, and this class adds Nowe, Znajdź and
 * Zamknij buttons on first attach and sizes the window. Znajdź and the default action run znajdz.
 * If the search succeeds, the form state may be saved per user and window class, and the window
 * may close, depending on PAMIETAC_WYSZUKIWANIE and ZAMYKAC_WYSZUKIWANIE. poInicjuj restores the
 * saved state when remembering applies, otherwise it clears the form. Remembering also needs
 * pamietajFind, which the public constructor sets to true.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.v7.ui.AbstractSelect;

import org.apache.commons.lang.BooleanUtils;

public abstract class BaseWindowFind2 extends BaseWindow2 {
	private static final long serialVersionUID = 1846385465862413137L;

	/**
	 * State is saved or restored only when both this flag and the PAMIETAC_WYSZUKIWANIE constant
	 * are true.
	 */
	private final boolean pamietajFind;
	private BaseRow2 agKlaw;
	private static final String NOWE_ID = "08686413-e411-41ef-8c42-9c2d896f74cf";
	private static final String ZNAJDZ_ID = "6316b379-617b-4cc6-8024-a894f02f114b";
	private static final String ZAMKNIJ_ID = "7c87e100-47de-40ed-90b6-b43d831642d4";

	public abstract boolean znajdz();

	public BaseWindowFind2(final String windowCaption, int okienkoSzer) {
		this(windowCaption, okienkoSzer, true);
	}

	protected BaseWindowFind2(final String windowCaption, final int okienkoSzer, boolean pamietajFind) {
		super(windowCaption, okienkoSzer);
		this.pamietajFind = pamietajFind;
		setModal(true);
		__dodajAkcje(true, AkcjaV.akRETURN__);
	}

	@Override
	public void attach() {
		super.attach();
		// agKlaw doubles as a built flag, so the buttons and height are set on the first attach
		// only, not again on reattach.
		if (agKlaw == null) {
			addDefaultContent();
			setHeightIfNotAlreadySet(RadixTheme.calculateWindowHeight(this), Sizeable.Unit.PIXELS);
		}
	}

	private void addDefaultContent() {
		agKlaw = getNewRow();
		agKlaw.setSizeUndefined();
		agKlaw.setMargin(new MarginInfo(true, false, false, false));
		getFormatka().setComponentAlignment(agKlaw, Alignment.BOTTOM_RIGHT);
		Button b = new Button("Nowe");
		b.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -8039117976974401022L;

			@Override
			public void buttonClick(final Button.ClickEvent event) {
				// Nowe clears the form and leaves the window open.
				ustawPustyStanFormatki();
			}
		});
		b.setId(NOWE_ID);
		agKlaw.addComponent(b);
		b = new Button("Znajdź");
		b.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -70391179546443112L;

			@Override
			public void buttonClick(final Button.ClickEvent event) {
				// Goes through the overridden __wykonajAkcje so that the button and the default
				// action behave the same.
				__wykonajAkcje(AkcjaV.akDOMYSLNA);
			}
		});
		b.setId(ZNAJDZ_ID);
		agKlaw.addComponent(b);
		b = new Button("Zamknij");
		b.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -2343134973342401022L;

			@Override
			public void buttonClick(final Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akZAMKNIJ);
			}
		});
		b.setId(ZAMKNIJ_ID);
		agKlaw.addComponent(b);
	}

	@Override
	public void poInicjuj() {
		super.poInicjuj();
		SpringApplication a = (SpringApplication) UI.getCurrent();
		if (pamietajFind && BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("PAMIETAC_WYSZUKIWANIE").asBoolean(a.getSystem())))
			przywrocStanFormatki();
		else ustawPustyStanFormatki();
	}

	@Override
	protected void zapamietajStanFormatki() {
		super.zapamietajStanFormatki();
		SpringApplication a = (SpringApplication) UI.getCurrent();
		if (pamietajFind && BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("PAMIETAC_WYSZUKIWANIE").asBoolean(a.getSystem()))) {
			try {
				// A failure to save is logged and not passed on.
				a.setCurrentUserFindFormState(getClass(), stanFormatki.toString());
			} catch (Exception e) {
				log.error("Błąd zapisu stanu formatki " + getClass().getCanonicalName(), e);
			}
		}
	}

	@Override
	protected void przywrocStanFormatki() {
		String s = null;
		// Any exception while reading is ignored and treated as no saved state. An empty state
		// leaves the form unchanged.
		try {
			s = ((SpringApplication) UI.getCurrent()).getCurrentUserFindFormState(getClass());
		} catch (Exception e) {}
		StringBuilder zapamietanyStanFormatki = new StringBuilder(s == null ? "" : s);
		if (zapamietanyStanFormatki.length() != 0) {
			ustawStanFormatki(getFormatka(), zapamietanyStanFormatki);
		}
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
		// Only a search that returns true saves state or closes the window; a failed search leaves
		// it open. Without a current UI, nothing more happens.
		if (akcja == AkcjaV.akDOMYSLNA) {
			if (znajdz()) {
				SpringApplication a = (SpringApplication) UI.getCurrent();
				if (a != null) {
					if (pamietajFind && BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("PAMIETAC_WYSZUKIWANIE").asBoolean(a.getSystem()))) {
						a.setCurrentUserFindFormState(getClass(), aktualnyStanFormatki().toString());
					}
					if (BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("ZAMYKAC_WYSZUKIWANIE").asBoolean(a.getSystem()))) a.closeWindow(this);
				}
			}
		} else super.__wykonajAkcje(akcja);
	}

	/**
	 * Replaces all items with the enum's constants in declaration order, using the constants
	 * themselves as item ids.
	 */
	public static void fillComboWithEnum(AbstractSelect combo, Class<? extends Enum<?>> enumClass) {
		combo.removeAllItems();
		for (Enum<?> enumVal : enumClass.getEnumConstants()) {
			Enum<?> klucz = enumVal;
			combo.addItem(klucz);
		}
	}

}
