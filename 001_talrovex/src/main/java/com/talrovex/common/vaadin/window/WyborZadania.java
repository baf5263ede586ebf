/*
 * Modal, non-closable dialog that lets the user pick a task number from the model's map and hands
 * the choice back through the select listener. The constructor fills the combo box from the map
 * keys. The "Wybierz" button and the ENTER shortcut share one cached click listener, which checks
 * the choice, writes it into the model, removes the window from the UI and then calls doSelect. A
 * cancel button, which removes the window and calls doClose, is added only when a current task was
 * passed in.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.WyborZadaniaModel;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.VerticalLayout;

public class WyborZadania extends Window {

	private static final long serialVersionUID = 6712703334046838855L;

	/**
	 * Current task number. Null means no task is chosen yet, which hides the cancel button and
	 * turns off the same-task check.
	 */
	private final Integer zadanie;
	private final WyborZadaniaModel model;
	private final SelectListener<WyborZadaniaModel> listener;
	
	private final ComboBox cbZadania = new ComboBox("Zadanie");
	
	/**
	 * Created lazily by getSelectListener so that the button and the shortcut handler use the same
	 * instance.
	 */
	private Button.ClickListener buttonListener = null;

	private ShortcutAction __akDOMYSLNA = new ShortcutAction("akDOMYSLNA", ShortcutAction.KeyCode.ENTER, new int[] {});

	public WyborZadania(Integer zadanie, WyborZadaniaModel model, SelectListener<WyborZadaniaModel> listener) {
		this.zadanie = zadanie;
		this.model   = model;
		this.listener = listener;

		setModal(true);
		setClosable(false);
		setCaption("Wybór zadania");
		setWidth("300px");
		setResizable(false);
		center();
		
		VerticalLayout layout = new VerticalLayout();
		layout.setMargin(true);
		layout.setSpacing(true);
		setContent(layout);

		addField(layout);
		
		BaseRow2 row = new BaseRow2();
		row.setSizeUndefined();
		layout.addComponent(row);
		layout.setComponentAlignment(row, Alignment.BOTTOM_RIGHT);
		addButtons(row);

		// ENTER runs the select logic with a null event. The listener never reads its event, so
		// this behaves the same as clicking the button.
		addActionHandler(new Action.Handler() {
			private static final long serialVersionUID = 6295522221276181795L;

			@Override
			public Action[] getActions(Object target, Object sender) {
				return new Action[] { __akDOMYSLNA };
			}
			
			@Override
			public void handleAction(Action action, Object sender, Object target) {
				if (action == __akDOMYSLNA) {
					getSelectListener().buttonClick(null);
				}
			}
			
		});

		addStyleName("activewindow");

		for (Integer zad: model.getListaZadan().keySet()) {
			cbZadania.addItem(zad);
			// Numbers below 10 get a leading zero, so key 7 with name X shows as "07 : X" and key
			// 12 shows as "12 : X".
			cbZadania.setItemCaption(zad, ((zad < 10) ? "0" : "") + zad + " : " + model.getListaZadan().get(zad));
		}
	}
	
	private void addField(VerticalLayout layout) {
		cbZadania.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		layout.addComponent(cbZadania);
	}
	
	private void addButtons(BaseRow2 row) {
		Button btnWybierz = new Button("Wybierz");
		btnWybierz.addClickListener(getSelectListener());
		row.addComponent(btnWybierz);
		// Without a current task the only way out is to pick one, since the window cannot be
		// closed.
		if (zadanie != null) {
			Button btnAnuluj = new Button("Anuluj");
			btnAnuluj.addClickListener(getCloseListener());
			row.addComponent(btnAnuluj);
		}
	}
	
	private Button.ClickListener getSelectListener() {
		if (buttonListener == null) {
			buttonListener = new Button.ClickListener() {
				private static final long serialVersionUID = 6024885985665073562L;

				@Override
				public void buttonClick(Button.ClickEvent event) {
					// The window stays open and marks the field when nothing is picked or when the
					// pick equals the current task, for example current 5 and picked 5.
					if (cbZadania.getValue() == null) {
						cbZadania.setComponentError(new UserError("Pole nie może być puste."));
					} else if ((zadanie != null) && zadanie.equals(cbZadania.getValue())) {
						cbZadania.setComponentError(new UserError("Nieprawidłowa wartość."));
					} else {
						model.setZadanie((Integer) cbZadania.getValue());
						// The window is removed before doSelect runs, so the listener sees the
						// dialog already gone.
						getUI().removeWindow(WyborZadania.this);
						listener.doSelect(model);
					}
				}
			};
		}

		return buttonListener;
	}

	private Button.ClickListener getCloseListener() {
		return new Button.ClickListener() {
			private static final long serialVersionUID = 4706946768393191097L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				getUI().removeWindow(WyborZadania.this);
				listener.doClose();
			}
		};
	}
	
	/**
	 * Gives the combo box as the default focus target.
	 */
	public Component.Focusable getDefaultFocusedComponent() {
		return cbZadania;
	}
}
