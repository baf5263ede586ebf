/*
 * Mutable holder for one BigDecimal amount, used by SprzedazWiersz4 for each K_ column; null, set
 * by the default constructor, means no amount.
 */
package com.talrovex.common.share.jpk.type;

import java.math.BigDecimal;

/**typ klasy tKwotowy*/
public class TKwotowy {
	private BigDecimal valueBigDecimal;
 
	public TKwotowy(){
		this.valueBigDecimal = null;
	}
	
	public TKwotowy(BigDecimal valueBigDecimal) {
		this.valueBigDecimal = valueBigDecimal;
	}

	public BigDecimal getValueBigDecimal() {
		return valueBigDecimal;
	}

	public void setValueBigDecimal(BigDecimal valueBigDecimal) {
		this.valueBigDecimal = valueBigDecimal;
	}
	
}
