/*
 * Mutable contract for one record of names, identification numbers, address parts, a birth date
 * and an ISlownikEntry, each readable and writable through a getter and setter pair, with text
 * values as plain strings and one boolean flag.
 */
package com.talrovex.common.share.viewModel.osoba;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

import java.util.Date;

public abstract interface IOsobaLVM {
	public abstract String getNazwisko();

	public abstract void setNazwisko(String nazwisko);

	public abstract String getImie();

	public abstract void setImie(String imie);

	public abstract String getPesel();

	public abstract void setPesel(String pesel);

	public abstract String getNip();

	public abstract void setNip(String nip);

	public abstract String getRegon();

	public abstract void setRegon(String regon);

	public abstract String getMiejscowosc();

	public abstract void setMiejscowosc(String miejscowosc);

	public abstract String getUlica();

	public abstract void setUlica(String ulica);

	public abstract boolean isOsobaFizyczna();

	public abstract void setOsobaFizyczna(boolean osobaFizyczna);

	/**
	 * A boxed Long, so unlike the boolean flag it can be null when no id is set.
	 */
	public abstract Long getId();

	public abstract void setId(Long id);

	public abstract String getNumerDomu();

	public abstract void setNumerDomu(String numerDomu);

	public abstract String getNumerLokalu();

	public abstract void setNumerLokalu(String numerLokalu);

	public abstract String getKodPocztowy();

	public abstract void setKodPocztowy(String kodPocztowy);

	public abstract String getNazwa();

	public abstract void setNazwa(String nazwa);

	public abstract ISlownikEntry getSlownikEntry();

	public abstract void setSlownikEnty(ISlownikEntry slownikEntry);

	public abstract String getImie2();

	public abstract void setImie2(String imie);

	public abstract String getImieOjca();

	public abstract void setImieOjca(String imieOjca);

	public abstract String getImieMatki();

	public abstract void setImieMatki(String imieMatki);

	public abstract Date getDataUrodzenia();

	/**
	 * Takes java.util.Date, which carries a time of day as well as a calendar date.
	 */
	public abstract void setDataUrodzenia(Date date);

	/**
	 * Has no setter in this interface, so callers can read but not assign it through it.
	 */
	public abstract Long getListID();

	public abstract String getPoczta();

	public abstract void setPoczta(String poczta);

}
