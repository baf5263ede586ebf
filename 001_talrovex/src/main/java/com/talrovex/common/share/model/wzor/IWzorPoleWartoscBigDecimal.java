/*
 * Value field specialised to BigDecimal, adding no members.
 */
package com.talrovex.common.share.model.wzor;

import java.math.BigDecimal;

public interface IWzorPoleWartoscBigDecimal extends IWzorPoleWartosc<BigDecimal> {
}
