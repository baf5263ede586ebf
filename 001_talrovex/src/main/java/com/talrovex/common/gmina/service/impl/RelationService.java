package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.RelationDao;
import com.talrovex.common.gmina.service.IRelationService;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.BaseRelation;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Service over RelationDao; the DAO is injected through the setter and every method besides
 * addRelation delegates to it unchanged.
 */
public class RelationService implements IRelationService {
	
	RelationDao relationDao;
	
	private static final Log log = LogFactory.getLog(RelationService.class);


	public void setRelationDao(RelationDao relationDao) {
		this.relationDao = relationDao;
	}

	@Override
	public void createRelation(BaseRelation relation) {
		relationDao.createRelation(relation);		
	}

	@Override
	public void removeRelation(BaseRelation relation) {
		relationDao.removeRelation(relation);		
	}

	@Override
	public void updateRelation(BaseRelation relation) {
		relationDao.updateRelation(relation);		
	}

	@Override
	/**
	 * rels - lista do ktorej dodawana jest relacja
	 * obj - obiekt wskazywany przez relacje
	 * date - data wpisu objektu obj
	 * relationClass - klasa tworzonej relacji
	 *
	 *    Jesli rels zawiera juz relacje wskazujaca na obj, ktora ma date wykreslenia
	 *    nie pozniejsza niz date, to nowej relacji sie nie dodaje (a gdy data wykreslenia
	 *    jest rowna date, wykreslenie jest usuwane). W przeciwnym razie tworzona jest
	 *    nowa relacja z data wpisu date i dodawana do rels.
	 */
	public void addRelation(Collection<BaseRelation> rels, Object obj, Date date, Class<? extends BaseRelation> relationClass) throws ServiceException {
		boolean isOnList = false;
		log.debug(" wartosc listy : " + rels + "| wartosc objektu do doadania: " + obj + "| data: "+ date + "| clasa: " + relationClass);
		
		// A match either marks the object present or, when an existing relation was struck out on
		// or before date, still suppresses a new one; same-day strike-outs are undone.
		for(final BaseRelation br : rels) {
			// Reference identity is checked first so the same instance always counts as present,
			// whatever its strike-out date.
			if(br.getData() == obj) {
				log.debug(" : znalazłem TEN SAM obiekt na liście - to tylko aktualizacja danych");
				isOnList = true;		// jest na liście więc nie dodam
				continue;
			}
			 if(br.getData().equals(obj)) {
				 log.debug(" : znalazlem identyczny obiekt na liscie");
				isOnList = true;
				// Strike-out on or before date: keep the old relation, add none. Strike-out equal
				// to date is cleared, reviving that relation instead of duplicating it.
				if(br.getDataWykreslenia() != null && !br.getDataWykreslenia().after(date)) {
					 if( br.getDataWykreslenia().equals(date)) {
						 br.setDataWykreslenia(null);
					 }
					 continue;
				}
				// A matching relation still open or struck out after date does not block adding; a
				// later non-matching item cannot reset this.
				isOnList = false;
			}
		}
		
		if(!isOnList) {
			BaseRelation br;
			try {
				// relationClass needs an accessible no-argument constructor; any failure becomes
				// ServiceException.
				br = relationClass.newInstance();
			} catch (Exception e) {
				throw new ServiceException("Blad podczas tworzenia klasy BaseRelation.", e);
			}
			br.setDataWpisu(date);
			br.setDataWykreslenia(null);
			br.setData(obj);
			log.debug("wartosc obiektu do dodania: " + br);
			rels.add(br);
		}
	}
	
}
