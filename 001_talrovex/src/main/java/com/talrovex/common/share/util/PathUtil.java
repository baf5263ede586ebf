package com.talrovex.common.share.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Obsługa różnych plików.
 */
public final class PathUtil {
    private static final Log log = LogFactory.getLog(PathUtil.class);
    
    public static final String MIME_TXT            = "text/plain";
    public static final String MIME_HTML           = "text/html";
    public static final String MIME_XML            = "text/xml";
    public static final String MIME_JRXML          = "application/jrxml";
    public static final String MIME_PDF            = "application/pdf";
    public static final String MIME_RTF            = "application/rtf";
    public static final String MIME_ODS            = "application/vnd.oasis.opendocument.spreadsheet";
    public static final String MIME_XLSX           = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String MIME_ZIP            = "application/zip";
    public static final String MIME_CSV            = "text/csv";
    public static final String MIME_OCTET_STREAM   = "application/octet-stream";
    
    public static final String EXT_TXT             = ".txt";
    public static final String EXT_HTML            = ".html";
    public static final String EXT_XML             = ".xml";
    public static final String EXT_JRXML           = ".jrxml";
    public static final String EXT_PDF             = ".pdf";
    public static final String EXT_RTF             = ".rtf";
    public static final String EXT_ODS             = ".ods";
    public static final String EXT_XLSX            = ".xlsx";
    public static final String EXT_ZIP             = ".zip";
    public static final String EXT_CSV             = ".csv";
    
    /**
     * The reverse map is built from this one, so each extension maps back to exactly one MIME type
     * and must stay unique.
     */
    private static final Map<String, String> MAP_MIME_TO_EXT = new HashMap<String, String>();
    private static final Map<String, String> MAP_EXT_TO_MIME = new HashMap<String, String>();
    
    static {
        MAP_MIME_TO_EXT.put(MIME_TXT,            EXT_TXT);
        MAP_MIME_TO_EXT.put(MIME_HTML,           EXT_HTML);
        MAP_MIME_TO_EXT.put(MIME_XML,            EXT_XML);
        MAP_MIME_TO_EXT.put(MIME_JRXML,          EXT_JRXML);
        MAP_MIME_TO_EXT.put(MIME_PDF,            EXT_PDF);
        MAP_MIME_TO_EXT.put(MIME_RTF,            EXT_RTF);
        MAP_MIME_TO_EXT.put(MIME_ODS,            EXT_ODS);
        MAP_MIME_TO_EXT.put(MIME_XLSX,           EXT_XLSX);
        MAP_MIME_TO_EXT.put(MIME_ZIP,            EXT_ZIP);
        MAP_MIME_TO_EXT.put(MIME_CSV,            EXT_CSV);
        
        for (Map.Entry<String, String> e: MAP_MIME_TO_EXT.entrySet())
            MAP_EXT_TO_MIME.put(e.getValue(), e.getKey());
    }
    
    
    private static String templateDir=null;
    private static long templateSize = 300000;
    private static String templateSizeStr = "300KB";
    
    /**
     * Defaults to the system temp directory until setWorkspace runs; unlike tempDir it can change.
     */
    private static String workDir = System.getProperty("java.io.tmpdir");
    
    private static final String tempDir = System.getProperty("java.io.tmpdir");
    
    private static final String fileSep = System.getProperty("file.separator");
    
    /**
     * SimpleDateFormat is not thread-safe and this instance is shared by getUniqueNameByDate.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Ustala katalog z szablonami wydruków użytkownika
     */
    public static void setTemplate(String dir) {
        // An unresolved placeholder clears the template directory so that ____getTemplateDir falls
        // back to workDir.
        if ("${template.path}".equals(dir)) {
            templateDir = null;
            log.debug("pusta warto\u015b\u0107 parametru 'katalog z szablonami wydruk\u00f3w u\u017cytkownika' (template.path)");
            return;
        }
        if (StrUtil.isEmpty(dir)) {
            log.warn("nieprawid\u0142owy katalog z szablonami wydruk\u00f3w u\u017cytkownika");
            return;
        }
        // Stored absolute and ending with a separator so file names can be appended directly.
        templateDir = (new File(dir)).getAbsolutePath();
        if (!templateDir.endsWith(fileSep)) 
            templateDir += fileSep;
        log.debug("katalog z szablonami wydruk\u00f3w u\u017cytkownika: " + templateDir);
    }
    
