/*
 * Static helpers for print templates: resolving template paths, naming a copy of a template,
 * loading a print's data description and flattening it into WydrukZnacznikNode lists, copying
 * files, and recognising a template's generator from its first bytes. getDrzewoZnacznikow turns a
 * help element, such as the one getHelpNode returns, into the list shown in the marker tree;
 * sprawdzSzablon classifies a template file and getTypPliku maps a generator back to a file type
 * string. The class keeps no state apart from its logger.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.reports.rxw.JRXMLHelper;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Element;

/**
    Klasa pomocnicza dla obsługi wydruków.
*/
@SuppressWarnings("SameParameterValue")
public class WydrukiHelper {
    
    private static final Log log = LogFactory.getLog(WydrukiHelper.class);
    
    /** Zwraca pełną ścieżkę do szablonu na podstawie klucza wydruku i nazwy pliku bez ścieżki. */
    public static String getFullPath(String klucz, String plik) {
        // Builds szablony, klucz and plik joined with the platform separator and lets PathUtil
        // make it absolute; for klucz K and plik a.rtf on a system whose separator is a slash the
        // relative part is szablony/K/a.rtf.
        return PathUtil.____getFullPath("szablony" + PathUtil.getFileSep() + klucz + PathUtil.getFileSep() + plik);
    }

    /** Zwraca pełną ścieżkę do szablonu na podstawie względnej ścieżki do szablonu. */
    public static String getFullPath(BaseSzablonWydrukuViewModel szablon, String rootPath) {
        // Radix templates are looked up under WEB-INF/reports below rootPath, joined with forward
        // slashes; every other template path is taken as relative and resolved by PathUtil.
        if (szablon.isRadix()) {
            return rootPath + "/WEB-INF/reports/" + szablon.getPlik();
        } else {
            return PathUtil.____getFullPath(szablon.getPlik());
        }
    }

    /**
     * Finds the first free copy name in the klucz template directory. The source name is split
     * into N and the extension E returned by PathUtil.fileExt, and the candidates N (wersja 2)E, N
     * (wersja 3)E and so on are tried until no such file exists, with i kept below 1000. Returns
     * the relative path and the description with the same version suffix.
     */
    private static String[] findKopiaSzablonu(BaseSzablonWydrukuViewModel szablon, String klucz, String rootPath) {
        String srcFile = new File(WydrukiHelper.getFullPath(szablon, rootPath)).getName();
        String ext = PathUtil.fileExt(srcFile);
        String name = srcFile.substring(0, srcFile.length() - ext.length());
        String opis = szablon.getOpis();
        String destFile;
        String destOpis;
        int i = 2;
        do {
            destFile = WydrukiHelper.getFullPath(klucz, name + " (wersja " + i + ")" + ext);
            destOpis = opis + " (wersja " + i + ")";
        } while (new File(destFile).exists() && (++i < 1000));
        return new String [] {PathUtil.____getRelativePath(destFile), destOpis};
    }
    
    /**
        Zwraca ViewModel kopii szablonu wydruku wskazanego w parametrze szablon.
    */
    public static BaseSzablonWydrukuViewModel getKopiaSzablonu(BaseSzablonWydrukuViewModel szablon,
                                                               String klucz, String rootPath) {
        String[] kopia = findKopiaSzablonu(szablon, klucz, rootPath);
        BaseSzablonWydrukuViewModel szablonNowy = new BaseSzablonWydrukuViewModel(szablon);
        // Id and modification date are cleared and radix is turned off, so getFullPath resolves
        // the new plik through PathUtil instead of WEB-INF/reports; no file is written here.
        szablonNowy.setIdSzablonuWydruku(null);
        szablonNowy.setDataModyfikacji(null);
        szablonNowy.setRadix(false);
        szablonNowy.setPlik(kopia[0]);
        szablonNowy.setOpis(kopia[1]);

        return szablonNowy;
    }

