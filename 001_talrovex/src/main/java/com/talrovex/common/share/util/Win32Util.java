/*
 * Locates resources inside a 32-bit PE image held wholly in a byte array and decodes the fixed
 * part of a version resource. findResource checks the DOS and PE headers, finds the section named
 * .rsrc, then walks the three-level resource directory (type, name or ID, language) and turns the
 * data entry's virtual address into a file offset; getResource copies those bytes out.
 * printVersion fills an ExeVersionInfo from version resource bytes, using getDate for the 64-bit
 * timestamp. All multi-byte reads are little-endian and unsigned.
 */
package com.talrovex.common.share.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>Class allowing to parse resources in PE32 images and read version information.</p>
 * 
 */
public final class Win32Util {

	// Standard resources map
	public static final int RT_CURSOR = 1;                 
	public static final int RT_BITMAP = 2;                 
	public static final int RT_ICON = 3;                   
	public static final int RT_MENU = 4;                   
	public static final int RT_DIALOG = 5;                 
	public static final int RT_STRING = 6;                 
	public static final int RT_FONTDIR = 7;                
	public static final int RT_FONT = 8;                   
	public static final int RT_ACCELERATOR = 9;            
	public static final int RT_RCDATA = 10;                
	public static final int RT_MESSAGETABLE = 11;          
	public static final int RT_GROUP_CURSOR = RT_CURSOR + 11; // (1 + 11)
	public static final int RT_GROUP_ICON = RT_ICON + 11; // (3 + 11)
	public static final int RT_VERSION = 16;               
	public static final int RT_DLGINCLUDE = 17;            
	public static final int RT_PLUGPLAY = 19;              
	public static final int RT_VXD = 20;                   
	public static final int RT_ANICURSOR = 21;             
	public static final int RT_ANIICON = 22;               
	public static final int RT_HTML = 23;                  
	public static final int RT_MANIFEST = 24;              

	/**
	 * Location and size of a resource inside the image buffer.
	 */
	public static class ResourceDataEntry  {
		private int ptr; 
		private int size;		
		public int getPtr() { return ptr; }
		public int getSize() { return size; }
	}
	
	public static class ExeVersionInfo  {
		public int fileMaj;
		public int fileMin;
		public int prodMaj;
		public int prodMin;
		public int prodKom;
		public Date date;
	}
	
	private final static short READ_BYTE(byte buf[], long index) { return READ_BYTE(buf, (int)index); }
	/**
	 * Masking gives 0..255, so bytes above 0x7f are not sign-extended; an index outside buf throws
	 * ArrayIndexOutOfBoundsException, which every reader here passes on.
	 */
	private final static short READ_BYTE(byte buf[], int index) { return (short)(buf[index] & 0xff); }
	private final static int READ_WORD(byte buf[], long index) { return READ_WORD(buf, (int)index); }
	private final static int READ_WORD(byte buf[], int index) { 
		return (int)(
				(READ_BYTE(buf, index) <<  0) |
				(READ_BYTE(buf, index + 1) <<  8));
	}
	private final static long READ_DWORD(byte buf[], long index) { return READ_DWORD(buf, (int)index); }
	/**
	 * Each byte is widened to long before shifting, so a set bit 31 does not turn the result
	 * negative.
	 */
	private final static long READ_DWORD(byte buf[], int index) { 
		return (long)(
				((long)READ_BYTE(buf, index) <<  0) |
				((long)READ_BYTE(buf, index + 1) <<   8) |
				((long)READ_BYTE(buf, index + 2) <<  16) |
				((long)READ_BYTE(buf, index + 3) <<  24));
	}
	/**
	 * Rounds up to the next multiple of 4: 37 becomes 40, 40 stays 40.
	 */
	private final static long PAD(long x) {
		return ((x + 3) & 0xfffffffcL);
	}
	
	public final static ResourceDataEntry findResource(final byte buf[], final int resType, final String resName) {
		return findResource(buf, resType, resName, -1);
	}

	public final static ResourceDataEntry findResource(final byte buf[], final int resType, final int resId) {
		return findResource(buf, resType, null, resId);
	}

	public final static ResourceDataEntry findResource(final byte buf[], final int resType) {
		return findResource(buf, resType, null, -1);
	}

