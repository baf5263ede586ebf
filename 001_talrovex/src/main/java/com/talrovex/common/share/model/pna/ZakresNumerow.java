/*
 * Parses one house-number range from an address plan and tests whether a number falls inside it.
 * The constructor strips an optional parity suffix, then splits the rest at the first hyphen into
 * lower and upper bounds. A null bound means open on that side. isZakres checks both bounds with
 * the case-insensitive number comparator and checks the parity of the number's numeric part from
 * getLiczba.
 */
package com.talrovex.common.share.model.pna;

import com.talrovex.common.share.comparator.NumerComparator;
import com.talrovex.common.share.util.StrUtil;

/**
 * Reprezentuje pojedynczy zakres numerow na planie adresacyjnym
 * uwzgledniajacy zapis:
 * <ul>
 * <li>pusty - wszystkie numery</li>
 * <li>6a</li>
 * <li>7a-7c</li>
 * <li>2-DK</li>
 * <li>14(n)</li>
 * <li>14(p)</li>
 * </ul>
 * 
 */
public class ZakresNumerow {

    private static final String DO_KONCA = "DK";
    private static final String SUFFIX_P = "(p)";
    private static final String SUFFIX_N = "(n)";
    
    private final String numery;
    private final String numerOd;
    private final String numerDo;
    private final Parzystosc parzystosc;
    
    /**
     * The text must not be null; ZakresyNumerow turns null into an empty string, which yields no
     * bounds and accepts every number.
     */
    public ZakresNumerow(String zakresNumerow){
        this.numery = zakresNumerow;
        if (zakresNumerow.isEmpty()) {
            numerOd = null;
            numerDo = null;
            parzystosc = Parzystosc.WSZYSTKIE;
            return;
        }
        String zl;
        if (zakresNumerow.endsWith(SUFFIX_P)) {  // (p) - parzyste
            parzystosc = Parzystosc.PARZYSTE;
            zl = zakresNumerow.substring(0, zakresNumerow.length() - SUFFIX_P.length());
        } else if (zakresNumerow.endsWith(SUFFIX_N)) {  // (n) - nieparzyste
            parzystosc = Parzystosc.NIEPARZYSTE;
            zl = zakresNumerow.substring(0, zakresNumerow.length() - SUFFIX_N.length());
        } else {
            parzystosc = Parzystosc.WSZYSTKIE;
            zl = zakresNumerow;
        }
        // Example: "7a-7c(n)" gives odd parity, numerOd "7a" and numerDo "7c"; "2-DK" gives
        // numerOd "2" and numerDo null, so the range is open upward.
        int i1 = zl.indexOf('-');
        if (i1 >= 0) {
        	String sD = zl.substring(0, i1);
        	String sK = zl.substring(i1 + 1);
            if (DO_KONCA.equals(sK)) {
            	sK = null;
            }
            numerOd = sD;
            numerDo = sK;
        } else {
            // Without a hyphen both bounds are the same number, so only numbers comparing equal to
            // it pass, e.g. "6a".
            numerOd = zl;
            numerDo = zl;
        }
    }
    
    public boolean isZakres(String numer) {
        boolean isO = true;
        boolean isD = true;
        if (numerOd != null) {
            isO = NumerComparator.NUMER_CASE_INSENSITIVE_COMPARATOR.compare(numer, numerOd) >= 0;
        }
        if (numerDo != null) {
            isD = NumerComparator.NUMER_CASE_INSENSITIVE_COMPARATOR.compare(numer, numerDo) <= 0;
        }
        // Parity is computed even for WSZYSTKIE, where the result is always true.
        boolean isP = parzystosc.isParzystosc(getLiczba(numer));
        return isO && isD && isP;
    }
    
    public static long getLiczba(String s) {
        // An empty number yields 0, which counts as even and so passes a "(p)" range.
        if (StrUtil.isEmpty(s)) {
            return 0;
        }
        return StrUtil.liczbaNumeru(s, false, null, 0, null, null);
    }
    
    @Override
    public String toString() {
        // Returns the original text with its suffix, so ZakresyNumerow can rebuild its input.
        return numery;
    }
    
}
