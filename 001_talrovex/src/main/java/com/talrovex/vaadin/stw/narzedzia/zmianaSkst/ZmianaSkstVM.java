/*
 * Row of the kind-change table: one unknown old kind, the ids of the cards that carry it, and the
 * replacement the user picks.
 */
package com.talrovex.vaadin.stw.narzedzia.zmianaSkst;

import com.talrovex.common.share.Ideable;
import com.talrovex.share.stw.model.slownik.kst.StSKST;

import java.util.List;

public class ZmianaSkstVM implements Ideable {
    /**
     * The row's position in the controller's list; getListID widens it to a Long.
     */
    private final int id;
    /**
     * Kept as passed, not copied.
     */
    private final List<Long> ids;
    private final String rodzajStary;
    /**
     * Null until a kind is picked in the table.
     */
    private StSKST rodzajNowy;

    public ZmianaSkstVM(int id, List<Long> ids, String rodzajStary) {
        this.id = id;
        this.ids = ids;
        this.rodzajStary = rodzajStary;
    }

    public int getId() {
        return id;
    }

    public List<Long> getIds() {
        return ids;
    }

    public String getRodzajStary() {
        return rodzajStary;
    }

    public StSKST getRodzajNowy() {
        return rodzajNowy;
    }

    public void setRodzajNowy(StSKST rodzajNowy) {
        this.rodzajNowy = rodzajNowy;
    }

    @Override
    public Long getListID() {
        return (long) id;
    }
}
