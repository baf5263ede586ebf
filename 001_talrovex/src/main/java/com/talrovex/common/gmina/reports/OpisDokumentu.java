/*
 * Describes a document by its code kod, with optional info, text, free-form fields in pola and a
 * group path. Instances sort by kod and print as the code, followed by ": info" when info is set.
 * The group path stays null, with length -1, until setGrupa is called.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.share.util.StrUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OpisDokumentu implements Comparable<OpisDokumentu>, Serializable {
	private static final long serialVersionUID = 3484521609911339269L;

	public final boolean zawszeZapis;
	public boolean zbiorowy;
	public final String kod;	
	public String info;
	public String tresc;
	private String [] sciezkaDoGrupy = null; 
	private int dlugoscSciezkiDoGrupy = -1;
	public final Map<String, String> pola = new HashMap<String, String>();
	
	public OpisDokumentu(String kod, boolean zawszeZapis) {
		this.kod = kod;
		this.zawszeZapis = zawszeZapis;
	}
	
	public OpisDokumentu(String kod) {
		this(kod, false);
	}

	@Override
	public String toString() {
		return kod + (StrUtil.isEmpty(info) ? "" : ": " + info);
	}

	@Override
	public int compareTo(OpisDokumentu o) {
		return kod.compareTo(o.kod);
	}

	public void setGrupa(String grupa) {
	    // A null group gives a one-element array holding null and length 0. Otherwise the group is
	    // split on "/" and the length is the character count of the whole string, not the number
	    // of parts, so "a/bc" gives two parts and length 4.
	    this.sciezkaDoGrupy = grupa == null ? new String[1] : grupa.split("/");
	    this.dlugoscSciezkiDoGrupy = grupa == null ? 0 : grupa.length();	    
	};

	 public String[] getSciezkaDoGrupy(){
        return sciezkaDoGrupy;
    };

    public int getDlugoscSciezkiDoGrupy() {
        return dlugoscSciezkiDoGrupy;
    }

	public boolean isZawszeZapis() {
		return zawszeZapis;
	}

	public boolean isZbiorowy() {
		return zbiorowy;
	}

	public String getKod() {
		return kod;
	}

	public String getTresc() {
		return tresc;
	}
	
	 
}
