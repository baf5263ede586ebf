/*
 * Turns a report template plus builder-supplied data into an output file with a unique name, and
 * returns that file's path. For JasperReports templates it compiles the template to a report
 * object, fills it from an XML data source with the SOURCE_PATH and ROOT_PATH parameters added,
 * and exports a PDF. For the RXW generators it merges the builder's content node into the
 * template. Spreadsheet templates (ODS, XLSX) are unzipped, their inner XML parts are rewritten in
 * place, and the result is zipped again. build2 chooses the path from the template's generator;
 * the build overloads and buildFromSource are thinner entry points.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.reports.rxw.RXW;
import com.talrovex.common.gmina.reports.rxw.SzablonyConf;
import com.talrovex.common.gmina.reports.rxw.XLSXHelper;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.util.FileUtil;
import com.talrovex.util.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class BaseReportService
{
    private static final Log log = LogFactory.getLog(BaseReportService.class);

    /**
     * Relative to the application root: callers join it onto rootPath to find the JasperReports
     * sources, for example rootPath "/app" gives "/app/WEB-INF/reports/".
     */
    public static final String sourceDir = "/WEB-INF/reports/";

    /**
     * Result of build2. daneZapisuWydruku is set only by the RXW001 branch, from what
     * RXW.WydrukSzablonu returns; every other branch leaves it null.
     */
    public static final class BuildRepRetValue
    {
        public final String fileName;
        public final DaneZapisuWydruku daneZapisuWydruku;

        BuildRepRetValue(String fileName, DaneZapisuWydruku daneZapisuWydruku)
        {
            this.fileName = fileName;
            this.daneZapisuWydruku = daneZapisuWydruku;
        }

        BuildRepRetValue(String fn)
        {
            this(fn, null);
        }
    }

    /**
     * Compiles every core report under sourcePath into a directory below the work dir, then loads
     * the compiled file whose name ReportCompiler derives from jrxmlFile. It passes that
     * directory, with a trailing separator, to exportToPdf as the compiled-reports path.
     */
    private static final void exportToPdfDocelowoUsunac(String sourcePath,
                                                        String jrxmlFile,
                                                        JRXmlDataSource dataSource,
                                                        Map<String, Object> params,
                                                        String destination,
                                                        boolean isRadix)
        throws JRException
    {
// Compile core reports:
        File jasperDir = ReportCompiler.compileAll(sourcePath,
                                                   PathUtil.getWorkDir(),
                                                   isRadix);
// Load report:
        File jasperFile = new File(jasperDir,
                                   ReportCompiler.getFileNameJasper(jrxmlFile));
        // JRLoader returns a plain Object, so the cast assumes the compiled file holds a
        // JasperReport.
        JasperReport jasperReport =
            (JasperReport) JRLoader.loadObject(jasperFile);
// Export to PDF:
        exportToPdf(sourcePath,
                    PathUtil.pathWithFileSep(jasperFile.getParent()),
                    jasperReport,
                    dataSource, params,
                    destination);
    }

    /**
     * Shared fill-and-export step used by every PDF path. A non-null params map is changed in
     * place: the caller's map gains SOURCE_PATH and ROOT_PATH, which overwrite any earlier values
     * under those keys. The templates can then read both paths as report parameters.
     */
    private static final void exportToPdf(String sourceReportsPath,
                                          String compiledReportsPath,
                                          JasperReport jasperReport,
                                          JRXmlDataSource dataSource,
                                          Map<String, Object> params,
                                          String destination)
        throws JRException
    {
        Map<String, Object> p = params;
        // A null map becomes an empty map, so the two path parameters are always present when the
        // report is filled.
        if (p == null)
        {
            p = new HashMap<String, Object>();
        }
        p.put("SOURCE_PATH", sourceReportsPath);
        p.put("ROOT_PATH", compiledReportsPath);

        // Ustaw format bazowy dla kwot
        dataSource.setNumberPattern(CnvUtil.plainKwotaFormat.toPattern());

        /* Fill report from data source: */
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,
                                                               p,
                                                               dataSource);
        // This case is only logged at trace level; the export below is still attempted.
        if (jasperPrint == null)
        {
            log.trace("zmienna --jasperReport-- jest pusta: " + jasperPrint);
        }

        // Only the export is timed here, not the fill.
        long millis = System.currentTimeMillis();
        /* Export to pdf: */
        JasperExportManager.exportReportToPdfFile(jasperPrint,
                                                  destination);

        millis = System.currentTimeMillis() - millis;

        log.trace("JasperExportManager.exportReportToPdfFile() [" + millis + "ms], " + destination);
    }

    /**
     * Compiles one template, described by the view model, instead of the whole report directory.
     * Returns false without exporting anything when ReportCompiler.compile yields no file, and
     * true after the PDF has been written.
     */
    private static final boolean exportToPdf(String sourcePath,
                                             BaseSzablonWydrukuViewModel szwvm,
                                             JRXmlDataSource dataSource,
                                             Map<String, Object> params,
                                             String destination)
        throws JRException
    {
// Compile template:
        File fileJasper = ReportCompiler.compile(sourcePath,
                                                 PathUtil.getWorkDir(),
                                                 szwvm);
        if (fileJasper != null)
        {
            /* Load report: */
            JasperReport jasperReport =
                (JasperReport) JRLoader.loadObject(fileJasper);

            /* Export to PDF: */
            exportToPdf(sourcePath,
                        PathUtil.pathWithFileSep(fileJasper.getParent()),
                        jasperReport,
                        dataSource, params,
                        destination);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds a PDF from a jrxml document generated in memory. The document is pretty-printed into
     * a string, written to a uniquely named temporary file, and loaded and compiled from there. It
     * is then filled and exported with the builder's data source and parameters. Both the source
     * and compiled paths point at rootPath plus the reports directory. The return value is the
     * path of the PDF that was written.
     */
    public static final String buildFromSource(String rootPath,
                                               IJasperXmlBuilder jasperSource,
                                               IReportBuilder builder,
                                               boolean isRadix)
        throws JRException, DocumentException, IOException
    {
        log.trace("buildFromSource() - start");
        long millis = System.currentTimeMillis();
        StringWriter sw = new StringWriter();
        // The unique name keeps concurrent calls from overwriting each other's temporary jrxml.
        String fileName = PathUtil.getUniqueName("temp", "report", ".jrxml");
        Document jrxmlDocument = jasperSource.generate();
// Zapisz utworzony plik jrxml do pliku:
        XMLWriter w = new XMLWriter(sw, OutputFormat.createPrettyPrint());
        w.write(jrxmlDocument);
        try
        {
            // The encoding is given explicitly rather than taken from the platform default, which
            // keeps the bytes consistent with dom4j's pretty-print format, whose default encoding
            // is UTF-8.
            OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(fileName), "utf-8");
            fw.write(sw.getBuffer().toString());
            fw.close();
// Załaduj plik jrxml:
            JasperDesign jasperDesign = JRXmlLoader.load(fileName);

            long millis2 = System.currentTimeMillis();
            // Compiled in memory from the loaded design, so no compiled file is written for this
            // report.
            JasperReport jasper = JasperCompileManager.compileReport(jasperDesign);
            millis2 = System.currentTimeMillis() - millis2;
            log.trace(" JasperCompileManager.compileReport() [" + millis2 + "ms]: " + fileName);

            JRXmlDataSource dataSource = builder.getDataSource();
            Map<String, Object> params = builder.getParams();
            String destination = getPdfFileName();
            // Both strings have the same value, that of rootPath + sourceDir, so subreports are
            // looked up and resolved in the source directory.
            String sourcePath = rootPath + "/WEB-INF/reports/";
            String compiledPath = rootPath + "/WEB-INF/reports/";

            exportToPdf(sourcePath, compiledPath, jasper, dataSource, params, destination);

            millis = System.currentTimeMillis() - millis;
            log.trace("buildFromSource() - end [" + millis + "ms]");
            return destination;
        }
        finally
        {
            // The finally block removes the temporary jrxml whether compilation or export
            // succeeded or threw; the delete result is ignored.
            new File(fileName).delete();
        }
    }

    /**
     * The data source and params are read from the builder once, before delegating, so each
     * builder getter is called exactly once per build.
     */
    protected static final String build(String rootPath,
                                        String sourceFile,
                                        IReportBuilder builder,
                                        boolean isRadix)
        throws DocumentException, JRException, IOException
    {
        return build(rootPath, sourceFile, builder.getDataSource(), builder.getParams(), isRadix);
    }

    /**
     * sourceFile names a jrxml inside rootPath + sourceDir. The destination name is reserved
     * before the compile-all step. The method returns the PDF path, and any compile or fill
     * failure propagates as JRException.
     */
    protected static final String build(String rootPath,
                                        String sourceFile,
                                        JRXmlDataSource dataSource,
                                        Map<String, Object> params,
                                        boolean isRadix)
        throws JRException, IOException
    {
        log.trace("report.build: rootPath=" + rootPath + " sourceFile=" + sourceFile);
        long millis = System.currentTimeMillis();

        String destination = getPdfFileName();
        if (log.isDebugEnabled())
        {
            log.debug("source=" + sourceFile + ", destination=" + destination);
        }
        exportToPdfDocelowoUsunac(rootPath + sourceDir,
                                  sourceFile,
                                  dataSource,
                                  params,
                                  destination,
                                  isRadix);

        millis = System.currentTimeMillis() - millis;

        if (log.isTraceEnabled())
        {
            log.trace("report.build [" + millis + "ms]");
        }
        return destination;
    }

    /**
     * Calls build2 with no document description (OpisDokumentu) and keeps only the file path. The
     * result is null when build2 produces no value, for example an RXW002 template whose mime type
     * is neither ODS nor XLSX.
     */
    public static final String build(String rootPath,
                                     BaseSzablonWydrukuViewModel szwvm,
                                     IReportBuilder2 builder)
        throws DocumentException, JRException, IOException
    {
        BuildRepRetValue tmp = build2(rootPath, null, szwvm, builder);
        return tmp != null ? tmp.fileName : null;
    }

    /**
     * Builds one report from a template view model and returns its path. For RXW001 it also
     * returns the data that the template engine reports back. The elapsed time is logged in the
     * finally block, so it is recorded even when a branch throws.
     */
    public static final BuildRepRetValue build2(String rootPath,
                                                OpisDokumentu o,
                                                BaseSzablonWydrukuViewModel szwvm,
                                                IReportBuilder2 builder)
        throws DocumentException, JRException, IOException
    {
        log.trace("report.build: rootPath=" + rootPath + ", szablon=" + szwvm
                  + ", builder=" + builder);
        long millis = System.currentTimeMillis();

        String destination;

        String compilePath;
        // Radix templates live in the application's reports directory; all others are read from
        // the template directory returned by PathUtil, with a separator appended so the template's
        // file name can be joined directly.
        if (szwvm.isRadix())
        {
            compilePath = rootPath + sourceDir;
        }
        else
        {
            compilePath = PathUtil.____getTemplateDir() + PathUtil.getFileSep();
        }

        BuildRepRetValue value = null;
        try
        {
            // A generator matching none of the cases leaves value null, and that null is what the
            // method returns.
            switch (szwvm.getGenerator())
            {
                case JASPER:
                    destination = getPdfFileName();
                    exportToPdf(compilePath,
                                szwvm,
                                builder.getDataSource(),
                                builder.getParams(),
                                destination);
                    value = new BuildRepRetValue(destination);
                    break;
                // The template is merged directly into the destination file. The output extension
                // comes from getReportFileName, so it follows the mime type where one is known.
                case RXW001:
                    File szablon = new File(compilePath + szwvm.getPlik());
                    File destination2 = new File(getReportFileName(szwvm.getTypPliku(),
                                                                   szwvm.getPlik()));

                    value = new BuildRepRetValue(destination2.getAbsolutePath(),
                                                 RXW.WydrukSzablonu(new SzablonyConf(),
                                                                    o,
                                                                    szwvm.getTypPliku(),
                                                                    szablon,
                                                                    builder.getContentNode(),
                                                                    destination2,
                                                                    true));
                    break;
                // Only the ODS and XLSX mime types are handled; any other type skips both blocks
                // and the method returns null.
                case RXW002:
                    if ("application/vnd.oasis.opendocument.spreadsheet".equals(szwvm.getTypPliku()))
                    {
                        File szablon2 = new File(compilePath + szwvm.getPlik());
                        File destination3 = new File(getReportFileName(szwvm.getTypPliku(),
                                                                       szwvm.getPlik()));
                        // The UUID makes the directory name distinct per build, so two concurrent
                        // ODS builds never unpack into the same place.
                        String tempDirName = PathUtil.pathWithFileSep(PathUtil.getTempDir()) + "report-ods-" + UUID.randomUUID();
                        log.trace("report-ods tempDir=" + tempDirName);
                        File tempDir = new File(tempDirName);
                        // The extraction directory has a unique name per build and is wiped before
                        // use, so leftovers never end up in the archive and concurrent ODS builds
                        // do not share it.
                        FileUtil.delete(tempDir);
                        tempDir.mkdirs();
                        ZipUtil zip = new ZipUtil();
                        // A count of zero means nothing was extracted, so the template is rejected
                        // before any XML part is touched.
                        int count = zip.unzip(new FileInputStream(szablon2), tempDirName, null, false, false, true);
                        if (count == 0)
                        {
                            throw new ZipException("Nieprawidłowy plik szablonu");
                        }

                        // The same content node is merged into both parts, so placeholders in the
                        // body and in the styles part draw on the same data.
                        Element dane = builder.getContentNode();

                        // Both the body part and the styles part are processed, so placeholders
                        // can appear in either.
                        for (String plik : new String[] { "content.xml", "styles.xml" })
                        {
                            File szablonContent = new File(tempDir, plik);
                            // Output goes to a sibling file with a "dest_" prefix because the
                            // merge cannot write over the file it is reading. The original is
                            // deleted and the output renamed into its place afterwards.
                            File destinationContent = new File(tempDir, "dest_" + plik);
                            RXW.WydrukSzablonu(new SzablonyConf(),
                                               o,
                                               szwvm.getTypPliku(),
                                               szablonContent,
                                               dane,
                                               destinationContent,
                                               true);
                            // Short-circuit order: if the delete fails, the rename is not
                            // attempted, and either failure aborts the build with an IOException.
                            if (!szablonContent.delete() || !destinationContent.renameTo(szablonContent))
                            {
                                throw new IOException("Błąd aktualizacji pliku szablonu");
                            }
                        }

                        // Re-zips the whole extracted tree, with both parts rewritten, into the
                        // destination file. The scratch directory is removed only after the zip
                        // has been written.
                        zip.zip(tempDir, new FileOutputStream(destination3));
                        FileUtil.delete(tempDir);
                        value = new BuildRepRetValue(destination3.getAbsolutePath());
                    }
                    else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(szwvm.getTypPliku()))
                    {
                        File szablon3 = new File(compilePath + szwvm.getPlik());
                        File destination4 = new File(getReportFileName(szwvm.getTypPliku(),
                                                                       szwvm.getPlik()));
                        // File(parent, child) supplies the separator, unlike the string
                        // concatenation in the ODS branch.
                        File tempDir = new File(PathUtil.getTempDir(), "report-xlsx-" + UUID.randomUUID());
                        log.trace("report-xlsx tempDir=" + tempDir.getAbsolutePath());
                        // Same unique scratch directory scheme as the ODS branch, under a
                        // "report-xlsx" prefix; concurrent XLSX builds do not share it.
                        FileUtil.delete(tempDir);
                        tempDir.mkdirs();
                        ZipUtil zip = new ZipUtil();
                        int count = zip.unzip(new FileInputStream(szablon3),
                                              tempDir.getAbsolutePath(),
                                              null,
                                              false,
                                              false,
                                              true);
                        if (count == 0)
                        {
                            throw new ZipException("Nieprawidłowy plik szablonu");
                        }

                        // One SzablonyConf is shared by every part of the workbook, whereas the
                        // ODS branch creates a new one for each call.
                        SzablonyConf szablonyConf = new SzablonyConf();
                        // The content node is converted once, before the loop, into the form
                        // XLSXHelper prepares for spreadsheet parts, and that form is reused for
                        // every part.
                        Element daneXLSX = XLSXHelper.daneXLSX(builder.getContentNode());

                        // XLSXHelper chooses which extracted parts are merged. Each name is taken
                        // relative to tempDir, and only the listed parts are rewritten.
                        for (String plik : XLSXHelper.getFiles(tempDir))
                        {
                            File szablonContent = new File(tempDir, plik);
                            // Appending ".tmp" keeps the output in the same directory, so the
                            // later rename moves the file within one directory.
                            File destinationContent = new File(szablonContent.getAbsolutePath() + ".tmp");
                            RXW.WydrukSzablonu(szablonyConf,
                                               o,
                                               szwvm.getTypPliku(),
                                               szablonContent,
                                               daneXLSX,
                                               destinationContent,
                                               true);
                            if (!szablonContent.delete() || !destinationContent.renameTo(szablonContent))
                            {
                                throw new IOException("Błąd aktualizacji pliku szablonu");
                            }
                        }

                        zip.zip(tempDir, new FileOutputStream(destination4));
                        FileUtil.delete(tempDir);
                        value = new BuildRepRetValue(destination4.getAbsolutePath());
                    }
                    break;
            }
        }
        finally
        {
            millis = System.currentTimeMillis() - millis;
            log.trace("report.build [" + millis + "ms]");
        }
        // Null when no branch assigned a value, which the build wrapper passes on as a null path.
        return value;
    }

    /**
     * Each PDF gets a fresh name below the "wydruki" location. That name comes from PathUtil's
     * date-based scheme with the "wydruk" prefix.
     */
    private static final String getPdfFileName()
        throws IOException
    {
        return PathUtil.getUniqueNameByDate("wydruki", "wydruk", ".pdf");
    }

    /**
     * The extension is chosen from the mime type. When PathUtil knows no extension for it, the
     * extension of the template's own file name is used instead. For example, an unmapped mime
     * type with a template named "a.xyz" yields an output whose extension comes from "a.xyz".
     */
    private static final String getReportFileName(String mimeType, String nazwaSzablonu)
        throws IOException
    {
        String ext = PathUtil.fileExtByMimeType(mimeType);
        if (StrUtil.isEmpty(ext))
        {
            ext = PathUtil.fileExt(nazwaSzablonu);
        }
        return PathUtil.getUniqueNameByDate("wydruki", "wydruk", ext);
    }
}
