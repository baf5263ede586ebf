/*
 * Edits RTF text held in a FragmPamiec buffer in place, around markers written between '<' and '>'
 * in the document text. The two cleaning methods are alternative passes: both drop the {\info ...}
 * group, and both stop RTF control words, line breaks and braces from splitting a marker's text,
 * czyszczenieRTF by deleting them and czyszczenieRTF_NEW by moving them after the marker.
 * uzupelnienieRTF adds \trkeep after each \trowd, and czyszczenieWierszyTabeliRTF strips the table
 * row around each marker starting with '#' or '/#', keeping the marker. The methods share no state
 * and can be called independently.
 */
package com.talrovex.common.gmina.reports.rxw;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RTFHelper {
	
	private static final Log log = LogFactory.getLog(RTFHelper.class);
	
	/**
	 * Scans the buffer once and rescans from each deletion point, so pEnd must be reduced by every
	 * deleted length to stay equal to the buffer's current length.
	 */
	public static void czyszczenieRTF(FragmPamiec wynik)
	{
		// c0 is the start of the range to delete before the next step, or -1 when the current step
		// deletes nothing.
		int c=0, c0=-1;
		int pEnd = wynik.strlen();
		// True between a '<' and the next '>', i.e. while inside a marker.
		boolean znacznik = false;
		
		while(c<pEnd)
		{
			switch(wynik.get(c))
			{
				case '{':
					// The length check makes sure c+1 to c+5 are inside the buffer before they are
					// read.
					if(pEnd-c > "{\\info".length()
							&& wynik.get(c+1) == '\\' && wynik.get(c+2) == 'i' && wynik.get(c+3) == 'n' && wynik.get(c+4) == 'f' && wynik.get(c+5) == 'o')
					{
						 c0 = c;
						 int zaglebienie=0;
						
						 // A backslash skips the next byte, so an escaped brace does not change
						 // the depth; the loop ends just after the '}' that brings the depth back
						 // to 0, so nested groups go with it.
						 do {
							 switch(wynik.get(c))
							 {
								 case '\\':
									 c++;
									 break;
								 case '{':
									 zaglebienie++;
									 break;
								 case '}':
									 zaglebienie--;
								 	 if(zaglebienie>0) break;
								 case -1:
									 break;
							 }
							 c++;
						 } while(c < pEnd && zaglebienie > 0);
						 break;
					}
					// Outside a marker braces are kept as they are.
					if(!znacznik) {
						break;
					};
					c0 = c;
					// Deletes from '{' through the next '}' and repeats while another '{' follows
					// at once, so "{\b}{\i}" inside a marker goes in one step; nesting is not
					// tracked, the first '}' ends each group.
					do {
						for(c++;c<pEnd && wynik.get(c) != '}';c++);
						c++;
					} while(c < pEnd && wynik.get(c) == '{');
					break;

				case '}':
					if(!znacznik) {
						break;
					};
					// Inside a marker, a '}' is deleted together with everything up to and
					// including the next '{', plus the control words that follow it.
					c0 = c;
					c++;
					for(;c<pEnd && wynik.get(c) != '{';c++);
					c++;
					if(c<pEnd && wynik.get(c) == '\\') {
						// Stops at a space unless it is followed by a single backslash, and at CR
						// or LF; for "}{\b \i text" the deleted range is "}{\b \i ", leaving
						// "text".
						for(;c<pEnd && (wynik.get(c) != ' ' || c+1 < pEnd && wynik.get(c+1) == '\\' && (c+2 >= pEnd || wynik.get(c+2) != '\\')) 
								&& wynik.get(c) != '\r' && wynik.get(c) != '\n';c++);
						if(c<pEnd && wynik.get(c) == ' ') c++;
					}
					break;

				case '<':
					znacznik = true;
					break;

				case '>':
					znacznik = false;
					break;
					
				case '\\':
					// A "\'" hex escape is character data and stays even inside a marker.
					if(c+1<pEnd && wynik.get(c+1) == '\'') break;
					
				case '\r':
				case '\n':
					// Falls through from '\\', so outside a marker control words and line breaks
					// are kept.
					if(!znacznik) break;
					c0 = c;
					if(wynik.get(c)=='\\')
					{
						for(;c<pEnd && (wynik.get(c) != ' ' || c+1 < pEnd && wynik.get(c+1) == '\\' && (c+2 >= pEnd || wynik.get(c+2) != '\\')) 
								&& wynik.get(c) != '\r' && wynik.get(c) != '\n';c++);
						if(c<pEnd && wynik.get(c) == ' ') c++;
						 
					} else {
						// Inside a marker a whole run of CR and LF is deleted at once.
						for(;c<pEnd && (wynik.get(c) == '\r' || wynik.get(c) == '\n');c++);
					}
					break;
			}
			// The inner loops can step one past the end, so c is clamped before it is used as a
			// deletion bound.
			if(c>pEnd) c = pEnd;
			// remove the fragment marked for deletion and rescan from its start
			if(c0>=0) {
				wynik.delete(c0, c-c0);
				pEnd-=c-c0;
				c = c0;
				c0=-1;
			} else c++;
		}
	}

	/**
	 * States of the marker recognizer in czyszczenieRTF_NEW; znBrak means outside a marker, and
	 * '>' closes a marker in every other state except znQsGt, so "<?!...?>" ends only at "?>".
	 */
	static enum Zn { znBrak, znLt, znLtQs, znGt, znQsGt, znQs };
	
	/**
	 * Copies bytes down from cIn to cOut in one pass; every byte put into the two buffers was
	 * consumed from cIn first, so cOut never passes cIn and no unread input is overwritten.
	 */
	public static void czyszczenieRTF_NEW(FragmPamiec wynik)
	{
        int pEnd = wynik.strlen();

        // Only the first "{\info" group is removed here.
        int c0 = wynik.find(0, "{\\info");
        if(c0 >= 0)
        {
        	int c = c0;
        	int zaglebienie=0;

            while(c < pEnd) {
                switch(wynik.get(c))
                {
                    case '\\':
                        c++;
                        break;
                    case '{':
                        zaglebienie++;
                        break;
                    case '}':
                        zaglebienie--;
                        if(zaglebienie>0) break;
                    case -1:
                        break;
                }
                c++;
                if(zaglebienie <= 0) break;
            }
           
	        if(c>pEnd) c = pEnd;
        	wynik.delete(c0, c-c0);
        	pEnd-=c-c0;
        }

        
        int cOut = 0, cIn = 0;
        Zn znacznik = Zn.znBrak;
        // Marker text collects in rx_ctrl and RTF control words and braces met inside the marker
        // in rtf_ctrl; on close rx_ctrl is written first, so "<na\b me>" becomes "<name>\b ".
        StringBuilder rx_ctrl = new StringBuilder();
        StringBuilder rtf_ctrl = new StringBuilder();
        
        while(cIn<pEnd)
        {
        	if(znacznik == Zn.znBrak)
        	{
        		if(wynik.get(cIn) != '<')
        		{
        			wynik.set(cOut++, wynik.get(cIn++));
        			continue;
        		}
        		rx_ctrl.append((char)wynik.get(cIn++));
        		znacznik = Zn.znLt;
        	}
        	
        	switch(wynik.get(cIn))
        	{
            case '\r':
            case '\n':
            	// Line breaks inside a marker are moved after it.
            	rtf_ctrl.append((char)wynik.get(cIn++));
            	break;
            case '<':
              rx_ctrl.append((char)wynik.get(cIn++));
              if(znacznik == Zn.znLtQs)
              {
                    znacznik = Zn.znGt;
              } else if(znacznik == Zn.znQs)
              {
                    znacznik = Zn.znQsGt;
              } else if(znacznik == Zn.znLt)
              {
                    // "<<" does not open a marker; the buffered text is written back as it is.
                	for(int i=0;i<rx_ctrl.length();i++) wynik.set(cOut++, (byte)rx_ctrl.charAt(i));
                	for(int i=0;i<rtf_ctrl.length();i++) wynik.set(cOut++, (byte)rtf_ctrl.charAt(i));
          		  	rx_ctrl.setLength(0);
          		  	rtf_ctrl.setLength(0);
                    znacznik = Zn.znBrak;
              }
              break;
            case '>':
                rx_ctrl.append((char)wynik.get(cIn++));
                // In znQsGt a '>' is only appended as marker text.
                if(znacznik == Zn.znLt || znacznik == Zn.znGt || znacznik == Zn.znQs || znacznik == Zn.znLtQs)
                {
                	for(int i=0;i<rx_ctrl.length();i++) wynik.set(cOut++, (byte)rx_ctrl.charAt(i));
                	for(int i=0;i<rtf_ctrl.length();i++) wynik.set(cOut++, (byte)rtf_ctrl.charAt(i));
          		  	rx_ctrl.setLength(0);
          		  	rtf_ctrl.setLength(0);
              		znacznik = Zn.znBrak;
                }
              break;
            case '?':
                rx_ctrl.append((char)wynik.get(cIn++));
                if(znacznik == Zn.znLt)
                {
                    znacznik = Zn.znLtQs;
                } else if(znacznik == Zn.znLtQs)
                {
                    znacznik = Zn.znGt;
                } else if(znacznik == Zn.znQsGt)
                {
                    znacznik = Zn.znQs;
                }
                break;
            case '!':
                rx_ctrl.append((char)wynik.get(cIn++));
                if(znacznik == Zn.znLtQs || znacznik == Zn.znQs)
                {
                    znacznik = Zn.znQsGt;
                } else if(znacznik == Zn.znLt)
                {
                    znacznik = Zn.znGt;
                }
                break;
            case '{':
                // skip optional destination groups "{\* ...}" entirely
                if(cIn+2 < pEnd && wynik.get(cIn+1) == '\\' && wynik.get(cIn+2) == '*')
                {
                	// The whole "{\*" group is consumed and written nowhere, starting at depth 1
                	// for its opening brace.
                	cIn+=3;
                    int zaglebienie=1;
                    
                    while(cIn<pEnd && zaglebienie>0) {
                        switch(wynik.get(cIn++))
                        {
                            case '{':
                                zaglebienie++;
                                break;
                            case '}':
                                zaglebienie--;
                                break;
                        }
                    }
                } else rtf_ctrl.append((char)wynik.get(cIn++));
                break;
            case '}':
            	
                rtf_ctrl.append((char)wynik.get(cIn++));

            	int pos;
            	// A '}' removes everything back to the last buffered '{', so a complete group
            	// inside a marker is dropped; a '}' with no buffered '{' is kept.
            	for(pos = rtf_ctrl.length()-1;pos>=0 && rtf_ctrl.charAt(pos) != '{';pos--);
            	if(pos>=0) {
            		rtf_ctrl.setLength(pos);
            	}
            	
            	break;
        	case '\\':
        		cIn++;
        		// Appends the backslash, quote and two hex digits: four bytes for four consumed.
        		if(wynik.get(cIn) == '\'')
        		{
        			rx_ctrl.append('\\');
        			for(int i=0;i<3;i++) rx_ctrl.append((char)wynik.get(cIn++));
        		} else if(wynik.get(cIn) == 'u' && (Character.isDigit(wynik.get(cIn+1)) || wynik.get(cIn+1)=='-'))
        		{
        			rx_ctrl.append('\\');
        			rx_ctrl.append((char)wynik.get(cIn++));
        			rx_ctrl.append((char)wynik.get(cIn++));

        			for(;cIn<pEnd && Character.isDigit(wynik.get(cIn));)
        				rx_ctrl.append((char)wynik.get(cIn++));
        		} else {
        			// A control word with its optional signed number and one delimiting space goes
        			// to rtf_ctrl; any other control symbol stays in the marker text.
        			if(Character.isLetter(wynik.get(cIn)))
        			{
        				rtf_ctrl.append('\\');
        				for(;Character.isLetter(wynik.get(cIn));)
        					rtf_ctrl.append((char)wynik.get(cIn++));
        				if(Character.isDigit(wynik.get(cIn)) || wynik.get(cIn) == '-')
        				{
        					rtf_ctrl.append((char)wynik.get(cIn++));
        					for(;Character.isDigit(wynik.get(cIn));)
        						rtf_ctrl.append((char)wynik.get(cIn++));
        				}
        				if(wynik.get(cIn) == ' ')
        					rtf_ctrl.append((char)wynik.get(cIn++));
        					
        			} else {
        				rx_ctrl.append('\\');
            			rx_ctrl.append((char)wynik.get(cIn++));
        			}
        		}
        		
        		break;
        	default:
        	  rx_ctrl.append((char)wynik.get(cIn++));
              // Any other byte after "<" or "<?" makes it an ordinary marker; in znQs it returns
              // to znQsGt, so only "?>" closes "<?!" markers.
              if(znacznik == Zn.znLt || znacznik == Zn.znLtQs)
              {
            	  znacznik = Zn.znGt;
              } else if(znacznik == Zn.znQs)
              {
            	  znacznik = Zn.znQsGt;
              }
				
        	}

        }
		// A marker still open at the end of input is written out unchanged in content.
		for(int i=0;i<rx_ctrl.length();i++) wynik.set(cOut++, (byte)rx_ctrl.charAt(i));
		for(int i=0;i<rtf_ctrl.length();i++) wynik.set(cOut++, (byte)rtf_ctrl.charAt(i));
		// Everything after cOut is left over from the input and is cut off.
		if(cOut < pEnd)
        {
        	wynik.delete(cOut, pEnd-cOut);
        }
	}
		
	private static final String TROWD = "\\trowd ";
	private static final String TRKEEP = "\\trkeep ";
	
	public static final void uzupelnienieRTF(FragmPamiec wynik)
	{
		int c=0;
		
		while((c=wynik.find(c,TROWD))>=0)
		{
			c += TROWD.length();
			// Inserted right after each "\trowd " and skipped over, so scanning resumes after it;
			// a row already holding \trkeep gets another.
			wynik.insert(c, TRKEEP);
			c += TRKEEP.length();
		}
	}
	
	/**
	 * For each "<#" or "</#" marker, removes the text between the previous "\row" and the next
	 * "\row" except the marker, and drops the marker's '#'.
	 */
	public static void czyszczenieWierszyTabeliRTF(FragmPamiec wynik)
	{
		int c0 = 0, c;
		
		while((c=wynik.find(c0, (byte)'<'))>=0)
		{
			if(wynik.get(c+1)=='#' || wynik.get(c+1)=='/' && wynik.get(c+2)=='#')
			{
				// A "<#?!" marker ends at "?>" instead of '>'; for "</#" this test is false.
				boolean isExtIf = (wynik.get(c+2) == '?' && wynik.get(c+3) == '!');
				c0 = wynik.findReverse(c, "\\row");
				// A marker with no earlier "\row", or one at offset 0, is left alone and scanning
				// resumes after its '<'.
				if(c0<=0)
				{
					c0 = c+1;
					continue;
				}
				
				int cStart = c0;
				int cEnd = wynik.find(c0+1, "\\row");
				
				if(cEnd<0)
				{
					c0 = c+1;
					continue;
				}
				
				int nawiasy=0;
				
				// Counts brace balance over the span being removed, skipping escaped bytes.
				for(;c0<cEnd;c0++)
				{
					switch(wynik.get(c0))
					{
					case '{':	nawiasy++; break;
					case '}':	nawiasy--; break;
					case '\\': c0++; break;
					}
				}

				c0 = cStart;
				
				// Overwrites the first bytes at cStart with compensating braces so nesting stays
				// intact; two '{' and one '}' give 1, so one '{' is written and deletion starts
				// after it.
				if(nawiasy!=0)
				{
					log.warn("szablony: " + nawiasy + " - uzupe\u0142nione nawiasy w kasowanym wierszu tabeli");
					
					if(nawiasy<0)
					{
						for(;nawiasy<0;nawiasy++)
						{
							wynik.set(c0, (byte)'}');
							c0++;
						}
					} else {
						for(;nawiasy>0;nawiasy--)
						{
							wynik.set(c0, (byte)'{');
							c0++;
						}
					}
				} 				
				
				// Removes the text before the marker, leaving '<' at c0.
				wynik.delete(c0, c-c0);
				c0++;
				if(wynik.get(c0) == '/') c0++;
				// Deletes the '#' after '<' or "</".
				wynik.delete(c0, 1);
				
				if(isExtIf) {
					if((c0 = wynik.find(c0, "?>"))<0) return;
					c0+=2;
				} else {
					if (( c0 = wynik.find(c0, (byte)'>')) < 0) return;
					c0++;
				}	

				// Text after the marker up to the next "\row" is removed; that "\row" stays.
				if ((c = wynik.find(c0, "\\row")) < 0) break;

				wynik.delete(c0, c-c0);
			} else {
				c0=c+1;
			}
		}
	}
	
}
