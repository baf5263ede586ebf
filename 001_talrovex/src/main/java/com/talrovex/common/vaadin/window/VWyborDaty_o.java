/*
 * Date-picking variant of the license window: the date field starts at today and the height
 * defaults to 392 pixels. test stores the entered date, and on an empty or invalid date it shows
 * an error and returns false. getWybranaData stays null until a test succeeds.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.server.Sizeable;

import java.util.Date;

public class VWyborDaty_o extends VLicencja_o {

    private static final long serialVersionUID = 8283799078788005326L;

    private Date model = null;

    public VWyborDaty_o(final SpringApplication app) {
        super(app, true);
        addStyleName("wybordaty");
    }

    @Override
    public void attach() {
        super.attach();
        setHeightIfNotAlreadySet(392.0f, Sizeable.Unit.PIXELS);
    }

    @Override
    public boolean test() {
        model = getDate(edData);
        if (model == null) {
            MessageBoxV.showError(getUI(), "Nieprawidłowa data.");
            return false;
        }
        return true;
    }
    
    @Override
    protected void setModel(final SpringApplication app) {
        super.setModel(app);
        setDate(edData, new Date());
    }
    
    public Date getWybranaData() {
        return model;
    }

}
