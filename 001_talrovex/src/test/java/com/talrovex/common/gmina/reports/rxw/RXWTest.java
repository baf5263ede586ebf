/*
 * Checks the RXW template engine on RTF, plain-text and ODS templates by comparing whole output
 * files. Each test writes a template into a JUnit temporary folder. It feeds the engine a dom4j
 * content element whose attributes are fields and whose child elements are group rows. RTF and
 * text templates go through RXW.WydrukSzablonu directly, and the collective case hands the
 * returned save data to RXW.ZapisWydrukuDoBazyDanych. The ODS template goes through
 * BaseReportService.build.
 */
package com.talrovex.common.gmina.reports.rxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talrovex.common.gmina.reports.BaseReportService;
import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.util.WydUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RXWTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Besides a field, the template has an info group that the output drops, a row group sorted
	 * numerically by WARTOSC, and a field wrapped in bold markup. It also has a numeric condition
	 * and a condition on the empty UWAGI. The rows holding the group's open and close tags vanish
	 * from the output.
	 */
	private static final String RTF = "{\\rtf1\\ansi {\\info{\\title T}}<URZ_NAZWA>\\par\n"
			+ "\\trowd \\cellx900 Lp\\cell\\row\n"
			+ "\\trowd \\cellx900 <#g:DOKUMENT ORDER BY WARTOSC NUMERIC>\\cell\\row\n"
			+ "\\trowd \\cellx900 <NR>:<{\\b NAZWA}><?!$WARTOSC > 100?> drogi</?>\\cell\\row\n"
			+ "\\trowd \\cellx900 </#g>\\cell\\row\n"
			+ "<?@UWAGI>Uwagi</?>}";

	/**
	 * Rows are given out of numeric order, 150.00 before 99.99, and URZ_NAZWA holds braces and
	 * Polish letters, so both sorting and escaping show in the result.
	 */
	private static Element dane() {
		Element dane = DocumentHelper.createElement("content");
		dane.addAttribute("URZ_NAZWA", "Urząd {1}");
		dane.addAttribute("UWAGI", "");
		String[][] dok = { { "1", "Łódź", "150.00" }, { "2", "Ława", "99.99" } };
		for (String[] d : dok) {
			dane.addElement("DOKUMENT").addAttribute("NR", d[0]).addAttribute("NAZWA", d[1]).addAttribute("WARTOSC", d[2]);
		}
		return dane;
	}

	private File plik(String nazwa, String tresc) throws Exception {
		File f = new File(tmp.getRoot(), nazwa);
		Files.write(f.toPath(), tresc.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Pola, grupa z sortowaniem w wierszach tabeli, warunki i konwersja znaków RTF. */
	@Test
	public void rtf() throws Exception {
		File wynik = new File(tmp.getRoot(), "w.rtf");
		// Without a document description, no save data is returned.
		assertNull(RXW.WydrukSzablonu(new SzablonyConf(), null, "application/rtf", plik("s.rtf", RTF), dane(), wynik, true));
		assertEquals("{\\rtf1\\ansi Urz\\u261\\'b9d \\{1\\}\\par\n"
				+ "\\trowd \\trkeep \\cellx900 Lp\\cell\\row\n"
				+ "\\trowd \\trkeep \\cellx900 2:\\u321\\'a3awa\\cell\\row\n"
				+ "\\trowd \\trkeep \\cellx900 1:\\u321\\'a3\\u243\\'f3d\\u378\\'9f drogi\\cell\\row\n}",
				new String(Files.readAllBytes(wynik.toPath()), StandardCharsets.ISO_8859_1));
	}

	/** Wydruk zbiorowy: osobny dokument archiwum dla każdej pozycji grupy ze ścieżki opisu. */
	@Test
	public void zapisZbiorowy() throws Exception {
		// A collective description on group DOKUMENT makes the save data hold one archive document
		// per DOKUMENT element.
		OpisDokumentu o = new OpisDokumentu("DEC");
		o.zbiorowy = true;
		o.setGrupa("DOKUMENT");
		File wynik = new File(tmp.getRoot(), "w.txt");
		RXW.DaneZapisuWydrukuRXW zapis = RXW.WydrukSzablonu(new SzablonyConf(), o, "text/plain",
				plik("s.txt", "[<g:DOKUMENT><el><NAZWA>;</g>]"), dane(), wynik, true);
		// There is no ORDER BY, so rows keep document order; the <el> marker prints nothing.
		assertEquals("[Łódź;Ława;]", new String(Files.readAllBytes(wynik.toPath()), StandardCharsets.UTF_8));
		List<Object[]> zapisane = new ArrayList<Object[]>();
		// Records the arguments of each saveDokument call; every proxied method returns null.
		IGminaSystem system = (IGminaSystem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IGminaSystem.class },
				(proxy, m, args) -> {
					if ("saveDokument".equals(m.getName())) {
						zapisane.add(args);
					}
					return null;
				});
		RXW.ZapisWydrukuDoBazyDanych(system, zapis);
		assertEquals(2, zapisane.size());
		// Each call gets the same save data, its own element and kind 'B'. At index 7 it gets text
		// that WydUtil.odkodujWydruk decodes into the template rendered for that element alone,
		// brackets included.
		for (int i = 0; i < 2; i++) {
			Object[] a = zapisane.get(i);
			assertSame(zapis, a[0]);
			assertEquals(i == 0 ? "Łódź" : "Ława", ((Element) a[1]).attributeValue("NAZWA"));
			assertEquals('B', a[5]);
			byte[] w = WydUtil.odkodujWydruk(0, "B", ((String) a[7]).getBytes(StandardCharsets.UTF_8)).readAllBytes();
			assertEquals(i == 0 ? "[Łódź;]" : "[Ława;]", new String(w, StandardCharsets.UTF_8));
		}
	}

	/** Szablon ODS (zip) przez BaseReportService: wiersze grupy z GROUP BY, warunek, encje XML. */
	@Test
	public void ods() throws Exception {
		// The template goes under WEB-INF/reports of the root that is later passed to
		// BaseReportService.build.
		File root = tmp.newFolder();
		File reports = new File(root, "WEB-INF/reports");
		reports.mkdirs();
		String ns = " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
				+ " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\"";
		// Tags are written as entities so content.xml stays well formed. The group sums KWOTA per
		// KONTO into SUMA and marks sums over 100 with !.
		String[] wiersze = { "&lt;URZ_NAZWA&gt;", "&lt;#g:POZ GROUP BY KONTO, SUMA = SUM(KWOTA)&gt;",
				"&lt;KONTO&gt;=&lt;SUMA&gt;&lt;?!$SUMA &gt; 100?&gt;!&lt;/?&gt;", "&lt;/#g&gt;" };
		StringBuilder content = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content" + ns
				+ "><office:body><office:spreadsheet><table:table table:name=\"Zestawienie\">");
		for (String w : wiersze) {
			content.append("<table:table-row><table:table-cell><text:p>").append(w).append("</text:p></table:table-cell></table:table-row>");
		}
		content.append("</table:table></office:spreadsheet></office:body></office:document-content>");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(reports, "s.ods")))) {
			for (String[] e : new String[][] { { "styles.xml", "<office:document-styles" + ns + "/>" }, { "content.xml", content.toString() } }) {
				z.putNextEntry(new ZipEntry(e[0]));
				z.write(e[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		Element dane = DocumentHelper.createElement("content").addAttribute("URZ_NAZWA", "A & B <c>");
		// Account 011 gives 100.50 + 50 = 150.50, which is over 100 and so marked; 013 gives 20
		// and is unmarked.
		String[][] poz = { { "011", "100.50" }, { "011", "50" }, { "013", "20" } };
		for (String[] p : poz) {
			dane.addElement("POZ").addAttribute("KONTO", p[0]).addAttribute("KWOTA", p[1]);
		}
		BaseSzablonWydrukuViewModel sz = new BaseSzablonWydrukuViewModel();
		sz.setRadix(true);
		sz.setPlik("s.ods");
		sz.setTypPliku("application/vnd.oasis.opendocument.spreadsheet");
		sz.setGenerator(GeneratorSzablonu.RXW002);
		// Only the content node is supplied. The returned string is the path of the generated
		// archive.
		String plik = BaseReportService.build(root.getPath(), sz, new IReportBuilder2() {
			public Map<String, Object> getParams() { return null; }
			public JRXmlDataSource getDataSource() { return null; }
			public Element getContentNode() { return dane; }
			public Element getHelpNode() { return null; }
		});
		try (ZipFile zip = new ZipFile(plik)) {
			String wynik = new String(zip.getInputStream(zip.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
			String wiersz = "<table:table-row><table:table-cell><text:p>%s</text:p></table:table-cell></table:table-row>";
			// Everything else in content.xml must match the template. The field is XML-escaped,
			// and the three group rows become one row per KONTO value.
			assertEquals(content.toString().replace(String.format(wiersz, wiersze[0]), String.format(wiersz, "A &amp; B &lt;c&gt;"))
					.replace(String.format(wiersz, wiersze[1]) + String.format(wiersz, wiersze[2]) + String.format(wiersz, wiersze[3]),
							String.format(wiersz, "011=150.50!") + String.format(wiersz, "013=20")), wynik);
		}
	}
}
