/*
 * Joins the licence and system data view with the task and login accessors, adding no members of
 * its own.
 */
package com.talrovex.common.gmina.spring;

public interface IRxRadixDbfDataZad extends IRxRadixDbfData, IRxDataLoginZad {
}
