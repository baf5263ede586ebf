package com.talrovex.common.share.jpk.type;

/**typ klasy tKwotaC - kwota w pełnych złotych*/
public class TKwotaC {
	/**
	 * The amount in whole zlotys; a new TKwotaC holds 0.
	 */
	private int valueInteger;
 
	public TKwotaC(){
		this.valueInteger = 0;
	}
	
	public TKwotaC(int valueInteger) {
		this.valueInteger = valueInteger;
	}

	public int getValueInteger() {
		return valueInteger;
	}

	/**
	 * int caps the amount at 2147483647 zlotys; groszy cannot be held.
	 */
	public void setValueInteger(int valueInteger) {
		this.valueInteger = valueInteger;
	}
	
}
