/*
 * Turns the table of string rows held by a PdfEksportVM into delimited text, quoting some columns
 * and stripping others to numeric characters according to per-column flags; nested enums supply
 * delimiter and encoding choices with display names. setEksport must run before render, and the
 * flag list must cover every column index used by any row.
 */
package com.talrovex.common.share.viewModel.pdf;

import com.talrovex.common.share.util.StrUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CsvEksportVM
{
    public enum CsvDelimiter
    {
        TABULATOR("tabulator", "\t"), SREDNIK("średnik", ";");
    
        final public String wizualizacja;
    
        private final String delimiter;
    
        private CsvDelimiter(String n, String d)
        {
            wizualizacja = n;
            delimiter = d;
        }
    
        public String toString()
        {
        	return wizualizacja;
        }
    
        public String getDelimiter()
        {
            return delimiter;
        }
    };
    
    public enum  CsvKodowanie
    {
        UTF8("UTF-8", StrUtil.UTF8_CHARSET), WIN1250("Windows-1250", StrUtil.WIN1250_CHARSET);
    
        final public String wizualizacja;
        private final Charset charset;
    
        private CsvKodowanie(String n, Charset cs)
        {
            wizualizacja = n;
            charset = cs;
        }

        /**
         * Encodes the string through the StrUtil helper for this constant's charset.
         */
        public byte[] toBytes(String s)
        {
            switch(this)
            {
                case UTF8:
                    return StrUtil.fromUtf8(s);
                case WIN1250:
                    return StrUtil.fromWin1250(s);
            
                default:
                    return null;            
            }
        }
    
        public String toString()
        {
        	return wizualizacja;
        }
    
        public Charset getCharset()
        {
        	return charset;
        }
    
    };

    private List<Boolean> quoteColumn = new ArrayList<>();
	private PdfEksportVM eksport;

	/**
	 * Joins the cells of each row with delimiter, none after the last cell, and appends newLine
	 * after every row including the last; rows may differ in length, and an empty table gives an
	 * empty string.
	 */
	public String render(String delimiter, String newLine)
    {
        StringBuilder ret = new StringBuilder();
        List<List<String>> data = eksport.getData();
		for (int i = 0; i < data.size(); i++)
        {
            List<String> row = data.get(i);
            for (int j = 0; j < row.size(); j++)
            {
                ret.append(quote(row.get(j), j));
                if (j != row.size() - 1)
                {
                    ret.append(delimiter);
                }
            }
            ret.append(newLine);
        }
        return ret.toString();
    }
    
	public List<Boolean> getQuoteColumn()
    {
        return quoteColumn;
    }
    
	public void setQuoteColumn(List<Boolean> q)
    {
        quoteColumn = q;
    }
    
    private PdfEksportVM getEksport()
    {
        return eksport;
    }
    
    public void setEksport(PdfEksportVM eksport)
    {
        this.eksport = eksport;
    }

    private String quote(String str, int index)
    {
    	// A true flag wraps the cell in double quotes and doubles inner ones, so a"b becomes
    	// "a""b"; a false flag keeps only digits, commas, dots, minus and plus, so 1 234,50 zł
    	// becomes 1234,50. A missing or null flag for the index throws.
    	if (quoteColumn.get(index))
        {
            return "\"" + StrUtil.toString(str).replace("\"", "\"\"") + "\"";
        }
        
        return StrUtil.toString(str).replaceAll("[^0-9,\\.\\-+]", "");
        
    }
}
