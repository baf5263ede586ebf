/*
 * EOD configuration dialog for the Madkom settings, with helpers that fill combo boxes from an
 * EodKonfiguracjaMadkom snapshot. Each instance helper forwards to its static twin using the
 * configuration given at construction, and the static forms can fill any combo. Every static
 * helper follows the same steps: lift read-only, remember the current value, rebuild the items,
 * reselect the remembered value through VHelper.setString, then put read-only back.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaVM;
import com.talrovex.common.share.viewModel.dokumenty.madkom.EodKonfiguracjaMadkom;
import com.talrovex.common.share.viewModel.dokumenty.madkom.EodMadkomFormaDoreczenia;
import com.talrovex.common.share.viewModel.dokumenty.madkom.EodMadkomProces;
import com.talrovex.common.share.viewModel.dokumenty.madkom.EodMadkomSprawa;
import com.talrovex.common.share.viewModel.dokumenty.madkom.EodMadkomUzytkownik;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.window.VHelper;

public abstract class VBaseKonfiguracjaMadkom_q<T extends EodKonfiguracjaVM> extends VBaseKonfiguracjaEod_q<T> {
    private static final long serialVersionUID = -8305205650975598947L;

    /**
     * May be null, and every helper then leaves its combo with no items.
     */
    private final EodKonfiguracjaMadkom konfEod;

    public VBaseKonfiguracjaMadkom_q(int width, EodKonfiguracjaMadkom konfEod, T konfSys, T konfLogin,
            SelectListener<CBaseDokument_g.EodKonfiguracjaAkcjaVM<T>> listener) {
        super(width, konfSys, konfLogin, listener);
        this.konfEod = konfEod;
    }

    protected void setProcesySpraw(ComboBox2 cb) {
        setProcesySpraw(cb, konfEod);
    }

    protected void setProcesyDokumentow(ComboBox2 cb) {
        setProcesyDokumentow(cb, konfEod);
    }

    protected void setUzytkownicy(ComboBox2 cb) {
        setUzytkownicy(cb, konfEod);
    }

    protected void setFormyDoreczenia(ComboBox2 cb) {
        setFormyDoreczenia(cb, konfEod);
    }

    protected void setProcesySystemoweZpo(ComboBox2 cb) {
        setProcesySystemoweZpo(cb, konfEod);
    }

    protected void setSprawy(ComboBox2 cb, String procesSprawyId) {
        setSprawy(cb, konfEod, procesSprawyId);
    }

    public static void setProcesySpraw(ComboBox2 cb, EodKonfiguracjaMadkom konf) {
        
        // A read-only combo is made writable only for the rebuild and is set back at the end, so
        // the caller's read-only state is kept.
        boolean readOnly = cb.isReadOnly();
        cb.setReadOnly(false);
        
        // The value is read before removeAllItems clears the items, so the same id can be selected
        // again if the new list still holds it.
        String value = (String)cb.getValue();
        cb.removeAllItems();
        if (konf != null) {
            // Items are keyed by process id, and the caption is the name plus the id in brackets,
            // so a process named Decyzje with id P1 shows as "Decyzje [P1]".
            for (EodMadkomProces p : konf.procesySpraw) {
                cb.addItem(p.id);
                cb.setItemCaption(p.id, p.nazwa + " [" + p.id + "]");
            }
        }
        // Restores the earlier selection by its id against the rebuilt item list.
        VHelper.setString(cb, value);

        cb.setReadOnly(readOnly);
    }

    public static void setProcesyDokumentow(ComboBox2 cb, EodKonfiguracjaMadkom konf) {
        
        boolean readOnly = cb.isReadOnly();
        cb.setReadOnly(false);

        String value = (String)cb.getValue();
        cb.removeAllItems();
        if (konf != null) {
            for (EodMadkomProces p : konf.procesyDokumentow) {
                cb.addItem(p.id);
                cb.setItemCaption(p.id, p.nazwa + " [" + p.id + "]");
            }
        }
        VHelper.setString(cb, value);
        
        cb.setReadOnly(readOnly);
    }

    public static void setUzytkownicy(ComboBox2 cb, EodKonfiguracjaMadkom konf) {
        boolean readOnly = cb.isReadOnly();
        cb.setReadOnly(false);

        String value = (String)cb.getValue();

        cb.removeAllItems();
        if (konf != null) {
            for (EodMadkomUzytkownik u : konf.uzytkownicy) {
                cb.addItem(u.id);
                // User captions come from getOpis() and not from a name field.
                cb.setItemCaption(u.id, u.getOpis() + " [" + u.id + "]");
            }
        }

        VHelper.setString(cb, value);

        cb.setReadOnly(readOnly);
    }

    public static void setFormyDoreczenia(ComboBox2 cb, EodKonfiguracjaMadkom konf) {
        boolean readOnly = cb.isReadOnly();
        cb.setReadOnly(false);

        String value = (String)cb.getValue();
        cb.removeAllItems();
        if (konf != null) {
            for (EodMadkomFormaDoreczenia d : konf.formyDoreczenia) {
                // Forms of delivery are keyed by their klucz field, unlike the other lists, which
                // use an id.
                cb.addItem(d.klucz);
                cb.setItemCaption(d.klucz, d.nazwa + " [" + d.klucz + "]");
            }
        }
        VHelper.setString(cb, value);

        cb.setReadOnly(readOnly);
    }

    public static void setProcesySystemoweZpo(ComboBox2 cb, EodKonfiguracjaMadkom konf) {
        boolean readOnly = cb.isReadOnly();
        cb.setReadOnly(false);

        String value = (String)cb.getValue();
        cb.removeAllItems();
        if (konf != null) {
            for (EodMadkomProces p : konf.procesySystemoweZpo) {
                cb.addItem(p.id);
                cb.setItemCaption(p.id, p.nazwa + " [" + p.id + "]");
            }
        }
        VHelper.setString(cb, value);

        cb.setReadOnly(readOnly);
    }

    public static void setSprawy(ComboBox2 cb, EodKonfiguracjaMadkom konf, String procesSprawyId) {
        boolean readOnly = cb.isReadOnly();
        cb.setReadOnly(false);

        String value = (String)cb.getValue();
        cb.removeAllItems();
        if (konf != null) {
            // An empty process id lists every case; otherwise only cases whose process id matches,
            // ignoring case, are added.
            boolean all = StrUtil.isEmpty(procesSprawyId);
            for (EodMadkomSprawa s : konf.sprawy) {
                if (!all && !StrUtil.equalsIgnoreCase(procesSprawyId, s.procesSprawyId)) {
                    continue;
                }
                cb.addItem(s.znak);
                // The process id is shown only when all cases are listed: a case ABC.1 in process
                // P1 reads "ABC.1 [P1]" unfiltered and "ABC.1" when filtered by P1.
                cb.setItemCaption(s.znak, s.znak + (all ? " [" + s.procesSprawyId + "]" : ""));
            }
        }
        VHelper.setString(cb, value);

        cb.setReadOnly(readOnly);
    }

}
