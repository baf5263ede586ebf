/*
 * JAXB root type for one configuration; every field comes from EodKonfiguracjaMadkomBase, and this
 * class only adds typed reading from XML.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomAlk extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomAlk deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomAlk) deserialize(stringXML, EodKonfiguracjaMadkomAlk.class);
    }
    
    /**
     * Never returns null. When deserialize yields null, it returns a new instance whose inherited
     * fields are all null, so a caller such as the EodKonfiguracjaMadkomVM constructor can use the
     * result directly.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomAlk deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomAlk konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomAlk();
        }
        
        return konf;
    }
}
