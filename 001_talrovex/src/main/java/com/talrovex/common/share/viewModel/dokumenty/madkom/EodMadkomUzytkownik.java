/*
 * User entry; isUzytkownik matches a login against id.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.util.StrUtil;

public class EodMadkomUzytkownik {
    public String id;
    public String imie;
    public String nazwisko;
    public String status;

    /**
     * Builds the SORT_UZYTKOWNIK sort key from imie, a space and nazwisko.
     */
    public String getOpis() {
        return StrUtil.concat(imie, " ", nazwisko);
    }
}
