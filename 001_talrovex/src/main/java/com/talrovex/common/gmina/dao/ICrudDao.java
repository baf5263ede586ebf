/*
 * Declares generic persistence for Persistable objects: single and bulk save and delete, lookup by
 * class and Long id, listing all of a class, reattach, flush and clear. Only delete declares
 * ServiceException.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.Persistable;

import java.util.Collection;
import java.util.List;

public interface ICrudDao {
public void delete(Persistable t) throws ServiceException;;
    
    public void save(Persistable t);

    public void save2(Persistable t);
    
    public <T extends Persistable> T getById(Class<T> clazz, Long id);
    
    public <T extends Persistable> List<T> findAll(Class<T> clazz);
    
    public void reattach(Persistable t);
    
    public void flush();
    
    public void clear();
    
    public void deleteAll(Collection<? extends Persistable> col);

    void saveAll(Collection<? extends Persistable> col);
}
