/*
 * Spring web application context that keeps separate copies of the same bean definitions side by
 * side, one for each namespace of kopia, rok, tryb and login, and loads each namespace only when
 * it is first used. On refresh it reads the system description XML under the web root, the
 * configuration properties file that XML names, and the RADIX.LIC licence, but it loads no bean
 * definitions. The first getBean for a namespace runs the configured XML files through a
 * RadixXmlBeanDefinitionReader built for that namespace and records the namespace in
 * loadedNamespaces. Bean names are prefixed with the namespace parts, and every getBean overload
 * funnels into the six-argument one. A post-processor and getBean push licence, version and
 * configuration data into GminaSystem, Aktualizacja and Inicjalizowalny beans.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.GminaSystem;
import com.talrovex.common.gmina.util.OpisXmlUtil;
import com.talrovex.common.share.exception.RxRuntimeException;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.RequiredAnnotationBeanPostProcessor;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.ResourceEntityResolver;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.web.context.support.AbstractRefreshableWebApplicationContext;

/**
 * Introduktor zmiennych danych klienta i wersji Radixa.
 *
 */
public abstract class RadixWebApplicationContext extends AbstractRefreshableWebApplicationContext implements Serializable
{
	private static final long serialVersionUID = 5054700333454315055L;
	public static final String DEFAULT_CONFIG_LOCATION = "/WEB-INF/conf/beans.xml";
	
	/**
	 * Immutable holder for the four namespace parts. Equality and hash code are delegated to the
	 * static helpers on IRxBeanNamespace, and instances are used as keys of loadedNamespaces.
	 */
	private static class Namespace implements IRxBeanNamespace {
		private final @Nullable String kopia;
		private final @Nullable Integer rok;
		private final @Nullable String tryb;
		private final @Nullable String login;
		
		public Namespace(
			final @Nullable String _kopia, 
			final @Nullable Integer _rok, 
			final @Nullable String _tryb, 
			final @Nullable String _login)
		{
			kopia = _kopia;
			rok = _rok;
			tryb = _tryb;
			login = _login;
		}

		@Override public String getKopia() {
			return kopia;
		}

		@Override public Integer getRok() {
			return rok;
		}

		@Override public String getTryb() {
			return tryb;
		}

		@Override public String getLogin() {
			return login;
		}

		@Override public int hashCode() {
			return IRxBeanNamespace.hashCode(this);
		}

		@Override
		public boolean equals(@Nullable final Object obj) {
			return IRxBeanNamespace.equals(this, obj);
		}

		/**
		 * Null parts print as "null", including rok under %d, because Formatter prints a null
		 * argument that way.
		 */
		@Override public @NonNull String toString() {
			return String.format("kopia=%s, rok=%d, tryb=%s, login=%s", getKopia(), getRok(), getTryb(), getLogin());
		}
	}
	protected static final Log log = LogFactory.getLog(RadixWebApplicationContext.class);
	public static final @NonNull String RADIX_PROPERTIES_BEAN_NAME = "radixProperties";
	private static final @NonNull String defaultBeans[] =  {
		"environment", "systemEnvironment", "systemProperties", RADIX_PROPERTIES_BEAN_NAME, "servletContext", "contextParameters", "contextAttributes", "servletConfig"
	};

	/**
	 * Left-pads single-digit task numbers with a zero: 5 gives "05" and 12 gives "12". A null task
	 * gives null.
	 */
	public static @Nullable String zadanieToKopia(final @Nullable Integer zadanie)
	{
		if (zadanie != null) {
			return zadanie.intValue() < 10 ? "0"+zadanie : zadanie.toString();
		}
		return null;
	}

	/**
	 * Reverse of zadanieToKopia: "05" parses to 5. Null or empty text gives null. Non-numeric text
	 * is rethrown as an RxRuntimeException that wraps the NumberFormatException.
	 */
	public static @Nullable Integer kopiaToZadanie(final @Nullable String kopia)
	{
		if (!StrUtil.isEmpty(kopia)) {
			try {
				return Integer.parseInt(kopia);
			}
			catch (NumberFormatException e) {
				throw new RxRuntimeException(-1152422733, e);
			}
		}
		return null;
	}
	
	public static IRxBeanNamespace beanNamespace(
		final @Nullable String _kopia, 
		final @Nullable Integer _rok, 
		final @Nullable String _tryb, 
		final @Nullable String _login
	)
	{
		return new Namespace(_kopia, _rok, _tryb, _login);
	}

