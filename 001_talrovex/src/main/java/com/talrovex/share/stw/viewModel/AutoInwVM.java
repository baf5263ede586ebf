/*
 * Outcome of matching one identifier during automatic inventory. The nested enum classifies the
 * match, gives a display label and marks the successful kinds. The holder keeps the raw number,
 * its counterpart, the card id and a handled flag.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;

public class AutoInwVM implements Ideable {

	public static enum ObjInwType {
		oitCBIDError, oitCBIDUnknown, oitNrInwUnknown, oitCBID, oitNrInw;

		public String getStatus() {
			switch (this) {
				case oitCBIDError:
					return "Błędny CBID";
				case oitCBIDUnknown:
					return "Nie znany CBID";
				case oitNrInwUnknown:
					return "Nie znany nr inw.";
				case oitCBID:
					return "CBID";
				case oitNrInw:
					return "Nr inw.";
				default:
					return "Błąd!";
			}
		}

		/**
		 * True only for the two match kinds for which getNr_inwen returns a value.
		 */
		public boolean isOk() {
			switch (this) {
				case oitCBID:
				case oitNrInw:
					return true;
				default:
					return false;
			}
		}
	}

	private final Long listID;
	private final ObjInwType status;
	private final String numer, odpowiednik;
	private boolean obsluzona;
	private Long idKarta;

	/**
	 * The int listID is widened to Long, and the id argument is stored as odpowiednik.
	 */
	public AutoInwVM(int listID, ObjInwType status, String numer, String id, Long idKarta) {
		this.listID = (long) listID;
		this.status = status;
		this.numer = numer;
		this.odpowiednik = id;
		this.idKarta = idKarta;
	}

	public ObjInwType getStatus() {
		return status;
	}

	public Long getIdKarta() {
		return idKarta;
	}

	/**
	 * A CBID match returns the counterpart and an inventory-number match returns the number
	 * itself; any other status gives null. A null status makes the switch throw.
	 */
	public String getNr_inwen() {
		switch (status) {
			case oitCBID:
				return this.odpowiednik;
			case oitNrInw:
				return this.numer;
			default:
				return null;
		}
	}

	public String getNumer() {
		return numer;
	}

	public String getOdpowiednik() {
		return odpowiednik;
	}

	public boolean isObsluzona() {
		return obsluzona;
	}

	public void setObsluzona(boolean obsluzona) {
		this.obsluzona = obsluzona;
	}

	@Override
	public Long getListID() {
		return listID;
	}
}
