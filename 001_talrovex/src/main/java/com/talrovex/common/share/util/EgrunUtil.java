package com.talrovex.common.share.util;

import com.talrovex.common.share.egrun.AdresEgrun;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.egrun.OsobaUdzialEgrun;
import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.share.egrun.UzytkiEgrun;
import com.talrovex.common.share.format.AdresFormat;

import java.math.BigDecimal;
import java.util.List;

/**
 * Narzędzia dla modeli EGiB
 */
public class EgrunUtil
{

	/**
	 * Metoda oblicza sumę powierzchni ewidencyjnej dla listy użytków
	 * @param uzytki lista użytków
	 * @return suma powierzchni ewidencyjnej
	 */
	public static BigDecimal obliczSumePowierzchniEG(List<UzytkiEgrun> uzytki)
	{
		// Starts from zero, so an empty list gives 0; a null list throws. Each value goes through
		// MathUtil.add rather than BigDecimal.add.
		BigDecimal pow = BigDecimal.ZERO;
		for (UzytkiEgrun uzy : uzytki)
		{
			pow = MathUtil.add(pow, uzy.getPowierzchniaEwidencyjna());
		}
		return pow;
	}

	/**
	 * Metoda oblicza sumę powierzchni ewidencyjnych użytków zawartych na działce
	 * @param dzialka działka, dla której należy obliczyć sumę powierzchni ewidencyjnych
	 * @return suma powierzchni ewidencyjnych użytków
	 */
	public static BigDecimal obliczSumePowierzchniEG(DzialkaEgrun dzialka)
	{
		BigDecimal pow = BigDecimal.ZERO;

		// pow = suma powierzchni ewidencyjnych użytków
		pow = obliczSumePowierzchniEG(dzialka.getUzytki());

		return pow;
	}

	/**
	 * Metoda oblicza sumę powierzchni ewidencyjnej dla listy użytków przy zadanej jednostce
	 * @param uzytki lista użytków
	 * @param isPowHa true, jeśli suma ma zostać pomnożona przez 10000
	 * @return suma powierzchni ewidencyjnych
	 */
	public static BigDecimal obliczSumePowierzchniEG(List<UzytkiEgrun> uzytki, boolean isPowHa)
	{
		BigDecimal pow = BigDecimal.ZERO;
		pow = obliczSumePowierzchniEG(uzytki);
		if (isPowHa) {
			// Multiplies the sum by 10000 when isPowHa is set, e.g. 0.25 becomes 2500.00 and keeps
			// the scale of the sum.
			pow = pow.multiply(new BigDecimal(10000));
		}
		return pow;
	}

	/**
	 * Tworzy reprezentację ułamka liczbowego: licznik / mianownik
	 */
	public static final String createUlamekStr(Integer pLicznik, Integer pMianownik)
	{
		StringBuilder textSb = new StringBuilder();

		// Both values must be present and the denominator non-zero, otherwise an empty string is
		// returned, never "null / null".
		if (!isZeroOrNull(pMianownik) && (pLicznik != null))
		{
			textSb.append(StrUtil.toString(pLicznik));
			textSb.append(" / ");
			textSb.append(StrUtil.toString(pMianownik));
		}

		return textSb.toString();
	}

	/**
	 * Treats null and zero the same, so a missing denominator is handled like a zero one.
	 */
	private static final boolean isZeroOrNull(Integer bd)
	{
		if (bd == null) {
			return true;
		}
		if (bd.compareTo(0) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Oblicza powierzchnię jednostki rejestrowej jako sumę powierzchni jej działek
	 */
    public static BigDecimal obliczPowierzchnie(JednostkaRejestrowaEgrun model) {
    	// Returns null only for a missing model; a model without działki gives ZERO.
    	if (model == null) {
    		return null;
    	}
		
		BigDecimal powJednostki = BigDecimal.ZERO;
		for ( DzialkaEgrun dz : model.getDzialki() ) {
			// Adds each działka's sum; the null check guards the result in case it is null.
			BigDecimal sum = obliczSumePowierzchniEG(dz);
			if (sum != null) {
				powJednostki = powJednostki.add(sum);
			}
		}
		
		return powJednostki;
	}

    /**
     * Tworzy opis obrębu na podstawie pierwszego obrębu z listy
     */
    public static String getOpisObrebu(JednostkaRejestrowaEgrun model, List<ObrebEgrun> listaObrebow) {
		StringBuilder text = new StringBuilder();
		
		// Only the first obręb on the list is used, and model is not read at all. The text starts
		// with a space so it can be appended directly.
		ObrebEgrun obreb = (listaObrebow != null && !listaObrebow.isEmpty()) ? listaObrebow.get(0) : null;
		
		if (obreb != null) {
			text.append(" Obręb: ");
			text.append(obreb.getNrObrebu());
			text.append(" ");
			text.append(obreb.getNazwaObrebu());
		}
		
		return text.toString();
	}

    /**
     * Zwraca pierwszego udziałowca z pierwszego udziału jednostki rejestrowej
     */
    public static OsobaEgrun getUdzialowiec(JednostkaRejestrowaEgrun model) {
		// Assumes udziały and udziałowcy are non-null lists; only emptiness is checked. Returns
		// null if either list is empty.
		List<UdzialyEgrun> udzialy = model.getUdzialy();
		if (!udzialy.isEmpty()) {
			UdzialyEgrun udz = udzialy.get(0);
			List<OsobaUdzialEgrun> udzOs = udz.getUdzialowcy();
			if (!udzOs.isEmpty()) {
				OsobaUdzialEgrun osoba = udzOs.get(0);
				return osoba.getOsoba();
			}
		}
		return null;
	}

    /**
     * Tworzy pelna nazwe (nazwisko i imie) dla osoby, jesli jest osoba
     * fizyczna lub jej nazwę pełną, jesli ma innych typów.
     */
    public static String nazwiskoImie(OsobaEgrun osoba) {
    	if (osoba == null) {
    		return "";
    	}
    	if (osoba.isOsobaFizyczna()) {
    		// Each part is added only when non-empty, so a missing imię leaves a trailing space
    		// after nazwisko.
    		return (StrUtil.isEmpty(osoba.getNazwisko()) ? "" : osoba.getNazwisko() + " ") +
				   (StrUtil.isEmpty(osoba.getImie()) ? "" : osoba.getImie());
    	} else {
    		// For non-natural persons the full name is returned as is and may be null.
    		return osoba.getNazwaPelna();
    	}
    }

    /**
     * Tworzy pełny adres.
     */
    public static String adres(AdresEgrun adres) {
		if (adres == null) {
			return "";
		}
		else {
			// The last argument is always passed as an empty string.
			return AdresFormat.adresFull(adres.getMiejscowosc(), 
										 adres.getUlica(), 
										 adres.getNrDomu(),
										 adres.getNrLokalu(), 
										 adres.getKodPocztowy(), 
										 "");
		}
	}
}
