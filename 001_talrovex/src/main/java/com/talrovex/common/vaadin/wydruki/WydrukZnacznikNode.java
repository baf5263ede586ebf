package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.Ideable;

import org.dom4j.Element;
import org.dom4j.Node;

/**
    Węzeł drzewa znaczników w edytowanym wydruku.
*/
@SuppressWarnings("WeakerAccess")
public class WydrukZnacznikNode implements Ideable {

    /**
     * Wraps either a dom4j element or an attribute; parent is null for top-level nodes.
     */
    private final WydrukZnacznikNode parent;
    private final Node node;
    private final Long listID;

    public WydrukZnacznikNode(WydrukZnacznikNode parent, Node node, Long listID) {
        this.parent = parent;
        this.node = node;
        this.listID = listID;
    }

    public WydrukZnacznikNode getParent() {
        return this.parent;
    }

    public String getName() {
        // Shown as written in a template: a group as <g:NAME>, a field as <NAME>.
        return node instanceof Element ? "<g:" + node.getName() + ">" : "<" + node.getName() + ">";
    }

    public String getText() {
        return node.getText();
    }

    /**
     * Only elements can have children; attribute nodes are leaves.
     */
    public boolean isChildrenAllowed() {
        return node instanceof Element;
    }

    @Override
    public Long getListID() {
        return listID;
    }
}
