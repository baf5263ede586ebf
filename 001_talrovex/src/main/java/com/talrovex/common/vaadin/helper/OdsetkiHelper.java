package com.talrovex.common.vaadin.helper;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.wip.SlownikOdsetkiWip;
import com.talrovex.common.share.wip.SlownikOplatyWip;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasa pomocnicza do obliczania wielkości odsetek oraz relacji między odsetkami
 * a zaległością
 */
public class OdsetkiHelper {
    
    protected static final Log log = LogFactory.getLog(OdsetkiHelper.class);
    
    //----------------------------------------------------------------
    // Wielkość odsetek
    //----------------------------------------------------------------
        
    /**
     * (Dla ewentualnych wizualizacji wylicznia odsetek)
     * Metoda oblicza wielkość odsetek dla danych stawek odsetkowych na podstawie
     * terminu opłaty, daty wpłaty, kwoty zaległości. Dodatkowo zwraca treść algorytmu
     * liczenia odsetek do przekazanego StringBuilder (jeżeli nie jest <code>null</code>).
     * 
     * @param sloOdsetki stawki dla wszystkich opłat (powstałe z map)
     * @param sloOplaty opłata na podstawie której powstały słowniki
     * @param minOds minimalna wysokość odsetek kwalifikująca do pobierania
     * @param terminPlatnosci termin opłaty
     * @param dataWplaty data wpłaty
     * @param zaleglosc wysokość zaległosci
     * @param zaokrag liczba miejsc po przecinku do którego zaokrąglać wynik
     * @param txt <code>StringBuilder</code> do którego ma być zapisany obieg liczenia odsetek
     *          - jeżeli null to obieg nie jest zapisywany
     * @return wielkość znaliczonych odsetek, jeżeli terminPlatnosci, dataWplaty, zaleglosc
     *          mają wartość null lub słownik odsetek jest pusty to zwraca BigDecimal.ZERO
     */
    public static final BigDecimal getOdsetki(List<SlownikOdsetkiWip> sloOdsetki,
            SlownikOplatyWip sloOplaty, BigDecimal minOds,
            Date terminPlatnosci, Date dataWplaty, BigDecimal zaleglosc, int zaokrag, 
            StringBuilder txt) {

        BigDecimal result = BigDecimal.ZERO;
        // Interest is counted only when every input is present and the fee type has interest
        // turned on. In every other case the method returns BigDecimal.ZERO without using txt.
        if(sloOdsetki != null && !sloOdsetki.isEmpty() && sloOplaty != null 
                && sloOplaty.isOdsetki() && terminPlatnosci != null 
                && dataWplaty != null && zaleglosc != null) {
            //dotatecznie sprawdzenie czy jest co procesować
            List<SlownikOdsetkiWip> slo = getSlownikOdsetki(sloOdsetki, sloOplaty, 
                    DTUtil.nextDay(terminPlatnosci, 1), dataWplaty);
             // jeżeli wpłata jest później niż min. 1 dzień po terminie płatności
             //to liczymy odsetki
            //w innym przypadku (wpłata nie później niż termin)
            //nie liczymy odsetek (są równe zero)
            boolean isOdsetkiUstawowe = "U".equals(sloOplaty.getRodz_ods());                        
            // slo is ordered by rate date. Each rate covers the days from its own date up to the
            // day before the next rate's date, and the last rate runs to dataWplaty.
            for(int i = 0; i < slo.size(); i++) {
                //pierwsza stawka: pierwszy dzień naliczania wyznacza DTUtil
                //zależnie od rodzaju odsetek, kolejne stawki od daty stawki
                Date dataOd = i == 0 ? DTUtil.getDataNaliczaniaOdsetek(terminPlatnosci, isOdsetkiUstawowe) : slo.get(i).getData();
                //ostatnia stawka: do dnia wpłaty
                Date dataDo = slo.size() > i+1 ? DTUtil.nextDay(slo.get(i+1).getData(), -1) : dataWplaty;
                long dni = DTUtil.calcDays(dataOd, dataDo); 
                // If the range is empty or reversed, no interest is added for that rate and no
                // line is written to txt.
                if(dni > 0) {
                    // Rates dated after 31 Dec 1997 are annual and are divided by 365. Earlier
                    // rates are applied per day with no divisor. Example: 1000 * 0.10 * 30 / 365 =
                    // 8.22.
                    boolean podzielPrzez365 = slo.get(i).getData().after(DTUtil.getDay(1997, Calendar.DECEMBER, 31));
                    BigDecimal ods = obliczOdsetki(zaleglosc, slo.get(i).getStawka().divide(BigDecimal.valueOf(100)), dni,
                            podzielPrzez365);
                    result = result.add(ods);
                    
                    if(txt != null) {
                        txt.append("("+DTUtil.toString(dataOd)+" - "+DTUtil.toString(dataDo)+") ");
                        txt.append(CnvUtil.kwotaToString(zaleglosc)+" * "+dni+" * "
                                +CnvUtil.kwotaToString(slo.get(i).getStawka())+"% ");
                        txt.append(podzielPrzez365 ? "/ 365 " : "");
                        txt.append("= "+CnvUtil.kwotaToString(ods)+"\n");
                    }
                        
                }
            }
            
            if(txt != null) {
                txt.append("Kwota odsetek: "+CnvUtil.toString(result)+"\n");
            }
            // The minimum-interest check runs whether or not txt is given. A result below minOds
            // is returned as zero.
            if(!CmpUtil.isZeroOrNull(minOds) && minOds.compareTo(result) > 0) {
                if(txt != null) {
                    txt.append("Odsetki nie przekraczają kwoty minimalnej (" +
                            CnvUtil.kwotaToString(minOds) + ")");
                }
                return BigDecimal.ZERO;
            }
            
            // Only zaokrag 0 or 1 rounds here. With 2 or more, the sum of per-rate amounts is
            // returned as it is, at scale 2 when divided by 365.
            if(zaokrag < 2) {
                BigDecimal res = result;
                result = result.setScale(zaokrag, RoundingMode.HALF_UP);
                if(txt != null && !CmpUtil.equals(result, res)) {
                    txt.append("Po zaokrągleniu: "+CnvUtil.toString(result));
                }
            }
        }
        
        return result;
    }

