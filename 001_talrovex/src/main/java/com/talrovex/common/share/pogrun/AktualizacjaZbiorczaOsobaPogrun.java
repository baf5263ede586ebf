/*
 * Compares a person's record from the local system with the same person fetched from POGRUN+, and
 * reports the fields that differ. _setDefsPogrun first collects the NazwaPogrun annotations
 * declared on OsobaPogrun fields, minus any excluded names. osobaTest then fetches the POGRUN+
 * copy by file number, and znajdzRoznice compares each collected field as text and stores the
 * differing POGRUN+ values in a view model. The listener receives that model only when something
 * differs. setDaneOsobaPogrun later turns the stored differences into three display strings: field
 * descriptions, system values and POGRUN+ values.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.Pogrunable;
import com.talrovex.common.share.annotation.Pogrun;
import com.talrovex.common.share.annotation.Pogrun.NazwaPogrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasa pomocnicza do automatyzacji aktualizacji danych zbiorczych
 * @see OsobaPogrun
 *
 */
public final class AktualizacjaZbiorczaOsobaPogrun {

	private static final Log log = LogFactory.getLog(AktualizacjaZbiorczaOsobaPogrun.class);

	/**
	 * Shared list of the field definitions to compare, built lazily. It stays null until
	 * _setDefsPogrun runs, and znajdzRoznice iterates it, so osobaTest depends on that call having
	 * happened first.
	 */
	private static List<Pogrun.NazwaPogrun> defs = null;

