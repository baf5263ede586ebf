/**
 * Cancels inherited non-null defaults, leaving this package's unannotated types without nullness
 * assumptions.
 */
@NonNullByDefault({})
package com.talrovex.common.gmina.dao.impl;

import org.eclipse.jdt.annotation.NonNullByDefault;
