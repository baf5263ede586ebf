/*
 * Carries one record as a JAXB root element: a Date, two Integers, three id/name pairs and five
 * more strings. serialize and deserialize turn it into an XML string and back through
 * JAXBSerializer, and every other member is a getter or setter with no checks.
 */
package com.talrovex.common.share.wizyty;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.JAXBSerializer;

import java.util.Date;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RezerwacjaVM {

	private Long id;
	/**
	 * Date is mutable and is stored by reference, so a caller that changes its Date after
	 * setTermin also changes this record.
	 */
	private Date termin;
	/**
	 * Boxed Integer, so this field and minutaOd may be null; the setters enforce no range, so any
	 * int value is accepted.
	 */
	private Integer godzinaOd;
	private Integer minutaOd;
	/**
	 * Each id sits next to its name or login, but the setters are independent, so nothing keeps a
	 * pair consistent.
	 */
	private Long stanowiskoId;
	private String stanowiskoNazwa;
	private Long sprawaId;
	private String sprawaNazwa;
	private Long uzytkownikId;
	private String uzytkownikLogin;
	private String nrRef;
	private String nazwa;
	private String mail;
	private String sms;
	private String uwagi;
	
	public String serialize() throws JAXBException {
		// getClass() gives the runtime class, so a subclass instance is bound with its own class,
		// while deserialize always uses RezerwacjaVM.class.
		return JAXBSerializer.serialize(this, this.getClass());
	}

	public static RezerwacjaVM deserialize(String stringXML) throws ServiceException, JAXBException {
		return (RezerwacjaVM) JAXBSerializer.deserialize(stringXML, RezerwacjaVM.class);
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Date getTermin() {
		return termin;
	}
	public void setTermin(Date termin) {
		this.termin = termin;
	}
	public Integer getGodzinaOd() {
		return godzinaOd;
	}
	public void setGodzinaOd(Integer godzinaOd) {
		this.godzinaOd = godzinaOd;
	}
	public Integer getMinutaOd() {
		return minutaOd;
	}
	public void setMinutaOd(Integer minutaOd) {
		this.minutaOd = minutaOd;
	}
	public Long getStanowiskoId() {
		return stanowiskoId;
	}
	public void setStanowiskoId(Long stanowiskoId) {
		this.stanowiskoId = stanowiskoId;
	}
	public String getStanowiskoNazwa() {
		return stanowiskoNazwa;
	}
	public void setStanowiskoNazwa(String stanowiskoNazwa) {
		this.stanowiskoNazwa = stanowiskoNazwa;
	}
	public Long getSprawaId() {
		return sprawaId;
	}
	public void setSprawaId(Long sprawaId) {
		this.sprawaId = sprawaId;
	}
	public String getSprawaNazwa() {
		return sprawaNazwa;
	}
	public void setSprawaNazwa(String sprawaNazwa) {
		this.sprawaNazwa = sprawaNazwa;
	}
	public Long getUzytkownikId() {
		return uzytkownikId;
	}
	public void setUzytkownikId(Long uzytkownikId) {
		this.uzytkownikId = uzytkownikId;
	}
	public String getUzytkownikLogin() {
		return uzytkownikLogin;
	}
	public void setUzytkownikLogin(String uzytkownikLogin) {
		this.uzytkownikLogin = uzytkownikLogin;
	}
	public String getNrRef() {
		return nrRef;
	}
	public void setNrRef(String nrRef) {
		this.nrRef = nrRef;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	public String getUwagi() {
		return uwagi;
	}
	public void setUwagi(String uwagi) {
		this.uwagi = uwagi;
	}
	
	
	
	
}
