/*
 * Holds report data as a tree of DaneGrupa nodes, each with string fields and an ordered array of
 * child groups, built from a dom4j element in one of two layouts or from maps. Grupy holds
 * per-level cursors, and resetGrupy points level 0 at the tree root. Sibling nodes with the same
 * name are chained through prevByName/nextByName, so navigation can move either by position within
 * the parent or along a same-name chain. SortNodes reorders children in place and rebuilds those
 * chains. The group-by constructor of DaneGrupa collapses a run of matching siblings into one
 * summary node with MIN, MAX, SUM and LICZBA aggregates.
 */
package com.talrovex.common.gmina.reports.rxw;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.ReportUtil;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Final holder of one report's data tree, its group cursors and its print settings; the copy
 * constructor shares the tree itself but copies the style collections.
 */
public final class DaneWydruku {
    
    /**
     * Size of the Grupy cursor array; resetGrupy refills exactly this many slots.
     */
    public final static int MAX_GRUPA = 10;
    
    public final DaneKonwersji daneKonwersji;
    
    public boolean FElite;
    public boolean FCondensed;
    public boolean FSzybszyWydrukTxt;
    public int FTxtStrOd;
    public int FTxtStrDo;
    
    /**
     * Root of the data tree; for the map constructors this root has a null name.
     */
    private DaneGrupa FXmlValues;

    /**
     * Number of active cursor levels; toString prints only Grupy[0..iGrupy-1], and resetGrupy sets
     * it back to 0.
     */
    int iGrupy;
    /**
     * Per-level cursors; slot 0 starts at the tree root after resetGrupy, and every slot is
     * replaced with a fresh RXW.Grupa there.
     */
    final RXW.Grupa Grupy[] = new RXW.Grupa[MAX_GRUPA];
    
    byte[] ng, st;
    int ngl, stl, ngLength, stLength;
    
    /**
     * Set to 60 by the XML constructor and to Integer.MAX_VALUE by the map constructors; the copy
     * constructor carries it over.
     */
    int liczba_wierszy;
    int nr_linii;
    int nr_strony;
    /**
     * Unlike nr_strony, which the copy constructor resets to 1, this counter is copied from the
     * source object.
     */
    int nrStrony;

    /**
     * One node of the data tree: name, fields by name, position idx within the parent's podgrupy,
     * and links to the neighbouring same-name siblings.
     */
    static final class DaneGrupa {
        
        final String name;
        final Map<String, String> pola = new HashMap<String, String>();
        int idx;
        final DaneGrupa[] podgrupy;
        final DaneGrupa parent;
        /**
         * Same-name chain links; within one parent each node points to the nearest later sibling
         * with an equal name, and that sibling points back.
         */
        DaneGrupa prevByName = null, nextByName = null;
        
        /**
         * Set only for nodes built from XML in jasper mode, so that toXml can return the source
         * element unchanged.
         */
        private final Element element;
        
        /**
         * Builds a node and its whole subtree recursively from XML; children are named by their
         * uppercased element name and numbered from 0 in document order.
         */
        DaneGrupa(final Element el, final DaneWydruku.DaneGrupa parent, final String nazwa, final int idx, final boolean jasper) {
            this.name = nazwa;
            this.idx = idx;
            this.parent = parent;
            final List<Element> podgrupy;
            // Jasper layout: every attribute becomes a field under its uppercased name, and every
            // child element becomes a subgroup.
            if(jasper) {
                this.element = el;
                podgrupy = el.elements();
                for(final Attribute attr : el.attributes()) {
                    pola.put(attr.getName().toUpperCase(), attr.getText());
                }
            } else {
                // Other layout: only child elements carrying a GRUPA attribute are subgroups, and
                // the rest become fields keyed by element name with their text as value; for
                // repeated names, the last element wins.
                this.element = null;
                podgrupy = new ArrayList<Element>(MAX_GRUPA);
                for(final Element e : el.elements()) {
                    if(e.attribute("GRUPA") != null) {
                        podgrupy.add(e);
                    } else {
                        this.pola.put(e.getName(), e.getText());
                    }
                }
            }
            // A leaf keeps podgrupy null rather than an empty array; hasPodgrupa and getPodgrupa
            // check for both cases.
            if(podgrupy.size() > 0) {
                this.podgrupy = new DaneWydruku.DaneGrupa[podgrupy.size()];
                int i = 0;
                for(final Element e : podgrupy) {
                    this.podgrupy[i] = new DaneGrupa(e, this, e.getName().toUpperCase(), i, jasper);
                    i++;
                }
                // Links each child to the first later sibling with an equal name. For children
                // A,B,A,A this gives A0→A2→A3, and B stays unlinked.
                for(i = 0; i < this.podgrupy.length; i++) {
                    if(this.podgrupy[i].name == null) {
                        continue;
                    }
                    for(int j = i+1; j < this.podgrupy.length; j++) {
                        if(this.podgrupy[i].name.equals(this.podgrupy[j].name)) {
                            this.podgrupy[i].nextByName = this.podgrupy[j];
                            this.podgrupy[j].prevByName = this.podgrupy[i];
                            break;
                        }
                    }
                }
            } else {
                this.podgrupy = null;
            }
        }
        