    /**
     * Ustala maksymalny rozmiar importowanego pliku. Format wartości może być następujący:
     * 
     * 10
     * 10 KB
     * 100 MB
     * 1 GB
     * 
     * Mnożniki SI, a nie 1024.
     */
    public static void setTemplateSize(String size){
        // An unresolved placeholder restores the 300000-byte default.
        if ("${template.size}".equals(size)) {
            templateSize = 300000L;
            templateSizeStr = "300KB";
            log.debug("pusta warto\u015b\u0107 parametru 'maksymalny rozmiar importowanego pliku' (template.size)");
            return;
        }
        if (StrUtil.isEmpty(size)){
            log.warn("nieprawid\u0142owa warto\u015b\u0107 maksymalnego rozmiaru importowanego pliku");
            return;
        }
        // Leading digits, optional spaces, then an optional unit: "10 kb" gives 10 * 1000 = 10000
        // bytes. Any invalid value logs a warning and keeps the previous size.
        String tmp = size.trim().toUpperCase();
        int p = 0;
        while (p<tmp.length() && Character.isDigit(tmp.charAt(p))) ++p;
        if (p == 0) {
            log.warn("nieprawid\u0142owa warto\u015b\u0107 maksymalnego rozmiaru importowanego pliku");
            return;
        }
        long s = 0L;
        try {
            // Too many digits overflow Long and are rejected here; the later multiplication by the
            // unit is not checked.
            s = Long.parseLong(tmp.substring(0, p));
        } catch (Exception e){
            log.warn("nieprawid\u0142owa warto\u015b\u0107 maksymalnego rozmiaru importowanego pliku");
            return;            
        }
        if (s == 0L) {
            log.warn("nieprawid\u0142owa warto\u015b\u0107 maksymalnego rozmiaru importowanego pliku");
            return;            
        }
        while (p<tmp.length() && Character.isWhitespace(tmp.charAt(p))) ++p;
        long mian = 1L;
        if (p < tmp.length()) {
            final String jednostka = tmp.substring(p);
            if ("KB".equals(jednostka)) 
                mian = 1000L;
            else if ("MB".equals(jednostka))
                mian = 1000000L;
            else if ("GB".equals(jednostka)) 
                mian = 1000000000L;
            else {
                log.warn("nieprawid\u0142owa warto\u015b\u0107 maksymalnego rozmiaru importowanego pliku (jednostka powinna by\u0107 KB/MB/GB)");
                return;            
            }
        }
        templateSize = s * mian;
        // Keeps the normalized text as given, e.g. "10 KB", for display.
        templateSizeStr = tmp;
        log.debug("maksymalny rozmiar importowanego pliku: " + templateSize + " (" + templateSizeStr + ")");
    }
    
    
    /**
     * Ustala katalog roboczy
     */
    public static void setWorkspace(String dir) {
        if (StrUtil.isEmpty(dir)) {
            log.warn("nieprawid\u0142owy katalog roboczy");
            return;
        }
        workDir = (new File(dir)).getAbsolutePath();
        if (!workDir.endsWith(fileSep)) 
            workDir += fileSep;
        log.debug("katalog roboczy: " + workDir);
    }
    
    
    /**
     * Zwraca pełną nazwę pliku na podstawie nazwy względnej.
     */
    public static final String ____getFullPath(String fileName) {
        // The name is appended without a separator, so it must be relative to the template
        // directory.
        return new File(pathWithFileSep(____getTemplateDir()) + fileName).getAbsolutePath();
    }
    
    /**
     * Zwraca unikalną nazwę pliku w katalogu szablonów lub jego podkatalogu.
     * Wynik zawsze zawiera pełną nazwę fizyczną, tj. poprzedzoną katalogiem szablonów.
     */
    public static final String ____getUniqueTemplateName(String subpath,
            String prefix, String suffix) throws IOException {
        File dir;
        if (subpath == null) {
            dir = new File(____getTemplateDir());
        } else {
            dir = new File(____getTemplateDir(), subpath);
        }
        try {
            // The mkdirs result is ignored; a missing directory surfaces as an IOException from
            // createTempFile.
            dir.mkdirs();
            // createTempFile creates the file on disk, so the name is reserved and unique.
            return File.createTempFile(prefix, suffix, dir).getAbsolutePath();
        } catch (java.io.IOException e) {
            log.debug("B\u0142\u0105d podczas pr\u00f3by utworzenia tymczasowego pliku szablon\u00f3w: " + "dir=" + dir + "; prefix=" + prefix + "; suffix=" + suffix);
            throw e;
        }
    }
    
