/**
 * Cancels the inherited non-null default for this package, so unannotated types carry no nullness
 * assumption.
 */
@NonNullByDefault({})
package com.talrovex.common.gmina.dao;

import org.eclipse.jdt.annotation.NonNullByDefault;
