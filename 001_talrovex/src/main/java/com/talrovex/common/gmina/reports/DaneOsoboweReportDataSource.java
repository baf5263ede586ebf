/*
 * Builds the XML content of a personal-data report from a list of record snapshots, grouping them
 * by entity class and then by entity id. The constructor does the grouping and caches each class's
 * table caption and field captions. fillContent then walks those maps and emits one TABELA per
 * class and one ENTITY per id. Within an entity, records are sorted by entry date: the newest
 * gives the BIEZ current-state node, and each record gives a ZMIANA node with only what differs
 * from the record before it. getHelpNode describes the same element tree for template authors.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.dao.impl.DaneOsoboweDao;
import com.talrovex.common.gmina.service.impl.DaneOsoboweService;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychVM;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Dane osobowe jako XML
 */
@SuppressWarnings("rawtypes")
public class DaneOsoboweReportDataSource extends RxReportDataSource implements IReportBuilder2 {

	/**
	 * Filled by agregujListModel as entity class, then entity id, then that entity's records. The
	 * linked maps keep first-seen order, so the XML follows the input list, and the set drops a
	 * record equal to one already added.
	 */
	private Map<Class<? extends StatusPersistable>,Map<Long, Set<RekordDanychOsobowychVM>>> listModelAgregowany = new LinkedHashMap<Class<? extends StatusPersistable>,Map<Long, Set<RekordDanychOsobowychVM>>>();

	/**
	 * Table caption per entity class, filled once when the class is first seen.
	 */
	private Map<Class<? extends StatusPersistable>,String> mapaOpisTabeli = new LinkedHashMap<Class<? extends StatusPersistable>,String>();
	/**
	 * Maps each field name to its caption, per entity class; read by opisujPoleWKlasie.
	 */
	private Map<Class<? extends StatusPersistable>,Map<String,String>> mapaOpisPola = new LinkedHashMap<Class<? extends StatusPersistable>,Map<String,String>>();

	
	/**
	 * Only these status keys are copied as attributes onto ZMIANA nodes, while BIEZ nodes get
	 * every status key.
	 */
	private static final List<String> BASESTATUS2_FIELD_NAMES_FOR_ZMIANA = Arrays.asList("ostatniaAktualizacja", "zrodloDanych", "stempelMod");
	
	/**
	 * When a ZMIANA status key listed here is blank, the mapped key's value is used, still under
	 * the original attribute name. The map is static, so all instances share it.
	 */
	private static Map<String,String> fallbackFields = new LinkedHashMap<>();
	static {
		fallbackFields.put("stempelMod", "stempelWpr");
		fallbackFields.put("ostatniaAktualizacja", "wprowadzenieRekordu");
	}
	
	
	/**
	 * Leaves the grouping empty, so fillContent adds only the template markers.
	 */
	public DaneOsoboweReportDataSource() {
		super();
	}
	
	/**
	 * Passes the current time to the base class and groups the list at once. Each record's class
	 * must be non-null, since its name and annotation are read.
	 */
	public DaneOsoboweReportDataSource(IRxRadixDbfDataZad system, List<RekordDanychOsobowychVM> listModel) {
		super(system, new Date());
		agregujListModel(listModel);

	}
	

	private void agregujListModel(List<RekordDanychOsobowychVM> listModel) {
		for (RekordDanychOsobowychVM r : listModel) {
			Map<Long,Set<RekordDanychOsobowychVM>> mapForKlasa = listModelAgregowany.get(r.getKlasa());
			// A class seen for the first time gets its captions prepared here, so every class key
			// in listModelAgregowany has matching caption entries.
			if (mapForKlasa == null) {
				mapForKlasa = new LinkedHashMap<Long,Set<RekordDanychOsobowychVM>>();
				listModelAgregowany.put(r.getKlasa(), mapForKlasa);
				przygotujOpisTabeli(r.getKlasa());
			}
			Set<RekordDanychOsobowychVM> setForThisId = mapForKlasa.get(r.getId());
			// A set is created only when a record is about to be added, so no set is ever empty,
			// which createEntityNode relies on.
			if (setForThisId == null) {
				setForThisId = new LinkedHashSet<RekordDanychOsobowychVM>();
				mapForKlasa.put(r.getId(), setForThisId);
			}
			setForThisId.add(r);
		}
	}
	