        /**
         * Wraps one element in an unnamed root with a single child, so that the element itself
         * becomes reachable as podgrupy[0].
         */
        public DaneGrupa(final Element dane, final boolean jasper) {
            this.name = null;
            this.idx = 0;
            this.parent = null;
            this.podgrupy = new DaneGrupa[1];
            this.podgrupy[0] = new DaneGrupa(dane, this, dane.getName(), 0, jasper);
            this.element = null;
        }
        
        /**
         * Leaf node from a map; null values are dropped and all other values are stored through
         * toString.
         */
        public DaneGrupa(final Map<String, Object> dane, final DaneWydruku.DaneGrupa parent, final String nazwa, final int idx) {
            this.name = nazwa;
            this.idx = idx;
            this.parent = parent;
            this.podgrupy = null;
            for(final String n : dane.keySet()) {
                final Object o = dane.get(n);
                if(o != null) this.pola.put(n, o.toString());
            }
            this.element = null;
        }
        
        /**
         * Unnamed root whose children are one unnamed leaf per map, in iteration order; since
         * names are null, no same-name chains are built.
         */
        public DaneGrupa(final Collection<Map<String, Object>> dane) {
            this.name = null;
            this.idx = 0;
            this.parent = null;
            this.podgrupy = new DaneGrupa[dane.size()];
            int i = 0;
            for(final Map<String, Object> d : dane) {
                this.podgrupy[i] = new DaneGrupa(d, this, null, i);
                i++;
            }
            this.element = null;
        }
        
        /**
         * Builds a summary node for the run of siblings that starts at grupa.node and whose
         * znacznikiDoGroupBy fields match case-insensitively. It copies those key fields from the
         * first node and folds every node of the run into the wyrazeniaDoGroupBy aggregates. The
         * node is not inserted into the tree; its idx and links are set so that the next step
         * continues right after the run.
         */
        public DaneGrupa(
            final RXW.Grupa grupa,
            final List<String> znacznikiDoGroupBy,
            final List<String> wyrazeniaDoGroupBy
        ) {
            DaneGrupa node = grupa.node;
            this.name = node.name;
            this.parent = node.parent;
            this.podgrupy = null;
            for(final String zn : znacznikiDoGroupBy) {
                if(node.pola.containsKey(zn)) {
                    this.pola.put(zn, node.pola.get(zn));
                }
            }
            // By-name mode walks the same-name chain. The summary takes the first node's
            // prevByName, and its nextByName ends up at the first chain member whose keys differ,
            // or at null.
            if(grupa.isNodeByName) {
                this.prevByName = node.prevByName;
                wykonajWyrazeniaGroupBy(this.pola, node, wyrazeniaDoGroupBy);
                while(node.nextByName != null) {
                    if(teSameDane(node, node.nextByName, znacznikiDoGroupBy)) {
                        node = node.nextByName;
                        wykonajWyrazeniaGroupBy(this.pola, node, wyrazeniaDoGroupBy);
                    } else {
                        break;
                    }
                }
                // idx becomes that of the last merged node, so the position matches the end of the
                // run.
                this.idx = node.idx;
                this.nextByName = node.nextByName; 
            } else {
                // Positional mode walks the original parent's podgrupy from node.idx. With keys
                // equal at idx 2, 3 and 4 but not 5, the summary gets idx 4, and getNextGrupa then
                // returns podgrupy[5].
                wykonajWyrazeniaGroupBy(this.pola, node, wyrazeniaDoGroupBy);
                int i = node.idx;
                while(i+1 < parent.podgrupy.length) {
                    if(teSameDane(node, parent.podgrupy[i+1], znacznikiDoGroupBy)) {
                        i++;
                        wykonajWyrazeniaGroupBy(this.pola, parent.podgrupy[i], wyrazeniaDoGroupBy);
                    } else {
                        break;
                    }
                }
                this.idx = i;
            }
            this.element = null;
        }
        
        public final String toString(final int indent) {
            final StringBuilder sb = new StringBuilder();
            sb.append(StrUtil.StringOfChar(' ', indent));
            sb.append("[nazwa=");
            sb.append(this.name);
            sb.append("; podgrupy=");
            sb.append(this.podgrupy != null ? this.podgrupy.length : 0);
            sb.append("; pola=");
            sb.append(this.pola);
            sb.append(']');
            return sb.toString();
        }
        
