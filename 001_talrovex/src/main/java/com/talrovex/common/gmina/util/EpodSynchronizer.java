/*
 * Searches persons and business entities in the EP_ tables by a free-text criteria string and maps
 * the rows to OsobaEpod or PodmiotGospodarczyEpod. Each search builds a base query and lets
 * setWhere add conditions over its own list of columns. It then binds the same parameters through
 * setParams and reads no more rows than the list size limit set for the given task. Each search
 * opens its own connection and closes it before returning.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.epod.OsobaEpod;
import com.talrovex.common.share.epod.PodmiotGospodarczyEpod;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EpodSynchronizer extends BaseSynchronizer
{
    private static final long serialVersionUID = -4148747201086617422L;

    @Override
    public int getWersjaBazy() throws SQLException
    {
        return super.getWersjaBazy("EP_GLOB");
    }
    
    /**
     * Reads rows into persons, trimming the text columns, and numbers them by position: the first
     * gets listID 0, the second 1. Reading stops once the list reaches limit, so with limit 2 a
     * third row is left unread.
     */
    private List<OsobaEpod> readOsoba(ResultSet resultSet, Integer limit) throws SQLException 
    {
        List<OsobaEpod> list = new ArrayList<OsobaEpod>();
        while (resultSet.next())
        {
            OsobaEpod oso = new OsobaEpod();
            oso.setNazwisko(StrUtil.trim(resultSet.getString("nazwisko")));
            oso.setImie(StrUtil.trim(resultSet.getString("imie")));
            oso.setImie2(StrUtil.trim(resultSet.getString("imie2")));
            oso.setNip(StrUtil.trim(resultSet.getString("nip")));
            oso.setPesel(StrUtil.trim(resultSet.getString("pesel")));
            oso.setDataUrodzenia(resultSet.getDate("dataUrodzenia"));
            oso.setKodPocztowy(StrUtil.trim(resultSet.getString("kodPocztowy")));
            oso.setMiejscowosc(StrUtil.trim(resultSet.getString("miejscowosc")));
            oso.setUlica(StrUtil.trim(resultSet.getString("ulica")));
            oso.setNumerDomu(StrUtil.trim(resultSet.getString("numerDomu")));
            oso.setNumerLokalu(StrUtil.trim(resultSet.getString("numerLokalu")));
            oso.setListID(new Long(list.size()));
            
            list.add(oso);
            if (list.size() == limit)
            {
                return list;
            }
        }
        return list;
    }
    
    /**
     * Same reading pattern as readOsoba, for business entities, except that the phone number is
     * not trimmed.
     */
    private List<PodmiotGospodarczyEpod> readPodmiotGospodarczy(ResultSet resultSet, Integer limit) throws SQLException 
    {
        List<PodmiotGospodarczyEpod> list = new ArrayList<PodmiotGospodarczyEpod>();
        while (resultSet.next())
        {
            PodmiotGospodarczyEpod pg = new PodmiotGospodarczyEpod();
            pg.setNazwa(StrUtil.trim(resultSet.getString("nazwa")));
            pg.setNip(StrUtil.trim(resultSet.getString("nip")));
            pg.setRegon(StrUtil.trim(resultSet.getString("regon")));
            pg.setTelefon(resultSet.getString("telefon"));
            pg.setKodPocztowy(StrUtil.trim(resultSet.getString("kodPocztowy")));
            pg.setMiejscowosc(StrUtil.trim(resultSet.getString("miejscowosc")));
            pg.setUlica(StrUtil.trim(resultSet.getString("ulica")));
            pg.setNumerDomu(StrUtil.trim(resultSet.getString("numerDomu")));
            pg.setNumerLokalu(StrUtil.trim(resultSet.getString("numerLokalu")));
            pg.setListID(new Long(list.size()));
            
            list.add(pg);
            if (list.size() == limit)
            {
                return list;
            }
        }
        return list;
    }

    public List<OsobaEpod> findOsobaEpodByCriteria(String criteria, IRxRadixDbfDataZad zad)throws SQLException
    {
        // The left join keeps persons without an address, whose address fields are then null. The
        // 1=1 keeps the WHERE clause valid when no criteria are given.
        StringBuilder sql = new StringBuilder("select * from EP_Osoba oso "+
        		"left join EP_Adres adr on adr.id = oso.osobaadress_fk "+
        		"where 1=1");
                
        // Empty criteria skip both setWhere and setParams, so the query returns all persons up to
        // the limit.
        boolean brak = StrUtil.isEmpty(criteria);
        
        String[] params = SqlUtil.prepareCriteria(criteria);
        String[] fields = new String[]
        {
            "nazwisko", "miejscowosc", "ulica", "nip", "pesel"
        };
        
        // setWhere and setParams get the same params and fields, which keeps the placeholders in
        // the SQL in step with the bound values.
        if (!brak)
        {
            setWhere(sql, params, fields);
        }
        
        Connection connection = getConnectionNew();
        try
        {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            if (!brak)
            {
                setParams(statement, params, fields);
            }
            ResultSet resultSet = statement.executeQuery();
            // The row limit comes from getMaksRozmiarListy for the given task.
            List<OsobaEpod> list = readOsoba(resultSet, AbstractStaleSystemowe
                .getMaksRozmiarListy(zad));
            
            connection.close();
            return list;
        }
        finally
        {
            DbDriverUtil.close(connection);
        }
    }
    
    public List<PodmiotGospodarczyEpod> findPodmiotGospodarczyEpodByCriteria(String criteria, IRxRadixDbfDataZad zad)throws SQLException
    {
        // The inner joins keep only entities that have a seat address entry, and pozycja=0 narrows
        // the result to the entry at position 0.
        StringBuilder sql = new StringBuilder("select * from EP_PodmiotGospodarczy pg "+
        		"join EP_WpisAdresSiedziby was on was.podmiot_id=pg.id join EP_Adres adr on adr.id=was.adres_id "+
        		"where (was.pozycja=0)");
                
        // Empty criteria leave only the pozycja filter, as in the person search.
        boolean brak = StrUtil.isEmpty(criteria); 
        String[] params = SqlUtil.prepareCriteria(criteria);
        String[] fields = new String[]
        {
            "nazwa", "miejscowosc", "ulica", "nip", "regon"
        };
        
        if (!brak)
        {
            setWhere(sql, params, fields);
        }
        
        Connection connection = getConnectionNew();
        
        try
        {
            PreparedStatement statement = connection.prepareStatement(sql.toString());
            if (!brak)
            {
                setParams(statement, params, fields);
            }
            ResultSet resultSet = statement.executeQuery();
            List<PodmiotGospodarczyEpod> list = readPodmiotGospodarczy(resultSet, AbstractStaleSystemowe
                .getMaksRozmiarListy(zad));
            
            connection.close();
            return list;
        }
        finally
        {
            DbDriverUtil.close(connection);
        }
    }
}
