package com.talrovex.common.share.viewModel.wzor;

import java.io.Serializable;

/**
 * Kryteria wyszukiwania wzorów; pole równe null nie zawęża wyszukiwania.
 */
public class WzorSM implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value unreadable.
	 */
	private static final long serialVersionUID = 6470581734466255671L;

	/**
	 * Nazwa klasy modelu wzoru.
	 */
	private String rodzaj;

	private String opis;

	public String getRodzaj() {
		return rodzaj;
	}

	public void setRodzaj(String rodzaj) {
		this.rodzaj = rodzaj;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
}
