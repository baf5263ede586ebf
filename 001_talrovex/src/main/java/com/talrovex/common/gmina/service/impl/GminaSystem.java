/*
 * Gives the municipal system one front object: almost every public method forwards to one of the
 * injected services (jobs, archive, system constants, dictionaries, printouts, documents,
 * templates, logs, personal data, WIP+ lookups and generic HQL). Each service is set through its
 * setter before use; the guarded getters throw RxRuntimeException instead of returning null.
 * License, configuration and db.xml version values are kept as plain fields that outside code sets
 * and reads. Two methods do real work: initializeWydruki merges printout definitions from a
 * classpath file into the database, and fileGetDataSourceByKlucz builds and caches a map from
 * report names to builder classes taken from raporty.xml.
 */
package com.talrovex.common.gmina.service.impl;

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
import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.model.wydruk.IWydruk;
import com.talrovex.common.gmina.reports.AktualizacjaDzialkaPogrunReportDataSource;
import com.talrovex.common.gmina.reports.AktualizacjaOsobaEludReportDataSource;
import com.talrovex.common.gmina.reports.AktualizacjaOsobaPogrunReportDataSource;
import com.talrovex.common.gmina.reports.DaneOsoboweReportDataSource;
import com.talrovex.common.gmina.reports.DaneZapisuWydruku;
import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.reports.TypSzablonu;
import com.talrovex.common.gmina.reports.WalidacjeReportDataSource;
import com.talrovex.common.gmina.service.ICrudService;
import com.talrovex.common.gmina.service.IStalaSystemowaService;
import com.talrovex.common.gmina.service.LogDostepuDoDanychOsobowychListener;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataSetter;
import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.Wipable;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.convert.WydrukConvert;
import com.talrovex.common.share.elud.AktualizacjaOsobaEludVM;
import com.talrovex.common.share.exception.RxRuntimeException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.model.TimerJob;
import com.talrovex.common.share.model.dokument.BaseEodKonfiguracja;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.pogrun.AktualizacjaDzialkaPogrunVM;
import com.talrovex.common.share.pogrun.AktualizacjaOsobaPogrunVM;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.ObjectLoader;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.XmlUtil;
import com.talrovex.common.share.viewModel.DoutVM;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychSM;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychVM;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaCount;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentLVM;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentSM;
import com.talrovex.common.share.viewModel.dokumenty.DokumentVM;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.share.viewModel.wzor.WzorLVM;
import com.talrovex.common.share.viewModel.wzor.WzorSM;
import com.talrovex.common.share.wip.OplataWipVM;
import com.talrovex.common.share.wip.OsobaWipSM;
import com.talrovex.common.share.wip.OsobaWipVM;
import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Abstract base: concrete systems extend it, may override getKlasyPomijaneRaportuDanychOsobowych,
 * and reach the protected service fields and getters directly.
 */
