/*
 * Base table model that gives defaults for the IBaseTableModel2 contract. Every column is typed
 * String and its alignment follows that type; rows use index headers and column headers are
 * hidden. There are no widths, expand ratios, generators or descriptions, and the sort order is
 * fixed when the model is built. It also caches row UI. Each Selectable item gets one checkbox,
 * keyed by list id, that writes its changes back to the item through a shared listener. Each
 * (item, property) pair gets one editor component, created read-only for its type and reused with
 * new values on later calls. clear() drops only the checkbox cache.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.model.Czasokres;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TimeField2;
import com.talrovex.common.vaadin.component.uionly.CheckBoxUIOnly;
import com.talrovex.common.vaadin.component.uionly.PopupDateFieldUIOnly;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.component.uionly.TimeFieldUIOnly;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.map.MultiKeyMap;
import org.apache.commons.lang.math.Fraction;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * bazowy model danych dla tabel
 * 
 * @param <T>
 *          typ obsługiwanych modeli
 */
public abstract class AbstractBaseTableModel2<T> implements IBaseTableModel2<T> {

  private static final long serialVersionUID = -3723596310749664927L;
  protected final static Log log = LogFactory.getLog(AbstractBaseTableModel2.class);

  /**
   * Items that can show a checkbox. getListID from Ideable is the key into the checkbox cache.
   */
  public static interface Selectable extends Ideable {
    boolean isZaznaczenie();

    void setZaznaczenie(boolean zaznaczenie);

    void changeZaznaczenie();
  }

  /**
   * The listener holds no state, so one instance serves every checkbox. It finds its item through
   * the checkbox's data, which getCheckBox sets.
   */
  private static final Property.ValueChangeListener CHECKBOX_CLICK_LISTENER = new Property.ValueChangeListener() {
    private static final long serialVersionUID = -8734651520474581411L;

    @Override
    public void valueChange(Property.ValueChangeEvent event) {
      CheckBox checkBox = (CheckBox) event.getProperty();
      Selectable selectable = (Selectable) checkBox.getData();
      selectable.setZaznaczenie((Boolean) checkBox.getValue());
    }
  };

  /**
   * Keyed by list id. A later item with the same id gets the checkbox already stored, and that
   * checkbox's data still points to the first item, so clicks update the first item.
   */
  private final Map<Long, CheckBox> checkBoxMap = new HashMap<>();
  /**
   * Keyed by the pair (itemId, propertyId) and holding the editor for one cell.
   */
  protected final MultiKeyMap componentsMap = new MultiKeyMap();

  /**
   * Null when either of the constructors without a window is used. It is passed unchanged to every
   * editor field created below.
   */
  protected final BaseWindow2 w;
  private final boolean ascending;
  /**
   * Null unless a subclass assigns it.
   */
  protected Object defaultSortColumn;
  private Object[] defaultSortColumns;
  private final boolean[] areAscending;

  /**
   * konstruktor
   * 
   * @param ascending
   *          true oznacza domyslne sortowanie rosnące
   */
  public AbstractBaseTableModel2(BaseWindow2 w, boolean ascending) {
    this.w = w;
    this.ascending = ascending;
    // A one-element array matching ascending, so areAscending() agrees with isAscending() for a
    // single sort column.
    areAscending = new boolean[] { ascending };
  }

  /**
   * konstruktor (domyslne sortowanie rosnące)
   */
  public AbstractBaseTableModel2() {
    this(null, true);
  }

  /**
   * konstruktor
   * 
   * @param ascending
   *          true oznacza domyslne sortowanie rosnące
   */
  public AbstractBaseTableModel2(boolean ascending) {
    this(null, ascending);
  }

  /**
   * Return columns' classes.
   * 
   * @param propId
   *          identyfikator kolumny do sprawdzenia
   */
  @Override
  public Class<?> getColumnType(Object propId) {
    // Subclasses override this. The type it returns selects both the column alignment and, in
    // callers that pass it on, the editor class.
    return String.class;
  }

