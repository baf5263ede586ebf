/*
 * Builds a Vaadin 7 grid whose columns, header captions, visibility, widths, extra header rows,
 * footer and default sort all come from an IBaseGridModel2, and whose rows are domain objects
 * keyed by their getListID. makeGridModelConfig must run, through the constructor or directly,
 * before setModel or replaceTableItem, because both read gridModel's columns. Each row also stores
 * the whole object in the CID_DANE property, so getModel, getFirstSelectedItem and the footer sums
 * read objects back rather than cell values. Cells show text through per-column converters that
 * call the model's formatValue, and refreshFooter writes per-type column totals into the footer.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.model.Czasokres;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.vaadin.data.GridHeaderConfig;
import com.talrovex.common.vaadin.data.GridHeaderJoinedColumns;
import com.talrovex.common.vaadin.data.GridHeaderRow;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.sort.Sort;
import com.vaadin.v7.data.util.converter.Converter;
import com.vaadin.v7.ui.Grid;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Ulepszona wersja klasy Grid.
 * 
 * @param <T> - typ danych na grid'zie.
 * 
 */
public class Grid2<T extends Ideable> extends Grid {
	private static final long serialVersionUID = -7908706459702596927L;

	/**
	 * Container property that holds each row's object; setColumns keeps it out of the visible
	 * columns.
	 */
	private static final String CID_DANE = "CID_TABLE_DANE";

	/**
	 * Stays null after the no-arg constructor until makeGridModelConfig receives a non-null model.
	 */
	private IBaseGridModel2<T> gridModel;
	

	public Grid2() {
		makeDefaultConfig();
	}

	/**
	 * this() applies the default size and reordering settings before the model's column setup.
	 */
	public Grid2(IBaseGridModel2<T> gridModel) {
		this();
		this.gridModel = gridModel;
		this.makeGridModelConfig(gridModel);
	}

	protected void makeDefaultConfig() {
		this.setSizeFull();
		this.setColumnReorderingAllowed(true);
		this.setHeightByRows(15.0);
	}
	
	public IBaseGridModel2<T> getGridModel() {
		return gridModel;
	}

