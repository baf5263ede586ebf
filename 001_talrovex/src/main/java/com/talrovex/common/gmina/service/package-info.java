/**
 * Turns off the default non-null annotation for the whole package.
 */
@NonNullByDefault({})
package com.talrovex.common.gmina.service;

import org.eclipse.jdt.annotation.NonNullByDefault;
