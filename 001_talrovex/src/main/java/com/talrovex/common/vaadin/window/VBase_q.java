/*
 * Base for modal windows that let the user pick an object and pass it to a SelectListener. The
 * constructors store the starting model and the listener, and register the default action. On
 * attach the class builds the OK and Anuluj row unless a subclass already set isContent, then
 * loads the constructor model into the controls. OK runs test(), then beforeSelect, and then
 * either closes the window with the select flag set or selects at once. Cancel and close either
 * report doClose or pass to the base. After-close handling calls select or doClose depending on
 * the flag.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.Button2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.TabSheet;

/**
 * Okno podstawowe do pobierania obiektu z listy obiektów.
 */
abstract public class VBase_q<T> extends BaseWindow2 {

	private static final long serialVersionUID = 4108093035510682137L;

	/**
	 * True only while attach loads the constructor model through __setModel.
	 */
	protected boolean inSetModel = false;

	protected T t = null;
	protected SelectListener<T> listener = null;

	protected boolean isContent = false;
	/**
	 * Set once OK has been accepted with closing enabled; the after-close action reads it to
	 * choose select over doClose.
	 */
	protected boolean select = false;
	protected boolean closeOK = true;
	/**
	 * When false, cancel or close before any selection only calls listener.doClose and does not
	 * pass the action to the base class.
	 */
	protected boolean closeAnuluj = true;

	public VBase_q(String title, int width, T model, SelectListener<T> listener) {
		super(title, width);
		postConstruct(model, listener);
	}
	public VBase_q(String title, int width, SelectListener<T> listener) {
		this(title, width, null, listener);
	}
	public VBase_q(String title, int width, T model, SelectListener<T> listener, TabSheet.SelectedTabChangeListener tabListener) {
		super(title, width);
		postConstruct(model, listener);
		zakladki(tabListener);
	}
	public VBase_q(String title, int width, SelectListener<T> listener, TabSheet.SelectedTabChangeListener tabListener) {
		this(title, width, null, listener, tabListener);
	}

	public VBase_q(CBase2 akcje, String title, int width, T model, SelectListener<T> listener) {
		super(akcje, title, width);
		postConstruct(model, listener);
	}
	public VBase_q(CBase2 akcje, String title, int width, SelectListener<T> listener) {
		this(akcje, title, width, null, listener);
	}
	public VBase_q(CBase2 akcje, String title, int width, T model, SelectListener<T> listener, TabSheet.SelectedTabChangeListener tabListener) {
		super(akcje, title, width);
		postConstruct(model, listener);
		zakladki(tabListener);
	}
	public VBase_q(CBase2 akcje, String title, int width, SelectListener<T> listener, TabSheet.SelectedTabChangeListener tabListener) {
		this(akcje, title, width, null, listener, tabListener);
	}

	protected void postConstruct(T m, SelectListener<T> l) {
		t = m;
		listener = l;
		setModal(true);
		// The default action is registered with the controller when one was given, and with the
		// window itself otherwise.
		if(akcjeCtrl!=null)
			akcjeCtrl.dodajAkcje(true, AkcjaV.akDOMYSLNA);
		else
			__dodajAkcje(true, AkcjaV.akDOMYSLNA);
	}

	protected void zakladki(TabSheet.SelectedTabChangeListener tabListener) {
		if(tabListener!=null)
			getZakladki().addSelectedTabChangeListener(tabListener);
		add(getZakladki());
	}

	/**
	 * Sets isContent first, so a later attach does not add the button row again.
	 */
	protected void addDefaultContent() {
		isContent = true;
		if(getTabFormatka()!=null) {
			setFormatka(getFormatka());
			getFormatka().setExpandRatio(getZakladki(), 1);
		}
		setRow(getNewRow(getFormatka()));
		getRow().setWidthUndefined();
		getRow().setMargin(new MarginInfo(true, false, false, false));
		getRow().setSpacing(true);
		fillRButtons(getRow());
		getFormatka().setComponentAlignment(getRow(),Alignment.BOTTOM_RIGHT);
	}

