/*
 * Static helpers that turn mko records into text: status codes to labels and back, a
 * locality-and-street line, the area total of a dzialka's uzytki, and identifiers for karty,
 * dzialki, budynki and lokale. The identifier methods start from the prefix produced by
 * EgrunFormat.getIdentyfikator and append parts that are checked with StrUtil.isEmpty. None of
 * them keeps state between calls.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.egrun.EgrunFormat;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;

public class MkoFormat {

	/**
	 * Both status conversions read these fields, so a change to one text changes both directions.
	 */
	public static String aktualnySta = "aktualny";
	public static String archiwalnySta = "archiwalny";
	public static String niebedacyMieniemSta = "niebędący mieniem";
	
	public static String getStrOpisStatusu(int status){
		switch(status){
		case 0: return aktualnySta;	
		case 1: return archiwalnySta;	
		case 2: return niebedacyMieniemSta;	
		}
		return "";
	} 
	
	/**
	 * Calls equals on the field, so a null argument falls through to null, and so does an unknown
	 * text. This differs from the "" returned for an unknown int.
	 */
	public static Integer getOpisStatusu(String status){
		if(aktualnySta.equals(status)){
			return 0;
		}else if(archiwalnySta.equals(status)){
			return 1;
		}else if(niebedacyMieniemSta.equals(status)){
			return 2;
		}	
		return null;
	} 
	
	/**
	 * With locality "A" and street "B" the result is "A, B". With only "B" it is just "B".
	 */
	public static String adresMiejscowoscUlica(AdresMko adres){
		if(adres == null){
			return "";
		}
		String wynik = "";
		if(!StrUtil.isEmpty(adres.getMiejscowosc())){
			wynik = adres.getMiejscowosc();
		}
		if(!StrUtil.isEmpty(adres.getUlica())){
			if(!StrUtil.isEmpty(wynik)){
				wynik += ", " + adres.getUlica();
			}else{
				wynik = adres.getUlica();
			}
		}
		return wynik;
	}
	
	/**
	 * Starts from ZERO, so a dzialka with no uzytki sums to 0. A null dzialka or a null uzytki
	 * list throws NullPointerException at the loop.
	 */
	public static BigDecimal sumPowUzytkow(DzialkaMko dzialka){
		BigDecimal suma = BigDecimal.ZERO;
		for(UzytekMko uz : dzialka.getUzytki()){
			suma = MathUtil.addToZero(suma, uz.getPowierzchniaEwidencyjna());
		}
		return suma;
	}
	
	public static String getIdentyfikatorKarty(KartaMko karta){		
		String id = "";
		if(!StrUtil.isEmpty(karta.getNrJednostki())){	
			StringBuilder s = new StringBuilder();
			s.append(EgrunFormat.getIdentyfikator(karta.getGminaTeryt(), karta.getNrObrebu())).append("G");			
			s.append(EgrunFormat.getRejestr(karta.getNrJednostki()));
			id = StrUtil.toString(s);			
		}
		return id;		
	}
	
	/**
	 * Despite its name it only returns a value. For "1234567" (7 characters) it takes substring(2,
	 * 7), giving "34567". Up to five characters go through EgrunFormat.getRejestr instead.
	 */
	public static String setRejestr(String rejestr){
		String id = "";
		if(!StrUtil.isEmpty(rejestr)){
			int i = rejestr.length();
			if(i <=5 ){
				id = EgrunFormat.getRejestr(rejestr);
			}else{
				id = rejestr.substring(i-5, i);
			}					
		}
		return id;	
	}
	
	public static String getIdentyfikatorDzialkiObiektu(DzialkaObiektMko dzialka){
		String id = "";
		if(!StrUtil.isEmpty(dzialka.getNrDzialki())){
			StringBuilder s = new StringBuilder();
			s.append(EgrunFormat.getIdentyfikator(dzialka.getGminaTeryt(), dzialka.getNrObrebu()));	
			s.append(dzialka.getNrDzialki());						
			id = StrUtil.toString(s);			
		}
		return id;
	}
	
	public static String getIdentyfikatorDzialki(DzialkaMko dzialka){		
		String id = "";
		if(!StrUtil.isEmpty(dzialka.getNrDzialki())){
			StringBuilder s = new StringBuilder();
			s.append(EgrunFormat.getIdentyfikator(dzialka.getGmTeryt(), dzialka.getNrObreb()));		
			s.append(dzialka.getNrDzialki());						
			id = StrUtil.toString(s);			
		}
		return id;
	}
	
	/**
	 * Has no emptiness check, so it always ends with "L", even when both building fields are
	 * empty.
	 */
	public static String getRejestrLokaluPom(LokalMko lokal){
		StringBuilder s = new StringBuilder();
		s.append(EgrunFormat.getIdentyfikator(lokal.getGminaTerytBud(), lokal.getNrObrebuBud()));
		s.append("L");
		return s.toString();		
	}	
	
	/**
	 * With prefix P, nrDzialkiBud "12", nrBudynkuBud "3" and nrLokaluRej "5", the result is
	 * "P12.3.5". If either building part is empty, the middle part is "", giving "P.5".
	 */
	public static String getIdentyfikatorLokalu(LokalMko lokal){
		String id = "";
		if(!StrUtil.isEmpty(lokal.getNrLokaluRej())){
			StringBuilder s = new StringBuilder();
			s.append(EgrunFormat.getIdentyfikator(lokal.getGminaTerytBud(), lokal.getNrObrebuBud()));
			s.append(getIdentyfikatorBudynku(lokal.getNrDzialkiBud(), lokal.getNrBudynkuBud()));
			s.append(".");
			s.append(lokal.getNrLokaluRej());
			id = StrUtil.toString(s);			
		}
		return id;
	}	
	
	/**
	 * Both parts are required. "12" and "3" give "12.3", and if either is empty the result is "".
	 */
	public static String getIdentyfikatorBudynku(String nrDzialki, String nrBudynku){
		String id = "";
		if(!StrUtil.isEmpty(nrDzialki) && !StrUtil.isEmpty(nrBudynku)){
			StringBuilder s = new StringBuilder();
			s.append(nrDzialki);
			s.append(".");
			s.append(nrBudynku);
			id = StrUtil.toString(s);			
		}
		return id;
	}	
}
