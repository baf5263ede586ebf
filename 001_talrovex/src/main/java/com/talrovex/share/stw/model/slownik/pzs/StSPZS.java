package com.talrovex.share.stw.model.slownik.pzs;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.defbaz.annotation.Dfb;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Klasa ogólna określająca tabelę zawierającą niektóre pozostałe
 * słowniki używane, ale nie modyfikowalne.
 * Klasa definiuje tabelę ST_SPZS.
 */
@Dfb.Tabela(definicja = "pozost. słowniki - niemodyfikowalne", poziom = 0)
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
@Table(name = "ST_SPZS")
@DiscriminatorColumn(name = "SLOWN", discriminatorType = DiscriminatorType.INTEGER)
public class StSPZS extends BaseStatus2 implements ISlownik, ISlownikEntry, Ideable
{
	@Transient
	private static final long serialVersionUID = 1034637587629357763L;

	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(
		name = "cpp",
		strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator",
		parameters = { @Parameter(name = "sequence", value = "st_klucz") })
	@Dfb.Pole(definicja = "identyfikator rekordu")
	@Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
	private Long NR_AKT;

	@Dfb.Pole(definicja = "opis pozycji")
	@Column(name = "OPIS", length = 80)
	private String OPIS;

	@Dfb.Pole(definicja = "dodatkowy opis pozycji (dopełniacz)")
	@Column(name = "OPIS_2", length = 80)
	private String OPIS_2;

	@Dfb.Pole(definicja = "dodatkowy opis pozycji (celownik)")
	@Column(name = "OPIS_3", length = 80)
	private String OPIS_3;

	/**
	 * Filled only from the discriminator value of the subclass; the column is neither inserted nor
	 * updated.
	 */
	@Dfb.Pole(definicja = "nr słownika")
	@Column(name = "SLOWN", insertable = false, updatable = false, precision = 5, scale = 0)
	private Long SLOWN;

	@Dfb.Pole(definicja = "symbol pozycji")
	@Column(name = "SYMBOL", length = 10)
	private String SYMBOL;

	public String getOpis()
	{
		return OPIS;
	}

	public void setOpis(String opis)
	{
		OPIS = opis;
	}

	public String getOpis_2()
	{
		return OPIS_2;
	}

	public void setOpis_2(String opis_2)
	{
		OPIS_2 = opis_2;
	}

	public String getOpis_3()
	{
		return OPIS_3;
	}

	public void setOpis_3(String opis_3)
	{
		OPIS_3 = opis_3;
	}

	public Long getSlown()
	{
		return SLOWN;
	}

	public void setSlown(Long slown)
	{
		SLOWN = slown;
	}

	public String getSymbol()
	{
		return SYMBOL;
	}

	public void setSymbol(String symbol)
	{
		SYMBOL = symbol;
	}

	/** Pobiera wartość pola NR_AKT. */
	@Override
	public Long getId()
	{
		return NR_AKT;
	}

	/** Wyznacza wartość pola NR_AKT. */
	@Override
	public void setId(Long id)
	{
		NR_AKT = id;
	}

	/** Zwraca wartość NR_AKT w formie ciągu znaków. */
	@Override
	public String getKlucz()
	{
		return StrUtil.toString(NR_AKT);
	}

	/**
	 * Pobiera klasę modelową elementu słownika - wyznaczoną jako zawartość
	 * pola getClass().getName().
	 */
	@Override
	public String getKlasaSlownika()
	{
		return getClass().getName();
	}

	/** Pobiera wartość pola nazwa. */
	@Override
	public String getNazwa()
	{
		return OPIS;
	}

	/** Pobiera wartość pola nazwaDruk. */
	@Override
	public String getNazwaDruk()
	{
		return OPIS;
	}

	/** Zwraca wartość informującą, czy można dodawać elementy słownika. */
	@Override
	public boolean isDodawanie()
	{
		// Returns false so the user cannot add entries, which matches the READ_ONLY cache and the
		// empty setters.
		return false;
	}

	/**
	 * Zwraca wartość informującą, czy element jest wymagany na liście
	 * wyboru.
	 */
	@Override
	public boolean isWymagany()
	{
		return true;
	}

	/** Argument ignorowany - słownik niemodyfikowalny. */
	@Override
	public void setNazwa(String nazwa)
	{
	}

	/** Argument ignorowany - słownik niemodyfikowalny. */
	@Override
	public void setNazwaDruk(String opis)
	{
	}

	/** Argument ignorowany - słownik niemodyfikowalny. */
	@Override
	public void setKlucz(String klucz)
	{
	}

	/** Argument ignorowany - element jest zawsze wymagany. */
	@Override
	public void setWymagany(boolean wymagany)
	{
	}

	/** Zwraca id elementu. */
	@Override
	public Long getListID()
	{
		// Same value as getId; Ideable list handling identifies items by the record id.
		return NR_AKT;
	}
}
