/*
 * Read-only view of licence data, the current configuration system, the list of all configuration
 * systems and two XML system strings. All but the two licence getters are declared non-null.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

public interface IRxRadixDbfData {
	Licencja fileGetLicencja();

	LicencjaSystem fileGetLicencjaSystem();

	@NonNull
	ConfigSystem fileGetConfigSystem();

	@NonNull
	List<@NonNull ConfigSystem> fileGetConfigSystemy();

	@NonNull
	String fileGetXmlSystemWersja();

	@NonNull
	String fileGetXmlSystemData();

}