	/**
	 * Fixed ids given to the OK and Anuluj buttons.
	 */
	private static final String OK_BUTTON_ID = "b1ffea12-423b-4c82-960d-cf22451d6d94";
	private static final String ANULUJ_BUTTON_ID = "21243c6c-c683-4373-905f-c3bb0d469659";

	/**
	 * Przyciski ok,anuluj.
	 * @param rButtons Wiersz z przyciskami.
	 */
	protected void fillRButtons(BaseRow2 rButtons) {
		rButtons.addComponent(createButton("OK", AkcjaV.akDOMYSLNA).id(OK_BUTTON_ID));
		rButtons.addComponent(createButton("Anuluj", AkcjaV.akANULUJ).id(ANULUJ_BUTTON_ID));
	}
	
	protected Button2 createButton(String caption, final AkcjaV akcja) {
		final Button2 bt = new Button2(caption);
		// Disabling on click blocks repeated clicks while the action runs; the listener turns the
		// button back on afterwards.
		bt.setDisableOnClick(true);
		bt.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 2618363759890729212L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				VBase_q.this.__wykonajAkcje(akcja);
				bt.setEnabled(true);				
			}
		});
		return bt;
	}

	@Override
	public void attach() {
		super.attach();
		// The calculated height is applied only while the default content is being built for the
		// first time.
		if(!isContent) {
			addDefaultContent();
			setHeightIfNotAlreadySet(com.talrovex.common.vaadin.RadixTheme.calculateWindowHeight(this), Sizeable.Unit.PIXELS);
		}

		if(t!=null) {
			// model ustawiony przez konstruktor: nowy potomek musi najpierw ustawić kontrolki, czyli musi zawołać super.attach()
			setInSetModel(true);		
			__setModel(t);
			setInSetModel(false);		
		}
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja) {

		// Without a listener, every action is passed to the base class.
		if(listener==null) {

			super.__wykonajAkcje(akcja);

		} else {

			if(akcja==AkcjaV.akDOMYSLNA) {

				if(test()) {

					beforeSelect(new ButtonOkCancelListener() {
						private static final long serialVersionUID = 5301952094561823735L;
						public void doOk() {
							// When closeWindow returns false, the object is selected at once and
							// the window stays open.
							if(VBase_q.this.closeWindow()) {
								VBase_q.this.select = true;
								VBase_q.this.close();
							}
							else
								VBase_q.this.select();
						}
						public void doClose() {}
					});
				}
			}
			else if(akcja==AkcjaV.akANULUJ || akcja==AkcjaV.akZAMKNIJ) {
				if(!isCloseAnuluj() && !select)	// obsługiwane jako anulowanie
					listener.doClose();
				else
					super.__wykonajAkcje(akcja);
			}
			else if(akcja==AkcjaV.akPO_ZAMKNIJ__) {
				super.__wykonajAkcje(akcja);
				if(select)
					select();
				else
					listener.doClose();
			}
			else
				super.__wykonajAkcje(akcja);
		}

	}

	/**
	 * Default version confirms straight away; subclasses can ask first and call doOk or doClose
	 * themselves.
	 */
	protected void beforeSelect(ButtonOkCancelListener listener) {
		listener.doOk();
	}

	protected void select() {

		// The default __getModel returns null, so the constructor model is used instead, and it is
		// pushed back through __updateModel before the listener receives it.
		T model = __getModel();
		if(model==null) {
			model = t;
			__updateModel(model);
		}
		if(listener!=null)
			listener.doSelect(model);

	}

	public void __setModel(T model) {}
	public void __updateModel(T model) {}
	public T __getModel() { return null; }

	public boolean isInSetModel() { return inSetModel; }
	public void setInSetModel(boolean inSetModel) { this.inSetModel = inSetModel; }

	public boolean closeWindow() { return closeOK; }
	public void setCloseOK(boolean closeOK) { this.closeOK = closeOK; }
	public boolean isCloseAnuluj() { return closeAnuluj; }
	public void setCloseAnuluj(boolean closeAnuluj) { this.closeAnuluj = closeAnuluj; }

}