        @Override
        public final String toString() {
            return this.toString(0);
        }
        
        /**
         * Returns the source element for jasper-built nodes. Otherwise it creates an element named
         * after the node, writes each field as an attribute and appends the children's XML
         * recursively.
         */
        public final Element toXml() {
            if(this.element != null) return this.element;
            final Element ret = DocumentHelper.createElement(this.name);
            if(!this.pola.isEmpty()) {
                for(final String attrName : this.pola.keySet()) {
                    ret.addAttribute(attrName, this.pola.get(attrName));
                }
            }
            if(this.podgrupy != null) {
                for(int i = 0; i < this.podgrupy.length; i++) {
                    ret.add(this.podgrupy[i].toXml());
                }
            }
            return ret;
        }
        
        /**
         * True when every key field compares equal ignoring case; with an empty key list every
         * pair counts as equal, so the whole run merges.
         */
        private static boolean teSameDane(
            final DaneGrupa node1,
            final DaneGrupa node2,
            final List<String> znacznikiDoGroupBy
        ) {
            for(final String s : znacznikiDoGroupBy) {
                int res = CmpUtil.compareCaseInsensitive(node1.pola.get(s), node2.pola.get(s));
                if(res != 0) return false;
            }
            return true;
        }
        
        /**
         * Matches MAX, MIN, SUM or LICZBA at polaPtr in ZN_GRUP order. On a match it advances the
         * pointer past the name and returns it, otherwise it returns null with the pointer
         * unchanged.
         */
        private static String getFunkcjaAgregujaca(final String wyrazenieDoGroupBy, 
                final PamiecHelper.IntegerPtr polaPtr) {
            for(final String znacznik : ZN_GRUP) {
                if(wyrazenieDoGroupBy.startsWith(znacznik, polaPtr.value)) {
                    polaPtr.value += znacznik.length();
                    return znacznik;
                }
            }
            return null;
        }
        
        /**
         * Applies every aggregate expression to one node, accumulating into wynik in list order.
         */
        private static void wykonajWyrazeniaGroupBy(
            final Map<String, String> wynik,
            final DaneGrupa node,
            final List<String> wyrazeniaDoGroupBy
        ) {
            for(final String w : wyrazeniaDoGroupBy) {
                wykonajWyrazenieGroupBy(wynik, node, w);
            }
        }
        /**
         * Parses an expression of the form TARGET = FUNC(SOURCE) with optional whitespace, for
         * example "RAZEM = SUM(KWOTA)", and updates wynik[TARGET] from node's SOURCE field.
         * Identifier characters are those accepted by RXW.isZnakZnacznika.
         */
        private static void wykonajWyrazenieGroupBy(
            final Map<String, String> wynik,
            final DaneGrupa node,
            final String wyrazenieDoGroupBy
        ) {
            final StringBuilder sb1 = new StringBuilder();
            String sb2;
            final StringBuilder sb3 = new StringBuilder();
                try {
                int pos = 0;
                while(
                    RXW.isZnakZnacznika(
                        wyrazenieDoGroupBy.charAt(pos)
                    )
                ) {
                    sb1.append(wyrazenieDoGroupBy.charAt(pos++));
                }
                while(Character.isWhitespace(wyrazenieDoGroupBy.charAt(pos))) pos++;
                // Any unexpected character ends the method without changing wynik, so malformed
                // expressions are ignored.
                if(wyrazenieDoGroupBy.charAt(pos++) != '=') {
                    return;
                }
                while(Character.isWhitespace(wyrazenieDoGroupBy.charAt(pos))) pos++;
                final PamiecHelper.IntegerPtr posPtr = new PamiecHelper.IntegerPtr(pos);
                sb2 = getFunkcjaAgregujaca(wyrazenieDoGroupBy, posPtr);
                pos = posPtr.value;
                if(sb2 == null) {
                    return;
                }
                while(Character.isWhitespace(wyrazenieDoGroupBy.charAt(pos))) pos++;
                if(wyrazenieDoGroupBy.charAt(pos++) != '(') {
                    return;
                }
                while(Character.isWhitespace(wyrazenieDoGroupBy.charAt(pos))) pos++;
                while(
                    RXW.isZnakZnacznika(
                        wyrazenieDoGroupBy.charAt(pos)
                    )
                ) {
                    sb3.append(wyrazenieDoGroupBy.charAt(pos++));
                }
                while(Character.isWhitespace(wyrazenieDoGroupBy.charAt(pos))) pos++;
                if(wyrazenieDoGroupBy.charAt(pos++) != ')') {
                    return;
                }
                while(
                    pos < wyrazenieDoGroupBy.length()
                    &&
                    Character.isWhitespace(
                        wyrazenieDoGroupBy.charAt(pos)
                    )
                ) pos++;
                // Anything other than whitespace after the closing parenthesis also rejects the
                // expression.
                if(pos < wyrazenieDoGroupBy.length()) {
                    return;
                }
            } catch(final IndexOutOfBoundsException e) {
                return;
            }
            // An absent or non-numeric value becomes null; new BigDecimal(null) throws too and is
            // caught the same way.
            BigDecimal d1, d2;
            try {
                d1 = new BigDecimal(wynik.get(sb1.toString()));
            } catch(final Exception e) {
                d1 = null;
            }
            try {
                d2 = new BigDecimal(node.pola.get(sb3.toString()));
            } catch(final Exception e) {
                d2 = null;
            }
            // SUM counts a missing source as 0. For KWOTA values 10 and 5, the first node stores
            // the formatted 10, and the second parses it back and stores 15.
            if("SUM".equals(sb2)) {
                if(d2 == null) {
                    d2 = BigDecimal.ZERO;
                }
                if(d1 != null) {
                    wynik.put(
                        sb1.toString(),
                        ReportUtil.FloatToStrF(d1.add(d2))
                    );
                } else wynik.put(
                    sb1.toString(),
                    ReportUtil.FloatToStrF(d2)
                );
            } else if("MIN".equals(sb2)) {
                // MIN and MAX keep the current value when the source is missing and take the
                // source when there is no current value yet.
                if(d1 != null && d2 != null && d2.compareTo(d1) < 0) {
                    wynik.put(
                        sb1.toString(),
                        ReportUtil.FloatToStrF( d2)
                    );
                } else if(d1 == null && d2 != null) {
                    wynik.put(
                        sb1.toString(),
                        ReportUtil.FloatToStrF(d2)
                    );
                }
            } else if("MAX".equals(sb2)) {
                if(d1 != null && d2 != null && d2.compareTo(d1) > 0) {
                    wynik.put(
                        sb1.toString(),
                        ReportUtil.FloatToStrF( d2)
                    );
                } else if(d1 == null && d2 != null) {
                    wynik.put(
                        sb1.toString(),
                        ReportUtil.FloatToStrF(d2)
                    );
                }
            } else if("LICZBA".equals(sb2)) {
                // LICZBA counts the nodes whatever their source value is: it starts at 1 and adds
                // 1 for each further node of the run.
                if(d1 != null) {
                    wynik.put(
                        sb1.toString(),
                        ReportUtil.FloatToStrF(d1.add(BigDecimal.ONE))
                    );
                } else wynik.put(
                    sb1.toString(),
                    ReportUtil.FloatToStrF(BigDecimal.ONE)
                );
            }
        }
        
    }

