/*
 * Edits one StSPOZ row for many dictionaries, choosing a layout from the slownik passed in. The
 * constructor turns slownik into six flags. The first matching branch (symbol, kod, print name,
 * then reduction, increase or acceptance methods) decides which fields appear. __setModel and
 * __updateModel test the flags in the same order, so only the fields on screen are read and
 * written. The name is always shown and copied both ways. Reductions and increases store a chosen
 * document kind in kod, and the SG-01 column is checked by sg01Exit against the active flag.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.vaadin.stw.VHelperStw;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;

/**
 * Okno edycji wiersza słownika POZ.
 */
public class VSlownikPOZ_o extends VBase_o<ISlownikEntry> {
	private static final long serialVersionUID = 601534663562479715L;

    private final TextField2 edSymbol = new TextField2(this, "Symbol", false, StSPOZ.class, "SYMBOL");
    private final TextField2 edKod = new TextField2(this, "Kod", true, StSPOZ.class, "KOD");
    private final TextField2 edOpis = new TextField2(this, "Nazwa", true, StSPOZ.class, "OPIS");
    private final TextField2 edOpis_wyd = new TextField2(this, "Nazwa na wydruku", true, StSPOZ.class, "OPIS_WYD");
    private final TextField2 edSg01 = new TextField2(this, "Kolumna w SG-01");
    private final OptionGroup2 ogDok = new OptionGroup2(this, null, true);

    private final IStwSystem system;
    
    /**
     * If two of these flags were true, the earlier test in each if-else chain would win in all
     * three methods.
     */
    private final boolean isSymbol;
    private final boolean isKod;
    private final boolean isWyd;
    private final boolean isZm;
    private final boolean isZw;
    private final boolean isSpPrz;
    
    /**
     * Konstruktor.
     * 
     * @param akcje {@link CBase2}
     * @param title tytuł okna
     * @param system {@link IStwSystem}
     * @param slownik {@link Define.SlownikStw}
     */
    public VSlownikPOZ_o(CBase2 akcje, String title, IStwSystem system, Define.SlownikStw slownik) {
        super(akcje, title, 400);
        this.system = system;
        isSymbol = Define.SlownikStw.KATEGORIE.equals(slownik) 
        		|| Define.SlownikStw.ZAKRESY_TERYTORIALNE.equals(slownik)
        		|| Define.SlownikStw.ZAKRESY_RZECZOWE.equals(slownik)
        		|| Define.SlownikStw.OSOBY_PRZYJMUJACE.equals(slownik)
        		|| Define.SlownikStw.IDENTYFIKATOR_PKD.equals(slownik);
        isKod = Define.SlownikStw.SPOSOBY_ZBYCIA.equals(slownik)
        		|| Define.SlownikStw.SPOSOBY_ODDALENIA.equals(slownik);
        // Decided by comparing slownik.zd() with the zd() codes of DZIALY, PLATNICY, KSIEGA and
        // ODBIORCY.
        isWyd = Builder.in(slownik.zd(), Define.SlownikStw.DZIALY.zd(), Define.SlownikStw.PLATNICY.zd(), Define.SlownikStw.KSIEGA.zd(), Define.SlownikStw.ODBIORCY.zd());
        isZm = Define.SlownikStw.SPOSOBY_ZMNIEJSZENIA.equals(slownik);
        isZw = Define.SlownikStw.SPOSOBY_ZWIEKSZENIA.equals(slownik);
        isSpPrz = Define.SlownikStw.SPOSOBY_PRZYJECIA.equals(slownik);

        // Person dictionaries rename the name field; OSOBY_PRZYJMUJACE also gets the symbol layout
        // below.
        if (Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.equals(slownik) || Define.SlownikStw.OSOBY_PRZYJMUJACE.equals(slownik)) {
            edOpis.setCaption("Nazwisko i imię");
        }
        
        addRow();
        if (isSymbol) {
            addField(edSymbol, 2);
            addField(edOpis, 8);
        } else if (isKod) {
            addField(edKod, 2);
            addField(edOpis, 8);
        } else if (isWyd) {
        	addField(edSymbol, 2);
        	// The name input gets opisExit, so a typed name can fill the print name, which sits
        	// alone on the next row.
        	addField(edOpis, opisExit(), 8);
        	addRow();
        	addField(edOpis_wyd);
        } else if (isZm || isZw || isSpPrz) {        	
        	addField(edOpis);
        
        	if (isZm) {
        		// The item ids are the kod values saved by __updateModel, and the empty id means
        		// no document. Reductions offer S, P and L, while increases offer only O.
        		addGroupBox("Umożliwienie dołączenia dokumentu");
        		addGroupBoxRow();
        		addField(ogDok);
        		
        		ogDok.addItem("", "żaden");
        		ogDok.addItem("S", "ST");
        		ogDok.addItem("P", "PT");
        		ogDok.addItem("L", "LT");
        	} else if (isZw) {
        		addGroupBox("Umożliwienie dołączenia dokumentu");
        		addGroupBoxRow();
        		addField(ogDok);
        		
        		ogDok.addItem("", "żaden");
        		ogDok.addItem("O", "OT");
        	}
        	
        	addRow();
        	addInteger(edSg01, sg01Exit());
        	// One character is enough, because every allowed column number is a single digit.
        	edSg01.setMaxLength(1);
        	
        	// Acceptance methods may leave the column empty, in which case sg01Exit returns null.
        	if (isZm || isZw) {
    			edSg01.setRequired(true);
        	}
        } else {
            addField(edOpis);
        }
    }

