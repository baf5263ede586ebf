/*
 * Adds two numbered slots each of BigDecimal, boolean, Date, Integer, nested dictionary entry and
 * String to a dictionary entry, with getters and setters. The boolean slots are primitives and
 * never null; every other slot is an object type and may be null.
 */
package com.talrovex.common.gmina.model.slownik;

import java.math.BigDecimal;
import java.util.Date;

public interface ISlownikEntryExtend extends ISlownikEntry {
	BigDecimal getBd1();

	void setBd1(BigDecimal bd1);

	BigDecimal getBd2();

	void setBd2(BigDecimal bd2);

	boolean isBool1();

	void setBool1(boolean bool1);

	boolean isBool2();

	void setBool2(boolean bool2);

	Date getDate1();

	void setDate1(Date date1);

	Date getDate2();

	void setDate2(Date date2);

	Integer getInt1();

	void setInt1(Integer int1);

	Integer getInt2();

	void setInt2(Integer int2);

	ISlownikEntry getSlo1();

	void setSlo1(ISlownikEntry slo1);

	ISlownikEntry getSlo2();

	void setSlo2(ISlownikEntry slo2);

	String getStr1();

	void setStr1(String str1);

	String getStr2();

	void setStr2(String str2);
}
