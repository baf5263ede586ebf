/*
 * Holds one entry of a selection list: a fixed Long id and a changeable display string, with
 * equality and hashing based on the id alone.
 */
package com.talrovex.common.vaadin.wybor;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.CmpUtil;

/**
 * Model bazowy elementu na liscie wyboru
 *
 */
public class WyborVM implements Ideable {

	private final Long listID;
	private String string;

	public WyborVM(Long listID) {
		this.listID = listID;
	}

	@Override
	public Long getListID() {
		return this.listID;
	}
	
	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	/**
	 * Hashes only the id, matching equals, which compares ids and ignores the display string.
	 */
	@Override
	public int hashCode() {
		return listID.intValue();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof WyborVM) {
			return CmpUtil.equals(listID, ((WyborVM)obj).getListID());
		}
		return false;
	}
}
