/*
 * Modal information window whose only button, Zamknij, is added on first attach. Both that button
 * and the default action close the window; other actions go to the base class.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;

public  class BaseWindowInfo2 extends BaseWindow2 {
	private static final long serialVersionUID = 1846354658622993137L;
	private BaseRow2 agKlaw;

	public BaseWindowInfo2(final String windowCaption, int okienkoSzer) {
		super(windowCaption, okienkoSzer);
		setModal(true);
	}

	@Override
	public void attach() {
		super.attach();
		// agKlaw marks the content as built, so a reattach does not add a second button row or
		// reset the height.
		if (agKlaw == null) {
			addDefaultContent();
			setHeightIfNotAlreadySet(RadixTheme.calculateWindowHeight(this),Sizeable.Unit.PIXELS);
		}
	}

	private void addDefaultContent() {
		agKlaw = getNewRow();
		agKlaw.setMargin(new MarginInfo(true, false, false, false));
		// A width of -1 leaves the row's width undefined, so it shrinks to fit its button and the
		// bottom-right alignment can take effect.
		agKlaw.setWidth(-1, Sizeable.Unit.PIXELS);
		getFormatka().setComponentAlignment(agKlaw, Alignment.BOTTOM_RIGHT);
		Button b = new Button("Zamknij");
		b.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -234312323342401012L;

			public void buttonClick(final Button.ClickEvent event) {
				BaseWindowInfo2.this.close();
			};
		});

		agKlaw.addComponent(b);
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
		if (akcja == AkcjaV.akDOMYSLNA) {
			this.close();
		} else {
			super.__wykonajAkcje(akcja);
		}
	}

}
