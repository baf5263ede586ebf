package com.talrovex.common.share.jpk.type;

/**typ klasy tAdresEmail*/
public class TAdresEmail {
	/**
	 * The address is kept as given; its form is not checked.
	 */
	private String valueStr;

	/**
	 * The no-argument form leaves the address null, the same as new TAdresEmail(null).
	 */
	public TAdresEmail(){
		this.valueStr = null;
	}

	public TAdresEmail(String valueStr) {
		this.valueStr = valueStr;
	}

	public String getValueStr() {
		return valueStr;
	}

	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}
	
}
