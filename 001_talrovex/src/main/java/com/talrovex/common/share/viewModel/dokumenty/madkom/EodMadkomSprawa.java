/*
 * Case entry; SORT_SPRAWA orders cases by znak using NumerComparator.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

public class EodMadkomSprawa {
    public String id;
    public String znak;
    public String procesSprawyId;
}
