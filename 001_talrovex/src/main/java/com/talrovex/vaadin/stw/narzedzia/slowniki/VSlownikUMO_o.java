/*
 * Edits one StSUMO row: a three-character kind, a rate, an SG-01 row number and a description. The
 * first three each have their own validator. __setModel fills the fields and then adds the
 * dictionary validator for the kind, which needs the loaded model. __updateModel copies all four
 * values back.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.vaadin.stw.VHelperStw;
import com.vaadin.v7.data.Validator;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

/**
 * Okno edycji wiersza słownika UMO.
 */
public class VSlownikUMO_o extends VBase_o<ISlownikEntry> {
	private static final long serialVersionUID = 4486878851642723633L;
	
	private final TextField2 edRodzaj = new TextField2(this, "Rodzaj", true, StSUMO.class, "RODZAJ");
    private final TextField2 edStawka = new TextField2(this, "Stawka", true);
    private final TextField2 edSg01 = new TextField2(this, "Wiersz w SG-01");
    private final TextField2 edOpis = new TextField2(this, "Opis", true, StSUMO.class, "OPIS");

    private final IStwSystem system;

    public VSlownikUMO_o(CBase2 akcje, String title, IStwSystem system) {
        super(akcje, title, 400);

        this.system = system;
        
        addRow();
        addField(edRodzaj, rodzajExit());
        // Matches rodzajExit, which accepts exactly three characters.
        edRodzaj.setMaxLength(3);
        addField(edStawka, stawkaExit());
        addField(edSg01, sg01Exit());
        // Two characters fit every allowed row number from 23 to 30.
        edSg01.setMaxLength(2);
        
        addRow();
        addField(edOpis);
    }

    @Override
    public void __setModel(ISlownikEntry m) {
        StSUMO model = (StSUMO)m;
        setText(edRodzaj, model.getRodzaj());
        setBd(edStawka, model.getStawka());
        setLong(edSg01, model.getSg01());
        setText(edOpis, model.getOpis());
        
        // Added only after the fields are filled, using the model being edited.
        VHelperStw.addSlownikValidator(edRodzaj, model, Pole.RODZAJ, system);
    }

    @Override
    public void __updateModel(ISlownikEntry m) {
        StSUMO model = (StSUMO)m;
        model.setRodzaj(getText(edRodzaj));
        model.setStawka(getBd(edStawka));
        model.setSg01(getLong(edSg01));
        model.setOpis(getText(edOpis));
    }
    
    private static Validator2<String> rodzajExit() {
    	return new Validator2<String>() {
			private static final long serialVersionUID = -6567810140509940590L;
			@Override public String tryGetValue(Object value) throws Validator.InvalidValueException {
				String rodzaj = (String) value;
		        // Rejects empty text, any length other than three, and anything not made only of
		        // letters or digits: 'A1B' passes, while 'A1' and 'A-1' fail.
		        if (StrUtil.isEmpty(rodzaj) || rodzaj.length() != 3 || !StringUtils.isAlphanumeric(rodzaj)) { 
		        	throw new Validator.InvalidValueException("Nieprawidłowy rodzaj umorzenia. Prawidłowy format to trzy litery/cyfry.");
		        }
		        
		        return rodzaj;
			}
    	};
    }
    
    private static Validator2<BigDecimal> stawkaExit() {
    	// Bounds are zero and 100, each passed with a true flag, the same as in the KŚT window.
    	return new Validator2.BigDecimalRangeValidator2(BigDecimal.ZERO, true, BigDecimal.valueOf(100), true);
	}
    
    private Validator2<Integer> sg01Exit() {
    	return new Validator2<Integer>() {
			private static final long serialVersionUID = -4424435012802398463L;
			@Override public Integer tryGetValue(Object value) throws Validator.InvalidValueException {
				// An empty field yields null and is accepted, so the row number is optional.
				Integer val = Validator2.INTEGER.tryGetValue(value);
				if (val == null) { return null; }
				int v = (int)val;
				// The error text gives the allowed range as 23 to 30, so 22 and 31 are rejected
				// while 25 passes.
				if (!Builder.inRange(v, 23, 30))
					throw new Validator.InvalidValueException("Nr wiersza powinien zawierać się w zakresie od 23 do 30.");
				return val;
			}
    	};
    }
}
