/*
 * JPA entity stored in table ST_WYSZ that holds one print template's settings, implementing
 * ISzablonWydruku so callers can work through the interface. The settings are the modification
 * date, the enabled and default flags, a flag the field description marks as non-modifiable, the
 * suggested file name, the MIME type, the generator engine, a description and X/Y offsets. The key
 * comes from the custom "cpp" Hibernate generator backed by the st_klucz sequence. Wydruk holds
 * these objects in an ordered list. The generator can be set either as an enum or as an integer
 * code.
 */
package com.talrovex.share.stw.model.wydruk;

import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.share.model.BasePersistable;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Dfb.Tabela and Dfb.Pole attach a definition and a description to the table and to each column,
 * and are separate from the JPA mapping annotations below.
 */
@Dfb.Tabela(definicja = "Szablon wydruku", opis = "Szablon wydruku", poziom = 0)
@Entity
@Table(name = "ST_WYSZ")
public class SzablonWydruku extends BasePersistable implements ISzablonWydruku {

	@Transient
	private static final long serialVersionUID = -4114832529970667146L;

	/** NR_AKT */
	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator", parameters = { @Parameter(name = "sequence", value = "st_klucz") })
	@Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
	@Dfb.Pole(definicja = "Identyfikator", opis = "Identyfikator rekordu")
	private Long nr_akt;
	
	/** DATAMOD */ 
	@Column(name = "DATAMOD")
	@Dfb.Pole(definicja = "Data modyfikacji", opis = "Data ostatniej modyfikacji szablonu")
	private Date dataModyfikacji;
	
	/** ENABLED */
	@Column(name = "ENABLED")
	@Dfb.Pole(definicja = "Dostępny", opis = "Czy szablon jest dostępny do wydruku")
	private boolean enabled;
	
	/** DOMYSLNY */
	@Column(name = "DOMYSLNY")
	@Dfb.Pole(definicja = "Domyślny", opis = "Czy szablon jest szablonem domyślnym dla wydruku")
	private boolean domyslny;
	
	/** RADIX */
	@Column(name = "RADIX")
	@Dfb.Pole(definicja = "Radix", opis = "Czy szablon dostarczany przez RADIX (takiego szablonu nie można modyfikować)")
	private boolean radix;

	/** PLIK */
	@Column(name = "PLIK")
	@Dfb.Pole(definicja = "Nazwa pliku", opis = "Nazwa pliku jaki jest proponowany przez przeglądarkę")
	private String plik;

	/** TYPPLIKU */
	@Column(name = "TYPPLIKU")
	@Dfb.Pole(definicja = "Typ pliku", opis = "Identyfikator MIME typu pliku z wydrukiem")
	private String typPliku;

	/** GENERATOR */
	@Column(name = "GENERATOR")
	@Dfb.Pole(definicja = "Generator wydruku", opis = "Identyfikator silnika odpowiedzialnego za wygenerowanie wydruku na podstawie szablonu:\n0 - JASPER\n1 - RXW001\n2 - RXW002")
	private GeneratorSzablonu generator;
	
	/** OPIS */
	@Column(name = "OPIS")
	@Dfb.Pole(definicja = "Opis", opis = "Opis szablonu")
	private String opis;

	/** X */
	@Column(name = "X")
	@Dfb.Pole(definicja = "X", opis = "Dla szablonów JRXML jest to przesunięcie konfigurowane przez użytkownika w zależności od parametrów drukarki")
	private int x;

	/** Y */
	@Column(name = "Y")
	@Dfb.Pole(definicja = "Y", opis = "Dla szablonów JRXML jest to przesunięcie konfigurowane przez użytkownika w zależności od parametrów drukarki")
	private int y;

	
	/**
	 * Only the id, file name and offsets are printed, for example
	 * "SzablonWydruku:nr_akt=5;plik=a.pdf;x=0;y=0", and Wydruk.toString joins several of these
	 * with ';'.
	 */
	@Override
	public String toString() {
		return "SzablonWydruku:nr_akt=" + getId() + ";plik=" + getPlik() + ";x=" + getX() + ";y=" + getY();
	}

	/**
	 * Returns null for a new instance until the cpp generator assigns an id when the entity is
	 * persisted.
	 */
	@Override
	public Long getId() {
		return nr_akt;
	}

	@Override
	public void setId(Long nr_akt) {
		this.nr_akt = nr_akt;
	}

	@Override
	public Date getDataModyfikacji() {
		return dataModyfikacji;
	}

	@Override
	public void setDataModyfikacji(Date dataModyfikacji) {
		this.dataModyfikacji = dataModyfikacji;
	}

	/**
	 * A new instance starts with false here, as with the other boolean flags, until a setter or a
	 * loaded row changes it.
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isDomyslny() {
		return domyslny;
	}

	@Override
	public void setDomyslny(boolean domyslny) {
		this.domyslny = domyslny;
	}

	/**
	 * The flag is only stored here; nothing in this class blocks edits to a template that has it
	 * set.
	 */
	@Override
	public boolean isRadix() {
		return radix;
	}

	@Override
	public void setRadix(boolean radix) {
		this.radix = radix;
	}

	@Override
	public String getPlik() {
		return plik;
	}

	@Override
	public void setPlik(String plik) {
		this.plik = plik;
	}

	/**
	 * Holds the MIME type of the generated output, per the field description.
	 */
	@Override
	public String getTypPliku() {
		return typPliku;
	}

	@Override
	public void setTypPliku(String typPliku) {
		this.typPliku = typPliku;
	}
	
	/**
	 * May be null when the GENERATOR column is empty or no setter has run.
	 */
	@Override
	public GeneratorSzablonu getGenerator() {
		return generator;
	}

	@Override
	public void setGenerator(GeneratorSzablonu generator) {
		this.generator = generator;
	}

	/**
	 * The integer is turned into the enum by GeneratorSzablonu.getGeneratorByInteger; the field
	 * description lists codes 0, 1 and 2.
	 */
	@Override
	public void setGenerator(Integer generator) {
		this.generator = GeneratorSzablonu.getGeneratorByInteger(generator);
	}
	
	@Override
	public String getOpis() {
		return opis;
	}

	@Override
	public void setOpis(String opis) {
		this.opis = opis;
	}

	/**
	 * The offset defaults to 0 and is meant for JRXML templates, where the user sets it to suit
	 * the printer; the same applies to Y.
	 */
	@Override
	public int getX() {
		return x;
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

}
