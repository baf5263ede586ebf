/*
 * Holds the selection settings for three groups of criteria. Each group has an Od and Do pair, a
 * list of SlownikTypyKart values, a SlownikDzialy value, a place or payer, two boolean flags and a
 * Date. The zakladka is fixed at construction. Every other field starts as null, false or an empty
 * list and is filled through the setters or, for praStatus and praPrzyjStatus, by changing the
 * list the getter returns. The object only stores values; nothing here checks that they fit
 * together.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WykazWyposazenieSM {
	
	/**
	 * Set once in the constructor and never replaced; null is accepted.
	 */
	private final WykazHelper.WykazWyposazenieZakladka zakladka;
	
	/**
	 * In the first group, the Od and Do values are both SlownikOsobyOdpowiedzialne and are stored
	 * independently, so nothing enforces any order between them.
	 */
	private SlownikOsobyOdpowiedzialne praOsobaOd;
	private SlownikOsobyOdpowiedzialne praOsobaDo;
	/**
	 * This list is final and has no setter: callers change the selection by adding to or clearing
	 * the list the getter returns, because the getter hands out this same instance.
	 */
	private final List<SlownikTypyKart> praStatus = new ArrayList<SlownikTypyKart>();
	private SlownikDzialy praDzial;
	private SlownikMiejscaUzytkowania praMiejsce;
	/**
	 * Both flags default to false until set.
	 */
	private boolean praBezZby;
	private boolean praBezOdd;
	private Date praDataNaDzien;
	
	/**
	 * The second group's Od and Do pair uses SlownikMiejscaUzytkowania instead of a person type.
	 */
	private SlownikMiejscaUzytkowania mieMiejsceOd;
	private SlownikMiejscaUzytkowania mieMiejsceDo;
	/**
	 * Unlike the other two status lists, this one is not final and has a setter, so it can be
	 * replaced outright, including by null. After that, getMieStatus returns whatever was set.
	 */
	private List<SlownikTypyKart> mieStatus= new ArrayList<SlownikTypyKart>();
	private SlownikPlatnicy miePlatnik;
	private SlownikDzialy mieDzial;
	private boolean mieBezZby;
	private boolean mieBezOdd;
	private Date mieDataNaDzien;
	
	/**
	 * In the third group, the Od and Do pair is typed StSPOZ rather than
	 * SlownikOsobyOdpowiedzialne as in the first group.
	 */
	private StSPOZ praPrzyjOsobaOd;
	private StSPOZ praPrzyjOsobaDo;
	/**
	 * Same rule as praStatus: the list is edited only through the instance the getter returns.
	 */
	private final List<SlownikTypyKart> praPrzyjStatus = new ArrayList<SlownikTypyKart>();
	private SlownikDzialy praPrzyjDzial;
	private SlownikMiejscaUzytkowania praPrzyjMiejsce;
	private boolean praPrzyjBezZby;
	private boolean praPrzyjBezOdd;
	private Date praPrzyjDataNaDzien;
	
	public WykazWyposazenieSM(WykazHelper.WykazWyposazenieZakladka zakladka){
		this.zakladka = zakladka;
	}

	public WykazHelper.WykazWyposazenieZakladka getZakladka() {
		return zakladka;
	}

//////////////////////////////////////////////////WYKAZ PRAC///////////////////////////////////////////////////
	
	public SlownikOsobyOdpowiedzialne getPraOsobaOd() {
		return praOsobaOd;
	}

	public void setPraOsobaOd(SlownikOsobyOdpowiedzialne praOsobaOd) {
		this.praOsobaOd = praOsobaOd;
	}

	public SlownikOsobyOdpowiedzialne getPraOsobaDo() {
		return praOsobaDo;
	}

	public void setPraOsobaDo(SlownikOsobyOdpowiedzialne praOsobaDo) {
		this.praOsobaDo = praOsobaDo;
	}

	/**
	 * Returns the live list, not a copy, so changes the caller makes to it are kept here.
	 */
	public List<SlownikTypyKart> getPraStatus() {
		return praStatus;
	}

	public SlownikDzialy getPraDzial() {
		return praDzial;
	}

	public void setPraDzial(SlownikDzialy praDzial) {
		this.praDzial = praDzial;
	}

	public SlownikMiejscaUzytkowania getPraMiejsce() {
		return praMiejsce;
	}

	public void setPraMiejsce(SlownikMiejscaUzytkowania praMiejsce) {
		this.praMiejsce = praMiejsce;
	}

	public boolean isPraBezZby() {
		return praBezZby;
	}

	public void setPraBezZby(boolean praBezZby) {
		this.praBezZby = praBezZby;
	}

	public boolean isPraBezOdd() {
		return praBezOdd;
	}

	public void setPraBezOdd(boolean praBezOdd) {
		this.praBezOdd = praBezOdd;
	}
