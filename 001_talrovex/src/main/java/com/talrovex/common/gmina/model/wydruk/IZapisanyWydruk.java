/*
 * Exposes a saved record in which only the id has a setter; dates, strings and fields such as NIP,
 * PESEL and REGON are getters only. The two numeric identifiers are primitive longs, while the
 * Character fields are boxed.
 */
package com.talrovex.common.gmina.model.wydruk;

import java.util.Date;

public interface IZapisanyWydruk {


  Long getId();
  void setId(Long l);

  Date getDATA();

  Date getDATA_WYS();

  String getDANE();

  String getWYDRUK();

  String getKONTROLA();

  String getTYP_WYD();

  Character getRODZ_KOM();

  String getTRESC();

  String getKOD_DOKUM();

  String getTYTUL();

  String getNAZWA_PL();

  String getSYGNATURA();

  Character getRODZ_PODATN();

  long getNR_AKTOBCY();

  Character getRODZNR_AKT();

  String getNAZWISKO();

  String getIMIE();

  String getNIP();

  String getPESEL();

  String getREGON();

  String getULICA();

  String getMIEJSC();

  String getNR_DOMU();

  String getNR_LOKALU();

  String getKOD_POCZ();

  String getPOCZTA();

  long getNR_AKTOSO();

}
