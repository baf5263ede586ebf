/*
 * Lists the documents of one card, opens an existing document and starts a new one of a chosen
 * kind. odswiezKarte stores the card and caches two flags, moznaZbyc and moznaOddalic, which
 * decide whether the new-document action is offered and which kinds appear in its menu.
 * childModelChanged calls odswiezKarte again after a child editor reports a change, so the flags
 * follow the card's current state. Printing and opening act on the first selected row, and each
 * document kind is routed to its own editor controller, with LN/LT and MN/MT each sharing one.
 */
package com.talrovex.vaadin.stw.karta.dokument;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow.RodzajDokumentu;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.VStwWybor_q;
import com.talrovex.vaadin.stw.karta.CKarta_o;
import com.talrovex.vaadin.stw.karta.dokument.BT.CDokumentBT_o;
import com.talrovex.vaadin.stw.karta.dokument.LTLN.CDokumentLTLN_o;
import com.talrovex.vaadin.stw.karta.dokument.MO.CDokumentMO_o;
import com.talrovex.vaadin.stw.karta.dokument.MTMN.CDokumentMTMN_o;
import com.talrovex.vaadin.stw.karta.dokument.NT.CDokumentNT_o;
import com.talrovex.vaadin.stw.karta.dokument.OT.CDokumentOT_o;
import com.talrovex.vaadin.stw.karta.dokument.PT.CDokumentPT_o;
import com.talrovex.vaadin.stw.karta.dokument.ST.CDokumentST_o;
import com.talrovex.vaadin.stw.karta.dokument.UT.CDokumentUT_o;
import com.talrovex.vaadin.stw.karta.dokument.WT.CDokumentWT_o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "dokument_g", opis = "Dokumenty")
public class CDokument_g extends CBase2_g<DokumentVM> implements ModelChangeListener<DokumentVM> {

    private static final long serialVersionUID = -1561180642347938776L;

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * app is already set when the constructor calls odswiezKarte.
     */
    private final StwApp app = (StwApp) application;

    /**
     * Not final, because odswiezKarte replaces it whenever an owning card view reloads.
     */
    private KartaVM karta;

    /**
     * Both flags are recalculated only in odswiezKarte; akNOWY reads these cached values instead
     * of asking again.
     */
    private boolean moznaOddalic;

    private boolean moznaZbyc;

    public CDokument_g(CBase2 owner, KartaVM karta) {
        super("Dokumenty", owner, new DokumentTM(), karta.getId());
        this.titleMsg = karta.getNazwa();
        this.windowWidth = 800;
        odswiezKarte(karta);
    }

