/*
 * Builds and reads a log of personal-data events for entity classes whose fields carry a Dfb.Pole
 * annotation with a non-empty daneOsobowe value. Reflection helpers find such fields, descending
 * through @Embedded and @OneToOne fields, and turn them into dotted paths that getValue later
 * resolves on an entity instance. inicjalizujRaportDanychOsobowych ties these together: it scans
 * the Hibernate class metadata, pages through matching BaseStatus2 entities and saves one
 * INICJALIZACJA event per entity. The remaining methods forward to DaneOsoboweDao, which must be
 * set through setDaneOsoboweDao before use.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.DaneOsoboweDao;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychSM;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychVM;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaCount;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaResult;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje;
import com.talrovex.defbaz.annotation.Dfb;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Id;
import javax.persistence.OneToOne;

import org.apache.commons.lang.reflect.FieldUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.metadata.ClassMetadata;

public class DaneOsoboweService {
	
	/**
	 * Shared phrase used to compose both the progress messages and the error messages of the
	 * initialization run.
	 */
	protected static final String PRZEBIEGU = "przebiegu inicjalizującego rozszerzony raport danych osobowych";
	private DaneOsoboweDao daneOsoboweDao;
	
	public void setDaneOsoboweDao(DaneOsoboweDao daneOsoboweDao) {
		this.daneOsoboweDao = daneOsoboweDao;
	}
	
	public void saveDaneOsoboweZdarzenie(RekordDanychOsobowychVM r) {
		// Unpacks the view model into the separate values the DAO stores: class, entity id, status
		// symbol, the serialized current and previous logs, and the entry date.
		daneOsoboweDao.saveDaneOsoboweZdarzenie(r.getKlasa(), r.getId(), r.getStatusSymbol(), r.getSerializedLogAktualny(), r.getSerializedLogPoprzedni(), r.getDataWpr());
	}

	public List<RekordDanychOsobowychVM> getDaneOsoboweDataSourceList(RekordDanychOsobowychSM sm) {
		return daneOsoboweDao.getDaneOsoboweDataSourceList(sm);
	}
	
	/*
	 * Ogolna metoda inicjalizujaca rozszerzony raport danych osobowych danymi z istniejacych rekordow w systemie dziedzinowym
	 */
	public void inicjalizujRaportDanychOsobowych(final PostepListener postepListener, final Collection<Class<? extends StatusPersistable>> klasyPomijane) throws ServiceException {
		
		// Skipped classes are compared by class name; a null collection means nothing is skipped.
		// postepListener, unlike klasyPomijane, is called without a null check, so it must not be
		// null.
		Collection<String> klasyPomijaneSafe = new ArrayList<>();
		if (klasyPomijane != null)
		for (Class<? extends StatusPersistable> klasa : klasyPomijane) {
			klasyPomijaneSafe.add(klasa.getName());
		}
		
		
		final long timeStart = System.currentTimeMillis();
		postepListener.doPostep(0f, "Rozpoczęcie " + PRZEBIEGU);
		final int SQL_LOAD_SIZE = 1000;
		int count = daneOsoboweDao.countDaneOsoboweZdarzenie();
		
		// Initialization runs only on an empty event table; if the DAO reports, for example, 5
		// existing records, the method throws before writing anything.
		if (count > 0) {
			throw new ServiceException("Nie można utworzyć " + PRZEBIEGU + ", ponieważ w tabeli już istnieje " + count + " rekordów");
		}
		
		Map<String, ClassMetadata> metaData = daneOsoboweDao.getSessionFactory().getAllClassMetadata();
		
		//dodatkowo liczymy wszystkie rekordy
		int currentPostep = 0;
		int maxPostep = 0;
			
		// First pass only sizes the progress bar: it adds the row count of every non-skipped class
		// that has personal-data fields. A failure for any class aborts the whole run.
		for (String classString : metaData.keySet()) {
			try {
				Class<?> klasa = Class.forName(classString);
				if (klasyPomijaneSafe.contains(klasa.getName())) {
					continue;
				}
				Collection<Field> daneOsoboweFields = computeDaneOsoboweFields(klasa, new HashSet<>());
				if (!daneOsoboweFields.isEmpty()) {
					maxPostep += daneOsoboweDao.countAll(klasa);
				}
			} catch (Exception e) {
				throw new ServiceException("Błąd zliczania rekordów klasy " + classString, e);
			}
		}
		
		if (maxPostep == 0) maxPostep = 1; // unikamy dzielenia przez zero w 1f * currentPostep / maxPostep
		
		// Second pass does the work, visiting the same metadata keys in the same order.
		for (String classString : metaData.keySet()) {
			
			try {
				Class<?> klasa = Class.forName(classString);
				// Only BaseStatus2 subclasses are processed, because the entities are read as
				// BaseStatus2 and getValue takes that type.
				if (!BaseStatus2.class.isAssignableFrom(klasa)) continue;
				if (klasyPomijaneSafe.contains(klasa.getName())) continue;
				
				String opisTabeli = klasa.getName();
				Annotation annotationKlasy = klasa.getAnnotation(Dfb.Tabela.class);
				// The progress label uses the table description from Dfb.Tabela when it is not
				// blank, otherwise the class name.
				if (annotationKlasy != null && StrUtil.isNotBlank(((Dfb.Tabela)annotationKlasy).definicja())) opisTabeli = ((Dfb.Tabela)annotationKlasy).definicja();
				
				// The id field, when found, gives the paging query a fixed order, so consecutive
				// pages of 1000 rows continue one another.
				Field idField = computePrimaryKeyField(klasa);
				Collection<Field> daneOsoboweFields = computeDaneOsoboweFields(klasa, new HashSet<>());
				Collection<Field> baseStatus2Fields = computeBaseStatus2Fields();
				
				// Personal-data paths come first and the BaseStatus2 field names follow; the
				// LinkedHashMap built later keeps this order in each saved record.
				// getDeclaredFields does not return inherited fields, so the BaseStatus2 fields
				// are collected separately.
				List<String> daneOsoboweAndBaseStatus2FieldNames = new ArrayList<>();
				daneOsoboweAndBaseStatus2FieldNames.addAll(computeDaneOsoboweFieldStrings(klasa, null, new HashSet<>()));
				for (Field field : baseStatus2Fields) {
					daneOsoboweAndBaseStatus2FieldNames.add(field.getName());
				}
	
			      
				// Classes without personal-data fields produce no events at all.
				if (!daneOsoboweFields.isEmpty()) {
				     
					  int firstResult = 0;
					  // Uses the session bound to the current context, so the call has to run
					  // where such a session is open. The same Criteria is reused for every page;
					  // only the first-result offset changes.
					  Criteria crit = (Criteria) daneOsoboweDao.getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(klasa);
					  if (idField != null) {
						    crit.addOrder(Order.asc(idField.getName()));
					  }
						
					  for (;;) {
						      crit.setFirstResult(firstResult);
						      crit.setMaxResults(SQL_LOAD_SIZE);
						      
						      // Collapses repeated root entities inside one page into single
						      // instances.
						      crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
						      List<BaseStatus2> entities = crit.list();
						      int entitiesSize = entities.size();
						      
						      if (entities == null || entitiesSize <= 0) break;
					      
						      // Offset grows by the page size until a page comes back empty; with
						      // 2500 rows the pages start at 0, 1000 and 2000, and the read at
						      // 3000 returns nothing and ends the loop.
						      firstResult += SQL_LOAD_SIZE;
						      
						      for (BaseStatus2 entity : entities) {
						    	 
						    	  // The fraction uses currentPostep before the increment and the
						    	  // label uses it after: with maxPostep 200, the first entity
						    	  // reports 0.0 and "[1 / 200]".
						    	  postepListener.doPostep(1f * currentPostep++ / maxPostep, String.format("%s [%d / %d]", opisTabeli, currentPostep, maxPostep));
	
						    	  Long id = entity.getId();
								  Map<String, Object> aktualny = new LinkedHashMap<>();
								  for (int i = 0; i < daneOsoboweAndBaseStatus2FieldNames.size(); i++) {
									   // Each value is read through its dotted path and, if it is
									   // a String, trimmed before being stored.
									   aktualny.put(daneOsoboweAndBaseStatus2FieldNames.get(i), escapeValue(getValue(entity, daneOsoboweAndBaseStatus2FieldNames.get(i))));
								  }
								  
								  // The previous state is null because the initialization event is
								  // the first one recorded for the entity.
								  RekordDanychOsobowychVM doZapisania = new RekordDanychOsobowychVM((Class) klasa, id, aktualny, null, RekordDanychOsobowychVM.Status.INICJALIZACJA);
							   
								  saveDaneOsoboweZdarzenie(doZapisania);
							   
							  }
					  }	 
	
				      
				}
			
			} catch (Exception e) {
				// Any failure on any class is wrapped and ends the run; events already saved for
				// earlier classes or pages are not removed here.
				throw new ServiceException("Błąd " + PRZEBIEGU, e);
			}

		}
	   
		long timeStop = System.currentTimeMillis();
		// Elapsed milliseconds are divided by 1000.0, so 12345 ms is reported as about 12.345
		// seconds.
		postepListener.doPostep(1f, "Zakończenie " + PRZEBIEGU + " - czas wykonania operacji: " + StrUtil.kwota(new BigDecimal((timeStop - timeStart) / 1000.0)) + " s.");
		
	}
	
	// przeksztalcenie ciagu znakow do pobrania wartosci pola w postaci "encja.pole" lub "encja.encja.pole" lub "encja.encja.encja.pole" do postaci Object
	public static Object getValue(BaseStatus2 entity, String fieldURI) {
		// Walks the path one segment at a time: for "adres.ulica" it reads field adres of the
		// entity, then field ulica of that result. A null link or an IllegalAccessException on any
		// segment makes the whole result null.
		Object value = entity;
		String eaten = fieldURI;
		String fieldName = null;
		int index = -1;
		while (value != null && (index = eaten.indexOf('.')) > -1) {
			fieldName = eaten.substring(0, index);
			try {
				value = FieldUtils.readField(value, fieldName, true);
			} catch (IllegalAccessException e) {
				value = null;
			}
			// The path is shortened only when a value was found; on null the loop condition fails
			// and the final read is skipped.
			if (value != null) {
				eaten = eaten.substring(index + 1, eaten.length());
			}
		}
		try {
			if (value != null) {
				value = FieldUtils.readField(value, eaten, true);
			}
		} catch (IllegalAccessException e) {
			value = null;
		}
		return value;
	}
	
	/**
	 * Rewrites each projection that starts with newAlias so that the alias part uses underscores
	 * instead of dots; with alias "adres.ulica", "adres.ulica.nazwa" becomes "adres_ulica.nazwa",
	 * while "imie" is copied unchanged.
	 */
	protected static List<String> updateProjections(final List<String> projections, final String newAlias) {
		List<String> ret = new ArrayList<>();
		for (String projectionOld: projections) {
			if (projectionOld.startsWith(newAlias)) {
				 ret.add(newAlias.replace('.', '_') + projectionOld.substring(newAlias.length()));
			} else {
				ret.add(projectionOld);
			}
		}
		return ret;
	}
	
	/*
	 *  na podstawie definicji klasy przy polach okreslamy listę nazw pól oznaczonych jako dane osobowe
	 */
	public static Collection<Field> computeDaneOsoboweFields(final Class<?> klasa, final Set<Class> klasySprawdzone) {
		
		// Returns only fields declared on klasa itself: personal-data fields, plus @Embedded or
		// @OneToOne fields whose type contains such fields at some depth. klasySprawdzone is
		// shared across the whole recursion and only relation types are added to it, so a second
		// relation to an already visited type is skipped.
		Collection<Field> ret = new LinkedHashSet<>();
		
		for (Field field : klasa.getDeclaredFields()) {
			field.setAccessible(true);
		    final Dfb.Pole annotationPole = field.getAnnotation(Dfb.Pole.class);
		    if (annotationPole != null && !annotationPole.daneOsobowe().isEmpty()) {
		    	
		    	// bierzemy tylko pole najnizszego poziomu
		    	ret.add(field);
		    	
		    } else {
		    	boolean isEmbedded = isEmbedded(field);
		    	boolean isRelation = isRelation(field);
		    	if (isEmbedded || isRelation) {
		    		if (isRelation) {
		    			if (klasySprawdzone.contains(field.getType())) continue; // obsługa relacji rekurencyjnych
			    		klasySprawdzone.add(field.getType());
		    		}
		    		Collection<Field> daneOsoboweFields = computeDaneOsoboweFields(field.getType(), klasySprawdzone);
		    		if (!daneOsoboweFields.isEmpty()) ret.add(field);
		    	}
		    }

		}
		
		return ret;
		
	}
	
	/**
	 *  na podstawie definicji klasy przy polach okreslamy listę nazw grup danych osobowych, tzn. wchodzimy do pol embedded i relation one-to-one
	 */
	// chodzi o pole z adnotacja @Embedded lub @OneToOne
	public static Collection<String> computeDaneOsoboweFieldStrings(final Class<?> klasa, final String prefix, final Set<Class> klasySprawdzone) {
		
		// Produces the dotted paths that getValue resolves; a field ulica found inside embedded
		// field adres yields "adres.ulica". A null prefix means top level.
		List<String> ret = new ArrayList<>();
		
		for (Field field : klasa.getDeclaredFields()) {
			
			field.setAccessible(true);
		    Dfb.Pole annotationPole = field.getAnnotation(Dfb.Pole.class);
		    if (annotationPole != null && !annotationPole.daneOsobowe().isEmpty()) {
		    	
		    	// bierzemy tylko pole najnizszego poziomu
		    	ret.add((prefix != null ? prefix : "") + field.getName());
		    	
		    } else {
		    	boolean isEmbedded = isEmbedded(field);
		    	boolean isRelation = isRelation(field);
		    	if (isEmbedded || isRelation) {
		    		if (isRelation) {
			    		if (klasySprawdzone.contains(field.getType())) continue; // obsługa relacji rekurencyjnych
			    		klasySprawdzone.add(field.getType());
		    		}
		    		// The prefix grows by the field name and a dot at each level, so nested paths
		    		// become "a.b.c".
		    		ret.addAll(computeDaneOsoboweFieldStrings(field.getType(), (prefix != null ? prefix : "") + field.getName() + '.', klasySprawdzone));
		    	}
		    }

		}
		
		return ret;
		
	}

	

	
	/**
	 * Maps each dotted path to a caption built from the Dfb.Pole definicja texts, falling back to
	 * the field name when definicja is blank. Unlike the other two walkers, it descends only into
	 * embedded or relation fields that carry Dfb.Pole themselves.
	 */
	public static Map<String, String> computeDaneOsoboweFieldCaptions(final Class<?> klasa, final String prefix, final String prefixCaption, final Set<Class> klasySprawdzone) {
		
		Map<String, String> ret = new LinkedHashMap<>();
		
		for (Field field : klasa.getDeclaredFields()) {
			field.setAccessible(true);
		    Dfb.Pole annotationPole = field.getAnnotation(Dfb.Pole.class);
		    if (annotationPole != null && !annotationPole.daneOsobowe().isEmpty()) {
		    	
		    	// bierzemy tylko pole najnizszego poziomu
		    	String definicja = annotationPole.definicja();
		    	if (StrUtil.isBlank(definicja)) definicja = field.getName();
		    	ret.put((prefix != null ? prefix : "") + field.getName(), (prefixCaption != null ? prefixCaption : "") + definicja);
		    	
		    } else if (annotationPole != null) {
		    	boolean isEmbedded = isEmbedded(field);
		    	boolean isRelation = isRelation(field);
		    	if (isEmbedded || isRelation) {
		    		
		    		if (isRelation) {
		    			if (klasySprawdzone.contains(field.getType())) continue; // obsługa relacji rekurencyjnych
			    		klasySprawdzone.add(field.getType());
		    		}
		    		String definicja = annotationPole.definicja();
			    	if (StrUtil.isBlank(definicja)) definicja = field.getName();
		    		// Each level adds its caption and " - " to the prefix: embedded adres with
		    		// definicja "Adres" and inner field ulica with a blank definicja give
		    		// "adres.ulica" mapped to "Adres - ulica".
		    		ret.putAll(computeDaneOsoboweFieldCaptions(field.getType(), (prefix != null ? prefix : "") + field.getName() + ".", (prefixCaption != null ? prefixCaption : "") + definicja + " - ", klasySprawdzone));

		    	}
		    }

		}
		
		return ret;
		
	}
	
	// umieszczona kolumna ID w przypadku klucza prostego. Co z kluczami złożonymi?
	private Field computePrimaryKeyField(Class<?> klasa) {
		// Returns the first field declared on klasa with @Id, or null; an @Id declared only in a
		// superclass is not found, and the caller then pages without an order.
		for (Field field : klasa.getDeclaredFields()) {
			field.setAccessible(true);
		    final Id annotationPole = field.getAnnotation(Id.class);
		    if (annotationPole != null) {
		    	return field;
		    }
		}
		
		return null;

	}
	
	/*
	 *  na podstawie definicji klasy BaseStatus2
	 */
	public static Collection<Field> computeBaseStatus2Fields() {
		// Takes every field declared directly in BaseStatus2 that has a Dfb.Pole annotation,
		// whatever its daneOsobowe value.
		Collection<Field> ret = new LinkedHashSet<>();
		for (Field field : BaseStatus2.class.getDeclaredFields()) {
			if (field.isAnnotationPresent(Dfb.Pole.class)) ret.add(field);
		}
		return ret;
	}
	
	
	/**
	 * Strings are trimmed; null and every non-String value are returned unchanged.
	 */
	public static Object escapeValue(Object value) {
		if (value instanceof String) {
			return ((String)value).trim();
		} else {
			return value;
		}
	}
	
	public static boolean isRelation(Field field) {
		boolean isRelation = false;
		ArrayList<Class<? extends Annotation>> annotationClasses = new ArrayList<>();
		annotationClasses.add(OneToOne.class);
		
		for (Class<? extends Annotation> annotationClass : annotationClasses) {
			if (field.getAnnotation(annotationClass) != null) {
				isRelation = true;
				break;
			}
		}
		
		return isRelation;
	}
	
	public static boolean isEmbedded(Field field) {
		return field.getAnnotation(Embedded.class) != null;
	}
	
	//zleca dodanie wpisu do tabeli logDostepu dla raportowanej klasy p_klasa i jej identyfikatora p_id oraz wersjado
	public void wstawLogDostepuDoDanychOsobowych(int sys_s, int sys_d, String p_klasa, Long p_id, String wersjado) {
		daneOsoboweDao.wstawLogDostepuDoDanychOsobowych(sys_s, sys_d, p_klasa, p_id, wersjado);
	}


	/**
	 * @return instrukcje SQL aktualizacji
	 */
    public Collection<String> getSqlUpdate() {
        return daneOsoboweDao.getSqlUpdate();
    }
    
    /**
     * Ustala wersję danych osobowych na podstawie bazy systemu dziedzinowego
     *
     * @param tab nazwa tabeli
     * @param nr_akttab numer rekordu, dla którego mamy wykryć wersja daneOsobowe
     * @return wykryta wersja
     */
    public String ustalWersjaDO_naPodstawieBazySystemuDziedzinowego(String tab, long nr_akttab) {
        return daneOsoboweDao.ustalWersjaDO_naPodstawieBazySystemuDziedzinowego(tab, nr_akttab);
    }

    public List<WalidacjaResult> getWalidacjeDataSourceList(Walidacje sm) {
        return daneOsoboweDao.getWalidacjeDataSourceList(sm);
    }
    
    public String normalizeIdentifiers(Walidacje walidacje, PostepListener listener) {
    	return daneOsoboweDao.normalizeIdentifiers(walidacje, listener);
    }
    
    /**
     * wykonuje zapytanie zliczające z warunkiem wc
     */
    public long count(WalidacjaCount wc) throws Exception{
        return daneOsoboweDao.count(wc);
        

    }
}
