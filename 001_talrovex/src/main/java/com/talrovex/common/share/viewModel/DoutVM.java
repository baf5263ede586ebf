/*
 * Holds one flat record of fourteen values as a serializable bean: identifiers, timestamps, stamp
 * strings, login, system, inbound and outbound status codes and three typed payload values. A
 * record is either created empty and filled through setters, or built in one step from a
 * positional Object array whose order must match the field order. The static statusToString turns
 * the three status constants into display labels.
 */
package com.talrovex.common.share.viewModel;

import java.io.Serializable;
import java.util.Date;

public class DoutVM implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 5205414105911387922L;

	/**
	 * Status codes recognised by statusToString; any other number renders as "?".
	 */
	public static final int WYSLANY = 1;
	public static final int ODEBRANY = 2;
	public static final int WYKONANY = 3;
	
	private Long nr_akt;

	private Date wprowrek;

	private String stempelwpr;
	
	private String zrodlodanych;

	private Date ostaktual;

	private String stempelmod;
	
	private Long nr_akt2;
	
	private String login;
	
	private Integer system;

	private Integer status_in;
	
	private Integer status_out;

	private String str_val;
	
	private Date date_val;
	
	private Integer int_val;
	
	/**
	 * Leaves every field null.
	 */
	public DoutVM()
	{
	}

	/**
	 * Copies obj[0] through obj[13] into the fields in declaration order, e.g. obj[0] becomes
	 * nr_akt and obj[13] becomes int_val. The array needs at least 14 elements or
	 * ArrayIndexOutOfBoundsException is thrown. An element of the wrong type throws
	 * ClassCastException, and null elements are accepted.
	 */
	public DoutVM(Object[] obj)
	{
		// idx advances once per assignment, so each value's array position is fixed only by the
		// order of the lines below.
		int idx = 0;
		this.nr_akt 		= (Long)obj[idx++];
		this.wprowrek 		= (Date)obj[idx++];
		this.stempelwpr 	= (String)obj[idx++];
		this.zrodlodanych 	= (String)obj[idx++];
		this.ostaktual 		= (Date)obj[idx++];
		this.stempelmod 	= (String)obj[idx++];
		this.nr_akt2 		= (Long)obj[idx++];
		this.login 		    = (String)obj[idx++];
		this.system 		= (Integer)obj[idx++];
		this.status_in 		= (Integer)obj[idx++];
		this.status_out 	= (Integer)obj[idx++];
		this.str_val 		= (String)obj[idx++];
		this.date_val 		= (Date)obj[idx++];
		this.int_val 		= (Integer)obj[idx++];
	}

	public Long getNr_akt() {
		return nr_akt;
	}

	public void setNr_akt(Long nr_akt) {
		this.nr_akt = nr_akt;
	}

	public Date getWprowrek() {
		return wprowrek;
	}

	public void setWprowrek(Date wprowrek) {
		this.wprowrek = wprowrek;
	}

	public String getStempelwpr() {
		return stempelwpr;
	}

	public void setStempelwpr(String stempelwpr) {
		this.stempelwpr = stempelwpr;
	}

	public String getZrodlodanych() {
		return zrodlodanych;
	}

	public void setZrodlodanych(String zrodlodanych) {
		this.zrodlodanych = zrodlodanych;
	}

	public Date getOstaktual() {
		return ostaktual;
	}

	public void setOstaktual(Date ostaktual) {
		this.ostaktual = ostaktual;
	}

	public String getStempelmod() {
		return stempelmod;
	}

	public void setStempelmod(String stempelmod) {
		this.stempelmod = stempelmod;
	}
	
	public Long getNr_akt2() {
		return nr_akt2;
	}

	public void setNr_akt2(Long nr_akt2) {
		this.nr_akt2 = nr_akt2;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public Integer getSystem() {
		return system;
	}

	public void setSystem(Integer system) {
		this.system = system;
	}

	public Integer getStatus_in() {
		return status_in;
	}

	public void setStatus_in(Integer status_in) {
		this.status_in = status_in;
	}

	public Integer getStatus_out() {
		return status_out;
	}

	public void setStatus_out(Integer status_out) {
		this.status_out = status_out;
	}

	public String getStr_val() {
		return str_val;
	}

	public void setStr_val(String str_val) {
		this.str_val = str_val;
	}

	public Date getDate_val() {
		return date_val;
	}

	public void setDate_val(Date date_val) {
		this.date_val = date_val;
	}

	public Integer getInt_val() {
		return int_val;
	}

	public void setInt_val(Integer int_val) {
		this.int_val = int_val;
	}

	/**
	 * Returns "" for null, a label for WYSLANY, ODEBRANY or WYKONANY, and "?" for any other
	 * number; e.g. 2 yields the ODEBRANY label and 7 yields "?".
	 */
	public static String statusToString(Integer status) {
        if (status == null) {
            return "";
        }
        // Switching on an Integer unboxes it, which is why null must be handled above first.
        switch (status) {
            case WYSLANY:
                return "wysłany";
            case ODEBRANY:
                return "odebrany";
            case WYKONANY:
                return "wykonany";
            default:
                return "?";
        }
    }
	
}
