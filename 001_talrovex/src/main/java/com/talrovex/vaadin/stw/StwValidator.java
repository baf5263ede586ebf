/*
 * Vaadin validators for search and dictionary fields. The two find validators only check that the
 * typed text can be turned into an SQL filter by the same parsers the queries use. The dictionary
 * validator rejects a text that another entry of the same dictionary already has.
 */
package com.talrovex.vaadin.stw;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.gmina.stw.dao.StwDao;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.Pole;
import com.vaadin.v7.data.Validator;

import java.util.ArrayList;

public class StwValidator {
    public static final Validator2<String> LONG_FIND = new Validator2<String>() {
	private static final long serialVersionUID = 1039275080211929985L;

	@Override
	public String tryGetValue(Object value) throws Validator.InvalidValueException {
	    final String val = StrUtil.toString(value);
	    // Parsing into a throwaway parameter list is only a format check: any exception becomes an
	    // invalid-value error, and nothing parsed is returned, only null.
	    try {
		StwDao.likeLong(new ArrayList<>(), val, "");
	    } catch (Exception e) {
		throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
	    }
	    return null;
	}
    };

    public static final Validator2<String> DATE_FIND = new Validator2<String>() {
	private static final long serialVersionUID = 1430768721437479145L;

	@Override
	public String tryGetValue(Object value) throws Validator.InvalidValueException {
	    final String val = StrUtil.toString(value);
	    try {
		SqlUtil.likeDate(new ArrayList<>(), val, "");
	    } catch (Exception e) {
		throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
	    }
	    return null;
	}
    };

    public static final class SlownikValidator extends Validator2<String> {
	private static final long serialVersionUID = -1657198958973996646L;

	private final Class<? extends ISlownikEntry> slownikClass;
	private final Pole pole;
	private final IStwSystem system;
	/**
	 * Id of the entry being edited; it is mutable so one validator can be reused when the form
	 * switches to another entry.
	 */
	private Long id;

	public SlownikValidator(final ISlownikEntry entry,
				final Pole pole,
				final IStwSystem system) {
	    super();
	    slownikClass = entry.getClass();
	    this.pole = pole;
	    this.system = system;
	    id = entry.getId();
	}

	@Override
	public String tryGetValue(Object value) throws Validator.InvalidValueException {
	    final String text = (String)value;
	    // Every match whose id differs from the stored one counts as a duplicate. When editing
	    // entry 7, a result of [7] passes but [7, 9] fails; with a null id, any match fails.
	    for (final ISlownikEntry s : system.findSlownik(slownikClass, pole, text)) {
		if (!s.getId().equals(id)) throw new Validator.InvalidValueException("Już zarejestrowano taką pozycję w tym słowniku.");
	    }
	    return text;
	}

	public void setId(final Long id) {
	    this.id = id;
	}
    }
}
