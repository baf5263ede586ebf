/*
 * Null-tolerant numeric helpers on top of MathUtil. Conversions map a null input to zero. The
 * variadic add, subtract, multiply and divide methods either turn missing operands into zero or
 * skip operands that isNotZero rejects.
 */
package com.talrovex.share.stw.util;

import com.talrovex.common.share.util.MathUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StwMath extends MathUtil {

	public static final BigDecimal toZero(BigDecimal val) {
		return toZeroIfNull(val);
	}

	public static final Long toZero(Long val) {
		if (val == null) {
			return 0l;
		}
		return val;
	}

	public static final int toInt(Long val) {
		if (val == null) {
			return 0;
		}
		return val.intValue();
	}

	public static final double toDouble(BigDecimal val) {
		if (val == null) {
			return 0.0;
		}
		return val.doubleValue();
	}

	/**
	 * A zero input returns early. Any other value is truncated toward zero, so 2.9 gives 2 and
	 * -2.9 gives -2.
	 */
	public static final Long toLong(double val) {
		if (val == 0.0) {
			return 0l;
		}
		long l = (long) ((Double) (val)).longValue();
		return l;
	}

	/**
	 * The sum starts at ZERO, so an empty call returns ZERO. Operands rejected by isNotZero are
	 * left out of the sum.
	 */
	public static final BigDecimal dodaj(BigDecimal... val) {
		BigDecimal result = BigDecimal.ZERO;
		for (BigDecimal bd : val) {
			if (isNotZero(bd)) {
				result = result.add(bd);
			}
		}
		return result;
	}

	public static final BigDecimal odejmij(BigDecimal minuend, BigDecimal... subtrahend) {
		BigDecimal result = BigDecimal.ZERO;
		if (isNotZero(minuend)) {
			result = result.add(minuend);
		}
		for (BigDecimal bd : subtrahend) {
			if (isNotZero(bd)) {
				result = result.subtract(bd);
			}
		}
		return result;
	}

	/**
	 * Each factor goes through toZero, so one null factor makes the product zero. val[0] is read
	 * unconditionally, so calling with no arguments fails.
	 */
	public static final BigDecimal pomnoz(BigDecimal... val) {
		BigDecimal result = toZero(val[0]);
		if (val.length > 1) {
			for (int i = 1; i < val.length; i++) {
				result = result.multiply(toZero(val[i]));
			}
		}
		return result;
	}

	public static final BigDecimal podziel(BigDecimal... val) {
		BigDecimal result = toZero(val[0]);
		if (val.length > 1) {
			for (int i = 1; i < val.length; i++) {
				if (isNotZero(val[i])) {
					// The quotient keeps the dividend's scale, so 10/3 gives 3 and 1.00/3 gives
					// 0.33. Zero divisors are skipped, so x/0 returns x unchanged.
					result = result.divide(val[i], RoundingMode.HALF_UP);
				}
			}
		}
		return result;
	}

}
