package com.talrovex.common.vaadin.component;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.controller.NaviListener;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.data.IBaseTreeModel2;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TreeTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;

public class TreeTable2<T extends Ideable> extends TreeTable
{
	private static final long						serialVersionUID	= 8035470626221969517L;
	
	//id kolumny pod którą trzymane s¹ dane
	private static final String						CID_DANE			= "CID_TREETABLE_DANE";

	private IBaseTableModel2<T>						tableModel;

	public IBaseTreeModel2<T>						treeModel			= null;

	private NaviListener<T>							naviListener;

	// --- KONSTRUKTORY -------------->>>

	public TreeTable2(String caption, IBaseTableModel2<T> tableModel)
	{
		super(caption);

		// --- w³asne --->
		setSortAscending(tableModel.isAscending());
		setSortContainerPropertyId(tableModel.getDefaultSortColumn());
		setSizeFull();
		setSelectable(true);
		setMultiSelect(false);
		setImmediate(true);
		setColumnReorderingAllowed(true);
		setColumnCollapsingAllowed(true);
		setNullSelectionAllowed(false);
		setTableModel(tableModel);
	}

	public TreeTable2(IBaseTableModel2<T> tableModel)
	{
		this(null, tableModel);
	}

	@Override
	protected String formatPropertyValue(Object rowId, Object colId, Property<?> property)
	{
		if (property == null)
			return null;
		return tableModel.formatValue(colId, property.getValue());
	}

	// --- WEWNETRZNE METODY -------------->>>

	private void dodajKolumny()
	{
		Collection<?> istniejaceColumny = getContainerPropertyIds();
		// ......................................................................
		// ------------------------------------------------------ dodajemy kolumny
		for (final Object cid : tableModel.getColumnIds())
		{
			// --------------------------------------------- takie kol ju¿ istniej¹?
			if (!istniejaceColumny.contains(cid))
			{
				addContainerProperty(cid, //
						tableModel.getColumnType(cid), //
						null);
				setColumnHeader(cid, tableModel.getColumnName(cid));
				setColumnAlignment(cid, tableModel.getColumnAlignment(cid));
				setColumnCollapsed(cid, tableModel.getColumnCollapsed(cid));
				setItemDescriptionGenerator(new AbstractSelect.ItemDescriptionGenerator()
				{
					private static final long	serialVersionUID	= 6648162609549993448L;

					@Override
					public String generateDescription(Component source, Object itemId, Object propertyId)
					{
						if (itemId == null || propertyId == null)
						{
							return null;
						}
						return tableModel.getDescription(itemId, propertyId);
					}
				});
				final Float expandRatio = tableModel.getColumnExpandRatio(cid);
				if (expandRatio != null)
					setColumnExpandRatio(cid, expandRatio);
				final Integer width = tableModel.getColumnWidth(cid);
				if (width != null)
					setColumnWidth(cid, width);
			}
		}
		// .................................................................
		// ------------------------------------------------- dodajemy column DANE
		if (!istniejaceColumny.contains(CID_DANE))
			addContainerProperty(CID_DANE, Ideable.class, null);
		// ..........................................................
		// ------------------------------------------------ formatowanie wierszy
		Table.CellStyleGenerator csg = tableModel.getCellStyleGenerator();
		if (csg != null)
			setCellStyleGenerator(csg);
		// ......................................
		// --------------------- ogranicz widocznoœæ
		setVisibleColumns(tableModel.getColumnIds());
	}

	private void usunKolumny()
	{
		Collection<?> columny = new ArrayList<Object>(getContainerPropertyIds());

		for (final Object cid : columny)
			removeContainerProperty(cid);
	}

	// --- DOSTÊPOWE METODY -------------->>>

