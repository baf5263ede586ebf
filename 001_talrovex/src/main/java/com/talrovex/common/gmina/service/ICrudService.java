package com.talrovex.common.gmina.service;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.Persistable;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

// @formatter:off
/**
 * Serwis obsługi bazy danych do operacji CUD
 * 
 *
 */
// @formatter:on
public interface ICrudService {
    /**
     * Usuwanie encji z bazy danych
     * 
     * @param obj
     * @throws ServiceException
     */
    void delete(@Nullable Persistable obj) throws ServiceException;

    /**
     * Zapis encji do bazy danych
     * @param obj
     * @throws ServiceException
     */
    void save(Persistable obj) throws ServiceException;

    /**
     * Usunięcie obiektu ze zbioru jednostek monitorowanych w aktualnej sesji
     * 
     * @param obj
     */
    void evict(Persistable obj);

    /**
     * Ponowne dołączenie obiektu do sesji bazy danych
     * 
     * @param obj
     */
    void reattach(Persistable obj);

    /**
     * Wykonanie operacji flush w aktualnej sesji bazodanowej
     */
    void flush();

    /**
     * Wykonanie operacji Clear (wyczyścić sesję bazodanową) w aktualnej sesji bazodanowej
     */
    void clear();

    <T extends Persistable> @Nullable T getById(Class<T> clazz, @NonNull Long id);

    <T extends Persistable> List<@NonNull T> findAll(Class<T> clazz);
    
    /**
     * Returns the update count; params may be null when the query has no placeholders.
     */
    public int hqlUpdate(@NonNull String query, @Nullable List<@Nullable Object> params) throws ServiceException;
    
    /**
     * A null limit means no row limit; the element type depends on the HQL select clause.
     */
    public @NonNull List<?> hqlQuery(@NonNull String query, @Nullable List<@Nullable Object> params, @Nullable Integer limit) throws ServiceException;
}
