/*
 * Shows a multi-select option list with OK and Anuluj buttons and hands the chosen items back
 * through a callback. The constructor fills the options, preselects the defaults and connects the
 * buttons to __wykonajAkcje. OK passes the current selection to okListener and closes the window;
 * cancel and close actions run the listener set through onClose before the base handling.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Button2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.v7.data.Property;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;

public class VMultiWybor_q<T> extends BaseWindow2 {
    private static final long serialVersionUID = 5166520850963828191L;

    private OptionGroup2 ogOpcje = new OptionGroup2(this,null).multiselect().allowNullSelection().id("84cecf1e-92ce-45c3-9b12-568682bf93e7");
    private Button2 btOk = new Button2("OK").id("352e6bb2-9a82-44fb-9c9d-028b44a71ca2");
    private Button2 btAnuluj = new Button2("Anuluj").id("d6b3b14e-f423-4df5-91ae-3b450a82a35a");

    private Consumer<List<T>> okListener = null;
    private Runnable anulujListener = null;

    private static final String WINDOW_ID = "3013c346-a031-4963-900b-5c5acd881ea6";

    public VMultiWybor_q(String title, int width, @NonNull Consumer<List<T>> okListener, List<T> defaultItems, T ... items) {
        // Wraps the varargs items with Arrays.asList and passes them to the collection
        // constructor.
        this(title,width,okListener,defaultItems,Arrays.asList(items));
    }

    public VMultiWybor_q(String title, int width, @NonNull Consumer<List<T>> okListener, List<T> defaultItems, Collection<T> items) {
        super(title,width);
        this.okListener = okListener;
        addContent(items,defaultItems);
    }

    private void addContent(Collection<T> items, List<T> defaultItems) {
        setId(WINDOW_ID);
        ogOpcje.addItems(items);
        // A null defaultItems leaves nothing preselected.
        if (defaultItems != null)
            defaultItems.forEach(ogOpcje::select);

        addRow(ogOpcje);
        addRow(btOk,btAnuluj);

        getRow().setWidthUndefined();
        getRow().setMargin(new MarginInfo(true,false,false,false));
        getRow().setSpacing(true);

        getFormatka().setComponentAlignment(getRow(), Alignment.BOTTOM_RIGHT);

        btOk.addClickListener((Button.ClickListener & Serializable) evt -> __wykonajAkcje(AkcjaV.akDOMYSLNA));
        btAnuluj.addClickListener((Button.ClickListener & Serializable) evt -> __wykonajAkcje(AkcjaV.akANULUJ));
        // OK is disabled whenever the selection becomes empty and enabled again once anything is
        // picked.
        ogOpcje.addValueChangeListener((Property.ValueChangeListener & Serializable) evt -> btOk.setEnabled(!ogOpcje.getSelectedItems().isEmpty()));
    }

    @Override
    public void __wykonajAkcje(AkcjaV akcja) {
        if (akcja == AkcjaV.akDOMYSLNA) {
            if (okListener != null)
                okListener.accept(ogOpcje.getSelectedItems().stream().map(el -> (T) el).collect(Collectors.toList()));
            close();
            return;
        }
        else if (akcja == AkcjaV.akANULUJ || akcja == AkcjaV.akZAMKNIJ || akcja == AkcjaV.akPO_ZAMKNIJ__) {
            if (anulujListener != null)
                anulujListener.run();
            super.__wykonajAkcje(akcja);
        }
        else
            super.__wykonajAkcje(akcja);
    }

    /**
     * Returns this so the listener can be chained onto the constructor call.
     */
    public VMultiWybor_q<T> onClose(Runnable closeListener) {
        this.anulujListener = closeListener;
        return this;
    }

    /**
     * The supplier is called once, here; later changes to its source do not update the caption.
     */
    public void setItemCaption(Object item, Supplier<String> value) {
        ogOpcje.setItemCaption(item, value.get());
    }
}
