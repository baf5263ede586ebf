/*
 * Edits one StSKST row for three dictionaries: KŚT groups, subgroups and kinds. The slownik passed
 * in sets the captions, the maximum length of the code field, whether that field is editable, and
 * which format rodzajExit enforces. __setModel copies the model into the three fields and attaches
 * the dictionary validator for the code. __updateModel writes the field values back in the same
 * order.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.vaadin.stw.VHelperStw;
import com.vaadin.v7.data.Validator;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

/**
 * Okno edycji wiersza słownika KŚT.
 */
public class VSlownikKST_o extends VBase_o<ISlownikEntry> {
	private static final long serialVersionUID = 2194413482382543573L;
	
	private final TextField2 edRodzaj = new TextField2(this, "", true, StSKST.class, "RODZAJ");
    /**
     * Unlike the other two fields, it is created without an StSKST column binding. Its range check
     * comes from stawkaExit in the constructor.
     */
    private final TextField2 edStawka = new TextField2(this, "", true);
    private final TextField2 edOpis = new TextField2(this, "", true, StSKST.class, "OPIS");

    private final IStwSystem system;
    private final Define.SlownikStw slownik;

    public VSlownikKST_o(CBase2 akcje, String title, IStwSystem system, Define.SlownikStw slownik) {
        super(akcje, title, 400);

        this.system = system;
        this.slownik = slownik;
        
        addRow();
        addField(edRodzaj, rodzajExit());
        addBigDecimal(edStawka, stawkaExit());
        
        addRow();
        addField(edOpis);
        
        // Groups and subgroups get a locked code field of length 1 and 2. Only kinds can be
        // edited, with length 5, which fits the longest valid form such as '123-4'. Any other
        // slownik keeps the empty captions given at construction.
        switch (slownik) {
    		case GRUPY_KST:
    			edRodzaj.setCaption("Grupa");
    	        edStawka.setCaption("Współczynnik");
    	        edOpis.setCaption("Opis grupy KŚT");
    	        edRodzaj.setMaxLength(1);
    	        edRodzaj.setEnabled(false);
    			break;
			case PODGRUPY_KST:
				edRodzaj.setCaption("Podgrupa");
		        edStawka.setCaption("Współczynnik");
		        edOpis.setCaption("Opis podgrupy KŚT");
		        edRodzaj.setMaxLength(2);
		        edRodzaj.setEnabled(false);
				break;
			case RODZAJE_KST:
				edRodzaj.setCaption("Rodzaj KŚT");
		        edStawka.setCaption("Stawka");
		        edOpis.setCaption("Opis rodzaju KŚT");
		        edRodzaj.setMaxLength(5);
		        edRodzaj.setEnabled(true);
				break;
			default:
				break;
        }
    }

    @Override
    public void __setModel(ISlownikEntry m) {
        StSKST model = (StSKST)m;
        setText(edRodzaj, model.getRodzaj());
        setBd(edStawka, model.getStawka());
        setText(edOpis, model.getOpis());
        
        // Added here rather than in the constructor because it needs the loaded model.
        VHelperStw.addSlownikValidator(edRodzaj, model, Pole.RODZAJ, system);
    }

    @Override
    public void __updateModel(ISlownikEntry m) {
        StSKST model = (StSKST)m;
        model.setRodzaj(getText(edRodzaj));
        model.setStawka(getBd(edStawka));
        model.setOpis(getText(edOpis));
    }
    
    private Validator2<String> rodzajExit() {
    	return new Validator2<String>() {
			private static final long serialVersionUID = -4552182943459720304L;
			@Override public String tryGetValue(Object value) throws Validator.InvalidValueException {
				String rodzaj = StrUtil.toString(value);
				int len = rodzaj.length();
				// Mirrors the constructor's switch. A group must be exactly one digit, e.g. '7',
				// and a subgroup exactly two, e.g. '07'. Any other slownik accepts the text as it
				// is.
				switch (slownik) {					
					case GRUPY_KST:
				        if (len != 1 || !StringUtils.isNumeric(rodzaj)) { throw new Validator.InvalidValueException("Nieprawidłowa grupa KŚT. Prawidłowy format to jedna cyfra."); }				        
				        break;
					case PODGRUPY_KST:
				        if (len != 2 || !StringUtils.isNumeric(rodzaj)) { throw new Validator.InvalidValueException("Nieprawidłowa podgrupa KŚT. Prawidłowy format to dwie cyfry."); }
				        break;
					case RODZAJE_KST:
				        // Three digits, then optionally a dash and at most one digit: '123',
				        // '123-' and '123-4' pass, while '1234' and '123-45' fail.
				        if (!(rodzaj.matches("^\\d{3}(-(\\d)?)?$")))
				        	throw new Validator.InvalidValueException("Nieprawidłowy rodzaj KŚT. Prawidłowy format to np. '123', '123-4' lub ew. '123-'.");
				        break;
					default:
						break;
				}
		        return rodzaj;
			}
    	};
    }
    
    /**
     * Bounds are zero and 100, each passed with a true flag.
     */
    private static Validator2<BigDecimal> stawkaExit() {
    	return new Validator2.BigDecimalRangeValidator2(BigDecimal.ZERO, true, BigDecimal.valueOf(100), true);
	}
}
