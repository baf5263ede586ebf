/*
 * A Vaadin 7 compatibility combo box whose items come from a data set that the owning window's UI
 * looks up by a numeric id: each data set object becomes an item id, and each data set column
 * becomes a container property. Selection by key goes through selectKlucz. If no data set is bound
 * yet, the key is held in tmpKlucz and applied at the end of przeczytajZbiorDanych; if the key is
 * missing from a bound set, the set is reloaded once. setNewItemsAllowed2 adds a Boolean marker
 * column that NewItemHandler2 sets on typed-in items. isNewValue reads that marker so that
 * getValueT, the style generators and getKlucz handle such items as text. While a BaseWindowDB2
 * owner is in set-model, read-only fields still accept values.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.data.IZbiorDanych2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.window.VHelper;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;
import com.vaadin.v7.ui.ComboBox;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/** ComboBox powiązany ze zbiorem danych.
 * <p>Obsługa dodawania nowych pozycji metodą "wpisz i enter" (setNewItemsAllowed2).
*/
@SuppressWarnings("deprecation")
public class ComboBox2 <T> extends ComboBox implements IRadixField, IRadixField2 {
	private static final long serialVersionUID = 3789789100385453L;
	private static final Log log = LogFactory.getLog(ComboBox2.class);
	
	/**
	 * getKlucz reads this property id and COL_ID_W from a typed-in item, when the item has them,
	 * before falling back to the caption text.
	 */
	private static final String COL_ID_NAZWA = "COL_ID_NAZWA";
	/** Kolumna oznaczająca pozycje dodane metodą "wpisz i enter".
	*/
	private static final String COL_ID_NEW_ITEM = "COL_ID_NEW_ITEM"; 
	private static final String COL_ID_W = "COL_ID_W";

	/**
	 * Zero means unbound; attach resolves a data set only when this is greater than zero.
	 */
	private int zbiorDanychId = 0;
	/**
	 * Stays null until the window has a UI, so most methods branch on it.
	 */
	private IZbiorDanych2<@NonNull T> zbiorDanych = null;
	/**
	 * Passed unchanged to getListModel on every load; null by default.
	 */
	private String filtr = null;
	private final BaseWindow2 w;
	/**
	 * Pending key: while it is non-null, getKlucz returns it instead of reading the selection, and
	 * przeczytajZbiorDanych selects it and then clears it.
	 */
	private String tmpKlucz = null;
	/**
	 * Snapshot taken by commitText and compared later by the helper to detect text changes.
	 */
	private String commitedTextState;
	/**
	 * Only stored and returned here.
	 */
	private float ratio  = 0;
	
	private class NewItemHandler2 implements NewItemHandler
	{
    	private static final long serialVersionUID = -7320595106559877352L;

