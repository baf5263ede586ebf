package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class JAXBSerializer {

    /**
     * Serializuje dowolny obiekt do XMLa zwracanego jako String.
     * @param toBeSerialized Obiekt do serializacji
     * @param classesToBeBound Klasy do clasBindingu
     * @return String zawierajacy XML reprezentujacy zadany obiekt
     * @throws JAXBException W razie bledu serializacji
     */
    public static String serialize(Object toBeSerialized, Class... classesToBeBound) throws JAXBException {
        // Serializing null returns null, but deserialize rejects null with an exception, so the
        // two are not symmetric.
        if (toBeSerialized == null) {
            return null;
        }
        // A new context is built on every call, and classesToBeBound must include the class of the
        // object.
        JAXBContext context = JAXBContext.newInstance(classesToBeBound);
        Marshaller m = context.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
        StringWriter writer = new StringWriter();
        m.marshal(toBeSerialized, writer);
        return writer.toString();
    }

    /**
     * Przeksztalca wskazanego Stringa do postaci obiektu odpowiedniej klasy.
     * @param stringXML Obiekt do deserializacji
     * @param classesToBeBound Klasy do clasBindingu
     * @return Obiekt otrzymany z przepisania
     * @throws JAXBException W razie bledu utworzenia kontekstu
     * @throws com.talrovex.common.share.exception.ServiceException W razie przeslania null lub nie poprawnie sformatowanej wartosci
     */
    public static <E> E deserialize(String stringXML, Class... classesToBeBound) throws JAXBException, ServiceException {
        if (stringXML == null) {
            throw new ServiceException("Brak XML");
        }
        JAXBContext context = JAXBContext.newInstance(classesToBeBound);
        Unmarshaller un = context.createUnmarshaller();
        StringReader reader = new StringReader(stringXML);
        try {
            // parser bez DTD i encji zewnetrznych
            XMLInputFactory xif = XMLInputFactory.newInstance();
            // The reader is built with DTDs and external entities disabled, so the input XML
            // cannot pull in outside content.
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            XMLStreamReader xsr = xif.createXMLStreamReader(reader);
            return (E) un.unmarshal(xsr);
        } catch (Exception e) {
            // Every parse or binding failure, including a ClassCastException from the result type,
            // becomes a ServiceException without the original cause.
            throw new ServiceException("Błąd deserializacji.");
        }
    }

}
