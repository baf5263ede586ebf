/*
 * Nine absence and working-time categories, each mapped by two parallel switches to a display
 * description (getOpis) and a one-letter key (getKlucz). Adding a constant needs a case in both
 * switches, or the fallbacks below apply.
 */
package com.talrovex.common.share.kadry;

public enum KadryTypNieobecnosci {

	DELEGACJA,

	SLUZBOWA,

	PRYWATNA,

	SZKOLENIE,

	WOLNE,

	ODPRACOWANE,

	DYZUR,

	NADGODZINY,

	PRZESTOJ;

	public String getOpis() {

		switch(this) {

		case DELEGACJA:	return "Delegacja";
		case SLUZBOWA:		return "Wyjście służbowe";
		case PRYWATNA:		return "Wyjście prywatne (zwolnienie od pracy)";
		case SZKOLENIE:	return "Szkolenie";
		case WOLNE:		return "Czas wolny od pracy";
		case ODPRACOWANE:	return "Odpracowanie";
		case DYZUR:		return "Dyżur";
		case NADGODZINY:	return "Godziny nadliczbowe";
		case PRZESTOJ:		return "Przestój";
		}

		// Every current constant returns inside the switch, so this empty string is reached only
		// for a constant that has no case.
		return "";
	}

	public String getKlucz() {

		switch(this) {

		case DELEGACJA:	return "D";
		case SLUZBOWA:		return "S";
		case PRYWATNA:		return "P";
		// SZKOLENIE, DYZUR and PRZESTOJ get K, Y and X because the initials S, D and P already
		// belong to SLUZBOWA, DELEGACJA and PRYWATNA.
		case SZKOLENIE:	return "K";
		case WOLNE:		return "W";
		case ODPRACOWANE:	return "O";
		case DYZUR:		return "Y";
		case NADGODZINY:	return "N";
		case PRZESTOJ:		return "X";
		}

		// The empty fallback is reached only for a constant that has no case above.
		return "";
	}
}
