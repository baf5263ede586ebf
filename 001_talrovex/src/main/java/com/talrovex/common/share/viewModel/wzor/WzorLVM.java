/*
 * Immutable list row whose id, kind and description are copied once from an IWzor. Equality and
 * hashCode use only id, and getListID returns that same id.
 */
package com.talrovex.common.share.viewModel.wzor;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.model.wzor.IWzor;

public class WzorLVM implements Ideable {

    private final Long id;

    private final String rodzaj;

    private final String opis;

    public WzorLVM(IWzor wzor) {
        this.id = wzor.getId();
        this.rodzaj = wzor.getRodzaj();
        this.opis = wzor.getOpis();
    }

    public Long getId() {
        return id;
    }

    public String getRodzaj() {
        return rodzaj;
    }

    public String getOpis() {
        return opis;
    }

	@Override
	public boolean equals(final Object obj) {
		try {
			// A row with a null id equals only itself. A non-WzorLVM argument raises
			// ClassCastException, which is caught so the method returns false.
			return this == obj || obj != null && this.id != null && this.id.equals(((WzorLVM) obj).id);
		} catch (final ClassCastException e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : id.hashCode();
	}

	@Override
	public Long getListID() {
		return this.getId();
	}
}