	private void przygotujOpisTabeli(Class<? extends StatusPersistable> klasa) {
		// The caption is the Dfb.Tabela definicja when it is present and non-blank, otherwise the
		// fully qualified class name.
		String opisTabeli = klasa.getName();
		Dfb.Tabela annotationKlasy = klasa.getAnnotation(Dfb.Tabela.class);
		if (annotationKlasy != null && StrUtil.isNotBlank(annotationKlasy.definicja())) {
			opisTabeli = annotationKlasy.definicja();
		}
		mapaOpisTabeli.put(klasa, opisTabeli);
		
		//przygotowanie mapy nazwa pola: opis dla pol naszej encji
		mapaOpisPola.put(klasa, new LinkedHashMap<String,String>());
		// Captions come from DaneOsoboweService for this class. Field names missing here are shown
		// as the raw key.
		mapaOpisPola.get(klasa).putAll(DaneOsoboweService.computeDaneOsoboweFieldCaptions(klasa, null, null, new HashSet<Class>()));
		
	}

	@Override
	protected void fillContent(Element content) {
		// Template markers come first, ahead of all TABELA elements.
		addStaleZnacznikiSzablonow(content, system);
		Element klasaElement; //opisuje klase encji
		for (Class<? extends StatusPersistable> klasa : listModelAgregowany.keySet()) {
			klasaElement = DocumentHelper.createElement("TABELA");
			addNotNull(content, klasaElement);
			String opisKlasy = mapaOpisTabeli.get(klasa);
			
			if (StrUtil.isBlank(opisKlasy)) {
				opisKlasy = klasa.getName(); //fallback
			}

			addAttrib(klasaElement, "OPIS", opisKlasy);
			// Each entity id becomes one ENTITY child, in the order the ids were first met.
			for (Long id : listModelAgregowany.get(klasa).keySet()) {
				addNotNull(klasaElement, createEntityNode(id, listModelAgregowany.get(klasa).get(id)));
			}
		}
		

		
	}

	private Element createEntityNode(Long idEntity, Set<RekordDanychOsobowychVM> rekordyTegoEntity) {
		Element entityElement = DocumentHelper.createElement("ENTITY");
		addAttrib(entityElement, "ID", idEntity + "");
		
		//sortowanie rekordow od najstarszych do najnowszych
		List<RekordDanychOsobowychVM> rekordyTegoEntityByDate = new ArrayList<RekordDanychOsobowychVM>(rekordyTegoEntity);
		// Sorts ascending by entry date. Date.compareTo throws on a null argument, and the catch
		// puts undated records after dated ones, so an undated record counts as the newest.
		// Example: [null, 5 May, 1 May] sorts to [1 May, 5 May, null].
		Collections.sort(rekordyTegoEntityByDate, new Comparator<RekordDanychOsobowychVM>() {
			@Override
			public int compare(RekordDanychOsobowychVM o1, RekordDanychOsobowychVM o2) {
				try {
					return o1.getDataWpr().compareTo(o2.getDataWpr());
				}catch (NullPointerException e) {
					return o1.getDataWpr() == null ? (o2.getDataWpr() == null ? 0 : 1) : -1;
				}
			}
		});

		//najpierw lecimy od strony najnowszych (biezacy stan rekordu)
		RekordDanychOsobowychVM najnowszyStan = rekordyTegoEntityByDate.get(rekordyTegoEntityByDate.size() - 1);
		// The set is never empty, so index size-1 is valid.
		createElementBiezacyFromRekord(entityElement, najnowszyStan);
		
		// Gives each record the current log of its predecessor, changing the caller's record
		// objects. The oldest record is not touched, so its own previous log decides whether its
		// ZMIANA shows a diff or the full state. This must run before the ZMIANA loop reads
		// getSerializedLogPoprzedni.
		for(int i = rekordyTegoEntityByDate.size() - 1; i > 0; i--) {
			rekordyTegoEntityByDate.get(i).setSerializedLogPoprzedni(rekordyTegoEntityByDate.get(i-1).getSerializedLogAktualny());
		}
		
		//a teraz w drugim kroku lecimy od strony najstarszych (drzewo zmian)
		for (RekordDanychOsobowychVM rekord : rekordyTegoEntityByDate) {
			createElementZmianyFromRekord(entityElement, rekord);
		}
		
		
		return entityElement;
	}


