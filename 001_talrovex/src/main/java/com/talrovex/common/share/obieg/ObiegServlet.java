/*
 * Receives one file per HTTP request, with its content in the parameter dane (decoded by
 * StreamUtil.decodeBase64) and its name in filename, and records it with a single INSERT into a
 * configured table. init reads the fileTable and dbProperty init parameters. handleObiegRequest
 * either answers a test probe or calls saveFile. saveFile checks both settings, loads
 * configuration properties and opens a connection. It then asks the subclass, through
 * isMassStorageDestination, whether the bytes go into the row or into a file under
 * getMassStorageRootDir. Replies are a small HTML page whose body starts with a success, testok or
 * error marker comment.
 */
package com.talrovex.common.share.obieg;

import com.talrovex.common.gmina.util.OpisXmlUtil;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;
import com.talrovex.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;

public abstract class ObiegServlet extends HttpServlet
{
  protected static final Log log = LogFactory.getLog(ObiegServlet.class);

  protected static final long serialVersionUID = 1L;

  /**
   * Wraps every body written by writeHtmlResponse; the meta charset matches the UTF-8 encoding set
   * on the response.
   */
  protected static final String HTML_BEGIN =
      "<!DOCTYPE html>\n" +
      "<html>\n" +
      "<head>\n" +
      "  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n" +
      "  <title>RADIX EOD</title>\n" +
      "</head>\n" +
      "<body>\n";

  protected static final String HTML_END =
      "\n</body>" +
          "\n</html>";

  /**
   * Table name from the init parameter, concatenated into the INSERT text only after a full match
   * of fileTableFormat; for example "ab_pliki" matches, while "pliki" fails because its third
   * character is not an underscore.
   */
  protected static final String fileTableParamName = "fileTable";
  protected static final String fileTableFormat = "\\w\\w_[\\w]+";
  protected String fileTable = null;

  /**
   * Data source name from the init parameter; it must consist wholly of word characters, so a
   * value containing a dot or dash is rejected in saveFile.
   */
  protected static final String dbPropertyParamName = "dbProperty";
  protected static final String dbPropertyFormat = "[\\w]+";
  protected String dbProperty = null;

  protected static final String SUCESS_KEYWORD = "<!--#success#-->";
  protected static final String TEST_OK_KEYWORD = "<!--#testok#-->";

