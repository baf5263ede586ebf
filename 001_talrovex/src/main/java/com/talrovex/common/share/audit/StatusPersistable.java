/*
 * Contract for persistable entities carrying entry and last-update dates, the entering and
 * updating user stamps, a data source and a short text description; StatusInterceptor checks for
 * this type before stamping.
 */
package com.talrovex.common.share.audit;

import com.talrovex.common.share.model.Persistable;

import java.util.Date;

/**
 * Interfejs obiektu z informacją o uzytkowniku modyfikującym
 *
 */

public interface StatusPersistable extends Persistable {

     Date getWprowadzenieRekordu();

     void setWprowadzenieRekordu(Date wprowadzenieRekordu);

     String getStempelWpr();

     void setStempelWpr(String stempelWpr);

     String getZrodloDanych();

     void setZrodloDanych(String zrodloDanych);

     Date getOstatniaAktualizacja();

     void setOstatniaAktualizacja(Date ostatniaAktualizacja);

     String getStempelMod();

     void setStempelMod(String stempelMod);
    
     String getShortInfo();

}
