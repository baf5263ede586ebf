package com.talrovex.common.vaadin.component;

import com.talrovex.common.share.IAggregateable;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.comparator.ObjectPlCaseInsensitiveComparator;
import com.talrovex.common.share.model.Czasokres;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.controller.NaviListener;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.data.ITableModelSelectiveSum;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.data.Validator2;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.DefaultItemSorter;
import com.vaadin.v7.data.util.IndexedContainer;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.DateField;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.Fraction;

/**
 * Niestandardowa implementacja Table
 * Obsługa Ideable
 * Obsługa IBaseTableModel2
 * Format kolumn na podstawie getTableModel().formatValue(cid, property.getValue())
 */
@SuppressWarnings({"serial"})
public class Table2<T extends Ideable> extends Table {

	private static final long serialVersionUID = 8033070616272969518L;

	private static final String CID_DANE = "CID_TABLE_DANE";

    protected static final String SEPARATOR_KOLUMN = "\u0001";
    protected static final String SEPARATOR_PARAMETROW = "\u0002";
    protected static final String SEPARATOR_SORTOWANIE = "\u0003";

    private static CellStyleGenerator rxStyleGenerator;
    private static CellStyleGenerator redStyleGenerator;

    private IBaseTableModel2<T> tableModel;

    private NaviListener<T> naviListener;

    public Table2(String caption, IBaseTableModel2<T> tableModel) {
        super(caption);

        setSizeFull();

        setSelectable(true);
        setMultiSelect(false);
        setImmediate(true);

        setColumnReorderingAllowed(true);
        setColumnCollapsingAllowed(true);

        setNullSelectionAllowed(false);

        //-----------------
        // juz init model
        //------------------
		setTableModel(tableModel);

        /*
         * sortowanie bez rozróżniania wielkości liter
         */
        if (getContainerDataSource() instanceof IndexedContainer) {
            ((IndexedContainer) getContainerDataSource())
                    .setItemSorter(new DefaultItemSorter(ObjectPlCaseInsensitiveComparator.OBJECT_COMPARATOR));
        }

        if (tableModel instanceof TableModelSelectable) {
            addHeaderClickListener(new HeaderClickListener() {

                private static final long serialVersionUID = 2069049052258521259L;

                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public void headerClick(HeaderClickEvent event) {
                    if (!"#_CHECKBOX".equals(event.getPropertyId()))
                        return;

                    ((TableModelSelectable) tableModel).setSelectedDeselected(Table2.this.getModel());
                }
            });
        }
    }

    public Table2(IBaseTableModel2<T> tableModel) {
        this(null, tableModel);
    }

    /**
     * formatuje wartość przez tableModel.formatValue(cid, property.getValue())
     */
    @Override
    protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
        if (property == null)
            return null;


