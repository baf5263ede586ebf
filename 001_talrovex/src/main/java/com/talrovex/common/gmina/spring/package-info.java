/**
 * Empty set turns off the package's non-null defaults, so unannotated members carry no null
 * contract.
 */
@NonNullByDefault({})
package com.talrovex.common.gmina.spring;

import org.eclipse.jdt.annotation.NonNullByDefault;
