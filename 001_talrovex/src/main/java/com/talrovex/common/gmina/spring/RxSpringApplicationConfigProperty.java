/*
 * Keys for configuration lookups through getCfgProperty and getCfgPProperty.
 */
package com.talrovex.common.gmina.spring;

public enum RxSpringApplicationConfigProperty {

	MAIN_DATA_SOURCE,
	DBG_LOG_SCHEMAT;

}
