/*
 * Holds one person's data as a map from EludField keys to loosely typed values, plus a set of
 * system names the person is flagged in and a few identifiers kept outside the map. Typed
 * accessors such as getPesel or getDataUrodzenia use the same map entries as the generic setPole
 * and getPole and the string codec qrDaneINFO_GetAsString/qrDaneINFO_SetAsString, so a value
 * stored one way can be read another way. qrDaneINFO_IsField decides which keys take part in the
 * string form, and toString walks those keys to build a space-separated dump. The tab and
 * nr_akttab values are fixed at construction; everything else can be changed later.
 */
package com.talrovex.common.share.elud;

import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.DTUtil;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasa OsobaInfo. Zawiera dane osoby i metody.
 *
 */
public final class OsobaInfo implements Ideable {

  /**
   * Used only to report a birth date that fails to parse in qrDaneINFO_SetAsString.
   */
  private static final Log log = LogFactory.getLog(OsobaInfo.class);

  /**
   * Store for all person fields; EnumMap iterates in EludField declaration order and rejects null
   * keys. Each field has an expected value type: efNRAKT holds a Long, efRODZ_OSOB a RodzajOsoby,
   * efDATA_URODZ a Date and the rest Strings. The casts in getId and qrDaneINFO_GetAsString throw
   * ClassCastException if setPole stored another type.
   */
  private final Map<EludSynchronizer.EludField, Object> pola = new EnumMap<EludSynchronizer.EludField, Object>(EludSynchronizer.EludField.class);
  /**
   * Names of systems the person is marked in, changed only through setSystem; adding a name twice
   * keeps one entry.
   */
  private final Set<String> systemy = new HashSet<String>();
  /**
   * Kept outside pola; null until setIdElud is called, and getIdElud reports that state as 0.
   */
  private Long nr_aktdkom;
  private String wersjado;
  /**
   * tab and nr_akttab are set once by a constructor; the no-argument constructor leaves them null
   * and 0.
   */
  private final String tab;
  private final long nr_akttab;

  /**
   * Tworzy informacje o osobie.
   */
  public OsobaInfo(String tab, long nr_akttab) {
    this.tab = tab;
    this.nr_akttab = nr_akttab;
  }

  public OsobaInfo() {
    this.tab = null;
    this.nr_akttab = 0;
  }

  /**
   * Reads the efNRAKT entry as a Long and returns 0 when it is unset, so an unset id and id 0 look
   * the same to callers.
   */
  public final Long getId() {
    Long tmp = (Long)pola.get(EludSynchronizer.EludField.efNRAKT);
    return (tmp == null ? 0 : tmp);
  }

  /**
   * The long is boxed to Long, which is the type getId casts back to.
   */
  public final void setId(long id) {
    pola.put(EludSynchronizer.EludField.efNRAKT, id);
  }

  public final long getIdElud() {
    return (this.nr_aktdkom == null ? 0 : this.nr_aktdkom);
  }

  public final void setIdElud(long idElud) {
    this.nr_aktdkom = idElud;
  }

  /**
   * Adds the name when b is true and removes it when false; removing a name that is not there does
   * nothing.
   */
  public final void setSystem(String sysName, boolean b) {
    if (b) {
      systemy.add(sysName);
    } else {
      systemy.remove(sysName);
    }
  }

  public final boolean isSystem(String sysName) {
    return (systemy.contains(sysName));
  }

  /**
   * Stores any object without a type check; a null value keeps the key mapped to null, which
   * getPole reports the same as an unset key.
   */
  public final void setPole(EludSynchronizer.EludField pole, Object value) {
    this.pola.put(pole, value);
  }

  public final Object getPole(EludSynchronizer.EludField pole) {
    return this.pola.get(pole);
  }

