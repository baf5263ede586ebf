/**
 * Everything in this package is non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.talrovex.common.share.util.logging;

import org.eclipse.jdt.annotation.NonNullByDefault;
