/*
 * Forwards log entries and the Dind and Dout record operations to LogDao without changing
 * arguments or results, so any ServiceException the DAO throws reaches the caller. setLogDao must
 * run before any call.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.LogDao;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.viewModel.DoutVM;

import java.util.Date;
import java.util.List;

public class LogService {
	
	private LogDao logDao;

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}
	
	
	public void saveLog(String log, Date today) {
		logDao.saveLog(log, today);
	}
	
	/**
	 * Same as the two-argument saveLog, but also passes nazwaSystemu to the DAO.
	 */
	public void saveLog(String log, String nazwaSystemu, Date today) {
		logDao.saveLog(log, nazwaSystemu, today);
	}
	
	public void saveLogEcho(String logMessage, String wersja, Date today) {
		logDao.saveLogEcho(logMessage, wersja, today);
	}
	
	/**
	 * Returns the int the DAO produces for the inserted entry.
	 */
	public int insertDind(String login, int system, String user, int server) throws ServiceException {
		return logDao.insertDind(login, system, user, server);
	}
	
	public boolean updateDind(int id, int server) throws ServiceException {
		return logDao.updateDind(id, server);
	}
	
	public void deleteDind(int id) throws ServiceException {
		logDao.deleteDind(id);
	}
	
	public int countDind(int time, int system, String user, int server) throws ServiceException {
		return logDao.countDind(time, system, user, server);
	}
	
	public Long getDind(String login) throws ServiceException {
		return logDao.getDind(login);
	}
	
	public List<DoutVM> findDout(int id) throws ServiceException {
		return logDao.findDout(id);
	}
	
	public void updateDout(Long dout, int status, int server) throws ServiceException {
		logDao.updateDout(dout, status, server);
	}
	
	public void insertDout(DoutVM dout, int server) throws ServiceException {
		logDao.insertDout(dout, server);
	}

	public void deleteDout() throws ServiceException {
		logDao.deleteDout();
	}

}
