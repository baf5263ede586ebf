/*
 * Input batch for one search; insertion order is kept, so find returns results in the same order,
 * and only the same object counts as a duplicate.
 */
package com.talrovex.common.share.vat.pp;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlaskiPlikSM {
    public Set<PlaskiPlikRekordSM> set = new LinkedHashSet<PlaskiPlikRekordSM>();

    public String fileDirName;
    public String fileName;
}
