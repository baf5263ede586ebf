package com.talrovex.common.share.util;

import com.talrovex.common.share.model.BaseRelation;

import java.util.Collection;
import java.util.Date;

public class BaseRelationUtil 
{
	/**
	 * Sprawdza, czy można uznać relację za aktywną (niewykreśloną) na dzień tNow. Jeśli tNow jest null, relację uznajemy za aktywną.
	 */
	public static boolean isActive(BaseRelation rel, Date tNow)
	{
		// A null date means no check, so every relation counts as active.
		if (tNow == null)
			return true;
		
		if (DTUtil.isInPeriodExclusive(tNow, rel.getDataWpisu(), rel.getDataWykreslenia()))
			return true;
		
		return false;
	}
	
	public static void copyActive(Collection source, Collection dest, Date tNow)
	{
		// dest is cleared before source is read, so passing the same collection as both leaves it
		// empty.
		dest.clear();
		for (Object o : source)
		{
			BaseRelation rel = (BaseRelation) o;
			if (isActive(rel, tNow))
				dest.add(rel);
		}
	}
	
	/**
	 * Zwraca relację aktywną na tNow. W razie braku zwróci null. Uwaga: w razie istnienia wielu służy pierwszej napotkanej.
	 */
	public static Object findActiveRelation(Object subject, Collection relations, Date tNow)
	{
		for (Object o : relations)
		{
			BaseRelation rel = (BaseRelation) o;
			if (isActive(rel, tNow))
				if (subject == rel.getData())
					return rel;
		}
		return null;
	}
	
}
