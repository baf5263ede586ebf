package com.talrovex.common.share.util;

import com.talrovex.common.gmina.spring.IRxRadixDbfData;

/**
 * Przechowuje informacje o obiegach.<br>
 * <p/>
 * We wszystkich klasach powinno korzystać się z klasy ObiegUtil, zamiast statycznie sprawdzać licencje.
 *
 */
public class ObiegUtil {

    /**
     * Sputnik
     */
    public static final BaseObiegSputnik SPUTNIK = new BaseObiegSputnik();
    /**
     * Madkom
     */
    public static final BaseObiegMadkom MADKOM = new BaseObiegMadkom();
    /**
     * 4ASD
     */
    public static final BaseObieg4ASD ASD = new BaseObieg4ASD();
    /**
     * COIG
     */
    public static final BaseObiegCOIG COIG = new BaseObiegCOIG();
    /**
     * Wasko
     */
    public static final BaseObiegWasko WASKO = new BaseObiegWasko();
    /**
     * Alfa
     */
    public static final BaseObiegAlfa ALFA = new BaseObiegAlfa();
    /**
     * Radix
     */
    public static final BaseObiegRadix RADIX = new BaseObiegRadix();

    /**
     * Zwraca obiekt obiegu
     *
     * @param data IRxRadixDbfData
     */
    public static IBaseObieg getObieg(IRxRadixDbfData data) {

        //Pierwszenstwo systemu Radix

        if (isObiegRadix(data)) {
            // Radix takes precedence: when its licence is present, any other workflow licence is
            // ignored.
            return RADIX;
        } else {
            // The licence value maps onto the ids passed to each BaseObieg subclass; unknown
            // values, including 0 for no licence, yield null.
            switch (getObiegInny(data)) {
                case 1:  //Sputnik
                    return SPUTNIK;
                case 2:  //Madkom
                    return MADKOM;
                case 3:  //4ASD
                    return ASD;
                case 4:  //COIG
                    return COIG;
                case 5:  //Wasko
                    return WASKO;
                case 6: //Alfa
                    return ALFA;
                default:
                    return null;
            }
        }
    }

    /**
     * Zwraca licencję obiegu innego (spoza systemu)
     *
     * @param data IRxRadixDbfData
     */
    public static int getObiegInny(IRxRadixDbfData data) {
        return LicUtil.getXEZD(data);
    }

    /**
     * Czy licencja na obieg (inny)?
     *
     * @param data IRxRadixDbfData
     */
    public static boolean isObiegInny(IRxRadixDbfData data) {
        // Any positive licence value counts, even one that getObieg maps to null.
        return getObiegInny(data) > 0;
    }

    /**
     * Czy licencja na system obiegu Radix?
     *
     * @param data IRxRadixDbfData
     */
    public static boolean isObiegRadix(IRxRadixDbfData data) {
        // Licence number 46 decides whether the Radix workflow is available.
        return LicUtil.isLicencjaSystem(data, 46);
    }

    /**
     * Czy licencja na obieg (inny lub Radix)
     *
     * @param data IRxRadixDbfData
     */
    public static boolean isObieg(IRxRadixDbfData data) {
        return ObiegUtil.isObiegInny(data) || ObiegUtil.isObiegRadix(data);
    }

    /**
     * Czy licencja na obieg lub API
     *
     * @param data IRxRadixDbfData
     */
    public static boolean isObiegOrAPI(IRxRadixDbfData data) {
        // True also when only the API licence is held, with no workflow licence.
        return isObieg(data) || LicUtil.isXAPI(data);
    }

    /**
     * Interfejs bazowy dla wszystkich obiegów
     */
    public interface IBaseObieg {

        /**
         * Zwraca identyfikator
         */
        public int getObieg();

        /**
         * Zwraca nazwę
         */
        public String getNazwa();

    }

    /**
     * Klasa bazowa dla systemów
     */
    public static class BaseObieg implements IBaseObieg {

        /**
         * Id and name are fixed at construction; the shared singletons above are never altered.
         */
        private final int obieg;
        private final String nazwa;

        public BaseObieg(int obieg, String nazwa) {
            this.obieg = obieg;
            this.nazwa = nazwa;
        }

        @Override
        public int getObieg() {
            return obieg;
        }

        @Override
        public String getNazwa() {
            return nazwa;
        }

    }

    /*
     * ----------------------------------------------------------------------
     *                          Obiegi
     */

    /**
     * Obieg Sputnik
     */
    public static class BaseObiegSputnik extends BaseObieg {
        public BaseObiegSputnik() {
            super(1, "Sputnik");
        }
    }

    /**
     * Obieg Madkom
     */
    public static class BaseObiegMadkom extends BaseObieg {
        public BaseObiegMadkom() {
            super(2, "Madkom");
        }
    }

    /**
     * Obieg 4ASD
     */
    public static class BaseObieg4ASD extends BaseObieg {
        public BaseObieg4ASD() {
            super(3, "4ASD");
        }
    }

    /**
     * Obieg COIG
     */
    public static class BaseObiegCOIG extends BaseObieg {
        public BaseObiegCOIG() {
            super(4, "COIG");
        }
    }

    /**
     * Obieg Wasko
     */
    public static class BaseObiegWasko extends BaseObieg {
        public BaseObiegWasko() {
            super(5, "Wasko");
        }
    }

    /**
     * Obieg Alfa
     */
    public static class BaseObiegAlfa extends BaseObieg {
        public BaseObiegAlfa() {
            super(6, "Alfa");
        }
    }

    /**
     * Obieg Radix
     */
    public static class BaseObiegRadix extends BaseObieg {
        public BaseObiegRadix() {
            // Radix uses -1 so that its id never collides with the positive licence values
            // returned by getObiegInny.
            super(-1, "Radix");
        }
    }
}
