/*
 * Describes a configuration read from XML through JAXB: a name, a ZPO name and six lists of
 * processes, delivery forms, users and cases, each wrapped in its own element. The lists are
 * created empty together with the object, and the fields holding them are final. Callers can check
 * a login against the user list, and can call sort() to order every list with the four public
 * comparators. Each comparator returns 0 for the same instance and lets CmpUtil.compareNulls
 * settle any case involving a null. Only then does it compare the two entries by a text key.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.comparator.NumerComparator;
import com.talrovex.common.share.comparator.StringPlCaseInsensitiveComparator;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaVM;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EodKonfiguracjaMadkom extends EodKonfiguracjaVM {
    public String nazwa;

    @XmlElementWrapper(name = "procesySpraw")
    @XmlElement(name = "proces")
    public final List<EodMadkomProces> procesySpraw = new ArrayList<>();

    @XmlElementWrapper(name = "procesyDokumentow")
    @XmlElement(name = "proces")
    public final List<EodMadkomProces> procesyDokumentow = new ArrayList<>();

    @XmlElementWrapper(name = "formyDoreczenia")
    @XmlElement(name = "formaDoreczenia")
    public final List<EodMadkomFormaDoreczenia> formyDoreczenia = new ArrayList<>();

    @XmlElementWrapper(name = "uzytkownicy")
    @XmlElement(name = "uzytkownik")
    public final List<EodMadkomUzytkownik> uzytkownicy = new ArrayList<>();

    public String nazwaZpo;

    @XmlElementWrapper(name = "procesySystemoweZpo")
    @XmlElement(name = "proces")
    public final List<EodMadkomProces> procesySystemoweZpo = new ArrayList<>();

    @XmlElementWrapper(name = "sprawy")
    @XmlElement(name = "sprawa")
    public final List<EodMadkomSprawa> sprawy = new ArrayList<>();

    /**
     * Scans the users in list order and returns true at the first one whose id equals login. login
     * must not be null, because equals is called on it. A user with a null id never matches, and
     * an empty list gives false.
     */
    public boolean isUzytkownik(final String login) {
        for (EodMadkomUzytkownik u : uzytkownicy) {
            if (login.equals(u.id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sorts each of the six lists in place. The lists are independent, so the order of these calls
     * does not matter. nazwa and nazwaZpo are left untouched.
     */
    public void sort() {
        procesySpraw.sort(SORT_PROCES);
        procesyDokumentow.sort(SORT_PROCES);
        formyDoreczenia.sort(SORT_FORMA_DORECZENIA);
        uzytkownicy.sort(SORT_UZYTKOWNIK);
        procesySystemoweZpo.sort(SORT_PROCES);
        sprawy.sort(SORT_SPRAWA);
    }

    /**
     * Orders processes by nazwa using StringPlCaseInsensitiveComparator. The same comparator
     * serves the case, document and ZPO system process lists.
     */
    public static final Comparator<EodMadkomProces> SORT_PROCES = new Comparator<EodMadkomProces>() {

        @Override
        public int compare(EodMadkomProces o1, EodMadkomProces o2) {
            if (o1 == o2) {
                return 0;
            }

            // -2 means both are non-null and must be compared by value
            int res = CmpUtil.compareNulls(o1, o2);
            if (res != -2) {
                return res;
            }

            return StringPlCaseInsensitiveComparator.STRING_COMPARATOR.compare(o1.nazwa, o2.nazwa);
        }
    };

    public static final Comparator<EodMadkomFormaDoreczenia> SORT_FORMA_DORECZENIA = new Comparator<EodMadkomFormaDoreczenia>() {

        @Override
        public int compare(EodMadkomFormaDoreczenia o1, EodMadkomFormaDoreczenia o2) {
            if (o1 == o2) {
                return 0;
            }

            int res = CmpUtil.compareNulls(o1, o2);
            if (res != -2) {
                return res;
            }

            return StringPlCaseInsensitiveComparator.STRING_COMPARATOR.compare(o1.nazwa, o2.nazwa);
        }
    };

    /**
     * Orders users by the text getOpis builds from imie and nazwisko, not by id.
     */
    public static final Comparator<EodMadkomUzytkownik> SORT_UZYTKOWNIK = new Comparator<EodMadkomUzytkownik>() {

        @Override
        public int compare(EodMadkomUzytkownik o1, EodMadkomUzytkownik o2) {
            if (o1 == o2) {
                return 0;
            }

            int res = CmpUtil.compareNulls(o1, o2);
            if (res != -2) {
                return res;
            }

            return StringPlCaseInsensitiveComparator.STRING_COMPARATOR.compare(o1.getOpis(), o2.getOpis());
        }
    };

    /**
     * Orders cases by znak using NumerComparator rather than by plain string order.
     */
    public static final Comparator<EodMadkomSprawa> SORT_SPRAWA = new Comparator<EodMadkomSprawa>() {

        @Override
        public int compare(EodMadkomSprawa o1, EodMadkomSprawa o2) {
            if (o1 == o2) {
                return 0;
            }

            int res = CmpUtil.compareNulls(o1, o2);
            if (res != -2) {
                return res;
            }

            return NumerComparator.NUMER_CASE_INSENSITIVE_COMPARATOR.compare(o1.znak, o2.znak);
        }
    };

    /**
     * Delegates to the inherited deserialize(String, Class) and casts its result. No default
     * object is substituted here, unlike the deserializeRequired methods of the sibling classes.
     */
    public static EodKonfiguracjaMadkom deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkom) deserialize(stringXML, EodKonfiguracjaMadkom.class);
    }
}