	/**
	 * Same as beanNamespace with rok and tryb left null.
	 */
	public static IRxDataLoginZad dataLoginZad(
		final @Nullable String _kopia, 
		final @Nullable String _login
	)
	{
		return beanNamespace(_kopia, null, null, _login);
	}

	/**
	 * Used as a concurrent set of namespaces whose definitions are already in beanFactory; each
	 * key is stored as its own value.
	 */
	private Map<IRxBeanNamespace, IRxBeanNamespace> loadedNamespaces = new ConcurrentHashMap<>();
	
	@Override
	protected void postProcessBeanFactory(final ConfigurableListableBeanFactory beanFactory)
	{
		super.postProcessBeanFactory(beanFactory);
		// Registers the environment's properties only when the factory has no local bean of that
		// name, so a bean defined under that name takes precedence.
		if (!beanFactory.containsLocalBean(RADIX_PROPERTIES_BEAN_NAME)) {
			beanFactory.registerSingleton(RADIX_PROPERTIES_BEAN_NAME, getEnvironment().getRadixProperties());
		}
		beanFactory.addBeanPostProcessor(new RequiredAnnotationBeanPostProcessor());
		// Lets bean definitions declare the "rxsession" scope.
		beanFactory.registerScope("rxsession", new RxSessionScope());
	}

	/**
	 * Null until refresh calls loadBeanDefinitions(DefaultListableBeanFactory). Every later
	 * namespace load adds its definitions to this factory.
	 */
	private DefaultListableBeanFactory beanFactory = null;

	protected final @NonNull Properties cfgProp = new Properties();

	private String radixLicPath;
	/**
	 * Filled by systemStart during refresh. Its licence and config data are later copied into
	 * beans and passed to each namespace reader.
	 */
	public final RadixSystemCheck radixLic = new RadixSystemCheck();
	private String wersjaN;
	protected String dataSystemu;

	protected String mainDataSourceConfigName; // nazwa parametru konfiguracyjnego bazy danych (prefiks klucza w getCfgProperty/getCfgPProperty)
	/**
	 * Server number from the licence, or -1 when the licence check failed.
	 */
	protected Integer serwer;

	/**
	 * Optional renaming of requested bean names. It is applied before the namespace prefix is
	 * added.
	 */
	private Map<String, String> beansNamesMap = null; 

	public void setBeansNamesMap(Map<String, String> beansNamesMap) {
		this.beansNamesMap = beansNamesMap;
	}

	/**
	 * Reads the system description, its configuration file and the RADIX.LIC licence.
	 */
	protected void loadBeanDefinitions(DefaultListableBeanFactory beanFactory) throws IOException
	{
		this.beanFactory = beanFactory;
		// A refresh brings a new factory that holds none of the namespaced definitions, so the
		// record is reset and namespaces are loaded again on demand.
		loadedNamespaces.clear();
		
		String sysName = null;
		String dsName = null;
		String wersja = null;
		String data = null;
		try {
			try {
				Document opisXMLDoc = OpisXmlUtil.getOpisXml(getRootPath());
				String nazwaPlikuKonfiguracyjnego = OpisXmlUtil.getNazwaPlikuKonfiguracyjnego(opisXMLDoc);
				OpisXmlUtil.readProperties(cfgProp, getRootPath(), nazwaPlikuKonfiguracyjnego);
				sysName = OpisXmlUtil.getNazwaSystemu(opisXMLDoc);
				dsName = OpisXmlUtil.getNazwaParametruBazyDanych(opisXMLDoc);
				wersja = OpisXmlUtil.getWersjaSystemu2(opisXMLDoc);
				data = OpisXmlUtil.getDataSystemu(opisXMLDoc);
			}
			catch (Exception e) {
				// Any failure reading the description or configuration file ends the method here.
				// The licence is not checked, and the fields below keep their previous values.
				log.error("Błąd odczytu pliku konfiguracyjnego", e);
				return;
			}

			radixLicPath = cfgProp.getProperty("radixlic.path"); 

			mainDataSourceConfigName = dsName;
			wersjaN = wersja;
			dataSystemu = data;

			try {
				// Licence failure does not stop the refresh: serwer becomes -1 and the error is
				// only logged.
				radixLic.systemStart(radixLicPath, nrSystemu, XmlUtil.getXMLReader());
				serwer = radixLic.getLicencjaSystem().getSerwer();
			}
			catch (Exception e) {
				serwer = -1;
				log.error("Błąd RADIX.LIC ("+sysName+"): "+e.getMessage());
			}
		} catch (Throwable e) {
			// Catches anything else, including Errors, so the refresh continues with whatever was
			// set so far.
			log.error("Błąd konfiguracji", e);
		}
	}

