/*
 * Value field specialised to String, adding no members.
 */
package com.talrovex.common.share.model.wzor;

public interface IWzorPoleWartoscString extends IWzorPoleWartosc<String> {
}