    @Override
    public void showView() {
        super.showView();
        // Copied into a new list so that sorting by status does not reorder the card's own
        // document list.
        List<DokumentVM> model = new ArrayList<>(karta.getDokumenty());
        Collections.sort(model, StwComparator.CMP_STATUS);
        setModel(model, null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));
    }

    @Override
    protected void onValueChange(DokumentVM value) {
        boolean ok = value != null;
        // Print and open are offered only while a row is selected, each under its own code passed
        // to akcjaUpr.
        CBaseStw_o.akcjaUpr(this, application, AkcjaV.akDRUKUJ, ok, "1029");
        CBaseStw_o.akcjaUpr(this, application, AkcjaV.akOTWORZ, ok, "1028");
    }

    @Override
    public void childModelChanged(Class<? extends CBase2> clazz, DokumentVM model) {
        // The changed document replaces its row first. Then each owner that is a CKarta_o reloads
        // its card and the flags are derived again, so with several such owners the last one's
        // card is kept.
        replaceTableItem(model);
        for (CBase2 o : getOwners()) {
            if (o instanceof CKarta_o) {
                KartaVM k = ((CKarta_o) o).odswiezKarte();
                odswiezKarte(k);
            }
        }
    }

    public void odswiezKarte(KartaVM k) {
        karta = k;
        // moznaZbyc depends on the card and the current date, while moznaOddalic depends only on
        // status_z.
        moznaZbyc = Dodatkowe.czyMoznaZbyc(karta, getAktData(), this);
        moznaOddalic = Dodatkowe.czyMoznaOddalic(karta.getStatus_z());

        // The new-document action requires at least one flag to be true, together with the eight
        // codes that akNOWY later checks one by one to fill the menu.
        dodajAkcje((moznaZbyc
                || moznaOddalic)
                && app.isAkcja("1032", "1036", "1034", "1038", "1040", "1042", "1044", "2006"),
                AkcjaV.akNOWY);

    }

    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akDRUKUJ) {
            DokumentVM d = getFirstSelectedItem();
            if (d != null) {
                try {
                    RodzajDokumentu rodzaj = d.getRodzajDokumentu();
                    // The template key is built from the kind's enum name; for example, kind LT
                    // gives "dok_lt".
                    String klucz = "dok_" + rodzaj.name().toLowerCase();
                    // Only the selected document is passed, wrapped in a one-element list.
                    IReportBuilder2 dataSource = ((IStwSystem) getSystem()).wydrukDokument(getAktData(), Arrays.asList(d), rodzaj);
                    CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(klucz, dataSource);
                    ctrl.showView();
                    ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
                } catch (ServiceException e) {
                    callServiceError(e);
                }
            }
            // Called even without a selection or after a failed print.
            wynik(funkcjaPowrotna, null);
        } else if (akcja == AkcjaV.akNOWY) {

            // Kinds are collected in a fixed order: the moznaZbyc group first, then the
            // moznaOddalic group, with each entry guarded by its own action code.
            List<RodzajDokumentu> rodzaje = new ArrayList<>();
            if (moznaZbyc) {
                if (app.isAkcja("1032")) {
                    // LT is chosen when status_k is in TK_SRTRW or when NIETRWALELN is not true,
                    // with null counting as not true. Only a card outside TK_SRTRW with
                    // NIETRWALELN set to true gets LN.
                    if (Builder.in(karta.getStatus_k(), Define.Def.TK_SRTRW)
                            || BooleanUtils.isNotTrue(StaleSystemoweStw.NIETRWALELN.asBoolean(this))) {
                        rodzaje.add(RodzajDokumentu.LT);
                    } else {
                        rodzaje.add(RodzajDokumentu.LN);
                    }
                }
                if (app.isAkcja("1034")) {
                    rodzaje.add(RodzajDokumentu.PT);
                }
                if (app.isAkcja("1036")) {
                    rodzaje.add(RodzajDokumentu.ST);
                }
            }
            if (moznaOddalic) {
                if (app.isAkcja("1038")) {
                    // MT is chosen for TK_SRTRW, or for TK_NISCE while NISKOCENNEMN is not true.
                    // For example, a TK_NISCE card with NISKOCENNEMN true, or a card in neither
                    // set, gets MN.
                    if (Builder.in(karta.getStatus_k(), Define.Def.TK_SRTRW)
                            || (Builder.in(karta.getStatus_k(), Define.Def.TK_NISCE)
                            && BooleanUtils.isNotTrue(StaleSystemoweStw.NISKOCENNEMN.asBoolean(this)))) {
                        rodzaje.add(RodzajDokumentu.MT);
                    } else {
                        rodzaje.add(RodzajDokumentu.MN);
                    }
                }
                if (app.isAkcja("1040")) {
                    rodzaje.add(RodzajDokumentu.UT);
                }
                if (app.isAkcja("1042")) {
                    rodzaje.add(RodzajDokumentu.NT);
                }
                if (app.isAkcja("1044")) {
                    rodzaje.add(RodzajDokumentu.WT);
                }
                if (app.isAkcja("2006")) {
                    rodzaje.add(RodzajDokumentu.MO);
                }
            }

            final List<String> str = new ArrayList<>();
            // Holds two kinds of keys: the 1-based menu position of each label, mapped to its
            // dictionary entry, and that entry, mapped back to its kind. This lets doSelect
            // resolve a position in two steps.
            final Map<Object, Object> map = new HashMap<>();
            for (RodzajDokumentu r : rodzaje) {
                SlownikRodzajeDokumentow s = r.getSlownik((IStwSystem) getSystem());
                // Kinds with no dictionary entry are skipped. Because the key is str.size() taken
                // after adding the label, positions run 1, 2, 3 and so on with no gaps.
                if (s != null) {
                    str.add(StrUtil.concat(s.getKlucz(), " • ", s.getNazwa()));
                    map.put(str.size(), s);
                    map.put(s, r);
                }
            }
            showModal(new VStwWybor_q("Nowy dokument", new SelectListener<Integer>() {

                private static final long serialVersionUID = 8861373784050255410L;

                @Override
                public void doSelect(Integer i) {
                    // i is looked up as a menu position, and the entry found there is then used as
                    // the key for its kind.
                    SlownikRodzajeDokumentow status = (SlownikRodzajeDokumentow) map.get(i);
                    RodzajDokumentu rodzaj = (RodzajDokumentu) map.get(status);
                    CBase2 ctrl = null;
                    switch (rodzaj) {
                        case LN:
                        case LT:
                            // The dictionary entry chosen in the menu is passed together with the
                            // card, and LN and LT share one controller.
                            ctrl = new CDokumentLTLN_o(CDokument_g.this, status, karta);
                            break;
                        case MN:
                        case MT:
                            // MN and MT likewise share one controller.
                            ctrl = new CDokumentMTMN_o(CDokument_g.this, status, karta);
                            break;
                        case NT:
                            ctrl = new CDokumentNT_o(CDokument_g.this, status, karta);
                            break;
                        case PT:
                            ctrl = new CDokumentPT_o(CDokument_g.this, status, karta);
                            break;
                        case ST:
                            ctrl = new CDokumentST_o(CDokument_g.this, status, karta);
                            break;
                        case UT:
                            ctrl = new CDokumentUT_o(CDokument_g.this, status, karta);
                            break;
                        case WT:
                            ctrl = new CDokumentWT_o(CDokument_g.this, status, karta);
                            break;
                        case MO:
                            ctrl = new CDokumentMO_o(CDokument_g.this, status, karta);
                            break;
                        // Kinds that akNOWY never offers, such as BT and OT, leave ctrl null, so
                        // nothing is shown.
                        default:
                            break;
                    }
                    if (ctrl != null) {
                        ctrl.showView();
                    }
                }

                @Override
                public void doClose() {
                }
            }, 400, str.toArray(new String[str.size()])));
            // Answered as soon as the modal is shown, before the user has picked a kind.
            wynik(funkcjaPowrotna, null);

        } else if (akcja == AkcjaV.akOTWORZ) {
            DokumentVM d = getFirstSelectedItem();
            if (d != null) {
                try {
                    // If unikalnyController returns a controller for this document id, that
                    // controller is shown as is. Only on null is a new one built from the
                    // document's kind, its stored status and its id.
                    CBase2 ctrl = unikalnyController(CDokument_o.class, d.getId());
                    if (ctrl == null) {
                        switch (d.getRodzajDokumentu()) {
                            case LN:
                            case LT:
                                ctrl = new CDokumentLTLN_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case MN:
                            case MT:
                                ctrl = new CDokumentMTMN_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case NT:
                                ctrl = new CDokumentNT_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case PT:
                                ctrl = new CDokumentPT_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case ST:
                                ctrl = new CDokumentST_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case UT:
                                ctrl = new CDokumentUT_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case WT:
                                ctrl = new CDokumentWT_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case MO:
                                ctrl = new CDokumentMO_o(this, d.getStatus(), karta, d.getId());
                                break;
                            // BT and OT can be opened here, although akNOWY never offers them for
                            // a new document.
                            case BT:
                                ctrl = new CDokumentBT_o(this, d.getStatus(), karta, d.getId());
                                break;
                            case OT:
                                ctrl = new CDokumentOT_o(this, d.getStatus(), karta, d.getId());
                                break;
                            // Any other kind leaves ctrl null, so nothing is shown.
                            default:
                                break;
                        }
                    }
                    if (ctrl != null) {
                        ctrl.showView();
                    }
                } catch (ServiceException e) {
                    callServiceError(e);
                }
            }
            wynik(funkcjaPowrotna, null);
        } else {
            // All other actions go to the base grid controller.
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }
}
