/*
 * Row identified by the card id given to setIdKarty, which getId returns; dodaj merges another
 * row's getMapSlo values into this row's map key by key through StwMath.dodaj.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;

public class WykazZestPrzyVM extends WykazLVM {

	private Long idKarty;

	public static final int sptPrzyjecie = 0;
	public static final int sptZwiekszenie = 1;

	public WykazZestPrzyVM() {
		super();
	}

	@Override
	public void dodaj(WykazLVM w) {
		// Only the keys of w are visited, so keys present only in this row keep their value.
		for (Long id : w.getMapSlo().keySet())
			getMapSlo().put(
							id,
							StwMath.dodaj(getMapSlo().get(id),
									w.getMapSlo().get(id)));
	}

	@Override
	public Long getId() {
		return idKarty;
	}

	public void setIdKarty(Long idKarty) {
		this.idKarty = idKarty;
	}

}
