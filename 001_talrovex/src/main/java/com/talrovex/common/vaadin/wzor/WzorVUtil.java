/*
 * Shows template fields and parsed XML files in Vaadin tables and trees, and orders file records
 * by description. PlikXmlTree walks a dom4j document from its root down. It wraps each attribute
 * and element in a PlikXmlNode that is linked to its parent and its parent's child list, and that
 * is also appended to one flat list. The PlikXmlNode table and tree models read that structure
 * through the node fields. The IWzorPole models do the same for template fields, rendering each
 * value by its runtime type. CMP_PLIK compares IPlik objects by their descriptions, ignoring case.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.model.wzor.IPlik;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.model.wzor.IWzorPoleKolekcja;
import com.talrovex.common.share.model.wzor.IWzorPoleObiekt;
import com.talrovex.common.share.model.wzor.IWzorPoleWartosc;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBigDecimal;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBoolean;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.data.IBaseTreeModel2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class WzorVUtil
{
	/*
	 * Klasy wewnętrzne
	 */

	public static class PlikXmlNode implements Ideable
	{
		/**
		 * Ids come from one counter shared by every node in the JVM, so nodes of different trees
		 * never get the same id; the first node created gets 1 and the counter is never reset.
		 */
		private final static long FIRST_ID = 1;

		private static long nextId = FIRST_ID;

		/**
		 * Assigned once in the constructor and exposed through getListID.
		 */
		private final Long listId;

		public final PlikXmlNode parent;

		public final String nazwa;

		public final String wartosc;

		/**
		 * Taken from dom4j getPath rather than getUniquePath, so sibling elements with the same
		 * name show the same path.
		 */
		public final String xpath;

		/**
		 * Children in document order, with attributes before child elements, as filled by
		 * PlikXmlTree.buduj; attribute nodes never get children.
		 */
		public final List<PlikXmlNode> elements = new ArrayList<>();

		/**
		 * Element node whose value is the element's own text from getText.
		 */
		PlikXmlNode(PlikXmlNode parent, Element element)
		{
			listId = nextId++;
			this.parent = parent;
			nazwa = element.getName();
			wartosc = element.getText();
			xpath = element.getPath();
		}

		PlikXmlNode(PlikXmlNode parent, Attribute attribute)
		{
			listId = nextId++;
			this.parent = parent;
			nazwa = attribute.getName();
			wartosc = attribute.getText();
			xpath = attribute.getPath();
		}

		@Override
		public Long getListID()
		{
			return listId;
		}
	}

	public static class PlikXmlTree
	{
		public final Document doc;

		public final PlikXmlNode root;

		public final List<PlikXmlNode> all = new ArrayList<>();

		public PlikXmlTree(Document doc)
		{
			this.doc = doc;
			root = new PlikXmlNode(null, doc.getRootElement());
			all.add(root);
			buduj(root, doc.getRootElement());
		}

		/**
		 * Depth-first and pre-order: each node is added to all before its descendants. The casts
		 * to List<Attribute> and List<Element> are why unchecked warnings are suppressed.
		 */
		@SuppressWarnings("unchecked")
		private void buduj(PlikXmlNode parentNode, Element parentElement)
		{
			for (Attribute attribute : (List<Attribute>) parentElement.attributes())
			{
				PlikXmlNode fWzorPole = new PlikXmlNode(parentNode, attribute);
				all.add(fWzorPole);
				parentNode.elements.add(fWzorPole);
			}
			for (Element element : (List<Element>) parentElement.elements())
			{
				PlikXmlNode fWzorPole = new PlikXmlNode(parentNode, element);
				all.add(fWzorPole);
				parentNode.elements.add(fWzorPole);
				buduj(fWzorPole, element);
			}
		}
	}

	/**
	 * Table of template fields. The key and path columns start collapsed.
	 */
	public static class TableModelWzorPole extends AbstractBaseTableModel2<IWzorPole>
	{
		private static final long serialVersionUID = -4517117946218561124L;

		enum Col
		{
			NAZWA, KLUCZ, WARTOSC, XPATH
		}

		@Override
		public Object[] getColumnIds()
		{
			return Col.values();
		}

		@Override
		public String getColumnName(Object propId)
		{
			Col col = (Col) propId;
			switch (col)
			{
				case NAZWA:
					return "Nazwa";
				case KLUCZ:
					return "Klucz";
				case WARTOSC:
					return "Wartość";
				case XPATH:
					return "Ścieżka";
				default:
					return null;
			}
		}

		@Override
		public Object getValue(IWzorPole item, Object propId)
		{
			Col col = (Col) propId;
			switch (col)
			{
				case NAZWA:
					return item.getNazwa();
				case KLUCZ:
					return item.getKlucz();
				case WARTOSC:
					// The Boolean and BigDecimal subtypes are tested before the generic
					// IWzorPoleWartosc fallback; otherwise they would be printed through
					// StrUtil.toStr.
					if (item instanceof IWzorPoleWartosc)
					{
						if (item instanceof IWzorPoleWartoscBoolean)
						{
							// True gives "[ TAK ]" and false gives "[ NIE ]"; null gives brackets
							// padded with non-breaking spaces, so an unset value keeps the bracket
							// width.
							return BooleanUtils.toString(((IWzorPoleWartoscBoolean) item).getWartosc(), "[ TAK ]", "[ NIE ]", "[ \u00a0\u00a0\u00a0 ]");
						} else if (item instanceof IWzorPoleWartoscBigDecimal)
						{
							return MathUtil.formatLiczba(((IWzorPoleWartoscBigDecimal) item).getWartosc());
						} else
						{
							return StrUtil.toStr(((IWzorPoleWartosc<?>) item).getWartosc());
						}
					} else if (item instanceof IWzorPoleObiekt)
					{
						// Objects show only whether the object is present, and collections show
						// only their size; for example, 3 elements give "[ 3 ]". Any other field
						// type yields null.
						return ((IWzorPoleObiekt) item).isObiekt() ? "[ + ]" : "[ - ]";
					} else if (item instanceof IWzorPoleKolekcja)
					{
						return "[ " + ((IWzorPoleKolekcja) item).getKolekcjaSize() + " ]";
					} else
					{
						return null;
					}
				case XPATH:
					return item.getXpath();
				default:
					return null;
			}
		}

		@Override
		public boolean getColumnCollapsed(Object propId)
		{
			Col col = (Col) propId;
			switch (col)
			{
				case NAZWA:
					return false;
				case KLUCZ:
					return true;
				case WARTOSC:
					return false;
				case XPATH:
					return true;
				default:
					return false;
			}
		}
	}

	/**
	 * Tree structure for template fields, read from getRodzic and getDzieci.
	 */
	public static class TreeModelWzorPole implements IBaseTreeModel2<IWzorPole>
	{
		@Override
		public IWzorPole getParent(IWzorPole item)
		{
			return item.getRodzic();
		}

		@Override
		public boolean isChildreenAllowed(IWzorPole item)
		{
			// Children are allowed only when the field already has at least one child.
			return item.getDzieci().size() > 0;
		}
	}

	/**
	 * Table of parsed XML nodes. Only the path column starts collapsed.
	 */
	public static class TableModelPlikXmlNode extends AbstractBaseTableModel2<PlikXmlNode>
	{
		private static final long serialVersionUID = 5257019365736863768L;

		enum Col
		{
			NAZWA, WARTOSC, XPATH
		}

		@Override
		public Object[] getColumnIds()
		{
			return Col.values();
		}

		@Override
		public String getColumnName(Object propId)
		{
			Col col = (Col) propId;
			switch (col)
			{
				case NAZWA:
					return "Nazwa";
				case WARTOSC:
					return "Wartość";
				case XPATH:
					return "Ścieżka";
				default:
					return null;
			}
		}

		@Override
		public Object getValue(PlikXmlNode item, Object propId)
		{
			Col col = (Col) propId;
			switch (col)
			{
				case NAZWA:
					return item.nazwa;
				case WARTOSC:
					return item.wartosc;
				case XPATH:
					return item.xpath;
				default:
					return null;
			}
		}

		@Override
		public boolean getColumnCollapsed(Object propId)
		{
			Col col = (Col) propId;
			switch (col)
			{
				case NAZWA:
					return false;
				case WARTOSC:
					return false;
				case XPATH:
					return true;
				default:
					return false;
			}
		}
	}

	/**
	 * The root node has a null parent, which ends the walk up the tree.
	 */
	public static class TreeModelPlikXmlNode implements IBaseTreeModel2<PlikXmlNode>
	{
		@Override
		public PlikXmlNode getParent(PlikXmlNode item)
		{
			return item.parent;
		}

		@Override
		public boolean isChildreenAllowed(PlikXmlNode item)
		{
			return item.elements.size() > 0;
		}
	}

	/*
	 * Definicje stałych
	 */

	public static final Comparator<IPlik> CMP_PLIK = new Comparator<IPlik>()
	{
		// The same reference, including two nulls, gives 0. Otherwise any result of
		// CmpUtil.compareNulls other than -2 is returned as it is, and -2 leads to a
		// case-insensitive comparison of the descriptions.
		@Override
		public int compare(IPlik o1, IPlik o2)
		{
			if (o1 == o2)
			{
				return 0;
			} else
			{
				int nulls = CmpUtil.compareNulls(o1, o2);
				if (nulls != -2)
				{
					return nulls;
				} else
				{
					return CmpUtil.compareCaseInsensitive(o1.getOpis(), o2.getOpis());
				}
			}
		}
	};
}
