/*
 * Provides the base for application windows. Each window uses a vertical form layout as its
 * content and keeps a registry that maps Vaadin actions to AkcjaV lists; that registry drives the
 * window's shortcuts and, for the topmost window, the shared toolbar, main menu and context menu.
 * Executed actions go either to built-in window handling or to the optional CBase2 controller. The
 * window records the last focused component, so focus, the context menu and a form-state restore
 * all return to it. Field values can be captured into a delimited string and written back, and
 * remembered size, position and table settings are loaded on attach and saved on detach, each only
 * when its system constant is on.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.RxRuntimeException;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.model.NumerRokInne;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.NumerRokInneUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.BrowserFrame2;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ColorPicker2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.ContextMenu2;
import com.talrovex.common.vaadin.component.Grid2;
import com.talrovex.common.vaadin.component.IRadixField;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.ListSelect2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Select2;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TimeField2;
import com.talrovex.common.vaadin.component.TreeTable2;
import com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;
import com.vaadin.event.Action;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.LayoutEvents;
import com.vaadin.event.MouseEvents;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.UserError;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.event.ItemClickEvent;
import com.vaadin.v7.shared.ui.colorpicker.Color;
import com.vaadin.v7.shared.ui.datefield.Resolution;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.AbstractTextField;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.DateField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * The constructors set the content and run afterInit, so the form layout and the default actions
 * exist before a subclass adds fields. Calling poInicjuj once the fields exist records the initial
 * snapshot. Static helpers convert field text to and from numbers, dates and flags. Layout helpers
 * append rows, group boxes, grids and tables to whichever container was added last.
 */
@SuppressWarnings("deprecation")
public class BaseWindow2 extends Window  implements IRxRadixDbfDataZad {
	private static final long serialVersionUID = 5732154145336321177L;

	/**
	 * Chooses which help topic znajdzHelpContext prefers: KOREKTA takes fnEdit, NOWY takes
	 * fnInsert, and ODCZYT, through the default branch, takes fnBrowse. When the chosen entry is
	 * empty, the lookup falls back to the order used when there is no context.
	 */
	public enum DynamicHelpCtx{ODCZYT, NOWY, KOREKTA}

	protected static final Log log = LogFactory.getLog(BaseWindow2.class);

	/**
	 * Stacking order of this window as given by the UI. It stays -1 until __setMaximalZIndex first
	 * raises it. __dodajAkcje2 updates the toolbar and menus only while this value equals the UI's
	 * current maximum.
	 */
	private long zIndex = -1;
	/**
	 * Snapshot replayed by ustawPustyStanFormatki. If it is still null when poInicjuj runs, it is
	 * set to the same builder object as the initial snapshot.
	 */
	protected StringBuilder pustyStanFormatki = null;
	/**
	 * Snapshot taken in poInicjuj. ustawPierwotnyStanFormatki copies it before writing it back,
	 * because ustawStanFormatki deletes from the builder it receives.
	 */
	protected StringBuilder pierwotnyStanFormatki;
	/**
	 * Snapshot saved by zapamietajStanFormatki and replayed by przywrocStanFormatki. It starts
	 * empty, so a restore before any save changes nothing.
	 */
	protected StringBuilder stanFormatki = new StringBuilder();
	protected final boolean przywracajStanFormatki = true;
	/**
	 * Optional controller. When present, every action that is not handled at window level is
	 * delegated to it, and through __dodajAkcje it can turn a requested addition into a removal.
	 * It is null for windows built with the title-and-width constructor.
	 */
	protected final @Nullable CBase2 akcjeCtrl;
	/**
	 * Maps each Vaadin Action to the AkcjaV entries registered under it, in insertion order. The
	 * handler installed in attach offers every key but runs only the first list element. Duplicate
	 * registrations of the same AkcjaV accumulate, and a single removal strips all of them.
	 */
	protected final Map<Action, List<AkcjaV>> akcje = new HashMap<>();
	/**
	 * Guards the window focus listener against re-entry. While the listener passes focus to the
	 * inner component this flag is false, so a focus event caused by that call does not loop back.
	 */
	private boolean focusFlag = true;
	/**
	 * Holds the component last recorded by ____ustalFC or by a table or grid click.
	 * getFocusedComponent returns it, the state snapshot marks it with \002, and null means the
	 * default focus search is used.
	 */
	private Component.Focusable fc = null;
	/**
	 * Listener returned by getFieldFocusListener; all it does is record the focused field through
	 * ____ustalFC.
	 */
	protected final FieldEvents.FocusListener fl;
	/**
	 * Menu entry assigned from outside through setMenuItem; this class only stores it and hands it
	 * back.
	 */
	private MenuBar.MenuItem menuOknoSubItem = null;
	/**
	 * Becomes true once a remembered size has been applied or when set explicitly. While it is
	 * true, loadWindowSize and setHeightIfNotAlreadySet skip the default height.
	 */
	public boolean sizeFlag = false;
	/**
	 * Set by loadWindowPosition after the stored coordinates parse; nothing in this class reads it
	 * back.
	 */
	public boolean positionFlag = false;
	/**
	 * xPos and yPos are written by setPositionCoordinates, including from a stored position. The
	 * size and unit fields are public and are not written anywhere in this class.
	 */
	public int xPos; // pozycja i rozmiar domyślny
	public int yPos;
	public float xSize;
	public float ySize;
	public Unit xSizeUnits;
	public Unit ySizeUnits;
	/**
	 * Local copy of the maximized state, kept up to date by setWindowMode. It decides whether size
	 * and position are saved, and which of the maximize or restore actions afterInit registers.
	 */
	private boolean maximized = false;
	/**
	 * Created once in the constructor, added by activateContextMenu and removed by
	 * beforeLowerWindow. Because the same instance is used each time, the removal finds the
	 * listener that was added.
	 */
	private final LayoutEvents.LayoutClickListener layoutClickListener;
	private final ShortcutListener layoutKeyListener;
	private static final int KEYCODE_CONTEXT_MENU = 93; //context menu key
	/**
	 * A context menu opened from the keyboard appears at the window position shifted by these
	 * pixels; a window at (50, 30) opens its menu at (250, 130).
	 */
	private static final int KEYBOARD_CONTEXT_MENU_X_OFFSET = 200;
	private static final int KEYBOARD_CONTEXT_MENU_Y_OFFSET = 100;
	/**
	 * Set by activateContextMenu. While it is null, both the right-click listener and the menu-key
	 * listener skip opening a menu.
	 */
	private ContextMenu2 __contextMenu = null;
	/**
	 * Tables registered for settings persistence, keyed by the id under which their per-user
	 * settings are stored. Registering a second table under the same id replaces the first.
	 */
	private final Map<String, Table> tables = new HashMap<>();
	/**
	 * Used by setDec4 and setDec2. They keep at most 4 or 2 fraction digits and drop trailing
	 * zeros; 1.23456 becomes 1.2346 with decimal4 and 1.23 with decimal2, using default-locale
	 * symbols.
	 */
	private final static DecimalFormat decimal4 = new DecimalFormat("#,##0.####");
	private final static DecimalFormat decimal2 = new DecimalFormat("#,##0.##");
	/**
	 * Always shows between two and six fraction digits: 5 renders as 5.00 and 1.2345678 as
	 * 1.234568.
	 */
	public static final DecimalFormat KWOTA_FORMAT = new DecimalFormat("#,##0.00####");
	/**
	 * Shows zero to six fraction digits, so 5 renders as 5 and 0.5 as 0.5.
	 */
	public static final DecimalFormat LICZBA_FORMAT = new DecimalFormat("#,##0.######");
	/**
	 * Date pattern used by setDateReadOnly; the two patterns below add the time of day, and the
	 * last one also adds the zone.
	 */
	public static final FastDateFormat FAST_DATE_FORMAT = FastDateFormat.getInstance("yyyy.MM.dd");
	public static final FastDateFormat FAST_CZAS_FORMAT = FastDateFormat.getInstance("yyyy.MM.dd HH:mm:ss");
	public static final FastDateFormat FAST_CZAS_FORMAT_ZE_STREFA = FastDateFormat.getInstance("yyyy.MM.dd HH:mm:ss z");
	/**
	 * Tab sheet handed to VHelper.createTabFormatka by addTab. It is created eagerly, but addTab
	 * is the only method here that passes it to the layout code.
	 */
	private final TabSheet2 zakladki = new TabSheet2();
	/**
	 * When this is non-null, getFormatkaLayout sends new rows, tables and grids into this tab
	 * layout instead of into formatka.
	 */
	private VerticalLayout tabFormatka = null;
	/**
	 * Root vertical layout, created lazily by getFormatka and set as the window content in the
	 * constructors. State capture, validation and the default focus search all start their walk
	 * here.
	 */
	private VerticalLayout formatka;
	/**
	 * Current group box, row and grid that the add* helpers append into. Each addGroupBox, addRow
	 * or addGridLayout call replaces the previous target, so fields land in the container added
	 * most recently.
	 */
	private Panel2 groupBox;
	private BaseRow2 row;
	private BaseGridLayout2 grid;

	/**
	 * The listeners are created before setContent so that afterInit and a later
	 * activateContextMenu can use them. akcjeCtrl is null here, so the window handles all actions
	 * itself.
	 */
	public BaseWindow2(String title, int width){
		super(title);
		this.fl = this.createFieldFocusListener();
		layoutClickListener = createLayoutClickListener();
		this.layoutKeyListener = this.createLayoutKeyListener();
		this.setContent(getFormatka());
		this.setWidth(width, Unit.PIXELS);
		this.akcjeCtrl = null;
		this.afterInit();
	}

	/**
	 * Same as the controller-less constructor, except that akcjeCtrl is assigned before afterInit
	 * runs, so the actions registered there already see the controller.
	 */
	public BaseWindow2(CBase2 akcje, String title, int width){
		super(title);
		this.fl = this.createFieldFocusListener();
		layoutClickListener = createLayoutClickListener();
		this.layoutKeyListener = this.createLayoutKeyListener();
		this.setContent(getFormatka());
		this.setWidth(width, Unit.PIXELS);
		this.akcjeCtrl = akcje;
		this.afterInit();
	}

	/**
	 * Reacts to the context-menu key pressed with no modifiers. It records the sender as focused
	 * and, if a context menu is active, focuses the window and opens the menu at a fixed offset
	 * from the window's top-left corner.
	 */
	private ShortcutListener createLayoutKeyListener(){
		return new ShortcutListener("contextMenuKeyListener", KEYCODE_CONTEXT_MENU, new int[]{}) {
			private static final long serialVersionUID = -1245380000546586556L;
			@Override
	        public void handleAction(Object sender, Object target) {
				// The sender is recorded first, so menu actions that work on the focused component
				// see the right one.
				____ustalFC(sender);
				if(BaseWindow2.this.getContextMenu()!=null){
					BaseWindow2.this.focus();
					BaseWindow2.this.getContextMenu().open(BaseWindow2.this, BaseWindow2.this.getPositionX() + KEYBOARD_CONTEXT_MENU_X_OFFSET, BaseWindow2.this.getPositionY() + KEYBOARD_CONTEXT_MENU_Y_OFFSET);
				}
			}
		};
	}

	/**
	 * The returned listener only updates the focused-component record. It can be attached to
	 * fields through getFieldFocusListener.
	 */
	private final FieldEvents.FocusListener createFieldFocusListener(){
		return new FieldEvents.FocusListener() {
			private static final long serialVersionUID = 33948002343295721L;
			@Override
			public void focus(FieldEvents.FocusEvent event) {
				____ustalFC(event.getComponent());
			}
		};
	}

	/**
	 * On each click in the content layout, the clicked component becomes the focus record. The CSV
	 * and PDF export actions are registered when their system constants are on; the first argument
	 * adds them only when the click hit a Table2 and removes them otherwise. The trailing true
	 * also forwards the change to the controller. A right click then opens the context menu at the
	 * pointer.
	 */
	private final LayoutEvents.LayoutClickListener createLayoutClickListener(){
		return new LayoutEvents.LayoutClickListener() {
			private static final long serialVersionUID = -5994738540432847669L;
			@Override
	        public void layoutClick(LayoutEvents.LayoutClickEvent event) {
				BaseWindow2.this.____ustalFC(event.getClickedComponent());
				boolean isTable2 = event.getClickedComponent() instanceof Table2;
				boolean isCsv = isTrueStala("EKSPORT_CSV");
				boolean isPdf = isTrueStala("EKSPORT_PDF");

				if(isCsv){
					BaseWindow2.this.__dodajAkcje2(isTable2, AkcjaV.akEKSPORT_CSV, true);
				}

				if(isPdf){
					BaseWindow2.this.__dodajAkcje2(isTable2, AkcjaV.akEKSPORT_PDF, true);
				}

				if(BaseWindow2.this.getContextMenu()!=null && event.getButton() == MouseEventDetails.MouseButton.RIGHT) {
					BaseWindow2.this.focus();
					BaseWindow2.this.getContextMenu().open(BaseWindow2.this, event.getClientX(), event.getClientY());
				}
			}
		};
	}

