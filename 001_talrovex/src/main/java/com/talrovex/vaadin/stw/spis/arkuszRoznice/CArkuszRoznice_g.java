/*
 * Window controller that lists inventory differences for one SpisVM and is keyed by that
 * inventory's id. createView puts a checkbox and a read-only "Dotyczy" field above the grid.
 * showView and every checkbox change run akODSWIEZ, which reloads rows through
 * IStwSystem.findArkuszRoznice using the checkbox flag. wykonajAkcje also prints the loaded rows
 * and opens the inventory sheet window.
 */
package com.talrovex.vaadin.stw.spis.arkuszRoznice;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseGrid2_g;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.spis.arkusz.CArkusz_g;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.v7.data.Property;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "arkuszroznice_g", opis = "Zestawienie różnic inwentaryzacyjnych")
public class CArkuszRoznice_g extends CBaseGrid2_g<ArkuszVM>
{
	private static final long serialVersionUID = -3811156642802307058L;

	/**
	 * Its value both shows or collapses the two location columns and is passed to
	 * findArkuszRoznice as the filter flag.
	 */
	private CheckBox2 edMiejsca;
	
	private TextField2 edDotyczy;

	/**
	 * Inventory whose differences are shown; odswiezSpis replaces it, and later refreshes and
	 * prints use the new one.
	 */
	private SpisVM spis;

	public CArkuszRoznice_g(CBase2 owner, SpisVM spis)
	{
		// spis and its id must be non-null, since the id is unboxed here to key the window.
		super("Zestawienie różnic inwentaryzacyjnych", owner, new ArkuszRozniceTM(), spis.getId().longValue());
		this.spis = spis;
		this.windowWidth = 1000;

		grid.addStyleName("kadry2");
		grid.setCaption("Różnice inwentaryzacyjne");

		this.titleMsg = DTUtil.toString(spis.getData_zak());

		CBaseStw_o.akcjaUpr(this, AkcjaV.akODSWIEZ, true);
		// The sheet-opening action is granted only under permission code "1055".
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_LIS, new String[]
		{ "1055" });
	}

	/**
	 * Must run after createView, because edDotyczy is created there. It updates only the text
	 * field and does not reload the grid.
	 */
	public void odswiezSpis(SpisVM s)
	{
		this.spis = s;
		edDotyczy.setValue(spis.getDotyczyZestRozn((IStwSystem) getSystem()));
	}

	@Override
	public BaseWindow2 createView()
	{
		w = super.createView();
		edMiejsca = new CheckBox2(w, "Zmienione miejsca użytkowania");
		edMiejsca.setImmediate(true);
		// Every change of the checkbox reloads the grid at once.
		edMiejsca.addValueChangeListener(new Property.ValueChangeListener()
		{
			private static final long serialVersionUID = -1042068061057497123L;

			@Override
			public void valueChange(Property.ValueChangeEvent event)
			{
				wykonajAkcje(AkcjaV.akODSWIEZ);
			}
		});

		edDotyczy = new TextField2(w, "Dotyczy");
		edDotyczy.setEnabled(false);
		edDotyczy.setValue(spis.getDotyczyZestRozn((IStwSystem) getSystem()));


		BaseRow2 r = new BaseRow2();
		r.addComponent(edMiejsca);
		r.addComponent(edDotyczy);
		r.setExpandRatio(edMiejsca, 1);
		r.setExpandRatio(edDotyczy, 2);
		
		// The top margin is switched off, and the grid takes all remaining height.
		w.getFormatka().setMargin(new MarginInfo(false, true, true, true));
		w.getFormatka().addComponentAsFirst(r);
		w.getFormatka().setExpandRatio(grid, 1f);

		return w;
	}

	@Override
	protected void onValueChange(ArkuszVM t)
	{
		// Printing is enabled only while a row is selected and permission "1068" is held.
		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akDRUKUJ, t != null, new String[]{"1068"});
	}

	@Override
	public void showView()
	{
		super.showView();
		// The first refresh runs after the view is built, because akODSWIEZ reads edMiejsca.
		wykonajAkcje(AkcjaV.akODSWIEZ);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna)
	{
		if (akcja == AkcjaV.akODSWIEZ)
		{
			try
			{
				// A null checkbox value counts as false.
				boolean isMiejsca = BooleanUtils.isTrue((Boolean) edMiejsca.getValue());
				grid.setColumnCollapsed(ArkuszRozniceTM.Col.NR_AKTUZ_K, !isMiejsca);
				grid.setColumnCollapsed(ArkuszRozniceTM.Col.NR_AKTUZ_F, !isMiejsca);
				// The third argument reads the ZLICZANIE system constant, and a missing value
				// counts as false.
				setModel(((IStwSystem) getSystem()).findArkuszRoznice(spis.getId(), isMiejsca), null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));
			}
			catch (ServiceException e)
			{
				callServiceError(e);
			}
			// The callback is notified with null even when loading failed and the error was
			// reported.
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akDRUKUJ)
		{
			try
			{
				// The report is built from the whole loaded model, not only from the selected row.
				IReportBuilder2 dataSource = ((IStwSystem) getSystem()).wydrukZestRozn(getAktData(), spis, getModel());
				CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku("zest_rozn", dataSource);
				ctrl.showView();
				ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
			}
			catch (ServiceException e)
			{
				callServiceError(e);
			}
			wynik(funkcjaPowrotna, null);
		}
		// Otwarcie arkusza spisu (istniejącego okna, jeśli jest już otwarte)
		else if (akcja == StwApp.akARKU_LIS)
		{
			@SuppressWarnings("rawtypes")
			CBase2 ctrl = application.unikalnyController(CArkusz_g.class, null, spis.getId().longValue());
			if (ctrl == null)
				ctrl = new CArkusz_g(this, spis);
			ctrl.showView();
			wynik(funkcjaPowrotna, null);
		}
		else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

}
