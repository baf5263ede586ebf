/*
 * Delivery form entry; SORT_FORMA_DORECZENIA orders a list of these by nazwa.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

public class EodMadkomFormaDoreczenia {
    public String klucz;
    public String nazwa;
}
