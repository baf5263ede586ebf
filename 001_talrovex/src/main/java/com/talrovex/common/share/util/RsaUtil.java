package com.talrovex.common.share.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;

/**
 * Wczytywanie kluczy RSA z plików PEM
 */
public final class RsaUtil
  {
  // wartości zwracane przez getRodzajKluczazPEM(), wskazujące typ klucza w pliku PEM
  public final static int RK_KLUCZ_PRYWATNY          = 1;
  public final static int RK_KLUCZ_PUBLICZNY         = 2;

  // "początki" pierwszej linii w plikach PEM (w nieobrobionej formie)
  private final static String POCZATEK_KLUCZ_PRIV = "BEGIN RSA PRIVATE KEY";
  private final static String POCZATEK_KLUCZ_PUBL = "BEGIN PUBLIC KEY";

  /**
   * Offsets fit only 512-bit keys: a 65-byte modulus (a sign byte and 64 data bytes) and a 3-byte
   * exponent.
   */
  private final static int ODSTEP_1_PUBL_512        = 23; // Odstęp pod-struktury zawierającej długość modułu (wartości modułu)
  private final static int DLUGOSC_MODULU_PUBL_512  = 65; // Długość modułu
  private final static int ODSTEP_2_PUBL_512        = 1; // Odstęp pod-struktury zawierającej długość wykładnika (wartość wykładnika)
  private final static int DLUGOSC_WYKLADNIKA_PUBL_512 = 3; // Długość wykładnika

  private final static int ODSTEP_1_PRIV_512        = 8; // Odstęp pod-struktury zawierającej długość modułu (wartości modułu)
  private final static int DLUGOSC_MODULU_PRIV_512  = 65; // Długość modułu
  private final static int ODSTEP_2_PRIV_512        = 6; // Odstęp pod-struktury zawierającej długość wykładnika (wartość wykładnika)
  private final static int DLUGOSC_WYKLADNIKA_PRIV_512 = 3; // Długość wykładnika

  public static class KluczRSA
    {
    public BigInteger mod, key;
    public final int rodzaj;

    protected KluczRSA(int rodzaj)
      {
      this.rodzaj = rodzaj;
      }
    }

  /**
   * kodowanie Base64 - alfabet
   */
  private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  /**
   * kodowanie Base64 - tablica dekodowania
   */
  private static final int toInt[] = new int[128];
  /**
   * Characters outside the alphabet, including '=', map to 0 rather than failing.
   */
  static
    {
    for(int i=0; i< ALPHABET.length; i++)
      {
      toInt[ALPHABET[i]] = i;
      }
    }

  /**
   * kodowanie Base64 - pomocnicza wartość
   */
  private static final int mask = 0xff;

  private static final int getRodzajKluczazPEM(String linia0)
    {
    linia0 = linia0.toUpperCase();
    // The private marker is checked first; any other header returns 0, and the caller then returns
    // null.
    if(linia0.indexOf(POCZATEK_KLUCZ_PRIV) >= 0)
      return RK_KLUCZ_PRYWATNY;
    if(linia0.indexOf(POCZATEK_KLUCZ_PUBL) >= 0)
      return RK_KLUCZ_PUBLICZNY;
    return 0;
    }

  public static final KluczRSA wczytanieKluczaRSAzPEM(File filePEM) throws IOException
    {
    BufferedReader reader = new BufferedReader(new FileReader(filePEM));
    return wczytanieKluczaRSAzPEM(reader);
    }

  public static final KluczRSA wczytanieKluczaRSAzPEM(String zawartoscPlikuPEM)
    {
    BufferedReader reader = new BufferedReader(new StringReader(zawartoscPlikuPEM));
    try
      {
      return wczytanieKluczaRSAzPEM(reader);
      }
    catch(IOException e)
      {
      // StringReader on a string never reads from a stream, so this branch is not expected.
      throw new RuntimeException("Internal error"); // tego nigdy nie będzie, bo StringReader nie rzuca wyjątku
      }
    }

  private static final KluczRSA wczytanieKluczaRSAzPEM(BufferedReader reader) throws IOException
    {
    String linia0 = null, linieKolejne = null;

    try
      {
      String line = null;
      StringBuilder stringBuilder = new StringBuilder();

      while( (line = reader.readLine()) != null)
        {
        // Only the first line is kept as the header; every later line, the END line too, is added
        // to the Base64 text, with whitespace dropped.
        if(linia0 == null)
          {
          linia0 = line;
          }
        else // pozostałe linie, bez PEM'owych nagłówków
          {
          for(int i = 0; i < line.length(); i++)
            {
            char c = line.charAt(i);
            if(! Character.isWhitespace(c))
              {
              stringBuilder.append(c);
              }
            }
          }
        }
      linieKolejne = stringBuilder.toString();
      }
    finally
      {
      reader.close();
      }
    if(linieKolejne == null || linieKolejne.isEmpty())
      {
      return null;
      }
    final int rodzajKlucza = getRodzajKluczazPEM(linia0);
    if(rodzajKlucza != RK_KLUCZ_PRYWATNY && rodzajKlucza != RK_KLUCZ_PUBLICZNY)
      {
      return null;
      }

    byte[] mbin = decodeBase64(linieKolejne);

    int mbinPos = 0;

    KluczRSA retValue = new KluczRSA(rodzajKlucza);

    // Faktyczne rozpracowanie danych
    switch (rodzajKlucza)
      {
      case RK_KLUCZ_PRYWATNY:
        {
        // odstępy, długości oraz dwa bajty długości (modułu i wykładnika)
        if (mbin.length < (DLUGOSC_MODULU_PRIV_512 + DLUGOSC_WYKLADNIKA_PRIV_512 + ODSTEP_1_PRIV_512 + ODSTEP_2_PRIV_512 + 2))
          {
          return null;
          }

        mbinPos = ODSTEP_1_PRIV_512;
        byte znak = mbin[mbinPos++];

        // The length byte is signed, so values above 127 would turn negative; only the 512-bit
        // layout is covered.
        int dlugoscModulu = znak;
        byte tmpMod[] = new byte[dlugoscModulu];
        for (int i = 0; i < dlugoscModulu; i++)
          {
          tmpMod[i] = mbin[mbinPos++];
          }

        retValue.mod = new BigInteger(tmpMod);

        // Skips the bytes between the modulus and the byte that holds the exponent length.
        mbinPos += ODSTEP_2_PRIV_512;
        znak = mbin[mbinPos++];

        int dlugoscWykladnika = znak;
        byte tmpKey[] = new byte[dlugoscWykladnika];
        for (int i = 0; i < dlugoscWykladnika; i++)
          {
          tmpKey[i] = mbin[mbinPos++];
          }
        retValue.key = new BigInteger(tmpKey);
        }
        break;

      case RK_KLUCZ_PUBLICZNY:
        {
        // Public key minimum is 65 + 3 + 23 + 1 + 2 = 94 bytes.
        if (mbin.length < (DLUGOSC_MODULU_PUBL_512 + DLUGOSC_WYKLADNIKA_PUBL_512 + ODSTEP_1_PUBL_512 + ODSTEP_2_PUBL_512 + 2))
          {
          return null;
          }

        mbinPos = ODSTEP_1_PUBL_512;
        byte znak = mbin[mbinPos++];

        int dlugoscModulu = znak;
        byte tmpMod[] = new byte[dlugoscModulu];
        for (int i = 0; i < dlugoscModulu; i++)
          {
          tmpMod[i] = mbin[mbinPos++];
          }
        retValue.mod = new BigInteger(tmpMod);

        mbinPos += ODSTEP_2_PUBL_512;
        znak = mbin[mbinPos++];

        int dlugoscWykladnika = znak;
        byte tmpKey[] = new byte[dlugoscWykladnika];
        for (int i = 0; i < dlugoscWykladnika; i++)
          {
          tmpKey[i] = mbin[mbinPos++];
          }
        retValue.key = new BigInteger(tmpKey);
        }
        break;

      default:
        // do nothing
        break;
      }

    return retValue;
    }

  /**
   * Dekoduje tablicę bajtów zakodowaną zgodnie z Base64
   * @param s stanowiąca treść zakodowaną (ASCII)
   * @return byte[]
   */
  private static final byte[] decodeBase64(final String s)
    {
    final int delta = s.endsWith("==") ? 2 : s.endsWith("=") ? 1 : 0;
    // Every 4 characters give 3 bytes, less the padding, e.g. 88 characters ending in "==" give 64
    // bytes.
    final byte[] buffer= new byte[s.length()*3/4 - delta];
    int index = 0;

    // length tutaj to ilosc znakow kodujacych
    for (int i = 0; i < s.length(); i+=4)
      {
      int c0 = toInt[s.charAt(i)];
      int c1 = toInt[s.charAt(i+1)];
      buffer[index++]= (byte)(((c0 << 2) | (c1 >> 4)) & mask);

      // Stops early so padding characters never write past the buffer.
      if (index >= buffer.length)
        {
        return buffer;
        }
      int c2 = toInt[s.charAt(i+2)];
      buffer[index++]= (byte)(((c1 << 4) | (c2 >> 2)) & mask);

      if (index >= buffer.length)
        {
        return buffer;
        }
      int c3 = toInt[s.charAt(i+3)];
      buffer[index++]= (byte)(((c2 << 6) | c3) & mask);
      }
    return buffer;
    }

  }
