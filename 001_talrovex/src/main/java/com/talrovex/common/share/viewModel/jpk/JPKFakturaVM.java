/*
 * Holds a TNaglowek header, a Podmiot1, two row lists (Faktura and FakturaWiersz), each paired
 * with an int count and a TKwotowy total, and five BigDecimal stawka values in a serializable
 * bean. Each field is read and written only through its own getter and setter. Nothing is
 * validated or derived, and no call order is required. The two lists start empty and are passed in
 * and out by reference, so callers can fill them in place or replace them.
 */
package com.talrovex.common.share.viewModel.jpk;

import com.talrovex.common.share.jpk.type.Faktura;
import com.talrovex.common.share.jpk.type.FakturaWiersz;
import com.talrovex.common.share.jpk.type.Podmiot1;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TNaglowek;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class JPKFakturaVM implements Serializable{

	/**
	 * Fixed so that instances serialized earlier still deserialize after recompiling; changing it
	 * makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1485156084243919403L;
	private TNaglowek naglowek;
	private Podmiot1 podmiot;
	private List<Faktura> faktura=new ArrayList<Faktura>();
	/**
	 * Stored independently of the faktura list and never recomputed here, so a caller adding three
	 * Faktura entries must also call setLiczbaFaktur(3).
	 */
	private int liczbaFaktur;
	private TKwotowy wartoscFaktur;
	/**
	 * The five stawka values are separate fields with no link to the rows; any left unset stays
	 * null.
	 */
	private BigDecimal stawka1;
	private BigDecimal stawka2;
	private BigDecimal stawka3;
	private BigDecimal stawka4;
	private BigDecimal stawka5;
	private List<FakturaWiersz> fakturaWiersz=new ArrayList<FakturaWiersz>();
	private int liczbaWierszyFaktur;
	private TKwotowy wartoscWierszyFaktur;
	
	
	public JPKFakturaVM(){
		
	}


	public TNaglowek getNaglowek() {
		return naglowek;
	}


	public void setNaglowek(TNaglowek naglowek) {
		this.naglowek = naglowek;
	}


	public Podmiot1 getPodmiot() {
		return podmiot;
	}


	public void setPodmiot(Podmiot1 podmiot) {
		this.podmiot = podmiot;
	}


	/**
	 * Returns the live list, not a copy, so adding to it changes this object.
	 */
	public List<Faktura> getFaktura() {
		return faktura;
	}


	public void setFaktura(List<Faktura> faktura) {
		this.faktura = faktura;
	}


	public int getLiczbaFaktur() {
		return liczbaFaktur;
	}


	public void setLiczbaFaktur(int liczbaFaktur) {
		this.liczbaFaktur = liczbaFaktur;
	}


	public TKwotowy getWartoscFaktur() {
		return wartoscFaktur;
	}


	public void setWartoscFaktur(TKwotowy wartoscFaktur) {
		this.wartoscFaktur = wartoscFaktur;
	}


	public BigDecimal getStawka1() {
		return stawka1;
	}


	public void setStawka1(BigDecimal stawka1) {
		this.stawka1 = stawka1;
	}


	public BigDecimal getStawka2() {
		return stawka2;
	}


	public void setStawka2(BigDecimal stawka2) {
		this.stawka2 = stawka2;
	}


	public BigDecimal getStawka3() {
		return stawka3;
	}


	public void setStawka3(BigDecimal stawka3) {
		this.stawka3 = stawka3;
	}


	public BigDecimal getStawka4() {
		return stawka4;
	}


	public void setStawka4(BigDecimal stawka4) {
		this.stawka4 = stawka4;
	}


	public BigDecimal getStawka5() {
		return stawka5;
	}


	public void setStawka5(BigDecimal stawka5) {
		this.stawka5 = stawka5;
	}


	public List<FakturaWiersz> getFakturaWiersz() {
		return fakturaWiersz;
	}


	public void setFakturaWiersz(List<FakturaWiersz> fakturaWiersz) {
		this.fakturaWiersz = fakturaWiersz;
	}


	public int getLiczbaWierszyFaktur() {
		return liczbaWierszyFaktur;
	}


	public void setLiczbaWierszyFaktur(int liczbaWierszyFaktur) {
		this.liczbaWierszyFaktur = liczbaWierszyFaktur;
	}


	public TKwotowy getWartoscWierszyFaktur() {
		return wartoscWierszyFaktur;
	}


	public void setWartoscWierszyFaktur(TKwotowy wartoscWierszyFaktur) {
		this.wartoscWierszyFaktur = wartoscWierszyFaktur;
	}
	
	
}