  /**
   * Emits every field accepted by qrDaneINFO_IsField in EludField declaration order as
   * field=value, separated by single spaces, including unset fields, which print as null. For
   * example, with only the id set to 5, the text starts with the efNRAKT field followed by =5, and
   * each later INFO field is followed by =null.
   */
  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    for(EludSynchronizer.EludField ef : EludSynchronizer.EludField.values()) {
      if (qrDaneINFO_IsField(ef)) {
        if (sb.length() > 0) {
          sb.append(' ');
        }
        sb.append(ef);
        sb.append('=');
        sb.append(qrDaneINFO_GetAsString(ef));
      }
    }
    return sb.toString();
  }

  /**
   * Zwraca informację, czy podane pole przechowuje daneINFO.
   *
   * @param def pole dokumentu.
   * @return wynik.
   */
  public static final boolean qrDaneINFO_IsField(EludSynchronizer.EludField def) {
    // True for the person fields that make up the string form; any other EludField constant
    // reaches default and is left out of toString.
    switch (def) {
      case efNRAKT:
      case efRODZ_OSOB:
      case efPESEL:
      case efREGON:
      case efNIP:
      case efNAZWISKO:
      case efIMIE:
      case efIMIE_OJCA:
      case efIMIE_MATKI:
      case efMIEJSCE_ZA:
      case efULICA:
      case efNR_DOMU:
      case efNR_MIESZK:
      case efKOD_POCZT:
      case efKMIEJSCE_Z:
      case efKULICA:
      case efKNR_DOMU:
      case efKNR_MIESZK:
      case efKKOD_POCZT:
      case efBANK:
      case efKONTO:
      case efKOD_TERYT:
      case efPOCZTA:
      case efTELEFON:
      case efRODZ_DZIAL:
      case efPLEC:
      case efMIEJSCE_UR:
      case efDOWOD:
      case efFAX:
      case efSKARBOWY:
      case efEMAIL:
      case efWWW:
      case efZKOD_POCZT:
      case efZMIEJSCE_Z:
      case efZULICA:
      case efZNR_DOMU:
      case efZNR_MIESZK:
      case efDATA_URODZ:
        return true;
      default:
        return false;
    }
  }

  /**
   * Podaje wartość danego pola jako łańcuch.
   *
   * @param def pole, którego wartość ma być zwrócona.
   * @return wartość danego pola kodowana jako string.
   */
  public final String qrDaneINFO_GetAsString(EludSynchronizer.EludField def) {
    // The id goes through getId, so an unset id gives "0"; the person type becomes a one-letter
    // code; the birth date goes through DTUtil.toString; every other field is cast directly to
    // String, which gives null when unset. Keys with no case here return null.
    switch (def) {
      case efNRAKT:
        return (String.valueOf(this.getId()));
      case efRODZ_OSOB:
        // An unset type, or any RodzajOsoby constant other than the two handled, gives null;
        // roFizyczna maps to F and roPrawna to P, the same letters qrDaneINFO_SetAsString accepts.
        if (this.getPole(EludSynchronizer.EludField.efRODZ_OSOB) != null) {
          switch ((Eludable2.RodzajOsoby)this.getPole(EludSynchronizer.EludField.efRODZ_OSOB)) {
            case roFizyczna:
              return ("F");
            case roPrawna:
              return ("P");
          }
        }
        return (null);

      case efPESEL:
        return ((String)this.getPole(EludSynchronizer.EludField.efPESEL));
      case efREGON:
        return ((String)this.getPole(EludSynchronizer.EludField.efREGON));
      case efNIP:
        return ((String)this.getPole(EludSynchronizer.EludField.efNIP));
      case efNAZWISKO:
        return ((String)this.getPole(EludSynchronizer.EludField.efNAZWISKO));
      case efIMIE:
        return (String)this.getPole(EludSynchronizer.EludField.efIMIE);
      case efIMIE_OJCA:
        return (String)this.getPole(EludSynchronizer.EludField.efIMIE_OJCA);
      case efIMIE_MATKI:
        return (String)this.getPole(EludSynchronizer.EludField.efIMIE_MATKI);
      case efMIEJSCE_ZA:
        return (String)this.getPole(EludSynchronizer.EludField.efMIEJSCE_ZA);
      case efULICA:
        return (String)this.getPole(EludSynchronizer.EludField.efULICA);
      case efNR_DOMU:
        return (String)this.getPole(EludSynchronizer.EludField.efNR_DOMU);
      case efNR_MIESZK:
        return (String)this.getPole(EludSynchronizer.EludField.efNR_MIESZK);
      case efKOD_POCZT:
        return (String)this.getPole(EludSynchronizer.EludField.efKOD_POCZT);
      case efKMIEJSCE_Z:
        return (String)this.getPole(EludSynchronizer.EludField.efKMIEJSCE_Z);
      case efKULICA:
        return (String)this.getPole(EludSynchronizer.EludField.efKULICA);
      case efKNR_DOMU:
        return (String)this.getPole(EludSynchronizer.EludField.efKNR_DOMU);
      case efKNR_MIESZK:
        return (String)this.getPole(EludSynchronizer.EludField.efKNR_MIESZK);
      case efKKOD_POCZT:
        return (String)this.getPole(EludSynchronizer.EludField.efKKOD_POCZT);
      case efBANK:
        return (String)this.getPole(EludSynchronizer.EludField.efBANK);
      case efKONTO:
        return (String)this.getPole(EludSynchronizer.EludField.efKONTO);
      case efPOCZTA:
        return (String)this.getPole(EludSynchronizer.EludField.efPOCZTA);
      case efTELEFON:
        return (String)this.getPole(EludSynchronizer.EludField.efTELEFON);
      case efRODZ_DZIAL:
        return (String)this.getPole(EludSynchronizer.EludField.efRODZ_DZIAL);
      case efPLEC:
        return (String)this.getPole(EludSynchronizer.EludField.efPLEC);
      case efMIEJSCE_UR:
        return (String)this.getPole(EludSynchronizer.EludField.efMIEJSCE_UR);
      case efDOWOD:
        return (String)this.getPole(EludSynchronizer.EludField.efDOWOD);
      case efFAX:
        return (String)this.getPole(EludSynchronizer.EludField.efFAX);
      case efSKARBOWY:
        return (String)this.getPole(EludSynchronizer.EludField.efSKARBOWY);
      case efEMAIL:
        return (String)this.getPole(EludSynchronizer.EludField.efEMAIL);
      case efWWW:
        return (String)this.getPole(EludSynchronizer.EludField.efWWW);
      case efZKOD_POCZT:
        return (String)this.getPole(EludSynchronizer.EludField.efZKOD_POCZT);
      case efZMIEJSCE_Z:
        return (String)this.getPole(EludSynchronizer.EludField.efZMIEJSCE_Z);
      case efZULICA:
        return (String)this.getPole(EludSynchronizer.EludField.efZULICA);
      case efZNR_DOMU:
        return (String)this.getPole(EludSynchronizer.EludField.efZNR_DOMU);
      case efZNR_MIESZK:
        return (String)this.getPole(EludSynchronizer.EludField.efZNR_MIESZK);
      case efDATA_URODZ:
        return DTUtil.toString((java.util.Date)this.getPole(def));
      default:
        return (null);
    } // switch
  }

  /**
   * Ustawia wartość danego pola jako łańcuch.
   *
   * @param def
   * @param value
   */
  public final void qrDaneINFO_SetAsString(EludSynchronizer.EludField def, String value) {
    // Reverses qrDaneINFO_GetAsString; fields not listed are ignored. value must be non-null for
    // the id and person-type cases, and the id must be a decimal long or Long.parseLong throws
    // NumberFormatException.
    switch (def) {
      case efNRAKT:
        this.setId(Long.parseLong(value));
        break;
      case efRODZ_OSOB:
        // Only the first character counts, in either case: "f" or "Fizyczna" give roFizyczna, and
        // "p..." gives roPrawna. An empty string or any other first letter leaves the previous
        // value in place.
        if (value.length() > 0) {
          switch (value.charAt(0)) {
            case 'F':
            case 'f':
              this.setPole(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna);
              break;
            case 'P':
            case 'p':
              this.setPole(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roPrawna);
              break;
          } //switch
        }
        break;
      case efPESEL:
      case efREGON:
      case efNIP:
      case efNAZWISKO:
      case efIMIE:
      case efIMIE_OJCA:
      case efIMIE_MATKI:
      case efMIEJSCE_ZA:
      case efULICA:
      case efNR_DOMU:
      case efNR_MIESZK:
      case efKOD_POCZT:
      case efKMIEJSCE_Z:
      case efKULICA:
      case efKNR_DOMU:
      case efKNR_MIESZK:
      case efKKOD_POCZT:
      case efBANK:
      case efKONTO:
      case efPOCZTA:
      case efTELEFON:
      case efRODZ_DZIAL:
      case efPLEC:
      case efMIEJSCE_UR:
      case efDOWOD:
      case efFAX:
      case efSKARBOWY:
      case efEMAIL:
      case efWWW:
      case efZKOD_POCZT:
      case efZMIEJSCE_Z:
      case efZULICA:
      case efZNR_DOMU:
      case efZNR_MIESZK:
        // Stored as given, so an empty string stays empty and null clears the value.
        this.setPole(def, value);
        break;
      case efDATA_URODZ:
        // A date that DTUtil cannot parse is logged at debug level and sets the field to null,
        // dropping any earlier date instead of throwing.
        try {
          this.setPole(EludSynchronizer.EludField.efDATA_URODZ, DTUtil.toDate(value));
        } catch (java.text.ParseException pe) {
          log.debug("B\u0142\u0105d parsowania daty: "+value);
          this.setPole(EludSynchronizer.EludField.efDATA_URODZ, null);
        }
        break;
    } //switch
  }

  public void setPesel(String pesel) {
    this.setPole(EludSynchronizer.EludField.efPESEL, pesel);
  }

  /**
   * Returns the stored object's toString, so a non-String put in with setPole still comes back as
   * text; the other String getters below work the same way, and an unset field gives null.
   */
  public String getPesel() {
    Object value = this.getPole(EludSynchronizer.EludField.efPESEL);
    return value != null ? value.toString() : null;
  }

  public void setRegon(String regon) {
    this.setPole(EludSynchronizer.EludField.efREGON, regon);
  }

  public String getRegon() {
    Object value = this.getPole(EludSynchronizer.EludField.efREGON);
    return value != null ? value.toString() : null;
  }

  public void setNip(String regon) {
    this.setPole(EludSynchronizer.EludField.efNIP, regon);
  }

  public String getNip() {
    Object value = this.getPole(EludSynchronizer.EludField.efNIP);
    return value != null ? value.toString() : null;
  }

  public void setRodzajOsoby(Eludable2.RodzajOsoby rodzajOsoby) {
    this.setPole(EludSynchronizer.EludField.efRODZ_OSOB, rodzajOsoby);
  }

  /**
   * Returns null when the field is unset or holds something other than a RodzajOsoby, because the
   * failed cast is caught.
   */
  public Eludable2.RodzajOsoby getRodzajOsoby() {
    Object value = this.getPole(EludSynchronizer.EludField.efRODZ_OSOB);
    if (value != null) {
      try {
        return (Eludable2.RodzajOsoby)value;
      } catch (ClassCastException cce) { }
    }
    return null;
  }

  public void setDataUrodzenia(java.util.Date dataUr) {
    this.setPole(EludSynchronizer.EludField.efDATA_URODZ, dataUr);
  }

  /**
   * A stored Date is returned directly; any other object is converted through its toString with
   * DTUtil.toDate, so a date kept as text can still be read as a Date. The result is null when
   * parsing fails or the field is unset.
   */
  public java.util.Date getDataUrodzenia() {
    Object value = this.getPole(EludSynchronizer.EludField.efDATA_URODZ);
    if (value != null) {
      try {
        return (java.util.Date)value;
      } catch (ClassCastException cce) {
        try {
          return DTUtil.toDate(value.toString());
        } catch (java.text.ParseException pe) {
          // ignoruj błąd parsowania
        }
      }
    }

    return null;
  }

  public void setNazwisko(String nazwisko) {
    this.setPole(EludSynchronizer.EludField.efNAZWISKO, nazwisko);
  }

  public String getNazwisko() {
    Object value = this.getPole(EludSynchronizer.EludField.efNAZWISKO);
    return value != null ? value.toString() : null;
  }

  public void setImie(String imie) {
    this.setPole(EludSynchronizer.EludField.efIMIE, imie);
  }

  public String getImie() {
    Object value = this.getPole(EludSynchronizer.EludField.efIMIE);
    return value != null ? value.toString() : null;
  }

  public void setMiejscowosc(String miejscowosc) {
    this.setPole(EludSynchronizer.EludField.efMIEJSCE_ZA, miejscowosc);
  }

  public String getMiejscowosc() {
    Object value = this.getPole(EludSynchronizer.EludField.efMIEJSCE_ZA);
    return value != null ? value.toString() : null;
  }

  public void setUlica(String ulica) {
    this.setPole(EludSynchronizer.EludField.efULICA, ulica);
  }

  public String getUlica() {
    Object value = this.getPole(EludSynchronizer.EludField.efULICA);
    return value != null ? value.toString() : null;
  }

  public void setNumerDomu(String nrDomu) {
    this.setPole(EludSynchronizer.EludField.efNR_DOMU, nrDomu);
  }

  public String getNumerDomu() {
    Object value = this.getPole(EludSynchronizer.EludField.efNR_DOMU);
    return value != null ? value.toString() : null;
  }

  public void setNumerLokalu(String nrLokalu) {
    this.setPole(EludSynchronizer.EludField.efNR_MIESZK, nrLokalu);
  }

  public String getNumerLokalu() {
    Object value = this.getPole(EludSynchronizer.EludField.efNR_MIESZK);
    return value != null ? value.toString() : null;
  }

  /**
   * Same value as getId, so 0 when no id is set.
   */
  @Override
  public Long getListID() {
    return this.getId();
  }

  public String getWersjado() {
    return (wersjado);
  }

  public void setWersjado(String wersjado) {
    this.wersjado = wersjado;
  }

  public String getTab() {
    return tab;
  }

  /**
   * Fixed at construction; 0 for instances made with the no-argument constructor.
   */
  public long getNr_akttab() {
    return nr_akttab;
  }

}
