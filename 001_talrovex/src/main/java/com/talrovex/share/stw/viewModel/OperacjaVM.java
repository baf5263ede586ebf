/*
 * Holds one operation on a card in an editable form, filled field by field from an StKOPE model
 * and written back into one. The model constructor copies every field, callers change them through
 * setters, convert pushes the values into a model with each numeric value passed through
 * StwMath.toZero, and update then takes over the id the stored model carries. The three getZmiana
 * methods choose which of the paired zm and zw amounts describes the change, depending on the
 * operation kind.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.viewModel.StatusVM;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikOperacje;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;
import java.util.Date;

public class OperacjaVM extends StatusVM implements Ideable {
	private static final long serialVersionUID = -3132094768315092493L;
	
	/**
	 * Set only by the constructors and never written back by convert, so the card link cannot be
	 * changed through this object.
	 */
	private final Long id_karta;
	private Long id_dokument;
	private Date data_ope;
	private String opis;
	private BigDecimal k_um_1;
	private BigDecimal k_um_2;
	private BigDecimal k_wp_1;	
	private BigDecimal k_wp_2;
	private BigDecimal k_um_zm;
	private BigDecimal k_um_zw;
	private BigDecimal ilosc_1;
	private BigDecimal ilosc_2;	
	private BigDecimal ilosc_zm;
	private BigDecimal ilosc_zw;
	private BigDecimal k_wp_zm;
	private BigDecimal k_wp_zw;
	private StSPOZ tytul;
	private SlownikOperacje operacja;
	
	
	// konstruktor dla nowej operacji
	public OperacjaVM(Long id_karta) {
		// Starts an operation with no model behind it: only the card id is set, and every other
		// field stays null until a setter fills it.
		super();
		this.id_karta = id_karta;
	}
	
	public OperacjaVM(StKOPE model) {
		super(model);
		// The card and document references may be absent on the model; an absent reference gives a
		// null id instead of an exception.
		this.id_karta = model.getNR_AKTDSTW() == null ? null : model.getNR_AKTDSTW().getId();
		this.id_dokument = model.getNR_AKTKDOK() == null ? null : model.getNR_AKTKDOK().getId();
		this.data_ope = model.getDATA_OPE();
		this.opis = model.getOPIS();
		this.k_um_1 = model.getK_UM_1();
		this.k_um_2 = model.getK_UM_2();
		this.k_wp_1 = model.getK_WP_1();
		this.k_wp_2 = model.getK_WP_2();
		this.k_um_zm = model.getK_UM_ZM();
		this.k_um_zw = model.getK_UM_ZW();
		this.ilosc_1 = model.getILOSC_1();
		this.ilosc_2 = model.getILOSC_2();
		this.ilosc_zm = model.getILOSC_ZM();
		this.ilosc_zw = model.getILOSC_ZW();
		this.k_wp_zm = model.getK_WP_ZM();
		this.k_wp_zw = model.getK_WP_ZW();
		this.tytul = model.getTYTUL();
		this.operacja = model.getOPERACJA();
    }
	
	public Long getId_karta() {
		return id_karta;
	}


	public Long getId_dokument() {
		return id_dokument;
	}


	public void setId_dokument(Long id_dokument) {
		this.id_dokument = id_dokument;
	}


	public Date getData_ope() {
		return data_ope;
	}


	public void setData_ope(Date data_ope) {
		this.data_ope = data_ope;
	}



	public String getOpis() {
		return opis;
	}


	public void setOpis(String opis) {
		this.opis = opis;
	}


	public BigDecimal getK_um_1() {
		return k_um_1;
	}


	public void setK_um_1(BigDecimal k_um_1) {
		this.k_um_1 = k_um_1;
	}


	public BigDecimal getK_um_2() {
		return k_um_2;
	}


	public void setK_um_2(BigDecimal k_um_2) {
		this.k_um_2 = k_um_2;
	}


	public BigDecimal getK_wp_1() {
		return k_wp_1;
	}


	public void setK_wp_1(BigDecimal k_wp_1) {
		this.k_wp_1 = k_wp_1;
	}


	public BigDecimal getK_wp_2() {
		return k_wp_2;
	}


	public void setK_wp_2(BigDecimal k_wp_2) {
		this.k_wp_2 = k_wp_2;
	}


	public BigDecimal getK_um_zm() {
		return k_um_zm;
	}


	public void setK_um_zm(BigDecimal k_um_zm) {
		this.k_um_zm = k_um_zm;
	}


	public BigDecimal getK_um_zw() {
		return k_um_zw;
	}


	public void setK_um_zw(BigDecimal k_um_zw) {
		this.k_um_zw = k_um_zw;
	}


	public BigDecimal getIlosc_1() {
		return ilosc_1;
	}


	public void setIlosc_1(BigDecimal ilosc_1) {
		this.ilosc_1 = ilosc_1;
	}


	public BigDecimal getIlosc_2() {
		return ilosc_2;
	}


	public void setIlosc_2(BigDecimal ilosc_2) {
		this.ilosc_2 = ilosc_2;
	}


	public BigDecimal getIlosc_zm() {
		return ilosc_zm;
	}


	public void setIlosc_zm(BigDecimal ilosc_zm) {
		this.ilosc_zm = ilosc_zm;
	}


	public BigDecimal getIlosc_zw() {
		return ilosc_zw;
	}


	public void setIlosc_zw(BigDecimal ilosc_zw) {
		this.ilosc_zw = ilosc_zw;
	}


	public BigDecimal getK_wp_zm() {
		return k_wp_zm;
	}


	public void setK_wp_zm(BigDecimal k_wp_zm) {
		this.k_wp_zm = k_wp_zm;
	}


	public BigDecimal getK_wp_zw() {
		return k_wp_zw;
	}


	public void setK_wp_zw(BigDecimal k_wp_zw) {
		this.k_wp_zw = k_wp_zw;
	}


	public StSPOZ getTytul() {
		return tytul;
	}


	public void setTytul(StSPOZ tytul) {
		this.tytul = tytul;
	}


	public SlownikOperacje getOperacja() {
		return operacja;
	}


	public void setOperacja(SlownikOperacje operacja) {
		this.operacja = operacja;
	}

	/**
	 * Picks the value change by operation kind. When Builder.in matches the operation to OPER_PR,
	 * it returns k_wp_zw if MathUtil.isPositive accepts it and k_wp_zm otherwise. For OPER_ZW it
	 * returns k_wp_zw, and for any other kind k_wp_zm. For example, OPER_PR with k_wp_zw 20 and
	 * k_wp_zm 150 gives 20.
	 */
	public BigDecimal getZmiana_wp() {
		if(Builder.in(getOperacja(), Define.Def.OPER_PR)) {
			return MathUtil.isPositive(getK_wp_zw()) ? getK_wp_zw() : getK_wp_zm();
		}
		else if(Builder.in(getOperacja(), Define.Def.OPER_ZW)) {
			return getK_wp_zw();
		}
		else {
			return getK_wp_zm();
		}
	}
	
	/**
	 * Makes the same choice as getZmiana_wp, applied to the k_um_zw and k_um_zm pair.
	 */
	public BigDecimal getZmiana_um() {
		if(Builder.in(getOperacja(), Define.Def.OPER_PR)) {
			return MathUtil.isPositive(getK_um_zw()) ? getK_um_zw() : getK_um_zm();
		}
		else if(Builder.in(getOperacja(), Define.Def.OPER_ZW)) {
			return getK_um_zw();
		}
		else {
			return getK_um_zm();
		}
	}
	
	/**
	 * Makes the same choice for the quantity pair ilosc_zw and ilosc_zm. The result can be null,
	 * since no zero substitution happens here.
	 */
	public BigDecimal getZmiana_ilosc() {
		if(Builder.in(getOperacja(), Define.Def.OPER_PR)) {
			return MathUtil.isPositive(getIlosc_zw()) ? getIlosc_zw() : getIlosc_zm();
		}
		else if(Builder.in(getOperacja(), Define.Def.OPER_ZW)) {
			return getIlosc_zw();
		}
		else {
			return getIlosc_zm();
		}
	}
	
	/**
	 * Writes the editable fields into the given model after the base class has written its own.
	 * id_karta and id_dokument are not copied, so the caller must set the model's card and
	 * document links. Numeric fields go through StwMath.toZero, while the date, description, tytul
	 * and operacja pass across unchanged.
	 */
	public void convert(StKOPE m) {
		super.convert(m);
		m.setDATA_OPE(this.data_ope);
		m.setOPIS(this.opis);
		m.setK_UM_1(StwMath.toZero(this.k_um_1));
		m.setK_UM_2(StwMath.toZero(this.k_um_2));
		m.setK_WP_1(StwMath.toZero(this.k_wp_1));
		m.setK_WP_2(StwMath.toZero(this.k_wp_2));
		m.setK_UM_ZM(StwMath.toZero(this.k_um_zm));
		m.setK_UM_ZW(StwMath.toZero(this.k_um_zw));
		m.setILOSC_1(StwMath.toZero(this.ilosc_1));
		m.setILOSC_2(StwMath.toZero(this.ilosc_2));
		m.setILOSC_ZM(StwMath.toZero(this.ilosc_zm));
		m.setILOSC_ZW(StwMath.toZero(this.ilosc_zw));
		m.setK_WP_ZM(StwMath.toZero(this.k_wp_zm));
		m.setK_WP_ZW(StwMath.toZero(this.k_wp_zw));
		m.setTYTUL(this.tytul);
		m.setOPERACJA(this.operacja);
	}

	/**
	 * Call this after the model has been stored, so that this object takes the id the model now
	 * holds.
	 */
	public void update(StKOPE m) {
		super.update(m);
		this.id = m.getId();
	}

	/**
	 * The list key is the record id, the one that update copies from the stored model.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
}
