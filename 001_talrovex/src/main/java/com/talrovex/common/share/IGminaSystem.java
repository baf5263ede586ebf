/*
 * Declares a broad service facade covering typed system constants, dictionaries, printouts and
 * templates, stored documents, Wzor patterns, logs, Dind and Dout records, report builders and raw
 * HQL access. It also inherits IRxRadixDbfDataZad and the personal-data logging contract of
 * ILoggerDanychOsobowych. Typed constants come as a Required getter by name plus two save forms,
 * one taking the typed object and one a name and bare value. Report methods return an
 * IReportBuilder2 rather than finished output. The hqlQuery overloads differ only in whether
 * parameters and a row limit are supplied.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.gmina.model.dokument.IDokument2;
import com.talrovex.common.gmina.model.dokument.IDweod;
import com.talrovex.common.gmina.model.dokument.IEodKonfiguracjaSM;
import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBigDecimal;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBoolean;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaByte;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaDate;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaInteger;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaSlownik;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaString;
import com.talrovex.common.gmina.reports.DaneZapisuWydruku;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.reports.TypSzablonu;
import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.elud.AktualizacjaOsobaEludVM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.dokument.BaseEodKonfiguracja;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.pogrun.AktualizacjaDzialkaPogrunVM;
import com.talrovex.common.share.pogrun.AktualizacjaOsobaPogrunVM;
import com.talrovex.common.share.viewModel.DoutVM;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychSM;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaCount;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentLVM;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentSM;
import com.talrovex.common.share.viewModel.dokumenty.DokumentVM;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.share.viewModel.wzor.WzorLVM;
import com.talrovex.common.share.viewModel.wzor.WzorSM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.dom4j.Node;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface IGminaSystem extends IRxRadixDbfDataZad, ILoggerDanychOsobowych {
	/**
	 * Archive years are plain ints; wstawRokDoArchiwum adds one, getLataArchiwum lists them and
	 * isRokWArchiwum tests one.
	 */
	public void wstawRokDoArchiwum(int rok);

	public List<Integer> getLataArchiwum();

	public boolean isRokWArchiwum(int rok);

	/**
	 * checkStaleSystemowe declares ServiceException, while initializeStaleSystemowe does not and
	 * receives the constants as a list.
	 */
	public void checkStaleSystemowe() throws ServiceException;

	public void initializeStaleSystemowe(List<IStalaSystemowa> staleSystemowe);

	public List<? extends IStalaSystemowa> findStaleSystemoweAll() throws ServiceException;

	/**
	 * The plain lookup by name returns the base type; the Required variants below return a
	 * specific subtype for the same name.
	 */
	public IStalaSystemowa getStalaSystemowaByNazwa(String nazwa);

	public IStalaSystemowaString getStalaSystemowaStringRequired(String nazwa); // EnumString

	public IStalaSystemowaInteger getStalaSystemowaIntegerRequired(String nazwa); // EnumInteger

	public IStalaSystemowaBigDecimal getStalaSystemowaBigDecimalRequired(String nazwa); // EnumBigDecimal

	public IStalaSystemowaBoolean getStalaSystemowaBooleanRequired(String nazwa); // EnumBoolean

	public IStalaSystemowaDate getStalaSystemowaDateRequired(String nazwa); // EnumDate

	public IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa); // EnumSlownik

	public IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa); // EnumByte

	/**
	 * First save form per value kind: it takes the typed constant object itself.
	 */
	public void saveStalaSystemowaString(IStalaSystemowaString staleSystemowe); // EnumString

	public void saveStalaSystemowaInteger(IStalaSystemowaInteger staleSystemowe); // EnumInteger

	public void saveStalaSystemowaBigDecimal(IStalaSystemowaBigDecimal staleSystemowe); // EnumBigDecimal

	public void saveStalaSystemowaBoolean(IStalaSystemowaBoolean staleSystemowe); // EnumBoolean

	public void saveStalaSystemowaDate(IStalaSystemowaDate staleSystemowe); // EnumDate

	public void saveStalaSystemowaSlownik(IStalaSystemowaSlownik staleSystemowe); // EnumSlownik

	public void saveStalaSystemowaByte(IStalaSystemowaByte staleSystemowe); // EnumByte

	/**
	 * Second save form per value kind: a name and a bare value. The Slownik form takes a
	 * dictionary entry, and the Byte form takes a whole byte array rather than one byte.
	 */
	public void saveStalaSystemowaString(String nazwa, String wartosc);

	public void saveStalaSystemowaInteger(String nazwa, Integer wartosc);

	public void saveStalaSystemowaBigDecimal(String nazwa, BigDecimal wartosc);

	public void saveStalaSystemowaBoolean(String nazwa, Boolean wartosc);

	public void saveStalaSystemowaDate(String nazwa, Date wartosc);

	public void saveStalaSystemowaSlownik(String nazwa, ISlownikEntry wartosc);

	public void saveStalaSystemowaByte(String nazwa, byte[] wartosc);

	public String getGLOB(String klucz);

	public List<ISlownik> findSlownikList();

	/**
	 * Dictionaries are keyed by their entry class; the generic methods below return entries
	 * already typed to the class passed in, matched by code or by name.
	 */
	public ISlownik getSlownik(Class<? extends ISlownikEntry> klasa);

	public <T extends ISlownikEntry> List<T> findSlownik(Class<T> klasa);

	public <T extends ISlownikEntry> T getSlownikEntry(Class<T> klasa, String kod);

	public <T extends ISlownikEntry> T getSlownikEntryByName(Class<T> klasa, String nazwa);

	public void saveSlownikEntry(ISlownikEntry entry);

	public void deleteSlownikEntry(ISlownikEntry entry);

	public List<BaseWydrukViewModel> findWydrukByCriteria(String klucz);

	public List<BaseWydrukViewModel> findWydrukByCriteriaAndTypWydruku(String klucz, String typWydruku);

	public List<BaseWydrukViewModel> findWydrukAll();

	public BaseWydrukViewModel getWydrukById(Long id);

	public BaseWydrukViewModel getWydrukByKlucz(String klucz);

	/**
	 * Resolves the default template from a printout key, not an id.
	 */
	public BaseSzablonWydrukuViewModel getDomyslnySzablonWydrukuByNazwaWydruku(String klucz);

	public void saveWydruk(BaseWydrukViewModel wydruk);

	public void deleteWydruk(BaseWydrukViewModel wydruk);

	public BaseSzablonWydrukuViewModel getSzablonWydrukuById(Long id);

	public void saveSzablonWydruku(BaseSzablonWydrukuViewModel szablonWydruku);

	/**
	 * Returns a builder class, not an instance, for the given key.
	 */
	public Class<? extends IReportBuilder2> fileGetDataSourceByKlucz(String klucz);

	/**
	 * Takes the rendered report as a dom4j Node together with its template type and several
	 * descriptive strings; wysylany is a single char.
	 */
	public void saveDokument(final DaneZapisuWydruku daneZapisuWydruku, Node reportXML, TypSzablonu szablonWydruku,
			String numerSeryjnyPracownika, String kosciolKodSpek, char wysylany, String kluczWydruku, String umowaNumer);

	public void saveDataWyslaniaDokumentu(IDokument dokument);

	/**
	 * Both byte-array getters return compressed content by id: this one the printout, the next one
	 * the document data.
	 */
	public byte[] getWydrukSkompresowanyDokumentuById(Long id);

	public byte[] getDaneSkompresowaneDokumentuById(Long dokumentID);

	public void deleteDokument(Long id);

	public IDokument getDokumentById(Long id);

	/**
	 * Unlike getDokumentById, returns the view model and declares ServiceException.
	 */
	public DokumentVM getDokumentVMById(Long id) throws ServiceException;

	public List<BaseDokumentLVM> findDokumentByCriteria(BaseDokumentSM criteria, Integer limit) throws ServiceException;

	public void saveDokument2(IDokument2 dokument) throws ServiceException;

	public void saveDweod(IDweod dweod) throws ServiceException;

	public boolean checkDemoEOD() throws ServiceException;

	/**
	 * Returns a single configuration for the criteria, not a list.
	 */
	public BaseEodKonfiguracja findEodKonfiguracja(IEodKonfiguracjaSM criteria) throws ServiceException;

	public void saveEodKonfiguracja(BaseEodKonfiguracja eodKonfiguracja) throws ServiceException;

	public void deleteEodKonfiguracja(BaseEodKonfiguracja eodKonfiguracja) throws ServiceException;

	public List<WzorLVM> findWzorByCriteria(WzorSM criteria, Integer limit) throws ServiceException;

	public IWzor getWzorById(Long id) throws ServiceException;

	public void saveWzor(IWzor wzor) throws ServiceException;

	public void deleteWzor(WzorLVM wzor) throws ServiceException;

	public void saveWzorPole(IWzorPole wzorPole) throws ServiceException;

	/**
	 * Both log writers take a Date along with the message.
	 */
	public void saveWInfo(Long idEncji, String nrSeryjny, char znak, String wiadomosc, Date wlasnosc);

	public void saveLog(String wiadomosc, Date wlasnosc);

	/**
	 * insertDind returns an int; the other Dind methods identify a row by an int idDind, and
	 * getDind looks one up by login and returns a Long.
	 */
	public int insertDind(String login, int val, String nazwaKonkretnejTabeli, int idKonkretnejTabeli)
			throws ServiceException;

	/**
	 * Reports its outcome as a boolean.
	 */
	public boolean updateDind(int idDind, int val) throws ServiceException;

	public void deleteDind(int idDind) throws ServiceException;

	public int countDind(int idDind, int val, String nazwaKonkretnejTabeli, int idKonkretnejTabeli)
			throws ServiceException;

	public Long getDind(String login) throws ServiceException;

	/**
	 * Dout rows are read and inserted for a given system year; deleteDout takes no arguments.
	 */
	public List<DoutVM> findDout(int rokSystemowy) throws ServiceException;

	public void updateDout(Long id, int idDind, int val) throws ServiceException;

	public void insertDout(DoutVM vModel, int rokSystemowy) throws ServiceException;

	public void deleteDout() throws ServiceException;

	public TerytService getTerytService();

	/**
	 * The three update reports each take a view-model list and a reference date and return a
	 * builder.
	 */
	public IReportBuilder2 generateAktualizacjaOsobElud(List<AktualizacjaOsobaEludVM> viewModels, Date dataAktualnosci);

	public IReportBuilder2 generateAktualizacjaOsobPogrun(List<AktualizacjaOsobaPogrunVM> viewModels, Date dataAktualnosci);

	public IReportBuilder2 generateAktualizacjaDzialekPogrun(List<AktualizacjaDzialkaPogrunVM> viewModels,
			Date dataAktualnosci);

	public IReportBuilder2 generateRaportDanychOsobowych(RekordDanychOsobowychSM criteria);

	/**
	 * Reports progress through the PostepListener it receives.
	 */
	public void inicjalizujRaportDanychOsobowych(PostepListener listener) throws ServiceException;

	public IReportBuilder2 generateRaportWalidacje(Walidacje walidacja);

	/**
	 * Normalizacja identyfikatorów dla walidacji.
	 */
	public String normalizeIdentifiers(Walidacje walidacja, PostepListener postepListener) throws Exception;

	/**
	 * Declares plain Exception, like normalizeIdentifiers, not ServiceException.
	 */
	public long count(WalidacjaCount criteria) throws Exception;

	/**
	 * The parameter list and the limit may be null, and list elements may be null too, per the
	 * Eclipse null annotations; the returned list is declared non-null.
	 */
	public @NonNull List<?> hqlQuery(@NonNull String hql, @Nullable List<@Nullable Object> params, @Nullable Integer limit)
			throws ServiceException;

	/**
	 * The shorter overloads drop the parameters and then the limit.
	 */
	public @NonNull List<?> hqlQuery(@NonNull String hql, @Nullable Integer limit) throws ServiceException;

	public @NonNull List<?> hqlQuery(@NonNull String hql) throws ServiceException;

	/**
	 * Write counterpart of hqlQuery that takes the same nullable parameter list and returns an
	 * int.
	 */
	public int hqlUpdate(@NonNull String hql, @Nullable List<@Nullable Object> params) throws ServiceException;
}