        return tableModel.formatValue(colId, property.getValue());
    }

    private void dodajKolumny() {

        Collection<?> existingCids = getContainerPropertyIds();

        for (Object cid : tableModel.getColumnIds()) {
            //-------------------
            // pomija kolumny już istniejące w kontenerze
            //--------------------
            if (!existingCids
                    .contains(cid)) {
                addContainerProperty(cid, tableModel.getColumnType(cid), null);
                setColumnHeader(cid, tableModel.getColumnName(cid));
                setColumnAlignment(cid, tableModel.getColumnAlignment(cid));
                setColumnCollapsed(cid, tableModel.getColumnCollapsed(cid));
                // opis komórki z modelu
                setItemDescriptionGenerator(new ItemDescriptionGenerator() {

                    private static final long serialVersionUID = 3308007187566368643L;

                    @Override
                    public String generateDescription(
                        Component source,
                        Object itemId,
                        Object propertyId) {
                        if (itemId == null || propertyId == null) {
                            return null;
                        }

                        return tableModel.getDescription(itemId, propertyId);
                    }
                });

                Float expandRatio = tableModel.getColumnExpandRatio(cid);
                if (expandRatio != null)
                    setColumnExpandRatio(cid, expandRatio);

                Integer width = tableModel.getColumnWidth(cid);
                if (width != null)
                    this.setColumnWidth(cid, width);
            }
        }

        /*
         * ustaw customowy generator stylów z modelu
         */
        CellStyleGenerator generator = tableModel.getCellStyleGenerator();
        if (generator != null)
            setCellStyleGenerator(generator);

        /*
         * kolumna przechowująca obiekt wiersza
         */
        if (!existingCids.contains(CID_DANE))
            addContainerProperty(CID_DANE, Ideable.class, null);

        /*
         * itemy ustawic moga tez ta descripcje
         */
        ItemDescriptionGenerator itemDescGenerator = tableModel.getItemDescriptionGenerator();

        if (itemDescGenerator != null)
            setItemDescriptionGenerator(itemDescGenerator);

        setVisibleColumns(tableModel.getColumnIds());
    }

	@SuppressWarnings("unchecked")
	private void usunKolumny() {
        /*
         * kopia, aby uniknąć ConcurrentModificationException przy usuwaniu
         */
        Collection<?> existingCids = new ArrayList<Object>(getContainerPropertyIds());
        for (Object cid : existingCids) {
            removeContainerProperty(cid);
        }
    }

    public IBaseTableModel2<T> getTableModel() {
        return tableModel;
    }

	public void setTableModel(IBaseTableModel2<T> tableModel) {

		setModel(null);
		usunKolumny();

        this.tableModel = tableModel;

        setRowHeaderMode(tableModel.getRowHeaderMode());

        if (RowHeaderMode.INDEX == getRowHeaderMode()) {
            addStyleName("rowheaderright");
        } else {
            removeStyleName("rowheaderright");
        }

        dodajKolumny();

        if (tableModel.getDefaultSortColumns() != null) {
            setSortContainerPropertyId(tableModel.getDefaultSortColumns()[0]);
            setSortAscending(tableModel.areAscending()[0]);
        } else {
            setSortContainerPropertyId(tableModel.getDefaultSortColumn());
            setSortAscending(tableModel.isAscending());
        }

        /*
         * stopka widoczna, jeśli którakolwiek kolumna ją pokazuje
         */
        for(Object cid : tableModel.getColumnIds())
        	if(tableModel.isFooterVisible(cid))
        	{
        		setFooterVisible(true);
        		break;
        	}
	}

    // --------------------
    // items
    // --------------------

    public void replaceTableItem(T t) {
        replaceTableItem(t, tableModel.getColumnIds());
    }

    protected void replaceTableItem(T t, Object[] columnIds) {
        Item item = getItem(t.getListID());
        if (item == null) {
            item = addItem(t.getListID());
        }
        for (Object cid : columnIds) {
            item.getItemProperty(cid).setValue(tableModel.getValue(t, cid));
        }

        item.getItemProperty(CID_DANE).setValue(t);
    }

    public void removeTableItem(T t) {
        getContainerDataSource().removeItem(t.getListID());
    }

    @SuppressWarnings("unchecked")
	public Component getComponent(T t, Object propertyId) {

        Class<?> type = getType(propertyId);
        if (type == null)
            return null;

        if (Component.class.isAssignableFrom(type)) {
            @SuppressWarnings("rawtypes")
			Property p = getContainerProperty(t.getListID(), propertyId);
            if (p != null) {
                return (Component) p.getValue();
            }
        }
        return null;
    }

    public List<Component> getComponents() {
        List<Component> components = new ArrayList<Component>();
        for (Object propertyId : getContainerDataSource()
                .getContainerPropertyIds()) {
            if (Component.class.isAssignableFrom(getType(propertyId))) {
                for (Object itemId : getContainerDataSource().getItemIds()) {
                    Object obj = getContainerProperty(itemId, propertyId)
                            .getValue();
                    if (obj != null) {
                        components.add((Component) obj);
                    }
                }
            }
        }
        return components;
    }

    @SuppressWarnings("unchecked")
	public T getDane(Long listID) {
        Item item = getItem(listID);
        if (item != null)
            return (T) item.getItemProperty(CID_DANE).getValue();
        return null;
    }

    public int indexOf(T t) {
        if (t != null)
            return indexOfId(t.getListID());
        return -1;
    }

	@SuppressWarnings("unchecked")
	public T getFirstSelectedItem()
	{
        if (isMultiSelect()) {
            Set<Long> ss = (Set<Long>) getValue();
            if (ss != null && ss.size() > 0)
                return getDane(ss.iterator().next());
        } else {
            Long s = (Long) getValue();
            if (s != null)
                return getDane(s);
        }
        return null;
    }

	@SuppressWarnings("unchecked")
	public T naviFirstItem()
	{
        Long itemId = (Long) firstItemId();
        naviSelect(itemId);
        return getDane(itemId);
    }

	@SuppressWarnings({"unchecked"})
	public T naviLastItem()
	{
        Long itemId = (Long) lastItemId();
        naviSelect(itemId);
        return getDane(itemId);
    }

	@SuppressWarnings({"unchecked"})
	public T naviPrevItem(Long listID)
	{
        Long itemId = (Long) prevItemId(listID);
        naviSelect(itemId);
        return getDane(itemId);
    }

	@SuppressWarnings("unchecked")
	public T naviNextItem(Long listID)
	{
        Long itemId = (Long) nextItemId(listID);
        naviSelect(itemId);
        return getDane(itemId);
    }

    private void naviSelect(Long listID) {
        if (listID == null) {
            return;
        }
        if (isMultiSelect()) {
            if (((Set<?>) getValue()).size() != 1) {
                return;
            } else {
                unselect(((Set<?>) getValue()).iterator().next());
            }
        }
        select(listID);
    }

	public NaviListener getNaviListener() {
        if (naviListener == null) {
            naviListener = new NaviListener<T>() {
				private static final long serialVersionUID = -194697927804422854L;

                @Override
                public T first() {
                    return naviFirstItem();
                }

                @Override
                public T last() {
                    return naviLastItem();
                }

                @Override
                public T prev(long itemId) {
                    return naviPrevItem(itemId);
                }

                @Override
                public T next(long itemId) {
                    return naviNextItem(itemId);
                }

                @Override
                public boolean isFirst(long itemId) {
                    return isFirstId(itemId);
                }

                @Override
                public boolean isLast(long itemId) {
                    return isLastId(itemId);
                }
            };
        }
        return naviListener;
    }

    // ----------------
    // model
    // ----------------

	public void setModel(List<T> model)
	{
        if (tableModel instanceof AbstractBaseTableModel2) {
            ((AbstractBaseTableModel2) tableModel).clear();
        }
        removeAllItems();
        if (model != null) {
            Object[] columnIds = tableModel.getColumnIds();
            for (T t : model)
                replaceTableItem(t, columnIds);

            if (tableModel.getDefaultSortColumns() != null) {
                sort(tableModel.getDefaultSortColumns(), tableModel.areAscending());
            } else {
                sort();
            }
        }

        if (RowHeaderMode.INDEX == getRowHeaderMode()) {
            setColumnWidth(null, String.valueOf(getItemIds().size()).length() * 7);
        }

        refreshFooter();
    }

    @SuppressWarnings("unchecked")
	public List<T> getModel() {
        List<T> model = new ArrayList<T>();
        for (Object listID : getItemIds()) {
            model.add(getDane((Long) listID));
        }
        return model;
    }

    // -----------------
    // summator
    // -----------------

    /**
     * Stopka liczona dla kolumn, dla których IBaseTableModel2.isFooterVisible
     */
    public void refreshFooter()
    {
		if (tableModel != null)
		{
			for (Object cid : tableModel.getColumnIds()) {
				if (tableModel.isFooterVisible(cid)) {
					setColumnFooter(cid, sumValues(cid));
				}
			}
		}

    }

    private String sumValues(Object cid) {
        return sumValues(cid, getModel());
    }

    public String sumValues(Object cid, List<T> model) {

        //----------------
        // pierwszy klasa kolumny
        //----------------
        Class<?> clazz = tableModel.getColumnType(cid);

        if(model != null && !model.isEmpty() && model.get(0) instanceof IAggregateable)
        {
            //------------------------------------------------
            // pomija wiersze zagregowane
            //------------------------------------------------
            model = new LinkedList<>(model); // nie kill original
            model.removeIf(lvm -> lvm instanceof IAggregateable && ((IAggregateable)lvm).isAggregated());
        }

        // kopia, by nie zmieniać oryginalnej listy
        if(tableModel instanceof ITableModelSelectiveSum)
        {
            model = new LinkedList<>(model);
            model.removeIf(((ITableModelSelectiveSum)tableModel)::skipInFooterSum);
        }

        //----------------
        // liczony na podstawie wartosci pol
        //----------------
        if (AbstractField.class == clazz) {

			// wartość pola zamieniana na liczbę lub GodzinyMinuty
			Object result = model.stream()
				.map(it -> tableModel.getValue(it, cid))
				.map(obj -> {

					if (obj instanceof TextField) {

						TextField ed = (TextField) obj;
						String edVal = (String) ed.getValue();

						// najpierw integer, a jeżeli null to BigDecimal
						if (Validator2.INTEGER.getValue(edVal) != null) {
							return Validator2.INTEGER.getValue(edVal);
						} else if (Validator2.BIG_DECIMAL.getValue(edVal) != null) {
							return Validator2.BIG_DECIMAL.getValue(edVal);
						}

					} else if (obj instanceof TimeField2) {
						return ((TimeField2) obj).getInternalValue();
					}
					return null;
				})
				.filter(Objects::nonNull)
				.reduce((obj1, obj2) -> {

					if (obj1 instanceof BigDecimal || obj2 instanceof BigDecimal)
					{
						BigDecimal o1 = obj1 instanceof BigDecimal ? (BigDecimal) obj1 : BigDecimal.valueOf((int) obj1);
						BigDecimal o2 = obj2 instanceof BigDecimal ? (BigDecimal) obj2 : BigDecimal.valueOf((int) obj2);

						return MathUtil.addToZero(o1, o2);

					} else if (obj1 instanceof Integer && obj2 instanceof Integer) {
						return (Integer) obj1 + (Integer) obj2;

					} else {
						GodzinyMinuty g1 = (GodzinyMinuty) obj1;
						GodzinyMinuty g2 = (GodzinyMinuty) obj2;
						int minuty1 = g1.getGodziny() * 60 + g1.getMinuty() + g2.getGodziny() * 60 + g2.getMinuty();
						return new GodzinyMinuty(minuty1 / 60, minuty1 % 60);
					}
				})
				.orElse(0);

			return tableModel.formatValue(cid, result);

		} else if (Integer.class == clazz) {
            int sum = 0;
            for (T item : model) {
                Integer value = (Integer) tableModel.getValue(item, cid);
                if (value != null) {
                    sum = sum + value;
                }
            }
            return tableModel.formatValue(cid, sum);
        } else if (BigDecimal.class == clazz) {
            BigDecimal sum = BigDecimal.ZERO;
            for (T item : model) {
                BigDecimal value = (BigDecimal) tableModel.getValue(item, cid);
                if (value != null) {
                    sum = sum.add(value);
                }
            }
            return tableModel.formatValue(cid, sum);
        } else if (Czasokres.class == clazz) {
            int dni = 0;
            int godziny = 0;
            int minuty = 0;
            for (T item : model) {
                Czasokres value = (Czasokres) tableModel.getValue(item, cid);
                if (value != null) {
                    if (value.getDni() != null) {
                        dni = dni + value.getDni();
                    }
                    if (value.getGodziny() != null) {
                        godziny = godziny + value.getGodziny();
                    }
                    if (value.getMinuty() != null) {
                        minuty = minuty + value.getMinuty();
                    }
                }
            }
            return tableModel.formatValue(cid, new Czasokres(dni, godziny,
                    minuty));
        } else if (GodzinyMinuty.class == clazz) {
            int minuty = 0;
            for (T item : model) {
                GodzinyMinuty value = (GodzinyMinuty) tableModel.getValue(item,
                        cid);
                if (value != null) {
                    if (value.getGodziny() != null) {
                        minuty = minuty + 60 * value.getGodziny();
                    }
                    if (value.getMinuty() != null) {
                        minuty = minuty + value.getMinuty();
                    }
                }
            }
            return tableModel.formatValue(cid, new GodzinyMinuty(minuty / 60,
                    minuty % 60));
        } else if (RokMiesiacDzien.class == clazz) {
            int rok = 0;
            int miesiac = 0;
            int dzien = 0;
            for (T item : model) {
                RokMiesiacDzien value = (RokMiesiacDzien) tableModel.getValue(
                        item, cid);
                if (value != null) {
                    if (value.getRok() != null) {
                        rok = rok + value.getRok();
                    }
                    if (value.getMiesiac() != null) {
                        miesiac = miesiac + value.getMiesiac();
                    }
                    if (value.getDzien() != null) {
                        dzien = dzien + value.getDzien();
                    }
                }
            }
            return tableModel.formatValue(cid, new RokMiesiacDzien(rok,
                    miesiac, dzien));

        } else if (Fraction.class == clazz) {
            Fraction sum = Fraction.ZERO;
            for (T item : model) {
                Fraction value = (Fraction) tableModel.getValue(item, cid);
                if (value != null) {
                    sum = sum.add(value);
                }
            }
            return tableModel.formatValue(cid, sum);
		} else {
			return null;
		}
	}

    // -------------------
    // settings
    // -------------------

    /**
     * Lista kolumn: id SEPARATOR_PARAMETROW collapsed SEPARATOR_KOLUMN ...,
     * opcjonalnie SEPARATOR_SORTOWANIE kolumna SEPARATOR_PARAMETROW rosnąco
     */
    public String getSettings() {
        StringBuilder settings = new StringBuilder();

        for (Object columnId : getVisibleColumns()) {
            settings.append(columnId.toString());
            settings.append(SEPARATOR_PARAMETROW)
                    .append(Boolean.toString(isColumnCollapsed(columnId)));
            settings.append(SEPARATOR_KOLUMN);
        }

        if (isSortEnabled()) {
            Object[] sortColumns = tableModel.getDefaultSortColumns();
            if (sortColumns == null || sortColumns.length == 1) {
                settings.append(SEPARATOR_SORTOWANIE);
                settings.append(getSortContainerPropertyId());
                settings.append(SEPARATOR_PARAMETROW);
                settings.append(isSortAscending());
            }
        }
        return settings.toString();
    }

    /**
     * settings ze stringa
     */
    public void setSettings(String settings) {

        if (settings == null) {
            for (Object cid : tableModel.getColumnIds()) {
                setColumnCollapsed(cid, tableModel.getColumnCollapsed(cid));
                setColumnWidth(cid, -1);
                Float expandRatio = tableModel.getColumnExpandRatio(cid);
                if (expandRatio != null)
                    setColumnExpandRatio(cid, expandRatio);
                Integer width = tableModel.getColumnWidth(cid);
                if (width != null)
                    this.setColumnWidth(cid, width);
            }
            setVisibleColumns(tableModel.getColumnIds());
            return;
        }

        String[] split = settings.split(SEPARATOR_SORTOWANIE);

        /*
         * ustawienia kolumn
         */
        String kolumny = split[0];

        // map_id, ids, settings
        Map<String, Object> columnIds = new HashMap<String, Object>();
        List<Object> visibleColumnsOld = new LinkedList<Object>();
        List<Object> visibleColumnsNew = new ArrayList<Object>();

        for (Object columnId : getVisibleColumns()) {
            columnIds.put(columnId.toString(), columnId);
            visibleColumnsOld.add(columnId);
        }

        for (String setting : kolumny.split(SEPARATOR_KOLUMN)) {
            String[] params = setting.split(SEPARATOR_PARAMETROW);
            int index = 0;

            // col id + stan kolapsa
            if (index < params.length) {
                String column = params[index++];
                Object columnId = columnIds.get(column);

                if (columnId != null) {
                    visibleColumnsNew.add(columnId);
                    visibleColumnsOld.remove(columnId);

                    // stan kolapsa
                    if (index < params.length) {
                        boolean collapsed = Boolean
                                .parseBoolean(params[index++]);
                        setColumnCollapsed(columnId, collapsed);
                    }
                }
            }
        }

        // pozostałe kolumny
        visibleColumnsNew.addAll(visibleColumnsOld);

        if (visibleColumnsNew.contains("#_CHECKBOX")) {
            visibleColumnsNew.remove("#_CHECKBOX");
            visibleColumnsNew.add(0, "#_CHECKBOX");
        }

        setVisibleColumns(visibleColumnsNew.toArray());

        // sortowanie

        String sort = split.length == 2 ? split[1] : "";

        if (StrUtil.isEmpty(sort)) {
            return;
        }

        String[] sortSplit = sort.split(SEPARATOR_PARAMETROW);

        if (sortSplit.length == 2) {

            for (Object col : tableModel.getColumnIds()) {
                if (CmpUtil.equals(sortSplit[0], col.toString())) {
                    setSortContainerPropertyId(col);
                    break;
                }
            }

            setSortAscending(BooleanUtils.toBoolean(sortSplit[1]));
        }
    }

    // -------
    // css
    // -----

    public void setRxCellStyleGenerator() {
        if (RadixTheme.isTableHighFields(this)) {
            addStyleName("high-fields");
        }
        setCellStyleGenerator(getRxCellStyleGenerator());
    }

    public static CellStyleGenerator getRxCellStyleGenerator() {
        if (rxStyleGenerator != null)
            return rxStyleGenerator;

        // wspólny generator stylów
        rxStyleGenerator = new CellStyleGenerator() {

			private static final long serialVersionUID = 524517192582087371L;

			@Override
            public String getStyle(Table t, Object itemId, Object propertyId) {
                if (propertyId == null)
                    return null;
                if (t == null)
                    return null;

                if (TextField.class.isAssignableFrom(t.getType(propertyId))) {
                    return "textfield";

                } else if (DateField.class.isAssignableFrom(t.getType(propertyId))) {
                    return "datefield";

                } else if (CheckBox.class.isAssignableFrom(t.getType(propertyId))) {
                    return "checkbox";

                } else if (ComboBox.class.isAssignableFrom(t.getType(propertyId))) {
                    return "combobox";

                } else if (TimeField2.class.isAssignableFrom(t.getType(propertyId))) {
                    return "timefield";

                } else if (Button.class.isAssignableFrom(t.getType(propertyId))) {
                    return "button";
                }
                return null;
            }
        };
        return rxStyleGenerator;
    }

    public void setRedCellStyle() {
        setCellStyleGenerator(getRedStyleGenerator());
    }

    public static CellStyleGenerator getRedStyleGenerator() {
        if (redStyleGenerator != null)
            return redStyleGenerator;

        redStyleGenerator = new CellStyleGenerator() {

			private static final long serialVersionUID = 2821243932593037871L;

			@Override
            public String getStyle(Table t, Object itemId, Object propertyId) {
                if (propertyId == null)
                    return null;
                if (BigDecimal.class.isAssignableFrom(t.getType(propertyId))) {
                    @SuppressWarnings({"rawtypes", "unchecked"})
					Property p = t.getContainerProperty(itemId, propertyId);
                    if (p != null) {
                        BigDecimal v = (BigDecimal) p.getValue();
                        if (v != null && v.signum() < 0)
                            return "red_cell";
                    }
                } else if (CheckBox.class.isAssignableFrom(t.getType(propertyId))) {
                    return "checkbox";
                } else if (ComboBox.class.isAssignableFrom(t.getType(propertyId))) {
                    return "combobox";
                }

                return null;
            }
        };
        return redStyleGenerator;
    }

    // -----
    // chaining
    // -----

    public Table2<T> id(String id) {
        setId(id);
        return this;
    }
}
