/*
 * Keeps coordinate reference system definitions under names, plus an enum of coordinate system
 * types paired with short descriptions. Each PrjMap puts itself into a shared static map under its
 * name while it is being constructed. So getPrjMapByNazwa finds every instance built so far, and a
 * later instance with the same name replaces the earlier one. The CRS value is attached afterwards
 * and stays null until setValueCrs is called.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.util.StrUtil;

import java.util.HashMap;
import java.util.Map;

import org.cts.crs.CoordinateReferenceSystem;

/**
 * Mapa rzutu - zawiera definicję układu współrzędnych
 */
public class PrjMap {

	public static enum TypUkladuWsp {
		
		EPSG2176("2000_5"),EPSG2177("2000_6"),EPSG2178("2000_7"),EPSG2179("2000_8"),EPSG4326("WGS84"),EPSG2180("1992");
		
		private final String opis;
		
		private TypUkladuWsp(String opis) {
			this.opis = opis;
		}
		
		public String getOpis() {
			return this.opis;
		}
		
		/**
		 * Returns null when StrUtil.isEmpty accepts the text or no constant matches; for example
		 * "1992" gives EPSG2180.
		 */
		public static TypUkladuWsp getTypUkladuWspByOpis(String opis) {
			if (StrUtil.isEmpty(opis)) {
				return null;
			}
			if (opis.equals(EPSG2176.opis)) {
				return EPSG2176;
			}
			if (opis.equals(EPSG2177.opis)) {
				return EPSG2177;
			}
			if (opis.equals(EPSG2178.opis)) {
				return EPSG2178;
			}
			if (opis.equals(EPSG2179.opis)) {
				return EPSG2179;
			}
			if (opis.equals(EPSG4326.opis)) {
				return EPSG4326;
			}
			if (opis.equals(EPSG2180.opis)) {
				return EPSG2180;
			}
			return null;
		}
	}
	
    protected String nazwa; 
	
	protected CoordinateReferenceSystem valueCrs;
	
	protected static final Map<String,PrjMap> stale;
	
	static {
		stale = new HashMap<String, PrjMap>();
	}
	
	public PrjMap(String nazwa) {
		
		this.nazwa = nazwa;
		
		stale.put(nazwa, this);
		
	}
	
	public final static PrjMap getPrjMapByNazwa(String nazwa) {
		return stale.get(nazwa);
	}
	
	public CoordinateReferenceSystem getValueCrs() {
		return valueCrs;
	}

	public void setValueCrs(CoordinateReferenceSystem valueCrs) {
		this.valueCrs = valueCrs;
	}
	
}
