/*
 * Carries the six audit values of a StatusPersistable in a view-model that extends
 * BasePersistable: id, insertion date and stamp, data source, and modification date and stamp.
 * Values come in through the copy constructors or update, and go back out through convert, which
 * writes all six onto a given model. The names pair one to one, e.g. dataModyfikacji maps to
 * getOstatniaAktualizacja and setOstatniaAktualizacja.
 */
package com.talrovex.common.share.viewModel;

import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.model.BasePersistable;

import java.util.Date;

public class StatusVM extends BasePersistable
{
	private static final long serialVersionUID = 3936225421169130715L;
	
	protected Long id;

	protected Date dataWprowadzenia;

	protected String stempelWprowadzenia;
	
	protected String zrodloDanych;

	protected Date dataModyfikacji;

	protected String stempelModyfikacji;

	public StatusVM()
	{
	}

	/**
	 * A null model leaves every field null instead of throwing, unlike update, which dereferences
	 * its argument.
	 */
	public StatusVM(StatusPersistable model)
	{
		if (model == null)
			return;
		this.id = model.getId();
		this.dataWprowadzenia = model.getWprowadzenieRekordu();
		this.stempelWprowadzenia = model.getStempelWpr();
		this.zrodloDanych = model.getZrodloDanych();
		this.dataModyfikacji = model.getOstatniaAktualizacja();
		this.stempelModyfikacji = model.getStempelMod();
	}
	
	/**
	 * Copies references, so the mutable Date fields are shared with the source and changing one
	 * Date object changes both.
	 */
	public StatusVM(StatusVM model)
	{
		if (model == null)
			return;
		this.id = model.getId();
		this.dataWprowadzenia = model.getDataWprowadzenia();
		this.stempelWprowadzenia = model.getStempelWprowadzenia();
		this.zrodloDanych = model.getZrodloDanych();
		this.dataModyfikacji = model.getDataModyfikacji();
		this.stempelModyfikacji = model.getStempelModyfikacji();
	}

	/**
	 * Overwrites all six values on model, nulls included; a null model throws
	 * NullPointerException.
	 */
	public void convert(StatusPersistable model)
	{
		model.setId(id);
		model.setWprowadzenieRekordu(dataWprowadzenia);
		model.setStempelWpr(stempelWprowadzenia);
		model.setZrodloDanych(zrodloDanych);
		model.setOstatniaAktualizacja(dataModyfikacji);
		model.setStempelMod(stempelModyfikacji);
	}

	/**
	 * Same mapping as the StatusPersistable constructor, but applied to an existing instance and
	 * with no null guard.
	 */
	public void update(StatusPersistable model)
	{
		this.id = model.getId();
		this.dataWprowadzenia = model.getWprowadzenieRekordu();
		this.stempelWprowadzenia = model.getStempelWpr();
		this.zrodloDanych = model.getZrodloDanych();
		this.dataModyfikacji = model.getOstatniaAktualizacja();
		this.stempelModyfikacji = model.getStempelMod();
	}

	/**
	 * Overrides BasePersistable's id accessors, reading and writing the id field declared here.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataWprowadzenia() {
		return dataWprowadzenia;
	}

	public void setDataWprowadzenia(Date dataWprowadzenia) {
		this.dataWprowadzenia = dataWprowadzenia;
	}

	public String getStempelWprowadzenia() {
		return stempelWprowadzenia;
	}

	public void setStempelWprowadzenia(String stempelWprowadzenia) {
		this.stempelWprowadzenia = stempelWprowadzenia;
	}

	public String getZrodloDanych() {
		return zrodloDanych;
	}

	public void setZrodloDanych(String zrodloDanych) {
		this.zrodloDanych = zrodloDanych;
	}

	public Date getDataModyfikacji() {
		return dataModyfikacji;
	}

	public void setDataModyfikacji(Date dataModyfikacji) {
		this.dataModyfikacji = dataModyfikacji;
	}

	public String getStempelModyfikacji() {
		return stempelModyfikacji;
	}

	public void setStempelModyfikacji(String stempelModyfikacji) {
		this.stempelModyfikacji = stempelModyfikacji;
	}
}
