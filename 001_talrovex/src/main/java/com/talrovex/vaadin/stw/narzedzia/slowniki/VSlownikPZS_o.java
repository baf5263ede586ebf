/*
 * Edits the name of one StSPZS row, and its symbol only for document kinds and card types.
 * __setModel and __updateModel touch the symbol only in that case, so for other dictionaries the
 * model's symbol is left as it was.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.pzs.StSPZS;

/**
 * Okno edycji wiersza słownika PZS.
 */
public class VSlownikPZS_o extends VBase_o<ISlownikEntry> {
	private static final long serialVersionUID = 601534663562479715L;

    private final TextField2 edSymbol = new TextField2(this, "Symbol", true, StSPZS.class, "SYMBOL");
    private final TextField2 edOpis = new TextField2(this, "Nazwa", true, StSPZS.class, "OPIS");
    
    private final boolean isSymbol;
    
    /**
     * Konstruktor.
     * 
     * @param akcje {@link CBase2}
     * @param title tytuł okna
     * @param slownik {@link Define.SlownikStw}
     */
    public VSlownikPZS_o(CBase2 akcje, String title, Define.SlownikStw slownik) {
        super(akcje, title, 400);
        
        // For any other slownik, edSymbol is never added and the name takes the whole row, instead
        // of sharing it 2 to 8 with the symbol.
        isSymbol = Define.SlownikStw.RODZAJE_DOKUMENTOW.equals(slownik) || Define.SlownikStw.TYPY_KART.equals(slownik);
        
        addRow();
        if (isSymbol) {
            addField(edSymbol, 2);
            addField(edOpis, 8);
        } else {
            addField(edOpis);
        }
    }

    @Override
    public void __setModel(ISlownikEntry m) {
        StSPZS model = (StSPZS)m;
        // The symbol is read only when its field is on screen; the name is always loaded.
        if (isSymbol) {
            setText(edSymbol, model.getSymbol());
        }
        setText(edOpis, model.getOpis());
    }

    @Override
    public void __updateModel(ISlownikEntry m) {
        StSPZS model = (StSPZS)m;
        if (isSymbol) {
            model.setSymbol(getText(edSymbol));
        }
        model.setOpis(getText(edOpis));
    }
}
