/*
 * Builds the XML content and its field-description (help) node for an annual fixed-asset
 * statistics form. Model rows are grouped by tab into map. PKD attachments are collected in mPKD,
 * sorted by symbol, with the empty-symbol entry standing for the whole-entity totals. fillContent
 * writes header attributes, 53 single-character e-mail fields and REGON on the root, then walks
 * mPKD: the totals go on the root, and each PKD whose id is not Define.PKD_ALL gets its own ZAL
 * element carrying the same K1/K2/K3 value attributes. getHelpNode walks the same structures, so
 * its field names match those of fillContent.
 */
package com.talrovex.gmina.stw.report.statystyka;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.gmina.stw.report.BaseStwDS;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaVM;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class StatystykaDS extends BaseStwDS {

	/**
	 * Report settings; null in the no-argument constructor, and fillContent reads payer and
	 * department from it, so content needs the full constructor.
	 */
	private final WykazStatystykaSM wykazSm;

	/**
	 * Rows grouped by tab; LinkedHashMap keeps tabs in the order they first appear in the model,
	 * which fixes the order the attributes are written in.
	 */
	private final Map<WykazHelper.WykazStatystykaZakladka, List<WykazStatystykaVM>> map = new LinkedHashMap<WykazHelper.WykazStatystykaZakladka, List<WykazStatystykaVM>>();

	/**
	 * PKD symbol to (dictionary id, description). TreeMap sorts by symbol, so the empty-symbol
	 * totals entry comes first and ZAL numbering follows symbol order; a repeated symbol keeps
	 * only its last entry.
	 */
	private final Map<String, AbstractMap.SimpleEntry<Long, String>> mPKD = new TreeMap<String, AbstractMap.SimpleEntry<Long, String>>();

	/**
	 * No report context is supplied; the maps are filled from the default rows of
	 * WykazHelper.createWykazStatystyka, and wykazSm stays null.
	 */
	public StatystykaDS() {
		super(null);
		wykazSm = null;
		fillMaps(WykazHelper.createWykazStatystyka());
	}

	public StatystykaDS(IStwSystem system, Date aktData, WykazStatystykaSM wykazSm, List<WykazStatystykaVM> model) {
		super(system, aktData, "Statystyka gminy SG-01", null);
		this.wykazSm = wykazSm;
		fillMaps(model);
	}

	/**
	 * dumpPKD is already "dump" when this runs, even though it is declared below, because field
	 * initializers run before constructor bodies.
	 */
	private void fillMaps(List<WykazStatystykaVM> model) {
		for (WykazStatystykaVM vm : model) {
			List<WykazStatystykaVM> list = map.get(vm.getZakladka());
			if (list == null)
				map.put(vm.getZakladka(), list = new ArrayList<WykazStatystykaVM>());
			list.add(vm);
		}
		// The totals entry is always present, so mPKD is never empty and LICZZAL is never
		// negative.
		mPKD.put("", new AbstractMap.SimpleEntry<Long, String>(Define.PKD_ALL, ""));
		if (system != null) {
			int countPKD = 0;
			List<SlownikIdentyfikatorPKD> lPKD = system.findSlownik(SlownikIdentyfikatorPKD.class);
			// Dictionary PKDs are added only when the settings ask for PKD attachments; otherwise
			// countPKD stays 0 and the report gets no ZAL elements.
			if (wykazSm != null && wykazSm.isZalacznikiPKD())
				countPKD = lPKD.size();
			if (countPKD > 0) {
				for (SlownikIdentyfikatorPKD pkd : lPKD) {
					String symbol = pkd.getSymbol();
					mPKD.put(symbol, new AbstractMap.SimpleEntry<Long, String>(pkd.getId(), pkd.getOpis()));
				}
			}
		} else
			// placeholder entry so that the help node describes one attachment group
			mPKD.put(dumpPKD, new AbstractMap.SimpleEntry<Long, String>(Define.PKD_ALL, ""));
	}

	/**
	 * Key of the placeholder entry; getHelpNode tests for it so a ZAL group is described even
	 * though its id is PKD_ALL.
	 */
	private final String dumpPKD = "dump";

	@Override
	protected void fillContent(Element content) {
		// A null address leaves every EM field blank.
		String adresEmailSekret = StaleSystemoweStw.ADRESEMAILSEKRETARIATU.asString(system);

		addAttrib(content, "ROK", DTUtil.getYear(data));
		addAttrib(content, "PLATNIK", wykazSm.getPlatnik());
		addAttrib(content, "DZIAL", wykazSm.getDzial());
		// Excludes the empty-symbol totals entry: three PKD symbols give four entries and LICZZAL
		// 3.
		addAttrib(content, "LICZZAL", mPKD.size() - 1);
		for (int i = 1; i <= 53; i++) {
			String litera = "";
			if (adresEmailSekret != null && i <= adresEmailSekret.length())
				litera = Character.toString(adresEmailSekret.charAt(i - 1));
			addAttrib(content, String.format("EM%02d", i), litera.toUpperCase());
		}
		addAttrib(content, "REGON", LicUtil.getRegonNaWydruku(system));

		// node starts as the root, so the totals entry, first in mPKD, writes its K attributes
		// onto content; afterwards it points at the latest ZAL.
		Element node;
		{
			node = content;
		}
		int zalNr = 0;
		for (Map.Entry<String, AbstractMap.SimpleEntry<Long, String>> entry : mPKD.entrySet()) {
			Long pkd = entry.getValue().getKey();
			// Each dictionary PKD gets a ZAL child numbered from 1 in symbol order; PKD1..PKD5
			// hold the first five symbol characters, blank past the end.
			if (!pkd.equals(Define.PKD_ALL)) {
				node = DocumentHelper.createElement("ZAL");
				addNotNull(content, node);
				addAttrib(node, "NR", ++zalNr);
				String symbol = entry.getKey();
				addAttrib(node, "PKD", symbol);
				String opis = entry.getValue().getValue();
				addAttrib(node, "PKDOPIS", opis);
				for (int i = 1; i <= 5; i++) {
					String litera = "";
					if (symbol != null && i <= symbol.length())
						litera = Character.toString(symbol.charAt(i - 1));
					addAttrib(node, "PKD" + i, litera.toUpperCase());
				}
			}
			// Columns are the outer loop and rows the inner one, so WAR with rows a and b yields
			// K11a, K11b, K12a, ... K18b. The pkd id goes to getValRounded with the column. UZU
			// reads only column 1, and other tabs add nothing.
			for (WykazHelper.WykazStatystykaZakladka z : map.keySet())
				switch (z) {
				case WAR:
					for (int i = 1; i <= 8; i++) {
						for (WykazStatystykaVM vm : map.get(z)) {
							String znacznik = "K1" + i + vm.getSymbol();
							addAttribDotFFF(node, znacznik, vm.getValRounded(i, pkd));
						}
					}
					break;
				case UZU:
					for (WykazStatystykaVM vm : map.get(z)) {
						String znacznik = "K2" + vm.getSymbol();
						addAttribDotFFF(node, znacznik, vm.getValRounded(1, pkd));
					}
					break;
				case ODP:
					for (int i = 1; i <= 8; i++) {
						for (WykazStatystykaVM vm : map.get(z)) {
							String znacznik = "K3" + i + vm.getSymbol();
							addAttribDotFFF(node, znacznik, vm.getValRounded(i, pkd));
						}
					}
					break;
				default:
					break;
				}
		}
		addSystemAttribs(content);
	}

	@Override
	public Element getHelpNode() {
		Element grupa = createHelpNode();

		addPole(grupa, "ROK", "Rok, za który sporządzona jest statystyka");
		addPole(grupa, "PLATNIK", "Płatnik");
		addPole(grupa, "DZIAL", "Dział");
		addPole(grupa, "LICZZAL", "Liczba załączników");
		for (int i = 1; i <= 53; i++) {
			addPole(grupa, String.format("EM%02d", i), "Adres e-mail, znak na pozycji " + i);
		}
		addPole(grupa, "REGON", "Numer identyfikacyjny REGON");

		Element node;
		{
			node = grupa;
		}
		for (Map.Entry<String, AbstractMap.SimpleEntry<Long, String>> entry : mPKD.entrySet()) {
			Long pkd = entry.getValue().getKey();
			String symbol = entry.getKey();
			if (!pkd.equals(Define.PKD_ALL) || symbol.equals(dumpPKD)) {
				node = createGrupa("ZAL", "Załącznik");
				addNotNull(grupa, node);
				addPole(node, "NR", "Nr załącznika");
				addPole(node, "PKD", "Symbol PKD załącznika");
				addPole(node, "PKDOPIS", "Opis PKD - opis rodzaju działalności");
				for (int i = 1; i <= 5; i++) {
					addPole(node, "PKD" + i, "Symbol PKD załącznika, znak poz. " + i);
				}
			}
			for (WykazHelper.WykazStatystykaZakladka z : map.keySet())
				switch (z) {
				case WAR:
					for (int i = 1; i <= 8; i++) {
						for (WykazStatystykaVM vm : map.get(z)) {
							String znacznik = "K1" + i + vm.getSymbol();
							addPole(node, znacznik, StrUtil.concat(vm.getNazwa(), " - ", getNaglowek(z, i)));
						}
					}
					break;
				case UZU:
					for (WykazStatystykaVM vm : map.get(z)) {
						String znacznik = "K2" + vm.getSymbol();
						addPole(node, znacznik, vm.getNazwa());
					}
					break;
				case ODP:
					for (int i = 1; i <= 8; i++) {
						for (WykazStatystykaVM vm : map.get(z)) {
							String znacznik = "K3" + i + vm.getSymbol();
							addPole(node, znacznik, StrUtil.concat(vm.getNazwa(), " - ", getNaglowek(z, i)));
						}
					}
					break;
				default:
					break;
				}
		}

		addSystemPola(grupa);
		return grupa;
	}

	/**
	 * Column caption used in help texts: WAR and ODP have captions for columns 1 to 8, and any
	 * other column or tab gives null.
	 */
	private static final String getNaglowek(WykazHelper.WykazStatystykaZakladka z, int i) {
		switch (z) {
		case WAR:
			switch (i) {
			case 1:
				return "pocz. roku";
			case 2:
				return "wzrost wart.";
			case 3:
				return "zmniejszenia z tyt. likwidacji";
			case 4:
				return "zmniejszenia z tyt. sprzedaży";
			case 5:
				return "zmniejszenia z tyt. innego";
			case 6:
				return "koniec roku";
			case 7:
				return "nowe i ulep.";
			case 8:
				return "zakup używ.";
			default:
				return null;
			}
		case ODP:
			switch (i) {
			case 1:
				return "ogółem";
			case 2:
				return "grunty";
			case 3:
				return "budynki";
			case 4:
				return "ląd. i wodne";
			case 5:
				return "melioracje";
			case 6:
				return "techniczne";
			case 7:
				return "śr. transp.";
			case 8:
				return "(grupa 8)";
			default:
				return null;
			}
		default:
			return null;
		}
	}

}
