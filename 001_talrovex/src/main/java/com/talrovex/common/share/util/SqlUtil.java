/*
 * Turns search text typed by users into SQL: plain SQL fragments with "?" placeholders, or
 * Hibernate Criterion objects. All pattern parsers share one small syntax, checked in this order:
 * '#' negates, '+' splits into an OR of both sides, '--' makes a range, '<' alone means null and
 * '*' alone means not null. After those come comparison prefixes, or wildcards for text. The
 * String builders append bound values to the caller's params list in the same order as their "?"
 * marks, so the list must be passed to the query unchanged. Dialect helpers choose syntax by the
 * server code from DbDriverUtil.getServer and fall back to an empty string or the bare field. The
 * class also reads the database version number from a table.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.hibernate.RxLikeExpression;
import com.talrovex.common.gmina.spring.RxDataSource;
import com.talrovex.common.share.exception.ServiceException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public final class SqlUtil {

  /**
   * Shared logger; the dialect helpers log a failed server-type lookup here before returning their
   * fallback value.
   */
  private static final Log log=LogFactory.getLog(SqlUtil.class);
  /**
   * Polish locale for upper-casing search text in prepareCriteria and in the String branch of
   * prepareCriterion, so that Polish letters map the same way on every JVM.
   */
  private static final Locale locale=new Locale("pl");

  /**
   * Warunek SQL zawsze fałszywy.
   */
  public static final String EMPTY="1=2";

  /**
   * Brak wersji bazy
   */
  public static final int GLOB_BRAK_WERSJI=-1;
  /**
   * Błąd SQL podczas sprawdzania wersji
   */
  public static final int GLOB_BLAD_SQL=-2;
  /**
   * Nieznany błąd programu
   */
  public static final int GLOB_BLAD_WEWNETRZNY=-3;

  /**
   * Błąd formatu zapisu wersji bazy
   */
  public static final int GLOB_BLAD_FORMAT=-4;

  /**
   * Sprawdza wersję bazy danych.
   *
   * @param connection połączenie z bazą danych
   * @param schemat nazwa tabeli z wersją bazy
   * @return <ul>
   * <li>wersję bazy
   * <li>-1 {@link #GLOB_BRAK_WERSJI} nie można poprawnie ustalić wersji bazy
   * <li>-2 {@link #GLOB_BLAD_SQL} błąd SQL (np. brak tabeli GLOB)
   * <li>-3 {@link #GLOB_BLAD_WEWNETRZNY} inny błąd
   * <li>-4 {@link #GLOB_BLAD_FORMAT} nieprawidłowy format zapisu wersji
   * </ul>
   */
  public static int getWersjaBazy(Connection connection, String schemat) {

    // The table name is pasted into the SQL text because identifiers cannot be bound as
    // parameters; only NAZWA='BAZA' picks the row.
    final String sql="SELECT WARTOSC FROM "+schemat+" WHERE NAZWA='BAZA'";
    try {
      PreparedStatement statement=connection.prepareStatement(sql);
      // Each resource gets its own try/finally, so the result set is closed before the statement,
      // even when a return in the inner block leaves early.
      try {
        ResultSet resultSet=statement.executeQuery();
        try {
          // No row for BAZA counts as a missing version, not as an error.
          if(!resultSet.next()) {
            return GLOB_BRAK_WERSJI;
          }
          String wersja=resultSet.getString(1);
          if(wersja==null) {
            return GLOB_BRAK_WERSJI;
          }

          try {
            // Surrounding whitespace is dropped before parsing, so " 12 " gives 12, while "12a"
            // lands in the catch below and gives -4.
            return Integer.parseInt(wersja.trim());
          } catch(NumberFormatException e) {
            log.error("Nieprawidłowy format zapisu wersji bazy w tabeli "+schemat+
                ": '"+wersja+"'", e);
            return GLOB_BLAD_FORMAT;
          }
        } finally {
          // These finally blocks still run after any of the returns above, so closing does not
          // depend on which path returned.
          DbDriverUtil.close(resultSet);
        }
      } finally {
        DbDriverUtil.close(statement);
      }
    } catch(SQLException e) {
      log.error("Błąd SQL podczas sprawdzania wersji bazy", e);
      return GLOB_BLAD_SQL;
    } catch(Throwable e) {
      log.error("Błąd wewnętrzny podczas sprawdzania wersji bazy", e);
      return GLOB_BLAD_WEWNETRZNY;
    }
  }


  /**
   * Tworzy pełną nazwę tabeli z uwzględnieniem roku archiwum.
   *
   * @param tableName nazwa tabeli
   * @param rok rok archiwum
   * @return nazwa tabeli z przedrostkiem lub bez
   */
  public static String tableName(String tableName, Integer rok) {
    // Delegates to the naming strategy so that table names built here match the ones Hibernate
    // produces for the same year.
    return RadixNamingStrategy.insertPrefix(tableName, rok);
  }


  /**
   * Przygotowuje listę kryteriów wyszukiwania.
   * @param str string do wyszukiwania
   */
  public static final String[] prepareCriteria(String str){
    // str is upper-cased before the emptiness test below, so it must not be null.
    String s=str.toUpperCase(locale);

    if(!StrUtil.isEmpty(str)){
      s=s.replace('*','%');
      // The regex is two spaces followed by any further spaces, so runs of two or more spaces
      // become one, and single spaces stay as separators.
      s=s.replaceAll("   *"," ");
    }

    // Each word becomes a prefix LIKE pattern. Example: "ab  c*" becomes "AB C%" and then ["AB%",
    // "C%%"]. An empty string splits into [""] and yields ["%"].
    String[] strings=s.split(" ");
    for(int i=0;i<strings.length;i++){
      strings[i]+="%";
    }

    return strings;
  }

  /**
   * Przygotowuje obiekt {@link Criterion} do wstawienia do {@link Criteria}.
   * @param polaList lista pól
   * @param szukaneList lista szukanych wartości
   * @param kryteriaList lista kryteriów
   * @param koniunkcja dodaj jako koniukcję lub alternatywę
   * @return złożone {@link Criterion}
   */
  public static Criterion prepareCriterion(List<String> polaList,
      List<Object> szukaneList,
      List<Integer> kryteriaList,
      boolean koniunkcja){

    // The three lists are matched by index, so szukaneList and kryteriaList must hold at least as
    // many elements as polaList; the array overload below reads them at the same i.
    String[] pola=new String[polaList.size()];
    pola=polaList.toArray(pola);
    Object[] szukane=new Object[szukaneList.size()];
    szukane=szukaneList.toArray(szukane);
    Integer[] kryteria=new Integer[kryteriaList.size()];
    kryteria=kryteriaList.toArray(kryteria);

    return prepareCriterion(pola, szukane, kryteria, koniunkcja);
  }

  /**
   * Przygotowuje obiekt {@link Criterion} do wstawienia do {@link Criteria}.
   * @param pola lista pól
   * @param szukane lista szukanych wartości
   * @param kryteria lista kryteriów (kody 0-6, 0 - bez warunku)
   * @param koniunkcja dodaj jako koniukcję lub alternatywę
   * @return złożone {@link Criterion}
   */
  public static Criterion prepareCriterion(String[] pola,
      Object[] szukane,
      Integer[] kryteria,
      boolean koniunkcja){

    Criterion curCriterion;
    Criterion curConjunction=null;

    // Each field gets at most one criterion. A value type not listed below, or a code outside 0-6,
    // adds nothing. The value is tested with instanceof, so the code in kryteria[i] is unboxed
    // only for the types that switch on it.
    for(int i=0;i<pola.length;i++){
      curCriterion=null;

      if(szukane[i]==null){
        // With a null value, codes 1, 3, 5 and 6 all test IS NULL and codes 2 and 4 test IS NOT
        // NULL; code 0 skips the field.
        switch(kryteria[i]){
          case 0:
            curCriterion=null;
            break;
          case 1:
            curCriterion=Restrictions.isNull(pola[i]);
            break;
          case 2:
            curCriterion=Restrictions.isNotNull(pola[i]);
            break;
          case 3:
            curCriterion=Restrictions.isNull(pola[i]);
            break;
          case 4:
            curCriterion=Restrictions.isNotNull(pola[i]);
            break;
          case 5:
            curCriterion=Restrictions.isNull(pola[i]);
            break;
          case 6:
            curCriterion=Restrictions.isNull(pola[i]);
            break;
        }

      } else if(szukane[i] instanceof String){
        // The text is trimmed and upper-cased, then compared with ilike. Codes: 1 contains, 2 does
        // not contain, 3 matches s as given (the caller may put '%' in it), 4 does not match, 5
        // starts with, 6 ends with.
        String s=((String) szukane[i]).trim().toUpperCase(locale);

        switch(kryteria[i]){
          case 0:
            curCriterion=null;
            break;
          case 1:
            curCriterion=Restrictions.ilike(pola[i],"%"+s+"%");
            break;
          case 2:
            curCriterion=Restrictions.not(Restrictions.ilike(pola[i],"%"+s+"%"));
            break;
          case 3:
            curCriterion=Restrictions.ilike(pola[i],s);
            break;
          case 4:
            curCriterion=Restrictions.not(Restrictions.ilike(pola[i],s));
            break;
          case 5:
            curCriterion=Restrictions.ilike(pola[i],s+"%");
            break;
          case 6:
            curCriterion=Restrictions.ilike(pola[i],"%"+s);
            break;
        }
      } else if(szukane[i] instanceof Date){
        Date d=(Date) szukane[i];

        // Dates and the numeric types below share one code table: 1 and 3 equal, 2 and 4 not
        // equal, 5 at least (ge), 6 at most (le).
        switch(kryteria[i]){
          case 0:
            curCriterion=null;
            break;
          case 1:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 2:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 3:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 4:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 5:
            curCriterion=Restrictions.ge(pola[i],d);
            break;
          case 6:
            curCriterion=Restrictions.le(pola[i],d);
            break;
        }

      } else if(szukane[i] instanceof Integer){
        Integer d=(Integer) szukane[i];

        switch(kryteria[i]){
          case 0:
            curCriterion=null;
            break;
          case 1:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 2:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 3:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 4:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 5:
            curCriterion=Restrictions.ge(pola[i],d);
            break;
          case 6:
            curCriterion=Restrictions.le(pola[i],d);
            break;
        }

      } else if(szukane[i] instanceof BigDecimal){
        BigDecimal d=(BigDecimal) szukane[i];

        switch(kryteria[i]){
          case 0:
            curCriterion=null;
            break;
          case 1:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 2:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 3:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 4:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 5:
            curCriterion=Restrictions.ge(pola[i],d);
            break;
          case 6:
            curCriterion=Restrictions.le(pola[i],d);
            break;
        }

      } else if(szukane[i] instanceof Boolean){
        // Booleans ignore the code entirely, even 0, and always add an equality test.
        Boolean d=(Boolean) szukane[i];

        curCriterion=Restrictions.eq(pola[i],d);

      } else if(szukane[i] instanceof Long){
        Long d=(Long) szukane[i];

        switch(kryteria[i]){
          case 0:
            curCriterion=null;
            break;
          case 1:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 2:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 3:
            curCriterion=Restrictions.eq(pola[i],d);
            break;
          case 4:
            curCriterion=Restrictions.not(Restrictions.eq(pola[i],d));
            break;
          case 5:
            curCriterion=Restrictions.ge(pola[i],d);
            break;
          case 6:
            curCriterion=Restrictions.le(pola[i],d);
            break;
        }

      } else if(szukane[i] instanceof Enum){
        // Enum values also ignore the code and always add an equality test.
        Enum d=(Enum) szukane[i];

        curCriterion=Restrictions.eq(pola[i],d);
      }

      // Criteria are folded from the left, so three fields with koniunkcja=true give ((a AND b)
      // AND c). The method returns null when no field produced a criterion.
      if(curCriterion!=null){
        if(curConjunction==null){
          curConjunction=curCriterion;
        } else{
          if(koniunkcja){
            curConjunction=Restrictions.and(curConjunction, curCriterion);
          } else{
            curConjunction=Restrictions.or(curConjunction, curCriterion);
          }
        }
      }
    }

    return curConjunction;
  }

  /**
   Dodaje kryteria do Criteria (AND)
   * @param crit kryteria Hibernate
   * @param conditions warunki
   * @see #prepareCriterionAnd
   */
  public static void addCritAnd(Criteria crit, Criterion... conditions) {
    // Null parts are skipped when combining, and if nothing is left the Criteria is not touched,
    // since adding null is not attempted.
    Criterion c=prepareCriterionAnd(conditions);
    if(c!=null)crit.add(c);
  }

  /**
   Dodaje kryteria do Criteria (OR)
   * @param crit kryteria Hibernate
   * @param conditions warunki
   * @see #prepareCriterionOr
   */
  public static void addCritOr(Criteria crit, Criterion... conditions) {
    Criterion c=prepareCriterionOr(conditions);
    if(c!=null)crit.add(c);
  }

  /**
   Łączy warunki(AND)
   * @param conditions warunki
   * @return połączone warunki AND
   * @see #addCritAnd
   */
  public static Criterion prepareCriterionAnd(Criterion... conditions) {
    Criterion curConjunction=null;
    // Builds a left-nested chain that skips null entries. An empty or all-null argument list
    // returns null, and a single non-null entry is returned as is.
    for(int i=0;i<conditions.length;i++){
      Criterion c=conditions[i];
      if(c!=null){
        if(curConjunction==null){
          curConjunction=c;
        } else curConjunction=Restrictions.and(curConjunction,c);
      }
    }

    return curConjunction;
  }

  /**
   Łączy warunki(OR)
   * @param conditions warunki
   * @return połączone warunki OR
   * @see #addCritOr
   */
  public static Criterion prepareCriterionOr(Criterion... conditions) {
    // Same folding as prepareCriterionAnd, but joined with OR.
    Criterion curConjunction=null;
    for(int i=0;i<conditions.length;i++){
      Criterion c=conditions[i];
      if(c!=null){
        if(curConjunction==null){
          curConjunction=c;
        } else curConjunction=Restrictions.or(curConjunction,c);
      }
    }

    return curConjunction;
  }

  /**
   * Zwraca wartość pola podaną parametrem defaultval lub wartość bieżacą
   * @param conn connection
   * @param field nazwa pola
   * @param defaultval wartość domyślna
   * @return warunek dla zapytania
   */
  public static final String RXISNULL(Connection conn, String field, Object defaultval)  {
    try {
      // If the server type cannot be read, the bare field is returned, so the query still runs,
      // only without a default value.
      return RXISNULL(DbDriverUtil.getServer(conn),field,defaultval);
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return field;
  }

  public static final String RXISNULL(RxDataSource conn, String field, Object defaultval)  {
    // Uses the server type stored in the data source, so no connection is needed to build the
    // expression.
    return RXISNULL(conn.getServerType(),field,defaultval);
  }

  private static final String RXISNULL(int serverType,String field, Object defaultval) {

    String value;
    // Character values are quoted as SQL literals. String values are inserted raw, so the caller
    // must pass a valid SQL expression such as "'X'" or "0". Every other type uses toString, so
    // defaultval must not be null.
    if(defaultval instanceof Character) {
      value=qStr((Character)defaultval);
    } else if(defaultval instanceof Integer) {
      value=defaultval.toString();
    } else if(defaultval instanceof String) {
      value=(String)defaultval;
    } else {
      value=defaultval.toString();
    }

    // rodzaj serwera: 3 - Oracle, 4 - SQL Server, 5 - PostgreSQL
    switch(serverType) {
      case 3:
        return " NVL("+field+","+value+") ";
      case 4:
        return " ISNULL("+field+","+value+") ";
      case 5:
        return " COALESCE("+field+","+value+") ";
      default:
        // Any other server code returns only the field, with no null replacement.
        return field;
    }
  }

  /**
   * The constant names are written directly into the SQL as date-part keywords through name(), so
   * renaming them changes the generated SQL.
   */
  public static enum DateField{YEAR,MONTH};

  /**
   * Wyrażenie do uzyskania z daty wskazanej części (rok, miesiąc)
   * @param conn connection
   * @param pole znacznik pola
   * @param fromdate identyfikator pola
   * @return wyrażenie dla zapytania
   */
  public static String EXTRACT(Connection conn,DateField pole,String fromdate)  {
    try {
      // Only codes 4 and 5 are handled. Example: YEAR on server 5 gives " EXTRACT(YEAR from d) ".
      // Other servers, or a failed lookup, give an empty string, which the caller has to handle.
      switch(DbDriverUtil.getServer(conn)) {
        case 4:
          return " DATEPART("+pole.name()+","+fromdate+")";
        case 5:
          return " EXTRACT("+pole.name()+" from "+fromdate+") ";
      }
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return "";
  }

  private static final String likeStringBase(List<Object> params, String text, String field, boolean case_sensitive) {
    // Spaces around the pattern are removed, and an empty text or a lone "~" gives no condition,
    // which the caller must treat as no filter.
    text=text.trim();
    if(StrUtil.isEmpty(text) ||"~".equals(text)) {
      return "";
    }

    String not="";

    // A leading '#' is removed and turns into NOT in front of LIKE, or in front of the null/empty
    // test just below.
    if(text.charAt(0)=='#') {
      not=" NOT";
      text=text.substring(1);
    }

    // A lone "<" (after an optional '#') tests for a null or empty column, e.g. "#<" gives " NOT(f
    // IS NULL OR f='')".
    if("<".equals(text)) {
      return not+"("+field+ " IS NULL OR "+field+"='')";
    }

    boolean esc=false;

    // LIKE metacharacters typed by the user are escaped with a backslash and switch on the ESCAPE
    // clause. The user's own wildcards '*' and '?' become '%' and '_'. Example: "A_B*" becomes
    // "A\_B%".
    StringBuilder sb=new StringBuilder(text.length()*2);
    for(int i=0;i<text.length();i++) {
      switch(text.charAt(i)) {
        case '_':
        case '%':
        case '[':
        case '\\':
          sb.append('\\').append(text.charAt(i));
          esc=true;
          break;
        case '*':
          sb.append('%');
          break;
        case '?':
          sb.append('_');
          break;
        default:
          sb.append(text.charAt(i));
          break;
      }
    }
    // These checks use the text as it was typed. A trailing '<' or '~' was copied unchanged, so
    // removing the last character drops it and also prevents the automatic trailing '%'. If the
    // text ends neither in that way nor with '*', a '%' is appended: "AB" becomes "AB%", "AB<"
    // becomes "AB".
    if(text.endsWith("<") || text.endsWith("~")) {
      sb.setLength(sb.length()-1); // usuń ostatni znak bez * auto
    } else if(!text.endsWith("*")) {
      sb.append('%');
    }
    text=sb.toString();

    // Upper-casing both the column and the pattern makes the match case-insensitive. This happens
    // after escaping, which leaves the backslashes unchanged.
    if(!case_sensitive) {
      field="UPPER("+field+")";
      text=text.toUpperCase();
    }
    // The single bound value is added before the fragment is returned, so it lines up with the one
    // "?" in the fragment.
    params.add(text);

    // RTRIM on the column lets patterns without a trailing '%', such as "AB<", still match values
    // padded with spaces.
    return " RTRIM("+field+")"+not+" LIKE ?"+(esc?" ESCAPE '\\'":"");
  }

  public static final String likeString(List<Object> params, String text, String field, boolean case_sensitive) {

    // Unlike likeStringBase, this method does not treat "~" as empty here, so "~" reaches
    // likeStringBase, which then returns "".
    text=text.trim();

    if(StrUtil.isEmpty(text)) {
      return "";
    }

    int ppp;
    // The text is split at the first '+' only when the '+' is neither the first nor the last
    // character. Recursion handles any further '+', and parameters are appended left part first.
    // Example: "A+B" becomes "( RTRIM(UPPER(f)) LIKE ? OR RTRIM(UPPER(f)) LIKE ?)" with params
    // "A%" and "B%".
    if( (ppp=text.indexOf("+"))>0 && ppp<text.length()-1) {
      return "("+likeString(params, text.substring(0,ppp), field, case_sensitive)+" OR "+ likeString(params, text.substring(ppp+1),field,case_sensitive)+")";
    }
    if((ppp=text.indexOf("--"))>0 && (ppp<text.length()-2) ) { // uwaga '--' pojawia sie w komentarzach SQL
      // The range form needs text on both sides of "--". Upper-casing here keeps both bounds in
      // the same case as the UPPER(field) they are compared with.
      if(!case_sensitive ) {
        field="UPPER("+ field +")";
        text=text.toUpperCase();
      }
      // The bounds are bound as plain strings with no wildcard handling. Example: "A--C" binds "A"
      // and "Cżż".
      params.add(text.substring(0,ppp));
      params.add(text.substring(ppp+2)+"żż"); // aby do dodać ostatnia literę
      return field +" BETWEEN ? AND ?";
    }

    return likeStringBase(params, text, field, case_sensitive);
  }

  public static final String likeString(List<Object> params, String text, String field) {
    // Shortcut for a case-insensitive match.
    return likeString(params, text, field, false);
  }

  public static final String likeFloat(List<Object>params,String wartosc,String pole) {
    // An empty input gives the always-false EMPTY, unlike likeString, which gives "". The caller
    // can tell these cases apart with isEmpty.
    if(StrUtil.isEmpty(wartosc)) return EMPTY;

    // All spaces are removed, so "1 000" is parsed as 1000.
    wartosc=wartosc.replace(" ","");
    int ppp=0;

    // The '+' check accepts position 0, so "+5" becomes "(1=2 OR f=?)", because the empty left
    // part gives EMPTY. The split comes before the range check, so "1--3+7" is an OR of a range
    // and an equality.
    if((ppp=wartosc.indexOf("+"))>=0){
      return "("+likeFloat(params,wartosc.substring(0,ppp),pole)+" OR "+
        likeFloat(params,wartosc.substring(ppp+1),pole)+")";
    }

    // The range needs at least one character before "--". If either bound fails to parse, the
    // whole condition is EMPTY and no parameter is added.
    if((ppp=wartosc.indexOf("--"))>0){
      BigDecimal ddd1=getKwota(wartosc.substring(0,ppp));
      BigDecimal ddd2=getKwota(wartosc.substring(ppp+2));
      if(ddd1!=null&&ddd2!=null){
        params.add(ddd1);
        params.add(ddd2);
        return pole+" BETWEEN ? AND ?";
      } else return EMPTY;
    }

    // Lone "<" and "*" are tested only after the splits, so they also work as parts such as "<+5".
    if("<".equals(wartosc)) {
      return pole + " IS NULL";
    }
    if("*".equals(wartosc)) {
      return pole + " IS NOT NULL";
    }

    BigDecimal ddd;
    String sql;
    // Two-character operators are checked first, so "<=" is not read as "<" followed by "=5". The
    // reversed forms "=<" and "=>" are written out in their standard form.
    if(wartosc.startsWith("<=")||wartosc.startsWith(">=")){
      ddd=getKwota(wartosc.substring(2));
      sql=pole+wartosc.substring(0,2)+"?";
    }else if(wartosc.startsWith("=<")){
      ddd=getKwota(wartosc.substring(2));
      sql=pole+"<=?";
    }else if(wartosc.startsWith("=>")){
      ddd=getKwota(wartosc.substring(2));
      sql=pole+">=?";
    }else if(wartosc.startsWith("<")||wartosc.startsWith(">")||wartosc.startsWith("=")){
      ddd=getKwota(wartosc.substring(1));
      sql=pole+wartosc.charAt(0)+"?";
    } else{
      ddd=getKwota(wartosc);
      sql=pole+"=?";
    }

    // A number that cannot be parsed gives EMPTY without adding a parameter, which keeps params in
    // step with the "?" marks.
    if(ddd==null)return EMPTY;
    params.add(ddd);

    return sql;
  }

  /**
   * Same syntax and return values as likeFloat, but values are parsed as Integer.
   */
  public static final String likeInt(List<Object>params,String wartosc,String pole){
    if(StrUtil.isEmpty(wartosc))return EMPTY;

    wartosc=wartosc.replace(" ","");
    int ppp=0;

    if((ppp=wartosc.indexOf("+"))>=0){
      return "("+likeInt(params,wartosc.substring(0,ppp),pole)+" OR "+
        likeInt(params,wartosc.substring(ppp+1),pole)+")";
    }

    // Because of indexOf, the first "--" splits the text, which allows negative bounds. Example:
    // "-5---1" splits at index 2 into "-5" and "-1", giving f BETWEEN ? AND ? with -5 and -1.
    if((ppp=wartosc.indexOf("--"))>0){
      Integer ddd1=getInt(wartosc.substring(0,ppp));
      Integer ddd2=getInt(wartosc.substring(ppp+2));
      if(ddd1!=null&&ddd2!=null){
        params.add(ddd1);
        params.add(ddd2);
        return pole+" BETWEEN ? AND ?";
      } else return EMPTY;
    }

    if("<".equals(wartosc)) {
      return pole + " IS NULL";
    }
    if("*".equals(wartosc)) {
      return pole + " IS NOT NULL";
    }

    Integer ddd;
    String sql;
    if(wartosc.startsWith("<=")||wartosc.startsWith(">=")){
      ddd=getInt(wartosc.substring(2));
      sql=pole+wartosc.substring(0,2)+"?";
    }else if(wartosc.startsWith("=<")){
      ddd=getInt(wartosc.substring(2));
      sql=pole+"<=?";
    }else if(wartosc.startsWith("=>")){
      ddd=getInt(wartosc.substring(2));
      sql=pole+">=?";
    }else if(wartosc.startsWith("<")||wartosc.startsWith(">")||wartosc.startsWith("=")){
      ddd=getInt(wartosc.substring(1));
      sql=pole+wartosc.charAt(0)+"?";
    } else{
      ddd=getInt(wartosc);
      sql=pole+"=?";
    }

    if(ddd==null)return EMPTY;
    params.add(ddd);

    return sql;
  }

  public static final String likeDate(List<Object> params, String wartosc,String pole) throws ParseException {
    // Date-only variant: values are bound as java.sql.Date and day ranges are not widened.
    return likeDate(params,wartosc,pole,false);
  }

  public static final String likeDate(List<Object>params,String data,String pole,boolean withtime) throws ParseException {

    // StrUtil.toString turns the input into the text that is checked for emptiness just below.
    String wartosc=StrUtil.toString(data);

    if(wartosc.equals("")) return EMPTY;

    int ppp;

    // Unlike likeFloat, a leading or trailing '+' makes the whole pattern EMPTY instead of adding
    // a false branch.
    if((ppp=wartosc.indexOf('+'))>=0) {
      if(ppp==0 || wartosc.length()==ppp+1)  return EMPTY; // nie ma argumentu po '+' , lub '+' na poczatku
      return "("+ likeDate(params, wartosc.substring(0,ppp), pole, withtime) + " OR "+
          likeDate(params, wartosc.substring(ppp+1),pole, withtime)+")";
    }

    if( (ppp=wartosc.indexOf("--"))>0 ) {
      // ppp is already above 0 here, so this also rejects a left bound of only one character;
      // either bound missing gives EMPTY.
      if(ppp<2 || wartosc.length()==ppp+2)   return EMPTY; // nie ma argumentu po '--', lub '--' na poczatku

      boolean ddd1ZCzasem[]=new boolean[1];
      boolean ddd2ZCzasem[]=new boolean[1];
      Date ddd1=CnvUtil.stringToDateTime(wartosc.substring(0,ppp),withtime,ddd1ZCzasem);
      Date ddd2=CnvUtil.stringToDateTime(wartosc.substring(ppp+2),withtime,ddd2ZCzasem);
      // With withtime, a bound typed without a time has its time set to 0,0,0,0 for the lower
      // bound and to 23,59,59,999 for the upper one, so whole days are included. A bound typed
      // with a time is used exactly. Without withtime, both become plain dates.
      return pole+" BETWEEN "+
        (withtime?QStr(params,ddd1ZCzasem[0]?ddd1:DTUtil.setTime(ddd1, 0,0,0,0),withtime): QStr(params,ddd1) )+
        " AND "+
        (withtime?QStr(params,ddd2ZCzasem[0]?ddd2:DTUtil.setTime(ddd2, 23,59,59,999),withtime): QStr(params,ddd2));
    }

    // The one-element array is an out-parameter: CnvUtil.stringToDateTime sets it when the text
    // included a time.
    Date ddd;boolean dddZCzasem[]=new boolean[1]; // Uwaga dddZCzasem = czy wskazuje na konkretny czas

    if("<".equals(wartosc)) {
      return pole + " IS NULL";
    }
    if("*".equals(wartosc)) {
      return pole + " IS NOT NULL";
    }

    // The length test makes sure substring(0, 2) can be taken and that something follows a
    // two-character operator. A text like "<=" alone falls through to the single '<' handling.
    if(wartosc.length()>2) {
      if("<=".equals(wartosc.substring(0, 2)) || "=<".equals(wartosc.substring(0, 2))) {
        ddd=CnvUtil.stringToDateTime(wartosc.substring(2),withtime,dddZCzasem);
        return pole+"<="+(withtime ? QStr(params,dddZCzasem[0]?ddd:DTUtil.setTime(ddd, 23, 59, 59, 999),withtime):QStr(params,ddd));
      }
      if(">=".equals(wartosc.substring(0, 2)) || "=>".equals(wartosc.substring(0, 2))) {
        ddd=CnvUtil.stringToDateTime(wartosc.substring(2),withtime,dddZCzasem);
        return pole+">="+(withtime ? QStr(params,dddZCzasem[0]?ddd:DTUtil.setTime(ddd, 0, 0, 0, 0),withtime):QStr(params,ddd));
      }
    }

    // Strict comparisons use the opposite end of the day from the inclusive ones: "<d" compares
    // with the start of d and ">d" with the end of d, so with withtime the day itself is excluded.
    // "<=d" and ">=d" above include it.
    if(wartosc.charAt(0)=='<') {
      ddd=CnvUtil.stringToDateTime(wartosc.substring(1),withtime,dddZCzasem);
      return pole+"<"+(withtime ? QStr(params,dddZCzasem[0]?ddd:DTUtil.setTime(ddd, 0, 0, 0, 0),withtime):QStr(params,ddd));
    }
    if(wartosc.charAt(0)=='>') {
      ddd=CnvUtil.stringToDateTime(wartosc.substring(1),withtime,dddZCzasem);
      return pole+">"+(withtime ? QStr(params,dddZCzasem[0]?ddd:DTUtil.setTime(ddd, 23, 59, 59, 999),withtime):QStr(params,ddd));
    }
    if(wartosc.charAt(0)=='=') {
      ddd=CnvUtil.stringToDateTime(wartosc.substring(1),withtime,dddZCzasem);
    } else {
      ddd=CnvUtil.stringToDateTime(wartosc,withtime,dddZCzasem);
    }

    // With withtime, an equality becomes a range: a typed time matches the window from that
    // instant through DTUtil.toMillis(0, 0, 59, 999) later, and a date alone matches the whole
    // day.
    if(withtime) {
      if(dddZCzasem[0]) {
        return pole+" BETWEEN "+QStr(params,ddd,withtime)+" AND "+QStr(params,new Date(ddd.getTime()+DTUtil.toMillis(0, 0, 59, 999)),withtime);
      } else {
        return pole+" BETWEEN "+QStr(params,DTUtil.setTime(ddd, 0, 0, 0, 0),withtime)+" AND "+QStr(params,DTUtil.setTime(ddd, 23, 59, 59, 999),withtime);
      }
    }  else {
       // Without withtime, an equality is a single bound date.
       return pole+"="+QStr(params,ddd);
    }
  }

  /**
   * Every date is added to params and only "?" is returned. The withtime flag decides between a
   * Timestamp and a java.sql.Date that has had its time cleared by DTUtil.resetTime.
   */
  private static final String QStr(List<Object> params, Date d, boolean withtime) throws ParseException {
    // A null date is reported as a ParseException, so a bound that could not be read fails the
    // call instead of binding null.
    if(d==null)throw new ParseException("Brak daty.",0);
    if(withtime) {
      params.add(new Timestamp(d.getTime()));
    } else {
      d=DTUtil.resetTime(d);
      params.add(new java.sql.Date(d.getTime()));
    }
    return "?";
  }

  private static final String QStr(List<Object> params, Date d) throws ParseException {
    // Date-only form, used when no time part is wanted.
    return QStr(params,d,false);
  }

  public static final String qStr(Date data){
    // Puts the date into the SQL as literal text in the format of DTUtil.formatDate; nothing is
    // added to params.
    return "'"+DTUtil.formatDate(data)+"'";
  }

  public static final String qStr(String string){
    // Single quotes are doubled before wrapping, so "O'X" becomes 'O''X'.
    return "'"+quoteLiteral(string)+"'";
  }

  public static final String qStr(Character character){
    // Used by RXISNULL to turn a Character default into a quoted SQL literal.
    return "'"+quoteLiteral(String.valueOf(character))+"'";
  }

  private static String quoteLiteral(String string){
    return string==null?null:string.replace("'","''");
  }

  /**
   * Zwraca wzorzec NIP w trzech wariantach zapisu (bez kresek, XXX-XX-XX-XXX, XXX-XXX-XX-XX)
   * Usuwa "-" i " " wpisane w wzorcu i wstawia w nast. miejsce
   * @param pattern jw.
   * @return wyrażenie LIKE dla NIP
   */
  public static String toPatternNip(String pattern){
    // Empty input is returned unchanged, and likeStringCriterion turns it into a condition that
    // matches everything.
    if(StrUtil.isEmpty(pattern)) return pattern;
    StringBuilder pattern1 = new StringBuilder();
    StringBuilder pattern2 = new StringBuilder();
    StringBuilder pattern3 = new StringBuilder();
    // Dashes and spaces typed by the user are removed first, so the dash positions below depend
    // only on how many digits have been seen.
    String patternClear = pattern.replace("-","").replace(" ","");
    char[] charArray = patternClear.toCharArray();
    int countDigit = 0;
    for(int i = 0; i < charArray.length; i++) {
      char c = charArray[i];
      pattern1.append(c);
      pattern2.append(c);
      pattern3.append(c);
      // Only digits advance the counter; other characters such as '*' are copied to all three
      // variants without moving the dash positions.
      if(Character.isDigit(c))
      switch(++countDigit){
        case 3 : pattern2.append('-'); pattern3.append('-'); break;
        case 5 : pattern2.append('-'); break;
        case 6 : pattern3.append('-'); break;
        case 7 : pattern2.append('-'); break;
        case 8 : pattern3.append('-'); break;
      }
    }
    StringBuilder patternNip = new StringBuilder();
    // The variants are joined with '+', which likeStringCriterion splits into an OR of three LIKE
    // tests.
    patternNip.append(pattern1).append('+').append(pattern2).append('+').append(pattern3);
    return patternNip.toString();
  }

  public static final Criterion likeNipCriterion(String property, String pattern, boolean left, boolean right) {
    // The three forms from toPatternNip are combined with OR by likeStringCriterion; left and
    // right control the added '%' as they do there.
    return likeStringCriterion(property, toPatternNip(pattern), left, right);
  }

    /**
   Zwraca kryterium dla LIKE string
   @param property nazwa pola
   @param pattern wzorzec wyrażenia np. ABC,*ABC,ABC*,#ABC*,<,ABC<,*ABC<,*FGH*+*ABC*
   */
  public static final Criterion likeStringCriterion(String property, String pattern, boolean left, boolean right) {
    // An empty pattern matches every row, unlike the numeric and date builders below, which match
    // none.
    if(StrUtil.isEmpty(pattern)) {
      return Restrictions.sqlRestriction("1=1");
    }
    // Negation is applied before splitting, so "#A+B" means NOT (A OR B).
    if(pattern.charAt(0)=='#') {
      return Restrictions.not(likeStringCriterion(property,pattern.substring(1),left, right));
    }

    int ppp;
    // The split happens only when '+' is inside the pattern, so a leading or trailing '+' stays
    // part of the pattern text.
    if((ppp=pattern.indexOf("+"))>0 && ppp < pattern.length()-1) { 
      return Restrictions.or(
          likeStringCriterion(property,pattern.substring(0,ppp),left, right),
          likeStringCriterion(property,pattern.substring(ppp+1),left,right) );
    }
    if((ppp=pattern.indexOf("--"))>0 && ppp<pattern.length()-2) { 
      // Range bounds are compared as raw strings, with no escaping, wildcards or case change.
      // Example: "A--C" gives between("A", "Cżż").
      return Restrictions.between(property, pattern.substring(0,ppp), pattern.substring(ppp+2)+"żż"); // aby do dodać ostatnia literę
    }

    Character escapeChar = null;

    // The metacharacters are escaped before '*' and '?' are turned into wildcards, so only the
    // characters the user typed are escaped. The backslash is doubled first, because otherwise the
    // backslashes added for the other characters would be doubled too.
    if( pattern.contains("\\" ) || pattern.contains("[" ) || pattern.contains("%" ) || pattern.contains("_" )) {
       escapeChar = '\\';
       pattern = pattern.replace("\\", "\\\\").replace("[","\\[").replace("%","\\%").replace("_","\\_");
    }

    pattern = pattern.trim();
    // Trimming and wildcard conversion come after the escape test, so a '%' made from '*' still
    // works as a wildcard.
    pattern = pattern.replace('*', '%');
    pattern = pattern.replace('?', '_');

    // A lone "<" matches null or empty values.
    if("<".equals(pattern)) {
      return Restrictions.or(Restrictions.isNull(property), Restrictions.eq(property,""));
    }

    // left forces a leading '%' and right a trailing one. Example: "AB" with right only gives
    // "AB%", and "*AB" with right gives "%AB%".
    if(left && ! pattern.startsWith("%")) {
      pattern = "%" + pattern;
    }

    // A trailing '<' is removed and blocks the automatic '%', so "AB<" with right=true stays an
    // exact match on "AB".
    if(pattern.endsWith("<") ) {
      pattern = pattern.substring(0, pattern.length()-1);
    } else if(right &&  !pattern.endsWith("%")) {
      pattern += "%";
    }

    // Plain ilike is used when nothing was escaped; otherwise RxLikeExpression is given the
    // backslash escape character so the escaped characters are read literally.
    return escapeChar == null ? Restrictions.ilike(property, pattern) : 
      new RxLikeExpression(property, pattern, escapeChar, true); // dla LIKE z ESCAPE   
  }

  /**
   Zwraca kryterium dla wzorca liczb dziesiętnych (kwot)
   <br>ZNACZENIE nie samo co likeFloat / likeCriterion !!!
   @param property nazwa pola
   @param pattern wzorzec wyrażenia np. 1234,#1234,>1234,<1234,<=1234,=>1234,=1234,*,<,
   1000--1009,0,ABC,!1234,*+1234*
   */
  public static final Criterion likeFloatCriterion(String property, String pattern) {
    // EMPTY wrapped as an SQL restriction is returned whenever the pattern is empty or cannot be
    // parsed, so the query returns no rows.
    Criterion emptyCrit = Restrictions.sqlRestriction(SqlUtil.EMPTY);
    if(StrUtil.isEmpty(pattern)) {
      return emptyCrit;
    }
    pattern=pattern.replace(" ", "");
    // A lone "#" negates an empty pattern and so becomes NOT (1=2), which matches every row.
    if(pattern.charAt(0)=='#') {
      return Restrictions.not(likeFloatCriterion(property,pattern.substring(1)));
    }

    pattern=pattern.replace(" ", ""); // usuwa spacje

    int ppp;
    // A '+' at position 0 is split too; the empty left part becomes the always-false criterion
    // inside the OR.
    if((ppp=pattern.indexOf("+"))>=0) {
      return Restrictions.or(
          likeFloatCriterion(property,pattern.substring(0,ppp)),
          likeFloatCriterion(property,pattern.substring(ppp+1)) );
    }

    if((ppp=pattern.indexOf("--"))>0) {
      BigDecimal ddd1=getKwota(pattern.substring(0,ppp));
      BigDecimal ddd2=getKwota(pattern.substring(ppp+2));

      return ddd1!=null&&ddd2!=null ?Restrictions.between(property, ddd1, ddd2) : emptyCrit;
    }

    if("<".equals(pattern)) {
      return Restrictions.isNull(property);
    }

    // Unlike likeFloat, a lone ">" also means not null here.
    if("*".equals(pattern) || ">".equals(pattern)) {
      return Restrictions.isNotNull(property);
    }

    BigDecimal ddd;
    Criterion crit;
    // Prefixes are checked longest first, so "<=5" does not end up in the "<" branch. The
    // criterion is built even when parsing fails, but the check below then replaces it with
    // emptyCrit.
    if(pattern.startsWith("<=") || pattern.startsWith("=<")) {
      ddd=getKwota(pattern.substring(2));
      crit=Restrictions.le(property,ddd);
    } else if(pattern.startsWith("=>") || pattern.startsWith(">=")) {
      ddd=getKwota(pattern.substring(2));
      crit=Restrictions.ge(property,ddd);
    } else if(pattern.startsWith("<")) {
      ddd=getKwota(pattern.substring(1));
      crit=Restrictions.lt(property,ddd);
    } else if(pattern.startsWith(">")) {
      ddd=getKwota(pattern.substring(1));
      crit=Restrictions.gt(property,ddd);
    } else if(pattern.startsWith("=")) {
      ddd=getKwota(pattern.substring(1));
      crit=Restrictions.eq(property,ddd);
    } else {
      ddd=getKwota(pattern);
      crit=Restrictions.eq(property,ddd);
    }
    // A value that cannot be parsed gives the always-false criterion instead of a comparison with
    // null.
    return ddd==null?emptyCrit:crit;
  }

  /** 
   Zwraca kryterium dla wzorca liczb całkowitych
   <br>ZNACZENIE nie samo co likeFloat / likeCriterion !!!
   @param property nazwa pola
   @param pattern wzorzec wyrażenia np. 1234,#1234,>1234,<1234,<=1234,=>1234,=1234,*,<,
   1000--1009,0,ABC,!1234,*+1234*
  */
  public static final Criterion likeIntCriterion(String property, String pattern) {
    // Same syntax and edge cases as likeFloatCriterion, but values are parsed as Integer; "-5---1"
    // is the range -5 to -1.
    Criterion emptyCrit = Restrictions.sqlRestriction(SqlUtil.EMPTY);
    if(StrUtil.isEmpty(pattern)) {
      return emptyCrit;
    }
    pattern=pattern.replace(" ", "");
    if(pattern.charAt(0)=='#') {
      return Restrictions.not(likeIntCriterion(property,pattern.substring(1)));
    }

    pattern=pattern.replace(" ", ""); // usuwa spacje

    int ppp;
    if((ppp=pattern.indexOf("+"))>=0) {
      return Restrictions.or(
          likeIntCriterion(property,pattern.substring(0,ppp)),
          likeIntCriterion(property,pattern.substring(ppp+1)) );
    }

    if((ppp=pattern.indexOf("--"))>0) {
      Integer ddd1=getInt(pattern.substring(0,ppp));
      Integer ddd2=getInt(pattern.substring(ppp+2));

      return ddd1!=null&&ddd2!=null ?Restrictions.between(property, ddd1, ddd2) : emptyCrit;
    }

    if("<".equals(pattern)) {
      return Restrictions.isNull(property);
    }

    if("*".equals(pattern) || ">".equals(pattern)) {
      return Restrictions.isNotNull(property);
    }
    Integer ddd;
    Criterion crit;
    if(pattern.startsWith("<=") || pattern.startsWith("=<")) {
      ddd=getInt(pattern.substring(2));
      crit=Restrictions.le(property,ddd);
    } else if(pattern.startsWith("=>") || pattern.startsWith(">=")) {
      ddd=getInt(pattern.substring(2));
      crit=Restrictions.ge(property,ddd);
    } else if(pattern.startsWith("<")) {
      ddd=getInt(pattern.substring(1));
      crit=Restrictions.lt(property,ddd);
    } else if(pattern.startsWith(">")) {
      ddd=getInt(pattern.substring(1));
      crit=Restrictions.gt(property,ddd);
    } else if(pattern.startsWith("=")) {
      ddd=getInt(pattern.substring(1));
      crit=Restrictions.eq(property,ddd);
    } else {
      ddd=getInt(pattern);
      crit=Restrictions.eq(property,ddd);
    }
    return ddd==null?emptyCrit:crit;
  }

  /**
   Zwraca kryterium dla wzorca liczb całkowitych
   <br>ZNACZENIE nie samo co likeFloat / likeCriterion !!!
   @param property nazwa pola
   @param pattern wzorzec wyrażenia np. 1234,#1234,>1234,<1234,<=1234,=>1234,=1234,*,<,
   1000--1009,0,ABC,!1234,*+1234*
  */  
  public static final Criterion likeLongCriterion(String property, String pattern) {
    // Same syntax and edge cases as likeFloatCriterion, but values are parsed as Long.
    Criterion emptyCrit = Restrictions.sqlRestriction(SqlUtil.EMPTY);
    if(StrUtil.isEmpty(pattern)) {
      return emptyCrit;
    }
    pattern=pattern.replace(" ", "");
    if(pattern.charAt(0)=='#') {
      return Restrictions.not(likeLongCriterion(property,pattern.substring(1)));
    }

    pattern=pattern.replace(" ", "");
    int ppp;
    if((ppp=pattern.indexOf("+"))>=0) {
      return Restrictions.or(
          likeLongCriterion(property,pattern.substring(0,ppp)),
          likeLongCriterion(property,pattern.substring(ppp+1)) );
    }
    if((ppp=pattern.indexOf("--"))>0) {
      Long ddd1=getLong(pattern.substring(0,ppp));
      Long ddd2=getLong(pattern.substring(ppp+2));

      return ddd1!=null&&ddd2!=null ?Restrictions.between(property, ddd1, ddd2) : emptyCrit;
    }

    if("<".equals(pattern)) {
      return Restrictions.isNull(property);
    }

    if("*".equals(pattern) || ">".equals(pattern)) {
      return Restrictions.isNotNull(property);
    }

    Long ddd;
    Criterion crit;
    if(pattern.startsWith("<=") || pattern.startsWith("=<")) {
      ddd=getLong(pattern.substring(2));
      crit=Restrictions.le(property,ddd);
    } else if(pattern.startsWith("=>") || pattern.startsWith(">=")) {
      ddd=getLong(pattern.substring(2));
      crit=Restrictions.ge(property,ddd);
    } else if(pattern.startsWith("<")) {
      ddd=getLong(pattern.substring(1));
      crit=Restrictions.lt(property,ddd);
    } else if(pattern.startsWith(">")) {
      ddd=getLong(pattern.substring(1));
      crit=Restrictions.gt(property,ddd);
    } else if(pattern.startsWith("=")) {
      ddd=getLong(pattern.substring(1));
      crit=Restrictions.eq(property,ddd);
    } else {
      ddd=getLong(pattern);
      crit=Restrictions.eq(property,ddd);
    }
    return ddd==null?emptyCrit:crit;
  }

  /** Kryterium LIKE dla daty
   @param pole nazwa pola
   @param wzorzec wartość do szukania
   @param withtime czy uwzględniać czas
   */
  public static Criterion likeDateCriterion(String pole, String wzorzec,boolean withtime) throws ServiceException {
    // Same pattern rules and day-widening as likeDate, but returns a Criterion. Any ParseException
    // from the recursive calls or from CnvUtil.stringToDateTime is wrapped in a ServiceException.
    try {
      Criterion emptyCrit = Restrictions.sqlRestriction(SqlUtil.EMPTY);

      String wartosc=StrUtil.toString(wzorzec);
      if(wartosc.equals("")) return emptyCrit;

      int ppp;
      if((ppp= wartosc.indexOf('+'))>=0) {
        // A '+' at either end makes the whole pattern match nothing.
        if(ppp==0 || wartosc.length()==ppp+1)return emptyCrit;
        return Restrictions.or(likeDateCriterion(pole, wartosc.substring(0,ppp), withtime),
            likeDateCriterion(pole, wartosc.substring(ppp+1), withtime));
      }

      // Requiring ppp>1 means the left bound needs at least two characters, the same rule likeDate
      // enforces with its separate ppp<2 check.
      if((ppp= wartosc.indexOf("--"))>1) {
        if( wartosc.length()==ppp+2)return emptyCrit;
        boolean ddd1ZCzasem[]=new boolean[1];
        boolean ddd2ZCzasem[]=new boolean[1];
        Date ddd1=CnvUtil.stringToDateTime(wartosc.substring(0,ppp), withtime, ddd1ZCzasem);
        Date ddd2=CnvUtil.stringToDateTime(wartosc.substring(ppp+2), withtime, ddd2ZCzasem);
        return Restrictions.between(pole, 
          withtime ? (ddd1ZCzasem[0] ? ddd1 : DTUtil.setTime(ddd1, 0,0,0,0)) : ddd1,
          withtime ? (ddd2ZCzasem[0] ? ddd2 : DTUtil.setTime(ddd2, 23,59,59,999)): ddd2);
      }

      if("<".equals(wartosc)) {
        return Restrictions.isNull(pole);
      }

      if("*".equals(wartosc)) {
        return Restrictions.isNotNull(pole);
      }

      Date ddd;boolean dddZCzasem[]=new boolean[1];

      // The length test guards substring(0, 2); a bare two-character operator falls through to the
      // one-character checks below.
      if(wartosc.length()>2) {
        if("<=".equals(wartosc.substring(0, 2)) || "=<".equals(wartosc.substring(0, 2))) {
          ddd=CnvUtil.stringToDateTime(wartosc.substring(2), withtime, dddZCzasem);
          return Restrictions.le(pole, withtime ? (dddZCzasem[0] ? ddd : DTUtil.setTime(ddd, 23, 59, 59, 999)) : ddd);
        }
        if(">=".equals(wartosc.substring(0, 2)) || "=>".equals(wartosc.substring(0, 2))) {
          ddd=CnvUtil.stringToDateTime(wartosc.substring(2), withtime, dddZCzasem);
          return Restrictions.ge(pole, withtime ? (dddZCzasem[0] ? ddd : DTUtil.setTime(ddd, 0,0,0,0)) : ddd);
        }
      }

      // As in likeDate, "<" compares with the start of the day and ">" with its end, so the given
      // day is excluded in both cases.
      if(wartosc.charAt(0)=='<') {
        ddd=CnvUtil.stringToDateTime(wartosc.substring(1), withtime, dddZCzasem);
        return Restrictions.lt(pole, withtime ? (dddZCzasem[0] ? ddd : DTUtil.setTime(ddd, 0,0,0,0)) : ddd);
      }
      if(wartosc.charAt(0)=='>') {
        ddd=CnvUtil.stringToDateTime(wartosc.substring(1), withtime, dddZCzasem);
        return Restrictions.gt(pole, withtime ? (dddZCzasem[0] ? ddd : DTUtil.setTime(ddd, 23, 59, 59, 999)) : ddd);
      }
      if(wartosc.charAt(0)=='=') {
        ddd=CnvUtil.stringToDateTime(wartosc.substring(1), withtime, dddZCzasem);
      } else {
        ddd=CnvUtil.stringToDateTime(wartosc, withtime, dddZCzasem);
      }
      
      // With withtime, a single date matches a window of time, either the whole day or
      // DTUtil.toMillis(0, 0, 59, 999) after a typed time. Without withtime, it is an equality.
      if(withtime) {
        if( dddZCzasem[0] ) {
          return Restrictions.between(pole, ddd, new Date( ddd.getTime() + DTUtil.toMillis(0, 0, 59, 999) ));
        } else {
          return Restrictions.between(pole, DTUtil.setTime(ddd, 0,0,0,0), DTUtil.setTime(ddd, 23,59,59,999));
        }
      } else {
        return Restrictions.eq(pole, ddd);
      }
    } catch(ParseException e) {
      throw new ServiceException(e.getMessage(),e);
    }
  }

  public static Criterion likeDateCriterion(String pole, String wzorzec) throws ServiceException {
    // Date-only shortcut, with withtime set to false.
    return likeDateCriterion(pole,wzorzec,false);
  }

  
  /**
   * Gives null instead of throwing, so the callers can switch to their EMPTY result.
   */
  private static BigDecimal getKwota(String string){
    try{
      return CnvUtil.stringToKwota(string);
    }catch(NumberFormatException ex){
      return null;
    }
  }

  /**
   * Integer.valueOf accepts a leading sign, so "-5" parses but "5.0" and "" give null.
   */
  private static Integer getInt(String string){
    try{
      return Integer.valueOf(string);
    }catch(NumberFormatException ex){
      return null;
    }
  }

  /**
   * Same contract as getInt, but for Long values.
   */
  private static Long getLong(String string){
    try{
      return Long.valueOf(string);
    }catch(NumberFormatException ex){
      return null;
    }
  }

  /**
   * Server 3 wraps the text in to_timestamp with the format 'YYYYMMDD', so sqlFormatDate must
   * produce that layout for it. Servers 4 and 5 get a plain quoted literal. A null date gives the
   * SQL word null, and an unknown server gives a Java null.
   */
  public static String sqlStringDate(java.util.Date date, int server, FastDateFormat sqlFormatDate) {
    switch (server) {
      case 3 :
        return date == null ? "null" : "to_timestamp('" + sqlFormatDate.format(date) + "','YYYYMMDD')";
      case 4 :
        return date == null ? "null" : "'" + sqlFormatDate.format(date) + "'";
      case 5 :
        return date == null ? "null" : "'" + sqlFormatDate.format(date) + "'";
    }
    return null;
  }



  /**
   * Server 4 returns the expression unchanged, server 5 casts it to NUMERIC, and any other case
   * returns an empty string.
   */
  public static String RXNUMBER(Connection conn, String string) {
    try {
      switch(DbDriverUtil.getServer(conn)) {
        case 4:
          return  string;
        case 5:
          return "CAST("+string+" AS NUMERIC)";
      }
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return "";
  }

   /**
   * zwraca czy string jest pusty
   * @param str string do testowania
   * @return <code>true</code> gdzy jest pusty lub ma wartość = EMPTY
   */
  public static boolean isEmpty(String str) {
    // EMPTY counts as empty, so callers can tell when likeFloat, likeInt or likeDate gave no
    // usable condition.
    return (StrUtil.isEmpty(str) || StrUtil.equals(str, EMPTY));
  }

  /**
   * zwraca czy string nie jest pusty
   * @param str string do testowania
   * @return <code>true</code> gdzy jest nie pusty gdy nie ma wartości EMPTY
   */
  public static boolean isNotEmpty(String str) {
    // The exact negation of isEmpty.
    return !(StrUtil.isEmpty(str) || StrUtil.equals(str, EMPTY));
  }

  /**
   * Server 4 ignores format and only casts to VARCHAR. Server 5 passes the format as a quoted
   * literal, e.g. TO_CHAR(x,'YYYY').
   */
  public static String TO_CHAR(Connection conn, String string,String format) {
    try {
      switch(DbDriverUtil.getServer(conn)) {
        case 4:
          return  "CAST("+string+" AS VARCHAR)";
        case 5:
          return "TO_CHAR("+string+","+qStr(format)+")";
      }
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return "";
  }

  /**
   * Returns the concatenation operator together with the right-hand operand, to be appended after
   * the left one: "+x" on server 4, "||x" on server 5.
   */
  public static String concat(Connection conn, String string) {
    try {
      switch(DbDriverUtil.getServer(conn)) {
        case 4:
          return  "+"+string;
        case 5:
          return "||"+string;
      }
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return "";
  }

   /**
   * Wyrażenie do uzyskania daty z Stringa.
   * @param conn połączenie
   * @param string wyrażenie z datą w postaci tekstu
   */
  public static String RXDATE(Connection conn, String string) {
    // The input must already be an SQL text expression, such as a quoted literal; it is wrapped,
    // not quoted.
    try {
      switch(DbDriverUtil.getServer(conn)) {
        case 5:
          return  "("+string+")::timestamp";
        case 4:
          return "CONVERT(DATETIME, "+string+")";
      }
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return "";
  }

  /**
   * Server 5 uses LENGTH and server 4 uses LEN; any other case gives an empty string.
   */
  public static String LENGTH(Connection conn, String string) {
    try {
      switch(DbDriverUtil.getServer(conn)) {
        case 5:
          return  "LENGTH("+string+")";
        case 4:
          return "LEN("+string+")";
      }
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return "";
  }

  /**
   * from and for0 are SQL expressions for the start position and the length, written in each
   * dialect's argument syntax.
   */
  public static String SUBSTRING(Connection conn, String string, String from, String for0) {
    try {
      switch(DbDriverUtil.getServer(conn)) {
        case 5:
          return  "SUBSTRING("+string+" FROM "+from+" FOR "+for0+")";
        case 4:
          return "SUBSTRING("+string+", "+from+", "+for0+")";
      }
    } catch(SQLException e) {
      log.error("Błąd ustalania rodzaju serwera bazy danych",e);
    }
    return "";
  }
  
}
