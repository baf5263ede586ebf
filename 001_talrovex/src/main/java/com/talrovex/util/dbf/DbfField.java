package com.talrovex.util.dbf;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.util.ClipperUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * A view of one field inside a record buffer shared with the reader. Values change each time the
 * reader loads another record.
 */
public final class DbfField {
  private static final FastDateFormat YYYYMMDD = FastDateFormat.getInstance("yyyyMMdd");

  /** Typ pola */
  enum Type {
    /** pole znakowe */
    CHAR,
    /** pole numeryczne, może być pozbawione miejsc dziesiętnych */
    NUMERIC,
    /** pole typu data */
    DATE,
    /** pole typu TAK/NIE */
    BOOLEAN,
    /** pole typu MEMO */
    MEMO
  };

  private final byte[] buffer;

  private final String name;

  private final Type type;

  private final int offset;

  private final int length;

  private final int decimal;

  private final Charset charset;

  private RandomAccessFile dbtFile = null;

  /**
   * Konstruktor
   *
   * @param buffer bufor z danymi rekordu
   * @param name nazwa pola
   * @param type typ pola
   * @param offset offset pola w rekordzie
   * @param length długość pola
   * @param decimal dokładność pola. 0, gdy pole nie jest liczbowe lub całkowite
   * @param charset charset
   */
  public DbfField(byte[] buffer, String name, Type type, int offset, int length, int decimal, Charset charset) {
    this.buffer = buffer;
    this.name = name;
    this.type = type;
    this.offset = offset;
    this.length = length;
    this.decimal = decimal;
    this.charset = charset;
  }

  /**
   * Ustawia plik DBT
   *
   * @param dbtFile
   * @throws IOException
   */
  public void setDbtFile(RandomAccessFile dbtFile) throws IOException {
    if (type != Type.MEMO) {
      throw new IOException("próba ustawienia pliku DBT dla pola typu " + type);
    }
    this.dbtFile = dbtFile;
  }

  /**
   * Pobiera nazwę pola
   *
   * @return nazwa pola
   */
  public String getName() {
    return name;
  }

  /**
   * Pobiera typ pola
   *
   * @return typ pola
   */
  public Type getType() {
    return type;
  }

  /**
   * Pobiera długość pola
   *
   * @return długość pola
   */
  public int getLength() {
    return length;
  }

  /**
   * Pobiera dokładność pola. Zwraca 0, gdy pole nie jest liczbowe lub całkowite.
   *
   * @return dokładność pola
   */
  public int getDecimal() {
    return decimal;
  }

  /**
   * Uses the default platform charset and trims both sides. It is only used to parse numeric, date
   * and logical text.
   */
  private String getStringValue() {
    return new String(buffer, offset, length).trim();
  }

  /**
   * Pobiera zawartość pola jako ciąg znaków (bez obcinania spacji po prawej stronie!)
   *
   * @return zawartość pola
   */
  public String getString() {
    // Decodes with the table's code page and keeps trailing spaces.
    ByteBuffer bb = ByteBuffer.wrap(buffer, offset, length);
    CharBuffer decoded = charset.decode(bb);
    return decoded.toString();
  }

  /**
   * Pobiera zawartość pola jako ciąg znaków zakończony znakiem 0
   *
   * @return zawartość pola aż do 0
   */
  public String getStringC() {
    int len = 0;
    // Stops at the first 0 byte or at the field length, whichever comes first.
    while (len < length && buffer[offset + len] != 0) {
      len++;
    }
    ByteBuffer bb = ByteBuffer.wrap(buffer, offset, len);
    CharBuffer decoded = charset.decode(bb);
    return decoded.toString();
  }

  /**
   * Pobiera wartość pola, które jest adresem w pliku DBT
   *
   * @return zawartość notatki odczytanej z pliku DBT (kolejne bloki po 512 bajtów aż do znaku 0x1A); gdy adres jest pusty, zwraca null
   * @throws IOException gdy podane pole nie jest typu MEMO, nie wskazano pliku DBT lub wystąpił inny błąd wejścia/wyjścia
   */
  public String getMemoString() throws IOException {
    if (type != Type.MEMO) {
      throw new IOException("próba odczytu pola typu " + type + " jako pola typu MEMO");
    }
    if (dbtFile == null) {
      throw new IOException("próba odczytu pola typu MEMO bez wskazania pliku DBT");
    }
    // The field holds a decimal block number, and the note starts at block number times 512 in the
    // DBT file. For example, "5" seeks to byte 2560.
    ByteBuffer bb = ByteBuffer.wrap(buffer, offset, length);
    CharBuffer decoded = charset.decode(bb);
    String strAddr = decoded.toString().trim();
    if (strAddr.length() == 0) {
      return null;
    }
    int dbtOffset = Integer.parseInt(strAddr);
    dbtFile.seek(dbtOffset * 512);
    StringBuilder sb = new StringBuilder();
    byte[] buff = new byte[512];
    int i;
    // Reads whole 512-byte blocks until one contains 0x1A. A short read, or -1 at end of file,
    // leaves i below 512 and ends the loop.
    do {
      int r = dbtFile.read(buff, 0, 512);
      for (i = 0; i < r && buff[i] != 26; i++) {
        ;
      }
      ByteBuffer bb2 = ByteBuffer.wrap(buff, 0, i);
      CharBuffer decoded2 = charset.decode(bb2);
      sb.append(decoded2);
    } while (i >= 512);
    return sb.toString();
  }