  /**
   * Rodzaj justowania kolumny
   * 
   * @param propId
   *          identyfikator kolumny
   * @return rodzaj justowania kolumny
   */
  @Override
  public Table.Align getColumnAlignment(Object propId) {
    // The check is for the exact class, not its subclasses. A column typed java.sql.Timestamp goes
    // past the Date case and ends up LEFT, although createComponent would still give it a date
    // field.
    Class<?> clazz = getColumnType(propId);
    if (String.class == clazz) {
      return Table.Align.LEFT;
    }
    if (Date.class == clazz) {
      return Table.Align.CENTER;
    }
    if (Integer.class == clazz) {
      return Table.Align.RIGHT;
    }
    if (Long.class == clazz) {
      return Table.Align.RIGHT;
    }
    if (BigDecimal.class == clazz) {
      return Table.Align.RIGHT;
    }
    if (CheckBox.class == clazz) {
      return Table.Align.CENTER;
    }
    if (Czasokres.class == clazz) {
      return Table.Align.RIGHT;
    }
    if (GodzinyMinuty.class == clazz) {
      return Table.Align.RIGHT;
    }
    if (GregorianCalendar.class == clazz) {
      return Table.Align.CENTER;
    }
    if (RokMiesiacDzien.class == clazz) {
      return Table.Align.RIGHT;
    }
    if (Fraction.class == clazz) {
      return Table.Align.CENTER;
    }
    return Table.Align.LEFT;
  }

  /**
   * String representation of the property, needed for string-type comparisons
   * 
   * @param propId
   *          id propercji
   * @param value
   *          wartość
   */
  @Override
  public String formatValue(Object propId, Object value) {
    // Delegates to CnvUtil.toString and ignores propId, so a subclass that needs formatting per
    // column must override this.
    return CnvUtil.toString(value);
  }

  /**
   * Return collaped columns
   * 
   * @param propId
   *          identyfikator kolumny do sprawdzenia
   * @return informacja czy kolumna jest wstępnie zwinięta
   */
  @Override
  public boolean getColumnCollapsed(Object propId) {
    return false;
  }

  @Override
  public boolean isAscending() {
    return ascending;
  }

  @Override
  public Object getDefaultSortColumn() {
    return defaultSortColumn;
  }

  @Override
  public Float getColumnExpandRatio(Object propId) {
    return null;
  }

  @Override
  public Integer getColumnWidth(Object propId) {
    return null;
  }

  @Override
  public boolean isFooterVisible(Object propId) {
    return false;
  }

  @Override
  public Table.RowHeaderMode getRowHeaderMode() {
    return Table.RowHeaderMode.INDEX;
  }

  @Override
  public Table.ColumnHeaderMode getColumnHeaderMode() {
    return Table.ColumnHeaderMode.HIDDEN;
  }

  @Override
  public Table.CellStyleGenerator getCellStyleGenerator() {
    return null;
  }

  @Override
  public AbstractSelect.ItemDescriptionGenerator getItemDescriptionGenerator() {
    return null;
  }

  @Override
  public String getDescription(Object itemId, Object propId) {
    return null;
  }

  @Override
  public Object[] getDefaultSortColumns() {
    return defaultSortColumns;
  }

  @Override
  public boolean[] areAscending() {
    return areAscending;
  }

  /**
   * The first call for a list id creates an immediate checkbox bound to the item. Later calls
   * return that same instance and set its value to the item's current flag, so the checkbox shows
   * changes made to the item outside the UI.
   */
  public CheckBox getCheckBox(Selectable item) {
    CheckBox cb = checkBoxMap.get(item.getListID());
    if (cb == null) {
      cb = new CheckBox("", item.isZaznaczenie());
      // Immediate mode sends each click to the server at once, so the listener updates the item
      // without waiting for a form commit.
      cb.setImmediate(true);
      cb.setData(item);
      cb.addValueChangeListener(CHECKBOX_CLICK_LISTENER);
      checkBoxMap.put(item.getListID(), cb);
    } else {
      cb.setValue(item.isZaznaczenie());
    }
    return cb;
  }

  /**
   * Only checkboxes are forgotten; editor components stay cached in componentsMap.
   */
  public void clear() {
    checkBoxMap.clear();
  }

  /**
   * zwraca komponent do edycji w gridzie
   * 
   * @param itemId
   *          identyfikator row-a
   * @param type
   *          typ kolumny
   * @return komponent do edycji w gridzie
   */
  public AbstractComponent getComponent(Object itemId, Object propertyId, Class<?> type, Object value) {
    return getComponent(itemId, propertyId, type, value, false);
  }

