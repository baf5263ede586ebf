/*
 * Finds personal-data fields in two ways: from the baza2.xml table definitions, and by reflection
 * on a view model. From the XML it lists, per table, the field elements marked personal. From the
 * model it maps each Dfb.GetterVM getter's target field definition to the getter's current value.
 * Two such maps, taken before and after an edit, are compared by getDanePoZmianach into
 * PoleOsoboweVM rows.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.viewModel.osoba.PoleOsoboweVM;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Table;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public final class DaneOsoboweXmlUtil {
	private static final Log log = LogFactory.getLog(DaneOsoboweXmlUtil.class);
	/**
	 * This map is shared by every caller and thread. getTabeleOsobowe adds or replaces entries
	 * keyed by table name and returns this same instance, and nothing in the class removes
	 * entries, so results accumulate across calls.
	 */
	private static Map<String, List<Element>> lista_danych_oso = new HashMap<String, List<Element>>();

	/**
	 * Zwraca zaparsowany plik xml
	 * @param rootPath plik baza2.xml jest w podkatalogu WEB-INF/classes/
	 * @return plik baza2.xml
	 * @throws com.talrovex.common.share.exception.ServiceException
	 * @throws org.dom4j.DocumentException
	 */
	public static Document getBaza2Xml(String rootPath) throws ServiceException, DocumentException {
        InputStream is;
        try {
            is = new FileInputStream(new File(rootPath, "WEB-INF/classes/baza2.xml"));
        } catch (IOException e) {
            log.error(e.getMessage());
            // A missing or unreadable file is turned into ServiceException, while parse errors
            // from XmlUtil.read propagate as DocumentException.
            throw new ServiceException("Nieprawidłowy plik baza2.xml.", e);
        }
        try {
            return XmlUtil.read(is);
        } finally {
            // The stream is closed whatever the parse does, and a failure to close is ignored so
            // it cannot replace the parse result or its exception.
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
	
	/**
	 * Only direct table children of the root, and their direct field children, are examined. A
	 * field counts as personal when StrUtil.isEmpty rejects its personal attribute. Tables with no
	 * such field are left out of the map rather than stored empty.
	 */
	public static Map<String, List<Element>> getTabeleOsobowe(Document doc) {
		Element rootElement = doc.getRootElement();
		List<Element> tabele = rootElement.elements("table");
		for (Element t : tabele) {
			Attribute table_name = t.attribute("name");
			List<Element> val = new ArrayList<Element>();
			List<Element> bd = t.elements("field");
			for (Element e : bd) {
				if (!StrUtil.isEmpty(e.attributeValue("personal"))) {
					val.add(e);
				}
				
			}
			if (!val.isEmpty()) {
					log.debug(table_name.getStringValue());
					DaneOsoboweXmlUtil.lista_danych_oso.put(table_name.getStringValue() ,val);
			}
		}
		return DaneOsoboweXmlUtil.lista_danych_oso;
	}
	
	/**
	 * Every matching field is recorded even when its getter returns null or throws, using
	 * StrUtil.toString of the value. Keys are the Dfb.Pole definicja, so two fields with the same
	 * definicja keep only the last one visited. An exception escaping a step ends the scan, and
	 * the map built so far is returned.
	 */
	public static Map<String, String> getDaneOsobowe(Object modelDaneOso) {
		Map<String, String> listPol = new HashMap<String, String>();
		try {
			for (Method method : modelDaneOso.getClass().getDeclaredMethods()) {
				String name = method.getName();
				
				Dfb.GetterVM annG = method.getAnnotation(Dfb.GetterVM.class);
				if (annG != null) {
					if ((0 == method.getParameterTypes().length) && (null != method.getReturnType())) {
						if (name.startsWith("get")) {
							Class<?> kla = annG.klasa();
							Annotation[] declaredAnnotations = kla.getDeclaredAnnotations();
							for (Annotation annotation : declaredAnnotations) {
								Class<? extends Annotation> annClass = annotation.annotationType();
								if (annClass == Table.class) {
									Table table = (Table)kla.getAnnotation(Table.class);
									String tableName = table.name();
									log.debug("tableName " + tableName);
									break;
								}
							}
							Class<? extends Annotation> annType = annG.annotationType();
							annType.getName();
							
							Object val = null;
							try {
								val = method.invoke(modelDaneOso);
							} catch (Exception e) {
								log.error(e.getMessage());
							}
							
							Class<?> c = annG.klasa();
							// As in DaneOsobUtil, an unset klasa means the field is looked up on
							// the model's own class.
							if (c == null || c == Object.class) {
									c = modelDaneOso.getClass();
							}
							
							for (Field f : c.getDeclaredFields()) {
								if (f.getName().equals(annG.pole())) {
									Dfb.Pole annP = f.getAnnotation(Dfb.Pole.class);
									if (annP != null && !annP.daneOsobowe().isEmpty()) {
										listPol.put(annP.definicja(), StrUtil.toString(val));
									}
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return listPol;
	};
	
	public void wersjaDo(Object idSesjiDIND){
		String.format("'I/%s'", idSesjiDIND);
	};
	
	
	/**
	 * Builds one row per key of listPol, in that map's iteration order; keys found only in
	 * listPoZmianach produce no row. Example: old {A=1, B=2} and new {A=1, B=3} give A unchanged
	 * with no new value set, and B changed from 2 to 3.
	 */
	public static List<PoleOsoboweVM> getDanePoZmianach (Map<String, String> listPol, Map<String, String> listPoZmianach, PoleOsoboweVM.RodzajDO rodzajDO){
		List<PoleOsoboweVM> polaOsobowe = new ArrayList<PoleOsoboweVM>();
		for (Map.Entry<String, String> e : listPol.entrySet()) {
			String newVal = listPoZmianach.get(e.getKey());
			PoleOsoboweVM pole = new PoleOsoboweVM();
			pole.setNazwa(e.getKey());
			pole.setStaraWartosc(e.getValue());
			pole.setRodzajDO(rodzajDO);
			if (newVal.equals(e.getValue())) {
				pole.setZmiana(false);
			} else {
				pole.setNowaWartosc(newVal);
				pole.setZmiana(true);
				log.debug("### Zmiana dla pola [" + pole.getNazwa() + "] - stara wartość ["
						+ pole.getStaraWartosc() + "], nowa wartość [" + pole.getNowaWartosc() + "] ###");
			}
			polaOsobowe.add(pole);

		}
		return polaOsobowe;
	}

}
