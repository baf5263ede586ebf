/*
 * Static helpers that build Vaadin forms: they add fields, tables, labels and read-only text to
 * BaseRow2 rows, panels or vertical layouts, set expand ratios, and attach value-change listeners
 * and validators. Paired range fields (dates, years, times) each get a validator built from the
 * other field, so the two bound each other. One group of methods toggles a layout between a plain
 * view and a HorizontalSplitPanel that also shows a BrowserFrame2; the toggle's state lives only
 * in the button caption. Other helpers fill combo boxes from lists or enums, read the selected
 * tab, and add styles depending on system constants.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.comparator.StringPlCaseInsensitiveComparator;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.vaadin.component.BrowserFrame2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.ListSelect2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.PopupYearField2;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TimeField2;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.data.ValidatorUtil;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TabSheet;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Holds only static members and constants; final, so it cannot be subclassed.
 */
public final class VHelper implements Serializable {

	private static final long serialVersionUID = -4258468276699911612L;
	
	/**
	 * Public style names for callers; STYLE_USER_ODC has the same value as the literal that
	 * addStyleOdczyt adds and removes.
	 */
	public static final String STYLE_USER_NOWY = "pref_nowy";
	public static final String STYLE_USER_KOR = "pref_korekta";
	public static final String STYLE_USER_ODC = "pref_odczyt";
	/**
	 * Added by every addReadOnlyNumber overload, before any optional colour style.
	 */
	private static final String STYLE_RIGHT = "right";
	/**
	 * The colour styles passed by the Cyan and Yellow variants of addReadOnlyText and
	 * addReadOnlyNumber.
	 */
	private static final String STYLE_CYAN = "uionly";
	private static final String STYLE_YELLOW = "uionly2";
	
	/**
	 * The button caption doubles as the toggle state: zalacznikVisible compares it with
	 * btHideCaption, so any other code that sets this button's caption changes what the next click
	 * does.
	 */
	private static final String btShowCaption = ">>";
	private static final String btHideCaption = "<<";
	
	/**
	 * Adds a margined layout as a new tab and returns it for the caller to fill.
	 */
	public static VerticalLayout createTabFormatka(final TabSheet2 tabSheet2, final String caption) {
		final VerticalLayout tabFormatka = new VerticalLayout();
		tabFormatka.setMargin(true);
		tabSheet2.addTab(tabFormatka, caption);
		return tabFormatka;
	}
	
	public static Panel2 createGroupBox(
			final VerticalLayout vl, 
			final String caption) {
		final Panel2 panel = new Panel2(caption);
		vl.addComponent(panel);
		return panel;
	}

	public static void addTableBox(
			final Panel2 panel, 
			final Table2<?> table, 
			final int pageLength) {
		addTableBox(panel, table, pageLength, true);
	}
	
	/**
	 * The table expands to fill the panel. A pageLength of 10 shows ten rows; zero or a negative
	 * value sizes the table to full instead.
	 */
	public static void addTableBox(
			final Panel2 panel, 
			final Table2<?> table, 
			final int pageLength, 
			final boolean style) {
		panel.addComponent(table);
		panel.setSizeFull();
		panel.setExpandRatio(table, 1);
		if (style) {
			table.setRedCellStyle();
		}
		
		if (pageLength > 0) {
			table.setPageLength(pageLength);
		} else {
			table.setSizeFull();
		}
	}
	
	public static void addBrowserFrame(final VerticalLayout vl, final BrowserFrame2 browserFrame2) {
		vl.addComponent(browserFrame2);
		vl.setSizeFull();
	}
	
	public static void addTable(
			final VerticalLayout vl, 
			final Table table, 
			final int pageLength) {
		addTable(vl, table, pageLength, true);
	}
	
