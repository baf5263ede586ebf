/*
 * JPA entity for the shared ST_SPOZ table, which holds several dictionaries in one table; the
 * integer SLOWN column is the discriminator, so each subclass's DiscriminatorValue picks the
 * dictionary it reads and writes. It implements the dictionary interfaces by mapping the display
 * name onto OPIS, the print name onto OPIS_WYD with a fallback to OPIS, and the key onto NR_AKT as
 * text. Entries may be added and are not required on selection lists, and rows are kept in
 * Hibernate's nonstrict read-write second-level cache.
 */
package com.talrovex.share.stw.model.slownik.poz;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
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
 * Klasa ogólna określająca tabelę zawierającą niektóre pozostałe słowniki.
 * Klasa definiuje tabelę ST_SPOZ.
 */
@Dfb.Tabela(definicja = "pozostałe słowniki", poziom = 0)
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "ST_SPOZ")
@DiscriminatorColumn(name = "SLOWN", discriminatorType = DiscriminatorType.INTEGER)
public class StSPOZ extends BaseStatus2 implements ISlownik, ISlownikEntry
{
	@Transient
	private static final long serialVersionUID = 494718786108375627L;

	/**
	 * The identifier is assigned on persist by the generator registered as cpp with the st_klucz
	 * sequence parameter; setId and setKlucz can also set it directly.
	 */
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
	@Column(name = "OPIS", length = 150)
	private String OPIS;

	@Dfb.Pole(definicja = "opis pozycji - na wydruku")
	@Column(name = "OPIS_WYD", length = 150)
	private String OPIS_WYD;

	/**
	 * Because this is the discriminator column, it is mapped neither insertable nor updatable:
	 * Hibernate writes SLOWN from the subclass's DiscriminatorValue, so setSlown changes only the
	 * in-memory value.
	 */
	@Dfb.Pole(definicja = "nr słownika")
	@Column(name = "SLOWN", insertable = false, updatable = false, precision = 5, scale = 0)
	private Long SLOWN;

	@Dfb.Pole(definicja = "status - czy można modyfikować")
	@Column(name = "STATUS", precision = 5, scale = 0)
	private Long STATUS;

	@Dfb.Pole(definicja = "symbol pozycji")
	@Column(name = "SYMBOL", length = 10)
	private String SYMBOL;

	/**
	 * KOD is limited to two characters; the subclasses for increase and decrease methods join it
	 * with OPIS in their getNazwa.
	 */
	@Dfb.Pole(definicja = "kod pozycji")
	@Column(name = "KOD", length = 2)
	private String KOD;

	@Dfb.Pole(definicja = "kolumna w SG01")
	@Column(name = "SG01", precision = 5, scale = 0)
	private Long SG01;

	public String getOpis()
	{
		return OPIS;
	}

	public void setOpis(String opis)
	{
		OPIS = opis;
	}

	public String getOpis_wyd()
	{
		return OPIS_WYD;
	}

	public void setOpis_wyd(String opis_wyd)
	{
		OPIS_WYD = opis_wyd;
	}

	public Long getSlown()
	{
		return SLOWN;
	}

	public void setSlown(Long slown)
	{
		SLOWN = slown;
	}

	public Long getStatus()
	{
		return STATUS;
	}

	public void setStatus(Long status)
	{
		STATUS = status;
	}

	public String getSymbol()
	{
		return SYMBOL;
	}

	public void setSymbol(String symbol)
	{
		SYMBOL = symbol;
	}

	public String getKod()
	{
		return KOD;
	}

	public void setKod(String kod)
	{
		KOD = kod;
	}

	public Long getSg01()
	{
		return SG01;
	}

	public void setSg01(Long sg01)
	{
		SG01 = sg01;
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
		// Some subclasses override this to return SYMBOL instead, so the key is not always the
		// numeric id.
		return StrUtil.toString(NR_AKT);
	}

	/**
	 * Pobiera klasę modelową elementu słownika - wyznaczoną jako zawartość
	 * pola getClass().getName().
	 */
	@Override
	public String getKlasaSlownika()
	{
		// This returns the runtime class, so a loaded row reports the subclass chosen by its SLOWN
		// value rather than StSPOZ.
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
		// Only null falls back: with OPIS_WYD null and OPIS "Sprzedaż", the result is "Sprzedaż",
		// while an empty OPIS_WYD is returned as is.
		return OPIS_WYD != null ? OPIS_WYD : OPIS;
	}

	/** Zwraca wartość informującą, czy można dodawać elementy słownika. */
	@Override
	public boolean isDodawanie()
	{
		return true;
	}

	/** Zwraca wartość informującą, czy element jest wymagany na liście wyboru. */
	@Override
	public boolean isWymagany()
	{
		return false;
	}

	/** Wyznacza wartość pola nazwa. */
	@Override
	public void setNazwa(String nazwa)
	{
		setOpis(nazwa);
	}

	/** Wyznacza wartość pola nazwaDruk. */
	@Override
	public void setNazwaDruk(String opis)
	{
		// The print name is stored in OPIS_WYD, which getNazwaDruk returns.
		setOpis_wyd(opis);
	}

	/** Wyznacza wartość pola jako konwertowane z klucza. */
	@Override
	public void setKlucz(String klucz)
	{
		// The key must be a decimal number; a text such as "12" sets id 12, and non-numeric or
		// null text throws NumberFormatException.
		setId(Long.valueOf(klucz));
	}

	/** Argument ignorowany. */
	@Override
	public void setWymagany(boolean wymagany)
	{
	}

	@Override
	public String toString()
	{
		// Null fields are skipped along with their separators; for example OPIS "A", STATUS 1,
		// SYMBOL null and KOD "X" give "A , 1 , X]".
		return (OPIS != null ? OPIS + " , " : "") + (STATUS != null ? STATUS+ " , " : "")
				+ (SYMBOL != null ? SYMBOL + " , " : "") + (KOD != null ? KOD : "") + "]";
	}
}