	public void setTableModel(IBaseTableModel2<T> tableModel)
	{
		// --- usuñ kontenery
		setModel(null);
		usunKolumny();
		this.tableModel = tableModel;
		// --- dodaj kolumny
		dodajKolumny();
		// --- ustaw sortowanie
		if (tableModel.getDefaultSortColumns() != null)
		{
			setSortContainerPropertyId(tableModel.getDefaultSortColumns()[0]);
			setSortAscending(tableModel.areAscending()[0]);
		}
		else
		{
			setSortContainerPropertyId(tableModel.getDefaultSortColumn());
			setSortAscending(tableModel.isAscending());
		}
	}

	// ------------------------------------------------ wymiana wierszy

	public void replaceTableItem(final T t)
	{
		replaceTableItem(t, tableModel.getColumnIds());
	}

	protected void replaceTableItem(final T t, final Object[] columnIds)
	{
		Item item = getItem(t.getListID());
		// --- null> nie istnieje, dodaj?
		if (item == null)
		{
			item = addItem(t.getListID());
		}
		for (Object cid : columnIds)
			item.getItemProperty(cid).setValue(tableModel.getValue(t, cid));

		item.getItemProperty(CID_DANE).setValue(t);
	}

	public void removeTableItem(final T t)
	{
		getContainerDataSource().removeItem(t.getListID());
	}

	/**
	 * Pobierze dane wiersza o podanym listID
	 * 
	 * @return
	 */
	@SuppressWarnings({
						"unused", "unchecked"
	})
	public final T getDane(Long listID)
	{
		T dane = null;
		Item item = getItem(listID);
		if (item != null)
			dane = (T) item.getItemProperty(CID_DANE).getValue();

		return dane;
	}

	// ---------------------------------------------------
	// -------------------------------------------- NAWIGACJA
	// ---------------------------------------------------

	/**
	 * Pytanie o indeks obiektu
	 * 
	 * @param t
	 * @return
	 */
	public int indexOf(T t)
	{
		if (t != null)
			return indexOfId(t.getListID());
		else
			return -1;
	}

	@SuppressWarnings("unchecked")
	public T getFirstSelectedItem()
	{
		if (isMultiSelect())
		{
			Set<Long> ss = (Set<Long>) getValue();
			if (ss != null && ss.size() > 0)
				return getDane(ss.iterator().next());
		}
		else
		{
			Long s = (Long) getValue();
			if (s != null)
				return getDane(s);
		}

		return null;
	}

	public T naviFirstItem()
	{
		Long itemId = (Long) firstItemId();
		naviSelect(itemId);
		return getDane(itemId);
	}

	public T naviLastItem()
	{
		Long itemId = (Long) lastItemId();
		naviSelect(itemId);
		return getDane(itemId);
	}

	public T naviPrevItem(Long listID)
	{
		Long itemId = (java.lang.Long) prevItemId(listID);
		naviSelect(itemId);
		return getDane(itemId);
	}

	public T naviNextItem(Long listID)
	{
		Long itemId = (java.lang.Long) nextItemId(listID);
		naviSelect(itemId);
		return getDane(itemId);
	}

	@SuppressWarnings({
						"unchecked", "unused"
	})
	private void naviSelect(Long listID)
	{
		// --- przewiñ
		//TODO : nawigacja + multiselect
		if (listID != null)
		{
			if (!isMultiSelect() || ((Set<Long>) getValue()).size() == 1)
			{
				if (isMultiSelect())
				{
					unselect(((Set<Long>) getValue()).iterator().next());
				}
				select(listID);
			}
		}
	}

	public NaviListener getNaviListener()
	{
		if (naviListener == null)
		{
			naviListener = new NaviListener<T>()
			{
				private static final long	serialVersionUID	= -194697927804422854L;

				@Override
				public T first()
				{
					return naviFirstItem();
				}

				@Override
				public T last()
				{
					return naviLastItem();
				}

				@Override
				public T prev(long itemId)
				{
					return naviPrevItem(itemId);
				}

				@Override
				public T next(long itemId)
				{
					return naviNextItem(itemId);
				}

				@Override
				public boolean isFirst(long itemId)
				{
					return isFirstId(itemId);
				}

				@Override
				public boolean isLast(long itemId)
				{
					return isLastId(itemId);
				}
			};
		}
		return naviListener;
	}

