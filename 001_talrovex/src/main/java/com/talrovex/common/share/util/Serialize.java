package com.talrovex.common.share.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Adnotacja z listą nazw pól do serializacji
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Serialize
{
  /**
   * Read at runtime by reflection; lists the names of the fields to serialize on the annotated
   * type.
   */
  String[] fieldNames();
}
