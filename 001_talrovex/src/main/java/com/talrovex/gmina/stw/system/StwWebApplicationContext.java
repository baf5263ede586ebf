/*
 * Spring web context of the system that reads the KSTW setting from the configuration file and
 * keeps in-memory registries of inventories. Inventories are keyed by an (id, key) pair, in
 * separate maps for kind 'E' and kind 'I', plus a map of imported sheets. Every public registry
 * method is synchronized on the context, so callers on different threads see one consistent state.
 */
package com.talrovex.gmina.stw.system;

import com.talrovex.common.gmina.spring.RadixTaskWebApplicationContext;
import com.talrovex.common.gmina.util.OpisXmlUtil;
import com.talrovex.share.stw.viewModel.inwentaryzacja.ImportMob;

import java.io.IOException;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.tuple.Pair;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.dom4j.Document;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public final class StwWebApplicationContext extends RadixTaskWebApplicationContext {
	private static final long			serialVersionUID	= -3069365512768622296L; 
	/**
	 * isMagicKSTW is true only for this exact kstw value.
	 */
	private static final int			K_MAGIC_VALUE		= 80332;
	/**
	 * Default kstw; any value above it counts as KSTW enabled.
	 */
	private static final int			NIE_OBSLUGIWANE		= 0;
 
	/**
	 * Record of one inventory: its time, an optional task, an optional AES key and a request-sent
	 * flag that only goes from false to true.
	 */
	private static final class DaneSpisu {
		private final long		czas;
		private final @Nullable Integer	zadanie;
		private final byte @Nullable []	kluczAes;

		private volatile boolean	zapytanieWyslane		= false;

		public DaneSpisu(final long czas, final @Nullable Integer zadanie, final byte @Nullable [] kluczAes) {
			this.czas = czas;
			this.zadanie = zadanie;
			this.kluczAes = kluczAes;
		}

		public long getCzas() {
			return czas;
		}

		protected Integer getZadanie() {
			return zadanie;
		}

		public byte[] getKluczAes() {
			return kluczAes;
		}

		public boolean isZapytanieWyslane() {
			return zapytanieWyslane;
		}

		public void setZapytanieWyslane() {
			this.zapytanieWyslane = true;
		}

	}

	// KSTW
	private int							kstw					= NIE_OBSLUGIWANE;

	/**
	 * Kind 'I' and kind 'E' entries live in separate maps, so the same (id, key) pair can be
	 * registered under both kinds.
	 */
	private Map<Pair<Long, Long>, DaneSpisu> spisyI = new HashMap<>();
	private Map<Pair<Long, Long>, DaneSpisu> spisyE = new HashMap<>();

	/**
	 * Imported sheets are keyed by the ImportMob id and key, independent of the 'E'/'I' kind.
	 */
	private Map<Pair<Long, Long>, ImportMob> zaimportowaneSpisy = new HashMap<>();

	static {
		// addProvider does nothing when a provider named "BC" is already installed, so the old one
		// is removed first and this instance takes its place.
		Security.removeProvider("BC");
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * After the parent's bean definitions, reads kstw from the configuration file named in the
	 * descriptor XML. A missing key or a non-numeric value gives 0, so "kstw=5" makes isKSTW true.
	 * Any other failure is only logged, and kstw keeps its previous value.
	 */
	@Override
	protected void loadBeanDefinitions(DefaultListableBeanFactory beanFactory) throws IOException {
		super.loadBeanDefinitions(beanFactory);
		log.debug("Odczyt konfiguracji KSTW");
		try {
			Properties cfgProp = new Properties();
			Document opisXMLDoc = OpisXmlUtil.getOpisXml(getRootPath());
			String nazwaPlikuKonfiguracyjnego = OpisXmlUtil.getNazwaPlikuKonfiguracyjnego(opisXMLDoc);
			OpisXmlUtil.readProperties(cfgProp, getRootPath(), nazwaPlikuKonfiguracyjnego);
			String kstwStr = "";
			try {
				kstwStr = cfgProp.getProperty("kstw", String.valueOf(NIE_OBSLUGIWANE));
				kstw = Integer.parseInt(kstwStr);
			} catch (NumberFormatException e) {
				kstw = NIE_OBSLUGIWANE;
			}
		} catch (Exception e) {
			log.error("Błąd odczytu pliku konfiguracyjnego", e);
		}
	}

	public boolean isKSTW() {
		return kstw > NIE_OBSLUGIWANE;
	}

	public boolean isMagicKSTW() {
		return kstw == K_MAGIC_VALUE;
	}

	@Override
	protected int __getSysNr() {
		return 1;
	}

	@Override
	protected final String __getWersja() {
		return "3.06";
	}

	@Override
	protected final int __getWersjaNr() {
		return 40;
	}

	@Override
	protected int __getKompilacja() {
		return 462;
	}

	/**
	 * A second call with the same kind and pair replaces the entry, including resetting its sent
	 * flag. Kinds other than 'E' or 'I' are silently ignored.
	 */
	public final synchronized void dodajSpis(char ie, long id, long time, long klucz, byte[] kluczAes, @Nullable Integer zadanie) {
		Pair<Long, Long> idKlucz = Pair.of(id, klucz);
		DaneSpisu daneSpisu = new DaneSpisu(time, zadanie, kluczAes);
		switch (ie) {
		case 'E':
			spisyE.put(idKlucz, daneSpisu);
			break;
		case 'I':
			spisyI.put(idKlucz, daneSpisu);
			break;
		}
	}

	public final synchronized void usunSpis(char ie, long id, long klucz) {
		Pair<Long, Long> idKlucz = Pair.of(id, klucz);
		switch (ie) {
		case 'E':
			spisyE.remove(idKlucz);
			break;
		case 'I':
			spisyI.remove(idKlucz);
			break;
		}
	}

	/**
	 * Returns false for any kind other than 'E' or 'I'.
	 */
	public final synchronized boolean isSpis(char ie, long id, long klucz) {
		Pair<Long, Long> idKlucz = Pair.of(id, klucz);
		switch (ie) {
		case 'E':
			return spisyE.containsKey(idKlucz);
		case 'I':
			return spisyI.containsKey(idKlucz);
		}
		return false;
	}

	/**
	 * Not synchronized itself; it is called only from the synchronized getters and setters below,
	 * which hold the lock.
	 */
	private final @Nullable DaneSpisu getDaneSpisu(char ie, long id, long klucz) {
		Pair<Long, Long> idKlucz = Pair.of(id, klucz);
		DaneSpisu dane;
		switch (ie) {
		case 'E':
			dane = spisyE.get(idKlucz);
			break;
		case 'I':
			dane = spisyI.get(idKlucz);
			break;
		default:
			dane = null;
		}
		return dane;
	}

	public final synchronized @Nullable Long getCzasSpisu(char ie, long id, long klucz) {
		DaneSpisu dane = getDaneSpisu(ie, id, klucz);
		if (dane != null) {
			return dane.getCzas();
		} else {
			return null;
		}
	}

	/**
	 * Returns the very array stored by dodajSpis, or null when there is no entry.
	 */
	public final synchronized byte @Nullable [] getKluczAes(char ie, long id, long klucz) {
		DaneSpisu dane = getDaneSpisu(ie, id, klucz);
		if (dane != null) {
			return dane.getKluczAes();
		} else {
			return null;
		}
	}

	public final synchronized @Nullable Integer getZadanieSpisu(char ie, long id, long klucz) {
		DaneSpisu dane = getDaneSpisu(ie, id, klucz);
		if (dane != null) {
			return dane.getZadanie();
		} else {
			return null;
		}
	}

	/**
	 * False both for an unknown entry and for one whose request has not been marked as sent.
	 */
	public final synchronized boolean isSpisWyslany(char ie, long id, long klucz) {
		DaneSpisu dane = getDaneSpisu(ie, id, klucz);
		if (dane != null) {
			return dane.isZapytanieWyslane();
		}
		return false;
	}

	/**
	 * Does nothing when no entry exists, so the flag is not remembered for an entry added later.
	 */
	public final synchronized void setSpisWyslany(char ie, long id, long klucz) {
		DaneSpisu dane = getDaneSpisu(ie, id, klucz);
		if (dane != null) {
			dane.setZapytanieWyslane();
		}
	}

	/**
	 * A later import with the same id and key replaces the earlier sheet.
	 */
	public synchronized void dodajZaimportowanyArkuszSpisu(ImportMob impArk, long klucz) {
		Pair<Long, Long> idKlucz = Pair.of(impArk.getId(), klucz);
		log.trace("dodajZaimportowanyArkuszSpisu WAC:" + this + " import=" + impArk.getId());
		zaimportowaneSpisy.put(idKlucz, impArk);
	}

	/**
	 * Returns null when no sheet is registered for this id and key.
	 */
	public synchronized ImportMob getZaimportowanyArkuszSpisu(long id, long klucz) {
		Pair<Long, Long> idKlucz = Pair.of(id, klucz);
		log.trace("getZaimportowanyArkuszSpisu WAC:" + this + " id=" + id);
		return zaimportowaneSpisy.get(idKlucz);
	}

	public synchronized void usunZaimportowanyArkuszSpisu(long id, long klucz) {
		Pair<Long, Long> idKlucz = Pair.of(id, klucz);
		log.trace("usunZaimportowanyArkuszSpisu WAC:" + this + " id=" + id);
		zaimportowaneSpisy.remove(idKlucz);
	}
}
