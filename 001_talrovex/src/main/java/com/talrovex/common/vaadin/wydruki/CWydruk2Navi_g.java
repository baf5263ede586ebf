/*
 * Print list controller that changes only the open action: the first selected print opens in a
 * CWydruk2Navi_o editor, reusing one that unikalnyController finds for the same id. Every other
 * action goes to CWydruk2_g.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;

@SuppressWarnings("serial")
public class CWydruk2Navi_g extends CWydruk2_g
{
	private static final long serialVersionUID = 4792017208379996854L;

	public CWydruk2Navi_g(SpringApplication application)
	{
		super(application);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna)
	{
		if (akcja == AkcjaV.akOTWORZ)
		{
			BaseWydrukViewModel wydruk = getFirstSelectedItem();
			if (wydruk != null)
			{
				CBase2 ctrl = unikalnyController(CWydruk2Navi_o.class, wydruk.getIdWydruku());
				if (ctrl == null)
				{
					ctrl = new CWydruk2Navi_o(this, wydruk.getIdWydruku());
				}
				ctrl.showView();
			}

			// The callback is notified even when nothing was selected and no window opened.
			wynik(funkcjaPowrotna, null);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

}
