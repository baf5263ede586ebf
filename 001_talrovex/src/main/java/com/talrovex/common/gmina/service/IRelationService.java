/*
 * Declares create, remove and update for a single BaseRelation, plus addRelation, which works on a
 * collection of relations with a new object, a date and a relation class.
 */
package com.talrovex.common.gmina.service;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.BaseRelation;

import java.util.Collection;
import java.util.Date;

public interface IRelationService {
	void createRelation(BaseRelation relation);

	void removeRelation(BaseRelation relation);

	void updateRelation(BaseRelation relation);

	void addRelation(Collection<BaseRelation> relations, Object newObject, Date dataAktualna, Class<? extends BaseRelation> relationClass) throws ServiceException;
}
