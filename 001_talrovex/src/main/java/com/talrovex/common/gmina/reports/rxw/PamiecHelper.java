package com.talrovex.common.gmina.reports.rxw;

import com.talrovex.common.share.util.CmpUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class PamiecHelper {
	static final byte[]EMPTY_STRING = new byte[0];

	static private final int ZAPAS=2;

	static final class IntegerPtr{
		int value;
		IntegerPtr( int v ){
			value = v;
		}
	}
	/**
	 * Porownuje co najwyzej count bajtów od zadanej
	 * pozycji bufora z bajtami napisu ISO-8859-2.
	 * @param mem - bufor
	 * @param position - indeks w buforze (bez dodawania position)!
	 * @param str - napis
	 * @param count - ile bajtów poronwac.
	 * @return false gdy napisy sa rowne, true gdy rozne.
	*/
	static final boolean memcmp( ByteBuffer mem, int position, 
			String str, int count ){
		// Converts the absolute index into an offset from the current position, because strncmp
		// adds the position back.
		return strncmp( mem, position-mem.position(), str, count )!=0;
	}
	/**
	 * Porownuje co najwyzej count bajtów od aktualnej
	 * pozycji bufora z bajtami napisu ISO-8859-2.
	 * @param mem - bufor
	 * @param str - napis
	 * @param count - ile bajtów poronwac.
	 * @return false gdy napisy sa rowne, true gdy rozne.
	*/
	static final boolean memcmp( ByteBuffer mem, 
			String str, int count ){
		return memcmp( mem, mem.position(), str, count );
	}
	/**
	 * Porownywanie napisow (jeden w buforze uzywajac kodowania ISO-8859-2)
	 * @param str1 - porownywany jako bufor
	 * @param relative - przesuniecie wzgledem aktualnej pozycji bufora
	 * @param str2 - porownywany jako String
	 * @param count - ile bajtow porownac.
	 * @return 0 gdy takie same, !=0 gdy rozne
	*/
	static final int strncmp( ByteBuffer str1, 
			int relative, String str2, int count ) {
		int tmp = str1.position();
		try{
			str1.position( tmp+relative );
			return strncmp( str1, str2, count );
		}finally{
			// The buffer position is always restored, even when the comparison throws.
			str1.position( tmp );
		}
	}

	/**
	 * Porownywanie napisów (jeden w buforze uzywajac kodowania ISO-8859-2)
	 * @param str1 - porownywany jako bufor
	 * @param str2 - porownywany jako String
	 * @param count - ile bajtow porownac.
	 * @return 0 - gdy rowne, !=0 - gdy rozne.
	*/
	static final int strncmp( ByteBuffer str1, 
			String str2, int count ) {
		int tmp = str1.position();
		try{
			// The comparison stops at the end of str2, so a buffer that only starts with str2
			// counts as equal.
			if( str2.length() < count ){
				count = str2.length();
			}
			for( int i=0; i<count; i++ ){
				int flag = CmpUtil.compare( str1.get(), str2.charAt(i) );
				if( flag != 0 ){
					return flag;
				}
			}
			return 0;
		}finally{
			str1.position( tmp );
		}
	}

	/** szuka napisu str w obszarze pamieci zadanym przez mem i len, zaczynajac
	 *  od mem[position]
	 */
	static final int find( byte[] mem, int position, int len, String str ){
		int count = str.length();
		// Because the loop uses tmp <= end, a match ending exactly at position+len is found.
		// For example, len 5 with a 2-byte pattern tries offsets 0..3.
		int end = position + len - count;
		searching:
		for( int tmp = position; tmp <= end; tmp++ ){
			for( int i = count-1; i >= 0; i-- ){
				if( mem[ tmp+i ] != str.charAt( i ) ){
					continue searching;
				}
			}
			return tmp;
		}
		return -1;
	}
	/** szuka zadanego bajtu w obszarze pamieci zadanym przez mem i len, zaczynajac
	 *  od mem[position]
	 */
	static final int find( byte[] mem, int position, int len, byte b ){
		int end = position + len;
		for( int tmp = position; tmp < end; tmp++ ){
			if( mem[ tmp ] == b ){
				return tmp;
			}
		}
		return -1;
	}


	/**
	 * Podobne do perlowego chop. Tzn. odcina
	 * ostatni znak, jesli ten to podany jako drugi parametr.
	 * 
	 * @param str - NULL ended string
	 * @param b - last character to remove
	 * @return - true if removed
	*/
	static final boolean chop( byte[] str, byte b ) {
		int l = PamiecHelper.strlen( str )-1;
		// The check l > 0 means a one-byte string is never shortened.
		if( l > 0 && str[l] == b ){
			str[l] = 0;
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Odpowiednik String.length().
	 * @param uc - NULL ended string
	 * @return strlen( uc )
	*/
	static final int strlen(byte[] uc){
		int i;
		for( i=0; i<uc.length; i++ ){
			if( uc[i]==0 ){
				return i;
			}
		}
		return i;
	}
	/**
	 * Odpowiednik String.length().
	 * @param uc - NULL ended string
	 * @return strlen( uc )
	 */
	static final int strlen(ByteBuffer uc){
		int i;
		for( i=uc.position(); i<uc.limit(); i++ ){
			if( uc.get(i)==0 ){
				return i-uc.position();
			}
		}
		return i-uc.position();
	}
	/**
	 * Podobne do perlowego x.
	 * Tworzy napis skladajacy sie z len kopii bajtu c.
	 * @param c - charactet to repear.
	 * @param len - number of characters
	*/
	static final byte[] strrepeat( byte c, int len )
	{
		byte res[] = new byte[ len ];
		Arrays.fill( res, c );
		return res;
	}
	/**
	 * Podobne do perlowego x.
	 * Wypelnia bufor len kopiami bajtu c.
         * @param buff - bufor docelowy
         * @param pos - od której pozycji
	 * @param c - characters to rapeat
	 * @param len - number of repeats
	 * @return len
	*/
	static final int strrepeat( byte[] buff, int pos, byte c, int len )
	{
		Arrays.fill( buff, pos, pos+len, c );
		return len;
	}


	/**
	 * Zlacza napisy zakonczone zerem str1 i str2.
	 * Gdy str1 ma wystarczajaco miejsca, str2 jest dopisywany do str1,
	 * w przeciwnym razie tworzony jest nowy, wiekszy bufor.
	 * @param str1 - pierwszy bufor
	 * @param str2 - dolaczany bufor (moze byc null)
	 * @return bufor z polaczonymi napisami zakonczony zerem
	*/
	static final byte[] strcat( byte[] str1, byte[] str2 ) {
                int i;
                byte[] res;
		int l1 = PamiecHelper.strlen( str1 );
		int l2 = str2 != null?PamiecHelper.strlen( str2 ):0;
		if( str1.length < l1+l2+1 ){
			// The new buffer is twice the combined length plus the terminator, leaving room for
			// later appends. For example, 3+4 bytes give a buffer of 15.
			res = new byte[ (l1+l2)*2+1 ];
			i = 0;
		}else{
			res = str1;
			i = l1;
			// Setting l1 to 0 turns the copy below into a no-op, so str2 is appended in place
			// after the existing text.
			l1 = 0;
		}
		System.arraycopy( str1, 0, res, i, l1 );
		i+=l1;
		if( str2 != null ){
			System.arraycopy( str2, 0, res, i, l2 );
		}
		i+=l2;
		res[i]=0;
		return res;
	}

	/**
	 * Zamienia bufor na napis (kazdy bajt jako jeden znak)
	 * @param b
	 * @param offset offset from beginning (not automatically adding position!)
	 * @param count - ilosc bajtow
	 * @return napis utworzony z bufora
	 */
	public static final String toString( ByteBuffer b, int offset, int count ){
                // strlen(b) is measured from the position, so the upper bound is position plus the
                // smaller of (offset+count) and that length.
                int l = b.position() + Math.min( offset+count, PamiecHelper.strlen( b ) );
		StringBuilder tmp = new StringBuilder( l );
		for( int i=b.position()+offset; i<l; i++ ){
			tmp.append( (char)b.get( i ) );
		}
		return tmp.toString();
	}
	
	/**
	 * @param str Bufor, który ma być tekstem zakończonym 0
	 * @return Napis - konwerter z buffora
	 */
	public static final String toString( byte[] str ){
		int len = PamiecHelper.strlen( str );
		return PamiecHelper.toString( str, 0, len );
	}
	/**
	 * Zamienia bufor na napis (kazdy bajt jako jeden znak)
	 * @param str Bufor, który ma być tekstem
	 * @param od offset
	 * @param len ilosc bajtow do konwersji
	 * @return Napis - konwerter z buffora
	 */
	public static final String toString( byte[] str, int od, int len ){
		StringBuilder res = new StringBuilder(len);
		for( int i=0; i<len; i++ ){
			res.append( (char)str[od+i] );
		}
		return res.toString();
	}
	/**
	 * Konwertuje na bajty UTF-8 zakonczone zerem
	 * @param str
	 * @return bufor z bajtami napisu lub null, gdy str jest null
	 */
	static final byte[] getBytes( CharSequence str ){
		return getBytes( str, null );
	}
	/**
	 * Konwertuje na bajty UTF-8 zakonczone zerem
	 * @param str
	 * @param len jesli nie null, otrzymuje liczbe zapisanych bajtow
	 * @return bufor z bajtami napisu lub null, gdy str jest null
	 */
	static final byte[] getBytes( CharSequence str, IntegerPtr len ){
		if( str==null ){
                    return null;
                }
		int cnt=0;
		// znak spoza ASCII zajmuje w UTF-8 do 3 bajtow
		byte res[] = new byte[ str.length()*3+1 ];
		for( int i=0; i<str.length(); i++ ){
                    char c = str.charAt( i );
                    if( c < 0x80 && c >= 0 ){
			res[cnt++] = (byte)c;
                    }else{
			byte b[];
                        try {
                            b = String.valueOf( str.charAt( i ) ).getBytes( "UTF-8" );
                        } catch (UnsupportedEncodingException e) {
                            // A char that cannot be encoded is dropped rather than failing the
                            // whole conversion.
                            continue;
                        }
                        for( int j=0; j<b.length;  j++ ){
                            res[cnt++] = b[j];
                        }
                    }
                }
		res[cnt]=0;
		if( len != null ){
                    len.value = cnt;
                }
		return res;
	}
	/** sprawdza czy bufor jest pusty (czyli czy ma dlugosc zero lub ma byte[0]
	 *      == 0
	 * @param s - string do sprawdzenia
	 * @return true, gdy jest pusty
	 */
	static final boolean isEmpty( byte[] s )
	{
		// A null array, an empty array, or one starting with a zero byte all count as empty.
		return s==null || s.length == 0 || s[0]==0;
	}
}
