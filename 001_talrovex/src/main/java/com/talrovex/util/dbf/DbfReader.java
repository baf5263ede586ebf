package com.talrovex.util.dbf;

import com.talrovex.common.share.util.PathUtil;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Przykład odczytu pliku
 *
 * <pre>
 * File f = new File("C:/test.dbf");
 * DbfReader dbf = new DbfReader(f, DbfReader.CodePage.MAZOVIA);
 * boolean hasNotmemoFields = false;
 * for (Iterator it = dbf.getFields().iterator(); it.hasNext();) {
 *   if (((DbfField)it.next()).getType() != DbfField.Type.MEMO) {
 *     hasNotmemoFields = true;
 *     break;
 *   }
 * }
 * if (hasNotmemoFields) {
 *   System.out.println("DBF zawiera pola inne niż typu MEMO");
 * }
 * DbfField dt1 = dbf.getField("DT1");
 * while (dbf.next()) {
 *   System.out.println(dt1.getDate()); // data 
 * }
 * </pre>
 */
public final class DbfReader {
  public static enum CodePage {
    /** Kod strony polskiej DOS, mazovia */
    MAZOVIA,
    /** Kod strony CP852 */
    CP852
  };

  private static final Log log = LogFactory.getLog(DbfReader.class);

  private static final char EOF = (char)0x1A;

  private static final char CR = (char)0x0D;

  private static final char LF = (char)0x0A;

  private static final String INDEX_KEY_SEPARATOR = "#";

  private final String path;

  private final RandomAccessFile file;

  private RandomAccessFile dbtFile = null;

  private final Charset charset;

  private final boolean ignoreMemoFields;

  private int recordCount;

  private int recordSize;

  private int headerSize;

  private List<DbfField> fields;

  private final Map<String, DbfField> fieldsMap = new HashMap<String, DbfField>();

  private byte[] recordBuffer;

  /**
   * Konstruktor klasy tworzący DbfReader z pomijaniem pól MEMO
   *
   * @param file obiekt reprezentujący plik DBF
   * @param page strona kodowa
   * @throws IOException gdy błąd odczytu pliku DBF
   */
  public DbfReader(File file, CodePage page) throws IOException {
    path = file.getPath();
    this.file = new RandomAccessFile(file, "r");
    this.charset = page == CodePage.MAZOVIA ? new MazoviaCharset() : Charset.forName("Cp852");
    this.ignoreMemoFields = true;
    readHeader();
  }

  /**
   * Konstruktor klasy z określeniem czy mają być ignorowane pola typu MEMO
   *
   * @param file obiekt reprezentujący plik DBF
   * @param page strona kodowa
   * @param ignoreMemoFields gdy true, pola typu MEMO są ignorowane; w przeciwnym razie plik z danymi musi mieć rozszerzenie DBF (jest budowana nazwa pliku DBT)
   * @throws IOException gdy wystąpił błąd odczytu pliku
   */
  public DbfReader(File file, CodePage page, boolean ignoreMemoFields) throws IOException {
    this.path = file.getPath();
    this.file = new RandomAccessFile(file, "r");
    this.charset = page == CodePage.MAZOVIA ? new MazoviaCharset() : Charset.forName("Cp852");
    this.ignoreMemoFields = ignoreMemoFields;
    readHeader();
  }

