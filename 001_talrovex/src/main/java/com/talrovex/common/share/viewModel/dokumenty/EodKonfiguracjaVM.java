/*
 * A base class for EOD configurations stored as XML through JAXBSerializer. serialize binds the
 * runtime subclass, and subclasses pass extra classes when needed. deserialize returns null for
 * empty input. JAXB errors are wrapped in ServiceException in both directions.
 */
package com.talrovex.common.share.viewModel.dokumenty;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.JAXBSerializer;
import com.talrovex.common.share.util.StrUtil;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public abstract class EodKonfiguracjaVM {
	
	public String serialize() throws ServiceException {
		// Binds getClass() so the concrete subclass's fields are written.
		return serialize(getClass());
	}

	/**
	 * @param classesToBeBound
	 *            Dodatkowe klasy wymagane przy serializacji i deserializacji
	 */
	protected String serialize(Class<?>... classesToBeBound) throws ServiceException {
		try {
			return JAXBSerializer.serialize(this, classesToBeBound);
		} catch (JAXBException e) {
			throw new ServiceException("Błąd serializacji konfiguracji.", e);
		}
	}

	protected static <E> E deserialize(String stringXML, Class<?>... classesToBeBound) throws ServiceException {
		// Empty input yields null, so callers must handle a missing configuration.
		if (StrUtil.isEmpty(stringXML)) {
			return null;
		}
		try {
			// The result type E is set by the caller's assignment and is not checked against
			// classesToBeBound.
			return JAXBSerializer.deserialize(stringXML, classesToBeBound);
		} catch (JAXBException e) {
			throw new ServiceException("Błąd deserializacji konfiguracji.", e);
		}
	}

}
