/*
 * Exposes configuration property lookups that take a default value, a non-null DataSource and an
 * optional Aktualizacja bean, on top of the licence and system data inherited from
 * IRxRadixDbfData.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.service.impl.Aktualizacja;

import javax.sql.DataSource;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface IRxBeanData extends IRxRadixDbfData {
	@Nullable
	String getCfgProperty(RxSpringApplicationConfigProperty configProperty, String defaultValue);

	@Nullable
	String getCfgPProperty(RxSpringApplicationConfigProperty configProperty, String defaultValue);

	@NonNull
	DataSource getDataSource();

	@Nullable
	Aktualizacja getAktualizacja();

}
