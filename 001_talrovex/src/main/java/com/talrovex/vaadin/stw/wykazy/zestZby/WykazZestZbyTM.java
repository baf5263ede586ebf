/*
 * Grid model with fixed columns plus one numeric column per StSPOZ entry, keyed by that entry's
 * own id. Column ids run as NUMER (omitted on the DZIALY, OSOBY and MIEJSCA tabs), then NAZWA. On
 * the NUMERY tab only, document number and date follow together, then recipient, each switched by
 * its flag. The entries follow in list order, then a total with id 0. Every lookup method
 * dispatches on these ids, and setGridHeaderConfig groups the document and entry columns under
 * shared headers.
 */
package com.talrovex.vaadin.stw.wykazy.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestZbyVM;
import com.talrovex.vaadin.stw.wykazy.WykazTM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WykazZestZbyTM extends WykazTM<WykazZestZbyVM>{
	
	private static final long serialVersionUID = -4488006793126149535L;

	/**
	 * Fixed ids -3 to 0 and NUMER/NAZWA are tested before entry ids in every lookup, so entry ids
	 * must differ from them.
	 */
	private static final Long DOK_NUMER	 = -3L;
	private static final Long DOK_DATA     = -2L;
	private static final Long DOK_ODBIORCA = -1L;
	
	private static final Long OGOLEM = 0L;
	
	private final List<StSPOZ> slo;
	private boolean nrDok;
	private boolean odbiorca;
	
	public WykazZestZbyTM(final WykazHelper.WykazZakladka zakladka, final List<StSPOZ> slo){
		super(zakladka, -5L, -4L);
		this.nrDok = true;
		this.odbiorca = true;
		// Copied, so later changes to the caller's list do not alter this model's columns.
		this.slo = new ArrayList<StSPOZ>();
		if(slo != null){
			this.slo.addAll(slo);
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
		if(WykazHelper.WykazZakladka.NUMERY.equals(zakladka)){
			if(getNrDok()){
				values.add(DOK_NUMER);
				values.add(DOK_DATA);
			}
			if(getOdbiorca()){
				values.add(DOK_ODBIORCA);
			}
		}
		for(final StSPOZ s : slo){
			values.add(s.getId());
		}
		values.add(OGOLEM);
		// Not sorted: the order built above is the display order.
		return values.toArray();
	}
	
	@Override
	public String getColumnName(final Object propId){
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			return super.getColumnName(propId);
		} else if(DOK_NUMER.equals(col) && getNrDok()){
			return "Numer dok.";
		} else if(DOK_DATA.equals(col) && getNrDok()){
			return "Data dok.";
		} else if(DOK_ODBIORCA.equals(col) && getOdbiorca()){
			return "Odbiorca";
		} else if(OGOLEM.equals(col)){
			return "Ogółem";
		} else {
			for(final StSPOZ s : slo){
				if(col.equals(s.getId())){
					return s.getNazwa();
				} 
			}
			throw new IllegalArgumentException("Nieprawidłowa kolumna.");
		}
	}

	@Override
	public Object getValue(final WykazZestZbyVM item, final Object propId){
		final Object val;
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			val = getWartosc(item, propId);
		} else if(DOK_NUMER.equals(col)){
			val = item.getNr_dok();
		} else if(DOK_DATA.equals(col)){
			val = item.getData_dok();
		} else if(DOK_ODBIORCA.equals(col)){
			val = item.getOdbiorca();
		} else if(OGOLEM.equals(col)){
			val = item.getOgolem();
		} else {
			// Entry amounts are looked up in the row's map by entry id, so that map's values must
			// be BigDecimal or the cast fails.
			val = StwMath.toZero((BigDecimal)item.getMapSlo().get(col));
		}
		return val;
	}
	
	@Override
	public Class<?> getColumnType(final Object propId){
		final Class<?> colClass;
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			colClass = super.getColumnType(propId);
		} else  if(DOK_NUMER.equals(col)){
			colClass = String.class;
		} else  if(DOK_DATA.equals(col)){
			colClass = Date.class;
		} else  if(DOK_ODBIORCA.equals(col)){
			colClass = String.class;
		} else  if(OGOLEM.equals(col)){
			colClass = BigDecimal.class;
		} else {
			colClass = BigDecimal.class;
		}
		return colClass;
	}

	@Override
	public boolean isFooterVisible(final Object propId){
		final boolean b;
		final Long col = (Long)propId;
		if(NUMER.equals(col) || NAZWA.equals(col)){
			b = super.isFooterVisible(propId);
		} else if(DOK_NUMER.equals(col)){
			b = false;
		} else if(DOK_DATA.equals(col)){
			b = false;
		} else if(DOK_ODBIORCA.equals(col)){
			b = false;
		} else if(OGOLEM.equals(col)){
			b = true;
		} else {
			b = true;
		}
		return b;
	}
	
	public boolean getNrDok(){
		return nrDok;
	}
	
	public void setNrDok(final Boolean nrDok){
		this.nrDok = nrDok;
	}
	
	public boolean getOdbiorca(){
		return odbiorca;
	}
	
	public void setOdbiorca(final Boolean odbiorca){
		this.odbiorca = odbiorca;
	}

	@Override
	public void setGridHeaderConfig(){
		super.setGridHeaderConfig();
		// Same tab and flag conditions as getColumnIds, so the join only names columns that exist.
		if(WykazHelper.WykazZakladka.NUMERY.equals(zakladka) && (getNrDok() || getOdbiorca())){
			final List<Object> joinedCols = new ArrayList<Object>();
			if(getNrDok()){
				joinedCols.add(DOK_NUMER);
				joinedCols.add(DOK_DATA);
			}
			if(getOdbiorca()){	
				joinedCols.add(DOK_ODBIORCA);
			}
			addJoin("Dokument", joinedCols.toArray());
		}
		addJoinSlownik(slo, "Sposób zbycia");
	}

}
