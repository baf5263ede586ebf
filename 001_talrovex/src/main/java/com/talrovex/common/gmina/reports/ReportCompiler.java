/*
 * Turns JasperReports .jrxml designs into compiled .jasper files and skips any whose output is
 * already newer than its source. compileAll handles a whole directory in one pass. compile handles
 * a single template from its view model: it finds the source and target directories, compiles the
 * main design after shifting it by the template's x/y offset, then scans every band for subreport
 * elements and compiles each referenced subreport from the same source directory without a shift.
 * Radix and user templates go to separate target subdirectories, and compilation errors are
 * logged, not thrown.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportCompiler {

	private static final Log log = LogFactory.getLog(ReportCompiler.class);
	/**
	 * Target subdirectory names; isRadix picks the first, otherwise the second, both in compileAll
	 * and in compile.
	 */
	private static final String JASPER_COMPILED_REPORTS_SUBDIRECTORY_RADIX = "jasper.compiled1";
	private static final String JASPER_COMPILED_REPORTS_SUBDIRECTORY_USER = "jasper.compiled2";

	public static File compileAll(String srcPath, String dstPath, boolean isRadix) {
		long t = System.currentTimeMillis();
		File directory = new File(srcPath);
     	File dstSubdir = new File(dstPath, isRadix ? JASPER_COMPILED_REPORTS_SUBDIRECTORY_RADIX : JASPER_COMPILED_REPORTS_SUBDIRECTORY_USER);
     	dstSubdir.mkdirs();
		// Only .jrxml names are compiled and anything else in the directory is ignored; this path
		// applies no x/y shift and does not follow subreports.
		for(String fileNameXML : directory.list()) {
			if(fileNameXML.endsWith(".jrxml")) {
				File fileXML = new File(srcPath, fileNameXML);
				File fileJasper = new File(dstSubdir, getFileNameJasper(fileNameXML));
				if(!fileXML.exists()) {
					continue;
				}
				// Up-to-date check by timestamp: a .jasper at least as new as its .jrxml is
				// skipped.
				if(fileJasper.exists() && fileJasper.lastModified()>=fileXML.lastModified()) {
					continue;
				}

				long m = System.currentTimeMillis();
				try {                
					JasperDesign design = JRXmlLoader.load(fileXML);
					JasperCompileManager.compileReportToFile(design, fileJasper.getAbsolutePath());
				} catch(JRException e) {
					log.error("b\u0142\u0105d kompilacji pliku "+fileJasper.getPath()+": "+e.getMessage());
				}
				m = System.currentTimeMillis() - m;
			}
		}                   
		t = System.currentTimeMillis() - t;
		return dstSubdir;
	}

	public static File compile(String srcPath, String dstPath, BaseSzablonWydrukuViewModel s) {
		long t = System.currentTimeMillis();
		try {
			// A null plik logs the template description and falls through to return null.
			if(s.getPlik() != null) {
				// plik may carry a relative subdirectory, so "fk/faktura.jrxml" gives subdir "fk"
				// and file "faktura.jrxml", while a bare name gives an empty subdir.
				String subdir = new File(s.getPlik()).getParent();
				if(subdir == null) subdir = "";
				String file = new File(s.getPlik()).getName();
				// The target directory is built as the string dstPath + subdirectory name +
				// separator, then subdir, so dstPath needs a trailing separator to keep output
				// inside it; for example, "/c/" with a radix template gives
				// "/c/jasper.compiled1/fk".
				return compileReport2(
						new File(srcPath, subdir)
						, new File(dstPath+(
								(s.isRadix()?JASPER_COMPILED_REPORTS_SUBDIRECTORY_RADIX:JASPER_COMPILED_REPORTS_SUBDIRECTORY_USER))+PathUtil.getFileSep(), subdir)
								, file
								, s
								);
			} else
				log.error("Brak nazwy pliku w danych raportu "+s.getOpis());
		} finally {
			t = System.currentTimeMillis() - t;
		}
		return null;
	}

	private static File compileReport2(File srcDir, File dstDir, String plik, BaseSzablonWydrukuViewModel szablon) {
		File xmlFile = new File(srcDir, plik);
		// An unreadable source is logged, with the template description when there is one, and
		// gives null.
		if(xmlFile.canRead()) {
			File fileJasper = new File(dstDir, getFileNameJasper(plik));
			// Recompiles when the output is missing or older than the source, when no template is
			// given (as for subreports), or when the output predates the template's modification
			// date; szablon == null is tested before getDataModyfikacji, so that call never runs
			// on null.
			if(!fileJasper.exists() || fileJasper.lastModified()<xmlFile.lastModified() || 
					szablon == null || fileJasper.lastModified()<szablon.getDataModyfikacji().getTime()
			) {
				File dir = fileJasper.getParentFile();
				// With no parent directory nothing is compiled, yet fileJasper is still returned.
				if(dir != null) {
					dir.mkdirs();
					try {                
						JasperDesign design = JRXmlLoader.load(xmlFile);
						// The main design is shifted and written first; its subreports are
						// searched only after that succeeds.
						compileReport2(design, fileJasper, szablon);
						
						// The detail section may hold several bands; each other section is a
						// single band that may be null, which _compileReport2 accepts.
						for(JRBand detail : design.getDetailSection().getBands())
							_compileReport2(srcDir, dstDir, detail, szablon);
						_compileReport2(srcDir, dstDir, design.getBackground(), szablon);
						_compileReport2(srcDir, dstDir, design.getColumnFooter(), szablon);
						_compileReport2(srcDir, dstDir, design.getColumnHeader(), szablon);
						_compileReport2(srcDir, dstDir, design.getLastPageFooter(), szablon);
						_compileReport2(srcDir, dstDir, design.getPageFooter(), szablon);
						_compileReport2(srcDir, dstDir, design.getPageHeader(), szablon);
						_compileReport2(srcDir, dstDir, design.getSummary(), szablon);
						_compileReport2(srcDir, dstDir, design.getTitle(), szablon);                        
					} catch(JRException e) {
						log.error("b\u0142\u0105d kompilacji pliku "+fileJasper.getAbsolutePath()+": "+e.getMessage());
						return null;
					}
				}
			}
			return fileJasper;
		} else {
			log.error("Brak mo\u017cliwo\u015bci odczytania pliku '"+xmlFile.getAbsolutePath()+(szablon!=null?"' dla raportu "+szablon.getOpis():""));
			return null;
		}
	}

	private static void _compileReport2(File srcDir, File dstDir, JRElementGroup grupa
			, BaseSzablonWydrukuViewModel szablon
			) {
		if(grupa == null)
			return;
		JRElement[] elements = grupa.getElements();
		for (int i = 0; i < elements.length; i++) {
			if(elements[i] instanceof JRDesignSubreport) {
				JRDesignSubreport s = (JRDesignSubreport)elements[i];
				if(s.getExpression() != null) {
					String exprTxt = s.getExpression().getText();
					// nazwy podraportów "*.jasper" z wyrażenia kompilowane są z odpowiadających im plików .jrxml
					Pattern p = Pattern.compile("[\\w]+(?=[.]jasper)");
					Matcher m = p.matcher(exprTxt);
					while(m.find()) {
						String n = exprTxt.substring(m.start(), m.end())+".jrxml";
						// Passing null as the template means no shift and an unconditional
						// recompile of each subreport found.
						compileReport2(srcDir, dstDir, n, null);
					}
				}
			} else if(elements[i] instanceof JRElementGroup){
				// Nested element groups are searched recursively, so subreports placed inside them
				// are found too.
				_compileReport2(srcDir, dstDir, (JRElementGroup)elements[i], szablon);
			}
		}
	}

	// przesuwa wydruk o (x, y) z szablonu kosztem marginesów, w razie potrzeby powiększając stronę
	private static void compileReport2(JasperDesign design, File fileJasper
			, BaseSzablonWydrukuViewModel transform
			) throws JRException {
		// Example with margins 20/20: dx 10 gives left 30 and right 10. dx 30 would make right
		// -10, so the page grows by 30-20=10, left becomes 50 and right 0. dx -30 would make left
		// -10, so the left margin is folded into the right: right 40, left 0. In every case the
		// page width minus both margins stays the same.
		int dx = 0, dy = 0;
		if(transform != null) {
			dx = transform.getX();
			dy = transform.getY();
		}
		
		if(design.getLeftMargin()+dx >= 0 && design.getRightMargin()-dx >= 0) {
			design.setLeftMargin(design.getLeftMargin()+dx);
			design.setRightMargin(design.getRightMargin()-dx);
		} else if(design.getRightMargin()-dx < 0) {
			design.setPageWidth(design.getPageWidth()+dx-design.getRightMargin());
			design.setLeftMargin(design.getLeftMargin()+dx);
			design.setRightMargin(0);
		} else if(design.getLeftMargin()+dx < 0) {
			design.setRightMargin(design.getRightMargin()+design.getLeftMargin());
			design.setLeftMargin(0);
		}
		
		// The same rules apply vertically, using the top and bottom margins, dy and the page
		// height.
		if(design.getTopMargin()+dy >= 0 && design.getBottomMargin()-dy >= 0) {
			design.setTopMargin(design.getTopMargin()+dy);
			design.setBottomMargin(design.getBottomMargin()-dy);
		} else if(design.getBottomMargin()-dy < 0) {
			design.setPageHeight(design.getPageHeight()+dy-design.getBottomMargin());
			design.setTopMargin(design.getTopMargin()+dy);
			design.setBottomMargin(0);
		} else if(design.getTopMargin()+dy < 0) {
			design.setBottomMargin(design.getBottomMargin()+design.getTopMargin());
			design.setTopMargin(0);
		}
		
		// The design is changed in place before compiling, so the shift exists only in the written
		// .jasper file.
		JasperCompileManager.compileReportToFile(design, fileJasper.getAbsolutePath());
	}

	final static String getFileNameJasper(String jrxmlFileName) {
		String fileExt = PathUtil.fileExt(jrxmlFileName);
		// Cuts the length of whatever PathUtil.fileExt returns from the end and appends .jasper,
		// keeping any leading subdirectory in the name.
		return jrxmlFileName.substring(0, jrxmlFileName.length()-fileExt.length())+".jasper";
	}

}
