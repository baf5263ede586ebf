/*
 * Wraps a list of RezerwacjaVM so that it can travel as one XML root element. Both directions go
 * through JAXBSerializer, which is given the list class and the element class.
 */
package com.talrovex.common.share.wizyty;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.JAXBSerializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RezerwacjaList {

	/**
	 * Starts as an empty ArrayList, so getRezerwacje on a fresh instance is not null;
	 * setRezerwacje swaps in the caller's list, null included.
	 */
	private List<RezerwacjaVM> rezerwacje = new ArrayList<>();
	
	public String serialize() throws JAXBException {
		return JAXBSerializer.serialize(this, RezerwacjaList.class, RezerwacjaVM.class);
	}

	public static RezerwacjaList deserialize(String stringXML) throws ServiceException, JAXBException {
		return (RezerwacjaList) JAXBSerializer.deserialize(stringXML, RezerwacjaList.class, RezerwacjaVM.class);
	}	
	
	public List<RezerwacjaVM> getRezerwacje() {
		return rezerwacje;
	}
	public void setRezerwacje(List<RezerwacjaVM> rezerwacje) {
		this.rezerwacje = rezerwacje;
	}
	
	
	
	
	
}
