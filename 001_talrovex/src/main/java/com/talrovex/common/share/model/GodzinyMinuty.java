/*
 * Stores a duration as separate hour and minute counts, embedded in a persisted entity, and turns
 * it into total minutes, a decimal number of hours or an "H:MM" string. The getters turn a null
 * field into 0. Every conversion, the emptiness check and the ordering go through them, so missing
 * parts count as zero.
 */
package com.talrovex.common.share.model;

import com.talrovex.defbaz.annotation.Dfb;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.persistence.Embeddable;

import org.hibernate.annotations.AccessType;

@Embeddable
@AccessType("field")
public class GodzinyMinuty implements Serializable, Comparable<GodzinyMinuty> {

	private static final long serialVersionUID = -5598128473649676834L;

	private static final DecimalFormat godzinyFormat = new DecimalFormat("#,##0");
	private static final DecimalFormat minutyFormat = new DecimalFormat("00");

	@Dfb.Pole(definicja = "Godziny")
	private Integer godziny;
	
	@Dfb.Pole(definicja = "Minuty")
	private Integer minuty;

	public GodzinyMinuty() {
	}

	public GodzinyMinuty(GodzinyMinuty godzinyMinuty) {
		this.godziny = godzinyMinuty.godziny != null ? godzinyMinuty.godziny.intValue() : null;
		// Keeps null parts as they are, unlike the two-argument constructor. The argument itself
		// must not be null.
		this.minuty = godzinyMinuty.minuty != null ? godzinyMinuty.minuty.intValue() : null;
	}

	public GodzinyMinuty(final Integer godziny, final Integer minuty) {
		this.godziny = godziny != null ? godziny.intValue() : 0;
		this.minuty = minuty != null ? minuty.intValue() : 0;
	}

	public GodzinyMinuty(final int minuty) {
		// Splits a count of minutes into parts: 135 gives 2 hours 15 minutes. Integer division
		// truncates, so -90 gives -1 hours and -30 minutes.
		this(minuty / 60, minuty % 60);
	}	
	
	
	public Integer getGodziny() {
		return this.godziny != null ? this.godziny.intValue() : 0;
	}
	
	public void setGodziny(final Integer godziny) {
		this.godziny = godziny;
	}

	public Integer getMinuty() {
		return this.minuty != null ? this.minuty.intValue() : 0;
	}

	public void setMinuty(final Integer minuty) {
		this.minuty = minuty;
	}

	public int toMinuty() {
		return 60 * this.getGodziny() + this.getMinuty();
	}
	
	public BigDecimal toBigDecimal() {
		// Minutes are not carried into hours first, so 1 hour 90 minutes gives 2.5.
		return new BigDecimal(this.getGodziny() + (this.getMinuty() / 60.0));
	}
	
	public boolean isEmpty() {
		return this.getGodziny() == 0 && this.getMinuty() == 0;
	}
	
	@Override
	public String toString() {
		// Hours are grouped in thousands and minutes padded to two digits. For example, 1234 hours
		// 5 minutes gives "1,234:05", with the default locale's separator.
		return this.isEmpty() ? "" : godzinyFormat.format(this.getGodziny()) + ":" + minutyFormat.format(this.getMinuty());
	}
	
	@Override
	public int compareTo(GodzinyMinuty o) {
		if (o == null) {
			return 1;
		}
		final int compareGodziny = this.getGodziny().compareTo(o.getGodziny());
		// Hours are compared first and minutes only on a tie, with no normalizing, so 1:75 sorts
		// before 2:00. A null argument sorts below this.
		return compareGodziny == 0 ? this.getMinuty().compareTo(o.getMinuty()) : compareGodziny;
	}
	
}