	/**
	 * Unlike addTableBox, a non-positive pageLength sizes the layout, not the table. The red cell
	 * style is applied only when the table is a Table2, since plain Table has no setRedCellStyle.
	 */
	public static void addTable(
			final VerticalLayout vl, 
			final Table table, 
			final int pageLength, 
			final boolean style) {
		vl.addComponent(table);
		if (style && Table2.class.isAssignableFrom(table.getClass())) {
			((Table2<?>)table).setRedCellStyle();
		}
		
		if (pageLength > 0) {
			table.setPageLength(pageLength);
		} else {
			vl.setSizeFull();
		}
	}
	
	/**
	 * A ratio of 0 leaves the row's expand ratio unchanged. Validators are added in the given
	 * order, and a null array is skipped. Called with no validators, the varargs array is empty.
	 */
	public static void addField(
			final BaseRow2 row, 
			final Field field, 
			final Property.ValueChangeListener listener, 
			final float ratio, 
			final Validator ... validators) {
		row.addComponent(field);
		if (listener != null) {
			field.addValueChangeListener(listener);
		}
		if (ratio != 0f) {
			row.setExpandRatio(field, ratio);
		}
		if (validators != null) {
			for (final Validator validator : validators) {
				field.addValidator(validator);	
			}
		}
	}
	
	/**
	 * Adds no validators; the data-set id is set after the field is in the row and the listener is
	 * attached.
	 */
	public static void addSlownik(
			final BaseRow2 row, 
			final ComboBox2 field, 
			final int zbiorDanychId, 
			final Property.ValueChangeListener listener, 
			final float ratio) {
		addField(row, field, listener, ratio);
		field.setZbiorDanychId(zbiorDanychId);
	}
	
	public static void addComboBox(
			final BaseRow2 row, 
			final ComboBox2 field, 
			final List<String> items, 
			final Property.ValueChangeListener listener, 
			final float ratio) {
		addField(row, field, listener, ratio);
		
		// The first item is selected only after all items are added. A null or empty list leaves
		// the combo empty, with no selection.
		if (items != null && items.size() > 0) {
			for (final String item : items) {
				field.addItem(item);
			}
			field.selectFirst();
		}
	}
	
	public static void addOptionGroup(
			final BaseRow2 row, 
			final OptionGroup2 field, 
			final List<String> items, 
			final Property.ValueChangeListener listener, 
			final float ratio,
			final boolean multiSelect) {
		addField(row, field, listener, ratio);
		
		// The mode is set before any select call. In multi-select mode every item ends up
		// selected; in single mode only the first item is.
		field.setMultiSelect(multiSelect);
		if (items != null && items.size() > 0) {
			for (final String item : items) {
				field.addItem(item);
				if (multiSelect) {
					field.select(item);
				}
			}
			if (!multiSelect) {
				field.select(items.get(0));
			}
		}
	}
	
	/**
	 * Item ids are the enum constants themselves, in EnumSet (ordinal) order, captioned by
	 * toString. Nothing is preselected here, unlike the list overload.
	 */
	public static void addOptionGroup(
			final BaseRow2 row, 
			final OptionGroup2 field, 
			final EnumSet<?> values, 
			final Property.ValueChangeListener listener, 
			final float ratio,
			final boolean multiSelect) {
		addField(row, field, listener, ratio);
		
		field.setMultiSelect(multiSelect);
		if (values != null) {
			for (final Enum<?> value : values) {
				field.addItem(value);
				field.setItemCaption(value, value.toString());
			}
		}
	}
	
	public static void addListSelect(
			final BaseRow2 row, 
			final ListSelect2 field, 
			final int zbiorDanychId,
			final int rows) {
		// Takes no listener or expand ratio; the list fills its cell.
		row.addComponent(field);
		field.setZbiorDanychId(zbiorDanychId);
		field.setRows(rows);
		field.setSizeFull();
	}