    public static final int MAXSORT = 10;
    
    /**
     * Sort types in ascending/descending pairs; DaneGrupaComparator checks for the ASC member of
     * each pair to pick the direction.
     */
    enum TypSortowania {
        SORT_STRING_ASC, SORT_STRING_DESC,
        SORT_NUMERIC_ASC, SORT_NUMERIC_DESC,
        SORT_DATE_ASC, SORT_DATE_DESC,
        SORT_ALPHANUM_ASC, SORT_ALPHANUM_DESC
    }

    /**
     * Style lists and the counter iDodaneStyle, which starts at 1000, are copied into new
     * collections by the copy constructor.
     */
    final List<String> sDodaneStyle = new ArrayList<String>();
    final Map<String, Integer> sDodaneStyleFormatowanie =
        new HashMap<String, Integer>();
    final List<String> sPoprzedniWiersz = new ArrayList<String>();
    int iDodaneStyle;

    /**
     * In jasper mode the given element itself becomes the root. Otherwise the root is the first
     * VALUES child with a GRUPA attribute, falling back to the first VALUES child.
     */
    public DaneWydruku(
        final DaneKonwersji daneKonwersji,
        final Element dane,
        final boolean jasper
    ) {
        this.daneKonwersji = daneKonwersji;
        iDodaneStyle = 1000;
        for(int i = 0; i < MAX_GRUPA; i++) {
            this.Grupy[i] = new RXW.Grupa();
        }
        if(!jasper) {
            Element tmp = null;
            final List<Element> els = dane.elements("VALUES");
            for(final Element e : els) {
                if(e.attribute("GRUPA") != null) {
                    tmp = e;
                    break;
                }
            }
            if(tmp == null) {
                tmp = dane.element("VALUES");
            }
            // Without any VALUES child there is nothing to print, so construction fails with a
            // RuntimeException.
            if(tmp == null) {
                throw new RuntimeException("Brak danych");
            }
            this.FXmlValues = new DaneGrupa(tmp, null, null, 0, jasper);
        } else {
            this.FXmlValues = new DaneGrupa(dane, null, null, 0, jasper);
        }
        resetGrupy();
        // The print flags and page range are not set here and keep their Java defaults of false
        // and 0.
        this.liczba_wierszy = 60;
    }
    
