/*
 * Derives Hibernate table and column names, adding a two-digit year into table names and, when the
 * server number is 3, splitting camel-case names into words and shortening them to at most 30
 * characters. setRok and setSerwer configure the instance before Hibernate calls the overridden
 * naming methods. Several of those methods also record, in two public maps, each upper-cased
 * default name against the name actually produced. sqlDodajIndeks later reads those maps to turn a
 * default table name and column list into generated names when it builds a create index statement.
 */
package com.talrovex.common.gmina.hibernate;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.cfg.EJB3NamingStrategy;

public class RadixNamingStrategy extends EJB3NamingStrategy {

  private static final long serialVersionUID = 8350148773150669484L;

  /**
   * Year; setRok also derives prefix from it, so set it through setRok to keep the two in step.
   */
  private Integer rok;
  /**
   * Server number. 3 selects word splitting and shortening, and sqlDodajIndeks also picks its
   * statement form from it. Null is treated like any value other than 3.
   */
  private Integer serwer;
  private String prefix;

  /**
   * Filled by columnName, foreignKeyColumnName and logicalColumnName with upper-cased default name
   * to generated name, and read by sqlDodajIndeks.
   */
  public final Map<String, String> canonicalColNameToColName = new HashMap<>();
  /**
   * Filled by tableName(String) and collectionTableName with names that carry no year;
   * sqlDodajIndeks inserts the year itself.
   */
  public final Map<String, String> canonicalTabNameToTabName = new HashMap<>();

  private static final String VOWELS = "AEIOUYaeiouy";
  private static final String SPOJNIKI = "OIWZoiwz";

  private static final int
    MAX_LENGTH = 30;

  private static final String
    TMP_SEPARATOR = "__x__";

  /**
   * Wraps a name that starts with an underscore in backticks, which Hibernate reads as a quoted
   * identifier; other names pass unchanged.
   */
  private static final String _quote(String s) {
    if (s.startsWith("_")) {
      return "`"+s+"`";
    }
    else {
      return s;
    }
  }

  private static final String getPrefixRoku(Integer rok) {
    // Takes the last two digits of the year: 2023 gives 2 and 3, so "23", and 5 gives "05". Null
    // or 0 gives null, which every caller treats as no prefix.
    return rok == null || rok == 0 ? null : String.valueOf((rok / 10) % 10) + String.valueOf(rok % 10);
  }

  public void setRok(Integer rok) {
    this.rok = rok;
    this.prefix = getPrefixRoku(rok);
  }

  public void setSerwer(Integer serwer) {
    this.serwer = serwer;
  }

  public final static String insertPrefix(String tableName, String prefix) {
    // Only names with an underscore at index 2 get the prefix: "AB_CUSTOMER" with "23" becomes
    // "AB_" + "23" + "_CUSTOMER" = "AB_23_CUSTOMER". The underscore at index 2 lands on both sides
    // of the prefix, which is the shape yearFromTableName reads.
    if (prefix != null && tableName.length() > 3 && tableName.charAt(2) == '_') {
      StringBuilder tmp = new StringBuilder();
      tmp.append(tableName.substring(0, 3)).append(prefix).append(tableName.substring(2));
      return tmp.toString();
    }
    else {
      return tableName;
    }
  }

  public final static String insertPrefix(String tableName, Integer rok) {
    return insertPrefix(tableName, getPrefixRoku(rok));
  }

  /**
   * Reads the characters at indexes 3 and 4 of a name shaped like "AB_23_X" as a year: 23 stays
   * 23, or becomes 2023 with full, and 70 to 99 become 1970 to 1999. Returns null when the shape
   * does not match or the digits do not parse, because NumberUtils.toInt then returns the -1
   * default.
   */
  public static @Nullable Integer yearFromTableName(@Nullable String name, boolean full) {
    if (name != null && name.length() > 6 && name.charAt(2) == '_' && name.charAt(5) == '_') {
      int year = NumberUtils.toInt(name.substring(3, 5), -1);
      if (year > -1) {
        if (full) {
          if (year < 70) {
            year += 2000;
          }
          else {
            year += 1900;
          }
        }
        return year;
      }
    }
    return null;
  }

  /**
   * With a null server and year, the key is just the upper-cased input name. The stored value is
   * the server-specific name without a year. Only the returned name carries this instance's year
   * prefix.
   */
  public final String tableName(String tableName) {
    canonicalTabNameToTabName.put(tableName(tableName, null, null).toUpperCase(), tableName(tableName, this.serwer, null));

    return tableName(tableName, this.serwer, this.rok, this.prefix);
  }

  public final static String tableName(String tableName, Integer rok) {
    return tableName(tableName, null, rok, getPrefixRoku(rok));
  }

