/*
 * Declares the service contract that screens and reports of this module call, and extends
 * IGminaSystem, so every implementation must also meet that wider contract. Callers pass view
 * models and search models such as KartaVM, DokumentVM, SpisVM, ArkuszVM, MainSM and WykazSM, and
 * get back view models, lists of Long identifiers or maps, never storage types. Most data methods
 * declare ServiceException. The report methods take rows of the same VM types that the matching
 * find methods return and wrap them in an IReportBuilder2. Long batch operations report progress
 * through a PostepListener that the caller supplies.
 */
package com.talrovex.share.stw.system;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.daneUzytkownika.DaneUzytkownika;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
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
import com.vaadin.v7.data.Validator;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Any variable typed as IGminaSystem can hold an implementation of this interface, because it
 * extends IGminaSystem.
 */
public interface IStwSystem extends IGminaSystem {
    /**
     * Returns a plain boolean and declares no checked exception, unlike the Mko import and lookup
     * methods that declare ServiceException or SQLException.
     */
    boolean isMkoEnabled();
	
	/**
	 * The method returns void, so apart from a thrown ServiceException, the caller-owned
	 * StringBuilder is the only way it can hand text back.
	 */
	void importSlownikMko(SlownikMiejscaUzytkowania sl, StringBuilder info) throws ServiceException;

	/**
	 * Failures arrive as ServiceException, so a false result is a separate outcome from an error.
	 */
	boolean importKartaMko(StDSTW kartaMko) throws ServiceException;

	void importDokumentMko(StKDOK dokumentMko) throws ServiceException;

	<T extends ISlownikEntry> List<T> findSlownik(Class<T> clazz, Pole pole, Object value);

	<T extends ISlownikEntry> T getSlownikEntry(Class<T> clazz, Pole pole, Object value);

	<T extends ISlownikEntry> T getSlownikEntry(Class<T> clazz, Define.Def definicjaSlownika);

	/**
	 * This is paired with getDaneUzytkownikaByLogin, which reads DaneUzytkownika back by a String
	 * login and does not use an id.
	 */
	void saveDaneUzytkownika(DaneUzytkownika daneUzyt) throws ServiceException;

	DaneUzytkownika getDaneUzytkownikaByLogin(String login) throws ServiceException;

	/**
	 * Takes a Date and returns a primitive int, so the result can never be null.
	 */
	int rokBazy(Date repairData) throws ServiceException;

	boolean nrSort() throws ServiceException;

	/**
	 * Returns ids as a List of Long, taking the same MainSM search model that findKarta uses.
	 */
	List<Long> czyUmorzenie(Date currentDate, MainSM sm) throws ServiceException;

	/**
	 * Groups Long ids under String keys, so one call can return several id lists.
	 */
	Map<String, List<Long>> uporzadkowanieKST() throws ServiceException;

	/**
	 * The analiza methods up to analizaPustePozSlown return their result as a String and declare
	 * ServiceException.
	 */
	String analizaPoprawnosci() throws ServiceException;

	String analizaWartosci() throws ServiceException;

	String analizaUmorzenia() throws ServiceException;

	String analizaNumerow() throws ServiceException;

	/**
	 * This is the only analiza method that takes an argument from the caller, a String.
	 */
	String analizaNrSort(String nrPorzZbioru) throws ServiceException;

	/**
	 * Returns an int array rather than a single count. The Dodatkowe.MetodaKonwBig argument
	 * selects the method that is applied.
	 */
	int[] updateNR_SORT(Dodatkowe.MetodaKonwBig metoda) throws ServiceException;

	String analizaIdNum() throws ServiceException;

	/**
	 * Has two outputs: the returned String and the caller's StringBuilder, which the method
	 * receives and may write into.
	 */
	String analizaPustePozSlown(StringBuilder message) throws ServiceException;

	List<String> zamkniecieRokuC3() throws ServiceException;

	List<String> zamkniecieRokuC4() throws ServiceException;

	<T> void deleteAll(Class<T> clazz) throws ServiceException;

	/**
	 * findUprSel and saveUprSel form a read and write pair over UprSelVM, and UprSelSM is the
	 * search model.
	 */
	List<UprSelVM> findUprSel(UprSelSM sm) throws ServiceException;

	void saveUprSel(UprSelVM vm) throws ServiceException;

	boolean testDemo() throws ServiceException;

