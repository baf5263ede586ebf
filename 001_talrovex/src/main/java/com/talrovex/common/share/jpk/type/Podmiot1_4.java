/*
 * Holds a TIdentyfikatorOsobyNiefizycznej2 and a TIdentyfikatorOsobyFizycznej2 in a mutable bean
 * with plain accessors.
 */
package com.talrovex.common.share.jpk.type;

public class Podmiot1_4 {
	private TIdentyfikatorOsobyNiefizycznej2 osobaNiefizyczna; 
	/**
	 * No check links the two fields, so both may be set, or both left null.
	 */
	private TIdentyfikatorOsobyFizycznej2 osobaFizyczna;

	public TIdentyfikatorOsobyNiefizycznej2 getOsobaNiefizyczna() {
		return osobaNiefizyczna;
	}

	public void setOsobaNiefizyczna(TIdentyfikatorOsobyNiefizycznej2 osobaNiefizyczna) {
		this.osobaNiefizyczna = osobaNiefizyczna;
	}

	public TIdentyfikatorOsobyFizycznej2 getOsobaFizyczna() {
		return osobaFizyczna;
	}

	public void setOsobaFizyczna(TIdentyfikatorOsobyFizycznej2 osobaFizyczna) {
		this.osobaFizyczna = osobaFizyczna;
	}
	
}
