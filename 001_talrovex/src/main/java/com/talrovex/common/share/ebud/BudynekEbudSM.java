package com.talrovex.common.share.ebud;

/**
 * Search criteria for buildings and premises of EBUD+. Every field is optional, and a null or empty
 * field means no filter on that value.
 */
public class BudynekEbudSM {

	/**
	 * All five fields start null, so a new instance filters on nothing until a setter is called.
	 */
	private String nrEwidencyjnyBudynku;
	private String nrBudynku;
	private String nrLokalu;
	private String miejscowosc;
	private String ulica;

	public String getNrEwidencyjnyBudynku() {
		return nrEwidencyjnyBudynku;
	}

	public void setNrEwidencyjnyBudynku(String nrEwidencyjnyBudynku) {
		this.nrEwidencyjnyBudynku = nrEwidencyjnyBudynku;
	}

	public String getNrBudynku() {
		return nrBudynku;
	}

	public void setNrBudynku(String nrBudynku) {
		this.nrBudynku = nrBudynku;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}
}
