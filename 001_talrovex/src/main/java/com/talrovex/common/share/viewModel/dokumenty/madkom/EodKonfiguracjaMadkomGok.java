/*
 * JAXB root for one configuration that reuses the EodKonfiguracjaMadkomBase fields and adds typed
 * reading from XML.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomGok extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomGok deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomGok) deserialize(stringXML, EodKonfiguracjaMadkomGok.class);
    }
    
    /**
     * Never yields null. If deserialize gives null, a blank instance is created instead, so
     * callers can set its inherited fields straight away.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomGok deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomGok konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomGok();
        }

        return konf;
    }
}