	/**
	 * Each check method (isNR_INWEN, isID_NUM) takes a candidate value together with a Long record
	 * id. The matching make method takes a Long id as well.
	 */
	boolean isNR_INWEN(String nr_inwen, Long id) throws ServiceException;

	/**
	 * Besides the id, the caller passes an int bufferSize. makeNR_DOK takes the same two
	 * arguments.
	 */
	String makeNR_INWEN(Long id, int bufferSize) throws ServiceException;

	boolean isID_NUM(Long id_num, Long id) throws ServiceException;

	Long makeID_NUM(Long _id) throws ServiceException;

	/**
	 * KartaLVM is the list row type, and KartaVM is the full type returned by the single-record
	 * getters below.
	 */
	List<KartaLVM> findKarta(MainSM sm) throws ServiceException;

	List<KartaRaportVM> findRaportKarta(MainSM sm) throws ServiceException;

	List<KartaVM> findKartaByIds(List<Long> ids) throws ServiceException;

	/**
	 * Returns the same Map of Long to String shape that the findArkusz overload expects as
	 * idNrInwenMap.
	 */
	Map<Long, String> findKartaIdNrInwen() throws ServiceException;

	List<Long> findKartaIds() throws ServiceException;

	List<Long> findKartaIdsInZbyte() throws ServiceException;

	List<Long> findKartaSrcIds(Define.Def definicjaRodzajuDokumentu) throws ServiceException;

	KartaVM getKartaMaxId() throws ServiceException;

	KartaVM getKartaById(Long id) throws ServiceException;

	KartaVM getKartaByNrInwen(String nr_inwen) throws ServiceException;

	KartaVM getKartaByIdNum(Long id_num) throws ServiceException;

	void saveKarta(KartaVM vm) throws ServiceException;

	void deleteKarta(Long id) throws ServiceException;

	void aktualizujKarta(Long kartaId) throws ServiceException;

	/**
	 * The caller passes start and ile as ints, together with a PostepListener for progress. The
	 * method returns the created rows as KartaLVM.
	 */
	List<KartaLVM> powielKarta(KartaVM kartaVM, int start, int ile, PostepListener listener) throws ServiceException;

	OperacjaVM getOperacjaById(Long id) throws ServiceException;

	void saveOperacja(OperacjaVM vm) throws ServiceException;

	void deleteOperacja(OperacjaVM vm) throws ServiceException;

	/**
	 * Also declares Vaadin's Validator.InvalidValueException, so callers can handle a validation
	 * failure apart from a ServiceException. The toValidate flag comes from the caller.
	 */
	Long getNr_dok_cz(String nr_dok, Long obcy, boolean toValidate)
			throws ServiceException, Validator.InvalidValueException;

	String makeNR_DOK(Long id_dok, int bufferSize) throws ServiceException;

	DokumentVM getDokumentByID(Long id_dok) throws ServiceException;

	void saveDokument(DokumentVM vm) throws ServiceException;

	void deleteDokument(DokumentVM vm) throws ServiceException;

	/**
	 * Three Define.Def arguments filter the search alongside the shared MainSM model.
	 */
	List<DokumentVM> findDokument(MainSM sm, Define.Def definicjaStatusuDokumentu, Define.Def definicjaRodzajuDokumentu,
			Define.Def definicjaRodzajuKarty) throws ServiceException;

	List<SpisVM> findSpis(SpisSM sm) throws ServiceException;

	@NonNull
	SpisVM getSpisById(long id_spis) throws ServiceException;

	void saveSpis(@NonNull SpisVM vm) throws ServiceException;

	void deleteSpis(Long id_spis) throws ServiceException;

	List<ArkuszVM> findArkusz(Long id_spis) throws ServiceException;

	/**
	 * This overload adds a Map of Long to String, the shape findKartaIdNrInwen returns, and a
	 * withoutSpis flag.
	 */
	List<ArkuszVM> findArkusz(Long id_spis, Map<Long, String> idNrInwenMap, boolean withoutSpis)
			throws ServiceException;

	List<ArkuszVM> findArkuszSM(ArkuszSM arkuszy, Long id_spis) throws ServiceException;

	/**
	 * A boolean flag selects which set of differences is returned.
	 */
	List<ArkuszVM> findArkuszRoznice(Long id_spis, boolean ileplus) throws ServiceException;

