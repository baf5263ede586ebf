/*
 * JAXB root type adding only typed XML reading on top of the settings inherited from
 * EodKonfiguracjaMadkomBase.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomElud extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomElud deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomElud) deserialize(stringXML, EodKonfiguracjaMadkomElud.class);
    }
    
    /**
     * Guarantees a usable object. A null result from deserialize is replaced by a fresh instance
     * with all inherited fields unset, so the caller never has to check for null.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomElud deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomElud konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomElud();
        }
        
        return konf;
    }
}
