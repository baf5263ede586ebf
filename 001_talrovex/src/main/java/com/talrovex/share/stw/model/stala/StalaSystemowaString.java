/*
 * System constant holding text in column STRVALUE, chosen by discriminator String; getValue and
 * getStrValue return the same field.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaString;
import com.talrovex.defbaz.annotation.Dfb;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("String")
public class StalaSystemowaString extends StSYS implements IStalaSystemowaString {
  private static final long serialVersionUID = -7223762732531966705L;

  public static final String columnName = "STRVALUE";

  /**
   * The column length is 2000 characters, and the setter stores whatever string it is given.
   */
  @Column(length = 2000, name = columnName)
  @Dfb.Pole(definicja = "Wartość typu łańcuch znaków")
  private String strValue;

  public StalaSystemowaString() {}

  @Override
  public Object getValue() {
    return strValue;
  }

  @Override
  public String getStrValue() {
    return strValue;
  }

  @Override
  public void setStrValue(String strValue) {
    this.strValue = strValue;
  }

  @Override
  public String toString() {
    // Prints the name and value, with a null value shown as the word null.
    return this.getNazwa() + ": " + this.getStrValue();
  }
}
