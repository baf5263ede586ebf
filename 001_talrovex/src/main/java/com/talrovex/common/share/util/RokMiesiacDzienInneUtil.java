package com.talrovex.common.share.util;

import com.talrovex.common.share.model.RokMiesiacDzienInne;
import com.talrovex.util.ClipperUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Klasa użytkowa dla {@link com.talrovex.common.share.model.RokMiesiacDzienInne}.
 * 
 */
public final class RokMiesiacDzienInneUtil {
	/**
     * Konwersja {@link RokMiesiacDzienInne} na {@link Date}.
     * 
     * @param rmdi
     * @return
     * @throws ParseException
     */
	public static Date toDate(RokMiesiacDzienInne rmdi) throws ParseException {
		return RokMiesiacDzienUtil.toDate(rmdi);
	}
	
	
	/**
     * obiekt toString dla klasy {@link RokMiesiacDzienInne}.
     * 
     * @param rmdi
     * @return
     */
    public static String toString(RokMiesiacDzienInne rmdi){
        if (rmdi == null) {
        	return null;
        }
 		// A set inne value takes priority over the date fields.
 		if (rmdi.getInne() != null){
 			return rmdi.getInne();
 		}        
 		return RokMiesiacDzienUtil.toString(rmdi);
	}
    
    
    
    /**
     * zwraca rok jako <em>wielojęzyczny ciąg znaków</em>.
     * 
     * @param rmdi Wskazanie (mniej/bardziej precyzyjne) na datę
     * @return Wskazanie reprezentowane jako rok (ciąg)
     */
    public static String getRokWielojezczyzny(RokMiesiacDzienInne rmdi) {
        if (rmdi == null) {
        	return null;
        }
		// When inne is set there are no date parts, so the parts come back as empty strings rather
		// than null.
		if (rmdi.getInne() != null) {
			return "";
		}        	
		return RokMiesiacDzienUtil.getRokWielojezczyzny(rmdi);
	}
    
    
    
    /**
     * zwraca miesiąc jako <em>wielojęzyczny ciąg znaków</em>.
     * 
     * @param rmdi Wskazanie (mniej/bardziej precyzyjne) na datę
     * @return Wskazanie reprezentowane jako miesiąc (ciąg)
     */
    public static String getMiesiacWielojezczyzny(RokMiesiacDzienInne rmdi) {
    	if (rmdi == null) {
    		return null;
    	}
		if (rmdi.getInne() != null) {
			return "";
		}        	
		return RokMiesiacDzienUtil.getMiesiacWielojezczyzny(rmdi);
    }
    

    
    /**
     * zwraca dzień jako <em>wielojęzyczny ciąg znaków</em>.
     * 
     * @param rmdi Wskazanie (mniej/bardziej precyzyjne) na datę
     * @return Wskazanie reprezentowane jako dzień (ciąg)
     */
    public static String getDzienWielojezczyzny(RokMiesiacDzienInne rmdi) {
        if (rmdi == null) {
        	return null;
        }
		if (rmdi.getInne() != null) {
			return "";
		}        	
		return RokMiesiacDzienUtil.getDzienWielojezczyzny(rmdi);
    }
    
    
    
    /**
     * Alternatywna tekstowa reprezentacja {@link RokMiesiacDzienInne};
     * jesli ustawione jest pole inne, zwracana jest jego wartosc.
     * 
     * @param rmdi
     * @return
     */
    public static String toString2(RokMiesiacDzienInne rmdi){
        if (rmdi == null) {
        	return null;
        }
        
		if (rmdi.getInne() != null) {
			return rmdi.getInne();
		}
		
 		return RokMiesiacDzienUtil.toString2(rmdi);
	}
    
    
	/**
	 * Konwersja z String do RokMiesiacDzienInne.
	 *
	 * @param txt
	 * @return
	 * @throws ParseException
	 */
	public static RokMiesiacDzienInne toRokMiesiacDzienInne(String txt) throws ParseException {

		try {
			// Text that does not parse as a date is kept as inne instead of failing.
			return new RokMiesiacDzienInne(RokMiesiacDzienUtil.toRokMiesiacDzien(txt));
		} catch (ParseException e) {
			RokMiesiacDzienInne res = new RokMiesiacDzienInne();
			res.setInne(formatInne(txt));
			return res;
		}
	}
	
	
	/**
     * Czy data jest pusta.
     * 
     * @param s
     * @return
     */
    public static boolean isEmpty(String s){
        return RokMiesiacDzienUtil.isEmpty(s);
    }
	
    /**
     * Prosta forma, która zamienia "brak Danych" na znormalizowaną reprezentację.
     * 
     * @param inne Bardziej lub mniej zawikłana reprezentacja "brak danych"
     * @return Standaryzowane "brak danych" albo przekazany tekst
     */
    private static String formatInne(String inne) {
    	// A null txt throws NullPointerException here.
    	inne = inne.trim();
    	
        // Only these exact spellings are normalized; any other text is returned trimmed but
        // otherwise unchanged.
        if (inne.equals("Brak Danych") || inne.equals("Brak danych") || inne.equals("BRAK DANYCH") 
             || inne.equals("BRAK") || inne.equals("brak") || inne.equals("Brak")
             || inne.equals("bd")  || inne.equals("BD") || inne.equals("b.d.") || inne.equals("B.D.") ) {
        	return "brak danych";
        }
        
        return inne;
    }
	
	
	/**
     * na podstawie z daty (w postaci {@link java.util.Date}) otrzymuje obiekt 
     * {@link RokMiesiacDzienInne}.
     * @param data
     * @return Obiekt reprezentujący {@link RokMiesiacDzienInne}
     */
     public static final RokMiesiacDzienInne toRokMiesiacDzienInneFromDate(Date data) {
    		if (data == null) { 
    			return null;
    		}
    		Calendar cal = Calendar.getInstance();
    		cal.setTime(data);
    		Integer rok = cal.get(Calendar.YEAR);
    		// The month comes from ClipperUtil.month instead of Calendar.MONTH, so its base
    		// follows ClipperUtil.
    		Integer miesiac = ClipperUtil.month(data);
    		Integer dzien = cal.get(Calendar.DAY_OF_MONTH);
    		RokMiesiacDzienInne rmdi = new RokMiesiacDzienInne();
    		rmdi.setRok(rok);
    		rmdi.setMiesiac(miesiac);
    		rmdi.setDzien(dzien);
    		return rmdi;
    	}
	
	
}
