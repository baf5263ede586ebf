/*
 * Read-only access to one SMS payment notice: recipient id, phone number, account, due date and
 * two amounts.
 */
package com.talrovex.common.share.viewModel.sms;

import java.math.BigDecimal;
import java.util.Date;

public interface ISms {

    Long getSmsIdAdresata();

    String getSmsNumerKomorki();

    String getSmsKonto();

    Date getSmsTerminPlatnosci();

    BigDecimal getSmsKwota();

    BigDecimal getSmsNaleznosc();
}
