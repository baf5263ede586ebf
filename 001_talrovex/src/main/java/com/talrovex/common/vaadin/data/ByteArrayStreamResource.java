package com.talrovex.common.vaadin.data;

import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * StreamResource dla danych z tablicy bajtów.
 */
public class ByteArrayStreamResource extends StreamResource {

  private static final long serialVersionUID = -5824837496442764874L;

  /**
   * Konstruktor obiektu StreamResource.
   * 
   * @param source
   *          zawartość pliku
   * @param filename
   *          nazwa wraz z rozszerzeniem
   */
  public ByteArrayStreamResource(byte[] source, String filename) {
    super(new ByteArrayStreamSource(source), filename);
  }

  /**
   * Each getStream call wraps the same array in a fresh stream, so the resource can be read many
   * times.
   */
  private static final class ByteArrayStreamSource implements StreamResource.StreamSource {

    private static final long serialVersionUID = -82126936134656960L;

    private final byte[] source;

    public ByteArrayStreamSource(byte[] source) {
      this.source = source;
    }

    @Override
    public InputStream getStream() {
      return new ByteArrayInputStream(source);
    }
  }
}
