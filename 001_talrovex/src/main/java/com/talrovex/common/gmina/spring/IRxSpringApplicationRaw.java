/*
 * Adds the web application context, a root path and the current system to the session holder.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.share.IGminaSystem;

public interface IRxSpringApplicationRaw extends IRxSessionHolder {
	public RadixWebApplicationContext getWebApplicationContext();

	public String getRootPath();

	public IGminaSystem getSystem();

}
