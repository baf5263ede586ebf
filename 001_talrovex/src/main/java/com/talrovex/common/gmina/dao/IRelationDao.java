/*
 * Declares create, remove and update for BaseRelation objects, without checked exceptions.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.share.model.BaseRelation;

public interface IRelationDao {
    void createRelation(BaseRelation br);
    
    void removeRelation(BaseRelation br);
    
    void updateRelation(BaseRelation br);

}