	/**
	 * Returns null at the first structural mismatch instead of searching on; a non-null resName
	 * takes precedence over resId, and with resName null and resId -1 the first name-level entry
	 * is taken.
	 */
	private final static ResourceDataEntry findResource(final byte buf[], final int resType, final String resName, final int resId) {
		long i, j, k;
		long dt;
		long reloc;
		long res_sec = 0;
		long res;
		long dir;

		String secName;
		byte tmpSecName[] = new byte[8];

		long va_sec, raw_sec;

		long va_res;

		int numNamed, numId;
		int numNamed2, numId2;
		int tmpResNameLen;

		// jeżeli to nie jest plik MZ/PE
		if (READ_WORD(buf, 0) != 0x5a4d) return null;
		dt = READ_DWORD(buf, 0x3c);
		reloc = dt;
		if (READ_WORD(buf, reloc) != 0x4550) return null;
		reloc += 2;
		if (READ_WORD(buf, reloc) != 0) return null;
		reloc += 2;
		// Offsets relative to the COFF file header: section count at +2, optional header size at
		// +0x10; the header itself is 0x14 bytes.
		int numSections = READ_WORD(buf, reloc + 0x02);
		int optHeaderSize = READ_WORD(buf, reloc + 0x10);
		if (numSections == 0 || optHeaderSize == 0) return null;
		reloc += 0x14;

		// Only the PE32 optional header layout is accepted; its data directories start at 0x60,
		// and the resource entry is the third 8-byte one, hence +0x10.
		if (READ_WORD(buf, reloc) != 0x10b) return null;
		// Resource Table Relative Virtual Address
		va_res = READ_DWORD(buf, reloc + 0x60 + 0x10);
		reloc += optHeaderSize;

		for (i = 0; i < numSections; i++) {
			res_sec = reloc + 0x28 * i;

			for (j = 0; j < 8; j++) {
				tmpSecName[(int)j] = (byte)READ_BYTE(buf, res_sec + j);
				if (tmpSecName[(int)j] == 0) break;
			}
			secName = new String(tmpSecName, 0, (int)j);

			if (".rsrc".equals(secName)) break;
		}
		if (i == numSections) return null;

		// Virtual Address
		va_sec = READ_DWORD(buf, res_sec + 0x0c);
		// PointerToRawData
		raw_sec = READ_DWORD(buf, res_sec + 0x14);

		// Converts the resource table RVA into a file offset; every directory offset below is
		// relative to this base.
		res_sec = raw_sec + (va_res - va_sec);

		numNamed = READ_WORD(buf, res_sec + 12);
		numId = READ_WORD(buf, res_sec + 14);

		// NamedEntries + IdEntries
		for (j = numNamed; j < (numNamed + numId); j++) {
			res = res_sec + 16 + 8 * j;
			dt = READ_DWORD(buf, res);
			if (dt == resType) {
				dt = READ_DWORD(buf, res + 4);
				if ((dt & 0x80000000L) == 0) return null;
				// lokalizacja katalogu = res_sec + (dt & 0x7fff_ffff)
				dir = res_sec + (dt & 0x7fffffff);

				numNamed2 = READ_WORD(buf, dir + 12);
				numId2 = READ_WORD(buf, dir + 14);
				if (numNamed2 == 0 && numId2 == 0) return null;
				res = dir + 16;

				// NamedEntries + IdEntries
				for (k = 0; k < (numNamed2 + numId2); k++) {
					dt = READ_DWORD(buf, res + 8*k);
					if (resName != null) {
						reloc = res_sec + (dt & 0x7fffffff);
						tmpResNameLen = READ_WORD(buf, reloc);
						// Names longer than 255 units end the search with null; only the low byte
						// of each UTF-16 unit is kept when building resName2.
						if (tmpResNameLen > 255) return null;
						StringBuilder sb = new StringBuilder(tmpResNameLen);
						for (int n = 0; n < tmpResNameLen; n++)
							sb.append((char)READ_BYTE(buf, reloc + 2 + n * 2));
						String resName2 = sb.toString();
						if (!resName2.equals(resName)) continue;
					} else if (resId != -1) {
						dt = dt & 0x7fffffff;
						if (dt != resId) continue;
					}

					dt = READ_DWORD(buf, res + 8*k + 4);
					if ((dt & 0x80000000L) == 0) return null;
					// lokalizacja katalogu = res_sec + (dt & 0x7fff_ffff)
					dir = res_sec + (dt & 0x7fffffff);

					numNamed2 = READ_WORD(buf, dir + 12);
					numId2 = READ_WORD(buf, dir + 14);
					if (numNamed2 == 0 && numId2 == 0) return null;
					// Third level: only the first entry is used, whatever language it stands for,
					// and it must be a data entry.
					res = dir + 16;

					dt = READ_DWORD(buf, res + 4);
					if ((dt & 0x80000000L) != 0) return null;

					dir = res_sec + dt;
					long res_va = READ_DWORD(buf, dir);
					long res_sz = READ_DWORD(buf, dir + 4);

					ResourceDataEntry ret = new ResourceDataEntry();
					// Example: data RVA 0x5010 in a section at virtual address 0x5000 with raw
					// offset 0x1200 gives ptr 0x1210.
					ret.ptr = (int)(raw_sec + (res_va - va_sec));
					ret.size = (int)res_sz; 
					return ret;
				}
			}
		}
		return null;
	}
	