    /**
     * Tree with one unnamed leaf per map under an unnamed root; the print settings get fixed
     * defaults.
     */
    public DaneWydruku(
        final DaneKonwersji daneKonwersji,
        final Collection<Map<String, Object>> dane
    ) {
        this.daneKonwersji = daneKonwersji;
        iDodaneStyle = 1000;
        for(int i = 0; i < MAX_GRUPA; i++) {
            this.Grupy[i] = new RXW.Grupa();
        }
        this.FXmlValues = new DaneGrupa(dane);
        resetGrupy();
        // Integer.MAX_VALUE here, compared with 60 for XML input.
        this.liczba_wierszy = Integer.MAX_VALUE;
        this.FSzybszyWydrukTxt = false;
        this.FTxtStrOd = 1;
        this.FTxtStrDo = 999;
        this.FElite = false;
        this.FCondensed = false;
        
        this.nr_strony = 1;
        this.nr_linii = 0;
    }
    
    /**
     * Tree made of a single leaf built from the map, which is itself the root, so it has no
     * children.
     */
    public DaneWydruku(
        final DaneKonwersji daneKonwersji,
        final Map<String, Object> dane
    ) {
        this.daneKonwersji = daneKonwersji;
        iDodaneStyle = 1000;
        for(int i = 0; i < MAX_GRUPA; i++) {
            this.Grupy[i] = new RXW.Grupa();
        }
        this.FXmlValues = new DaneGrupa(dane, null, null, 0);
        resetGrupy();
        this.liczba_wierszy = Integer.MAX_VALUE;
        this.FSzybszyWydrukTxt = false;
        this.FTxtStrOd = 1;
        this.FTxtStrDo = 999;
        this.FElite = false;
        this.FCondensed = false;
        
        this.nr_strony = 1;
        this.nr_linii = 0;
    }
    
    /**
     * Copies the settings and style state but shares the same FXmlValues tree, so a SortNodes call
     * through either object reorders the data both see.
     */
    public DaneWydruku(
        final DaneKonwersji daneKonwersji,
        final DaneWydruku daneWydruku
    ) {
        this.daneKonwersji = daneKonwersji;
        this.FElite = daneWydruku.FElite;
        this.FCondensed = daneWydruku.FCondensed;
        this.FSzybszyWydrukTxt = daneWydruku.FSzybszyWydrukTxt;
        this.FTxtStrOd = daneWydruku.FTxtStrOd;
        this.FTxtStrDo = daneWydruku.FTxtStrDo;
        
        this.FXmlValues = daneWydruku.FXmlValues;
        
        this.liczba_wierszy = daneWydruku.liczba_wierszy;
        this.nrStrony = daneWydruku.nrStrony;
        
        this.sDodaneStyle.addAll(daneWydruku.sDodaneStyle);
        this.sDodaneStyleFormatowanie.putAll(daneWydruku.sDodaneStyleFormatowanie);
        this.sPoprzedniWiersz.addAll(daneWydruku.sPoprzedniWiersz);
        this.iDodaneStyle = daneWydruku.iDodaneStyle;
        
        // Cursors always start over at the shared root, and the page and line counters restart at
        // 1 and 0.
        resetGrupy();
        this.nr_strony = 1;
        this.nr_linii = 0;
    }
    
    public final void resetGrupy() {
        resetGrupy(this.FXmlValues);
    }
    
    /**
     * Sets every level back to a fresh cursor and points level 0 at g, recording it also as
     * firstnode. It empties the ng and st buffers and zeroes their counters.
     */
    public final void resetGrupy(final DaneGrupa g) {
        this.iGrupy = 0;
        for(int i = 0; i < MAX_GRUPA; i++) {
            this.Grupy[i] = new RXW.Grupa();
        }
        this.Grupy[0].node = g;
        this.Grupy[0].firstnode = this.Grupy[0].node;
        this.ngl = 0;
        this.stl = 0;
        this.ngLength = 0;
        this.stLength = 0;
        this.ng = PamiecHelper.EMPTY_STRING;
        this.st = PamiecHelper.EMPTY_STRING;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DaneWydruku: liczba grup=" + this.iGrupy);
        sb.append('\n');
        for(int i = 0; i < this.iGrupy; i++) {
            sb.append("Grupa[");
            sb.append(i);
            sb.append("]:");
            sb.append(this.Grupy[i].node.toString(2));
            sb.append('\n');
        }
        return sb.toString();
    }
    
    
    /**
     * True only for a non-null, non-empty child array.
     */
    static final boolean hasPodgrupa(final DaneGrupa grupa) {
        return grupa.podgrupy != null && grupa.podgrupy.length > 0;
    }
    
