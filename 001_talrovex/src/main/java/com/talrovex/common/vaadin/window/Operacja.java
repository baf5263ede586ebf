package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.AkcjaV;

import java.io.Serializable;
import java.util.List;

/**
 * Modal choice of one operation from a list of actions, shown by their captions. OK passes the
 * chosen action to the listener; cancel passes nothing.
 */
public class Operacja extends VWybor_q<AkcjaV> {

	private static final long serialVersionUID = -6447291380117563125L;

	public interface WyborOperacjiListener extends Serializable {
		void wykonajAkcje(AkcjaV operacja);
	}

	public Operacja(List<AkcjaV> operacje, final WyborOperacjiListener listener) {
		super("Wybór operacji", 400, new SelectListener<AkcjaV>() {
			private static final long serialVersionUID = 2841650957062211848L;

			@Override
			public void doSelect(AkcjaV operacja) {
				// A null selection is ignored, so the listener only ever receives an actual
				// action.
				if (operacja != null)
					listener.wykonajAkcje(operacja);
			}

			@Override
			public void doClose() {
			}
		}, operacje);
		for (AkcjaV operacja : operacje) {
			setItemCaption(operacja, operacja.getCaption());
		}
	}
}
