/**
 * Applies Eclipse non-null-by-default analysis to every type in this package.
 */
@NonNullByDefault
package com.talrovex.common.gmina.jmx;

import org.eclipse.jdt.annotation.NonNullByDefault;
