/*
 * SMS dispatch summary with an id, a handed-over count, a date and the handing person's id, all
 * nullable.
 */
package com.talrovex.common.gmina.model.sms;

import java.util.Date;

public interface IWysylkaSMS {
	Long getId();

	void setId(Long id);

	Integer getLiczbaPrzekazanych();

	void setLiczbaPrzekazanych(Integer liczbaPrzekazanych);

	Date getDataPrzekazania();

	void setDataPrzekazania(Date dataPrzekazania);

	Long getIdOsobyPrzekazujacej();

	void setIdOsobyPrzekazujacej(Long idOsobyPrzekazujacej);
}
