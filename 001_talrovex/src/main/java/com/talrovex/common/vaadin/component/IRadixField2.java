/*
 * Gives access to an IRxRadixDbfDataZad instance.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;

public interface IRadixField2 {	
	public IRxRadixDbfDataZad getRDDZ();
}
