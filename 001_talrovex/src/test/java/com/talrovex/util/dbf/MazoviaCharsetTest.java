/*
 * Checks the Mazovia charset in both directions: decoding DOS bytes into Polish text, where some
 * letters are also reached through an alternative code, and encoding text back, where each letter
 * must come out as its primary code.
 */
package com.talrovex.util.dbf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.junit.Test;

/** Polish letters of the DOS (Mazovia) data files that the DBF import reads. */
public class MazoviaCharsetTest {
  private final Charset mazovia = new MazoviaCharset();

  @Test
  public void decodesPolishLettersAndAlternativeCodes() {
    byte[] dos = {(byte)0x9C, (byte)0xA2, 'd', (byte)0xA6, ' ', (byte)0x9D, (byte)0xAB, 0x01, (byte)0xFF};
    // Each of the nine bytes decodes to exactly one character, so the expected string is nine
    // characters long.
    assertEquals("Łódź Łź#~", mazovia.decode(ByteBuffer.wrap(dos)).toString());
  }

  @Test
  public void encodesWithThePrimaryCode() {
    ByteBuffer out = mazovia.encode("Żółw");
    byte[] bytes = new byte[out.remaining()];
    out.get(bytes);
    assertArrayEquals(new byte[] {(byte)0xA1, (byte)0xA2, (byte)0x92, 'w'}, bytes);
  }
}
