/*
 * Keeps the Auditable values in protected fields with plain accessors and builds the short
 * description by reflection. getShortInfo climbs from the runtime class to the first class
 * annotated with ShortInfo, reads each listed field through a public get or is accessor and
 * concatenates the results, describing nested Auditable values recursively.
 */
package com.talrovex.common.share.audit;

import com.talrovex.common.share.model.BasePersistable;
import com.talrovex.defbaz.annotation.Dfb;

import java.lang.reflect.Method;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstrakcja obiektu wraz z implementacją daty i użytkownika modyfikacji
 */
public abstract class BaseAuditable extends BasePersistable implements Auditable {

	private static final long serialVersionUID = -7205287911310516980L;

	private static final Log log = LogFactory.getLog(BaseAuditable.class);

	@Dfb.Pole(definicja = "Numer wersji rekordu")
	protected Integer versionNo;

	@Dfb.Pole(definicja = "Wprowadzenie rekordu", opis = "Data pierwszego wprowadzenia danych")
	protected Timestamp createTimestamp;

	@Dfb.Pole(definicja = "Ostatnia aktualizacja", opis = "Data ostatniej aktualizacji danych")
	protected Timestamp versionTimestamp;

	@Dfb.Pole(definicja = "Stempel modyfikacji", opis = "Identyfikator użytkownika aktualizującego dane")
	protected String versionUser;

	@Override
	public Timestamp getCreateTimestamp() {
		return createTimestamp;
	}

	@Override
	public void setCreateTimestamp(Timestamp createTimestamp) {
		this.createTimestamp = createTimestamp;
	}

	@Override
	public Integer getVersionNo() {
		return versionNo;
	}

	@Override
	public void setVersionNo(Integer versionNo) {
		this.versionNo = versionNo;
	}

	@Override
	public Timestamp getVersionTimestamp() {
		return versionTimestamp;
	}

	@Override
	public void setVersionTimestamp(Timestamp versionTimestamp) {
		this.versionTimestamp = versionTimestamp;
	}

	@Override
	public String getVersionUser() {
		return versionUser;
	}

	@Override
	public void setVersionUser(String versionUser) {
		this.versionUser = versionUser;
	}

	@Override
	public String getShortInfo() {
		Class<?> c = this.getClass();
		// The nearest annotated class wins, so a subclass annotation overrides one on its
		// superclass; with none the loop stops at Object and null is returned.
		while (!Object.class.equals(c) && !c.isAnnotationPresent(ShortInfo.class)) {
			c = c.getSuperclass();
		}
		String info = "";
		if (c.isAnnotationPresent(ShortInfo.class)) {
			ShortInfo annotation = c.getAnnotation(ShortInfo.class);
			String[] shortInfoFieldNames = annotation.fieldNames();
			for (String field : shortInfoFieldNames) {
				try {
					// The lookup runs on the annotated class, which may be a superclass of this
					// object, so the accessor must be public there; capitalize maps a field name
					// such as active to getActive.
					Method method = c.getMethod("get" + StringUtils.capitalize(field));
					Object result = method.invoke(this);
					// Nested Auditable values appear inside brackets; other values go through
					// string concatenation, so null prints as null.
					if (result instanceof Auditable) {
						Auditable o = (Auditable) result;
						info += field + "=[" + o.getShortInfo() + "];";
					} else {
						info += field + "=" + result + ";";
					}
				} catch (Exception e) {
					// If the get accessor is missing or throws, an is accessor is tried; if that
					// fails too the field is skipped and an error is logged.
					try {
						Method method = c.getMethod("is" + StringUtils.capitalize(field));
						Object invoke = method.invoke(this);
						if (invoke instanceof Auditable) {
							Auditable o = (Auditable) invoke;
							info += field + "=[" + o.getShortInfo() + "];";
						} else {
							info += field + "=" + invoke + ";";
						}
					} catch (Exception e1) {
						log.error("Błąd e = " + e, e);
					}
				}
			}
			// Example: fieldNames id and active on class Foo, with id 5 and only isActive defined,
			// gives Foo{id=5;active=true;}.
			return this.getClass().getSimpleName() + "{" + info + "}";
		} else {
			return null;
		}
	}

}
