/*
 * Turns an attachment's stored content into a stream through WydUtil.odkodujWydruk, using the
 * attachment's compression kind, and offers it as a stream, a byte array or a temporary file.
 * getInputStream logs a ServiceException and returns null; the other two turn that null into a
 * ServiceException.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.gmina.model.zalacznik.IZalacznik;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.WydUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ZalacznikModelHelper {

  private static final Log log = LogFactory.getLog(ZalacznikModelHelper.class);

  public static final InputStream getInputStream(IZalacznik z) {
    try {
      return WydUtil.odkodujWydruk(0L, z.getRodzajKompresji().toString(), z.getTresc());
    } catch (ServiceException e) {
      log.error("Błąd pobierania zawartości załącznika z bazy danych", e);
    }
    return null;
  }

  public static final byte[] getByteArray(IZalacznik z) throws ServiceException {
    InputStream is = getInputStream(z);
    if (is == null) {
			throw new ServiceException("Błąd pobierania zawartości załącznika z bazy danych");
		}
    try {
      // The array is sized from getRozmiar cast to int. Reading stops when the array is full or
      // the stream ends, so a shorter stream leaves zero bytes at the end and longer content is
      // cut at that size.
      byte[] res = new byte[(int) z.getRozmiar()];
      // pojedynczy read może zwrócić mniej bajtów niż rozmiar
      int off = 0;
      int n;
      while (off < res.length && (n = is.read(res, off, res.length - off)) > 0) {
        off += n;
      }
      return res;
    } catch (IOException e) {
      throw new ServiceException("Błąd odczytu zawartości załącznika z bazy danych");
    }
  }
  
  public static final File getTempFile(IZalacznik z) throws ServiceException {
    InputStream is = getInputStream(z);
    if (is == null) {
			throw new ServiceException("Błąd pobierania zawartości załącznika z bazy danych");
		}
    try {
      // The name is built as zal plus the id, followed by a random part and _temp. The file is not
      // deleted here, so the caller owns it.
      File res = File.createTempFile("zal" + z.getId() + "_", "_temp");
      FileOutputStream fos = new FileOutputStream(res);
      byte[] buff = new byte[32768];
      int s;
      // Copies in 32 KiB chunks until read returns -1.
      while ((s = is.read(buff)) >= 0) {
				fos.write(buff, 0, s);
			}
      fos.close();
      is.close();
      
      return res;
    } catch (FileNotFoundException e) {
      throw new ServiceException("Niemożliwe utworzenie pliku tymczasowego.");
    } catch (IOException e) {
      throw new ServiceException("Zapis do pliku tymczasowego niemożliwy.");
    }
    
  }
  
}
