/*
 * Shows one checkbox per name in two groups, preferences to restore to defaults and saved settings
 * to remove, all checked at first. The model is the list of captions of the boxes still checked,
 * in display order.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.CheckBox2;

import java.util.ArrayList;
import java.util.List;

public class VPreferencje extends VBase_q<List<String>> {

    private static final long serialVersionUID = -7682620660867828720L;
    
    private final CheckBox2[] pola;

    public VPreferencje(final String title, final SelectListener<List<String>> listener, final List<String> preferencje, final List<String> ustawienia) {
        super(title, 300, listener);
        // One array holds both lists, preferences first, and a group box appears only for a
        // non-empty list; duplicate names give separate boxes, so the result can repeat a caption.
        pola = new CheckBox2[preferencje.size() + ustawienia.size()];
        int i = 0;
        if (preferencje.size() > 0) {
            addGroupBox("Przywrócenie domyślnych ustawień");
            for (final String p: preferencje) {
                pola[i] = new CheckBox2(this, p);
                setBool(pola[i], true);
                addGroupBoxRow(pola[i]);
                i++;
            }
        }
        if (ustawienia.size() > 0) {
            addGroupBox("Usunięcie zapisanych ustawień");
            for (final String p: ustawienia) {
                pola[i] = new CheckBox2(this, p);
                setBool(pola[i], true);
                addGroupBoxRow(pola[i]);
                i++;
            }
        }
    }
    
    @Override
    public List<String> __getModel() {
        final List<String> result = new ArrayList<String>();
        for (CheckBox2 ed: pola) {
            if (getBool(ed)) {
                result.add(ed.getCaption());
            }
        }
        return result;
    }

}
