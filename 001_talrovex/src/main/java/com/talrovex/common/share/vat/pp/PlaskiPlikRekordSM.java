/*
 * Splits a 44-digit string into an 8-digit date, a 10-digit NIP and a 26-digit NRB, and joins them
 * back for hashing; isValid checks each part's digit count on its own.
 */
package com.talrovex.common.share.vat.pp;

import com.talrovex.common.share.util.StrUtil;

public class PlaskiPlikRekordSM {
    public static final int LEN_DATA = 8;
    public static final int LEN_NIP = 10;
    public static final int LEN_NRB = 26;

    public String data;
    public String nip;
    public String nrb;

    public static PlaskiPlikRekordSM fromTotalStr(String totalStr) throws IllegalArgumentException {
        // Non-digits are stripped first, so a line such as "DDDDDDDD   NNNNNNNNNN   " followed by
        // 26 digits becomes 44 digits; any other count throws IllegalArgumentException without a
        // message.
        totalStr = StrUtil.replaceAllNonDigits(totalStr);

        if (!totalStr.matches("[\\d]{44}"))
            throw new IllegalArgumentException();

        PlaskiPlikRekordSM ret = new PlaskiPlikRekordSM();
        ret.data = totalStr.substring(0, LEN_DATA);
        ret.nip = totalStr.substring(LEN_DATA, LEN_DATA + LEN_NIP);
        ret.nrb = totalStr.substring(LEN_DATA + LEN_NIP);

        return ret;
    }

    /**
     * The fields are public and can be set directly, so validity is checked here again rather than
     * trusted from fromTotalStr.
     */
    public boolean isValid() {
        return data != null && nip != null && nrb != null &&
                data.matches("[0-9]{8}") &&
                nip.matches("[0-9]{10}") &&
                nrb.matches("[0-9]{26}");
    }

    @Override
    public String toString() {
        return renderTotalStr();
    }

    public final String renderTotalStr() {
        return data + nip + nrb;
    }

}
