/*
 * Opens the window for accepting changes from BIR to one entity. The constructor keeps the entity,
 * its list of proposed field updates and the listener, and wraps a TableModelBirAktualizacja in a
 * selectable table model so rows can be ticked. createView passes all of these, with the table, to
 * VBirAktualizacja_q, which shows the rows and reports the result to the listener.
 */
package com.talrovex.common.vaadin.regon.aktualizacja;

import com.talrovex.common.share.bir.BirAktualizacja;
import com.talrovex.common.share.bir.BirAktualizacjaVM;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.controller.CBaseSelectable2_g;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;

import java.util.List;

/**
 * Controller to a window showing updates based on BIR data.
 *
 */
public class CBirAktualizacja_g extends CBaseSelectable2_g<BirAktualizacjaVM> {

    private static final long serialVersionUID = -382060079164808694L;

    private final BirAktualizacja.BirEntity model;
    private final List<BirAktualizacjaVM> aktualizacja;
    private final SelectListener<BirAktualizacja.BirEntity> listener;

    public CBirAktualizacja_g(SpringApplication application, BirAktualizacja.BirEntity model, List<BirAktualizacjaVM> aktualizacja, SelectListener<BirAktualizacja.BirEntity> listener) {
        super("Aktualizacja danych z BIR", application, new TableModelSelectable(new TableModelBirAktualizacja()));
        this.model = model;
        this.aktualizacja = aktualizacja;
        this.listener = listener;
    }

    @Override
    public BaseWindow2 createView() {
        return new VBirAktualizacja_q(this, getWindowTitle(), table, model, aktualizacja, listener);
    }
}
