/*
 * Base type for message-box data that serialize turns into one text string and deserialize turns
 * back. Serialization writes JAXB XML and then applies StreamUtil's encoding; deserialization does
 * the same steps in reverse order.
 */
package com.talrovex.common.share.eod;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.JAXBSerializer;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public abstract class EodSkrzynkaDane {

  /**
   * JAXB classes for both directions; a new subclass must be listed here before JAXB can marshal
   * it or recognise it on deserialize.
   */
  private static final Class<?>[] CLASSES = {EodSkrzynkaDaneIn1.class, EodSkrzynkaDaneOut1.class};

  public String serialize() throws ServiceException {
    try {
      String xml = JAXBSerializer.serialize(this, CLASSES);
      String encoded = StreamUtil.printZakodowanie3String(xml);
      return encoded;
    } catch (JAXBException e){
      throw new ServiceException("B\u0142\u0105d serializacji.", e);
    } catch (IOException e){
      throw new ServiceException("B\u0142\u0105d kodowania.", e);
    }
  }

  /**
   * Empty input gives null rather than an error; decoding and XML failures become ServiceException
   * with separate messages.
   */
  public static EodSkrzynkaDane deserialize(String encoded) throws ServiceException {
    if (StrUtil.isEmpty(encoded)) {
      return null;
    }
    try {
      String xml = StreamUtil.parseZakodowanie3String(encoded);
      EodSkrzynkaDane dane = (EodSkrzynkaDane)JAXBSerializer.deserialize(xml, CLASSES);
      return dane;
    } catch (IOException e){
      throw new ServiceException("B\u0142\u0105d dekodowania.", e);
    } catch (JAXBException e){
      throw new ServiceException("B\u0142\u0105d deserializacji.", e);
    }
  }
}
