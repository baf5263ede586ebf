/*
 * JAXB root carrying only the inherited EodKonfiguracjaMadkomBase fields, with its own typed
 * deserialize entry point.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomFkb extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomFkb deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomFkb) deserialize(stringXML, EodKonfiguracjaMadkomFkb.class);
    }
    
    /**
     * Falls back to a newly built instance, with every field null, whenever deserialize returns
     * null. The result can therefore be edited and serialized without a null check.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomFkb deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomFkb konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomFkb();
        }
        
        return konf;
    }
}
