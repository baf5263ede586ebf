/*
 * Wraps any model with an immutable list identifier, which it exposes through Ideable.
 */
package com.talrovex.common.share.viewModel;

import com.talrovex.common.share.Ideable;

public class IdeableVM<T> implements Ideable
{
	private final Long listID;
	private final T model;
	
	public IdeableVM(Long listID, T model)
	{
		this.listID = listID;
		this.model = model;
	}

	@Override
	public Long getListID()
	{
		return listID;
	}

	public T getModel() {
		return model;
	}
	
	

}
