/*
 * Binds the generic system-constant DAO to StSYS and to one model class for each value type:
 * BigDecimal, Boolean, Date, Integer, dictionary, String and Byte.
 */
package com.talrovex.gmina.stw.dao;

import com.talrovex.common.gmina.dao.impl.StalaSystemowaDaoJava;
import com.talrovex.share.stw.model.stala.StSYS;
import com.talrovex.share.stw.model.stala.StalaSystemowaBigDecimal;
import com.talrovex.share.stw.model.stala.StalaSystemowaBoolean;
import com.talrovex.share.stw.model.stala.StalaSystemowaByte;
import com.talrovex.share.stw.model.stala.StalaSystemowaDate;
import com.talrovex.share.stw.model.stala.StalaSystemowaInteger;
import com.talrovex.share.stw.model.stala.StalaSystemowaSlownik;
import com.talrovex.share.stw.model.stala.StalaSystemowaString;

public class StalaSystemowaDao extends StalaSystemowaDaoJava<StSYS,
                           StalaSystemowaBigDecimal,StalaSystemowaBoolean,StalaSystemowaDate,
                           StalaSystemowaInteger,StalaSystemowaSlownik,StalaSystemowaString,StalaSystemowaByte> {

	public StalaSystemowaDao() {
		// The class objects follow the same order as the type arguments above, so a change to one
		// list needs the same change to the other.
		super(StSYS.class,
				StalaSystemowaBigDecimal.class,StalaSystemowaBoolean.class,StalaSystemowaDate.class,
				StalaSystemowaInteger.class,StalaSystemowaSlownik.class,StalaSystemowaString.class,
				StalaSystemowaByte.class);
	}
}