	/**
	 * Returns true only when the window is attached to a UI and the named system constant
	 * evaluates to Boolean.TRUE for it. A detached window reads every constant as false.
	 */
	private boolean isTrueStala(String nazwa){
		SpringApplication app = this.getUI();
		AbstractStSys stala = AbstractStaleSystemowe.getStalaByNazwa(StrUtil.toString(nazwa));
		boolean isTrue = app!=null && BooleanUtils.isTrue(stala.asBoolean(app));
		return isTrue;
	}

	/**
	 * Wires the window-level focus and click handling and registers the default actions. Escape,
	 * debug, window cycling and help are always added. The maximize or restore action is added
	 * only for non-modal windows: maximize when the window is resizable, draggable and not
	 * maximized, restore when it is already maximized.
	 */
	private final void afterInit(){
		addFocusListener(new com.vaadin.event.FieldEvents.FocusListener() {
			private static final long serialVersionUID = 32235779432803342L;
			@Override
			public void focus(FieldEvents.FocusEvent event) {
				// Any focus on the window first raises its z-index and then passes focus down to
				// the recorded component or the default one.
				BaseWindow2.this.__setMaximalZIndex();
				// The flag is cleared around the inner focus call, so a focus event triggered by
				// that call does not re-enter this branch.
				if(BaseWindow2.this.focusFlag){
					BaseWindow2.this.focusFlag = false;
					BaseWindow2.this.getFocusedComponent().focus();
					BaseWindow2.this.focusFlag = true;
				}
			}
		});
		addClickListener(new MouseEvents.ClickListener() {
			private static final long serialVersionUID = 3123574443280212L;
			@Override
			public void click(MouseEvents.ClickEvent event) {

				// A click on a window below the topmost one focuses it, and the focus listener
				// above then raises it.
				BaseWindow2.this.____ustalFC(event.getComponent());

				SpringApplication app = BaseWindow2.this.getUI();
				if (BaseWindow2.this.zIndex < app.getMaxZIndex())
					BaseWindow2.this.focus();
			}
		});

		// Close shortcuts are removed so that Escape goes through the akESCAPE__ action and
		// __wykonajAkcje instead of closing the window directly.
		removeAllCloseShortcuts();
		BaseWindow2.this.__dodajAkcje2(true, AkcjaV.akESCAPE__);
		BaseWindow2.this.__dodajAkcje2(true, AkcjaV.akDEBUG__);
		BaseWindow2.this.__dodajAkcje2(true, AkcjaV.akWINDOW_UP__);
		BaseWindow2.this.__dodajAkcje2(true, AkcjaV.akWINDOW_DOWN__);
		if(!isModal()){
			if(isResizable() && isDraggable() && !isMaximized()){ //okno MDI, cy może być przywrócone
				BaseWindow2.this.__dodajAkcje2(true, AkcjaV.akMAKSYMALIZUJ);
			}else if(isMaximized()){ //okno już zmaksymalizowane
				BaseWindow2.this.__dodajAkcje2(true, AkcjaV.akPRZYWROC);
			}
		}
		BaseWindow2.this.__dodajAkcje2(true, AkcjaV.akPOMOC__);
		addStyleName("activewindow");
	}

	/**
	 * Raises the window only when it is attached and not already on top. It takes the value
	 * returned by incrementMaxZIndex and then lets the UI react through afterBringOnTop. For the
	 * top window, zIndex equals the maximum, so nothing happens.
	 */
	public void __setMaximalZIndex(){
		SpringApplication app = this.getUI();
		if (app != null && this.zIndex < app.getMaxZIndex()){
			this.zIndex = app.incrementMaxZIndex();
			app.afterBringOnTop(this);
		}
	}

	/**
	 * Records target as the focused component when it is Focusable, with two exceptions when a
	 * record already exists: a BaseWindow2 target never replaces it, and a target that is the
	 * recorded component or one of its ancestors below the window is ignored. So when a text field
	 * inside a panel is recorded, a click on the panel walks field→panel, matches, and leaves the
	 * record on the field. A null or non-focusable target changes nothing.
	 */
	protected final void ____ustalFC(Object target) {
		if(target != null && (target instanceof Component.Focusable)){
			if(this.fc!=null){
				if(target instanceof BaseWindow2)
					return;
				Object fc = this.fc;
				while(fc != null){
					if(fc instanceof BaseWindow2)
						break;
					if(fc == target)
						return;
					fc = ((Component)fc).getParent();
				}
			}
			this.fc = (Component.Focusable) target;
		}
	}

	/**
	 * On every attach the action handlers are reset and rebuilt: first the window's own handler
	 * over the keys of akcje, then the UI's global handler. afterAttach runs before the handlers
	 * are replaced, and the persisted size, position and table settings are loaded last.
	 */
	@Override
	public void attach(){
		super.attach();
		afterAttach();
		removeAllActionHandlers();
		addActionHandler(new Action.Handler() {
			private static final long serialVersionUID = 2433329994875472L;
			@Override
			public Action[] getActions(Object target, Object sender) {
				return akcje.keySet().toArray(new Action[0]);
			}

			@Override
			public void handleAction(Action action, Object sender, Object target) {
				BaseWindow2.this.____ustalFC(target);
				List<AkcjaV> l = BaseWindow2.this.akcje.get(action);
				// Only the first registered AkcjaV runs, even when several share one Action.
				if(l != null && l.size()>0)
					BaseWindow2.this.__wykonajAkcje(l.get(0));
			}
		});

		SpringApplication app= this.getUI();
		// TODO zastanowic sie czy app moze byc null
		if(app != null){
			this.addActionHandler(app.getActionHandler());
			// jesli bezposrednio wywolano attach() to nie bedzie kontrolera, ale wiec ustawiamy font gubi\u0105c kod dla kontrolera....
			if(this.akcjeCtrl==null && AbstractStaleSystemowe.getBoolValue(app, "CZCIONKA_POGRUBIONA")){
                // getAllComponents walks breadth-first and expands each Table2 into the components
                // it reports, so nested fields get the bold style too.
                for(final Component ed:BaseWindow2.getAllComponents(this.formatka)){
                	VHelper.addStyleBold(ed);
                }
			}
		}

		// Size is loaded before position, and both before table settings. loadWindowSize also
		// applies the default height when nothing was restored.
		loadWindowSize();
		loadWindowPosition();
		loadTableSettings();
	}

	@Override
	public void detach(){
		// The saves run after super.detach(). Each one is skipped when getUI() returns null.
		super.detach();
		saveWindowSize();
		saveWindowPosition();
		saveTableSettings();
	}

	/**
	 * Any item click makes the table the focus record. A double click runs akOTWORZ through the
	 * controller only when a controller exists and reports the action enabled, so here a window
	 * without a controller does not react to double clicks.
	 */
	public void ustawObslugeDblClick(final Table table){
		table.addItemClickListener(new ItemClickEvent.ItemClickListener() {
			private static final long serialVersionUID = 2068143302917135282L;
			@Override
			public void itemClick(ItemClickEvent event) {
				BaseWindow2.this.fc = table;
				if(event.isDoubleClick() && BaseWindow2.this.akcjeCtrl!=null && BaseWindow2.this.akcjeCtrl.isActionEnabled(AkcjaV.akOTWORZ))
					BaseWindow2.this.akcjeCtrl.wykonajAkcje(AkcjaV.akOTWORZ);
			}
		});
	}

	/**
	 * Unlike the table version, this selects the double-clicked row first. Without a controller it
	 * sends akOTWORZ through __wykonajAkcje, where a subclass override can handle it.
	 */
	public void ustawObslugeDblClick(final Grid2<?> grid){
		grid.addItemClickListener(new ItemClickEvent.ItemClickListener() {
			private static final long serialVersionUID = -5454575790123449763L;
			@Override
			public void itemClick(ItemClickEvent event) {
				BaseWindow2.this.fc = grid;
				if(event.isDoubleClick()){
					grid.select(event.getItemId());
					if(BaseWindow2.this.akcjeCtrl == null)
						BaseWindow2.this.__wykonajAkcje(AkcjaV.akOTWORZ);
					else if(BaseWindow2.this.akcjeCtrl.isActionEnabled(AkcjaV.akOTWORZ))
						BaseWindow2.this.akcjeCtrl.wykonajAkcje(AkcjaV.akOTWORZ);
				}
			}
		});
	}

	/**
	 * Hook for subclasses, called from attach after super.attach() and before the action handlers
	 * are rebuilt.
	 */
	protected void afterAttach(){
	}

	/*
	 * Stan formatki w postaci tekstowej: wartosci komponentow oddzielone znakiem \001,
	 * znak \002 przed separatorem oznacza komponent z fokusem,
	 * \003 oddziela wartosci wyboru wielokrotnego.
	 */

	protected StringBuilder aktualnyStanFormatki(){
		// Builds a new snapshot of the whole form, starting at formatka.
		StringBuilder s = new StringBuilder();
		aktualnyStanFormatki(this.formatka, s);
		return s;
	}

	/**
	 * Appends one entry per component in depth-first order: the value when the type is recognised,
	 * a \002 marker if the component is the focus record, then the \001 separator; containers
	 * recurse after their own entry. Unrecognised components, containers included, contribute an
	 * empty entry, which keeps positions aligned with ustawStanFormatki. A focused text field
	 * holding abc followed by an unchecked CheckBox2 yields abc\002\001false\001.
	 */
	protected void aktualnyStanFormatki(HasComponents cc, StringBuilder stan){
		Iterator<Component> i = cc.iterator();
		while(i.hasNext()){
			Component comp = i.next();
			if(comp instanceof TextField2)
				stan.append((String)((TextField2)comp).getValue());
			else if(comp instanceof ComboBox2){
				Object value = ((ComboBox2)comp).getValue();
				if(value==null)
					stan.append("");
				else
					stan.append(StrUtil.toString(((ComboBox2)comp).getItemCaption(value)));
			}else if(comp instanceof Select2)
				stan.append((Object)((Select2)comp).getValue());
			else if(comp instanceof PopupDateField2){
				PopupDateField2 comp0 = (PopupDateField2)comp;
				Date value0;
				// Day-resolution dates are stored with the time reset, other resolutions with the
				// full time, both as epoch milliseconds.
				if (comp0.getResolution() == Resolution.DAY) {
					value0 = getDate(comp0);
				} else {
					value0 = getDateTime(comp0);
				}
				if(value0==null)
					stan.append("");
				else
					stan.append(value0.getTime());
			}else if(comp instanceof CheckBox2)
				stan.append((Boolean)(((CheckBox2)comp).getValue()));
			else if(comp instanceof OptionGroup2 || comp instanceof ListSelect2){
				AbstractSelect as = (AbstractSelect)comp;
				Object value = as.getValue();
				if(value==null)
					stan.append("");
				else if(as.isMultiSelect()){
					// Each selected caption is followed by \003, so selections A and B give
					// A\003B\003.
					for(Object o:(Set<?>)value){
						stan.append(StrUtil.toString(as.getItemCaption(o)));
						stan.append('\3');
					}
				}else
					stan.append(StrUtil.toString(as.getItemCaption(value)));
			} else if(comp instanceof TimeField2)
				stan.append((Object)(((TimeField2)comp).getValue()));
			if(this.fc==comp)
				stan.append('\002');
			stan.append('\001');
			if(comp instanceof HasComponents)
				aktualnyStanFormatki((HasComponents)comp, stan);
		}
	}

	/**
	 * Copies the initial snapshot because ustawStanFormatki deletes from its builder as it goes.
	 * poInicjuj must have run first, otherwise pierwotnyStanFormatki is null.
	 */
	protected void ustawPierwotnyStanFormatki(){
		StringBuilder stan = new StringBuilder();
		stan.append(this.pierwotnyStanFormatki.toString());
		ustawStanFormatki(this.formatka, stan);
	}

	/**
	 * Requires poInicjuj to have run, or pustyStanFormatki to have been set, before this call.
	 */
	protected void ustawPustyStanFormatki(){
		StringBuilder stan = new StringBuilder();
		stan.append(this.pustyStanFormatki.toString());
		ustawStanFormatki(this.formatka, stan);
	}

