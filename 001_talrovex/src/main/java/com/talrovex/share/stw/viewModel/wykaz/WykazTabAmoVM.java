/*
 * Holds one accumulation row of BigDecimal amounts: eleven named values and twelve numbered ones,
 * kept in separate fields but reached by index through getM and setM. dodaj merges another row of
 * the same class into this one by adding the amounts field by field, which lets rows be summed
 * into a total.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import java.math.BigDecimal;

public class WykazTabAmoVM extends WykazLVM {

	/**
	 * Every amount starts at zero, so dodaj can call add on a fresh row; if a setter is given
	 * null, the next dodaj on that field throws a NullPointerException.
	 */
	private BigDecimal wbo = BigDecimal.ZERO; 
	private BigDecimal wzw = BigDecimal.ZERO;
	private BigDecimal wzm = BigDecimal.ZERO;
	private BigDecimal wbz = BigDecimal.ZERO;
	private BigDecimal ubo = BigDecimal.ZERO;
	private BigDecimal uzw = BigDecimal.ZERO;
	private BigDecimal uzm = BigDecimal.ZERO;
	private BigDecimal uro = BigDecimal.ZERO;
	private BigDecimal uroz = BigDecimal.ZERO;
	private BigDecimal ubz = BigDecimal.ZERO;
	private BigDecimal wipubz= BigDecimal.ZERO;
	private BigDecimal mi= BigDecimal.ZERO;
	private BigDecimal mii= BigDecimal.ZERO;
	private BigDecimal miii= BigDecimal.ZERO;
	private BigDecimal miv= BigDecimal.ZERO;
	private BigDecimal mv= BigDecimal.ZERO;
	private BigDecimal mvi= BigDecimal.ZERO;
	private BigDecimal mvii= BigDecimal.ZERO;
	private BigDecimal mviii= BigDecimal.ZERO;
	private BigDecimal mix= BigDecimal.ZERO;
	private BigDecimal mx= BigDecimal.ZERO;
	private BigDecimal mxi= BigDecimal.ZERO;
	private BigDecimal mxii= BigDecimal.ZERO;
	
	/**
	 * Casts w to WykazTabAmoVM, so any other WykazLVM subtype throws a ClassCastException, and w
	 * itself is only read. Only the fields declared in this class are summed, each by adding w's
	 * value to this row's; for example, wbo 100.00 plus 25.50 gives 125.50.
	 */
	@Override
	public void dodaj(WykazLVM w) {
		WykazTabAmoVM m = (WykazTabAmoVM) w;
		this.setWbo(this.getWbo().add(m.getWbo()));
		this.setWzw(this.getWzw().add(m.getWzw()));
		this.setWzm(this.getWzm().add(m.getWzm()));
		this.setWbz(this.getWbz().add(m.getWbz()));
		this.setUbo(this.getUbo().add(m.getUbo()));
		this.setUzw(this.getUzw().add(m.getUzw()));
		this.setUzm(this.getUzm().add(m.getUzm()));
		this.setUro(this.getUro().add(m.getUro()));
		this.setUroZ(this.getUroZ().add(m.getUroZ()));
		this.setWipuBZ(this.getWipuBZ().add(m.getWipuBZ()));
		this.setUbz(this.getUbz().add(m.getUbz()));
		// Indexes 1 to 12 are exactly the cases that getM and setM handle; a wider bound would
		// make getM return null and add throw.
		for (int i = 1; i<=12; i++){
			this.setM(this.getM(i).add(m.getM(i)), i);
		}
		
	}
	
	public BigDecimal getWbo() {
		return wbo;
	}

	public void setWbo(BigDecimal wbo) {
		this.wbo = wbo;
	}

	public BigDecimal getWzw() {
		return wzw;
	}

	public void setWzw(BigDecimal wzw) {
		this.wzw = wzw;
	}

	public BigDecimal getWzm() {
		return wzm;
	}

	public void setWzm(BigDecimal wzm) {
		this.wzm = wzm;
	}

	public BigDecimal getWbz() {
		return wbz;
	}

	public void setWbz(BigDecimal wbz) {
		this.wbz = wbz;
	}

	public BigDecimal getUbo() {
		return ubo;
	}

	public void setUbo(BigDecimal ubo) {
		this.ubo = ubo;
	}

	public BigDecimal getUzw() {
		return uzw;
	}

	public void setUzw(BigDecimal uzw) {
		this.uzw = uzw;
	}

	public BigDecimal getUzm() {
		return uzm;
	}

	public void setUzm(BigDecimal uzm) {
		this.uzm = uzm;
	}

	public BigDecimal getUro() {
		return uro;
	}

	public void setUro(BigDecimal uro) {
		this.uro = uro;
	}

	public BigDecimal getUroZ() {
		return uroz;
	}

	public void setUroZ(BigDecimal uroz) {
		this.uroz = uroz;
	}

	public BigDecimal getUbz() {
		return ubz;
	}

	public void setUbz(BigDecimal ubz) {
		this.ubz = ubz;
	}

	public BigDecimal getWipuBZ() {
		return wipubz;
	}

	public void setWipuBZ(BigDecimal wipubz) {
		this.wipubz = wipubz;
	}

	/**
	 * Maps an index from 1 to 12 onto its field; any other index returns null.
	 */
	public BigDecimal getM(int i) {
		switch (i) {
		case 1:
			return mi;
		case 2:
			return mii;
		case 3:
			return miii;
		case 4:
			return miv;
		case 5:
			return mv;
		case 6:
			return mvi;
		case 7:
			return mvii;
		case 8:
			return mviii;
		case 9:
			return mix;
		case 10:
			return mx;
		case 11:
			return mxi;
		case 12:
			return mxii;
		default:
			return null;
		}
	}

	/**
	 * Stores m in the field for an index from 1 to 12; any other index is ignored.
	 */
	public void setM(BigDecimal m, int i) {
		switch (i) {
		case 1:
			this.mi = m; break;
		case 2:
			this.mii = m; break;
		case 3:
			this.miii = m; break;
		case 4:
			this.miv = m; break;
		case 5:
			this.mv = m; break;
		case 6:
			this.mvi = m; break;
		case 7:
			this.mvii = m; break;
		case 8:
			this.mviii = m; break;
		case 9:
			this.mix = m; break;
		case 10:
			this.mx = m; break;
		case 11:
			this.mxi = m; break;
		case 12:
			this.mxii = m; break;
		}
	}
	
	
}
