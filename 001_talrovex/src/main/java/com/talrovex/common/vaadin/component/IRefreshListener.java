package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.server.VaadinRequest;

/**
 * Implementations should re-read anything previously taken from the old VaadinRequest.
 */
public interface IRefreshListener {
	/**
	 * Komponent implementujący ten interfejs informowany jest o tym, że
	 * aplikacja została odłączona i zarazem wznowiona, przeznaczone dla
	 * komponentów używających informacji przekazywanych przez VaadinRequest.
	 */
	public void onApplicationRefresh(SpringApplication sa, VaadinRequest request);
}