	ArkuszVM getArkuszById(Long id) throws ServiceException;

	void saveArkusz(ArkuszVM vm) throws ServiceException;

	void deleteArkusz(ArkuszVM vm) throws ServiceException;

	void deleteArkusze(List<ArkuszVM> arkusze) throws ServiceException;

	/**
	 * The batch operations on a list of ArkuszVM here take a PostepListener, so the caller can
	 * follow progress while they run.
	 */
	void przeliczArkusz(List<ArkuszVM> arkusze, PostepListener postep) throws ServiceException;

	void przyjmijWartosciArkusz(List<ArkuszVM> arkusze, PostepListener postep) throws ServiceException;

	void uaktualinijStatusyArkusz(List<ArkuszVM> arkusze, PostepListener postep) throws ServiceException;

	/**
	 * Unlike the void batch methods around it, this one returns an int.
	 */
	int utworzArkusz(SpisVM spVM, PostepListener postep) throws ServiceException;

	/**
	 * Takes the target rows, the AutoInwVM quantities and an ISlownikEntry array as separate
	 * arguments. The caller must pass them together in one call.
	 */
	void autoInwArkusz(Long id_spis, List<ArkuszVM> items, List<AutoInwVM> ilosci, ISlownikEntry[] dane,
			PostepListener postep) throws ServiceException;

	/**
	 * Both importujDaneArkusz overloads share id_spis, items and the listener. This one takes raw
	 * String data, and the next takes an ImportMob.
	 */
	void importujDaneArkusz(Long id_spis, List<ArkuszVM> items, String[] dane, PostepListener postep)
			throws ServiceException;

	void importujDaneArkusz(Long id_spis, List<ArkuszVM> items, ImportMob dane, PostepListener postep)
			throws ServiceException;

	ArchiwumVM getArchiwum(Long id_karta, Integer rok) throws ServiceException;

	List<WykazTabAmoVM> findWykazTabAmo(WykazSM sm) throws ServiceException;

	List<WykazPlanAmoVM> findWykazPlanAmo(WykazSM sm) throws ServiceException;

	List<WykazZestIloVM> findWykazZestIlo(WykazSM sm) throws ServiceException;

	List<WykazZestPrzyVM> findWykazZestPrzy(WykazSM sm) throws ServiceException;

	List<WykazZestZbyVM> findWykazZestZby(WykazSM sm) throws ServiceException;

	List<WykazZestOddVM> findWykazZestOdd(WykazSM sm) throws ServiceException;

	List<WykazZestRumVM> findWykazZestRum(WykazSM sm) throws ServiceException;

	List<WykazZestPrzemVM> findWykazZestPrzem(WykazSM sm) throws ServiceException;

	void obliczWykazStatystyka(WykazStatystykaSM sm, WykazHelper.WykazStatystykaListener listener) throws ServiceException;

	Map<Long, List<WykazWyposazenieVM>> findWykazWyposazenie(WykazWyposazenieSM sm) throws ServiceException;

	/**
	 * The report builders from here to wydrukZestSt declare no checked exception. The three
	 * wydrukZest methods that also take a List of DokumentVM do declare ServiceException.
	 */
	IReportBuilder2 wykazTabAmo(Date currDate, WykazSM sm, List<WykazTabAmoVM> rows);

	IReportBuilder2 wykazPlanAmo(Date currDate, WykazSM sm, List<WykazPlanAmoVM> rows);

	IReportBuilder2 wykazZestIlo(Date currDate, WykazSM sm, List<WykazZestIloVM> rows,
			List<SlownikJednostkiMiary> slDos);

	IReportBuilder2 wykazZestPrzy(Date currDate, WykazSM sm, List<WykazZestPrzyVM> rows, List<StSPOZ> slSposZbyt);

	IReportBuilder2 wykazZestZby(Date currDate, WykazSM sm, List<WykazZestZbyVM> rows, List<StSPOZ> slSposZbyt);

	IReportBuilder2 wykazZestOdd(Date currDate, WykazSM sm, List<WykazZestOddVM> rows,
			List<SlownikSposobyOddalenia> slSposZby);

	/**
	 * Takes its dictionary rows as a List of Object, where the other wykazZest builders use typed
	 * dictionary lists.
	 */
	IReportBuilder2 wykazZestRum(Date currDate, WykazSM sm, List<WykazZestRumVM> rows, List<Object> sl);

