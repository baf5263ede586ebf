/*
 * Runs an injected list of BaseValidator checks against one object in list order; the first check
 * that throws ModelValidateException stops the run and skips the rest.
 */
package com.talrovex.common.gmina.validator;

import com.talrovex.common.share.exception.ModelValidateException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Walidator modelu
 * 
 */
public class Validator {
	private static final Log log = LogFactory.getLog(Validator.class);
	List<BaseValidator> validators;

	/**
	 * @param validators
	 *            the validators to set
	 */
	public void setValidators(List<BaseValidator> validators) {
		if (log.isDebugEnabled())
			log.debug("setValidators(" + validators + ")");
		this.validators = validators;
	}

	public void validate(Object obj) throws ModelValidateException {
		// A null list, as before setValidators is called, means validate accepts every object.
		if (validators != null) {
			for (BaseValidator validator : validators) {
				validator.validate(obj);
			}
		}
	}
}
