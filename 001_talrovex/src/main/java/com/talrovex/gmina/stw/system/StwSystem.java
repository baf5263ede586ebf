/*
 * Exposes the fixed-asset module's operations as one facade: asset cards, their operations and
 * documents, inventory counts and their sheets, listings and printed reports, plus read access to
 * MKO data. Most methods turn view models into entities (StDSTW, StKOPE, StKDOK, StDSPI, StKARK)
 * or back and hand the persistence work to GlownaService, listings to WykazService and MKO queries
 * to MkoSynchronizer. These collaborators arrive through setters and must be set before the
 * methods that use them run. Report methods build data-source objects and pass this instance into
 * them. checkStaleSystemowe seeds system constants and print definitions once per class loader and
 * fills the wydruki cache that checkRaporty reads.
 */
package com.talrovex.gmina.stw.system;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaString;
import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.service.impl.GminaSystem;
import com.talrovex.common.gmina.util.MkoSynchronizer;
import com.talrovex.common.share.Mkoable;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.convert.WydrukConvert;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.exception.RadixException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.ObjectLoader;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.gmina.stw.report.ArchiwumDS;
import com.talrovex.gmina.stw.report.ArkSpisDS;
import com.talrovex.gmina.stw.report.KartaDS;
import com.talrovex.gmina.stw.report.OperacjaDS;
import com.talrovex.gmina.stw.report.ZestPozabilansDS;
import com.talrovex.gmina.stw.report.ZestRoznDS;
import com.talrovex.gmina.stw.report.ZestStDS;
import com.talrovex.gmina.stw.report.ZestStNaprDS;
import com.talrovex.gmina.stw.report.ZestStUzyczDS;
import com.talrovex.gmina.stw.report.dokument.DokumentBtDS;
import com.talrovex.gmina.stw.report.dokument.DokumentLnDS;
import com.talrovex.gmina.stw.report.dokument.DokumentLtDS;
import com.talrovex.gmina.stw.report.dokument.DokumentMnDS;
import com.talrovex.gmina.stw.report.dokument.DokumentMoDS;
import com.talrovex.gmina.stw.report.dokument.DokumentMtDS;
import com.talrovex.gmina.stw.report.dokument.DokumentNtDS;
import com.talrovex.gmina.stw.report.dokument.DokumentOtDS;
import com.talrovex.gmina.stw.report.dokument.DokumentPtDS;
import com.talrovex.gmina.stw.report.dokument.DokumentStDS;
import com.talrovex.gmina.stw.report.dokument.DokumentUtDS;
import com.talrovex.gmina.stw.report.dokument.DokumentWtDS;
import com.talrovex.gmina.stw.report.planAmo.PlanAmoDS;
import com.talrovex.gmina.stw.report.planOd.PlanOdLataDS;
import com.talrovex.gmina.stw.report.planOd.PlanOdMiesDS;
import com.talrovex.gmina.stw.report.statystyka.StatystykaDS;
import com.talrovex.gmina.stw.report.tabAmo.TabAmoDS;
import com.talrovex.gmina.stw.report.wyposazenie.WyposazenieMiejscDS;
import com.talrovex.gmina.stw.report.wyposazenie.WyposazeniePracowDS;
import com.talrovex.gmina.stw.report.wyposazenie.WyposazeniePracowPrzyjDS;
import com.talrovex.gmina.stw.report.zestIlo.ZestIloDS;
import com.talrovex.gmina.stw.report.zestOdd.ZestOddDS;
import com.talrovex.gmina.stw.report.zestPrzem.ZestPrzemDS;
import com.talrovex.gmina.stw.report.zestPrzy.ZestPrzyDS;
import com.talrovex.gmina.stw.report.zestRum.ZestRumDS;
import com.talrovex.gmina.stw.report.zestZby.ZestZbyDS;
import com.talrovex.gmina.stw.service.GlownaService;
import com.talrovex.gmina.stw.service.SlownikServiceStw;
import com.talrovex.gmina.stw.service.WykazService;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.helper.InwentaryzacjaHelper;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.StDSPI;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.daneUzytkownika.DaneUzytkownika;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjecia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.model.wydruk.Wydruk;
import com.talrovex.share.stw.system.ArkuszSM;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.system.SpisSM;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArchiwumVM;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.AutoInwVM;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaLVM;
import com.talrovex.share.stw.viewModel.KartaRaportVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.share.stw.viewModel.PlanOdpisVM;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.share.stw.viewModel.UprSelSM;
import com.talrovex.share.stw.viewModel.UprSelVM;
import com.talrovex.share.stw.viewModel.inwentaryzacja.ImportMob;
import com.talrovex.share.stw.viewModel.wykaz.WykazPlanAmoVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazTabAmoVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestIloVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestOddVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzemVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzyVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestRumVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestZbyVM;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.dom4j.DocumentException;
import org.eclipse.jdt.annotation.NonNull;

/**
 * Klasa reprezentujaca obslugę <b>SWK-STW</b>. Klasa implementuje {@link Mkoable}
 * oraz {@link IStwSystem} (lokalny interfejs tego systemu).
 */
public class StwSystem extends GminaSystem implements IStwSystem, Mkoable {

    /**
     * Backs nearly every persistence call here. checkStaleSystemowe does nothing while this is
     * still null.
     */
    private GlownaService glownaService;
    /**
     * Receives the listing queries (findWykaz* and obliczWykazStatystyka); the class adds
     * dictionaries or constants to them first.
     */
    private WykazService wykazService;
    /**
     * Source of MKO data. isMkoEnabled treats a null value as disabled.
     */
    private MkoSynchronizer mkoSynchronizer;
    /**
     * Turns MKO on only together with a non-null mkoSynchronizer (see isMkoEnabled).
     */
    private boolean mkoEnabled;

    /**
     * Static, so every instance in the same class loader shares it. It is set before any work in
     * checkStaleSystemowe, so the check runs at most once, even if that first run throws.
     */
    private static boolean staleSystemoweChecked = false;

    // cache dla wydrukow
    private List<Wydruk> wydruki;

    public void setGlownaService(GlownaService glownaService) {
        this.glownaService = glownaService;
    }

    public void setWykazService(WykazService wykazService) {
        this.wykazService = wykazService;
    }

    /**
     * May stay unset. isMkoEnabled then reports false whatever mkoEnabled holds.
     */
    public void setMkoSynchronizer(MkoSynchronizer mkoSynchronizer) {
        this.mkoSynchronizer = mkoSynchronizer;
    }

    public void setMkoEnabled(boolean mkoEnabled) {
        this.mkoEnabled = mkoEnabled;
    }

    @Override
    public int getMkoWersjaBazy() throws SQLException {
        // Passes the synchronizer's database version straight through. SQLException is not wrapped
        // here, unlike in the obręby, budynki and lokale lookups below.
        return mkoSynchronizer.getWersjaBazy();
    }

    @Override
    public List<SlownikMko> findSlownik() throws ServiceException {
        // Straight delegation. The synchronizer's ServiceException reaches the caller unchanged.
        return mkoSynchronizer.findSlownik();
    }

    @Override
    public Map<Long, List<UzytekMko>> findUzytek() throws ServiceException {
        // The map comes from the synchronizer as it stands, keyed by Long.
        return mkoSynchronizer.findUzytek();
    }

    @Override
    public List<DzialkaMko> findDzialka() throws ServiceException {
        // Straight delegation to the synchronizer.
        return mkoSynchronizer.findDzialka();
    }

    @Override
    public List<ObrebEgrun> findObrebyMienia() throws ServiceException {
        try {
            // SQLException from the synchronizer is turned into a ServiceException with a Polish
            // message, keeping the cause.
            return mkoSynchronizer.findObreby();
        } catch (SQLException e) {
            // Only SQLException is caught. Other exceptions from the synchronizer pass through
            // unchanged.
            throw new ServiceException(
                    "Błąd podczas pobierania danych obrębów MKO+.", e);
        }
    }

    @Override
    public List<BudynekMko> findBudynkiByCriteria(BudynekMkoSM sm) throws ServiceException {
        // The criteria object goes to the synchronizer as is. Its SQLException is wrapped below.
        try {
            return mkoSynchronizer.findBudynkiByCriteria(sm);
        } catch (SQLException e) {
            throw new ServiceException(
                    "Błąd podczas pobierania danych budynków MKO+.", e);
        }
    }

