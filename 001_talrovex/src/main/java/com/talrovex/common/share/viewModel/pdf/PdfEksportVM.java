package com.talrovex.common.share.viewModel.pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * Zawartość tabeli do eksportu (PDF, CSV): nagłówki kolumn, wiersze danych, stopki kolumn
 * oraz dla każdego wiersza poziom agregacji (0 - wiersz zwykły).
 */
public class PdfEksportVM
{
    /**
     * Getters return these live lists; callers fill the table through them and must keep heightMap
     * the same length as data.
     */
    private final List<String> headers = new ArrayList<>();

    private final List<List<String>> data = new ArrayList<>();

    private final List<String> footers = new ArrayList<>();

    /**
     * Jedna pozycja na każdy wiersz danych, w tej samej kolejności co data.
     */
    private final List<Integer> heightMap = new ArrayList<>();

    public List<String> getHeaders()
    {
        return headers;
    }

    public List<List<String>> getData()
    {
        return data;
    }

    public List<String> getFooters()
    {
        return footers;
    }

    public List<Integer> getHeightMap()
    {
        return heightMap;
    }
}
