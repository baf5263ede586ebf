/*
 * JAXB root carrying only the inherited EodKonfiguracjaMadkomBase fields, with its own typed
 * deserialize method.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomWip extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomWip deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomWip) deserialize(stringXML, EodKonfiguracjaMadkomWip.class);
    }
    
    /**
     * Ensures a non-null result. A null from deserialize becomes a new instance with all fields
     * null, which keeps the final wip field of EodKonfiguracjaMadkomVM usable.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomWip deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomWip konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomWip();
        }
        
        return konf;
    }
}
