/*
 * Finds the address districts that cover a given address. wybierzObwodyAdresowe walks the district
 * set and compares commune, locality and street with equalsTerytNazwa, by register code or by
 * name. It then narrows the match by house number and, for listed houses, by apartment number.
 * Numbers become integers through val, which applies the district's digit-edge rule through
 * pobierzLiczbeZNumeruDomu, falls back to ClipperUtil.VAL, and turns any failure into 0.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.IAdres;
import com.talrovex.common.share.viewModel.obwodAdresowy.IObwodAdr;
import com.talrovex.common.share.viewModel.obwodAdresowy.IObwodAdr.BrzegCyfry;
import com.talrovex.util.ClipperUtil;

import java.util.Set;

public final class ObwodAdresowyHelper {
    public static enum RodzajAdresu {STALY, CZASOWY, STALY_LUB_CZASOWY, WG_RODZAJU_GEOGRAFII}
    
    /**
     * @return liczba dopasowanych obwodów adresowych
     */
    public static int wybierzObwodyAdresowe(IAdres adres, Set<IObwodAdr> listaObwodowAdresowych, Set<Long/*idObwodu*/> ret) {
        // The count is of matched districts, not of new ids: ret is a Set, so two districts
        // sharing an id both add to the count but leave one entry.
        int wybraneObwodyAdresowe = 0;

        if (adres == null || listaObwodowAdresowych == null || listaObwodowAdresowych.isEmpty())
            return wybraneObwodyAdresowe;

        String gminaTeryt = adres.getGminaTeryt();
        String miejscowoscTeryt = adres.getMiejscowoscTeryt();
        String ulicaTeryt = adres.getUlicaTeryt();
        String miejscowosc = adres.getMiejscowosc();
        String ulica = adres.getUlica();
        String dom = adres.getNrDomu();
        String lokal = adres.getNrLokalu();
        
        for (IObwodAdr obwod : listaObwodowAdresowych) {
            // Commune is compared by code only; with no names and true passed, a missing code on
            // either side counts as a match.
            boolean equalsGmina = equalsTerytNazwa(gminaTeryt, null, obwod.getGminaTeryt(), null, true);
            // Passing null means the locality must match by code or by name; with neither pair
            // present it fails.
            boolean equalsMiejscowosc = equalsTerytNazwa(miejscowoscTeryt, miejscowosc, obwod.getMiejscowoscTeryt(), obwod.getMiejscowoscNazwa(), null);
            // A district with no usable street code pair and no street name matches any street
            // when isWszystkieUlice holds, otherwise only an address without a street name.
            boolean equalsUlica = equalsTerytNazwa(ulicaTeryt, ulica, obwod.getUlicaTeryt(), obwod.getUlicaNazwa(), obwod.isWszystkieUlice());
            
            if (equalsGmina && equalsMiejscowosc && equalsUlica) {
                // dobranie po nr domu
                int aNrDomOd = MathUtil.toIntZeroIfNull(obwod.getOdNumeru());
                int aNrDomDo = MathUtil.toIntZeroIfNull(obwod.getDoNumeru());
                Set<String> aNrDom = obwod.getNr_domu();
                
                if (aNrDomOd == 0 && aNrDomDo == 0 && aNrDom == null) {
                    // obwód bez ograniczeń numerów domów
                    wybraneObwodyAdresowe++;
                    ret.add(obwod.getIdObwodu());
                    continue;
                }
                
                boolean isNrDomInZakres = false;
                // brak zakresu numerów domów - pomijamy sprawdzanie zakresu
                if (aNrDomOd == 0 && aNrDomDo == 0) {
                    isNrDomInZakres = true;
                } else {
                    int kNrDomInt = val(dom, obwod.getCyfryNumeruDomu());
                    // A zero upper bound leaves the range open; from 10, to 0, parity 2 accepts
                    // house 12 and rejects 11 and 8.
                    if (kNrDomInt >= aNrDomOd && (kNrDomInt <= aNrDomDo || aNrDomDo == 0))
                        switch (obwod.getParzNparz()) {
                        case 1: // nieparz
                            isNrDomInZakres = kNrDomInt % 2 != 0;
                            break;
                        case 2: // parz
                            isNrDomInZakres = kNrDomInt % 2 == 0;
                            break;
                        default: // wszystkie
                            isNrDomInZakres = true;
                            break;
                        }
                }
                
                // Compared as a string, not as the parsed number.
                boolean isNrDomInList = aNrDom == null ? false : aNrDom.contains(StrUtil.toString(dom));
                if (isNrDomInList) {
                    // For a listed house the range is ignored: isNalezy false rejects the
                    // district, otherwise the apartment range alone decides.
                    if (obwod.isNalezy()) {
                        // dobranie po nr lokalu
                        int aNrLokOd = MathUtil.toIntZeroIfNull(obwod.getOdMieszk());
                        int aNrLokDo = MathUtil.toIntZeroIfNull(obwod.getDoMieszk());
                        int kNrLokInt = val(lokal, obwod.getCyfryNumeruDomu());
                        if ((aNrLokOd == 0 && aNrLokDo == 0) // brak zakresu numerów lokali - pomijamy sprawdzanie zakresu
                            || (kNrLokInt >= aNrLokOd && (kNrLokInt <= aNrLokDo || aNrLokDo == 0))) {
                            wybraneObwodyAdresowe++;
                            ret.add(obwod.getIdObwodu());
                        }
                    }
                } else { // !isNrDomInList
                    if (isNrDomInZakres) {
                        wybraneObwodyAdresowe++;
                        ret.add(obwod.getIdObwodu());
                    }
                }
            }
        }
        
        return wybraneObwodyAdresowe;
    }
    
    /**
     * Codes win when both are present (exact match), then names when both are present
     * (case-insensitive). Failing both, a given wszystkie with an empty bNazwa yields wszystkie,
     * or whether aNazwa is empty too; anything else is false.
     */
    public static boolean equalsTerytNazwa(String aTeryt, String aNazwa, String bTeryt, String bNazwa, Boolean wszystkie) {
        if (StrUtil.isNotEmpty(aTeryt) && StrUtil.isNotEmpty(bTeryt))
            return aTeryt.equals(bTeryt);
        else if (StrUtil.isNotEmpty(aNazwa) && StrUtil.isNotEmpty(bNazwa))
            return aNazwa.equalsIgnoreCase(bNazwa);
        else if (wszystkie != null && StrUtil.isEmpty(bNazwa))
            return wszystkie ? true : StrUtil.isEmpty(aNazwa);
        else return false;
    }
    
    /**
     * Under a digit-edge rule a number the strict parser rejects is retried with ClipperUtil.VAL;
     * any exception ends in 0, so a bad number acts like an empty one.
     */
    private static int val(String nr, BrzegCyfry brzeg_cyfry) {
        if (StrUtil.isEmpty(nr))
            return 0;
        
        try {
            if (brzeg_cyfry != null)
                return pobierzLiczbeZNumeruDomu(nr, brzeg_cyfry);
            return (int)ClipperUtil.VAL(nr);
        } catch (Exception e) {
            if (brzeg_cyfry != null)
                try {
                    return (int)ClipperUtil.VAL(nr);
                } catch (Exception e2) {
                    return 0;
                }
            return 0;
        }
    }
    
    /**
     * Takes the first run of digits and checks its surroundings: LEWE rejects text before it,
     * Z_OBU rejects text before or after, and PRAWE requires at least one digit. For example,
     * "12A" gives 12 under LEWE but throws under Z_OBU, and "A12" gives 12 under PRAWE but throws
     * under LEWE.
     */
    private static int pobierzLiczbeZNumeruDomu(
            final String nr, final BrzegCyfry brzeg_cyfry)
            throws NumberFormatException {
        // czy numer pasuje do schematu
        boolean ok = true;
        // liczba
        int res = 0;
        int c;
        // znaki przed liczbą
        for (c = 0; c < nr.length(); c++)
            if (Character.isDigit(nr.charAt(c)) == true) {
                break;
            } else if (ok && in(brzeg_cyfry, BrzegCyfry.BRZEG_CYFRY_LEWE,
                    BrzegCyfry.BRZEG_CYFRY_Z_OBU) == true) {
                ok = false;
            }
        boolean isLiczba = false;
        // pobieram wartość liczby
        for (; c < nr.length(); c++)
            if (Character.isDigit(nr.charAt(c)) == true) {
                if (isLiczba == false) {
                    isLiczba = true;
                }
                res *= 10;
                res += nr.charAt(c) - '0';
            } else {
                break;
            }
        // sprawdzam brzeg
        if (ok && StrUtil.isNotEmpty(nr)
                && in(brzeg_cyfry, BrzegCyfry.BRZEG_CYFRY_PRAWE,
                        BrzegCyfry.BRZEG_CYFRY_Z_OBU) == true) {

            if (isLiczba) {
                for (; c < nr.length(); c++)
                    if (Character.isDigit(nr.charAt(c)) == true) {
                        break;
                    } else if (in(brzeg_cyfry, BrzegCyfry.BRZEG_CYFRY_LEWE,
                            BrzegCyfry.BRZEG_CYFRY_Z_OBU) == true) {

                        ok = false;
                        break;
                    }
            } else {
                ok = false;
            }
        }
        if (ok == true) {
            return res;
        }
        throw new NumberFormatException("Numer domu >>" + nr
                + "<< nie pasuj\u0105cy do schematu " + brzeg_cyfry);
    }

    private static boolean in(BrzegCyfry brzeg_cyfry, BrzegCyfry a,
            BrzegCyfry b) {
        return brzeg_cyfry == a || brzeg_cyfry == b;
    }
}
