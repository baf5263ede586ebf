package com.talrovex.common.gmina.reports.rxw;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Byte buffer with a fixed logical length and a movable cursor; every read and search is limited
 * to [0, length) even when the array is longer.
 */
final class Pamiec implements IPamiec {
	public final byte[] array;
	private final int length;
	/** aktualna pozycja we fragmencie */
	public int pos = 0;
	private final Map<String,BoyerMoore> patternsMap;
	Pamiec( ByteBuffer tresc, boolean discardZeros ){
		this.array = tresc.array();
		// With discardZeros the length ends at the first zero byte, as in C strings; otherwise the
		// buffer's limit is used.
		this.length = discardZeros?PamiecHelper.strlen( this.array ):tresc.limit();
		this.patternsMap = new HashMap<String,BoyerMoore>();
	}
	Pamiec( byte tresc[], int length ){
		this.array = tresc;
		this.length = length;
		this.patternsMap = new HashMap<String,BoyerMoore>();
	}
	Pamiec( byte tresc[] ){
		this.array = tresc;
		this.length = tresc.length;
		this.patternsMap = new HashMap<String,BoyerMoore>();
	}
	Pamiec( Pamiec pam ){
		this.array = pam.array;
		this.length = pam.length;
		// The copy shares both the array and the pattern cache with the source, so any change to
		// the bytes shows in both.
		this.patternsMap = pam.patternsMap;
	}
	Pamiec( FragmPamiec pam ){
		this.array = pam.getArrayCopy();
		this.length = pam.strlen();
		this.patternsMap = new HashMap<String,BoyerMoore>();
	}
	/** @inheritDoc */
	@Override
	public final byte get(int pos) {
		try{
			return this.array[pos];
		}catch( IndexOutOfBoundsException e ){
			return 0;
		}
	}
	/** @inheritDoc */
	@Override
	public final byte get(){
		try{
			return this.array[pos++];
		}catch( IndexOutOfBoundsException e ){
			return 0;
		}
	}
	/** @inheritDoc */
	@Override
	public final byte see(){
		try{
			return this.array[pos];
		}catch( IndexOutOfBoundsException e ){
			return 0;
		}
	}
	/** @inheritDoc */
	@Override
	public final void skip() {
		pos++;
	}
	/** @inheritDoc */	
	@Override
	public final void skip(int i) {
		pos+=i;
	}
	/** @inheritDoc */
	@Override
	public final int position(){
		return pos;
	}
	/** @inheritDoc */
	@Override
	public final void position( int p ){
		pos = p;
	}
	/** @inheritDoc */
	@Override
	public final int strlen(){
		return length;
	}
	/**
	 * Wyszukuje napis str od pozycji pos (używa Boyera-Moore'a).
	 * Wzorce są zapamiętywane do ponownego użycia.
	*/
	@Override
	public final int find( int pos, final String str ){
		// The cache is keyed by the pattern text and never cleared, so each distinct pattern stays
		// in memory as long as this object.
		BoyerMoore bm = this.patternsMap.get( str );
		if( bm == null ){
			bm = new BoyerMoore( str );
			this.patternsMap.put( str, bm );
		}
		return bm.find( array, pos, length );
	}
	/**
	 * @inheritDoc
	 */
	@Override
	public final int findReverse( int pos, final String str ){
		// Limits the starting point so that array[k+j] never goes beyond length; a pattern longer
		// than the buffer finds nothing.
		int e = length-str.length();
		int j=Math.min( e, pos );
		searching:
		while( j >= 0 ){
			for( int k=str.length()-1; k>=0; k-- ){
				// Compares raw bytes with chars, so only patterns made of ASCII characters can
				// match.
				if( array[k+j] != str.charAt( k ) ){
					j--;
					continue searching;
				}
			}
			return j;
		}
		return -1;
	}
	/** @inheritDoc */
	@Override
	public final int find( int pos, byte b ) {
		return PamiecHelper.find( array, pos, length - pos, b );
	}
	/** sprawdza czy aktualny wskaźnik wskazuje kolejne napis w buforze
	 * @param str czy aktualna pozycja wskazuje napis
	 * @return true, gdy bufor od aktualnej pozycji zawiera napis
	 */
	@Override
	public final boolean startsWith( String str ){
		int l = str.length();
		int p = pos;
		if( p + l > length ){
			return false;
		}
		for( int i=0; i<l; i++ ){
			if( array[p++] != str.charAt( i ) ){ 
				return false;
			}
		}
		return true;
	}
	/** sprawdza czy wskaźnik przesunięty o relative wskazuje kolejne napis w buforze
	 * @param relative przesunięcie względem aktualnej pozycji
	 * @param str czy wskazana pozycja wskazuje napis
	 * @return true, gdy bufor od wskazanej pozycji zawiera napis
	 */
	public final boolean startsWith( int relative, String str ){
		int l = str.length();
		int p = pos + relative;
		if( p + l > length ){
			return false;
		}
		for( int i=0; i<l; i++ ){
			if( array[p++] != str.charAt( i ) ){ 
				return false;
			}
		}
		return true;
	}
	public final Pamiec wrap( int pos, int length ) {
		// The length argument is ignored; the result keeps the full length of this buffer and only
		// the cursor changes.
		Pamiec res = new Pamiec( this );
		res.pos = pos;
		return res;
	}

	@Override
	public final String toString() {
		return PamiecHelper.toString( this.array, 0, this.length );
	}
}