    @Override
    public List<LokalMko> findLokaleByCriteria(BudynekMkoSM sm) throws ServiceException {
        // Lokale are queried with the same criteria type as budynki (BudynekMkoSM).
        try {
            return mkoSynchronizer.findLokaleByCriteria(sm);
        } catch (SQLException e) {
            throw new ServiceException(
                    "Błąd podczas pobierania danych lokali MKO+.", e);
        }
    }

    @Override
    public boolean isMkoEnabled() {
        // Both conditions must hold. For example, mkoEnabled true with no synchronizer injected
        // gives false, and a synchronizer with mkoEnabled false gives false too.
        return mkoSynchronizer != null && mkoEnabled;
    }

    @Override
    public void importSlownikMko(SlownikMiejscaUzytkowania slo, StringBuilder warn)
            throws ServiceException {
        try {
            // Saves through the inherited saveSlownikEntry. Any exception, checked or not, is
            // wrapped in ServiceException.
            saveSlownikEntry(slo);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public boolean importKartaMko(StDSTW dstw) throws ServiceException {
        // The card's source id, the id of its NR_AKTZR entry and its source type together decide
        // whether it was imported before.
        Long src_id = dstw.getSRC_ID();
        Long nr_aktzr = dstw.getNR_AKTZR().getId();
        Character src_typ = dstw.getSRC_TYP();
        // sprawdz czy karta zostala juz zarejestrowana
        List<Long> listaIdSRC_DSTW = glownaService
                .findKartaSrcIds(Define.Def.get(24, nr_aktzr), src_typ);
        try {
            // Duplicate guard: a card whose SRC_ID is already recorded is skipped and false tells
            // the caller nothing was saved.
            if (listaIdSRC_DSTW.contains(src_id)) {
                return false;
            }
            // The first save gives the entity its generated id. ID_NUM is then copied from that id
            // and saved again. For example, a new card saved as id 57 ends with ID_NUM 57.
            glownaService.save(dstw);
            dstw.setID_NUM(dstw.getId());
            glownaService.save(dstw);
            return true;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public void importDokumentMko(StKDOK kdok) throws ServiceException {
        // Read before the try, so a document without NR_AKTDSTW fails outside the wrapping below.
        // A card reference with a null id makes the import return without saving.
        Long idKluczObcy = kdok.getNR_AKTDSTW().getId();
        try {
            if (idKluczObcy == null) {
                return;
            }
            glownaService.save(kdok);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public void checkStaleSystemowe() throws ServiceException {
        // sprawdza i ewentualnie inicjalizuje STALE SYSTEMOWE
        if (!staleSystemoweChecked && glownaService != null) {
            // The flag is raised before the checks, so a concurrent or repeated call in this class
            // loader does not run them again.
            staleSystemoweChecked = true;
            log.trace("sprawdzenie stałych systemowych");
            // Constants are loaded from the XML resource only when none exist yet. Existing
            // constants are never refreshed here.
            List<? extends IStalaSystemowa> staleSystemoweAll = findStaleSystemoweAll();
            if (staleSystemoweAll.isEmpty()) {
                initializeStaleSystemowe();
            }
            // Both branches assign the wydruki cache, which checkRaporty below iterates, so this
            // step must come before it.
            if (findWydrukAll().isEmpty()) {
                initializeWydruki();
            } else {
                updateWydruki();
            }
            // Report registration is verified only when the licence user's id is 0. Other licences
            // skip that check.
            if (fileGetLicencja().getUzytkownik().getId() == 0) {
                checkRaporty();
            }
            log.trace("zakończono sprawdzenie stałych systemowych");
        }
    }

    /**
     * Collects every print key that has no data source before failing, so one exception lists all
     * of them rather than the first one.
     */
    private void checkRaporty() throws ServiceException {
        // sprawdza zgodność rejestracji raportów z wydrukami
        List<String> brak = new ArrayList<String>();
        // Relies on wydruki having been filled by initializeWydruki or updateWydruki earlier in
        // checkStaleSystemowe.
        for (Wydruk wydruk : wydruki) {
            String klucz = wydruk.getKlucz();
            if (fileGetDataSourceByKlucz(klucz) == null) {
                brak.add(klucz);
            }
        }
        if (!brak.isEmpty()) {
            // Keys are joined one per indented line. Missing keys A and B give a message ending in
            // a newline, two spaces and A, then a newline, two spaces and B.
            throw new ServiceException("Brak definicji w 'raporty.xml' dla kluczy wydruku:\n  "
                    + String.join("\n  ", brak));
        }
    }

    /**
     * Reads StaleSystemowe.xml from the context class loader and saves each deserialized object
     * that is Persistable. Any failure is logged and rethrown as ServiceException.
     */
    private void initializeStaleSystemowe() throws ServiceException {
        // deserializacja StaleSystemowe.xml
        ObjectLoader loader = new ObjectLoader();
        try {
            List<Object> read = loader.read(Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream("StaleSystemowe.xml"));
            log.trace("liczba stałych systemowych: " + read.size());
            for (Object object : read) {
                // Non-Persistable entries of the XML are ignored without a message.
                if (object instanceof Persistable) {
                    glownaService.save(object);
                }
            }
        } catch (Exception e) {
            log.error("Błąd odczytu pliku stałych systemowych", e);
            throw new ServiceException("Błąd odczytu pliku stałych systemowych.", e);
        }
        log.trace("zakończono uzupełnianie stałych systemowych");
    }

    @Override
    public void initializeStaleSystemowe(List<IStalaSystemowa> staleSystemowe) {
        // Unlike the private loader, this version creates only constants whose name is not found
        // yet. Existing constants of the same name are left untouched, and a list of three where
        // one exists creates two.
        log.debug("liczba stałych do inicjalizacji: " + staleSystemowe.size());
        for (IStalaSystemowa s : staleSystemowe) {
            IStalaSystemowa ss = getStalaSystemowaService().getStalaSystemowaByNazwa(s.getNazwa(),
                    this);
            if (ss == null) {
                log.debug("Inicjalizacja stałej: " + s.getNazwa());
                getStalaSystemowaService().createStalaSystemowa(s);
            }
        }
    }

    // wydruki ================================================================
    private void initializeWydruki()
            throws ServiceException {
        // The fresh read replaces the cache, and each definition is inserted without checking for
        // existing rows. This is used only when no print definitions exist.
        wydruki = readWydruki();
        // zapisz wydruki bez sprawdzania
        for (Wydruk wydruk : wydruki) {
            // Only Persistable definitions are written. The rest stay in the cache only, where
            // checkRaporty still sees them.
            if (wydruk instanceof Persistable) {
                glownaService.save(wydruk);
            }
        }
    }

    private void updateWydruki() throws ServiceException {
        // Merges the XML definitions into the stored ones. Templates are added but never removed
        // or changed, and definitions with unknown keys are inserted.
        wydruki = readWydruki();
        // aktualizuj wydruki dodając nowe szablony
        for (Wydruk wydruk : wydruki) {
            // A stored definition counts only if the view model has an id. A view model without
            // one is handled like a missing definition and saved anew.
            BaseWydrukViewModel wydrukVM = getWydrukByKlucz(wydruk.getKlucz());
            if (wydrukVM != null && wydrukVM.getIdWydruku() != null) {
                boolean update = false;
                List<BaseSzablonWydrukuViewModel> szablonyVM = wydrukVM.getSzablony();
                List<ISzablonWydruku> szablony = wydruk.getSzablony();
                for (ISzablonWydruku szablon : szablony) {
                    // A template is added when no stored template has the same file name, compared
                    // case-insensitively.
                    if (notExistSzablon(szablon.getPlik(), szablonyVM)) {
                        BaseSzablonWydrukuViewModel szablonVM = new BaseSzablonWydrukuViewModel();
                        WydrukConvert.szablonWydrukuToSzablonWydrukuViewModel(szablonVM, szablon);
                        szablonyVM.add(szablonVM);
                        update = true;
                    }
                }
                // Writes back only when at least one template was added, so unchanged definitions
                // cost no save.
                if (update) {
                    wydrukService.saveWydruk(wydrukVM);
                }
            } else {
                // Keys absent from storage are inserted as new definitions.
                if (wydruk instanceof Persistable) {
                    glownaService.save(wydruk);
                }
            }
        }
    }

    /**
     * Returns false on the first stored template whose file matches plik ignoring case, and true
     * for an empty list. plik must be non-null because equalsIgnoreCase is called on it. For
     * example, Karta.JRXML against a stored karta.jrxml gives false.
     */
    public boolean notExistSzablon(String plik, List<BaseSzablonWydrukuViewModel> szablony) {
        for (BaseSzablonWydrukuViewModel szablon : szablony) {
            if (plik.equalsIgnoreCase(szablon.getPlik())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deserializes Wydruki.xml, keeps only Wydruk objects and fills the template fields the XML
     * does not carry. The result is a new list on each call.
     */
    private List<Wydruk> readWydruki() throws ServiceException {
        List<Wydruk> wydrukList = new ArrayList<Wydruk>();
        try {
            // deserializacja Wydruki.xml
            List<Object> read = new ObjectLoader().read(
                    Thread.currentThread().getContextClassLoader().getResourceAsStream(
                            "Wydruki.xml"));
            for (Object object : read) {
                if (object instanceof Wydruk) {
                    Wydruk wydruk = (Wydruk) object;
                    // wypelnij resztę pól szablonów wydruku
                    for (ISzablonWydruku sz : wydruk.getSzablony()) {
                        // The extension decides the MIME type and generator index. The match is
                        // case-sensitive, so another extension or upper-case ending leaves both
                        // fields as deserialized.
                        if (sz.getPlik().endsWith(".jrxml")) {
                            sz.setTypPliku("application/jrxml");
                            sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(0));
                        } else if (sz.getPlik().endsWith(".rtf")) {
                            sz.setTypPliku("application/rtf");
                            sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(1));
                        } else if (sz.getPlik().endsWith(".ods")) {
                            sz.setTypPliku("application/vnd.oasis.opendocument.spreadsheet");
                            sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(2));
                        } else if (sz.getPlik().endsWith(".xlsx")) {
                            sz.setTypPliku(
                                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                            sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(2));
                        }
                        // Every template, whatever its extension, is enabled, flagged radix,
                        // placed at 0,0 and stamped with the current time. Each read therefore
                        // carries a new modification date.
                        sz.setEnabled(true);
                        sz.setRadix(true);
                        sz.setX(0);
                        sz.setY(0);
                        sz.setDataModyfikacji(new Date());
                    }
                    wydrukList.add(wydruk);
                }
            }
            return wydrukList;
        } catch (DocumentException e) {
            String msg = "Błąd odczytu pliku z opisem wydruków (1)";
            log.error(msg, e);
            throw new ServiceException(msg, e);
        } catch (RadixException e) {
            String msg = "Błąd odczytu pliku z opisem wydruków (2)";
            log.error(msg, e);
            throw new ServiceException(msg, e);
        }
    }

    @Override
    public <T extends ISlownikEntry> List<T> findSlownik(Class<T> slownikClass, Pole pole, Object wartosc) {
        // Requires the dictionary service from GminaSystem to be a SlownikServiceStw. The cast
        // fails otherwise.
        return ((SlownikServiceStw) getSlownikService()).findSlownik(slownikClass, pole, wartosc);
    }

    @Override
    public <T extends ISlownikEntry> T getSlownikEntry(Class<T> slownikClass, Pole pole,
                                                       Object wartosc) {
        // Returns the first match in the service's order, or null when nothing matches the field
        // value.
        List<T> l = findSlownik(slownikClass, pole, wartosc);
        if (l.isEmpty()) {
            return null;
        }
        return l.get(0);
    }

    @Override
    public <T extends ISlownikEntry> T getSlownikEntry(Class<T> slownikClass, Define.Def def) {
        // A null definition yields null without a query. Otherwise the lookup uses the
        // definition's id as the NR_AKT value.
        if (def == null) {
            return null;
        }
        return getSlownikEntry(slownikClass, Pole.NR_AKT, def.id());
    }

    @Override
    public <T extends ISlownikEntry> List<T> findSlownik(Class<T> slownikClass) {
        // Sorts the base result in place, only when it has two or more entries and
        // Define.SlownikStw knows a comparator for this class. Other dictionaries keep the base
        // order.
        List<T> result = super.findSlownik(slownikClass);
        if (result.size() > 1) {
            Define.SlownikStw slownik = Define.SlownikStw.getSlownik(slownikClass);
            if (slownik != null) {
                Collections.sort(result, slownik.comparator());
            }
        }
        return result;
    }

    @Override
    public void saveDaneUzytkownika(DaneUzytkownika m) throws ServiceException {
        // Entity save goes through the general save of GlownaService.
        glownaService.save(m);
    }

    @Override
    public DaneUzytkownika getDaneUzytkownikaByLogin(String login) throws ServiceException {
        return glownaService.getDaneUzytkownikaByLogin(login);
    }

    @Override
    public int rokBazy(Date aktData) throws ServiceException {
        // The service derives the year for the given date.
        return glownaService.rokBazy(aktData);
    }

    @Override
    public boolean nrSort() throws ServiceException {
        return glownaService.nrSort();
    }

    @Override
    public List<Long> czyUmorzenie(Date aktData, MainSM sm) throws ServiceException {
        return glownaService.czyUmorzenie(aktData, sm);
    }

    @Override
    public Map<String, List<Long>> uporzadkowanieKST() throws ServiceException {
        // This instance is handed to the service along with the call.
        return glownaService.uporzadkowanieKST(this);
    }

    @Override
    public String analizaPoprawnosci() throws ServiceException {
        return glownaService.analizaPoprawnosci();
    }

    @Override
    public String analizaWartosci() throws ServiceException {
        return glownaService.analizaWartosci();
    }

    @Override
    public String analizaUmorzenia() throws ServiceException {
        return glownaService.analizaUmorzenia();
    }

    @Override
    public String analizaNumerow() throws ServiceException {
        return glownaService.analizaNumerow();
    }

    @Override
    public String analizaNrSort(String zad) throws ServiceException {
        // The service receives this instance. The zad argument is not passed on.
        return glownaService.analizaNrSort(this);
    }

    @Override
    public int[] updateNR_SORT(Dodatkowe.MetodaKonwBig metoda) throws ServiceException {
        return glownaService.updateNR_SORT(metoda);
    }

    @Override
    public String analizaIdNum() throws ServiceException {
        return glownaService.analizaIdNum();
    }

    @Override
    public String analizaPustePozSlown(StringBuilder report) throws ServiceException {
        // The archive years come from the inherited getLataArchiwum and are passed with the report
        // buffer.
        return glownaService.analizaPustePozSlown(report, getLataArchiwum());
    }

    @Override
    public List<String> zamkniecieRokuC3() throws ServiceException {
        return glownaService.zamkniecieRokuC3();
    }

    @Override
    public List<String> zamkniecieRokuC4() throws ServiceException {
        return glownaService.zamkniecieRokuC4();
    }

    @Override
    public <T> void deleteAll(Class<T> klasa) throws ServiceException {
        // Loads every entity of the class first and then deletes them as one collection, so memory
        // grows with the table size.
        List<T> t = glownaService.find(klasa);
        glownaService.deleteAll(t);
    }

    @Override
    public List<UprSelVM> findUprSel(UprSelSM sm) throws ServiceException {
        return glownaService.findUprSel(sm);
    }

    @Override
    public void saveUprSel(UprSelVM vm) throws ServiceException {
        glownaService.saveUprSel(vm);
    }

    @Override
    public boolean testDemo() throws ServiceException {
        return glownaService.testDemo();
    }

    @Override
    public boolean isNR_INWEN(String numer, Long nr_akt) throws ServiceException {
        return glownaService.isNR_INWEN(numer, nr_akt);
    }

    @Override
    public String makeNR_INWEN(Long status_k, int rok) throws ServiceException {
        // Passes this instance so the service can read system settings through it.
        return glownaService.makeNR_INWEN(status_k, rok, this);
    }

    @Override
    public boolean isID_NUM(Long id_num, Long nr_akt) throws ServiceException {
        return glownaService.isID_NUM(id_num, nr_akt);
    }

    @Override
    public Long makeID_NUM(Long nr_akt) throws ServiceException {
        return glownaService.makeID_NUM(nr_akt);
    }

    @Override
    public List<KartaLVM> findKarta(MainSM sm) throws ServiceException {
        // Each object the service returns is cast to StDSTW. Any other type would throw
        // ClassCastException.
        List<KartaLVM> result = new ArrayList<KartaLVM>();
        for (Object m : glownaService.findKarta(sm)) {
            result.add(new KartaLVM((StDSTW) m));
        }
        return result;
    }

    @Override
    public List<KartaRaportVM> findRaportKarta(MainSM sm) throws ServiceException {
        // Same query as findKarta, but each card is wrapped in the report view model.
        List<KartaRaportVM> result = new ArrayList<KartaRaportVM>();
        for (Object m : glownaService.findKarta(sm)) {
            result.add(new KartaRaportVM((StDSTW) m));
        }
        return result;
    }

    @Override
    public List<KartaVM> findKartaByIds(List<Long> ids) throws ServiceException {
        List<KartaVM> result = new ArrayList<KartaVM>();
        // The order of results follows the service, not the order of ids.
        for (StDSTW m : glownaService.findKartaByIds(ids)) {
            result.add(new KartaVM(m));
        }
        return result;
    }

    @Override
    public Map<Long, String> findKartaIdNrInwen() throws ServiceException {
        return glownaService.findKartaIdNrInwen(this);
    }

    @Override
    public List<Long> findKartaIds() throws ServiceException {
        return glownaService.findKartaIds();
    }

    @Override
    public List<Long> findKartaIdsInZbyte() throws ServiceException {
        return glownaService.findKartaIdsInZbyte();
    }

    @Override
    public KartaVM getKartaMaxId() throws ServiceException {
        // An empty table gives null instead of a view model.
        StDSTW m = glownaService.getKartaMaxId();
        if (m == null) {
            return null;
        }
        return new KartaVM(m);
    }

    @Override
    public KartaVM getKartaById(Long id) throws ServiceException {
        // The loaded entity goes to the KartaVM constructor with no null check here.
        StDSTW m = glownaService.getById(StDSTW.class, id);
        return new KartaVM(m);
    }

    @Override
    public KartaVM getKartaByNrInwen(String nr_inwen) throws ServiceException {
        // Null when no card has this inventory number.
        StDSTW m = glownaService.getKartaByNrInwen(nr_inwen);
        if (m == null) {
            return null;
        }
        return new KartaVM(m);
    }

    @Override
    public KartaVM getKartaByIdNum(Long id_num) throws ServiceException {
        // Null when no card carries this ID_NUM.
        StDSTW m = glownaService.getKartaByIdNum(id_num);
        if (m == null) {
            return null;
        }
        return new KartaVM(m);
    }

    @Override
    public void saveKarta(KartaVM vm) throws ServiceException {
        StDSTW m;
        // A null id means a new card. Otherwise the stored entity is loaded and overwritten.
        if (vm.getId() == null) {
            m = new StDSTW();
        } else {
            m = glownaService.getById(StDSTW.class, vm.getId());
        }
        // Copies the view model onto the entity with flag true, whereas powielKarta passes false
        // for its copies.
        vm.convert(m, true);
        glownaService.save(m);
        // Writes the saved state, including a newly generated id, back into the caller's view
        // model.
        vm.update(m);
    }

    @Override
    public void deleteKarta(Long id) throws ServiceException {
        glownaService.delete(StDSTW.class, id);
    }

    @Override
    public void aktualizujKarta(Long id) throws ServiceException {
        // Resets the card's balances: the twelve monthly K_UM fields and UMO_ILO become zero, and
        // the current K_UM, K_WP and ILOSC become the opening values. For example, K_UM 1200 gives
        // K_UM_BO 1200.
        StDSTW m = glownaService.getById(StDSTW.class, id);
        m.setK_UM_01(BigDecimal.ZERO);
        m.setK_UM_02(BigDecimal.ZERO);
        m.setK_UM_03(BigDecimal.ZERO);
        m.setK_UM_04(BigDecimal.ZERO);
        m.setK_UM_05(BigDecimal.ZERO);
        m.setK_UM_06(BigDecimal.ZERO);
        m.setK_UM_07(BigDecimal.ZERO);
        m.setK_UM_08(BigDecimal.ZERO);
        m.setK_UM_09(BigDecimal.ZERO);
        m.setK_UM_10(BigDecimal.ZERO);
        m.setK_UM_11(BigDecimal.ZERO);
        m.setK_UM_12(BigDecimal.ZERO);
        m.setUMO_ILO(0L);
        m.setK_UM_BO(m.getK_UM());
        m.setK_WP_BO(m.getK_WP());
        m.setILOSC_BO(m.getILOSC());
        glownaService.save(m);
    }

    @Override
    public List<KartaLVM> powielKarta(KartaVM vm, int liczba, int rok, PostepListener listener)
            throws ServiceException {
        // Makes liczba copies of the card and, when the model has an acceptance document, one new
        // document per copy. The returned list holds the copies in creation order.
        List<KartaLVM> result = new ArrayList<KartaLVM>();
        DokumentVM dokument = vm.getDokumentPrzyjecia();
        for (int n = 0; n < liczba; n++) {
            // Progress goes from 0 upward in steps of 1/liczba. For liczba 4 it reports 0, 0.25,
            // 0.5 and 0.75, and liczba 0 skips the loop. The listener must be non-null.
            listener.doPostep((float) n / liczba, StwFormat.postep("Powielanie kart", n, liczba));
            // karta
            String nr_inwen = makeNR_INWEN(vm.getStatus_k().getId(), rok);
            StDSTW m = new StDSTW();
            vm.convert(m, false);
            m.setNR_INWEN(nr_inwen);
            // ID_NUM is cleared so the copy does not carry the source card's value before its own
            // is computed.
            m.setID_NUM(null);
            // The sort method is read from the system constant on every iteration, then used to
            // build NR_SORT from the new number.
            Dodatkowe.MetodaKonwBig metoda = Dodatkowe.MetodaKonwBig
                    .get(StaleSystemoweStw.METODAKONWBIG.asString(this));
            m.setNR_SORT(Dodatkowe.numerToSortString(nr_inwen, metoda));
            // The first save assigns the id that makeID_NUM needs. The second save stores the
            // ID_NUM computed from it.
            glownaService.save(m);
            Long nr_akt = m.getId();
            Long id_num = makeID_NUM(nr_akt);
            m.setID_NUM(id_num);
            glownaService.save(m);
            result.add(new KartaLVM(m));
            if (dokument != null) {
                // dokument przyjecia
                boolean pozaBilans = Builder.in(m.getNR_AKTSP(), Define.Def.SPPR_UZYPB);
                Define.Def status = pozaBilans ? Define.Def.DOK_BT : Define.Def.DOK_OT;
                String nr_dok = makeNR_DOK(status.id(), rok);
                Long nr_dok_cz;
                try {
                    // withException true makes a number already in use (when repeats are not
                    // allowed) throw. The exception is rethrown carrying only its message.
                    nr_dok_cz = getNr_dok_cz(nr_dok, null, true);
                } catch (ServiceException e) {
                    throw new ServiceException(e.getMessage());
                }
                Date data_dok = dokument.getData_dok();
                SlownikDostawcy nr_aktdost = (SlownikDostawcy) dokument.getNr_aktdost();
                StKDOK dok = new StKDOK();
                // Most fields are copied from the saved copy. NR_AKTOD goes into NR_AKTODP2 and
                // NR_AKTOG into NR_AKTPRZY, and CENA_SPRZ starts at zero.
                dok.setK_UM(m.getK_UM());
                dok.setK_WP(m.getK_WP());
                dok.setNAZWA(m.getNAZWA());
                dok.setNR_AKTDSTW(m);
                dok.setNR_INWEN(m.getNR_INWEN());
                dok.setOPIS(m.getOPIS());
                // The document type entry is looked up through the NR_AKT value of the chosen
                // definition.
                dok.setSTATUS(getSlownikEntry(SlownikRodzajeDokumentow.class, status));
                dok.setSTAWKA_A(m.getSTAWKA_A());
                dok.setDATA_NAB(m.getDATA_NAB());
                dok.setDATA_WUZ(m.getDATA_WUZ());
                dok.setDOKUMENT(m.getDOKUMENT());
                dok.setKS_WIECZ(m.getKS_WIECZ());
                dok.setPOZ_PLAN(m.getPOZ_PLAN());
                dok.setNR_AKTDZ(m.getNR_AKTDZ());
                dok.setILOSC(m.getILOSC());
                dok.setNR_AKTJM(m.getNR_AKTJM());
                dok.setNR_AKTODP2(m.getNR_AKTOD());
                dok.setNR_AKTPL(m.getNR_AKTPL());
                dok.setRODZAJ(m.getRODZAJ());
                dok.setNR_AKTUZ(m.getNR_AKTUZ());
                dok.setROK_PROD(m.getROK_PROD());
                dok.setPROD_KRAJ(m.getPROD_KRAJ());
                dok.setNR_AKTSP(m.getNR_AKTSP());
                dok.setNR_AKTPRZY(m.getNR_AKTOG());
                dok.setNR_FABRY(m.getNR_FABRY());
                dok.setNR_DOK(nr_dok);
                // nr_dok_cz is null when the number is still free, and it is passed through
                // StwMath.toZero before storing.
                dok.setNR_DOK_CZ(StwMath.toZero(nr_dok_cz));
                dok.setDATA_DOK(data_dok);
                dok.setNR_AKTDOST(nr_aktdost);
                dok.setNR_AKTRZE(m.getNR_AKTRZE());
                dok.setNR_AKTTER(m.getNR_AKTTER());
                dok.setCENA_SPRZ(BigDecimal.ZERO);
                dok.setNR_AKTKA(m.getNR_AKTKA());
                dok.setCENA_NAB(m.getCENA_NAB());
                glownaService.save(dok);
            }
        }
        return result;
    }

    @Override
    public OperacjaVM getOperacjaById(Long id) throws ServiceException {
        // Loads the operation by id and wraps it with no null check here.
        StKOPE m = glownaService.getById(StKOPE.class, id);
        return new OperacjaVM(m);
    }

    @Override
    public void saveOperacja(OperacjaVM vm) throws ServiceException {
        StKOPE m;
        // A new operation must name its card, which is loaded and linked. The document link is
        // optional.
        if (vm.getId() == null) {
            if (vm.getId_karta() == null) {
                throw new ServiceException("Brak przypisanej karty.");
            }
            m = new StKOPE();
            m.setNR_AKTDSTW(glownaService.getById(StDSTW.class, vm.getId_karta()));
            if (vm.getId_dokument() != null) {
                m.setNR_AKTKDOK(glownaService.getById(StKDOK.class, vm.getId_dokument()));
            }
        } else {
            // For an existing operation the card and document links are not changed here, only
            // what convert copies.
            m = glownaService.getById(StKOPE.class, vm.getId());
        }
        vm.convert(m);
        glownaService.save(m);
        // Refreshes the caller's view model with the saved state, including a new id.
        vm.update(m);
    }

    @Override
    public void deleteOperacja(OperacjaVM vm) throws ServiceException {
        // out of the card's collection too, or a save of the card in the same unit of work
        // would save it again by cascade
        StKOPE m = glownaService.getById(StKOPE.class, vm.getId());
        // The entity is loaded first so the card's in-memory collection can drop it before
        // deletion.
        m.getNR_AKTDSTW().getOPERACJE().remove(m);
        glownaService.delete(StKOPE.class, vm.getId());
    }

    @Override
    public Long getNr_dok_cz(String nr_dok, Long nr_akt, boolean withException) throws ServiceException {
        // sprawdzenie czy numer dokumentu istnieje i ewentualnie nadanie numeru cząstkowego
        // sposób postępowania z numerem dokumentu zależy od możliwości powtarzania nr dokumentu
        Long nr = glownaService.isNR_DOK(nr_dok, nr_akt);
        // A null from isNR_DOK means the number is unused, so no partial number is needed.
        if (nr == null) {
            return null;
        }
        // When the constant allows repeated numbers, the next partial number is one more than the
        // stored one. For example, 2 gives 3. The value goes through intValue before adding.
        if (BooleanUtils.isTrue(StaleSystemoweStw.MOZLIPOWTNRDOK.asBoolean(this))) {
            // dozwolone jest powtarzanie numerów dokumentów,
            // w związku z tym numer cząstkowy jest zwiększany o 1
            return (long) (nr.intValue() + 1);
        }
        // When repeats are not allowed, the caller chooses between an exception and the -1 marker.
        if (withException) {
            throw new ServiceException(
                    "Numer dokumentu '" + StwFormat.quote(nr_dok) + "' jest już zarejestrowany.");
        }
        return -1L; // oznaczenie potencjalnej kolizji
    }

    @Override
    public String makeNR_DOK(Long status, int rok) throws ServiceException {
        // Number generation is delegated with this instance passed along.
        return glownaService.makeNR_DOK(status, rok, this);
    }

    @Override
    public DokumentVM getDokumentByID(Long id) throws ServiceException {
        // Wraps the loaded document in its view model with no null check here.
        StKDOK m = glownaService.getById(StKDOK.class, id);
        return new DokumentVM(m);
    }

    @Override
    public void saveDokument(DokumentVM vm) throws ServiceException {
        StKDOK m;
        // A new document must name its card, which is loaded and set. An existing document keeps
        // its card link.
        if (vm.getId() == null) {
            if (vm.getId_karta() == null) {
                throw new ServiceException("Brak przypisanej karty.");
            }
            m = new StKDOK();
            m.setNR_AKTDSTW(glownaService.getById(StDSTW.class, vm.getId_karta()));
        } else {
            m = glownaService.getById(StKDOK.class, vm.getId());
        }
        vm.convert(m);
        // Save happens before update so the view model receives the generated id.
        glownaService.save(m);
        vm.update(m);
        // the card read earlier in this unit of work is read anew, with the document just saved
        getCrudService().evict(m.getNR_AKTDSTW());
    }

    @Override
    public void deleteDokument(DokumentVM vm) throws ServiceException {
        // Deletes by id only. The view model's other fields are not used.
        glownaService.delete(StKDOK.class, vm.getId());
    }

    @Override
    public List<DokumentVM> findDokument(MainSM sm, Define.Def status, Define.Def status_z, Define.Def nr_aktsp) throws ServiceException {
        // The three definitions filter the documents in the service. The result keeps the
        // service's order.
        List<StKDOK> dokumenty = glownaService.findDokument(sm, status, status_z, nr_aktsp);
        List<DokumentVM> result = new ArrayList<DokumentVM>();
        for (StKDOK d : dokumenty) {
            result.add(new DokumentVM(d));
        }
        return result;
    }

    @Override
    public List<SpisVM> findSpis(SpisSM sm) throws ServiceException {
        // The card-type dictionary is loaded once and shared by every SpisVM built below.
        List<SlownikTypyKart> slo = findSlownik(SlownikTypyKart.class);
        List<StDSPI> spisy = glownaService.findSpis(sm);
        List<SpisVM> result = new ArrayList<>();
        for (StDSPI m : spisy) {
            result.add(new SpisVM(slo, m));
        }
        return result;
    }

    @Override
    public SpisVM getSpisById(long id) throws ServiceException {
        // Same dictionary load as in findSpis, needed by the SpisVM constructor.
        List<@NonNull SlownikTypyKart> slo = findSlownik(SlownikTypyKart.class);
        StDSPI m = glownaService.getById(StDSPI.class, id);
        return new SpisVM(slo, m);
    }

    @Override
    public void saveSpis(SpisVM vm) throws ServiceException {
        StDSPI m;
        // A null id creates a new count. Otherwise the stored one is loaded and overwritten.
        if (vm.getId() == null) {
            m = new StDSPI();
        } else {
            m = glownaService.getById(StDSPI.class, vm.getId());
        }
        vm.convert(m);
        glownaService.save(m);
        vm.update(m);
    }

    @Override
    public void deleteSpis(Long id) throws ServiceException {
        glownaService.delete(StDSPI.class, id);
    }

    @Override
    public List<ArkuszVM> findArkusz(Long idSpis) throws ServiceException {
        // Short form: no CBID map and rows without a card are kept.
        return findArkusz(idSpis, null, false);
    }

    @Override
    public List<ArkuszVM> findArkusz(Long idSpis, Map<Long, String> ret_cbid, boolean onlyZDstw) throws ServiceException {
        List<ArkuszVM> result = new ArrayList<>();
        for (StKARK kark : glownaService.findArkusz(idSpis)) {
            // With onlyZDstw, sheet rows that have no linked card are skipped and get no CBID
            // entry either.
            if (onlyZDstw && kark.getNR_AKTDSTW() == null) {
                continue;
            }
            result.add(new ArkuszVM(kark));
            // When a map is supplied, each kept row adds its CBID under the sheet row id. For
            // example, row 15 maps to the value computed for its card.
            if (ret_cbid != null) {
                ret_cbid.put(kark.getId(), InwentaryzacjaHelper.wyznaczCBID(kark, this));
            }
        }
        return result;
    }

    @Override
    public List<ArkuszVM> findArkuszRoznice(Long idSpis, boolean isMiejsca) throws ServiceException {
        List<ArkuszVM> result = new ArrayList<ArkuszVM>();
        // Each returned object is cast to StKARK. The flag picks which kind of differences the
        // service reports.
        for (Object m : glownaService.findArkuszRoznice(idSpis, isMiejsca)) {
            result.add(new ArkuszVM((StKARK) m));
        }
        return result;
    }

    @Override
    public ArkuszVM getArkuszById(Long id) throws ServiceException {
        // Wraps the sheet row with no null check here.
        StKARK m = glownaService.getById(StKARK.class, id);
        return new ArkuszVM(m);
    }

    @Override
    public List<ArkuszVM> findArkuszSM(ArkuszSM sm, Long idSpis) throws ServiceException {
        List<ArkuszVM> result = new ArrayList<>();
        // The criteria and count id go to the service. Rows are wrapped in its order.
        List<StKARK> spisy = glownaService.findArkuszSM(sm, idSpis);
        for (StKARK m : spisy) {
            result.add(new ArkuszVM(m));
        }
        return result;
    }

    @Override
    public void saveArkusz(ArkuszVM vm) throws ServiceException {
        StKARK m;
        // A new row must belong to a count, and that count is loaded and linked. The entity is
        // created before the check, but it is discarded when the check throws.
        if (vm.getId() == null) {
            m = new StKARK();
            if (vm.getId_spis() == null) {
                throw new ServiceException("Brak przypisanego spisu z natury.");
            }
            m.setNR_AKTDSPI(glownaService.getById(StDSPI.class, vm.getId_spis()));
        } else {
            m = glownaService.getById(StKARK.class, vm.getId());
        }
        // The card link changes only when the stored card id differs from the view model's,
        // compared with nulls allowed. Stored 10 against model 10 leaves it. A model value of null
        // clears it. Another id loads that card.
        if (!StwComparator.equalsObject(m.getNR_AKTDSTW() == null ? null : m.getNR_AKTDSTW().getId(), vm.getId_karta())) {
            if (vm.getId_karta() == null) {
                m.setNR_AKTDSTW(null);
            } else {
                m.setNR_AKTDSTW(glownaService.getById(StDSTW.class, vm.getId_karta()));
            }
        }
        vm.convert(m);
        glownaService.save(m);
        vm.update(m);
    }

    @Override
    public void deleteArkusz(ArkuszVM vm) throws ServiceException {
        glownaService.delete(StKARK.class, vm.getId());
    }

    @Override
    public void deleteArkusze(List<ArkuszVM> list) throws ServiceException {
        // Collecting into a set drops repeated rows, so a list naming the same row twice deletes
        // it once.
        Set<StKARK> set = new HashSet<StKARK>();
        for (ArkuszVM vm : list) {
            set.add(glownaService.getById(StKARK.class, vm.getId()));
        }
        glownaService.deleteAll(set);
    }

    @Override
    public void przeliczArkusz(List<ArkuszVM> list, PostepListener listener) throws ServiceException {
        // Recalculation runs entirely in the service, which reports progress to the listener.
        glownaService.przeliczArkusz(list, listener);
    }

    @Override
    public void przyjmijWartosciArkusz(List<ArkuszVM> list, PostepListener listener) throws ServiceException {
        glownaService.przyjmijWartosciArkusz(list, listener);
    }

    @Override
    public void uaktualinijStatusyArkusz(List<ArkuszVM> list, PostepListener listener) throws ServiceException {
        glownaService.uaktualinijStatusyArkusz(list, listener);
    }

    @Override
    public int utworzArkusz(SpisVM spis, PostepListener listener) throws ServiceException {
        // Returns the service's count for the new sheet rows of this count.
        return glownaService.utworzArkusz(spis, listener);
    }

    @Override
    public void autoInwArkusz(Long idSpis, List<ArkuszVM> arkusze, List<AutoInwVM> model, ISlownikEntry[] slo, PostepListener listener) throws ServiceException {
        // Adds the piece unit of measure, looked up via Define.Def.JM_SZTUKI, for the service to
        // use.
        glownaService.autoInwArkusz(idSpis, arkusze, model, slo,
                getSlownikEntry(SlownikJednostkiMiary.class, Define.Def.JM_SZTUKI), listener);
    }

    @Override
    public void importujDaneArkusz(Long idSpis, List<ArkuszVM> arkusze, String[] linie, PostepListener listener) throws ServiceException {
        // Imports semicolon-separated lines into the count's sheet. Matching rows are updated and
        // unknown numbers become new rows, all saved together at the end.
        List<StKARK> list = new ArrayList<StKARK>();
        StDSPI dspi = glownaService.getById(StDSPI.class, idSpis);
        // New rows are numbered after the existing ones. With 20 rows on the sheet, the first new
        // row gets POZYCJA 21.
        int pozycja = arkusze.size();
        for (int i = 0; i < linie.length; i++) {
            // Cancellation is checked before each line. The exception stops the import before
            // anything is saved.
            if (listener != null) {
                if (listener.isAnuluj()) {
                    throw new ServiceException("Wczytywanie danych zostało przerwane.");
                }
                listener.doPostep((float) i / linie.length, StwFormat.postep("Import danych", i, linie.length));
            }
            // The limit -1 keeps trailing empty fields. A1;0;0;0;Chair;2,5;1 splits into seven
            // fields, and a line ending in ; keeps its empty last field.
            String[] s = linie[i].split(";", -1);
            // Lines with fewer than seven fields are skipped without notice. Fields after the
            // seventh are ignored.
            if (s.length >= 7) {
                int idx = 0;
                String nr_inwen = s[idx++];
                // Non-numeric or empty dictionary numbers default to 0, which means no entry.
                int sdzial = Builder.toIntDef(s[idx++], 0);
                int smiejsce = Builder.toIntDef(s[idx++], 0);
                int sosoba = Builder.toIntDef(s[idx++], 0);
                String nazwa = s[idx++];
                String silosc = s[idx++];
                int status = Builder.toIntDef(s[idx++], 0);
                double ilosc;
                SlownikDzialy dzial;
                SlownikMiejscaUzytkowania miejsce;
                SlownikOsobyOdpowiedzialne osoba;
                // Status 2 zeroes the quantity and clears all three dictionary references.
                if (status == 2) { // nie ma
                    ilosc = 0.0;
                    dzial = null;
                    miejsce = null;
                    osoba = null;
                } else {
                    try {
                        // the quantity as the export writes it (CnvUtil.kwotaToString: decimal comma)
                        ilosc = Double.valueOf(silosc.replace(',', '.'));
                    } catch (NumberFormatException e) {
                        // A quantity that does not parse counts as 0.
                        ilosc = 0.0;
                    }
                    // A non-zero number with no matching dictionary entry also yields null,
                    // through getSlownikEntry.
                    dzial = (sdzial == 0 ? null : getSlownikEntry(SlownikDzialy.class, Pole.NR_AKT, (long) sdzial));
                    miejsce = (smiejsce == 0 ? null : getSlownikEntry(SlownikMiejscaUzytkowania.class, Pole.NR_AKT, (long) smiejsce));
                    osoba = (sosoba == 0 ? null : getSlownikEntry(SlownikOsobyOdpowiedzialne.class, Pole.NR_AKT, (long) sosoba));
                }
                // szukaj karty w arkuszach i zapisz/utwórz zmienione/nowe karty
                StKARK kark = null;
                // The first sheet row whose inventory number matches ignoring case is loaded and
                // updated. Its name and position stay unchanged.
                for (ArkuszVM vm : arkusze) {
                    if (CmpUtil.equalsCaseInsensitive(vm.getNr_inwent(), nr_inwen)) {
                        kark = glownaService.getById(StKARK.class, vm.getId());
                        kark.setNR_AKTDZ_F(dzial);
                        kark.setNR_AKTUZ_F(miejsce);
                        kark.setNR_AKTOD_F(osoba);
                        kark.setIL_F(BigDecimal.valueOf(ilosc));
                        kark.setSTATUS((long) status);
                        break;
                    }
                }
                // No match makes a new row with zero price, book values and book quantity, page 0,
                // and the counted data from the line.
                if (kark == null) {
                    kark = new StKARK();
                    kark.setIL_F(BigDecimal.valueOf(ilosc));
                    kark.setNAZWA(nazwa);
                    kark.setNR_AKTDSPI(dspi);
                    kark.setNR_INWENT(nr_inwen);
                    kark.setPOZYCJA((long) ++pozycja);
                    kark.setNR_AKTDZ_F(dzial);
                    kark.setNR_AKTUZ_F(miejsce);
                    kark.setNR_AKTOD_F(osoba);
                    kark.setSTATUS((long) status);
                    kark.setSTRONA(0L);
                    kark.setCENA(BigDecimal.ZERO);
                    kark.setWA_F(BigDecimal.ZERO);
                    kark.setWA_K(BigDecimal.ZERO);
                    kark.setIL_K(BigDecimal.ZERO);
                }
                // Every parsed line adds a row. A number that appears twice with no sheet match
                // produces two new rows.
                list.add(kark);
            }
        }
        // One saveAll writes all rows, and an empty list skips the save and the final progress
        // call.
        if (list.size() > 0) {
            if (listener != null) {
                listener.doPostep(1, "Zapis danych...");
            }
            glownaService.saveAll(list);
        }
    }

    @Override
    public void importujDaneArkusz(Long idSpis, List<ArkuszVM> arkusze, ImportMob dane, PostepListener listener) throws ServiceException {
        List<StKARK> list = new ArrayList<StKARK>();
        StDSPI dspi = glownaService.getById(StDSPI.class, idSpis);
        int pozycja = arkusze.size();
        // A null card list imports nothing and does not report progress.
        if (dane.getKarty() != null) {
            int i = 0;
            for (ImportMob.ImportMobKarta karta : dane.getKarty()) {
                if (listener != null) {
                    if (listener.isAnuluj()) {
                        throw new ServiceException("Wczytywanie danych zostało przerwane.");
                    }
                    // Progress is i/size before each card. Three cards report 0, 1/3 and 2/3.
                    listener.doPostep((float) i / dane.getKarty().size(),
                            StwFormat.postep("Import danych", i, dane.getKarty().size()));
                }
                i++;
                // Dictionary numbers of 0 mean no entry. Others are resolved by NR_AKT and may
                // come back null.
                SlownikDzialy dzial = karta.getDzial() == 0 ? null : getSlownikEntry(
                        SlownikDzialy.class, Pole.NR_AKT, karta.getDzial());
                SlownikMiejscaUzytkowania miejsce = karta.getMiejsce_uzyt() == 0 ? null : getSlownikEntry(
                        SlownikMiejscaUzytkowania.class, Pole.NR_AKT, karta.getMiejsce_uzyt());
                SlownikOsobyOdpowiedzialne osoba = karta.getOsoba_odpow() == 0 ? null : getSlownikEntry(
                        SlownikOsobyOdpowiedzialne.class, Pole.NR_AKT, karta.getOsoba_odpow());
                // szukaj ponownie karty w arkuszach i zapisz/utwórz zmienione/nowe karty
                StKARK kark = null;
                // Existing rows are only located here. All their counted fields are set below,
                // after the status is known.
                for (ArkuszVM vm : arkusze) {
                    if (CmpUtil.equalsCaseInsensitive(vm.getNr_inwent(), karta.getNr_inwen())) {
                        kark = glownaService.getById(StKARK.class, vm.getId());
                        break;
                    }
                }
                // New rows get the card's inventory number and name, the next position and zeroed
                // book values.
                if (kark == null) {
                    kark = new StKARK();
                    kark.setNR_AKTDSPI(dspi);
                    kark.setNR_INWENT(karta.getNr_inwen());
                    kark.setNAZWA(karta.getNazwa());
                    kark.setPOZYCJA((long) ++pozycja);
                    kark.setSTRONA(0L);
                    kark.setCENA(BigDecimal.ZERO);
                    kark.setWA_F(BigDecimal.ZERO);
                    kark.setWA_K(BigDecimal.ZERO);
                    kark.setIL_K(BigDecimal.ZERO);
                }
                // Runs after the row is found or created, because the status depends on both the
                // imported card and that row.
                int status = InwentaryzacjaHelper.wyznaczStatusKARK(karta, kark);
                BigDecimal ilosc;
                // Status 2 stores zero quantity and no dictionary references, whatever the card
                // held.
                if (status == 2) { // nie ma
                    ilosc = BigDecimal.ZERO;
                    dzial = null;
                    miejsce = null;
                    osoba = null;
                } else {
                    ilosc = karta.getIlosc();
                }
                kark.setSTATUS((long) status);
                kark.setNR_AKTDZ_F(dzial);
                kark.setNR_AKTUZ_F(miejsce);
                kark.setNR_AKTOD_F(osoba);
                kark.setIL_F(ilosc);
                list.add(kark);
            }
            // The save runs only when at least one card produced a row.
            if (list.size() > 0) {
                if (listener != null) {
                    listener.doPostep(1, "Zapis danych...");
                }
                glownaService.saveAll(list);
            }
        }
    }

    @Override
    public ArchiwumVM getArchiwum(Long idKarta, Integer rok) throws ServiceException {
        // The service builds the archive view for the card and year.
        return glownaService.getArchiwum(idKarta, rok);
    }

    @Override
    public List<WykazTabAmoVM> findWykazTabAmo(WykazSM sm) throws ServiceException {
        return wykazService.findWykazTabAmo(sm);
    }

    @Override
    public List<WykazPlanAmoVM> findWykazPlanAmo(WykazSM sm) throws ServiceException {
        // Reads the changed-algorithm constant by name. The listing switches on only when its
        // string value is exactly 1, and a missing constant or any other value gives false.
        IStalaSystemowaString stalaZmodAlgorytm = getStalaSystemowaService().
                getStalaSystemowaString(StaleSystemoweStw.ZMIENIONYALGORYTMUMOSTMIES.getNazwa(), this);

        boolean stringToBollean = stalaZmodAlgorytm == null ? false : "1".equals(stalaZmodAlgorytm.getStrValue());
        return wykazService.findWykazPlanAmo(sm, stringToBollean);
    }

    @Override
    public List<WykazZestIloVM> findWykazZestIlo(WykazSM sm) throws ServiceException {
        return wykazService.findWykazZestIlo(sm);
    }

    @Override
    public List<WykazZestPrzyVM> findWykazZestPrzy(WykazSM sm) throws ServiceException {
        return wykazService.findWykazZestPrzy(sm);
    }

    @Override
    public List<WykazZestZbyVM> findWykazZestZby(WykazSM sm) throws ServiceException {
        return wykazService.findWykazZestZby(sm);
    }

    @Override
    public List<WykazZestOddVM> findWykazZestOdd(WykazSM sm) throws ServiceException {
        return wykazService.findWykazZestOdd(sm);
    }

    @Override
    public List<WykazZestRumVM> findWykazZestRum(WykazSM sm) throws ServiceException {
        // Maps each StSUMO kind to its id. If two entries share a kind, the later one in the
        // sorted list wins.
        Map<String, Long> kst = new HashMap<String, Long>();
        for (StSUMO s : findSlownik(StSUMO.class)) {
            kst.put(s.getRodzaj(), s.getId());
        }
        return wykazService.findWykazZestRum(sm, kst);
    }

    @Override
    public List<WykazZestPrzemVM> findWykazZestPrzem(WykazSM sm) throws ServiceException {
        // The type of movement must be chosen because its dictionary class decides which names are
        // loaded.
        if (sm.getPomiedzy() == null) {
            throw new ServiceException("Brak przemieszczenia pomiędzy składnikami.");
        }
        Map<Long, String> slo = new HashMap<Long, String>();
        // Builds an id-to-name map from the sorted dictionary for the service to label the
        // listing.
        for (ISlownikEntry s : findSlownik(sm.getPomiedzy().getSlownik())) {
            slo.put(s.getId(), s.getNazwa());
        }
        return wykazService.findWykazZestPrzem(sm, slo);
    }

    @Override
    public void obliczWykazStatystyka(WykazStatystykaSM sm, WykazHelper.WykazStatystykaListener listener)
            throws ServiceException {
        // Five dictionaries are loaded, sorted where a comparator exists, and passed with the
        // criteria. The listener receives the results.
        wykazService.obliczWykazStatystyka(
                findSlownik(SlownikIdentyfikatorPKD.class),
                findSlownik(SlownikSposobyZmniejszenia.class),
                findSlownik(SlownikSposobyZwiekszenia.class),
                findSlownik(SlownikSposobyPrzyjecia.class),
                findSlownik(StSUMO.class),
                sm, listener);
    }

    @Override
    public Map<Long, List<WykazWyposazenieVM>> findWykazWyposazenie(
            WykazWyposazenieSM sm) throws ServiceException {
        // Entries come grouped by a Long key from the service.
        return wykazService.findWykazWyposazenie(sm);
    }

    @Override
    public IReportBuilder2 wykazTabAmo(Date aktData, WykazSM sm, List<WykazTabAmoVM> model) {
        // Builds the report data source. This instance is passed so the source can call back into
        // the system.
        return new TabAmoDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wykazPlanAmo(Date aktData, WykazSM sm, List<WykazPlanAmoVM> model) {
        return new PlanAmoDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wykazZestIlo(Date aktData, WykazSM sm, List<WykazZestIloVM> model,
                                        List<SlownikJednostkiMiary> slo) {
        // The unit dictionary travels with the model into the data source.
        return new ZestIloDS(this, aktData, sm, model, slo);
    }

    @Override
    public IReportBuilder2 wykazZestPrzy(Date aktData, WykazSM sm, List<WykazZestPrzyVM> model,
                                         List<StSPOZ> slo) {
        return new ZestPrzyDS(this, aktData, sm, model, slo);
    }

    @Override
    public IReportBuilder2 wykazZestZby(Date aktData, WykazSM sm, List<WykazZestZbyVM> model,
                                        List<StSPOZ> slo) {
        return new ZestZbyDS(this, aktData, sm, model, slo);
    }

    @Override
    public IReportBuilder2 wykazZestOdd(Date aktData, WykazSM sm, List<WykazZestOddVM> model,
                                        List<SlownikSposobyOddalenia> slo) {
        return new ZestOddDS(this, aktData, sm, model, slo);
    }

    @Override
    public IReportBuilder2 wykazZestRum(Date aktData, WykazSM sm, List<WykazZestRumVM> model,
                                        List<Object> slo) {
        // The dictionary list is untyped here and goes to the data source as given.
        return new ZestRumDS(this, aktData, sm, model, slo);
    }

    @Override
    public IReportBuilder2 wykazZestPrzem(Date aktData, WykazSM sm, List<WykazZestPrzemVM> model) {
        return new ZestPrzemDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wykazStatystyka(Date aktData, WykazStatystykaSM sm,
                                           List<WykazStatystykaVM> model) {
        // Statistics data source over the computed model.
        return new StatystykaDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wykazWyposazeniePracow(Date aktData, WykazWyposazenieSM sm,
                                                  Map<Long, List<WykazWyposazenieVM>> model) {
        // The same grouped model feeds the employee, location and acceptance variants below.
        return new WyposazeniePracowDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wykazWyposazenieMiejsc(Date aktData, WykazWyposazenieSM sm,
                                                  Map<Long, List<WykazWyposazenieVM>> model) {
        return new WyposazenieMiejscDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wykazWyposazeniePracowPrzyj(Date aktData, WykazWyposazenieSM sm,
                                                       Map<Long, List<WykazWyposazenieVM>> model) {
        return new WyposazeniePracowPrzyjDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wydrukKarta(Date aktData, List<KartaRaportVM> model) {
        // Builds the content node at once. A DocumentException is only logged, and the builder is
        // still returned.
        IReportBuilder2 ret = new KartaDS(this, aktData, model);
        try {
            ret.getContentNode();
        } catch (DocumentException e) {
            log.error(e);
        }
        return ret;
    }

    @Override
    public List<KartaRaportVM> getListKartaRaportByKartaLVM(List<KartaLVM> model) {

        // A null model gives null. Cards whose reload fails are logged and left out, so the result
        // may be shorter than the input.
        if (model != null) {
            List<KartaRaportVM> ret = new ArrayList<KartaRaportVM>(model.size());
            KartaVM m;
            KartaRaportVM r;
            for (KartaLVM k : model) {
                try {
                    // Each card is reloaded in full by id, because the report view model is built
                    // from KartaVM and not from the list row.
                    m = getKartaById(k.getId());
                    if (m != null) {
                        r = new KartaRaportVM(m);
                        ret.add(r);
                    }
                } catch (ServiceException e) {
                    log.error(e);
                }
            }
            return ret;
        }
        return null;
    }

    @Override
    public IReportBuilder2 wydrukDokument(Date aktData, List<DokumentVM> model,
                                          SlownikRodzajeDokumentow.RodzajDokumentu rodzaj) {
        // Each document kind has its own data source. Kinds not listed give null, which the caller
        // must handle.
        switch (rodzaj) {
            case BT:
                return new DokumentBtDS(this, aktData, model);
            case LN:
                return new DokumentLnDS(this, aktData, model);
            case LT:
                return new DokumentLtDS(this, aktData, model);
            case MN:
                return new DokumentMnDS(this, aktData, model);
            case MT:
                return new DokumentMtDS(this, aktData, model);
            case NT:
                return new DokumentNtDS(this, aktData, model);
            case OT:
                return new DokumentOtDS(this, aktData, model);
            case PT:
                return new DokumentPtDS(this, aktData, model);
            case ST:
                return new DokumentStDS(this, aktData, model);
            case UT:
                return new DokumentUtDS(this, aktData, model);
            case WT:
                return new DokumentWtDS(this, aktData, model);
            case MO:
                return new DokumentMoDS(this, aktData, model);
            default:
                return null;
        }
    }

    @Override
    public IReportBuilder2 wydrukOperacja(Date aktData, KartaVM model) {
        // Operations report for one card.
        return new OperacjaDS(this, aktData, model);
    }

    @Override
    public IReportBuilder2 wydrukZestSt(Date aktData, MainSM sm, List<KartaRaportVM> model) {
        return new ZestStDS(this, aktData, sm, model);
    }

    @Override
    public IReportBuilder2 wydrukZestStUzycz(Date aktData, MainSM sm, List<KartaRaportVM> model,
                                             List<DokumentVM> dokumenty)
            throws ServiceException {
        // The documents travel with the cards into the data source. The same pattern is used in
        // the two methods below.
        return new ZestStUzyczDS(this, aktData, sm, model, dokumenty);
    }

    @Override
    public IReportBuilder2 wydrukZestStNapr(Date aktData, MainSM sm, List<KartaRaportVM> model,
                                            List<DokumentVM> dokumenty)
            throws ServiceException {
        return new ZestStNaprDS(this, aktData, sm, model, dokumenty);
    }

    @Override
    public IReportBuilder2 wydrukZestPozabilans(Date aktData, MainSM sm, List<KartaRaportVM> model,
                                                List<DokumentVM> dokumenty)
            throws ServiceException {
        return new ZestPozabilansDS(this, aktData, sm, model, dokumenty);
    }

    @Override
    public IReportBuilder2 wydrukPlanOdLata(Date aktData, KartaVM karta, List<PlanOdpisVM> model) {
        // Yearly and monthly plans use separate data sources over the same model type.
        return new PlanOdLataDS(this, aktData, karta, model);
    }

    @Override
    public IReportBuilder2 wydrukPlanOdMies(Date aktData, KartaVM karta, List<PlanOdpisVM> model) {
        return new PlanOdMiesDS(this, aktData, karta, model);
    }

    @Override
    public IReportBuilder2 wydrukArchiwum(Date data, KartaVM karta, List<ArchiwumVM> model) {
        return new ArchiwumDS(this, data, karta, model);
    }

    @Override
    public IReportBuilder2 wydrukArkSpis(Date data, SpisVM spis, List<ArkuszVM> model) {
        // Sheet printout for one count.
        return new ArkSpisDS(this, data, spis, model);
    }

    @Override
    public IReportBuilder2 wydrukZestRozn(Date data, SpisVM spis, List<ArkuszVM> model) {
        // Differences report for one count over the given rows.
        return new ZestRoznDS(this, data, spis, model);
    }

    @Override
    public Long getNR_AKT_BY_ID_NUM(String item) throws ServiceException {
        // Looks up NR_AKT for the given ID_NUM text in the service.
        return glownaService.getNR_AKT_BY_ID_NUM(item);
    }

    @Override
    public List<UzytekMko> findUzytkiByDzialkaId(Long idDzialki) throws ServiceException {
        // Calls the synchronizer directly and does not consult isMkoEnabled.
        return mkoSynchronizer.findUzytkiByDzialkaId(idDzialki);
    }

    @Override
    public boolean isPrzepisz_oso() {
        // The setting lives in GlownaService. This getter and the setter below only forward to it.
        return glownaService.isPrzepisz_oso();
    }

    @Override
    public void setPrzepisz_oso(boolean przepisz_oso) {
        glownaService.setPrzepisz_oso(przepisz_oso);
    }

    @Override
    public List<Long> findKartaSrcIds(Define.Def syzr) throws ServiceException {
        // Unlike importKartaMko, no source type is passed, so the service receives null for it.
        return glownaService.findKartaSrcIds(syzr, null);
    }

    @Override
    public Long getCBID(Long nr_akt, Long id_num) {
        // Passes this instance with both ids to the service.
        return glownaService.getCBID(this, nr_akt, id_num);
    }

    public String getZadanie() {
        // Exposes the inherited zadanie field.
        return zadanie;
    }

    public String getLogin() {
        // Exposes the inherited login field.
        return login;
    }

    @Override
    public boolean isUzytkiPowWarUdzMFilled() throws ServiceException {
        // Answered by the synchronizer without checking isMkoEnabled.
        return mkoSynchronizer.isUzytkiPowWarUdzMFilled();
    }
}
