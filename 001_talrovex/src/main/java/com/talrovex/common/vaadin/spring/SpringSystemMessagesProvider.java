/*
 * Supplies the Vaadin system messages shown for session expiry, communication errors, internal
 * errors and disabled cookies; SpringApplicationServlet installs it on its service. A new
 * CustomizedSystemMessages is built on every call and the SystemMessagesInfo argument is ignored,
 * so every session and locale gets the same fixed texts.
 */
package com.talrovex.common.vaadin.spring;

import com.vaadin.server.CustomizedSystemMessages;
import com.vaadin.server.SystemMessages;
import com.vaadin.server.SystemMessagesInfo;
import com.vaadin.server.SystemMessagesProvider;

public class SpringSystemMessagesProvider implements SystemMessagesProvider {

private static final long serialVersionUID = 7123885467108571670L;

@Override
public SystemMessages getSystemMessages(SystemMessagesInfo systemMessagesInfo) {
	CustomizedSystemMessages radixSystemMessages = new CustomizedSystemMessages();
	// Each category gets a null URL and an enabled notification, so the client shows the caption
	// and message instead of redirecting at once, and clicking the notification reloads the
	// current application page.
	radixSystemMessages.setSessionExpiredURL( null );
	radixSystemMessages.setSessionExpiredNotificationEnabled( true );
	radixSystemMessages.setSessionExpiredCaption( "Sesja wygas\u0142a" );
	// Messages are rendered as HTML in the notification, so the <u> tags show as underlining
	// rather than as literal text.
	radixSystemMessages.setSessionExpiredMessage( "Prosz\u0119 zapisa\u0107 zmodyfikowane dane i <u>klikn\u0105\u0107 tutaj</u> aby ponownie uruchomi\u0107 aplikacj\u0119." );
	radixSystemMessages.setCommunicationErrorURL(null);
	radixSystemMessages.setCommunicationErrorNotificationEnabled( true );
	radixSystemMessages.setCommunicationErrorCaption( "B\u0142\u0105d po\u0142\u0105czenia" );
	radixSystemMessages.setCommunicationErrorMessage( "Prosz\u0119 zapisa\u0107 zmodyfikowane dane i <u>klikn\u0105\u0107 tutaj</u> w celu kontynuowania pracy." );
	radixSystemMessages.setInternalErrorURL( null );
	radixSystemMessages.setInternalErrorNotificationEnabled( true );
	radixSystemMessages.setInternalErrorCaption( "B\u0142\u0105d wewn\u0119trzny" );
	radixSystemMessages.setInternalErrorMessage( "Prosz\u0119 zg\u0142osi\u0107 ten fakt administratorowi systemu, zapisa\u0107 zmodyfikowane dane i <u>klikn\u0105\u0107 tutaj</u> w celu kontynuowania pracy." );
	radixSystemMessages.setCookiesDisabledURL( null );
	radixSystemMessages.setCookiesDisabledNotificationEnabled( true );
	radixSystemMessages.setCookiesDisabledCaption( "Wy\u0142\u0105czony mechanizm \u201eciasteczek\u201d (\u201ecookies\u201d)" );
	radixSystemMessages.setCookiesDisabledMessage( "Aplikacja wymaga w\u0142\u0105czenia mechanizmu \u201eciasteczek\u201d (tzw. cookies).\nProsz\u0119 w\u0142\u0105czy\u0107 mechanizm \u201eciasteczek\u201d w przegl\u0105darce i <u>klikn\u0105\u0107 tutaj</u> aby ponownie uruchomi\u0107 program." );
	return radixSystemMessages;
}

}
