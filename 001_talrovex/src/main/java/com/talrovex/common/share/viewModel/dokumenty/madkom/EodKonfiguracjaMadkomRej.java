/*
 * Typed JAXB root for one module's configuration, built only from the inherited
 * EodKonfiguracjaMadkomBase fields.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomRej extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomRej deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomRej) deserialize(stringXML, EodKonfiguracjaMadkomRej.class);
    }
    
    /**
     * Returns either the parsed object or, when deserialize gives null, a new empty instance.
     * Callers never need to handle null.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomRej deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomRej konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomRej();
        }
        
        return konf;
    }
}
