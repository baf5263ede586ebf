/*
 * Holds one field on which a local entity and a GUS record disagree, as built by
 * BirAktualizacja.znajdzRoznice; BirAktualizacja.uaktualnijEntity later reads the field, entity
 * and record back to copy the GUS value into the entity.
 */
package com.talrovex.common.share.bir;

import com.talrovex.common.gmina.model.bir.IBIRModel;
import com.talrovex.common.share.Ideable;

import java.io.Serializable;

/**
 * Klasa Viemodelu. Różnica danych entity i BIR
 *
 */
public class BirAktualizacjaVM implements Ideable, Serializable {

	private static final long serialVersionUID = -153931405209050103L;

	/**
	 * ID na liście
	 */
	private final Long listID;
	private final BirAktualizacja.BirField field;
	private final BirAktualizacja.BirEntity entity;
	private final IBIRModel bir;

	public BirAktualizacjaVM(int listID, BirAktualizacja.BirField field, BirAktualizacja.BirEntity entity, IBIRModel bir) {
		// The list ID is the position in the difference list, since result.size() is passed at
		// creation; the third difference found gets 2, widened to Long for Ideable.
		this.listID = (long)listID;
		this.field = field;
		this.entity = entity;
		this.bir = bir;
	}

	/**
	 * Pole BIR
	 */
	public BirAktualizacja.BirField getField() {
		return field;
	}

	/**
	 * OBiekt entity
	 * @return
	 */
	public BirAktualizacja.BirEntity getEntity() {
		return entity;
	}

	/**
	 * OBiekt GUS
	 * @return
	 */
	public IBIRModel getBir() {
		return bir;
	}

	@Override
	public Long getListID() {
		return listID;
	}
}