  /**
   * Pobiera zawartość pola w postaci liczby całkowitej
   *
   * @return wartość pola lub null, gdy pole nie jest liczbą
   */
  public Integer getInteger() {
    String s = getStringValue();
    // A blank field gives null, not a parse error.
    if (s.length() == 0) {
      return null;
    }
    try {
      return new Integer(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Pobiera zawartość pola w postaci liczby całkowitej
   *
   * @param def wartość zastępcza, gdy pole nie jest liczbą
   * @return wartość pola lub def, gdy pole nie jest liczbą
   */
  public int intValue(int def) {
    Integer i = getInteger();
    if (i == null) {
      return def;
    }
    return i.intValue();
  }

  /**
   * Pobiera zawartość pola w postaci liczby
   *
   * @return wartość pola lub null, gdy pole nie jest liczbą
   */
  public BigDecimal getBigDecimal() {
    String s = getStringValue();
    if (s.length() == 0) {
      return null;
    }
    try {
      return new BigDecimal(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Pobiera zawartość pola w postaci daty. Data ma standardową postać: rrrrmmdd
   *
   * @return data lub null, gdy data jest pusta, niepoprawna lub z bardzo odległej przeszłości
   */
  public Date getDate() {
    String s = getStringValue();
    // After trimming, exactly eight characters are required, so a blank date gives null.
    if (s.length() != 8) {
      return null;
    }
    // Years earlier than the year of DTUtil.DATE_ZERO are treated as empty.
    if (ClipperUtil.parseInt(s.substring(0, 4)) < DTUtil.getYear(DTUtil.DATE_ZERO)) {
      return null;
    }
    try {
      // Calendar months are zero-based, hence the minus one.
      return new GregorianCalendar(ClipperUtil.parseInt(s.substring(0, 4)), ClipperUtil.parseInt(s.substring(4, 6)) - 1,
          ClipperUtil.parseInt(s.substring(6, 8))).getTime();
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Pobiera zawartość pola w postaci wartości logicznej
   *
   * @return wartość pola lub null, gdy wartość jest niewłaściwa
   */
  public Boolean getBoolean() {
    String s = getStringValue();
    if (s.length() == 0) {
      return null;
    }
    // Only the first character decides, so "Yes" is true and "No" is false. Any other leading
    // character gives null.
    switch (s.charAt(0)) {
      case 't' :
      case 'T' :
      case 'y' :
      case 'Y' :
      case '1' :
        return new Boolean(true);
      case 'n' :
      case 'N' :
      case 'f' :
      case 'F' :
      case '0' :
        return new Boolean(false);
      default :
        return null;
    }
  }

  /**
   * Pobiera zawartość pola w postaci wartości logicznej
   *
   * @param def wartość zastępcza, gdy pole nie zawiera wartości logicznej
   * @return wartość pola lub def, gdy pole nie zawiera wartości logicznej
   */
  public boolean booleanValue(boolean def) {
    Boolean b = getBoolean();
    if (b == null) {
      return def;
    }
    return b.booleanValue();
  }

  /**
   * Pobiera zawartość pola w postaci obiektu - Integer, BigDecimal, Date, Boolean lub String
   *
   * @return dane pola
   */
  public Object getValue() {
    // MEMO fields have no value here and give null. NUMERIC gives Integer when it has no decimals,
    // otherwise BigDecimal.
    switch (type) {
      case BOOLEAN :
        return getBoolean();
      case CHAR :
        return getString();
      case DATE :
        return getDate();
      case NUMERIC :
        if (decimal == 0) {
          return getInteger();
        } else {
          return getBigDecimal();
        }
      default :
        return null;
    }
  }

  /**
   * Tworzy wiersz tekstowy w ramach formatu SDF
   *
   * @return wiersz SDF
   */
  public String toSdf() {
    String sdf;
    if (type == Type.BOOLEAN) {
      // An empty or unrecognised logical value is written as "F".
      sdf = getBoolean() != null && getBoolean().booleanValue() ? "T" : "F";
    } else if (type == Type.CHAR) {
      sdf = getString();
    } else if (type == Type.DATE) {
      sdf = getDate() == null ? "" : YYYYMMDD.format(getDate());
    } else if (type == Type.NUMERIC) {
      // An empty number is written as zero with the field's decimal count.
      sdf = MathUtil.getNumericFormat(decimal).format(MathUtil.toZeroIfNull(getBigDecimal()));
    } else {
      sdf = "";
    }
    // Every branch is brought to the field length, so SDF columns line up with the DBF layout.
    return ClipperUtil.PADL(sdf, length);
  }
}
