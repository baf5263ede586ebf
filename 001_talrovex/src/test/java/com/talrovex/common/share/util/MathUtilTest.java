package com.talrovex.common.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.comparator.StwComparator.Znak;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * Reguły kwot rejestru: brak kwoty (null) liczy się jak zero w sumach i porównaniach.
 */
public class MathUtilTest {

	private static BigDecimal bd(String s) {
		return new BigDecimal(s);
	}

	@Test
	public void sumyKwotBezKwoty() {
		// StwMath (wartości karty) pomija puste składniki
		assertEquals(bd("10.75"), StwMath.dodaj(null, bd("10.50"), null, bd("0.25")));
		// Null minus 3 gives -3, so null is taken as zero.
		assertEquals(bd("-3"), StwMath.odejmij(null, bd("3")));
		// sumy zestawień wyposażenia: brak wszystkich wartości daje brak sumy, nie zero
		assertNull(MathUtil.add(null, null));
		assertEquals(bd("2.5"), MathUtil.add(null, bd("2.5")));
		assertEquals(bd("-2.5"), MathUtil.subtract(null, bd("2.5")));
		// The ToZero variants give zero where add gives null. Dividing by zero gives zero instead
		// of an exception.
		assertEquals(BigDecimal.ZERO, MathUtil.addToZero(null, null));
		assertEquals(bd("5"), MathUtil.subtractToZero(bd("5"), null));
		assertEquals(BigDecimal.ZERO, MathUtil.divideToZero(bd("5"), BigDecimal.ZERO));
		// ilość w inwentaryzacji mobilnej: jedno miejsce, połówki w górę
		assertEquals(bd("1.3"), MathUtil.round(bd("1.25"), 1));
		// -2.345 gives -2.35, so a negative half rounds away from zero.
		assertEquals(bd("-2.35"), MathUtil.cppRound(bd("-2.345"), 2));
	}

	@Test
	public void porownaniaKwot() {
		// skala bez znaczenia, brak kwoty równy zeru
		assertTrue(StwComparator.porownaj(bd("1.00"), Znak.ROWNY, bd("1.0")));
		assertTrue(StwComparator.porownaj(null, Znak.ROWNY, BigDecimal.ZERO));
		// operacja: umorzenie bez kwoty jest mniejsze od wartości początkowej
		assertTrue(StwComparator.porownaj(null, Znak.MNIEJSZY, bd("100.00")));
		// 100.01 is not at most 100.00; one hundredth must count.
		assertFalse(StwComparator.porownaj(bd("100.01"), Znak.MNIEJSZY_ROWNY, bd("100.00")));
		// stan umorzenia karty: wartość w pełni umorzona
		assertTrue(MathUtil.isZero(StwMath.odejmij(bd("1000.00"), bd("1000"))));
		assertTrue(MathUtil.isZero(null));
		assertFalse(MathUtil.isNotZero(null));
		assertFalse(MathUtil.isPositive(null));
		assertFalse(MathUtil.isPositive(BigDecimal.ZERO));
		assertTrue(MathUtil.isNegative(bd("-0.01")));
	}

	@Test
	public void miesiacOdUmorzeniaLiczyTylkoDodatnieKwoty() {
		// Index 0 is January. Expected result: March is the last positive amount, so the count
		// starts from month 4. The negative June and zero August entries do not count. With no
		// positive amount left, the result is 1.
		BigDecimal[] kUm = new BigDecimal[12];
		kUm[2] = bd("50.00"); // marzec
		kUm[5] = bd("-10.00"); // czerwiec - korekta ujemna
		kUm[7] = bd("0.00"); // sierpień - zero
		// karta sprzed roku bieżącego, bez operacji: umorzenie od miesiąca po ostatniej dodatniej kwocie
		assertEquals(4, DmStw.getM_od(2023, null, DTUtil.getDay(2020, 4, 10), null, kUm));
		kUm[2] = null;
		assertEquals(1, DmStw.getM_od(2023, null, DTUtil.getDay(2020, 4, 10), null, kUm));
	}
}
