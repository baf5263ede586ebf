/*
 * Getters and setters for a record that refers to a document by Long id and links an IDweod
 * object, plus Integer, Date and String fields; the wrapper and object types can all hold null.
 */
package com.talrovex.common.gmina.model.dokument;

import java.util.Date;

public interface IDokument2 {
	Long getId();

	void setId(Long id);

	Integer getSysObcy();

	void setSysObcy(Integer sysObcy);

	Long getIdDokument();

	void setIdDokument(Long idDokument);

	Integer getLicz();

	void setLicz(Integer licz);

	Date getDataOWyd();

	void setDataOWyd(Date DataOWyd);

	String getRex1();

	void setRex1(String Rex1);

	IDweod getDweod();

	void setDweod(IDweod dweod);

	String getIdEOD();

	void setIdEOD(String idEOD);

	Date getDataDor();

	void setDataDor(Date DataDor);
}
