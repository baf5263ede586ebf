/*
 * Lists the two request methods that FormRpc.send takes as its first argument.
 */
package org.vaadin.olli.client;

public enum Method {
    POST, GET
}
