/*
 * Adds another row's map values into this row's map for each of w's keys, using StwMath.dodaj.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;
import java.util.Iterator;

public class WykazZestOddVM extends WykazLVM {


	@Override
	public void dodaj(WykazLVM w) {
		// Keys present only in this row's map are left as they are.
		Iterator<Long> iter = w.getMapSlo().keySet().iterator();
		while(iter.hasNext()){
			Long id = iter.next();
			this.getMapSlo().put(id, StwMath.dodaj((BigDecimal) this.getMapSlo().get(id), (BigDecimal) w.getMapSlo().get(id)));
		}
	}

}
