/*
 * Static helpers for card records. They decide whether a card may be disposed of or an item
 * removed, and convert a CBID between a configured numeric field and a six-character base-22 code.
 * They map document statuses to item statuses and build a fixed-width sort key from an
 * alphanumeric number. numerToSortString builds that key: getBig cuts the number into letter and
 * digit segments and turns each into a big integer, each one is rendered in base 36, and the
 * result is trimmed to the NR_SORT column length, which is read once by reflection and cached.
 */
package com.talrovex.share.stw.builder;

import static com.talrovex.share.stw.builder.Define.Def.*;

import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Define.Def;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.comparator.StwComparator.Znak;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.KartaVM;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;

import javax.persistence.Column;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class Dodatkowe
{
    /**
     * Metoda konwersji cyfr na duże liczby
     */
    public enum MetodaKonwBig
    {
        /**
         * 0 - cyfry konwertowane wprost (bez uzupełniania zerami)
         */
        mkbWPROST, 
        /**
         * 1 - cyfry uzupełniane zerami z prawej storny (do 30 znaków)
         */
        mkbZERA, 
        /**
         * 2 - cyfry uzupełniane zerami z prawej storny (do 30 znaków) gdy zaczynają sie zerem
         */
        mkbZEROZERA;
        
        public String getNr()
        {
            switch(this) {
                case mkbWPROST: return "0";
                case mkbZERA: return "1";
                case mkbZEROZERA: return "2";
                
                default:
                    return null;
            }
        }
        public String getOpis()
        {
            switch(this) {
                case mkbWPROST: return "człony liczbowe konwertowane wprost";
                case mkbZERA: return "człony liczbowe uzupełniane zerami z prawej strony";
                case mkbZEROZERA: return "człony liczbowe uzupełniane zerami z prawej strony, gdy zaczynają się zerem";
                
                default:
                    return null;
            }
        }
        /**
         * Matches on getNr(); an unknown or null nr matches nothing and falls back to mkbWPROST.
         */
        public static final MetodaKonwBig get(String nr)
        {
            for(MetodaKonwBig e:MetodaKonwBig.values()) {
                if(e.getNr().equals(nr)) return e;
            }
            return mkbWPROST;
        }
    }
    
    public static boolean czyMoznaZbyc(KartaVM karta, Date aktData, IRxDataLoginZad zad)
    {
        Define.ECzyOper _czy_operacja = DmStw.czyOperacja(aktData, karta);
        // Requires both the CZOBU state and the OPERBEZNALUMO setting; BooleanUtils.isTrue treats
        // a null setting as false. When this flag is true it satisfies both halves of the result
        // on its own.
        boolean operBezNalUmo = Define.ECzyOper.CZOBU.equals(_czy_operacja) && BooleanUtils.isTrue(StaleSystemoweStw.OPERBEZNALUMO.asBoolean(zad));
        Date first = DTUtil.firstDayOfCurrentMonth(aktData);
        Date last = DTUtil.lastDayOfCurrentMonth(aktData);
        // The result is true when the operation state is CZOOK, or the flag above is set, or
        // data_wyl is present, and also at least one of these holds: status_u is STUM_ZK or
        // STUM_NU; umo_ilo is at least the month number of aktData; data_wuz or data_wla falls on
        // or after the first day of that month but before its last day.
        return
            (Define.ECzyOper.CZOOK.equals(_czy_operacja) || operBezNalUmo || karta.getData_wyl() != null)
            && 
            (Builder.in(karta.getStatus_u(),Def.STUM_ZK, Def.STUM_NU)
            ||
            (karta.getUmo_ilo() != null && karta.getUmo_ilo() >= DTUtil.getMonth(aktData))
            || 
            (StwComparator.porownaj(karta.getData_wuz(),Znak.WIEKSZY_ROWNY,first)
                && !StwComparator.porownaj(karta.getData_wuz(),Znak.WIEKSZY_ROWNY,last)
            )
            ||
            (StwComparator.porownaj(karta.getData_wla(),Znak.WIEKSZY_ROWNY,first)
                && !StwComparator.porownaj(karta.getData_wla(),Znak.WIEKSZY_ROWNY,last)
            )
            || operBezNalUmo 
            );
    }
    public static boolean czyMoznaOddalic(StSPOZ status_z)
    {
        // Builder.in returns false for a null status, so a null status_z counts as removable.
        return !Builder.in(status_z,Def.SPZB_ZLIK, Def.SPZB_PRZE, Def.SPZB_SPRZ);
    }

    /**
     * The CBIDFIELD setting selects the source: "NR_AKT" gives id, "ID_NUM" gives id_num, and any
     * other value gives null, which intToCbid(Long) turns into "".
     */
    public static final Long cbid(Long id, Long id_num, IRxDataLoginZad zad)
    {
        String field = StaleSystemoweStw.CBIDFIELD.asString(zad);
        if("NR_AKT".equals(field)) {
            return id;
        } else if("ID_NUM".equals(field)) {
            return id_num;
        }
        return null;
    }
    public static final String intToCbid(Long id, Long id_num, IRxDataLoginZad zad)
    {
        return intToCbid(cbid(id,id_num,zad));
    }
    public static final String intToCbid(Long number)
    {
        if(number == null) return "";
        // Example: 100 = 4*22 + 12 gives "4c", upper-cased to "4C". Prefixing "000000" and cutting
        // off k.length() leading characters always leaves exactly six characters, "00004C".
        String k = Long.toString(number, 22).toUpperCase();
        String num = ("000000"+k).substring(k.length()); 
        return num;
    }
    public static final long stringToCbid(String number)
    {
        if(number == null) return -1;
        // Parses base-22 text, so "00004C" gives 100; text that is not valid base 22 throws
        // NumberFormatException.
        long k1 = Long.parseLong(number, 22);
        return k1;
    }
    public static final int cbidToInt(String cbid)
    {
        if(cbid == null) return -1;
        // Same as stringToCbid but for int, so values beyond the int range throw
        // NumberFormatException.
        int km = Integer.parseInt(cbid,22);
        return km;
    }
    //---------------------------------------------------
    private static Integer sizeNR_SORT = null;
    /**
     * Digit runs shorter than 30 are right-padded with zeros to this length by mkbZERA and
     * mkbZEROZERA. A 30-digit value stays below 2^100, and with the sign bit from toByteArray it
     * needs 101 bits, which fits in BIGBYTESIZE = 13 bytes.
     */
    final static int DOKL_NR_INWEN = 30; 
    final static int NR_SORT_PODSTAWA = 36; //maksymalny system liczbowy - do konwersji jako alfabet używane są cyfry i litery 0..9A...Z
    final static int DOKL_NR_SORT = 20; //maksymalna liczba cyfr generowanych przy pomocy podstawy 36
    final static int BIGSIZE = DOKL_NR_INWEN/2; //maksymalna liczba członów numeru przy konwersji
    final static int BIGBYTESIZE = 13; //maksymalna liczba bajtów potrzebnch do zapisu liczby uzyskanej przy konwersji
    public static int getSizeNR_SORT()
    {
        // The cache stays null when NR_SORT has no @Column or the field is missing, so the lookup
        // is repeated on every call.
        if(sizeNR_SORT == null) {
            try {
                Field field = StDSTW.class.getDeclaredField("NR_SORT");
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                	sizeNR_SORT = column.length();
                }
            } catch (SecurityException | NoSuchFieldException e) {
                ;//Nie powinno sie zdarzyć
            }
        }
        // A 0 result makes numerToSortString return the number without building a key.
        return sizeNR_SORT==null?0:sizeNR_SORT;
    }
    
    /**
     * metoda konwersji nr w liczby BIGINTEGER zapisywane w tablicy.
     * Numer w postaci ABC12000CDE4567KL890
     * zostanie podzielony na człony przechowywane w kolejnych wierszach tablicy (od końca):
     *                                 ABC, 12000, CDE, 4567, KL, 890
     * 
     * @param str konwertowany numer
     * @param metoda metoda konwersji członów liczbowych
     * @return byte[][]
     */
    private static final byte[][] getBig(String str, MetodaKonwBig metoda)
    {
        // Rows start as all zeros and are filled from the last row (index 14) backward; rows left
        // unused keep the value 0.
        byte[][] big = new byte[BIGSIZE][BIGBYTESIZE];
        int index = BIGSIZE-1;    
        boolean isnum = false;
        int iNoDigit = 0;
        int nbeg = 0;
        int n = 0;
        int end = str.length();
        char c;               
        // The loop runs one step past the end and uses c = 0 as a sentinel, so the final segment
        // is flushed the same way as a segment closed by a letter.
        for(; n <= end; n++) {
            c = n < end ? str.charAt(n) : 0;
            // Only the end of a digit run closes a segment here; the switch from letters to digits
            // is handled in the digit branch below.
            if(n == end || (!Character.isDigit(c) && isnum)) { //nowy człon - przenosimy dane
                if(n == end && !isnum && iNoDigit > 0) { //ostatni człon nieliczbowy wyrównujemy do prawej
                    if(iNoDigit < BIGBYTESIZE) {
                        // The arraycopy may overlap itself, which System.arraycopy allows. After
                        // the move, the row read as a big-endian number equals the segment's
                        // bytes, so "AB" keeps 'A' and 'B' in its last two bytes.
                        System.arraycopy(big[index], 0, big[index], BIGBYTESIZE-iNoDigit, iNoDigit);
                        Arrays.fill(big[index], 0, BIGBYTESIZE-iNoDigit, (byte)0);
                    }
                    index--;
                }
                if(isnum) { //przepisujemy to co zebraliśmy
                    int nend = n-1;
                    int len = nend-nbeg+1;
                    String snum = String.valueOf(str.toCharArray(), nbeg, len);
                    String snum2;
                    // With mkbZERA, "12" becomes 12*10^28 and "120" becomes 120*10^27, so the two
                    // compare equal and "9" (9*10^29) ranks above "12". mkbZEROZERA pads only runs
                    // that start with '0', such as "05". mkbWPROST treats "007" and "7" alike as
                    // 7.
                    switch(metoda) {
                        case mkbZERA:
                            if(len < DOKL_NR_INWEN) snum2 = snum + StringUtils.repeat("0", DOKL_NR_INWEN-len);
                            else snum2 = snum;
                            break;
                        case mkbZEROZERA:                        
                            if(len < DOKL_NR_INWEN && snum.startsWith("0")) snum2 = snum + StringUtils.repeat("0", DOKL_NR_INWEN-len);
                            else snum2 = snum;
                            break;
                        default:
                            snum2 = snum;
                    }
                    // A plain digit string gives scale 0, so the unscaled value is the integer
                    // itself. Its big-endian two's-complement bytes are copied into the right end
                    // of the row.
                    BigDecimal bd = new BigDecimal(snum2);
                    BigInteger bi = bd.unscaledValue();
                    byte b[] = bi.toByteArray();
                    System.arraycopy(b, 0, big[index], BIGBYTESIZE-b.length, b.length);
                } //koniec -     if(isnum)
                // Breaking before index-- keeps the final digit segment in its row.
                if(n == end) {
                    break;
                }
                index--;
                isnum = false;
                iNoDigit = 0;
            } //koniec n == end || (!Character.isDigit(c) && isnum)
            // Once all 15 rows are used, the remaining characters of the number are dropped.
            if(index < 0) break;
            if(Character.isDigit(c)) { //cyfra
                if(!isnum) {
                    if(iNoDigit > 0) { //poprzedni człon nieliczbowy wyrównujemy do prawej
                        if(iNoDigit < BIGBYTESIZE) {
                            System.arraycopy(big[index], 0, big[index], BIGBYTESIZE-iNoDigit, iNoDigit);
                            Arrays.fill(big[index], 0, BIGBYTESIZE-iNoDigit, (byte)0);
                        }
                        index--;
                    }
                    nbeg = n;
                    isnum = true;
                }
            } else {//nie cyfra
                    // A letter segment longer than 13 bytes continues in the next row; a full row
                    // needs no right-alignment.
                    if(iNoDigit == BIGBYTESIZE) { //przenosimy do następnej kolumny
                        index--;
                        iNoDigit = 0;
                        if(index < 0) break;
                    }
                    // Each non-digit character is encoded in Cp1250 and only its first byte is
                    // stored.
                    byte b[] = String.valueOf(c).getBytes(Charset.forName("Cp1250"));
                    big[index][iNoDigit] = b[0];
                    iNoDigit++;
            } //koniec Character.isDigit(c)
            if(index < 0) break;
        }
        return big;
    }
    
    public static final String numerToSortString(String numer, MetodaKonwBig metoda)
    {
        final int size = getSizeNR_SORT();
        final String nr;
        // A number that does not start with a digit, including null or empty, is prefixed with "0"
        // through StwFormat.concat, so the first segment is numeric.
        if(numer != null && numer.length() != 0 && Character.isDigit(numer.charAt(0))) {
            nr = numer;
        } else {
            nr = StwFormat.concat("","0",numer);
        }
        
        if(size == 0) return nr;
        byte big[][] = getBig(nr, metoda);
        String nr_sort = "";
        // Rows are read from 14 down to 0, so the key follows the segment order of the number.
        // Each row is written in base 36 and left-padded with '0' to 20 characters: a zero row
        // gives twenty '0's, and 15 rows give 300 characters before the final trim to the column
        // length.
        for(int n=BIGSIZE-1;n >= 0; n--) {
            BigInteger bi = new BigInteger(big[n]);
            String s = bi.toString(NR_SORT_PODSTAWA);
            if(s.length() > DOKL_NR_SORT) {
                s = s.substring(0,DOKL_NR_SORT);
            }
            nr_sort += StrUtil.poprzedzZnakami(s, DOKL_NR_SORT, '0');
        }
        if(nr_sort.length() > size) {
            nr_sort = nr_sort.substring(0,size);
        }
        return nr_sort;
    }
    /**
     * LT and LN both map to SPZB_ZLIK, and MT and MN both map to SPZB_ZMUZ; OT, BT and any unknown
     * status give null.
     */
    public static final Def kdokStatusToDstwStatus_z(int status)
    {
        Def status_z = null;
        if(status==DOK_LT.idToInt()) {
            status_z = SPZB_ZLIK;
        } else if(status==DOK_MT.idToInt()) { 
            status_z = SPZB_ZMUZ;
        } else if(status==DOK_OT.idToInt()) {                     
            status_z = null;
        } else if(status==DOK_PT.idToInt()) {                     
            status_z = SPZB_PRZE;
        } else if(status==DOK_MN.idToInt()) { 
            status_z = SPZB_ZMUZ;
        } else if(status==DOK_UT.idToInt()) { 
            status_z = SPZB_UZYCZ;
        } else if(status==DOK_NT.idToInt()) { 
            status_z = SPZB_NAPR;
        } else if(status==DOK_WT.idToInt()) { 
            status_z = SPZB_WYD;
        } else if(status==DOK_ST.idToInt()) { 
            status_z = SPZB_SPRZ;
        } else if(status==DOK_BT.idToInt()) { 
            status_z = null;
        } else if(status==DOK_LN.idToInt()) { 
            status_z = SPZB_ZLIK;
        } else if(status==DOK_MO.idToInt()) { 
            status_z = SPZB_ZMOO;
        } else { 
            status_z = null;
        }
        return status_z;
    }
}
