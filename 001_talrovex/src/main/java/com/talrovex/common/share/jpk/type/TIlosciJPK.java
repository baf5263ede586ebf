/*
 * Mutable holder for one optional BigDecimal quantity. The no-argument constructor leaves it null,
 * which callers must read as no quantity given.
 */
package com.talrovex.common.share.jpk.type;

import java.math.BigDecimal;

/**typ klasy tNaturalnyJPK*/
public class TIlosciJPK {
	private BigDecimal valueBigDecimal;

	public TIlosciJPK(){
		this.valueBigDecimal = null;
	}
	
	public TIlosciJPK(BigDecimal valueBigDecimal) {
		this.valueBigDecimal = valueBigDecimal;
	}

	public BigDecimal getValueBigDecimal() {
		return valueBigDecimal;
	}

	public void setValueBigDecimal(BigDecimal valueBigDecimal) {
		this.valueBigDecimal = valueBigDecimal;
	}
	
}
