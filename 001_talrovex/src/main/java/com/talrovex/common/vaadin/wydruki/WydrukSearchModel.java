/*
 * Plain mutable bean holding two strings, search criteria and print type, with no validation;
 * either stays null until set.
 */
package com.talrovex.common.vaadin.wydruki;

/**
 Model opisu szukanego lub edytowanego wydruku.
 */
@SuppressWarnings("WeakerAccess")
public class WydrukSearchModel {
	private String criteria;
	private String typWydruku;

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public String getTypWydruku() {
		return typWydruku;
	}

	public void setTypWydruku(String typWydruku) {
		this.typWydruku = typWydruku;
	}
}
