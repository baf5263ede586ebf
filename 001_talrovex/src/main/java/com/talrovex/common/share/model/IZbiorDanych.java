package com.talrovex.common.share.model;

/**
 * Prosty interfejs do zbioru danych
 * @param <T> typ elementów
 */
public interface IZbiorDanych<T> {

	/**
	 * Zwraca element ze zbioru identyfikopwany znakiem
	 * @param znak znak
	 * @return element ze zbioru o określonym znaku
	 */
	T findString(final String znak);

	/**
	 * Zwraca znak przypisany do wartości
	 * @param item wartość
	 * @return znak przypisany do wartości
	 */
	String getText(final T item);

	/**
	 * Zwraca wartość przypisaną do kodu
	 * @param klucz kod
	 * @return wartość przypisana do kodu
	 */
	T szukajKlucza(final String klucz);

	/**
	 * Zwraca kod przypisany do wartości
	 * @param item wartość
	 * @return kod przypisany do wartości
	 */
	String getKlucz(final T item);


}