		@SuppressWarnings("unlikely-arg-type")
		public void addNewItem(String newItemCaption) {
        	// An empty caption, or one that is already an item id, skips creation and falls
        	// through to the setValue at the end.
        	if (StrUtil.isNotEmpty(newItemCaption) && !containsId(newItemCaption)) {
    			// Matching is case-insensitive against existing captions, so typing "abc" selects
    			// an item captioned "ABC" instead of adding a duplicate.
    			for (Object itemId:getItemIds()) {
    				if (newItemCaption.equalsIgnoreCase(getItemCaption(itemId))) {
    					setValue(itemId);
    					return;
    				}
    			}
    			// The typed caption string itself becomes the item id, so such items are not of
    			// type T.
    			Item item=addItem(newItemCaption);
    			if (zbiorDanych!=null && item!=null) {	// uzupełnij pozostałe pola nowego item, a nie tylko pierwsze
    				Collection<?> colIds=ComboBox2.this.getContainerPropertyIds();
   					for (Object cid:colIds) {
   						@SuppressWarnings("rawtypes")
						Property property=item.getItemProperty(cid);
   						// Every column that can hold a String gets the caption, so the joined
   						// caption from getItemCaption shows the typed text; other columns keep
   						// their defaults.
   						if (property.getType().isAssignableFrom(String.class)) {
   							property.setValue(newItemCaption);
   						}
   					}
   					// getKlucz reports the typed text through the selected new item while
   					// a data set is bound.
    			}
   				// Requires the marker column, which setNewItemsAllowed2 adds before it installs
   				// this handler.
   				ComboBox2.this.getNewItemProperty(newItemCaption).setValue(Boolean.TRUE);
        	}
        	setValue(newItemCaption);
		}
	}
	/** Utwórz combo z MODELEM - pozycjami opartymi o Bean IZbiorDanych
	 * @param w
	 * @param caption
	 * @param allowEmptyLine
	 * @param required
	 */
	public ComboBox2 (final BaseWindow2 w,final String caption, final boolean allowEmptyLine, final boolean required) {
		super(caption);
		this.w=w;		
		setWidth(100, Unit.PERCENTAGE);
		setRequired(required);
		// Values that are not item ids are rejected by the field.
		setInvalidAllowed(false);
		setNullSelectionAllowed(allowEmptyLine);
		addFocusListener(w.getFieldFocusListener());
		setRequiredError("Pole nie może być puste.");
		VHelper.addStyleBold(this, w);
	}
	/** Utwórz combo z MODELEM - pozycjami opartymi o Bean IZbiorDanych 
	 * @param w
	 * @param caption
	 * @param allowEmptyLine
	 */
	public ComboBox2 (final BaseWindow2 w,final String caption, final boolean allowEmptyLine) {
		this(w,caption,allowEmptyLine,false);
	}
	/** Utwórz combo bez pustej pozycji i bez wymagania wartości. */
	public ComboBox2 (final BaseWindow2 w,final String caption) {
		this(w,caption,false,false);
	}
	/** Combo z opcjonalnym filtrem contains.
	 * @param w
	 * @param caption
	 * @param allowEmptyLine
	 * @param verifyRequired
	 * @param filtrContains - filtr w liście (contains zamiast starts with)
	 */
	public ComboBox2 (final BaseWindow2 w, final String caption, final boolean allowEmptyLine, final boolean verifyRequired, final boolean filtrContains) {
		this(w, caption, allowEmptyLine, verifyRequired);
		// Without this the inherited filtering mode is used; CONTAINS matches typed text anywhere
		// in a caption.
		if (filtrContains) setFilteringMode(FilteringMode.CONTAINS);
	};
	/** Pozwala na pusty wybór. */
	public ComboBox2<T> allowEmpty() 
	{
		setNullSelectionAllowed(true);	
		return this;
	}
	public ComboBox2<T> itemsGrayWhen(final @NonNull Predicate<@NonNull ? super T> isGray)
	{
		Objects.requireNonNull(isGray);
		setItemStyleGenerator(itemsGrayStyleGenerator(isGray));
		return this;
	}
	@SuppressWarnings("unchecked")
	private static <T> ComboBox.ItemStyleGenerator itemsGrayStyleGenerator(final Predicate<@NonNull T> isGray)
	{
		// The intersection cast makes the lambda serializable together with the component.
		final ItemStyleGenerator generator=(ComboBox.ItemStyleGenerator & Serializable)(source, itemId)->{
				ComboBox2<T> combobox=(ComboBox2<T>)source;
				if (itemId!=null) 
					return combobox.isNewValue(itemId)?null:(isGray.test((T) itemId)?"grayedout":null);
				return null;
			};
		return generator;		
	}

	public ComboBox2<T> itemsStyle(final @NonNull Function<@NonNull ? super T,@Nullable String> style)
	{
		Objects.requireNonNull(style);
		setItemStyleGenerator(itemsStyleGenerator(style));
		return this;
	}

	@SuppressWarnings("unchecked")
	private static <T> ComboBox.ItemStyleGenerator itemsStyleGenerator(final Function<@NonNull T,@Nullable String> style)
	{
		final ItemStyleGenerator generator=(ComboBox.ItemStyleGenerator & Serializable)(source, itemId)->{
				ComboBox2<T> combobox=(ComboBox2<T>)source;
				if (itemId!=null) 
					return combobox.isNewValue(itemId)?null:style.apply((T)itemId);
				return null;
		};
		return generator;		
	}
	
