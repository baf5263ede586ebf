package com.talrovex.common.share.util;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfEncryptor;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.pdf.LocalPdfSignatureBuilder;
import com.talrovex.common.share.util.pdf.PdfSignatureBuilder;
import com.talrovex.common.share.viewModel.pdf.PdfEksportVM;
import com.talrovex.share.global.LicencjaPodmiot;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Static helpers for PDF split, concat, encryption, signing and table export built on the
 * com.lowagie iText API; every method opens its own readers and writers and holds no per-call
 * state.
 */
public class PdfUtil {

	/**
	 * Order must match the boolean parameters of buildPdfPermissions: index i of that argument
	 * list selects PERMISSIONS[i].
	 */
	private static final int[] PERMISSIONS = { PdfWriter.ALLOW_PRINTING,
			PdfWriter.ALLOW_MODIFY_CONTENTS, PdfWriter.ALLOW_COPY,
			PdfWriter.ALLOW_MODIFY_ANNOTATIONS,
			PdfWriter.ALLOW_FILL_IN,
			PdfWriter.ALLOW_SCREENREADERS,
			PdfWriter.ALLOW_ASSEMBLY,
			PdfWriter.ALLOW_DEGRADED_PRINTING };

	/**
	 * Pobranie ilosci stron pliku pdf.
	 * 
	 * @param fileName
	 *            Sciezka do pliku pdf.
	 *            
	 * @return ilosc stron
	 * @throws IOException
	 *             
	 */
	public static int getPageCount(String fileName) throws IOException {
		// The reader is closed before returning, so the file is not held open; an unreadable file
		// throws IOException before any close happens.
		PdfReader reader = new PdfReader(fileName);
		int numberOfPages = reader.getNumberOfPages();
		reader.close();
		return numberOfPages;
	}

	/**
	 * Podzial pliku pdf na wiele plikow o takiej samej liczbie stron.
	 * 
	 * @param input
	 *            Sciezka do pliku pdf do podzialenia.
	 * @param output
	 *            Tablica sciezek w ktorej umieszczana jest kolejnosc i nazwy
	 *            plikow po podzieleniu. Dlugosc tablicy okresla na ile czesci
	 *            podzielony jest plik wejsciowy.
	 * @param count
	 *            Ilosc stron w kazdym z plikow wyjsciowych.
	 * @throws IOException
	 * @throws DocumentException
	 */
	public static void splitPdf(String input, String[] output, int count)
			throws IOException, DocumentException {

		// Every part gets the same page count; with output of length 3 and count 5, parts get
		// pages 1-5, 6-10 and 11-15.
		int[] pageCount = new int[output.length];
		for (int i = 0; i < pageCount.length; i++) {
			pageCount[i] = count;
		}

		splitPdf(input, output, pageCount);
	}

	/**
	 * Podzial pliku pdf.
	 * 
	 * @param input
	 *            Sciezka do pliku pdf do podzialenia.
	 * @param output
	 *            Tablica sciezek, w ktorej umieszczana jest kolejnosc i nazwy
	 *            plikow po podzieleniu. Dlugosc tablicy okresla na ile czesci
	 *            podzielony jest plik wejsciowy.
	 * @param count
	 *            Tablica okreslajaca ilosc stron w kolejnych plikach
	 *            wyjsciowych.
	 * @throws IOException
	 * @throws DocumentException
	 */
	public static void splitPdf(String input, String[] output, int[] count)
			throws IOException, DocumentException {

		// The reader is shared across all parts, and pageNumber carries on from one part to the
		// next, so parts are cut in sequence with no gap or overlap.
		PdfReader reader = new PdfReader(input);
		int numberOfPages = reader.getNumberOfPages();
		int pageNumber = 1; 
		Document document;
		for (int documentNumber = 0; documentNumber < count.length; documentNumber++) {
			
			// The first page size is taken from the page the part starts at; once earlier parts
			// have consumed all pages, no further parts are written.
			if (pageNumber > numberOfPages) {
				break;
			}
			document = new Document(reader.getPageSizeWithRotation(pageNumber));
			PdfWriter writer = PdfWriter.getInstance(document,
					new FileOutputStream(output[documentNumber]));
			
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			// last is exclusive: a part starting at page 6 with count 4 takes pages 6, 7, 8 and 9.
			int last = pageNumber + count[documentNumber] ;
			// Stops early when the source runs out, so later parts may get fewer pages than
			// requested.
			for (; pageNumber < last
					&& pageNumber <= numberOfPages; pageNumber++) {
				// Page size is set before newPage so the new page takes the size and rotation of
				// the imported page.
				document.setPageSize(reader.getPageSizeWithRotation(pageNumber));
				document.newPage();
				PdfImportedPage page = writer.getImportedPage(reader, pageNumber);
				// Identity transform: the imported page is drawn unscaled at the origin.
				cb.addTemplate(page, 1, 0, 0, 1, 0, 0);
			}

			document.close();
		}

		reader.close();
	}

