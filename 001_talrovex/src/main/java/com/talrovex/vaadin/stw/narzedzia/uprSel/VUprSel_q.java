/*
 * A window with a user list, a dictionary list and a table of the chosen user's permissions on
 * that dictionary's entries. Both combo boxes share one listener that rebuilds the table from the
 * controller's user map. When a user is missing from the map, the listener creates that user's
 * rows through the controller's newUser. Edits go into the row objects held in the map. __getModel
 * collects the new or changed rows of every user for the controller to save or to warn about on
 * close.
 */
package com.talrovex.vaadin.stw.narzedzia.uprSel;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.common.vaadin.window.VHelper;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.UprSelLVM;
import com.vaadin.ui.Button;
import com.vaadin.v7.data.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VUprSel_q extends VBase_q<List<UprSelLVM>> {
    
    private static final long serialVersionUID = -606379557608933057L;

    private final ComboBox2 cbUser = new ComboBox2(this, "Nazwa u\u017cytkownika", true);
    private final ComboBox2 cbSlownik = new ComboBox2(this, "Nazwa s\u0142ownika");
    private final Table2<UprSelLVM> tbUpr = new Table2<>("Uprawnienia do pozycji s\u0142ownika", new UprSelTM(this));
    /**
     * Shared with the controller and filled lazily; rows stay here across user and dictionary
     * switches, so edits are kept until saved.
     */
    private final Map<String, List<UprSelLVM>> model;
    private final boolean akZapisz;
    
    public VUprSel_q(CBase2 akcje, String title, boolean akZapisz, Map<String, List<UprSelLVM>> model, SelectListener<List<UprSelLVM>> listener) {
        super(akcje, title, 600, listener);
        this.model = model;
        this.akZapisz = akZapisz;
        addRow();
        // User choices come from the map keys, that is, from the users that have stored records.
        VHelper.createCombo(cbUser, new ArrayList<>(model.keySet()), null);
        addField(cbUser, getListener(cbUser));
        addRow();
        addField(cbSlownik, getListener(cbSlownik));
        // Item ids are the dictionary numbers as Long, so they can be compared with getSlown on
        // the rows.
        for(Define.SlownikStw s : new Define.SlownikStw[]{Define.SlownikStw.PLATNICY, Define.SlownikStw.TYPY_KART}) {
            cbSlownik.addItem(Long.valueOf(s.zd()));
            cbSlownik.setItemCaption((long) s.zd(), s.nazwa());
        }
        cbSlownik.selectFirst();
        
        tbUpr.setPageLength(10);
        tbUpr.setRxCellStyleGenerator();
        tbUpr.setSizeFull();
        getFormatka().setSizeFull();
        
        getFormatka().addComponent(tbUpr);
        getFormatka().setExpandRatio(tbUpr, 1);
        
        // Both flags start false; the controller's close() sets closeAnuluj to true before
        // closing.
        setCloseOK(false);
        setCloseAnuluj(false);
    }
    
    @Override
    protected void fillRButtons(BaseRow2 rButtons) {
        // Without save rights the OK button is shown disabled, which leaves only cancel.
        if(akZapisz) {
            super.fillRButtons(rButtons);
        }
        else {
            Button btOk = createButton("OK", AkcjaV.akDOMYSLNA);
            btOk.setEnabled(false);
            rButtons.addComponent(btOk);
            rButtons.addComponent(createButton("Anuluj", AkcjaV.akANULUJ));
        }
    }

    private Property.ValueChangeListener getListener(final ComboBox2 sender) {
        return new Property.ValueChangeListener() {

            private static final long serialVersionUID = -8277533883794023493L;

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
               
                // Reads both combos on every change, so it behaves the same whichever combo fired.
                String user = (String) cbUser.getValue();
                if(StrUtil.isNotEmpty(user)) {
                    
                    List<UprSelLVM> list = model.get(user);
                    if(list == null) {
                        list = ((CUprSel_o)getAkcjeCtrl()).newUser(user);
                        model.put(user, list);
                    }
                    
                    Long slownik = (Long) cbSlownik.getValue();
                    
                    List<UprSelLVM> tbModel = new ArrayList<>();
                    for(UprSelLVM s : list) {
                        // Keeps only the selected dictionary's rows; with payers chosen, card type
                        // rows stay in the map but leave the table.
                        if(s.getVm().getSlown().equals(slownik)) {
                            tbModel.add(s);
                        }
                    }
                    
                    tbUpr.setModel(tbModel);
                    tbUpr.select(tbUpr.firstItemId());
                }
                else {
                    // The error is shown only when the user combo itself changed to an empty
                    // value.
                    if(cbUser.equals(sender)) {
                        BaseWindow2.blad("Nieprawid\u0142owa warto\u015b\u0107.", cbUser);
                    }
                    tbUpr.removeAllItems();
                }
            }
        };
    }

    @Override
    public List<UprSelLVM> __getModel() {
        List<UprSelLVM> result = new ArrayList<>();
        
        // Walks the rows of every user opened in this window, not only the user shown now.
        for(List<UprSelLVM> list : model.values()) {
            for(UprSelLVM lvm : list) {
                // only new entries or entries whose permission was changed
                if(!lvm.getVm().isNowy() && CmpUtil.equalsCaseInsensitive(lvm.getVm().getUpr(), lvm.getUpr())) {
                    continue;
                }
                result.add(lvm);
            }
        }
        
        return result;
    }

}
