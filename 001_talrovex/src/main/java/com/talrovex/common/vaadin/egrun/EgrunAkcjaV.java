/*
 * Declares three EGRUN+ actions as AkcjaV constants. Each has index -1, a string id and a keyboard
 * shortcut of Alt+Shift plus a letter: G, J and W. The constructor only forwards its index and id
 * to AkcjaV.
 */
package com.talrovex.common.vaadin.egrun;

import com.talrovex.common.vaadin.AkcjaV;
import com.vaadin.event.ShortcutAction;

public class EgrunAkcjaV extends AkcjaV {

	public EgrunAkcjaV(int index, String id) {
		super(index, id);
	}

	private static final long serialVersionUID = -2929953356185336182L;

	/**
	 * Unlike the two public constants below, this one is protected, so only this package and
	 * subclasses can reach it.
	 */
	protected static final AkcjaV akOBREBY_GEODEZYJNE = new AkcjaV(-1, "akOBREBY_GEODEZYJNE",
			new ShortcutAction("Obręby geodezyjne", ShortcutAction.KeyCode.G, new int[] { ShortcutAction.ModifierKey.ALT, ShortcutAction.ModifierKey.SHIFT }));
	public static final AkcjaV akJEDNOSTKA_REJESTROWA = new AkcjaV(-1, "akJEDNOSTKA_REJESTROWA",
			new ShortcutAction("Rejestr gruntów i budynków", ShortcutAction.KeyCode.J, new int[] { ShortcutAction.ModifierKey.ALT, ShortcutAction.ModifierKey.SHIFT }));

	public static final AkcjaV akDZIERZAWA_EG = new AkcjaV(-1, "akDZIERZAWA_EG",
			new ShortcutAction("Dzierżawy na wniosek", ShortcutAction.KeyCode.W, new int[] { ShortcutAction.ModifierKey.ALT, ShortcutAction.ModifierKey.SHIFT }));
}
