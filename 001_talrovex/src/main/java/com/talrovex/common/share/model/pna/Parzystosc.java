/*
 * Parity filter for house numbers: each constant tests a number through isParzystosc, WSZYSTKIE
 * accepting any value, while getParzystosc classifies a number only as PARZYSTE or NIEPARZYSTE.
 */
package com.talrovex.common.share.model.pna;

public enum Parzystosc {
    
    PARZYSTE {
        @Override
        public boolean isParzystosc(long i) {
            return i % 2 == 0;
        }
    },
    
    NIEPARZYSTE {
        @Override
        public boolean isParzystosc(long i) {
            // Using != 0 instead of == 1 keeps negative odd numbers odd, since -3 % 2 is -1.
            return i % 2 != 0;
        }
    },
    
    WSZYSTKIE {
        @Override
        public boolean isParzystosc(long i) {
            return true;
        }
    }
    ;
    
    public abstract boolean isParzystosc(long i);
    
    public static Parzystosc getParzystosc(long i) {
        if (i % 2 == 0) {
            return PARZYSTE;
        }
        return NIEPARZYSTE;
    }

}