	public static void addListCheckBox(
			final BaseRow2 row,
			final OptionGroup2 field,
			final int zbiorDanychId,
			final int rows) {
		// Wraps the field in a Panel captioned with the field's caption. Height is 19 px per row
		// plus one row, e.g. rows = 5 gives 19 * 6 = 114 px.
		final Panel panel = new Panel(field.getCaption(), field);
		panel.setHeight(19 * (rows + 1), Sizeable.Unit.PIXELS);
		row.addComponent(panel);
		field.setZbiorDanychId(zbiorDanychId);
	}

	public static void addInteger(
			final BaseRow2 row, 
			final TextField2 field, 
			final Property.ValueChangeListener listener, 
			final float ratio,
			final Validator ... validators) {
		// Validator2.INTEGER is attached first through addField, then the caller's extra
		// validators run after it.
		addField(row, field, listener, ratio, Validator2.INTEGER);
		if (validators != null) {
			for (final Validator validator : validators) {
				field.addValidator(validator);
			}
		}
	}

	public static void addBigDecimal(
			final BaseRow2 row, 
			final TextField2 field, 
			final Property.ValueChangeListener listener, 
			final float ratio,
			final Validator ... validators) {
		// Same pattern as addInteger, with Validator2.BIG_DECIMAL first.
		addField(row, field, listener, ratio, Validator2.BIG_DECIMAL);
		if (validators != null) {
			for (final Validator validator : validators) {
				field.addValidator(validator);
			}
		}
	}
	
	/** Jak addBigDecimal, ale wartosc nie moze byc ujemna */
	public static void addBigDecimalNotNegative(
			final BaseRow2 row, 
			final TextField2 field, 
			final Property.ValueChangeListener listener, 
			final float ratio,
			final Validator ... validators) {
		// bigDecimalGe(ZERO) lets zero through and rejects only values below it.
		addField(row, field, listener, ratio, Validator2.BIG_DECIMAL, ValidatorUtil.bigDecimalGe(BigDecimal.ZERO));
		if (validators != null) {
			for (final Validator validator : validators) {
				field.addValidator(validator);
			}
		}
	}

	/** @deprecated uzywac addDate(BaseRow2, PopupDateField2, PopupDateField2, Property.ValueChangeListener, float, float) */
	@Deprecated
	public static void addDate(
			final BaseRow2 row, 
			final PopupDateField2 date1, 
			final PopupDateField2 date2,
			final Property.ValueChangeListener listener, 
			final float ratio) {
		// Applies the one ratio to both fields.
		VHelper.addDate(row, date1, date2, listener, ratio, ratio);
	}
	
	public static void addDate(
			final BaseRow2 row, 
			final PopupDateField2 date1, 
			final PopupDateField2 date2,
			final Property.ValueChangeListener listener, 
			final float ratio1,
			final float ratio2) {
		// Year-only fields get integer comparisons, but only when both fields are PopupYearField2;
		// any other mix gets the date comparisons. Each field's validator is built from the other
		// field, so the pair bound each other in both directions.
		if (date1 instanceof PopupYearField2 && date2 instanceof PopupYearField2) {
			addField(row, date1, listener, ratio1, ValidatorUtil.integerLe(date2));
			addField(row, date2, listener, ratio2, ValidatorUtil.integerGe(date1));
		} else {
			addField(row, date1, listener, ratio1, ValidatorUtil.dateNotAfter(date2));
			addField(row, date2, listener, ratio2, ValidatorUtil.dateNotBefore(date1));
		}
	}
	
	/** Jak addDate, ale z uwzglednieniem czasu. */
	public static void addDateTime(
			final BaseRow2 row, 
			final PopupDateField2 date1, 
			final PopupDateField2 date2,
			final Property.ValueChangeListener listener, 
			final float ratio1,
			final float ratio2) {
		// Always uses the date-time validators, with no year-field branch.
		addField(row, date1, listener, ratio1, ValidatorUtil.dateTimeNotAfter(date2));
		addField(row, date2, listener, ratio2, ValidatorUtil.dateTimeNotBefore(date1));
	}

