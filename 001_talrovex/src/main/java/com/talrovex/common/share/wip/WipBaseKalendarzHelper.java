/*
 * Non-instantiable holder of a static date method that returns null for every input.
 */
package com.talrovex.common.share.wip;

public class WipBaseKalendarzHelper {

  private WipBaseKalendarzHelper() {}

  public static java.util.Date pominDniWolne(String konPl, java.util.Date data) {
    return null;
  }

}