	/**
	 * Builds the list only on the first call; later calls do nothing, so exclusions passed then
	 * are ignored. Fields without the annotation are skipped.
	 */
	public static void _setDefsPogrun(String[] wyjatki) {
		if (defs == null) {
			defs = new ArrayList<>();
			Field[] fields = OsobaPogrun.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Pogrun.NazwaPogrun nazwaPogrun = fields[i].getAnnotation(Pogrun.NazwaPogrun.class);
				if (nazwaPogrun != null && !sprawdzWyjatek(nazwaPogrun, wyjatki)) {
					defs.add(nazwaPogrun);
					log.debug("czytanie nazwy pól dla OsobaPogrun: " + nazwaPogrun.nazwa());
				}
			}
		}
	}

	/**
	 * Returns true when the definition's nazwa equals any excluded name exactly, case included. A
	 * null or empty array excludes nothing.
	 */
	private static boolean sprawdzWyjatek(final Pogrun.NazwaPogrun def, final String[] wyjatki) {
		if (wyjatki == null || wyjatki.length == 0) {
			return false;
		}
		for (int i = 0; i < wyjatki.length; i++) {
			if (def.nazwa().equals(wyjatki[i])) {
				return true;
			}
		}
		return false;
	}

	private static List<Pogrun.NazwaPogrun> _getDefsPogrun() {
		return defs;
	}

	/**
	 * Lets null and an empty string count as the same value in the comparison.
	 */
	private static final String nullAsEmptyString(final String s) {
		if (s != null) {
			return s;
		} else {
			return "";
		}
	}

	/**
	 * Metoda wykonująca test/sprawdzenie danych osoby z systemu z danymi z
	 * systemu POGRUN+.
	 *
	 * @param system
	 *            - system, w ktorym ma byc pobrana osobaPogrun.
	 * @param model
	 *            - model z systemu.
	 * @param osoba_id
	 *            - id osoby
	 * @param listener
	 *            - wywoływany, gdy znaleziono różnice
	 */
	public static final void osobaTest(final Pogrunable system, final OsobaPogrun model, final Long osoba_id, OsobaPogrunChangeListener listener)
	{
		// Czy POGRUN+ jest włączony
		final boolean isWspolpracaPogrun = system.isPogrunEnabled();
		// With POGRUN+ disabled, nothing is fetched and the listener is never called.
		if (!isWspolpracaPogrun) {
			return;
		}

		// Pobierz unikalny identyfikator POGRUN+
		final long NR_AKTOBCY =  model.getNrAkt();
		// Zero means the person has no POGRUN+ file number. Only positive numbers lead to a fetch
		// below, so a negative one also ends with no listener call.
		if (NR_AKTOBCY == 0) {
			return;
		}

		OsobaPogrun osobaPogrun = null;
		boolean zmiany = false;

		AktualizacjaOsobaPogrunVM osobaPogrunVM = new AktualizacjaOsobaPogrunVM();
		osobaPogrunVM.setModelOrg(model);

		if (osobaPogrun == null && NR_AKTOBCY > 0) {
			// A ServiceException from the fetch is only logged; zmiany stays false, so the
			// listener is skipped.
			try {
				osobaPogrun = system.getOsobaPogrun(NR_AKTOBCY);
				osobaPogrunVM.setOsobaPogrun(osobaPogrun);
				zmiany = znajdzRoznice(osobaPogrunVM, _getDefsPogrun());
				osobaPogrunVM.setId_osoba(osoba_id);
			} catch (ServiceException se) {
				log.error("Błąd podczas pobierania danych osoby wg ID z systemu POGRUN+", se);
			}
		}
		if (zmiany) {
			//dokonaj zmiany
			listener.doChange(osobaPogrunVM);
		}
	}

	/**
	 * Metoda sprawdzająca różnice pomiędzy danymi z systemu a danymi z POGRUN+.
	 *
	 * @param osobaPogrunVM
	 *            obiekt, do ktorego maja byc wstawione znalezione roznice
	 *            ,uwaga sa zastepowane ,a nie dopisywane.
	 * @param defPog
	 *            - {@link NazwaPogrun}
	 * @return true, jeśli znaleziono różnice
	 */
	private static boolean znajdzRoznice(final AktualizacjaOsobaPogrunVM osobaPogrunVM, final List<NazwaPogrun> defPog) {
		final OsobaPogrun orgModel = osobaPogrunVM.getModelOrg();
		final OsobaPogrun pogModel = osobaPogrunVM.getOsobaPogrun();
		Map<NazwaPogrun, String> sRoznice = new HashMap<>();

		// Each definition is read from both models as text, null becomes empty, and the pair goes
		// through CmpUtil.compareCaseInsensitive. So null on one side and "" on the other is not a
		// difference.
		for (NazwaPogrun def : defPog) {
			if (CmpUtil.compareCaseInsensitive(nullAsEmptyString(orgModel._getFieldAsString(def)), nullAsEmptyString(pogModel._getFieldAsString(def))) != 0) {
				log.debug("różnice dla pola: " + def + " | było: " + orgModel._getFieldAsString(def) + " zmiana: " + pogModel._getFieldAsString(def));
				// The stored value is the raw POGRUN+ text, which may be null, keyed by the field
				// definition.
				sRoznice.put(def, pogModel._getFieldAsString(def));
			}
		}

		// With no difference the view model keeps whatever map it already had; otherwise its map
		// is replaced, not merged.
		if(sRoznice.isEmpty()) {
			return false;
		} else {
			osobaPogrunVM.setsRoznice(sRoznice);
		}
		return true;
	}

	/**
	 * Zczytuje dane z obu systemow,
	 *
	 * @param osobaPogrunVM
	 * @param roznice
	 *            - dopisywane opisy zmienionych pól
	 * @param daneSystem
	 *            - dopisywane dane z systemu
	 * @param danePogrun
	 *            - dopisywane dane z POGRUN+
	 */
	public static void setDaneOsobaPogrun(final AktualizacjaOsobaPogrunVM osobaPogrunVM, StringBuilder roznice, StringBuilder daneSystem, StringBuilder danePogrun) {
		OsobaPogrun osobaOrg = osobaPogrunVM.getModelOrg();
		OsobaPogrun osobaPogrun = osobaPogrunVM.getOsobaPogrun();
		// adres and adresKor mark that the full residence or correspondence address has already
		// been added, so a second field of the same address does not repeat it.
		boolean adres = false;
		boolean adresKor = false;

		List<String> tmpListaOsoOrg = new ArrayList<>();
		List<String> tmpListaOsoPog = new ArrayList<>();

		// Requires getsRoznice to be set, as in a model osobaTest passed to the listener; the
		// StringBuilders are appended to, not cleared. Entries come in the map's own iteration
		// order. "; " goes between descriptions but not after the last one.
		Iterator<Entry<NazwaPogrun, String>> iterator = osobaPogrunVM.getsRoznice().entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<NazwaPogrun, String> ef = iterator.next();
			roznice.append(ef.getKey().opis());
			if (iterator.hasNext()) {
				roznice.append("; ");
			}

			//dane zmienione + dane POGRUN+
			if (isDaneAdresowe(ef.getKey()) && !adres) {
				// The first residence-address difference adds both full addresses. The system side
				// includes poczta, while the POGRUN+ side passes an empty string in its place, and
				// an empty result becomes "brak adresu".
				String adresOrg = AdresFormat.adresFull(osobaOrg.getMiejscowosc(), osobaOrg.getUlica(), osobaOrg.getNumerDomu(), osobaOrg.getNumerLokalu(), osobaOrg.getKodPocztowy(), osobaOrg.getPoczta(), "");
				tmpListaOsoOrg.add(StrUtil.isEmpty(adresOrg) ? "brak adresu" : adresOrg);

				String adresPog = AdresFormat.adresFull(osobaPogrun.getMiejscowosc(), osobaPogrun.getUlica(), osobaPogrun.getNumerDomu(), osobaPogrun.getNumerLokalu(), osobaPogrun.getKodPocztowy(), "", "");
				tmpListaOsoPog.add(StrUtil.isEmpty(adresPog) ? "brak adresu" : adresPog);

				adres = true;
			} else if (isDaneAdresoweKor(ef.getKey()) && !adresKor) {
				String adresKorOrg = AdresFormat.adresFull(osobaOrg.getMiejscowoscKorespondencja(), osobaOrg.getUlicaKorespondencja(), osobaOrg.getNumerDomuKorespondencja(), osobaOrg.getNumerLokaluKorespondencja(), osobaOrg.getKodPocztowyKorespondencja(), osobaOrg.getPocztaKorespondencja(), "");
				tmpListaOsoOrg.add(StrUtil.isEmpty(adresKorOrg) ? "brak adresu kor." : adresKorOrg);

				String adresKorPog = AdresFormat.adresFull(osobaPogrun.getMiejscowoscKorespondencja(), osobaPogrun.getUlicaKorespondencja(), osobaPogrun.getNumerDomuKorespondencja(), osobaPogrun.getNumerLokaluKorespondencja(), osobaPogrun.getKodPocztowyKorespondencja(), "", "");
				tmpListaOsoPog.add(StrUtil.isEmpty(adresKorPog) ? "brak adresu kor." : adresKorPog);

				adresKor = true;
			} else if ((isDaneAdresoweKor(ef.getKey()) && adresKor) || (isDaneAdresowe(ef.getKey()) && adres)) {
				String wartoscSys = osobaOrg._getFieldAsString(ef.getKey());
				String wartoscPogrun = osobaPogrun._getFieldAsString(ef.getKey());
				if (StrUtil.isEmpty(wartoscSys) || StrUtil.isEmpty(wartoscPogrun)) {
					tmpListaOsoOrg.add(StrUtil.isEmpty(wartoscSys) ? "brak danych" : wartoscSys);
					tmpListaOsoPog.add(StrUtil.isEmpty(wartoscPogrun) ? "brak danych" : wartoscPogrun);
				}
			} else {
				// Only fields outside both addresses reach this branch. When POGRUN+ records a
				// death, each such field adds "nie" on the system side and "tak" on the POGRUN+
				// side instead of its values.
				if (osobaPogrun.isZarejestrowanyZgon()) {
					tmpListaOsoOrg.add("nie");
					tmpListaOsoPog.add("tak");
				} else if (!isDaneAdresoweKor(ef.getKey()) && !isDaneAdresowe(ef.getKey())) {
					// Otherwise both values are added, with empty or null ones shown as "brak
					// danych".
					String wartoscSys = osobaOrg._getFieldAsString(ef.getKey());
					if (StrUtil.isEmpty(wartoscSys)) {
						tmpListaOsoOrg.add("brak danych");
					}else {
						tmpListaOsoOrg.add(wartoscSys);
					}
					String wartoscPogrun = osobaPogrun._getFieldAsString(ef.getKey());
					if (StrUtil.isEmpty(wartoscPogrun)) {
						tmpListaOsoPog.add("brak danych");
					} else {
						tmpListaOsoPog.add(wartoscPogrun);
					}
				}
			}
		}

		//wyodrebnianie danych, w jedna linie - by pasowala do tabeli ze zmianami
		for (int i = 0; i < tmpListaOsoOrg.size(); i++) {
			if (i != 0 && (i < tmpListaOsoOrg.size())) {
				daneSystem.append(" | ");
			}
			daneSystem.append(tmpListaOsoOrg.get(i));
		}
		for (int i = 0; i < tmpListaOsoPog.size(); i++) {
			if (i != 0 && (i < tmpListaOsoPog.size())) {
				danePogrun.append(" | ");
			}
			danePogrun.append(tmpListaOsoPog.get(i));
		}
	}

	/**
	 * Residence address field names, matched exactly; isDaneAdresoweKor below checks the
	 * correspondence ones, which carry the suffix _K.
	 */
	private static boolean isDaneAdresowe(final NazwaPogrun def) {
		// test dla adresu zameldowania osoby
		if ("KODPOCZTOWY".equals(def.nazwa())) {
			return true;
		} else if ("MIEJSCOWOSC".equals(def.nazwa())) {
			return true;
		} else if ("ULICA".equals(def.nazwa())) {
			return true;
		} else if ("NUMERDOMU".equals(def.nazwa())) {
			return true;
		} else if ("NUMERLOKALU".equals(def.nazwa())) {
			return true;
		} else if ("POCZTA".equals(def.nazwa())) {
			return true;
		}
		return false;
	}

	private static boolean isDaneAdresoweKor(final NazwaPogrun def) {
		// test dla adresu korespondencyjnego osoby
		if ("KODPOCZTOWY_K".equals(def.nazwa())) {
			return true;
		} else if ("MIEJSCOWOSC_K".equals(def.nazwa())) {
			return true;
		} else if ("ULICA_K".equals(def.nazwa())) {
			return true;
		} else if ("NUMERDOMU_K".equals(def.nazwa())) {
			return true;
		} else if ("NUMERLOKALU_K".equals(def.nazwa())) {
			return true;
		} else if ("POCZTA_K".equals(def.nazwa())) {
			return true;
		}
		return false;
	}

	/**
	 * Receives the view model, with its differences, system model, POGRUN+ model and person id
	 * set, only when osobaTest found at least one difference.
	 */
	public static interface OsobaPogrunChangeListener {
		public void doChange(AktualizacjaOsobaPogrunVM osobaPogrunVM);
	}
}