    /**
     * Zwraca unikalną nazwę pliku we wskazanym podkatalogu katalogu roboczego lub w samym katalogu roboczym.
     * 
     * Nazwy plików z kolejnych wywołań z tym samym podkatalogiem, z różnymi prefiksem i sufiksem są generowane w tym
     * samym katalogu.
     * 
     * @param subpath
     *            nazwa podkatalogu, może być <code>null</code> i wtedy używany jest katalog roboczy
     * @param prefix
     *            zgodnie z File.createTempFile(String, String, File)
     * @param suffix
     *            zgodnie z File.createTempFile(String, String, File)
     * @return pełny path unikalnego pliku
     * @throws IOException
     *             wyjątek rzucany przez
     *             <code>File.createTempFile(String, String, File)</code>
     */
    public static final String getUniqueName(String subpath, String prefix, String suffix) throws IOException {
        File dir;
        if (subpath == null) {
            dir = new File(workDir);
        } else {
            dir = new File(workDir, subpath);
        }
        
        try {
            dir.mkdirs();
            return File.createTempFile(prefix, suffix, dir).getAbsolutePath();
        } catch (java.io.IOException e) {
            log.debug("B\u0142\u0105d podczas pr\u00f3by utworzenia tymczasowego pliku: " + "workDir=" + workDir + "; " + "dir=" + dir + "; " + "prefix=" + prefix + "; " + "suffix=" + suffix, e);
            throw e;
        }
    }


    /**
     * Działa jak metoda {@link #getUniqueName(String, String, String)} 
     * lecz z podkatalogiem o nazwie zawierającej aktualną datę.
     * 
     * @param subpath nazwa podkatalogu, może być <code>null</code>
     * @param prefix zgodnie z File.createTempFile(String, String, File)
     * @param suffix zgodnie z File.createTempFile(String, String, File)
     * @return pełny path unikalnego pliku
     */
    public static final String getUniqueNameByDate(String subpath, String prefix, String suffix) throws IOException{
        // Files are grouped in a yyyy-MM-dd subfolder of the work directory or of subpath.
        String date;
        synchronized (dateFormat) {
            date = dateFormat.format(new Date());
        }
        if (subpath == null)
            return getUniqueName(date, prefix, suffix);
        else 
            return getUniqueName(subpath + fileSep + date, prefix, suffix);        
    }
    
    
    public static final String ____getRelativePath(String fileName) {
        // Compares in upper case, so the prefix test ignores case, but only the original name is
        // cut and returned.
        String name = new File(fileName).getAbsolutePath().toUpperCase();
        if (name.startsWith(____getTemplateDir().toUpperCase()))
            fileName = fileName.substring(____getTemplateDir().length());
        // Separators are turned into "/" so the relative path looks the same on every platform.
        return fileName.replace(fileSep, "/");
    }
    
    
    public static final String ____getTemplateDir() {
        return templateDir != null ? templateDir : workDir;
    }
    
    public static final String getWorkDir() {
        return workDir;
    }
    
    public static final String getTempDir() {
        return tempDir;
    }

    public static final String getFileSep() {
        return fileSep;
    }
    
    
    public static final long getTemplateSize(){
        return templateSize;
    }
    
    public static final String getTemplateSizeStr(){
        return templateSizeStr;
    }
    
    public static String pathWithFileSep(String path) {
        if (!StrUtil.isEmpty(path) && !path.endsWith(fileSep))
            path += fileSep;
        return path;
    }
    
    /** Zwraca rozszerzenie z nazwy pliku, wraz z kropką.
     * Jeżeli kropki nie znaleziono, zwraca pusty String
     */
    public static final String fileExt(String name) {
       // A dot found in a directory part gives an empty extension, e.g. "a.b/c" when "/" is the
       // separator.
       int idx = name.lastIndexOf('.');
        if (idx >= 0) {
            String res = name.substring(idx);
            // kropka w nazwie katalogu, a nie pliku
            if (res.indexOf(fileSep) >= 0)
                return "";
            return res;
        }
        return "";
    }

