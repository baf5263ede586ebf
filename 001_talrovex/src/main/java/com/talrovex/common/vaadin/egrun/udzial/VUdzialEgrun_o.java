/*
 * Window showing one share record as form fields, with a table of its shareholders below. The
 * constructor lays out two rows of fields and then the table. The table takes the remaining height
 * through expand ratio 1, and its settings are stored under a key built from the class name.
 * __setModel copies the share number, fraction parts, land-register number and the group and
 * possession-type names into the fields. It then flattens the share's person links into a person
 * list for the table. __updateModel and __rollbackModel do nothing, since the form is not edited.
 */
package com.talrovex.common.vaadin.egrun.udzial;

import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.egrun.OsobaUdzialEgrun;
import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.v7.data.Validator;

import java.util.ArrayList;
import java.util.List;

public class VUdzialEgrun_o extends BaseWindowDB2<UdzialyEgrun> {
    private static final long serialVersionUID = 1L;

    private final TextField2 edNumerUdzialu = new TextField2(this, "Numer udziału", false);

    private final TextField2 cbGrupaRejestrowa = new TextField2(this, "Grupa rejestrowa");
    private final TextField2 cbCharakterWladania = new TextField2(this, "Charakter władania");
    private final TextField2 edUdzialLicznik = new TextField2(this, "Udział licznik");
    private final TextField2 edUdzialMianownik = new TextField2(this, "Udział mianownik");

    private final TextField2 edNumerKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");

    /**
     * Package-private so that CUdzialEgrun_o can compare it with the view's focused component.
     */
    final Table2<OsobaEgrun> tbUdzialowcy = new Table2<OsobaEgrun>(new TableModelUdzialowiecEgrun());

    //~ Constructors ................................................................................

    public VUdzialEgrun_o(CBase2 akcje, String title) {
        super(akcje, title, 800);

        getFormatka().setSizeFull();

        addRow();
        addField(edNumerUdzialu);
        // The share number field accepts at most 4 characters.
        edNumerUdzialu.setMaxLength(4);
        addField(cbGrupaRejestrowa);
        addField(cbCharakterWladania);

        addRow();
        // The numerator field gets the integer validator, while the denominator is only marked as
        // required.
        addField(edUdzialLicznik, new Validator[]{Validator2.INTEGER});
        edUdzialMianownik.setRequired(true);
        addField(edUdzialMianownik);
        addField(edNumerKsiegiWieczystej);

        addTable(tbUdzialowcy, 6);

        getRow().setMargin(new MarginInfo(true, true));
        getFormatka().setExpandRatio(tbUdzialowcy, 1f);

        // The key joins the class name and a suffix, so this table's saved settings stay separate
        // from those of other tables.
        addTableSettings(tbUdzialowcy, getClass().getName() + "#udzialowcy");
    }

    //~ Methods .....................................................................................

    @Override
    public void __setModel(UdzialyEgrun model) {
        setText(edNumerUdzialu, model.getNumerUdzialu());
        setInt(edUdzialLicznik, model.getUdzialLicznik());
        setInt(edUdzialMianownik, model.getUdzialMianownik());
        setText(edNumerKsiegiWieczystej, model.getKsiegaWieczystaLokalowa());

        // A missing group or possession type shows as an empty string.
        setText(cbGrupaRejestrowa, (model.getGrupaRejestrowa() != null) ? model.getGrupaRejestrowa().getNazwa() : "");
        setText(cbCharakterWladania, (model.getCharakterWladania() != null) ? model.getCharakterWladania().getNazwa() : "");

        List<OsobaUdzialEgrun> osobyUdzial = model.getUdzialowcy();
        List<OsobaEgrun> osoby = new ArrayList<OsobaEgrun>();
        // Only the person from each link is kept, in list order. For example, three links give
        // three table rows in the same order.
        for (OsobaUdzialEgrun osobaUdzial : osobyUdzial) {
            osoby.add(osobaUdzial.getOsoba());
        }
        tbUdzialowcy.setModel(osoby);
    }

    @Override
    public void __updateModel(UdzialyEgrun model) {
    //Nie ma potrzeby modyfikacji formatki więc nie ma potrzeby uaktualniania modelu
    }

    @Override
    public void __rollbackModel(UdzialyEgrun model) {
    // nie edytujemy żadnych pól w formatce więc nie ma potrzeby rozwiązywać modelu
    }

    public Long __getIdOsoba() {
        // Returns the table's current value cast to Long. Any non-Long value makes the cast throw
        // ClassCastException.
        return (Long)tbUdzialowcy.getValue();
    }
}
