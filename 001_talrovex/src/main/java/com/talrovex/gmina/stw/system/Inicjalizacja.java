/*
 * Startup step that asks the injected system to check its system constants. A failure is logged,
 * and startup is reported as failed only when the license user's id is 0.
 */
package com.talrovex.gmina.stw.system;

import com.talrovex.common.gmina.service.IInitializator;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.share.stw.system.IStwSystem;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Inicjalizacja implements IInitializator {
    private static final Log log = LogFactory.getLog(Inicjalizacja.class);

    /**
     * Must be set through setSystem before initialize runs, since initialize uses it without a
     * null check.
     */
    private IStwSystem stwSystem;

    public void setSystem(IStwSystem system) {
        stwSystem = system;
    }

    @Override
    public boolean initialize() {
        log.trace("Inicjalizacja systemu Stw");
        try {
            stwSystem.checkStaleSystemowe();
        } catch (ServiceException e) {
            log.error("błąd inicjalizowania stałych systemowych", e);
            // When the license user's id is not 0, the constants error is only logged and
            // initialize still returns true.
            if (stwSystem.fileGetLicencja().getUzytkownik().getId() == 0) {
                return false;
            }
        }
        return true;
    }
}