	/**
	 * A full rebuild that clears rows first, then drops old properties and extra header and footer
	 * rows; a null model returns early and keeps the current setup.
	 */
	public void makeGridModelConfig(IBaseGridModel2<T> model) {
		if (model == null) return;
		this.gridModel = model;
		removeAllItems();
		usunKolumny();
		// Added before the model's columns so every item has a slot for its object.
		getContainerDataSource().addContainerProperty(CID_DANE, Ideable.class, null);
		List<? extends Object> propertyIds = model.getColumns();
		for (Object propertyId : propertyIds) {
			final Column column = addColumn(propertyId, model.getColumnType(propertyId));
			column.setHeaderCaption(model.getColumnName(propertyId));
			column.setHidden(model.getColumnCollapsed(propertyId));
			column.setHidable(true);
			// The converter only formats for display, so cells show the model's formatValue text
			// rather than raw values.
			column.setConverter(getConverter(model.getColumnType(propertyId), propertyId));
			{
				final Float expandRatio = model.getColumnExpandRatio(propertyId);
				if (expandRatio != null) {
					// The float ratio is scaled to an int, keeping its proportions, e.g. 0.25
					// becomes 2500 and 0.5 becomes 5000.
					column.setExpandRatio(Math.round(10000f * expandRatio));
				}
			}
			{
				final Integer width = model.getColumnWidth(propertyId);
				if (width != null) {
					column.setWidth(width);
				}
			}
			getDefaultHeaderRow().getCell(propertyId).setStyleName(alignToStyle(Table.Align.CENTER));
			// At most one footer row is created, however many columns show totals; refreshFooter
			// fills its cells later.
			if (model.isFooterVisible(propertyId) && getFooterRowCount() == 0) {
				appendFooterRow().setStyleName(alignToStyle(Table.Align.RIGHT));
			}
		}
		// Current columns not in this list are removed, which drops the CID_DANE column, and the
		// rest follow the model's order.
		setColumns(propertyIds.toArray());
		setFrozenColumnCount(model.getFrozenCount());
		{
			// A generator from the model replaces the default one, which styles each cell by its
			// column alignment.
			final CellStyleGenerator generator = gridModel.getGridCellStyleGenerator();
			if (generator != null) {
				setCellStyleGenerator(generator);
			} else {
				setCellStyleGenerator(new CellStyleGenerator() {
					private static final long serialVersionUID = -5767096482209443427L;
					
					public String getStyle(CellReference cell) {
						return alignToStyle(model.getColumnAlignment(cell.getPropertyId()));
					}
				});
			}
		}
		{
			final CellDescriptionGenerator generator = gridModel.getGridCellDescriptionGenerator();
			if (generator != null) {
				setCellDescriptionGenerator(generator);
			}
		}
		{
			final GridHeaderConfig ghc = model.getGridHeaderConfig();
			if (ghc != null) {
				for (GridHeaderRow h : ghc.getHeaders()) {
					// Each configured row is prepended, so the last entry of getHeaders ends up
					// topmost.
					final HeaderRow row = prependHeaderRow();
					for (GridHeaderJoinedColumns join : h.getJoinedCols()) {
						final List<Object> columns = join.getJoinedCols();
						HeaderCell cell;
						// A single column keeps its own cell, and a null cell raises
						// IllegalArgumentException naming the column.
						if (columns.size() == 1) {
							cell = row.getCell(columns.get(0));
							if (cell == null) {
								throw new IllegalArgumentException(String.format("Brak kolumny %s", columns.get(0)));
							}
						} else {
							// Two or more columns are merged into one spanning cell.
							cell = row.join(columns.toArray());
						}
						cell.setText(join.getName());
						cell.setStyleName(alignToStyle(Table.Align.CENTER));
					}
				}
			}
		}
		{
			// A single default sort column wins, and the multi-column arrays are read only when it
			// is null.
			final Object singleSort = model.getDefaultSortColumn();
			if (singleSort != null) {
				final SortDirection dir = booleanToSortDirection(model.isAscending());
				setSortOrder(Sort.by(singleSort, dir).build());
			} else {
				final Object[] multiSort = model.getDefaultSortColumns();
				final boolean[] multiSortAsc = model.areAscending();
				Sort s = null;
				if ((multiSort != null) && (multiSortAsc != null)) {
					// Columns and flags are paired up to the shorter array, e.g. three columns
					// with two flags sort by the first two only.
					for (int i = 0; (i < multiSort.length) && (i < multiSortAsc.length); i++) {
						final Object propertyId = multiSort[i];
						final SortDirection direction = booleanToSortDirection(multiSortAsc[i]);
						if (s == null) {
							s = Sort.by(propertyId, direction);
						} else {
							s = s.then(propertyId, direction);
						}
					}
				}
				if (s != null) {
					setSortOrder(s.build());
				}
			}
		}
	}

	/**
	 * Property ids are copied first because the container's own collection changes while
	 * properties are removed.
	 */
	private void usunKolumny() {
		Collection<?> existingCids = new ArrayList<Object>(this.getContainerDataSource().getContainerPropertyIds());
		for (Object cid : existingCids) {
			this.getContainerDataSource().removeContainerProperty(cid);
		}
		// rows are removed from the end so that indexes do not shift; the last header row is the default one
		for (int i = this.getHeaderRowCount() - 2; i >= 0; i--) {
			this.getHeader().removeRow(i);
		}
		for (int i = this.getFooterRowCount() - 1; i >= 0; i--) {
			this.getFooter().removeRow(i);
		}
	}

	private SortDirection booleanToSortDirection(boolean ascending) {
		return ascending ? SortDirection.ASCENDING : SortDirection.DESCENDING;
	}

	/**
	 * Rows are cleared even for a null list, and the footer is refreshed in both cases.
	 */
	public void setModel(List<T> model) {
		removeAllItems();
		if (model != null) {
			List<? extends Object> columnIds = gridModel.getColumns();
			for (T t : model) {
				replaceTableItem(t, columnIds);
			}
			// Setting a copy of the current sort order makes the grid sort the newly added rows.
			setSortOrder(new ArrayList<>(this.getSortOrder()));
		}
		this.refreshFooter();
	}

