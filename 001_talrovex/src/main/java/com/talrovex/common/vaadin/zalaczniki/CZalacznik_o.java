/*
 * Controller for one attachment relation view model, built on CBase2_o. Constructors that take a
 * ready model pass only the title and owner up and then install the model with setModel.
 * Constructors that take an id and an optional NaviListener hand those to the parent constructor.
 * The shorter forms only add a default title or a null listener.
 */
package com.talrovex.common.vaadin.zalaczniki;

import com.talrovex.common.share.viewModel.zalacznik.BaseZalacznikRelationVM;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.controller.NaviListener;

public abstract class CZalacznik_o<ZRVM extends BaseZalacznikRelationVM<?>> extends CBase2_o<ZRVM>
{
	private static final long serialVersionUID = 6648823564345121465L;

	public CZalacznik_o(final String title, final CBase2 owner, final ZRVM vm)
	{
		super(title, owner);
		setModel(vm);
	}

	public CZalacznik_o(final CBase2 owner, final ZRVM vm)
	{
		this("Rejestracja załącznika", owner, vm);
	}

	public CZalacznik_o(final String title, final CBase2 owner, final Long id, final NaviListener<ZRVM> listener)
	{
		super(title, owner, id, listener);
	}

	public CZalacznik_o(final CBase2 owner, final Long id, final NaviListener<ZRVM> listener)
	{
		this("Załącznik", owner, id, listener);
	}

	public CZalacznik_o(final CBase2 owner, final Long id)
	{
		this(owner, id, null);
	}
}
