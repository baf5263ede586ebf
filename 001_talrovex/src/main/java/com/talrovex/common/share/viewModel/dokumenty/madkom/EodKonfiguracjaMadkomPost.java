/*
 * JAXB root whose fields all come from EodKonfiguracjaMadkomBase; the class only contributes typed
 * deserialization.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomPost extends EodKonfiguracjaMadkomBase {

    public static @Nullable EodKonfiguracjaMadkomPost deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomPost) deserialize(stringXML, EodKonfiguracjaMadkomPost.class);
    }
    
    /**
     * Substitutes a fresh instance with every inherited field unset when deserialize returns null.
     * The caller therefore always receives an object it can edit and later serialize.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomPost deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomPost konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomPost();
        }
        
        return konf;
    }
}
