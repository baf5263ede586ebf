package com.talrovex.common.gmina.validator;

import com.talrovex.common.share.exception.ModelValidateException;

/**
 * Bazowa klasa walidatora
 */
public abstract class BaseValidator {

    /** metoda walidatora */
    public abstract void validate(Object o) throws ModelValidateException;

    /**
     * informacja o b³êdzie
     * 
     * @param msg
     * @throws ModelValidateException
     */
    protected void error(String msg) throws ModelValidateException {
        // Always throws, so statements after a call to error in a subclass never run, yet the
        // compiler still demands a return or throw there.
        throw new ModelValidateException(msg);
    }
}
