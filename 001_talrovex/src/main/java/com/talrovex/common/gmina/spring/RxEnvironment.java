/*
 * A Spring servlet environment whose constructor appends the given Properties as a property source
 * named radixProperties. Being added last, it has the lowest precedence: a key there is used only
 * when no standard source defines it.
 */
package com.talrovex.common.gmina.spring;

import java.util.Properties;

import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.web.context.support.StandardServletEnvironment;

/**
 * Klasa dodająca własne propertiesy do {@code Environment}
 *
 */
public class RxEnvironment extends StandardServletEnvironment {
    public static final String RADIX_PROPERTY_SOURCE_NAME = "radixProperties";
    
    private final Properties radixProperties;
    
    public RxEnvironment(Properties radixProperties) {
        this.radixProperties = radixProperties;
        MutablePropertySources propertySources = getPropertySources();
        propertySources.addLast(new PropertiesPropertySource(RADIX_PROPERTY_SOURCE_NAME, radixProperties));
    }

	/**
	 * Returns the object passed to the constructor.
	 */
	public Properties getRadixProperties() {
		return this.radixProperties;
	}
    
}
