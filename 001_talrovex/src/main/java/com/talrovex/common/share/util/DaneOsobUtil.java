/*
 * Scans a model's declared getters marked with Dfb.GetterVM and follows each one to the field
 * named by the annotation's pole. When that field's Dfb.Pole has a non-empty daneOsobowe, the
 * field's definition goes into one caller-supplied list and a HashUtil.hash result into the other,
 * in the order reflection returns the methods.
 */
package com.talrovex.common.share.util;

import com.talrovex.defbaz.annotation.Dfb;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.persistence.Column;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DaneOsobUtil {
	private static final Log log = LogFactory.getLog(DaneOsobUtil.class);

	/**
	 * Returns true once at least one personal-data field was hashed. Every failure is only logged,
	 * so the result stays false when nothing matches or when an exception is caught first. A
	 * getter is used only if it takes no arguments, starts with "get" and returns a value whose
	 * toString is non-empty.
	 */
	public static boolean zakodowaneDaneOsoboweVM(String kodZGlob, Object model, List<String> polaKodowaneOpis, List<String> polaKodowaneWartoscPoZamieszaniu) {
		boolean ret = false;
		try {
			for (Method method : model.getClass().getDeclaredMethods()) {
				String name = method.getName();
				
				Dfb.GetterVM annG = method.getAnnotation(Dfb.GetterVM.class);
				if (annG != null) {
					if ((0 == method.getParameterTypes().length) && (null != method.getReturnType())) {
						if (name.startsWith("get")) {
							Object val = null;
							try {
								val = method.invoke(model);
							} catch (Exception e) {
								DaneOsobUtil.log.error(e.getMessage());
							}
							if ((val != null) && (val.toString() != null) && (!val.toString().isEmpty())) {
								Class<?> c = annG.klasa();
								// An unset klasa (null or Object) means the named field is
								// declared on the model class itself.
								if (c == null || c == Object.class) {
									c = model.getClass();
								}

								boolean flag = false;
								for (Field f : c.getDeclaredFields()) {
									if (f.getName().equals(annG.pole())) {
										Dfb.Pole annP = f.getAnnotation(Dfb.Pole.class);
										if (annP != null && !annP.daneOsobowe().isEmpty()) {
											polaKodowaneOpis.add(annP.definicja());
											// Pobranie rozmiaru pola z adnotacji 'Column'
											Integer rozmiarPola = null;
											Column colAnn = f.getAnnotation(Column.class);
											if (colAnn != null) {
												
												rozmiarPola = colAnn.length();
											}
											if (null == rozmiarPola && f.getType().toString().endsWith("String")) {
												rozmiarPola = 255;
											}
											// The size given to HashUtil.hash is capped at 8. A
											// Column of length 5 gives 5, and the default Column
											// length 255 gives 8. A field without Column, String
											// or not, also ends at 8.
											if (null == rozmiarPola || rozmiarPola > 8) {
												rozmiarPola = 8;
											}
											
											polaKodowaneWartoscPoZamieszaniu.add(HashUtil.hash(kodZGlob, val.toString(), annP.daneOsobowe(), rozmiarPola));
											
											ret = true;
										}
										flag = true;
										break;
									}
								}
								// Only a missing field name is reported; a field that exists but
								// lacks Dfb.Pole or daneOsobowe is skipped without a log entry.
								if (!flag) {
									DaneOsobUtil.log.error("Brak pola podanego jako pole z danymi osobowymi (" + c.getName() + "." + annG.pole() + ").");
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			DaneOsobUtil.log.error(e.getMessage());
		}
		return ret;
	}
}
