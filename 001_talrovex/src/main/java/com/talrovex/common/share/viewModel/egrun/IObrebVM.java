/*
 * Getter and setter contract for five obreb properties, one of them a BigDecimal, plus a read-only
 * getListID with no setter; ObrebVM implements it and answers getListID with its id.
 */
package com.talrovex.common.share.viewModel.egrun;

import java.math.BigDecimal;

public interface IObrebVM {

	String getNazwaObrebu();

	void setNazwaObrebu(String nazwaObrebu);

	BigDecimal getPowierzchniaEwidencyjna();

	void setPowierzchniaEwidencyjna(BigDecimal powierzchniaEwidencyjna);

	String getGminaTeryt();

	void setGminaTeryt(String gminaTeryt);

	String getNrObrebu();

	void setNrObrebu(String nrObrebu);

	String getStatusSystemu();

	void setStatusSystemu(String statusSystemu);

	Long getListID();

}