  /**
   * The component is fetched from the cache or created, and then given the new value. isUIOnly
   * matters only the first time a given (itemId, propertyId) pair is seen; after that the cached
   * component is returned whatever the flag says.
   */
  public AbstractComponent getComponent(Object itemId, Object propertyId, Class<?> type, Object value, boolean isUIOnly) {
    AbstractComponent ed = (AbstractComponent) componentsMap.get(itemId, propertyId);
    if (ed == null) {
      if (isUIOnly) {
        ed = createComponentUIOnly(type);
      } else {
        ed = createComponent(type);
      }
      componentsMap.put(itemId, propertyId, ed);
    }

    boolean ro = ed instanceof AbstractField ? ((AbstractField) ed).isReadOnly() : false;
    // Setting the value of a read-only Vaadin field throws an exception, so read-only is lifted
    // for the write and restored afterwards.
    if (ro) {
      ((AbstractField) ed).setReadOnly(false);
    }

    // Numeric values are written as text because their editors are text fields with numeric
    // validators.
    if (BigDecimal.class.isAssignableFrom(type)) {
      ((AbstractField) ed).setValue(CnvUtil.toString(value));
    } else if (Integer.class.isAssignableFrom(type)) {
      ((AbstractField) ed).setValue(CnvUtil.toString(value));
    } else if (GodzinyMinuty.class.isAssignableFrom(type) && TimeField2.class.isAssignableFrom(ed.getClass())) {
      ((TimeField2) ed).getGodziny().setValue(value == null ? null : CnvUtil.toString(((GodzinyMinuty) value).getGodziny()));
      ((TimeField2) ed).getMinuty().setValue(value == null ? null : CnvUtil.toString(((GodzinyMinuty) value).getMinuty()));
    } else {
      ((AbstractField) ed).setValue(value);
    }

    if (ro) {
      ((AbstractField) ed).setReadOnly(true);
    }

    return ed;
  }

  /**
   * The first branch whose type is assignable wins, and every editor starts read-only. A type that
   * matches no branch, and String itself, gets a plain text field.
   */
  private AbstractComponent createComponent(Class<?> type) {
    if (String.class.isAssignableFrom(type)) {
      TextField2 ed = new TextField2(w, null);
      ed.setReadOnly(true);
      return ed;
    } else if (BigDecimal.class.isAssignableFrom(type)) {
      TextField2 ed = new TextField2(w, null);
      // Validation is set on the field, so any text later entered in it has to parse as the
      // numeric type.
      ed.addValidator(Validator2.BIG_DECIMAL);
      ed.setReadOnly(true);
      return ed;
    } else if (Integer.class.isAssignableFrom(type)) {
      TextField2 ed = new TextField2(w, null);
      ed.addValidator(Validator2.INTEGER);
      ed.setReadOnly(true);
      return ed;
    } else if (Date.class.isAssignableFrom(type)) {
      PopupDateField2 pdf = new PopupDateField2(w, null);
      pdf.setReadOnly(true);
      return pdf;
    } else if (Boolean.class.isAssignableFrom(type)) {
      CheckBox2 ch = new CheckBox2(w, null);
      ch.setReadOnly(true);
      return ch;
    } else if (GodzinyMinuty.class.isAssignableFrom(type)) {
      TimeField2 ed = new TimeField2(w, null);
      ed.setReadOnly(true);
      return ed;
    } else {
      TextField2 ed = new TextField2(w, null);
      ed.setReadOnly(true);
      return ed;
    }
  }

  /**
   * Uses the same type-to-editor mapping as createComponent, but builds the UIOnly variants of
   * each field.
   */
  private AbstractComponent createComponentUIOnly(Class<?> type) {
    if (String.class.isAssignableFrom(type)) {
      TextFieldUIOnly ed = new TextFieldUIOnly(w, null);
      ed.setReadOnly(true);
      return ed;
    } else if (BigDecimal.class.isAssignableFrom(type)) {
      TextFieldUIOnly ed = new TextFieldUIOnly(w, null);
      ed.addValidator(Validator2.BIG_DECIMAL);
      ed.setReadOnly(true);
      return ed;
    } else if (Integer.class.isAssignableFrom(type)) {
      TextFieldUIOnly ed = new TextFieldUIOnly(w, null);
      ed.addValidator(Validator2.INTEGER);
      ed.setReadOnly(true);
      return ed;
    } else if (Date.class.isAssignableFrom(type)) {
      PopupDateFieldUIOnly pdf = new PopupDateFieldUIOnly(w, null);
      pdf.setReadOnly(true);
      return pdf;
    } else if (Boolean.class.isAssignableFrom(type)) {
      CheckBoxUIOnly ch = new CheckBoxUIOnly(w, null);
      ch.setReadOnly(true);
      return ch;
    } else if (GodzinyMinuty.class.isAssignableFrom(type)) {
      TimeFieldUIOnly ed = new TimeFieldUIOnly(w, null);
      ed.setReadOnly(true);
      return ed;
    } else {
      TextFieldUIOnly ed = new TextFieldUIOnly(w, null);
      ed.setReadOnly(true);
      return ed;
    }
  }
}