    /**
     * Zwraca nazwę pliku bez rozszerzenia.
     * @param name String zawierający nazwę lub pełną nazwę pliku
     * @return zwraca tę samą nazwę bez rozszerzenia
     */
    public static final String fileBaseName(String name) {
        String ext = fileExt(name);
        if (StrUtil.isNotEmpty(ext))
            return name.substring(0, name.length() - ext.length());
        else
            return name;
    }

    /** Zamienia - lub dopisuje - rozszerzenie nazwy pliku.
     * @param name -  nazwa z ewentualną ścieżką
     * @param ext - aktualne rozszerzenie. Jeżeli jest <code>null</code>,
     *              wylicza je sam. Jeżeli to inny String i nie pasuje do <code>name</code>,
     *              to <code>throw FileNotFoundException</code>
     * @param newExt - nowe rozszerzenie. Jeżeli <code>null</code>, to usuwa kropkę i co dalej jest.
     * @return nowy String z nazwą.
     * @throws FileNotFoundException Jeżeli <code>ext</code> nie pasuje do <code>name</code>.
     */
    public static final String replaceExt(String name, String ext, String newExt) throws FileNotFoundException {
        if (ext != null) {
            // The ext argument is without a dot, while fileExt returns one with a dot.
            if (name.endsWith("."+ext))
                name = name.substring(0, name.length() - ext.length() - 1);
            else
                throw new FileNotFoundException();
        } else {
            int l = fileExt(name).length();
            // A name ending in a bare dot loses that dot before the new extension is added.
            if (l == 0) { // brak rozszerzenia
                if (name.endsWith("."))
                    name = name.substring(0, name.length() - 1);
            } else
                name = name.substring(0, name.length() - l);
        }

        if (newExt != null)
            name += "." + newExt;
        return name;
    }

    /** Zwraca rozszerzenie z MimeType
     * @param typ  pusty String dla nieznanego
     */
    public static final String fileExtByMimeType(String typ) {
        if (typ == null)
            return "";
        // Lookup is exact and case-sensitive; unknown types give an empty string.
        String ext = MAP_MIME_TO_EXT.get(typ);
        return ext == null ? "" : ext;
    }

    /** Zwraca nazwę formatu z MimeType, czytelną dla użytkownika
     * @param typ
     */
    public static final String rodzajPlikuByMimeType(String typ) {
        if (typ == null)
            return "nieznany";
        if ("application/rtf".equals(typ))
            return "dokument RTF";
        if ("text/plain".equals(typ))
            return "plik tekstowy";
        if ("application/jrxml".equals(typ))
            return "plik JRXML";
        if ("application/vnd.oasis.opendocument.spreadsheet".equals(typ))
            return "arkusz OpenOffice";
        if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(typ))
            return "arkusz Excel";
        if ("text/html".equals(typ))
            return "strona HTML";
        if ("text/xml".equals(typ))
            return "plik XML";
        if ("application/zip".equals(typ))
            return "archiwum ZIP";
        if ("application/pdf".equals(typ))
            return "dokument PDF";
        if (typ.startsWith("video"))
            return "film";
        if (typ.startsWith("image"))
            return "obraz";
        if (typ.startsWith("audio"))
            return "dzwi\u0119k";
        if ("text/csv".equals(typ))
            return "plik CSV";
        return "nieznany";
    }

    /** Zwraca kod formatu z rozszerzenia pliku.
     * @param ext rozszerzenie wraz z kropką; dla <code>null</code> zwraca <code>null</code>
     * @return kod MIME
     */
    public static final String mimeTypeByFileExt(String ext) {
        if (ext == null)
            return null;
        // Lookup is lower-cased and the key includes the dot; unknown extensions map to
        // application/octet-stream.
        String typ = MAP_EXT_TO_MIME.get(ext.toLowerCase());
        return typ == null ? "application/octet-stream" : typ;
    }
    
    public static boolean isFileExt(String name, String ext){
        if (name == null) return false;
        // The ext argument is expected with its dot, e.g. ".pdf", and compared without case.
        return CmpUtil.equalsCaseInsensitive(fileExt(name), ext);
    }

    public static boolean isFileExt(File file, String ext){
        if (file == null) return false;
        return isFileExt(file.getName(), ext);
    }
}
