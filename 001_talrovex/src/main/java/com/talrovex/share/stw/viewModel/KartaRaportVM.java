/*
 * Builds a report-side view of an asset card from either the persistence model StDSTW or an
 * already-built KartaVM, copying the same set of scalar fields in both cases and collecting the
 * card's operations and documents into two sets. From StDSTW each child row is wrapped in a fresh
 * OperacjaVM or DokumentVM. From KartaVM the existing view objects are added by reference, so both
 * views then hold the same child instances. Neither constructor copies sheets, opis_dod or
 * nr_aktks. The sets are final but handed out live, so callers read and change them through the
 * getters.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Serializable together with its two sets, so the OperacjaVM and DokumentVM elements must
 * themselves be serializable for the whole object to serialize.
 */
public class KartaRaportVM extends KartaLVM implements Serializable, Ideable {
    private static final long serialVersionUID = -4539179961497177000L;

    /**
     * HashSet semantics apply: entries equal under the element class's equals and hashCode
     * collapse into one, and iteration order is unspecified.
     */
    private final Set<OperacjaVM> operacje = new HashSet<OperacjaVM>();
    private final Set<DokumentVM> dokumenty = new HashSet<DokumentVM>();

    /**
     * There is no explicit super call, so KartaLVM's no-argument constructor runs first and id is
     * taken here directly from the model. Each row from getOPERACJE and getDOKUMENTY is wrapped
     * one by one; an empty list leaves the matching set empty.
     */
    public KartaRaportVM(StDSTW model) {
        id = model.getId();
        nr_aktzr = model.getNR_AKTZR();
        src_id = model.getSRC_ID();
        data_nab = model.getDATA_NAB();
        data_zby = model.getDATA_ZBY();
        data_wla = model.getDATA_WLA();
        data_wyl = model.getDATA_WYL();
        data_wuz = model.getDATA_WUZ();
        nr_inwen = model.getNR_INWEN();
        nr_sort = model.getNR_SORT();
        nr_fabry = model.getNR_FABRY();
        id_num = model.getID_NUM();
        dokument = model.getDOKUMENT();
        dzialka = model.getDZIALKA();
        ks_wiecz = model.getKS_WIECZ();
        poz_plan = model.getPOZ_PLAN();
        nazwa = model.getNAZWA();
        ilosc = model.getILOSC();
        ilosc_bo = model.getILOSC_BO();
        cena_nab = model.getCENA_NAB();
        umo_ilo = model.getUMO_ILO();
        k_wp = model.getK_WP();
        k_wp_bo = model.getK_WP_BO();
        k_um = model.getK_UM();
        k_um_bo = model.getK_UM_BO();
        k_um_01 = model.getK_UM_01();
        k_um_02 = model.getK_UM_02();
        k_um_03 = model.getK_UM_03();
        k_um_04 = model.getK_UM_04();
        k_um_05 = model.getK_UM_05();
        k_um_06 = model.getK_UM_06();
        k_um_07 = model.getK_UM_07();
        k_um_08 = model.getK_UM_08();
        k_um_09 = model.getK_UM_09();
        k_um_10 = model.getK_UM_10();
        k_um_11 = model.getK_UM_11();
        k_um_12 = model.getK_UM_12();
        konto_wp = model.getKONTO_WP();
        konto_um = model.getKONTO_UM();
        stawka_a = model.getSTAWKA_A();
        wspolc_a = model.getWSPOLC_A();
        rodzaj = model.getRODZAJ();
        rok_prod = model.getROK_PROD();
        prod_kraj = model.getPROD_KRAJ();
        opis = model.getOPIS();
        nr_aktter = model.getNR_AKTTER();
        nr_aktrze = model.getNR_AKTRZE();
        nr_aktdz = model.getNR_AKTDZ();
        nr_aktjm = model.getNR_AKTJM();
        nr_aktka = model.getNR_AKTKA();
        nr_aktog = model.getNR_AKTOG();
        nr_aktod = model.getNR_AKTOD();
        nr_aktdost = model.getNR_AKTDOST();
        nr_aktpl = model.getNR_AKTPL();
        nr_aktsp = model.getNR_AKTSP();
        nr_aktuz = model.getNR_AKTUZ();
        status_k = model.getSTATUS_K();
        status_u = model.getSTATUS_U();
        status_z = model.getSTATUS_Z();
        rodzaj_a = model.getRODZAJ_A();
        nr_aktpkd = model.getNR_AKTPKD();
        for (StKOPE ope : model.getOPERACJE())
            operacje.add(new OperacjaVM(ope));
        for (StKDOK dok : model.getDOKUMENTY())
            dokumenty.add(new DokumentVM(dok));
    }