    /**
     * Metoda oblicza wielkość odsetek dla danych stawek odsetkowych na podstawie
     * terminu opłaty, daty wpłaty, kwoty zaległości
     * 
     * @param sloOdsetki stawki dla wszystkich opłat (powstałe z map)
     * @param sloOplaty opłata na podstawie której powstały słowniki
     * @param terminPlatnosci termin opłaty
     * @param dataWplaty data wpłaty
     * @param zaleglosc wysokość zaległosci
     * @param zaokrag liczba miejsc po przecinku do którego zaokrąglać wynik
     * @return wielkość znaliczonych odsetek, jeżeli terminPlatnosci, dataWplaty, zaleglosc
     *          mają wartość null lub słownik odsetek jest pusty to zwraca BigDecimal.ZERO
     * @see #getOdsetki(List, SlownikOplatyWip, BigDecimal, Date, Date, BigDecimal, int, StringBuilder)
     */
    public static final BigDecimal getOdsetki(List<SlownikOdsetkiWip> sloOdsetki, 
            SlownikOplatyWip sloOplaty, Date terminPlatnosci, Date dataWplaty, 
            BigDecimal zaleglosc, int zaokrag) {
        // The minimum interest comes from the fee itself. With a null fee, the main method returns
        // zero anyway.
        return getOdsetki(sloOdsetki, sloOplaty, sloOplaty == null ? null : sloOplaty.getMin_ods(), 
                terminPlatnosci, dataWplaty, zaleglosc, zaokrag, null);
    }
    