	/**
	 * Consumes the snapshot from the front, in the same depth-first order used to build it. For
	 * each component it takes the text up to the next \001, strips a trailing \002 while
	 * remembering that this component gets focus, writes the value, and deletes the consumed entry
	 * before recursing into containers. Read-only fields are unlocked for the write and locked
	 * again afterwards.
	 */
	protected void ustawStanFormatki(HasComponents cc, StringBuilder stan){
		int ppp;
		// A \001 is appended so the last entry is terminated. Components beyond the end of the
		// snapshot then read empty entries.
		stan.append('\001');
		Iterator<Component> i = cc.iterator();
		String aaa;
		while(i.hasNext()){
			Component comp = i.next();
			ppp = stan.indexOf("\001");
			// ppp>0 guards the read of charAt(ppp-1). An entry that holds only \002 (ppp equals 1)
			// still counts as focused, with an empty value.
			boolean aktywny = (ppp>0) && (stan.charAt(ppp-1)=='\002');
			if(aktywny)
				aaa = stan.substring(0, ppp-1);
			else
				aaa = ppp==-1 ? "" : stan.substring(0, ppp);
			boolean readOnly = comp instanceof AbstractField &&
				(((AbstractField<?>)comp).isReadOnly());
			if(readOnly)
				((AbstractField<?>)comp).setReadOnly(false);
			if(comp instanceof TextField2) {
				((TextField2)comp).setValue(aaa);
			} else if (comp instanceof ComboBox2) {
				// Combo values are matched by caption, which is how aktualnyStanFormatki wrote
				// them. An unmatched non-empty caption is set as the raw value, and an empty one
				// goes through setComboEmptyValue.
				boolean isSet = false;
				for (Object id : ((ComboBox2) comp).getItemIds()) {
					if (CmpUtil.equals(aaa, StrUtil.toString(((ComboBox2) comp).getItemCaption(id)))) {
						((ComboBox2) comp).setValue(id);
						isSet = true;
						break;
					}
				}
				if (!isSet) {
					if (StrUtil.isEmpty(aaa))
						this.setComboEmptyValue((ComboBox2)comp);
					else
						((ComboBox2) comp).setValue(aaa);
				}
			} else if (comp instanceof Select2) {
					((Select2) comp).setValue(aaa);
			} else if (comp instanceof CheckBox2) {
				((CheckBox2) comp).setValue(Boolean.valueOf("true".equalsIgnoreCase(aaa)));
			} else if (comp instanceof TabSheet2) {
				// Selects the first tab whose caption equals the entry text; with no match the
				// selection stays as it was.
				Iterator<Component> t = ((TabSheet2) comp).iterator();
				while (t.hasNext()) {
					Component tmp = t.next();
					TabSheet.Tab tab = ((TabSheet2) comp).getTab(tmp);
					if (tab != null && CmpUtil.equals(tab.getCaption(), aaa)) {
						((TabSheet2) comp).setSelectedTab(tmp);
						break;
					}
				}
			} else if (comp instanceof PopupDateField2) {
				// Both empty text and the literal null clear the date. Text that fails to parse as
				// epoch milliseconds also clears it instead of throwing.
				if ("null".equals(aaa) || StrUtil.isEmpty(aaa)) {
					((PopupDateField2) comp).setValue(null);
				} else {
					try {
						((PopupDateField2) comp).setValue(new Date(Long.parseLong(aaa)));
					} catch (Exception e) {
						((PopupDateField2) comp).setValue(null);
					}
				}
			} else if (comp instanceof OptionGroup2 || comp instanceof ListSelect2) {
				AbstractSelect as = (AbstractSelect) comp;
				if (StrUtil.isEmpty(aaa)) {
					as.setValue(null);
				} else if (!as.isMultiSelect()) {
					boolean isSet = false;
					for (Object id : as.getItemIds()) {
						if (CmpUtil.equals(aaa, StrUtil.toString(as.getItemCaption(id)))){
							as.setValue(id);
							isSet = true;
							break;
						}
					}
					if (!isSet)
						as.setValue(aaa);
				} else {
					// Multi-select entries are split on \003, and each caption is mapped to the
					// first item that has it. Captions with no matching item are dropped without
					// error.
					Set<Object> values = new HashSet<Object>();
					for (String val : StringUtils.split(aaa, '\3')) {
						for (Object id : as.getItemIds()) {
							if (CmpUtil.equals(val, StrUtil.toString(as.getItemCaption(id)))){
								values.add(id);
								break;
							}
						}
					}
					as.setValue(values);
				}
			}
			if(readOnly)
				((AbstractField<?>)comp).setReadOnly(true);
			// Focus is restored only to a focusable component that is enabled and visible; a \002
			// marker on any other component is ignored.
			if(aktywny && (comp instanceof Component.Focusable) && comp.isEnabled() && comp.isVisible())
				((Component.Focusable)comp).focus();
			// Removes the consumed entry together with its \001, so the next sibling or child
			// reads from the front. When no separator remains, ppp is -1 and nothing is deleted.
			stan.delete(0, ppp+1);
			if (comp instanceof HasComponents)
				ustawStanFormatki((HasComponents) comp, stan);
		}
	}

	protected void setComboEmptyValue(ComboBox2 comp){
		// to powinno uzmyslowic vaadin-owi co robi :-)
		comp.addItem("");
		comp.setValue("");
		comp.removeItem("");
	}

	/**
	 * Replaces the saved snapshot with the current form state; przywrocStanFormatki writes it
	 * back.
	 */
	protected void zapamietajStanFormatki(){
		this.stanFormatki = aktualnyStanFormatki();
	}