	private void createElementBiezacyFromRekord(Element entityElement, RekordDanychOsobowychVM rekord) {
		Element entityRekordElement = DocumentHelper.createElement("BIEZ");
		addNotNull(entityElement, entityRekordElement);
		addAttrib(entityRekordElement, "DATA", DTUtil.formatDateTime(rekord.getDataWpr()));
		addAttrib(entityRekordElement, "STATUS", rekord.getStatusSymbol() != null ? (rekord.getStatusSymbol() + "") : "");

		// The boolean picks the part of the serialized log: false gives data fields, true gives
		// status fields such as stempelMod.
		Map<String,String> stan = DaneOsoboweDao.deserializeRekord(rekord.getSerializedLogAktualny(), false);
		Map<String,String> status = DaneOsoboweDao.deserializeRekord(rekord.getSerializedLogAktualny(), true);
		
		// Each status key becomes an upper-cased attribute, e.g. ostatniaAktualizacja becomes
		// OSTATNIAAKTUALIZACJA.
		for (String kluczStatusu : status.keySet()) {
			addAttrib(entityRekordElement, kluczStatusu.toUpperCase(), unescape(status.get(kluczStatusu)));
		}
		
		for (String kluczStanu : stan.keySet()) {
			String wartosc = unescape(stan.get(kluczStanu));
			// Blank data values are left out of the current state.
			if (StrUtil.isNotBlank(wartosc)) {
				Element danaElement = DocumentHelper.createElement("DANA");
				addNotNull(entityRekordElement, danaElement);
	
				addAttrib(danaElement, "OPIS", opisujPoleWKlasie(kluczStanu, rekord.getKlasa()));
				addAttrib(danaElement, "WARTOSC", wartosc);
			}
		}
	}


	/**
	 * @param klucz nazwa pola
	 * @param klasa klasa encji
	 * @return opis pola lub sam klucz, jesli brak opisu
	 */
	private String opisujPoleWKlasie(final String klucz, final Class<? extends StatusPersistable> klasa) {
		Map<String,String> mapaDlaKlasy = mapaOpisPola.get(klasa);
		if (mapaDlaKlasy != null) {
			String opis = mapaDlaKlasy.get(klucz);
			// A blank caption counts as missing, so the raw field name is returned.
			if (StrUtil.isNotBlank(opis)) {
				return opis;
			}
		}
		
		return klucz;
		
		
	}

	/**
	 * Only &apos; is turned back into an apostrophe. Other entities are left as they are.
	 */
	private String unescape(String string) {
		if (string == null) return null;
		return string.replaceAll("&apos;", "'");
	}

