/*
 * Wraps one TKwotaC amount held by reference, with a getter and setter; the no-argument
 * constructor leaves it null.
 */
package com.talrovex.common.share.jpk.type;

/**typ klasy tKwotaCNieujemna*/
public class TKwotaCNieujemna {
	private TKwotaC tKwotaC;
 
	public TKwotaCNieujemna(){
		this.tKwotaC = null;
	}
	
	public TKwotaCNieujemna(TKwotaC tKwotaC) {
		this.tKwotaC = tKwotaC;
	}

	public TKwotaC gettKwotaC() {
		return tKwotaC;
	}

	public void settKwotaC(TKwotaC tKwotaC) {
		this.tKwotaC = tKwotaC;
	}
	
}
