/*
 * Getters and setters for a record with a Long id, an int status that cannot be null, four dates,
 * an Integer and two strings.
 */
package com.talrovex.common.gmina.model.dokument;

import java.util.Date;

public interface IDweod {
	Long getId();

	void setId(Long id);

	int getStatus();

	void setStatus(int status);

	Date getDataPyt();

	void setDataPyt(Date dataPyt);

	Date getDataWys();

	void setDataWys(Date dataWys);

	Date getDataOdp();

	void setDataOdp(Date dataOdp);

	Date getDataWys2();

	void setDataWys2(Date dataWys2);

	Integer getSysObcy();

	void setSysObcy(Integer sysObcy);

	String getZnakSpr();

	void setZnakSpr(String znakSpr);

	String getKonfiguracja();

	void setKonfiguracja(String konfiguracja);
}
