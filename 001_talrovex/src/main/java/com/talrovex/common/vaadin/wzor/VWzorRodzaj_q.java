/*
 * Question dialog that lets the user pick one template kind from the given classes, shown as an
 * option group captioned by WzorUtil.getOpis. __getModel returns the selected Class. The listener
 * is handed to the VBase_q base class.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

/*
 * quest
 */

@Dfb.HelpContext(fn = "wzor_rodzaj", opis = "Wybór rodzaju wzoru")
public class VWzorRodzaj_q extends VBase_q<Class<?>> {

	private static final long serialVersionUID = 7666175127818901384L;

	private final OptionGroup2 ogRodzaj = new OptionGroup2(this, null);

	public VWzorRodzaj_q(List<Class<?>> klasy, SelectListener<Class<?>> listener) {
		super("Wybór rodzaju", 400, listener);

		for (Class<?> klasa : klasy) {
			ogRodzaj.addItem(klasa);
			ogRodzaj.setItemCaption(klasa, WzorUtil.getOpis(klasa));
		}

		addGroupBox("Rodzaj");
		addGroupBoxRow();

		addField(ogRodzaj);
		// The first class is preselected. klasy must not be empty, because get(0) throws
		// IndexOutOfBoundsException on an empty list.
		ogRodzaj.setValue(klasy.get(0));
	}

	@Override
	public Class<?> __getModel() {
		return (Class<?>) ogRodzaj.getValue();
	}

}