	protected void przywrocStanFormatki(){
		// Works on a copy, so the saved snapshot survives and can be restored more than once. A
		// null or empty snapshot leaves the form untouched.
		StringBuilder zapamietanyStanFormatki = new StringBuilder();
		if (this.stanFormatki != null)
			zapamietanyStanFormatki.append(this.stanFormatki.toString());
		if (zapamietanyStanFormatki.length()!= 0){
			ustawStanFormatki(this.formatka, zapamietanyStanFormatki);
		}
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void inicjuj(){
	}

	/**
	 * Records the current form as the initial snapshot. Unless a subclass has already set the
	 * empty snapshot, it reuses this one, so ustawPustyStanFormatki and ustawPierwotnyStanFormatki
	 * then restore the same state.
	 */
	public void poInicjuj(){
		this.pierwotnyStanFormatki = aktualnyStanFormatki();
		this.pustyStanFormatki = this.pustyStanFormatki==null ? this.pierwotnyStanFormatki : this.pustyStanFormatki;
	}

	/**
	 * Closing is routed through the action mechanism: akZAMKNIJ goes to the controller when there
	 * is one, otherwise to the UI's closeWindow. super.close() is not called here.
	 */
	@Override
	public void close(){
		this.__wykonajAkcje(AkcjaV.akZAMKNIJ);
	}

	/**
	 * Runs akPO_ZAMKNIJ__. Only a controller or a subclass override of __wykonajAkcje handles it,
	 * because the base dispatch has no branch for it.
	 */
	public void afterClose(){
		this.__wykonajAkcje(AkcjaV.akPO_ZAMKNIJ__);
	}

	/**
	 * Public entry that lets the controller veto an addition: a requested add becomes a removal
	 * when the controller reports the action disabled. Removals pass through unchanged.
	 */
	public final void __dodajAkcje(boolean dodaj, AkcjaV akcja) {
		if(dodaj && this.akcjeCtrl!=null){
			if(!this.akcjeCtrl.isActionEnabled(akcja))
				dodaj = false;
		}
		__dodajAkcje2(dodaj, akcja);
	}

	/**
	 * Adds or removes akcja under every Action it yields for the current login. If this window is
	 * topmost, the change is then mirrored on the UI toolbar, the main menu and the context menu.
	 * Passing exactly one bezOkna value also forwards the change to the controller, once per
	 * Action. Adding akESCAPE__ twice leaves it in the list twice, and one removal then strips
	 * both copies and drops the key.
	 */
	protected final void __dodajAkcje2(boolean dodaj, AkcjaV  akcja, boolean... bezOkna) {
		String login = fileGetLogin();
		// When getActions returns null, the map is left untouched, but the toolbar and menu sync
		// below still runs.
		if(akcja.getActions(login) != null){
			for(Action a:akcja.getActions(login)) {
				if(dodaj){
					if(!(akcje.containsKey(a)))
						akcje.put(a, new ArrayList<AkcjaV>());
					akcje.get(a).add(akcja);
				}else{
					List<AkcjaV> l = akcje.get(a);
					if(l!=null){
						while(l.remove(akcja));
						if(l.size()==0)
							akcje.remove(a);
					}
				}
				if(this.akcjeCtrl!=null && bezOkna!=null && bezOkna.length==1)
					this.akcjeCtrl.dodajAkcje(dodaj, akcja, bezOkna[0]);
			}
		}
		final SpringApplication app= this.getUI();
		// Only the topmost window, whose zIndex equals the UI maximum, drives the shared toolbar
		// and menus. A window that is not yet attached skips this step.
		if(app!=null && this.zIndex==app.getMaxZIndex()){
			app.getToolbar().dodajAkcje(akcja, dodaj);
			app.getMainMenu().dodajAkcje(akcja, dodaj);
			app.przeladujAkcjeContextMenu(this);
		}
	}

	/**
	 * Logs the simple class name, the caption and the action id at debug level. The check avoids
	 * building the string when debug logging is off.
	 */
	protected void logujAkcje(AkcjaV akcja){
		if(log.isDebugEnabled()){
			String name = this.getClass().getName();
			int dot = name.lastIndexOf(".");
			String simpleName = name.substring(dot + 1, name.length());
			log.debug(simpleName + ".__wykonajAkcje[" + this.getCaption() + "]: " + (akcja==null ? "null" : akcja.getId()));
		}
	}

	/**
	 * Window-level actions are handled first whether or not there is a controller: cycling,
	 * Escape, maximize or restore, help and Return. Every other action goes to the controller when
	 * one exists; only without a controller does the window itself turn akANULUJ into akZAMKNIJ
	 * and akZAMKNIJ into a close through the UI. Escape becomes akANULUJ and Return becomes
	 * akDOMYSLNA by re-entering this method, so both reach the controller or the fallback like any
	 * other action.
	 */
	public void __wykonajAkcje(AkcjaV akcja) {
		this.logujAkcje(akcja);
		if(akcja==AkcjaV.akWINDOW_UP__){
			if(!isModal())
				getUI().nextWindow();
		}else if(akcja==AkcjaV.akWINDOW_DOWN__){
			if(!isModal())
				getUI().prevWindow();
		}else if(akcja == AkcjaV.akESCAPE__){
			this.__wykonajAkcje(AkcjaV.akANULUJ);
		}else if(akcja == AkcjaV.akMAKSYMALIZUJ || akcja == AkcjaV.akPRZYWROC){
			// One action toggles all windows: it restores them if the UI reports them maximized
			// and maximizes them otherwise, so akMAKSYMALIZUJ and akPRZYWROC behave the same way.
			if(!isModal())
				if(getUI().areWindowsMaximized())
					getUI().przywrocOkna();
				else
					getUI().maksymalizujOkna();
		}else if(akcja == AkcjaV.akPOMOC__){
			if(!isModal()) {
				getUI().showHelp(this.wyznaczFn());
			}
		}else if(akcja==AkcjaV.akRETURN__){
			this.__wykonajAkcje(AkcjaV.akDOMYSLNA);
		}else if(this.akcjeCtrl != null){
			this.akcjeCtrl.wykonajAkcje(akcja);
		}else if(akcja==AkcjaV.akANULUJ){
			this.__wykonajAkcje(AkcjaV.akZAMKNIJ);
		}else if(akcja==AkcjaV.akZAMKNIJ){
			getUI().closeWindow(this);
		}
	}

	/**
	 * Looks up the help topic on this window's class, passing the dynamic context when the window
	 * is a BaseWindowDB2. If that yields nothing, it tries the controller's class with no context.
	 */
	public String wyznaczFn(){
		DynamicHelpCtx t = null;
		if(this instanceof BaseWindowDB2){
			t = ((BaseWindowDB2)this).getDynamicHelpCtx();
		}
		String fn = znajdzHelpContext(this.getClass(), this.getFnId(), t);
		if(StrUtil.isEmpty(fn) && this.akcjeCtrl != null){
			fn = znajdzHelpContext(this.akcjeCtrl.getClass(), this.akcjeCtrl.getFnId());
		}
		return fn;
	}

	private final static String znajdzHelpContext(Class<?> clazz, String fn){
		return znajdzHelpContext(clazz, fn, null);
	}

	/**
	 * Uses the single HelpContext annotation or, failing that, the first HelpContextArray entry
	 * whose fn matches; a null fn accepts any entry. A found annotation with a different fn gives
	 * null without searching further. Without a context it returns the first non-empty of fn,
	 * fnBrowse, fnEdit and fnInsert; with a context it tries the matching entry and then falls
	 * back to that order. With no annotation at all, it climbs to the superclass while that
	 * superclass is a BaseWindow2 or CBase2 subtype.
	 */
	private final static String znajdzHelpContext(Class<?> clazz, String fn, DynamicHelpCtx dynamicCtx){
		Dfb.HelpContext hc = clazz.getAnnotation(Dfb.HelpContext.class);
		if(hc==null){
			Dfb.HelpContextArray hcArray = clazz.getAnnotation(Dfb.HelpContextArray.class);
			if(hcArray!=null){
				for(Dfb.HelpContext tmp:hcArray.value()){
					if(fn==null || fn.equals(tmp.fn())){
						hc = tmp;
						break;
					}
				}
			}
		}
		if(hc!=null){
			if(fn==null || fn.equals(hc.fn())){
				if(dynamicCtx==null){
					if(!StrUtil.isEmpty(hc.fn()))
						return hc.fn();
					else if(!StrUtil.isEmpty(hc.fnBrowse()))
						return hc.fnBrowse();
					else if(!StrUtil.isEmpty(hc.fnEdit()))
						return hc.fnEdit();
					else if(!StrUtil.isEmpty(hc.fnInsert()))
						return hc.fnInsert();
					else
						return null;
				}else{
					// With context NOWY on an annotation whose fn and fnInsert are empty and whose
					// fnBrowse is set, the break leads to the context-free call, which returns
					// fnBrowse.
					switch(dynamicCtx){
						case KOREKTA:
							if(!StrUtil.isEmpty(hc.fnEdit()))
								return  hc.fnEdit();
							break;
						case NOWY:
							if(!StrUtil.isEmpty(hc.fnInsert()))
								return  hc.fnInsert();
							break;
						default:
							if(!StrUtil.isEmpty(hc.fnBrowse()))
								return  hc.fnBrowse();
							break;
					}
					return znajdzHelpContext(clazz, fn, null);
				}
			}else{
				return null;
			}
		}else if(BaseWindow2.class.isAssignableFrom(clazz.getSuperclass()) ||
			      CBase2.class.isAssignableFrom(clazz.getSuperclass())
		){
			return znajdzHelpContext(clazz.getSuperclass(), fn, dynamicCtx);
		}else
			return null;
	}

	/**
	 * Returns null by default, which makes the help lookup accept any annotation entry; a subclass
	 * can return an id to pick a specific entry.
	 */
	protected String getFnId(){ return null; }

	/**
	 * Marks the component with a user-visible error and then brings it into view and gives it
	 * focus.
	 */
	public static final void blad(String message, AbstractComponent sender){
		sender.setComponentError(new UserError(message));
		ustawFokusNaKomponentZBledem((AbstractComponent)sender);
	}

	/**
	 * Walks up the parents, selecting the tab in each enclosing TabSheet that holds the chain, and
	 * stops at the first Window or when a parent is missing. It then focuses the sender if the
	 * sender can take focus, so an error on a field inside nested tabs becomes visible before it
	 * is focused.
	 */
	protected static final void ustawFokusNaKomponentZBledem(AbstractComponent sender){
		Object o = sender;
		while(o!=null){
			HasComponents parent = ((Component)o).getParent();
			if(parent!=null){
				if(parent instanceof HasComponents){
					if(parent instanceof Window) // it's a REAL window non MDI
						break;
					if(parent instanceof TabSheet){ // select parrent tab
						((TabSheet)parent).setSelectedTab((Component)o);
					}
				}else
					break;
			}else
				break;
			o = ((Component)o).getParent();
		}
		if(sender instanceof Component.Focusable)
			((Component.Focusable)sender).focus();
	}

	/**
	 * Carries the failing field out of the recursive validation so that test() can focus it.
	 * Because it is thrown, the walk stops at the first invalid field.
	 */
	private final static class TestException extends Exception{
		private static final long serialVersionUID = 47857687493222224L;
		private final Validator.InvalidValueException e;
		private final AbstractField<?> sender;
		public TestException(Validator.InvalidValueException e, AbstractField<?> sender){this.e=e;this.sender=sender;}
		public Validator.InvalidValueException getE(){return e;}
		public AbstractField<?> getSender(){return sender;}
	}

	/**
	 * Returns true when every enabled field under formatka validates. On the first failure it
	 * focuses that field and returns false.
	 */
	public boolean test(){
		try{
			test(this.formatka);
			return true;
		}catch(TestException e){
			ustawFokusNaKomponentZBledem(e.getSender());
			return false;
		}
	}

	/**
	 * Checks each container before recursing into it. getComponents expands each Table2 into the
	 * components it reports.
	 */
	private final static void test(HasComponents cc)throws TestException{
		AbstractField<?> bi;
		for(Component tf:getComponents(cc)){
			if(tf instanceof AbstractField<?>){
				bi = (AbstractField<?>) tf;
				try{
					// Each visited field, disabled ones included, has its error cleared before
					// validation. Fields after the first failure are not visited, so their
					// previous errors stay.
					bi.setComponentError(null);
					if(bi.isEnabled())
						bi.validate();
				}catch(com.vaadin.v7.data.Validator.InvalidValueException e){
					throw new TestException(e, bi);
				}
			}
			if(tf instanceof HasComponents)
				test((HasComponents)tf);
		}
	}

	/**
	 * Breadth-first walk: containers are processed in the order found, and each one's direct
	 * children are appended to the result. Only ComponentContainer children are descended, so a
	 * HasComponents that is not a ComponentContainer contributes itself but not its children.
	 */
	public static final List<Component> getAllComponents(HasComponents cc){
		List<Component> result = new ArrayList<Component>();
		List<HasComponents> containers = new ArrayList<HasComponents>();
		containers.add(cc);
		while(containers.size()>0){
			HasComponents container = containers.get(0);
			for(Component ed:getComponents(container)){
				result.add(ed);
				if(ed instanceof ComponentContainer)
					containers.add((ComponentContainer)ed);
			}
			containers.remove(container);
		}
		return result;
	}

	/**
	 * Returns the direct children of c, with each Table2 replaced by the list that
	 * Table2.getComponents returns.
	 */
	public static final List<Component> getComponents(HasComponents c){
		List<Component> components = new ArrayList<Component>();
		for(Iterator<Component> lc = c.iterator(); lc.hasNext();){
			Component cp = lc.next();
			if(cp instanceof Table2){
				components.addAll(((Table2)cp).getComponents());
			}else
				components.add(cp);
		}
		return components;
	}

	/**
	 * Appends directly to formatka, bypassing any tab or group-box target.
	 */
	public void add(Component c){
		this.formatka.addComponent(c);
	}

	/**
	 * Creates an empty row, attaches it to c and returns it so the caller can add fields.
	 */
	public static BaseRow2 getNewRow(ComponentContainer c){
		BaseRow2 r = new BaseRow2();
		c.addComponent(r);
		return r;
	}

	public BaseRow2 getNewRow(){
		return getNewRow(this.formatka);
	}

	// get zakladanie
	protected static final BigDecimal getBd(AbstractTextField ed){ return Validator2.BIG_DECIMAL.getValue(ed.getValue()); }
	/**
	 * Rounds half-up to prec digits, so 2.345 with prec 2 gives 2.35. A null parse result stays
	 * null.
	 */
	protected static final BigDecimal getBd(AbstractTextField ed, int prec){ BigDecimal bd=getBd(ed); return bd == null ? null : bd.setScale(prec, RoundingMode.HALF_UP); }
	/**
	 * Reads an amount with two decimals, using the rounding above.
	 */
	protected static final BigDecimal getKwota(AbstractTextField ed){ return getBd(ed, 2); }
	/**
	 * Treats null as false, whereas getBoolean returns the raw value, which may be null.
	 */
	protected static final boolean getBool(CheckBox ed){ return BooleanUtils.isTrue((Boolean)ed.getValue()); }
	protected static final Boolean getBoolean(CheckBox ed){ return (Boolean)ed.getValue(); }
	/**
	 * Drops the time part through DTUtil.resetTime; getDateTime keeps it.
	 */
	protected static final Date getDate(DateField ed){ return DTUtil.resetTime((Date)ed.getValue()); }
	protected static final Calendar getCalendar(DateField ed){ return DTUtil.getCalendar(DTUtil.resetTime((Date)ed.getValue())); }
	protected static final LocalDate getLocalDate(DateField ed){ return DTUtil.toLocalDate((Date)ed.getValue()); }
	protected static final Date getDateTime(DateField ed){ return (Date)ed.getValue(); }
	protected static final NumerRokInne getNumerRokInne(AbstractField<?> ed)throws ParseException{ return NumerRokInneUtil.toNumerRokInne(getText(ed)); }
	protected static final Byte getByte(AbstractTextField ed){ return Validator2.BYTE.getValue(ed.getValue()); }
	protected static final Short getShort(AbstractTextField ed){ return Validator2.SHORT.getValue(ed.getValue()); }
	protected static final Integer getInt(AbstractTextField ed){ return Validator2.INTEGER.getValue(ed.getValue()); }
	/**
	 * Parses the text twice; a null parse yields 0, the same result as toInt.
	 */
	protected static final int getInt2(AbstractTextField ed){ return Validator2.INTEGER.getValue(ed.getValue()) == null ? 0 : Validator2.INTEGER.getValue(ed.getValue()).intValue(); }
	protected static final int toInt(AbstractTextField ed){ Integer integer=getInt(ed); return integer!=null ? integer.intValue() : 0; }
	protected static final Long getLong(AbstractTextField ed){ return Validator2.LONG.getValue(ed.getValue()); }
	protected static final Integer getGodziny(TimeField2 ed){ return getInt(ed.getGodziny()); }
	protected static final Integer getMinuty(TimeField2 ed){ return getInt(ed.getMinuty()); }
	/**
	 * Returns null only when both the hour and the minute parts are empty. If just one part is
	 * empty, it is passed on as null inside the value.
	 */
	protected static final GodzinyMinuty getGodzinyMinuty(TimeField2 ed){
		Integer godziny = getGodziny(ed);
		Integer minuty = getMinuty(ed);
		if(godziny == null && minuty == null)
			return null;
		return new GodzinyMinuty(godziny, minuty);
	}
	/**
	 * Counts empty parts as 0; 2 hours and 15 minutes give 135.
	 */
	protected static final int toMinuty(TimeField2 ed){ return 60 * toInt(ed.getGodziny()) + toInt(ed.getMinuty()); }
	protected static final String getText(AbstractField<?> ed){ return StrUtil.toString((Object)ed.getValue()); }
	protected static final String getTextTrimmed(AbstractField<?> ed){ return getText(ed).trim(); }

	/**
	 * Picks a typed reading according to the component kind. A text field is parsed according to
	 * which Validator2 instance is among its validators, checking BIG_DECIMAL first, then INTEGER,
	 * then LONG, and is otherwise returned as text. Date fields lose their time part, and check
	 * boxes map null to false.
	 */
	protected static Object getValue(Component ed){
		if(ed instanceof AbstractTextField){
			AbstractTextField tf = (AbstractTextField)ed;
			if(tf.getValidators()==null)
				return getText(tf);
			else if(tf.getValidators().contains(Validator2.BIG_DECIMAL))
				return getBd(tf);
			else if(tf.getValidators().contains(Validator2.INTEGER))
				return getInt(tf);
			else if(tf.getValidators().contains(Validator2.LONG))
				return getLong(tf);
			else
				return getText(tf);
		}else if(ed instanceof DateField)
			return getDate((DateField)ed);
		else if(ed instanceof TimeField2)
			return getGodzinyMinuty((TimeField2)ed);
		else if(ed instanceof CheckBox)
			return getBool((CheckBox)ed);
		else if(ed instanceof AbstractField)
			return ((AbstractField<?>)ed).getValue();
		else if(ed instanceof IRadixField)
			return ((IRadixField)ed).getValue();
		else
			return null;
	}

	/**
	 * Keeps only the selected values that are instances of klasa. A single-select component gives
	 * an empty set.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> Set<T> getMultiSelectValue(AbstractSelect ed, Class<T> klasa){
		Set<T> result = new HashSet<T>();
		if(!ed.isMultiSelect())
			return result;

		for(Object o:(Set<?>)ed.getValue()){
			if(klasa.isAssignableFrom(o.getClass()))
				result.add((T)o);
		}
		return result;
	}

	// set zakladanie
	protected static final void setNumerRokInne(AbstractTextField ed, NumerRokInne nri){ ed.setValue(NumerRokInneUtil.toString(nri)); }
	// dla comboboxa ze slownikiem danych
	protected static final void setKlucz(ComboBox2 cbComboBox, ISlownikEntry slownikEntry){ cbComboBox.selectKlucz(slownikEntry==null ? "" : slownikEntry.getKlucz()); }
	/**
	 * Selects by the entity id converted to text. A null entry or a null id selects the null key,
	 * whereas setKlucz uses the empty key for a null entry.
	 */
	protected static final void setKluczId(ComboBox2 cbComboBox, Persistable entry){ if (entry == null) cbComboBox.selectKlucz(null); else cbComboBox.selectKlucz(entry.getId() == null ? null : entry.getId().toString());}
	protected static final void setBd(AbstractTextField ed, BigDecimal bd){ ed.setValue(CnvUtil.toString(bd)); }
	/**
	 * A null amount becomes a null field value here; the overload without a precision leaves null
	 * handling to CnvUtil.
	 */
	protected static final void setBd(AbstractTextField ed, BigDecimal bd, int prec){ ed.setValue(bd!=null ? CnvUtil.kwotaToString(bd, prec) : null); }
	protected static final void setKwota(AbstractTextField ed, BigDecimal bd, int prec){ setBd(ed, bd, prec); }
	/**
	 * Amounts default to two decimals.
	 */
	protected static final void setKwota(AbstractTextField ed, BigDecimal bd){ setKwota(ed, bd, 2); }
	protected static final void setDec4(AbstractTextField ed, BigDecimal bd){ ed.setValue(bd!=null ? decimal4.format(bd) : null); }
	protected static final void setDec2(AbstractTextField ed, BigDecimal bd){ ed.setValue(bd!=null ? decimal2.format(bd) : null); }
	/**
	 * A null value shows as empty text.
	 */
	protected static final void setBi(AbstractTextField ed, BigInteger bi){ ed.setValue(bi==null ? "" : bi.toString()); }
	protected static final void setBool(CheckBox ed, boolean b){ ed.setValue(b); }
	/**
	 * A null flag unchecks the box.
	 */
	protected static final void setBoolean(CheckBox ed, Boolean b){ ed.setValue(b==null?Boolean.FALSE:b); }
	protected static final void setDate(DateField ed, Date d){ ed.setValue(d); }
	protected static final void setLocalDate(DateField ed, LocalDate d){ ed.setValue(DTUtil.toDate(d)); }
	protected static final void setByte(AbstractTextField ed, Byte b){ ed.setValue(b!=null ? b.toString() : ""); }
	protected static final void setShort(AbstractTextField ed, Short s){ ed.setValue(s!=null ? s.toString() : ""); }
	protected static final void setInt(AbstractTextField ed, Integer i){ ed.setValue(CnvUtil.toString(i)); }
	protected static final void setLong(AbstractTextField ed, Long l){ ed.setValue(CnvUtil.toString(l)); }
	protected static final void setLong2(AbstractTextField ed, Long l){ ed.setValue(CnvUtil.calkowitaFormat.format(l)); }
	protected static final void setText(AbstractTextField ed, String txt){ ed.setValue(txt==null?"":txt); }
	protected static final void setColor(ColorPicker2 ed, Integer c){ ed.setColor(new Color(c==null ? -1 : c.intValue()));}
	/**
	 * Shows the stream only for MIME types that BrowserFrame2 accepts, and clears the frame source
	 * for any other type. A read failure is shown as an error on the frame instead of being
	 * thrown.
	 */
	protected static final void setBrowserFrameStream(BrowserFrame2 ed, String mime, String fileName, BrowserFrame2.BrowserFrameStreamListener listener){
		if(BrowserFrame2.testMIMEType(mime)){
			try {
				ed.setBinarySource(StreamUtil.parseZakodowanie3Binary(listener.getStream()), fileName);
			} catch (IOException e) {
				ed.setComponentError(new UserError(e.getMessage()));
			}
		}else
			ed.setSource(null);
	}
	/**
	 * Lifts read-only for the write and then restores it; null text becomes empty. The other
	 * *IsReadlOnly setters below follow the same pattern.
	 */
	protected static final void setTextIsReadlOnly(AbstractTextField ed, String txt){
		if(ed.isReadOnly()){
			ed.setReadOnly(false);
			ed.setValue(txt==null?"":txt);
			ed.setReadOnly(true);
		}else
			ed.setValue(txt==null?"":txt);
	}
	protected static final void setBoolIsReadlOnly(CheckBox ed, boolean b){
		if(ed.isReadOnly()){
			ed.setReadOnly(false);
			ed.setValue(b);
			ed.setReadOnly(true);
		}else
			ed.setValue(b);
	}
	protected static final void setBdIsReadlOnly(AbstractTextField ed, BigDecimal bd){
		if(ed.isReadOnly()){
			ed.setReadOnly(false);
			setBd(ed, bd);
			ed.setReadOnly(true);
		}else
			setBd(ed, bd);
	}
	protected static final void setBdIsReadlOnly(AbstractTextField ed, BigDecimal bd, int prec){
		if(ed.isReadOnly()){
			ed.setReadOnly(false);
			setBd(ed, bd, prec);
			ed.setReadOnly(true);
		}else
			setBd(ed, bd, prec);
	}
	protected static final void setDateIsReadlOnly(DateField ed, Date d){
		if(ed.isReadOnly()){
			ed.setReadOnly(false);
			setDate(ed, d);
			ed.setReadOnly(true);
		}else
			setDate(ed, d);
	}
	protected static final void setIntIsReadlOnly(AbstractTextField ed, Integer i){
		if(ed.isReadOnly()){
			ed.setReadOnly(false);
			setInt(ed, i);
			ed.setReadOnly(true);
		}else
			setInt(ed, i);
	}

	/**
	 * Uses the same key choice as setKlucz, but unlocks a read-only combo for the selection and
	 * locks it again afterwards.
	 */
	protected static final void setKluczIsReadOnly(ComboBox2 cbComboBox, ISlownikEntry slownikEntry){
		if(cbComboBox.isReadOnly()){
			cbComboBox.setReadOnly(false);
			cbComboBox.selectKlucz(slownikEntry==null ? "" : slownikEntry.getKlucz());
			cbComboBox.setReadOnly(true);
		}else
			cbComboBox.selectKlucz(slownikEntry==null ? "" : slownikEntry.getKlucz());
	}

	// setter zakladanie - TimeField
	protected static final void setGodziny(TimeField2 ed, Integer godziny){ setInt(ed.getGodziny(), godziny); }
	protected static final void setMinuty(TimeField2 ed, Integer minuty){ setInt(ed.getMinuty(), minuty); }
	/**
	 * A null value clears both the hour and the minute parts.
	 */
	protected static final void setGodzinyMinuty(TimeField2 ed, GodzinyMinuty godzinyMinuty){
		setGodziny(ed, godzinyMinuty==null?null:godzinyMinuty.getGodziny());
		setMinuty(ed, godzinyMinuty==null?null:godzinyMinuty.getMinuty());
	}

	/**
	 * Searches depth-first for the enabled, visible focusable component with the lowest tab index.
	 * Each child container contributes its own best candidate, or itself if it is focusable and
	 * nothing inside qualifies. Because the comparison is strict, ties keep the first one found:
	 * tab indexes 2, 0, 0 in that order pick the first 0. If nothing qualifies, the container
	 * itself is returned when it is focusable, and null otherwise.
	 */
	protected static final Component.Focusable getDefaultFocusedComponent(HasComponents cc){
		Component.Focusable c = null;
		for(Iterator<Component> i = cc.iterator(); i.hasNext();){
			Component tmp = i.next();
			Component.Focusable f = null;
			if(tmp instanceof HasComponents)
				f = getDefaultFocusedComponent((HasComponents)tmp);
			if(f==null && tmp instanceof Component.Focusable)
				f = (Component.Focusable)tmp;
			if(f!=null && f.isEnabled() && f.isVisible() && (c==null || c.getTabIndex()>f.getTabIndex()))
				c = f;
		}
		if(c!=null)
			return c;
		if(cc instanceof Component.Focusable)
			return (Component.Focusable)cc;
		return null;
	}

	/**
	 * Falls back to the window itself when the form has no candidate.
	 */
	protected Component.Focusable getDefaultFocusedComponent(){
		Component.Focusable f = getDefaultFocusedComponent(this.formatka);
		return f != null ? f : this;
	}

	public final long getZIndex(){ return this.zIndex; }

	public void afterShow(){}
	public final FieldEvents.FocusListener getFieldFocusListener(){ return fl; }

	/**
	 * Prefers the last recorded focus and then the default search; the cast assumes the result is
	 * Focusable.
	 */
	public Component.Focusable getFocusedComponent(){
		Object fc = this.fc;
		if(fc == null)
			fc = getDefaultFocusedComponent();
		if(fc == null)
			fc = this;
		return (Component.Focusable)fc;
	}

	/**
	 * Pairs with beforeLowerWindow; the activewindow style marks the window in front.
	 */
	public void afterRaiseWindow(){
		addStyleName("activewindow");
	}
	/**
	 * Also detaches the context-menu listeners, so a lowered window stops reacting to right clicks
	 * and to the menu key until activateContextMenu adds them again.
	 */
	public void beforeLowerWindow(){
		removeStyleName("activewindow");
		((AbstractOrderedLayout)this.getContent()).removeLayoutClickListener(layoutClickListener);
		((AbstractOrderedLayout)this.getContent()).removeShortcutListener(layoutKeyListener);
	}
	public void setMenuItem(MenuBar.MenuItem menuOknoSubItem){ this.menuOknoSubItem = menuOknoSubItem; }
	public MenuBar.MenuItem getMenuItem(){ return this.menuOknoSubItem; }

	public @Nullable CBase2 getAkcjeCtrl() {
		return akcjeCtrl;
	}

	/**
	 * Resolves the application through the controller first and the attached UI second, and throws
	 * when neither is available. Callers therefore get either a non-null value or an exception.
	 */
	protected @NonNull SpringApplication getApplication(){
		final CBase2 kontroler = akcjeCtrl;
		if(kontroler!=null)
			return kontroler.getApplication();
		final SpringApplication ui = this.getUI();
		if(ui!=null)
			return ui;
		throw new RxRuntimeException(-1440283652, "Okno bez kontrolera w stanie 'detached'.");
	}

	/**
	 * The unit argument is not used; the height is always applied in pixels.
	 */
	@Override
	public void setHeight(float height, Unit unit){
		super.setHeight(height, Unit.PIXELS);
	}

	public void setSizeFlag(boolean sizeFlag) {
		this.sizeFlag = sizeFlag;
	}
	/**
	 * Skips the call once a size has been restored or set, so a stored height takes precedence
	 * over a subclass default.
	 */
	public void setHeightIfNotAlreadySet(float height, Unit unit){
		if(sizeFlag) {
			return;
		}
		this.setHeight(height, unit);
	}
	/**
	 * Ignores the given string and applies the height that RadixTheme.calculateWindowHeight
	 * computes for this window.
	 */
	@Deprecated public void setHeight(String height){
		super.setHeight(RadixTheme.calculateWindowHeight(this), Unit.PIXELS);
	}

    /**
     * Keeps Escape in step with closability, because Escape is handled as an action and not as a
     * close shortcut.
     */
    @Override public void setClosable(boolean isClosable) {
    	super.setClosable(isClosable);
    	__dodajAkcje2(isClosable, AkcjaV.akESCAPE__);
    }

    /**
     * Assumes the content is an AbstractOrderedLayout, which holds for the default formatka. The
     * listeners added here are the same instances that beforeLowerWindow removes.
     */
    public void activateContextMenu(final ContextMenu2 contextMenu){
		this.__contextMenu = contextMenu;
		contextMenu.setAsContextMenuOfWindow(this);
		((AbstractOrderedLayout)this.getContent()).addLayoutClickListener(layoutClickListener);
		((AbstractOrderedLayout)this.getContent()).addShortcutListener(layoutKeyListener);
    }

    /**
     * Only stores the coordinates; nothing in this method moves the window.
     */
    public void setPositionCoordinates(int xPos, int yPos) {
		this.xPos = xPos;
		this.yPos = yPos;
	}

    public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	/**
	 * For a resizable window with PAMIETAJ_ROZMIAR_OKNA on, reads a stored height\001width string
	 * for this form key and applies it, passing the width through getWindowLoadedSize.
	 * 480.0\001640.0 sets a height of 480 and a width of 640 px and marks sizeFlag. Malformed
	 * numbers are logged and ignored, and any other number of parts is skipped. When no size was
	 * restored, the theme's default height is used.
	 */
	public void loadWindowSize() {
		if(this.isResizable()) {
			SpringApplication app = getUI();
			AbstractStSys pamietajRozmiarOkna = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_ROZMIAR_OKNA");
			if (app != null && BooleanUtils.isTrue(pamietajRozmiarOkna.asBoolean(app))) {
				String formKey = this.getFormKey();
				if (formKey != null) {
					String settings = app.getCurrentUserFormSize(formKey);
					if (StrUtil.isNotEmpty(settings)) {
						String[] size = settings.split(String.valueOf('\1'));
						if (size.length == 2) {
							try {
								float height = Float.parseFloat(size[0]);
								float width = Float.parseFloat(size[1]);
								this.setHeight(height, Unit.PIXELS);
								this.setWidth(this.getWindowLoadedSize(width), Unit.PIXELS);
								this.sizeFlag = true;
							} catch (NumberFormatException e) {
								BaseWindow2.log.error("nieprawidłowy rozmiar formatki " + formKey + ": " + settings, e);
							}
						}
					}
				}
			}
		}

		if(sizeFlag) return;
		this.setHeight(RadixTheme.calculateWindowHeight(this), Unit.PIXELS);
	}

	/**
	 * Hook to adjust a restored width; returns it unchanged by default and pairs with
	 * getWindowSavedSize.
	 */
	protected float getWindowLoadedSize(float width){
		return width;
	}

	/**
	 * Runs only for non-modal, non-maximized, draggable windows with PAMIETAJ_POLOZENIE_OKNA on.
	 * It parses a stored x\001y string and passes it to setPositionCoordinates, and logs a
	 * malformed value.
	 */
	public void loadWindowPosition(){
		if(!isModal() && !isMaximized() && isDraggable()){
			SpringApplication app = getUI();
			AbstractStSys pamietajPolozenieOkna = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_POLOZENIE_OKNA");
			if(app!=null && BooleanUtils.isTrue(pamietajPolozenieOkna.asBoolean(app))){
				String formKey = this.getFormKey();
				if(formKey!=null){
					String settings = app.getCurrentUserFormPosition(formKey);
					if(StrUtil.isNotEmpty(settings)){
						String[] size = settings.split(String.valueOf('\1'));
						if(size.length==2){
							try{
								int x = Integer.parseInt(size[0]);
								int y = Integer.parseInt(size[1]);
								setPositionCoordinates(x, y);
								this.positionFlag = true;
							}catch(NumberFormatException e){
								BaseWindow2.log.error("nieprawidłowa pozycja formatki "+formKey+": "+settings, e);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the height and width joined by \001, in the order loadWindowSize reads them back.
	 * Maximized or non-resizable windows store nothing.
	 */
	public void saveWindowSize(){
		if(isResizable() && !isMaximized()){
			SpringApplication app= getUI();
			AbstractStSys pamietajRozmiarOkna = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_ROZMIAR_OKNA");
			if(app!= null && BooleanUtils.isTrue(pamietajRozmiarOkna.asBoolean(app))){
				String formKey = this.getFormKey();
				if(formKey!=null)
					app.setCurrentUserFormSize(formKey, getHeight()+String.valueOf('\1')+getWindowSavedSize());
			}
		}
	}

	/**
	 * Hook to adjust the width before it is stored; returns getWidth() by default.
	 */
	protected float getWindowSavedSize() {
		return getWidth();
	}

	/**
	 * Uses the same conditions as loadWindowPosition, so a position is saved only where it would
	 * also be loaded.
	 */
	public void saveWindowPosition(){
		if(!isModal() && !isMaximized() && isDraggable()){
			SpringApplication app= getUI();
			AbstractStSys pamietajPolozenieOkna = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_POLOZENIE_OKNA");
			if(app!= null && BooleanUtils.isTrue(pamietajPolozenieOkna.asBoolean(app))){
				String formKey = this.getFormKey();
				if(formKey!=null)
					app.setCurrentUserFormPosition(formKey, getPositionX()+String.valueOf('\1')+getPositionY());
			}
		}
	}

	/**
	 * Settings are keyed by the controller's class when the controller is a CBase2_g, and by the
	 * window class otherwise. Anonymous classes have a null canonical name, which makes loading
	 * and saving skip the form.
	 */
	private String getFormKey(){
		if(akcjeCtrl!=null && akcjeCtrl instanceof CBase2_g){
	        return akcjeCtrl.getClass().getCanonicalName();
		}else
			return this.getClass().getCanonicalName();
	}

	/**
	 * A null id or a null table is ignored.
	 */
	public void addTableSettings(Table table, String id){
		if(id!=null && table!=null)
			tables.put(id, table);
	}

	/**
	 * Applies the per-user settings to each registered Table2 or TreeTable2; other Table types are
	 * skipped.
	 */
	public void loadTableSettings(){
		SpringApplication app= getUI();
		AbstractStSys pamietajTabele = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_TABELE");
		if(app!= null && pamietajTabele!=null && BooleanUtils.isTrue(pamietajTabele.asBoolean(app))){
			for(Map.Entry<String, Table> e:tables.entrySet()){
				Table t = e.getValue();
				if(Table2.class.isAssignableFrom(t.getClass())){
					((Table2)t).setSettings(app.getCurrentUserTableSettings(e.getKey()));
				}else if(TreeTable2.class.isAssignableFrom(t.getClass())){
					((TreeTable2)t).setSettings(app.getCurrentUserTableSettings(e.getKey()));
				}
			}
		}
	}

	public void saveTableSettings(){
		SpringApplication app= getUI();
		AbstractStSys pamietajTabele = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_TABELE");
		// Saving also requires app.getRok() to be null. A registered table that is neither a
		// Table2 nor a TreeTable2 still has a null setting stored under its id.
		if(app!= null && pamietajTabele!=null && BooleanUtils.isTrue(pamietajTabele.asBoolean(app.getSystem())) && app.getRok()==null){
			for(Map.Entry<String, Table> e:tables.entrySet()){
				Table t = e.getValue();
				String settings=null;
				if(Table2.class.isAssignableFrom(t.getClass())){
					settings = ((Table2)t).getSettings();
				}else if(TreeTable2.class.isAssignableFrom(t.getClass())){
					settings = ((TreeTable2)t).getSettings();
				}
				app.setCurrentUserTableSettings(e.getKey(), settings);
			}
		}
	}

	/**
	 * Returns the live map, so changes made by a caller affect what is loaded and saved.
	 */
	public Map<String, Table> getTableSettings() {
		return tables;
	}

	@Override
	public SpringApplication getUI() {
		// Narrows the UI type to SpringApplication; the cast requires the window to be attached to
		// that kind of UI whenever it has a UI.
		return (SpringApplication)super.getUI();
	}

	/**
	 * Returns the tab layout once addTab has run, and the root form before that.
	 */
	protected VerticalLayout getFormatkaLayout(){
		return getTabFormatka() == null ? getFormatka() : getTabFormatka();
	}

	/**
	 * Each call creates a new tab and makes it the target of later add* calls; the root form and
	 * the tab sheet are set to full size.
	 */
	protected void addTab(String caption){
		setTabFormatka(VHelper.createTabFormatka(this.getZakladki(), caption));
		this.getFormatka().setSizeFull();
		this.getZakladki().setSizeFull();
	}

	protected void addGroupBox(String caption){
		setGroupBox(VHelper.createGroupBox(this.getFormatkaLayout(), caption));
	}

	/**
	 * Moves the combo's caption onto the group box and lays out the option group and then the
	 * combo in one row. When items is null or empty, the option group gets three default choices.
	 */
	protected void addGroupBox(ComboBox2 cbField, OptionGroup2 ogField, List<String> items){
		this.addGroupBox(cbField.getCaption());
		cbField.setCaption(null);
		ogField.setCaption(null);
		this.addGroupBoxRow();
		this.addOptionGroup(ogField, items == null || items.isEmpty() ? Arrays.asList(new String[]{"dowolny", "niepusty", "pusty"}) : items);
		this.addField(cbField);
	}

	/**
	 * The new grid becomes the target of addGridComponent and addGridLayoutRow.
	 */
	protected void addGridLayout(int columns, int rows) {
		BaseGridLayout2 gr = new BaseGridLayout2(columns, rows);
		this.getFormatkaLayout().addComponent(gr);
		this.setGrid(gr);
	}

	protected void addGridLayout() {
		BaseGridLayout2 gr = new BaseGridLayout2();
		this.getFormatkaLayout().addComponent(gr);
		this.setGrid(gr);
	}

	protected void addGridComponent(Component component, int column, int row) {
		this.getGrid().addComponent(component, column, row);
	}

	/**
	 * Requires addGridLayout to have run first; until then getGrid() returns null.
	 */
	protected void addGridLayoutRow(List<Component> components, List<Integer> colspan) {
		this.getGrid().addGridLayoutRow(components, colspan);
	}

	protected void addGridLayoutRow(Component component, Integer colspan) {
		this.addGridLayoutRow(Arrays.asList(new Component[] { component }), Arrays.asList(new Integer[] { colspan }));
	}

	protected void addGridLayoutRow(Component comp1, Component comp2, Integer span1, Integer span2) {
		this.addGridLayoutRow(Arrays.asList(new Component[] { comp1, comp2 }), Arrays.asList(new Integer[] { span1, span2 }));
	}

	protected void addGridLayoutRow(Component comp1, Component comp2, Component comp3, Integer span1, Integer span2, Integer span3) {
		this.addGridLayoutRow(Arrays.asList(new Component[] { comp1, comp2, comp3 }), Arrays.asList(new Integer[] { span1, span2, span3 }));
	}

	protected void addGridLayoutRow(Component comp1, Component comp2, Component comp3, Component comp4, Integer span1, Integer span2, Integer span3, Integer span4) {
		this.addGridLayoutRow(Arrays.asList(new Component[] { comp1, comp2, comp3, comp4 }), Arrays.asList(new Integer[] { span1, span2, span3, span4 }));
	}

	protected void addGridComponent(Component component, int column1, int row1, int column2, int row2) {
		this.getGrid().addComponent(component, column1, row1, column2, row2);
	}

	protected void addBrowserFrame(BrowserFrame2 browserFrame2){
		VHelper.addBrowserFrame(this.getFormatkaLayout(), browserFrame2);
	}

	protected void addRow(){
		this.setRow(this.getNewRow(this.getFormatkaLayout()));
	}

	protected void addGroupBoxRow(){
		this.setRow(this.getNewRow(this.getGroupBox()));
	}

	/**
	 * Returns the new row, which also becomes the current row for addField and the other row
	 * helpers.
	 */
	protected BaseRow2 addRow(Component... children){
		this.addRow(this.getFormatkaLayout(), children);
		return row;
	}

	protected BaseRow2 addGroupBoxRow(Component... children){
		this.addRow(this.getGroupBox(), children);
		return row;
	}

	/**
	 * Each child whose own getRatio is non-zero gets that expand ratio, so two text fields with
	 * ratios 1 and 2 share spare width 1:2. A CheckBox2 can also carry its alignment. Other
	 * component types keep ratio 0, which means no expand ratio is set.
	 */
	protected BaseRow2 addRow(ComponentContainer componentContainer, Component... children){
		this.row = new BaseRow2(children);
		for(Component c : children){
			float ratio = 0.0f;
			if(c instanceof TextField2)
				ratio=((TextField2)c).getRatio();
			else if(c instanceof ComboBox2)
				ratio=((ComboBox2)c).getRatio();
			else if(c instanceof TimeField2)
				ratio=((TimeField2)c).getRatio();
			else if(c instanceof PopupDateField2)
				ratio=((PopupDateField2)c).getRatio();
			else if(c instanceof CheckBox2) {
				ratio=((CheckBox2)c).getRatio();
				if (((CheckBox2)c).getAlignment() != null)
					this.row.setComponentAlignment(c, ((CheckBox2)c).getAlignment());
			}else if(c instanceof Label2)
				ratio=((Label2)c).getRatio();
			else if(c instanceof Panel2)
				ratio=((Panel2)c).getRatio();
			if(ratio==0.0f)
				; // nop
			else
				this.row.setExpandRatio(c, ratio);
		}
		componentContainer.addComponent(this.row);
		return this.row;
	}

	protected void addTableBox(Table table){
		this.addTableBox(table, 0, null, true);
	}

	protected void addTableBox(Table table, String id){
		this.addTableBox(table, 0, id, true);
	}

	/**
	 * A page length of 0 implies a full-size layout; a fixed page length keeps the natural height.
	 */
	protected void addTableBox(Table table, int pageLength){
		this.addTableBox(table, pageLength, null, pageLength==0);
	}

	protected void addTableBox(Table table, int pageLength, String id){
		this.addTableBox(table, pageLength, id, pageLength==0);
	}

	protected void addTableBox(Table table, int pageLength, boolean sizeFull){
		this.addTableBox(table, pageLength, null, sizeFull);
	}

	protected void addTableBox(Table table, int pageLength, String id, boolean sizeFull){
		this.addTableBox(table, pageLength, id, sizeFull, true);
	}

	/**
	 * Adds the table to the current group box, so addGroupBox must come first. A non-empty id
	 * registers the table for settings persistence. With sizeFull, the form layout, the group box
	 * and the table all expand to fill the remaining height.
	 */
	protected void addTableBox(Table table, int pageLength, String id, boolean sizeFull, boolean style){
		VHelper.addTable(this.getGroupBox(), table, pageLength, style);
		this.ustawObslugeDblClick(table);
		if(StrUtil.isNotEmpty(id))
			this.addTableSettings(table, id);
		if(sizeFull) {
			this.getFormatkaLayout().setSizeFull();
			this.getFormatkaLayout().setExpandRatio(this.getGroupBox(), 1.0f);
			this.getGroupBox().setSizeFull();
			this.getGroupBox().setExpandRatio(table, 1.0f);
		}
	}

	protected void addTable(Table table){
		this.addTable(table, 0, null);
	}

	protected void addTable(Table table, String id){
		this.addTable(table, 0, id);
	}

	protected void addTable(Table table, int pageLength){
		this.addTable(table, pageLength, null);
	}

	protected void addTable(Table table, int pageLength, String id){
		this.addTable(table, pageLength, id, true);
	}

	/**
	 * Works like addTableBox, but adds the table to the form layout itself and changes no sizes.
	 */
	protected void addTable(Table table, int pageLength, String id, boolean style){
		VHelper.addTable(this.getFormatkaLayout(), table, pageLength, style);
		this.ustawObslugeDblClick(table);
		if(StrUtil.isNotEmpty(id))
			this.addTableSettings(table, id);
	}

	/**
	 * Every addField variant appends to the current row, so a row must exist; the variants differ
	 * only in the listener, ratio and validators passed to VHelper.
	 */
	protected void addField(Field<?> field){
		VHelper.addField(this.getRow(), field, null, 0.0f);
	}

	protected void addField(Field<?> field, Property.ValueChangeListener listener){
		VHelper.addField(this.getRow(), field, listener, 0.0f);
	}

	protected void addField(Field<?> field, float ratio){
		VHelper.addField(this.getRow(), field, null, ratio);
	}

	protected void addField(Field<?> field, Validator... validators){
		VHelper.addField(this.getRow(), field, null, 0.0f, validators);
	}

	protected void addField(Field<?> field, Property.ValueChangeListener listener, float ratio){
		VHelper.addField(this.getRow(), field, listener, ratio);
	}

	protected void addField(Field<?> field, Property.ValueChangeListener listener, Validator... validators){
		VHelper.addField(this.getRow(), field, listener, 0.0f, validators);
	}

	protected void addField(Field<?> field, float ratio, Validator... validators){
		VHelper.addField(this.getRow(), field, null, ratio, validators);
	}

	protected void addField(Field<?> field, Property.ValueChangeListener listener, float ratio, Validator... validators){
		VHelper.addField(this.getRow(), field, listener, ratio, validators);
	}

	protected void addSlownik(ComboBox2 field, int zbiorDanychId){
		VHelper.addSlownik(this.getRow(), field, zbiorDanychId, null, 0.0f);
	}

	protected void addSlownik(ComboBox2 field, int zbiorDanychId, Property.ValueChangeListener listener){
		VHelper.addSlownik(this.getRow(), field, zbiorDanychId, listener, 0.0f);
	}

	protected void addSlownik(ComboBox2 field, int zbiorDanychId, float ratio){
		VHelper.addSlownik(this.getRow(), field, zbiorDanychId, null, ratio);
	}

	protected void addSlownik(ComboBox2 field, int zbiorDanychId, Property.ValueChangeListener listener, float ratio){
		VHelper.addSlownik(this.getRow(), field, zbiorDanychId, listener, ratio);
	}

	protected void addComboBox(ComboBox2 field, List<String> items){
		VHelper.addComboBox(this.getRow(), field, items, null, 0.0f);
	}

	protected void addComboBox(ComboBox2 field, List<String> items, Property.ValueChangeListener listener){
		VHelper.addComboBox(this.getRow(), field, items, listener, 0.0f);
	}

	protected void addComboBox(ComboBox2 field, List<String> items, float ratio){
		VHelper.addComboBox(this.getRow(), field, items, null, ratio);
	}

	protected void addComboBox(ComboBox2 field, List<String> items, Property.ValueChangeListener listener, float ratio){
		VHelper.addComboBox(this.getRow(), field, items, listener, ratio);
	}

	/**
	 * The EnumSet variants fill the combo from the enum values through VHelper.
	 */
	protected void addComboBox(ComboBox2 field, EnumSet<?> values){
		VHelper.addEnumSetToAbstractSelect(this.getRow(), field, values, null, 0.0f);
	}

	protected void addComboBox(ComboBox2 field, EnumSet<?> values, Property.ValueChangeListener listener, float ratio){
		VHelper.addEnumSetToAbstractSelect(this.getRow(), field, values, listener, ratio);
	}

	/**
	 * These overloads are single-select; the MultiSelect variants and the EnumSet overload with
	 * multiSelect set to true allow several choices.
	 */
	protected void addOptionGroup(OptionGroup2 field, List<String> items){
		VHelper.addOptionGroup(this.getRow(), field, items, null, 0.0f, false);
	}

	protected void addOptionGroup(OptionGroup2 field, EnumSet<?> values){
		VHelper.addOptionGroup(this.getRow(), field, values, null, 0.0f, false);
	}

	protected void addOptionGroup(OptionGroup2 field, EnumSet<?> values, float ratio, Property.ValueChangeListener listener, boolean multiSelect){
		VHelper.addOptionGroup(this.getRow(), field, values, listener, ratio, multiSelect);
	}

	protected void addOptionGroup(OptionGroup2 field, List<String> items, Property.ValueChangeListener listener){
		VHelper.addOptionGroup(this.getRow(), field, items, listener, 0.0f, false);
	}

	protected void addOptionGroup(OptionGroup2 field, List<String> items, float ratio){
		VHelper.addOptionGroup(this.getRow(), field, items, null, ratio, false);
	}

	protected void addOptionGroup(OptionGroup2 field, List<String> items, Property.ValueChangeListener listener, float ratio){
		VHelper.addOptionGroup(this.getRow(), field, items, listener, ratio, false);
	}

	protected void addOptionGroupMultiSelect(OptionGroup2 field, List<String> items){
		VHelper.addOptionGroup(this.getRow(), field, items, null, 0.0f, true);
	}

	protected void addOptionGroupMultiSelect(OptionGroup2 field, List<String> items, Property.ValueChangeListener listener){
		VHelper.addOptionGroup(this.getRow(), field, items, listener, 0.0f, true);
	}

	protected void addOptionGroupMultiSelect(OptionGroup2 field, List<String> items, float ratio){
		VHelper.addOptionGroup(this.getRow(), field, items, null, ratio, true);
	}

	protected void addOptionGroupMultiSelect(OptionGroup2 field, List<String> items, Property.ValueChangeListener listener, float ratio){
		VHelper.addOptionGroup(this.getRow(), field, items, listener, ratio, true);
	}

	protected void addListSelect(ListSelect2 field, int zbiorDanychId, int rows){
		VHelper.addListSelect(this.getRow(), field, zbiorDanychId, rows);
	}

	protected void addListCheckBox(OptionGroup2 field, int zbiorDanychId, int rows){
		VHelper.addListCheckBox(this.getRow(), field, zbiorDanychId, rows);
	}

	/**
	 * The Integer, BigDecimal and non-negative BigDecimal helpers follow the same overload pattern
	 * as addField and add to the current row.
	 */
	protected void addInteger(TextField2 field){
		VHelper.addInteger(this.getRow(), field, null, 0.0f);
	}

	protected void addInteger(TextField2 field, Property.ValueChangeListener listener){
		VHelper.addInteger(this.getRow(), field, listener, 0.0f);
	}

	protected void addInteger(TextField2 field, float ratio){
		VHelper.addInteger(this.getRow(), field, null, ratio);
	}

	protected void addInteger(TextField2 field, Validator... validators){
		VHelper.addInteger(this.getRow(), field, null, 0.0f, validators);
	}

	protected void addInteger(TextField2 field, Property.ValueChangeListener listener, float ratio){
		VHelper.addInteger(this.getRow(), field, listener, ratio);
	}

	protected void addInteger(TextField2 field, Property.ValueChangeListener listener, Validator... validators){
		VHelper.addInteger(this.getRow(), field, listener, 0.0f, validators);
	}

	protected void addInteger(TextField2 field, float ratio, Validator... validators){
		VHelper.addInteger(this.getRow(), field, null, ratio, validators);
	}

	protected void addInteger(TextField2 field, Property.ValueChangeListener listener, float ratio, Validator... validators){
		VHelper.addInteger(this.getRow(), field, listener, ratio, validators);
	}

	protected void addBigDecimal(TextField2 field){
		VHelper.addBigDecimal(this.getRow(), field, null, 0.0f);
	}

	protected void addBigDecimal(TextField2 field, Property.ValueChangeListener listener){
		VHelper.addBigDecimal(this.getRow(), field, listener, 0.0f);
	}

	protected void addBigDecimal(TextField2 field, float ratio){
		VHelper.addBigDecimal(this.getRow(), field, null, ratio);
	}

	protected void addBigDecimal(TextField2 field, Validator... validators){
		VHelper.addBigDecimal(this.getRow(), field, null, 0.0f, validators);
	}

	protected void addBigDecimal(TextField2 field, Property.ValueChangeListener listener, float ratio){
		VHelper.addBigDecimal(this.getRow(), field, listener, ratio);
	}

	protected void addBigDecimal(TextField2 field, Property.ValueChangeListener listener, Validator... validators){
		VHelper.addBigDecimal(this.getRow(), field, listener, 0.0f, validators);
	}

	protected void addBigDecimal(TextField2 field, float ratio, Validator... validators){
		VHelper.addBigDecimal(this.getRow(), field, null, ratio, validators);
	}

	protected void addBigDecimal(TextField2 field, Property.ValueChangeListener listener, float ratio, Validator... validators){
		VHelper.addBigDecimal(this.getRow(), field, listener, ratio, validators);
	}

	protected void addBigDecimalNotNegative(TextField2 field){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, null, 0.0f);
	}

	protected void addBigDecimalNotNegative(TextField2 field, Property.ValueChangeListener listener){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, listener, 0.0f);
	}

	protected void addBigDecimalNotNegative(TextField2 field, float ratio){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, null, ratio);
	}

	protected void addBigDecimalNotNegative(TextField2 field, Validator... validators){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, null, 0.0f, validators);
	}

	protected void addBigDecimalNotNegative(TextField2 field, Property.ValueChangeListener listener, float ratio){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, listener, ratio);
	}

	protected void addBigDecimalNotNegative(TextField2 field, Property.ValueChangeListener listener, Validator... validators){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, listener, 0.0f, validators);
	}

	protected void addBigDecimalNotNegative(TextField2 field, float ratio, Validator... validators){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, null, ratio, validators);
	}

	protected void addBigDecimalNotNegative(TextField2 field, Property.ValueChangeListener listener, float ratio, Validator... validators){
		VHelper.addBigDecimalNotNegative(this.getRow(), field, listener, ratio, validators);
	}

	/**
	 * Places two date fields in the current row; the overloads with a single ratio apply it to
	 * both.
	 */
	protected void addDate(PopupDateField2 date1, PopupDateField2 date2){
		VHelper.addDate(this.getRow(), date1, date2, null, 0.0f, 0.0f);
	}

	protected void addDateTime(PopupDateField2 date1, PopupDateField2 date2){
		VHelper.addDateTime(this.getRow(), date1, date2, null, 0.0f, 0.0f);
	}

	protected void addValidators(PopupDateField2 date1, PopupDateField2 date2){
		VHelper.addValidators(date1, date2);
	}

	protected void addDate(PopupDateField2 date1, PopupDateField2 date2, Property.ValueChangeListener listener){
		VHelper.addDate(this.getRow(), date1, date2, listener, 0.0f, 0.0f);
	}

	protected void addDate(PopupDateField2 date1, PopupDateField2 date2, float ratio){
		VHelper.addDate(this.getRow(), date1, date2, null, ratio, ratio);
	}

	protected void addDate(PopupDateField2 date1, PopupDateField2 date2, float ratio1, float ratio2){
		VHelper.addDate(this.getRow(), date1, date2, null, ratio1, ratio2);
	}

	protected void addDate(PopupDateField2 date1, PopupDateField2 date2, Property.ValueChangeListener listener, float ratio){
		VHelper.addDate(this.getRow(), date1, date2, listener, ratio, ratio);
	}

	protected void addDate(PopupDateField2 date1, PopupDateField2 date2, Property.ValueChangeListener listener, float ratio1, float ratio2){
		VHelper.addDate(this.getRow(), date1, date2, listener, ratio1, ratio2);
	}

	protected void addTime(TimeField2 time1, TimeField2 time2, Property.ValueChangeListener listener, float ratio1, float ratio2) {
		VHelper.addTime(this.getRow(), time1, time2, listener, ratio1, ratio2);
	}

	protected void addTextArea(TextArea2 textArea){
		VHelper.addTextArea(this.getFormatkaLayout(), textArea);
	}

	/**
	 * The given layout receives all extra height within the form layout. setExpandRatio requires
	 * it to already be a child of that layout.
	 */
	protected void addTextArea(TextArea2 textArea, AbstractLayout layout){
		this.getFormatkaLayout().setSizeFull();
		this.getFormatkaLayout().setExpandRatio(layout, 1.0f);
		VHelper.addTextArea(layout, textArea);
	}

	protected Label2 addLabel(){
		return VHelper.addLabel(this.getRow(), null, 0.0f);
	}

	protected Label2 addLabel(String caption){
		return VHelper.addLabel(this.getRow(), caption, 0.0f);
	}

	protected Label2 addLabel(float ratio){
		return VHelper.addLabel(this.getRow(), null, ratio);
	}

	protected Label2 addLabel(String caption, boolean red){
		return VHelper.addLabel(this.getRow(), caption, 0.0f, true);
	}

	protected Label2 addLabel(String caption, float ratio){
		return VHelper.addLabel(this.getRow(), caption, ratio);
	}

	protected void addEmptyLabel(){
		VHelper.addEmptyLabel(this.getRow(), 0.0f);
	}

	protected void addEmptyLabel(float ratio){
		VHelper.addEmptyLabel(this.getRow(), ratio);
	}

	protected void addReadOnlyText(TextFieldUIOnly field){
		VHelper.addReadOnlyText(this.getRow(), field);
	}

	protected void addReadOnlyText(TextFieldUIOnly field, String style) {
		VHelper.addReadOnlyText(this.getRow(), field, style);
	}

	protected void addReadOnlyTextCyan(TextFieldUIOnly field) {
		VHelper.addReadOnlyTextCyan(this.getRow(), field);
	}

	protected void addReadOnlyTextYellow(TextFieldUIOnly field) {
		VHelper.addReadOnlyTextYellow(this.getRow(), field);
	}

	protected void addReadOnlyNumber(TextFieldUIOnly field){
		VHelper.addReadOnlyNumber(this.getRow(), field);
	}

	protected void addReadOnlyNumber(TextFieldUIOnly field, String style) {
		VHelper.addReadOnlyNumber(this.getRow(), field, style);
	}

	protected void addReadOnlyNumberCyan(TextFieldUIOnly field) {
		VHelper.addReadOnlyNumberCyan(this.getRow(), field);
	}

	protected void addReadOnlyNumberYellow(TextFieldUIOnly field) {
		VHelper.addReadOnlyNumberYellow(this.getRow(), field);
	}

	protected void createCombo(ComboBox2 cb, List<String> values, VHelper.NewItemListener listener) {
		VHelper.createCombo(cb, values, listener);
	}

	protected void setString(ComboBox2 cb, String value) {
		VHelper.setString(cb, value);
	}

	public TabSheet2 getZakladki() {
		return zakladki;
	}

	public VerticalLayout getTabFormatka() {
		return tabFormatka;
	}

	public void setTabFormatka(VerticalLayout tabFormatka) {
		this.tabFormatka = tabFormatka;
	}

	/**
	 * Creates the root form lazily, with margins. The constructors call this method, so the form
	 * exists before any add helper runs.
	 */
	public VerticalLayout getFormatka() {
		if(this.formatka==null){
			this.formatka = new VerticalLayout();
			formatka.setMargin(true);
		}
		return this.formatka;
	}

	/**
	 * Replacing the root does not change the window content, but state capture, validation and the
	 * focus search then walk the new layout.
	 */
	public void setFormatka(VerticalLayout formatka) {
		this.formatka = formatka;
	}

	public Panel2 getGroupBox() {
		return groupBox;
	}

	public void setGroupBox(Panel2 groupBox) {
		this.groupBox = groupBox;
	}

	public BaseRow2 getRow() {
		return row;
	}

	public void setRow(BaseRow2 row) {
		this.row = row;
	}

	/**
	 * The read-only display setters unlock the field, write and lock it again. A null date shows
	 * as empty text; otherwise the date is formatted with the yyyy.MM.dd pattern, or with the
	 * date-time pattern in setCzasReadOnly.
	 */
	protected static final void setDateReadOnly(TextFieldUIOnly field, Date d){
		field.setReadOnly(false);
		field.setValue(d==null ? "" : FAST_DATE_FORMAT.format(d));
		field.setReadOnly(true);
	}
	protected static final void setCzasReadOnly(TextFieldUIOnly field, Date d){
		field.setReadOnly(false);
		field.setValue(d==null ? "" : FAST_CZAS_FORMAT.format(d));
		field.setReadOnly(true);
	}
	/**
	 * XML calendars are converted to a Date through GregorianCalendar first.
	 */
	protected static final void setDateReadOnly(TextFieldUIOnly field, XMLGregorianCalendar d){
		setDateReadOnly(field, d!=null ? d.toGregorianCalendar().getTime() : null);
	}
	protected static final void setCzasReadOnly(TextFieldUIOnly field, XMLGregorianCalendar d){
		setCzasReadOnly(field, d!=null ? d.toGregorianCalendar().getTime() : null);
	}
	/**
	 * The Zero variants show 0 for null instead of empty text.
	 */
	protected static final void setIntReadOnly(TextFieldUIOnly field, Integer i){ field.setReadOnly(false); field.setValue(i==null ? "" : (""+i)); field.setReadOnly(true); }
	protected static final void setIntReadOnlyZero(TextFieldUIOnly field, Integer i){ field.setReadOnly(false); field.setValue(i==null ? "0" : (""+i)); field.setReadOnly(true); }
	protected static final void setKwotaReadOnly(TextFieldUIOnly field, BigDecimal bd){ field.setReadOnly(false); field.setValue(bd==null ? "" : KWOTA_FORMAT.format(bd)); field.setReadOnly(true); }
	protected static final void setKwotaReadOnlyZero(TextFieldUIOnly field, BigDecimal bd){ field.setReadOnly(false); field.setValue(KWOTA_FORMAT.format(bd==null ? BigDecimal.ZERO : bd)); field.setReadOnly(true); }
	protected static final void setLiczbaReadOnly(TextFieldUIOnly field, BigDecimal bd){ field.setReadOnly(false); field.setValue(bd==null ? "" : LICZBA_FORMAT.format(bd)); field.setReadOnly(true); }
	protected static final void setLiczbaReadOnlyZero(TextFieldUIOnly field, BigDecimal bd){ field.setReadOnly(false); field.setValue(LICZBA_FORMAT.format(bd==null ? BigDecimal.ZERO : bd)); field.setReadOnly(true); }
	protected static final void setLiczbaReadOnly(TextFieldUIOnly field, BigInteger bi){ field.setReadOnly(false); field.setValue(bi==null ? "" : LICZBA_FORMAT.format(bi)); field.setReadOnly(true); }
	protected static final void setLiczbaReadOnlyZero(TextFieldUIOnly field, BigInteger bi){ field.setReadOnly(false); field.setValue(LICZBA_FORMAT.format(bi==null ? BigInteger.ZERO : bi)); field.setReadOnly(true); }
	/**
	 * Shows TAK or NIE for a flag and empty text for null.
	 */
	protected static final void setBooleanReadOnly(TextFieldUIOnly field, Boolean b){ setTextReadOnly(field, b==null ? "" : b ? "TAK" : "NIE"); }
	protected static final void setTextReadOnly(TextFieldUIOnly field, String s){ field.setReadOnly(false); field.setValue(s==null ? "" : s); field.setReadOnly(true); }

	/**
	 * Setters for editable fields use the same formats without the read-only toggling.
	 */
	protected static final void setIntField(TextField2 field, Integer i){ field.setValue(i==null ? "" : (""+i)); }
	protected static final void setIntFieldZero(TextField2 field, Integer i){ field.setValue(i==null ? "0" : (""+i)); }
	protected static final void setLongField(TextField2 field, Long i){ field.setValue(i==null ? "" : (""+i)); }
	protected static final void setLongFieldZero(TextField2 field, Long i){ field.setValue(i==null ? "0" : (""+i)); }
	protected static final void setKwotaField(TextField2 field, BigDecimal bd){ field.setValue(bd==null ? "" : KWOTA_FORMAT.format(bd)); }
	protected static final void setKwotaFieldZero(TextField2 field, BigDecimal bd){ field.setValue(KWOTA_FORMAT.format(bd==null ? BigDecimal.ZERO : bd)); }
	protected static final void setLiczbaField(TextField2 field, BigDecimal bd){ field.setValue(bd==null ? "" : LICZBA_FORMAT.format(bd)); }
	protected static final void setLiczbaFieldZero(TextField2 field, BigDecimal bd){ field.setValue(LICZBA_FORMAT.format(bd==null ? BigDecimal.ZERO : bd)); }
	protected static final void setTextField(TextField2 field, String s){ field.setValue(s==null ? "" : s); }
	protected static final void setComboReadOnly(ComboBoxUIOnly field, Object o) { field.setReadOnly(false); field.setValue(o); field.setReadOnly(true); }

	/**
	 * Keeps the local flag, the UI's shared maximized flag and the maximize and restore actions
	 * consistent with the new mode, then asks the UI to refresh its action display. Any mode other
	 * than MAXIMIZED counts as restored.
	 */
	@Override public void setWindowMode(WindowMode windowMode) {
		super.setWindowMode(windowMode);
		if (windowMode.equals(WindowMode.MAXIMIZED)) {
			setMaximized(true);
			getUI().setWindowsMaximized(true);
			__dodajAkcje2(true, AkcjaV.akPRZYWROC);
			__dodajAkcje2(false, AkcjaV.akMAKSYMALIZUJ);
		}
		else {
			setMaximized(false);
			getUI().setWindowsMaximized(false);
			__dodajAkcje2(false, AkcjaV.akPRZYWROC);
			__dodajAkcje2(true, AkcjaV.akMAKSYMALIZUJ);
		}
		getUI().przeladujAkcjeNaInterfejsieAplikacji(this);
	}

	/**
	 * Each fileGet* method asks the attached UI first and the controller second, and returns null
	 * when the window is detached and has no controller.
	 */
	public Licencja fileGetLicencja() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetLicencja();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetLicencja();
		return null;
	}

