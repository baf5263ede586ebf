/*
 * Grid model that generates its value columns from a list of dictionary entries, giving each entry
 * three consecutive numeric column ids, one per value kind. Name, value and format lookups reverse
 * this by probing the map with a column id and each kind. setGridHeaderConfig joins an entry's
 * three columns under a header named after it.
 */
package com.talrovex.vaadin.stw.wykazy.zestRum;

import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestRumVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.collections.map.MultiKeyMap;

@SuppressWarnings("unchecked")
public class WykazZestRumTM extends WykazTM<WykazZestRumVM>{
	
	private static final long serialVersionUID = 5224353316746739855L;
	
	// (column id, value kind) -> dictionary entry; kind 0 = quantity, 1 = initial value, 2 = depreciation value
	private final MultiKeyMap map;

	public WykazZestRumTM(final WykazHelper.WykazZakladka zakladka, final List<Object> slo){
		super(zakladka, -1L, 0L);
		map = new MultiKeyMap();
		if(slo != null){
			// Ids start at 1 and run on across entries: two entries give columns 1–3 and 4–6, with
			// column 5 stored as (5, 1) for the second entry.
			int i = 1;
			for(final Object o : slo){
				for(int j=0; j<3; j++){
					map.put((long)i++, (long)j, o);
				}
			}
		}
	}
	
	@Override
	public Object[] getColumnIds(){
		final List<Long> values = new ArrayList<Long>();
		if(!WykazHelper.WykazZakladka.DZIALY.equals(zakladka) && 
		   !WykazHelper.WykazZakladka.OSOBY.equals(zakladka) && 
		   !WykazHelper.WykazZakladka.MIEJSCA.equals(zakladka)){
			values.add((Long)NUMER);
		}
		values.add((Long)NAZWA);
		for(final Object key : map.keySet()){
			values.add((Long)((MultiKey)key).getKey(0));
		}
		// The map's key set has no fixed order, so sorting restores ascending column ids.
		Collections.sort(values);
		return values.toArray();
	}
	
	@Override
	public String getColumnName(final Object propId){
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			return super.getColumnName(propId);
		} else {
			// Each column has exactly one kind, so the first hit decides the label; an id not in
			// the map, e.g. 7 with two entries, reaches the exception.
			for(int i=0; i<3; i++){
				final Object obj = map.get(col, (long)i);
				if(obj != null){
					return (i == 0) ? "Ilość" : (i == 1) ? "Wartość pocz." : "Wartość umorz.";
				}
			}
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(final WykazZestRumVM item, final Object propId){
		Object val = null;
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			val = getWartosc(item, propId);
		} else {
			for(int i=0; i<3; i++){
				final Object obj = map.get(col, (long)i);
				if(obj != null){
					// The returned array is indexed by kind, so column 5 yields element 1 of the
					// second entry's array; a null array leaves the cell null.
					final BigDecimal[] val2 = item.getVal(obj);
					if(val2 != null){
						val = val2[i];
					}
					break;
				}
			}
		}
		return val;
	}
	
	@Override
	public Class<?> getColumnType(final Object propId){
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			return super.getColumnType(propId);
		} else {
			return BigDecimal.class;
		}
	}

	@Override
	public boolean isFooterVisible(final Object propId){
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			return super.isFooterVisible(propId);
		} else {
			return true;
		}
	}

	@Override
	public String formatValue(final Object propId, final Object value){
		final Long col = (Long)propId;
		// Only kind-0 columns get quantity formatting; value columns and the fixed columns use the
		// inherited format.
		if(map.get(col, 0L) != null){
			return StwFormat.formatIlosc(value);
		} else {
			return super.formatValue(propId, value);
		}
	}
	
	@Override
	public void setGridHeaderConfig(){
		super.setGridHeaderConfig();
		final Map<Object, List<Object>> groups = new LinkedHashMap<Object, List<Object>>();
		final MapIterator mi = map.mapIterator();
		while(mi.hasNext()){
			mi.next();
			final MultiKey mk = (MultiKey)mi.getKey();
			// Grouping relies on entry equality, so equal entries in slo, such as two placeholder
			// strings, would share one header.
			groups.computeIfAbsent(mi.getValue(), k -> new ArrayList<Object>()).add(mk.getKey(0));
		}
		for(final Map.Entry<Object, List<Object>> e : groups.entrySet()){
			addJoin(e.getKey() instanceof StSUMO ? ((StSUMO) e.getKey()).getNazwa() : String.valueOf(e.getKey()), e.getValue().toArray(new Object[e.getValue().size()]));
		}
	}

}