	public static byte[] getResource(final byte buf[], final int resType, final String resName) {
		return getResource(buf, resType, resName, -1);
	}

	public static byte[] getResource(final byte buf[], final int resType, final int resId) {
		return getResource(buf, resType, null, resId);
	}

	public static byte[] getResource(final byte buf[], final int resType) {
		return getResource(buf, resType, null, -1);
	}

	private static byte[] getResource(final byte buf[], final int resType, final String resName, final int resId) {
		ResourceDataEntry entry = findResource(buf, resType, resName, resId);
		if (entry == null) return null;
		// copyOfRange throws if ptr lies past the end of buf and zero-pads when ptr + size runs
		// beyond it.
		return Arrays.copyOfRange(buf, entry.ptr, entry.ptr + entry.size);
	}
	
	/**
	 * Obtains version information from version resource.
	 * @param version contents of the version resource
	 * @param exeInfo receives the version numbers and date
	 * @return offset following the parsed block, aligned to 4 bytes
	 */
	public final static long printVersion(final byte version[], final ExeVersionInfo exeInfo) {
		long offs = 0;
		offs = PAD(offs);
		READ_WORD(version, offs + 0x00); 
		offs += 2;
		int valLen = READ_WORD(version, offs + 0x00);
		offs += 2;
		int type = READ_WORD(version, offs + 0x00);
		offs += 2;
		int c;
		byte tmpInfo[] = new byte[200];
		// Each UTF-16 key unit is stored as its low byte; the loop ends after consuming the zero
		// terminator, or after 200 units.
		for (int i = 0; i < 200 ; i++) {
			c = READ_WORD(version, offs + 0x00);
			offs += 2;
			tmpInfo[i] = (byte)c;
			if (c == 0) break;
		}
		String info = new String(tmpInfo).trim();
		// Example: key VS_VERSION_INFO is 16 units with its terminator, so offs goes from 6 to 38
		// and pads to 40, where the value begins.
		offs = PAD(offs);

		if (type == 0) {
			if ("VS_VERSION_INFO".equals(info)) {
				long infoOffs = offs;
				// Words of the fixed value: 0x0a and 0x08 are the high and low halves of the file
				// version DWORD at 0x08, 0x12 and 0x10 those of the product version DWORD at 0x10,
				// 0x16 the high half of the DWORD after it.
				int ver_a = READ_WORD(version, infoOffs + 0x0a);
				int ver_b = READ_WORD(version, infoOffs + 0x08);

				int ver_k = READ_WORD(version, infoOffs + 0x16);

				int ver_2a = READ_WORD(version, infoOffs + 0x12); 
				int ver_2b = READ_WORD(version, infoOffs + 0x10);
				
				long dToDate = READ_DWORD(version, infoOffs + 0x2c);
				long dToDate2 = READ_DWORD(version, infoOffs + 0x30);
				
				exeInfo.fileMaj = ver_a;
				exeInfo.fileMin = ver_b;
				exeInfo.prodMaj = ver_2a;
				exeInfo.prodMin = ver_2b;
				// prodKom is written only when the product major or minor differs from the file's;
				// otherwise it keeps the value exeInfo already had.
				if (ver_a != ver_2a || ver_b != ver_2b) exeInfo.prodKom = ver_k;
				exeInfo.date = getDate(dToDate, dToDate2);
			} 
			offs += valLen;
		}

		return PAD(offs);		
	}
	
	/**
	 * Creates a Date from 64 bit Windows date format.
	 * @param dToDate higher value
	 * @param dToDate2 lower value
	 * @return the corresponding date
	 */
	private static Date getDate(final long dToDate, final long dToDate2) {
		long winTicks = 0;
		winTicks |= (dToDate & 0xFFFFFFFFL);
		winTicks <<= 32;
		winTicks |= (dToDate2 & 0xFFFFFFFFL);
		
		Calendar cal = Calendar.getInstance();
		// The value counts 100-nanosecond ticks; dividing by 10000 gives milliseconds, and
		// subtracting 11644473600000, the gap in milliseconds between the Windows tick epoch and
		// the Java epoch, gives epoch milliseconds.
		winTicks = winTicks / 10000 - 11644473600000L;
		cal.setTimeInMillis(winTicks);
		cal.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));
		return cal.getTime();
	}
}
