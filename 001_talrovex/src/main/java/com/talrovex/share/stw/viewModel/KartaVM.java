/*
 * Holds the editable view of an asset card: scalar fields inherited from KartaLVM, plus sets of
 * sheets, documents and operations. The StDSTW constructor fills everything from the persistence
 * model, wrapping each child row in its view class. convert writes the scalar fields back into a
 * StDSTW, and update refreshes the inherited part and the id from a model. The twelve monthly
 * k_um_NN fields can also be reached by month number through getK_um, setK_um and getK_umAll. Two
 * helpers derive values from the child sets: the latest operation date and the first document with
 * status DOK_BT or DOK_OT.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.util.StwMath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KartaVM extends KartaLVM {

    private static final long serialVersionUID = 3963377755417774979L;

    /**
     * The three sets are not final: the setters replace them wholesale with the caller's set, and
     * the getters return whichever set is current.
     */
    private Set<ArkuszVM> arkusze = new HashSet<ArkuszVM>();
    private Set<DokumentVM> dokumenty = new HashSet<DokumentVM>();
    private Set<OperacjaVM> operacje = new HashSet<OperacjaVM>();

    /**
     * Leaves every scalar at its default and the three sets empty, for callers that fill the card
     * through setters.
     */
    public KartaVM() {
    }

    /**
     * super(model) runs first, then the scalar fields are read here; id is not assigned in this
     * body. Every row of getARKUSZE, getDOKUMENTY and getOPERACJE becomes a new view object, and
     * rows equal under the view class's equals collapse in the HashSet.
     */
    public KartaVM(StDSTW model) {
        super(model);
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
        opis_dod = model.getOPIS_DOD();
        nr_aktter = model.getNR_AKTTER();
        nr_aktrze = model.getNR_AKTRZE();
        nr_aktdz = model.getNR_AKTDZ();
        nr_aktjm = model.getNR_AKTJM();
        nr_aktka = model.getNR_AKTKA();
        nr_aktog = model.getNR_AKTOG();
        nr_aktod = model.getNR_AKTOD();
        nr_aktdost = model.getNR_AKTDOST();
        nr_aktks = model.getNR_AKTKS();
        nr_aktpkd = model.getNR_AKTPKD();
        nr_aktpl = model.getNR_AKTPL();
        nr_aktsp = model.getNR_AKTSP();
        nr_aktuz = model.getNR_AKTUZ();
        status_k = model.getSTATUS_K();
        status_u = model.getSTATUS_U();
        status_z = model.getSTATUS_Z();
        rodzaj_a = model.getRODZAJ_A();
        for (StKARK m : model.getARKUSZE())
            arkusze.add(new ArkuszVM(m));
        for (StKDOK m : model.getDOKUMENTY())
            dokumenty.add(new DokumentVM(m));
        for (StKOPE m : model.getOPERACJE())
            operacje.add(new OperacjaVM(m));
    }

    /**
     * Returns a fresh array where index 0 holds month 1 and index 11 holds month 12, e.g.
     * result[2] is k_um_03. An entry is null where the field is null, and writing to the array
     * does not change the card.
     */
    public BigDecimal[] getK_umAll() {
        BigDecimal[] result = new BigDecimal[12];
        for (int i = 0; i < 12; i++)
            result[i] = getK_um(i + 1);
        return result;
    }

    /**
     * Month number 1 to 12 picks the matching field, e.g. 7 gives k_um_07. Any other number,
     * including 0, yields null rather than an exception.
     */
    public BigDecimal getK_um(int i) {
        switch (i) {
            case 1: return k_um_01;
            case 2: return k_um_02;
            case 3: return k_um_03;
            case 4: return k_um_04;
            case 5: return k_um_05;
            case 6: return k_um_06;
            case 7: return k_um_07;
            case 8: return k_um_08;
            case 9: return k_um_09;
            case 10: return k_um_10;
            case 11: return k_um_11;
            case 12: return k_um_12;
            default: return null;
        }
    }

    /**
     * Uses the same mapping as getK_um; a month outside 1 to 12 is silently ignored and nothing
     * changes.
     */
    public void setK_um(int i, BigDecimal k_um) {
        switch (i) {
            case 1: k_um_01 = k_um; break;
            case 2: k_um_02 = k_um; break;
            case 3: k_um_03 = k_um; break;
            case 4: k_um_04 = k_um; break;
            case 5: k_um_05 = k_um; break;
            case 6: k_um_06 = k_um; break;
            case 7: k_um_07 = k_um; break;
            case 8: k_um_08 = k_um; break;
            case 9: k_um_09 = k_um; break;
            case 10: k_um_10 = k_um; break;
            case 11: k_um_11 = k_um; break;
            case 12: k_um_12 = k_um; break;
        }
    }

    public Set<ArkuszVM> getArkusze() {
        return arkusze;
    }

    public void setArkusze(Set<ArkuszVM> arkusze) {
        this.arkusze = arkusze;
    }

    public Set<DokumentVM> getDokumenty() {
        return dokumenty;
    }

    public void setDokumenty(Set<DokumentVM> dokumenty) {
        this.dokumenty = dokumenty;
    }

    public Set<OperacjaVM> getOperacje() {
        return operacje;
    }

    public void setOperacje(Set<OperacjaVM> operacje) {
        this.operacje = operacje;
    }

    /**
     * Returns null when there are no operations. Otherwise a copy of the set is sorted with the
     * comparator's arguments swapped, giving descending order by data_ope, so element 0 holds the
     * latest date. How null dates rank depends on StwComparator.compareObject. The set itself is
     * not reordered.
     */
    public Date getLastData_ope() {
        if (getOperacje().isEmpty())
            return null;
        List<OperacjaVM> list = new ArrayList<OperacjaVM>(getOperacje());
        if (list.size() > 0)
            Collections.sort(list, new Comparator<OperacjaVM>() {
                        public int compare(OperacjaVM o1, OperacjaVM o2) {
                            return StwComparator.compareObject(o2.getData_ope(), o1.getData_ope());
                        }
                    });
        return list.get(0).getData_ope();
    }

    /**
     * Returns the first document whose status is DOK_BT or DOK_OT, or null if none matches.
     * HashSet order is unspecified, so when several documents match, which one comes back is not
     * fixed.
     */
    public DokumentVM getDokumentPrzyjecia() {
        for (DokumentVM d : dokumenty)
            if (Builder.in(d.getStatus(), new Define.Def[] { Define.Def.DOK_BT, Define.Def.DOK_OT }))
                return d;
        return null;
    }

    /**
     * With status false the inherited part of the model is left untouched. Numeric fields pass
     * through StwMath.toZero before being set, while dates, texts and the nr_akt codes are written
     * as they stand. nr_aktzr, src_id and the child sets are not written in this body.
     */
    public void convert(StDSTW model, boolean status) {
        if (status)
            super.convert(model);
        
        model.setDATA_NAB(data_nab);
        model.setDATA_ZBY(data_zby);
        model.setDATA_WLA(data_wla);
        model.setDATA_WYL(data_wyl);
        model.setDATA_WUZ(data_wuz);
        model.setNR_INWEN(nr_inwen);
        model.setNR_SORT(nr_sort);
        model.setNR_FABRY(nr_fabry);
        model.setID_NUM(id_num);
        model.setDOKUMENT(dokument);
        model.setDZIALKA(dzialka);
        model.setKS_WIECZ(ks_wiecz);
        model.setPOZ_PLAN(poz_plan);
        model.setNAZWA(nazwa);
        model.setILOSC(StwMath.toZero(ilosc));
        model.setILOSC_BO(StwMath.toZero(ilosc_bo));
        model.setCENA_NAB(StwMath.toZero(cena_nab));
        model.setUMO_ILO(StwMath.toZero(umo_ilo));
        model.setK_WP(StwMath.toZero(k_wp));
        model.setK_WP_BO(StwMath.toZero(k_wp_bo));
        model.setK_UM(StwMath.toZero(k_um));
        model.setK_UM_BO(StwMath.toZero(k_um_bo));
        model.setK_UM_01(StwMath.toZero(k_um_01));
        model.setK_UM_02(StwMath.toZero(k_um_02));
        model.setK_UM_03(StwMath.toZero(k_um_03));
        model.setK_UM_04(StwMath.toZero(k_um_04));
        model.setK_UM_05(StwMath.toZero(k_um_05));
        model.setK_UM_06(StwMath.toZero(k_um_06));
        model.setK_UM_07(StwMath.toZero(k_um_07));
        model.setK_UM_08(StwMath.toZero(k_um_08));
        model.setK_UM_09(StwMath.toZero(k_um_09));
        model.setK_UM_10(StwMath.toZero(k_um_10));
        model.setK_UM_11(StwMath.toZero(k_um_11));
        model.setK_UM_12(StwMath.toZero(k_um_12));
        model.setKONTO_WP(konto_wp);
        model.setKONTO_UM(konto_um);
        model.setSTAWKA_A(StwMath.toZero(stawka_a));
        model.setWSPOLC_A(StwMath.toZero(wspolc_a));
        model.setRODZAJ(rodzaj);
        model.setROK_PROD(StwMath.toZero(rok_prod));
        model.setPROD_KRAJ(prod_kraj);
        model.setOPIS(opis);
        model.setOPIS_DOD(opis_dod);
        model.setNR_AKTTER(nr_aktter);
        model.setNR_AKTRZE(nr_aktrze);
        model.setNR_AKTDZ(nr_aktdz);
        model.setNR_AKTJM(nr_aktjm);
        model.setNR_AKTKA(nr_aktka);
        model.setNR_AKTOG(nr_aktog);
        model.setNR_AKTOD(nr_aktod);
        model.setNR_AKTDOST(nr_aktdost);
        model.setNR_AKTKS(nr_aktks);
        model.setNR_AKTPKD(nr_aktpkd);
        model.setNR_AKTPL(nr_aktpl);
        model.setNR_AKTSP(nr_aktsp);
        model.setNR_AKTUZ(nr_aktuz);
        model.setSTATUS_K(status_k);
        model.setSTATUS_U(status_u);
        model.setSTATUS_Z(status_z);
        model.setRODZAJ_A(rodzaj_a);
    }

    /**
     * super.update runs before id is read, so the card ends up holding the model's id whatever the
     * inherited update set.
     */
    public void update(StDSTW model) {
        super.update(model);
        id = model.getId();
    }
}
