/*
 * Process entry, sorted by nazwa through SORT_PROCES in three configuration lists.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

public class EodMadkomProces {
    public String id;
    public String nazwa;
}
