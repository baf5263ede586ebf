package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.ui.Component;
import com.vaadin.ui.MenuBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Menu kontekstowe, które zapamiętuje powiązania pozycji menu z akcjami.
 */
public class ContextMenu2 extends RxContextMenu  {
	private static final long serialVersionUID = 5792052951313471470L;
	private final SpringApplication application;
	
	/**
	 * Both maps are kept in sync so that lookups work from item to action and from action to item.
	 */
	private Map<MenuBar.MenuItem, AkcjaV> menuActions=new HashMap<>();
	private Map<AkcjaV, MenuBar.MenuItem> actionMenuItems=new HashMap<>();
	private ContextMenuItemClickListener contextMenuItemClickListener=null;
	private BaseWindow2 w=null;
	
	public ContextMenu2(SpringApplication app) {
		super(app, false);
		this.application=app;
	}
	public void dodajAkcje(final AkcjaV akcja, final boolean dodaj, final String login)
	{
		final String shortcut = akcja.getShortcut(login);
		// For example a caption "Zapisz" with shortcut "Ctrl+S" is shown as "Zapisz (Ctrl+S)". The
		// Serializable cast keeps the command storable with the session.
		final MenuBar.MenuItem item = addItem(akcja.getCaption()+(shortcut.isEmpty() ? "" : " ("+shortcut+")"),  (MenuBar.Command & Serializable) e->callE(e));
		
		if(akcja.getActiveIcon()!=null){
			item.setIcon(akcja.getActiveIcon());
			
		}else{
			// Actions without an icon get an empty one so that the captions stay aligned.
			item.setIcon(AkcjaV.ICON_EMPTY);
		}
		
		// The item is always added to the menu; with dodaj false only its mapping to the action is
		// removed, so getAkcja returns null for it.
		if(dodaj){
			menuActions.put(item, akcja);
			actionMenuItems.put(akcja, item);
			
		}else{
			menuActions.remove(item);
			actionMenuItems.remove(akcja);
		}
	}
	private void callE(MenuBar.MenuItem e){
		// The menu is hidden first so that focus goes back to the window before the listener runs.
		hide();
		if(contextMenuItemClickListener!=null){
			contextMenuItemClickListener.contextMenuItemClicked(e);
		}
	}
	public AkcjaV getAkcja(MenuBar.MenuItem item) {
		return menuActions.get(item);
	}
	public MenuBar.MenuItem getItem(AkcjaV akcja){
		return actionMenuItems.get(akcja);
	}
	
	/** Czy między pozycjami o podanych indeksach należy wstawić separator. */
	public boolean isSeparatorApplicable(int indexPrev,int indexNext){
		boolean res=false;
		// A separator goes between positions that fall into different bands with bounds 11, 26,
		// 31, 1001 and 1011; for example 10 and 11 get one, 12 and 20 do not. Position 31 stands
		// alone, so 31 followed by 32 also gets a separator.
		if (indexPrev<11 && indexNext>=11) res=true;
		if (indexPrev<26 && indexNext>=26) res=true;
		if (indexPrev<31 && indexNext>=31) res=true;
		if (indexPrev==31 && indexNext>31) res=true;
		if (indexPrev<1001 && indexNext>=1001) res=true;
		if (indexPrev<1011 && indexNext>=1011) res=true;
		return res;
	}
	
	public void setItemClickListener(ContextMenuItemClickListener contextMenuItemClickListener) {
		this.contextMenuItemClickListener = contextMenuItemClickListener;
	}
	
	/** Przywraca focus w oknie, z którym powiązano menu.
	 */
	@Override 
	public void hide() {
		super.hide();
		if (w!=null) {
			// If the window has no focused component, the window itself receives focus.
			application.setFocusedComponent(w.getFocusedComponent()!= null ? w.getFocusedComponent() : (Component.Focusable) w);
		}
	}
	/** Otwiera menu bez powiązania z oknem.
	 * @param x
	 * @param y
	 */
	@Override
	public void open(int x, int y) {
		// Clears any earlier window so that hide() does not move focus back to a stale window.
		this.w = null;
		super.open(x, y);
	}
	/** Otwiera menu powiązane z oknem w, do którego wraca focus po zamknięciu menu.
	 */
	public void open(BaseWindow2 w, int x, int y) {
		this.w = w;
		super.open(x, y);
	}
	/** Ustawia menu jako kontekstowe dla okna w i zapamiętuje to okno.
	 * @param w
	 */
	public void setAsContextMenuOfWindow(BaseWindow2 w) 
	{
		this.w = w;
		super.setAsContextMenuOf(w);
	}
	public interface ContextMenuItemClickListener{
		public void contextMenuItemClicked(MenuBar.MenuItem selectedActionItem);
	}
}
