/*
 * Base view for the module's edit windows that keeps the controller's window title in step with a
 * set of title fields chosen by the subclass. The title is rebuilt from those fields after a model
 * finishes loading. Once the view is attached, it is also rebuilt on each keystroke or selection
 * change, and each time it is pushed to the controller's titleChange. The static helpers cover
 * enabling fields, dictionary membership tests, numeric field access and the choice of dictionary
 * data sets under selective permissions.
 */
package com.talrovex.vaadin.stw;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.util.StwMath;
import com.vaadin.ui.TabSheet;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.event.FieldEvents;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.AbstractTextField;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.BooleanUtils;

public abstract class VBaseStw_o<T> extends VBase_o<T> {
    private static final long serialVersionUID = -5391570951508227345L;

    /**
     * The same controller as akcjeCtrl, kept with its concrete type so titleChange can be called
     * on it.
     */
    private final CBaseStw_o<T> akcjeStw;

    public VBaseStw_o(final CBaseStw_o<T> akcje,
		      final String title,
		      final int width) {
	super(akcje, title, width);
	akcjeStw = (CBaseStw_o<T>)akcjeCtrl;
    }

    public VBaseStw_o(final CBaseStw_o<T> akcje,
		      final String title,
		      final int width,
		      final TabSheet.SelectedTabChangeListener selectedTabChangeListener) {
	super(akcje, title, width, selectedTabChangeListener);
	akcjeStw = (CBaseStw_o<T>)akcjeCtrl;
    }

    /**
     * Fields whose values make up the window title, in order; returning null turns title tracking
     * off.
     */
    public abstract AbstractField<?>[] komponentyTytulu();

    @Override
    public void setInSetModel(boolean inSetModel) {
	super.setInSetModel(inSetModel);
	// Field values are final only when model loading ends, so the title is rebuilt at that point
	// and not during loading.
	if (!inSetModel) {
	    final AbstractField<?>[] components = komponentyTytulu();
	    if (components == null) return;
	    akcjeStw.titleChange(getTitle(components));
	}
    }

    @Override
    public void attach() {
	super.attach();

	final AbstractField<?>[] components = komponentyTytulu();
	if (components == null) return;

	for (AbstractField<?> ed : components) {
	    if (ed instanceof TextField2) {
		final TextField2 tf = (TextField2)ed;
		tf.setImmediate(true);
		// EAGER mode fires a text change on every keystroke rather than on blur, so the title
		// follows typing.
		tf.setTextChangeEventMode(AbstractTextField.TextChangeEventMode.EAGER);
		tf.addTextChangeListener(new FieldEvents.TextChangeListener() {
		    private static final long serialVersionUID = 3927451765533377131L;

		    public void textChange(FieldEvents.TextChangeEvent event) {
			// The typed text is written into the field first because getTitle reads getValue,
			// which would otherwise still hold the old text.
			setText(tf, event.getText());
			akcjeStw.titleChange(getTitle(components));
		    }
		});
	    } else if (ed instanceof PopupDateField2 || ed instanceof ComboBox2) {
		ed.setImmediate(true);
		ed.addValueChangeListener(new Property.ValueChangeListener() {
		    private static final long serialVersionUID = 413627556057416160L;

		    @Override
		    public void valueChange(Property.ValueChangeEvent event) {
			akcjeStw.titleChange(getTitle(components));
		    }
		});
	    }
	}
    }

    /**
     * Each field becomes one caption according to its type: text as is, a date formatted by
     * DTUtil, a dictionary entry by its name, and an empty value as empty text; other field types
     * leave null in their slot. For a text 'A1', a date and an empty combo box, the captions are
     * 'A1', the formatted date and '', joined with ' - '.
     */
    private final static String getTitle(final AbstractField<?>[] komponentyTytulu) {
	if (komponentyTytulu == null) return "";
	final Object[] captions = new Object[komponentyTytulu.length];
	for (int i = 0; i < komponentyTytulu.length; i++) {
	    final AbstractField<?> ed = komponentyTytulu[i];
	    final Object value = ed.getValue();
	    if (value == null) {
		captions[i] = "";
	    } else if (ed instanceof TextField2) {
		captions[i] = StrUtil.toString(value);
	    } else if (ed instanceof PopupDateField2) {
		captions[i] = DTUtil.toString((Date)value);
	    } else if (ed instanceof ComboBox2) {
		captions[i] = SlownikFormat.getNazwa((ISlownikEntry)value);
	    }
	}
	return StwFormat.concat(" - ", captions);
    }

    public static final void enable(final boolean enabled,
				    final AbstractField<?>... components) {
	for (AbstractField<?> ed : components) {
	    ed.setEnabled(enabled);
	}
    }

    public static final boolean in(final ComboBox2 cb,
				    final Define.Def... values) {
	return Builder.in((ISlownikEntry)cb.getValue(),
			  values);
    }

    protected final static double getDouble(AbstractTextField ed) {
	// Reads the field through getBd and converts the BigDecimal with StwMath, so getBd's parsing
	// rules apply.
	return StwMath.toDouble(getBd(ed));
    }

    public static void setDouble(AbstractTextField ed, double db) {
	setBd(ed, BigDecimal.valueOf(db));
    }

    protected final static void setDouble(AbstractTextField ed, double db, int prec) {
	setBd(ed, BigDecimal.valueOf(db), prec);
    }

    /**
     * Zwraca zbiór danych typy_kart w zależności od StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.
     * Gdy uprawnienia są selektywne, zbiór zależy od trybu.
     */
    public final static int zbiorDanychTypyKart(final Tryb tryb,
						final IRxRadixDbfDataZad zad) {
	// When the selective-permissions system constant is null or false, the standard dictionary
	// data set is used; otherwise NOWY mode gets one fixed set number and every other mode gets
	// another.
	return BooleanUtils.isNotTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(zad))
		? Define.SlownikStw.TYPY_KART.zd()
		: Tryb.NOWY.equals(tryb) ? 61 : 60;
    }

    /**
     * Zwraca zbiór danych platnicy w zależności od StaleSystemoweStw.UPRAWNIENIASELEKTYWNE. Gdy
     * uprawnienia są selektywne, zbiór zależy od trybu.
     */
    public final static int zbiorDanychPlatnicy(final Tryb tryb,
						final IRxRadixDbfDataZad zad) {
	// Same rule as zbiorDanychTypyKart, with its own pair of set numbers for NOWY and for the
	// other modes.
	return BooleanUtils.isNotTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(zad))
		? Define.SlownikStw.PLATNICY.zd()
		: Tryb.NOWY.equals(tryb) ? 63 : 62;
    }
}
