/*
 * Vaadin 7 validator that runs every Walidacje.RodzajSprawdzenia check, in enum order, on a String
 * value. Each check gets a fresh WalidacjaKontekst holding the configured Walidacja, the
 * controller's system, and the controller's current tryb and number, read at check time. An
 * IllegalArgumentException from a check becomes an InvalidValueException carrying its message.
 * checkWhen can switch all checks off through a condition.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacja;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaKontekst;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.vaadin.v7.data.Validator;

import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

/** Walidator używający kontrolerów. */
public class Validator3 implements Validator {

    private static final long serialVersionUID = 1L;

    private Walidacja walidacja;
    private IGminaSystem system;
    private Supplier<Tryb> trybSupplier;
    private LongSupplier       idWykluczeniaSupplier;
    private BooleanSupplier performCheckSupplier;

    /**
     * Holds method references rather than values, so later changes to the controller's tryb and
     * number are seen by later validations.
     */
    public Validator3(Walidacja walidacja, CBase2_o<?> ctrl){
        this.walidacja = walidacja;
        this.system = ctrl.getSystem();
        this.trybSupplier = ctrl::getTryb;
        this.idWykluczeniaSupplier = ctrl::getObslugiwanyNrAkt;
    }

    /**
     * Returns this for chaining; with no condition set, the checks always run.
     */
    public Validator3 checkWhen(BooleanSupplier performCheckSupplier){
        this.performCheckSupplier = performCheckSupplier;
        return this;
    }

    /**
     * The first failing check ends the loop with an exception; otherwise the result is null. A
     * non-null value that is not a String throws ClassCastException.
     */
    public
    String tryGetValue(final Object value)
    throws InvalidValueException {
        final String text = (String) value;
        if (performCheckSupplier==null || performCheckSupplier.getAsBoolean()) {
            // Wykonuje kolejno checki w kolejnosci okreslonej enumem RodzajSprawdzenia
            for (final Walidacje.RodzajSprawdzenia rodzSpr : Walidacje.RodzajSprawdzenia.values()) {
                try {
                    final WalidacjaKontekst ctx = new WalidacjaKontekst();
                    ctx.walidacja = walidacja;
                    ctx.system = system;
                    ctx.tryb = trybSupplier.get();
                    ctx.idWykluczenia = idWykluczeniaSupplier.getAsLong();
                    ctx.wartosc = text;
                    rodzSpr.check(ctx);
                } catch (final IllegalArgumentException e) {
                    throw new InvalidValueException(StrUtil.toString(e.getMessage()));
                }
            }
        }
        return null;
    }

    public
    String getValue(final Object value) {
        try {
            return tryGetValue(value);
        }catch(final InvalidValueException e) {
            return null;
        }
    }

    @Override
    public
    void validate(final Object value)
    throws InvalidValueException {
        tryGetValue(value);
    }

    /**
     * Turns only a failed check into false; other exceptions still propagate.
     */
    public boolean isValid(final Object value) {
        try {
            tryGetValue(value);
            return true;
        }catch(final InvalidValueException e) {
            return false;
        }
    }

}
