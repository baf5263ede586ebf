/*
 * Keeps TimerJob entities in step with scheduled work through CrudService: saveTimerJobWaiting
 * stores a new unfinished job with an empty redirect, and saveTimerJobFinished later marks jobs
 * finished by title.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.share.model.TimerJob;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JobService {
	private static final Log log = LogFactory.getLog(JobService.class);
	
	private CrudService crudService;
	public void setCrudService(CrudService crudService) {
		this.crudService = crudService;
	}
	
	/**
	 * Loads every TimerJob and updates each one whose title equals tytul, so duplicate titles are
	 * all marked finished; with no match nothing is saved.
	 */
	public void saveTimerJobFinished(String redirect, String tytul, Date date) {
		  
          log.debug("saveTimerJobFinished-start");
          List<TimerJob> findAll = crudService.findAll(TimerJob.class);
          for (TimerJob job: findAll) {
        	  if (job.getTitle().equals(tytul)) {
        		  job.setFinished(true);
        		  job.setDataZakonczenia(date);
        		  job.setRedirect(redirect);
        		  crudService.save(job);       	
        	  }
          }
    }    
      
    public void saveTimerJobWaiting(String tytul, Date dataWykonania) {
    	log.debug("saveTimerJobWaiting-start");
  	  TimerJob job = new TimerJob();
  	  job.setDataWykonania(dataWykonania);
  	  job.setTitle(tytul);
  	  job.setFinished(false);
  	  job.setRedirect("");
  	  crudService.save(job);       	
    }
    
    public List<TimerJob> findAllJobs() {
    	log.debug("findAllJobs-start");
    	return crudService.findAll(TimerJob.class);
    }
      
}
