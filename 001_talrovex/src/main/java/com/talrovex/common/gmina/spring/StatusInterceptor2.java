package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.service.impl.DaneOsoboweService;
import com.talrovex.common.share.ILoggerDanychOsobowych;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychVM;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Embedded;

import org.apache.commons.lang.reflect.FieldUtils;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.EmptyInterceptor;
import org.hibernate.Transaction;
import org.hibernate.type.Type;

/**
 * Interceptor uzupełniający daty i stemple wprowadzenia/modyfikacji encji
 * + dane używane do IRxDataLoginZad
 */
public class StatusInterceptor2 extends EmptyInterceptor implements IRxDataLoginZad {
	/**
	 * wersja
	 */
	private static final long serialVersionUID = 5911602618321335868L;
	/**
	 * pola daty wprowadzenia
	 */
	private static final HashSet<String> POLE_DATA_WPR = new HashSet<String>();
	/**
	 * pola stempla wprowadzenia
	 */
	private static final HashSet<String> POLE_STEMPEL_WPR = new HashSet<String>();
	/**
	 * pole stempla zastepowanego uzytkownika wpr
	 */
	private static final HashSet<String> POLE_STEMPEL_WPR_ZAST = new HashSet<String>();
	/**
	 * pola daty modyfikacji
	 */
	private static final HashSet<String> POLE_DATA_MOD = new HashSet<String>();
	/**
	 * pola stempla modyfikacji
	 */
	private static final HashSet<String> POLE_STEMPEL_MOD = new HashSet<String>();
	/**
	 *  pole stempla zastepowanego uzytkownika mod
	 */
	private static final HashSet<String> POLE_STEMPEL_MOD_ZAST = new HashSet<String>();
	/**
	 * kod użytkownika
	 */
	private @NonNull String stempel = "";
	/**
	 * kod zastepowanego użytkownika
	 */
	private String stempelZastepowanego = null;
	private @NonNull String wersja = "";
	private @NonNull String zadanie = "";
	
	/**
	 * czy ma logować zdarzenia danych osobowych
	 */
	private boolean logujZdarzeniaDanychOsobowych;
	
	/**
	 * serwis do logowania zdarzeń danych osobowych
	 */
	private ILoggerDanychOsobowych loggerDanychOsobowych;
	
	/**
	 * listy danych osobowych do zarejestrowania
	 */
	private Set<RekordDanychOsobowychVM> logQueue = new HashSet<RekordDanychOsobowychVM>();
	
	/**
	 * encje rekordów zakolejkowanych bez id, z których id jest pobierane po zapisie
	 */
	private Map<RekordDanychOsobowychVM, Object> encjeRekordowBezId = new IdentityHashMap<RekordDanychOsobowychVM, Object>();
	
	/**
	 * Filled lazily by setLogujZdarzeniaDanychOsobowych(true) and shared by all instances; until
	 * then both stay null, so any logging path that reads them before logging was enabled would
	 * throw.
	 */
	private static List<Field> baseStatus2Fields = null;
	private static Set<String> baseStatus2FieldNames = null;
	
	private Collection<String> klasyPomijaneSafe=new ArrayList<String>();	
	
	private Map<String, Date> zalogowanePrzeplywy = new HashMap<String, Date>();
	
