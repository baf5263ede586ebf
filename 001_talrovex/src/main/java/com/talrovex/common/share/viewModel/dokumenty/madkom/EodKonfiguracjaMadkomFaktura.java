/*
 * Typed JAXB root for one module's settings; all of its fields are inherited from
 * EodKonfiguracjaMadkomBase.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomFaktura extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomFaktura deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomFaktura) deserialize(stringXML, EodKonfiguracjaMadkomFaktura.class);
    }
    
    /**
     * Returns the parsed object, or a new empty one when deserialize gives null. This keeps the
     * final faktura field of EodKonfiguracjaMadkomVM non-null even when nothing was stored.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomFaktura deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomFaktura konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomFaktura();
        }
        
        return konf;
    }
}
