/*
 * Window that shows change descriptions: a combo box lists each entry as a version-and-date
 * caption, and a read-only text area below shows the text of the selected entry. The constructor
 * builds the layout through lazy getters, so each component is created only once. Selecting an
 * entry runs setOpisZmian, which writes the entry's text into the area. When the list is not
 * empty, the first entry is selected at once.
 */
package com.talrovex.common.vaadin.zmiany;

import com.talrovex.common.share.model.zmiany.OpisZmian;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Property;

import java.util.List;

public class VZmiany2 extends BaseWindow2 {
    private static final long serialVersionUID = 4592340034566177429L;

    private List<OpisZmian> opisyZmian;
    private ComboBox2 cbOpis = null;
    private TextArea2 memOpis = null;

    public VZmiany2(CBase2 akcje, List<OpisZmian> opisy) {
        super(akcje, "Opis zmian", 700);
        opisyZmian = opisy;
        addContent();
    }

    @Override
    public void attach() {
        super.attach();
        setHeightIfNotAlreadySet(400, Sizeable.Unit.PIXELS);
    }

    private void addContent() {
        getFormatka().setSizeFull();
        getFormatka().setSpacing(true);
        getFormatka().addComponent(getCbOpis());
        getFormatka().addComponent(getMemOpis());
        // An expand ratio of 1 gives the text area the space the combo box does not need.
        getFormatka().setExpandRatio(getMemOpis(), 1f);
    }

    private TextArea2 getMemOpis() {
        if (memOpis == null) {
            memOpis = new TextArea2(this, null, false);
            memOpis.setSizeFull();
            // Users cannot edit the area; setOpisZmian lifts this flag only while it writes the
            // text.
            memOpis.setReadOnly(true);
        }
        return memOpis;
    }

    private ComboBox2 getCbOpis() {
        if (cbOpis == null) {
            cbOpis = new ComboBox2<OpisZmian>(this, null);
            cbOpis.setInvalidAllowed(false);
            cbOpis.setImmediate(true);
            // With null selection disallowed, the listener should always get an OpisZmian, which
            // setOpisZmian dereferences without a null check.
            cbOpis.setNullSelectionAllowed(false);
            // On an empty list the combo box has no items, no listener and no value, so the text
            // area stays empty.
            if (opisyZmian.size() > 0) {
                for (OpisZmian opis : opisyZmian) {
                    cbOpis.addItem(opis);
                    cbOpis.setItemCaption(opis, getValueOfOpis(opis));
                }
                // The listener is registered before setValue below, so the preselected first entry
                // also fills the text area. cbOpis is already assigned by then, so the getCbOpis
                // call inside setOpisZmian returns it and does not recurse.
                cbOpis.addValueChangeListener(new Property.ValueChangeListener() {
                    private static final long serialVersionUID = 1427154396384002324L;

                    @Override
                    public void valueChange(final Property.ValueChangeEvent event) {
                        setOpisZmian((OpisZmian) event.getProperty().getValue());
                    }
                });
                cbOpis.setValue(opisyZmian.get(0));
            }
        }
        return cbOpis;
    }

    private String getValueOfOpis(OpisZmian opis) {
        // For an entry with version 3, the caption is "Wersja 3 z dnia " followed by its date,
        // formatted by DTUtil.
        String tmp = "Wersja " + opis.getWersja() + " z dnia "
                + DTUtil.normalDateFormat(DTUtil.toString(opis.getData()));
        return tmp;
    }

    void setOpisZmian(OpisZmian opis) {
        String text = opis.getOpis();
        getMemOpis().setReadOnly(false);
        getMemOpis().setValue(text);
        getMemOpis().setReadOnly(true);
        // Focus goes back to the combo box so the user can move on to the next entry.
        getCbOpis().focus();
    }

}
