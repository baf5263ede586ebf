package com.talrovex.common.share.viewModel.daneOsobowe;

public class WalidacjaCount {

	/**
	 * Query input for counting existing occurrences of a value in the configured table and column.
	 */
	public Walidacja walidacja;

	/**
	 * Wartość, którą chcemy zbadać (w polu {@link Walidacja#poleSql}).
	 */
	public String wartosc;

	/**
	 * ID, które chcemy wykluczyć; 0 oznacza, że żadne nie jest ID (i tak nie będzie
	 * takiego)
	 */
	public long idDoWykluczenia;
}
