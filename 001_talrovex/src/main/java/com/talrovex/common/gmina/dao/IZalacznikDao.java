/*
 * Declares storage for IZalacznik objects and their IZalacznikRelation links: lookup of each by
 * id, and saving or deleting a relation. newZalacznik is a factory and the only method without
 * ServiceException.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.gmina.model.zalacznik.IZalacznik;
import com.talrovex.common.gmina.model.zalacznik.IZalacznikRelation;
import com.talrovex.common.share.exception.ServiceException;

public interface IZalacznikDao {
	public void saveZalacznikRelation(IZalacznikRelation<?> zr0) throws ServiceException;
	public IZalacznik newZalacznik();
	public IZalacznikRelation<?> getZalacznikRelationById(Long id0) throws ServiceException;
	public IZalacznik getZalacznikById(Long id) throws ServiceException;
	public void deleteZalacznikRelation(IZalacznikRelation<?> zr0) throws ServiceException;
}
