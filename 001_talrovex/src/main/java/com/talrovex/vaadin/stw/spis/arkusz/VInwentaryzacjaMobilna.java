/*
 * Shows a modal window with a QR code for the STW Mobile app and waits for the inventory transfer
 * it starts, an export for 'E' and an import otherwise, to finish. Building the content starts a
 * task on the application's scheduler that runs every second. Each run checks whether the transfer
 * is still pending, updates the countdown label, and once it is not, enables OK, shows the
 * finished notice and tells the listener. OK closes the window and then calls the listener's doOk.
 * Cancel or Escape only close it, and with a listener set the close listener stops the polling and
 * calls doClose.
 */
package com.talrovex.vaadin.stw.spis.arkusz;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;
import com.talrovex.rest.spring.StwMobileInwentaryzacjaController;
import com.talrovex.share.stw.helper.InwentaryzacjaHelper;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.vaadin.stw.StwApp;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;
import com.vaadin.v7.shared.ui.label.ContentMode;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VInwentaryzacjaMobilna extends BaseWindow2 {
	private static final long serialVersionUID = -5346708793383204739L;
	
	private final static int QR_WIDTH_DEFAULT=250;
	private final static int QR_HEIGHT_DEFAULT=250;
	private static final int STANDARD_WINDOW_HEIGHT = 430;
	private static final int STANDARD_WINDOW_WIDTH = 500;
	
	
	/**
	 * Arrow keys cycle focus through the focusables list, while the T key action goes straight to
	 * performOk.
	 */
	private final static AkcjaV akTAK = new AkcjaV(-1, "akTAK", new ShortcutAction("Tak", KeyCode.T, new int[] {}));
	private final static AkcjaV akLEWO = new AkcjaV(-1, "akLEWO", new ShortcutAction("Lewo", KeyCode.ARROW_LEFT, new int[] {}));
	private final static AkcjaV akPRAWO = new AkcjaV(-1, "akPRAWO", new ShortcutAction("Prawo", KeyCode.ARROW_RIGHT, new int[] {}));
	private static final boolean closeMessageBoxBeforePerformingAction = true;	
	
	private final StwApp application;
	/**
	 * Transfer direction: 'E' selects export calls and the export title, and any other value
	 * selects import calls.
	 */
	private final char ae;
	protected final Button BUTTON_OK;
	protected final Button BUTTON_ANULUJ_ID;
	
	// Co sekundę sprawdza stan spisu i odświeża licznik pozostałego czasu
	private class Timer implements Runnable {
		/**
		 * Returns true while the transfer is still pending. On the local server the context
		 * answers alone. In the CHMURA_RADIX mode the controller's export or import status must
		 * also report the data as not yet fetched. Any other mode returns false, which run treats
		 * as finished.
		 */
		private boolean isSpis(char ae, long id, long klucz) throws ServiceException, IOException {
			final InwentaryzacjaHelper.RodzajKomunikacji rodzajKomunikacji = InwentaryzacjaHelper.getRodzajKomunikacji(VInwentaryzacjaMobilna.this);
			StwWebApplicationContext w = (StwWebApplicationContext) application.getWebApplicationContext();
			switch(rodzajKomunikacji) {
			case SERWER_LOKALNY:
				return w.isSpis(ae, id, klucz);
			case CHMURA_RADIX:
				StwMobileInwentaryzacjaController kontroler = w.getBean("stwMobileInwentaryzacjaController", StwMobileInwentaryzacjaController.class);
				final boolean pobrany = ae == 'E' ? kontroler.statusEksportChmura(id, klucz) : kontroler.statusImportChmura(id, klucz);
				return !pobrany && w.isSpis(ae, id, klucz);
			default:
				return false;
			}
			
		}

		@Override
		public void run() {
			final StwWebApplicationContext w = (StwWebApplicationContext) application.getWebApplicationContext();
			final UI ui = getUI();
			try {
				if (isSpis(ae, idSpisu, kluczSpisu)) {
					// The value is divided by 1000 for display, so 45000 shows as "45".
					final long sekund_do_konca = InwentaryzacjaHelper.sekundDoKonca(w.getCzasSpisu(ae, idSpisu, kluczSpisu), VInwentaryzacjaMobilna.this); 
					// A negative remainder stops the polling without enabling OK, so only Cancel
					// or Escape can then close the window.
					if (sekund_do_konca >= 0) {
						ui.access(() -> {
							lblTimer.setValue("<font color=#FF0000><b>" + String.valueOf(sekund_do_konca/1000) + "</b></font>");
							ui.push();
						});						
					} else {
						taskFuture.cancel(false);
					}
					
				} else {
					ui.access(() -> {
						// the data went to or came from the device: the listener learns it first
						if (originalListener != null) {
							originalListener.onDataRetrieved();
						}
						lblInfo.setVisible(true);
						BUTTON_OK.setEnabled(true);
						// With OK now enabled, it joins the focusables list, and the arrow actions
						// become active.
						ustawAkcje();
						ui.push();
					});
					// Polling ends after the first finished result, so the listener's
					// onDataRetrieved runs once.
					taskFuture.cancel(false);
				}
				
			} catch (ServiceException | IOException e) {
				// Any failure stops the polling and is logged, and OK stays disabled.
				taskFuture.cancel(false);
				VInwentaryzacjaMobilna.log.info(e.getMessage(), e);
				ui.access(() -> {
				});
			}
		}
		
	}
	
	/**
	 * Produces the 250x250 PNG from ciagQR and the PIN system setting each time the image resource
	 * is requested.
	 */
	private class QRImageSource implements StreamResource.StreamSource {

		private static final long serialVersionUID = 4947251550628166404L;

		@Override
	    public InputStream getStream() {
	    	return new ByteArrayInputStream(InwentaryzacjaHelper.getQRCodeImage(ciagQR, QR_WIDTH_DEFAULT, QR_HEIGHT_DEFAULT, StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY_PIN.asString(VInwentaryzacjaMobilna.this)));
	    }
	};

	/**
	 * Keyboard focus order for the arrow actions. It holds Cancel first and gains OK once the
	 * transfer finishes.
	 */
	private final List<Component.Focusable> focusables = new ArrayList<Component.Focusable>();
	private final CArkusz_g.EksportDoModuluMobilnegoListener originalListener;
	private final long idSpisu;
	private final long kluczSpisu;
	private final String text;
	private final String ciagQR;
	private final Label lblTimerCaption = new Label("Pozostały czas (w sekundach):");
	private final Label lblTimer = new Label("<font color=#FF0000><b>" + String.valueOf("999</b></font>"), ContentMode.HTML); //zrobić jakaś rozsadna wartość
	private final Label lblInfo = new Label("<font color=#0000FF><b>Przesyłanie danych zakończone</b></font>", ContentMode.HTML);
	private final Runnable task = new Timer();
	private ScheduledFuture<?> taskFuture;
	
	/**
	 * With 'E' and text "Arkusz 5" the caption becomes "Eksport do STW Mobile: Arkusz 5". The
	 * window is not closable by its own control, so it can only close through the buttons or
	 * Escape.
	 */
	public VInwentaryzacjaMobilna(StwApp app, char ae, long idSpisu, long kluczSpisu, String text, String ciagQR, final CArkusz_g.EksportDoModuluMobilnegoListener listener) {
		super(getNazwaKomunikacji(ae) + ": " + text, STANDARD_WINDOW_WIDTH);
		application = app;
		this.ae = ae;
		this.idSpisu = idSpisu;
		this.kluczSpisu = kluczSpisu;
		this.text = text;
		this.ciagQR = ciagQR;
		originalListener = listener;
		this.setClosable(false);
		this.setResizable(false);
		this.setModal(true);
        this.BUTTON_OK = new Button("OK");
        this.BUTTON_ANULUJ_ID = new Button("Anuluj");
        
        // The close listener cancels taskFuture, which is set in setContent before the constructor
        // returns, so it exists by the time the window can close.
        if ( listener != null ) {
        	this.addCloseListener(new Window.CloseListener() {
				private static final long serialVersionUID = -5898736539349754550L;

				@Override
                public void windowClose(Window.CloseEvent e) {
					taskFuture.cancel(false);
                    listener.doClose();
                }
            });
        }
        
        setContent();
	}
	
	/**
	 * Builds the layout and then starts polling. The scheduler call must come last, because the
	 * Timer uses the labels, the buttons and the action setup made here.
	 */
	private void setContent() {
		VerticalLayout agTlo = new VerticalLayout();
		agTlo.setMargin(true);
		agTlo.setSizeFull();
		this.setContent(agTlo);
		final VerticalSplitPanel splitter = new VerticalSplitPanel();
		agTlo.addComponent(splitter);
		splitter.addStyleName("invisible");
    	splitter.setLocked(true);
    	// The position counts from the bottom, so the button row gets 32 pixels and the message
    	// grid the rest.
    	splitter.setSplitPosition(32, Unit.PIXELS, true);
    	// One column of five rows: the prompt, the QR image, the timer caption, the timer and the
    	// finished notice.
    	final GridLayout agKomunikat = new GridLayout(1, 5);
    	agKomunikat.setSpacing(true);
		agKomunikat.setMargin(true);
		agKomunikat.setSizeFull();
		splitter.setFirstComponent(agKomunikat);
		final Label lblText = new Label("Proszę zeskanować kod QR przy pomocy aplikacji STW Mobile.");
		lblText.setWidth(null);
		agKomunikat.addComponent(lblText, 0, 0);
		agKomunikat.setComponentAlignment(lblText, Alignment.MIDDLE_CENTER);
		
		// The file name includes the current time in milliseconds, so each window gets its own
		// resource name.
		final String filename= "STWMobile-QR-IM-" +String.valueOf(System.currentTimeMillis())+".png";
	    final StreamResource kodQR = new StreamResource(new QRImageSource(), filename);
	    kodQR.setMIMEType("image/png");
	    final Image image = new Image("", kodQR);
	    image.setWidth(null);		
	    agKomunikat.addComponent(image, 0, 1);
		agKomunikat.setComponentAlignment(image, Alignment.MIDDLE_CENTER);
		
		agKomunikat.addComponent(lblTimerCaption, 0, 2);
		agKomunikat.setComponentAlignment(lblTimerCaption, Alignment.MIDDLE_CENTER);
		lblTimerCaption.setWidth(null);
		
		agKomunikat.addComponent(lblTimer, 0, 3);
		agKomunikat.setComponentAlignment(lblTimer, Alignment.MIDDLE_CENTER);
		lblTimer.setWidth(null);
		
		agKomunikat.addComponent(lblInfo, 0, 4);
		agKomunikat.setComponentAlignment(lblInfo, Alignment.MIDDLE_CENTER);
		lblInfo.setWidth(null);
		lblInfo.setVisible(false);
        
        final BaseRow2 agKlaw = new BaseRow2();        
        splitter.setSecondComponent(agKlaw);
        final HorizontalLayout rowPrzyciski = new HorizontalLayout();
        rowPrzyciski.setSpacing(true);
        rowPrzyciski.setMargin(new MarginInfo(true, false, false, false));
        agKlaw.addComponent(rowPrzyciski);
        agKlaw.setComponentAlignment(rowPrzyciski, Alignment.MIDDLE_CENTER);
        
        BUTTON_OK.addClickListener(getOKListener());
        rowPrzyciski.addComponent(BUTTON_OK);
        BUTTON_ANULUJ_ID.addClickListener(getAnulujListener());
        rowPrzyciski.addComponent(BUTTON_ANULUJ_ID);
        focusables.add(BUTTON_ANULUJ_ID);
        // OK stays disabled until the Timer sees the transfer finished.
        BUTTON_OK.setEnabled(false);

        // Called first with only Cancel in the list, so just Escape is active. The arrow actions
        // need at least two focusables.
        ustawAkcje();
        this.taskFuture = application.getScheduler().scheduleAtFixedRate(task, 1, 1, TimeUnit.SECONDS);
	}
	
	/**
	 * Registers Escape every time. It adds OK to the focus list only once OK is enabled, and
	 * switches the arrow actions on when there are at least two entries.
	 */
	private void ustawAkcje() {
        if (BUTTON_OK.isEnabled()) {
            focusables.add(BUTTON_OK);
        }
        __dodajAkcje(true, AkcjaV.akESCAPE__);
        __dodajAkcje(focusables.size() > 1, akLEWO);
        __dodajAkcje(focusables.size() > 1, akPRAWO);
        
	}
	
	@Override
    public void __wykonajAkcje(AkcjaV akcja) {
        if ( akcja == akTAK ) { 
            performOk();
        } else if ( BUTTON_ANULUJ_ID != null && akcja == AkcjaV.akESCAPE__ ) {
            performAnuluj();
        } else if ( akcja ==  akLEWO ) {
        	// Left moves to the previous entry and wraps. With [Cancel, OK], leaving Cancel (index
        	// 0) goes to OK (index 1). A component outside the list falls back to the default
        	// focus.
        	int i = focusables.indexOf(getFocusedComponent());
        	Focusable toFocus;
        	if (i < 0) {
    			toFocus = getDefaultFocusedComponent();
    		} else {
    			toFocus = focusables.get(i <= 0 ? focusables.size() - 1 : i - 1);
    		}
    		____ustalFC(toFocus);
    		toFocus.focus();
        } else if ( akcja ==  akPRAWO ) {
        	int i = focusables.indexOf(getFocusedComponent());
        	Focusable toFocus;
        	if (i < 0) {
    			toFocus = getDefaultFocusedComponent();
    		} else {
    			// Right wraps forward: from OK (index 1 of 2) it returns to Cancel (index 0).
    			toFocus = focusables.get(i + 1 >= focusables.size() ? 0 : i + 1);
    		}
    		____ustalFC(toFocus);
    		toFocus.focus();
        } else {
            // Any other action keeps the base window's handling.
            super.__wykonajAkcje(akcja);
        }
    }
	
	private void performOk() {
		// The window is closed before the listener runs, so the import's progress window opens
		// without this one on top. Closing fires the close listener, so with a listener set doClose
		// (which only removes the registration, as doOk does first) runs once before doOk.
		getUI().closeWindow(this);
		if (originalListener != null) {
			originalListener.doOk();
		}
	}
    
	private void performAnuluj() {
		// Closing fires the close listener, which calls the listener's doClose.
		getUI().closeWindow(this);
	}
	
	private Button.ClickListener getOKListener() {
		Button.ClickListener listener = new Button.ClickListener() {
            private static final long serialVersionUID = -3972367425600411270L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
				performOk();
            }
        };
        return listener;
    }
    
	private Button.ClickListener getAnulujListener() {
    	Button.ClickListener listener = new Button.ClickListener() {
            private static final long serialVersionUID = -1050910768645585343L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
    			performAnuluj();
            }
        };
        return listener;
    }
	
	/**
	 * Sizes the window by the length of the text, with null or empty text counted as 0. For 300
	 * characters it is 860x750. For 120 it is 645x750. For 110 or fewer only the height changes,
	 * to 458, and the width stays at 500 from the constructor.
	 */
	@Override
    public void attach()
    {
        super.attach();
        final String message = (StrUtil.isEmpty(text) ? "" : text);        
        if (message.length() > 450) {
            setHeight(860, Unit.PIXELS);
            setWidth(1000, Unit.PIXELS);
        } else if (message.length() > 250) {
            setHeight(860, Unit.PIXELS);
            setWidth(750, Unit.PIXELS);
        } else if (message.length() > 110) {
            setHeight(645, Unit.PIXELS);
            setWidth(750, Unit.PIXELS);
        } else {
            setHeight(STANDARD_WINDOW_HEIGHT + 28, Unit.PIXELS);
        }
    }
	
	/**
	 * Title prefix for the transfer direction. A value other than 'E' or 'I' gives the generic
	 * "STW+".
	 */
	private static String getNazwaKomunikacji(char ae) {
		switch (ae){
		case 'E':
			return "Eksport do STW Mobile";
		case 'I':
			return "Import z STW Mobile";
		default:
			return "STW+";
		}
	}
	
}
