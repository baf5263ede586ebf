/*
 * Implements document persistence shared by several document kinds. Each subclass supplies the
 * entity classes, extra search criteria and the construction of a new document. When a subclass
 * returns null for the secondary document class, the dweod class or the EOD configuration class,
 * the related operations return an empty result, -1 or null instead of querying. newDokument fills
 * a document from print data and an XML node: each named field is read through the XPath that
 * opisDokumentu.pola maps to that name, by way of the getPole helpers. Saves flush at once, so
 * database errors surface inside the same call.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.dao.IDokumentDao;
import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.gmina.model.dokument.IDokument2;
import com.talrovex.common.gmina.model.dokument.IDweod;
import com.talrovex.common.gmina.model.dokument.IEodKonfiguracjaSM;
import com.talrovex.common.gmina.reports.DaneZapisuWydruku;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.dokument.BaseDokument;
import com.talrovex.common.share.model.dokument.BaseEodKonfiguracja;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentSM;
import com.talrovex.common.share.viewModel.dokumenty.Dokument2LVM;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Node;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;

public abstract class BaseDokumentDao extends BaseDao implements IDokumentDao {

    @Override
    public List<IDokument> findDokumentByCriteria(BaseDokumentSM fSm, Integer maksRozmiar) throws ServiceException {
        try {
            Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession()
                    .createCriteria(dokumentClass());
            if (fSm.getDataWydrukuOd() != null) {
                crit.add(Restrictions.ge("dataWydruku", fSm.getDataWydrukuOd()));
            }
            if (fSm.getDataWydrukuDo() != null) {
                crit.add(Restrictions.le("dataWydruku", fSm.getDataWydrukuDo()));
            }
            if (fSm.getDataWysylkiOd() != null) {
                crit.add(Restrictions.ge("dataWyslania", fSm.getDataWysylkiOd()));
            }
            if (fSm.getDataWysylkiDo() != null) {
                crit.add(Restrictions.le("dataWyslania", fSm.getDataWysylkiDo()));
            }
            if (!StrUtil.isEmpty(fSm.getKodDokumentu())) {
                crit.add(Restrictions.eq("kod", fSm.getKodDokumentu()));
            }
            addDokumentCriteria(crit, fSm);
            crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
            return checkCount(crit, maksRozmiar);
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    @Override
    public IDokument getDokumentById(Long id) {
        // load may return an uninitialized proxy; initialize forces the fetch, so the result can
        // still be read after the session closes. A missing id shows up as an exception here, not
        // as null.
        IDokument ret = (IDokument) getHibernateTemplate().load(dokumentClass(), id);
        getHibernateTemplate().initialize(ret);
        return ret;
    }

    @Override
    public void deleteDokument(IDokument d) {
        getHibernateTemplate().delete(d);
    }

    @Override
    public void saveDokument(IDokument d) {
        getHibernateTemplate().saveOrUpdate(d);
        // Flushes straight away so that constraint violations are raised by this call and not at
        // some later flush.
        getHibernateTemplate().flush();
    }

    @Override
    public Set<Long> findDokumentIdsByDokument2() throws ServiceException {
        Class<? extends IDokument2> d2c = dokument2Class();
        if (d2c == null) {
            return Collections.emptySet();
        }
        try {
            // This is HQL over the mapped class name, not native SQL. It collects every distinct
            // idDokument that has a secondary record.
            String sql = "SELECT DISTINCT idDokument FROM " + d2c.getName();
            return new HashSet<Long>(getHibernateTemplate().find(sql));
        } catch (DataAccessException e) {
            throw toServiceException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Dokument2LVM> findDokument2ByDokumentId(Long idDokument) throws ServiceException {
        Class<? extends IDokument2> d2c = dokument2Class();
        if (d2c == null) {
            return Collections.emptyList();
        }
        try {
            // The left join keeps secondary rows that have no dweod; their status, znakSpr and
            // dataWys come back null. ORDER BY 1 sorts by w2.id. The casts below depend on this
            // column order.
            String sql = "SELECT w2.id, dweod.status, dweod.znakSpr, dweod.dataWys, w2.dataDor FROM "
                    + d2c.getName() + " w2" + " LEFT JOIN w2.dweod dweod WHERE w2.idDokument = :idDok ORDER BY 1";
            // Parametry
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("idDok", idDokument);
            final List<Object[]> find = findByNamedParam2(sql, params);
            List<Dokument2LVM> lista = new ArrayList<Dokument2LVM>(find.size());
            for (Object[] obj : find) {
                Long id = (Long) obj[0];
                Integer status = (Integer) obj[1];
                String znakSpr = (String) obj[2];
                Date dataWys = (Date) obj[3];
                Date dataDor = (Date) obj[4];
                // A null status, as happens when no dweod is joined, becomes 0.
                lista.add(new Dokument2LVM(id, status == null ? 0 : status.intValue(), znakSpr, dataWys, dataDor));
            }
            return lista;
        } catch (DataAccessException e) {
            throw toServiceException(e);
        }
    }

    @Override
    public void saveDokument2(IDokument2 o) throws ServiceException {
        try {
            getHibernateTemplate().saveOrUpdate(o);
            getHibernateTemplate().flush();
        } catch (DataAccessException e) {
            throw toServiceException(e);
        }
    }

    @Override
    public void saveDweod(IDweod o) throws ServiceException {
        try {
            getHibernateTemplate().saveOrUpdate(o);
            getHibernateTemplate().flush();
        } catch (DataAccessException e) {
            throw toServiceException(e);
        }
    }

    @Override
    public int getDweodCount() throws ServiceException {
        Class<? extends IDweod> dc = dweodClass();
        if (dc == null) {
            // -1 means this document kind has no dweod entity, which keeps it apart from a real
            // count of 0.
            return -1;
        }
        try {
            // The rowCount projection returns one Number row, so element 0 is the count.
            return ((Number) getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(dc)
                    .setProjection(Projections.rowCount()).list().get(0)).intValue();
        } catch (HibernateException e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public IDokument newDokument(DaneZapisuWydruku o, org.dom4j.Node xwyd) {
        IDokument d = newDok(o, xwyd);
        d.setKod(o.opisDokumentu.getKod());
        String tytul = o.getProponowanaNazwaOkna();
        // A title longer than 64 characters is cut to 61 characters plus "...", which keeps it at
        // 64. For example, a 70-character title keeps characters 0 to 60. Titles of 64 characters
        // or fewer pass unchanged.
        if (tytul != null && tytul.length() > 64) {
            d.setTytulWydruku(tytul.substring(0, 61) + "...");
        } else {
            d.setTytulWydruku(tytul);
        }
        d.setNazwaPliku(o.getProponowanaNazwaPliku());
        d.setMimeType(o.getMimeType());
        d.setDataWydruku(new Date());
        // The XML-mapped fields are set only on BaseDokument instances; other IDokument
        // implementations get just the common fields above.
        if (d instanceof BaseDokument) {
            BaseDokument bd = (BaseDokument) d;
            bd.setSygnatura(getPole(xwyd, o, "SYGNATURA"));
            bd.setRodzPodatnika(getPoleChar(xwyd, o, "RODZ_PODATN"));
            bd.setNrAktObcy(getPoleLong(xwyd, o, "NR_AKTOBCY"));
            bd.setRodzNrAkt(getPoleChar(xwyd, o, "RODZNR_AKT"));
            bd.setNazwisko(getPole(xwyd, o, "NAZWISKO"));
            bd.setImie(getPole(xwyd, o, "IMIE"));
            bd.setNip(getPole(xwyd, o, "NIP"));
            bd.setPesel(getPole(xwyd, o, "PESEL"));
            bd.setRegon(getPole(xwyd, o, "REGON"));
            bd.setUlica(getPole(xwyd, o, "ULICA"));
            bd.setMiejscowosc(getPole(xwyd, o, "MIEJSC"));
            bd.setNrDomu(getPole(xwyd, o, "NR_DOMU"));
            bd.setNrLokalu(getPole(xwyd, o, "NR_LOKALU"));
            bd.setKodPocztowy(getPole(xwyd, o, "KOD_POCZ"));
            bd.setPoczta(getPole(xwyd, o, "POCZTA"));
            bd.setNrAktOso(getPoleLong(xwyd, o, "NR_AKTOSO"));
            bd.setNrAkt2(getPoleLong(xwyd, o, "NR_AKT2"));
            bd.setRodzajPodatku(getPoleChar(xwyd, o, "RODZAJ_PODATKU"));
        }
        return d;
    }

    /**
     * Gives null when the field has no XPath mapping or the XPath matches no node. Any exception,
     * for example from a malformed XPath, is logged with the field name and also gives null, so
     * one bad mapping does not stop document creation.
     */
    protected String getPole(org.dom4j.Node xwyd, DaneZapisuWydruku o, String pole) {
        try {
            String xPath = o.opisDokumentu.pola.get(pole);
            if (xPath == null) {
                return null;
            }
            org.dom4j.Node node = xwyd.selectSingleNode(xPath);
            if (node == null) {
                return null;
            }
            return node.getStringValue();
        } catch (Exception e) {
            log.warn("Nieprawidłowy opis pola " + pole, e);
            return null;
        }
    }

    /**
     * Keeps only the first character of the value.
     */
    protected Character getPoleChar(org.dom4j.Node xwyd, DaneZapisuWydruku o, String pole) {
        String s = getPole(xwyd, o, pole);
        if (!StrUtil.isEmpty(s, false)) {
            return s.charAt(0);
        }
        return null;
    }

    /**
     * Parses with Long.valueOf, so "00123" gives 123. A value such as "12a" logs a warning and
     * gives null.
     */
    protected Long getPoleLong(org.dom4j.Node xwyd, DaneZapisuWydruku o, String pole) {
        String s = getPole(xwyd, o, pole);
        if (StrUtil.isNotEmpty(s)) {
            try {
                return Long.valueOf(s);
            } catch (NumberFormatException e) {
                log.warn("Nieprawidłowy format liczby: " + s);
                return null;
            }
        }
        return null;
    }

    /**
     * Text that DTUtil.toDate cannot parse is logged and treated as absent.
     */
    protected Date getPoleDate(org.dom4j.Node xwyd, DaneZapisuWydruku o, String pole) {
        String s = getPole(xwyd, o, pole);
        if (StrUtil.isNotEmpty(s)) {
            try {
                return DTUtil.toDate(s);
            } catch (ParseException e) {
                log.warn("Nieprawidłowy format daty: " + s);
                return null;
            }
        }
        return null;
    }

    protected abstract Class<? extends IDokument> dokumentClass();

    protected abstract Class<? extends IDokument2> dokument2Class();

    protected abstract Class<? extends IDweod> dweodClass();

    protected abstract void addDokumentCriteria(Criteria crit, BaseDokumentSM fSm);

    protected abstract IDokument newDok(DaneZapisuWydruku o, Node xwyd);

    /**
     * Returns null by default, which turns findEodKonfiguracja into a method that always returns
     * null.
     */
    protected Class<? extends BaseEodKonfiguracja> eodKonfiguracjaClass() {
        return null;
    }

    @Override
    public BaseEodKonfiguracja findEodKonfiguracja(IEodKonfiguracjaSM sm) throws ServiceException {
        Class<? extends BaseEodKonfiguracja> eodClass = eodKonfiguracjaClass();
        if (eodClass == null) {
            return null;
        }
        // Matches on eod, sys and login together, and orders by id so that the lowest id wins when
        // several rows match. checkCount with 1 fetches at most two rows.
        Criteria crit = createCriteria(eodClass);
        crit.add(Restrictions.eq("eod", sm.getEod()));
        crit.add(Restrictions.eq("sys", sm.getSys()));
        crit.add(Restrictions.eq("login", sm.getLogin()));
        crit.addOrder(Order.asc("id"));
        List<? extends BaseEodKonfiguracja> list = checkCount(crit, 1);
        if (list == null || list.size() == 0) {
            // No stored row gives a new unsaved configuration with an empty body. A subclass that
            // returns a class from eodKonfiguracjaClass must also override newEodKonfiguracja,
            // since the default null would be dereferenced here.
            BaseEodKonfiguracja m = newEodKonfiguracja();
            m.setEod(sm.getEod());
            m.setSys(sm.getSys());
            m.setLogin(sm.getLogin());
            m.setKonfiguracja("");
            return m;
        }
        return list.get(0);
    }

    protected BaseEodKonfiguracja newEodKonfiguracja() {
        return null;
    }

    @Override
    public void saveEodKonfiguracja(BaseEodKonfiguracja m) throws ServiceException {
        try {
            getHibernateTemplate().saveOrUpdate(m);
            getHibernateTemplate().flush();
        } catch (DataAccessException e) {
            throw new ServiceException("Błąd dostępu do danych", e);
        }
    }

    @Override
    public void deleteEodKonfiguracja(BaseEodKonfiguracja konf) throws ServiceException {
        try {
            // Unlike the save methods, deletion does not flush, so the row is removed at the
            // session's next flush.
            getHibernateTemplate().delete(konf);
        } catch (DataAccessException e) {
            throw new ServiceException("Błąd dostępu do danych", e);
        }
    }
}
