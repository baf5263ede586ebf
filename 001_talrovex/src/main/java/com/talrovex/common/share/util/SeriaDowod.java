package com.talrovex.common.share.util;

/**
 * Rodzaj dowodu, liczba cyfr i serie
 */
class SeriaDowod
{
  /**
   * Pairs a document type with its digit count and allowed series.
   */
  public SeriaDowod(int rodzaj, int cyfr, String serie)
  {
    this.rodzaj = rodzaj;
    this.cyfr = cyfr;
    this.serie = serie;
  }

  public int rodzaj;
  public int cyfr;
  public String serie;
}
