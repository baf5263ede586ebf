/*
 * Integer status codes for a message, with helpers that classify a code and turn it into text.
 * Codes are plain ints, so any value can be passed, and unknown ones fall into the default
 * branches.
 */
package com.talrovex.common.share.eod;

public class EodStatus {

  /** Komunikat tworzony */
  public static final int STATUS_0 = 0;
  /** Nowy komunikat, nie obsługiwany */
  public static final int STATUS_NOWY = 1;
  /** Obsługiwany komunikat */
  public static final int STATUS_OBSLUGIWANY = 2;
  /** Komunikat obsłużony */
  public static final int STATUS_OBSLUZONY = 3;
  /** Komunikat jest obsługiwany w tle */
  public static final int STATUS_OBSLUGIWANY_W_TLE = 5;
  /** Komunikat jest obsługiwany przez EOD */
  public static final int STATUS_OBSLUGIWANY_PRZEZ_EOD = 6;
  /** Komunikat jest obsługiwany w tle, ale obsługa jest zawieszona */
  public static final int STATUS_ZAWIESZONA_OBSLUGA_W_TLE = 7;
  
  /** Komunikat obsłużony z błędem. */
  public static final int STATUS_OBSLUZONY_Z_BLEDEM = 52;
  
  /** Komunikat nie został obsłużony w tle. */
  public static final int STATUS_NIE_OBSLUZONY_W_TLE = 54;


  /**
   * Any code of 50 or more counts as an error, which covers 52 and 54 and also any unnamed code in
   * that range; every named code below 50 does not.
   */
  public static final boolean isStatusBladu(int status){
    return status >= 50;
  }

  /**
   * Only 3, 52 and 54 are final; 0, 1, 2, 5, 6 and 7 are not. Final does not mean error: 3 is
   * final but below 50.
   */
  public static final boolean isStatusFinal(int status){
    switch (status){
      case STATUS_OBSLUZONY:
      case STATUS_OBSLUZONY_Z_BLEDEM:
      case STATUS_NIE_OBSLUZONY_W_TLE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Short upper-case label; an unknown code such as 4 gives "? (4)".
   */
  public static final String nazwaStatusu(int status) {
    switch (status) {
      case STATUS_0:
        return "TWORZONY";
      case STATUS_NOWY:
        return "NOWY";
      case STATUS_OBSLUGIWANY:
        return "OBS\u0141UGIWANY";
      case STATUS_OBSLUZONY:
        return "OBS\u0141U\u017bONY";
      case STATUS_OBSLUGIWANY_W_TLE:
        return "OBS\u0141UGIWANY W TLE";
      case STATUS_OBSLUGIWANY_PRZEZ_EOD:
        return "OBS\u0141UGIWANY PRZEZ EOD";
      case STATUS_ZAWIESZONA_OBSLUGA_W_TLE:
        return "ZAWIESZONA OBS\u0141UGA W TLE";
      case STATUS_OBSLUZONY_Z_BLEDEM:
        return "OBS\u0141U\u017bONY Z B\u0141\u0118DEM";
      case STATUS_NIE_OBSLUZONY_W_TLE:
        return "NIE OBS\u0141U\u017bONY W TLE";
      default:
        return "? (" + status + ")";
    }
  }

  /**
   * Longer lower-case description of the same codes; an unknown code such as 4 gives
   * "nieprzewidziany status (4)".
   */
  public static final String pelnaNazwaStatusu(int status) {
    switch (status) {
      case STATUS_0:
        return "komunikat w trakcie tworzenia";
      case STATUS_NOWY:
        return "nowy komunikat";
      case STATUS_OBSLUGIWANY:
        return "komunikat w trakcie obs\u0142ugi";
      case STATUS_OBSLUZONY:
        return "komunikat obs\u0142u\u017cony w INFO+";
      case STATUS_OBSLUGIWANY_W_TLE:
        return "komunikat obs\u0142ugiwany w tle";
      case STATUS_OBSLUGIWANY_PRZEZ_EOD:
        return "komunikat obs\u0142ugiwany przez EOD";
      case STATUS_ZAWIESZONA_OBSLUGA_W_TLE:
        return "komunikat obs\u0142ugiwany w tle (obs\u0142uga zawieszona)";
      case STATUS_OBSLUZONY_Z_BLEDEM:
        return "komunikat obs\u0142u\u017cony z b\u0142\u0119dem";
      case STATUS_NIE_OBSLUZONY_W_TLE:
        return "komunikat nie zosta\u0142 obs\u0142u\u017cony w tle";
      default:
        return "nieprzewidziany status (" + status + ")";
    }
  }

}
