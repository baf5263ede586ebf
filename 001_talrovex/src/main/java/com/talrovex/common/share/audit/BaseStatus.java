/*
 * Mapped superclass holding five audit properties for StatusPersistable entities: entry date and
 * user, data source, and last update date and user. StatusInterceptor fills the entry pair on
 * insert and the update pair on a dirty flush by matching these exact property names, so renaming
 * a field stops it from being stamped. getShortInfo builds a reflective description the same way
 * as BaseAuditable, but recurses into StatusPersistable values.
 */
package com.talrovex.common.share.audit;

import com.talrovex.common.share.model.BasePersistable;
import com.talrovex.defbaz.annotation.Dfb;

import java.lang.reflect.Method;
import java.util.Date;

import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.StringUtils;

/**
 * Abstrakcja obiektu audytu - daty i użytkownika
 *
 */
@MappedSuperclass
public abstract class BaseStatus extends BasePersistable implements StatusPersistable {

	private static final long serialVersionUID = 55222825064304653L;

	@Dfb.Pole(definicja = "Wprowadzenie rekordu", opis = "Data pierwszego wprowadzenia danych")
	private Date wprowadzenieRekordu;

	@Dfb.Pole(definicja = "Stempel wprowadzenia", opis = "Identyfikator użytkownika wprowadzającego dane")
	private String stempelWpr;

	/**
	 * Not among the properties StatusInterceptor writes, so it keeps whatever value was set
	 * through the setter.
	 */
	@Dfb.Pole(definicja = "Źródło danych", opis = "Źródło pochodzenia danych")
	private String zrodloDanych;

	@Dfb.Pole(definicja = "Ostatnia aktualizacja", opis = "Data ostatniej aktualizacji danych")
	private Date ostatniaAktualizacja;

	@Dfb.Pole(definicja = "Stempel modyfikacji", opis = "Identyfikator użytkownika aktualizującego dane")
	private String stempelMod;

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
		// Walks up to the nearest class annotated with ShortInfo; without one the method returns
		// null.
		while (!Object.class.equals(c) && !c.isAnnotationPresent(ShortInfo.class)) {
			c = c.getSuperclass();
		}
		String info = "";
		if (c.isAnnotationPresent(ShortInfo.class)) {
			ShortInfo annotation = c.getAnnotation(ShortInfo.class);
			String[] shortInfoFieldNames = annotation.fieldNames();
			for (String field : shortInfoFieldNames) {
				try {
					// Accessors must be public on the annotated class; values that are
					// StatusPersistable are described recursively inside brackets.
					Method method = c.getMethod("get" + StringUtils.capitalize(field));
					Object result = method.invoke(this);
					if (result instanceof StatusPersistable) {
						StatusPersistable o = (StatusPersistable) result;
						info += field + "=[" + o.getShortInfo() + "];";
					} else {
						info += field + "=" + result + ";";
					}
				} catch (Exception e) {
					// Falls back to an is accessor; if that also fails the field is silently
					// omitted, with nothing logged.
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
			// For fieldNames stempelWpr on a class Foo whose stempelWpr is u1, the result is
			// Foo{stempelWpr=u1;}.
			return this.getClass().getSimpleName() + "{" + info + "}";
		} else {
			return null;
		}
	}

}
