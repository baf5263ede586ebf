/*
 * System constant holding a java.util.Date in column DATEVALUE, selected by discriminator Date;
 * getValue and getDateValue return the same instance.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaDate;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("Date")
public class StalaSystemowaDate extends StSYS implements IStalaSystemowaDate {
  private static final long serialVersionUID = -8032297879883067399L;

  public static final String columnName = "DATEVALUE";

  @Column(name = columnName)
  @Dfb.Pole(definicja = "Wartość typu Date")
  private Date dateValue;

  public StalaSystemowaDate() {}

  @Override
  public Object getValue() {
    return dateValue;
  }

  @Override
  public Date getDateValue() {
    return dateValue;
  }

  @Override
  public void setDateValue(Date dateValue) {
    // Stores the reference it is given, so later changes to that Date object also change this
    // constant.
    this.dateValue = dateValue;
  }

  /**
   * Prints the name followed by the Date's own toString form.
   */
  @Override
  public String toString() {
    return this.getNazwa() + ": " + this.getDateValue();
  }
}
