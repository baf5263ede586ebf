package com.talrovex.common.gmina.reports.rxw;

import com.talrovex.common.share.util.StrUtil;

import java.io.UnsupportedEncodingException;

public class ODSHelper {
	private static final String ARKUSZ_BEGIN = "<table:table";
	private static final String ARKUSZ_END = "</table:table>";

	private static final String ARKUSZ_NAZWA_BEGIN = "table:name=\"";
	private static final String ARKUSZ_NAZWA_END = "\"";

	private static final String ARKUSZ_WIERSZ_BEGIN = "<table:table-row";
	private static final String ARKUSZ_WIERSZ_END = "</table:table-row>";


	/** usunięcie z pliku ODS markupu wierszy tabeli otaczających znaczniki komend
	 */
	public static void czyszczenieWierszyTabeliODS( 
			FragmPamiec wynik, final DaneKonwersji daneKonwersji ){
		/*
			<table:table-row table:style-name="Tabela6.1">
			<table:table-cell table:style-name="Tabela6.A1" office:value-type="string" office:string-value="#r">
				<text:p text:style-name="P5">#r</text:p>
			</table:table-cell>
			</table:table-row> 
		*/
		int c0 = 0; 
		int c;
		String poczatek = daneKonwersji.FStart + '#';
		String koniec = daneKonwersji.FStart + "/" + '#';
		while( (c=wynik.find( c0, daneKonwersji.FStart)) >= 0 ){
			wynik.position( c );
			if( wynik.startsWith( poczatek ) || wynik.startsWith( koniec ) ){
				// Reads the two bytes after the start marker, so this assumes FStart is exactly
				// one byte long; the "?!" form is later closed by '?' followed by FStop instead of
				// FStop alone.
				boolean isExtIf = ( wynik.get( c+2 )=='?' && wynik.get( c+3 )=='!' );
				// znalezlismy znacznik komendy, przeszukujemy dalej wstecz w
				// poszukiwaniu tego co usunac
				c0 = wynik.findReverse( c, ARKUSZ_WIERSZ_BEGIN );
				// Only a row start found after position 0 is removed; with no row before the
				// marker the search moves on one byte, so the marker itself is left untouched.
				if( c0 > 0 ){
					// usuwamy blok startowy
					wynik.delete( c0, c-c0 );
					// przechodzimy do poczatku komendy
					c0 += daneKonwersji.FStart.length();
					wynik.position( c0 );
					// i usuwamy znak komendy
					if( wynik.startsWith( "/" ) ){ // koniec petli
						c0 += "/".length();
					}
					// Removes the single '#' byte after FStart (and after '/' for a closing
					// marker), so "FStart#r..." becomes "FStartr...".
					wynik.delete( c0, 1 );
					// po usunieciu przechodzimy do zamkniecia komendy
					if( isExtIf ) {
						c0 = wynik.find( c0, '?' + daneKonwersji.FStop );
						if( c0 < 0 ){ // zle sformatowana komenda, nie odpalamy komendy
							return;
						}
						// Skips both the '?' and FStop so that the deletion below starts right
						// after the whole command.
						c0 += daneKonwersji.FStop.length() + 1 ;
					}else{
						c0 = wynik.find( c0, daneKonwersji.FStop );
						if( c0 < 0 ){ // zle sformatowana komenda, nie odpalamy komendy
							return;
						}
						c0 += daneKonwersji.FStop.length();
					}
					// i teraz przchodzimy do konca bloku i usuwamy do niego co jest po
					c = wynik.find( c0, ARKUSZ_WIERSZ_END );
					if( c < 0 ){
						return;
					}
					c += ARKUSZ_WIERSZ_END.length();
					wynik.delete( c0, c-c0 );
				}else{
					c0 = c+1;
				}
			}else{
				c0 = c+1;
			}
		}
	}
	/** uzupełnienie zadanego pliku ODS o markup grupujący arkusze
	 */
	public static final void uzupelnienieODS( FragmPamiec wynik, final DaneKonwersji daneKonwersji) throws UnsupportedEncodingException{
		int c = 0; 
		int nameBegin = 0;
		int nameEnd = 0;
		while( ( c=wynik.find( c, ARKUSZ_BEGIN ) ) >= 0 ){
			if( (nameBegin=wynik.find( c, ARKUSZ_NAZWA_BEGIN )) >= 0 ){
				nameBegin +=  ARKUSZ_NAZWA_BEGIN.length();
				if( (nameEnd=wynik.find( nameBegin, ARKUSZ_NAZWA_END )) >= 0 ){
					// ARKUSZ_NAZWA_END is one byte, so nameEnd now points at the last byte of the
					// name; the copy length below therefore adds 1.
					nameEnd -= ARKUSZ_NAZWA_END.length();
					// pobranie nazwy
					String name = new String( wynik.getArrayCopy(  nameBegin, nameEnd-nameBegin+1 ), "UTF-8" );
					// dekodowanie encji XML w nazwie arkusza
					name = name.replace( "&lt;", "<").replace( "&gt;", ">" ).replace( "&amp;", "&" ).replace( "&quot;", "\"" ).replace( "&apos;", "'" );
					// korekta do "XXX"
					name = nazwaZnacznikaGrupyArkusza( name );
					String znacznik = daneKonwersji.FStart + "g" + ":" + name + daneKonwersji.FStop;
					String koniecZnacznika = daneKonwersji.FStart + "/" + "g" + daneKonwersji.FStop;
					// wstawienie znacznika grupującego arkusze
					wynik.insert( c, znacznik );
					c += znacznik.length();
					// przesunięcie szukania
					c += ARKUSZ_BEGIN.length();
					// szukamy zakończenia arkusza
					if( (c=wynik.find( c, ARKUSZ_END )) >= 0 ){
						c += ARKUSZ_END.length();
						wynik.insert( c, koniecZnacznika );
						c += koniecZnacznika.length();
					}
				}
			}
		}
	}  
	/** na podstawie pełnej nazwy arkusza otrzymuje mozliwie krótki znacznik 
	 */
	private static final String nazwaZnacznikaGrupyArkusza( String arkusz ){
		StringBuilder znacznik = new StringBuilder();
		// Only characters accepted by RXW.isZnakZnacznika survive, so the result can be empty, and
		// two different sheet names can give the same marker.
		arkusz = StrUtil.usunOgonki( arkusz ).toUpperCase();
		for( char c: arkusz.toCharArray() ){
			if( RXW.isZnakZnacznika( c ) ){
				znacznik.append( c );
			}
		}
		return znacznik.toString();
	}
}
