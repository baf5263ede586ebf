/*
 * Modal choice dialog that shows the given option texts as a radio group and returns the chosen
 * option's number to the listener.
 */
package com.talrovex.vaadin.stw;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.VBase_q;

public class VStwWybor_q extends VBase_q<Integer> {
    private static final long serialVersionUID = 604355803914893680L;

    private final OptionGroup2 ogWybor = new OptionGroup2(this, null);

    public VStwWybor_q(final String title,
		       final SelectListener<Integer> listener,
		       final String... opcje) {
	this(title, listener, 300, opcje);
    }

    public VStwWybor_q(final String title,
		       final SelectListener<Integer> listener,
		       final int width,
		       final String... opcje) {
	super(title, width, listener);
	addGroupBox("Wybór");
	getGroupBox().addComponent(ogWybor);

	// Options are numbered from 1 in the order given, and option 1 is preselected, so passing 'A',
	// 'B' yields 1 for A and 2 for B.
	for (int i = 1; i <= opcje.length; i++) {
	    ogWybor.addItem(i, opcje[i - 1]);
	}
	ogWybor.select(1);
    }

    @Override
    public Integer __getModel() {
	return (Integer)ogWybor.getValue();
    }
}
