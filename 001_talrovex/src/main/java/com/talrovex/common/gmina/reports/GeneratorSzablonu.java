package com.talrovex.common.gmina.reports;

public enum GeneratorSzablonu {
	/**
	 * Generator Jasper Report
	 */
	JASPER("Jasper Report"),
	/**
	 * Generator Radix RXW w wersji 1
	 */
	RXW001("Radix RXW wersja 1"),
	/**
	 * Generator Radix RXW w wersji 2
	 */
	RXW002("Radix RXW wersja 2"),
	/**
	 * Generator Jasper Report LP
	 */
	JASPER_LP("Jasper Report LP");


	/**
	 * Minimum length required before a template type can be recognised.
	 */
	public final static int MIN_LENGTH_NEEDED_TO_GUESS_TYP_SZABLONU = 10;
	private final String opis; 
	
	GeneratorSzablonu(String opis){
		this.opis = opis;
	}
	@Override
	public final String toString() {
		return opis;
	}
	/**
	 * Maps stored integer codes 0 to 3 to generators. Any other value returns null, so callers
	 * must check for null.
	 */
	public final static GeneratorSzablonu getGeneratorByInteger(int g) {
		switch(g) {
		case 0:
			return JASPER;
		case 1:
			return RXW001;
		case 2:
			return RXW002;
		case 3:
			return JASPER_LP;
		default:
			return null;
		}
	}

}
