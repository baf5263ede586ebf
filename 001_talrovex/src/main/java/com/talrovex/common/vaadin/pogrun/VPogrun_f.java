/*
 * Search window with one text field; on find it passes the field's text to the SearchListener
 * given at construction. Both pickers create it with their own title and themselves as the
 * listener.
 */
package com.talrovex.common.vaadin.pogrun;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.ui.VerticalLayout;

public class VPogrun_f extends BaseWindowFind2 {

    private static final long serialVersionUID = -5554066971754725873L;
    
    private final SearchListener<String> searchListener;
    private final TextField2 edPogrun = new TextField2(this, "");

    public VPogrun_f(final String title, final SearchListener<String> searchListener) {
        super(title, 310);
        this.searchListener = searchListener;
        
        final VerticalLayout vlPogrun = new VerticalLayout();
        this.add(vlPogrun);
        BaseRow2 r = getNewRow(vlPogrun);
        r.addComponent(edPogrun);
    }

    @Override
    public boolean znajdz() {
        // The text goes to the listener as is, with no check, and the method always returns true
        // whatever the search finds.
        searchListener.doSearch(getText(edPogrun));
        return true;
    }
}
