/*
 * Modal window that lets the user pick a database year from a list and reports the choice to a
 * ButtonSelectCloseListener. Besides the given years, the list holds an extra entry with key 0 for
 * the current database. The constructor builds the list row, then the OK/Anuluj row, binds Enter
 * to the same listener as OK, and fills the list with setModel. On attach, afterAttach preselects
 * the UI's year, or 0 if it has none. OK validates the list, runs the close action, then passes
 * the selected Integer to doSelect.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.ListSelect2;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Validator;

import java.util.List;

public class ArchiwumBoxV extends BaseWindow2 {
	private static final long                    serialVersionUID = 6712703334046838855L;
	/**
	 * Item ids are the Integer years themselves, with 0 standing for the current database.
	 */
	private ListSelect2                          lsLata           = new ListSelect2(this, "Rok bazy");
	private Button.ClickListener                 buttonListener   = null;
	/**
	 * Enter with no modifier keys, recognised by the action handler registered in the constructor.
	 */
	private ShortcutAction                       __akDOMYSLNA     = new ShortcutAction("akDOMYSLNA", ShortcutAction.KeyCode.ENTER, new int[] {});
	private ButtonSelectCloseListener<Integer>   listener;
	/**
	 * Caption shown for the item with id 0.
	 */
	private static final String                  valBazaBiezaca   = "(baza bieżąca)";

	public ArchiwumBoxV(final List<Integer> lata, final ButtonSelectCloseListener<Integer> listener) {
		super("Wybór bazy", 100);
		this.listener = listener;
		setWidth(160.0f, Sizeable.Unit.PIXELS);
		setResizable(false);
		setModal(true);
		center();
		getFormatka().setSizeFull();
		getFormatka().setMargin(true);
		getFormatka().setSpacing(true);
		addFields();
		addButtons();
		addActionHandler(new Action.Handler() {
			private static final long serialVersionUID = -1267819035228760734L;

			@Override
			public Action[] getActions(final Object target, final Object sender) {
				return new Action[] { __akDOMYSLNA };
			}

			@Override
			public void handleAction(final Action action, final Object sender, final Object target) {
				// Passes a null event; the shared listener never reads its event, so this acts
				// exactly like clicking OK.
				if (action == __akDOMYSLNA) getButtonListener().buttonClick(null);
			}
		});
		addStyleName("activewindow");
		setModel(lata);
	}

	private void addFields() {
		addRow();
		lsLata.setSizeFull();
		// With null selection disabled, the user cannot deselect the chosen entry.
		lsLata.setNullSelectionAllowed(false);
		lsLata.setImmediate(true);
		// The fixed 140 px height replaces the full height set by setSizeFull above, so the list
		// keeps a set height while its width stays 100%.
		lsLata.setHeight(140.0f, Sizeable.Unit.PIXELS);
		addField(lsLata, 1.0f);
	}

	private void addButtons() {
		BaseRow2 agKlaw = new BaseRow2();
		agKlaw.setWidthUndefined();
		agKlaw.setMargin(new MarginInfo(true, false, false, false));
		agKlaw.setSpacing(true);
		Button b = new Button("OK");
		// OK gets the lazily created listener, the same instance the Enter shortcut calls.
		b.addClickListener(getButtonListener());
		agKlaw.addComponent(b);
		b = new Button("Anuluj");
		b.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -2343134973342401022L;

			@Override
			public void buttonClick(final Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akZAMKNIJ);
			}
		});
		agKlaw.addComponent(b);
		addRow();
		getFormatka().addComponent(agKlaw);
		getFormatka().setComponentAlignment(agKlaw, Alignment.BOTTOM_CENTER);
	}

	public void doSelected(final Object o) {
		// The unchecked cast requires an Integer or null argument.
		listener.doSelect((Integer) o);
	}

	public void doClose() {
		listener.doClose();
	}

	/**
	 * Rebuilds the items, captioning each year with its decimal text, and appends 0 last. For
	 * example, [2021, 2022] gives "2021", "2022", "(baza bieżąca)". An empty list leaves only the
	 * current-database entry.
	 */
	public void setModel(final List<Integer> lata) {
		lsLata.removeAllItems();
		for (Integer rok : lata) {
			lsLata.addItem(rok);
			lsLata.setItemCaption(rok, rok.toString());
		}
		lsLata.addItem(0);
		lsLata.setItemCaption(0, valBazaBiezaca);
	}

	@Override
	protected void afterAttach() {
		super.afterAttach();
		final Integer rok = getUI().getRok();
		// A null year from the UI selects entry 0, the current database.
		lsLata.setValue(rok == null ? 0 : rok);
	}

	@Override
	public Component.Focusable getDefaultFocusedComponent() {
		return lsLata;
	}

	public Button.ClickListener getButtonListener() {
		// Built on first call and cached, so the OK button and the Enter shortcut share one
		// instance.
		if (buttonListener == null) {
			buttonListener = new Button.ClickListener() {
				private static final long serialVersionUID = 6295527175796866095L;

				@Override
				public void buttonClick(final Button.ClickEvent event) {
					try {
						lsLata.validate();
						// The close action runs before doSelect, so the listener is notified only
						// after the window's close handling.
						__wykonajAkcje(AkcjaV.akZAMKNIJ);
						listener.doSelect((Integer) lsLata.getValue());
					} catch (Validator.InvalidValueException e) {
						// On a validation failure the window stays open and the message is shown
						// as an error on the list.
						lsLata.setComponentError(new UserError(e.getMessage()));
					}
				}
			};
		}
		return buttonListener;
	}
}