	/**
	 * Wyciecie strony lub stron z pliku pdf.
	 * 
	 * @param input
	 *            Sciezka do pliku pdf, z ktorego zostana pobrane wybrane strony.
	 * @param output
	 *            Sciezka do pliku pdf w ktorym zapisane zostana wybrane strony.
	 * @param pages
	 *            Numery stron ktore zostana dodane do pliku wyjsciowego.
	 * @throws IOException
	 * @throws DocumentException
	 */
	public static void splitPdf(String input, String output, int... pages)
			throws IOException, DocumentException {
		
		// Kept outside the try so the finally block can close the file stream even if writing
		// fails.
		FileOutputStream os = null;
		
		try {
			PdfReader reader = new PdfReader(input);
			int numberOfPages = reader.getNumberOfPages();
	
			int pageNumber = 1;
			// The initial size comes from page 1 whatever pages are requested; each copied page
			// resets its own size below.
			Document document = new Document(reader.getPageSizeWithRotation(pageNumber));
	
			PdfWriter writer = PdfWriter.getInstance(document,
					os = new FileOutputStream(output));
			document.open();
			PdfContentByte cb = writer.getDirectContent();
	
			// Pages are copied in the given order and repeats are copied again; numbers above the
			// page count are skipped silently.
			for (int p : pages) {
				if (p <= numberOfPages) {
					document.setPageSize(reader.getPageSizeWithRotation(p));
					document.newPage();
					PdfImportedPage page = writer.getImportedPage(reader, p);
					cb.addTemplate(page, 1, 0, 0, 1, 0, 0);
				}
			}
	
			document.close();
			reader.close();
		
		} finally {
			if (os != null) { 
				try {
					os.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Polaczenie plików pdf.
	 * 
	 * @param output
	 *            Sciezka do miejsca docelowego pliku.
	 * @param input
	 *            Tablica z kolejnoscia laczenia plikow pdf.
	 * @throws IOException
	 * @throws DocumentException
	 */
	public static void concatPdf(String output, String[] input)
			throws IOException, DocumentException {
		// The document and writer are created lazily from the first input so the output page size
		// matches its first page; an empty input array writes no file.
		Document document = null;
		PdfCopy writer = null;
		boolean first = true;
		for (String name : input) {
			PdfReader reader = new PdfReader(name);
			// Named destinations are resolved into direct references so links survive when pages
			// move into the combined file.
			reader.consolidateNamedDestinations();
			if (first) {
				document = new Document(reader.getPageSizeWithRotation(1));
				writer = new PdfCopy(document, new FileOutputStream(output));
				document.open();
				first = false;
			}
			int numberOfPages = reader.getNumberOfPages();
			if (writer != null) {
				for (int i = 1; i <= numberOfPages; i++) {
					PdfImportedPage page = writer.getImportedPage(reader, i);
					writer.addPage(page);
				}
			}
		}
		// zamkniecie dokumentu zapisuje wszystkie strony
		if (document != null) {
			document.close();
		}
	}

	
	/**
	 * Metoda zaszyfrowująca plik PDF i zapisująca wynik do pliku.
	 * @param input nazwa pliku wejściowego, który ma być szyfrowany.
	 * @param output nazwa pliku wynikowego.
	 * @param userPassword
	 * @param ownerPassword
	 * @param permissions - wartości zdefiniowane jako public static final w PdfWriter.
	 * @throws FileNotFoundException
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static void encryptPdf(String input, String output, 
										String userPassword, String ownerPassword, int permissions) 
										throws FileNotFoundException, DocumentException, IOException {
		// The file stream is handed on and not closed here.
		FileOutputStream outputStream = new FileOutputStream(new File(output));
		encryptPdfToStream(input, outputStream, userPassword, ownerPassword, permissions);
	}
		
	/**
	 * Metoda zaszyfrowująca plik PDF i zwracająca wynik jako tablicę bajtów.
	 * @param input nazwa pliku wejściowego, który ma być szyfrowany.
	 * @param userPassword
	 * @param ownerPassword
	 * @param permissions
	 * @return zaszyfrowany plik PDF
	 * @throws FileNotFoundException
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static byte [] encryptPdf(String input, String userPassword, String ownerPassword, int permissions) 
										throws FileNotFoundException, DocumentException, IOException {
		// Initial 1 MB buffer only sizes the array; larger results still grow it.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024*1024);
		encryptPdfToStream(input, outputStream, userPassword, ownerPassword, permissions);
		return outputStream.toByteArray();
	}
	
	
	/**
	 * Metoda zaszyfrowująca plik PDF do podanego strumienia.
	 * @throws FileNotFoundException
	 * @throws DocumentException
	 * @throws IOException
	 */
	private static void encryptPdfToStream(String input, OutputStream outputStream, 
										String userPassword, String ownerPassword, int permissions) 
										throws DocumentException, IOException, FileNotFoundException {
		
		PdfReader reader = new PdfReader(input);
		// Passwords are turned into bytes by StrUtil.fromUtf8; the final true selects 128-bit key
		// strength in this iText call.
		PdfEncryptor.encrypt(reader, 
				outputStream, 
				StrUtil.fromUtf8(userPassword), 
				StrUtil.fromUtf8(ownerPassword), 
				permissions, true);
	}
	
	
	

	/**
	 * Metoda podpisująca istniejący plik PDF kluczem prywatnym usera.
	 * 
	 * @param input
	 *            - istniejący plik PDF
	 * @param output
	 *            - wygenerowany plik PDF
	 * @param podmiot
	 * @param key
	 * @throws ServiceException
	 * @throws IOException
	 */
	public static void signPdf(@NonNull InputStream input, @NonNull OutputStream output, 
			@NonNull LicencjaPodmiot podmiot, KeyStore.@NonNull PrivateKeyEntry key) 
					throws ServiceException, IOException {
		// All signing work is done by LocalPdfSignatureBuilder; this method only wires the
		// arguments together.
		PdfSignatureBuilder builder = new LocalPdfSignatureBuilder(podmiot, input, output, key);
		builder.build();
	}
	
	
	
	/**
	 * Metoda zwraca maksymalną permisję PDF (pełną).
	 * @return
	 */
	public static int getMaximumPdfPermissions() {
		// All eight flags set, so every value in PERMISSIONS is OR-ed in.
		return buildPdfPermissions(true, true, true, true, true, true, true, true);
	}
	
	
	
	/**
	 * Metoda buduje permisję PDF (do szyfrowania).
	 * @param allowPrinting
	 * @param allowModifyContents
	 * @param allowCopy
	 * @param allowModifyAnnotations
	 * @param allowFillIn
	 * @param allowScreenReaders
	 * @param allowAssembly
	 * @param allowDegradedPrintingtrue
	 * @return
	 */
	public static int buildPdfPermissions(boolean allowPrinting, boolean allowModifyContents, 
		boolean allowCopy, boolean allowModifyAnnotations, boolean allowFillIn, 
		boolean allowScreenReaders, boolean allowAssembly, boolean allowDegradedPrintingtrue) {
		
		// Starts with no permissions; each selected flag ORs in the matching PdfWriter bit.
		int permissions = 0;
		boolean[] selectedPermissions = new boolean[] 
		{allowPrinting, allowModifyContents, allowCopy, allowModifyAnnotations, 
			allowFillIn, allowScreenReaders, allowAssembly, allowDegradedPrintingtrue};
		
		// Both bounds guard against the two arrays drifting in length; only the shared prefix is
		// used.
		for (int i = 0; i < PERMISSIONS.length && i < selectedPermissions.length; i++) {
			if (selectedPermissions[i]){
				permissions |= PERMISSIONS[i];
			}
		}

		return permissions;
	}
	
	
	/**
	 * Metoda generuje plik PDF na podstawie obiektu viewModel, który opisuje co ma być eksportowane.
	 * @param vm
	 * @return
	 * @throws DocumentException 
	 */
	public static byte[] eksportPdf(PdfEksportVM vm) throws DocumentException {
		// Instantiation of document object
        Document doc = new Document();
        // Format
        doc.setPageSize(PageSize.A4.rotate());
        //Stream for created file
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Assigning the PDF writer to the document
        PdfWriter.getInstance(doc, outputStream);
        
       
        // Opening the generated document
        doc.open();
        
        
        // Tabela, o liczbie kolumn jak header
        PdfPTable table = new PdfPTable(vm.getHeaders().size());
        
        // Naglowek tabeli
        for (String h : vm.getHeaders()) {
        	// The header row uses the bold font; column count equals the number of headers, so
        	// data rows shorter than that leave a partly filled row.
        	table.addCell(new PdfPCell(new Phrase(h, getFont(true))));
        }
        
        // i indexes getHeightMap in step with data rows; the map must hold an entry for every row
        // index starting from 0.
        int i = 0;
        for (List<String> row : vm.getData()) {
        	
        	int grayLevel =vm.getHeightMap().get(i++);
            // Higher levels get lighter gray, capped at 230: level 1 gives 150, level 3 gives 210,
            // level 4 and above give 230.
            int saturation = 120 + grayLevel * 30;
            if (saturation > 230){
                saturation = 230;
            }
            // Level 0 gets no background; only positive levels set the cell color.
            Color color = grayLevel == 0  ? Color.WHITE  : new Color(saturation, saturation, saturation);
            for (int j = 0; j < row.size(); j++) {
                String string = row.get(j);
                PdfPCell cell = new PdfPCell(new Phrase(string, getFont(false)));
                if (grayLevel > 0){
                	cell.setBackgroundColor(color);
                }
                table.addCell(cell);
            }
        }
        
        
 		// The blank leading cell shifts the footer one column right, so the footers line up under
 		// the second and following headers.
 		if (!vm.getFooters().isEmpty()) {
 			// pusta komorka
 			table.addCell(new PdfPCell(new Phrase("", getFont(true))));
 			
            for (String f : vm.getFooters()) {
            	table.addCell(new PdfPCell(new Phrase(f, getFont(true))));  
            }        	
        }
        
        // Adding the table before close is what writes it into the byte stream; toByteArray is
        // only complete after close.
        doc.add(table);
        doc.close();
        return outputStream.toByteArray();
        
	}

	/**
	 * Lazily created and shared across calls with no synchronization; Cp1250 encoding lets the
	 * Polish characters render.
	 */
	private static Font PL_FONT_BOLD;
	private static Font PL_FONT;

	private static Font getFont(boolean bold){
		// Both fonts are rebuilt whenever either one is missing, so they are always set together.
		if (PL_FONT_BOLD == null || PL_FONT == null){
			PL_FONT_BOLD = FontFactory.getFont("Times-Roman", "Cp1250", 8, Font.BOLD);
			PL_FONT = FontFactory.getFont("Times-Roman", "Cp1250", 8, Font.NORMAL);
		}
		return bold ? PL_FONT_BOLD : PL_FONT;
	}


}
