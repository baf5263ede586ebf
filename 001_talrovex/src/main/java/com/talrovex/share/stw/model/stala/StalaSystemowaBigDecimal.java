/*
 * System constant holding a decimal number in column BDVALUE, selected by discriminator
 * BigDecimal; getValue and getBdValue return the same field.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBigDecimal;
import com.talrovex.defbaz.annotation.Dfb;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("BigDecimal")
public class StalaSystemowaBigDecimal extends StSYS implements IStalaSystemowaBigDecimal {
  private static final long serialVersionUID = 7987592890546370669L;

  public static final String columnName = "BDVALUE";

  /**
   * Precision 19 with scale 6 leaves thirteen digits before the point, and the column keeps six
   * decimal places.
   */
  @Column(precision = 19, scale = 6, name = columnName)
  @Dfb.Pole(definicja = "Wartość typu BigDecimal")
  private BigDecimal bdValue;

  public StalaSystemowaBigDecimal() {}

  /**
   * new BigDecimal(double) keeps the exact binary value of the double, so 0.5 is exact while 0.1
   * gains many extra digits.
   */
  public StalaSystemowaBigDecimal(double value) {
    this.bdValue = new BigDecimal(value);
  }

  @Override
  public Object getValue() {
    return bdValue;
  }

  @Override
  public BigDecimal getBdValue() {
    return bdValue;
  }

  @Override
  public void setBdValue(BigDecimal bdValue) {
    this.bdValue = bdValue;
  }

  @Override
  public String toString() {
    return this.getNazwa() + ": " + this.getBdValue();
  }
}
