/**
 * The empty argument turns off the non-null default here.
 */
@NonNullByDefault({})
package com.talrovex.common.share.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