//////////////////////////////////////////////////WYKAZ MIE///////////////////////////////////////////////////	
	
	public SlownikMiejscaUzytkowania getMieMiejsceOd() {
		return mieMiejsceOd;
	}

	public void setMieMiejsceOd(SlownikMiejscaUzytkowania mieMiejsceOd) {
		this.mieMiejsceOd = mieMiejsceOd;
	}

	public SlownikMiejscaUzytkowania getMieMiejsceDo() {
		return mieMiejsceDo;
	}

	public void setMieMiejsceDo(SlownikMiejscaUzytkowania mieMiejsceDo) {
		this.mieMiejsceDo = mieMiejsceDo;
	}

	public List<SlownikTypyKart> getMieStatus() {
		return mieStatus;
	}

	public void setMieStatus(List<SlownikTypyKart> mieStatus) {
		this.mieStatus = mieStatus;
	}

	public SlownikPlatnicy getMiePlatnik() {
		return miePlatnik;
	}

	public void setMiePlatnik(SlownikPlatnicy miePlatnik) {
		this.miePlatnik = miePlatnik;
	}

	public SlownikDzialy getMieDzial() {
		return mieDzial;
	}

	public void setMieDzial(SlownikDzialy mieDzial) {
		this.mieDzial = mieDzial;
	}

	public boolean isMieBezZby() {
		return mieBezZby;
	}

	public void setMieBezZby(boolean mieBezZby) {
		this.mieBezZby = mieBezZby;
	}

	public boolean isMieBezOdd() {
		return mieBezOdd;
	}

	public void setMieBezOdd(boolean mieBezOdd) {
		this.mieBezOdd = mieBezOdd;
	}
	
//////////////////////////////////////////////////WYKAZ PRAC PRZYJMOWANE///////////////////////////////////////////
	public StSPOZ getPraPrzyjOsobaOd() {
		return praPrzyjOsobaOd;
	}

	public void setPraPrzyjOsobaOd(StSPOZ stSPOZ) {
		this.praPrzyjOsobaOd = stSPOZ;
	}

	public StSPOZ getPraPrzyjOsobaDo() {
		return praPrzyjOsobaDo;
	}

	public void setPraPrzyjOsobaDo(StSPOZ stSPOZ) {
		this.praPrzyjOsobaDo = stSPOZ;
	}

	/**
	 * Returns the live list held by this object.
	 */
	public List<SlownikTypyKart> getPraPrzyjStatus() {
		return praPrzyjStatus;
	}

	public SlownikDzialy getPraPrzyjDzial() {
		return praPrzyjDzial;
	}

	public void setPraPrzyjDzial(SlownikDzialy praPrzyjDzial) {
		this.praPrzyjDzial = praPrzyjDzial;
	}

	public SlownikMiejscaUzytkowania getPraPrzyjMiejsce() {
		return praPrzyjMiejsce;
	}

	public void setPraPrzyjMiejsce(SlownikMiejscaUzytkowania praPrzyjMiejsce) {
		this.praPrzyjMiejsce = praPrzyjMiejsce;
	}

	public boolean isPraPrzyjBezZby() {
		return praPrzyjBezZby;
	}

	public void setPraPrzyjBezZby(boolean praPrzyjBezZby) {
		this.praPrzyjBezZby = praPrzyjBezZby;
	}

	public boolean isPraPrzyjBezOdd() {
		return praPrzyjBezOdd;
	}

	public void setPraPrzyjBezOdd(boolean praPrzyjBezOdd) {
		this.praPrzyjBezOdd = praPrzyjBezOdd;
	}

	/**
	 * The three Date fields start as null, and each is read and written only by its own pair of
	 * accessors, so setting one group's date leaves the others unchanged.
	 */
	public Date getPraPrzyjDataNaDzien(){
		return praPrzyjDataNaDzien;
	}
	
	public void setPraPrzyjDataNaDzien(Date date){
		this.praPrzyjDataNaDzien = date;
	}
	
	public Date getPraDataNaDzien() {
		return praDataNaDzien;
	}

	public void setPraDataNaDzien(Date praDataNaDzien) {
		this.praDataNaDzien = praDataNaDzien;
	}

	public Date getMieDataNaDzien() {
		return mieDataNaDzien;
	}

	public void setMieDataNaDzien(Date mieDataNaDzien) {
		this.mieDataNaDzien = mieDataNaDzien;
	}
}