  public final static String tableName(String tableName, Integer serwer, Integer rok) {
    return tableName(tableName, serwer, rok, getPrefixRoku(rok));
  }

  /**
   * For server 3 the name is split into words and shortened. With a nonzero rok the prefix is then
   * inserted and the whole name is split and shortened again. For other servers only the prefix is
   * inserted and rok is not checked, so prefix alone decides.
   */
  public final static String tableName(String tableName, Integer serwer, Integer rok, String prefix) {
    if (serwer != null && serwer == 3) {
      String newTableName = abbreviateNameSlowa(tableName);
      if (rok != null && rok != 0) {
        return abbreviateNameSlowa(insertPrefix(newTableName, prefix));
      }
      else {
        return newTableName;
      }
    }
    else {
      return insertPrefix(tableName, prefix);
    }
  }

  @Override
  public final String columnName(String columnName) {
    // Keeps the default column name and records it under its upper-cased form, so sqlDodajIndeks
    // can match index columns written in any case.
    canonicalColNameToColName.put(super.columnName(columnName).toUpperCase(), super.columnName(columnName));
    return super.columnName(columnName);
  }

  /**
   * Podziel slowa w nazwie tym ciagiem znakow, niezaleznie jaka to nazwa tabeli/pola
   * @param name
   * @return
   */
  protected static final String separujTokeny(String name) {
    // Inserts TMP_SEPARATOR before an upper-case letter that follows a lower-case one. It also
    // inserts one before an upper-case letter that follows an upper-case O, I, W or Z and is
    // itself followed by a lower-case letter. Trace "KodWStanie": a separator goes before W, then
    // before S (W is in SPOJNIKI and "t" follows S), giving tokens Kod, W, Stanie. The last
    // character never gets a separator before it.
    if (name == null) return null;
    StringBuffer buf = new StringBuffer(name);
    for (int i = 1; i < buf.length()-1; i++) {
      if (isLowerToUpper(buf, i) || isUpperToUpperSpojnik(buf, i)) {
        buf.insert(i, TMP_SEPARATOR);
        // Moves i onto the letter that triggered the split, and the loop's increment then steps
        // past it. The loop bound is re-read as the buffer grows.
        i += TMP_SEPARATOR.length();
      }
    }
    return buf.toString();
  }

  /**
   * Zwroc true jesli pod pozycja i jest wielka litera, a poprzedza ja mala
   * @param buf
   * @param i
   * @return
   */
  private static final boolean isLowerToUpper(StringBuffer buf, int i) {
    return Character.isLowerCase(buf.charAt(i-1)) && Character.isUpperCase(buf.charAt(i));
  }

  private static final boolean isMultipleUpperToLower(StringBuffer buf, int i) {
    return i > 1 && Character.isUpperCase(buf.charAt(i-1)) && Character.isUpperCase(buf.charAt(i-2)) && Character.isLowerCase(buf.charAt(i));
  }

  private static final boolean isUpperToUpperSpojnik(StringBuffer buf, int i) {
    return i > 1 && i+1 < buf.length() &&
           Character.isUpperCase(buf.charAt(i-1)) &&
           Character.isUpperCase(buf.charAt(i)) &&
           Character.isLowerCase(buf.charAt(i+1)) &&
           SPOJNIKI.contains(String.valueOf(buf.charAt(i-1)));
  }

  /**
   * Utnij nazwe
   * @param someName
   * @return
   */
  public static final String abbreviateName(String someName) {
    // Tokens are joined back without the separator, so a name of 30 characters or fewer only loses
    // its separators.
    List<StringBuilder> tokens = splitName(someName);
    if (strlen(tokens) > MAX_LENGTH) {
      shortenName(tokens);
    }
    return assembleResults(tokens);
  }

  public static final String abbreviateNameSlowa(String someName) {
    return abbreviateName(separujTokeny(someName));
  }

  /**
   * Podziel nazwe na czesci (tokeny) i utworz czlonki listy
   * @param someName
   * @return
   */
  private static final List<StringBuilder> splitName(String someName) {

    List<StringBuilder> l = new LinkedList<>();
    int i = 0, j = 0;
    while ((i = someName.indexOf(TMP_SEPARATOR, i)) >= 0) {

      // Adjacent separators, or one at either end, give empty tokens; the list always holds at
      // least one token.
      l.add(new StringBuilder(someName.subSequence(j, i)));
      i += TMP_SEPARATOR.length();
      j = i;
    }
    //ostatni
    l.add(new StringBuilder(someName.subSequence(j, someName.length())));
    return l;
  }

