/*
 * Holds one statistics row: a fixed zakladka, a row number, a name and a symbol. It also holds
 * eight numbered columns of real values and eight of rounded values, each column a map keyed by a
 * long pkd, plus six separately stored coefficient values. Callers write cells with setValReal or
 * setValRounded and read them back by the same column number and key. The two families are kept
 * apart, so writing one never changes the other. The row number doubles as the list ID.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.share.stw.helper.WykazHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class WykazStatystykaVM implements Ideable {
	/**
	 * Column maps 1 to 8 for real values; the accessors pick a map by switching on the column
	 * number, and each map is keyed by pkd.
	 */
	private final Map<Long, BigDecimal> mVal_real_1 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_real_2 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_real_3 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_real_4 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_real_5 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_real_6 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_real_7 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_real_8 = new HashMap<Long, BigDecimal>();
	/**
	 * Rounded counterparts of the real maps, filled only through setValRounded; nothing here
	 * derives them from the real values.
	 */
	private final Map<Long, BigDecimal> mVal_rounded_1 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_rounded_2 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_rounded_3 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_rounded_4 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_rounded_5 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_rounded_6 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_rounded_7 = new HashMap<Long, BigDecimal>();
	private final Map<Long, BigDecimal> mVal_rounded_8 = new HashMap<Long, BigDecimal>();
	
	private final WykazHelper.WykazStatystykaZakladka zakladka;
	
	private final int row;
	private final String nazwa;
	private final String symbol;
	
	/**
	 * The six coefficient fields start at zero, so their getters return zero until a setter stores
	 * something else, including null.
	 */
	private BigDecimal k_wp_zm_3 = BigDecimal.ZERO;;
	private BigDecimal k_wp_zm_4 = BigDecimal.ZERO;;
	private BigDecimal k_wp_zm_5 = BigDecimal.ZERO;;
	
	private BigDecimal k_wp_zw_2 = BigDecimal.ZERO;;
	private BigDecimal k_wp_zw_7 = BigDecimal.ZERO;;
	private BigDecimal k_wp_zw_8 = BigDecimal.ZERO;;
	
	/**
	 * No-argument form: null zakladka, row 0 and null name and symbol, so getListID returns 0.
	 */
	public WykazStatystykaVM() {
		this(null, 0, null, null);
	}
	
	public WykazStatystykaVM(
			WykazHelper.WykazStatystykaZakladka zakladka, int row, String nazwa, String symbol) {
		this.zakladka = zakladka;
		this.row = row;
		this.nazwa = nazwa;
		this.symbol = symbol;
	}
	
	public WykazHelper.WykazStatystykaZakladka getZakladka() {
		return zakladka;
	}

	public int getRow() {
		return row;
	}

	public String getNazwa() {
		return nazwa;
	}
	
	public String getSymbol() {
		return this.symbol;
	}
	
	/**
	 * Reads one cell. For col 1 to 8, the map's value for pkd, or null when pkd is absent, goes
	 * through MathUtil.toZeroIfNull; any other col returns null directly, without that call.
	 * Example: after setValReal(v, 3, 42L), getValReal(3, 42L) passes v to toZeroIfNull, while
	 * getValReal(9, 42L) yields null.
	 */
	public BigDecimal getValReal(int col, long pkd) {
		switch (col) {
		case 1:
			return MathUtil.toZeroIfNull(this.mVal_real_1.get(pkd));
		case 2:
			return MathUtil.toZeroIfNull(this.mVal_real_2.get(pkd));
		case 3:
			return MathUtil.toZeroIfNull(this.mVal_real_3.get(pkd));
		case 4:
			return MathUtil.toZeroIfNull(this.mVal_real_4.get(pkd));
		case 5:
			return MathUtil.toZeroIfNull(this.mVal_real_5.get(pkd));
		case 6:
			return MathUtil.toZeroIfNull(this.mVal_real_6.get(pkd));
		case 7:
			return MathUtil.toZeroIfNull(this.mVal_real_7.get(pkd));
		case 8:
			return MathUtil.toZeroIfNull(this.mVal_real_8.get(pkd));
		}
		return null;
	}
	
	/**
	 * Stores val_real under pkd in the map chosen by col and replaces any earlier value for that
	 * key; a col outside 1 to 8 matches no case, and the call changes nothing.
	 */
	public void setValReal(BigDecimal val_real, int col, long pkd) {
		switch (col) {
		case 1:
			this.mVal_real_1.put(pkd, val_real);
			break;
		case 2:
			this.mVal_real_2.put(pkd, val_real);
			break;
		case 3:
			this.mVal_real_3.put(pkd, val_real);
			break;
		case 4:
			this.mVal_real_4.put(pkd, val_real);
			break;
		case 5:
			this.mVal_real_5.put(pkd, val_real);
			break;
		case 6:
			this.mVal_real_6.put(pkd, val_real);
			break;
		case 7:
			this.mVal_real_7.put(pkd, val_real);
			break;
		case 8:
			this.mVal_real_8.put(pkd, val_real);
			break;
		}
	}

	/**
	 * Same lookup as getValReal, but over the rounded maps, with null for a col outside 1 to 8.
	 */
	public BigDecimal getValRounded(int col, long pkd) {
		switch (col) {
		case 1:
			return MathUtil.toZeroIfNull(this.mVal_rounded_1.get(pkd));
		case 2:
			return MathUtil.toZeroIfNull(this.mVal_rounded_2.get(pkd));
		case 3:
			return MathUtil.toZeroIfNull(this.mVal_rounded_3.get(pkd));
		case 4:
			return MathUtil.toZeroIfNull(this.mVal_rounded_4.get(pkd));
		case 5:
			return MathUtil.toZeroIfNull(this.mVal_rounded_5.get(pkd));
		case 6:
			return MathUtil.toZeroIfNull(this.mVal_rounded_6.get(pkd));
		case 7:
			return MathUtil.toZeroIfNull(this.mVal_rounded_7.get(pkd));
		case 8:
			return MathUtil.toZeroIfNull(this.mVal_rounded_8.get(pkd));
		}
		return null;
	}
	
	/**
	 * Same rules as setValReal: replaces the value for pkd and ignores a col outside 1 to 8.
	 */
	public void setValRounded(BigDecimal val_rounded, int col, long pkd) {
		switch (col) {
		case 1:
			this.mVal_rounded_1.put(pkd, val_rounded);
			break;
		case 2:
			this.mVal_rounded_2.put(pkd, val_rounded);
			break;
		case 3:
			this.mVal_rounded_3.put(pkd, val_rounded);
			break;
		case 4:
			this.mVal_rounded_4.put(pkd, val_rounded);
			break;
		case 5:
			this.mVal_rounded_5.put(pkd, val_rounded);
			break;
		case 6:
			this.mVal_rounded_6.put(pkd, val_rounded);
			break;
		case 7:
			this.mVal_rounded_7.put(pkd, val_rounded);
			break;
		case 8:
			this.mVal_rounded_8.put(pkd, val_rounded);
			break;
		}
	}
	
	public BigDecimal getK_wp_zm_3() {
		return this.k_wp_zm_3;
	}
	
	public BigDecimal getK_wp_zm_4() {
		return this.k_wp_zm_4;
	}
	
	public BigDecimal getK_wp_zm_5() {
		return this.k_wp_zm_5;
	}
	
	public BigDecimal getK_wp_zw_2() {
		return this.k_wp_zw_2;
	}
	
	public BigDecimal getK_wp_zw_7() {
		return this.k_wp_zw_7;
	}
	
	public BigDecimal getK_wp_zw_8() {
		return this.k_wp_zw_8;
	}
	
	public void setK_wp_zm_3(BigDecimal k_wp_zm_3) {
		this.k_wp_zm_3 = k_wp_zm_3;
	}
	
	public void setK_wp_zm_4(BigDecimal k_wp_zm_4) {
		this.k_wp_zm_4 = k_wp_zm_4;
	}
	
	public void setK_wp_zm_5(BigDecimal k_wp_zm_5) {
		this.k_wp_zm_5 = k_wp_zm_5;
	}
	
	public void setK_wp_zw_2(BigDecimal k_wp_zw_2) {
		this.k_wp_zw_2 = k_wp_zw_2;
	}

	public void setK_wp_zw_7(BigDecimal k_wp_zw_7) {
		this.k_wp_zw_7 = k_wp_zw_7;
	}

	public void setK_wp_zw_8(BigDecimal k_wp_zw_8) {
		this.k_wp_zw_8 = k_wp_zw_8;
	}
	
	/**
	 * The row number, widened to long, serves as the list ID, so two instances built with the same
	 * row report the same ID.
	 */
	@Override
	public Long getListID() {
		return (long) this.row;
	}
}
