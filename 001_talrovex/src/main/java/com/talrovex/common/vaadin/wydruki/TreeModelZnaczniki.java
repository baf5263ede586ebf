/*
 * Tree structure for marker nodes, read from the nodes themselves: each node supplies its parent
 * and whether it may have children.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.vaadin.data.IBaseTreeModel2;

public class TreeModelZnaczniki implements IBaseTreeModel2<WydrukZnacznikNode>
{
	@Override
	public WydrukZnacznikNode getParent(WydrukZnacznikNode item)
	{
		return item.getParent();
	}

	@Override
	public boolean isChildreenAllowed(WydrukZnacznikNode item)
	{
		return item.isChildrenAllowed();
	}
}
