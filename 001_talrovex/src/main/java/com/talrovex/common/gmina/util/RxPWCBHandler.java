/*
 * Answers WSS4J password callbacks with RxMerlin.PASSWORD, and only for the RxMerlin.ALIAS
 * identifier.
 */
package com.talrovex.common.gmina.util;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

/**
 * CallbackHandler podający hasło dla aliasu certyfikatu RxMerlin.
 */
public class RxPWCBHandler implements CallbackHandler {

  @Override
  public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
    for (Callback cb : callbacks) {
      // Every callback is cast, so a callback of another type raises ClassCastException.
      WSPasswordCallback pwcb = (WSPasswordCallback) cb;
      // pwcb.getUsage() can be USERNAME_TOKEN_UNKNOWN, USERNAME_TOKEN, SECRET_KEY, UNKNOWN
      if (RxMerlin.ALIAS.equals(pwcb.getIdentifier())) {
        pwcb.setPassword(RxMerlin.PASSWORD);
      } else {
        // Any other identifier aborts the whole batch, although earlier callbacks have already
        // received their password.
        throw new UnsupportedCallbackException(pwcb, "Nieobsługiwany alias certyfikatu");
      }
    }
  }
}
