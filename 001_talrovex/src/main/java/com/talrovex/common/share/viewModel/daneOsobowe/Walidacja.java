package com.talrovex.common.share.viewModel.daneOsobowe;

import com.talrovex.common.share.util.TestNumerow;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje.RodzajSprawdzenia;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje.RodzajWalidacji;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

public class Walidacja {

	/**
	 * Format identyfikatora walidacji w stałych systemowych: I. rodzaj walidacji
	 * II. tabela III. rodzaj sprawdzenia
	 */
	private static final String FORMAT_STSYS = "WALIDACJA_%s_%s_%s";

	protected RodzajWalidacji rodzajWalidacji;
	protected String tabelaSql;
	/**
	 * Defaults to the column ID; override it for tables whose identifier column is named
	 * differently.
	 */
	protected String idSql = "ID"; // nazwa kolumny identyfikatora, opcjonalnie
	protected String poleSql; // np. PESEL

	/**
	 * Czy walidowane pole w tabeli SQL jest typu CHAR
	 */
	private boolean sqlCHAR = false;

	/**
	 * Opis danego zbioru np. "Ludzie", "Lokale zamieszkania". Będzie w tytule
	 * tabeli
	 */
	protected String opis;

	/**
	 * Przy renderowaniu zastępujemy tabelaSql, jeśli wypełnione
	 * 
	 */
	protected String staSysSubstring;

	/**
	 * Dodatkowy WHERE do SELECTA. Jeśli użyty, MUSI zaczynać się od "AND". Jeśli
	 * nie, powinno zostać puste.
	 */
	protected String extraSql;

	/**
	 * Dostępne poziomy ustawień jak dla niej.
	 */
	protected Map<RodzajSprawdzenia, LockableBoolean> dostepneUstawienia = new HashMap<>();

	/**
	 * Walidator, który będzie nadpisywał domyślny dla danego rodzaju walidacji
	 * (sprawdzanie nieprawidłowości per box). NULL - używaj domyślnego.
	 */
	private Consumer<String> validatorPoprawnosciOverride;

	/**
	 * Normalizator do nadpisania. Używać ostrożnie. NULL - używaj domyślnego.
	 * Uwaga! Taka normalizacja by znaleźć duplikaty jest uciążliwa i trudna,
	 * ponieważ trzeba wykonać ją w każdym miejscu gdzie sprawdzamy duplikaty, czyli
	 * zarówno przy sprawdzaniu unikalności, jak i przy wykonywaniu konkretnej akcji
	 * (UPDATE,...)
	 */
	private UnaryOperator<String> normalizeOverride;

	/**
	 * Removes everything except digits and hyphens; null passes through unchanged.
	 */
	public static final UnaryOperator<String> NIP_SEP_NORMALIZE = (s) -> {
		if (s == null) {
			return s;
		}
		return s.replaceAll("[^-\\d]", "");
	};

	// jeszcze validator
	public static final Consumer<String> NIP_SEP_VALIDATE = (s) -> {
		if (!s.matches("[1-9]((\\d[1-9])|([1-9]\\d))(\\d{7}|-\\d{2}-\\d{2}-\\d{3}|-\\d{3}-\\d{2}-\\d{2})")) {
			throw new IllegalArgumentException(
					"Błędna struktura (dopuszczalne: NNNNNNNNNN albo NNN-NN-NN-NNN albo NNN-NNN-NN-NN).");
		}
		TestNumerow.kontrolaNip(s);
	};

	/**
	 * Returns null for any check that was never registered; registering again replaces the earlier
	 * setting.
	 */
	public LockableBoolean findUstawienie(RodzajSprawdzenia rodzajSprawdzenia) {
		return dostepneUstawienia.get(rodzajSprawdzenia);
	}

	public void registerUstawienie(RodzajSprawdzenia rodzajSprawdzenia, LockableBoolean lockableBoolean) {
		dostepneUstawienia.put(rodzajSprawdzenia, lockableBoolean);
	}

	public String getTabelaSql() {
		return tabelaSql;
	}

	public void setTabelaSql(String tabelaSql) {
		this.tabelaSql = tabelaSql;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getPoleSql() {
		return poleSql;
	}

	public void setPoleSql(String poleSql) {
		this.poleSql = poleSql;
	}

	public RodzajWalidacji getRodzajWalidacji() {
		return rodzajWalidacji;
	}

	public void setRodzajWalidacji(RodzajWalidacji rodzajWalidacji) {
		this.rodzajWalidacji = rodzajWalidacji;
	}

	/**
	 * Builds WALIDACJA_<kind>_<table>_<check>. For example, a kind substring "P", table LUDZIE and
	 * check "U" give WALIDACJA_P_LUDZIE_U. staSysSubstring, when set, replaces the table name;
	 * rodzajWalidacji must be set or this throws.
	 */
	public String renderStSysNazwa(RodzajSprawdzenia rodzajSprawdzenia) {
		RodzajWalidacji rodz = getRodzajWalidacji();
		String rodzajStaSysSubstring = rodz.getStaSysSubstring();
		String tabelaSubstring = null;
		if (staSysSubstring != null) {
			tabelaSubstring = staSysSubstring;
		} else {
			tabelaSubstring = getTabelaSql();
		}
		return String.format(FORMAT_STSYS, rodzajStaSysSubstring, tabelaSubstring, rodzajSprawdzenia.getStaSysSubstring());
	}

	public String getStaSysSubstring() {
		return staSysSubstring;
	}

	public void setStaSysSubstring(String staSysSubstring) {
		this.staSysSubstring = staSysSubstring;
	}

	public String getExtraSql() {
		return extraSql;
	}

	public void setExtraSql(String extraSql) {
		this.extraSql = extraSql;
	}

	public String getIdSql() {
		return idSql;
	}

	public void setIdSql(String idSql) {
		this.idSql = idSql;
	}

	public boolean isSqlCHAR() {
		return sqlCHAR;
	}

	public void setSqlCHAR(boolean sqlCHAR) {
		this.sqlCHAR = sqlCHAR;
	}

	/**
	 * Alias dla rodzajWalidacji.validate(s) albo, jeśli to przewidziane, dla
	 * override.
	 */
	public void validate(String s) throws IllegalArgumentException {
		if (getValidatorPoprawnosciOverride() != null) {
			getValidatorPoprawnosciOverride().accept(s);
		} else {
			rodzajWalidacji.validate(s);
		}
	}

	/**
	 * Alias dla rodzajWalidacji.normalize(s) albo, jeśli to przewidziane, dla
	 * override.
	 */
	public String normalize(String s) {
		if (getNormalizeOverride() != null) {
			return getNormalizeOverride().apply(s);
		} else {
			return rodzajWalidacji.normalize(s);
		}
	}
	
	public Consumer<String> getValidatorPoprawnosciOverride() {
		return validatorPoprawnosciOverride;
	}

	public void setValidatorPoprawnosciOverride(Consumer<String> validatorPoprawnosciOverride) {
		this.validatorPoprawnosciOverride = validatorPoprawnosciOverride;
	}

	public UnaryOperator<String> getNormalizeOverride() {
		return normalizeOverride;
	}

	public void setNormalizeOverride(UnaryOperator<String> normalizeOverride) {
		this.normalizeOverride = normalizeOverride;
	}
}
