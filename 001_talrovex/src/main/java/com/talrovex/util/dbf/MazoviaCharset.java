package com.talrovex.util.dbf;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Zestaw znaków dla standardowej polskiej strony kodowej DOS (Mazovia)
 */
public class MazoviaCharset extends Charset {
  /** Tablica konwersji znaków z Unicode do Mazovia (znak, kod, opcjonalny kod alternatywny) */
  static char[][] convertChars = {
    {'Ą', 0x8F},
    {'ą', 0x86},
    {'Ć', 0x95},
    {'ć', 0x8D},
    {'Ę', 0x90, 0xA8},
    {'ę', 0x91, 0xA9},
    {'Ł', 0x9C, 0x9D},
    {'ł', 0x92, 0x88},
    {'Ń', 0xA5, 0xE3},
    {'ń', 0xA4, 0xE4},
    {'Ó', 0xA3, 0xE0},
    {'ó', 0xA2},
    {'Ś', 0x98, 0x97},
    {'ś', 0x9E},
    {'Ź', 0xA0},
    {'ź', 0xA6, 0xAB},
    {'Ż', 0xA1, 0xBD},
    {'ż', 0xA7, 0xBE},
    {'Ä', 0x8E},
    {'ä', 0x84},
    {'Ö', 0x99},
    {'ö', 0x94},
    {'Ü', 0x9A},
    {'ü', 0x81},
    {'ß', 0xE1},
  };

  /** Tablica konwersji znaków ze strony Mazovia na Unicode */
  static char[] decodeTable;

  /**
   * Konstruktor
   */
  public MazoviaCharset() {
    // Builds the shared static decodeTable. Every construction rebuilds it with the same contents.
    super("Mazovia", new String[] {"mazovia"});

    // inicjalizacja tablicy konwersji znaków
    decodeTable = new char[256];
    // Bytes without a mapping, including control codes and 127, decode as '#'.
    for (char i = 0; i < 256; i++) {
      decodeTable[i] = '#';
    }
    // Printable ASCII maps to itself.
    for (char i = ' '; i < 127; i++) {
      decodeTable[i] = i;
    }
    // The second column is the code used for encoding. The optional third is an alternative code
    // that also decodes to the same letter.
    for (int i = 0; i < convertChars.length; i++) {
      decodeTable[convertChars[i][1]] = convertChars[i][0];
      if (convertChars[i].length > 2) {
        decodeTable[convertChars[i][2]] = convertChars[i][0];
      }
    }
    // Byte 255 decodes as '~'.
    decodeTable[255] = '~';
  }

  public boolean contains(Charset cs) {
    if (cs.equals(this)) {
      return true;
    } else {
      return false;
    }
  }

  public CharsetDecoder newDecoder() {
    return new PrivCharsetDecoder(this, 1.0f, 1.0f);
  }

  public CharsetEncoder newEncoder() {
    return new PrivCharsetEncoder(this, 1.0f, 1.0f);
  }

  /**
   * Koder - Unicode na Mazovia
   */
  public class PrivCharsetEncoder extends CharsetEncoder {
    /**
     * Konstruktor
     *
     * @param cs zestaw znaków
     * @param averageBytesPerChar średnia liczba bajtów na znak
     * @param maxBytesPerChar maksymalna liczba bajtów na znak
     * @param replacement zastępnik znaków, których nie można zakodować
     */
    public PrivCharsetEncoder(Charset cs, float averageBytesPerChar, float maxBytesPerChar, byte[] replacement) {
      super(cs, averageBytesPerChar, maxBytesPerChar, replacement);
    }

    /**
     * Konstruktor bez zastępnika
     *
     * @param cs zestaw znaków
     * @param averageBytesPerChar średnia liczba bajtów na znak
     * @param maxBytesPerChar maksymalna liczba bajtów na znak
     */
    public PrivCharsetEncoder(Charset cs, float averageBytesPerChar, float maxBytesPerChar) {
      super(cs, averageBytesPerChar, maxBytesPerChar);
    }

    /** @see java.nio.charset.CharsetEncoder#encodeLoop(java.nio.CharBuffer, java.nio.ByteBuffer) */
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
      while (in.hasRemaining()) {
        if (!out.hasRemaining()) {
          return CoderResult.OVERFLOW;
        }
        char inputChar = in.get();
        byte outputByte;
        // Letters found in convertChars take their primary code. Any other character keeps only
        // its low 8 bits, so ASCII passes through unchanged.
        for (int i = 0; i < convertChars.length; i++) {
          if (inputChar == convertChars[i][0]) {
            inputChar = convertChars[i][1];
            break;
          }
        }
        outputByte = (byte)(inputChar & 0xFF);
        out.put(outputByte);
      }
      return CoderResult.UNDERFLOW;
    }
  }

  /**
   * Dekoder - Mazovia na Unicode
   */
  public class PrivCharsetDecoder extends CharsetDecoder {
    /**
     * Konstruktor
     *
     * @param cs zestaw znaków DOS
     * @param averageCharsPerByte średnia liczba znaków na bajt
     * @param maxCharsPerByte maksymalna liczba znaków na bajt
     */
    public PrivCharsetDecoder(Charset cs, float averageCharsPerByte, float maxCharsPerByte) {
      super(cs, averageCharsPerByte, maxCharsPerByte);
    }

    /** @see java.nio.charset.CharsetDecoder#decodeLoop(java.nio.ByteBuffer, java.nio.CharBuffer) */
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
      while (in.hasRemaining()) {
        if (!out.hasRemaining()) {
          return CoderResult.OVERFLOW;
        }
        // Masking turns the signed byte into an index from 0 to 255.
        char inputChar = (char)(in.get() & 0xFF);
        out.put(decodeTable[inputChar]);
      }
      return CoderResult.UNDERFLOW;
    }
  }
}
