/*
 * System constant holding an integer in column INTVALUE, chosen by discriminator Integer; getValue
 * returns the same boxed field as getIntValue.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaInteger;
import com.talrovex.defbaz.annotation.Dfb;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("Integer")
public class StalaSystemowaInteger extends StSYS implements IStalaSystemowaInteger {
  private static final long serialVersionUID = -58267260202074129L;

  public static final String columnName = "INTVALUE";

  @Column(name = columnName)
  @Dfb.Pole(definicja = "Wartość typu liczbowego")
  private Integer intValue;

  public StalaSystemowaInteger() {}

  /**
   * Autoboxes the primitive, so new StalaSystemowaInteger(5) starts with intValue 5, while the
   * no-argument constructor leaves the value null.
   */
  public StalaSystemowaInteger(int value) {
    this.intValue = value;
  }

  @Override
  public Object getValue() {
    return intValue;
  }

  @Override
  public Integer getIntValue() {
    return intValue;
  }
  
  @Override
  public void setIntValue(Integer intValue) {
    this.intValue = intValue;
  }
  
  /**
   * Prints the name and value, for example name: 5, or name: null when the value is unset.
   */
  @Override
  public String toString() {
    return this.getNazwa() + ": " + this.getIntValue();
  }

}
