/*
 * Groups five separate EodKonfiguracjaMadkomBase settings under one JAXB root, each stored as a
 * nested element named after its field.
 */
package com.talrovex.common.share.viewModel.dokumenty.madkom;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaVM;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@XmlRootElement
public class EodKonfiguracjaMadkomPogrun extends EodKonfiguracjaVM {
    public EodKonfiguracjaMadkomBase nieruchomosci;
    public EodKonfiguracjaMadkomBase rolny;
    public EodKonfiguracjaMadkomBase lesny;
    public EodKonfiguracjaMadkomBase lzp;
    public EodKonfiguracjaMadkomBase lzpRolny;

    
    public static @Nullable EodKonfiguracjaMadkomPogrun deserialize(final String stringXML) throws ServiceException {
        return (EodKonfiguracjaMadkomPogrun) deserialize(stringXML, EodKonfiguracjaMadkomPogrun.class);
    }
    
    /**
     * Returns a non-null object whose five nested settings are also non-null. First a missing root
     * is replaced by a new instance, then each null field gets an empty EodKonfiguracjaMadkomBase.
     * For example, XML holding only rolny yields rolny as read and the other four empty, so
     * callers can assign their values without null checks.
     */
    @NonNullByDefault
    public static EodKonfiguracjaMadkomPogrun deserializeRequired(final String stringXML) throws ServiceException {
        EodKonfiguracjaMadkomPogrun konf = deserialize(stringXML);
        if (konf == null) {
            konf = new EodKonfiguracjaMadkomPogrun();
        }

        if (konf.nieruchomosci == null) {
            konf.nieruchomosci = new EodKonfiguracjaMadkomBase();
        }
        
        if (konf.rolny == null) {
            konf.rolny = new EodKonfiguracjaMadkomBase();
        }
        
        if (konf.lesny == null) {
            konf.lesny = new EodKonfiguracjaMadkomBase();
        }
        
        if (konf.lzp == null) {
            konf.lzp = new EodKonfiguracjaMadkomBase();
        }
        
        if (konf.lzpRolny == null) {
            konf.lzpRolny = new EodKonfiguracjaMadkomBase();
        }

        return konf;
    }
}
