/*
 * Adds a java.util.Date value getter and setter to the base contract.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

import java.util.Date;

public interface IStalaSystemowaDate extends IStalaSystemowa {

	Date getDateValue();
	void setDateValue(Date dateValue);
}
