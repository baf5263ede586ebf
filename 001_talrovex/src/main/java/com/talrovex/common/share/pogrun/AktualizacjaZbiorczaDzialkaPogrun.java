/*
 * Compares a local plot model with the one fetched from the external system by its file number,
 * going field by field over the Pogrun.NazwaPogrun definitions read once from DzialkaPogrun and
 * AdresPogrun, and reports any differences to a listener. _setDefsPogrun must run before
 * dzialkaTest, because the definition list stays null until then and the comparison iterates it.
 * setDaneDzialkaPogrun then turns a reported result into three texts for a dialog: changed field
 * labels, local values and external values, with all address fields shown as one address line.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.Pogrunable;
import com.talrovex.common.share.annotation.Pogrun;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AktualizacjaZbiorczaDzialkaPogrun {

	private static final Log log = LogFactory.getLog(AktualizacjaZbiorczaDzialkaPogrun.class);

	/**
	 * Shared static cache filled by the first _setDefsPogrun call; later calls change nothing,
	 * even with a different exclusion list.
	 */
	private static List<Pogrun.NazwaPogrun> defs = null;

	/**
	 * <p>
	 * Metoda pomocnicza inicjalizujące możliwe nazwy pól dla zgodności z systemem pogrun+.
	 * </p>
	 * 
	 * @see {@link AdresPogrun}, {@link DzialkaPogrun}
	 */
	public static void _setDefsPogrun(String[] wyjatki) {
		if (AktualizacjaZbiorczaDzialkaPogrun.defs == null) {
			AktualizacjaZbiorczaDzialkaPogrun.defs = new ArrayList<Pogrun.NazwaPogrun>();
			Field[] fields = null;
			// Plot definitions are read first and address definitions second, so plot fields
			// precede address fields in the list.
			fields = DzialkaPogrun.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Pogrun.NazwaPogrun aaa = fields[i].getAnnotation(Pogrun.NazwaPogrun.class);
				if (aaa != null && !sprawdzWyjatek(aaa, wyjatki)) {
					AktualizacjaZbiorczaDzialkaPogrun.defs.add(aaa);
					log.debug("czytanie nazwy pól dla DzialkaPogrun: " + aaa.nazwa());
				}
			}
			fields = AdresPogrun.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Pogrun.NazwaPogrun aaa = fields[i].getAnnotation(Pogrun.NazwaPogrun.class);
				if (aaa != null && !sprawdzWyjatek(aaa, wyjatki)) {
					AktualizacjaZbiorczaDzialkaPogrun.defs.add(aaa);
					log.debug("czytanie nazwy pól dla AdresPogrun: " + aaa.nazwa());
				}
			}
		}
	}

	private static boolean sprawdzWyjatek(Pogrun.NazwaPogrun def, String[] wyjatki) {
		// A null or empty exclusion list excludes nothing; names match only by exact,
		// case-sensitive equality.
		if (wyjatki == null || wyjatki.length == 0) { return false; }
		for (int i = 0; i < wyjatki.length; i++) {
			if (def.nazwa().equals(wyjatki[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Metoda pomocnicza zwracająca nazwy pól możliwe dla uproszczenia porównań między modelem lokalnym a modelem
	 * systemu Pogrun.
	 * </p>
	 * 
	 * @return nazwy pól dla dwóch modeli.
	 * @see #_setDefsPogrun(String[])
	 */
	private static List<Pogrun.NazwaPogrun> _getDefsPogrun() {
		return defs;
	}

	private static final String nullAsEmptyString(String s) {
		return (s != null) ? s : "";
	}

	/**
	 * <p>
	 * Metoda pomocnicza pobierająca daną z systemu Pogrun+ do zaktualizowania model lokalny. Ewentualne zmiany raportuje poprzez
	 * callback {@link AdresPogrunChangeListener#doChange(AktualizacjaDzialkaPogrunVM)}.
	 * </p>
	 * 
	 * @param system
	 *            obiekt inkapsulujący serwis dostępu do bazy systemu Pogrun+.
	 * @param model
	 *            obiekt modelu lokalnego do uaktualnienia.
	 * @param dzialka_id
	 *            identyfikator działki lokalnej.
	 * @param listener
	 *            callback, do którego raportowane są ewentualne zmiany.
	 */
	public static final void dzialkaTest(Pogrunable system, DzialkaPogrun model, Long dzialka_id, AdresPogrunChangeListener listener) {
		boolean isWspolpracaPogrun = system.isPogrunEnabled();
		// With the integration off, returns without fetching or notifying.
		if (isWspolpracaPogrun == false) {
			// wspolpraca z pogrunem wylaczona - akcja bez walidacji i alertow
			return;
		}

		long NR_AKTOBCY = model.getNrAkt();
		if (NR_AKTOBCY == 0) { return; } // brak numeru akt POGRUN - pominięcie

		DzialkaPogrun dzialkaPogrun = null;
		boolean zmiany = false;
		AktualizacjaDzialkaPogrunVM dzialkaPogrunVM = new AktualizacjaDzialkaPogrunVM();
		dzialkaPogrunVM.setModelOrg(model);
		// dzialkaPogrun is always null here, so only NR_AKTOBCY > 0 decides; a negative number
		// skips the fetch and ends with no notification.
		if (dzialkaPogrun == null && NR_AKTOBCY > 0) {
			try {
				dzialkaPogrun = system.getDzialkaPogrun(NR_AKTOBCY);
				dzialkaPogrunVM.setDzialkaPogrun(dzialkaPogrun);
				// The comparison runs before the id is set; when differences exist, the VM already
				// holds its map.
				zmiany = znajdzRoznice(dzialkaPogrunVM, _getDefsPogrun());
				dzialkaPogrunVM.setId_dzialka(dzialka_id);
			} catch (ServiceException se) {
				// The service failure is logged and swallowed, and since zmiany was never set to
				// true, the listener is not called.
				log.error("Błąd podczas pobierania danych działki wg ID z systemu POGRUN+", se);

			}
		}
		if (zmiany) {
			listener.doChange(dzialkaPogrunVM);
		}
	}

	private static boolean znajdzRoznice(AktualizacjaDzialkaPogrunVM dzialkaPogrunVM, List<Pogrun.NazwaPogrun> defPog) {
		DzialkaPogrun orgModel = dzialkaPogrunVM.getModelOrg();
		DzialkaPogrun pogModel = dzialkaPogrunVM.getDzialkaPogrun();
		Map<Pogrun.NazwaPogrun, String> sRoznice = new HashMap<Pogrun.NazwaPogrun, String>();

		for (Pogrun.NazwaPogrun def : defPog) {
			// Nulls become empty strings, so null and "" count as equal, and case is ignored, so
			// "Warszawa" against "WARSZAWA" records no difference.
			if (CmpUtil.compareCaseInsensitive(nullAsEmptyString(orgModel._getFieldAsString(def)),
					nullAsEmptyString(pogModel._getFieldAsString(def))) != 0) {
				// jesli dane roznia sie jest true
				log.debug("różnice dla pola: " + def + " | było: " + orgModel._getFieldAsString(def) + " zmiana: "
						+ pogModel._getFieldAsString(def));
				// Stores the external value as fetched, possibly null, keyed by its definition.
				sRoznice.put(def, pogModel._getFieldAsString(def));
			}
		}
		// With no difference the VM keeps its earlier sRoznice value, which is null for a fresh
		// VM.
		if (sRoznice.isEmpty()) { return false; }
		dzialkaPogrunVM.setsRoznice(sRoznice);
		return true;
	}

	/**
	 * <p>
	 * Metoda pomocnicza do przygotowywania danych zgodności dla dialog box
	 * </p>
	 * 
	 * @param dzialkaPogrunVM
	 *            model z wynikiem porównania (sRoznice -> spis nazw pól)
	 */

	public static void setDaneDzialkaPogrun(AktualizacjaDzialkaPogrunVM dzialkaPogrunVM, StringBuilder roznice, StringBuilder daneSystem,
			StringBuilder danePogrun) {
		// Expects a VM reported by dzialkaTest: getsRoznice must be non-null, and both models need
		// addresses when an address field differs.
		DzialkaPogrun dzialkaPogrun = dzialkaPogrunVM.getDzialkaPogrun();
		AdresPogrun adrPog = dzialkaPogrun.getAdres();
		boolean adres = false;

		// HashMap iteration order sets the order of labels and values, which can differ from the
		// definition order.
		for (Iterator<Map.Entry<Pogrun.NazwaPogrun, String>> iterator = dzialkaPogrunVM.getsRoznice().entrySet().iterator(); iterator.hasNext();) {

			DzialkaPogrun dziaOrg = dzialkaPogrunVM.getModelOrg();
			AdresPogrun adrOrg = dziaOrg.getAdres();

			Map.Entry<Pogrun.NazwaPogrun, String> ef = iterator.next();
			roznice.append(ef.getKey().opis());
			// Puts "; " only between labels, with none after the last one.
			if (iterator.hasNext()) {
				roznice.append("; ");
			}

			// The first differing address field writes both full addresses once; the adres flag
			// then makes later address fields add only their label, so a ULICA and KODPOCZTOWY
			// difference gives two labels but one address pair.
			if (isDaneAdresowe(ef.getKey()) && !adres) {
				if (daneSystem.length() != 0) {
					daneSystem.append(" | ");
				}
				daneSystem.append(AdresFormat.adresFull(adrOrg.getMiejscowosc(), adrOrg.getUlica(), adrOrg.getNumerDomu(), adrOrg
						.getNumerLokalu(), adrOrg.getKodPocztowy(), "", ""));
				if (danePogrun.length() != 0) {
					danePogrun.append(" | ");
				}
				danePogrun.append(AdresFormat.adresFull(adrPog.getMiejscowosc(), adrPog.getUlica(), adrPog.getNumerDomu(), adrPog
						.getNumerLokalu(), adrPog.getKodPocztowy(), "", ""));
				adres = true;
				continue;
			}

			if (!isDaneAdresowe(ef.getKey())) {
				if (daneSystem.length() != 0) {
					daneSystem.append(" | ");
				}
				String wartoscSys = dziaOrg._getFieldAsString(ef.getKey());
				// Empty values show as "brak danych" in both value lists, which keeps the two
				// lists aligned entry by entry.
				if (StrUtil.isEmpty(wartoscSys)) {
					daneSystem.append("brak danych");
				} else {
					daneSystem.append(wartoscSys);
				}
				if (danePogrun.length() != 0) {
					danePogrun.append(" | ");
				}
				String wartoscPogrun = dzialkaPogrun._getFieldAsString(ef.getKey());
				if (StrUtil.isEmpty(wartoscPogrun)) {
					danePogrun.append("brak danych");
				} else {
					danePogrun.append(wartoscPogrun);
				}
			}
		}
	}

	private static boolean isDaneAdresowe(Pogrun.NazwaPogrun def) {
		if ("KODPOCZTOWY".equals(def.nazwa())) { return true; }
		if ("MIEJSCOWOSC".equals(def.nazwa())) { return true; }
		if ("ULICA".equals(def.nazwa())) { return true; }
		if ("NUMERDOMU".equals(def.nazwa())) { return true; }
		if ("NUMERLOKALU".equals(def.nazwa())) { return true; }
		// POCZTA counts as address data too, besides the five names AdresPogrun declares.
		if ("POCZTA".equals(def.nazwa())) { return true; }
		return false;
	}

	/**
	 * Callback that dzialkaTest calls once per check, and only when at least one field differs,
	 * passing the VM that holds both models, the plot id and the differences.
	 */
	public interface AdresPogrunChangeListener {

		public void doChange(AktualizacjaDzialkaPogrunVM modelPogrun);
	}

}
