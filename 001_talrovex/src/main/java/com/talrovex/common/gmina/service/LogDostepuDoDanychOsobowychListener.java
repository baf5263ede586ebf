/*
 * Declares inserting a log entry for personal-data access and resolving a version string from a
 * domain system name and id.
 */
package com.talrovex.common.gmina.service;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;

public interface LogDostepuDoDanychOsobowychListener extends IRxRadixDbfDataZad {

	void wstawLogDostepuDoDanychOsobowych(int rodzajOperacji, int idUzytkownika, String podstawaRuchuPodatkowego, Long idObiektu, String nazwaWywolywanejAkcji);

	String ustalWersjaDO_naPodstawieBazySystemuDziedzinowego(String nazwaSys, long idSys);

}