public abstract class GminaSystem implements IGminaSystem, Wipable, IRxRadixDbfDataSetter,
				LogDostepuDoDanychOsobowychListener
{
	/**
	 * Static, so every subclass instance writes to the one logger named after GminaSystem rather
	 * than after the subclass.
	 */
	protected static final Log log = LogFactory.getLog(GminaSystem.class);

	/**
	 * Set by setZadanie and returned as-is by fileGetZadanie; null until the setter runs.
	 */
	protected String zadanie;
	/**
	 * Set by setLogin and returned by fileGetLogin, which is declared nullable because no default
	 * is assigned.
	 */
	protected String login;
	protected String rootPath;

	/**
	 * Private and typed as the interface, so it can only be reached through getCrudService and its
	 * null guard.
	 */
	private ICrudService crudService;
	private JobService jobService;
	/**
	 * The remaining service fields are protected, so subclasses can read them directly and skip
	 * the null check the getters make.
	 */
	protected ArchiwumService archiwumService;
	protected IStalaSystemowaService stalaSystemowaService;
	protected SlownikService slownikService;
	protected WydrukService wydrukService;
	protected BaseDokumentService dokumentService;
	protected WzorService wzorService;
	protected BaseWInfoService wInfoService;
	protected LogService logService;
	protected DaneOsoboweService daneOsoboweService;
	protected TerytService terytService;
	protected WipSynchronizer wipSynchronizer;

	/**
	 * Stays null until the first call to fileGetDataSourceByKlucz fills it from raporty.xml; after
	 * that it is never rebuilt.
	 */
	private Map<String, Class<? extends IReportBuilder2>> reportBuilders = null;
	/**
	 * The license, configuration and db.xml values below have no defaults; each getter returns
	 * null until its setter has been called.
	 */
	private Licencja licencja = null;
	private LicencjaSystem licencjaSystem = null;
	private ConfigSystem configSystem = null;
	private List<ConfigSystem> configSystemy = null;
	private String xmlSystemWersja = null;
	private String xmlSystemData = null;

	public GminaSystem()
	{
		// Locale.setDefault is process-wide, so creating any instance switches the default locale
		// of the whole JVM to Polish, which changes default number and date formatting everywhere.
		Locale.setDefault(new Locale("pl", "PL"));
	}

	/**
	 * @param rootPath
	 */
	public void setRootPath(String rootPath)
	{
		this.rootPath = rootPath;
	}

	/**
	 * @param zadanie
	 */
	public void setZadanie(String zadanie)
	{
		this.zadanie = zadanie;
	}

	/**
	 * @param login
	 */
	public void setLogin(String login)
	{
		this.login = login;
	}

	/**
	 * @return crudService
	 */
	public @NonNull ICrudService getCrudService()
	{
		// Unlike the other service getters this one is public and not final; it throws rather than
		// returning null, so a missing injection fails at the first use with a fixed error code.
		if (this.crudService != null)
			return this.crudService;
		throw new RxRuntimeException(-2094998921, "Brak crudService.");
	}

	/**
	 * @param crudService
	 */
	public void setCrudService(CrudService crudService)
	{
		// Accepts the concrete CrudService but stores it as ICrudService, so the rest of the class
		// only depends on the interface.
		this.crudService = crudService;
	}

	/**
	 * @return jobService
	 */
	protected final @NonNull JobService getJobService()
	{
		// Same guard as getCrudService, but protected and final so subclasses cannot replace how a
		// missing service is reported; each getter below follows this pattern with its own code.
		if (this.jobService != null)
			return this.jobService;
		throw new RxRuntimeException(-255978234, "Brak jobService.");
	}

	/**
	 * @param jobService
	 */
	public void setJobService(JobService jobService)
	{
		this.jobService = jobService;
	}

	/**
	 * @return archiwumService
	 */
	protected final @NonNull ArchiwumService getArchiwumService()
	{
		if (this.archiwumService != null)
			return this.archiwumService;
		throw new RxRuntimeException(-1800784848, "Brak archiwumService.");
	}

	/**
	 * @param archiwumService
	 */
	public void setArchiwumService(ArchiwumService archiwumService)
	{
		this.archiwumService = archiwumService;
	}

	/**
	 * @return wydrukService
	 */
	protected final @NonNull WydrukService getWydrukService()
	{
		if (this.wydrukService != null)
			return this.wydrukService;
		throw new RxRuntimeException(-1348581436, "Brak wydrukService.");
	}

	/**
	 * @param wydrukService
	 */
	public void setWydrukService(WydrukService wydrukService)
	{
		this.wydrukService = wydrukService;
	}

	/**
	 * @return dokumentService
	 */
	protected final @NonNull BaseDokumentService getDokumentService()
	{
		if (this.dokumentService != null)
			return this.dokumentService;
		throw new RxRuntimeException(-1648770522, "Brak dokumentService.");
	}

	/**
	 * @param dokumentService
	 */
	public void setDokumentService(BaseDokumentService dokumentService)
	{
		this.dokumentService = dokumentService;
	}

	/**
	 * @return wzorService
	 */
	protected final @NonNull WzorService getWzorService()
	{
		if (this.wzorService != null)
			return this.wzorService;
		throw new RxRuntimeException(-992994748, "Brak wzorService.");
	}

	/**
	 * @param wzorService
	 */
	public void setWzorService(WzorService wzorService)
	{
		this.wzorService = wzorService;
	}

	/**
	 * @return wInfoService
	 */
	protected final @NonNull BaseWInfoService getwInfoService()
	{
		if (this.wInfoService != null)
			return this.wInfoService;
		throw new RxRuntimeException(-501256370, "Brak wInfoService.");
	}

	/**
	 * @param wInfoService
	 */
	public void setwInfoService(BaseWInfoService wInfoService)
	{
		this.wInfoService = wInfoService;
	}

	/**
	 * @return stalaSystemowaService
	 */
	protected final @NonNull IStalaSystemowaService getStalaSystemowaService()
	{
		if (this.stalaSystemowaService != null)
			return this.stalaSystemowaService;
		throw new RxRuntimeException(461856414, "Brak stalaSystemowaService.");
	}

	/**
	 * @param stalaSystemowaService
	 */
	public void setStalaSystemowaService(IStalaSystemowaService stalaSystemowaService)
	{
		this.stalaSystemowaService = stalaSystemowaService;
	}

	/**
	 * @return slownikService
	 */
	protected final @NonNull SlownikService getSlownikService()
	{
		if (this.slownikService != null)
			return this.slownikService;
		throw new RxRuntimeException(-1346101369, "Brak slownikService.");
	}

	/**
	 * @param slownikService
	 */
	public void setSlownikService(SlownikService slownikService)
	{
		this.slownikService = slownikService;
	}

	/**
	 * @return logService
	 */
	protected final @NonNull LogService getLogService()
	{
		if (this.logService != null)
			return this.logService;
		throw new RxRuntimeException(1164051978, "Brak logService.");
	}

	/**
	 * @param logService
	 */
	public void setLogService(LogService logService)
	{
		this.logService = logService;
	}

	/**
	 * @return daneOsoboweService
	 */
	protected final @NonNull DaneOsoboweService getDaneOsoboweService()
	{
		if (this.daneOsoboweService != null)
			return this.daneOsoboweService;
		throw new RxRuntimeException(-1729241042, "Brak daneOsoboweService.");
	}

	/**
	 * @param daneOsoboweService
	 */
	public void setDaneOsoboweService(DaneOsoboweService daneOsoboweService)
	{
		this.daneOsoboweService = daneOsoboweService;
	}

	/**
	 * @return terytService
	 */
	@Override
	public @Nullable TerytService getTerytService()
	{
		// Unlike the guarded getters, this one returns null when no TERYT service was injected, so
		// callers must check the result.
		return this.terytService;
	}

	/**
	 * @param terytService
	 */
	public void setTerytService(TerytService terytService)
	{
		this.terytService = terytService;
	}

	/**
	 * @return wipSynchronizer
	 */
	protected final @NonNull WipSynchronizer getWipSynchronizer()
	{
		// Every Wipable method in the WIP+ section goes through this guard, so none of them works
		// until setWipSynchronizer has run.
		if (this.wipSynchronizer != null)
			return this.wipSynchronizer;
		throw new RxRuntimeException(88334789, "Brak wipSynchronizer.");
	}

	/**
	 * @param integrator
	 */
	public void setWipSynchronizer(WipSynchronizer integrator)
	{
		// The parameter is named integrator but is stored as the wipSynchronizer field.
		this.wipSynchronizer = integrator;
	}

	// ------------------------------ JOBS ------------------------------

	/**
	 * pobiera z bazy danych listę zadań TimerJob
	 * 
	 * @return List<TimerJob>
	 */
	public List<TimerJob> findAllJobs()
	{
		// Fails with RxRuntimeException through getJobService if no job service was injected.
		return getJobService().findAllJobs();
	}

	/**
	 * zapisuje informację o zakończeniu zadania TimerJob
	 * 
	 * @param redirect
	 * @param tytul
	 * @param data
	 */
	public void saveTimerJobFinished(String redirect, String tytul, Date data)
	{
		// Records a finished job with its redirect target, title and date through the job service.
		getJobService().saveTimerJobFinished(redirect, tytul, data);
	}

	/**
	 * zapisuje informację o oczekującym zadaniu TimerJob
	 * 
	 * @param tytul
	 * @param data
	 */
	public void saveTimerJobWaiting(String tytul, Date data)
	{
		// Records a waiting job; unlike saveTimerJobFinished no redirect target is passed.
		getJobService().saveTimerJobWaiting(tytul, data);
	}

	// ------------------------------ osobne //Nakładki w DBFach ------------------------------

	/**
	 * @param template
	 */
	public void setTemplate(String template)
	{
		// Passes the value to the static PathUtil setter; nothing is kept in this object.
		PathUtil.setTemplate(template);
	}

	/**
	 * @param templateSize
	 */
	public void setTemplateSize(String templateSize)
	{
		// Passes the value to the static PathUtil setter, like setTemplate.
		PathUtil.setTemplateSize(templateSize);
	}

	/**
	 * @param workspace
	 */
	public void setWorkspace(String workspace)
	{
		// Passes the value to the static PathUtil setter, like setTemplate.
		PathUtil.setWorkspace(workspace);
	}

	/**
	 * @return symbol zadania
	 */
	@Override
	public String fileGetZadanie()
	{
		return this.zadanie;
	}

	/**
	 * @return login
	 */
	@Override
	public @Nullable String fileGetLogin()
	{
		return this.login;
	}

	/**
	 * @return Licencja
	 */
	@Override
	public Licencja fileGetLicencja()
	{
		// Returns whatever setLicencja stored; checkDemoEOD relies on the license through
		// LicUtil.isDemo(this).
		return this.licencja;
	}

	/**
	 * @param licencja
	 */
	@Override
	public void setLicencja(Licencja licencja)
	{
		this.licencja = licencja;
	}

	/**
	 * @return LicencjaSystem
	 */
	@Override
	public LicencjaSystem fileGetLicencjaSystem()
	{
		return this.licencjaSystem;
	}

	/**
	 * @param licencjaSystem
	 */
	@Override
	public void setLicencjaSystem(LicencjaSystem licencjaSystem)
	{
		this.licencjaSystem = licencjaSystem;
	}

	/**
	 * @return ConfigSystem
	 */
	@Override
	public ConfigSystem fileGetConfigSystem()
	{
		// Must be set before getGLOB is called, because getGLOB reads the prefix from this object
		// without a null check.
		return this.configSystem;
	}

	/**
	 * @param configSystem
	 */
	@Override
	public void setConfigSystem(ConfigSystem configSystem)
	{
		this.configSystem = configSystem;
	}

	/**
	 * @return Lista ConfigSystem
	 */
	@Override
	public List<ConfigSystem> fileGetConfigSystemy()
	{
		// Returns the list reference that was set, not a copy made here.
		return this.configSystemy;
	}

	/**
	 * @param configSystemy
	 */
	@Override
	public void setConfigSystemy(List<ConfigSystem> configSystemy)
	{
		this.configSystemy = configSystemy;
	}

	/**
	 * @return String wersja docelowa db.xml
	 */
	@Override
	public String fileGetXmlSystemWersja()
	{
		// Holds the target db.xml version given to setXmlSystemWersja; nothing here checks or
		// compares it.
		return this.xmlSystemWersja;
	}

	/**
	 * @param xmlSystemWersja ustawia wersję docelową db.xml
	 */
	@Override
	public void setXmlSystemWersja(String xmlSystemWersja)
	{
		this.xmlSystemWersja = xmlSystemWersja;
	}

	/**
	 * @return String data wersji db.xml
	 */
	@Override
	public String fileGetXmlSystemData()
	{
		return xmlSystemData;
	}

	/**
	 * @param xmlSystemData ustawia datę wersji db.xml
	 */
	@Override
	public void setXmlSystemData(String xmlSystemData)
	{
		this.xmlSystemData = xmlSystemData;
	}

	// ===================================ARCHIWUM===================================

	@Override
	public void wstawRokDoArchiwum(int rocznik)
	{
		// Archive calls pass the year number unchanged to the archive service.
		getArchiwumService().wstawRokDoArchiwum(rocznik);
	}

	@Override
	public List<Integer> getLataArchiwum()
	{
		return getArchiwumService().getLataArchiwum();
	}

	@Override
	public boolean isRokWArchiwum(int rocznik)
	{
		return getArchiwumService().isRokWArchiwum(rocznik);
	}

	// ===================================STALE_SYSTEMOWE===================================

	@Override
	public List<? extends IStalaSystemowa> findStaleSystemoweAll() throws ServiceException
	{
		// Lists every system constant; a ServiceException from the service is passed on to the
		// caller.
		return getStalaSystemowaService().findStaleSystemoweAll();
	}

	@Override
	public IStalaSystemowaString getStalaSystemowaStringRequired(String nazwa)
	{
		// Each typed Required getter passes the name together with this instance, so the service
		// receives the system as context for the lookup.
		return getStalaSystemowaService().getStalaSystemowaStringRequired(nazwa, this);
	}

	@Override
	public IStalaSystemowaInteger getStalaSystemowaIntegerRequired(String nazwa)
	{
		return getStalaSystemowaService().getStalaSystemowaIntegerRequired(nazwa, this);
	}

	@Override
	public IStalaSystemowaBigDecimal getStalaSystemowaBigDecimalRequired(String nazwa)
	{
		return getStalaSystemowaService().getStalaSystemowaBigDecimalRequired(nazwa, this);
	}

	@Override
	public IStalaSystemowaBoolean getStalaSystemowaBooleanRequired(String nazwa)
	{
		return getStalaSystemowaService().getStalaSystemowaBooleanRequired(nazwa, this);
	}

	@Override
	public IStalaSystemowaDate getStalaSystemowaDateRequired(String nazwa)
	{
		return getStalaSystemowaService().getStalaSystemowaDateRequired(nazwa, this);
	}

	@Override
	public IStalaSystemowaSlownik getStalaSystemowaSlownikRequired(String nazwa)
	{
		return getStalaSystemowaService().getStalaSystemowaSlownikRequired(nazwa, this);
	}

	@Override
	public IStalaSystemowaByte getStalaSystemowaByteRequired(String nazwa)
	{
		return getStalaSystemowaService().getStalaSystemowaByteRequired(nazwa, this);
	}

	@Override
	public void saveStalaSystemowaString(IStalaSystemowaString stala)
	{
		// Unpacks name and string value and ends in the same service setter as the name/value
		// overload, so both overloads store data the same way.
		getStalaSystemowaService().setString(stala.getNazwa(), stala.getStrValue(), this);
	}

	@Override
	public void saveStalaSystemowaString(String nazwa, String wartosc)
	{
		getStalaSystemowaService().setString(nazwa, wartosc, this);
	}

	@Override
	public void saveStalaSystemowaInteger(IStalaSystemowaInteger stala)
	{
		// Saves an integer constant through setInteger, using the name and integer value read from
		// the object.
		getStalaSystemowaService().setInteger(stala.getNazwa(), stala.getIntValue(), this);
	}

	@Override
	public void saveStalaSystemowaInteger(String nazwa, Integer wartosc)
	{
		getStalaSystemowaService().setInteger(nazwa, wartosc, this);
	}

	@Override
	public void saveStalaSystemowaBigDecimal(IStalaSystemowaBigDecimal stala)
	{
		// Saves a decimal constant through setBigDecimal, using the name and BigDecimal value read
		// from the object.
		getStalaSystemowaService().setBigDecimal(stala.getNazwa(), stala.getBdValue(), this);
	}

	@Override
	public void saveStalaSystemowaBigDecimal(String nazwa, BigDecimal wartosc)
	{
		getStalaSystemowaService().setBigDecimal(nazwa, wartosc, this);
	}

	@Override
	public void saveStalaSystemowaBoolean(IStalaSystemowaBoolean stala)
	{
		// Saves a boolean constant through setBoolean, using the name and boolean value read from
		// the object.
		getStalaSystemowaService().setBoolean(stala.getNazwa(), stala.getBoolValue(), this);
	}

	@Override
	public void saveStalaSystemowaBoolean(String nazwa, Boolean wartosc)
	{
		getStalaSystemowaService().setBoolean(nazwa, wartosc, this);
	}

	@Override
	public void saveStalaSystemowaDate(IStalaSystemowaDate stala)
	{
		// Saves a date constant through setDate, using the name and date value read from the
		// object.
		getStalaSystemowaService().setDate(stala.getNazwa(), stala.getDateValue(), this);
	}

	@Override
	public void saveStalaSystemowaDate(String nazwa, Date wartosc)
	{
		getStalaSystemowaService().setDate(nazwa, wartosc, this);
	}

	@Override
	public void saveStalaSystemowaSlownik(IStalaSystemowaSlownik stala)
	{
		// The dictionary variant stores the referenced dictionary entry, read with
		// getSlownikEntry, rather than a plain value.
		getStalaSystemowaService().setSlownik(stala.getNazwa(), stala.getSlownikEntry(), this);
	}

	@Override
	public void saveStalaSystemowaSlownik(String nazwa, ISlownikEntry wartosc)
	{
		getStalaSystemowaService().setSlownik(nazwa, wartosc, this);
	}

	@Override
	public void saveStalaSystemowaByte(IStalaSystemowaByte stala)
	{
		// The byte variant reads the value with getByte and passes the byte array as it is.
		getStalaSystemowaService().setByte(stala.getNazwa(), stala.getByte(), this);
	}

	@Override
	public void saveStalaSystemowaByte(String nazwa, byte[] wartosc)
	{
		getStalaSystemowaService().setByte(nazwa, wartosc, this);
	}

	@Override
	public String getGLOB(String name)
	{
		// The global value is looked up by name plus the prefix of the current ConfigSystem, so
		// the same name can give different values under different configurations.
		return getStalaSystemowaService().getGLOB(name, fileGetConfigSystem().getPrefiks());
	}

	@Override
	public List<ISlownik> findSlownikList()
	{
		// The dictionary methods below forward straight to the dictionary service; slownikClass
		// selects which dictionary is read.
		return getSlownikService().findSlownikList();
	}

	@Override
	public ISlownik getSlownik(Class<? extends ISlownikEntry> slownikClass)
	{
		return getSlownikService().getSlownik(slownikClass);
	}

	@Override
	public <T extends ISlownikEntry> List<T> findSlownik(Class<T> slownikClass)
	{
		return getSlownikService().findSlownik(slownikClass);
	}

	@Override
	public <T extends ISlownikEntry> T getSlownikEntry(Class<T> slownikClass, String klucz)
	{
		// Looks an entry up by its key; getSlownikEntryByName below looks one up by its name
		// instead.
		return getSlownikService().getSlownikEntry(slownikClass, klucz);
	}

	@Override
	public <T extends ISlownikEntry> T getSlownikEntryByName(Class<T> slownikClass, String nazwa)
	{
		return getSlownikService().getSlownikEntryByName(slownikClass, nazwa);
	}

	@Override
	public void saveSlownikEntry(ISlownikEntry s)
	{
		getSlownikService().saveSlownikEntry(s);
	}

	@Override
	public void deleteSlownikEntry(ISlownikEntry s)
	{
		// Entries marked as required are refused before the service is called, with Spring's
		// DataIntegrityViolationException, so callers see the same exception type as a database
		// constraint failure; an entry with isWymagany false is deleted normally.
		if (!s.isWymagany())
			getSlownikService().deleteSlownikEntry(s);
		else
			throw new DataIntegrityViolationException("Wpis jest wymagany");
	}

	@Override
	public List<BaseWydrukViewModel> findWydrukByCriteria(String criteria)
	{
		// The criteria string goes unchanged to the printout service; the next overload also
		// narrows the search by printout type.
		return getWydrukService().findWydrukByCriteria(criteria);
	}

	@Override
	public List<BaseWydrukViewModel> findWydrukByCriteriaAndTypWydruku(String criteria, String typWydruku)
	{
		return getWydrukService().findWydrukByCriteriaAndTypWydruku(criteria, typWydruku);
	}

	@Override
	public List<BaseWydrukViewModel> findWydrukAll()
	{
		return getWydrukService().findWydrukAll();
	}

	@Override
	public BaseWydrukViewModel getWydrukById(Long idWydruku)
	{
		return getWydrukService().getWydrukById(idWydruku);
	}

	@Override
	public BaseWydrukViewModel getWydrukByKlucz(String klucz)
	{
		// Looks a printout up by its key; initializeWydruki uses the same service call to decide
		// whether to insert or merge.
		return getWydrukService().getWydrukByKlucz(klucz);
	}

	@Override
	public BaseSzablonWydrukuViewModel getDomyslnySzablonWydrukuByNazwaWydruku(String nazwa)
	{
		// Returns the default template of the printout with the given name, as chosen by the
		// printout service.
		return getWydrukService().getDomyslnySzablonWydrukuByNazwaWydruku(nazwa);
	}

	@Override
	public void saveWydruk(BaseWydrukViewModel wvm)
	{
		// Every template gets a fresh modification date before the save; new Date() runs once per
		// template, so the dates can differ by a few milliseconds, and a printout with no
		// templates is saved without any stamp.
		for (BaseSzablonWydrukuViewModel szwvm : wvm.getSzablony())
		{
			szwvm.setDataModyfikacji(new Date());
		}
		getWydrukService().saveWydruk(wvm);
	}

	@Override
	public void deleteWydruk(BaseWydrukViewModel wvm)
	{
		getWydrukService().deleteWydruk(wvm);
	}

	@Override
	public BaseSzablonWydrukuViewModel getSzablonWydrukuById(Long idSzablonu)
	{
		return getWydrukService().getSzablonWydrukuById(idSzablonu);
	}

	@Override
	public void saveSzablonWydruku(BaseSzablonWydrukuViewModel szwvm)
	{
		// A single template is stamped with the current time and then saved, so its modification
		// date always reflects the last save made through this class.
		szwvm.setDataModyfikacji(new Date());
		getWydrukService().saveSzablonWydruku(szwvm);
	}

	/**
	 * Reads a list of objects from a classpath resource and, for each printout, fills in template
	 * defaults and then either inserts it or adds its missing templates to the copy in the
	 * database, keyed by klucz.
	 */
	protected void initializeWydruki(String nazwaPlikuKonfiguracyjnego) throws ServiceException
	{
		log.trace("uzupełnianie opisów wydruków");

		ObjectLoader loader = new ObjectLoader();
		try
		{
			// The resource name is resolved through the thread context class loader, so it is a
			// path relative to the classpath root.
			List<Object> read = loader.read(Thread.currentThread().getContextClassLoader()
							.getResourceAsStream(nazwaPlikuKonfiguracyjnego));
			log.trace("liczba wydruków: " + read.size());

			// Objects that are neither IWydruk nor Persistable are skipped without any log entry;
			// Persistable objects that are not printouts are logged as errors and skipped.
			for (Object object : read)
			{
				if (object instanceof IWydruk)
				{
					IWydruk wydruk = (IWydruk) object;
					log.trace("wydruk: " + wydruk.toString());
					for (ISzablonWydruku sz : wydruk.getSzablony())
					{
						// Every template read from the file is stamped now, flagged with
						// setRadix(true) and given position 0,0, whatever the file said about
						// these values.
						sz.setDataModyfikacji(new Date());
						sz.setRadix(true);
						sz.setX(0);
						sz.setY(0);
						// A generator and MIME type are derived only when the template has no
						// generator. For example plik "umowa.rtf" gets "application/rtf" and
						// generator 1; txt and csv share generator 1 with rtf, and ods and xlsx
						// share generator 2. The match is case-sensitive, so "UMOWA.RTF" matches
						// no branch and stays without a type or generator.
						if (sz.getGenerator() == null)
						{
							String p = sz.getPlik();
							if (p.endsWith(".jrxml"))
							{
								sz.setTypPliku("application/jrxml");
								sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(0));
							} else if (p.endsWith(".rtf"))
							{
								sz.setTypPliku("application/rtf");
								sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(1));
							} else if (p.endsWith(".txt"))
							{
								sz.setTypPliku("text/plain");
								sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(1));
							} else if (p.endsWith(".csv"))
							{
								sz.setTypPliku("text/csv");
								sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(1));
							} else if (p.endsWith(".ods"))
							{
								sz.setTypPliku("application/vnd.oasis.opendocument.spreadsheet");
								sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(2));
							} else if (p.endsWith(".xlsx"))
							{
								sz.setTypPliku("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
								sz.setGenerator(GeneratorSzablonu.getGeneratorByInteger(2));
							}
						}
					}
					// The database copy is found by the printout key, not by file name or id.
					BaseWydrukViewModel w0 = getWydrukService().getWydrukByKlucz(wydruk.getKlucz());
					// A model returned without an id counts as absent: it goes to the else branch
					// and is filled from the file instead of being merged.
					if ((w0 != null) && (w0.getIdWydruku() != null))
					{
						log.trace("  wydruk w bazie: " + w0);
						// wydruk znajduje się w bazie
						boolean globalFlag = false;
						// Templates are only ever added: existing database templates are never
						// removed or overwritten.
						for (ISzablonWydruku sz : wydruk.getSzablony())
						{
							log.trace("     szablon wydruku: " + sz.toString());
							boolean flag = false;
							// File names are compared ignoring case. For example, with "A.jrxml"
							// in the database and "a.jrxml" plus "b.rtf" in the file, only b.rtf
							// is added.
							for (BaseSzablonWydrukuViewModel sz0 : w0.getSzablony())
								if (StrUtil.equalsIgnoreCase(sz0.getPlik(), sz.getPlik()))
								{
									flag = true;
									break;
								}
							if (!flag)
							{
								// szablonu nie znaleziono
								log.trace("     brak szablonu wydruku w bazie");
								// A template missing from the database is converted into a view
								// model and added to the list on w0.
								BaseSzablonWydrukuViewModel sz0 = new BaseSzablonWydrukuViewModel();
								WydrukConvert.szablonWydrukuToSzablonWydrukuViewModel(sz0, sz);
								w0.getSzablony().add(sz0);
								globalFlag = true;
							}
						}
						// The printout is saved again only when at least one template was added,
						// so unchanged printouts are not rewritten.
						if (globalFlag)
						{
							log.trace("  zapis zmodyfikowanej wersji wydruku w bazie");
							getWydrukService().saveWydruk(w0);
						}
					} else
					{
						// wydruku nie znaleziono
						log.trace("  brak wydruku w bazie");
						// An id-less model returned by the service is reused rather than replaced;
						// a brand new model is created only when the lookup returned null.
						if (w0 == null)
							w0 = new BaseWydrukViewModel();
						WydrukConvert.wydrukToWydrukViewModel(w0, wydruk);
						getWydrukService().saveWydruk(w0);
					}
				} else if (object instanceof Persistable)
					log.error("pominięto wydruk opisany klasą, która nie jest obsługiwana: " + object.getClass());
			}
		} catch (Exception e)
		{
			// Any exception, including one thrown by a save partway through the loop, is wrapped
			// in ServiceException; printouts already saved earlier in the loop are not undone
			// here.
			log.debug("Błąd odczytu pliku z opisem wydruków", e);
			throw new ServiceException("Błąd odczytu pliku z opisem wydruków", e);
		}
		log.trace("zakończono uzupełnianie opisów wydruków");
	}

	@SuppressWarnings({ "null", "unchecked" })
	@Override
	public Class<? extends IReportBuilder2> fileGetDataSourceByKlucz(String klucz)
	{
		// The map is built only on the first call; later calls reuse it even if raporty.xml
		// changes.
		if (this.reportBuilders == null)
		{
			this.reportBuilders = new HashMap<>();
			SAXReader xmlReader = XmlUtil.getXMLReader();
			Document doc;
			try
			{
				// The file is read from the classpath root with the shared SAX reader from
				// XmlUtil.
				doc = xmlReader
								.read(Thread.currentThread().getContextClassLoader().getResourceAsStream("raporty.xml"));
			} catch (final DocumentException e)
			{
				log.error("Nieprawidłowy plik z opisem raportów: " + e.getMessage());
				log.debug(e.getStackTrace());
				// On a parse error the map is already an empty, non-null HashMap, so later calls
				// skip parsing and return null for every key, logging an error each time.
				return null;
			}
			Element raporty, raport;
			String nazwa, dane;
			raporty = doc.getRootElement();
			// Only direct children named raport of the root element are read.
			for (Iterator<Element> it = raporty.elements("raport").iterator(); it.hasNext();)
			{
				raport = it.next();
				nazwa = raport.attributeValue("nazwa");
				dane = raport.attributeValue("dane");
				// Entries lacking either the nazwa or the dane attribute are skipped silently.
				if ((nazwa == null) || (dane == null))
					continue;
				try
				{
					// Class.forName loads the class named in dane; a duplicate nazwa overwrites
					// the earlier entry because HashMap.put replaces the value.
					this.reportBuilders.put(nazwa, (Class<? extends IReportBuilder2>) Class.forName(dane));
				} catch (final ClassNotFoundException e)
				{
					// A class that cannot be found is logged as a warning and its key is left out,
					// so later lookups for it return null.
					log.warn("Wydruk '" + nazwa + "': brak klasy '" + dane + "'");
				}
			}
		}
		// Returns null for unknown keys and logs the key, so callers must handle a null class.
		Class<? extends IReportBuilder2> ret = this.reportBuilders.get(klucz);
		if (ret == null)
			log.error("Brak definicji lub klasy w 'raporty.xml' dla klucza wydruku '" + klucz + "'");
		return ret;
	}

	// ===================================DOKUMENTY===================================

	@Override
	public void saveDokument(DaneZapisuWydruku o, Node xwyd, TypSzablonu typSzablonu, String sumaKontrolna,
					String opisTresci, char rodzajKompresji, String daneSkompresowane, String wydrukSkompresowany)
	{
		// All compression, checksum and template details are passed unchanged to the document
		// service.
		getDokumentService().saveDokument(o, xwyd, typSzablonu, sumaKontrolna, opisTresci, rodzajKompresji,
						daneSkompresowane, wydrukSkompresowany);
	}

	@Override
	public void saveDataWyslaniaDokumentu(IDokument dokument)
	{
		// Records the send date of the given document through the document service.
		getDokumentService().saveDataWyslaniaDokumentu(dokument);
	}

	@Override
	public byte[] getDaneSkompresowaneDokumentuById(Long idDokumentu)
	{
		// Returns the compressed data bytes as stored; this class does no decompression.
		return getDokumentService().getDaneSkompresowaneDokumentuById(idDokumentu);
	}

	@Override
	public byte[] getWydrukSkompresowanyDokumentuById(Long idDokumentu)
	{
		return getDokumentService().getWydrukSkompresowanyDokumentuById(idDokumentu);
	}

	@Override
	public void deleteDokument(Long idDokumentu)
	{
		// Deletes by id through the document service; nothing is checked here first.
		getDokumentService().deleteDokument(idDokumentu);
	}

	@Override
	public List<BaseDokumentLVM> findDokumentByCriteria(BaseDokumentSM criteria, Integer limit)
					throws ServiceException
	{
		// limit is passed to the service unchanged, including when it is null.
		return getDokumentService().findDokumentByCriteria(criteria, limit);
	}

	@Override
	public IDokument getDokumentById(Long idDokumentu)
	{
		return getDokumentService().getDokumentById(idDokumentu);
	}

	@Override
	public DokumentVM getDokumentVMById(Long idDokumentu) throws ServiceException
	{
		return getDokumentService().getDokumentVMById(idDokumentu);
	}

	// ===================================EOD===================================

	@Override
	public void saveDokument2(IDokument2 dokument2) throws ServiceException
	{
		// Saves the document record through the document service; a ServiceException is passed on
		// to the caller.
		getDokumentService().saveDokument2(dokument2);
	}

	@Override
	public void saveDweod(IDweod dweod) throws ServiceException
	{
		getDokumentService().saveDweod(dweod);
	}

	@Override
	public boolean checkDemoEOD() throws ServiceException
	{
		// Without a demo license the check always passes; with one, EOD documents are allowed only
		// while the stored count is below 5, e.g. 4 gives true and 5 gives false.
		if (!LicUtil.isDemo(this))
			return true;
		return getDokumentService().getDweodCount() < 5;
	}

	@Override
	public BaseEodKonfiguracja findEodKonfiguracja(IEodKonfiguracjaSM sm) throws ServiceException
	{
		// Search, save and delete of EOD configuration go straight to the document service.
		return getDokumentService().findEodKonfiguracja(sm);
	}

	@Override
	public void saveEodKonfiguracja(BaseEodKonfiguracja m) throws ServiceException
	{
		getDokumentService().saveEodKonfiguracja(m);
	}

	@Override
	public void deleteEodKonfiguracja(BaseEodKonfiguracja m) throws ServiceException
	{
		getDokumentService().deleteEodKonfiguracja(m);
	}

	// ===================================WZORY===================================

	@Override
	public List<WzorLVM> findWzorByCriteria(WzorSM sm, Integer pierwszy) throws ServiceException
	{
		// pierwszy is the starting position passed to the template service unchanged.
		return getWzorService().findWzorByCriteria(sm, pierwszy);
	}

	@Override
	public IWzor getWzorById(Long id) throws ServiceException
	{
		// Loads a template by id through the template service.
		return getWzorService().getWzorById(id);
	}

	@Override
	public void saveWzor(IWzor m) throws ServiceException
	{
		getWzorService().saveWzor(m);
	}

	@Override
	public void deleteWzor(WzorLVM lvm) throws ServiceException
	{
		// Deletion takes the list view model, not the full IWzor.
		getWzorService().deleteWzor(lvm);
	}

	@Override
	public void saveWzorPole(IWzorPole m) throws ServiceException
	{
		// Template fields are saved one at a time, separately from saveWzor.
		getWzorService().saveWzorPole(m);
	}

	// ===================================WINFO===================================

	@Override
	public void saveWInfo(Long nrAktOso, String kod, char rodzKompresji, String tresc, Date naDzien)
	{
		// The compression kind and the content are passed on as given; nothing is compressed here.
		getwInfoService().saveWInfo(nrAktOso, kod, rodzKompresji, tresc, naDzien);
	}

	// ===================================LOG===================================

	@Override
	public void saveLog(String stringLog, Date today)
	{
		// Writes the log text with the given date through the log service.
		getLogService().saveLog(stringLog, today);
	}

	// ===================================DIND===================================

	@Override
	public int insertDind(String login, int system, String user, int server) throws ServiceException
	{
		// Returns the int produced by the log service for the new record, which the update and
		// delete methods below take as dind.
		return getLogService().insertDind(login, system, user, server);
	}

	@Override
	public boolean updateDind(int dind, int server) throws ServiceException
	{
		// Returns the boolean result of the log service for the given dind and server.
		return getLogService().updateDind(dind, server);
	}

	@Override
	public void deleteDind(int dind) throws ServiceException
	{
		getLogService().deleteDind(dind);
	}

	@Override
	public int countDind(int time, int system, String user, int server) throws ServiceException
	{
		// Returns the count computed by the log service for the given time, system, user and
		// server.
		return getLogService().countDind(time, system, user, server);
	}

	@Override
	public Long getDind(String user) throws ServiceException
	{
		// Returns the value from the log service as a Long, while the other methods in this
		// section take dind as int.
		return getLogService().getDind(user);
	}

	// ===================================DOUT===================================

	@Override
	public List<DoutVM> findDout(int dind) throws ServiceException
	{
		// Lists the DoutVM records for the given dind.
		return getLogService().findDout(dind);
	}

	@Override
	public void updateDout(Long dout, int typ, int idzad) throws ServiceException
	{
		getLogService().updateDout(dout, typ, idzad);
	}

	@Override
	public void insertDout(DoutVM dout, int idzad) throws ServiceException
	{
		// Inserts the record for the given idzad through the log service.
		getLogService().insertDout(dout, idzad);
	}

	@Override
	public void deleteDout() throws ServiceException
	{
		// Takes no arguments; what is deleted is decided by the log service.
		getLogService().deleteDout();
	}

	// ------------------------------ WIP+ (implementacja z interfejsu Wipable) ------------------------------

	// ===================================NDZ===================================

	@Override
	public boolean isNdz(Long nr_rata, String schemat, String table) throws java.sql.SQLException
	{
		// WIP+ lookups propagate SQLException straight from the synchronizer, unlike
		// findOsobaWipByCriteria.
		return getWipSynchronizer().isNdz(nr_rata, schemat, table);
	}

	@Override
	public boolean isNdz2(Long nr_rata, String table) throws java.sql.SQLException
	{
		// The second variant passes no schema, only the table.
		return getWipSynchronizer().isNdz2(nr_rata, table);
	}

	// ===================================GOK===================================

	@Override
	public boolean isGok(Long re_nr, Long up_nr) throws java.sql.SQLException
	{
		// The lookup with flag false runs first; the one with flag true runs only when the first
		// returns false, so at most two queries are made and either match gives true.
		return getWipSynchronizer().isGok(re_nr, up_nr, false) || getWipSynchronizer().isGok(re_nr, up_nr, true);
	}

	// ===================================EGW2===================================

	@Override
	public boolean isEgw2(Long nradresatu, boolean osoba_fiz_prawa) throws java.sql.SQLException
	{
		// The flag selects natural or legal person and is passed to the synchronizer unchanged.
		return getWipSynchronizer().isEgw2(nradresatu, osoba_fiz_prawa);
	}

	// ===================================EBUD===================================

	@Override
	public boolean isEbud(Long nr_nal, Long nr_um, Long nr_wmi, Long nr_fvm, boolean oso_fiz_prawa, String table)
					throws java.sql.SQLException
	{
		// Forwards to isEbud2 on the synchronizer, passing every argument in the same order.
		return getWipSynchronizer().isEbud2(nr_nal, nr_um, nr_wmi, nr_fvm, oso_fiz_prawa, table);
	}

	@Override
	public List<OplataWipVM> readSlownikOplaty() throws java.sql.SQLException
	{
		// Returns the fee dictionary read by the synchronizer; SQL errors reach the caller as
		// SQLException.
		return getWipSynchronizer().readSlownikOplaty();
	}

	@Override
	public List<OsobaWipVM> findOsobaWipByCriteria(OsobaWipSM sm, Integer pierwszy) throws ServiceException
	{
		try
		{
			// SQLException is turned into ServiceException with a fixed message, so this method
			// only declares ServiceException, unlike the other WIP+ methods.
			return getWipSynchronizer().findOsobaWipByCriteria(sm, pierwszy);
		} catch (java.sql.SQLException e)
		{
			throw new ServiceException("Błąd podczas pobierania danych z systemu WIP+.");
		}
	}

	@Override
	public IReportBuilder2 generateAktualizacjaOsobElud(List<AktualizacjaOsobaEludVM> listModel, Date data)
	{
		// Each call builds a new report data source from this system, the list and the date;
		// nothing is cached.
		return new AktualizacjaOsobaEludReportDataSource(this, listModel, data);
	}

	@Override
	public IReportBuilder2 generateAktualizacjaOsobPogrun(List<AktualizacjaOsobaPogrunVM> listModel, Date data)
	{
		// Builds a new data source for the person update report from this system, the list and the
		// date.
		return new AktualizacjaOsobaPogrunReportDataSource(this, listModel, data);
	}

	@Override
	public IReportBuilder2 generateAktualizacjaDzialekPogrun(List<AktualizacjaDzialkaPogrunVM> listModel, Date data)
	{
		// Builds a new data source for the parcel update report from this system, the list and the
		// date.
		return new AktualizacjaDzialkaPogrunReportDataSource(this, listModel, data);
	}

	// ===================================DANE_OSOBOWE===================================

	@Override
	public void saveDaneOsoboweZdarzenie(RekordDanychOsobowychVM rekord)
	{
		// Stores one personal data event record through the personal data service.
		getDaneOsoboweService().saveDaneOsoboweZdarzenie(rekord);
	}

	@Override
	public void inicjalizujRaportDanychOsobowych(PostepListener listener) throws ServiceException
	{
		// Passes the skip list from getKlasyPomijaneRaportuDanychOsobowych, so a subclass that
		// overrides that method changes which classes this step leaves out.
		getDaneOsoboweService().inicjalizujRaportDanychOsobowych(listener,
						getKlasyPomijaneRaportuDanychOsobowych());
	}

	@Override
	public IReportBuilder2 generateRaportDanychOsobowych(RekordDanychOsobowychSM sm)
	{
		// The rows are fetched for the given criteria when the builder is created, not when the
		// report is printed.
		return new DaneOsoboweReportDataSource(this, getDaneOsoboweService().getDaneOsoboweDataSourceList(sm));
	}

	@Override
	public Collection<Class<? extends StatusPersistable>> getKlasyPomijaneRaportuDanychOsobowych()
	{
		// By default no class is skipped; the returned list is the immutable empty list, so
		// callers cannot add to it.
		return Collections.emptyList();
	}

	@Override
	public void wstawLogDostepuDoDanychOsobowych(int fk_do, int nr_akttab, String normalnazwa, Long fk_user,
					String wersjado)
	{
		// Writes the access log entry with every argument passed unchanged.
		getDaneOsoboweService().wstawLogDostepuDoDanychOsobowych(fk_do, nr_akttab, normalnazwa, fk_user, wersjado);
	}

	@Override
	public String ustalWersjaDO_naPodstawieBazySystemuDziedzinowego(String nazwaTabeli_oznaczajacejWersjeDO,
					long nrZapisu)
	{
		// The table name and record number are passed unchanged; the version string comes from the
		// personal data service.
		return getDaneOsoboweService().ustalWersjaDO_naPodstawieBazySystemuDziedzinowego(nazwaTabeli_oznaczajacejWersjeDO,
						nrZapisu);
	}

	@Override
	public IReportBuilder2 generateRaportWalidacje(Walidacje walidacje)
	{
		// As with the personal data report, the rows are fetched when the builder is created.
		return new WalidacjeReportDataSource(this, getDaneOsoboweService().getWalidacjeDataSourceList(walidacje));
	}

	@Override
	public String normalizeIdentifiers(Walidacje walidacje, PostepListener listener) throws Exception
	{
		// Returns the string from the service; any Exception is passed on unchanged.
		return getDaneOsoboweService().normalizeIdentifiers(walidacje, listener);
	}

	@Override
	public IStalaSystemowa getStalaSystemowaByNazwa(String string)
	{
		// Looks a constant up by name without a type, passing this instance as context like the
		// typed getters.
		return getStalaSystemowaService().getStalaSystemowaByNazwa(string, this);
	}

	@Override
	public long count(WalidacjaCount Walidacja) throws Exception
	{
		// Returns the count from the personal data service.
		return getDaneOsoboweService().count(Walidacja);
	}

	/*
	 * -----------------------Crud
	 * ----------------------------------------------------------------------------------------------------------------
	 */

	@Override
	@SuppressWarnings("null")
	public @NonNull List<?> hqlQuery(@NonNull String hql, @Nullable List<@Nullable Object> params, @Nullable Integer limit)
					throws ServiceException
	{
		// Main HQL entry: the two shorter overloads call it with params null, and the shortest one
		// also with limit null.
		List<?> list = getCrudService().hqlQuery(hql, params, limit);
		return list;
	}

	@Override
	public @NonNull List<?> hqlQuery(@NonNull String hql, Integer limit) throws ServiceException
	{
		// Runs the query without parameters and with the given limit.
		return hqlQuery(hql, null, limit);
	}

	@Override
	public @NonNull List<?> hqlQuery(@NonNull String hql) throws ServiceException
	{
		// Runs the query without parameters and without a limit.
		return hqlQuery(hql, null, null);
	}

	@Override
	public int hqlUpdate(@NonNull String hql, @Nullable List<@Nullable Object> params) throws ServiceException
	{
		// Returns the int from the crud service; parameters may be null, as in the query
		// overloads.
		return getCrudService().hqlUpdate(hql, params);
	}
}