  /**
   * Dalsze skracanie nazwy wg algorytmu
   * @param tokens
   */
  private static final void shortenName(List<StringBuilder> tokens) {
    int currentLength = strlen(tokens);
    // Each pass shortens the longest token, taking the first one on ties. abbreviate always
    // removes at least one character from a non-empty token, and while the total exceeds 30 the
    // longest token is non-empty, so the loop ends.
    while (currentLength > MAX_LENGTH) {
      StringBuilder token = getLongest(tokens);
      int oldLength = token.length();
      abbreviate(token);
      currentLength -= oldLength - token.length();
    }
  }

  /**
   * Utworz wynikowa nazwe sumujac wstawki po skroceniu
   * @param tokens
   * @return
   */
  private static final String assembleResults(List<StringBuilder> tokens) {
    StringBuilder result = new StringBuilder();

    for (StringBuilder s : tokens) {
      result.append(s);
    }
    return result.toString();
  }

  private static final int strlen(List<StringBuilder> tokens) {
    int result = 0;
    for (StringBuilder s : tokens) {
      result += s.length();
    }
    return result;
  }

  /**
   * Zformatuj slowo usuwajac ostatnie samogloski
   * @param token
   */
  private static final void abbreviate(StringBuilder token) {
    boolean vowelFound = false;
    // Scans from the end for the last vowel, passes over any vowels just before it, then cuts at
    // the next consonant, dropping that consonant as well. "Dokument" becomes "Doku" and "Klienta"
    // becomes "Klien". Y counts as a vowel.
    for (int i = token.length()-1; i >= 0; i--) {
      if (! vowelFound) {
        vowelFound = VOWELS.contains(String.valueOf(token.charAt(i)));
      }
      else if (! VOWELS.contains(String.valueOf(token.charAt(i)))) {
        token.setLength(i);
        return;
      }
    }
    // Reached when no consonant precedes the last vowel run or there is no vowel at all: "Abc" and
    // "Krt" both become empty.
    token.setLength(0);
  }

  /**
   * Wybierz najdluzsze slowo w tokenach podanej nazwy
   * @param tokens
   * @return
   */
  private static final StringBuilder getLongest(List<StringBuilder> tokens) {
    int maxLength = 0;
    StringBuilder index = null;
    for (StringBuilder s : tokens) {
      if (maxLength < s.length()) {
        maxLength = s.length();
        index = s;
      }
    }
    return index;
  }

  /**
   * KOLEKCJE
   * Utnij nazwe
   */
  @Override
  public final String collectionTableName(String ownerEntity, String ownerEntityTable,  String associatedEntity, String associatedEntityTable, String propertyName) {
    // s is the default name and the map key. For server 3 each part is split into words before the
    // default rule joins them, and the result is then shortened.
    String s = super.collectionTableName(ownerEntity, ownerEntityTable,  associatedEntity, associatedEntityTable, propertyName);
    String res;
    if (serwer != null && this.serwer == 3) {
      res = abbreviateName(super.collectionTableName(separujTokeny(ownerEntity), separujTokeny(ownerEntityTable),  separujTokeny(associatedEntity), separujTokeny(associatedEntityTable), separujTokeny(propertyName)));
    } else {
      res = s;
    }
    canonicalTabNameToTabName.put(s.toUpperCase(), res);
    return res;
  }


  /**
   * KOLUMNY FK
   *
   * Utnij nazwe
   */
  @Override
  public final String foreignKeyColumnName(String propertyName, String propertyEntityName, String propertyTableName, String referencedColumnName) {
    String s = super.foreignKeyColumnName(propertyName, propertyEntityName, propertyTableName,  referencedColumnName);
    String res;
    if (serwer != null && this.serwer == 3) {
      res = abbreviateName(super.foreignKeyColumnName(separujTokeny(propertyName), separujTokeny(propertyEntityName), separujTokeny(propertyTableName), separujTokeny(referencedColumnName)));
    } else {
      res = s;
    }
    canonicalColNameToColName.put(s.toUpperCase(), res);
    // The map keeps the unquoted name, while Hibernate gets the backtick form for server 3;
    // sqlDodajIndeks adds its own double quotes.
    return serwer != null && serwer==3 ? _quote(res) : res;
  }

  /**
   * KOLUMNY COLLECTION LOGICAL
   * Utnij nazwe
   */
  @Override
  public final String logicalCollectionColumnName(String columnName, String propertyName, String referencedColumn) {
    // This method and logicalCollectionTableName shorten names for server 3 but record nothing in
    // the maps.
    if (serwer != null && this.serwer == 3) {
      return abbreviateName(super.logicalCollectionColumnName(separujTokeny(columnName), separujTokeny(propertyName), separujTokeny(referencedColumn)));
    }
    else {
      return super.logicalCollectionColumnName(columnName, propertyName, referencedColumn);
    }
  }

