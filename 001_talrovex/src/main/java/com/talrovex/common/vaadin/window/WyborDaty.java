/*
 * Modal date-picking window that shows a logo, system and license details, and a footer with a
 * date field and an OK button. The layout is built on attach from lazily created parts. Enter runs
 * the same listener as OK, while Escape closes the window and the application UI. OK stores the
 * field's value as the model and closes only when a date is present, and getWybranaData then
 * returns it. setModel must be called before the first attach to prefill the field, because the
 * field copies the model once, when it is created.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.Window;
import com.vaadin.v7.data.util.converter.Converter;
import com.vaadin.v7.shared.ui.datefield.Resolution;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.PopupDateField;
import com.vaadin.v7.ui.VerticalLayout;

import java.text.ParseException;
import java.util.Date;

public class WyborDaty extends Window {

    private static final long serialVersionUID = -9090435145365520908L;

    private final SpringApplication app;
    /**
     * Holds the preset date and, after OK, the chosen date; a null value never closes the window
     * through OK.
     */
    private Date model;

    private Label lbl = new Label("Data:");
    private PopupDateField edData = null;

    private final Button b = new Button("OK");
    private VerticalLayout content = null;
    private HorizontalLayout footer = null;
    private Button.ClickListener buttonListener = null;

    /**
     * Enter and Escape with no modifier keys, served by the action handler added in attach.
     */
    ShortcutAction __akDOMYSLNA = new ShortcutAction("akDOMYSLNA", ShortcutAction.KeyCode.ENTER, new int[] {});
    ShortcutAction __akZAKONCZ = new ShortcutAction("akZAKONCZ", ShortcutAction.KeyCode.ESCAPE, new int[] {});

    @Deprecated
    public WyborDaty(final SpringApplication app) {
        this.setWidth("522px");
        this.setResizable(false);
        this.setClosable(false);
        this.setModal(true);
        this.addStyleName("wybordaty");
        this.app = app;
    }

    @Override
    public void attach() {
        super.attach();
        // getWindowLayout builds the content on the first call only and returns the same layout
        // afterwards.
        final VerticalLayout l = getWindowLayout();
        setContent(l);
        // Alignment needs the components to be in the footer already, which getWindowLayout has
        // ensured by this point.
        getFooter().setComponentAlignment(lbl, Alignment.MIDDLE_LEFT);
        getFooter().setComponentAlignment(edData, Alignment.MIDDLE_LEFT);
        getFooter().setComponentAlignment(b, Alignment.MIDDLE_LEFT);
        this.center();

        // add ActionHandler for enter/esc
        final Action.Handler actionNotifier = new Action.Handler() {
            private static final long serialVersionUID = 4172977945759534348L;
            
            @Override
            public Action[] getActions(final Object target, final Object sender) {
                return new Action[] {__akDOMYSLNA, __akZAKONCZ};
            }

            @Override
            public void handleAction(final Action action, final Object sender, final Object target) {
                // Escape closes this window and then the application UI, so leaving without a date
                // ends the view.
                if (action == __akZAKONCZ) {
                    WyborDaty.this.close();
                    WyborDaty.this.app.close();
                }
                if (action == __akDOMYSLNA) {
                    // Enter reuses the OK listener with a null event, which works because that
                    // listener never reads its event.
                    getButtonListener().buttonClick(null);
                }
            }
        };

        this.addActionHandler(actionNotifier);

    }

    /**
     * Content order is the logo, then the system data, then a lower area with a separator and the
     * footer aligned bottom right.
     */
    private VerticalLayout getWindowLayout() {
        if (content == null) {
            content = new VerticalLayout();
            content.addComponent(getImage());
            content.addComponent(getSystemData());
            final VerticalLayout tmp = new VerticalLayout();
            tmp.addStyleName("wybordaty-lower");
            content.addComponent(tmp);
            final HorizontalLayout separator = new HorizontalLayout();
            separator.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
            separator.addStyleName("wybordaty-separator");
            tmp.addComponent(separator);
            tmp.addComponent(getFooter());
            tmp.setComponentAlignment(getFooter(), Alignment.BOTTOM_RIGHT);
        }
        return content;
    }

    private Embedded getImage() {
        final Embedded e = new Embedded();
        // The logo path depends on getUI, so it can only be built while attached, which holds
        // because it is reached from attach.
        e.setSource(new ThemeResource(getLogoFileName()));
        e.setHeight("215px");
        e.setWidth("520px");
        return e;
    }

    private VerticalLayout getSystemData() {
        final VerticalLayout l = new VerticalLayout();
        l.addStyleName("wybordaty-upper");
        l.setMargin(true);
        // A missing system date shows as ????.??.??, and an unparsable one, or a null from
        // DTUtil.toDate, leaves the year as ????.
        String dataSystemu = app.getDataSystemu();
        String rokSystemu = "????";
        if (dataSystemu == null) {
            dataSystemu = "????.??.??";
        } else {
            try {
                Date d = DTUtil.toDate(dataSystemu);
                if (d != null)
                    rokSystemu = String.valueOf(DTUtil.getYear(d));
            } catch (final ParseException e) {
                // nic - pozostaje ????
            }
        }
        final Label lblNazwa = new Label(app.fileGetConfigSystem().getOpis());
        lblNazwa.addStyleName("wybordatybig");
        l.addComponent(lblNazwa);

        final int stanowiska = app.fileGetLicencjaSystem().getStanowiska();

        final String wersja = "Wersja " + app.fileGetXmlSystemWersja() + " (" + dataSystemu + ") - " + stanowiska + StrUtil.liczebnik(stanowiska, " licencji", " licencja", " licencje") + " © " + rokSystemu
                + " Firma Przykładowa Sp. z o.o. Sp.k.";
        final Label lblWersja = new Label(wersja);
        lblWersja.addStyleName("wybordatysmall");
        l.addComponent(lblWersja);

        final Label lblLicencja = new Label("Licencja dla: " + app.fileGetLicencja().getUzytkownik().getNazwa());
        // The tooltip with the license generation time is set only when that time exists.
        if (app.fileGetLicencja().getData() != null) {
            lblLicencja.setDescription("Data wygenerowania licencji: " + DTUtil.toDateWithTime3(app.fileGetLicencja().getData()));
        }
        lblLicencja.addStyleName("wybordatysmall");
        l.addComponent(lblLicencja);

        final Label lblAdresUlica = new Label(LicUtil.getUzytkownikAdresUlica(app));
        lblAdresUlica.addStyleName("wybordatysmall");
        l.addComponent(lblAdresUlica);

        final Label lblAdresMiejscowosc = new Label(LicUtil.getUzytkownikAdresMiejscowosc(app));
        lblAdresMiejscowosc.addStyleName("wybordatysmall");
        l.addComponent(lblAdresMiejscowosc);
        return l;
    }

    private HorizontalLayout getFooter() {
        if (footer == null) {
            footer = new HorizontalLayout();
            footer.addStyleName("wybordaty-lower");
            footer.setSpacing(true);
            // The click listener is added inside the lazy footer build, so it is registered once
            // however often getFooter runs.
            b.addClickListener(getButtonListener());
            footer.addComponent(lbl);
            footer.addComponent(getDateField());
            footer.addComponent(b);
        }
        return footer;
    }

    private Button.ClickListener getButtonListener() {
        if (buttonListener == null) {
            buttonListener = new Button.ClickListener() {
                private static final long serialVersionUID = 329552746874685L;

                @Override
                public void buttonClick(final Button.ClickEvent event) {
                    // An empty field gives null, which shows an error and keeps the window open.
                    model = (Date) edData.getValue();
                    if (model == null) {
                        MessageBoxV.showError(app, "Błędna data.");
                    } else {
                        close();
                    }
                }
            };
        }
        return buttonListener;
    }

    private PopupDateField getDateField() {
        if (edData == null) {
            edData = new PopupDateField() {
                private static final long serialVersionUID = 264261950043337302L;

                // Text the picker cannot parse is retried through DTUtil.toDate; if that also
                // fails, the ConversionException marks the entry as invalid.
                @Override
                protected Date handleUnparsableDateString(final String dateString) throws Converter.ConversionException {
                    try {
                        return DTUtil.toDate(dateString);
                    } catch (final ParseException e) {
                        throw new Converter.ConversionException();
                    }
                }
            };
            edData.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
            // Day resolution keeps the time of day out of the picker, with the date shown as
            // yyyy.MM.dd.
            edData.setResolution(Resolution.DAY);
            edData.setDateFormat("yyyy.MM.dd");
            // Copies the model when the field is created, so a later setModel does not change the
            // field.
            edData.setValue(model);
        }
        return edData;
    }

    public void setModel(final Date model) {
        this.model = model;
    }
    
    /**
     * The logo is picked by the suffix of the UI class name, with jogo.jpg as the fallback for any
     * other application.
     */
    private String getLogoFileName() {
        String jogo_jpg;
        String appClassName = getUI().getClass().getName(); 
        if (appClassName.endsWith("place.PlaceApp")) {
            jogo_jpg = "imgplace/jogo.jpg";
        } else if (appClassName.endsWith("kadryokrojone.KadryApp")) {
            jogo_jpg = "imgkadryokrojone/jogo.jpg";
        } else {
            jogo_jpg = "jogo.jpg";
        }
        return jogo_jpg;
    }
    
    public Date getWybranaData() {
        return model;
    }
    
    /**
     * Creates the date field if needed, so callers can focus it before the window is attached.
     */
    public Component.Focusable getDefaultFocusedComponent() {
        return getDateField();
    }
}
