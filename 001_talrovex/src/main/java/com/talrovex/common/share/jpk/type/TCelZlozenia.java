package com.talrovex.common.share.jpk.type;

import java.io.Serializable;

/**
 * <p>Java class for TCelZlozenia complex type.
 * <p>
 * poz
 * 1 – złożenie deklaracji 
 * 2 lub większa liczba – korekta deklaracji
 */
public class TCelZlozenia
implements Serializable
{

	/**
	 * Fixed so that serialised forms stay readable while the field list stays the same.
	 */
	private static final long serialVersionUID = -6208641923774209169L;
	
    /**
     * Kept as a String: 1 means a first filing, 2 or more a correction, and nothing here checks
     * that.
     */
    private String poz;

    /**
     * Gets the value of the poz property.
     * 
     */
    public String getPoz() {
        return poz;
    }

    /**
     * Sets the value of the poz property.
     * 
     */
    public void setPoz(String value) {
        this.poz = value;
    }

}
