/*
 * Pairs a displayed number with a separate sort key. Instances order by nr_sort, compared
 * case-insensitively through CmpUtil, while toString shows numer. Both values pass through
 * StrUtil.toString in the constructor, but the setters store them unchanged.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

public class NrSort implements Comparable<NrSort> {

    private String numer;
    private String nr_sort;

    public NrSort(String numer, String nr_sort) {
        this.numer     = StrUtil.toString(numer);
        this.nr_sort = StrUtil.toString(nr_sort);
    }

    public String getNumer() {
        return numer;
    }

    public void setNumer(String numer) {
        this.numer = numer;
    }

    public String getNr_sort() {
        return nr_sort;
    }

    public void setNr_sort(String nr_sort) {
        this.nr_sort = nr_sort;
    }

    public int compareTo(NrSort o) {
        return CmpUtil.compareCaseInsensitive(getNr_sort(), o.getNr_sort());
    }

    public String toString() {
        return getNumer();
    }
}
