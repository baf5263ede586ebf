/*
 * Abstract dialog for choosing how documents go to EOD and for editing the per-login EOD
 * configuration. Its model pairs konfLogin with a chosen action, and five actions are offered in
 * an option group. Subclasses implement setKonf and updateKonf to move configuration values
 * between the form and a configuration object. When a system configuration is supplied, an extra
 * button refills the form from it.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.vaadin.event.ShortcutAction;

public abstract class VBaseKonfiguracjaEod_q<T extends EodKonfiguracjaVM> extends
        VBase_q<CBaseDokument_g.EodKonfiguracjaAkcjaVM<T>> {
    private static final long serialVersionUID = -8305205650975598947L;

    /**
     * This action is handled here in __wykonajAkcje and is never passed to the base class.
     */
    private final static AkcjaV akPRZYWROC = new AkcjaV(900, "akPRZYWROC", new ShortcutAction(
            "Przywróć domyślną konfigurację"));

    private final OptionGroup2 ogOperacje = new OptionGroup2(this, null);

    /**
     * May be null; in that case the restore button is not added and the restore action does
     * nothing.
     */
    private final T konfSys;

    public VBaseKonfiguracjaEod_q(int width, T konfSys, T konfLogin,
            SelectListener<CBaseDokument_g.EodKonfiguracjaAkcjaVM<T>> listener) {
        super(AkcjaV.akPRZEKAZANIE_DOKUMENTU_DO_EOD.getCaption(), width, new CBaseDokument_g.EodKonfiguracjaAkcjaVM<T>(konfLogin),
                listener);
        this.konfSys = konfSys;

        for (AkcjaV o : new AkcjaV[] {
                CBaseDokument_g.akEOD_WYBRANY,
                CBaseDokument_g.akEOD_NIEZAREJESTROWANE_1,
                CBaseDokument_g.akEOD_NIEZAREJESTROWANE_N,
                CBaseDokument_g.akEOD_WSZYSTKIE_1,
                CBaseDokument_g.akEOD_WSZYSTKIE_N,
        }) {
            ogOperacje.addItem(o);
            ogOperacje.setItemCaption(o, o.getCaption());
        }
        // Preselects the first option; __setModel later replaces it with the model's own action.
        ogOperacje.select(CBaseDokument_g.akEOD_WYBRANY);

        addGroupBox("");
        addGroupBoxRow(ogOperacje);
    }

    @Override
    protected void fillRButtons(BaseRow2 rButtons) {
        // The restore button is placed before the buttons that the base class adds.
        if (konfSys != null) {
            rButtons.addComponent(createButton(akPRZYWROC.getCaption(), akPRZYWROC));
        }
        super.fillRButtons(rButtons);
    }

    @Override
    public void __setModel(CBaseDokument_g.EodKonfiguracjaAkcjaVM<T> model) {
        super.__setModel(model);

        ogOperacje.select(model.akcja);

        // The form is always filled from the login configuration; konfSys is used only by the
        // restore action.
        setKonf(model.konfLogin);
    }

    @Override
    public void __updateModel(CBaseDokument_g.EodKonfiguracjaAkcjaVM<T> model) {
        super.__updateModel(model);
        model.akcja = (AkcjaV)ogOperacje.getValue();
        // The chosen action and then the form fields are written back into the model, the fields
        // into its konfLogin.
        updateKonf(model.konfLogin);
    }

    protected abstract void setKonf(T konf);

    protected abstract void updateKonf(T konf);

    @Override
    public void __wykonajAkcje(AkcjaV akcja) {
        if (akcja == akPRZYWROC) {
            if (konfSys != null) {
                // Restoring only refills the form from konfSys; the model changes only when
                // __updateModel runs.
                setKonf(konfSys);
            }
        } else {
            super.__wykonajAkcje(akcja);
        }
    }
}
