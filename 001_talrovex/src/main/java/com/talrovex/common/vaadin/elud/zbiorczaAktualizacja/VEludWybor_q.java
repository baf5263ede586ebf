/*
 * Dialog listing the fields that can be updated as a multi-selection, all ticked at the start.
 * Confirming closes the dialog and then passes the ticked fields to the listener's doSelect. Other
 * actions, including the close button, go to the base window handling.
 */
package com.talrovex.common.vaadin.elud.zbiorczaAktualizacja;

import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Okno wyboru danych do zmiany.</p>
 */
public class VEludWybor_q extends BaseWindow2 {

    private static final long serialVersionUID = 4579248077694609163L;

    /* Klasa odpowiedzialna za pilnowanie zamkniecia. */
    private final ButtonSelectCloseListener<List<EludSynchronizer.EludField>> listener;
    /* Rodzaj danych do zmiany. */
    private final OptionGroup2 ogDane = new OptionGroup2(this, "Rodzaj danych", false, false, true).required();

    /**
     * Okno wyboru zakresu danych do zmiany.
     * @param zakres Zakres danych do zaktualizowania opisany jako klucz danych, a wartość jako nowa wartość.
     * @param listener Klasa odpowiedzialna za pilnowanie zamkniecia.
     */
    public VEludWybor_q(Map<EludSynchronizer.EludField, String> zakres, ButtonSelectCloseListener<List<EludSynchronizer.EludField>> listener) {
        super("Wybór zakresu danych do zmiany", 400);
        this.listener = listener;
        add(ogDane);

        // Only the map keys are used, one option per field with its description as caption. Each
        // option is preselected, so pressing OK without changes takes every field, and an empty
        // map gives a group with no options.
        for (Map.Entry<EludSynchronizer.EludField, String> dane : zakres.entrySet()) {
            ogDane.addItem(dane.getKey());
            ogDane.setItemCaption(dane.getKey(), dane.getKey().getOpis());
            ogDane.select(dane.getKey());
        }

        addDefaultContent();
    }

    /**
     * Builds a centred row with OK and Zamknij buttons, both routed through __wykonajAkcje so
     * clicks and actions share one path.
     */
    private void addDefaultContent() {
        BaseRow2 agKlaw = getNewRow();
        agKlaw.setWidthUndefined();
        agKlaw.setMargin(new MarginInfo(true, false, false, false));
        agKlaw.setSpacing(true);
        getFormatka().setComponentAlignment(agKlaw, Alignment.TOP_CENTER);

        Button b = new Button("OK");
        b.addClickListener(new Button.ClickListener() {
            private static final long serialVersionUID = 1371691415181405766L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
                __wykonajAkcje(AkcjaV.akDOMYSLNA);
            }
        });
        agKlaw.addComponent(b);
        b = new Button("Zamknij");
        b.addClickListener(new Button.ClickListener() {
            private static final long serialVersionUID = 6022400919151848460L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
                __wykonajAkcje(AkcjaV.akZAMKNIJ);
            }
        });
        agKlaw.addComponent(b);
    }

    @Override
    public void __wykonajAkcje(AkcjaV akcja) {
        // OK proceeds only when test() passes; otherwise the default action falls through to the
        // base window handling.
        if (akcja == AkcjaV.akDOMYSLNA && test()) {
                final List<Object> select = ogDane.getSelectedItems();
                final List<EludSynchronizer.EludField> pola = new ArrayList<>();
                final Iterator<Object> iterator = select.iterator();
                while (iterator.hasNext()) {
                    // Each selected item is an EludField, because only map keys were added as
                    // items.
                    pola.add((EludSynchronizer.EludField)iterator.next());
                }
                // The dialog is closed before the listener runs, so any window the listener opens
                // appears without it.
                getUI().closeWindow(this);
                listener.doSelect(pola);
        } else {
            super.__wykonajAkcje(akcja);
        }
    }
}
