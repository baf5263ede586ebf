/*
 * Holds search criteria for documents: a code, issue-date and send-date ranges, and an EOD filter.
 * The Eod enum turns a document's eod flag into a pass or fail through isOk, and its opis text
 * serves as a label. setEod maps null to WSZYSTKIE, so the filter is never null.
 */
package com.talrovex.common.share.viewModel.dokumenty;

import java.util.Date;

public class BaseDokumentSM {

	public static enum Eod {
		
		/**
		 * WSZYSTKIE accepts every document and has an empty label. NIEZAREJESTROWANE keeps only
		 * eod == false, and ZAREJESTROWANE keeps only eod == true.
		 */
		WSZYSTKIE(""){
			@Override
			public boolean isOk(boolean eod) {
				return true;
			}
		},
		
		NIEZAREJESTROWANE("niezarejestrowane"){
			@Override
			public boolean isOk(boolean eod) {
				return !eod;
			}
		},
		
		ZAREJESTROWANE("zarejestrowane"){
			@Override
			public boolean isOk(boolean eod) {
				return eod;
			}
		};
		
		public final String opis;
		Eod(String opis){
			this.opis = opis;
		}
		
		public abstract boolean isOk(boolean eod);

	}
	
	private String kodDokumentu;
	
	private Date dataWydrukuOd;
	private Date dataWydrukuDo;
	
	private Date dataWysylkiOd;
	private Date dataWysylkiDo;
	
	private Eod eod = Eod.WSZYSTKIE;
	
	public String getKodDokumentu() {
		return kodDokumentu;
	}
	public void setKodDokumentu(String kodDokumentu) {
		this.kodDokumentu = kodDokumentu;
	}
	public Date getDataWydrukuOd() {
		return dataWydrukuOd;
	}
	public void setDataWydrukuOd(Date dataWydrukuOd) {
		this.dataWydrukuOd = dataWydrukuOd;
	}
	public Date getDataWydrukuDo() {
		return dataWydrukuDo;
	}
	public void setDataWydrukuDo(Date dataWydrukuDo) {
		this.dataWydrukuDo = dataWydrukuDo;
	}
	public Date getDataWysylkiOd() {
		return dataWysylkiOd;
	}
	public void setDataWysylkiOd(Date dataWyslaniaOd) {
		this.dataWysylkiOd = dataWyslaniaOd;
	}
	public Date getDataWysylkiDo() {
		return dataWysylkiDo;
	}
	public void setDataWysylkiDo(Date dataWyslaniaDo) {
		this.dataWysylkiDo = dataWyslaniaDo;
	}
	public Eod getEod() {
		return eod;
	}
	public void setEod(Eod eod) {
		// Null resets the filter to WSZYSTKIE, so getEod never returns null.
		this.eod = eod == null ? Eod.WSZYSTKIE : eod;
	}

}
