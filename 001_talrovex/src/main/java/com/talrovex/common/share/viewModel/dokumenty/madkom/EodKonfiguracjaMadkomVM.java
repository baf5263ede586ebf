/*
 * Loads nine module configurations stored for ObiegUtil.MADKOM and writes them back. Each is kept
 * as an XML string in a BaseEodKonfiguracja record, picked by a number. The constructor reads
 * every record through IGminaSystem and turns it into its typed object with deserializeRequired,
 * so none of the fields is ever null. save later serializes each object into a freshly fetched
 * record. Callers edit the fields of these objects between the two steps; the references
 * themselves are final.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.dokument.BaseEodKonfiguracja;
import com.talrovex.common.share.util.ObiegUtil;
import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaSM;

public class EodKonfiguracjaMadkomVM {

    public final EodKonfiguracjaMadkomAlk alk;
    public final EodKonfiguracjaMadkomElud elud;
    public final EodKonfiguracjaMadkomFaktura faktura;
    public final EodKonfiguracjaMadkomFkb fkb;
    public final EodKonfiguracjaMadkomGok gok;
    public final EodKonfiguracjaMadkomPogrun pogrun;
    public final EodKonfiguracjaMadkomPost post;
    public final EodKonfiguracjaMadkomRej rej;
    public final EodKonfiguracjaMadkomWip wip;

    /**
     * Each field pairs a class with one number passed to EodKonfiguracjaSM. save uses the same
     * pairs, so changing a number here without changing it in save would write that configuration
     * into a different record.
     */
    public EodKonfiguracjaMadkomVM(final IGminaSystem system) throws ServiceException {
        alk    = EodKonfiguracjaMadkomAlk.deserializeRequired(   system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 33)).getKonfiguracja());
        elud   = EodKonfiguracjaMadkomElud.deserializeRequired(  system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 0)).getKonfiguracja());
        faktura= EodKonfiguracjaMadkomFaktura.deserializeRequired(system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 30)).getKonfiguracja());
        fkb    = EodKonfiguracjaMadkomFkb.deserializeRequired(   system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 4)).getKonfiguracja());
        gok    = EodKonfiguracjaMadkomGok.deserializeRequired(   system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 35)).getKonfiguracja());
        // This deserializeRequired also fills the five nested settings, so pogrun.rolny and the
        // others can be used at once.
        pogrun = EodKonfiguracjaMadkomPogrun.deserializeRequired(system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 5)).getKonfiguracja());
        post   = EodKonfiguracjaMadkomPost.deserializeRequired(  system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 34)).getKonfiguracja());
        rej    = EodKonfiguracjaMadkomRej.deserializeRequired(   system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 36)).getKonfiguracja());
        wip    = EodKonfiguracjaMadkomWip.deserializeRequired(   system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 3)).getKonfiguracja());
    }

    /**
     * For each configuration, fetches the current record again, replaces only its configuration
     * string with the serialized object, and saves it. Records are handled one at a time, in the
     * constructor's order. A ServiceException from any call stops the method, so later records
     * stay unsaved while the earlier saves have already been issued.
     */
    public void save(final IGminaSystem system) throws ServiceException {
        BaseEodKonfiguracja konfAlk = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 33));
        konfAlk.setKonfiguracja(alk.serialize());
        system.saveEodKonfiguracja(konfAlk);

        BaseEodKonfiguracja konfElud = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 0));
        konfElud.setKonfiguracja(elud.serialize());
        system.saveEodKonfiguracja(konfElud);

        BaseEodKonfiguracja konfFaktura = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 30));
        konfFaktura.setKonfiguracja(faktura.serialize());
        system.saveEodKonfiguracja(konfFaktura);

        BaseEodKonfiguracja konfFkb = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 4));
        konfFkb.setKonfiguracja(fkb.serialize());
        system.saveEodKonfiguracja(konfFkb);

        BaseEodKonfiguracja konfGok = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 35));
        konfGok.setKonfiguracja(gok.serialize());
        system.saveEodKonfiguracja(konfGok);

        BaseEodKonfiguracja konfPogrun = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 5));
        konfPogrun.setKonfiguracja(pogrun.serialize());
        system.saveEodKonfiguracja(konfPogrun);

        BaseEodKonfiguracja konfPost = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 34));
        konfPost.setKonfiguracja(post.serialize());
        system.saveEodKonfiguracja(konfPost);

        BaseEodKonfiguracja konfRej = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 36));
        konfRej.setKonfiguracja(rej.serialize());
        system.saveEodKonfiguracja(konfRej);

        BaseEodKonfiguracja konfWip = system.findEodKonfiguracja(new EodKonfiguracjaSM(ObiegUtil.MADKOM, 3));
        konfWip.setKonfiguracja(wip.serialize());
        system.saveEodKonfiguracja(konfWip);
    }
}
