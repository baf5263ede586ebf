/*
 * Progress window that, on the default action, starts a background thread that walks the map of
 * POGRUN+ records and passes each entry to listener2. The thread moves the progress bar through
 * UI.access. UI polling at 100 ms is switched on before the thread starts and switched off in the
 * thread's finally block, which also makes the window closable. After the loop an empty aktOsoby
 * list leaves the window open with a message and a visible close button. Otherwise the window
 * closes and listener receives the list.
 */
package com.talrovex.common.vaadin.pogrun.zbiorczaAktualizacja.osoba;

import com.talrovex.common.gmina.spring.RxSessionThread;
import com.talrovex.common.share.pogrun.AktualizacjaOsobaPogrunVM;
import com.talrovex.common.share.pogrun.OsobaPogrun;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.ProgressBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Okno postępu pobierania danych osobowych z POGRUN+
 * 
 */
public class VOsobaPogrun_o extends BaseWindow2 {
	
	private static final long serialVersionUID = 4853780606489094611L;
	
	private Label lblInfoMsg = null;
	private ProgressBar indicator = null;
	/**
	 * Each key is passed to listener2 as idSystem together with its record.
	 */
	private final HashMap<Long, OsobaPogrun> listModel;
	private final List<AktualizacjaOsobaPogrunVM> aktOsoby;
	private final OsobaPogrunListener listener;
    private final AktualizacjaOsobaPogrunListener listener2;
    /**
     * Hidden until the loop ends with no people to update; also the component that receives focus.
     */
    private final Button btZamknij = new Button("Zamknij");
    /**
     * Stays null until the first attach, which is how attach knows the button row still has to be
     * built.
     */
    private BaseRow2 agKlaw;
	
	public VOsobaPogrun_o(List<AktualizacjaOsobaPogrunVM> aktOsoby, HashMap<Long, OsobaPogrun> listPogrun, AktualizacjaOsobaPogrunListener listener2, OsobaPogrunListener listener) {
		super("Pobieranie danych osób z systemu POGRUN+", 400);
		this.aktOsoby = aktOsoby;
		this.listModel = listPogrun;
		this.listener2 = listener2;
		this.listener = listener;
		setResizable(false);
		setDraggable(false);
		setClosable(false);
		BaseRow2 r = getNewRow();
		lblInfoMsg = new Label2("Pobieranie danych");
		r.addComponent(lblInfoMsg);
		
		r = getNewRow();
		indicator = new ProgressBar();
		indicator.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Disabled until the default action starts the thread.
		indicator.setEnabled(false);
		indicator.setVisible(true);
		indicator.setCaption("");
		r.addComponent(indicator);
	}
	
	private void addDefaultContent() {

		    agKlaw = getNewRow();
			agKlaw.setWidthUndefined();
			agKlaw.setMargin(new MarginInfo(true, false, false, false));
			agKlaw.setSpacing(true);
			getFormatka().setComponentAlignment(agKlaw, Alignment.TOP_CENTER);
			
			btZamknij.setVisible(false);
			btZamknij.addClickListener(new Button.ClickListener() {
				private static final long serialVersionUID = -2343134973342401022L;
				@Override
				public void buttonClick(Button.ClickEvent event) {
					__wykonajAkcje(AkcjaV.akZAMKNIJ);
				}
			});
	        agKlaw.addComponent(btZamknij);
	}
	
	@Override
	public void attach() {
		super.attach();
		// attach may run more than once; the null check keeps the button row from being added
		// twice.
		if (agKlaw == null) {
			addDefaultContent();
			setHeightIfNotAlreadySet(RadixTheme.calculateWindowHeight(this), Sizeable.Unit.PIXELS);
		}
	}
	
	private class Konwersja extends RxSessionThread {
		@Override
		public void rxrun() {
			// The UI is captured once, and every component change from this thread goes through
			// app.access, which holds the session lock.
			final UI app = getUI();
			try {
				int numer = 0;
				int rozmiar = listModel.size();
				for (Iterator<Map.Entry<Long, OsobaPogrun>> iterator = listModel.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<Long, OsobaPogrun> ef = iterator.next();
					numer++;
					// Fraction of entries handled so far, e.g. the 3rd of 4 gives 0.75 and the
					// last gives 1.0; an empty map skips the loop, so there is no division by
					// zero.
					final Float f = (float)numer / (float)rozmiar;
					app.access(new Runnable() {
						public void run() {
							indicator.setValue(f);
						}
					});
					// A failure for one entry is logged and the loop continues with the next.
					try {
						listener2.doOsobyPogrun(ef.getKey(), ef.getValue());
					}
					catch (Exception e) {
						log.error("Błąd Exception in thread ", e);
					}
				}
				app.access(new Runnable() {
					public void run() {
						// The emptiness check runs only after listener2 has been called for every
						// entry.
						if (aktOsoby.isEmpty()) {
							btZamknij.setVisible(true);
							lblInfoMsg.setValue("Brak danych do aktualizacji");
						} else {
							// The window is closed before listener is notified.
							getUI().closeWindow(VOsobaPogrun_o.this);
							listener.doOsobyPogrun(aktOsoby);
						}
					}
				});
			}
			finally {
				// Runs even if the loop throws, so polling is always switched off and the window
				// can always be closed afterwards.
				app.access(new Runnable() {
					public void run() {
						setClosable(true);
						UI.getCurrent().setPollInterval(-1);
					}
				});
			}
		}
	}

	public interface AktualizacjaOsobaPogrunListener {
		public void doOsobyPogrun(Long idSystem, OsobaPogrun osobaPogrun);
	}
	
    public interface OsobaPogrunListener {
        public void doOsobyPogrun(List<AktualizacjaOsobaPogrunVM> zaktualizowaneOsoby);
    }
	
    @Override
	public void __wykonajAkcje(AkcjaV akcja) {
   		if (akcja == AkcjaV.akDOMYSLNA) {
			try {
				// Polling lets the browser fetch the changes pushed by app.access from the
				// background thread; -1 later turns it off.
				UI.getCurrent().setPollInterval(100);
				final Konwersja k = new Konwersja();
				k.start();
			}
			catch (Throwable e) {
				log.error("Błąd zapisu danych", e);
			}
			indicator.setEnabled(true);
   		}
		else {
			// Other actions, including akZAMKNIJ from the close button, go to the base window.
			super.__wykonajAkcje(akcja);
		}
	}
    
    @Override
    public Component.Focusable getFocusedComponent() {
        return btZamknij;
    }
    
}