	/**
	 * beanFactory must be created and initialized previously
	 * @throws BeanDefinitionStoreException
	 */
	protected void loadBeanDefinitions(String _nazwa, String kopia, Integer rok, String tryb, String login) throws BeanDefinitionStoreException {
		final long t1 = System.currentTimeMillis();
		log.info(String.format("RadixWebApplicationContext: ładowanie dodatkowych beanów (kopia=%s, rok=%d, tryb=%s, login=%s)", kopia, rok, tryb, login));
		log.debug("Przebieg ładowania definicji beanów: "+_nazwa);
		// The reader is built for one namespace and receives its parts, the licence checker, the
		// system number and the server number. The definitions it reads go into the shared
		// beanFactory.
		XmlBeanDefinitionReader beanDefinitionReader = new RadixXmlBeanDefinitionReader(beanFactory, getServletContext().getRealPath(""), beansNamesMap, radixLic, nrSystemu, kopia, rok, serwer, tryb, login);
		beanDefinitionReader.setResourceLoader(this);
		beanDefinitionReader.setEntityResolver(new ResourceEntityResolver(this));

		// Adds another post-processor on each namespace load. Before initialisation it gives
		// licence data to a GminaSystem that has none and a prefix to an Aktualizacja that has
		// none. After initialisation it calls inicjalizuj on Inicjalizowalny beans.
		beanFactory.addBeanPostProcessor(new BeanPostProcessor() {
			@Override
			public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
				if (bean instanceof Inicjalizowalny) {
					RadixWebApplicationContext.inicjalizuj((Inicjalizowalny)bean);
				}
				return bean;
			}

			@Override
			public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
				if (bean instanceof GminaSystem) {
					GminaSystem g = ((GminaSystem)bean);
					if (g.fileGetLicencja() == null) {
						initializeGminaSystem(g);
					}
				}
				if (bean instanceof Aktualizacja) {
					initializaAktualizacja((Aktualizacja)bean);
				}
				return bean;
			}
		});

		// Now, load the bean definitions with this XmlBeanDefinitionReader
		loadBeanDefinitions(beanDefinitionReader);

		// Makes the shared context beans reachable under namespaced names. For example, with kopia
		// "05" and rok 3, "05:3:environment" resolves to "environment". With an all-empty
		// namespace the alias equals the name and is skipped.
		for (String beanName : defaultBeans) {
			// register an alias with the namespaced name
			String alias = _getWewnetrznaNazwaBeana(beansNamesMap, beanName, kopia, rok, tryb, login);
			if (!beanName.equals(alias)) {
				beanFactory.registerAlias(beanName, alias);
			}
		}

		// The namespace is recorded only after loading returns normally. If reading throws,
		// nothing is recorded and the next getBean tries again.
		final IRxBeanNamespace namespace = beanNamespace(kopia, rok, tryb, login);
		loadedNamespaces.put(namespace, namespace);

		log.info(String.format("RadixWebApplicationContext: ładowanie beanów ukończone w %d ms.", System.currentTimeMillis() - t1));
	}

	/**
	 * This implementation uses the provided reader to load definitions.
	 */
	protected void loadBeanDefinitions(XmlBeanDefinitionReader reader) throws BeanDefinitionStoreException
	{
		// Spring falls back to getDefaultConfigLocations when no locations were configured.
		String[] configLocations = getConfigLocations();
		if (configLocations != null) {
			for (int i = 0; i < configLocations.length; i++) {
				reader.loadBeanDefinitions(configLocations[i]);
			}
		}
	}
	
	/**
	 * This implementation always returns "/WEB-INF/conf/beans.xml".
	 */
	protected final String[] getDefaultConfigLocations()
	{
		return new String[]{"/WEB-INF/conf/beans.xml"};
	}

	/**
	 * Example: "&fooFactory" with bnMap {fooFactory -> barFactory}, kopia "05", rok 3, empty tryb
	 * and login "abc" gives "&05:3:abc:barFactory". Empty or null parts add nothing, and the
	 * initial capacity is only an estimate.
	 */
	public static final @NonNull String _getWewnetrznaNazwaBeana(final Map<String, String> bnMap, @NonNull String nazwa, final String kopia, final Integer rok, final String tryb, final String login)
	{ // rx bean name
		final StringBuilder tmpNazwa = new StringBuilder(nazwa.length() + (kopia == null ? 0 : kopia.length()) + 10);
		// Spring's "&" prefix asks for the FactoryBean itself, so it is kept at the very front,
		// ahead of the namespace.
		if (nazwa.startsWith("&")) {
			tmpNazwa.insert(0, '&');
			nazwa = nazwa.substring(1);
		}
		// The lookup uses the name without its "&".
		if (bnMap != null && bnMap.containsKey(nazwa)) {
			nazwa = bnMap.get(nazwa);
		}
		if(!StrUtil.isEmpty(kopia))
		{
			tmpNazwa.append(kopia);
			tmpNazwa.append(":");
		}
		if (rok != null) {
			tmpNazwa.append(rok);
			tmpNazwa.append(":");
		}
		if (!StrUtil.isEmpty(tryb)) {
			tmpNazwa.append(tryb);
			tmpNazwa.append(":");
		}
		if (!StrUtil.isEmpty(login)) {
			tmpNazwa.append(login);
			tmpNazwa.append(":");
		}
		tmpNazwa.append(nazwa);
		return tmpNazwa.toString();
	}

	public final <@NonNull T> T getBean(@NonNull String nazwa, Class<T> clazz, final String kopia, final Integer rok, final String tryb, UserDetails ud)
	{
		IRxBeanNamespace namespace = beanNamespace(kopia, rok, tryb, (ud != null ? (ud.getLogin()) : null)); 
		String nazwa2 = _getWewnetrznaNazwaBeana(beansNamesMap, nazwa, namespace.getKopia(), namespace.getRok(), namespace.getTryb(), namespace.getLogin());
		// The first request for a namespace loads its definitions. The internal name nazwa2 is
		// passed along only for logging.
		if (!loadedNamespaces.containsKey(namespace)) {
			try {
				loadBeanDefinitions(nazwa2, kopia, rok, tryb, (ud == null ? null : ud.getLogin()));
			} catch (BeanDefinitionStoreException e2) {
				log.error("Błąd podczas odczytu konfiguracji systemu dla kopii '" + kopia + "'", e2);
			} 
		}
		
		final T bean;
		try {
			bean = super.getBean(nazwa2, clazz);
		} 
		catch (NoSuchBeanDefinitionException e) {
			if (log.isDebugEnabled()) {
				log.debug("Nieudana próba utworzenia beana: " + nazwa2);
			}
			throw e;
		} catch (Exception e) {
			log.error("Błąd tworzenia obiektu systemu >>" + nazwa2 + "<<", e);
			throw e;
		}
		// Repeats the post-processor's GminaSystem check for the returned bean. inicjalizuj runs
		// on every return of an Inicjalizowalny bean, not only when it is created.
		if (bean instanceof GminaSystem) {
			GminaSystem g = ((GminaSystem)bean);
			if (g.fileGetLicencja() == null) {
				initializeGminaSystem(g);
			}
		}
		if (bean instanceof Inicjalizowalny) {
			RadixWebApplicationContext.inicjalizuj((Inicjalizowalny)bean);
		}
		return bean;
	}
	
	public final @NonNull Object getBean(@NonNull String nazwa, final String kopia, final Integer rok, final @Nullable String tryb, UserDetails ud)
	{
		return getBean(nazwa, Object.class, kopia, rok, tryb, ud);
	}
	
	// does not load bean definitions for the namespace
	public final @NonNull Object getBeanJezeliIstnieje(@NonNull String nazwa, final String kopia, final Integer rok, final String tryb, UserDetails ud) {
		// Throws if the namespaced name has no definition, for instance when its namespace has not
		// been loaded yet.
		String nazwa2 = _getWewnetrznaNazwaBeana(beansNamesMap, nazwa, kopia, rok, tryb, (ud == null ? null : ud.getLogin()));
		return super.getBean(nazwa2);
	}
	
	public final @NonNull Object getBean(@NonNull String nazwa, final String kopia, final Integer rok)
	{
		return getBean(nazwa, kopia, rok, (String)null, (UserDetails)null);
	}
	
	/**
	 * Routes the standard Spring lookups through the all-null namespace. Its first use loads that
	 * namespace, and beansNamesMap renaming still applies.
	 */
	@Override public final @NonNull Object getBean(@NonNull String nazwa)
	{
		return getBean(nazwa, (String)null, (Integer)null, (String)null, (UserDetails)null);
	}

	@Override public final <@NonNull T> T getBean(@NonNull String nazwa, Class<T> clazz)
	{
		return getBean(nazwa, clazz, (String)null, (Integer)null, (String)null, (UserDetails)null);
	}

	/**
	 * Read once, during construction, into nrSystemu.
	 */
	protected abstract int __getSysNr();

	public static final void inicjalizuj(Inicjalizowalny o)
	{
		o.inicjalizuj();
	}
	
	/**
	 * Copies licence and system configuration from radixLic, the version text built by
	 * StrUtil.wersja from wersja and kompilacja, and dataSystemu. A null argument does nothing.
	 */
	public final void initializeGminaSystem(IRxRadixDbfDataSetter g)
	{
		if (g != null) {
			log.debug("Inicjalizacja danych klienta w obiekcie systemu: "+g.getClass().getSimpleName());
			g.setLicencja(radixLic.getLicencja());
			g.setLicencjaSystem(radixLic.getLicencjaSystem());
			g.setConfigSystem(radixLic.getConfigSystem());
			g.setConfigSystemy(radixLic.getConfigSystemy());
			g.setXmlSystemWersja(StrUtil.wersja(wersja, kompilacja));
			g.setXmlSystemData(dataSystemu);
		}
	}

	private void initializaAktualizacja(Aktualizacja a) {
		// The prefix from the licence configuration is applied only when the bean has none yet.
		if (a != null && a.getPrefix() == null) {
			a._setPrefix(radixLic.getConfigSystem().getPrefiks());
		}
	}

	/**
	 * Evaluated once, during construction and in declaration order, by calling the subclass's
	 * abstract getters.
	 */
	private final int nrSystemu = __getSysNr();
	private final String wersja = __getWersja();
	private final int wersjaNr = __getWersjaNr();
	private final int kompilacja = __getKompilacja();

	protected abstract String __getWersja();

	protected abstract int __getWersjaNr();

	protected abstract int __getKompilacja();

	public @NonNull String getRootPath() {
		return getServletContext().getRealPath("");
	}

	/**
	 * Only MAIN_DATA_SOURCE and DBG_LOG_SCHEMAT build a key; any other value returns null. For
	 * example, mainDataSourceConfigName "db" with postfix ".user" reads key "db.user".
	 */
	public @Nullable String getCfgProperty(RxSpringApplicationConfigProperty prop, String postfix) {
		switch(prop) {
			case MAIN_DATA_SOURCE:
				return cfgProp.getProperty(mainDataSourceConfigName+postfix);
			case DBG_LOG_SCHEMAT:
				return cfgProp.getProperty("schemat"+postfix);
		}
		return null;
	}
	
	/**
	 * Builds the same keys as getCfgProperty but reads them through RadixSystemCheck.getPProperty.
	 */
	public @Nullable String getCfgPProperty(RxSpringApplicationConfigProperty prop, String postfix) {
		switch(prop) {
			case MAIN_DATA_SOURCE:
				return RadixSystemCheck.getPProperty(cfgProp, mainDataSourceConfigName+postfix);
			case DBG_LOG_SCHEMAT:
				return RadixSystemCheck.getPProperty(cfgProp, "schemat"+postfix);
		}
		return null;
	}
	
	@Override protected ConfigurableEnvironment createEnvironment() {
		// Spring calls this to create the context environment; it is built over the same cfgProp
		// object that refresh fills.
		return new RxEnvironment(cfgProp);
	}
	
	@Override public RxEnvironment getEnvironment() {
		// The cast holds because createEnvironment returns an RxEnvironment, unless another
		// environment is set through setEnvironment.
		return (RxEnvironment)super.getEnvironment();
	}
	
	/**
	 * returns InputStream for opened RADIX.LIC content
	 */
	public InputStream getRadixLicStream() throws IOException {
		// Opens RADIX.LIC inside the directory read from "radixlic.path" during refresh; the
		// caller must close the stream.
		return Files.newInputStream(Paths.get(radixLicPath, "RADIX.LIC"));
	}
}
