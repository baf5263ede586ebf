/*
 * Wraps another table model and prepends a checkbox column, so a Vaadin Table can show per-row
 * selection. Calls for the checkbox column id are answered here or by the base class, and all
 * other calls go to the wrapped model. getValue builds a fresh CheckBox each time a row's checkbox
 * cell is requested and records it by item in a map. The selection methods later read and change
 * those checkboxes through the map. An item never rendered has no checkbox, so those methods skip
 * it or return null.
 */
package com.talrovex.common.vaadin.data;

import com.vaadin.event.FieldEvents;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * model danych Table z obsługą selekcji (checkboxów).
 *  Dostęp do zbioru zaznaczonych rekordów poprzez metodę isSelected().
 */
public class TableModelSelectable<T> extends AbstractBaseTableModel2<T>
    implements IBaseTableModel2<T>, FieldEvents.FocusListener{

    private static final long serialVersionUID        = 2073525676087084521L;

    private static final String CAPTION_KOLUMNY_CHECKBOX = "\u2610";
    /**
     * Any wrapped-model column with this same id is treated as the checkbox column instead.
     */
    public  static final String ID_KOLUMNY_CHECKBOX      = "#_CHECKBOX";               //  "#"-id nie wyświetlane na ekranie
    private static final int    SZEROKOSC_KOLUMNY_CHECKBOX = 20;                       //  szerokość "checkbox-kolumny" w px.
    
    /**
     * When true, getColumnCollapsed reports the checkbox column as collapsed.
     */
    private final boolean chowajKolumneWybor;
    /**
     * Initial state of every new checkbox; the one- and two-argument constructors set it to true.
     */
    private final boolean zaznaczCheckboxy;

    private IBaseTableModel2<T> tableModelOryginalny;       //  model oryginalny:

    /**
     * Keyed by the item's equals and hashCode; getValue replaces the entry on each render of the
     * item, so only the latest checkbox is tracked.
     */
    private final Map<T, CheckBox> mapaCheckBoxow = new HashMap<>();
    /**
     * Attached only to checkboxes created after it is set; each of those checkboxes also carries
     * its item as data, so the listener can find the row.
     */
    private Property.ValueChangeListener valueChangeListener;

    public TableModelSelectable(IBaseTableModel2<T> tableModelNormalny) {
        this(tableModelNormalny, false);
    }

    public TableModelSelectable(IBaseTableModel2<T> tableModelNormalny, boolean chowajKolumneWybor) {
        this(tableModelNormalny, chowajKolumneWybor, true);
    }

    public TableModelSelectable(
            IBaseTableModel2<T> tableModelNormalny,
            boolean chowajKolumneWybor,
            boolean zaznaczCheckboxy)
    {
        super(true);
        tableModelOryginalny = tableModelNormalny;
        this.chowajKolumneWybor = chowajKolumneWybor;
        this.zaznaczCheckboxy = zaznaczCheckboxy;
    }

    /**
     * Keeps the order of the given list; items that have no checkbox are left out.
     */
    public List<T> getSelectedModel(List<T> model){
        List<T> ret = new ArrayList<>();
        for(T t : model){
            CheckBox checkBox = mapaCheckBoxow.get(t);
            if(checkBox==null) continue;
            if( (Boolean)checkBox.getValue()) ret.add(t);
        }
        return ret;
    }

    /**
     * Returns null, not false, for an item that has no checkbox yet.
     */
    public Boolean isSelected(T item){
        CheckBox checkBox = mapaCheckBoxow.get(item);
        if(checkBox!=null) return (Boolean)checkBox.getValue();
        return null;
    }

    public void setEnabledCheckbox(T item, boolean enabled){
        CheckBox checkBox = mapaCheckBoxow.get(item);
        if(checkBox!=null) checkBox.setEnabled(enabled);
    }

    /**
     * Unknown items and disabled checkboxes are left unchanged.
     */
    public void setSelected(T item, boolean stan){
        CheckBox checkBox = mapaCheckBoxow.get(item);
        if(checkBox!=null && checkBox.isEnabled()) checkBox.setValue(stan);
    }

    /**
     * Toggle-all. If any enabled checkbox in the list is unchecked or null, every enabled one is
     * checked; otherwise every enabled one is unchecked. For example, [on, off] becomes [on, on],
     * and [on, on] becomes [off, off]. An item without a checkbox ends the method at that point.
     */
    public void setSelectedDeselected(List<T> model) {
        Boolean select = false;
        for(T t : model){
            CheckBox checkBox = mapaCheckBoxow.get(t);
            if(checkBox == null) return;
            if(checkBox.isEnabled() && (checkBox.getValue() == null || !(Boolean) checkBox.getValue())) {
                select = true;
                break;
            }
        }
        for(T t : model){
            CheckBox checkBox = mapaCheckBoxow.get(t);
            if(checkBox == null) return;
            if(checkBox.isEnabled()) {
                checkBox.setValue(select);
            }
        }
    }

    /**
     * Does nothing for an unknown item, a null state or a disabled checkbox.
     */
    public void inverseSelection(T item){
        CheckBox checkBox = mapaCheckBoxow.get(item);
        Boolean stan = isSelected(item);
        if(checkBox!=null && stan!=null && checkBox.isEnabled()) {
            checkBox.setValue(!stan);
        }
    }

    /**
     * Clears the map when rows are rebuilt, so it no longer holds checkboxes of rows that are
     * gone. Until getValue runs again, the queries return null or skip items.
     */
    public void resetujCheckboxy() {
        mapaCheckBoxow.clear();
    }
    
    public void setValueChangeListener(Property.ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * Every checkbox registers this as its focus listener. Focus is handed on to the checkbox's
     * parent if that parent can take focus. Exceptions are printed, not thrown.
     */
    @Override
    public void focus(FieldEvents.FocusEvent focusEvent) {
        try {
            HasComponents parent = focusEvent.getComponent().getParent();
            if (parent != null && parent instanceof Component.Focusable) {
                ((Component.Focusable) parent).focus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isKolumnaCheckboxow(Object propId){
        return ID_KOLUMNY_CHECKBOX.equals(propId);
    }

    private boolean[] mergeArrays(boolean[] a, boolean[] b){
        boolean[] arrayRet = new boolean[a.length+b.length];
        int i;
        for(i=0; i<a.length; i++) arrayRet[i] = a[i];
        int offset = i;
        for(         ;  i<(a.length+b.length); i++) arrayRet[i] = b[i-offset];
        return arrayRet;
    }
    /**
     * Returns a new array with a's elements followed by b's. For example, {x} and {y, z} give {x,
     * y, z}.
     */
    private Object[] mergeArrays(Object[] a, Object[] b){
        Object[] arrayRet = new Object[a.length + b.length];
        int i;
        for(i=0; i<a.length; i++) arrayRet[i] = a[i];
        int offset = i;
        for(         ;  i<(a.length + b.length); i++) arrayRet[i] = b[i-offset];
        return arrayRet;
    }

    // metody interfejsu Table Model:
    // --------------------------------------------------------------------------------
    @Override
    public Object[] getColumnIds() {
        // The checkbox column comes first, so it is the leftmost column. For example, wrapped
        // columns {A, B} give {#_CHECKBOX, A, B}.
        Object[] arrayCheckBox = {ID_KOLUMNY_CHECKBOX};
        Object[] arrayOryginalna = tableModelOryginalny.getColumnIds();
        return mergeArrays(arrayCheckBox, arrayOryginalna);
    }

    @Override
    public String getColumnName(Object propId) {
        if( isKolumnaCheckboxow(propId) ) return CAPTION_KOLUMNY_CHECKBOX;
        return tableModelOryginalny.getColumnName(propId);
    }

    @Override
    public Class<?> getColumnType(Object propId) {
        if ( isKolumnaCheckboxow(propId) ) return CheckBox.class;
        return tableModelOryginalny.getColumnType(propId);
    }

    @Override
    public Object getValue(T item, Object propId) {
        if( isKolumnaCheckboxow(propId) ) {
            // A new checkbox on every call, so re-rendering an item resets it to zaznaczCheckboxy
            // and the map then points to the new one.
            CheckBox cb = new CheckBox();
            cb.setValue(zaznaczCheckboxy);
            cb.addFocusListener(this);
            if (valueChangeListener != null) {
                cb.setData(item);
                cb.addValueChangeListener(valueChangeListener);
            }
            mapaCheckBoxow.put(item, cb);
            return cb;
        }
        return tableModelOryginalny.getValue(item, propId);
    }

    @Override
    public boolean getColumnCollapsed(Object propId) {
        if( isKolumnaCheckboxow(propId) ) return chowajKolumneWybor;
        return tableModelOryginalny.getColumnCollapsed(propId);
    }

    @Override
    public Integer getColumnWidth(Object propId) {
        if( isKolumnaCheckboxow(propId) ) return SZEROKOSC_KOLUMNY_CHECKBOX;
        return tableModelOryginalny.getColumnWidth(propId);
    }

    @Override
    public Object[] getDefaultSortColumns() {
        // Sort defaults come from the wrapped model alone; the checkbox column adds nothing to
        // them.
        return tableModelOryginalny.getDefaultSortColumns();
    }

    @Override
    public boolean[] areAscending() {
        return tableModelOryginalny.areAscending();
    }

    @Override
    public Table.Align getColumnAlignment(Object propId) {
        // The checkbox column uses the base class defaults here and for formatting, expand ratio,
        // footer and description.
        if( isKolumnaCheckboxow(propId) ) return super.getColumnAlignment(propId);
        return tableModelOryginalny.getColumnAlignment(propId);
    }

    @Override
    public String formatValue(Object propId, Object value) {
        if( isKolumnaCheckboxow(propId) ) return super.formatValue(propId, value);
        return tableModelOryginalny.formatValue(propId, value);
    }

    @Override
    public boolean isAscending() {
        return tableModelOryginalny.isAscending();
    }

    @Override
    public Object getDefaultSortColumn() {
        return tableModelOryginalny.getDefaultSortColumn();
    }

    @Override
    public Float getColumnExpandRatio(Object propertyId) {
        if( isKolumnaCheckboxow(propertyId) ) return super.getColumnExpandRatio(propertyId);
        return tableModelOryginalny.getColumnExpandRatio(propertyId);
    }

    @Override
    public boolean isFooterVisible(Object propertyId) {
        if( isKolumnaCheckboxow(propertyId) ) return super.isFooterVisible(propertyId);
        else
        return tableModelOryginalny.isFooterVisible(propertyId);
    }

    @Override
    public Table.ColumnHeaderMode getColumnHeaderMode() {
        return tableModelOryginalny.getColumnHeaderMode();
    }

    @Override
    public Table.RowHeaderMode getRowHeaderMode() {
        return tableModelOryginalny.getRowHeaderMode();
    }

    @Override
    public Table.CellStyleGenerator getCellStyleGenerator() {
        return tableModelOryginalny.getCellStyleGenerator();
    }

    @Override
    public String getDescription(Object itemId, Object propId) {
        if( isKolumnaCheckboxow(propId) ) return super.getDescription(itemId, propId);
        else
        return tableModelOryginalny.getDescription(itemId, propId);
    }

    @Override
    public AbstractSelect.ItemDescriptionGenerator getItemDescriptionGenerator() {
        return tableModelOryginalny.getItemDescriptionGenerator();
    }
}   //  end class TableModelSelectable