	/**
	 * Fills each visible-footer column of every footer row with sumValues, recomputing from all
	 * rows on each call.
	 */
	public void refreshFooter() {
		if (gridModel != null) {
			for (int row = 0; row < this.getFooterRowCount(); row++) {
				for (Object cid : gridModel.getColumnIds()) {
					if (gridModel.isFooterVisible(cid)) {
						FooterRow fr = this.getFooter().getRow(row);
						FooterCell cell = fr.getCell(cid);
						cell.setText(sumValues(cid));
					}
				}
			}
		}
	}

	/**
	 * Adds one column's values over all rows by type, skipping nulls; a type outside the five
	 * handled ones, or mixed types across several ids, gives null text.
	 */
	private String sumValues(Object... columns) {
		Object result = null;
		for (Object cid : columns) {
			final Class<?> clazz = gridModel.getColumnType(cid);
			if (Integer.class == clazz) {
				int sum = 0;
				for (T item : getModel()) {
					Integer value = (Integer) gridModel.getValue(item, cid);
					if (value != null) {
						sum += value;
					}
				}
				if (result == null) {
					result = sum;
				} else if (result instanceof Integer) {
					result = (Integer) result + sum;
				} else {
					return null;
				}
			} else if (BigDecimal.class == clazz) {
				BigDecimal sum = BigDecimal.ZERO;
				for (T item : getModel()) {
					BigDecimal value = (BigDecimal) gridModel.getValue(item, cid);
					if (value != null) {
						sum = sum.add(value);
					}
				}
				if (result == null) {
					result = sum;
				} else if (result instanceof BigDecimal) {
					result = MathUtil.add((BigDecimal) result, sum);
				} else {
					return null;
				}
			} else if (Czasokres.class == clazz) {
				// Days, hours and minutes are summed separately with no carry, e.g. 40 and 30
				// minutes give minuty 70.
				int dni = 0;
				int godziny = 0;
				int minuty = 0;
				for (T item : getModel()) {
					Czasokres value = (Czasokres) gridModel.getValue(item, cid);
					if (value != null) {
						if (value.getDni() != null) {
							dni += value.getDni();
						}
						if (value.getGodziny() != null) {
							godziny += value.getGodziny();
						}
						if (value.getMinuty() != null) {
							minuty += value.getMinuty();
						}
					}
				}
				if (result == null) {
					result = new Czasokres(dni, godziny, minuty);
				} else if (result instanceof Czasokres) {
					Czasokres c = (Czasokres) result;
					result = new Czasokres(c.getDni() + dni, c.getGodziny() + godziny, c.getMinuty() + minuty);
				} else {
					return null;
				}
			} else if (GodzinyMinuty.class == clazz) {
				// Hours become minutes before summing, e.g. 1h30 and 0h45 give 90 + 45 = 135
				// minutes.
				int minuty = 0;
				for (T item : getModel()) {
					GodzinyMinuty value = (GodzinyMinuty) gridModel.getValue(item, cid);
					if (value != null) {
						if (value.getGodziny() != null) {
							minuty += 60 * value.getGodziny();
						}
						if (value.getMinuty() != null) {
							minuty += value.getMinuty();
						}
					}
				}
				if (result == null) {
					result = new GodzinyMinuty(minuty);
				} else if (result instanceof GodzinyMinuty) {
					GodzinyMinuty g = (GodzinyMinuty) result;
					result = new GodzinyMinuty(g.getMinuty() + minuty);
				} else {
					return null;
				}
			} else if (RokMiesiacDzien.class == clazz) {
				// Years, months and days are summed separately with no carry between parts.
				int rok = 0;
				int miesiac = 0;
				int dzien = 0;
				for (T item : getModel()) {
					RokMiesiacDzien value = (RokMiesiacDzien) gridModel.getValue(item, cid);
					if (value != null) {
						if (value.getRok() != null) {
							rok += value.getRok();
						}
						if (value.getMiesiac() != null) {
							miesiac += value.getMiesiac();
						}
						if (value.getDzien() != null) {
							dzien += value.getDzien();
						}
					}
				}
				if (result == null) {
					result = new RokMiesiacDzien(rok, miesiac, dzien);
				} else if (result instanceof RokMiesiacDzien) {
					RokMiesiacDzien r = (RokMiesiacDzien) result;
					result = new RokMiesiacDzien(r.getRok() + rok, r.getMiesiac() + miesiac, r.getDzien() + dzien);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		// The total is formatted with the first column's formatter.
		return gridModel.formatValue(columns[0], result);

	}

	/**
	 * Builds a new list in container order on each call; item ids are the objects' getListID
	 * values, cast to Long.
	 */
	public List<T> getModel() {
		List<T> model = new ArrayList<>();
		for (Object listID : this.getContainerDataSource().getItemIds()) {
			model.add((T) getDane((Long) listID));
		}
		return model;
	}

	public void removeAllItems() {
		this.getContainerDataSource().removeAllItems();
	}

	public void replaceTableItem(T t) {
		replaceTableItem(t, gridModel.getColumns());
	}

	/**
	 * Updates the item with the same listID in place, so a repeated id replaces the row instead of
	 * adding one.
	 */
	protected void replaceTableItem(T t, List<? extends Object> columnIds) {
		Item item = this.getContainerDataSource().getItem(t.getListID());
		if (item == null) {
			item = this.getContainerDataSource().addItem(t.getListID());
		}
		for (Object cid : columnIds) {
			item.getItemProperty(cid).setValue(gridModel.getValue(t, cid));
		}
		item.getItemProperty(CID_DANE).setValue(t);
	}

	@Override
	public boolean select(Object itemId) throws IllegalArgumentException, IllegalStateException {
		if (!this.getContainerDataSource().containsId(itemId)) {
			this.deselectAll();
			return false;
		} else {
			return super.select(itemId);
		}
	}
	
	public Object firstItemId() {
		return this.getContainerDataSource().firstItemId();
	}

	/**
	 * The selected row id is the object's listID, so the object is read back through CID_DANE.
	 */
	public T getFirstSelectedItem() {
		Long itemId = (Long) getSelectedRow();
		if (itemId == null) {
			return null;
		} else {
			return getDane(itemId);
		}
	}

	private T getDane(Long listID) {
		Item item = this.getContainerDataSource().getItem(listID);
		if (item != null) {
			return (T) item.getItemProperty(CID_DANE).getValue();
		} else {
			return null;
		}
	}

	/**
	 * One-way converter: convertToModel always returns null, and display reads gridModel at call
	 * time, so it follows a later model change.
	 */
	private <V> Converter<String, V> getConverter(Class<V> type, Object cid) {
		return new Converter<String, V>() {
			private static final long serialVersionUID = 6207255932980682552L;

			@Override
			public V convertToModel(String value, Class<? extends V> targetType, Locale locale) throws ConversionException {
				return null;
			}

			@Override
			public String convertToPresentation(V value, Class<? extends String> targetType, Locale locale) throws ConversionException {
				return Grid2.this.gridModel.formatValue(cid, value);
			}

			@Override
			public Class<V> getModelType() {
				return type;
			}

			@Override
			public Class<String> getPresentationType() {
				return String.class;
			}

		};
	}
	
	/**
	 * An unknown column id is ignored.
	 */
	public void setColumnCollapsed(Object cid, boolean b) {
		Column column = this.getColumn(cid);
		if (column != null) {
			column.setHidden(b);
		}
	}

	/**
	 * Maps an alignment to its lowercase enum name, e.g. Table.Align.CENTER becomes "center"; null
	 * gives null.
	 */
	public static String alignToStyle(Table.Align align) {
		if (align == null) {
			return null;
		}
		return align.name().toLowerCase();
	}

	public Grid2<T> id(String id) {
		setId(id);
		return this;
	}
	
}
