package com.talrovex.common.share.jpk.type;

/**typ klasy tZnakowyJPK*/
public class TZnakowyJPK {
	/**
	 * Null means the text is not set; the 256-character limit of the type is not checked.
	 */
	private String valueStr;

	public TZnakowyJPK(){
		this.valueStr = null;
	}

	/**
	 * Stores the text as given; an empty string counts as set, unlike null.
	 */
	public TZnakowyJPK(String valueStr) {
		this.valueStr = valueStr;
	}

	public String getValueStr() {
		return valueStr;
	}

	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}
	
}
