/*
 * Value field specialised to Integer, adding no members.
 */
package com.talrovex.common.share.model.wzor;

public interface IWzorPoleWartoscInteger extends IWzorPoleWartosc<Integer> {
}
