/*
 * Wires Vaadin combo boxes into a TERYT address chain (województwo, powiat, gmina, miejscowość,
 * ulica) and fills them from TerytService. The skonfiguruj* methods attach value-change listeners
 * built by getListener, so that choosing a level reloads the boxes below it, or fills the levels
 * above it when they are still empty. The ustawNaView* methods push a stored address into the
 * boxes, and when no code is given they first resolve a TERYT code from the names through
 * getKodTeryt. A box may hold a TERYT entity or a plain String, so every getter and listener
 * checks the class of the value before casting it. Captions pass through the getNazwa* methods,
 * which read the WIELKOSC_LITER_TERYT system constant. The static IS_WARSZAWA flag changes names
 * for every caller.
 */
package com.talrovex.common.vaadin.helper;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.model.pna.KodPocztowy;
import com.talrovex.common.share.model.teryt.TeSIMC;
import com.talrovex.common.share.model.teryt.TeTERC;
import com.talrovex.common.share.model.teryt.TeULIC;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.server.UserError;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;
import com.vaadin.v7.ui.AbstractSelect;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TerytHelper {
    
    /**
     * Static and mutable, so it is shared by every caller in the JVM. When it is true, formatGmi
     * and formatMie prefix dzielnica-type names with "Warszawa-", and getNazwa strips that prefix
     * again before a name is looked up in TerytService.
     */
    public static boolean IS_WARSZAWA = false;
    
    /**
     * Chooses which branch of the getListener listener reacts to a change. Each constant matches
     * the role of the box the listener is attached to.
     */
    private enum TerytListener {
        WOJEWODZTWO, POWIAT, GMINA, GMINA_MIEJSCOWOSC, MIEJSCOWOSC, WIELKOSC_LITER
    }
    
    /**
     * The listener closes over the given boxes and service. Box arguments that the chosen role
     * never touches may be null: skonfigurujMiejscowoscUlicaTeryt, for example, passes null for
     * województwo, powiat and gminy. The listener must only be attached to a box of the matching
     * role, because each case casts the new value to that role's entity type.
     */
    private static final Property.ValueChangeListener getListener(final TerytListener listener,
            final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat, final ComboBox2[] cbGminy,
            final ComboBox2 cbMiejscowosc, final ComboBox2 cbUlica, final TerytService terytService) {
        return new Property.ValueChangeListener() {
            private static final long serialVersionUID = -365611755819093778L;
            
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                
                // Only non-null values that are not Strings reach the first switch. A String value
                // is a typed name, or a fallback name added by a set* method, and it cannot be
                // cast to TeTERC or TeSIMC. Such a value goes to the second switch, which only
                // clears the boxes below.
                if (event.getProperty().getValue() != null
                        && !String.class.equals(event.getProperty().getValue().getClass())) {
                    switch (listener) {
                        case WOJEWODZTWO:
                            TeTERC woj = (TeTERC) event.getProperty().getValue();
                            
                            if (woj == null) {
                                cbPowiat.removeAllItems();
                            } else {
                                // Passing the 2-character województwo code makes setPowiat list
                                // the powiaty under it. The code is shorter than 4 characters, so
                                // no powiat is selected.
                                setPowiat(cbPowiat, terytService, woj.getKod(), null);
                            }
                            
                            // The gmina lists belonged to the previous powiat, so every gmina box
                            // is emptied until a powiat is chosen again.
                            for (ComboBox2 cb : cbGminy) {
                                cb.removeAllItems();
                            }
                            
                            break;
                        
                        case POWIAT:
                            TeTERC pow = (TeTERC) event.getProperty().getValue();
                            
                            if (pow == null) {
                                for (ComboBox2 cb : cbGminy) {
                                    cb.removeAllItems();
                                }
                            } else {
                                // If a województwo is already set, this is a normal top-down pick
                                // and only the gmina boxes are refilled. Otherwise the powiat was
                                // chosen first, and its 4-character code drives setting the
                                // województwo above it as well.
                                if (cbWojewodztwo.getValue() != null) {
                                    if (cbGminy.length == 1) {
                                        setGmina(cbGminy[0], terytService, pow.getKod(), null);
                                    } else {
                                        // With two gmina boxes, setGminy gets the 4-character
                                        // powiat code. That code is not longer than 7, so kod1 and
                                        // kod2 are equal and both select flags are false. Both
                                        // boxes receive the same list and neither gets a
                                        // selection.
                                        setGminy(cbGminy, terytService, pow.getKod());
                                    }
                                } else {
                                    if (cbGminy.length == 1) {
                                        ustawNaViewWojPowGmiTeryt(cbWojewodztwo, cbPowiat, cbGminy[0], terytService,
                                                null, null, null, pow.getKod());
                                    } else {
                                        ustawNaViewWojPowGminyTeryt(cbWojewodztwo, cbPowiat, cbGminy, terytService,
                                                pow.getKod());
                                    }
                                }
                            }
                            
                            break;
                        
                        case GMINA:
                            
                            // When both higher levels are already set, the gmina was picked inside
                            // a chain that is already filled, so nothing needs to change. Only a
                            // gmina chosen before them triggers an upward fill from its
                            // 7-character code.
                            if (cbWojewodztwo.getValue() != null && cbPowiat.getValue() != null) {
                                return;
                            }
                            
                            TeTERC gmi = (TeTERC) event.getProperty().getValue();
                            
                            if (gmi == null) {
                                return;
                            }
                            
                            // In the two-box case the single 7-character code reaches setGminy.
                            // There kod2 equals kod1, so both boxes are refilled and the code is
                            // selected only in the first box.
                            if (cbGminy.length == 1) {
                                ustawNaViewWojPowGmiTeryt(cbWojewodztwo, cbPowiat, cbGminy[0], terytService,
                                        null, null, null, gmi.getKod());
                            } else {
                                ustawNaViewWojPowGminyTeryt(cbWojewodztwo, cbPowiat, cbGminy, terytService,
                                        gmi.getKod());
                            }
                            
                            break;
                        
                        case GMINA_MIEJSCOWOSC:
                            TeTERC gmina = (TeTERC) event.getProperty().getValue();
                            
                            if (gmina == null) {
                                cbMiejscowosc.removeAllItems();
                                cbUlica.removeAllItems();
                            } else {
                                // Loads the miejscowości of the chosen gmina with no name and no
                                // symbol to preselect.
                                setMiejscowosc(cbMiejscowosc, terytService, gmina.getKod(), null, null);
                            }
                            
                            break;
                        
                        case MIEJSCOWOSC:
                            TeSIMC miejscowosc = (TeSIMC) event.getProperty().getValue();
                            
                            if (miejscowosc == null) {
                                return;
                            }
                            
                            // The chosen TeSIMC is passed in directly, so setUlica skips its own
                            // code and name lookups.
                            setUlica(cbUlica, terytService, null, miejscowosc, null, null, null, null);
                            break;
                        
                        case WIELKOSC_LITER:
                            
                            // The chosen case mode is stored in the system constant before
                            // anything is repainted. Every getNazwa* call below reads the mode
                            // back through getWielkoscLiter.
                            AbstractStSys stala = AbstractStaleSystemowe.getStalaByNazwa("WIELKOSC_LITER_TERYT");
                            // The constant is scoped by the RDDZ of the first non-null box,
                            // checked in the order województwo, powiat, miejscowość, ulica.
                            IRxRadixDbfDataZad rddz = cbWojewodztwo != null
                                    ? cbWojewodztwo.getRDDZ()
                                    : cbPowiat != null ? cbPowiat.getRDDZ() : cbMiejscowosc != null
                                            ? cbMiejscowosc.getRDDZ() : cbUlica != null ? cbUlica.getRDDZ() : null;
                            stala.setValue(rddz, (Integer) event.getProperty().getValue());
                            
                            // Each box's current selection is read back, both as a display name
                            // and as a code, and fed into the ustawNaView* methods. Those rebuild
                            // the item lists, so every caption is recomputed in the new case. When
                            // there is no miejscowość box, only the three TERC levels are redone.
                            if (cbGminy.length == 1) {
                                if (cbMiejscowosc == null) {
                                    ustawNaViewWojPowGmiTeryt(cbWojewodztwo, cbPowiat, cbGminy[0], terytService,
                                            getWojPowGmi(cbWojewodztwo), getWojPowGmi(cbPowiat),
                                            getWojPowGmi(cbGminy[0]),
                                            getWojPowGmiKod(cbWojewodztwo, cbPowiat, cbGminy[0]));
                                } else {
                                    ustawNaViewTeryt(cbWojewodztwo, cbPowiat, cbGminy[0], cbMiejscowosc, cbUlica,
                                            terytService, getWojPowGmi(cbWojewodztwo), getWojPowGmi(cbPowiat),
                                            getWojPowGmi(cbGminy[0]), getMiejscowosc(cbMiejscowosc), getUlica(cbUlica),
                                            getWojPowGmiKod(cbWojewodztwo, cbPowiat, cbGminy[0]));
                                }
                            } else {
                                // With two gmina boxes, getKodTeryt concatenates both gmina codes,
                                // so that setGminy can split them again and reselect each box.
                                ustawNaViewWojPowGminyTeryt(cbWojewodztwo, cbPowiat, cbGminy, terytService,
                                        TerytHelper.getKodTeryt(cbWojewodztwo, cbPowiat, cbGminy));
                            }
                            
                            break;
                        
                        default:
                            break;
                    }
                    
                } else {
                    
                    // A cleared or typed value leaves the boxes below without a valid parent, so
                    // their lists are emptied. The other roles keep their contents.
                    switch (listener) {
                        case GMINA_MIEJSCOWOSC:
                            cbMiejscowosc.removeAllItems();
                            cbUlica.removeAllItems();
                            
                            break;
                        
                        case MIEJSCOWOSC:
                            cbUlica.removeAllItems();
                            
                            break;
                        
                        default:
                            break;
                    }
                    
                }
            }
        };
    }
    
    /**
     * Configures the full five-level chain with a single gmina box. That box ends up with two
     * listeners: GMINA, for the upward fill, added inside skonfigurujWojPowGmiTeryt, and then
     * GMINA_MIEJSCOWOSC, which reloads the miejscowości below.
     */
    public static final void skonfigurujTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            ComboBox2 cbGmina, final ComboBox2 cbMiejscowosc, final ComboBox2 cbUlica, TerytService terytService) {
        skonfigurujWojPowGmiTeryt(cbWojewodztwo, cbPowiat, cbGmina, terytService);
        
        cbGmina.addValueChangeListener(getListener(TerytListener.GMINA_MIEJSCOWOSC, cbWojewodztwo, cbPowiat,
                new ComboBox2[]{cbGmina}, cbMiejscowosc, cbUlica, terytService));
        
        skonfigurujMiejscowoscUlicaTeryt(cbMiejscowosc, cbUlica, terytService);
    }
    
    /**
     * Each of the three boxes gets the listener for its own level. setImmediate makes Vaadin send
     * a selection to the server at once, so the next level refreshes while the user picks.
     * CONTAINS filtering matches typed text anywhere in a "code | name" caption.
     */
    public static final void skonfigurujWojPowGmiTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            final ComboBox2 cbGmina, TerytService terytService) {
        
        cbWojewodztwo.addValueChangeListener(getListener(TerytListener.WOJEWODZTWO, cbWojewodztwo, cbPowiat,
                new ComboBox2[]{cbGmina}, null, null, terytService));
        cbPowiat.addValueChangeListener(getListener(TerytListener.POWIAT, cbWojewodztwo, cbPowiat,
                new ComboBox2[]{cbGmina}, null, null, terytService));
        cbGmina.addValueChangeListener(getListener(TerytListener.GMINA, cbWojewodztwo, cbPowiat,
                new ComboBox2[]{cbGmina}, null, null, terytService));
        
        cbWojewodztwo.setImmediate(true);
        cbPowiat.setImmediate(true);
        cbGmina.setImmediate(true);
        
        cbWojewodztwo.setFilteringMode(FilteringMode.CONTAINS);
        cbPowiat.setFilteringMode(FilteringMode.CONTAINS);
        cbGmina.setFilteringMode(FilteringMode.CONTAINS);
    }
    
    /**
     * Expects cbGmina to have at least two elements, because indexes 0 and 1 are used directly.
     * Both gmina boxes share the same array, so either of them can trigger the upward fill, and
     * both are refilled by the powiat listener.
     */
    public static final void skonfigurujWojPowGminyTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            final ComboBox2[] cbGmina, TerytService terytService) {
        
        cbWojewodztwo.addValueChangeListener(getListener(TerytListener.WOJEWODZTWO, cbWojewodztwo, cbPowiat, cbGmina,
                null, null, terytService));
        cbPowiat.addValueChangeListener(getListener(TerytListener.POWIAT, cbWojewodztwo, cbPowiat, cbGmina, null,
                null, terytService));
        cbGmina[0].addValueChangeListener(getListener(TerytListener.GMINA, cbWojewodztwo, cbPowiat, cbGmina, null,
                null, terytService));
        cbGmina[1].addValueChangeListener(getListener(TerytListener.GMINA, cbWojewodztwo, cbPowiat, cbGmina, null,
                null, terytService));
        
        cbWojewodztwo.setImmediate(true);
        cbPowiat.setImmediate(true);
        cbGmina[0].setImmediate(true);
        cbGmina[1].setImmediate(true);
        
        cbWojewodztwo.setFilteringMode(FilteringMode.CONTAINS);
        cbPowiat.setFilteringMode(FilteringMode.CONTAINS);
        cbGmina[0].setFilteringMode(FilteringMode.CONTAINS);
        cbGmina[1].setFilteringMode(FilteringMode.CONTAINS);
    }
    
    /**
     * Only the miejscowość box gets a listener, because the street box has nothing below it. Both
     * boxes can also hold plain String values, since setMiejscowosc and setUlica add names that
     * are not found as items of their own.
     */
    public static final void skonfigurujMiejscowoscUlicaTeryt(final ComboBox2 cbMiejscowosc, ComboBox2 cbUlica,
            TerytService terytService) {
        cbMiejscowosc.addValueChangeListener(getListener(TerytListener.MIEJSCOWOSC, null, null, null, cbMiejscowosc,
                cbUlica, terytService));
        
        cbMiejscowosc.setImmediate(true);
        
        cbMiejscowosc.setNewItemsAllowed2();
        cbUlica.setNewItemsAllowed2();
        
        cbUlica.setFilteringMode(FilteringMode.CONTAINS);
    }
    
    /**
     * The three Integer items 0, 1 and 2 are the cases read by the getNazwa* methods: 0 keeps the
     * registry spelling, 1 upper-cases and 2 lower-cases or capitalises. Picking one stores the
     * constant and redraws the chain through the WIELKOSC_LITER listener.
     */
    public static final void skonfigurujWielkoscLiter(final ComboBox2 cbWielkoscLiter, final ComboBox2 cbWojewodztwo,
            final ComboBox2 cbPowiat, final ComboBox2[] cbGmina, final ComboBox2 cbMiejscowosc,
            final ComboBox2 cbUlica, TerytService terytService) {
        
        cbWielkoscLiter.addItem(0);
        cbWielkoscLiter.addItem(1);
        cbWielkoscLiter.addItem(2);
        
        cbWielkoscLiter.setItemCaption(0, "zgodna z bazą TERYT");
        cbWielkoscLiter.setItemCaption(1, "WIELKIE LITERY");
        cbWielkoscLiter.setItemCaption(2, "Małe litery");
        
        cbWielkoscLiter.setImmediate(true);
        
        cbWielkoscLiter
                .addValueChangeListener(getListener(TerytListener.WIELKOSC_LITER, cbWojewodztwo, cbPowiat, cbGmina,
                        cbMiejscowosc, cbUlica, terytService));
    }
    
    /**
     * Delegates with null TERYT symbols, so miejscowość and ulica are located by name within the
     * code only.
     */
    public static final void ustawNaViewTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            ComboBox2 cbGmina, ComboBox2 cbMiejscowosc, ComboBox2 cbUlica, TerytService terytService,
            String wojewodztwo, String powiat, String gmina, String miejscowosc, String ulica, String kodTeryt) {
        ustawNaViewTeryt(cbWojewodztwo, cbPowiat, cbGmina, cbMiejscowosc, cbUlica, terytService, wojewodztwo, powiat,
                gmina, miejscowosc, ulica, kodTeryt, null, null);
    }
    
    public static final void ustawNaViewTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            ComboBox2 cbGmina, ComboBox2 cbMiejscowosc, ComboBox2 cbUlica, TerytService terytService,
            String wojewodztwo, String powiat, String gmina, String miejscowosc, String ulica, String kodTeryt,
            String miejscowoscTeryt, String ulicaTeryt) {
        // A non-empty kodTeryt is always used as given. Only when it is empty are the five names
        // resolved to a code by getKodTeryt.
        String kod = kodTeryt;
        
        if (StrUtil.isEmpty(kod)) {
            kod = getKodTeryt(terytService, wojewodztwo, powiat, gmina, miejscowosc, ulica);
        }
        
        // Both halves use the same code, and the higher levels are set first. The names are passed
        // on as fallbacks for any level that the code does not select.
        ustawNaViewWojPowGmiTeryt(cbWojewodztwo, cbPowiat, cbGmina, terytService, wojewodztwo, powiat, gmina, kod);
        ustawNaViewMiejscowoscUlicaTeryt(cbMiejscowosc, cbUlica, terytService, miejscowosc, ulica, kod,
                miejscowoscTeryt, ulicaTeryt);
    }
    
    public static final void ustawNaViewWojPowGmiTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            ComboBox2 cbGmina, TerytService terytService, String wojewodztwo, String powiat, String gmina,
            String kodTeryt) {
        String kod = kodTeryt;
        
        // Here only the województwo, powiat and gmina names take part in the lookup. Miejscowość
        // and ulica are passed as null.
        if (StrUtil.isEmpty(kod)) {
            kod = getKodTeryt(terytService, wojewodztwo, powiat, gmina, null, null);
        }
        
        // Each setter takes its own prefix of the same code: 2 characters for the województwo, 4
        // for the powiat and exactly 7 for the gmina. A name is shown as a plain String item only
        // when its prefix selects nothing.
        setWojewodztwo(cbWojewodztwo, terytService, kod, wojewodztwo);
        setPowiat(cbPowiat, terytService, kod, powiat);
        setGmina(cbGmina, terytService, kod, gmina);
    }
    
    /**
     * There are no name fallbacks here. kodTeryt may hold two concatenated gmina codes, which
     * setGminy splits between the two boxes.
     */
    public static final void ustawNaViewWojPowGminyTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            ComboBox2[] cbGmina, TerytService terytService, String kodTeryt) {
        setWojewodztwo(cbWojewodztwo, terytService, kodTeryt, null);
        setPowiat(cbPowiat, terytService, kodTeryt, null);
        setGminy(cbGmina, terytService, kodTeryt);
    }
    
    public static final void ustawNaViewMiejscowoscUlicaTeryt(ComboBox2 cbMiejscowosc, ComboBox2 cbUlica,
            TerytService terytService, String miejscowosc, String ulica, String kodTeryt) {
        ustawNaViewMiejscowoscUlicaTeryt(cbMiejscowosc, cbUlica, terytService, miejscowosc, ulica, kodTeryt, null,
                null);
    }
    
    public static final void ustawNaViewMiejscowoscUlicaTeryt(ComboBox2 cbMiejscowosc, ComboBox2 cbUlica,
            TerytService terytService, String miejscowosc, String ulica, String kodTeryt, String miejscowoscTeryt,
            String ulicaTeryt) {
        
        // setMiejscowosc runs first, but setUlica does not read the miejscowość box. Its teSIMC
        // argument is null, so it resolves the SIMC again from the symbol, the code or the name.
        setMiejscowosc(cbMiejscowosc, terytService, kodTeryt, miejscowosc, miejscowoscTeryt);
        setUlica(cbUlica, terytService, kodTeryt, null, miejscowosc, ulica, miejscowoscTeryt, ulicaTeryt);
    }
    
    /**
     * Adds every województwo with a "code | name" caption. It then selects the entry whose code is
     * the first two characters of kodTeryt; a null code or one of length 0 or 1 selects null.
     */
    protected static final void setWojewodztwo(ComboBox2 cbWojewodztwo, TerytService terytService, String kodTeryt,
            String nazwaWojewodztwa) {
        try {
            
            for (TeTERC w : terytService.getAllWoj()) {
                cbWojewodztwo.addItem(w);
                cbWojewodztwo.setItemCaption(w, StrUtil.concat(w.getKod(), " | ",
                        getNazwaWoj(cbWojewodztwo.getRDDZ(), w.getNAZWA())));
            }
            
            cbWojewodztwo.select(StrUtil.isNotEmpty(kodTeryt) && kodTeryt.length() > 1
                    ? terytService.getTERCByKod(kodTeryt.substring(0, 2)) : null);
            
            // When the code matched nothing but a name is known, the name itself becomes an item
            // and the selection, so an address missing from the registry still shows. The box
            // value is then a String, which sends the listeners to their clearing branch.
            if (cbWojewodztwo.getValue() == null && StrUtil.isNotEmpty(nazwaWojewodztwa)) {
                cbWojewodztwo.addItem(nazwaWojewodztwa);
                cbWojewodztwo.select(nazwaWojewodztwa);
            }
            
        } catch (SQLException e) {
            // An SQL failure is shown on the box as a user error instead of being thrown. Items
            // added before the failure stay in the list.
            cbWojewodztwo.setComponentError(new UserError(e.getMessage()));
        }
    }
    
    protected static final void setPowiat(ComboBox2 cbPowiat, TerytService terytService, String kodTeryt,
            String nazwaPowiatu) {
        // The list is emptied first, so that powiaty of a previous parent are not mixed in.
        cbPowiat.removeAllItems();
        
        try {
            
            for (TeTERC p : terytService.getAllPowByKod(kodTeryt)) {
                cbPowiat.addItem(p);
                cbPowiat.setItemCaption(p,
                        StrUtil.concat(p.getKod(), " | ", getNazwaPow(cbPowiat.getRDDZ(), p.getNAZWA())));
            }
            
            // Selection needs at least 4 characters. A 2-character województwo code lists the
            // powiaty under it but selects none of them.
            cbPowiat.select(StrUtil.isNotEmpty(kodTeryt) && kodTeryt.length() > 3
                    ? terytService.getTERCByKod(kodTeryt.substring(0, 4)) : null);
            
            if (cbPowiat.getValue() == null && StrUtil.isNotEmpty(nazwaPowiatu)) {
                cbPowiat.addItem(nazwaPowiatu);
                cbPowiat.select(nazwaPowiatu);
            }
            
        } catch (SQLException e) {
            cbPowiat.setComponentError(new UserError(e.getMessage()));
        }
    }
    
    public static final void setGmina(ComboBox2 cbGmina, TerytService terytService, String kodTeryt, String nazwaGminy) {
        cbGmina.removeAllItems();
        
        try {
            
            for (TeTERC g : terytService.getAllGmiByKod(kodTeryt)) {
                cbGmina.addItem(g);
                cbGmina.setItemCaption(g,
                        StrUtil.concat(g.getKod(), " | ", getNazwaGmiMie(cbGmina.getRDDZ(), formatGmi(g))));
            }
            
            // Only a code of exactly 7 characters selects a gmina. A 4-character powiat code, or a
            // longer code holding two gminy, leaves the box unselected.
            cbGmina.select(StrUtil.isNotEmpty(kodTeryt) && kodTeryt.length() == 7
                    ? terytService.getTERCByKod(kodTeryt) : null);
            
            if (cbGmina.getValue() == null && StrUtil.isNotEmpty(nazwaGminy)) {
                cbGmina.addItem(nazwaGminy);
                cbGmina.select(nazwaGminy);
            }
            
        } catch (SQLException e) {
            cbGmina.setComponentError(new UserError(e.getMessage()));
        }
    }
    
    protected static final void setGminy(ComboBox2[] cbGminy, TerytService terytService, String kodTeryt) {
        
        // a code longer than 7 characters holds two gmina codes, one per combo box
        String kod = StrUtil.toString(kodTeryt);
        // Worked cases: a 14-character code gives kod1 as the first 7 characters and kod2 as the
        // last 7, and both boxes select when the two differ. A 7-character code makes kod2 equal
        // to kod1, so only the first box selects. A 4-character code selects in neither box.
        String kod1 = kod.length() > 7 ? kod.substring(0, 7) : kod;
        String kod2 = kod.length() > 7 ? kod.substring(7) : kod1;
        String[] kody = { kod1, kod2 };
        // The first flag is true only for a full 7-character code. The second is true only when a
        // distinct second code exists, so the same gmina is never selected twice.
        boolean[] select = { kod1.length() == 7, !kod1.equals(kod2) };
        
        for (int i = 0; i < 2; i++) {
            cbGminy[i].removeAllItems();
            
            try {
                
                for (TeTERC g : terytService.getAllGmiByKod(kody[i])) {
                    cbGminy[i].addItem(g);
                    cbGminy[i].setItemCaption(g,
                            StrUtil.concat(g.getKod(), " | ",
                                    getNazwaGmiMie(cbGminy[i].getRDDZ(), formatGmi(g))));
                }
                
                if (select[i]) {
                    cbGminy[i].select(terytService.getTERCByKod(kody[i]));
                }
                
            } catch (SQLException e) {
                cbGminy[i].setComponentError(new UserError(e.getMessage()));
            }
        }
        
    }
    
    public static final void setMiejscowosc(ComboBox2 cbMiejscowosc, TerytService terytService, String kodTeryt,
            String miejscowosc) {
        setMiejscowosc(cbMiejscowosc, terytService, kodTeryt, miejscowosc, null);
    }
    
    public static final void setMiejscowosc(ComboBox2 cbMiejscowosc, TerytService terytService, String kodTeryt,
            String miejscowosc, String miejscowoscTeryt) {
        cbMiejscowosc.removeAllItems();
        
        try {
            
            // A code longer than 7 characters is treated as two gmina codes, and the miejscowości
            // of both gminy are listed in one box.
            if (StrUtil.isNotEmpty(kodTeryt) && kodTeryt.length() > 7) {
                
                for (TeSIMC t : terytService.getAllMieByKod(kodTeryt.substring(0, 7))) {
                    cbMiejscowosc.addItem(t);
                    cbMiejscowosc.setItemCaption(t, getNazwaGmiMie(cbMiejscowosc.getRDDZ(), formatMie(t)));
                    
                }
                
                for (TeSIMC t : terytService.getAllMieByKod(kodTeryt.substring(7))) {
                    cbMiejscowosc.addItem(t);
                    cbMiejscowosc.setItemCaption(t, getNazwaGmiMie(cbMiejscowosc.getRDDZ(), formatMie(t)));
                    
                }
            } else
                for (TeSIMC t : terytService.getAllMieByKod(kodTeryt)) {
                    cbMiejscowosc.addItem(t);
                    cbMiejscowosc.setItemCaption(t, getNazwaGmiMie(cbMiejscowosc.getRDDZ(), formatMie(t)));
                    
                }
            
            // A selection by SIMC symbol comes first. The name is used only when it differs,
            // ignoring case, from the caption of what is now selected.
            if (StrUtil.isNotEmpty(miejscowoscTeryt)) {
                cbMiejscowosc.select(terytService.getMieBySYM(miejscowoscTeryt));
            }
            
            // getMiejscowosc returns the caption text with the current letter case applied.
            // equalsIgnoreCase therefore still matches a stored name after an upper-case or
            // lower-case mode has been chosen.
            if (StrUtil.isNotEmpty(miejscowosc) && (cbMiejscowosc.getValue() == null
                    || !getMiejscowosc(cbMiejscowosc).equalsIgnoreCase(miejscowosc))) {
                
                if (StrUtil.isNotEmpty(kodTeryt) && kodTeryt.length() > 7) {
                    // getNazwa strips any "Warszawa-" prefix, so that the registry name is
                    // searched. The second gmina code is tried only when the first finds nothing.
                    TeSIMC t = terytService.getMiejscowoscByNazwa(getNazwa(miejscowosc), kodTeryt.substring(0, 7));
                    
                    if (t == null) {
                        t = terytService.getMiejscowoscByNazwa(getNazwa(miejscowosc), kodTeryt.substring(7));
                    }
                    
                    cbMiejscowosc.select(t);
                    
                } else {
                    cbMiejscowosc.select(terytService.getMiejscowoscByNazwa(getNazwa(miejscowosc), kodTeryt));
                }
                
                // If no lookup produced a matching selection, the given name is added as a String
                // item and selected, so the stored text is never lost.
                if (cbMiejscowosc.getValue() == null
                        || !getMiejscowosc(cbMiejscowosc).equalsIgnoreCase(miejscowosc)) {
                    cbMiejscowosc.addItem(miejscowosc);
                    cbMiejscowosc.select(miejscowosc);
                }
            }
            
        } catch (SQLException e) {
            cbMiejscowosc.setComponentError(new UserError(e.getMessage()));
        }
    }
    
    protected static final void setUlica(ComboBox2 cbUlica, TerytService terytService, String kodTeryt,
            TeSIMC teSIMC, String miejscowosc, String ulica, String miejscowoscTeryt, String ulicaTeryt) {
        // The list is emptied first, because streets depend on the SIMC resolved below.
        cbUlica.removeAllItems();
        
        try {
            
            TeSIMC simc = teSIMC;
            
            // The SIMC whose streets are listed is taken in this order: the given teSIMC, then a
            // lookup by the miejscowoscTeryt symbol, then a lookup by name in the first and then
            // the second gmina code, then a lookup by name in the whole code.
            if (simc == null) {
                if (StrUtil.isNotEmpty(miejscowoscTeryt)) {
                    simc = terytService.getMieBySYM(miejscowoscTeryt);
                } else if (StrUtil.isNotEmpty(kodTeryt) && kodTeryt.length() > 7) {
                    simc = terytService.getMiejscowoscByNazwa(getNazwa(miejscowosc), kodTeryt.substring(0, 7));
                    
                    if (simc == null) {
                        simc = terytService.getMiejscowoscByNazwa(getNazwa(miejscowosc), kodTeryt.substring(7));
                    }
                } else {
                    simc = terytService.getMiejscowoscByNazwa(getNazwa(miejscowosc), kodTeryt);
                }
            }
            
            for (TeULIC u : terytService.getAllUlicBySIMC(simc)) {
                cbUlica.addItem(u);
                
                String cecha = StringUtils.trimToEmpty(u.getCECHA());
                if (!StrUtil.isEmpty(cecha)) {
                    cecha += " ";
                }
                
                // The caption is NAZWA_2, a space, then NAZWA_1. getUlica builds the same text, so
                // comparisons between a caption and a typed street name line up.
                String nazwa_2 = StringUtils.trim(u.getNAZWA_2());
                if (!StrUtil.isEmpty(nazwa_2)) {
                    nazwa_2 += " ";
                }
                
                cbUlica.setItemCaption(u, getNazwaUli(cbUlica.getRDDZ(),
                        StrUtil.concat(nazwa_2, "", u.getNAZWA_1())));
                
            }
            
            // The street symbol is looked up together with the miejscowość symbol, so both must be
            // present for a selection by symbol.
            if (StrUtil.isNotEmpty(miejscowoscTeryt) && StrUtil.isNotEmpty(ulicaTeryt)) {
                cbUlica.select(terytService.getUlicBySYM(miejscowoscTeryt, ulicaTeryt));
            }
            
            if (StrUtil.isNotEmpty(ulica) && (cbUlica.getValue() == null
                    || !getUlica(cbUlica).equalsIgnoreCase(ulica))) {
                // zakladamy, ze znalezienie ulicy ogranicza sie do szukania tylko w ramach tej miejsc., z ktorej wywolujemy
                cbUlica.select(simc == null ? null : terytService.getUliByNazwa(ulica, simc.getSYM()));
                // If the name search did not select a matching street, the street name is kept as
                // a plain String item.
                if (cbUlica.getValue() == null || !getUlica(cbUlica).equalsIgnoreCase(ulica)) {
                    cbUlica.addItem(ulica);
                    cbUlica.select(ulica);
                }
                
            }
            
        } catch (SQLException e) {
            cbUlica.setComponentError(new UserError(e.getMessage()));
        }
    }
    
    /**
     * Returns a TERYT code for the given names, or null. A direct lookup by gmina name,
     * miejscowość name and ulica is tried first, and its code is returned when it is not empty.
     * Otherwise the code is narrowed level by level, and the deepest code found is returned. For
     * example, a województwo that matches and a powiat that does not gives the 2-character
     * województwo code.
     */
    public static final String getKodTeryt(TerytService terytService, String wojewodztwo, String powiat, String gmina,
            String miejscowosc, String ulica) {
        String result = null;
        
        try {
            TeTERC t = terytService.getGmiByNazwa(getNazwa(gmina), getNazwa(miejscowosc), ulica);
            
            if (StrUtil.isNotEmpty(t.getKod())) {
                return t.getKod();
            }
            
            if (StrUtil.isNotEmpty(wojewodztwo)) {
                for (TeTERC w : terytService.getAllWoj()) {
                    if (w.getNAZWA().equalsIgnoreCase(wojewodztwo)) {
                        result = w.getKod();
                        break;
                    }
                }
            }
            
            if (StrUtil.isNotEmpty(powiat)) {
                // If no województwo matched, result is still null when the powiaty are fetched. If
                // no powiat matched, the powiaty are searched under the 2-character code.
                for (TeTERC p : terytService.getAllPowByKod(result)) {
                    if (p.getNAZWA().equalsIgnoreCase(powiat)) {
                        result = p.getKod();
                        break;
                    }
                }
            }
            
            if (StrUtil.isNotEmpty(gmina)) {
                for (TeTERC g : terytService.getAllGmiByKod(result)) {
                    // Gminy are compared after stripping the "Warszawa-" prefix. The województwo
                    // and powiat names are compared as given, ignoring case.
                    if (g.getNAZWA().equalsIgnoreCase(getNazwa(gmina))) {
                        return g.getKod();
                    }
                }
            }
            
            return result;
            
        } catch (SQLException e) {
            // On an SQL error, whatever partial code was found before the failure is returned.
            return result;
        }
    }
    
    /**
     * For a TeTERC value, the length of its code decides how the name is formatted: 2 as a
     * województwo, 4 as a powiat, 7 as a gmina with the Warszawa prefix rule. Any other length
     * falls back to the województwo formatting. A value that is not a TeTERC is cast to String.
     */
    public static final String getWojPowGmi(ComboBox2 cbWojPowGmi) {
        
        if (cbWojPowGmi.getValue() == null) {
            return null;
        } else if (TeTERC.class.equals(cbWojPowGmi.getValue().getClass())) {
            TeTERC t = (TeTERC) cbWojPowGmi.getValue();
            
            int kod = StrUtil.isNotEmpty(t.getKod()) ? t.getKod().length() : 0;
            
            switch (kod) {
                case 2:
                    return getNazwaWoj(cbWojPowGmi.getRDDZ(), t.getNAZWA());
                
                case 4:
                    return getNazwaPow(cbWojPowGmi.getRDDZ(), t.getNAZWA());
                
                case 7:
                    return getNazwaGmiMie(cbWojPowGmi.getRDDZ(), formatGmi(t));
                
                default:
                    return getNazwaWoj(cbWojPowGmi.getRDDZ(), t.getNAZWA());
            }
            
        } else {
            return (String) cbWojPowGmi.getValue();
        }
    }
    
    /**
     * Handles three kinds of value. A String is returned as typed. A TeSIMC is formatted exactly
     * like its list caption. Any other value is cast to ISlownikEntry, which yields its nazwa, or
     * its klucz when the nazwa is empty.
     */
    public static final String getMiejscowosc(ComboBox2 cbMiejscowosc) {
        if (cbMiejscowosc.getValue() == null) {
            return null;
        } else if (String.class.equals(cbMiejscowosc.getValue().getClass())) {
            return (String) cbMiejscowosc.getValue();
        } else if (TeSIMC.class.equals(cbMiejscowosc.getValue().getClass())) {
            return getNazwaGmiMie(cbMiejscowosc.getRDDZ(), formatMie((TeSIMC) cbMiejscowosc.getValue()));
        } else {
            ISlownikEntry s = (ISlownikEntry) cbMiejscowosc.getValue();
            
            if (s != null) {
                return StrUtil.isNotEmpty(s.getNazwa()) ? s.getNazwa() : s.getKlucz();
            } else {
                return null;
            }
        }
    }
    
    /**
     * Mirrors the caption built in setUlica, so the returned text equals the text the user sees
     * for a TeULIC value.
     */
    public static final String getUlica(ComboBox2 cbUlica) {
        if (cbUlica.getValue() == null) {
            return null;
        } else if (String.class.equals(cbUlica.getValue().getClass())) {
            return (String) cbUlica.getValue();
        } else if (TeULIC.class.equals(cbUlica.getValue().getClass())) {
            TeULIC t = (TeULIC) cbUlica.getValue();
            
            String nazwa_2 = StringUtils.trim(t.getNAZWA_2());
            if (!StrUtil.isEmpty(nazwa_2)) {
                nazwa_2 += " ";
            }
            
            return getNazwaUli(cbUlica.getRDDZ(), StrUtil.concat(nazwa_2, "", t.getNAZWA_1()));
            
        } else {
            ISlownikEntry s = (ISlownikEntry) cbUlica.getValue();
            
            if (s != null) {
                return StrUtil.isNotEmpty(s.getNazwa()) ? s.getNazwa() : s.getKlucz();
            } else {
                return null;
            }
        }
    }
    
    /**
     * If the first chain yields a 7-character gmina code and the second box holds a gmina, the two
     * codes are concatenated into 14 characters for setGminy. If the first chain yields fewer than
     * 6 characters, such as a bare województwo or powiat code, the second gmina's code is returned
     * alone when present. The second box's value must be null or a TeTERC.
     */
    public static final String getKodTeryt(ComboBox2 cbWojewodztwo, ComboBox2 cbPowiat, ComboBox2[] cbGmina) {
        String kod1 = getWojPowGmiKod(cbWojewodztwo, cbPowiat, cbGmina[0]);
        String kod2 = cbGmina[1].getValue() == null ? null : ((TeTERC) cbGmina[1].getValue()).getKod();
        
        if (StrUtil.isEmpty(kod1) || kod1.length() < 6) {
            return StrUtil.isNotEmpty(kod2) ? kod2 : kod1;
        }
        
        return StrUtil.concat(kod1, "", kod2);
    }
    
    /**
     * Returns the code of the deepest TeTERC selection, checking the gmina, then the powiat, then
     * the województwo. String values are skipped, so a typed gmina name yields the powiat's code.
     */
    public static final String getWojPowGmiKod(ComboBox2 cbWojewodztwo, ComboBox2 cbPowiat, ComboBox2 cbGmina) {
        
        TeTERC t = null;
        
        if (cbGmina.getValue() != null && TeTERC.class.equals(cbGmina.getValue().getClass())) {
            t = (TeTERC) cbGmina.getValue();
        } else if (cbPowiat.getValue() != null && TeTERC.class.equals(cbPowiat.getValue().getClass())) {
            t = (TeTERC) cbPowiat.getValue();
        } else if (cbWojewodztwo.getValue() != null && TeTERC.class.equals(cbWojewodztwo.getValue().getClass())) {
            t = (TeTERC) cbWojewodztwo.getValue();
        }
        
        return t == null ? null : t.getKod();
    }
    
    /**
     * Only a TeSIMC value has a symbol; a typed String gives null.
     */
    public static final String getMiejscowoscKod(ComboBox2 cbMiejscowosc) {
        if (cbMiejscowosc.getValue() != null && TeSIMC.class.equals(cbMiejscowosc.getValue().getClass())) {
            return ((TeSIMC) cbMiejscowosc.getValue()).getSYM();
        }
        
        return null;
    }
    
    /**
     * Only a TeULIC value has a street symbol; a typed String gives null.
     */
    public static final String getUlicaKod(ComboBox2 cbUlica) {
        if (cbUlica.getValue() != null && TeULIC.class.equals(cbUlica.getValue().getClass())) {
            return ((TeULIC) cbUlica.getValue()).getSYM_UL();
        }
        
        return null;
    }
    
    /**
     * An empty name gives null. Mode 1 upper-cases and mode 2 lower-cases; mode 0 or any other
     * stored number keeps the registry text.
     */
    public static final String getNazwaWoj(IRxRadixDbfDataZad rddz, String nazwa) {
        if (StrUtil.isEmpty(nazwa)) {
            return null;
        }
        
        switch (getWielkoscLiter(rddz)) {
            case 1:
                return nazwa.toUpperCase();
                
            case 2:
                return nazwa.toLowerCase();
                
            case 0:
            default:
                return nazwa;
        }
    }
    
    /**
     * In mode 2, names ending in "ki" are fully lower-cased, and all other names go through
     * capitalizeMiejscowosc.
     */
    public static final String getNazwaPow(IRxRadixDbfDataZad rddz, String nazwa) {
        if (StrUtil.isEmpty(nazwa)) {
            return null;
        }
        
        switch (getWielkoscLiter(rddz)) {
            case 1:
                return nazwa.toUpperCase();
                
            case 2:
                return nazwa.endsWith("ki") ? nazwa.toLowerCase() : StrUtil.capitalizeMiejscowosc(nazwa);
                
            case 0:
            default:
                return nazwa;
        }
    }
    
    /**
     * Shared by gminy and miejscowości, so both levels are cased the same way in every mode.
     */
    public static final String getNazwaGmiMie(IRxRadixDbfDataZad rddz, String nazwa) {
        if (StrUtil.isEmpty(nazwa)) {
            return null;
        }
        
        switch (getWielkoscLiter(rddz)) {
            case 1:
                return nazwa.toUpperCase();
                
            case 2:
                return StrUtil.capitalizeMiejscowosc(nazwa);
                
            case 0:
            default:
                return nazwa;
        }
    }
    
    /**
     * Unlike the other getNazwa* methods, an empty input is returned unchanged instead of as null.
     */
    public static final String getNazwaUli(IRxRadixDbfDataZad rddz, String nazwa) {
        if (StrUtil.isEmpty(nazwa)) {
            return nazwa;
        }
        
        switch (getWielkoscLiter(rddz)) {
            case 1:
                return nazwa.toUpperCase();
                
            case 2:
                return StrUtil.capitalizeUlica(nazwa);
                
            case 0:
            default:
                return nazwa;
        }
    }
    
    /**
     * The constant is read on every call, scoped by rddz. A missing value counts as mode 0, which
     * keeps the registry spelling.
     */
    private static final int getWielkoscLiter(IRxRadixDbfDataZad rddz) {
        Integer tmp = AbstractStaleSystemowe.getStalaByNazwa("WIELKOSC_LITER_TERYT").asInteger(rddz);
        return tmp == null ? 0 : tmp;
    }
    
    /**
     * Returns the application's service only when KORZYSTAJ_Z_TERYT is true, KOD_TERYT is not
     * empty and the service is enabled. Callers receive null in every other case and must treat it
     * as TERYT being off.
     */
    public static TerytService getTerytService(SpringApplication application) {
        Boolean korzystajZTeryt = AbstractStaleSystemowe.getStalaByNazwa("KORZYSTAJ_Z_TERYT").asBoolean(application);
        
        if (korzystajZTeryt != null && korzystajZTeryt && !StrUtil.isEmpty(
                AbstractStaleSystemowe.getStalaByNazwa("KOD_TERYT").asString(application))) {
            
            if (application.getTerytService() != null && !application.getTerytService().isEnabled()) {
                return null;
            }
            
            return application.getTerytService();
            
        } else {
            return null;
        }
    }
    
    /**
     * Returns the box value only when it is a String. null and every other type give null.
     */
    public static final String getKodPocztowy(ComboBox2 cbKodPocztowy) {
        Object value = cbKodPocztowy.getValue();
        
        if (value == null) {
            return null;
        } else {
            if (String.class.equals(value.getClass())) {
                return (String) value;
            }
        }
        
        return null;
    }
    
    /**
     * Adds postal-code lookup to boxes of an existing chain; it does not configure the chain
     * itself. One listener is shared by six inputs, and any change in them reloads the postal
     * codes from the current gmina, powiat or województwo code, the miejscowość symbol, the street
     * symbol and the house number.
     */
    public static final void skonfigurujTeryt(final ComboBox2 cbWojewodztwo, final ComboBox2 cbPowiat,
            final ComboBox2 cbGmina, final ComboBox2 cbMiejscowosc, final ComboBox2 cbUlica,
            final TextField2 edNrDomu, final ComboBox2 cbKodPocztowy, final TerytService terytService) {
        
        final Property.ValueChangeListener vcl = new Property.ValueChangeListener() {
            private static final long serialVersionUID = 2002182786669141997L;
            
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                String terytGmina = getWojPowGmiKod(cbWojewodztwo, cbPowiat, cbGmina);
                String terytMiejsc = getMiejscowoscKod(cbMiejscowosc);
                String terytUlica = getUlicaKod(cbUlica);
                // The text field's value is cast to String.
                String nrDomu = (String) edNrDomu.getValue();
                
                try {
                    // The error is cleared before the query, so that the message of an earlier SQL
                    // failure does not stay after a success.
                    cbKodPocztowy.setComponentError(null);
                    
                    List<KodPocztowy> allKod = terytService.getAllKod(terytGmina, terytMiejsc, terytUlica, nrDomu);
                    
                    // The list is rebuilt only after the query returns. On an SQL error the
                    // previous items stay and the error is shown on the box.
                    cbKodPocztowy.removeAllItems();
                    for (KodPocztowy kod : allKod) {
                        cbKodPocztowy.addItem(kod.getKod());
                    }
                    
                    // Exactly one candidate is selected automatically. Several candidates are left
                    // for the user to choose from, and none leaves the box empty.
                    if (cbKodPocztowy.size() == 1) {
                        cbKodPocztowy.setValue(cbKodPocztowy.getItemIds().iterator().next());
                    }
                    
                } catch (SQLException e) {
                    cbKodPocztowy.setComponentError(new UserError(e.getMessage()));
                }
            }
        };
        
        cbWojewodztwo.addValueChangeListener(vcl);
        cbPowiat.addValueChangeListener(vcl);
        cbGmina.addValueChangeListener(vcl);
        
        cbMiejscowosc.addValueChangeListener(vcl);
        cbUlica.addValueChangeListener(vcl);
        
        edNrDomu.addValueChangeListener(vcl);
        
        cbKodPocztowy.setImmediate(true);
        // Invalid values and new items are allowed, so a code outside the list can be typed. The
        // handler below decides whether the typed code is accepted.
        cbKodPocztowy.setInvalidAllowed(true);
        cbKodPocztowy.setNewItemsAllowed(true);
        
        cbKodPocztowy.setNewItemHandler(new AbstractSelect.NewItemHandler() {
            private static final long serialVersionUID = -2335543858712413540L;
            
            @Override
            public void addNewItem(String newItemCaption) {
                
                // Typed text must pass every validator of the box. At the first failure the text
                // is dropped without being added or selected.
                Collection<Validator> validators = cbKodPocztowy.getValidators();
                
                if (validators != null) {
                    for (Validator v : validators) {
                        try {
                            v.validate(newItemCaption);
                        } catch (Validator.InvalidValueException e) {
                            return;
                        }
                    }
                }
                if (!cbKodPocztowy.containsId(newItemCaption)) {
                    cbKodPocztowy.addItem(newItemCaption);
                    cbKodPocztowy.setValue(newItemCaption);
                }
                
            }
        });
    }
    
    /**
     * The prefix is applied only when IS_WARSZAWA is set and the gmina's RODZ equals
     * RODZ_GMI_DZIELNICA. All other gminy keep their registry name.
     */
    private static final String formatGmi(TeTERC g) {
        
        if (IS_WARSZAWA && TerytService.RODZ_GMI_DZIELNICA.equals(g.getRODZ())) {
            return "Warszawa-" + g.getNAZWA();
        }
        
        return g.getNAZWA();
    }
    
    /**
     * The same rule as formatGmi, but tested against the miejscowość's RODZ_GMI.
     */
    public static final String formatMie(TeSIMC m) {
        
        if (IS_WARSZAWA && TerytService.RODZ_GMI_DZIELNICA.equals(m.getRODZ_GMI())) {
            return "Warszawa-" + m.getNAZWA();
        }
        
        return m.getNAZWA();
    }
    
    /**
     * Reverses formatGmi and formatMie. With IS_WARSZAWA set, "Warszawa-Wola" becomes "Wola"; the
     * +1 skips the hyphen after the eight letters. Without the flag, or without the prefix, the
     * name is returned unchanged.
     */
    private static final String getNazwa(String nazwa) {
        
        if (IS_WARSZAWA && nazwa != null && nazwa.startsWith("Warszawa-")) {
            return nazwa.substring("Warszawa".length() + 1);
        }
        
        return nazwa;
    }
    
}
