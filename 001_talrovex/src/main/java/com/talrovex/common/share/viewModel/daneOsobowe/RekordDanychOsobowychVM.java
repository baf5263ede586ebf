/*
 * Represents one change entry for a StatusPersistable record: its class and id, a Status, and
 * serialized text of the record after and optionally before the change. One constructor takes text
 * that is already serialized plus a status symbol. The other takes field maps and serializes them
 * with serializuj, which writes key='value' pairs and escapes apostrophes so values cannot break
 * the quoting. getStatusSymbol turns the status back into its character.
 */
package com.talrovex.common.share.viewModel.daneOsobowe;

import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.util.DTUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class RekordDanychOsobowychVM {

	/**
	 * APOS quotes each value; replaceAll uses APOS_REGEX to find apostrophes inside a value and
	 * substitutes APOS_REPLACEMENT, so the value it's is written as 'it&apos;s'.
	 */
	public static final String APOS = "'";
	public static final String APOS_REGEX = "\\'";
	public static final String APOS_REPLACEMENT = "&apos;";

	/**
	 * Status stanu operacji na zbiorze danych
	 */
	public static enum Status {
		UPDATE('U'),
		INSERT('I'),
		INICJALIZACJA('X');
		private char symbol;

		private Status(char symbol) {
			this.symbol = symbol;
		}

		/**
		 * Zwraca enum Status o podanym znaku; zwraca null dla null lub
		 * nieznanego znaku
		 */
		public static Status fromSymbol(Character symbol) {
			// Checked first because the comparison below unboxes the Character.
			if (symbol == null) {
				return null;
			}
			for (Status s : Status.values()) {
				// Compares the char with the unboxed Character, e.g. 'U' matches UPDATE, while 'Z'
				// matches nothing and the method returns null.
				if (s.getSymbol() == symbol) {
					return s;
				}
			}
			return null;
		}

		public char getSymbol() {
			return symbol;
		}
	}

	protected Class<? extends StatusPersistable> klasa;
	protected Long id;

	/**
	 * Instancja danego rekordu danych osobowych, po modyfikacji
	 */
	protected String serializedLogAktualny;

	/**
	 * Instancja danego rekordu danych osobowych, sprzed modyfikacji; NULL jesli
	 * INSERT
	 */
	protected String serializedLogPoprzedni;
	protected Status status;
	protected Date dataWpr;

	/**
	 * An unknown or null symbol leaves status null; dataWpr is set only here, since the map
	 * constructor leaves it null.
	 */
	public RekordDanychOsobowychVM(Class<? extends StatusPersistable> klasa, Long id, Character status,
				   String serializedLogAktualny, String serializedLogPoprzedni, Date dataWpr) {
		this.klasa = klasa;
		this.id = id;
		this.status = Status.fromSymbol(status);
		this.serializedLogAktualny = serializedLogAktualny;
		this.serializedLogPoprzedni = serializedLogPoprzedni;
		this.dataWpr = dataWpr;
	}

	/**
	 * aktualny must not be null because serializuj iterates it; a null poprzedni leaves
	 * serializedLogPoprzedni null.
	 */
	public RekordDanychOsobowychVM(Class<? extends StatusPersistable> klasa, Long id, 
			Map<String, Object> aktualny, Map<String, Object> poprzedni, Status status) {
		this.klasa = klasa;
		this.id = id;		
		this.serializedLogAktualny = serializuj(aktualny);
		if (poprzedni != null) {
			this.serializedLogPoprzedni = serializuj(poprzedni);
		}
		this.status = status;
	}	

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Serializuje dane w postaci pseudo-JSOWej -- w taki sposób żeby ew. apostrofy
	 * nie rozwaliły deserializacji.
	 */
	private String serializuj(Map<String, Object> zmiany) {
		StringBuilder sb = new StringBuilder();
		// Pairs are written in the map's iteration order, so output order depends on the Map
		// implementation passed in.
		for (Iterator<String> iterator = zmiany.keySet().iterator(); iterator.hasNext();) {
			String klucz = iterator.next();
			// A single space separates pairs, e.g. {a=1, b=null} yields a='1' b=''.
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(klucz);
			sb.append('=');
			sb.append(APOS);

			Object wartosc = zmiany.get(klucz);
			// A null value becomes an empty string, so it cannot be told apart from an actual
			// empty value.
			if (wartosc == null) {
				wartosc = "";
			}
			// Dates are written through DTUtil.formatDateTime rather than Date.toString.
			if (wartosc instanceof Date) {
				wartosc = DTUtil.formatDateTime((Date) wartosc);
			}
			// APOS_REGEX is a regex whose escaped apostrophe matches a literal one; the
			// replacement contains no $ or backslash, so it is inserted literally.
			sb.append(wartosc.toString().replaceAll(APOS_REGEX, APOS_REPLACEMENT));
			sb.append(APOS);
		}
		return sb.toString();
	}

	/**
	 * Returns null when status is null, e.g. after an unrecognised symbol in the first
	 * constructor.
	 */
	public Character getStatusSymbol() {
		if (status != null) {
			return status.getSymbol();
		} else {
			return null;
		}
	}

	public Class<? extends StatusPersistable> getKlasa() {
		return klasa;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSerializedLogAktualny() {
		return serializedLogAktualny;
	}

	public String getSerializedLogPoprzedni() {
		return serializedLogPoprzedni;
	}

	public void setSerializedLogPoprzedni(String serializedLogPoprzedni) {
		this.serializedLogPoprzedni = serializedLogPoprzedni;
	}

	public Date getDataWpr() {
		return dataWpr;
	}

}