	public ComboBox2<T> required() 
	{
		setRequired(true);
		return this;
	}
	/** Usunięcie zaznaczenia - ustawienie wartości NULL. */
	public ComboBox2<T> reset() 
	{
		// Selecting the null-selection id clears the value.
		Object nullObj = getNullSelectionItemId();
		select(nullObj);
		return this;
	}
	public ComboBox2<T> desc(String description)
	{
		setDescription(description, ContentMode.HTML);
		return this;
	}
	/** Combo z filtrowaniem - pozycje listy zawierające wpisany tekst. */
	public ComboBox2<T> filtrContains()
	{
		setFilteringMode(FilteringMode.CONTAINS);
		return this;
	}
	public ComboBox2<T> zbiorDanych(int zdId)
	{
		setZbiorDanychId(zdId);
		return this;
	}
	@NonNull
	public <U> ComboBox2<U> zbiorDanych(int zdId, Class<U> klasa)
	{
		setZbiorDanychId(zdId);
		@SuppressWarnings("unchecked")
		@NonNull
		ComboBox2<U> temp=(ComboBox2<U>)this;
		return temp;
	}	
	public ComboBox2<T> items(Object... itemId)
	{
		// Items added this way get no data set column values.
		addItems(itemId);
		return this;
	}
	public ComboBox2<T> first()
	{
		selectFirst();
		return this;
	}
	public ComboBox2<T> immediate()
	{
		setImmediate(true);
		return this;
	}
	public ComboBox2<T> ratio(float ratio) {
		setRatio(ratio);
		return this;		
	}
	public float getRatio() {
		return ratio;
	}
	public ComboBox2<T> newItemsAllowed() {
		setNewItemsAllowed2();
		return this;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	/** Wpisanie nowej nazwy - stworzenie nowego item w zbiorze danych.
	 */
	public void setNewItemsAllowed2()
	{		
		// Adds the marker column with a FALSE default to every item, so getNewItemProperty finds
		// it for any item added afterwards.
		addContainerProperty(ComboBox2.COL_ID_NEW_ITEM, Boolean.class, Boolean.FALSE);
		setNewItemsAllowed(true);
		setNewItemHandler(new NewItemHandler2());
	}
	public void selectFirst()
	{
		// Picks the first id in container order; does nothing when the container is empty.
		final Collection<?> tmp=getItemIds();
		if (tmp!=null) {
			final Iterator<?> i=tmp.iterator();
			if (i!=null && i.hasNext()) {
				select(i.next());
			}				
		}	
	}
	/** Ustawia filtr */
	public void setFiltrZbioruDanych(String filtr) {
		this.filtr = filtr;
		// The current key is captured before the items are cleared, so the reload reselects the
		// same entry under the new filter when it is still listed.
		tmpKlucz=getKlucz();
		removeAllItems();
		przeczytajZbiorDanych();
	}
	@NonNull
	@SuppressWarnings({ "null", "unchecked" })
	private Property<Boolean> getNewItemProperty(final @NonNull Object itemId)
	{
		return (Property<Boolean>)getContainerProperty(itemId,ComboBox2.COL_ID_NEW_ITEM);
	}
	public boolean isNewValue()
	{
		return isNewValue(super.getValue());
	}
	public boolean isNewValue(final Object itemId)
	{
		// Short-circuits when new items are off, so the marker column is read only after
		// setNewItemsAllowed2 has added it.
		return isNewItemsAllowed() && itemId!=null && (getNewItemProperty(itemId).getValue()).booleanValue();
	}
	@SuppressWarnings("null")
	public  @Nullable String asString() 
	{
		Object obj = super.getValue();
		return obj!=null ? obj.toString() : null;
	}
	@SuppressWarnings("unchecked")
	public @Nullable T getValueT() 
	{
		// A typed-in value yields null because its id is a caption String, not a T.
		return !isNewValue() ? (T)(super.getValue()) : null;
	}
	public boolean isSelectedKlucz(final String klucz) 
	{
		// With a data set, the selected object's key is compared; without one, only the pending
		// key can match.
		if (zbiorDanych!=null) {
			final @Nullable T value = getValueT();
			if (value!=null) {
				return CmpUtil.equals(klucz,zbiorDanych.getKlucz(value));
			}			
			return false;	
		}
		return CmpUtil.equals(tmpKlucz,klucz);
	}
	/** Powiązanie ComboBox ze zbiorem danych o podanym id */
	@SuppressWarnings("null")
	public void setZbiorDanychId(int zdId)
	{
		this.zbiorDanychId=zdId;
		// Keeps the current selection's key so that przeczytajZbiorDanych can reselect it after
		// the rebuild.
		tmpKlucz=getKlucz();
		removeAllItems();
		// Before the window has a UI the set stays null, and attach binds it later.
		if (w.getUI()!=null){
			zbiorDanych = w.getUI().getZbiorDanych(zbiorDanychId);	// powiązanie ze zbiorem danych
		} else {
			zbiorDanych = null;
		}
		przeczytajZbiorDanych();
	}
	/** Ustawiamy filtr wyszukiwania w zbiorze danych */
	public void setZbiorDanychFiltered(final int zdId, final String filtr) {
		this.filtr = filtr;
		setZbiorDanychId(zdId);
	}
	/** Aby najpierw doczytały się wszystkie zbiory a dopiero potem selekcje */
	@Override
	@SuppressWarnings("null")
	public void attach()
	{
		super.attach();
		// Binds only once: the window now has a UI, an id was set, and no set is bound yet.
		if (zbiorDanych==null && zbiorDanychId>0 && w.getUI()!=null) {
			zbiorDanych = w.getUI().getZbiorDanych(zbiorDanychId);
			// Read-only is lifted during loading because the pending key's selectKlucz would
			// otherwise throw ReadOnlyException.
			if (isReadOnly()) {
				setReadOnly(false);
				przeczytajZbiorDanych();
				setReadOnly(true);
			} else {
				przeczytajZbiorDanych();	
			}
		}
	}	
	/** Zaznaczenie elementu ComboBox na podstawie klucza @see IKlucz
	* <p>Jeśli brak takiego elementu i ustawiono NewItemsAllowed (setNewItemsAllowed) 
	* to zostanie dodany nowy.
	*/
	public void selectKlucz(String klucz) 
	{
		// Read-only fields accept keys only while an owning BaseWindowDB2 is in set-model.
		if (isReadOnly() && !(w instanceof BaseWindowDB2 && ((BaseWindowDB2)w).isInSetModel()) ) throw new Property.ReadOnlyException();
		// With no data set yet, the key is kept and selected once a set is loaded.
		if(zbiorDanych==null) {
			// zbiór danych jeszcze niewczytany - zapamiętaj klucz do późniejszego zaznaczenia
			tmpKlucz=klucz;
		} else {
			// Null when the set has no item with this key.
			Object itemId = zbiorDanych.szukajKlucza(klucz);
			itemId = reloadZbiorDanychWhenKluczAbsent(klucz,itemId);
			select(itemId);
			// An unknown key with new items allowed is added as a typed-in item and selected.
			if (itemId==null && isNewItemsAllowed()) {
				getNewItemHandler().addNewItem(klucz);
			}
		}		
	}
						
	/** Jeśli brak takiego klucza na liście - przeładowanie zbiorów danych.
	 * @param klucz
	 * @param itemId
	 * @return - zwraca wartość z drugiego parametru lub, jeśli była wyzerowana a przeładowanie przyniosło efekt - wylistowaną pozycję.
	 */
	protected Object reloadZbiorDanychWhenKluczAbsent(final String klucz, Object itemId) {
		// Reloads only for a non-empty key that was not found, and only when a UI exists.
		if (itemId==null && !StrUtil.isEmpty(klucz) && w!=null && w.getUI()!=null){
			// tmpKlucz is cleared so that setZbiorDanychId captures the current selection's key;
			// finally restores the earlier pending key whether or not the reload threw.
			final String tmpKluczTemp = tmpKlucz;
			try {
				w.getUI().reloadZbiorDanych(Arrays.asList(zbiorDanychId));
				tmpKlucz=null;
				setZbiorDanychId(zbiorDanychId);
			} catch (Exception e) {
				log.error("Błąd podczas przeładowywania zbioru danych.", e);
			} finally {
				tmpKlucz=tmpKluczTemp;
			}			
			// Searches again in the rebound set; if the reload threw, the earlier set is searched.
			return zbiorDanych.szukajKlucza(klucz);
		}
		return itemId;
	}
	
	public String getKlucz() 
	{		
		// The pending key wins, so a key set before loading is reported as if it were selected.
		if (tmpKlucz!=null) return tmpKlucz;
		String klucz=null;
		if (zbiorDanych!=null) {
			// For data set items the key comes from the data set; the typed-in branch uses item
			// columns or the caption.
			if (!isNewValue()) {
				klucz=zbiorDanych.getKlucz(getValueT());
 			} 
			else if (isNewItemsAllowed()) {
				Item item=getItem(getValue());
				if (item!=null) {
					Property<?> nazwa = item.getItemProperty(ComboBox2.COL_ID_NAZWA);
	            	if (nazwa!=null) return nazwa.getValue().toString();
	            	Property<?> idW = item.getItemProperty(ComboBox2.COL_ID_W);
	            	if(idW!=null) return idW.getValue().toString();
				}
				return asString();
			}
		}
		return klucz;
	}
	@SuppressWarnings({ "unchecked"})
	private final void przeczytajZbiorDanych()
	{
		if (zbiorDanych!=null) {
			// wstępnie utwórz kolumny zgodnie z IZbiorDanych			
			final Collection<?> existingCids = getContainerPropertyIds();
			for (Object cid : zbiorDanych.getColumnIds()) {
				if (!existingCids.contains(cid)) {
					addContainerProperty(cid, zbiorDanych.getColumnType(cid), "");
				}
			}
			// załaduj wybrane z b.danych do combo
			final List<T> tmp = zbiorDanych.getListModel(filtr);	
			@SuppressWarnings("rawtypes")
			Property property;
			Item item;
			final Collection<?> colIds=getContainerPropertyIds();
			for (T o : tmp) {
				// addItem returns null when the id already exists in the container; that object is
				// logged and skipped.
				item=addItem(o);
				if (item==null) {
					log.error("Błąd wewnętrzny dodawania pozycji zbioru danych ('item==null'): "+o);
				} else {
					for (Object cid:colIds) {
						// Data set items get FALSE in the marker column so they never count as
						// new.
						if (!ComboBox2.COL_ID_NEW_ITEM.equals(cid)) {
							property=item.getItemProperty(cid);
							property.setValue(zbiorDanych.getValue(o, cid));
						} else {
							@SuppressWarnings("rawtypes")
							Property itemProperty=item.getItemProperty(ComboBox2.COL_ID_NEW_ITEM);
							itemProperty.setValue(Boolean.FALSE);
						}
					}
				}
			}
			// na wypadek, gdyby wcześniej ustawiono klucz
			if (tmpKlucz!=null) {
				selectKlucz(tmpKlucz);
				tmpKlucz=null;
			}
		}
	}
	@Override	
	public String getItemCaption(Object itemId) 
	{
		if (itemId==null) return null;
		if (zbiorDanych!=null) {	// zamień na AbstractSelect.ItemCaptionMode.PROPERTY
			// The caption joins every non-marker column value, e.g. columns with "A1" and "Alfa"
			// give "A1 | Alfa"; null values appear as "null".
			StringBuilder sb = new StringBuilder();
			for (Object colId:getContainerPropertyIds()) {
				if (!ComboBox2.COL_ID_NEW_ITEM.equals(colId)) {
					@SuppressWarnings("rawtypes")
					Property cpi = getContainerProperty(itemId, colId);
					if (sb.length()!=0) sb.append(" | ");
					sb.append(cpi.getValue());
				}
			}
			return sb.toString();
		} else {
			return super.getItemCaption(itemId);				
		}
	}	
	@Override	
	public void setValue(Object v) 
	{
		// Lets the window fill read-only fields from its model by lifting read-only for the
		// assignment only.
		if (w instanceof BaseWindowDB2 && ((BaseWindowDB2)w).isInSetModel() && isReadOnly()) {
			setReadOnly(false);
			super.setValue(v);
			setReadOnly(true);
		} else {
			super.setValue(v);
		}
	}	

	@Override
	public void commitText() {
		commitedTextState=RadixFieldHelper.calculateTextState(this);
	}
	@Override
	public String getCommitedTextState() {
		return  commitedTextState;
	}
	@Override
	public boolean isModifiedText() {
		return  RadixFieldHelper.isModifiedText(this);
	}
	public void internalError(Exception e) {
		log.error(e);
		MessageBoxV.showError(w.getUI(),e.getMessage(),e);
	}
	public void setPageLength(int pageLength) {
		// Writes the inherited field directly.
		this.pageLength = pageLength;
	}
	@Override
	public IRxRadixDbfDataZad getRDDZ() {
		return w;
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Restyles the field through VHelper each time it is enabled or disabled.
		VHelper.addStyleOdczyt(this, enabled, w);
	}
	@SuppressWarnings("null")
	public ComboBox2<T> id(String id) {
		setId(id);
		return this;
	}
	public Item addItem(final Object itemId, final String caption) throws UnsupportedOperationException {
        // When the id already exists, retval is null but the caption is still set.
        Item retval = addItem(itemId);
        setItemCaption(itemId, caption);
        return retval;
	}	
}
