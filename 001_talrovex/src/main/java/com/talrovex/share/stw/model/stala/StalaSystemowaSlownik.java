/*
 * System constant whose value is a reference to a StSPOZ dictionary entry, stored as a foreign key
 * in column SLOENT_ID under discriminator Slownik. getValue returns the referenced entity itself,
 * not its key.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaSlownik;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
@DiscriminatorValue("Slownik")
public class StalaSystemowaSlownik extends StSYS implements IStalaSystemowaSlownik {
  private static final long serialVersionUID = -8980328605004123842L;

  public static final String columnName = "SLOENT_ID";

  /**
   * Many-to-one, so several constants may point to the same dictionary entry.
   */
  @ManyToOne
  @JoinColumn(name = columnName)
  @Dfb.Pole(definicja = "Wartość typu słownikowego")
  private StSPOZ slownikEntry;

  public StalaSystemowaSlownik() {}

  @Override
  public Object getValue() {
    return slownikEntry;
  }

  @Override
  public ISlownikEntry getSlownikEntry() {
    return slownikEntry;
  }
  
  @Override
  public void setSlownikEntry(ISlownikEntry slownikEntry) {
    // The cast lets null through but throws ClassCastException for any ISlownikEntry that is not a
    // StSPOZ.
    this.slownikEntry = (StSPOZ) slownikEntry;
  }
}