    /**
     * Zwraca drzewo opisu danych dołączanych do wydruku o wskazanym kluczu.
     * @param klucz Klucz identyfikujący rodzaj wydruku.
     * @param system Obiekt systemu.
     * @param clientHelpData Dodatkowe dane przekazywane do źródła danych (może być null).
     * @return Drzewo zawierające opis danych dołączanych do wydruku.
     */
    public static Element getHelpNode(String klucz, IGminaSystem system, Object clientHelpData) {
        // Returns null when no data source class is registered for klucz, or when instantiation or
        // getHelpNode fails; getDrzewoZnacznikow turns null into an empty list.
        Element result = null;
        Class<? extends IReportBuilder2> klasa = system.fileGetDataSourceByKlucz(klucz);
        if (klasa != null) {
            try {
                IReportBuilder2 ds = klasa.newInstance();
                try {
                    // setSystem and setClientHelpData are optional: getMethod throws when the
                    // class lacks them, that exception is swallowed, and the builder then runs
                    // without the value.
                    Method meth = klasa.getMethod("setSystem", IGminaSystem.class);
                    if (meth != null) {
                        meth.invoke(ds, system);
                    }
                } catch (Exception ignored) {
                }
                if (clientHelpData != null) {
                    try {
                        Method meth = klasa.getMethod("setClientHelpData", Object.class);
                        if (meth != null) {
                            meth.invoke(ds, clientHelpData);
                        }
                    } catch (Exception ignored) {
                    }
                }

                result = ds.getHelpNode();
            } catch (Exception e) {
                log.warn("Wyjątek podczas próby pobrania opisu znaczników dla wydruku " + klucz);
                log.debug("Klasa " + klasa + " musi implementować pusty konstruktor.");
                //noinspection CallToPrintStackTrace
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Kopiuje plik fileSrc do fileDest lub jeżeli fileDest jest katalogiem do fileDest/fileSrc.getName().
     * Istniejące pliki są nadpisywane, brakujące katalogi są tworzone, kopiowanie jest przeprowadzane
     * strumieniowo.
     * @param fileSrc Kopiowany plik.
     * @param fileDest Miejsce docelowe.
     * @throws IOException W przypadku błędu odczytu lub zapisu.
     */
     public static void copy(File fileSrc, File fileDest) throws IOException {
         // A directory destination means copying into it under the source's own name; otherwise
         // fileDest is the target file, overwritten if present.
         if (fileDest.isDirectory()) {
             fileDest = new File(fileDest, fileSrc.getName());
         }
         File katalogDocelowy = fileDest.getParentFile();
         if (katalogDocelowy != null) {
             katalogDocelowy.mkdirs();
         }

         InputStream fis = null;
         OutputStream fos = null;
         try {
             fis = new FileInputStream(fileSrc);
             fos = new FileOutputStream(fileDest);
             byte[] buffer = new byte[8192];
             int read = 0;

             // read returns -1 at end of file, which ends the loop; each chunk of at most 8192
             // bytes is written with its real length.
             while ((read = fis.read(buffer)) > 0) {
                 fos.write(buffer, 0, read);
             }
        } finally {
             // Each stream is closed separately with close failures ignored, so a failing input
             // close still lets the output close; read or write errors still propagate.
             try {
                 if (fis != null) {
                     fis.close();
                 }
             } catch (Exception ignored) {
             }
             try {
                 if (fos != null) {
                     fos.close();
                 }
             } catch (Exception ignored) {
             }
        }
    }

    /**
     * Flattens the descendants of helpNode into a preorder list with ids from 1; helpNode itself
     * is not included and its direct children have a null parent. A null helpNode gives an empty
     * list.
     */
    public static List<WydrukZnacznikNode> getDrzewoZnacznikow(Element helpNode) {
        List<WydrukZnacznikNode> list = new ArrayList<WydrukZnacznikNode>();
        if (helpNode != null) {
            budujDrzewoZnacznikow(helpNode, null, list, 1L);
        }
        return list;
    }

    /**
     * Returns the next unused id so the caller continues numbering. At each level child elements
     * come first, each followed by its own subtree, then the attributes of parentElement, which
     * get parentNode as parent. For a root holding element a, which holds element b and attribute
     * x, plus root attribute y, the ids are a=1, b=2, x=3 and y=4, with a and y having no parent.
     */
    private static long budujDrzewoZnacznikow(Element parentElement, WydrukZnacznikNode parentNode, List<WydrukZnacznikNode> list,
                                              long listID) {
        long nextListID = listID;
        List<Element> elements = parentElement.elements();
        for (Element element : elements) {
            WydrukZnacznikNode node = new WydrukZnacznikNode(parentNode, element, nextListID++);
            list.add(node);
            nextListID = budujDrzewoZnacznikow(element, node, list, nextListID);
        }
        List<Attribute> attributes = parentElement.attributes();
        for (Attribute attribute : attributes) {
            WydrukZnacznikNode attr = new WydrukZnacznikNode(parentNode, attribute, nextListID++);
            list.add(attr);
        }
        return nextListID;
    }

    /**
     * Sprawdza czy wybrany plik jest szablonem Jasper, RTF, TXT, CSV, XLSX lub ODS.
     * 
     * @param fileName
     *            Nazwa pliku (ścieżka i nazwa).
     * @param nazwaPliku
     *            Oryginalna nazwa pliku.
     * @return Jasper, albo RXW001 (RTF, TXT, CSV), albo RXW002 (XLSX lub ODS).
     * @throws ServiceException
     *             W przypadku nierozpoznania typu szablonu, przekroczenia
     *             maksymalnego rozmiaru, szablonu zawierającego podraporty
     *             lub błędu odczytu (IOException opakowany w ServiceException).
     */
    public static GeneratorSzablonu sprawdzSzablon(String fileName, String nazwaPliku) throws ServiceException {
        // Reads at most the first 10 bytes, each turned into one char, and classifies by that
        // prefix in order: XML declaration, RTF header, the PK zip signature, then the extension
        // of nazwaPliku, the original name, not fileName.
        StringBuilder poczatekPliku = new StringBuilder(10);
        InputStream stream = null;
        try {
            stream = new FileInputStream(fileName);
            // available on a freshly opened file stream gives its remaining byte count, which is
            // compared with the configured template size limit before anything is read.
            if (stream.available() > PathUtil.getTemplateSize()) {
                throw new ServiceException("Rozmiar szablonu przekracza maksymalną dopuszczalną wartość (" + PathUtil
                        .getTemplateSizeStr() + ").\nZmiana parametru \"Maksymalny rozmiar importowanego pliku\" " +
                                 "jest możliwa po zainstalowaniu programu RxAdmin w wersji 3.4 (lub wyższej).");
            }
            byte[] buff = new byte[4096];
            int l;
            // wystarczy pierwsze 10 znaków pliku
            czytanie:
            while ((l = stream.read(buff)) > 0) {
                for (int i = 0; i < l; i++) {
                    poczatekPliku.append((char) buff[i]);
                    if (poczatekPliku.length() >= 10) {
                        break czytanie;
                    }
                }
            }
        } catch (IOException e) {
            throw new ServiceException("Błąd podczas importu pliku szablonu.", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        String poczatek = poczatekPliku.toString();
        // A file starting {\rtf1\ansi has the prefix {\rtf1\ans and gives RXW001, while an XML
        // file is additionally rejected when JRXMLHelper finds a subreport.
        if (poczatek.startsWith("<?xml ")) {
            try {
                if (JRXMLHelper.containsSubreport(fileName)) {
                    throw new ServiceException("Nie można importować szablonu zawierającego podraporty.");
                }
            } catch (IOException e) {
                throw new ServiceException("Błąd podczas sprawdzania pliku szablonu.", e);
            }
            return GeneratorSzablonu.JASPER;
        } else if (poczatek.startsWith("{\\rtf")) {
            return GeneratorSzablonu.RXW001;
        } else if (poczatek.startsWith("PK")) {
            return GeneratorSzablonu.RXW002;
        } else if (nazwaPliku.toLowerCase().endsWith(".txt") || nazwaPliku.toLowerCase().endsWith(".csv")) {
            return GeneratorSzablonu.RXW001;
        } else {
            throw new ServiceException("Nierozpoznany typ szablonu.");
        }
    }

    /**
     * Zwraca typ pliku na podstawie bieżącego generatora szablonu.
     * 
     * @param plik
     *            Nazwa pliku szablonu.
     * @return jrxml, rtf, txt, csv, xlsx, ods lub dowolny.
     */
    public static String getTypPliku(GeneratorSzablonu generator, String plik) {
        // A null generator or one not listed below gives dowolny. RXW001 falls back to rtf even
        // for an empty or null plik, while RXW002 needs a .ods or .xlsx name, case-insensitively,
        // so Raport.XLSX gives xlsx and a .zip name gives dowolny.
        if (generator == GeneratorSzablonu.JASPER) {
            return "jrxml";
        } else if (generator == GeneratorSzablonu.RXW001) {
            if (!StrUtil.isEmpty(plik)) {
                if (plik.toLowerCase().endsWith(".txt")) {
                    return "txt";
                } else if (plik.toLowerCase().endsWith(".csv")) {
                    return "csv";
                }
            }
            return "rtf";
        } else if ((generator == GeneratorSzablonu.RXW002) && !StrUtil.isEmpty(plik)) {
            if (plik.toLowerCase().endsWith(".ods")) {
                return "ods";
            } else if (plik.toLowerCase().endsWith(".xlsx")) {
                return "xlsx";
            }
        }
        return "dowolny";
    }

}
