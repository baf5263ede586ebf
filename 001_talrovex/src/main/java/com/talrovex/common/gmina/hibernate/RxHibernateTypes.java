package com.talrovex.common.gmina.hibernate;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;

/**
 * Klasa przechowująca aliasy typów używanych przez Hibernate.
 * Zawiera aliasy typów z klasy
 * {@link org.hibernate.Hibernate}, a dodatkowo
 * aliasy dla typów
 * radixowych.
 **/
public class RxHibernateTypes {

  /**
   * Holds only constants, so it is never instantiated.
   */
  private RxHibernateTypes() {
  }

  // hibernate:

  public static final Type
          BIG_DECIMAL = Hibernate.BIG_DECIMAL,
          BIG_INTEGER = Hibernate.BIG_INTEGER,
          BINARY = Hibernate.BINARY,
          BLOB = Hibernate.BLOB,
          BOOLEAN = Hibernate.BOOLEAN,
          BYTE = Hibernate.BYTE,
          CALENDAR = Hibernate.CALENDAR,
          CALENDAR_DATE = Hibernate.CALENDAR_DATE,
          CHAR_ARRAY = Hibernate.CHAR_ARRAY,
          CHARACTER = Hibernate.CHARACTER,
          CHARACTER_ARRAY = Hibernate.CHARACTER_ARRAY,
          CLASS = Hibernate.CLASS,
          CLOB = Hibernate.CLOB,
          CURRENCY = Hibernate.CURRENCY,
          DATE = Hibernate.DATE,
          DOUBLE = Hibernate.DOUBLE,
          FLOAT = Hibernate.FLOAT,
          INTEGER = Hibernate.INTEGER,
          LOCALE = Hibernate.LOCALE,
          LONG = Hibernate.LONG,
          OBJECT = Hibernate.OBJECT,
          SERIALIZABLE = Hibernate.SERIALIZABLE,
          SHORT = Hibernate.SHORT,
          STRING = Hibernate.STRING,
          TEXT = Hibernate.TEXT,
          TIME = Hibernate.TIME,
          TIMESTAMP = Hibernate.TIMESTAMP,
          TIMEZONE = Hibernate.TIMEZONE,
          TRUE_FALSE = Hibernate.TRUE_FALSE,
          WRAPPER_BINARY = Hibernate.WRAPPER_BINARY,
          YES_NO = Hibernate.YES_NO;

  // nasze:

  /**
   * alias typu użycia {@link LocalDateType}: data lokalna (bez czasu)
   **/
  public static final Type LOCALDATE = Hibernate.custom(LocalDateType.class);

  /**
   * alias typu użycia {@link LocalTimeType}: czas lokalny (bez daty)
   **/
  public static final Type LOCALTIME = Hibernate.custom(LocalTimeType.class);

  /**
   * alias typu użycia {@link LocalDateTimeType}: data i czas lokalne
   **/
  public static final Type LOCALDATETIME = Hibernate.custom(LocalDateTimeType.class);

  /**
   * Custom types are created once, when the class loads, and are named by the dialects through
   * getName().
   */
  public static final Type XML_DOCUMENT = Hibernate.custom(XmlDocumentType.class);

}
