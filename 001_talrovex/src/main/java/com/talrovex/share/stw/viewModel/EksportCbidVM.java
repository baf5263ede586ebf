/*
 * Adds a fixed cbid string to an EksportVM built from an ArkuszVM, exposed only through a getter.
 */
package com.talrovex.share.stw.viewModel;

public class EksportCbidVM extends EksportVM {

	private static final long serialVersionUID = -1836559457008642884L;

	private final String cbid;

	public EksportCbidVM(ArkuszVM arkusz, String cbid) {
		super(arkusz);
		
		this.cbid = cbid;
	}

	public String getCbid() {
		return cbid;
	}

}