  /**
   * Missing parameters leave these fields null; they are checked only in saveFile, so a
   * misconfigured servlet still starts and still answers test probes.
   */
  @Override
  public void init() throws ServletException
  {
    fileTable = getInitParameter(fileTableParamName);
    dbProperty = getInitParameter(dbPropertyParamName);
  }

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    handleObiegRequest(request, response);
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    handleObiegRequest(request, response);
  }

  /**
   * Any Exception, whether from missing parameters, decoding or saveFile, is turned into an error
   * page, so this method declares no checked exceptions.
   */
  protected void handleObiegRequest(HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
      StringBuilder sb = new StringBuilder();
      String test = request.getParameter("test");
      // A non-empty test parameter takes precedence: dane and filename are then ignored and
      // nothing is stored.
      if (StrUtil.isNotEmpty(test))
      {
        sb.append(TEST_OK_KEYWORD);
      }
      else
      {
        String dane = request.getParameter("dane");
        if (dane == null)
        {
          throw new Exception("Brak zawarto\u015bci pliku");
        }

        byte[] bytes = StreamUtil.decodeBase64(dane);

        String fileName = request.getParameter("filename");
        if ((fileName == null) || (fileName.isEmpty()))
        {
          throw new Exception("Brak nazwy pliku");
        }

        // The client's name reaches saveFile unchanged; only the file-storage branch strips
        // directory parts from it.
        saveFile(bytes, fileName);

        sb.append(SUCESS_KEYWORD);
        sb.append("Otrzymano plik o rozmiarze " + bytes.length + " bajt\u00f3w");
      }

      writeHtmlResponse(response, sb.toString());
    }
    catch (Exception e)
    {
      try
      {
        // The exception text is escaped so that characters such as < in a message cannot open
        // markup inside the page; a null message appears as the word null.
        String errorKeyword = "<!--#error#-->";
        writeHtmlResponse(response, errorKeyword + escapeHtml("B\u0142\u0105d " + e.getClass().getName() + " " + e.getMessage()));
      }
      catch (IOException e1)
      {
      }
    }
  }

  /**
   * Escapes the five HTML-significant characters; for example "a<b" becomes "a&lt;b". Other
   * characters pass through unchanged.
   */
  private static String escapeHtml(String s)
  {
    StringBuilder out = new StringBuilder(s.length());
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  protected void writeHtmlResponse(HttpServletResponse response, String tresc) throws IOException
  {
    // The encoding has to be set before getWriter is first called, otherwise the writer keeps the
    // container's default.
    response.setCharacterEncoding("UTF-8");
    response.getWriter().write(HTML_BEGIN);
    response.getWriter().write(tresc);
    response.getWriter().write(HTML_END);
  }

  /**
   * Validates dbProperty and then fileTable before any database or disk access; String.matches
   * requires the whole value to fit the pattern, not just part of it.
   */
  protected void saveFile(byte[] bytes, String fileName) throws Exception
  {
    FileOutputStream fos = null;
    try
    {
      if ((dbProperty == null) || (!dbProperty.matches(dbPropertyFormat)))
      {
        throw new Exception("Nieprawid\u0142owo skonfigurowana nazwa \u017ar\u00f3d\u0142a danych: " + dbProperty);
      }

      if ((fileTable == null) || (!fileTable.matches(fileTableFormat)))
      {
        throw new Exception("Nieprawid\u0142owo skonfigurowana nazwa tabeli: " + fileTable);
      }

      Properties properties = odczytajCfgProp();
      Connection conn = getConn(properties, dbProperty);
      try
      {
        java.sql.Timestamp wprowRek = new java.sql.Timestamp(System.currentTimeMillis());
        String zrodloDanych = "RxMiniSkaner";
        String nazwa;
        String dane;
        // The checksum is taken from the decoded bytes and stored in KONTROLA whichever branch is
        // chosen.
        String kontrola = FileUtil.getChecksum(bytes);
        // The subclass decides from the byte length, the properties and the connection. In the
        // file branch, NAZWA holds the absolute path actually written, possibly with a (n) suffix,
        // and DANE is null. Otherwise NAZWA is the client's filename and DANE holds the output of
        // printZakodowanie3Binary.
        if (isMassStorageDestination(bytes.length, properties, conn))
        {
          String saveDir = getMassStorageRootDir(conn);
          String absolutePath = saveFileToMassStorage(bytes, fileName, saveDir);

          nazwa = absolutePath;
          dane = null;
        }
        else
        {
          nazwa = fileName;
          dane = StreamUtil.printZakodowanie3Binary(bytes);
        }

        // Only the validated table name is built into the SQL text; all five values are bound as
        // parameters, and the statement is closed before the connection.
        PreparedStatement pstPog2 = conn.prepareStatement(
            "INSERT INTO " + fileTable + " (WPROWREK,ZRODLODANYCH,NAZWA,DANE,KONTROLA) VALUES (?, ?, ?, ?, ?);");

        try
        {
          pstPog2.setTimestamp(1, wprowRek);
          pstPog2.setString(2, "RxMiniSkaner");
          pstPog2.setString(3, nazwa);
          pstPog2.setString(4, dane);
          pstPog2.setString(5, kontrola);
          pstPog2.executeUpdate();
        }
        finally
        {
          DbDriverUtil.close(pstPog2);
        }
      }
      finally
      {
        DbDriverUtil.close(conn);
      }
    }
    finally
    {
      try
      {
        if (fos != null)
        {
          fos.close();
        }
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * Writes the bytes under lokalizacja, creating the directory if it is missing, and returns the
   * absolute path of the file written. An empty lokalizacja or any write failure becomes a
   * ServiceException; a failure while closing the stream is only logged.
   */
  public static String saveFileToMassStorage(byte[] bytes, String fileName, String lokalizacja) throws Exception
  {
    if (StrUtil.isEmpty(lokalizacja))
    {
      throw new ServiceException("Brak lokalizacji importowanych załączników");
    }

    // keep only the last path element so the file stays inside the target directory
    fileName = new File(fileName).getName();

    FileOutputStream fos = null;
    File f = new File(lokalizacja, fileName);
    File dir = new File(lokalizacja);
    try
    {
      if (!dir.exists())
      {
        dir.mkdirs();
      }

      // Tries names until one is free, always rebuilding from the original fileName so suffixes do
      // not pile up; with no extension, raport becomes raport(1), then raport(2) if that name
      // exists too.
      int next = 1;
      for (;;)
      {
        if (!f.exists())
        {
          break;
        }
        String ext = PathUtil.fileExt(fileName);
        String prefiks = StrUtil.isEmpty(ext) ? fileName : fileName.substring(0, fileName.length() - ext.length());
        String sufiks = StrUtil.isEmpty(ext) ? "" : ext;
        f = new File(lokalizacja, prefiks + "(" + (next++) + ")" + sufiks);
      }
      fos = new FileOutputStream(f);
      fos.write(bytes);
    }
    catch (Exception e)
    {
      throw new ServiceException("Błąd podczas zapisu załącznika", e);
    }
    finally
    {
      try
      {
        if (fos != null)
        {
          fos.close();
        }
      }
      catch (IOException e)
      {
        log.error(e.getMessage());
      }
    }
    return f.getAbsolutePath();
  }

  /**
   * Resolves the web application root with getRealPath(""), reads the opis XML found there, takes
   * the configuration file name from it and loads that file into a new Properties object on every
   * saveFile call.
   */
  protected final Properties odczytajCfgProp() throws ServiceException, DocumentException
  {
    Properties cfgProp = new Properties();
    String rootPath = getServletContext().getRealPath("");
    Document opisXMLDoc = OpisXmlUtil.getOpisXml(rootPath);
    String nazwaPlikuKonfiguracyjnego = OpisXmlUtil.getNazwaPlikuKonfiguracyjnego(opisXMLDoc);
    OpisXmlUtil.readProperties(cfgProp, rootPath, nazwaPlikuKonfiguracyjnego);
    return cfgProp;
  }

  protected static Connection getConn(Properties cfgProp, String sys) throws SQLException
  {
    return DbDriverUtil.getConnection(sys, cfgProp, sys);
  }

  /**
   * Subclasses choose, for each upload, between storing the bytes in the row and writing them to
   * disk, and they supply the target root directory; a ServiceException from getMassStorageRootDir
   * ends up as an error page.
   */
  protected abstract boolean isMassStorageDestination(int dlugosc, Properties cfgProp, Connection conn);

  protected abstract String getMassStorageRootDir(Connection conn) throws ServiceException;
}
