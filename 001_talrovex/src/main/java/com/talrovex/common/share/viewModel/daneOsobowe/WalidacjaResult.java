package com.talrovex.common.share.viewModel.daneOsobowe;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Outcome of a validation run over one table.
 */
public class WalidacjaResult {

	public Walidacja walidacja;
	public String opisTabeli;

	/**
	 * Para: (kwalifikator błędu, ID rekordu)
	 */
	public List<Pair<String, Long>> nieunikalne = new ArrayList<>();

	/**
	 * Para: (pole maszynowe, nieprawidłowy tekst)
	 */
	public List<Pair<String, String>> nieprawidlowe = new ArrayList<>();
	/**
	 * Boxed, so it stays null until a count is set.
	 */
	public Long liczbaPustych;
}
