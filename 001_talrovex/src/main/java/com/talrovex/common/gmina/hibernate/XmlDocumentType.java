/*
 * A Hibernate UserType whose values are DOM documents. Hibernate calls nullSafeGet and nullSafeSet
 * for database reads and writes, and equals and hashCode to compare values. It calls deepCopy and
 * replace for snapshots and merges, and disassemble and assemble to move values into and out of
 * the second-level cache as XML strings. Parsing, copying and serializing go through XmlDomUtil.
 */
package com.talrovex.common.gmina.hibernate;

import com.talrovex.common.share.xml.XmlDomUtil;
import com.talrovex.common.share.xml.XmlException;

import java.io.Reader;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Types;

import javax.xml.transform.dom.DOMResult;

import net.sf.ehcache.CacheException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Mapowanie dokumentów XML ({@link Document}) na kolumny typu SQLXML.
 * Odczyt odbywa się przez strumień znakowy kolumny, zapis przez obiekt JDBC {@link SQLXML}.
 */
public class XmlDocumentType implements UserType {

  protected final Log log = LogFactory.getLog(getClass());

  @Override
  public int [] sqlTypes() {
    return new int [] {
        Types.SQLXML
    };
  }

  @Override
  public Class<? extends Document> returnedClass() {
    return Document.class;
  }

  @Override
  public boolean equals(Object x, Object y) throws HibernateException {
    // Both documents are normalized in place before the structural isEqualNode comparison, so
    // comparing changes the arguments.
    if (x == y) {
      return true;
    }
    if (x instanceof Document && y instanceof Document) {
      Document docX = (Document) x;
      docX.normalizeDocument();
      Document docY = (Document) y;
      docY.normalizeDocument();
      return docX.isEqualNode(docY);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode(Object x) throws HibernateException {
    Document docX = (Document) x;
    // Normalizes first, as equals does.
    docX.normalizeDocument();
    return docX.hashCode();
  }

  @Override
  public Object nullSafeGet(ResultSet rs, String names[], Object owner) throws HibernateException, SQLException {
    try {
      Reader stream = rs.getCharacterStream(names[0]);
      // JDBC only reports SQL NULL through wasNull after the read; a null stream is also taken as
      // null.
      if (stream == null || rs.wasNull()) {
        return null;
      }
      return XmlDomUtil.parseDocument(stream);
    } catch (RuntimeException | SQLException e) {
      log.info("could not read column value from result set: " + names[0]+"; "+e.getMessage());
      throw e;
    } catch (XmlException e) {
      String opis = "błąd czytania XML: " + e.getMessage();
      log.info(opis, e);
      throw new RuntimeException(opis, e);
    }
  }

  @Override
  public void nullSafeSet(PreparedStatement st, @Nullable Object value, int index) throws HibernateException, SQLException {
    if (value == null) {
      st.setNull(index, Types.SQLXML);
    } else {
      // The SQLXML object comes from the statement's own connection and is filled by setting the
      // document as the DOMResult's node.
      SQLXML sqlXml = st.getConnection().createSQLXML();
      sqlXml.setResult(DOMResult.class).setNode((Node) value);
      st.setSQLXML(index, sqlXml);
    }
  }

  @Override
  public Object deepCopy(Object value) throws HibernateException {
    return XmlDomUtil.copy((Document) value);
  }

  @Override
  public boolean isMutable() {
    // Documents can change in place, so Hibernate keeps deepCopy snapshots to notice changes.
    return true;
  }

  @Override
  public Serializable disassemble(Object value) throws HibernateException {
    // Documents enter the cache as XML strings and assemble parses them back. XML failures either
    // way become an ehcache CacheException.
    try {
      return XmlDomUtil.toString((Document) value);
    } catch (XmlException e) {
      log.info("błąd XML: " + e.getMessage());
      throw new CacheException("błąd XML"+e.getMessage(), e);
    }
  }

  @Override
  public Object assemble(Serializable cached, Object owner) throws HibernateException {
    try {
      return XmlDomUtil.parseDocument((String) cached);
    } catch (XmlException e) {
      log.info("błąd XML: " + e.getMessage());
      throw new CacheException("błąd XML"+e.getMessage(), e);
    }
  }

  @Override
  public Object replace(Object original, Object target, Object owner) throws HibernateException {
    // Merging gives the target a fresh copy of the original instead of copying into it.
    return deepCopy(original);
  }
}
