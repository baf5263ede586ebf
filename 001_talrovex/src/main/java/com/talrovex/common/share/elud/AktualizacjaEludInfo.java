/*
 * Synchronizes one record held in a dataset-like model with person records from the ELUD+ and
 * INFO+ registers. Aktualizuj is the entry point: for a select it only opens a search dialog, and
 * for an update or test it looks up the matching ELUD+ and INFO+ records by stored card number,
 * PESEL, NIP or REGON. Aktualizuj_1etap takes a person picked in that dialog, links the model's
 * number and type fields to the right card and then calls the second stage. Aktualizuj_2etap works
 * out a source value and any difference per field, then copies values into the model, reports the
 * differences or writes the model back to INFO+. Aktualizuj_3etap applies reported differences to
 * the model.
 */
package com.talrovex.common.share.elud;

import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ModelChangedListener;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only static methods; lookup and save failures are written to this shared log or turned
 * into a false result, never rethrown to the caller.
 */
public final class AktualizacjaEludInfo {
	private static final Log log = LogFactory.getLog(AktualizacjaEludInfo.class);
	
	/**
	 * Chooses the branch taken in Aktualizuj and Aktualizuj_2etap: raSelect copies source values
	 * straight into the model, raTest only gathers differences, and raUpdate writes the model's
	 * values back to INFO+.
	 */
	public static enum RodzajAktualizacji {
		raSelect, // aktualizacja nr akt. abstatni + pobranie danych do dataseta
		raUpdate, // aktualizacja pola w datasecie wskazanymi przez def lub wszystkie
		raTest    // sprawdzenie czy roznice miedzy datasetem a danymi opisowymi i wyprwadzenie komunikatu o roznicach
	}
	
	/**
	 * Dataset state of the model. A select runs only in dsInsert or dsEdit, and only those two
	 * states let the second stage rewrite the card number and type. In dsInsert, ELUD+ values are
	 * used whatever the person's status.
	 */
	public static enum QrState {
		dsInsert,
		dsEdit,
		dsBrowse
	}
	
	/**
	 * Register that supplies a field's value in Aktualizuj_2etap. ELUD+ is tried first, so INFO+
	 * is used only for fields ELUD+ does not hold, or when the ELUD person is absent or not
	 * usable.
	 */
	public static enum CzyEludInfo {
		ceiBrak,
		ceiElud,
		ceiInfo;
	}
	
	/**
	 * Flattened list row for one ELUD+ or INFO+ person, built by one of the two constructors.
	 * rodznr_akt records the source, 'E' or 'I', and Aktualizuj_1etap reads it to decide which
	 * register to reload the person from.
	 */
	public static final class OsobaElIn implements Ideable {

		public final long nr_akt;  
		public final char rodznr_akt;   
		public final OsobaElud.StatusOsoby status; 
		public final String pesel; 
		public final String nip; 
		public final String regon; 
		public final String nazwiskoNazwa;
		public final String miejscowosc;
		public final String ulica;
		public final String nrDomu;
		public final String nrLokalu;
		public final Date dataUr;
		
		public OsobaElIn(final OsobaElud oe) {
			// The name is joined from its non-empty parts with single spaces: surname S, first
			// name F and an empty second name give "S F". An empty surname with a first name
			// present leaves a leading space.
			final StringBuilder sb = new StringBuilder();
			if (!StrUtil.isEmpty(oe.getNazwisko())) {
				sb.append(oe.getNazwisko());
			}
			if (!StrUtil.isEmpty(oe.getImie())) {
				sb.append(' ');
				sb.append(oe.getImie());
			}
			if (!StrUtil.isEmpty(oe.getImie2())) {
				sb.append(' ');
				sb.append(oe.getImie2());
			}
			nr_akt = oe.getId(); 
			rodznr_akt = 'E';  
			status = oe.getStatusOsoby(); 
			pesel = oe.getPesel(); 
			// Rows built from ELUD+ carry no REGON or NIP.
			regon = null; 
			nip = null; 
			nazwiskoNazwa = sb.toString();
			miejscowosc = oe.getMiejscowosc();
			ulica = oe.getUlica();
			nrDomu = oe.getNumerDomu();
			nrLokalu = oe.getNumerLokalu();
			dataUr = oe.getDataUrodzenia(); 
		}
		
		public OsobaElIn(final OsobaInfo oi) {
			final StringBuilder sb = new StringBuilder();
			if (!StrUtil.isEmpty(oi.getNazwisko())) {
				sb.append(oi.getNazwisko());
			}
			if (!StrUtil.isEmpty(oi.getImie())) {
				sb.append(' ');
				sb.append(oi.getImie());
			}
			nr_akt = oi.getId(); 
			rodznr_akt = 'I';  
			// INFO+ rows have no ELUD status, so status stays null, and only the surname and one
			// first name form the name.
			status = null; 
			pesel = oi.getPesel(); 
			regon = oi.getRegon(); 
			nip = oi.getNip(); 
			nazwiskoNazwa = sb.toString();
			miejscowosc = oi.getMiejscowosc();
			ulica = oi.getUlica();
			nrDomu = oi.getNumerDomu();
			nrLokalu = oi.getNumerLokalu();
			dataUr = oi.getDataUrodzenia(); 
		}
		
		@Override
		public String toString() {
			return "nr_akt="+nr_akt+";pesel="+pesel+";nazwisko/nazwa="+nazwiskoNazwa;
		}
		