    /**
     * Reads the same fields as the StDSTW constructor, through KartaVM's getters instead. The
     * child loops add the caller's own OperacjaVM and DokumentVM objects, so a later change to one
     * of them is seen by both views. Sheets from the KartaVM are not carried over.
     */
    public KartaRaportVM(KartaVM model) {
        id = model.getId();
        nr_aktzr = model.getNr_aktzr();
        src_id = model.getSrc_id();
        data_nab = model.getData_nab();
        data_zby = model.getData_zby();
        data_wla = model.getData_wla();
        data_wyl = model.getData_wyl();
        data_wuz = model.getData_wuz();
        nr_inwen = model.getNr_inwen();
        nr_sort = model.getNr_sort();
        nr_fabry = model.getNr_fabry();
        id_num = model.getId_num();
        dokument = model.getDokument();
        dzialka = model.getDzialka();
        ks_wiecz = model.getKs_wiecz();
        poz_plan = model.getPoz_plan();
        nazwa = model.getNazwa();
        ilosc = model.getIlosc();
        ilosc_bo = model.getIlosc_bo();
        cena_nab = model.getCena_nab();
        umo_ilo = model.getUmo_ilo();
        k_wp = model.getK_wp();
        k_wp_bo = model.getK_wp_bo();
        k_um = model.getK_um();
        k_um_bo = model.getK_um_bo();
        k_um_01 = model.getK_um_01();
        k_um_02 = model.getK_um_02();
        k_um_03 = model.getK_um_03();
        k_um_04 = model.getK_um_04();
        k_um_05 = model.getK_um_05();
        k_um_06 = model.getK_um_06();
        k_um_07 = model.getK_um_07();
        k_um_08 = model.getK_um_08();
        k_um_09 = model.getK_um_09();
        k_um_10 = model.getK_um_10();
        k_um_11 = model.getK_um_11();
        k_um_12 = model.getK_um_12();
        konto_wp = model.getKonto_wp();
        konto_um = model.getKonto_um();
        stawka_a = model.getStawka_a();
        wspolc_a = model.getWspolc_a();
        rodzaj = model.getRodzaj();
        rok_prod = model.getRok_prod();
        prod_kraj = model.getProd_kraj();
        opis = model.getOpis();
        nr_aktter = model.getNr_aktter();
        nr_aktrze = model.getNr_aktrze();
        nr_aktdz = model.getNr_aktdz();
        nr_aktjm = model.getNr_aktjm();
        nr_aktka = model.getNr_aktka();
        nr_aktog = model.getNr_aktog();
        nr_aktod = model.getNr_aktod();
        nr_aktdost = model.getNr_aktdost();
        nr_aktpl = model.getNr_aktpl();
        nr_aktsp = model.getNr_aktsp();
        nr_aktuz = model.getNr_aktuz();
        status_k = model.getStatus_k();
        status_u = model.getStatus_u();
        status_z = model.getStatus_z();
        rodzaj_a = model.getRodzaj_a();
        nr_aktpkd = model.getNr_aktpkd();
        for (OperacjaVM ope : model.getOperacje())
            operacje.add(ope);
        for (DokumentVM dok : model.getDokumenty())
            dokumenty.add(dok);
    }

    /**
     * Returns the live set, not a copy; adding to or removing from it changes this report view.
     */
    public Set<OperacjaVM> getOperacje() {
        return operacje;
    }

    /**
     * Also the live set, shared element-wise with the source KartaVM when built by the second
     * constructor.
     */
    public Set<DokumentVM> getDokumenty() {
        return dokumenty;
    }
}
