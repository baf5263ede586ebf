/*
 * Plain mutable holder for fifteen values: a symbol, nine boolean flags, two char codes, a
 * BigDecimal, an int and a WpSGRP reference. Each field has one getter and one setter with no
 * checks or logic, so any value, null included for the reference fields, is stored as given.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;

public class WpSOPL {

	private String symbol;
	private boolean odsDataZal;
	private boolean odsWspTp;
	private boolean odsMinWplc;
	private char rodzOds;
	private boolean odsUdw;
	private boolean odsKpc;
	private boolean odsetki;
	/**
	 * Null until set; the setter keeps the caller's BigDecimal without scaling or range checks.
	 */
	private BigDecimal minOds;
	/**
	 * Defaults to 0 and accepts any int, negatives included, since the setter does not validate.
	 */
	private int zaokrag;
	/**
	 * The setter stores the caller's reference itself, so later changes to that object show
	 * through getGrupa.
	 */
	private WpSGRP grupa;
	private boolean srZn;
	private boolean rodzRat3;
	private boolean rodzRat2;
	private char rodzRat;

	public boolean isOdsDataZal() {
		return odsDataZal;
	}

	public void setOdsDataZal(boolean odsDataZal) {
		this.odsDataZal = odsDataZal;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public boolean isOdsWspTp() {
		return odsWspTp;
	}

	public void setOdsWspTp(boolean odsWspTp) {
		this.odsWspTp = odsWspTp;
	}

	public boolean isOdsMinWplc() {
		return odsMinWplc;
	}

	public void setOdsMinWplc(boolean odsMinWplc) {
		this.odsMinWplc = odsMinWplc;
	}

	public char getRodzOds() {
		return rodzOds;
	}

	public void setRodzOds(char rodzOds) {
		this.rodzOds = rodzOds;
	}

	public boolean isOdsUdw() {
		return odsUdw;
	}

	public void setOdsUdw(boolean odsUdw) {
		this.odsUdw = odsUdw;
	}

	public boolean isOdsKpc() {
		return odsKpc;
	}

	public void setOdsKpc(boolean odsKpc) {
		this.odsKpc = odsKpc;
	}

	public boolean isOdsetki() {
		return odsetki;
	}

	public void setOdsetki(boolean odsetki) {
		this.odsetki = odsetki;
	}

	public BigDecimal getMinOds() {
		return minOds;
	}

	public void setMinOds(BigDecimal minOds) {
		this.minOds = minOds;
	}

	public int getZaokrag() {
		return zaokrag;
	}

	public void setZaokrag(int zaokrag) {
		this.zaokrag = zaokrag;
	}

	public WpSGRP getGrupa() {
		return grupa;
	}

	public void setGrupa(WpSGRP grupa) {
		this.grupa = grupa;
	}

	public boolean isSrZn() {
		return srZn;
	}

	public void setSrZn(boolean srZn) {
		this.srZn = srZn;
	}

	public boolean isRodzRat3() {
		return rodzRat3;
	}

	public void setRodzRat3(boolean rodzRat3) {
		this.rodzRat3 = rodzRat3;
	}

	public char getRodzRat() {
		return rodzRat;
	}

	public void setRodzRat(char rodzRat) {
		this.rodzRat = rodzRat;
	}

	public boolean isRodzRat2() {
		return rodzRat2;
	}

	public void setRodzRat2(boolean rodzRat2) {
		this.rodzRat2 = rodzRat2;
	}

}