	public static void addValidators(
			final PopupDateField2 dataOd, 
			final PopupDateField2 dataDo) {
		// Same cross-validator pairing as addDate, for fields that are already placed in a layout.
		if (dataOd instanceof PopupYearField2 && dataDo instanceof PopupYearField2) {
			dataOd.addValidator(ValidatorUtil.integerLe(dataDo));
			dataDo.addValidator(ValidatorUtil.integerGe(dataOd));
		} else {
			dataOd.addValidator(ValidatorUtil.dateNotAfter(dataDo));
			dataDo.addValidator(ValidatorUtil.dateNotBefore(dataOd));
		}
	}
	
	public static void addTime(
			final BaseRow2 row, 
			final TimeField2 ed1, 
			final TimeField2 ed,
			final Property.ValueChangeListener listener, 
			final float ratio1,
			final float ratio2) {
		// Same mirrored pairing as addDate, using timeBefore on the first field and timeAfter on
		// the second.
		addField(row, ed1, listener, ratio1, ValidatorUtil.timeBefore(ed));
		addField(row, ed, listener, ratio2, ValidatorUtil.timeAfter(ed1));
	}

	public static void addTextArea(
			final AbstractLayout layout, 
			final TextArea2 textArea) {
		// Both the layout and the text area are made full size.
		layout.addComponent(textArea);
		layout.setSizeFull();
		textArea.setSizeFull();
		// The expand ratio is set only for VerticalLayout or BaseRow2 subclasses; other layouts
		// just get the component.
		if (VerticalLayout.class.isAssignableFrom(layout.getClass())) {
			((VerticalLayout)layout).setExpandRatio(textArea, 1f);
		} else
		if (BaseRow2.class.isAssignableFrom(layout.getClass())) {
			((BaseRow2)layout).setExpandRatio(textArea, 1f);
		}
	}
	
	public static Label2 addLabel(
			final BaseRow2 row, 
			final String caption, 
			final float ratio) {
		return addLabel(row, caption, ratio, false);
	}
	
	public static Label2 addLabel(
			final BaseRow2 row, 
			final String caption, 
			final float ratio,
			final boolean red) {
		// A null caption becomes an empty label; addEmptyLabel relies on this to add a spacer that
		// takes up the ratio.
		final Label2 label = new Label2(caption == null ? "" : caption);
		label.setRed(red);
		row.addComponent(label);
		if (ratio != 0f) {
			row.setExpandRatio(label, ratio);	
		}
		return label;
	}
	
	public static void addEmptyLabel(
			final BaseRow2 row, 
			final float ratio) {
		addLabel(row, null, ratio);
	}
	
	public static void addReadOnlyText(
			final BaseRow2 row, 
			final TextFieldUIOnly field,
			final String style) {
		// The field is both read-only and disabled, so it can be neither edited nor focused for
		// input; the style is appended to any it already has.
		row.addComponent(field);
		field.setReadOnly(true);
		field.setEnabled(false);
		if (style != null) {
			field.addStyleName(style);
		}
	}
	
	public static void addReadOnlyText(
			final BaseRow2 row, 
			final TextFieldUIOnly field) {
		addReadOnlyText(row, field, null);
	}
	
	public static void addReadOnlyTextCyan(
			final BaseRow2 row, 
			final TextFieldUIOnly field) {
		addReadOnlyText(row, field, STYLE_CYAN);
	}
	
	public static void addReadOnlyTextYellow(
			final BaseRow2 row, 
			final TextFieldUIOnly field) {
		addReadOnlyText(row, field, STYLE_YELLOW);
	}
	
	public static void addReadOnlyNumber(
			final BaseRow2 row, 
			final TextFieldUIOnly field, final String style) {
		row.addComponent(field);
		field.setReadOnly(true);
		field.setEnabled(false);
		// Numbers are always right-aligned, and an optional colour style is added on top.
		field.addStyleName(STYLE_RIGHT);
		if (style != null) {
			field.addStyleName(style);
		}
	}
	
