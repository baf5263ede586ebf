package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.IWInfoDao;
import com.talrovex.common.gmina.model.winfo.IWInfo;
import com.talrovex.common.share.util.DTUtil;

import java.util.Date;

public class BaseWInfoService
{

	protected IWInfoDao wInfoDao = null;

	/** Minimalny czas po którym usuwane będą wpisy z tabeli wInfo */
	private static final int USUN_DNI = 7;

	public BaseWInfoService()
	{
	}

	public void setWInfoDao (IWInfoDao wInfoDao)
	{
		this.wInfoDao = wInfoDao;
	}

	/**
	 * Wstawienie do bazy danych parametrów wysłania ostatniego dokumentu wydrukowanego z danym aktem osoby
	 * (zeskompresowany wydruk i dokumenty załączone).
	 * Jeżeli istnieją rekordy dla danych podanych w parametrach to je usuń
	 * 
	 * @param nrAktOso
	 * @param kod
	 * @param rodzKompresji
	 * @param tresc
	 * @param naDzien dzień dodania wpisu
	 */
	public void saveWInfo (Long nrAktOso, String kod, char rodzKompresji, String tresc, Date naDzien)
	{
		if (wInfoDao != null) {
			IWInfo wInfo = wInfoDao.newWInfo();
			wInfo.setNrAktOso(nrAktOso);
			wInfo.setKod(kod);
			wInfo.setRodzajKompresji(rodzKompresji);
			wInfo.setTresc(tresc);
			wInfo.setNaDzien(naDzien);

			/* Usuń stare wpisy */
			wInfoDao.deleteWInfoStare(nrAktOso, kod, DTUtil.nextDay(naDzien, -USUN_DNI));

			/* Usuń powtarzające się wpisy o takich samych ramach czasowych */
			wInfoDao.deleteWInfo(nrAktOso, kod, naDzien);

			wInfoDao.saveWInfo(wInfo);
		}
	}

}