	// --- wymiana pe³nych modelów danych <-> TableModel --->

	@SuppressWarnings("unchecked")
	public void setModel(List<T> model)
	{
		removeAllItems();
		if (model != null)
		{
			final Object[] columnIds = tableModel.getColumnIds();
			for (T t : model)
				replaceTableItem(t, columnIds);

			if (tableModel.getDefaultSortColumns() != null)
				sort(tableModel.getDefaultSortColumns(), tableModel.areAscending());
			else
				sort();
			for (T t : model)
			{
				final T parent = (T) treeModel.getParent(t);
				if (parent == null)
					setParent(t.getListID(), null);

				else
					setParent(t.getListID(), parent.getListID());

				final boolean notLeaf = treeModel.isChildreenAllowed(t);
				setChildrenAllowed(t.getListID(), notLeaf);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> getModel()
	{
		List<T> model = new ArrayList<T>();
		for (Object listID : getItemIds())
			model.add(getDane((Long) listID));
		return model;
	}

	// --------------------- SETTINGS - samo-konfiguracja
	// tabelki ------------->>>

	public String getSettings()
	{
		StringBuilder settings = new StringBuilder();
		for (Object columnId : getVisibleColumns())
		{
			settings.append(columnId.toString());
			settings.append("\u0002") //
					.append(Boolean.toString(isColumnCollapsed(columnId)));
			settings.append("\u0001");
		}
		// zapisz sortowanie
		if (isSortEnabled())
		{
			Object[] sortColumns = tableModel.getDefaultSortColumns();
			if (sortColumns == null || sortColumns.length == 1)
			{
				settings.append("\u0003");
				settings.append(getSortContainerPropertyId());
				settings.append("\u0002");
				settings.append(isSortAscending());
			}
		}
		return settings.toString();
	}

	public void setSettings(String settings)
	{
		if (settings == null)
			return;
		String[] sss = settings.split("\u0003");
		String kolumny = sss[0];
		Map<String, Object> columnIds = new HashMap<String, Object>();
		List<Object> widoczneKolumny = new ArrayList<Object>();

		for (Object columnId : getVisibleColumns())
			columnIds.put(columnId.toString(), columnId);

		String[] kolumny_split = kolumny.split("\u0001");

		String sort = sss.length == 2 ? sss[1] : "";

		for (String set : kolumny_split)
		{
			int i = 0;
			String[] settingsColumn = set.split("\u0002");
			if (i < settingsColumn.length)
			{ // nazwa kolumny
				String column = settingsColumn[i++];
				Object columnId = columnIds.get(column);
				if (columnId != null) // mo¿e siê schemat zmieni³?
				{
					widoczneKolumny.add(columnId);
					if (i < settingsColumn.length)
					{ // is collapsed
						boolean collapsed = Boolean.parseBoolean(settingsColumn[i++]);
						setColumnCollapsed(columnId, collapsed);
					}
				}
			}
		}

		// dodaj kolumny, które mog³y dojœæ po eksmisji kolumn
		for (Object object : getVisibleColumns())
			if (!widoczneKolumny.contains(object))
				widoczneKolumny.add(object);

		// w³aœciwa zmiana rugów
		setVisibleColumns(widoczneKolumny.toArray());

		if (StrUtil.isEmpty(sort))
			return;
		else
		{
			String[] sortSplit = sort.split("\u0002");
			if (sortSplit.length == 2)
			{
				for (Object col : tableModel.getColumnIds())
					if (CmpUtil.equals(sortSplit[0], col.toString()))
					{
						setSortContainerPropertyId(col);
						break;
					}
				setSortAscending(BooleanUtils.toBoolean(sortSplit[1]));
			}
		}
	}

	// ----------------------------------------------------
	// -------------------------------------- GETTERS & SETTERS
	// ----------------------------------------------------

	public IBaseTableModel2<T> getTableModel()
	{
		return tableModel;
	}
}
