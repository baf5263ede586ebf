/*
 * Keeps archived years as rows named ARCHIWUM in the table prefix_GLOB, using native SQL on the
 * current Hibernate session. setPrefix must be called before any query, because every table name
 * is built from it. wstawRokDoArchiwum checks isRokWArchiwum first, so this class never inserts a
 * year that is already stored. Both readers parse the text values and skip null or non-numeric
 * rows.
 */
package com.talrovex.common.gmina.dao.impl;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Realizuje pewne zabiegi archiwizacyjne na bazie systemu
 */
public class ArchiwumDao extends BaseDao {

    public static final int ZWYKLE_POLE = 0;
    public static final int ZLACZENIE_ONE_TO_ONE = 1;
    public static final int ZLACZENIE_MANY_TO_ONE = 2;
    public static final int ZLACZENIE_ONE_TO_MANY = 3;
    public static final int ZLACZENIE_MANY_TO_MANY = 4;

	String prefix;

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * dokłada rok do archiwum
	 */
	public void wstawRokDoArchiwum(int rok){
		// Skipping an existing year stops a second ARCHIWUM row with the same value from being
		// inserted.
		if(isRokWArchiwum(rok)) return;
		Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
		SQLQuery q = session.createSQLQuery("insert into " + this.prefix + "_GLOB (nazwa,wartosc) VALUES ('ARCHIWUM','" + String.valueOf(rok) + "')");
		q.executeUpdate();
	}
	
	/**
	 * zwraca lata w archiwum
	 */
	public List<Integer> getLataArchiwum(){
		Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
		// order by 1 sorts on the text column. For four-digit values that gives ascending numeric
		// order.
		SQLQuery q = session.createSQLQuery("select wartosc from " + this.prefix + "_GLOB where nazwa='ARCHIWUM' order by 1").addScalar("wartosc", Hibernate.STRING);
		@SuppressWarnings("unchecked")
		List<Object> result = q.list();
		List<Integer> res = new ArrayList<Integer>();
		for(Object s:result){
			if(s!=null){
				try{
					int r = Integer.parseInt(s.toString().trim());
					// Only values from 1900 to 2100 are kept, each once. For example, a stored '
					// 1900 ' trims to 1900 and is kept, while 2101 or a repeated 1900 is dropped.
					if(r>=1900&&r<=2100&&!res.contains(r)) res.add(r);
				}catch(NumberFormatException e){
					// jeśli ktoś dołożył jakieś głupoty do archiwum
				}
			}
		}
		return res;
	}
	
	public boolean isRokWArchiwum(int poszukiwanyRok){
		Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
		SQLQuery q = session.createSQLQuery("select wartosc from " + this.prefix + "_GLOB where nazwa='ARCHIWUM'").addScalar("wartosc", Hibernate.STRING);
		@SuppressWarnings("unchecked")
		List<Object> result = q.list();
		for(Object s:result){
			if(s!=null){
				try{
					int r = Integer.parseInt(s.toString().trim());
					// Returns on the first match. Unlike getLataArchiwum, no range check applies
					// here.
					if(r==poszukiwanyRok) return true;
				}catch(NumberFormatException e){
					// wartości nieliczbowe są pomijane
				}
			}
		}
		return false;
	}
}
