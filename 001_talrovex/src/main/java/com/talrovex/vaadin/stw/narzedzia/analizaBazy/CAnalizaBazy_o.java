/*
 * Runs one database analysis chosen in VAnalizaBazy_q and shows the text it returns in a modal
 * VAnalizaRes_q. The controller is its own listener: doSelect receives the chosen AnalizaBazy,
 * calls the matching IStwSystem method, and gives the result window a nested listener. That
 * listener downloads the analysis text as a .txt file or the collected report as a .csv file.
 */
package com.talrovex.vaadin.stw.narzedzia.analizaBazy;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.system.IStwSystem;

import java.io.ByteArrayInputStream;

public class CAnalizaBazy_o extends CBase2 implements AnalizaListener<CAnalizaBazy_o.AnalizaBazy> {

	private static final long serialVersionUID = 9133152546205685434L;

	/**
	 * Each constant pairs a label, shown in the chooser and as the result window's title, with the
	 * name used in the download file names.
	 */
	public enum AnalizaBazy {
		POPRAWNOSCI("poprawność bazy", "poprawnosc-bazy"),
		WARTOSCI("wartości bieżące i ostatnio zarejestrowane zmiany", "wartosci-biez-ostzm"),
		UMORZENIA("wartości umorzenia i ich przebieg", "wartosci-umorz-przeb"),
		NUMEROW("poprawność numerów inwentarzowych i dokumentów", "poprawnosc-numerow"),
		NRSORT("kolejność numerów inwentarzowych", "kolejnosc-numerow-inw"),
		IDNUM("wypełnienie i unikalność identyfikatorów numerycznych", "wypelnienie-unik-idnum"),
		PUSTEPOZSLOWN("puste pozycje słownikowe", "puste-poz-slownik");

		private final String opis;
		private final String nazwa;

		public String getOpis() {
			return opis;
		}

		/**
		 * Only PUSTEPOZSLOWN writes into report; for every other analysis it stays empty, so the
		 * result window adds no report-saving button.
		 */
		public String getAnaliza(IStwSystem system, StringBuilder report) throws ServiceException {
			switch(this) {
				case NRSORT: return	system.analizaNrSort(system.fileGetZadanie());
				case NUMEROW: return system.analizaNumerow();
				case IDNUM: return system.analizaIdNum();
				case POPRAWNOSCI: return system.analizaPoprawnosci();
				case UMORZENIA: return system.analizaUmorzenia();
				case WARTOSCI: return system.analizaWartosci();
				case PUSTEPOZSLOWN: return system.analizaPustePozSlown(report);
			}
			return null;
		}

		private AnalizaBazy(String opis, String nazwa) {
			this.opis = opis;
			this.nazwa = nazwa;
		}

		public String getNazwa() {
			return nazwa;
		}
		
		/**
		 * Joins "analiza-", the name, "-" and a stamp from DTUtil; UMORZENIA gives
		 * analiza-wartosci-umorz-przeb- followed by the stamp, and the two getters append .txt or
		 * .csv.
		 */
		private String getFileName() {
			if (nazwa != null)
				return "analiza-"+nazwa+"-"+DTUtil.formatNazwaPlikuDate();
			return null;
		}		
		
		public String getTxtFileName() {
			String name = getFileName();
			if (name != null)
				return name+".txt";
			return null;
		}
		
		public String getCsvFileName() {
			String name = getFileName();
			if (name != null)
				return name+".csv";
			return null;
		}

	}

	public CAnalizaBazy_o(SpringApplication application) {
		super("Zbadaj", application);
	}

	@Override
	protected BaseWindow2 createView() {
		// The controller is passed both as the action owner and as the selection listener.
		return new VAnalizaBazy_q(this, getWindowTitle(), this);
	}
	
	@Override
	public void doClose() {
		wykonajAkcje(AkcjaV.akZAMKNIJ);
	}

	@Override
	public void doSelect(final AnalizaBazy model) {
		try {
			StringBuilder report = new StringBuilder();
			String analiza = model.getAnaliza((IStwSystem)getSystem(), report);
			showModal(new VAnalizaRes_q(StrUtil.capitalize2(model.getOpis()), analiza, report.toString(), new  AnalizaListener<String>() {
				
				private static final long serialVersionUID = -3513389598110779824L;

				@Override
				public void doClose() {
				}
				
				@Override
				public void doReport(String txt) {
					CAnalizaBazy_o.this.application.uploadFile(new ByteArrayInputStream(StrUtil.fromUtf8(txt)), model.getCsvFileName(), "application/octet-stream");
				}
		
				@Override
				public void doSelect(String txt) {
					CAnalizaBazy_o.this.application.uploadFile(new ByteArrayInputStream(StrUtil.fromUtf8(txt)), model.getTxtFileName(), "application/octet-stream");
				}
			}));
		} catch (Exception e) {
			showErrorMsg("Wystąpił błąd uniemożliwiający kontynuację operacji.", e);
		}	
	}

	@Override
	public void doReport(AnalizaBazy t) {
		System.out.println("report");
		
	}
}