    /**
     * Dzieli kwotę wpłaty proporcjonalnie między zaległość i odsetki, a wynik przekazuje
     * do metody {@link #sprawdzPrzedzialyKwot(BigDecimal, BigDecimal, BigDecimal, BigDecimal, BigDecimal, BigDecimal, int)} 
     * (metoda ta sprawdza czy dane nie przekraczają limitów oraz odpowiednio
     * koryguje)
     * @param wplata kwota wpłaty
     * @param zaleglosc suma zobowiązań do zapłaty i być może odsetek
     * @param odsetki wyznaczona wysokość odsetek należnych
     * @param odsetkiMin minimalna wielkość kwoty należnej odsetkami
     * @param zaokrag zaokrąglenie kwoty przydziału na odsetki
     * @return wysokości przydziału wpłaty na spłatę zaległości i odsetek (w podanych proporcjach),
     *          przy braku wpłaty, zaległości lub odsetek dwa zera
     * 
     */
    public static final BigDecimal[] podzielKwoty(BigDecimal wplata, BigDecimal zaleglosc, BigDecimal odsetki, BigDecimal odsetkiMin, int zaokrag) { 
        if(wplata != null && odsetki != null && zaleglosc != null) {
            // The ratio is kept to 10 decimal places before it multiplies the payment, so only
            // podzieloneOdsetki is rounded to zaokrag. If odsetki plus zaleglosc is zero, divide
            // throws ArithmeticException. Example: odsetki 20, zaleglosc 80, wplata 50 gives
            // procent 0.2, 10.00 to interest and 40.00 to the debt.
            BigDecimal procent = odsetki.divide(odsetki.add(zaleglosc), 10, RoundingMode.HALF_UP);
            BigDecimal podzieloneOdsetki = wplata.multiply(procent).setScale(zaokrag, RoundingMode.HALF_UP);
            // The debt share is taken as the remainder, so the two shares always add up to wplata
            // exactly whatever the rounding was.
            BigDecimal podzielonaZaleglosc = wplata.subtract(podzieloneOdsetki);
            return sprawdzPrzedzialyKwot(
                    wplata, //wplata
                    podzielonaZaleglosc, //wyliczona zaległość
                    podzieloneOdsetki, //wyliczone odsetki
                    zaleglosc, //max zaległości
                    odsetki, //max odsetki
                    odsetkiMin == null ? null : odsetkiMin.setScale(zaokrag, RoundingMode.HALF_UP), //min odsetki
                    zaokrag);
        }
        return new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO};
    }
    
    /**
     * Dokonuje sprawdzenia czy kwoty przekazywane jako proponowane wartości do przydziału
     * nie przekraczają limitów (jeżeli tak to odpowiednio korekcje) oraz jeżeli wysokość
     * odsetek jest niższa od {@link SlownikOplatyWip#getMin_ods()} to kwoty przydziału
     * zostają odpowiednio skorygowane
     * @param wplata kwota wpłaty
     * @param podzielonaZaleglosc wielkość przydziału kwoty wpłaty na spłatę zaległości
     * @param podzieloneOdsetki wielkość przydziału kwoty wpłaty na spłatę odsetek
     * @param zalegloscMax kwota maksymalna zaległości
     * @param odsetkiMax kwota maksymalna odsetek
     * @param odsetkiMin if odsetkiMin > podzieloneOdsetki then na odsetki przydzielane jest odsetkiMin
     * @param zaokrag zaokrąglenie kwoty przydziału na odsetki
     * @return tablica {przydział na zaległość, przydział na odsetki}
     */
    public static final BigDecimal[] sprawdzPrzedzialyKwot(BigDecimal wplata, BigDecimal podzielonaZaleglosc, 
            BigDecimal podzieloneOdsetki, BigDecimal zalegloscMax, BigDecimal odsetkiMax, BigDecimal odsetkiMin, int zaokrag) {
        //jeżeli przydział na odsetki jest niższy od wysokości minimalnej
        //(st.odsetek -> min_ods)        
        boolean isOdsetkiMin = odsetkiMin != null && odsetkiMin.compareTo(podzieloneOdsetki) > 0;
        // The minimum-interest rule is checked first and returns at once, so the upper limits
        // odsetkiMax and zalegloscMax are never applied on this path. Example: odsetkiMin 5,
        // proposed interest 2, wplata 30 gives {25, 5}. With wplata 4 the whole 4 goes to
        // interest.
        if(isOdsetkiMin) {
            //jeżeli wpłata przekracza wysokość minimalnych odsetek
            //to na odsetki przydzielamy wysokość minimalnych odsetek
            if(wplata.compareTo(odsetkiMin) > 0) {
                return new BigDecimal[] {wplata.subtract(odsetkiMin), odsetkiMin};
            }
            else {
                //wpłata nie przekracza minimalnych odsetek - całość na odsetki
                return new BigDecimal[] {BigDecimal.ZERO, wplata};
            }
        }
        
        // Each share is compared with its own limit. When only one share is over its limit, that
        // share is capped and the other gets the rest of the payment, but never more than its own
        // limit. The result can then add up to less than wplata.
        boolean isOdsetkiMax = podzieloneOdsetki.compareTo(odsetkiMax) > 0;
        boolean isZalegloscMax = podzielonaZaleglosc.compareTo(zalegloscMax) > 0;
        
        if(isOdsetkiMax || isZalegloscMax){
            // Only the interest limit is rounded to zaokrag. zalegloscMax is returned at whatever
            // scale it was passed in.
            odsetkiMax = odsetkiMax.setScale(zaokrag, RoundingMode.HALF_UP);
            if(isOdsetkiMax && isZalegloscMax) {
                return new BigDecimal[]{zalegloscMax, odsetkiMax};
            }else if(isOdsetkiMax) {
                // Example: wplata 100, odsetkiMax 10, zalegloscMax 85 gives {85, 10}. The
                // remaining 5 is not assigned.
                return new BigDecimal[]{wplata.subtract(odsetkiMax).compareTo(zalegloscMax) > 0 ? zalegloscMax : wplata.subtract(odsetkiMax), odsetkiMax};
            }
            else if(isZalegloscMax) {
                    return new BigDecimal[]{zalegloscMax, wplata.subtract(zalegloscMax).compareTo(odsetkiMax) > 0 ?
                            odsetkiMax :  wplata.subtract(zalegloscMax)};
            }
        }
        //OK - zwracamy oryginalne wartości
        return new BigDecimal[] {podzielonaZaleglosc, podzieloneOdsetki};
    }
    
    /**
     * Wylicza wysokość odsetek od zaległości
     * @param zaleglosc wysokość płatności
     * @param stawka stawka na podstawie której liczone są odsetki
     * @param dni liczba dni
     * @param podzielPrzez365 czy wynik dzielić przez 365 dni
     * @return obliczone odsetki
     */
    public static final BigDecimal obliczOdsetki(BigDecimal zaleglosc, 
            BigDecimal stawka, long dni, boolean podzielPrzez365) {
        BigDecimal result = BigDecimal.ZERO;
        if(zaleglosc != null && stawka != null) {
            result = zaleglosc.multiply(stawka).multiply(BigDecimal.valueOf(dni));
            if(podzielPrzez365) {
                // Only the /365 path is rounded, to 2 places. Without it, the scale is the scale
                // of the raw product.
                result = result.divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
            }
        }
        return result;
    }
    
    /**
     * Z dostarczonej listy słowników tworzy jeden slownik odsetek do liczenia odsetek
     * dla danej płatności. Metoda analizuje symbol oplaty
     * oraz daty stawek.
     * @param sloOdsetki stawki dla wszystkich opłat (powstałe z map)
     * @param sloOplaty opłata na podstawie której powstały słowniki
     * @param terminPlatnosci termin opłaty
     * @param dataWplaty data wpłaty
     * @return listę zawierającą słowniki stawek 'odpowiedniego' typu
     */
    public static final List<SlownikOdsetkiWip> getSlownikOdsetki(List<SlownikOdsetkiWip> sloOdsetki, 
    		SlownikOplatyWip sloOplaty, Date terminPlatnosci, Date dataWplaty) {
    	
    	//sortujemy po dacie - od najniższej do najwyższej
        Collections.sort(sloOdsetki, 
                new Comparator<SlownikOdsetkiWip> () {
            @Override
            public int compare(SlownikOdsetkiWip o1, SlownikOdsetkiWip o2) {
                return CmpUtil.compare(o1.getData(), o2.getData());
            }
        });
        
        /*
         * Stawki z symbolem opłaty (kon_pl) równym symbolowi danej opłaty: jedna taka stawka
         * jest zwracana od razu, przy kilku dalsze wybieranie po dacie odbywa się tylko wśród nich,
         * przy braku - wśród stawek ogólnych (z pustym kon_pl).
         */
        List<SlownikOdsetkiWip> result = new ArrayList<SlownikOdsetkiWip>();
        for(SlownikOdsetkiWip slo : sloOdsetki) {
            // A rate matches when its kon_pl equals the fee symbol. CmpUtil.equals is used so that
            // null symbols can be compared.
            if(CmpUtil.equals(sloOplaty.getSymbol(), slo.getKon_pl())) {
                result.add(slo);
            }
        }
        boolean ignorujSymbol = false;
        switch (result.size()) {
        case 0 :
            //brak stawek dla symbolu opłaty - liczymy ze stawek ogólnych
            break;
        case 1 :  
            // A single rate specific to this symbol is returned without checking its date against
            // the payment period.
            return result;
        default:
            //mamy jakieś stawki i musimy wybrać z nich pasujące do daty
            ignorujSymbol = true;
            // Several symbol-specific rates replace the contents of the caller's list. After this,
            // only they are considered, whatever their kon_pl is.
            sloOdsetki.clear();
            sloOdsetki.addAll(result);
            result.clear();
        }
         
         for(int i = 0; i < sloOdsetki.size(); i++) {
             if( (ignorujSymbol || StrUtil.isEmpty(sloOdsetki.get(i).getKon_pl()) ) 
                     && DTUtil.isInPeriod(sloOdsetki.get(i).getData(), terminPlatnosci, dataWplaty)) {
                 //dorzuc pierwszy slownik przed obiegiem (jeżeli istnieje)
                 if(result.isEmpty() && i > 0) {
                     // Before the first rate inside the period, the nearest earlier eligible rate
                     // is added, because that rate was in force on the first day of the period.
                     for(int j = i - 1; j >= 0; j--) {
                     //dodaj stawkę (przed okresem)
                         if( (ignorujSymbol || StrUtil.isEmpty(sloOdsetki.get(j).getKon_pl()) ) ) {
                             result.add(sloOdsetki.get(j));
                             break;
                         }
                     }
                 }
                 //dodaj stawkę (w okresie)
                 result.add(sloOdsetki.get(i));
             }
         }
         if(result.isEmpty()) {
             // If no rate falls inside the period, the newest eligible rate dated on or before
             // dataWplaty is used instead.
             for(int i = sloOdsetki.size()-1; i >= 0; i--) {
                 if((ignorujSymbol || StrUtil.isEmpty(sloOdsetki.get(i).getKon_pl()) ) 
                         && sloOdsetki.get(i).getData() != null && 
                         sloOdsetki.get(i).getData().compareTo(dataWplaty) <= 0) {
                     //znaleziono ostatnią stawkę przed datą płatności
                     result.add(sloOdsetki.get(i));
                     break;
                 }
             }
         }
        return result;     
    }
    
    /**
     * Oblicz kwotę odsetek dla okresu kwoty do zapłaty
     * @param kwota Saldo
     * @param stawka Stawka
     * @param dataOd Data okresu od
     * @param dataDo Data okresu do
     * @return Kwota odsetek
     */
    public static final BigDecimal calcKwotaOdsetekDlaStawki(BigDecimal kwota, BigDecimal stawka, Date dataOd, Date dataDo) {
        // The day count is parsed from its long text, so a value beyond the int range throws
        // NumberFormatException.
        int liczbaDniWymagalnosci = Integer.parseInt(Long.toString(DTUtil.calcDays(dataOd,
                dataDo)));
        
        // brak dni naliczania - brak odsetek
        if (liczbaDniWymagalnosci <= 0) {
           
            return BigDecimal.ZERO;
        }
        
        BigDecimal x = MathUtil.multiply(kwota, MathUtil.divide(stawka, BigDecimal
                .valueOf(100.0)));
        BigDecimal odsetki = MathUtil.multiply(x, BigDecimal.valueOf(liczbaDniWymagalnosci));        
        // Rates from 1 Jan 1998 onward are annual and divided by 365. Earlier ones are not. The
        // month argument 0 is January. Rounding to 2 places happens only once, at the end.
        if (CmpUtil.compare(dataOd, DTUtil.getDay(1998, 0,1)) >= 0) {
            odsetki = MathUtil.divide(odsetki, BigDecimal.valueOf(365l)); //od 1998 dzielimy przez 365 dni
        }
        return odsetki.setScale(2, RoundingMode.HALF_UP);
    }
    
    /**
     * Pierwszy dzień naliczania odsetek - równy przekazanej dacie.
     * @param dataTerminuPlatnosci - data terminu płatności
     * @return pierwszy dzień naliczania odsetek
     */
    public static final Date getDataNaliczaniaOdsetek(Date dataTerminuPlatnosci){
        return dataTerminuPlatnosci;
    }
    
    /**
     * Dopisuje opis algorytmu i uzywany algorytm do listy.
     * 
     * @param s        List
     * @param data     data
     * @param kwota    kwota
     * @param opis     opis
     */
    public static final void dopiszAlgorytmNaliczaniaOdsetek(List<String> s, Date data, BigDecimal kwota, String opis) {
        String as = "[";
        
        as += data.toString();
        as += " ";
        as += kwota.toString();
        // opis must not be null. An empty opis adds no trailing space.
        if(!opis.isEmpty()){
            as += " ";
            as += opis;
        }
        as += "]"; 
        s.add(as);
    }
    
    /**
     * Dopisuje algorytm do listy.
     * 
     * @param s          List
     * @param tekst      algorytm
     */
    public static final void dopiszAlgorytmNaliczaniaOdsetek(List<String> s, String tekst) {
        s.add(tekst);
    }
    
    /**
     * Funkcja znajduje stawki odsetek obowiązujące dla danej opłaty
     * @param listaSlow - lista stawek odsetek
     * @param dataKoncowa - data końcowa naliczania odsetek (zazwyczaj data decyzji)
     * @return lSODS - stawki o datach nie późniejszych niż dataKoncowa
     * (wszystkie, jeżeli dataKoncowa jest pusta), posortowane po dacie i numerze aktu
     */
    private static final List<SlownikOdsetkiWip> findStawkiOdsetekDlaOplaty(List<SlownikOdsetkiWip> listaSlow, Date dataKoncowa){
        List<SlownikOdsetkiWip> lSODS = new ArrayList<SlownikOdsetkiWip>();
        for (int i = 0; i < listaSlow.size(); i++) {
            SlownikOdsetkiWip sods = listaSlow.get(i);
            
            // With no dataKoncowa, every rate is kept. Otherwise only rates dated on or before it
            // are kept.
            if(DTUtil.isEmpty(DTUtil.toString(dataKoncowa)) || CmpUtil.compare(sods.getData(), dataKoncowa) <= 0){
                 lSODS.add(sods);
            }
        }
        
        // Sorted by date, with ties broken by act number, so among rates on the same day the one
        // with the highest number comes last and applies.
        Collections.sort(lSODS, new Comparator<SlownikOdsetkiWip>(){
            @Override
            public int compare(SlownikOdsetkiWip sods1, SlownikOdsetkiWip sods2){
                if(CmpUtil.compare(sods1.getData(), sods2.getData()) < 0){
                    return -1;
                }
                if(CmpUtil.compare(sods1.getData(), sods2.getData()) > 0){
                    return 1;
                }
                if(sods1.getNrAkt() < sods2.getNrAkt()){
                    return -1;
                }
                if(sods1.getNrAkt() > sods2.getNrAkt()){
                    return 1;
                }
                return 0;
            }
        });
        
        return lSODS;
    }
    /**
     * Funkcja obliczajaca odsetki dla pojedynczej opłaty.
     * @param lOds - lista stawek odsetek
     * @param nal_ods - czy naliczać odsetki
     * @param kwota - kwota długu
     * @param dataOd - data początku naliczania.
     * @param dataDo - data końca naliczania.
     * @param dataDecyzji - data decyzji ograniczająca stawki
     * @return kwota należnych odsetek
     */
    public static final BigDecimal calcKwotaOdsetekDlaOplaty(List<SlownikOdsetkiWip> lOds,
    		                           boolean nal_ods, BigDecimal kwota,
                                       Date dataOd, Date dataDo, Date dataDecyzji) {
        if(!nal_ods) {
            return BigDecimal.ZERO;
        }
        List<SlownikOdsetkiWip> lSODS = findStawkiOdsetekDlaOplaty(lOds, dataDecyzji);
        
        BigDecimal odsetki = calcKwotaOdsetekDlaStawek(lSODS, kwota, dataOd, dataDo);
        
        return odsetki;
    }
    /**
     * Funkcja obliczajaca odsetki dla pojedynczej opłaty na podstawie listy stawek.
     * @param lSODS - posortowana lista stawek odsetek
     * @param kwota - kwota długu
     * @param dataOd - data początku naliczania.
     * @param dataDo - data końca naliczania.
     * @return kwota należnych odsetek
     */
    public static final BigDecimal calcKwotaOdsetekDlaStawek(List<SlownikOdsetkiWip> lSODS,
    		                           BigDecimal kwota,
                                       Date dataOd, Date dataDo) {

    	// Zero is returned when there are no rates, the range is empty or reversed, or the amount
    	// is not positive. The today() test compares object references, not dates.
    	if(lSODS.size() == 0 || (CmpUtil.compare(dataOd, dataDo) >= 0) || 
    			(dataOd == DTUtil.today()) ||(CmpUtil.compare(kwota, BigDecimal.ZERO) <= 0)){
            return BigDecimal.ZERO;
        }
        
        BigDecimal odsetki = BigDecimal.ZERO;
        
        SlownikOdsetkiWip sods = lSODS.get(0);
        
    	dataOd = OdsetkiHelper.getDataNaliczaniaOdsetek(dataOd);
        
        //porownujemy date odsetek z data pierwszej stawki
        Date dataPoczatkowa = dataOd;
        // Interest cannot start before the earliest rate's date, so an earlier start is moved up
        // to it.
        if(CmpUtil.compare(dataPoczatkowa, sods.getData()) < 0){
            log.debug("Odsetki ograniczone terminem pierwszej stawki dla opłaty "
                    +dataPoczatkowa.toString()+" < "+sods.getData().toString());
            dataPoczatkowa = sods.getData();
        }
        
            BigDecimal stawka = sods.getStawka();
            
            for (int i = 1; i < lSODS.size(); i++) {
                
                sods = lSODS.get(i);
                
                Date dataKoncowa = DTUtil.prevDay(sods.getData());
                
                // Rates that begin after the day following dataDo are not used. The rate currently
                // held is then used for the rest of the range.
                if (CmpUtil.compare(dataKoncowa, dataDo) > 0) {
                    //dataKoncowa spoza przedziału
                    break;
                }
                // A segment is counted only if it ends on or after dataOd. Rates that ended before
                // the start only pass their rate on.
                if (CmpUtil.compare(dataKoncowa, dataOd) >= 0) {
                    odsetki = MathUtil.add(odsetki, calcKwotaOdsetekDlaStawki(kwota,
                            stawka, dataPoczatkowa, dataKoncowa));
                    dataPoczatkowa = DTUtil.nextDay(dataKoncowa);
                }
                
                // A rate always takes over, even when its segment was skipped, so the last rate in
                // force before dataPoczatkowa is the one applied.
                stawka = sods.getStawka();
            }
            
            // Ostatnia stawka
            odsetki = MathUtil.add(odsetki, calcKwotaOdsetekDlaStawki(kwota, stawka,
                    dataPoczatkowa, dataDo));
        
        return odsetki;
    }
    
    
    /**
     * Wylicza wysokość odsetek przypadającą na daną opłatę.
     * @param lOds lista stawek odsetek
     * @param naliczac_odsetki czy naliczać odsetki
     * @param kwota kwota długu
     * @param nraktdoso - numer aktu dysponowania dla zmiany majątkowej.
     * @param dataOd Data początku naliczania odsetek.
     * @param dataDo Data końca naliczania odsetek.
     * @param zaokraglenie czy zaokrąglać (null - tak)
     * @param dataDecyzji Data decyzji (null - DTUtil.DATE_ZERO).
     * @return kwota odsetek
     */
    public static final BigDecimal calcKwotaOdsetek(List<SlownikOdsetkiWip> lOds,
    		                           boolean naliczac_odsetki, BigDecimal kwota, int nraktdoso,
                                       Date dataOd, Date dataDo, 
                                       Boolean zaokraglenie, Date dataDecyzji){
    	//brak wskazania zaokrąglenia oznacza zaokrąglanie
    	boolean zaokr;
    	if(zaokraglenie == null){
    		zaokr = true;
    	} else {
    		zaokr = zaokraglenie;
    	}
    	Date dtDec;
    	if(dataDecyzji == null){
    		// With no decision date, DTUtil.DATE_ZERO is passed, and the rates are filtered by
    		// that date.
    		dtDec = DTUtil.DATE_ZERO;
    	} else {
    		dtDec = dataDecyzji;
    	}
    	return calcKwotaOdsetek2(lOds, naliczac_odsetki, kwota, nraktdoso, dataOd, dataDo, zaokr, dtDec);
    }
    
    private static final BigDecimal calcKwotaOdsetek2(List<SlownikOdsetkiWip> lOds,
    		                           boolean nal_ods, BigDecimal kwota, int nraktdoso,
                                       Date dataOd, Date dataDo, boolean zaokraglenie,
                                       Date dataDecyzji){
        
        BigDecimal odsetki = calcKwotaOdsetekDlaOplaty(lOds, nal_ods, kwota, dataOd, dataDo, dataDecyzji);    
        
        // Both branches return the same value, so the zaokraglenie flag does not change the
        // result.
        if(CmpUtil.compare(odsetki, BigDecimal.ZERO) > 0 && zaokraglenie){
            BigDecimal odsetkiZaokraglone = odsetki;
            return odsetkiZaokraglone;
        }
        return odsetki;
    }
    
    /**
     * Wylicza kwotę wpłaty na opłatę odsetkową  o danej wysokości przypadającą na dany przypis z danej wpłaty
     * @param przypis kwota przypisanej zapłaty na opłatę zarządcom bez odsetek
     * @param odsetki kwota odsetek opłaty zarządczej
     * @param wplata wielkość wpłaty
     * @return kwota wpłaty przypadająca na odsetki
     */
    public static final BigDecimal getKwotaWplatyNaOdsetki(BigDecimal przypis, BigDecimal odsetki, BigDecimal wplata) {
        // Interest is paid only when both the payment and the interest are positive. A payment
        // that covers both przypis and interest pays the interest in full.
        if(CmpUtil.compare(wplata, BigDecimal.ZERO) > 0 && CmpUtil.compare(odsetki, BigDecimal.ZERO) > 0) {                
            if(CmpUtil.compare(wplata, MathUtil.add(przypis, odsetki)) >= 0) {
                return odsetki;
            }
            // The principal's share, przypis * wplata / (przypis + odsetki), is rounded to 2
            // places, and interest gets the remainder. Example: przypis 80, odsetki 20, wplata 50
            // gives 40.00 to principal and 10.00 to interest.
            BigDecimal x = MathUtil.divide(MathUtil.multiply(przypis, wplata), MathUtil.add(przypis, odsetki));
            x = x.setScale(2, RoundingMode.HALF_UP);
            x = MathUtil.subtract(wplata, x);
            return x;
        }
        return BigDecimal.ZERO;         
    }
}
