/*
 * Turns a licence XML document and a configuration XML document into a Licencja object graph and a
 * list of ConfigSystem entries, both kept in final fields. The constructor fetches the licence
 * document through RxLic.getLic, then the configuration through RxLic.getConfig, converting each
 * with the static helpers below. getLicencja reads the root attributes, the user and gmina
 * subjects, and a map of units keyed by ID. It then builds each system with its extensions and its
 * own copies of those units. Malformed or missing attributes become 0 or null instead of throwing.
 */
package com.talrovex.share.global;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public final class RxJava implements Serializable {

	private static final long serialVersionUID = -5646643908166725996L;

	/**
	 * Shared by every call to getDate; only DATAWAZNOSCI uses this year-month-day pattern.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private final Licencja licencja;
	private final List<ConfigSystem> configSystem;

	/**
	 * The licence is parsed before the configuration, and any exception from either call leaves
	 * the object unbuilt.
	 */
	public RxJava(final InputStream stream, final SAXReader reader) throws Exception {
        Document docLic = RxLic.getLic(reader, stream);
        licencja = getLicencja(docLic);
        Document docSys = RxLic.getConfig(reader);
        configSystem = getConfigSystem(docSys);
	}

	/**
	 * Opening the stream throws FileNotFoundException here when the file cannot be opened.
	 */
	public RxJava(final File fileLic, final SAXReader reader) throws Exception {
        this(new FileInputStream(fileLic), reader);
	}

	private static final Licencja getLicencja(final Document doc) {
		final Licencja licencja = new Licencja();

		final Element licencjaElem = doc.getRootElement();

		// With no root element the result keeps its defaults: wersja 0, data null, blank subjects
		// and no systems.
		if (licencjaElem == null) {
			return licencja;
		}

		licencja.setWersja(getInt(licencjaElem.attributeValue("WERSJA")));
		// DATA is read as milliseconds since the epoch, unlike the formatted DATAWAZNOSCI of each
		// system.
		licencja.setData(getDateLong(licencjaElem.attributeValue("DATA")));

		final Element uzytkownikElem = licencjaElem.element("UZYTKOWNIK");
		if (uzytkownikElem != null) {
			convertPodmiot(licencja.getUzytkownik(), uzytkownikElem);
		}

		final Element gminaElem = licencjaElem.element("GMINA");
		if (gminaElem != null) {
			final LicencjaPodmiot gmina = licencja.getGmina();
			// The flag is set before convertPodmiot, which never touches podlega, so it survives
			// the conversion.
			gmina.setPodlega(true);
			convertPodmiot(gmina, gminaElem);
		}

		// Keyed by unit ID, so a duplicate ID keeps only the last unit. Units with a missing ID
		// all share key 0.
		final Map<Integer, LicencjaPodmiot> mapJednostki = new HashMap<Integer, LicencjaPodmiot>();
		final Element jednostkiElem = licencjaElem.element("JEDNOSTKI");
		if (jednostkiElem != null) {
			for (final Object elem : jednostkiElem.elements("JEDNOSTKA")) {
				final Element jednostkaElem = (Element) elem;
				final LicencjaPodmiot jednostka = new LicencjaPodmiot();
				convertPodmiot(jednostka, jednostkaElem);
				mapJednostki.put(jednostka.getId(), jednostka);
			}
		}

		final Element systemyElem = licencjaElem.element("SYSTEMY");
		// Without SYSTEMY the subjects are still returned, with an empty systems list.
		if (systemyElem == null) {
			return licencja;
		}

		for (final Object system : systemyElem.elements("SYSTEM")) {
			final Element systemElem = (Element) system;

			final LicencjaSystem s = new LicencjaSystem();
			s.setId(getInt(systemElem.attributeValue("ID")));
			s.setSerwer(getInt(systemElem.attributeValue("SERWER")));
			s.setNumer(getInt(systemElem.attributeValue("NUMER")));
			s.setStanowiska(getInt(systemElem.attributeValue("STANOWISKA")));
			s.setZadania(getInt(systemElem.attributeValue("ZADANIA")));
			s.setDataWaznosci(getDate(systemElem.attributeValue("DATAWAZNOSCI")));
			s.setWersja(getInt(systemElem.attributeValue("WERSJA")));
			s.setInstancja(getInt(systemElem.attributeValue("INS")));
			s.setOplaty(getInt(systemElem.attributeValue("OPL")));
			// Each numeric attribute that is missing or not a number becomes 0.
			s.setX(getInt(systemElem.attributeValue("X")));

			final Element rozszerzeniaElem = systemElem.element("ROZSZERZENIA");
			if (rozszerzeniaElem != null) {
				for (final Object rozszerzenie : rozszerzeniaElem.elements("ROZSZERZENIE")) {
					final Element rozszerzenieElem = (Element) rozszerzenie;
					// Only the ID is kept for an extension. For example, ID="7" gives an extension
					// with id 7.
					final int id = getInt(rozszerzenieElem.attributeValue("ID"));
					final LicencjaRozszerzenie r = new LicencjaRozszerzenie();
					r.setId(id);
					s.getRozszerzenia().add(r);
				}
			}

			final Element jednostkiSysElem = systemElem.element("JEDNOSTKI");
			if (jednostkiSysElem != null) {
				// The list is created as soon as the element exists, even if no reference below
				// resolves.
				s.setJednostki(new ArrayList<LicencjaPodmiot>());

				for (final Object jednostka : jednostkiSysElem.elements("JEDNOSTKA")) {
					final Element jednostkaElem = (Element) jednostka;
					final int id = getInt(jednostkaElem.attributeValue("ID"));
					// References resolve against the top-level JEDNOSTKI map. IDs without a
					// matching unit are skipped without notice.
					final LicencjaPodmiot j = mapJednostki.get(id);

					if (j != null) {
						// kopia jednostki z flaga aktualnosci dla danego systemu
						final LicencjaPodmiot jed = new LicencjaPodmiot();
						jed.setId(j.getId());
						jed.setOddzial(j.getOddzial());
						jed.setRadix(j.getRadix());
						jed.setNazwa(j.getNazwa());
						jed.setWojewodztwo(j.getWojewodztwo());
						jed.setPowiat(j.getPowiat());
						jed.setGmina(j.getGmina());
						jed.setGminaRodzaj(j.getGminaRodzaj());
						jed.setMiejscowosc(j.getMiejscowosc());
						jed.setUlica(j.getUlica());
						jed.setNrDomu(j.getNrDomu());
						jed.setNrLokalu(j.getNrLokalu());
						jed.setKod(j.getKod());
						jed.setPoczta(j.getPoczta());
						jed.setNip(j.getNip());
						jed.setRegon(j.getRegon());
						jed.setPodlega(j.isPodlega());
						// Only the exact text "1" marks the unit as current. A missing attribute
						// or any other value gives false.
						jed.setAktualny("1".equals(jednostkaElem.attributeValue("AKT")));

						s.getJednostki().add(jed);
					}
				}
			}

			licencja.getSystemy().add(s);
		}

		return licencja;
	}

	/**
	 * Returns an empty list when there is no document, no root or no SYSTEM children. Only ID is
	 * parsed as a number; the other attributes are stored as raw strings, which may be null.
	 */
	private static final List<ConfigSystem> getConfigSystem(final Document doc) {
        final List<ConfigSystem> systemy = new ArrayList<ConfigSystem>();

        if (doc == null) {
            return systemy;
        }

        final Element root = doc.getRootElement();
        if (root == null) {
            return systemy;
        }

        final List<Element> systemyElem = root.elements("SYSTEM");
        if (systemyElem == null || systemyElem.isEmpty()) {
            return systemy;
        }
		
        for (final Element systemElem : systemyElem) {
            if (systemElem == null) {
                continue;
            }
            
            final ConfigSystem system = new ConfigSystem();
            system.setId(getInt(systemElem.attributeValue("ID")));
            system.setSystem(systemElem.attributeValue("SYSTEM"));
            system.setOpis(systemElem.attributeValue("OPIS"));
            system.setNazwa(systemElem.attributeValue("NAZWA_SYS"));
            system.setPrefiks(systemElem.attributeValue("PREFIKS"));
            system.setTyp(systemElem.attributeValue("TYP"));
            
            systemy.add(system);
        }
        
        return systemy;
    }

    /**
     * Copies address and identity attributes only. podlega and aktualny are left as they were, so
     * flags set beforehand remain.
     */
    private static final void convertPodmiot(final LicencjaPodmiot podmiot, final Element elem) {
		podmiot.setId(getInt(elem.attributeValue("ID")));
		podmiot.setOddzial(elem.attributeValue("ODDZIAL"));
		podmiot.setRadix(elem.attributeValue("RADIX"));
		podmiot.setNazwa(elem.attributeValue("NAZWA"));
		podmiot.setWojewodztwo(elem.attributeValue("WOJ"));
		podmiot.setPowiat(elem.attributeValue("POW"));
		podmiot.setGmina(elem.attributeValue("GMI"));
		podmiot.setGminaRodzaj(elem.attributeValue("GMIRODZ"));
		podmiot.setMiejscowosc(elem.attributeValue("MIEJSCOWOSC"));
		podmiot.setUlica(elem.attributeValue("ULICA"));
		podmiot.setNrDomu(elem.attributeValue("NRDOMU"));
		podmiot.setNrLokalu(elem.attributeValue("NRLOKALU"));
		podmiot.setKod(elem.attributeValue("KOD"));
		podmiot.setPoczta(elem.attributeValue("POCZTA"));
		podmiot.setNip(elem.attributeValue("NIP"));
		podmiot.setRegon(elem.attributeValue("REGON"));
	}

	/**
	 * Maps null to 0, "12" to 12, and "12a" or " 12" to 0, since parseInt does not trim. A result
	 * of 0 therefore cannot be told apart from an explicit "0".
	 */
	private static final int getInt(final String attributeValue) {
		if (attributeValue == null) {
			return 0;
		}
		try {
			return Integer.parseInt(attributeValue);
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Returns null for a missing or unparseable value. parse(String) may stop before the end of
	 * the text, so trailing characters after a valid date are ignored.
	 */
	private static final Date getDate(final String attributeValue) {
		if (attributeValue == null) {
			return null;
		}
		try {
			return dateFormat.parse(attributeValue);
		} catch (final ParseException e) {
			return null;
		}
	}

	/**
	 * Returns null for a missing value or one that is not a whole number, such as "abc".
	 */
	private static final Date getDateLong(final String attributeValue) {
		if (attributeValue == null) {
			return null;
		}
		try {
			final long time = Long.parseLong(attributeValue);
			return new Date(time);
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Returns the internal object itself, so changes made by callers alter this instance.
	 */
	public Licencja getLicencja() {
		return licencja;
	}

	public List<ConfigSystem> getConfigSystem() {
		return configSystem;
	}
}