  /**
   * Byte 0 is least significant. For example, bytes 10 27 00 00 (hex) give 0x2710 = 10000.
   */
  private int readLittleEndianInt(DataInput in) throws IOException {
    int bigEndian = 0;
    for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
      bigEndian |= (in.readUnsignedByte() & 0xff) << shiftBy;
    }
    return bigEndian;
  }

  private short readLittleEndianShort(DataInput in) throws IOException {
    int low = in.readUnsignedByte() & 0xff;
    int high = in.readUnsignedByte();
    return (short)(high << 8 | low);
  }

  /**
   * Parses the fixed 32-byte file header, then one 32-byte descriptor per field, then the 0x0D
   * terminator. Finally it positions the file at the first record.
   */
  private void readHeader() throws IOException {
    byte byteDbf = file.readByte();
    // -125 is the signed form of 0x83, the dBASE III signature with memo; 0x03 is the one without
    // memo.
    if (byteDbf != 0x03 && byteDbf != -125) {
      throw new IOException("błędny format pliku");
    }
    file.read(new byte[3]); // data ostatniej zmiany
    recordCount = readLittleEndianInt(file);
    headerSize = readLittleEndianShort(file);
    recordSize = readLittleEndianShort(file);
    // The extra byte is the trailing 0x1A. A file with or without it is accepted. Any other size
    // is only logged, not rejected. For example, header 97 with 10 records of 50 bytes expects
    // 598.
    long expectedFileSize = 1 + headerSize + recordCount * recordSize;
    long fileSize = file.length();
    if (fileSize != expectedFileSize && fileSize != expectedFileSize - 1) {
      log.warn("Błędna długość pliku DBF: " + fileSize + " (oczekiwano " + expectedFileSize + ")");
    }
    recordBuffer = new byte[recordSize];
    file.read(new byte[20]); // pominięcie innych informacji
    // Subtracts the 32-byte file header and the one-byte terminator. For example, headerSize 97
    // gives 2 fields.
    int fieldCount = ((headerSize - 33) / 32);
    // Byte 0 of each record is the deletion flag, so field data starts at 1.
    int offset = 1;
    fields = new ArrayList<DbfField>();
    for (int i = 0; i < fieldCount; i++) {
      byte[] name = new byte[11];
      file.read(name);
      // The name is read up to the first 0 byte of its 11 bytes, with each byte cast straight to
      // char and no code page applied.
      StringBuffer buffer = new StringBuffer();
      for (int j = 0; j < name.length && name[j] != 0; j++) {
        buffer.append((char)name[j]);
      }
      byte type = file.readByte();
      DbfField.Type fieldType;
      switch (type) {
        case 'C' :
          fieldType = DbfField.Type.CHAR;
          break;
        case 'D' :
          fieldType = DbfField.Type.DATE;
          break;
        case 'L' :
          fieldType = DbfField.Type.BOOLEAN;
          break;
        case 'N' :
          fieldType = DbfField.Type.NUMERIC;
          break;
        case 'M' :
          fieldType = DbfField.Type.MEMO;
          // The DBT file is opened once, from the DBF path with its extension replaced, and shared
          // by every memo field.
          if (!ignoreMemoFields && dbtFile == null) {
            String dbtFileName;
            try {
              dbtFileName = PathUtil.replaceExt(path, "DBF", "DBT");
            } catch (FileNotFoundException e) {
              throw new IOException("nie można zbudować nazwy pliku DBT (czy plik z danymi ma rozszerzenie DBF?)");
            }
            dbtFile = new RandomAccessFile(dbtFileName, "r");
          }
          break;
        default :
          throw new IOException("nieznany typ pola '" + (char)type + "'");
      }
      file.read(new byte[4]); // pominięcie adresu danych
      int length = file.readUnsignedByte();
      int decimal = file.readUnsignedByte();
      file.read(new byte[14]); // pominięcie innych informacji
      // All fields share recordBuffer, so each read fills every field at once.
      DbfField field = new DbfField(recordBuffer, buffer.toString(), fieldType, offset, length,
          decimal, charset);
      if (!ignoreMemoFields && fieldType == DbfField.Type.MEMO) {
        if (dbtFile == null) {
          throw new IOException("brak pliku DBT dla pola typu MEMO");
        }
        field.setDbtFile(dbtFile);
      }
      offset += length;
      // Fields must fit inside the declared record size.
      if (offset > recordSize) {
        throw new IOException("błędna definicja długości pola " + field.getName() + ": " + length);
      }
      fields.add(field);
      // Keys are upper-cased, so getField ignores case. With duplicate names the last field wins
      // in the map, while the list keeps both.
      fieldsMap.put(field.getName().toUpperCase(), field);
    }
    int headerEnd = file.readUnsignedByte();
    if (headerEnd != CR) {
      throw new IOException("błędne zakończenie nagłówka pliku");
    }
    // Skips anything between the terminator and the declared header size.
    file.seek(headerSize);
  }

  /**
   * Pobiera definicję pola o danej nazwie
   *
   * @param name nazwa pola do poszukania
   * @return definicja pola
   * @throws IllegalArgumentException gdy nie ma pola o takiej nazwie
   */
  public DbfField getField(String name) {
    DbfField field = (DbfField)fieldsMap.get(name.toUpperCase());
    if (field == null) {
      throw new IllegalArgumentException("brak pola o nazwie " + name);
    }
    return field;
  }

  /** @see java.lang.Object#finalize() */
  protected void finalize() throws Throwable {
    // Errors from closing are ignored so that finalisation always completes.
    try {
      close();
    } catch (IOException e) {
      ;
    }
    super.finalize();
  }

  /**
   * Zamyka plik (z bazą DBF i ewentualny plik bazy DBT)
   *
   * @throws IOException
   */
  public void close() throws IOException {
    if (dbtFile != null) {
      dbtFile.close();
    }
    file.close();
  }

  /**
   * Zwraca definicje pól
   *
   * @return definicje pól
   */
  public List<DbfField> getFields() {
    return fields;
  }

  /**
   * Czyta następny rekord w pliku DBF bez pomijania rekordów oznaczonych jako usunięte.
   * Ustawia zawartość pól dla metod getField(), getString(), getInteger() itd.
   *
   * @return true, gdy udało się odczytać rekord; false, gdy osiągnięto koniec pliku
   * @throws IOException gdy błąd wejścia/wyjścia
   */
  public final boolean readNext() throws IOException {
    // Returns false when fewer than recordSize bytes remain, so the trailing 0x1A or a partial
    // record is never read as data.
    if (file.getFilePointer() > file.length() - recordSize) {
      return false;
    }
    file.read(recordBuffer);
    return true;
  }

  /**
   * Czyta następny istniejący rekord i ustawia zawartość pól dla metod getField(), getString(), getInteger() itd.
   *
   * @return true, gdy udało się odczytać rekord; false, gdy osiągnięto koniec pliku
   * @throws IOException gdy błąd wejścia/wyjścia
   */
  public final boolean next() throws IOException {
    do {
      if (!readNext()) {
        return false;
      }
    } while (isDeleted());
    return true;
  }

  /**
   * Czyta rekord o podanym numerze; numer pierwszego rekordu to 0
   *
   * @param recno numer rekordu do odczytania
   * @return true, gdy udało się odczytać rekord; false, gdy osiągnięto koniec pliku
   * @throws IOException gdy błąd wejścia/wyjścia
   */
  public final boolean read(long recno) throws IOException {
    if (recno < 0) {
      throw new IllegalArgumentException("ujemny numer rekordu");
    }
    // The offset is computed in long, because recno is a long.
    file.seek(headerSize + recno * recordSize);
    return readNext();
  }

  /**
   * Ustawia wskaźnik na pierwszy rekord do odczytu za pomocą metody next()
   */
  public final void reset() throws IOException {
    file.seek(headerSize);
  }

  /**
   * Sprawdza czy aktualny rekord jest oznaczony jako usunięty
   *
   * @return true, gdy aktualny rekord jest usunięty; w przeciwnym razie false
   */
  public final boolean isDeleted() {
    return recordBuffer[0] == '*';
  }

  /**
   * Zwraca liczbę rekordów
   *
   * @return liczba rekordów w pliku
   */
  public final int getRecordCount() {
    return recordCount;
  }

  /**
   * Zwraca rozmiar rekordu w bajtach
   *
   * @return rozmiar rekordu w bajtach
   */
  public final int getRecordSize() {
    return recordSize;
  }

  /**
   * Szuka wszystkich rekordów (pomijając usunięte)
   *
   * @return tablica numerów znalezionych rekordów z kolejnością taką samą jak w pliku
   * @throws IOException gdy błąd wejścia/wyjścia
   */
  public final int[] findAll() throws IOException {
    // Sized from the header's record count and trimmed below when deleted records were skipped.
    int rows[] = new int[getRecordCount()];
    int rec = 0, i = 0;
    if (read(rec)) {
      do {
        if (!isDeleted()) {
          rows[i++] = rec;
        }
        rec++;
      } while (readNext());
    }
    if (rec == i) {
      return rows;
    }
    int res[] = new int[i];
    for (i = 0; i < res.length; i++) {
      res[i] = rows[i];
    }
    return res;
  }

  private DbfField[] createFieldsForNames(String[] names) {
    DbfField[] field = new DbfField[names.length];
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      DbfField f = getField(name);
      if (f == null) {
        throw new IllegalArgumentException("brak pola " + name);
      }
      field[i] = f;
    }
    return field;
  }

  /**
   * Tworzy indeks stringów spakowanych z wartości pól o podanych nazwach
   *
   * @param fieldName nazwy kolumn indeksu
   * @return tablica: klucz indeksu => tablica numerów rekordów (pomijane są rekordy skasowane)
   * @throws IOException gdy błąd wejścia/wyjścia
   */
  public Map<String, int[]> createIndex(String... fieldName) throws IOException {
    // At least one field name is required, because the key starts from field[0].
    if (fieldName == null || fieldName.length == 0) {
      throw new IllegalArgumentException("brak pól");
    }
    DbfField[] field = createFieldsForNames(fieldName);
    Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();
    int rec = 0;
    if (read(rec)) {
      do {
        if (!isDeleted()) {
          // The key is the trimmed values joined with "#". For example, "AB  " and " 7" give
          // "AB#7". Lists hold record numbers in file order.
          String key = field[0].getString().trim();
          for (int i = 1; i < field.length; i++) {
            key += INDEX_KEY_SEPARATOR + field[i].getString().trim();
          }
          List<Integer> list = map.get(key);
          if (list == null) {
            list = new ArrayList<Integer>();
            map.put(key, list);
          }
          list.add(Integer.valueOf(rec));
        }
        rec++;
      } while (readNext());
    }
    Set<String> keySet = map.keySet();
    Map<String, int[]> index = new HashMap<String, int[]>();
    for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
      String key = it.next();
      List<Integer> list = (List<Integer>)map.get(key);
      int tab[] = new int[list.size()];
      for (int i = 0; i < tab.length; i++) {
        tab[i] = ((Integer)list.get(i)).intValue();
      }
      index.put(key, tab);
    }
    return index;
  }

  /**
   * Tworzy klucz do indeksu stworzonego za pomocą metody {@link #createIndex(String[])}
   *
   * @param keyPart elementy klucza
   * @return odpowiednio spreparowany klucz
   */
  public static final String key(String... keyPart) {
    // Trims every part but the first, so the first part must already be trimmed to match keys from
    // createIndex.
    StringBuilder res = new StringBuilder(keyPart[0]);
    for (int i = 1; i < keyPart.length; i++) {
      res.append(INDEX_KEY_SEPARATOR + keyPart[i].trim());
    }
    return res.toString();
  }

  /**
   * Sortuje podane numery rekordów według wartości pól
   *
   * @param rows tablica numerów rekordów
   * @param fieldName pola
   * @throws IOException
   */
  public void sort(int[] rows, String... fieldName) throws IOException {
    // Sorts rows in place and leaves the file positioned after the last record read.
    DbfField[] field = createFieldsForNames(fieldName);
    Object[][] list = new Object[rows.length][];
    for (int r = 0; r < rows.length; r++) {
      read(rows[r]);
      // Slot 0 carries the record number so it survives sorting and breaks ties in DbfComparator.
      Object[] row = new Object[field.length + 1];
      row[0] = new Integer(rows[r]);
      for (int f = 0; f < field.length; f++) {
        row[f + 1] = field[f].getValue();
      }
      list[r] = row;
    }
    DbfComparator c = new DbfComparator();
    Arrays.sort(list, c);
    for (int r = 0; r < rows.length; r++) {
      rows[r] = ((Integer)list[r][0]).intValue();
    }
  }

  /**
   * Zwraca zawartość bazy DBF w formacie SDF
   *
   * @return <code>String</code> zawierająca pola sformatowane, wiersze rozdzielone CRLF
   * @throws IOException
   */
  public String copyToSdf() throws IOException {
    StringBuilder sdf = new StringBuilder();
    // Starts from the first record and skips deleted ones, then ends the text with 0x1A.
    reset();
    while (next()) {
      sdf.append(toRecordSdf());
    }
    sdf.append(EOF);
    return sdf.toString();
  }

  /**
   * Zwraca aktualny rekord w formacie SDF (wiersz zakończony CRLF)
   *
   * @return <code>String</code> rekord
   */
  public String toRecordSdf() {
    StringBuilder record = new StringBuilder();
    for (Iterator<DbfField> it = getFields().iterator(); it.hasNext();) {
      record.append(((DbfField)it.next()).toSdf());
    }
    record.append(CR).append(LF);
    return record.toString();
  }

  /**
   * Zwraca aktualny rekord w formacie DBF
   *
   * @return <code>String</code> rekord
   */
  public String toRecordDbf() {
    StringBuilder record = new StringBuilder();
    // The leading space is the not-deleted flag in byte 0 of a DBF record.
    record.append(' ');
    for (Iterator<DbfField> it = getFields().iterator(); it.hasNext();) {
      record.append(((DbfField)it.next()).toSdf());
    }
    return record.toString();
  }

  /**
   * Zwraca tablicę bajtów zawierającą nagłówek pliku DBF
   *
   * @return nagłówek pliku DBF
   * @throws IOException
   */
  public byte[] getHeader() throws IOException {
    byte[] headerBuffer = new byte[headerSize];
    file.seek(0);
    file.read(headerBuffer);
    return headerBuffer;
  }

  /**
   * Zwraca tablicę bajtów zawierającą rekordy pliku DBF
   *
   * @return rekordy z pliku DBF
   * @throws IOException
   */
  public byte[] getData() throws IOException {
    byte[] dataBuffer = new byte[recordCount * recordSize];
    file.seek(headerSize);
    file.read(dataBuffer);
    return dataBuffer;
  }

  /**
   * Dopisuje dane (rekordy) do pliku z nagłówkiem, czyli tworzy nowy plik DBF na podstawie istniejącego
   * i uzupełnia go o nowe rekordy
   *
   * @param name ścieżka do nowego pliku DBF
   * @param records rekordy w formacie DBF
   * @return liczba dopisanych rekordów
   * @throws IOException gdy błąd wejścia/wyjścia
   */
  public int append(String name, String records) throws IOException {
    // Only a non-empty text whose length is a whole number of records is written. Otherwise
    // nothing is created and 0 is returned. The count assumes getBytes yields one byte per
    // character.
    if (records.length() > 0 && records.length() % recordSize == 0) {
      byte[] header = getHeader();
      byte[] data = getData();
      FileOutputStream writer = new FileOutputStream(name);
      // Keeps the signature byte, then writes the current date as year minus 1900, month and day.
      writer.write(header, 0, 1);
      Calendar cal = Calendar.getInstance();
      writer.write(cal.get(Calendar.YEAR) - 1900);
      writer.write(cal.get(Calendar.MONTH) + 1);
      writer.write(cal.get(Calendar.DATE));
      int appendCount = records.length() / recordSize;
      int recCount = appendCount + recordCount;
      // The new record count is written little-endian. The rest of the header from byte 8 is
      // copied unchanged.
      writer.write((recCount >>> 0) & 0xFF);
      writer.write((recCount >>> 8) & 0xFF);
      writer.write((recCount >>> 16) & 0xFF);
      writer.write((recCount >>> 24) & 0xFF);
      writer.write(header, 8, headerSize - 8);
      writer.write(data);
      writer.write(records.getBytes(charset));
      writer.write(EOF);
      writer.close();
      return appendCount;
    }
    return 0;
  }
}
