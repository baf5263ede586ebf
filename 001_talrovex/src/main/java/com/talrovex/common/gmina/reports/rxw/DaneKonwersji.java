/*
 * Holds the character table and printer control sequences used to turn report text into bytes, and
 * performs that conversion. Both KonwersjaLiter variants send every character through TabKonw into
 * a zero-terminated byte array. KonwersjaLiterZageszczonyWydruk builds on the String variant: it
 * frames text wider than the field with switching codes from the Txt* fields and pads it with
 * spaces or backspaces. Output buffers are sized from MAX_TAB_KONW_LEN, so that value must keep
 * pace with TabKonw.
 */
package com.talrovex.common.gmina.reports.rxw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DaneKonwersji {
    
    public String FStart;
    public String FStop;
    
    public final List<String> FZnacznikiTXT;
    public final List<byte[]> FStaleTXT;
    public final Map<String, byte[]> FUnicodeTXT;
    
    /**
     * Maps a character to the bytes written in its place. Key 0 holds the template for characters
     * above 255 that have no entry of their own.
     */
    public final Map<Character, byte[]> TabKonw;
    /**
     * Worst-case byte count per input character; each output buffer holds input length times this,
     * plus one terminator.
     */
    public int MAX_TAB_KONW_LEN;
    
    public final Set<String> FontNames;
    
    public byte[] TxtEliteOn;
    public byte[] TxtEliteOff;
    public byte[] TxtCondensedOn;
    public byte[] TxtCondensedOff;
    public byte[] TxtResetStart;
    public byte[] TxtResetEnd;

    DaneKonwersji() {
        FStart = "<";
        FStop = ">";
        
        FZnacznikiTXT = new ArrayList<String>();
        FStaleTXT = new ArrayList<byte[]>();
        FUnicodeTXT = new HashMap<String, byte[]>();
        TabKonw = new HashMap<Character, byte[]>();
        MAX_TAB_KONW_LEN = 1;
        
        FontNames = new HashSet<String>();
        FontNames.add("Courier New");
        FontNames.add("Courier New CE");
        FontNames.add("Times New Roman");
        FontNames.add("Times New Roman CE");
        FontNames.add("Arial");
        FontNames.add("Arial CE");        
    }
    
    public final byte[] KonwersjaLiter(byte[] txt) {
        byte tmp[];
        // Input is treated as zero-terminated, so conversion stops at the first zero byte. The
        // result keeps a zero after the converted bytes, and its capacity can exceed the content.
        byte res[] = new byte[txt.length * MAX_TAB_KONW_LEN + 1];
        int ptr = 0;
        for (int i = 0; i < txt.length; i++) {
            if (txt[i] == 0) {
                break;
            }
            // The byte is read as an unsigned character code to look up its mapping.
            char c = (char) (txt[i] & 0xFF);
            if (TabKonw.containsKey(c)) {
                tmp = TabKonw.get(c);
                for (int j = 0; j < tmp.length; j++) {
                    res[ptr++] = tmp[j];
                }
            } else {
                res[ptr++] = txt[i];
            }
        }
        res[ptr] = 0;
        return res;
    }

    /**
     * Reports through len the number of bytes written before the terminating zero; len may be
     * null.
     */
    public final byte[] KonwersjaLiter(String txt, PamiecHelper.IntegerPtr len) {
        byte res[] = new byte[(txt.length() * MAX_TAB_KONW_LEN) + 1];
        byte b[];
        int l = 0;
        for (int i = 0; i < txt.length(); i++) {
            char c = txt.charAt(i);
            if (TabKonw.containsKey(c)) {
                b = TabKonw.get(c);
                for (int j = 0; j < b.length; j++) {
                    res[l++] = b[j];
                }
            } else if (TestUnicodeID(c) && TabKonw.containsKey((char)0)) {
                // the template under key 0 holds a placeholder byte 1 replaced by the decimal code of the character
                byte uc[] = TabKonw.get((char) 0);
                for (int p = 0; p < uc.length; p++) {
                    if (uc[p] == 1) {
                        for (byte byt : (String.valueOf((int) c)).getBytes()) {
                            res[l++] = byt;
                        }
                    } else {
                        res[l++] = uc[p];
                    }
                }
            } else {
                // Otherwise only the low byte of the character is kept.
                res[l++] = (byte) c;
            }
        }
        if (len != null) {
            len.value = l;
        }
        res[l] = 0;
        return res;
    }

    /**
     * Returns true only when position i holds a backslash followed by a tilde; null text, a
     * negative i or i on the last character give false.
     */
    private boolean isSpacjaNierozdzielajaca(String txt, int i) {
        if (txt == null || i < 0 || i >= (txt.length() - 1)) {
            return false;
        }

        if (txt.charAt(i) == '\\' && txt.charAt(i + 1) == '~') {
            return true;
        }

        return false;
    }
    
    /**
     * Text no longer than szerokosc is converted plainly. Longer text may be framed by Txt*
     * switching codes, with the allowed character count szer scaled by rz_nowy/rz_stary.
     */
    public final byte[] KonwersjaLiterZageszczonyWydruk(
            String txt, int szerokosc, boolean obcinanie_wartosci,
            boolean zageszczanie_wartosci,
            boolean elite, boolean condensed,
            boolean szybszyWydruk,
            PamiecHelper.IntegerPtr len) { 
		// Creates a local holder so the converted length can be read below even when the caller
		// passes null.
		if (len == null) {
			len = new PamiecHelper.IntegerPtr(0);
		}
		byte txtkodwlaczania[], txtkodwylaczania[], res[];
		int szer, rz_stary, rz_nowy;
		if (txt.length() > szerokosc) {
			szer = szerokosc;
			rz_stary = 0;
			rz_nowy = 0;
			// Scaling happens only when requested and condensed is not already on. In elite mode,
			// the opening codes turn elite off and condensed on, and the closing codes reverse
			// that.
			if (zageszczanie_wartosci && !condensed) {
				if (elite) {
					if (!PamiecHelper.isEmpty(TxtCondensedOn)) {
						rz_stary = 12; 
						rz_nowy = 17; 

						szer = (szerokosc * rz_nowy) / rz_stary;

						txtkodwlaczania = PamiecHelper.strcat(TxtEliteOff, TxtCondensedOn);
						txtkodwylaczania = PamiecHelper.strcat(TxtCondensedOff, TxtEliteOn);
					} else {
						txtkodwlaczania = PamiecHelper.EMPTY_STRING;
						txtkodwylaczania = PamiecHelper.EMPTY_STRING;
					}
				} else {
					rz_stary = 5;
					rz_nowy = 6;
					
					szer = (szerokosc * rz_nowy) / rz_stary;

					// With szerokosc 20, szer becomes 24. If the text fits in 24 and elite codes
					// exist, those are used; otherwise condensed codes raise szer to 20*17/10 =
					// 34.
					if (!PamiecHelper.isEmpty(TxtEliteOn) && szer >= txt.length()) { 
						txtkodwlaczania = TxtEliteOn;
						txtkodwylaczania = TxtEliteOff;
					} else if (!PamiecHelper.isEmpty(TxtCondensedOn)) {
						rz_stary = 10;
						rz_nowy = 17;
						
						szer = (szerokosc * rz_nowy) / rz_stary;						
						
						txtkodwlaczania = TxtCondensedOn;
						txtkodwylaczania = TxtCondensedOff;
					} else {                       
						txtkodwlaczania = PamiecHelper.EMPTY_STRING;
						txtkodwylaczania = PamiecHelper.EMPTY_STRING;
					}
				}
			} else {
				txtkodwlaczania = PamiecHelper.EMPTY_STRING;
				txtkodwylaczania = PamiecHelper.EMPTY_STRING;
			}

			if (obcinanie_wartosci) {
				txt = txt.substring(0, Math.min(szer, txt.length()));
			}
			
			int spacecount, backspacecount, l;
			
			// Without quick mode, backspacecount is the character count and spacecount is
			// szerokosc. The output then steps back over every written character, switches off and
			// emits szerokosc spaces.
			l = txt.length();
			backspacecount = l;
			spacecount = szerokosc;
			
			// Quick mode works in blocks of rz_nowy characters, and a negative backspacecount pads
			// with spaces instead. For example, with szer 34 and 30 characters: wychodzi 17,
			// zajmuje 34, backspacecount -4, l 34, spacecount 20 - 2*10 = 0.
			if (szybszyWydruk && rz_stary != 0 && rz_nowy != 0) {
				int wychodzi_przy_szerok_inch, zajmuje_inch;
				wychodzi_przy_szerok_inch = txt.length() - (txt.length() % rz_nowy);
				zajmuje_inch = wychodzi_przy_szerok_inch + rz_nowy;
				
				if (wychodzi_przy_szerok_inch == l) {
					backspacecount = 0;
				} else if (zajmuje_inch > szer) {
					backspacecount = l - wychodzi_przy_szerok_inch;
				} else {
					backspacecount = l - zajmuje_inch;
				}
				
				l -= backspacecount;
				spacecount = Math.max(0, szerokosc - (l / rz_nowy) * rz_stary);
			}
			
			// If either code is missing, the text is only converted, possibly truncated above.
			if (PamiecHelper.isEmpty(txtkodwlaczania) || PamiecHelper.isEmpty(txtkodwylaczania)) {
				res = KonwersjaLiter(txt, len);
			} else {
				byte[] tmp = KonwersjaLiter(txt, len);
				// Sized for the codes, the converted bytes and all padding. The trailing zero
				// comes from array initialisation, and len.value is replaced by the final byte
				// count.
				res = new byte[len.value + txtkodwlaczania.length + txtkodwylaczania.length + spacecount + Math.abs(backspacecount) + 1];
				int pos = 0;

				for (int i = 0; i < txtkodwlaczania.length; i++) {
					res[pos++] = txtkodwlaczania[i];
				}

				for (int i = 0; i < len.value; i++) {
					res[pos++] = tmp[i];
				}

				if (backspacecount < 0) { 
					pos += PamiecHelper.strrepeat(res, pos, (byte)' ', -backspacecount);
				} else if(backspacecount > 0) {
					pos += PamiecHelper.strrepeat(res, pos, (byte)'\b', backspacecount);
				}

				for (int i = 0; i < txtkodwylaczania.length; i++) {
					res[pos++] = txtkodwylaczania[i];
				}
				
				if (spacecount > 0) {
					pos += PamiecHelper.strrepeat(res, pos, (byte)' ', spacecount);
				}
				len.value = pos;
			}
		} else {
			res = KonwersjaLiter(txt, len);
		}
        return res;
    }

    private final boolean TestUnicodeID(char c) {
        return (c > 255);
    }
}
