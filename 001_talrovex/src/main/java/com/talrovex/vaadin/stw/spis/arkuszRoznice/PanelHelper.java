/*
 * Panel that also acts as an IRadixField whose only state is a "modified" flag; zmieniono sets it,
 * nothing here clears it, commitText does nothing, and getValue and getCommitedTextState return
 * null.
 */
package com.talrovex.vaadin.stw.spis.arkuszRoznice;

import com.talrovex.common.vaadin.component.IRadixField;
import com.vaadin.ui.Panel;

public class PanelHelper extends Panel implements IRadixField
{
	private static final long serialVersionUID = -8323157359505523441L;
	private boolean zmienionoKolekcje = false;

	public void zmieniono()
	{
		zmienionoKolekcje = true;
	}

	@Override
	public boolean isModifiedText()
	{
		return zmienionoKolekcje;
	}

	@Override
	public void commitText()
	{
	}

	@Override
	public String getCommitedTextState()
	{
		return null;
	}

	@Override
	public Object getValue()
	{
		return null;
	}
}
