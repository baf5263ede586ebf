/*
 * A Vaadin 7 list select filled from an IZbiorDanych2 data set, looked up by id through the owning
 * window's UI. If the UI is missing when the id is set, loading waits until attach. Each item's
 * caption joins all of its property values with " | ".
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.data.IZbiorDanych2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.ui.ListSelect;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ListSelect2 extends ListSelect {
	private static final long serialVersionUID = -524991203027281929L;

	/**
	 * Zero or below means no data set, and attach then loads nothing.
	 */
	private int zbiorDanychId = 0;
	private IZbiorDanych2 zbiorDanych = null;
	/**
	 * Passed to getListModel when rows are loaded.
	 */
	private String filtr = null;
	private final BaseWindow2 w;

	public ListSelect2(BaseWindow2 w, String caption, boolean allowEmptyLine, boolean isMultiSelect) {
		super(caption);
		this.w = w;
		this.setWidth(100, Unit.PERCENTAGE);
		setNullSelectionAllowed(allowEmptyLine);
		setMultiSelect(isMultiSelect);
	}

	public ListSelect2(BaseWindow2 w, String caption) {
		this(w, caption, false, false);
	}
	
	@Override
	public void attach() {
		super.attach();
		if (zbiorDanych == null && zbiorDanychId > 0 && w.getUI() != null) {
			zbiorDanych = w.getUI().getZbiorDanych(zbiorDanychId);
			if (isReadOnly()) {
				setReadOnly(false);							
				przeczytajZbiorDanych();				
				setReadOnly(true);
			} else {
				przeczytajZbiorDanych();
			}
		}
	}

	public void setZbiorDanychId(int zdId) {
		// Clears items but keeps properties, because loading adds only the properties that are
		// missing.
		zbiorDanychId = zdId;
		removeAllItems();
		if (w.getUI() != null) {
			zbiorDanych = w.getUI().getZbiorDanych(zbiorDanychId);
		} else {
			zbiorDanych = null;
		}
		przeczytajZbiorDanych();
	}

	/**
	 * Adds missing properties with "" as default, then an optional empty-line item, then one item
	 * per row object, using the object as its id.
	 */
	private final void przeczytajZbiorDanych() {
		if (zbiorDanych != null) {
			Collection<?> existingCids = this.getContainerPropertyIds();
			for (Object cid : zbiorDanych.getColumnIds()) {
				if (!existingCids.contains(cid)) {
					addContainerProperty(cid, zbiorDanych.getColumnType(cid), "");
				}
			}

			List<?> tmp = zbiorDanych.getListModel(filtr);
			Collection<?> colIds = this.getContainerPropertyIds();

			if (isNullSelectionAllowed()) {
				// The empty line gets a generated id and comes before every data row.
				addItem();
		    }

			for (Object o : tmp) {
				Item item = addItem(o);
				for (Object cid : colIds) {
					item.getItemProperty(cid).setValue(zbiorDanych.getValue(o, cid));
				}
			}
		}
	}

	@Override
	public String getItemCaption(Object itemId) {
		if (itemId == null) {
			return null;
		}
		if (zbiorDanych != null) {
			StringBuilder sb = new StringBuilder();
			for (Object colId: getContainerPropertyIds()) {
				if (sb.length() != 0) {
					sb.append(" | ");
				}
				sb.append(getContainerProperty(itemId, colId).getValue());
			}
			return sb.toString();
		}
		else {
			return super.getItemCaption(itemId);
		}
	}
	
	/**
	 * Position of the single selected id in item order, e.g. the third item gives 2; null when
	 * nothing is selected, in multi-select, or when the id is not found.
	 */
	public Integer itemIndex() {
		if (getValue() == null || isMultiSelect()) {
			return null;
		} else {
			final Collection<?> tmp = getItemIds();
			int index = 0;
			if (tmp != null) {
				final Iterator<?> i = tmp.iterator();
				while (i != null && i.hasNext()) {
					if (Objects.equals(i.next(), getValue())) {
						return index;
					}
					index++;
				}
			}
			return null;
		}
	}
	
	/**
	 * With null selection allowed, the first item is the empty line, so that is what gets
	 * selected.
	 */
	public void selectFirst() {
		if (!isMultiSelect()) {
			final Collection<?> tmp = getItemIds();
			if (tmp != null) {
				final Iterator<?> i = tmp.iterator();
				if (i != null && i.hasNext()) {
					select(i.next());
				}
			}
		}
	}
	
	public ListSelect2 id(String id) {
		setId(id);
		return this;
	}

	public ListSelect2 allowNullSelection() {
		setNullSelectionAllowed(true);
		return this;
	}

}
