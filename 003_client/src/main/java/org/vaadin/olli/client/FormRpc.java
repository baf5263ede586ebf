/*
 * Server-to-client Vaadin RPC that carries a request method, string parameters and two further
 * strings to the client.
 */
package org.vaadin.olli.client;

import com.vaadin.shared.communication.ClientRpc;

import java.util.Map;

public interface FormRpc extends ClientRpc {
    void send(Method method, Map<String, String> parameters, String newState, String serverRPCClass);
}