	private void createElementZmianyFromRekord(Element entityElement, RekordDanychOsobowychVM rekord) {
		Element entityRekordElement = DocumentHelper.createElement("ZMIANA");
		addNotNull(entityElement, entityRekordElement);
		addAttrib(entityRekordElement, "DATA", DTUtil.formatDateTime(rekord.getDataWpr()));
		addAttrib(entityRekordElement, "STATUS", rekord.getStatusSymbol() != null ? (rekord.getStatusSymbol() + "") : "");
		
		Map<String,String> statusAktualny = DaneOsoboweDao.deserializeRekord(rekord.getSerializedLogAktualny(), true);
		for (String kluczStatusu : statusAktualny.keySet()) {
			if (BASESTATUS2_FIELD_NAMES_FOR_ZMIANA.contains(kluczStatusu)) {
				String value = unescape(statusAktualny.get(kluczStatusu));
				// Example: stempelMod blank and stempelWpr "u7" gives STEMPELMOD="u7". A key
				// absent from the status map adds no attribute, fallback or not.
				if (StrUtil.isBlank(value) && fallbackFields.get(kluczStatusu) != null) {
					value = unescape(statusAktualny.get(fallbackFields.get(kluczStatusu)));
				}
				
				addAttrib(entityRekordElement, kluczStatusu.toUpperCase(), value);
			}
		}
		
		Map<String,String> stanAktualny = DaneOsoboweDao.deserializeRekord(rekord.getSerializedLogAktualny(), false);
		// Set by the linking loop in createEntityNode.
		Map<String,String> stanPoprzedni = rekord.getSerializedLogPoprzedni() == null ? null : DaneOsoboweDao.deserializeRekord(rekord.getSerializedLogPoprzedni(), false);
		
		Map<String,String> historiaZdarzen;
		
		if (stanPoprzedni != null) {
			//jesli jest model poprzedni, to chcemy tylko znacznik zdarzenia i wartosci, ktore byly w nim zmienione (znacznik zdarzenia przy braku roznic jednak zostaje)
			historiaZdarzen = computeDaneNodesRoznica(stanAktualny, stanPoprzedni);
		}else {
			//jesli nie ma modelu poprzedniego, to eksportujemy wszystkie wartosci z biezacego modelu
			historiaZdarzen = stanAktualny;
		}
		
		for (String kluczStanu : historiaZdarzen.keySet()) {
			// Values are read from both full maps, so the previous value is available beside the
			// current one.
			String wartosc = unescape(stanAktualny.get(kluczStanu));
			String wartoscPoprzednia = stanPoprzedni == null ? null : unescape(stanPoprzedni.get(kluczStanu));
			// A field is kept if either side is non-blank, so a value cleared to blank still
			// appears, with its old value in WARTOSC_POPRZ.
			if (StrUtil.isNotBlank(wartosc) || StrUtil.isNotBlank(wartoscPoprzednia)) {
				Element danaElement = DocumentHelper.createElement("DANA");
				addNotNull(entityRekordElement, danaElement);

				addAttrib(danaElement, "OPIS", opisujPoleWKlasie(kluczStanu, rekord.getKlasa()));
				addAttrib(danaElement, "WARTOSC", wartosc);
				addAttrib(danaElement, "WARTOSC_POPRZ", wartoscPoprzednia);
			}
		}
		
		
		
	}



	private Map<String,String> computeDaneNodesRoznica(Map<String,String> stanAktualny, Map<String,String> stanPoprzedni) {
		// Swaps the argument order for getDaneOsoboweRoznica, which takes the previous state
		// first.
		return getDaneOsoboweRoznica(stanPoprzedni, stanAktualny);
	}
	
	
	/**
	 * Wyszukuje roznice miedzy dwiema mapami danych osobowych
	 * 
	 * @param stanPoprzedni mapa dla ktorej szukamy roznic
	 * @param stanAktualny mapa, z ktora porownujemy (wartosci z tej mapy beda tymi ktore nas interesuja)
	 * @return roznica
	 */
	public Map<String,String> getDaneOsoboweRoznica(Map<String,String> stanPoprzedni, Map<String,String> stanAktualny){
		// Only keys of the current state are checked, so a key present only in the previous state
		// is not reported. Example: previous {imie=Jan, miasto=A} and current {imie=Jan, miasto=B}
		// give {miasto=B}.
		Map<String,String> roznica = new LinkedHashMap<String,String>();
		for (String klucz : stanAktualny.keySet()) {
			String aktualnaWartosc = stanAktualny.get(klucz);
			String poprzedniaWartosc = stanPoprzedni.get(klucz);
			
			if (jestRoznica(aktualnaWartosc, poprzedniaWartosc)) {
				roznica.put(klucz, aktualnaWartosc);
			}
			
		}
		
		return roznica;
	}


