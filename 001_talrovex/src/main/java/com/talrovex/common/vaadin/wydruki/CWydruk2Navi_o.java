/*
 * Print editor variant that keeps the window title in step with the print's description. Loading
 * through pobierzModel and saving through saveModel both recompute the title text from the model
 * and push it to the window and its menu item. Reading and writing are the protected methods
 * czytajModel and zapiszModel, so a subclass can replace the data access and keep the title
 * handling.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.controller.CBase2;

@SuppressWarnings("serial")
public class CWydruk2Navi_o extends CWydruk2_o
{
	private static final long serialVersionUID = 2799992682765691670L;

	public CWydruk2Navi_o(CBase2 owner, long id)
	{
		super(owner, id);
	}
	
	@Override
	public void saveModel() throws ServiceException
	{
		zapiszModel();
		setTitleMsg(getTitleMsg(model));
	}

	@Override
	protected BaseWydrukViewModel pobierzModel(long id)
	{
		BaseWydrukViewModel wydruk = null;
		try
		{
			wydruk = czytajModel(id);
			setTitleMsg(getTitleMsg(wydruk));
		} catch (ServiceException e)
		{
			// On a service failure the error is reported and null is returned as the model.
			callServiceError(e);
		}
		return wydruk;
	}

	protected void setTitleMsg(String titleMsg)
	{
		// A null or unchanged title is ignored, so repeated loads of the same print do not touch
		// the window.
		if ((titleMsg == null) || titleMsg.equals(this.titleMsg)) return;
		this.titleMsg = titleMsg;
		setTitle(getTitle());
		if (wDB != null)
		{
			// The menu item text is synced only once the window exists; before that only the
			// stored title changes.
			wDB.getMenuItem().setText(wDB.getCaption());
		}
	}

	protected void zapiszModel() throws ServiceException
	{
		getSystem().saveWydruk(model);
	}
	
	protected BaseWydrukViewModel czytajModel(long id) throws ServiceException
	{
		BaseWydrukViewModel wydruk = getSystem().getWydrukById(id);

		// Attaches the help node for the print's key, as the base class does when it loads a
		// print.
		wydruk.setHelpNode(WydrukiHelper.getHelpNode(wydruk.getKlucz(), getSystem(), clientHelpData));
		return wydruk;
	}

	@SuppressWarnings("rawtypes")
	protected String getTitleMsg(BaseWydrukViewModel wydruk)
	{
		return StrUtil.trim(wydruk.getOpis());
	}

}
