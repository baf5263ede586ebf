/*
 * Adds a document date, a document number and nip to the status data inherited from StatusVM. An
 * instance is built either empty or from a StatusPersistable model, which is passed to the
 * StatusVM constructor. getListID returns the inherited id field.
 */
package com.talrovex.common.share.pef;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.viewModel.StatusVM;

import java.util.Date;

public class PefDokumentLVM
        extends StatusVM
        implements Ideable
{
    private Date dataDokumentu;
    private String numerDokumentu;
    private String nip;

    public PefDokumentLVM(StatusPersistable model) { super(model); }

    public PefDokumentLVM() {}

    public Long getListID() { return id; }

    public Date getDataDokumentu() { return dataDokumentu; }

    public void setDataDokumentu(Date dataDokumentu) { this.dataDokumentu = dataDokumentu; }

    public String getNumerDokumentu() { return numerDokumentu; }

    public void setNumerDokumentu(String numerDokumentu) { this.numerDokumentu = numerDokumentu; }

    public String getNip() { return nip; }

    public void setNip(String nip) { this.nip = nip; }
}
