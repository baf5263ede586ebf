/*
 * Static helpers over property-card objects: finding the share block of a holder whose
 * legal-status key is in kluczUdzialKomunalny, summing plot values and land-use areas, and turning
 * a share fraction into a percentage and then into an area. obliczProcentUdzialuGminy builds on
 * znajdzUdzialGminy. obliczPowierzchnieUdzialuGminy takes a percentage of the kind
 * obliczProcentUdzialuGminy returns. The public key array is the only shared state, and any caller
 * can change it.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.DzialkaObiektMko;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaUdzialMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UdzialyMko;
import com.talrovex.common.share.mko.UzytekMko;

import java.math.BigDecimal;
import java.util.List;

public class MkoUtil {

	/**
	 * Klucze statusu osoby prawnej oznaczające komunalną osobę prawną
	 */
	public static String[] kluczUdzialKomunalny = {"4", "12", "15"};
	
	/**
	 * Wyszukuje udział Gminy
	 * @param v
	 */
	public static UdzialyMko znajdzUdzialGminy(KartaMko v) {
		// The lists are read without null checks, so a null share list or holder list throws
		// NullPointerException on size(). Empty lists simply lead to the null at the end.
		List<UdzialyMko> udzialy = v.getUdzialy();
		if (udzialy.size() > 0) {
			for (UdzialyMko udz : udzialy) {
				List<OsobaUdzialMko> udzialowcy = udz.getUdzialowcy();
				if (udzialowcy.size() > 0) {
					for (OsobaUdzialMko osUdz : udzialowcy) {
						OsobaMko os = osUdz.getOsoba();
						if (os != null) {
							SlownikMko sta = os.getStatusOsobyPrawnej();
							if (sta != null) {
								String kluczSta = sta.getKlucz();
								if (!StrUtil.isEmpty(sta.getKlucz())) {
									for(int i=0; i<kluczUdzialKomunalny.length; i++) {
										// The first share block with any matching holder is
										// returned, even if later blocks also match. For example,
										// a holder with status key "12" matches the second entry
										// of the key array.
										if (kluczUdzialKomunalny[i].equals(kluczSta)) {
											return udz;
										}
									}
								}
							}					
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Zwraca sumę wartości wszystkich działek
	 * @param o
	 */
	public static BigDecimal getWartoscDzialek (ObiektMko o){
		
		// Wartość wszystkich działek:
		BigDecimal wartosc = BigDecimal.ZERO;
		// An object with no plots leaves the total at ZERO. The list itself must not be null.
		List<DzialkaObiektMko> dzialki = o.getDzialki();
		
		for (DzialkaObiektMko dzialka : dzialki){
			wartosc = MathUtil.addToZero(wartosc, dzialka.getWartosc());
		}
		
		return wartosc;
	}

	/**
	 * Liczy ewidencyjną sumę użytków dla danej działki
	 * @param dzialka
	 */
	public static BigDecimal sumaEwidencyjnaUzytkow(DzialkaMko dzialka){
		BigDecimal suma = BigDecimal.ZERO;
		
		for(UzytekMko uz: dzialka.getUzytki()){
			// Adds the evidence area of every land use of the plot. With no land uses the result
			// stays ZERO.
			suma = MathUtil.addToZero(uz.getPowierzchniaEwidencyjna(), suma);
		}
		
		return suma;
	}

	/**
	 * Wyliczenie procentowe udziałów gminy w mieniu.
	 * @param v
	 */
	public static BigDecimal obliczProcentUdzialuGminy(KartaMko v) {
		UdzialyMko udz = znajdzUdzialGminy(v);
		if(udz != null) {
			// intValue drops any fractional part of numerator and denominator before they are
			// wrapped back into BigDecimal. A share of 1/4 reaches CnvUtil as 1 and 4. When no
			// block matches, the method returns null rather than zero.
			return CnvUtil.obliczProcentZUlamka(new BigDecimal(udz.getUdzialLicznik().intValue()), new BigDecimal(udz.getUdzialMianownik().intValue()), 4);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Wyliczenie udziału gminy w powierzchni działki.
	 */
	public static BigDecimal obliczPowierzchnieUdzialuGminy(BigDecimal procentUdzGminy, DzialkaMko dzialkaVM) {

		BigDecimal pow = BigDecimal.ZERO;
		// A null percentage or a null area gives ZERO, not null. Otherwise an area of 2000 at 25
		// percent gives 2000 times 25 divided by 100, which is 500.
		if (procentUdzGminy != null && dzialkaVM.getPowierzchnia() != null) { 
			pow = dzialkaVM.getPowierzchnia().multiply(procentUdzGminy).divide(BigDecimal.valueOf(100),4);
		}
		return pow;

	}
	
	public static String getNazwaFormMkoSlo(SlownikMko slo) {
		
		String str = "";
		
		if(slo != null) {
			str = slo.getNazwa();
		}
		return str;
	}
	
	/**
	 * Pobranie osoby pierwszego udziałowca
	 * @param udzial
	 */
	public static OsobaMko osobaUdzial(UdzialyMko udzial) {
		
		 List<OsobaUdzialMko> udz = udzial.getUdzialowcy();
		 if (!udz.isEmpty()){
		            // Only the first holder of the block is returned, and other co-owners are
		            // ignored. An empty holder list gives null.
		            return udz.get(0).getOsoba();
		        }
		 
		return null;
	}
		
}
