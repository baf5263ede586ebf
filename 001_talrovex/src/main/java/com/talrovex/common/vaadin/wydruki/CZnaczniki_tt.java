/*
 * Tree-table controller that shows print markers. The constructor installs the table and tree
 * models and then sets as model the marker tree that WydrukiHelper builds from the given help XML
 * element.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_tt;

import org.dom4j.Element;

@SuppressWarnings("serial")
public class CZnaczniki_tt extends CBase2_tt<WydrukZnacznikNode> {

	private static final long serialVersionUID = 6524526223315661930L;

	public CZnaczniki_tt(String title, CBase2 owner, String obslugiwanyTryb, Element helpNode) {
		super(title, owner, 0, obslugiwanyTryb);
		setTableModel(new TableModelZnaczniki());
		treeTable.treeModel = new TreeModelZnaczniki();
		setModel(WydrukiHelper.getDrzewoZnacznikow(helpNode));
	}

}
