/*
 * Upload window that parses the uploaded file as XML and passes the Document to the listener. On
 * success the temporary file is deleted and the window closed before the listener runs. On a parse
 * error the file is deleted and an error box shown, while the window stays open.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.XmlW3CUtil;
import com.talrovex.common.vaadin.controller.MessageBoxV;

import org.w3c.dom.Document;

public class VPobierzXml_q extends PobierzPlik {

    private static final long serialVersionUID = -1176626622886512841L;
    private final PobierzXmlListener listener;

    public VPobierzXml_q(final String caption, final PobierzXmlListener listener) {
        super();
        this.listener = listener;
        setCaption(caption);
    }

    @Override
    public void afterUploadSuccess() {
        try {
            final Document document = XmlW3CUtil.parseDocument(getFile(), false);
            delete();
            close();
            listener.doXml(document);
        } catch (final ServiceException e) {
            delete();
            MessageBoxV.showError(getUI(), "Błąd podczas wczytywania pliku.", e);
        }
    }

    public interface PobierzXmlListener {
        void doXml(Document document);
    }

}
