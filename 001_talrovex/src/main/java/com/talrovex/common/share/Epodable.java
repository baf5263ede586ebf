/*
 * Declares lookups of PodmiotGospodarczyEpod and OsobaEpod by one identifier string, each
 * returning a list, plus the isEpodEnabled flag.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.epod.OsobaEpod;
import com.talrovex.common.share.epod.PodmiotGospodarczyEpod;
import com.talrovex.common.share.exception.ServiceException;

import java.util.List;

public interface Epodable {
	public List<PodmiotGospodarczyEpod> findPodmiotGospodarczyEpodByCriteria(String identyfikator) throws ServiceException;

	public List<OsobaEpod> findOsobaEpodByCriteria(String identyfikator) throws ServiceException;

	boolean isEpodEnabled();
}