    /**
     * Returns the child at the given position, or null when there are no children or the index is
     * too large.
     */
    static final DaneGrupa getPodgrupa(final DaneGrupa grupa, final int index) {
        if(grupa.podgrupy != null && grupa.podgrupy.length > index) {
            return grupa.podgrupy[index];
        }
        return null;
    }
    
    static final DaneGrupa getPodgrupaByNazwa(
        final DaneGrupa grupa,
        final String nazwa
    ) {
        return getPodgrupaByNazwa(grupa, nazwa, 0);
    }
    
    /**
     * Returns the index-th child (counting from 0) whose name equals nazwa, so index 1 gives the
     * second match. It returns null when there are fewer matches.
     */
    static final DaneGrupa getPodgrupaByNazwa(
        final DaneGrupa grupa,
        final String nazwa,
        int index
    ) {
        if(grupa.podgrupy != null) {
            for(int i = 0; i < grupa.podgrupy.length; i++) {
                if(grupa.podgrupy[i].name.equals(nazwa)) {
                    if(index == 0) {
                        return grupa.podgrupy[i];
                    }
                    index--;
                }
            }
        }
        return null;
    }
    
    /**
     * By name, the next node is the chain link. By position, it is the sibling at idx+1, or null
     * for the root or the last child.
     */
    static final DaneGrupa getNextGrupa(final DaneGrupa grupa, final boolean wgNazwy) {
        if(wgNazwy) return grupa.nextByName;
        if(grupa.parent == null || grupa.idx == grupa.parent.podgrupy.length - 1) return null;
        return grupa.parent.podgrupy[grupa.idx + 1];
    }
    
    /**
     * Mirror of getNextGrupa: the previous chain link, or the sibling at idx-1, or null for the
     * root or the first child.
     */
    static final DaneGrupa getPrevGrupa(final DaneGrupa grupa, final boolean wgNazwy) {
        if(wgNazwy) return grupa.prevByName;
        if(grupa.parent == null || grupa.idx == 0) return null;
        return grupa.parent.podgrupy[grupa.idx - 1];
    }
    
    static final String getWartoscZnacznika(final DaneGrupa grupa, final String nazwa) {
        return grupa.pola.get(nazwa);
    }
    
    
    /**
     * Sorts the children of node in place by the first len keys of names and types. With bynode
     * null all children are sorted; otherwise only the chain of children named bynode is sorted.
     */
    static void SortNodes(final DaneGrupa node, final String bynode,
            final String[] names, final TypSortowania[] types, final int len) {
        if(node.podgrupy == null) return;
        final List<DaneGrupa> list = new ArrayList<DaneGrupa>();
        final List<Integer> listInd = new ArrayList<Integer>();
        if(bynode == null) {
            for(final DaneGrupa podgrupa : node.podgrupy) {
                list.add(podgrupa);
                listInd.add(podgrupa.idx);
            }
        } else {
            // The chain starts at the first child named bynode and follows nextByName, collecting
            // the slot index of every member.
            DaneGrupa podgrupa = getPodgrupaByNazwa(node, bynode);
            while(podgrupa != null) {
                list.add(podgrupa);
                listInd.add(podgrupa.idx);
                podgrupa = podgrupa.nextByName;
            }
        }
        // Collections.sort is stable, so nodes equal on every key keep their previous relative
        // order.
        Collections.sort(list, new DaneGrupaComparator(names, types, len));
        // Sorted nodes go back into the slots the collected nodes held. With children A0,B1,A2
        // sorted by A, the two A nodes share slots 0 and 2, and B stays at 1.
        for(int i = 0; i < list.size(); i++) {
            final DaneGrupa curr = list.get(i);
            final int ind = listInd.get(i).intValue();
            node.podgrupy[ind] = curr;
            curr.idx = ind;
            curr.prevByName = null;
            curr.nextByName = null;
        }  
        // Rebuilds same-name chains in the new slot order, but only among the sorted nodes.
        for(int i = 0; i < list.size(); i++) {
            final DaneGrupa curr = list.get(i);
            if(curr.name == null) continue;
            for(int j = i+1; j < list.size(); j++) {
                final DaneGrupa next = list.get(j);
                if(!curr.name.equals(next.name)) continue;
                curr.nextByName = next;
                next.prevByName = curr;
                break;
            }
        }
    }
    
    /**
     * Compares two nodes key by key and returns the first non-zero result, or 0 when all len keys
     * tie.
     */
    public static class DaneGrupaComparator implements Comparator<DaneGrupa> {
        
        final String[] names;
        final TypSortowania[] types;
        final int len;
        
        public DaneGrupaComparator(final String[] names,
                final TypSortowania[] types, final int len) {
            this.names = names;
            this.types = types;
            this.len = len;
        }
        
