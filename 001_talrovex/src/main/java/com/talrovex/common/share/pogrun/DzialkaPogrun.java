/*
 * Holds one parcel record from POGRUN+: file numbers, geodetic number, ownership and tax data,
 * validity dates, the owning person, co-owners, parameter types, kind and address. Three fields
 * carry NazwaPogrun annotations. _setFieldAsString and _getFieldAsString read and write values as
 * text by that nazwa, converting dates through DTUtil and routing address names to the AdresPogrun
 * object. The list fields are final and returned directly, so callers fill them in place.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.annotation.Pogrun.NazwaPogrun;
import com.talrovex.common.share.util.DTUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DzialkaPogrun implements Ideable {

    /**
     * Parcel kind with single-letter codes: get turns "N", "R" or "L" into a constant, and toChar
     * turns a constant back into its letter.
     */
    public enum Rodzaj {
        Nieruchomosc, Rolny, Lesny;

        /**
         * Matching is exact and case-sensitive, so null, "n" or any other text gives null.
         */
        public static Rodzaj get(final String s) {
            if (s == null) {
                return null;
            }
            if ("N".equals(s)) {
                return Rodzaj.Nieruchomosc;
            }
            if ("R".equals(s)) {
                return Rodzaj.Rolny;
            }
            if ("L".equals(s)) {
                return Rodzaj.Lesny;
            }
            return null;
        }

        /**
         * A null kind gives a single space, so the result is always one character.
         */
        public static String toChar(final Rodzaj r) {
            if (r == null) {
                return " ";
            }
            switch (r) {
                case Nieruchomosc:
                    return "N";
                case Rolny:
                    return "R";
                case Lesny:
                    return "L";
                default:
                    return "?";
            }
        }
    }

    /**
     * Unchangeable pair of a co-owner's file number and the text held in sposWlad; both are set
     * only in the constructor.
     */
    public static class WspolwlascicielPogrun {
        private final Long nrAktDoso;
        private final String sposWlad;

        public WspolwlascicielPogrun(final Long nrAktDoso, final String sposWlad) {
            this.nrAktDoso = nrAktDoso;
            this.sposWlad = sposWlad;
        }

        public Long getNrAktDoso() {
            return nrAktDoso;
        }

        public String getSposWlad() {
            return sposWlad;
        }
    }

    private Long nrAkt;
    private Long nrAktKarty;
    @NazwaPogrun(nazwa = "NUMERGEODEZYJNY", opis = "Numer geodezyjny")
    private String numerGeodezyjny;
    private String sposobWladania;
    private String okregPodatkowy;
    private RejonPogrun rejon;
    @NazwaPogrun(nazwa = "DATAOD", opis = "Data przypisania")
    private Date dataOd;
    @NazwaPogrun(nazwa = "DATADO", opis = "Data wypisania")
    private Date dataDo;
    private String uwagi;
    private String idJednostkaRejestrowa;

    /**
     * nrAktOsoby and wladajacy are set separately; changing one does not update the other.
     */
    private Long nrAktOsoby;
    private OsobaPogrun wladajacy;
    private final List<WspolwlascicielPogrun> wspolwlasciciele = new ArrayList<>();
    private final List<TypParametruPogrun> typy = new ArrayList<>();

    private Rodzaj rodzaj;
    private AdresPogrun adres;

    /**
     * Unknown names are ignored. For DATAOD and DATADO, text that DTUtil cannot parse leaves the
     * previous date unchanged, since the ParseException is swallowed. Address names write into
     * adres, so adres must be set before they are used, or a NullPointerException follows.
     */
    public void _setFieldAsString(final NazwaPogrun def, final String value) {
        final String nazwa = def.nazwa();
        if ("NUMERGEODEZYJNY".equals(nazwa)) {
            setNumerGeodezyjny(value);
        } else if ("DATAOD".equals(nazwa)) {
            try {
                setDataOd(DTUtil.toDate(value));
            } catch (final ParseException e) {
                // Ignoruj...
            }
        } else if ("DATADO".equals(nazwa)) {
            try {
                setDataDo(DTUtil.toDate(value));
            } catch (final ParseException e) {
                // Ignoruj...
            }
        } else if ("MIEJSCOWOSC".equals(nazwa)) {
            adres.setMiejscowosc(value);
        } else if ("ULICA".equals(nazwa)) {
            adres.setUlica(value);
        } else if ("NUMERDOMU".equals(nazwa)) {
            adres.setNumerDomu(value);
        } else if ("NUMERLOKALU".equals(nazwa)) {
            adres.setNumerLokalu(value);
        } else if ("KODPOCZTOWY".equals(nazwa)) {
            adres.setKodPocztowy(value);
        }
    }

    /**
     * Starts from "", so unknown names give an empty string, though a known field can still return
     * null from its getter. Dates go through DTUtil.toString, and address names again need adres
     * to be non-null.
     */
    public String _getFieldAsString(final NazwaPogrun def) {
        final String nazwa = def.nazwa();
        String value = "";
        if ("NUMERGEODEZYJNY".equals(nazwa)) {
            value = getNumerGeodezyjny();
        } else if ("DATAOD".equals(nazwa)) {
            value = DTUtil.toString(getDataOd());
        } else if ("DATADO".equals(nazwa)) {
            value = DTUtil.toString(getDataDo());
        } else if ("KODPOCZTOWY".equals(nazwa)) {
            value = adres.getKodPocztowy();
        } else if ("MIEJSCOWOSC".equals(nazwa)) {
            value = adres.getMiejscowosc();
        } else if ("ULICA".equals(nazwa)) {
            value = adres.getUlica();
        } else if ("NUMERDOMU".equals(nazwa)) {
            value = adres.getNumerDomu();
        } else if ("NUMERLOKALU".equals(nazwa)) {
            value = adres.getNumerLokalu();
        }
        return value;
    }

    /**
     * Shows only the address, or "" when none is set.
     */
    @Override
    public String toString() {
        return adres == null ? "" : adres.toString();
    }

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(final Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public Long getNrAktKarty() {
        return nrAktKarty;
    }

    public void setNrAktKarty(final Long nrAktKarty) {
        this.nrAktKarty = nrAktKarty;
    }

    public String getNumerGeodezyjny() {
        return numerGeodezyjny;
    }

    public void setNumerGeodezyjny(final String numerGeodezyjny) {
        this.numerGeodezyjny = numerGeodezyjny;
    }

    public String getSposobWladania() {
        return sposobWladania;
    }

    public void setSposobWladania(final String sposobWladania) {
        this.sposobWladania = sposobWladania;
    }

    public String getOkregPodatkowy() {
        return okregPodatkowy;
    }

    public void setOkregPodatkowy(final String okregPodatkowy) {
        this.okregPodatkowy = okregPodatkowy;
    }

    public Date getDataOd() {
        return dataOd;
    }

    public void setDataOd(final Date dataOd) {
        this.dataOd = dataOd;
    }

    public Date getDataDo() {
        return dataDo;
    }

    public void setDataDo(final Date dataDo) {
        this.dataDo = dataDo;
    }

    public String getUwagi() {
        return uwagi;
    }

    public void setUwagi(final String uwagi) {
        this.uwagi = uwagi;
    }

    public String getIdJednostkaRejestrowa() {
        return idJednostkaRejestrowa;
    }

    public void setIdJednostkaRejestrowa(final String idJednostkaRejestrowa) {
        this.idJednostkaRejestrowa = idJednostkaRejestrowa;
    }

    /**
     * The list identifier is the parcel's nrAkt, not nrAktKarty or nrAktOsoby.
     */
    @Override
    public Long getListID() {
        return nrAkt;
    }

    public Long getNrAktOsoby() {
        return nrAktOsoby;
    }

    public void setNrAktOsoby(final Long nrAktOsoby) {
        this.nrAktOsoby = nrAktOsoby;
    }

    public OsobaPogrun getWladajacy() {
        return wladajacy;
    }

    public void setWladajacy(final OsobaPogrun wladajacy) {
        this.wladajacy = wladajacy;
    }

    public Rodzaj getRodzaj() {
        return rodzaj;
    }

    public void setRodzaj(final Rodzaj rodzaj) {
        this.rodzaj = rodzaj;
    }

    public AdresPogrun getAdres() {
        return adres;
    }

    public void setAdres(final AdresPogrun adres) {
        this.adres = adres;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this record.
     */
    public List<WspolwlascicielPogrun> getWspolwlasciciele() {
        return wspolwlasciciele;
    }

    public List<TypParametruPogrun> getTypy() {
        return typy;
    }

    public RejonPogrun getRejon() {
        return rejon;
    }

    public void setRejon(RejonPogrun rejon) {
        this.rejon = rejon;
    }
}