	private boolean jestRoznica(String aktualnaWartosc, String poprzedniaWartosc) {
		// Two nulls count as equal and a single null as a difference; otherwise String.equals
		// decides, so "" and null differ.
		if (aktualnaWartosc == null && poprzedniaWartosc == null) {
			return false;
		}
		
		if (aktualnaWartosc == null || poprzedniaWartosc == null) {
			return true;
		}
				
		if (aktualnaWartosc.equals(poprzedniaWartosc)) {
			return false;
		}
		
		return true;
		
	}
	
	

	@Override
	public Element getHelpNode() {
		Element content = DocumentHelper.createElement("content");
		// Mirrors the tree built by fillContent: template markers, then TABELA, ENTITY, BIEZ and
		// ZMIANA, and DANA.
		addStaleZnacznikiSzablonowPola(content);
		
        addNotNull(content, createTabelaHelpNode());

		return content;
	}

	private Element createTabelaHelpNode() {
		Element tabelaHelpNode = createGrupa("TABELA", "Kartoteka zawierająca dane osobowe (tabela w bazie danych)");
		
        addPole(tabelaHelpNode, "OPIS", "Opis");
        
        addNotNull(tabelaHelpNode, createEntityHelpNode());
		return tabelaHelpNode;
	}
	
	private Element createEntityHelpNode() {
		Element entityHelpNode = createGrupa("ENTITY", "Encja zawierająca dane osobowe (rekord w bazie danych)");
		
		addPole(entityHelpNode, "ID", "Identyfikator rekordu");
        
        // BIEZ is described before ZMIANA, matching the order createEntityNode emits them.
        addNotNull(entityHelpNode, createRekordHelpNode(false));
        addNotNull(entityHelpNode, createRekordHelpNode(true));
		
		return entityHelpNode;
	}

	private Element createRekordHelpNode(boolean zmiana) {
		Element rekordHelpNode;
		if (zmiana) {
			rekordHelpNode = createGrupa("ZMIANA", "Zdarzenie przetwarzania danych osobowych");
		}else {
			rekordHelpNode = createGrupa("BIEZ", "Stan najnowszy encji (w uwzględnianym okresie)");
		}
		
        addPole(rekordHelpNode, "DATA", "Data zarejestrowania zdarzenia przetwarzania danych osobowych");
        addPole(rekordHelpNode, "STATUS", "Symbol rodzaju zmiany rekordu");
        addPole(rekordHelpNode, "OSTATNIAAKTUALIZACJA", "Data ostatniej modyfikacji danych w systemie");
        addPole(rekordHelpNode, "STEMPELMOD", "Identyfikator użytkownika modyfikującego dane osobowe w systemie");
        
        // ZMIANA nodes carry only the keys in BASESTATUS2_FIELD_NAMES_FOR_ZMIANA, with these two
        // used only as fallbacks, so they are listed for BIEZ alone.
        if (!zmiana) {
	        addPole(rekordHelpNode, "STEMPELWPR", "Identyfikator użytkownika wprowadzającego dane osobowe do systemu");
	        addPole(rekordHelpNode, "WPROWADZENIEREKORDU", "Data pierwszego wprowadzenia danych do systemu");
        }
        addPole(rekordHelpNode, "ZRODLODANYCH", "Źródło danych, w przypadku zbierania danych, nie od osoby, której one dotyczą");
        
        addNotNull(rekordHelpNode, createDanaHelpNode(zmiana));
		
		return rekordHelpNode;
	}

	
	private Element createDanaHelpNode(boolean zmiana) {
		Element node = createGrupa("DANA", "Dana osobowa");
		addPole(node, "OPIS", "Opis danej osobowej");
		addPole(node, "WARTOSC", "Wartość danej osobowej");
		
		// Only DANA nodes under ZMIANA get a previous value.
		if(zmiana) {
			addPole(node, "WARTOSC_POPRZ", "Poprzednia wartość danej osobowej");
		}
		return node;
	}

}