        @Override
        public int compare(final DaneGrupa o1, final DaneGrupa o2) {
            if(o1 == o2) return 0;
            for(int i = 0; i < len; i++) {
                String vc1 = getWartoscZnacznika(o1, names[i]),
                    vc2 = getWartoscZnacznika(o2, names[i]);
                // Empty values sort after non-empty ones in both directions; when both are empty
                // the next key decides.
                if(StrUtil.isEmpty(vc1, false)) {
                    if(!StrUtil.isEmpty(vc2, false)) return 1;
                    continue;
                }
                if(StrUtil.isEmpty(vc2, false)) return -1;
                switch(types[i]) {
                    case SORT_STRING_ASC:
                    case SORT_STRING_DESC:
                        {
                            final int res = CmpUtil.compareCaseInsensitive(vc1, vc2);
                            if(res < 0) {
                                return(TypSortowania.SORT_STRING_ASC == types[i] ? -1 : 1);
                            }
                            if(res > 0) {
                                return(TypSortowania.SORT_STRING_ASC == types[i] ? 1 : -1);
                            }
                            break;
                        }
                    case SORT_NUMERIC_ASC:
                    case SORT_NUMERIC_DESC:
                        {
                            // Both values must parse as BigDecimal; otherwise a
                            // NumberFormatException leaves compare.
                            final BigDecimal d1 = new BigDecimal(vc1),
                                    d2 = new BigDecimal(vc2);
                            if(d1.compareTo(d2) < 0) {
                                return(TypSortowania.SORT_NUMERIC_ASC == types[i] ? -1 : 1);
                            }
                            if(d1.compareTo(d2) > 0) {
                                return(TypSortowania.SORT_NUMERIC_ASC == types[i] ? 1 : -1);
                            }
                            break;
                        }
                    case SORT_DATE_ASC:
                    case SORT_DATE_DESC:
                        // Values shorter than 10 characters fall through as equal on this key.
                        if(vc1.length() >= 10 && vc2.length() >= 10) {
                            // When the third character is not a digit, the first ten characters
                            // are read as DD?MM?YYYY and rearranged, so "05.03.2021" becomes
                            // "20210305" and compares in calendar order as text.
                            if(!Character.isDigit(vc1.charAt(2))) {
                                vc1 = vc1.substring(6, 10) + vc1.substring(3, 5)
                                    + vc1.substring(0, 2);
                                vc2 = vc2.substring(6, 10) + vc2.substring(3, 5)
                                    + vc2.substring(0, 2);
                            }
                            final int res = CmpUtil.compareCaseInsensitive(vc1, vc2);
                            if(res < 0) {
                                return(TypSortowania.SORT_DATE_ASC == types[i] ? -1 : 1);
                            }
                            if(res > 0) {
                                return(TypSortowania.SORT_DATE_ASC == types[i] ? 1 : -1);
                            }
                        }
                        break;
                    case SORT_ALPHANUM_ASC:
                    case SORT_ALPHANUM_DESC:
                        {
                            // Natural order that mixes text and numbers: "A2" sorts before "A10"
                            // because 2 < 10, whereas a plain string comparison would put "A10"
                            // first.
                            final int len1 = vc1.length(),
                                len2 = vc2.length();
                            int cmp = 0;
                            final int[] p1 = {0}, p2 = {0};
                            final int p1end = len1, p2end = len2;
                            final String[] as1 = {null}, as2 = {null};
                            // compare alternating text and number segments
                            while((p1[0] <= p1end || p2[0] <= p2end)
                                    && (p1[0] != p1end || p2[0] != p2end)) {
                                // Leading whitespace of each segment is ignored on both sides
                                // before the segment kinds are compared.
                                skipWhitespace(vc1, p1, p1end);
                                skipWhitespace(vc2, p2, p2end);
                                final boolean b1 = getAlpha(vc1, p1, p1end, as1),
                                    b2 = getAlpha(vc2, p2, p2end, as2);
                                // Both strings are at digits or at their end. If neither yields a
                                // number, the remaining text decides and the loop stops.
                                if(!b1 && !b2) {
                                    final int[] pp1 = {p1[0]};
                                    final int[] pp2 = {p2[0]};
                                    final long[] i1 = {0}, i2 = {0};
                                    if(!getNum(vc1, p1, i1) & !getNum(vc2, p2, i2)) {
                                        cmp = compareAlpha(vc1.substring(p1[0]), vc2.substring(p2[0]));
                                        break;
                                    }
                                    // The numbers are compared as longs.
                                    cmp = Long.compare(i1[0], i2[0]);
                                    // Equal values with different spelling, such as "007" and "7",
                                    // are compared as literal text; that result stands only if no
                                    // later segment differs.
                                    if(cmp == 0) {
                                        getNum(vc1, pp1, i1, as1);
                                        getNum(vc2, pp2, i2, as2);
                                        cmp = compareAlpha(as1[0], as2[0]);
                                        continue;
                                    }
                                } else if(b1 && b2) {
                                    // Text segments that are equal ignoring case let the loop
                                    // continue with the next segment. For "A1" against "A1B",
                                    // everything matches until "B" is left over on one side.
                                    cmp = compareAlpha(as1[0], as2[0]);
                                    if(cmp == 0) continue;
                                } else {
                                    // A text segment against a number or the end gives 1 to the
                                    // side with text, so digits and shorter strings come first:
                                    // "A1" precedes "A1B".
                                    cmp = (b1 ? 1 : 0) - (b2 ? 1 : 0);
                                }
                                break;
                            }
                            // The ascending result is negated for ALPHANUM_DESC.
                            if(cmp != 0) {
                                return(TypSortowania.SORT_ALPHANUM_ASC == types[i] ? cmp : -cmp);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
            return 0;
        }
    }
    
    public final DaneGrupa getFXmlValues() {
        return FXmlValues;
    }
    
    /**
     * Behaves like C strtol on the string from ptr. endptr receives the end of the accepted
     * characters, or ptr itself when nothing parses, for example "-" alone. Values beyond the long
     * range also fall back to 0 with endptr reset.
     */
    static long strtol(final String s, final int ptr, final int[] endptr, final int base) {
        // A null string is parsed as empty, which parses nothing and yields 0.
        final String str = (s == null) ? "" : s;
        final StringBuilder sb = new StringBuilder(str.length());
        int i;
        // A sign is accepted only at ptr, and the scan stops at the first character that is not a
        // digit in base. From index 0, "12ab" gives 12 with endptr 2, and "1-2" gives 1 with
        // endptr 1.
        for(i = ptr; i < str.length(); i++) {
            if(Character.digit(str.charAt(i), base) != -1
                || (i == ptr && '-' == str.charAt(i))
                || (i == ptr && '+' == str.charAt(i))) {
                sb.append(str.charAt(i));
                continue;
            }
            break;
        }
        endptr[0] = i;
        try {
            return Long.parseLong(sb.toString(), base);
        } catch(final NumberFormatException e) {
            endptr[0] = ptr;
            return 0;
        }
    }
    
    static boolean getNum(
        final String str,
        final int[] p1,
        final long[] num
    ) {
        return getNum(str, p1, num, null);
    }
    
    /**
     * Reads a base-10 number at p1. On success it advances p1, stores the value and, when alpha is
     * given, the exact consumed text, so "007" yields 7 and "007". On failure p1 and num stay
     * unchanged.
     */
    static boolean getNum(
        final String str,
        final int[] p1,
        final long[] num,
        final String[] alpha
    ) {
        boolean res = false;
        final int p = p1[0], endptr[] = {0};
        final long i = strtol(str, p1[0], endptr, 10);
        if(endptr[0] != p1[0]) {
            res = true;
            p1[0] = endptr[0];
            num[0] = i;
            if(alpha != null) alpha[0] = str.substring(p, p1[0]);
        }
        return res;
    }
    
    /**
     * Consumes the longest run of non-digits before p1end, inner spaces included, and stores it in
     * alpha[0]. It returns false and leaves the pointer unchanged when already at a digit or at
     * p1end.
     */
    static boolean getAlpha(
        final String str,
        final int[] p1, final int p1end,
        final String[] alpha
    ) {
        boolean res = false;
        final int p = p1[0];
        while(p1[0] < p1end && !Character.isDigit(str.charAt(p1[0]))) {
            if(!res) res = true;
            p1[0]++;
        }
        if(res) alpha[0] = str.substring(p, p1[0]);
        return res;
    }
    
    /**
     * Advances p past plain spaces, no-break spaces, tabs, carriage returns and line feeds,
     * stopping at pend.
     */
    static void skipWhitespace(final String str, final int[] p, final int pend) {
        for(; p[0] < pend && "\u0020\u00A0\t\r\n".indexOf(str.charAt(p[0])) >= 0; p[0]++);
    }

    /**
     * Alphanumeric text segments are compared case-insensitively through CmpUtil.
     */
    static int compareAlpha(final String as1, final String as2) {
        final int cmp = CmpUtil.compareCaseInsensitive(as1, as2);
        return cmp;
    }
    
    /**
     * Aggregate names recognised in group-by expressions; getFunkcjaAgregujaca tries them as
     * prefixes in the order of ZN_GRUP.
     */
    private static final String ZN_GRUP_MAX = "MAX", ZN_GRUP_MIN = "MIN",
        ZN_GRUP_SUM = "SUM", ZN_GRUP_COUNT = "LICZBA";
    private static final String[] ZN_GRUP = {ZN_GRUP_MAX, ZN_GRUP_MIN,
        ZN_GRUP_SUM, ZN_GRUP_COUNT};
    
}
