/*
 * A view model pairing one person from a list with their record data: which model and person kind
 * apply, the OsobaElud object, and two maps of field values keyed by EludField. Its list identity
 * comes from the wrapped person rather than from a field of its own.
 */
package com.talrovex.common.share.elud;

import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.viewModel.osoba.IOsobaLVM;

import java.util.Map;

public class AktualizacjaOsobaEludVM implements Ideable {

	private IOsobaLVM osoba;
	private AktualizacjaEludInfo.EludModel eludModel;
	private Eludable2.RodzajOsoby rodzajOsoby;
	private OsobaElud osobaElud;
	
	/**
	 * Both maps are stored by reference, with no copy, so later changes made by the caller show
	 * through the getters.
	 */
	private Map<EludSynchronizer.EludField,String> info;
	private Map<EludSynchronizer.EludField,String> sRoznice;


	/**
	 * Reads the id from the wrapped osoba, so calling this before setOsoba throws a
	 * NullPointerException.
	 */
	@Override
	public Long getListID() {
		return osoba.getId();
	}

	/**
	 * Every field starts null, and each is filled only through its setter.
	 */
	public AktualizacjaOsobaEludVM(){}

	public IOsobaLVM getOsoba() {
		return osoba;
	}
	public void setOsoba(IOsobaLVM osoba) {
		this.osoba = osoba;
	}
	public Eludable2.RodzajOsoby getRodzajOsoby() {
		return rodzajOsoby;
	}
	public void setRodzajOsoby(Eludable2.RodzajOsoby rodzajOsoby) {
		this.rodzajOsoby = rodzajOsoby;
	}
	public Map<EludSynchronizer.EludField, String> getInfo() {
		return info;
	}
	public void setInfo(Map<EludSynchronizer.EludField, String> info) {
		this.info = info;
	}
	public Map<EludSynchronizer.EludField, String> getsRoznice() {
		return sRoznice;
	}
	public void setsRoznice(Map<EludSynchronizer.EludField, String> sRoznice) {
		this.sRoznice = sRoznice;
	}
	public AktualizacjaEludInfo.EludModel getEludModel() {
		return eludModel;
	}
	public void setEludModel(AktualizacjaEludInfo.EludModel eludModel) {
		this.eludModel = eludModel;
	}

	public OsobaElud getOsobaElud() {
		return osobaElud;
	}

	public void setOsobaElud(OsobaElud osobaElud) {
		this.osobaElud = osobaElud;
	}
}
