/*
 * Search form for the MIEJSCA equipment tab. The constructor builds two columns: a wide left
 * column with dictionary combos, a date field and two checkboxes, and a narrow right column with a
 * multi-select of asset types. znajdz validates the form, copies each field into a new MIEJSCA
 * search model, passes it to the listener and returns true.
 */
package com.talrovex.vaadin.stw.wykazy.wyposazenie;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.ListSelect2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieSM;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Collection;
import java.util.Date;

/**
 * Window for searching data - Wykaz Wyposazenie Miejsca
 */
public class VWykazWyposazenieMiejsca_f extends VBase_f {

	private static final long serialVersionUID = 7603881162002244181L;
	/**
	 * The listener receives the finished search model; in CWykazWyposazenie_g it loads that model
	 * into the currently selected tab.
	 */
	private final SearchListener<WykazWyposazenieSM> listener;
    /**
     * Each field is registered with this form through its first argument.
     */
    private final ComboBox2 cbMieMiejsceOd = new ComboBox2<>(this, "Miejsce użytkowania, od", true);
    private final ComboBox2 cbMieMiejsceDo = new ComboBox2<>(this, "Miejsce użytkowania, do", true);
    private final ListSelect2 lsMieStatus = new ListSelect2(this, "Typ składnika majątkowego", true, true);
    private final ComboBox2 cbMiePlatnik = new ComboBox2<>(this, "Płatnik", true);
    private final ComboBox2 cbMieDzial = new ComboBox2<>(this, "Dział", true);
    private final CheckBox2 edMieBezZby = new CheckBox2(this, "Bez zbytych");
    private final CheckBox2 edMieBezOdd = new CheckBox2(this, "Bez oddalonych");
    private final PopupDateField2 edData_ope = new PopupDateField2(this, "Wykaz na dzień:");

    public VWykazWyposazenieMiejsca_f(SearchListener<WykazWyposazenieSM> listener) {
        super(WykazHelper.WykazWyposazenieZakladka.MIEJSCA.getOpisTabeli() + " - wyszukiwanie", 700);
        this.listener = listener;
        VerticalLayout vlM1 = new VerticalLayout();
        // addSlownik fills whichever row was last set, so each setRow(getNewRow(vlM1)) call
        // decides which dictionary combos share a line: first the two location bounds, then
        // department and payer.
        setRow(getNewRow(vlM1));
        // Both location bounds use the same MIEJSCA_UZYTKOWANIA dataset.
        addSlownik(cbMieMiejsceOd, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
        addSlownik(cbMieMiejsceDo, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
        HorizontalLayout hl = new HorizontalLayout();
        setRow(getNewRow(vlM1));
        addSlownik(cbMieDzial, Define.SlownikStw.DZIALY.zd());
        addSlownik(cbMiePlatnik, Define.SlownikStw.PLATNICY.zd());
        setRow(getNewRow(vlM1));
        // The horizontal layout spans the full width and holds the date and both checkboxes
        // aligned to the bottom.
        hl.setWidth(100, Sizeable.Unit.PERCENTAGE);
        vlM1.addComponent(hl);
        hl.addComponents(new Component[]{edData_ope, edMieBezZby, edMieBezOdd});
        hl.setComponentAlignment(edData_ope, Alignment.BOTTOM_CENTER);
        hl.setComponentAlignment(edMieBezZby, Alignment.BOTTOM_CENTER);
        edMieBezZby.setWidth(50, Sizeable.Unit.PERCENTAGE);
        hl.setComponentAlignment(edMieBezOdd, Alignment.BOTTOM_CENTER);
        edMieBezOdd.setWidth(90, Sizeable.Unit.PERCENTAGE);
        VerticalLayout vlM2 = new VerticalLayout();
        vlM2.addComponent(lsMieStatus);
        // The type list is filled from the TYPY_KART dataset with 5 visible rows, inside a right
        // column fixed at 120 pixels high.
        lsMieStatus.setZbiorDanychId(Define.SlownikStw.TYPY_KART.zd());
        lsMieStatus.setRows(5);
        vlM2.setHeight(120, Sizeable.Unit.PIXELS);
        // The outer row holds both columns with expand ratios 2 and 1, so the left column takes
        // two thirds of the width.
        addRow();
        getRow().addComponent(vlM1);
        getRow().addComponent(vlM2);
        getRow().setExpandRatio(vlM1, 2f);
        getRow().setExpandRatio(vlM2, 1f);
        getRow().setSizeFull();
    }

    @Override
    public boolean znajdz() {
        // If validation fails, nothing is built or sent and znajdz returns false.
        if (!test()) {
            return false;
        }
        Date data = (Date) edData_ope.getValue();
        WykazWyposazenieSM sm = new WykazWyposazenieSM(WykazHelper.WykazWyposazenieZakladka.MIEJSCA);
        sm.setMieDataNaDzien(data);
        sm.setMieMiejsceOd((SlownikMiejscaUzytkowania) cbMieMiejsceOd.getValue());
        sm.setMieMiejsceDo((SlownikMiejscaUzytkowania) cbMieMiejsceDo.getValue());
        // The list value is treated as a collection of selections; entries that are not
        // SlownikTypyKart are skipped. With no selection the loop adds nothing and the status
        // collection stays as the new model created it.
        for (Object o : (Collection<?>) lsMieStatus.getValue()) {
            if (o instanceof SlownikTypyKart) {
                sm.getMieStatus().add((SlownikTypyKart) o);
            }
        }
        sm.setMiePlatnik((SlownikPlatnicy) cbMiePlatnik.getValue());
        sm.setMieDzial((SlownikDzialy) cbMieDzial.getValue());
        // Both checkbox values are read through getBool rather than directly.
        sm.setMieBezZby(getBool(edMieBezZby));
        sm.setMieBezOdd(getBool(edMieBezOdd));
        listener.doSearch(sm);
        // Returns true only after the listener has been called.
        return true;
    }
}