	static {
		// All names here are lower case because onSave and onFlushDirty compare them against
		// propertyNames lowered with toLowerCase(); a mixed-case entry would never match.
		POLE_DATA_WPR.add("wprowadzenierekordu"); //$NON-NLS-1$
		POLE_DATA_WPR.add("data_wpr"); //$NON-NLS-1$
		POLE_DATA_WPR.add("datawprowadzenia"); //$NON-NLS-1$
		POLE_DATA_WPR.add("datautworzenia");
		POLE_STEMPEL_WPR.add("stempelwpr"); //$NON-NLS-1$
		POLE_STEMPEL_WPR.add("stempel_wpr"); //$NON-NLS-1$
		POLE_STEMPEL_WPR.add("stempel_wp"); //$NON-NLS-1$
		POLE_STEMPEL_WPR.add("stempelwprowadzenia"); //$NON-NLS-1$
		POLE_STEMPEL_WPR.add("stempelutworzenia");
		
		// Lowered here so the set holds only lower-case names, like the literals above.
		POLE_STEMPEL_WPR_ZAST.add("stempelWprZastepowanego".toLowerCase());
		
		POLE_DATA_MOD.add("ostatniaaktualizacja"); //$NON-NLS-1$
		POLE_DATA_MOD.add("data_mod"); //$NON-NLS-1$
		POLE_DATA_MOD.add("datamodyfikacji");
		POLE_STEMPEL_MOD.add("stempelmod"); //$NON-NLS-1$
		POLE_STEMPEL_MOD.add("stempelmodyfikacji"); //$NON-NLS-1$
		POLE_STEMPEL_MOD.add("stempel_mod"); //$NON-NLS-1$
		// The plain "stempel" counts as a modification stamp, so an entity with a property named
		// "stempel" gets the user code on every flush, not only on insert.
		POLE_STEMPEL_MOD.add("stempel");
		
		POLE_STEMPEL_MOD_ZAST.add("stempelModZastepowanego".toLowerCase());
	}
	
	public void setStempel(@NonNull String name) {
		stempel = name;
	}
	
	public @NonNull String getStempel() {
		return stempel;
	}
	
	public void setWersja(@NonNull String name) {
		wersja = name;
	}
	
	public @NonNull String getWersja() {
		return wersja;
	}
	
	public void setZadanie(@NonNull String name) {
		zadanie = name;
	}
	
	/**
	 * Flow entries older than 10 seconds are dropped after each transaction, so isLogujPrzeplyw
	 * returns true again for the same flow once the entry has expired.
	 */
	@Override
	public void afterTransactionCompletion(Transaction tx) {
		wyczyscLogPrzeplywow();
	}
	
