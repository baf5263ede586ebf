package com.talrovex.common.share.model;

import javax.persistence.MappedSuperclass;

/**
 * Baza obiektów utrwalanych; identyfikator (pole, kolumna i generator) definiuje każda podklasa.
 */
@MappedSuperclass
public abstract class BasePersistable implements Persistable {

	/**
	 * Fixed at 1L; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

}
