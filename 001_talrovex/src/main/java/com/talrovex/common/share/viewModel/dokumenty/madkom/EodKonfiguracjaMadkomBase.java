/*
 * Holds a nullable Boolean flag and six string selections. Each per-module configuration inherits
 * them, and EodKonfiguracjaMadkomPogrun nests this class five times.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaVM;

public class EodKonfiguracjaMadkomBase extends EodKonfiguracjaVM {
    public Boolean bezZakladaniaSprawy;
    public String symbolJrwa;
    public String procesSprawyId;
    public String procesDokumentuId;
    public String formaDoreczeniaId;
    public String uzytkownikId;
    public String sprawaZnak;
}
