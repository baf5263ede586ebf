/*
 * Gives an entity a Long id. A non-null id counts as persisted.
 */
package com.talrovex.common.share.model;

import java.io.Serializable;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;

public interface Persistable extends Serializable {

	Long getId();
	
	void setId(@NonNull Long id);

	default public boolean isPersisted() {
		return this.getId() != null;
	}

	default public @NonNull Long getIdRequired() {
		// Throws NullPointerException when no id has been set.
		return Objects.requireNonNull(this.getId());
	}

}