	public LicencjaSystem fileGetLicencjaSystem() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetLicencjaSystem();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetLicencjaSystem();
		return null;
	}

	public ConfigSystem fileGetConfigSystem() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetConfigSystem();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetConfigSystem();
		return null;
	}

	public List<ConfigSystem> fileGetConfigSystemy() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetConfigSystemy();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetConfigSystemy();
		return null;
	}

	public String fileGetXmlSystemWersja() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetXmlSystemWersja();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetXmlSystemWersja();
		return null;
	}

	public String fileGetXmlSystemData() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetXmlSystemData();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetXmlSystemData();
		return null;
	}

	public String fileGetZadanie() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetZadanie();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetZadanie();
		return null;
	}
	/**
	 * __dodajAkcje2 uses this login to choose which Action bindings apply, so a detached window
	 * without a controller works with a null login.
	 */
	public String fileGetLogin() {
		SpringApplication app = getUI();
		if(app != null)
			return app.fileGetLogin();
		if(this.akcjeCtrl!=null)
			return this.akcjeCtrl.fileGetLogin();
		return null;
	}

    /**
     * Does nothing except write a debug log when the window is detached, or when this window is
     * non-modal and any modal window is open; otherwise it defers to Window.bringToFront.
     */
    @Override
    public void bringToFront() {
		final UI uI = this.getUI();
		/* Window must be attached to parent */
		if(uI==null){
			log.debug("Błąd podczas wyciągania okna na wierzch: Window must be attached to parent before calling bringToFront method.");
			return;
		}
		for(final Window w:uI.getWindows())
			if(!this.isModal() && w.isModal()){
	    		/* The UI contains modal windows, non-modal window cannot be brought to front. */
				log.debug("Błąd podczas wyciągania okna na wierzch: The UI contains modal windows, non-modal window cannot be brought to front.");
	    		return;
			}
        super.bringToFront();
    }

    /**
     * Applies the same enabled state to each given component.
     */
    public void enable(boolean enabled, Component... children) {
		for (Component child : children) {
			child.setEnabled(enabled);
		}
    }

	public BaseGridLayout2 getGrid() {
		return grid;
	}

	public void setGrid(BaseGridLayout2 grid) {
		this.grid = grid;
	}

	public ContextMenu2 getContextMenu(){return this.__contextMenu;}

	/**
	 * Walks from comp up towards this window and reports whether parent appears on the way. comp
	 * itself counts as a match, and the window itself is not compared.
	 */
	public boolean hasComponentAsParent(Component comp, Component parent) {
		Object o = comp;
		boolean isParent = false;
		while(!o.equals(this) && !isParent){
			isParent = o.equals(parent);
			o = ((Component) o).getParent();
		}
		return isParent;
	}

}