		@Override
		public Long getListID() {
			// Packs the source letter into the list key so that equal numbers from the two
			// registers do not collide. nr_akt 12 from ELUD+ gives 12*1000 + 'E' (69) = 12069, and
			// from INFO+ gives 12*1000 + 'I' (73) = 12073.
			return nr_akt*1000+rodznr_akt;
		}
		
	}
	
	
	public static final class OsobaElInPtr {
		public OsobaElIn oei = null;
		public long ms = 0;
	}
	
	
	/**
	 * Adapter through which all stages read and write the model's fields, each addressed by field
	 * kind plus person kind. Optional fields such as TYP, PESEL, NIP and REGON are tested with
	 * ei_isFieldName before they are read.
	 */
	public static interface EludModel {
		
		/** bez Eludable2.RodzajOsoby dla dataseta */
		public Long getId();
		/** nazwa tabeli modelu */
		public String getTab();
		/** sprawdza czy mozna operowac na polu */
		public boolean ei_isFieldName(EludSynchronizer.EludField rodzaj, Eludable2.RodzajOsoby rodzajOsoby);
		/** eludField nigdy null */
		public long ei_getFieldAsLong(EludSynchronizer.EludField rodzaj, Eludable2.RodzajOsoby rodzajOsoby);
		public void ei_setFieldAsLong(EludSynchronizer.EludField rodzaj, Eludable2.RodzajOsoby rodzajOsoby, long value);
		/** eludField nigdy null */
		public String ei_getFieldAsString(EludSynchronizer.EludField rodzaj, Eludable2.RodzajOsoby rodzajOsoby);
		public void ei_setFieldAsString(EludSynchronizer.EludField rodzaj, Eludable2.RodzajOsoby rodzajOsoby, String value);
		public void ei_clearField(EludSynchronizer.EludField rodzaj, Eludable2.RodzajOsoby rodzajOsoby);
		public String ei_getOpis(EludSynchronizer.EludField rodzaj, Eludable2.RodzajOsoby rodzajOsoby);
		
	}
	
	
	public static final void Aktualizuj(AktualizacjaEludInfoListener listener, Eludable2 system, EludModel model, RodzajAktualizacji rodzajAktualizacji, Eludable2.RodzajOsoby rodzajOsoby, 
			boolean autoupdate, QrState qrState, EludSynchronizer.EludField... def) {
		// Both flags are read from the system on each call; with neither register enabled, nothing
		// is done.
		final boolean isWspolpracaElud = system.isEludEnabled();
		final boolean isWspolpracaInfo = system.isInfoEnabled();
		if (!isWspolpracaElud && !isWspolpracaInfo) {
			// brak ELUD + brak INFO
			return;
		}
		if (rodzajOsoby == Eludable2.RodzajOsoby.roPrawna && !isWspolpracaInfo) {
			// ELUD trakuje wszystkich jak RodzajOsoby.roFizyczna
			return;
		}
		// raSelect writes the picked values into the model, so it is refused unless the dataset is
		// in insert or edit mode.
		if ((rodzajAktualizacji == RodzajAktualizacji.raSelect) && !(qrState == QrState.dsInsert || qrState == QrState.dsEdit)) {
			// only insert or edit
			return;
		}
		// zawsze model ma pole nr akt.
		if (!model.ei_isFieldName(EludSynchronizer.EludField.efNRAKT, rodzajOsoby)) { // wszystkie modele zawsze beda mialy to pole
			return;
		}
		// Stored card number. Zero or less means no card is linked, and both lookups by number are
		// skipped.
		final long NR_AKTOBCY = model.ei_getFieldAsLong(EludSynchronizer.EludField.efNRAKT, rodzajOsoby);
		final boolean bazaINFO = (system.fileGetConfigSystem().getId() == 8);
		// ftyp holds the card's source letter, "E" or "I". Without a TYP field the update goes on
		// only when bazaINFO holds, and ftyp stays null, so neither lookup by number runs.
		String ftyp = null;
		if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, rodzajOsoby)) {
			// ftyp moze nie istniec jesli np w InfoPlech
			ftyp = model.ei_getFieldAsString(EludSynchronizer.EludField.efTYP, rodzajOsoby);
		} else if (!bazaINFO) {
			return;
		}
		boolean is_elud_zamiana_liter = false;
		// If the constant is missing or cannot be read, letter case stays unchanged: any Throwable
		// is swallowed and the flag stays false.
		try {
			is_elud_zamiana_liter = AbstractStaleSystemowe.getStalaByNazwa("ELUD_ZAMIANA_LITER").asBoolean((IGminaSystem) system);
		} catch (Throwable th) {
		}
		final boolean fPESEL = model.ei_isFieldName(EludSynchronizer.EludField.efPESEL, rodzajOsoby);
		final boolean fNIP = model.ei_isFieldName(EludSynchronizer.EludField.efNIP, rodzajOsoby);
		final boolean fREGON = model.ei_isFieldName(EludSynchronizer.EludField.efREGON, rodzajOsoby);
		OsobaElud osobaElud = null;
		OsobaInfo osobaInfo = null;
		// A select only opens the search dialog. osobaElud and osobaInfo stay null, so the final
		// check does not call the second stage for raSelect, and the dialog carries out the rest.
		if (rodzajAktualizacji == RodzajAktualizacji.raSelect) {
			String bazaStr;
			boolean bazaE, bazaI;
			String osStr;
			// The title parts follow the enabled registers and the person kind. For example, both
			// registers enabled with roFizyczna give "Wyszukiwanie osób fizycznych w bazie
			// ELUD+/INFO+". Legal persons are searched in INFO+ only.
			if (isWspolpracaInfo) {
				if (rodzajOsoby == Eludable2.RodzajOsoby.roPrawna) {
					bazaStr = "INFO+";
					bazaE = false;
					bazaI = true;
					osStr = "prawnych ";
				} else {
					if (isWspolpracaElud) {
						bazaStr = "ELUD+/INFO+";
						bazaE = true;
						bazaI = true;
						if (rodzajOsoby == Eludable2.RodzajOsoby.roFizyczna) {
							osStr = "fizycznych ";
						} else {
							osStr = "";
						}
					} else {
						bazaStr = "INFO+";
						bazaE = false;
						bazaI = true;
						if (rodzajOsoby == Eludable2.RodzajOsoby.roFizyczna) {
							osStr = "fizycznych ";
						} else {
							osStr = "";
						}
					}
				}
			} else {
				if (isWspolpracaElud) {
					bazaStr = "ELUD+";
					bazaE = true;
					bazaI = false;
					osStr = "";
				} else {
					return; // brak ELUD + brak INFO (ale to juz na samym poczatku sie stalo)
				}
			}
			listener.showOknoWyszukiwaniaDanych("Wyszukiwanie osób "+osStr+"w bazie "+bazaStr, listener, model, rodzajOsoby, bazaE, bazaI, qrState, def);

		} else {
			// Lookup order for an update or test: ELUD+ by the stored number when the card comes
			// from ELUD+, then ELUD+ by the model's PESEL, then INFO+ by the stored number when
			// the card comes from INFO+, and last INFO+ by PESEL, NIP or REGON. Each step runs
			// only while its target is still null, and each failure is logged and skipped.
			if ((osobaElud == null) && (NR_AKTOBCY > 0) && ("E".equals(ftyp))) {
				if (isWspolpracaElud) {
					try {
						osobaElud = system.getOsobaEludById(NR_AKTOBCY, listener.getAktData());
						zamienEludLitery(is_elud_zamiana_liter, osobaElud);
					} catch (ServiceException se) {
						log.error("Błąd podczas pobierania danych osoby wg ID z systemu ELUD+", se);
					}
				}
			}
			if (osobaElud == null) {
				// moze gdzies karta jest w dzienniku KOM a w indeksie osob juz nie ma
				if (fPESEL && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efPESEL, rodzajOsoby)) && isWspolpracaElud) {
					try {
						osobaElud = system.getOsobaEludByPESEL(model.ei_getFieldAsString(EludSynchronizer.EludField.efPESEL, rodzajOsoby), listener.getAktData());
						zamienEludLitery(is_elud_zamiana_liter, osobaElud);
					} catch (ServiceException se) {
						log.error("Błąd podczas pobierania danych osoby wg PESEL z systemu ELUD+", se);
					}
				}
			}
			// INFO+ is read by number also when the ELUD person was found but is not current. The
			// INFO record's link to ELUD+ is followed only when no ELUD person was found at all.
			if ((osobaElud == null || osobaElud.getStatusOsoby()!=OsobaElud.StatusOsoby.oeAktualna) && (NR_AKTOBCY > 0) && ("I".equals(ftyp))) {
				try {
					if (isWspolpracaInfo) {
						osobaInfo = system.getOsobaInfoById(NR_AKTOBCY);
					}
				} catch (ServiceException se) {
					log.error("Błąd podczas pobierania danych osoby wg ID z systemu INFO+", se);
				}
				if ((osobaElud == null) && (osobaInfo != null) && (osobaInfo.getIdElud() > 0)) {
					if (isWspolpracaElud) {
						try {
							osobaElud = system.getOsobaEludById(osobaInfo.getIdElud(), listener.getAktData());
						} catch (ServiceException se) {
							log.error("Błąd podczas pobierania danych osoby wg ID z systemu ELUD+", se);
						}
					}
				}
			}
			// warunki collects the identifiers used, for the warning text shown when several INFO+
			// records match.
			if ((osobaInfo == null) && (isWspolpracaInfo)) {
				final StringBuilder warunki = new StringBuilder(); 
				String nip = null;
				String regon = null;
				String pesel = null;
				if (fNIP && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efNIP, rodzajOsoby))) { 
					nip = model.ei_getFieldAsString(EludSynchronizer.EludField.efNIP, rodzajOsoby);
					warunki.append("\n- NIP: "+nip);
				}
				if (fREGON && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efREGON, rodzajOsoby))) {				
					regon = model.ei_getFieldAsString(EludSynchronizer.EludField.efREGON, rodzajOsoby);
					warunki.append("\n- REGON: "+regon);
				}
				if (fPESEL && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efPESEL, rodzajOsoby))) {
					pesel = model.ei_getFieldAsString(EludSynchronizer.EludField.efPESEL, rodzajOsoby);
					warunki.append("\n- PESEL: "+pesel);
				}
				// A search needs at least one identifier. Exactly one match is taken; several
				// matches only log a warning and leave osobaInfo null, and an empty or null list
				// is ignored.
				if (!StrUtil.isEmpty(pesel) || !StrUtil.isEmpty(nip) || !StrUtil.isEmpty(regon)) {
					try {
						List<OsobaInfo> l = system.findOsobaInfoByPESELorNIPorREGON(pesel, nip, regon, rodzajOsoby);
						if ((l != null) && (l.size() > 0)) {
							if (l.size() == 1) {
								osobaInfo = l.get(0);
							} else {
								log.warn("W bazie INFO+ znaleziono więcej niż jeden wpis odpowiadający warunkom wyszukiwania:"+warunki.toString());
							}
						}
					} catch (ServiceException se) {
						log.error("Błąd podczas pobierania danych osoby wg PESEL/NIP/REGON z systemu INFO+", se);
					}
				}
			}
		}
		// raUpdate always goes on, even when no record was found. Its INFO+ fields then compare
		// against null values, which lets the second stage create a new INFO+ record from the
		// model.
		if (rodzajAktualizacji == RodzajAktualizacji.raUpdate || osobaElud != null || osobaInfo != null) {
			Aktualizuj_2etap(osobaElud, osobaInfo, listener, system, model, rodzajAktualizacji, rodzajOsoby, autoupdate, qrState, def);
		}
		// inaczej koniec bo nic nie ma
	}
	
	
	/**
	 * Applies a person chosen in the search list. Returns true when nothing was chosen (a number
	 * of zero or less) or when the update ran, and false when the chosen record cannot be loaded.
	 * The card number and type are always written under roFizyczna, whatever rodzajOsoby is.
	 */
	public static final boolean Aktualizuj_1etap(final OsobaElIn oei, final ModelChangedListener listener, final Eludable2 system,
			final Date naDzien, final EludModel model, final Eludable2.RodzajOsoby rodzajOsoby, final QrState qrState, final EludSynchronizer.EludField... def) {
		final boolean isWspolpracaInfo = system.isInfoEnabled();
		final long SelectNrAkt = oei.nr_akt; 
		final boolean SelectElud = ('E' == oei.rodznr_akt); 
		if (SelectNrAkt <= 0) {
			// brak karty KOM
			return true;
		}
		OsobaElud oel = null;
		OsobaInfo oin = null;
		if (SelectElud) {
			// karta KOM jest w tabeli osoba
			try {
				oel = system.getOsobaEludById(SelectNrAkt, naDzien);
				boolean is_elud_zamiana_liter = false;
				try {
					is_elud_zamiana_liter = AbstractStaleSystemowe.getStalaByNazwa("ELUD_ZAMIANA_LITER").asBoolean((IGminaSystem) system);
				} catch (Throwable th) {
				}
				zamienEludLitery(is_elud_zamiana_liter, oel);
			} catch (ServiceException e) {
				log.debug("getOsobaEludById", e);
				return false;
			}
			if (oel == null) {
				// nieprawdopodobny blad wskazujacy na niespojnosc indeksu pamieciowego
				return false;
			}
			// Links the model to the ELUD+ card. TYP is written only when the model has that
			// field.
			model.ei_setFieldAsLong(EludSynchronizer.EludField.efNRAKT, Eludable2.RodzajOsoby.roFizyczna, oel.getId());
			if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna)) {
				model.ei_setFieldAsString(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna, "E");
			}
			try {
				if (isWspolpracaInfo) {
					oin = system.getOsobaInfoByIdElud(oel.getId()); // moze nie byc jeszcze danych lub NULL
				}
			} catch (ServiceException e) {
				log.debug("getOsobaInfoByIdElud", e); 
			}
			
		} else {
			// karta KOM jest w tabeli rejestru qr_osoba
			try {
				if (isWspolpracaInfo) {
					oin = system.getOsobaInfoById(SelectNrAkt);
				}
			} catch (ServiceException e) { 
				return false;
			}
			if (oin == null) {
 				// nieprawdopodobny blad wskazujacy na niespojnosc indeksu pamieciowego
				return false;
			}
			// An INFO+ card may already be linked to ELUD+, first by its stored ELUD number when
			// that is positive, then by its PESEL. The assignments inside the condition leave oel
			// holding whichever lookup succeeded. A ServiceException from either one resets oel,
			// so the INFO card is used.
			long DKOM = oin.getIdElud(); 
			final String PESEL = StrUtil.toString(oin.getPole(EludSynchronizer.EludField.efPESEL));  
			// karta KOM moze juz byc w tabeli osoba
			try {
				if ((DKOM > 0 && (oel = system.getOsobaEludById(DKOM, naDzien)) != null) ||
					(!StrUtil.isEmpty(PESEL) && (oel = system.getOsobaEludByPESEL(PESEL, naDzien)) != null)) {
					// osoba skojarzona wyzej	
					model.ei_setFieldAsLong(EludSynchronizer.EludField.efNRAKT, Eludable2.RodzajOsoby.roFizyczna, oel.getId());
					if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna)) {
						model.ei_setFieldAsString(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna, "E");
					}
				}
			} catch (ServiceException e) {
				oel = null;
			}
			if (oel == null) {
				// zostaje karta tylko w rejstrze
				model.ei_setFieldAsLong(EludSynchronizer.EludField.efNRAKT, Eludable2.RodzajOsoby.roFizyczna, oin.getId());
				if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna)) {
					model.ei_setFieldAsString(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna, "I");
				}
			}
		}
		// żeby prawilnie wyswietlic w dataset
		if (model.ei_isFieldName(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna)) {
			// The person kind is "F" whenever an ELUD+ person exists or INFO+ says "F". Otherwise
			// it is "P" only when INFO+ says "P"; when INFO+ is missing or holds another value,
			// the field is left as it is.
			if ((oel == null) && ((oin == null) || (!"F".equals(oin.getPole(EludSynchronizer.EludField.efRODZ_OSOB))))) {
				if ((oin != null) && ("P".equals(oin.getPole(EludSynchronizer.EludField.efRODZ_OSOB)))) {
					model.ei_setFieldAsString(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna, "P"); 
				}
			} else {
				model.ei_setFieldAsString(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna, "F"); 
			}
		}
		// This runs after the linking above and undoes it. The second stage still receives oel
		// and, in dsInsert mode, still copies its values.
		if (oel != null && oel.getStatusOsoby() != OsobaElud.StatusOsoby.oeAktualna) {
			// czyscimy typ i nrakt bo to chyba wiecej bedzie szkodzic niz pomagać
			if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna)) {
				model.ei_clearField(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna);
			}
			model.ei_clearField(EludSynchronizer.EludField.efNRAKT, Eludable2.RodzajOsoby.roFizyczna);
		}
		// The second stage always runs as a select with autoupdate off, so the picked values are
		// copied straight into the model.
		Aktualizuj_2etap(oel, oin, listener, system, model, RodzajAktualizacji.raSelect, rodzajOsoby, false, qrState, def);
		return true;
	}
	
	
	public static final void Aktualizuj_2etap(OsobaElud osobaElud, OsobaInfo osobaInfo, ModelChangedListener listener, Eludable2 system, EludModel model, RodzajAktualizacji rodzajAktualizacji, 
			Eludable2.RodzajOsoby rodzajOsoby, boolean autoupdate, QrState qrState, EludSynchronizer.EludField... def) {
		final boolean isWspolpracaElud = system.isEludEnabled();
		final boolean isWspolpracaInfo = system.isInfoEnabled();
		final boolean bazaINFO = (system.fileGetConfigSystem().getId() == 8);
		// jesli rodzaj osoby==null to trzeba sprawdzac pole rejestru qr_osoba
		final boolean fPESEL = model.ei_isFieldName(EludSynchronizer.EludField.efPESEL, rodzajOsoby);
		final boolean fNIP = model.ei_isFieldName(EludSynchronizer.EludField.efNIP, rodzajOsoby);
		final boolean fREGON = model.ei_isFieldName(EludSynchronizer.EludField.efREGON, rodzajOsoby);
		// The binary searches below need a sorted array. The sort also reorders the caller's
		// array.
		Arrays.sort(def);
		final int e = Arrays.binarySearch(def, EludSynchronizer.EludField.efALL);
		// Example: def = {efALL} becomes every field kind the model has, except efALL and efNRAKT.
		// Kinds listed explicitly in def are kept even when the model lacks them.
		if (e >= 0) {
			// efALL rozwijane na wszystkie pola poza efNRAKT
			final List<EludSynchronizer.EludField> l = new ArrayList<EludSynchronizer.EludField>();
			for (EludSynchronizer.EludField ef: EludSynchronizer.EludField.values()) {
				switch (ef) {
				case efALL:
				case efNRAKT:
					break; 
				default:
					if ((Arrays.binarySearch(def, ef) >= 0) || model.ei_isFieldName(ef, rodzajOsoby)) {
						l.add(ef);
					}
					break;
				}
			}
			def = l.toArray(def);
		}
		final Map<EludSynchronizer.EludField, String> info = new EnumMap<EludSynchronizer.EludField, String>(EludSynchronizer.EludField.class);
		final List<EludSynchronizer.EludField> sRoznice = new ArrayList<EludSynchronizer.EludField>();
		boolean UpdateInfo = false;
		boolean modelChanged = false;
		// A field the model lacks stops the whole loop, so fields after it in sorted order are not
		// processed.
		for (int ppp = 0; ppp < def.length; ppp++) {
			if (!model.ei_isFieldName(def[ppp], rodzajOsoby)) {
				log.warn("Brak pola: "+def[ppp]);
				break;
			} 
			
			final CzyEludInfo fInfo;
			CzyEludInfo _fInfo = CzyEludInfo.ceiBrak;	
			// ELUD+ supplies the value when the person is current, when the person is dead and the
			// field is the record status, or on insert whatever the status. In every other case
			// INFO+ is tried next.
			if (osobaElud != null && (osobaElud.getStatusOsoby() == OsobaElud.StatusOsoby.oeAktualna ||
				(osobaElud.getStatusOsoby() == OsobaElud.StatusOsoby.oeZmarla  && def[ppp] == EludSynchronizer.EludField.efSTATUS_REK) ||
				qrState == QrState.dsInsert)) {
				if (OsobaElud.el_isField(def[ppp])) {
					_fInfo = CzyEludInfo.ceiElud;
				}
				if (_fInfo == CzyEludInfo.ceiElud) {
					info.put(def[ppp], osobaElud.el_getAsString(def[ppp]));
				}
			}
			// In raUpdate an INFO+ field is taken even without an INFO record, with a null value.
			// The sex code is stored as its upper-cased name so that it compares with the model's
			// text.
			if (_fInfo == CzyEludInfo.ceiBrak && (rodzajAktualizacji == RodzajAktualizacji.raUpdate || osobaInfo != null)) {
				if (OsobaInfo.qrDaneINFO_IsField(def[ppp])) {
					_fInfo = CzyEludInfo.ceiInfo;
				}
				if (_fInfo == CzyEludInfo.ceiInfo) {
					switch (def[ppp]) {
					case efPLEC:
						info.put(def[ppp], osobaInfo != null ? StrUtil.eludPlecNazwa(osobaInfo.qrDaneINFO_GetAsString(def[ppp])).toUpperCase() : null);
						break;
					default:
						info.put(def[ppp], osobaInfo != null ? osobaInfo.qrDaneINFO_GetAsString(def[ppp]) : null);
						break;
					}
				}
			}
			fInfo = _fInfo;
			if (fInfo != CzyEludInfo.ceiBrak) {
				// raTest and raUpdate compare ignoring case and treat null as empty, so a null
				// source against an empty model field is not a difference.
				switch (rodzajAktualizacji) {
				case raTest:
					if (CmpUtil.compareCaseInsensitive(nullAsEmptyString(model.ei_getFieldAsString(def[ppp], rodzajOsoby)), nullAsEmptyString(info.get(def[ppp]))) != 0) {
						sRoznice.add(def[ppp]);
					}
					break;
				case raUpdate:
					switch (fInfo) {
					// In raUpdate the model is checked against INFO+. A field taken from ELUD+ is
					// skipped unless INFO+ also stores it, and its expected value becomes the INFO
					// value when an INFO record exists. Every difference recorded here is an INFO+
					// field, so UpdateInfo marks that INFO+ must be written.
					case ceiElud:
						if (!OsobaInfo.qrDaneINFO_IsField(def[ppp])) { 
							continue;
						}
						if (osobaInfo != null) {
							switch (def[ppp]) {
							case efPLEC:
								info.put(def[ppp], StrUtil.eludPlecNazwa(osobaInfo.qrDaneINFO_GetAsString(def[ppp])).toUpperCase());
								break;
							default:
								info.put(def[ppp], osobaInfo.qrDaneINFO_GetAsString(def[ppp]));
								break;
							}
						}
						break;
					case ceiInfo:
						break;
					default:
						continue;
					}
					if (CmpUtil.compareCaseInsensitive(nullAsEmptyString(model.ei_getFieldAsString(def[ppp], rodzajOsoby)), nullAsEmptyString(info.get(def[ppp]))) != 0) {
						sRoznice.add(def[ppp]);
						if (OsobaInfo.qrDaneINFO_IsField(def[ppp])) {
							UpdateInfo = true;
						}
					}
					break;
				case raSelect:
					// zawsze bedzie modal dialog to modelChanged na koniec
					if (CmpUtil.compareCaseInsensitive(model.ei_getFieldAsString(def[ppp], rodzajOsoby), info.get(def[ppp])) != 0) {
						model.ei_setFieldAsString(def[ppp], rodzajOsoby, info.get(def[ppp]));
						modelChanged = true;
					}
					break;
				default:
					break;
				}
			}
		} // endFOR
		if ((osobaElud != null) && RodzajAktualizacji.raTest == rodzajAktualizacji && osobaElud.getStatusOsoby() == OsobaElud.StatusOsoby.oeZmarla && 
			"Nie".equals(model.ei_getFieldAsString(EludSynchronizer.EludField.efSTATUS_REK, rodzajOsoby))) {
			// osoba zmarla w ELUD+, a w modelu jeszcze nie
			sRoznice.add(EludSynchronizer.EludField.efSTATUS_REK);
			info.put(EludSynchronizer.EludField.efSTATUS_REK, "Tak");
		}
		// The listener is told once after the loop, however many fields the select changed.
		if (modelChanged) {
			listener.modelChanged();
		}
		if (sRoznice.size() > 0) {
			if (rodzajAktualizacji == RodzajAktualizacji.raTest) {
				String bazaStr;
				// Same register wording as the search title. For example, with only ELUD+ enabled
				// the title is "Aktualizacja danych z ELUD+".
				if (isWspolpracaInfo) {
					if (rodzajOsoby == Eludable2.RodzajOsoby.roPrawna) {
						bazaStr = "INFO+";
					} else {
						if (isWspolpracaElud) {
							bazaStr = "ELUD+/INFO+";
						} else {
							bazaStr = "INFO+";
						}
					}
				} else {
					if (isWspolpracaElud) {
						bazaStr = "ELUD+";
					} else {
						return; // brak ELUD + brak INFO
					}
				}
				// autoupdate applies the differences at once. Otherwise the listener must be an
				// AktualizacjaEludInfoListener to show the dialog; a ClassCastException is logged
				// and ends the call.
				if (autoupdate) {
					final boolean somethingChanged = Aktualizuj_3etap(osobaElud, osobaInfo, system, model, rodzajOsoby, info, sRoznice);
					if (somethingChanged) {
						listener.modelChanged();
					}
				} else {
					AktualizacjaEludInfoListener listener2;
					try {
						listener2 = (AktualizacjaEludInfoListener) listener;
					} catch (ClassCastException e1) {
						log.error("Błąd wizualizacji okna aktualizacyjnego", e1);
						return;
					}
					listener2.showOknoAktualizacjiDanych("Aktualizacja danych z "+bazaStr, listener, osobaElud, osobaInfo, model, rodzajOsoby, info, sRoznice);
				}
			} else {
				// The remaining case is raUpdate. The model's values go to the existing INFO+
				// record, or to a new one when a differing INFO field exists and the model holds
				// an identifier; PESEL counts for that only while no ELUD person is known.
				boolean info_edit = false;
				boolean info_insert = false;
				if (osobaInfo != null) {
					info_edit = true;
				} else if (UpdateInfo) {
					// 1. ELUD+ osobaElud==null	
					if ((osobaElud == null && fPESEL && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efPESEL, rodzajOsoby))) ||
						(fREGON && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efREGON, rodzajOsoby))) ||
						(fNIP && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efNIP, rodzajOsoby)))) {
						info_insert = true;
						osobaInfo = new OsobaInfo();
						// The new record's person kind follows rodzajOsoby. When rodzajOsoby is
						// neither kind, a PESEL makes the person physical, and otherwise a REGON
						// or NIP makes it legal.
						switch (rodzajOsoby) {
						case roPrawna:
							osobaInfo.setPole(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roPrawna);
							break;
						case roFizyczna:
							osobaInfo.setPole(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna);
							break;
						default:
							if (fPESEL && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efPESEL, rodzajOsoby))) {
								osobaInfo.setPole(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roFizyczna);
							} else if ((fREGON && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efREGON, rodzajOsoby))) ||
									   (fNIP && !StrUtil.isEmpty(model.ei_getFieldAsString(EludSynchronizer.EludField.efNIP, rodzajOsoby)))) {
								osobaInfo.setPole(EludSynchronizer.EludField.efRODZ_OSOB, Eludable2.RodzajOsoby.roPrawna);
							}
							break;
						}
					}
				}
				// In insert or edit mode, an ELUD+ person relinks the model to its card unless the
				// type is already "E". The TYP check uses roFizyczna, while the writes use
				// rodzajOsoby.
				if ((qrState == QrState.dsInsert || qrState == QrState.dsEdit) && (osobaElud != null)) { 
					// 2. ELUD+ - ustawienie nr akt wg karty ELUD+
					if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna)) {
						if (!("E").equals(getFTYP(model))) {
							model.ei_setFieldAsLong(EludSynchronizer.EludField.efNRAKT, rodzajOsoby, osobaElud.getId());
							if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, rodzajOsoby)) {
								model.ei_setFieldAsString(EludSynchronizer.EludField.efTYP, rodzajOsoby, "E");
							}
						}
					}
				}
				if (info_edit || info_insert) {
					if (!bazaINFO) { // inaczej mikro edit
						
						// Only the differing INFO+ fields are copied from the model. Sex and civil
						// status are turned from the model's text into codes; everything else is
						// copied as text.
						for (EludSynchronizer.EludField roznica: sRoznice) {
							if (OsobaInfo.qrDaneINFO_IsField(roznica)) {
								switch (roznica) {
								case efPLEC:
									osobaInfo.qrDaneINFO_SetAsString(roznica, StrUtil.eludPlecKod(model.ei_getFieldAsString(roznica, rodzajOsoby)));
									break;
								case efSTAN_CYWIL:
									osobaInfo.qrDaneINFO_SetAsString(roznica, StrUtil.eludStanCywilnyKod(model.ei_getFieldAsString(roznica, rodzajOsoby)));
									break;
								default:
									osobaInfo.qrDaneINFO_SetAsString(roznica, model.ei_getFieldAsString(roznica, rodzajOsoby));
									break;
								}
							}
						}
						// Before saving, the INFO+ record is linked to the ELUD+ card and flagged
						// for ELUD and for the current system's name.
						if (osobaElud != null) {
							osobaInfo.setIdElud(osobaElud.getId());
							osobaInfo.setSystem("ELUD", true);
						}
						osobaInfo.setSystem(system.fileGetConfigSystem().getNazwa(), true);
						boolean zapisanoInfo = false;
						try {
							if (isWspolpracaInfo) {
								// Save errors are only logged; the model is switched to the new
								// INFO id below only when the record was stored.
								system.saveOsobaInfo(osobaInfo);
								zapisanoInfo = true;
							}
						} catch (Exception e1) {
							log.error("Błąd zapisu danych w systemie INFO+", e1);
						}
						// Only a newly inserted record that was saved relinks the model, and never
						// over a card whose type is already "E".
						if ((qrState == QrState.dsInsert || qrState == QrState.dsEdit) && info_insert && zapisanoInfo) {
							if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna)) {
								if (!("E").equals(getFTYP(model))) {
									if (!bazaINFO) {
										model.ei_setFieldAsLong(EludSynchronizer.EludField.efNRAKT, rodzajOsoby, osobaInfo.getId());
										if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, rodzajOsoby)) {
											model.ei_setFieldAsString(EludSynchronizer.EludField.efTYP, rodzajOsoby, "I");
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Applies the second stage's differences to the model and returns whether any field was set or
	 * cleared. It first relinks the card: to the ELUD+ person when the number or type differ, also
	 * updating the ELUD number stored in INFO+ outside bazaINFO; otherwise to the INFO+ record
	 * when its number or type differ.
	 */
	public static boolean Aktualizuj_3etap(final OsobaElud osobaElud, OsobaInfo osobaInfo, Eludable2 system, final EludModel model, final Eludable2.RodzajOsoby rodzajOsoby, 
			final Map<EludSynchronizer.EludField, String> info, final List<EludSynchronizer.EludField> sRoznice) {
		
		final boolean bazaINFO = (system.fileGetConfigSystem().getId() == 8);
		// Debug trace of the kinds of the differing fields.
		for (EludSynchronizer.EludField ef: sRoznice) {
			  log.debug(ef.name());
		}
		if (osobaElud != null) { 
			// uwidocznienie rownież jeśli zmieniony typ==`INFO`
			if (getNR_AKTOBCY(model) != osobaElud.getId() || 
					(model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna) &&
						!("E").equals(getFTYP(model)))) {
				model.ei_setFieldAsLong(EludSynchronizer.EludField.efNRAKT, rodzajOsoby, osobaElud.getId());
				if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, rodzajOsoby)) {
					model.ei_setFieldAsString(EludSynchronizer.EludField.efTYP, rodzajOsoby, "E");
				}
				if ((osobaInfo != null) && (osobaInfo.getIdElud() != osobaElud.getId())) {
					if (!bazaINFO) {
						try {
							system.updateIdElud(osobaInfo.getId(), osobaElud.getId());
						} catch (ServiceException se) {
							log.error("Błąd zapisu nru karty KOM osoby w systemie INFO+", se);
						}
					}
				}
			}
		} else if ((osobaInfo != null) && 
				   (getNR_AKTOBCY(model) != osobaInfo.getId() || 
						(model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna) &&
							!("I").equals(getFTYP(model))))) {
			model.ei_setFieldAsLong(EludSynchronizer.EludField.efNRAKT, rodzajOsoby, osobaInfo.getId());
			if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, rodzajOsoby)) {
				model.ei_setFieldAsString(EludSynchronizer.EludField.efTYP, rodzajOsoby, "I");
			}
		}
		boolean somethingChanged = false;
		// Each difference that has an entry in info is applied, and a null value clears the field.
		// A difference without an entry is skipped and does not count as a change.
		for (EludSynchronizer.EludField ef: sRoznice) {
			if (info.containsKey(ef)) {
				if (info.get(ef) != null) {
					model.ei_setFieldAsString(ef, rodzajOsoby, info.get(ef));
				} else {
					model.ei_clearField(ef, rodzajOsoby);
				}
				somethingChanged = true;
			}
		}
		return somethingChanged;
	}
	
	/**
	 * Picks the label for the person kind. For any other kind, null included, both labels are
	 * joined: "PESEL" and "REGON" give "PESEL/REGON".
	 */
	public static final String wariantNazwyPola(final Eludable2.RodzajOsoby rodzajOsoby, final String stringOsFiz, 
			final String stringOsPra) {
		if (rodzajOsoby == Eludable2.RodzajOsoby.roFizyczna) {
			return stringOsFiz;
		} else if (rodzajOsoby == Eludable2.RodzajOsoby.roPrawna) {
			return stringOsPra;
		} else {
			return stringOsFiz+"/"+stringOsPra;
		}
	}
	
	/**
	 * Lets the raTest and raUpdate comparisons treat a missing value as empty.
	 */
	private static final String nullAsEmptyString(final String s) {
		if (s != null) {
			return s;  
		}
		return "";
	}

	/**
	 * Reads the card number under roFizyczna, whatever person kind the caller works with.
	 */
	private static final long getNR_AKTOBCY(final EludModel model) {
		return model.ei_getFieldAsLong(EludSynchronizer.EludField.efNRAKT, Eludable2.RodzajOsoby.roFizyczna);
	}
	
	/**
	 * Returns "" when the model has no TYP field; the callers in this class check for the field
	 * first.
	 */
	private static final String getFTYP(final EludModel model) {
		if (model.ei_isFieldName(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna)) {
			return model.ei_getFieldAsString(EludSynchronizer.EludField.efTYP, Eludable2.RodzajOsoby.roFizyczna);
		} else {
			return "";
		}
	}
	
	/**
	 * Changes letter case in place on the given object, and does nothing for null or when the flag
	 * is off. Given names use capitalize, surnames use capitalizeNazwisko, and birthplace, town
	 * and street use capitalizeMiejscowosc.
	 */
	public static void zamienEludLitery(boolean zamien, OsobaElud oel) {
		// zamiana wielkosci liter w imionach, nazwiskach i nazwach miejscowosci
		if (oel != null && zamien) {
			oel.setImie(StrUtil.capitalize(oel.getImie()));
			oel.setImie2(StrUtil.capitalize(oel.getImie2()));
			oel.setImieMalzonka(StrUtil.capitalize(oel.getImieMalzonka()));
			oel.setImie2Malzonka(StrUtil.capitalize(oel.getImie2Malzonka()));
			oel.setImieOjca(StrUtil.capitalize(oel.getImieOjca()));
			oel.setImie2Ojca(StrUtil.capitalize(oel.getImie2Ojca()));
			oel.setImieMatki(StrUtil.capitalize(oel.getImieMatki()));
			oel.setImie2Matki(StrUtil.capitalize(oel.getImie2Matki()));
			oel.setNazwisko(StrUtil.capitalizeNazwisko(oel.getNazwisko()));
			oel.setNazwisko1(StrUtil.capitalizeNazwisko(oel.getNazwisko1()));
			oel.setNazwisko2(StrUtil.capitalizeNazwisko(oel.getNazwisko2()));
			oel.setNazwiskoRodowe(StrUtil.capitalizeNazwisko(oel.getNazwiskoRodowe()));
			oel.setNazwiskoMalzonka(StrUtil.capitalizeNazwisko(oel.getNazwiskoMalzonka()));
			oel.setNazwiskoOjca(StrUtil.capitalizeNazwisko(oel.getNazwiskoOjca()));
			oel.setNazwiskoMatki(StrUtil.capitalizeNazwisko(oel.getNazwiskoMatki()));
			oel.setNazwiskoRodoweOjca(StrUtil.capitalizeNazwisko(oel.getNazwiskoRodoweOjca()));
			oel.setNazwiskoRodoweMatki(StrUtil.capitalizeNazwisko(oel.getNazwiskoRodoweMatki()));
			oel.setMiejsceUrodzenia(StrUtil.capitalizeMiejscowosc(oel.getMiejsceUrodzenia()));
			oel.setMiejscowosc(StrUtil.capitalizeMiejscowosc(oel.getMiejscowosc()));
			oel.setNazwiskaPoprzednie(StrUtil.capitalize(oel.getNazwiskaPoprzednie()));
			oel.setUlica(StrUtil.capitalizeMiejscowosc(oel.getUlica()));
			oel.setWystawcaDokumentu(StrUtil.capitalize(oel.getWystawcaDokumentu()));
		}
	}

}