  /**
   * LOGICAL COLLECTION TABLE NAME
   * Utnij nazwe
   */
  @Override
  public final String logicalCollectionTableName(String tableName, String ownerEntityTable, String associatedEntityTable, String propertyName) {
    if (serwer != null && this.serwer == 3) {
      return abbreviateName(super.logicalCollectionTableName(separujTokeny(tableName), separujTokeny(ownerEntityTable), separujTokeny(associatedEntityTable), separujTokeny(propertyName)));
    }
    else {
      return super.logicalCollectionTableName(tableName, ownerEntityTable, associatedEntityTable, propertyName);
    }
  }

  /**
   * LOGICAL COLUMN NAME
   * Utnij nazwe
   */
  @Override
  public final String logicalColumnName(String columnName, String propertyName) {
    String s = super.logicalColumnName(columnName, propertyName);
    String res;
    if (serwer != null && this.serwer == 3) {
      res = abbreviateName(super.logicalColumnName(separujTokeny(columnName), separujTokeny(propertyName)));
    } else {
      res = s;
    }
    canonicalColNameToColName.put(s.toUpperCase(), res);
    return res;
  }

  /**
   * PROPERTY TO COLUMN NAME
   * Utnij nazwe
   */
  @Override
  public final String propertyToColumnName(String propertyName) {
    if (serwer != null && this.serwer == 3) {
      // Besides foreignKeyColumnName, this is the only naming method that quotes its result.
      return _quote(abbreviateName(super.propertyToColumnName(separujTokeny(propertyName))));
    }
    else {
      return super.propertyToColumnName(propertyName);
    }
  }

  /**
   * Utnij nazwe
   */
  @Override
  public final String classToTableName(String aClassName) {
    if (serwer != null && this.serwer == 3) {
      String newTableName = abbreviateName(super.classToTableName(separujTokeny(aClassName)));
      if (rok != null && rok != 0) {
        // Same steps as the static tableName for server 3, starting from the default class-derived
        // name and using the prefix that setRok derived.
        return abbreviateNameSlowa(insertPrefix(newTableName, prefix));
      }
      else {
        return newTableName;
      }
    }
    else {
      return insertPrefix(super.classToTableName(aClassName), prefix);
    }
  }

  public static final String appendPostfix(String name, String postfix) {
    // Appends with no separator: "IX_NAME" with rok 2023 becomes "IX_NAME23". A null postfix, or a
    // name of 3 characters or fewer, comes back unchanged.
    if (postfix != null && name.length() > 3) {
      StringBuilder tmp = new StringBuilder(name);
      tmp.append(postfix);
      return tmp.toString();
    }
    else {
      return name;
    }
  }

  public static final String appendPostfix(String name, Integer rok) {
    return appendPostfix(name, getPrefixRoku(rok));
  }

  /**
   * Builds a create index statement for year r. The index name gets the year as a suffix. The
   * table name is mapped through canonicalTabNameToTabName when known, then given the year prefix.
   * Each comma-separated column is mapped through canonicalColNameToColName. The maps only hold
   * names whose naming methods have already run.
   */
  public final String sqlDodajIndeks(String indName, String tabName, String indDef, Integer r) {
    indName = appendPostfix(indName, r);

    if (canonicalTabNameToTabName.containsKey(tabName.toUpperCase())) {
      tabName = canonicalTabNameToTabName.get(tabName.toUpperCase());
    }

    if (this.serwer != null && this.serwer == 3) {
      tabName = abbreviateNameSlowa(insertPrefix(tabName, getPrefixRoku(r)));
    }
    else {
      tabName = insertPrefix(tabName, getPrefixRoku(r));
    }

    StringBuilder sb = new StringBuilder();
    // Parts are looked up exactly as split, so in "A, B" the second lookup is for " B". Parts not
    // found are copied unchanged, and for server 3 only mapped names starting with an underscore
    // are double-quoted.
    for (String d : indDef.split(",")) {
      if (sb.length() > 0) {
        sb.append(',');
      }

      if (canonicalColNameToColName.containsKey(d.toUpperCase())) {
        d = canonicalColNameToColName.get(d.toUpperCase());
        if (this.serwer != null && this.serwer == 3 && d.startsWith("_")) {
          d = "\"" + d + "\"";
        }
      }
      sb.append(d);
    }
    indDef = sb.toString();

    // A null serwer is handled like any server other than 3, 4 and 5. Servers other than 3, 4 and
    // 5 give null.
    switch (serwer == null ? 0 : serwer) {
      case 3:
      case 5: return "create index "+indName+" on "+tabName+" ("+indDef+")";
      case 4: return "create index "+indName+" on dbo."+tabName+" ("+indDef+")";
      default: return null;
    }
  }
}
