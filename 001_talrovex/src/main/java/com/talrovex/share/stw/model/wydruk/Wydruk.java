/*
 * JPA entity stored in table ST_WYDR that describes one printout by key and description, together
 * with its ordered templates. The templates are a lazy one-to-many list with cascade ALL plus
 * DELETE_ORPHAN, linked through WYDRUK_ID in the template table. The WYDRUK_POZ index column
 * persists each template's position in the list. The list is exposed as List<ISzablonWydruku>
 * through an unchecked double cast, and newSzablonWydruku supplies the matching concrete type.
 */
package com.talrovex.share.stw.model.wydruk;

import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.model.wydruk.IWydruk;
import com.talrovex.common.share.model.BasePersistable;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.Parameter;

@Dfb.Tabela(definicja = "Wydruk", opis = "Wydruk", poziom = 0)
@Entity
@Table(name = "ST_WYDR")
public class Wydruk extends BasePersistable implements IWydruk {

	/**
	 * Static, so it is never persisted; the constant keeps serialized instances compatible while
	 * it stays unchanged.
	 */
	@Transient
	private static final long serialVersionUID = 5150276047688333058L;

	/** NR_AKT */
	@Id
	@GeneratedValue(generator = "cpp")
	@GenericGenerator(name = "cpp", strategy = "com.talrovex.common.gmina.hibernate.CppIdentifierGenerator", parameters = { @Parameter(name = "sequence", value = "st_klucz") })
	@Column(name = "NR_AKT", columnDefinition = "NUMERIC(8,0)")
	@Dfb.Pole(definicja = "Identyfikator", opis = "Identyfikator rekordu")
	private Long nr_akt;
	
	/** KLUCZ */ 
	@Column(name = "KLUCZ")
	@Dfb.Pole(definicja = "Klucz", opis = "Klucz")
	private String klucz;
	
	/** OPIS */
	@Column(name = "OPIS")
	@Dfb.Pole(definicja = "Opis", opis = "Opis")
	private String opis;
	
	/** SZABLONY */
	@OneToMany(fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name="WYDRUK_ID")
	@IndexColumn(name = "WYDRUK_POZ")
	@Dfb.Pole(definicja = "Szablony", opis = "Szablony")
	private List<SzablonWydruku> szablony = new ArrayList<SzablonWydruku>();

	/**
	 * Iterating the templates touches the lazy collection, so it needs an open session unless the
	 * list is already loaded; two templates give
	 * "...;szablony=SzablonWydruku:...;SzablonWydruku:...;".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (ISzablonWydruku sz: getSzablony()) {
			sb.append(sz).append(';');
		}
		return "Wydruk:nr_akt=" + nr_akt + ";klucz=" + getKlucz() + ";szablony=" + sb.toString();
	}

	/**
	 * Only creates the object and does not add it to the list; the caller must append it for it to
	 * be persisted.
	 */
	@Override
	public ISzablonWydruku newSzablonWydruku() {
		return new SzablonWydruku();
	}
	
	@Override
	public Long getId() {
		return nr_akt;
	}

	@Override
	public void setId(Long nr_akt) {
		this.nr_akt = nr_akt;
	}

	@Override
	public String getKlucz() {
		return klucz;
	}

	@Override
	public void setKlucz(String klucz) {
		this.klucz = klucz;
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
	 * Returns the backing list itself, so changes made through it change the mapped collection;
	 * the cast is unchecked, so each element must be a SzablonWydruku.
	 */
	@Override
	public List<ISzablonWydruku> getSzablony() {
		return (List<ISzablonWydruku>)(List<?>)szablony;
	}

	/**
	 * The given list becomes the field as it is, without a copy, and its elements must be
	 * SzablonWydruku instances for the mapping to work.
	 */
	@Override
	public void setSzablony(List<ISzablonWydruku> szablony) {
		this.szablony = (List<SzablonWydruku>)(List<?>)szablony; 
	}
 	
}
