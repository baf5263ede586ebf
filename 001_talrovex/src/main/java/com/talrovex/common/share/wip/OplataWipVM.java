/*
 * Subclass of SlownikWip that adds no state or behaviour, only its own serialVersionUID.
 */
package com.talrovex.common.share.wip;

public class OplataWipVM extends SlownikWip {

    private static final long serialVersionUID = 7799303991211307958L;
}
