/*
 * System constant holding a true/false value in column BOOLVALUE, chosen by discriminator Boolean;
 * getValue returns the same wrapped field as getBoolValue.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBoolean;
import com.talrovex.defbaz.annotation.Dfb;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("Boolean")
public class StalaSystemowaBoolean extends StSYS implements IStalaSystemowaBoolean {
  private static final long serialVersionUID = -7929887270862354994L;

  public static final String columnName = "BOOLVALUE";

  /**
   * A Boolean wrapper rather than a primitive, so an unset value stays null and toString prints
   * the name followed by null.
   */
  @Column(name = columnName)
  @Dfb.Pole(definicja = "Wartość typu logicznego")
  private Boolean boolValue;

  public StalaSystemowaBoolean() {}

  @Override
  public Object getValue() {
    return boolValue;
  }

  @Override
  public Boolean getBoolValue() {
    return boolValue;
  }
  
  @Override
  public void setBoolValue(Boolean boolValue) {
    this.boolValue = boolValue;
  }
  
  @Override
  public String toString() {
    return this.getNazwa() + ": " + this.getBoolValue();
  }
}
