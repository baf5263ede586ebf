/*
 * Builds the XML content of an inventory count report: header attributes from the count, then its
 * item rows split into ARKUSZ sheet elements of a configured size, each closed with its own
 * totals. Every row also carries a running value total that is not reset between sheets.
 * getHelpNode describes the same attribute names, and the row helpers come in data and help pairs
 * that share names.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.SpisVM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ArkSpisDS extends BaseStwDS {

	private final SpisVM spis;              
	private final List<ArkuszVM> model;

	/**
	 * Leaves the count and the rows null; fit only for getHelpNode, since fillContent reads both.
	 */
	public ArkSpisDS()	{
		super(null);
		spis = null;
		model = null;
	}
	
    public ArkSpisDS(IStwSystem system, Date data, SpisVM spis, List<ArkuszVM> model) {
    	super(system,data,"Pozycje spisu",null);
		this.spis = spis;
		this.model = model;
    }
    
	@Override
	protected void fillContent(Element content)	{
		addSystemAttribs(content);
		// These two attributes get fixed text equal to their help descriptions, not data from the
		// count.
		addAttrib(content,"TYP_K","Typ karty");
		addAttrib(content,"TYP_K_OPIS","Typ karty - opis");
		addAttrib(content,"NUMER",spis.getNumer());
		// The scope text is derived by the count view model, which receives the system.
		addAttrib(content,"DOTYCZY",spis.getDotyczyArkSpis(system));
		addAttrib(content,"RODZAJ",spis.getRodzaj());
		addAttrib(content,"SPOSOB",spis.getSposob());
		addAttrib(content,"KOMIS_1",spis.getNr_aktoso1());
		addAttrib(content,"KOMIS_2",spis.getNr_aktoso2());
		addAttrib(content,"KOMIS_3",spis.getNr_aktoso3());
		addAttrib(content,"OSOBA_1",spis.getNr_aktoso5());
		addAttrib(content,"OSOBA_2",spis.getNr_aktoso6());
		addAttrib(content,"OSOBA_3",spis.getNr_aktoso7());
		addAttrib(content,"MATER_ODPO",spis.getNr_aktoso4());
		addAttrib(content,"DATA_ROZ",spis.getData_roz());
		addAttrib(content,"GODZ_ROZ",spis.getGodz_roz());
		addAttrib(content,"DATA_ZAK",spis.getData_zak());
		addAttrib(content,"GODZ_ZAK",spis.getGodz_zak());
		addAttrib(content,"PRZEWODNICZACY",spis.getNr_aktoso0());
		addAttrib(content,"WYCENIAJACY",spis.getNr_aktoso8());
		addAttrib(content,"SPRAWDZAJACY",spis.getNr_aktoso9());
		// Counts the rows across all sheets; an empty list gives 0.
		addAttrib(content,"RILOSC",model.size());
		
		// The totals of the current sheet; they start again at zero on each new sheet.
		BigDecimal rfIlosc = BigDecimal.ZERO;
		BigDecimal rfWartosc = BigDecimal.ZERO;
		BigDecimal rkIlosc = BigDecimal.ZERO;
		BigDecimal rkWartosc = BigDecimal.ZERO;

		Element arkusz = null;
		// Rows per sheet, read from a system constant.
		Integer liczbaPoz = StaleSystemoweStw.LICZBAPOZARK.asInteger(system);
		
		// Position within the current sheet, reset to 0 whenever a sheet opens.
		int num = 0;
		// Carry-forward total of actual value over all rows so far, across every sheet.
		BigDecimal doFWartosc_w = BigDecimal.ZERO;
		
		for(ArkuszVM vm : model)	{
			num++;
			// With liczbaPoz 3, row 1 opens a sheet and resets num to 0, rows 2 and 3 raise it to
			// 1 and 2, and row 4 raises it to 3 and opens the next sheet, so each sheet holds
			// three rows. A value of 1 gives one row per sheet; 0 or less never matches after the
			// increment, so all rows share one sheet.
			if (arkusz == null || num == liczbaPoz.intValue()) {
				// Before a new sheet starts, the previous one is closed with its own totals.
				if (arkusz != null) {
					addRazem(arkusz, rfIlosc, rfWartosc, rkIlosc, rkWartosc);
					// All four totals share the ZERO constant; BigDecimal is immutable and each
					// sum is reassigned, so they do not stay linked.
					rfIlosc = rfWartosc = rkIlosc = rkWartosc = BigDecimal.ZERO;
				}
				arkusz = DocumentHelper.createElement("ARKUSZ");
				// The sheet is attached to content before its rows are added, so sheets and rows
				// appear in list order.
				addNotNull(content,arkusz);
				num = 0;
			}

			// The carry-forward sum is updated before the row is built, so each row's DO_FWARTOSC
			// includes its own value: actual values 10 and 20 give 10 and then 30.
			doFWartosc_w = StwMath.dodaj(doFWartosc_w,vm.getWa_f());
			addNotNull(arkusz,createArkuszNode(vm,doFWartosc_w));
			// Per-sheet sums of actual and booked quantity and value, written by addRazem when the
			// sheet closes.
			rfIlosc = StwMath.dodaj(rfIlosc,vm.getIl_f());
			rfWartosc = StwMath.dodaj(rfWartosc,vm.getWa_f());
			rkIlosc = StwMath.dodaj(rkIlosc,vm.getIl_k());
			rkWartosc = StwMath.dodaj(rkWartosc,vm.getWa_k());
		}
		// Closes the last sheet; an empty list opens no sheet, so no totals are written.
		if (arkusz != null)
			addRazem(arkusz, rfIlosc, rfWartosc, rkIlosc, rkWartosc);
		
		
		// Dumps the whole content XML at debug level.
		log.debug(content.asXML());
	}

	/**
	 * Writes one sheet's totals as its attributes; quantities take the extra argument 4.
	 */
	private void addRazem(Element arkusz, BigDecimal rfIlosc, BigDecimal rfWartosc, BigDecimal rkIlosc, BigDecimal rkWartosc) {
		addAttribDotNFC(arkusz,"RFILOSC",rfIlosc,4);
		addAttribDotNFC(arkusz,"RFWARTOSC",rfWartosc);
		addAttribDotNFC(arkusz,"RKILOSC",rkIlosc,4);
		addAttribDotNFC(arkusz,"RKWARTOSC",rkWartosc);
	}
	
	private String IsNull(String wartosc)	{
		if (wartosc == null) return "0";
		return wartosc;
	}
	
	@Override
	public Element getHelpNode() {
		// Sheet totals are described under ARKUSZ and row fields under WIERSZ nested in it, the
		// same shape fillContent builds.
		Element grupa = createHelpNode();
		addPole(grupa,"TYP_K","Typ karty");
		addPole(grupa,"TYP_K_OPIS","Typ karty - opis");
		addPole(grupa,"NUMER","Numer spisu");
		addPole(grupa,"DOTYCZY","Płatnik, dział, miejsce użytkowania, KŚT, nazwa i nr inwent., osoba odpowiedzialna");
		addPole(grupa,"RODZAJ","Rodzaj inwentaryzacji");
		addPole(grupa,"SPOSOB","Sposób prowadzenia inwentaryzacji");
		addPole(grupa,"KOMIS_1","Pierwsza osoba komisji");
		addPole(grupa,"KOMIS_2","Druga osoba komisji");
		addPole(grupa,"KOMIS_3","Trzecia osoba komisji");
		addPole(grupa,"OSOBA_1","Pierwsza osoba inna");
		addPole(grupa,"OSOBA_2","Druga osoba inna");
		addPole(grupa,"OSOBA_3","Trzecia osoba inna");
		addPole(grupa,"MATER_ODPO","Osoba materialnie odpowiedzialna");
		addPole(grupa,"DATA_ROZ","Data rozpoczęcia inwentaryzacji");
		addPole(grupa,"GODZ_ROZ","Godzina rozpoczęcia inwentaryzacji");
		addPole(grupa,"DATA_ZAK","Data zakończenia inwentaryzacji");
		addPole(grupa,"GODZ_ZAK","Godzina zakończenia inwentaryzacji");
		addPole(grupa,"PRZEWODNICZACY","Przewodniczący komisji");
		addPole(grupa,"WYCENIAJACY","Wyceniający");
		addPole(grupa,"SPRAWDZAJACY","Sprawdzający");
		addPole(grupa,"RILOSC","Razem ilość");
		addPole(grupa,"SFWARTOSC","Razem wartość");
		addSystemPola(grupa);
		Element arkusz = createGrupa("ARKUSZ","Arkusz");
		addPole(arkusz,"RFILOSC","Razem - faktyczna ilość środków trwałych na arkuszu");
		addPole(arkusz,"RFWARTOSC","Razem - faktyczna wartość środków trwałych na arkuszu");
		addPole(arkusz,"RKILOSC","Razem - zaksięgowana ilość środków trwałych na arkuszu");
		addPole(arkusz,"RKWARTOSC","Razem - zaksięgowana wartość środków trwałych na arkuszu");
		addNotNull(grupa,arkusz);
		addNotNull(arkusz,createArkuszHelpNode());
		return grupa;
	}

    /**
     * Most values appear twice: through addAttribDotNFC, listed in the help as formatted, and
     * under a _W name, listed as unformatted; FILOSC_W and KILOSC_W go through addAttrib4.
     */
    protected static Element createArkuszNode(ArkuszVM vm, BigDecimal doFWartosc_w)	{
 		Element node = DocumentHelper.createElement("WIERSZ");
 		addAttrib(node,"NR_INWEN",vm.getNr_inwent());
 		addAttrib(node,"NAZWA",vm.getNazwa());
 		addAttrib(node,"JM",vm.getNr_aktjm());
 		addAttribDotNFC(node,"CENA",vm.getCena());
 		addAttribDotNFC(node,"FILOSC",vm.getIl_f(),4);
 		addAttribDotNFC(node,"FWARTOSC",vm.getWa_f());
 		addAttrib(node,"CENA_W",vm.getCena());
 		addAttrib4(node,"FILOSC_W",vm.getIl_f());
 		addAttrib(node,"FWARTOSC_W",vm.getWa_f());
 		addAttrib(node,"FDZIAL",vm.getNr_aktdz_f());
 		addAttrib(node,"FMIEJSCE",vm.getNr_aktuz_f());
 		addAttrib(node,"FOSOBA",vm.getNr_aktod_f());
 		addAttribDotNFC(node,"KILOSC",vm.getIl_k(),4);
 		addAttribDotNFC(node,"KWARTOSC",vm.getWa_k());
 		addAttrib4(node,"KILOSC_W",vm.getIl_k());
 		addAttrib(node,"KWARTOSC_W",vm.getWa_k());
 		addAttrib(node,"KDZIAL",vm.getNr_aktdz_k());
 		addAttrib(node,"KMIEJSCE",vm.getNr_aktuz_k());
 		addAttrib(node,"KOSOBA",vm.getNr_aktod_k());
 		addAttrib(node,"POZ",vm.getPozycja());
 		addAttrib(node,"UWAGI",vm.getUwagi());
 		// The numeric status becomes its description and, with the true flag, its code, matching
 		// the STATUS and ST_KOD help texts.
 		addAttrib(node,"STATUS", DmStw.statusInwent(StwMath.toInt(vm.getStatus())));
 		addAttrib(node,"ST_KOD", DmStw.statusInwent(StwMath.toInt(vm.getStatus()),true));
 		addAttribDotNFC(node,"DO_FWARTOSC", doFWartosc_w);
 		addAttribDot(node,"DO_FWARTOSC_W",doFWartosc_w);
 		return node;
	}
    
    /**
     * Attribute names here must match those set in createArkuszNode.
     */
    protected static Element createArkuszHelpNode() 	{
		Element grupa = createGrupa("WIERSZ","Wiersz");
		addPole(grupa,"NR_INWEN","Numer inwentarzowy");
		addPole(grupa,"NAZWA","Nazwa środka trwałego");
		addPole(grupa,"JM","Jednostka miary");
		addPole(grupa,"CENA","Cena środka trwałego - sformatowana");
		addPole(grupa,"FILOSC","Faktyczna ilość środka trwałego - sformatowana");
		addPole(grupa,"FWARTOSC","Faktyczna wartość środka trwałego - sformatowana");
		addPole(grupa,"CENA_W","Cena środka trwałego - nie sformatowana");
		addPole(grupa,"FILOSC_W","Faktyczna ilość środka trwałego - nie sformatowana");
		addPole(grupa,"FWARTOSC_W","Faktyczna wartość środka trwałego - nie sformatowana");
		addPole(grupa,"FDZIAL","Faktyczny dział środka trwałego");
		addPole(grupa,"FMIEJSCE","Faktyczne miejsce użytkowania środka trwałego");
		addPole(grupa,"FOSOBA","Faktyczna osoba odpowiedzialna za środek trwały");
		addPole(grupa,"KILOSC","Księgowana ilość środka trwałego - sformatowana");
		addPole(grupa,"KWARTOSC","Księgowana wartość środka trwałego - sformatowana");
		addPole(grupa,"KILOSC_W","Księgowana ilość środka trwałego - nie sformatowana");
		addPole(grupa,"KWARTOSC_W","Księgowana wartość środka trwałego - nie sformatowana");
		addPole(grupa,"KDZIAL","Księgowany dział środka trwałego");
		addPole(grupa,"KMIEJSCE","Księgowane miejsce użytkowania środka trwałego");
		addPole(grupa,"KOSOBA","Księgowana osoba odpowiedzialna za środek trwały");
		addPole(grupa,"POZ","Pozycja");
		addPole(grupa,"UWAGI","Uwagi");
		addPole(grupa,"STATUS","Status pozycji");
		addPole(grupa,"ST_KOD","Status pozycji - kod");
		addPole(grupa,"DO_FWARTOSC","Faktyczna wartość środka trwałego 'do przeniesienia'- sformatowana");
		addPole(grupa,"DO_FWARTOSC_W","Faktyczna wartość środka trwałego 'do przeniesienia'- nie sformatowana");
     	return grupa;
     }


}
