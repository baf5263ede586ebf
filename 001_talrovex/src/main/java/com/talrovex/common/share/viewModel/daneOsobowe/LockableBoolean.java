package com.talrovex.common.share.viewModel.daneOsobowe;

/**
 * Struktura pozwalająca na zdefiniowanie boolowskiej opcji ze stanowiskiem:
 * koniecznie true/false albo brak wymagań (opcja arbitralna)
 */
public class LockableBoolean {
    /**
     * When locked is true, the only allowed value is defaultVal; when false, defaultVal is just a
     * starting value.
     */
    private final boolean locked;
    private final boolean defaultVal;

    /**
     * @param locked czy można zmieniać (true = koniecznie defaultVal)
     * @param defaultVal domyślna wartość (i jedyna dopuszczalna jeśli locked)
     */
    public LockableBoolean(boolean locked, boolean defaultVal) {
        this.locked = locked;
        this.defaultVal = defaultVal;
    }


    public boolean isLocked() {
        return locked;
    }

    /**
     * Wartość domyślna (albo stała, jeśli opcja jest locked) --
     * używana przy odczycie.
     */
    public boolean getDefaultVal() {
        return defaultVal;
    }
}
