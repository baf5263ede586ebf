/**
 * Makes Eclipse null analysis treat unannotated types in this package as non-null.
 */
@NonNullByDefault
package com.talrovex.common.share.util.pdf;

import org.eclipse.jdt.annotation.NonNullByDefault;