	@Override
	@SuppressWarnings("PMD.PrematureDeclaration")
	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		if (entity instanceof StatusPersistable) {
			boolean dataWprTodo = true; // flaga wyboru aka data do wylapania
			boolean stempelWprTodo = true; // flaga wyboru aka stempel do wylapania
			// The substitute stamp is only searched for when a non-empty substitute code is set;
			// otherwise the loop would scan to the end of the array looking for a field it will
			// not fill.
			boolean stempelWprZastepstwoTodo = getStempelZastepowanego() != null && !getStempelZastepowanego().isEmpty(); // flaga wyboru aka stempel dla zastepowanego do wylapania
			// The loop has no length bound; it stops when every wanted field is found or when
			// propertyNames[i] runs past the end and the IndexOutOfBoundsException below breaks
			// out. Only the first matching property of each kind is filled.
			for(int i = 0; dataWprTodo || stempelWprTodo || stempelWprZastepstwoTodo; i++) {

				try {
					if(dataWprTodo && POLE_DATA_WPR.contains(propertyNames[i].toLowerCase())) {
						state[i] = new Date();
						dataWprTodo = false;
					}
					else if(stempelWprTodo && POLE_STEMPEL_WPR.contains(propertyNames[i].toLowerCase())) {
						state[i] = stempel;
						stempelWprTodo = false;
					}
					else if(stempelWprZastepstwoTodo && POLE_STEMPEL_WPR_ZAST.contains(propertyNames[i].toLowerCase())) {
						state[i] = getStempelZastepowanego();
						stempelWprZastepstwoTodo = false;
					}
				}
				catch(IndexOutOfBoundsException e) {
					// wyszedł poza wielkość pól logiczną, więc nie spełniliśmy jednego z warunków 
					break; 
				}
			}
			obsluzLogowanieDanychOsobowychIfOpcjaEnabled(entity, state, null, propertyNames, RekordDanychOsobowychVM.Status.INSERT);
			// Returning true tells Hibernate the state array was changed, so the filled date and
			// stamps are written; this holds even when no field matched.
			return true;
		}
		return false;
	};
	
	@Override
	@SuppressWarnings("PMD.PrematureDeclaration")
	public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {
		if(entity instanceof StatusPersistable) {
			boolean dataModTodo = true; // flaga wyboru aka data do wylapania
			boolean stempelModTodo = true; // flaga wyboru aka stempel do wylapania
			// Unlike onSave, this starts true even without a substitute code, so a matching
			// property is set to null when no substitute is active, and the loop always runs until
			// a match or the end of the array.
			boolean stempelModZastepstwoTodo = true; // flaga wyboru aka stempel dla zastepowanego do wylapania
			for(int i = 0; dataModTodo || stempelModTodo || stempelModZastepstwoTodo; i++) {

				try {
					if(dataModTodo && POLE_DATA_MOD.contains(propertyNames[i].toLowerCase())) {
						currentState[i] = new Date();
						dataModTodo = false;
					}
					else if(stempelModTodo && POLE_STEMPEL_MOD.contains(propertyNames[i].toLowerCase())) {
						currentState[i] = stempel;
						stempelModTodo = false;
					}
					else if(stempelModZastepstwoTodo && POLE_STEMPEL_MOD_ZAST.contains(propertyNames[i].toLowerCase())) {
						currentState[i] = getStempelZastepowanego();
						stempelModZastepstwoTodo = false;
					}
				}
				catch(IndexOutOfBoundsException e) {
					// wyszedł poza wielkość pól logiczną, więc nie spełniliśmy jednego z warunków 
					break; 
				}
			}
			// previousState is passed but both queueing branches below send null as the previous
			// map, so updates are queued without a comparison to the old values.
			obsluzLogowanieDanychOsobowychIfOpcjaEnabled(entity, currentState, previousState, propertyNames, RekordDanychOsobowychVM.Status.UPDATE);
			return true;
		}
		return false;
	}
	
	/**
	 * sprawdz czy operacje insert/update na
	 * encji powinna powoduwać jej zalogowanie
	 * jeśli tak zaloguj zdarzenie
	 */
	private void obsluzLogowanieDanychOsobowychIfOpcjaEnabled(Object entity, Object[] currentState, Object[] previousState, String[] propertyNames, RekordDanychOsobowychVM.Status status) {
		// The switch is checked first; while it is off, baseStatus2FieldNames may still be null
		// and must not be read below.
		if(!isLogujZdarzeniaDanychOsobowych()) return;
		// Only BaseStatus2 entities whose class is not on the excluded list are logged; other
		// StatusPersistable entities pass through unlogged.
		Class<? extends StatusPersistable> classPersistable = (Class<? extends StatusPersistable>) entity.getClass();
		if(!isKlasaPomijana(classPersistable) && entity instanceof BaseStatus2) {
			Long realId = ((StatusPersistable)entity).getId();
			Map<String,Object> stanAktualny =  getDaneOsobowe2(classPersistable, entity);
			// The map is read from the entity, but the date and stamp fields were just written
			// into the state array; copying them over makes the queued record hold the values that
			// are about to be saved.
			updateBaseStatus2FieldsFromArray(stanAktualny, currentState, propertyNames);
			if(previousState != null) {
				kolejkujZapisDanychOsobowych(entity, classPersistable, realId, stanAktualny, null, status);
			} else {
				kolejkujZapisDanychOsobowych(entity, classPersistable, realId, stanAktualny, null, status);
			}
		}
	}

	/**
	 * nadpisz wartosci pol BaseStatus2 w mapie stanu wartosciami z tablicy stanu
	 * 
	 * @param stanAktualny
	 * @param currentState
	 * @param propertyNames
	 */
	private void updateBaseStatus2FieldsFromArray(Map<String, Object> stanAktualny, Object[] currentState,
			String[] propertyNames) {
		// Any exception for a single property, such as a shorter propertyNames array, is swallowed
		// so one bad index does not stop the flush; only keys already in the map are overwritten.
		for(int i = 0; i < currentState.length; i++) {
			try {
				String key = propertyNames[i];
				if(baseStatus2FieldNames.contains(key) && stanAktualny.containsKey(key)) {
					stanAktualny.put(key, DaneOsoboweService.escapeValue(currentState[i]));
				}
			} catch(Exception e) {
				//ignore
			}
		}		
	}

	/**
	 * czy dana klasa znajduje się na liście wykluczonych
	 * 
	 * @param classPersistable
	 * @return
	 */
	private boolean isKlasaPomijana(Class<? extends StatusPersistable> classPersistable) {
		return klasyPomijaneSafe.contains(classPersistable.getName());
	}

	/**
	 * zakolejkuj zdarzenie logowania danych osobowych do zapisania 
	 */
	private void kolejkujZapisDanychOsobowych(Object entity, Class<? extends StatusPersistable> klasa, Long id, Map<String,Object> aktualny, Map<String,Object> poprzedni, RekordDanychOsobowychVM.Status status) {
		// Nothing is queued when the map is empty or holds only BaseStatus2 fields; with a
		// previous map, it is also skipped when no personal-data field changed.
		if(aktualny.isEmpty() || !isDaneOsobowe(aktualny) || (poprzedni != null && !isDaneOsoboweRoznica(poprzedni, aktualny))) return;
		RekordDanychOsobowychVM rekord = new RekordDanychOsobowychVM(klasa, id, aktualny, poprzedni, status);
		logQueue.add(rekord);
		if(id == null) encjeRekordowBezId.put(rekord, entity);
	}
	
	@Override
	@SuppressWarnings({ "PMD.EmptyCatchBlock", "unchecked" })
	public void postFlush(Iterator entities) {
		if(!isLogujZdarzeniaDanychOsobowych()) return;
		
		try {
			// Duplicates by class and id are removed before writing; failures in that step are
			// ignored, so the whole queue is logged instead.
			if (logQueue.size() > 1) {
				removeLogQueueDuplicates();
			}
		} catch (Exception e) {
			// ignore
		}
		
		// iterujemy po requestach na zapis i nadpisujemy id jeśli nie ma
		// to pozwala zalogować rekord nawet na dodaniu
		for(RekordDanychOsobowychVM rekord:logQueue) {
			Long realId = rekord.getId();
			if(realId == null) {
				// wartość null - pobieramy id z zapisanej encji tego rekordu
				Object e = encjeRekordowBezId.get(rekord);
				if (e instanceof StatusPersistable) {
					realId = ((StatusPersistable) e).getId();
				}
			}
			// Records whose id is still unknown are not logged, but they are still dropped by the
			// clear below.
			if(realId != null) {
				if (rekord.getId() == null) 
					rekord.setId(realId);
				loggerDanychOsobowych.saveDaneOsoboweZdarzenie(rekord);
			}
		}
		logQueue.clear();
		encjeRekordowBezId.clear();
	}

	/**
	 * Remove elements with duplicate pairs ENTITY_CLASS, ENTITY_ID.
	 */
	@SuppressWarnings({ "PMD.PreserveStackTrace", "PMD.AvoidCatchingNPE" })
	private void removeLogQueueDuplicates() {
		Set<RekordDanychOsobowychVM> toRemove = new HashSet<RekordDanychOsobowychVM>();
		List<String> wyrozniki = new ArrayList<>(logQueue.size());
		
		for (RekordDanychOsobowychVM rekordDanychOsobowychVM : logQueue) {
			try {
				if (rekordDanychOsobowychVM.getId() == null) continue;
				String wyroznik = rekordDanychOsobowychVM.getKlasa().getName() + '_' + rekordDanychOsobowychVM.getId();
				if (!wyrozniki.contains(wyroznik)) {
					wyrozniki.add(wyroznik);
				} else {
					// ENTITY_CLASS, ENTITY_ID is not a unique pair, need to remove
					toRemove.add(rekordDanychOsobowychVM);
				}
			} catch (NullPointerException e) {
				// ignore null pointers
			}
		}
		
		logQueue.removeAll(toRemove);
	}
	
	/**
	 * pobierz mapę danych osobowych i pól BaseStatus2
	 * z przekazanej encji
	 * 
	 * @param klasa - typ obiektu dla którego parsowana jest lista
	 * @param entity
	 * @return
	 */
	public Map<String, Object> getDaneOsobowe2(Class<? extends Object> klasa, Object entity) {
		// This local list hides the static field of the same name.
		Collection<Field> baseStatus2Fields = DaneOsoboweService.computeBaseStatus2Fields();
		List<String> daneOsoboweAndBaseStatus2FieldNames = new ArrayList<String>();
		// dodaj pola danych osobowych
		daneOsoboweAndBaseStatus2FieldNames.addAll(DaneOsoboweService.computeDaneOsoboweFieldStrings(klasa, null, new HashSet<>()));
		// dodaj pola base status 2
		for(Field field : baseStatus2Fields){
			daneOsoboweAndBaseStatus2FieldNames.add(field.getName());
		} 
		
		Map<String,Object> aktualny = new LinkedHashMap<String, Object>();
		// dla każdego pola z listy
		for(int i=0;i<daneOsoboweAndBaseStatus2FieldNames.size();i++) {
			String field = daneOsoboweAndBaseStatus2FieldNames.get(i);
			// dodaj pole do mapy wartości
			aktualny.put(daneOsoboweAndBaseStatus2FieldNames.get(i), DaneOsoboweService.escapeValue(DaneOsoboweService.getValue((BaseStatus2) entity, daneOsoboweAndBaseStatus2FieldNames.get(i))));
		}
		return aktualny;
	}

	/**
	 * pobierz mapę danych osobowych modelu
	 * który jest przekazany w zbiorze danych stanu 
	 * w segregacji zgodnej z state
	 * 
	 * @param klasa - typ obiektu dla którego parsowana jest lista
	 * @param state
	 * @param propertyNames
	 * @return
	 */
	@Deprecated
	@SuppressWarnings({ "PMD.AvoidInstantiatingObjectsInLoops",
		"PMD.PrematureDeclaration" })
	public Map<String, Object> getDaneOsobowe(Class<? extends Object> klasa, Object[] state, String[] propertyNames) {
		
		// init return, lista stanu biezacego pol
		Map<String,Object>ret = new LinkedHashMap<String, Object>();
		
		// zbuduj liste pol ktore trzeba wciagnac do stanu
		List<Field> loggedFields = new ArrayList<Field>();
		loggedFields.addAll(Arrays.asList(klasa.getDeclaredFields()));
		if(BaseStatus2.class.isAssignableFrom(klasa)){
			// Reads the static list, which is null until logging has been enabled.
			loggedFields.addAll(baseStatus2Fields);
		}

		// lista daneOsoboweFieldStrings, wydobywana jest tylko jeden raz
        Collection<String> fieldStrings = DaneOsoboweService.computeDaneOsoboweFieldStrings(klasa, null, new HashSet<>());
		
		// konstruuj mape pol danych osobowych na index w tablicy propertyNames
		Map<String, Integer> prefixToIndexMap = new LinkedHashMap<String, Integer>();
        // Prefix match: a property "adres" maps every field string starting with "adres", e.g.
        // "adres.ulica", to its index.
        for(String fieldString:fieldStrings) {
        	for(int i=0;i<propertyNames.length;i++) {
        		String propertyName = propertyNames[i];
            	// sprawdz czy pole danych osobowych zaczyna sie od nazwy zserializowanego pola
        		if(fieldString.startsWith(propertyName)) {
        			// dodaj do mapy
        			prefixToIndexMap.put(fieldString, i);
        		}
        	}
        }

		// zbieranie tylko danych osobowych
		for (Field field : loggedFields) {
			field.setAccessible(true);
			String fieldName = field.getName();

			Dfb.Pole annotationPole = field.getAnnotation(Dfb.Pole.class);
			boolean isDaneOsobowe = annotationPole != null && !annotationPole.daneOsobowe().isEmpty();
			boolean isBaseStatus2 = baseStatus2Fields.contains(field);
			boolean isEmbedded = field.getAnnotation(Embedded.class) != null;
			boolean isRelation = DaneOsoboweService.isRelation(field);
			if(isDaneOsobowe || isBaseStatus2) {
				// pole jest z danymi osobowymi lub z BaseStatus2, bierze swoja wartosc ze stanu
				for(int i=0;i<propertyNames.length;i++) {
					String propertyName = propertyNames[i];
					if(fieldName.equals(propertyName)) {
						Object value = null;
						value = DaneOsoboweService.escapeValue(state[i]);
						ret.put(propertyName, value);
						break;
					}
				}
			}
			else if (isEmbedded || isRelation) {
				for(int i=0;i<propertyNames.length;i++) {
					String propertyName = propertyNames[i];
					if(fieldName.equals(propertyName)) {						
						// wyliczamy pola danych osobowych dla obiektu
						Collection<Field> polaOsoboweWPoluEmbedded = DaneOsoboweService.computeDaneOsoboweFields(field.getType(), new HashSet<>());
						for(Field fieldOsobowyWEmbedded : polaOsoboweWPoluEmbedded) {
							// klucz w postaci pole.polePodrzedne
							try {
								String key = propertyNames[i] + '.' + fieldOsobowyWEmbedded.getName(); 
								Object value = null;
								// A null embedded or related object still yields its sub-keys,
								// with null values.
								if(state[i] != null) {
 									value = DaneOsoboweService.escapeValue(FieldUtils.readField(fieldOsobowyWEmbedded, state[i], true));
								}
								ret.put(key, value);
							} catch (IllegalAccessException e) {
								// ignore
							}
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * tylko jeśli w mapie jest pole która nie jest podstawowym polem BSTS to traktuj że ta mapa jest ze zbiorem danych osobowych
	 * @param stan
	 * @return
	 */
	public boolean isDaneOsobowe(Map<String,Object> stan) {
		for(String klucz :stan.keySet()) {
			// Returns true as soon as one key is outside the BaseStatus2 field names; an empty map
			// gives false.
			if(!baseStatus2FieldNames.contains(klucz)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * metoda porównuje zestawy danych osobowych z pominięciem pól BSTS
	 * @param stanPoprzedni
	 * @param stanAktualny
	 * @return
	 */
	public boolean isDaneOsoboweRoznica(Map<String,Object> stanPoprzedni, Map<String,Object> stanAktualny) {
		// Only keys of the current map are checked; a key that exists only in the previous map is
		// ignored.
		for(String klucz :stanAktualny.keySet()) {
			if(!baseStatus2FieldNames.contains(klucz)) {
				// jesli wartosc pola jest z BSTS to nie sprawdzaj bo pole jest ze stalej grupy
				
				// zdobadz wartosc obu pol i porownaj
				Object aktualnaWartosc = stanAktualny.get(klucz);
				Object poprzedniaWartosc = stanPoprzedni.get(klucz);
				if(jestRoznica(aktualnaWartosc, poprzedniaWartosc)) {
					return true;
				}
			}
		}
		// jesli nie znaleziono roznicy w danych osobowych to false
		return false;
	}

	/**
	 * czy dwie wartosci sie roznia
	 * 
	 * @param aktualnaWartosc
	 * @param poprzedniaWartosc
	 * @return
	 */
	private boolean jestRoznica(Object aktualnaWartosc, Object poprzedniaWartosc) {
		// dwie nulle to nie roznica
		if(aktualnaWartosc == null && poprzedniaWartosc == null) {
			return false;
		} else if(aktualnaWartosc == null || poprzedniaWartosc == null) {
			// jeden null drugi nie to roznica
			return true;
		} else {
			if(aktualnaWartosc.equals(poprzedniaWartosc)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * ustaw serwis do logowania zdarzeń danych osobowych
	 * @param system
	 */
	public void setLoggerDanychOsobowych(ILoggerDanychOsobowych system) {
		loggerDanychOsobowych = system;
		if (system != null) {
			klasyPomijaneSafe.clear();
			for (Class<? extends StatusPersistable> klasa : system.getKlasyPomijaneRaportuDanychOsobowych())
				klasyPomijaneSafe.add(klasa.getName());
		}
	}
	
	/**
	 * czy interceptor maja logować informacje o wystąpieniu danych osobowych w operacjach save i update
	 * @return
	 */
	public boolean isLogujZdarzeniaDanychOsobowych() {
		return logujZdarzeniaDanychOsobowych;
	}
	
	/**
	 * czy interceptor maja logować informacje o wystąpieniu danych osobowych w operacjach save i update
	 * @param logujZdarzeniaDanychOsobowych
	 */
	public void setLogujZdarzeniaDanychOsobowych(boolean logujZdarzeniaDanychOsobowych) {
		this.logujZdarzeniaDanychOsobowych = logujZdarzeniaDanychOsobowych;
		if (logujZdarzeniaDanychOsobowych && baseStatus2Fields == null) {
			// Initialised once per JVM; turning logging off later leaves the lists in place.
			baseStatus2Fields = Arrays.asList(BaseStatus2.class.getDeclaredFields());
			baseStatus2FieldNames = new HashSet<String>(baseStatus2Fields.size());
			for(Field field : baseStatus2Fields){
				baseStatus2FieldNames.add(field.getName());
			}
		}
	}

	public boolean isLogujPrzeplyw(int sys_s, int sys_d, String klasa, Long id, String wersjado, Date data_wpr) {
		// Only the flow key is checked; data_wpr does not affect the result.
		return !zalogowanePrzeplywy.containsKey(getIdPrzeplywu(sys_s, sys_d, klasa, id, wersjado));
	}
	
	public void zalogowanyPrzeplyw(int sys_s, int sys_d, String klasa, Long id, String wersjado, Date data_wpr) {
		zalogowanePrzeplywy.put(getIdPrzeplywu(sys_s, sys_d, klasa, id, wersjado), data_wpr);
	}
	
	private void wyczyscLogPrzeplywow() {
		long teraz = new Date().getTime();
		List<String> doUsuniecia = new ArrayList<String>();
		for(String k: zalogowanePrzeplywy.keySet()) {
			Date d = zalogowanePrzeplywy.get(k);
			// A null date counts as expired at once. Example: an entry dated 12:00:00.000 is
			// removed by a cleanup that runs after 12:00:10.000.
			if(d == null || teraz > (d.getTime()+10000)) { // po 10 sekundach wpis o przeplywie danych ulega przedawnieniu 
				doUsuniecia.add(k);
			}
		}
		
		for (String k : doUsuniecia) {
			zalogowanePrzeplywy.remove(k);
		}
	}
	
	private String getIdPrzeplywu(int sys_s, int sys_d, String klasa, Long id, String wersjado) {
		StringBuilder sb = new StringBuilder(40);
		// Example: 1, 2, "Osoba", 5, "v3" gives "1/2/5/Osoba/v3"; a null id appears as "null".
		sb.append(sys_s).append('/').append(sys_d).append('/').append(id).append('/').append(klasa).append('/').append(wersjado);
		return sb.toString();
	}

	@Override
	public @Nullable String fileGetZadanie() {
		return zadanie;
	}

	@Override
	public @Nullable String fileGetLogin() {
		return getStempel();
	}

	public String getStempelZastepowanego() {
		return stempelZastepowanego;
	}

	public void setStempelZastepowanego(String stempelZastepowanego) {
		this.stempelZastepowanego = stempelZastepowanego;
	}
}
