/*
 * Wraps one action as a list row with a numeric id, its keyboard shortcut and the caption of the
 * top-level menu it sits under. The constructor asks the action for its actions for the given
 * login and keeps the first one only when it is a ShortcutAction. It also walks the menu item's
 * parents up to the root. getShortcut turns the stored shortcut into text for the same login, and
 * gives an empty string when none is set.
 */
package com.talrovex.common.vaadin.window.skrotKlawiszowy;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.vaadin.AkcjaV;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.ui.MenuBar;

public class SkrotKlawiszowyVM implements Ideable {

    private final Long id;
    private final AkcjaV akcja;
    private final String menu;
    private final String login;
    private ShortcutAction shortcutAction;

    public SkrotKlawiszowyVM(int id, AkcjaV akcja, MenuBar.MenuItem mi, String login) {
        // The int id is widened to Long so getListID can return it directly.
        this.id = (long) id;
        this.akcja = akcja;
        this.menu = getMenu(mi);
        this.login = login;
        Action[] actions = akcja.getActions(login);
        // An empty array, or a first element that is not a ShortcutAction, leaves shortcutAction
        // null, so getShortcut returns "".
        if (actions.length > 0 && (actions[0] instanceof ShortcutAction)) {
            shortcutAction = (ShortcutAction)actions[0];
        }
    }

    /**
     * Recurses until an item has no parent; for an item nested under a top-level item captioned
     * "Plik", the result is "Plik", not the item's own text.
     */
    private static final String getMenu(MenuBar.MenuItem mi) {
        if (mi.getParent() != null) {
            return getMenu(mi.getParent());
        } else {
            return mi.getText();
        }
    }

    public AkcjaV getAkcja() {
        return akcja;
    }

    public String getMenu() {
        return menu;
    }

    public ShortcutAction getShortcutAction() {
        return shortcutAction;
    }

    public void setShortcutAction(ShortcutAction shortcutAction) {
        this.shortcutAction = shortcutAction;
    }

    public String getShortcut() {
        if (shortcutAction == null) {
            return "";
        } else {
            // A temporary AkcjaV is wrapped around the stored shortcut only to reuse its
            // getShortcut formatting for this login.
            AkcjaV a = new AkcjaV(0, "", shortcutAction);
            return a.getShortcut(login);
        }
    }

    @Override
    public Long getListID() {
        return id;
    }
}