	public static void addReadOnlyNumber(
			final BaseRow2 row, 
			final TextFieldUIOnly field) {
		addReadOnlyNumber(row, field, null);
	}
	
	public static void addReadOnlyNumberCyan(
			final BaseRow2 row, 
			final TextFieldUIOnly field) {
		addReadOnlyNumber(row, field, STYLE_CYAN);
	}
	
	public static void addReadOnlyNumberYellow(
			final BaseRow2 row, 
			final TextFieldUIOnly field) {
		addReadOnlyNumber(row, field, STYLE_YELLOW);
	}
	
	/**
	 * Callback that receives each typed value that createCombo accepts as a new item.
	 */
	public interface NewItemListener extends Serializable {
		void add(final String value);
	}

	public static void createCombo(
			final ComboBox2 cb, 
			final List<String> values, 
			final NewItemListener listener) {
		createCombo(cb, values, listener, true);
	}
	
	public static void createCombo(
			final ComboBox2 cb, 
			final List<String> values, 
			final NewItemListener listener,
			final boolean sort) {
		
		// Sorting reorders the caller's own list in place, so it must be modifiable;
		// Collections.sort throws UnsupportedOperationException on an unmodifiable list.
		if (sort) {
			Collections.sort(values, StringPlCaseInsensitiveComparator.STRING_COMPARATOR);
		}
		for (final String v : values) {
			cb.addItem(v);
		}
		// New items allowed plus invalid allowed lets typed text reach the handler below, and
		// immediate sends it to the server without waiting for another event.
		cb.setImmediate(true);
		cb.setInvalidAllowed(true);
		cb.setNewItemsAllowed(true);
		cb.setNewItemHandler(new AbstractSelect.NewItemHandler() {
			private static final long serialVersionUID = 3462697677660475495L;

			@Override
			public void addNewItem(final String newItemCaption) {
				// Every validator on the combo is run on the typed text; the first failure
				// discards the text silently, with no item added and no listener call.
				final Collection<Validator> validators = cb.getValidators();
				if (validators != null) {
					for (final Validator v : validators) {
						try {
							v.validate(newItemCaption);
						} catch (final Validator.InvalidValueException e) {
							return;
						}
					}
				}
				// Text that is already an item is neither re-added nor selected, and the listener
				// is not told about it.
				if (!cb.containsId(newItemCaption)) {
					cb.addItem(newItemCaption);
					cb.setValue(newItemCaption);
					if (listener != null) {
						listener.add(newItemCaption);
					}
				}
			}
		});
	}
	
	public static void setString(
			final ComboBox2 cb, 
			final String value) {
		// A value that is not yet an item is added first so setValue can select it; a null value
		// clears the selection without adding anything.
		if (value != null) {
			if (!cb.containsId(value)) {
				cb.addItem(value);
			}
		}
		cb.setValue(value);
	}
	
	/**
	 * Returns null for a null sheet or when no tab is selected.
	 */
	public static TabSheet.Tab getSelectedTab(final TabSheet tabSheet) {
		if (tabSheet == null) {
			return null;
		} 
		final Component component = tabSheet.getSelectedTab();
		if (component == null) {
			return null;
		} else {
			return tabSheet.getTab(component);
		}
	}
	
	public static String getSelectedTabCaption(final TabSheet.SelectedTabChangeEvent event) {
		if (event == null) {
			return null;
		} 
		final TabSheet.Tab tab = VHelper.getSelectedTab(event.getTabSheet());
		if (tab == null) {
			return null;
		} else {
			return tab.getCaption();
		}
	}
	
	/**
	 * Returns -1 when there is no selected tab; otherwise it returns the tab's position in the
	 * sheet.
	 */
	public static int getSelectedTabPosition(final TabSheet tabSheet) {
		final TabSheet.Tab tab = VHelper.getSelectedTab(tabSheet);
		if (tab == null) {
			return -1;
		} else {
			return tabSheet.getTabPosition(tab);
		}
	}
	
