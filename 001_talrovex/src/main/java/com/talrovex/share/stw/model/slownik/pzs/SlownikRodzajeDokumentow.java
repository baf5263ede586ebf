package com.talrovex.share.stw.model.slownik.pzs;

import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.Pole;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o rodzaju dokumentu.
 * 
 * <p>Definicja tabeli ST_SPZS<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 8 <br>
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("8")
public class SlownikRodzajeDokumentow extends StSPZS 
{
	@Transient
	private static final long serialVersionUID = 5634908021552757581L;
	
	/**
	 * Each constant name must equal the SYMBOL of a row in this dictionary, since getSlownik looks
	 * the entry up by name().
	 */
	public enum RodzajDokumentu
	{
		BT,
		LN,
		LT,
		MN,
		MT,
		NT,
		OT,
		PT,
		ST,
		UT,
		WT,
		MO;

		/** Pobiera pozycję słownika o symbolu równym nazwie rodzaju. */
		public SlownikRodzajeDokumentow getSlownik(IStwSystem system)
		{
			// What comes back when no row has this symbol depends on IStwSystem, so callers should
			// be ready for a missing entry.
			return system.getSlownikEntry(SlownikRodzajeDokumentow.class, Pole.SYMBOL, name());
		}
	}
	
	@Override
	public String getKlucz()
	{
		// Keyed by symbol so the enum names above map straight onto keys.
		return getSymbol();
	}
}