	IReportBuilder2 wykazZestPrzem(Date currDate, WykazSM sm, List<WykazZestPrzemVM> rows);

	IReportBuilder2 wykazStatystyka(Date currDate, WykazStatystykaSM sm, List<WykazStatystykaVM> rows);

	/**
	 * The three wykazWyposazenie builders take the Map of Long to lists of WykazWyposazenieVM that
	 * findWykazWyposazenie returns.
	 */
	IReportBuilder2 wykazWyposazeniePracow(Date currDate, WykazWyposazenieSM sm,
			Map<Long, List<WykazWyposazenieVM>> rows);

	IReportBuilder2 wykazWyposazenieMiejsc(Date currDate, WykazWyposazenieSM sm,
			Map<Long, List<WykazWyposazenieVM>> rows);

	IReportBuilder2 wykazWyposazeniePracowPrzyj(Date currDate, WykazWyposazenieSM sm,
			Map<Long, List<WykazWyposazenieVM>> rows);

	IReportBuilder2 wydrukKarta(Date currDate, List<KartaRaportVM> rows);

	IReportBuilder2 wydrukDokument(Date currDate, List<DokumentVM> rows, SlownikRodzajeDokumentow.RodzajDokumentu definicjaRodzajuDokumentu);

	/**
	 * Takes only a KartaVM and no rows list, unlike the other wydruk builders.
	 */
	IReportBuilder2 wydrukOperacja(Date currDate, KartaVM kartaVM);

	IReportBuilder2 wydrukZestSt(Date currDate, MainSM mainSM, List<KartaRaportVM> rows);

	IReportBuilder2 wydrukZestStUzycz(Date currDate, MainSM mainSM, List<KartaRaportVM> rows,
			List<DokumentVM> dokumenty) throws ServiceException;

	IReportBuilder2 wydrukZestStNapr(Date currDate, MainSM mainSM, List<KartaRaportVM> rows, List<DokumentVM> dokumenty)
			throws ServiceException;

	IReportBuilder2 wydrukZestPozabilans(Date currDate, MainSM mainSM, List<KartaRaportVM> rows,
			List<DokumentVM> dokumenty) throws ServiceException;

	IReportBuilder2 wydrukPlanOdLata(Date currDate, KartaVM kartaVM, List<PlanOdpisVM> rows);

	IReportBuilder2 wydrukPlanOdMies(Date currDate, KartaVM kartaVM, List<PlanOdpisVM> rows);

	IReportBuilder2 wydrukArchiwum(Date currDate, KartaVM kartaVM, List<ArchiwumVM> rows);

	IReportBuilder2 wydrukArkSpis(Date currDate, SpisVM spisVM, List<ArkuszVM> rows);

	IReportBuilder2 wydrukZestRozn(Date currDate, SpisVM spisVM, List<ArkuszVM> rows);

	/**
	 * Here id_num is a String, while getKartaByIdNum and isID_NUM take it as a Long.
	 */
	Long getNR_AKT_BY_ID_NUM(String id_num) throws ServiceException;

	List<UzytekMko> findUzytkiByDzialkaId(Long dzialkaId) throws ServiceException;

	boolean isUzytkiPowWarUdzMFilled() throws ServiceException;

	/**
	 * This getter and setPrzepisz_oso read and write one boolean setting. Both declare
	 * ServiceException.
	 */
	boolean isPrzepisz_oso() throws ServiceException;

	void setPrzepisz_oso(boolean isNumberFormat) throws ServiceException;

	List<KartaRaportVM> getListKartaRaportByKartaLVM(List<KartaLVM> kartyLvm);

    /**
     * Declares no checked exception and takes two Long arguments.
     */
    Long getCBID(Long uzytkiSklad, Long numerDzialki);

    List<DzialkaMko> findDzialka() throws ServiceException;

    /**
     * Each map value is a List of UzytekMko, the same element type that findUzytkiByDzialkaId
     * returns for a single Long id.
     */
    Map<Long, List<UzytekMko>> findUzytek() throws ServiceException;

    /**
     * This no-argument overload returns SlownikMko entries and sits beside the generic
     * findSlownik(Class, Pole, Object).
     */
    List<SlownikMko> findSlownik() throws ServiceException;

    /**
     * This is the only method that declares SQLException instead of ServiceException.
     */
    int getMkoWersjaBazy() throws SQLException;

}
