/*
 * JPA entity for table TIMER_JOB that holds one background job: a title, the planned run time, the
 * finish time, a finished flag and a redirect text. The class only maps columns and enforces no
 * lifecycle. Finished, dataZakonczenia and redirect are set independently, so a record can be
 * flagged finished without an end date unless the caller sets both.
 */
package com.talrovex.common.share.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Zadanie wykonywane w tle: zapisane jako oczekujące z datą wykonania, po zakończeniu oznaczone
 * datą zakończenia i adresem wyniku.
 */
@Entity
@Table(name = "TIMER_JOB")
public class TimerJob extends BasePersistable {

	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * The id is generated by the JPA provider with strategy AUTO and is null before the first
	 * persist; getId and setId implement the accessors declared for Persistable.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;

	@Column(name = "TITLE")
	private String title;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_WYKONANIA")
	private Date dataWykonania;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_ZAKONCZENIA")
	private Date dataZakonczenia;

	/**
	 * Primitive boolean, so a newly created TimerJob starts as not finished (false).
	 */
	@Column(name = "FINISHED")
	private boolean finished;

	@Column(name = "REDIRECT")
	private String redirect;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getDataWykonania() {
		return dataWykonania;
	}

	public void setDataWykonania(Date dataWykonania) {
		this.dataWykonania = dataWykonania;
	}

	public Date getDataZakonczenia() {
		return dataZakonczenia;
	}

	public void setDataZakonczenia(Date dataZakonczenia) {
		this.dataZakonczenia = dataZakonczenia;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}
}
