/*
 * Write-side counterpart of IRxRadixDbfData with one setter per getter. @NonNullByDefault declares
 * every parameter non-null, list elements included, although the matching licence getters carry no
 * such annotation.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IRxRadixDbfDataSetter {
	void setLicencja(Licencja grupaLicencji);

	void setLicencjaSystem(LicencjaSystem system);

	void setConfigSystem(ConfigSystem system);

	void setConfigSystemy(List<ConfigSystem> systemy);

	void setXmlSystemWersja(String wersja);

	void setXmlSystemData(String data);

}