	public static int getSelectedTabPosition(final TabSheet.SelectedTabChangeEvent event) {
		if (event == null) {
			return -1;
		} 
		return getSelectedTabPosition(event.getTabSheet());
	}

	public static void addEnumSetToAbstractSelect(
			final BaseRow2 row, 
			final AbstractSelect field,
			final EnumSet<?> values, 
			final Property.ValueChangeListener listener,
			final float ratio) {
		addField(row, field, listener, ratio);
		// Values are iterated without a null check, unlike the addOptionGroup EnumSet overload, so
		// a null set throws.
		for (final Enum<?> value : values) {
			addEnumToAbstractSelect(field, value);
		}
	}
	
	public static void addEnumToAbstractSelect(
			final AbstractSelect cb,
			final Enum<?> value) {
		// Null select or null value is ignored; the item id is the enum constant itself.
		if (cb != null && value != null) {
			cb.addItem(value);
			cb.setItemCaption(value, value.toString());
		}
	}
	
	public static void initFormatkaZalacznik(
			final BaseWindow2 w, 
			final VerticalLayout formatka,
			final VerticalLayout layout,
			final HorizontalSplitPanel split,
			final Table2<?> table,
			final BrowserFrame2 edZalacznik,
			final Button bt,
			final boolean zakladkiVisible,
			final boolean panelVisible,
			final boolean zalacznikVisible,
			final Property.ValueChangeListener listener) {
		final BaseRow2 r = new BaseRow2();
		// The component that showZalacznik toggles is the window's tabs when they are visible,
		// otherwise the given layout, or, if none is given, the new row r itself.
		final AbstractComponent firstComponent = 
				zakladkiVisible ? (AbstractComponent)w.getZakladki() :
				(layout != null ? layout : r);
		final Component component;
		// With the panel visible, the table goes into a captioned panel, gets double-click
		// handling and window-specific settings, and reports selection changes to the listener.
		// Otherwise the bare table is used and the listener is not attached to it.
		if (panelVisible) {
			w.ustawObslugeDblClick(table);
			w.addTableSettings(table, w.getClass().getName());
			final Panel2 groupBox = new Panel2("Załączniki");
			groupBox.addComponent(table);
			groupBox.setSizeFull();
			groupBox.setExpandRatio(table, 1f);
			table.setSizeFull();
			table.setImmediate(true);
			table.addValueChangeListener(listener);
			component = groupBox;
		} else {
			component = table;
		}
		// Row r goes into the given layout if there is one, otherwise straight into formatka, and
		// expands to fill it.
		if (layout != null) {
			layout.addComponent(r);
			layout.setExpandRatio(r, 1f);
		} else {
			formatka.addComponent(r);
			formatka.setExpandRatio(r, 1);
		}
		r.setSizeFull();
		// A right margin is added only when the tabs are hidden.
		if (!zakladkiVisible) {
			r.setMargin(new MarginInfo(false, true, false, false));
		}
		// The table part takes all spare width, while the button keeps its natural size at the
		// bottom centre.
		r.addComponent(component);
		r.addComponent(bt);
		r.setExpandRatio(component, 1f);
		r.setExpandRatio(bt, 0f);
		r.setComponentAlignment(bt, Alignment.BOTTOM_CENTER);
		bt.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 3598108852843278693L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				// Each click inverts the current state, which is read back from the button
				// caption.
				VHelper.showZalacznik(formatka, firstComponent, split, edZalacznik, event.getButton(), listener, !VHelper.zalacznikVisible(event.getButton()));
			}
		});
		// Sets the initial state; this also sets the button caption that later clicks read.
		showZalacznik(formatka, firstComponent, split, edZalacznik, bt, listener, zalacznikVisible);
	}

	public static void showZalacznik(
			final VerticalLayout formatka, 
			final AbstractComponent ed, 
			final HorizontalSplitPanel split,
			final BrowserFrame2 edZalacznik,
			final Button bt,
			final Property.ValueChangeListener listener,
			final boolean show) {
		// formatka is emptied first, so whatever it held before is replaced by either the split or
		// ed alone.
		formatka.removeAllComponents();
		if (show) {
			// Showing puts ed on the left and the attachment frame on the right.
			split.setFirstComponent(ed);
			split.setSecondComponent(edZalacznik);
			formatka.addComponent(split);
			bt.setCaption(btHideCaption);
			if (listener != null) {
				// The listener is called with a null event whenever the frame is shown, so it must
				// accept null; it is not called on hide.
				listener.valueChange(null);
			}
		} else {
			formatka.addComponent(ed);
			bt.setCaption(btShowCaption);
		}
	}

	public static boolean zalacznikVisible(final Button bt) {
		// True while the caption is the hide caption, i.e. while the split with the frame is
		// shown.
		return CmpUtil.equals(btHideCaption, bt.getCaption());
	}
	
	/**
	 * The component types that the style helpers below change; any other component is left
	 * untouched.
	 */
	public static boolean isComponentStyleRadix(final Component ed) {
		return (ed instanceof TextField2 || ed instanceof TextArea2 || ed instanceof ComboBox2 || 
				ed instanceof PopupDateField2 || ed instanceof TimeField2);
	}

	public static void addStyleOdczyt(final Component ed, final boolean enabled, final IRxRadixDbfDataZad zad) {
		// The read-only style is switched only when the KOLOR_ODCZYT constant has a value for zad
		// that differs from its default. Disabled components get the style and enabled ones lose
		// it. Otherwise nothing changes, including any style added earlier.
		final AbstractStSys sts = AbstractStaleSystemowe.getStalaByNazwa("KOLOR_ODCZYT");
		final Integer val = sts.asInteger(zad);
		
		if (val != null && !CmpUtil.equals(val, sts.getDefaultInteger())) {
			if (isComponentStyleRadix(ed)) {
				final String styleName = "pref_odczyt";
				if (enabled) {
					ed.removeStyleName(styleName);
				} else {
					ed.addStyleName(styleName);						
				}
			}
		}
	}
	
	public static void addStyleBold(Component ed, IRxRadixDbfDataZad zad) {
		// Bold is added only when the CZCIONKA_POGRUBIONA flag is true for zad; no method here
		// removes it.
		if (AbstractStaleSystemowe.getBoolValue(zad, "CZCIONKA_POGRUBIONA")) {
			addStyleBold(ed);
		}
	}
	
	public static void addStyleBold(final Component ed) {
		if (isComponentStyleRadix(ed)) {
			final String styleName = "bold";
			ed.addStyleName(styleName);						
		}
	}

	public static void fillCombo(ComboBox combo, Class<? extends Enum<?>> enumClass) {
		// Existing items are cleared first. Item ids are ordinals, so the combo's value is an
		// Integer: the third constant gives 2. Reordering the enum's constants changes which value
		// maps to which caption.
		combo.removeAllItems();
		for (Enum<?> enumVal : enumClass.getEnumConstants()) {
			Integer klucz = enumVal.ordinal();
			String opis = enumVal.toString();
			combo.addItem(klucz);
			combo.setItemCaption(klucz, opis);
		}
	}
	
	public static void fillComboEnum(ComboBox combo, Class<? extends Enum<?>> enumClass) {
		// Like fillCombo, but the item ids are the enum constants themselves, so the value is the
		// constant and does not depend on declaration order.
		combo.removeAllItems();
		for (Enum<?> klucz : enumClass.getEnumConstants()) {
			String opis = klucz.toString();
			combo.addItem(klucz);
			combo.setItemCaption(klucz, opis);
		}
	}
	
}
