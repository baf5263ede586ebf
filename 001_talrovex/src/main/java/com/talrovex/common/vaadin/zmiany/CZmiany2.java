/*
 * Controller for the change-history window. The constructor stores the list of change descriptions
 * and the handled number, then sets the standard actions. createView gives that same list to a new
 * VZmiany2, which displays it.
 */
package com.talrovex.common.vaadin.zmiany;

import com.talrovex.common.share.model.zmiany.OpisZmian;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;

import java.util.List;

public class CZmiany2 extends CBase2 {
    private static final long serialVersionUID = 4250911425375459421L;
    private final List<OpisZmian> opisyZmian;

    public CZmiany2(SpringApplication owner, List<OpisZmian> opisyZmian, long obslugiwanyNrAkt) {
        super("Opis zmian", owner);
        this.opisyZmian = opisyZmian;
        this.obslugiwanyNrAkt = obslugiwanyNrAkt;
        ustawStandardoweAkcje();
    }

    @Override
    protected BaseWindow2 createView() {
        // The view gets the list reference held here, so it shows exactly the entries passed to
        // this constructor.
        return new VZmiany2(this, opisyZmian);
    }
}
