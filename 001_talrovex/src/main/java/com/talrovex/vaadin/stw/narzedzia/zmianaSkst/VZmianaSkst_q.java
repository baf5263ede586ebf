/*
 * Main window of the KŚT change tool. It opens with two sentences that state how many unknown
 * kinds and affected cards were found, followed by an editable table with one row per kind. The
 * table's model is the list that the controller reads back when the window closes. The selected
 * row feeds the controller's open action.
 */
package com.talrovex.vaadin.stw.narzedzia.zmianaSkst;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.vaadin.stw.VHelperStw;

import java.util.List;

public class VZmianaSkst_q extends VBase_q<List<ZmianaSkstVM>> {
    private static final long serialVersionUID = -4694763617396375092L;
//region Zmienne
    private final Table2<ZmianaSkstVM> tb = new Table2<>(new ZmianaSkstTM(this));

//endregion
//region Konstruktor
    public VZmianaSkst_q(CBase2 akcje, String windowTitle, List<ZmianaSkstVM> model, SelectListener<List<ZmianaSkstVM>> listener) {
        // 850 is passed as the window width; akcje gives the window access to the controller's
        // actions.
        super(akcje, windowTitle, 850, model, listener);

        // Total number of cards over all rows, e.g. rows of 3 and 2 cards give 5.
        int suma_dcnt = 0;
        for (ZmianaSkstVM m: model)
            suma_dcnt += m.getIds().size();
        StringBuilder txt1 = new StringBuilder();
        txt1.append("Stwierdzono niezgodność "+model.size()+" ");
        // StrUtil.liczebnik picks one of the three given endings from the count, so the Polish
        // words agree with the numbers.
        txt1.append("rodzaj"+StrUtil.liczebnik(model.size(), "ów", "u", "ów")+" KŚT ");
        txt1.append("przyporządkowan"+StrUtil.liczebnik(model.size(), "ych", "ego", "ych")+" ");
        txt1.append("w "+suma_dcnt+" ");
        txt1.append("środk"+StrUtil.liczebnik(suma_dcnt, "ach", "u", "ach")+" ");
        txt1.append("trwał"+StrUtil.liczebnik(suma_dcnt, "ych", "ym", "ych"));
        txt1.append(" z rodzajami zawartymi w aktualnym słowniku rodzajów KŚT.");
        StringBuilder txt2 = new StringBuilder();
        txt2.append("Należy dokonać aktualizacji ");
        txt2.append("nierozpoznan"+StrUtil.liczebnik(model.size(), "ych", "ego", "ych")+" ");
        txt2.append("rodzaj"+StrUtil.liczebnik(model.size(), "ów", "u", "ów")+" przez ");
        txt2.append("zastąpienie "+StrUtil.liczebnik(model.size(),  "ich", "go", "ich")+" ");
        txt2.append("rodzaj"+StrUtil.liczebnik(model.size(),  "ami", "em", "ami")+" z aktualnego słownika.");

        getFormatka().addComponent(new Label2(txt1.toString()));
        getFormatka().addComponent(new Label2(txt2.toString()));
        getFormatka().addComponent(tb);
        getFormatka().setSizeFull();
        getFormatka().setExpandRatio(tb, 1);

        tb.setSizeFull();
        tb.setRxCellStyleGenerator();
        // Double-click handling on the rows is set up through the base window.
        ustawObslugeDblClick(tb);

        // With the flag cleared, the controller's doClose applies the edited rows instead of just
        // closing.
        setCloseAnuluj(false);
    }

//endregion
//region View methods
    @SuppressWarnings("unchecked") @Override
    public void __setModel(List<ZmianaSkstVM> model) {
        tb.setModel(model);
        tb.select(tb.firstItemId());
        // The page length follows the number of rows.
        VHelperStw.setPageLength(tb, model.size());
    }

    @Override
    public List<ZmianaSkstVM> __getModel() {
        // Returns the table's rows, which carry each replacement kind picked in the combo boxes.
        return tb.getModel();
    }

    public ZmianaSkstVM getSelectedItem() {
        // May return null when no row is selected; the controller checks for this.
        return tb.getFirstSelectedItem();
    }

//endregion
}