    @Override
    public void __setModel(ISlownikEntry m) {
        StSPOZ model = (StSPOZ)m;
        setText(edOpis, model.getOpis());
        
        if (isSymbol) {
            setText(edSymbol, model.getSymbol());
        } else if (isKod) {
            setText(edKod, model.getKod());
        } else if (isWyd) {
        	setText(edSymbol, model.getSymbol());
        	setText(edOpis_wyd, model.getOpis_wyd());
		} else if (isZm) {
        	// Reductions and increases load the same two fields. Acceptance methods have no option
        	// group, so only the column is loaded for them.
        	ogDok.select(model.getKod());
        	setLong(edSg01, model.getSg01());
		} else if (isZw) {
			ogDok.select(model.getKod());
			setLong(edSg01, model.getSg01());
		} else if (isSpPrz) {
			setLong(edSg01, model.getSg01());
		}
        
        // Validators need the loaded model, so they are added here. The symbol check is added only
        // where edSymbol is on screen.
        VHelperStw.addSlownikValidator(edOpis, model, Pole.OPIS, system);
        if (isSymbol || isWyd) { VHelperStw.addSlownikValidator(edSymbol, model, Pole.SYMBOL, system); }
    }

    @Override
    public void __updateModel(ISlownikEntry m) {
        StSPOZ model = (StSPOZ)m;
        model.setOpis(getText(edOpis));
        if (isSymbol) {
            model.setSymbol(getText(edSymbol));
        } else if (isKod) {
            model.setKod(getText(edKod));
        } else if (isWyd) {
        	model.setSymbol(getText(edSymbol));
        	model.setOpis_wyd(getText(edOpis_wyd));
		} else if (isZm) {
			// The selected item id becomes kod, e.g. 'S', or the empty string for no document.
			model.setKod((String)ogDok.getValue());
			model.setSg01(getLong(edSg01));
		} else if (isZw) {
			model.setKod((String)ogDok.getValue());
			model.setSg01(getLong(edSg01));
		} else if (isSpPrz) {			
			model.setSg01(getLong(edSg01));
		}
    }
    
    // Kopiuje nazwę do pustego pola nazwy na wydruku.
    private Property.ValueChangeListener opisExit() {
    	return new Property.ValueChangeListener() {
    		private static final long serialVersionUID = -99126168225402648L;
			@Override public void valueChange(Property.ValueChangeEvent event) {
    			// Copies only outside a model load, and only when the new name is non-null and the
    			// print name is empty. __setModel writes edOpis before edOpis_wyd, so without the
    			// isInSetModel() check, loading a row could fill a print name that the row left
    			// empty.
    			if (!VSlownikPOZ_o.this.isInSetModel() && event.getProperty().getValue() != null && !StrUtil.isNotEmpty(getText(edOpis_wyd))) {
    				setText(edOpis_wyd, (String)event.getProperty().getValue());
    			}
    		}
    	};
    }
    
    private Validator2<Integer> sg01Exit() {
    	return new Validator2<Integer>() {
			private static final long serialVersionUID = -4424435012802398463L;
			@Override public Integer tryGetValue(Object value) throws Validator.InvalidValueException {
				// Empty input parses to null and passes here; for reductions and increases, the
				// field itself is marked required.
				Integer val = Validator2.INTEGER.tryGetValue(value);
				if (val == null) { return null; }
				int v = (int)val;
				// Reductions allow columns 3, 4 or 5; increases and acceptance methods allow 2, 7
				// or 8. For example, 6 fails in both cases.
				if (isZm) {
					if (!(v == 3 || v == 4 || v == 5)) { throw new Validator.InvalidValueException("Właściwe kolumny to: 3, 4, 5."); }
				} else if (isZw || isSpPrz) {
					if (!(v == 2 || v == 7 || v == 8)) { throw new Validator.InvalidValueException("Właściwe kolumny to: 2, 7, 8."); }
				}
				return val;
			}
    	};
    }    
}
