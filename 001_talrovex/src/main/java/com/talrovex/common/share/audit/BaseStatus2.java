/*
 * Variant of BaseStatus that maps the same five audit properties to explicit column names and adds
 * two stamps for a replaced user, one at entry and one at update. StatusInterceptor fills the
 * entry and update date and user by property name; the two replaced-user stamps and the data
 * source are not written by it, and the stamps are not part of StatusPersistable. getShortInfo
 * builds the reflective description as in BaseStatus.
 */
package com.talrovex.common.share.audit;

import com.talrovex.common.share.model.BasePersistable;
import com.talrovex.defbaz.annotation.Dfb;

import java.lang.reflect.Method;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.StringUtils;

/**
 * Abstrakcja obiektu audytu - daty i użytkownika
 * 
 */
@MappedSuperclass
public abstract class BaseStatus2 extends BasePersistable implements StatusPersistable {

	private static final long serialVersionUID = -1013299100801337960L;

	/**
	 * Column names are fixed here, so every subclass uses these database columns, while the Java
	 * field names must still match the interceptor's property constants.
	 */
	@Column(name = "WPROWREK")
	@Dfb.Pole(definicja = "Wprowadzenie rekordu", opis = "Data pierwszego wprowadzenia danych")
	private Date wprowadzenieRekordu;

	@Column(name = "STEMPELWPR")
	@Dfb.Pole(definicja = "Stempel wprowadzenia", opis = "Identyfikator użytkownika wprowadzającego dane")
	private String stempelWpr;

	@Column(name = "ZRODLODANYCH")
	@Dfb.Pole(definicja = "Źródło danych", opis = "Źródło pochodzenia danych")
	private String zrodloDanych;

	@Column(name = "OSTAKTUAL")
	@Dfb.Pole(definicja = "Ostatnia aktualizacja", opis = "Data ostatniej aktualizacji danych")
	private Date ostatniaAktualizacja;

	@Column(name = "STEMPELMOD")
	@Dfb.Pole(definicja = "Stempel modyfikacji", opis = "Identyfikator użytkownika aktualizującego dane")
	private String stempelMod;

	@Column(name = "ST_ZAS_WPR")
	@Dfb.Pole(definicja = "Stempel wprowadzenia zastępowanego", opis = "Identyfikator użytkownika zastępowanego przez użytkownika wprowadzającego dane")
	private String stempelWprZastepowanego;

	/**
	 * Property name of the field above as a string constant; it has to change together with the
	 * field.
	 */
	public static final String ST_ZAS_WPR_FIELDNAME = "stempelWprZastepowanego";

	@Column(name = "ST_ZAS_MOD")
	@Dfb.Pole(definicja = "Stempel modyfikacji zastępowanego", opis = "Identyfikator użytkownika zastępowanego przez użytkownika aktualizującego dane")
	private String stempelModZastepowanego;

	public static final String ST_ZAS_MOD_FIELDNAME = "stempelModZastepowanego";

	/**
	 * Database column names of the two replaced-user stamps, matching their Column annotations and
	 * kept beside the property-name constants.
	 */
	public static final String ST_ZAS_WPR = "ST_ZAS_WPR";
	public static final String ST_ZAS_MOD = "ST_ZAS_MOD";

	@Override
	public Date getWprowadzenieRekordu() {
		return wprowadzenieRekordu;
	}

	@Override
	public void setWprowadzenieRekordu(Date wprowadzenieRekordu) {
		this.wprowadzenieRekordu = wprowadzenieRekordu;
	}

	@Override
	public String getStempelWpr() {
		return stempelWpr;
	}

	@Override
	public void setStempelWpr(String stempelWpr) {
		this.stempelWpr = stempelWpr;
	}

	@Override
	public String getZrodloDanych() {
		return zrodloDanych;
	}

	@Override
	public void setZrodloDanych(String zrodloDanych) {
		this.zrodloDanych = zrodloDanych;
	}

	@Override
	public Date getOstatniaAktualizacja() {
		return ostatniaAktualizacja;
	}

	@Override
	public void setOstatniaAktualizacja(Date ostatniaAktualizacja) {
		this.ostatniaAktualizacja = ostatniaAktualizacja;
	}

	@Override
	public String getStempelMod() {
		return stempelMod;
	}

	@Override
	public void setStempelMod(String stempelMod) {
		this.stempelMod = stempelMod;
	}

	@Override
	public String getShortInfo() {
		Class<?> c = this.getClass();
		// Finds the nearest class annotated with ShortInfo; if none exists up to Object, the
		// method returns null.
		while (!Object.class.equals(c) && !c.isAnnotationPresent(ShortInfo.class)) {
			c = c.getSuperclass();
		}
		String info = "";
		if (c.isAnnotationPresent(ShortInfo.class)) {
			ShortInfo annotation = c.getAnnotation(ShortInfo.class);
			String[] shortInfoFieldNames = annotation.fieldNames();
			for (String field : shortInfoFieldNames) {
				try {
					// The accessor is looked up on the annotated class, not on the runtime class,
					// so it must be public there; StatusPersistable values are described
					// recursively in brackets.
					Method method = c.getMethod("get" + StringUtils.capitalize(field));
					Object result = method.invoke(this);
					if (result instanceof StatusPersistable) {
						StatusPersistable o = (StatusPersistable) result;
						info += field + "=[" + o.getShortInfo() + "];";
					} else {
						info += field + "=" + result + ";";
					}
				} catch (Exception e) {
					// An is accessor is the fallback; when both fail the field is dropped from the
					// description without any logging.
					try {
						Method method = c.getMethod("is" + StringUtils.capitalize(field));
						Object invoke = method.invoke(this);
						if (invoke instanceof StatusPersistable) {
							StatusPersistable o = (StatusPersistable) invoke;
							info += field + "=[" + o.getShortInfo() + "];";
						} else {
							info += field + "=" + invoke + ";";
						}
					} catch (Exception e1) {
					}
				}
			}
			// For fieldNames stempelWprZastepowanego with value u2 on class Foo, the result is
			// Foo{stempelWprZastepowanego=u2;}.
			return this.getClass().getSimpleName() + "{" + info + "}";
		} else {
			return null;
		}
	}

	/**
	 * Not declared in StatusPersistable, so reaching these accessors needs the BaseStatus2 type or
	 * reflection.
	 */
	public String getStempelWprZastepowanego() {
		return stempelWprZastepowanego;
	}

	public void setStempelWprZastepowanego(String stempelWprZastepowanego) {
		this.stempelWprZastepowanego = stempelWprZastepowanego;
	}

	public String getStempelModZastepowanego() {
		return stempelModZastepowanego;
	}

	public void setStempelModZastepowanego(String stempelModZastepowanego) {
		this.stempelModZastepowanego = stempelModZastepowanego;
	}

}
