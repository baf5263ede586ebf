/*
 * Search form for persons in the WIP+ base, laid out in four rows of fields: name, kind of person,
 * town and street, and identifiers. When a preset kind is given, poInicjuj fixes the kind combo to
 * it and disables it. znajdz validates the input, copies every field into a new OsobaWipSM and
 * passes it to the search listener, which runs the actual query.
 */
package com.talrovex.common.vaadin.wip;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.wip.OsobaWipSM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.ui.VerticalLayout;

public class VOsobaWip_f extends BaseWindowFind2 {

    private static final long serialVersionUID = -7123291837974109273L;

    /**
     * Receives the finished criteria; the controller in this package passes itself here.
     */
    private final SearchListener<OsobaWipSM> searchListener;
    /**
     * Null leaves the kind of person open to the user; TRUE or FALSE forces "F" or "P".
     */
    private final Boolean osobaFizyczna;
    
    private final TextField2 edNazwisko = new TextField2(this, "Nazwisko / Nazwa");
    private final TextField2  edImie = new TextField2(this, "Imię");

    /**
     * Items are "F" and "P", shown as "fizyczna" and "prawna"; the selected key goes straight into
     * the criteria.
     */
    private final ComboBox2<String> cbRodzOsoby = 
        new ComboBox2<String>(this, "Rodzaj osoby", true);

    private final TextField2 edMiejscowosc = new TextField2(this, "Miejscowość");

    private final TextField2 edUlica = new TextField2(this, "Ulica");

    private final TextField2 edPesel = new TextField2(this, "PESEL");

    private final TextField2 edNip = new TextField2(this, "NIP");

    private final TextField2 edRegon = new TextField2(this, "REGON");

    public VOsobaWip_f(String title, Boolean osobaFizyczna, 
        SearchListener<OsobaWipSM> searchListener) {
        super(title, 400);
        this.searchListener = searchListener;
        this.osobaFizyczna = osobaFizyczna;
        
        // Each getNewRow call adds a new row to this layout, so rows appear in the order they are
        // created.
        VerticalLayout vl = new VerticalLayout();
        add(vl);
        
        // 1
        BaseRow2 r =  getNewRow(vl);
        r.addComponent(edNazwisko);
        r.addComponent(edImie);
        
        // 2
        r =  getNewRow(vl);
        
        r.addComponent(cbRodzOsoby);
        cbRodzOsoby.addItem("F");
        cbRodzOsoby.addItem("P");
        cbRodzOsoby.setItemCaption("F", "fizyczna");
        cbRodzOsoby.setItemCaption("P", "prawna");
        
        // 3
        r =  getNewRow(vl);
        r.addComponent(edMiejscowosc);
        
        r.addComponent(edUlica);
        
        // 4
        r =  getNewRow(vl);
        r.addComponent(edPesel);
        r.addComponent(edNip);
        r.addComponent(edRegon);
    }


    @Override
    public void poInicjuj() {
        super.poInicjuj();
        // This runs after super.poInicjuj, so the forced value is set on the initialised combo.
        // Disabling it stops the user from searching for the other kind.
        if (osobaFizyczna != null) {
            cbRodzOsoby.setValue(osobaFizyczna ? "F":"P");
            cbRodzOsoby.setEnabled(false);
        }
    }

    /* (non-Javadoc)
     * @see com.talrovex.common.vaadin.window.BaseWindowFind2#znajdz()
     */
    @Override
    public boolean znajdz() {
        // If validation fails, no criteria are built and no search runs; the method returns false.
        if (!test()) {
            return false;
        }
        //get model by filter
        OsobaWipSM sm = new OsobaWipSM();
        sm.setNazwisko(getText(edNazwisko));
        sm.setImie(getText(edImie));
        // Null when no kind is selected, which the search then receives unchanged.
        sm.setRodzajOsoby((String) cbRodzOsoby.getValue());
        sm.setMiejscowosc(getText(edMiejscowosc));
        sm.setUlica(getText(edUlica));
        sm.setPesel(getText(edPesel));
        sm.setNip(getText(edNip));
        sm.setRegon(getText(edRegon));

        // The query itself runs in the listener.
        searchListener.doSearch(sm);
        return true;
    }

}
