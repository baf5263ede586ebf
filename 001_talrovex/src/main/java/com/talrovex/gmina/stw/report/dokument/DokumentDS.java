/*
 * Turns a list of document view models into XML rows for one kind of protocol. Each row's element
 * name is DOKUMENT_ plus the kind's enum name, and its help group uses the same name. Subclasses
 * only fix the kind. The no-argument constructor leaves the system and the list null and suits
 * getHelpNode alone, while the four-argument one also derives the report title from the kind's
 * dictionary entry. createDokumentNode writes the same attribute set for every kind, so one
 * template schema covers all protocols.
 */
package com.talrovex.gmina.stw.report.dokument;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.gmina.stw.report.BaseStwDS;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;

import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DokumentDS extends BaseStwDS {

	/**
	 * Documents to render, one row each; null when built by the kind-only constructor.
	 */
	private final List<DokumentVM> model;
	/**
	 * Decides the element and help-group name, e.g. kind LN gives DOKUMENT_LN.
	 */
	private final SlownikRodzajeDokumentow.RodzajDokumentu rodzajDokumentu;
	
	/**
	 * Passes a null system to the base class and sets no document list, so fillContent would hit a
	 * null list and KST_OPIS has no system to format with.
	 */
	public DokumentDS(SlownikRodzajeDokumentow.RodzajDokumentu rodzajDokumentu) {
		super(null);
		model=null;
		this.rodzajDokumentu=rodzajDokumentu;
	}

	public DokumentDS(final IStwSystem system, Date aktData, final List<DokumentVM> model, SlownikRodzajeDokumentow.RodzajDokumentu rodzajDokumentu) {
		// The title is "Protokół", a space, then the dictionary entry's getOpis_2 value, or an
		// empty string when the kind has no entry for this system. With an entry whose getOpis_2
		// is "X", the title becomes "Protokół X". getSlownik is called a second time only when the
		// first call returns non-null. The MainSM argument is null here.
		super(system, aktData, StrUtil.concat("Protokół", " ",rodzajDokumentu.getSlownik(system)==null?"":rodzajDokumentu.getSlownik(system).getOpis_2()),null);
		this.model = model;
		this.rodzajDokumentu=rodzajDokumentu;
	}

	@Override
	protected void fillContent(Element content) {
		addSystemAttribs(content);
		// Builds one node per document in list order, and addNotNull adds each node to content.
		for (DokumentVM d:model){
			addNotNull(content, createDokumentNode(d));
		}
	}

	@Override
	public Element getHelpNode() {
		final Element grupa = createHelpNode();
		// System fields are listed before the document group, so the help tree shows them first.
		addSystemPola(grupa);
		addNotNull(grupa, createDokumentHelpNode());
		return grupa;
	}

	protected Element createDokumentNode(final DokumentVM dok) {
		// The element name changes with the kind, but the attributes below are the same for every
		// kind, so each row carries the fields of every protocol type.
		final Element node = DocumentHelper.createElement("DOKUMENT_" + rodzajDokumentu.name());
		addAttrib(node, "NAZWA", dok.getNazwa());
		addAttrib(node, "NR_DOK", dok.getNr_dok());
		addAttrib(node, "DATA_DOK", dok.getData_dok());
		// LN is written as 1 when Builder.in finds the status among the DOK_LN definitions,
		// otherwise as 0.
		addAttrib(node, "LN", Builder.in(dok.getStatus(), new Define.Def[]{Define.Def.DOK_LN}) ? 1 : 0);
		addAttrib(node, "CHARAKTERYSTYKA", dok.getOpis());
		addAttrib(node, "PLATNIK", dok.getNr_aktpl());
		addAttrib(node, "PL_S", StwFormat.symbol(dok.getNr_aktpl()));
		addAttrib(node, "DZIAL", dok.getNr_aktdz());
		addAttrib(node, "SPOSOB", dok.getNr_aktsp());
		// The card type may be absent; a null type gives a null attribute value instead of
		// dereferencing it.
		addAttrib(node, "TYP_KARTY", dok.getTypKarty()==null ? null : dok.getTypKarty().getOpis());
		addAttrib(node, "DOSTAWCA", dok.getNr_aktdost());
		addAttrib(node, "ODBIORCA", dok.getNr_aktodbi());
		addAttrib(node, "KATEGORIA", dok.getNr_aktka());
		addAttrib(node, "NR_FABRY", dok.getNr_fabry());
		addAttrib(node, "ROK_PROD", dok.getRok_prod());
		addAttrib(node, "PROD_KRAJ", StrUtil.toString(dok.getProd_kraj()));
		addAttrib(node, "DOKUMENT", dok.getDokument());
		addAttrib(node, "DATA_NAB", dok.getData_nab());
		addAttrib(node, "DATA_WUZ", dok.getData_wuz());
		addAttrib(node, "DATA_ZBY", dok.getData_zby());
		addAttrib(node, "MIEJSCE", dok.getNr_aktuz());
		addAttrib(node, "KST", dok.getRodzaj());
		// Formats the classification symbol using the system held by the base class, so this needs
		// an instance built with a system.
		addAttrib(node, "KST_OPIS", StwFormat.rodzaj(super.system, dok.getRodzaj(), null));
		addAttrib(node, "NR_INWEN", dok.getNr_inwen());
		addAttribDotNFC(node, "WP", dok.getK_wp());
		addAttribDotNFC(node, "UMORZ", dok.getK_um());
		// Quantity uses the overload of addAttribDotNFC that takes the extra argument 4; the other
		// numeric fields use the shorter form.
		addAttribDotNFC(node, "ILOSC", dok.getIlosc(), 4);
		addAttrib(node, "MIARA", dok.getNr_aktjm());
		addAttribDotNFC(node, "CENA_NAB", dok.getCena_nab());
		addAttrib(node, "PRZEKAZUJACY", dok.getNr_aktodp1());
		addAttrib(node, "PRZYJMUJACY", dok.getNr_aktprzy());
		addAttrib(node, "ODPOWIEDZIALNY", dok.getNr_aktodp2());
		// DATA_ZMN reads the same getData_zby value as DATA_ZBY.
		addAttrib(node, "DATA_ZMN", dok.getData_zby());
		addAttrib(node, "KOMIS_1", dok.getNr_aktkom1());
		addAttrib(node, "KOMIS_2", dok.getNr_aktkom2());
		addAttrib(node, "KOMIS_3", dok.getNr_aktkom3());
		addAttrib(node, "KOMIS_4", dok.getNr_aktkom4());
		addAttribDotNFC(node, "STAWKA", dok.getStawka_a());
		addAttrib(node, "DATA_PZ", dok.getData_pz());
		addAttrib(node, "DATA_RZ", dok.getData_rz());
		addAttrib(node, "PRZYCZYNY", dok.getPrzycz_l());
		// getStatus() must not be null for any document. Comparing from the DOK_LT key's side
		// means a null getKlucz() only makes the test false. For LT documents PRZYCZYNY is written
		// again from getNr_aktPrzy_l after the general value, so keep the general call first.
		if (Define.Def.DOK_LT.getKey().equals(dok.getStatus().getKlucz()))
			addAttrib(node, "PRZYCZYNY", dok.getNr_aktPrzy_l());
		addAttrib(node, "SPOSOB_L", dok.getSposob_l());
		// The same pattern holds for SPOSOB_L: LT documents get a second write from
		// getNr_aktSpos_l after getSposob_l.
		if (Define.Def.DOK_LT.getKey().equals(dok.getStatus().getKlucz()))
			addAttrib(node, "SPOSOB_L", dok.getNr_aktSpos_l());
		addAttrib(node, "UWAGI", dok.getWniosek_l());
		// The before/after pairs read the same getters as DZIAL, MIEJSCE and PLATNIK for the
		// "before" side and the zm getters for the "after" side.
		addAttrib(node, "DZIAL_PRZED", dok.getNr_aktdz());
		addAttrib(node, "DZIAL_PO", dok.getNr_aktdzzm());
		addAttrib(node, "MIEJSCE_PRZED", dok.getNr_aktuz());
		addAttrib(node, "MIEJSCE_PO", dok.getNr_aktuzzm());
		addAttrib(node, "PLATNIK_PRZED", dok.getNr_aktpl());
		addAttrib(node, "PLATNIK_PO", dok.getNr_aktplzm());
		addAttrib(node, "PL_S_PR", StwFormat.symbol(dok.getNr_aktpl()));
		addAttrib(node, "PL_S_PO", StwFormat.symbol(dok.getNr_aktplzm()));
		addAttribDotNFC(node, "CENA_SPRZ", dok.getCena_sprz());
		addAttrib(node, "OSO_PONAPR", dok.getNr_aktouzy());
		// Several keys reuse one source value. PRZEKAZUJACY, WYDAJACY, PRZEKAZUJACY_PT and
		// SPRZEDAJACY all read getNr_aktodp1, and CENA_NAPR reads getCena_sprz like CENA_SPRZ.
		addAttrib(node, "WYDAJACY", dok.getNr_aktodp1());
		addAttrib(node, "ZLECAJACY", dok.getNr_aktodp2());
		addAttrib(node, "OSO_GLOWNA", dok.getNr_aktodp3());
		addAttribDotNFC(node, "CENA_NAPR", dok.getCena_sprz());
		addAttrib(node, "DLUG_GWAR", dok.getNr_aktSpos_l());
		addAttrib(node, "PRZEKAZUJACY_PT", dok.getNr_aktodp1());
		addAttrib(node, "SPRZEDAJACY", dok.getNr_aktodp1());
		addAttrib(node, "PRZYJMUJACY_2", StwFormat.symbol(dok.getNr_aktouzy()));
		addAttrib(node, "ODPOWIEDZIALNY_PRZED", dok.getNr_aktodp2());
		addAttrib(node, "ODPOWIEDZIALNY_PO", dok.getNr_aktodp3());
		return node;
	}

	/**
	 * Describes every key written by createDokumentNode under a group named like the data element.
	 * Adding an attribute there needs a matching addPole here for templates to see it.
	 */
	protected Element createDokumentHelpNode() {
		final Element grupa = createGrupa("DOKUMENT_" + rodzajDokumentu.name(), "Dokument");
		addPole(grupa, "NAZWA", "Nazwa środka trwałego");
		addPole(grupa, "NR_DOK", "Numer dokumentu");
		addPole(grupa, "DATA_DOK", "Data dokumentu");
		addPole(grupa, "LN", "Czy jest to dokument LN");
		addPole(grupa, "CHARAKTERYSTYKA", "Opis środka trwałego");
		addPole(grupa, "PLATNIK", "Płatnik");
		addPole(grupa, "PL_S", "Symbol płatnika");
		addPole(grupa, "DZIAL", "Dział");
		addPole(grupa, "SPOSOB", "Sposób przyjęcia");
		addPole(grupa, "TYP_KARTY", "Typ karty - opis");
		addPole(grupa, "DOSTAWCA", "Dostawca lub wykonawca");
		addPole(grupa, "ODBIORCA", "Odbiorca");
		addPole(grupa, "KATEGORIA", "Kategoria");
		addPole(grupa, "NR_FABRY", "Numer fabryczny");
		addPole(grupa, "ROK_PROD", "Rok produkcji");
		addPole(grupa, "PROD_KRAJ", "Producent krajowy");
		addPole(grupa, "DOKUMENT", "Numer dokumentu nabycia");
		addPole(grupa, "DATA_NAB", "Data nabycia");
		addPole(grupa, "DATA_WUZ", "Data wejścia do użytku");
		addPole(grupa, "DATA_ZBY", "Data zbycia");
		addPole(grupa, "MIEJSCE", "Miejsce użytkowania");
		addPole(grupa, "KST", "Symbol klasyfikacji rodzajowej");
		addPole(grupa, "KST_OPIS", "Symbol i opis klasyfikacji rodzajowej");
		addPole(grupa, "NR_INWEN", "Numer inwentarzowy");
		addPole(grupa, "WP", "Wartość początkowa środka trwałego");
		addPole(grupa, "UMORZ", "Wartość umorzenia");
		addPole(grupa, "ILOSC", "Ilość środka trwałego");
		addPole(grupa, "MIARA", "Jednostka miary");
		addPole(grupa, "CENA_NAB", "Cena nabycia");
		addPole(grupa, "PRZEKAZUJACY", "Osoba przekazująca");
		addPole(grupa, "PRZYJMUJACY", "Osoba przyjmująca");
		addPole(grupa, "ODPOWIEDZIALNY", "Osoba odpowiedzialna");
		addPole(grupa, "DATA_ZMN", "Data użyczenia, naprawy, zmiany lub wydania");
		addPole(grupa, "KOMIS_1", "Pierwszy członek komisji");
		addPole(grupa, "KOMIS_2", "Drugi członek komisji");
		addPole(grupa, "KOMIS_3", "Trzeci członek komisji");
		addPole(grupa, "KOMIS_4", "Czwarty członek komisji");
		addPole(grupa, "STAWKA", "Stawka procentowa umorzenia");
		addPole(grupa, "DATA_PZ", "Data planowana zakończenia użyczenia lub naprawy");
		addPole(grupa, "DATA_RZ", "Data rzeczywista zakończenia użyczenia lub naprawy");
		addPole(grupa, "PRZYCZYNY", "Przyczyny użyczenia, naprawy, zmiany m.u., likwidacji lub wydania");
		addPole(grupa, "SPOSOB_L", "Sposób likwidacji");
		addPole(grupa, "UWAGI", "Uwagi");
		addPole(grupa, "DZIAL_PRZED", "Dział przed zmianą");
		addPole(grupa, "DZIAL_PO", "Dział po zmianie");
		addPole(grupa, "MIEJSCE_PRZED", "Miejsce przed zmianą");
		addPole(grupa, "MIEJSCE_PO", "Miejsce po zmianie");
		addPole(grupa, "PLATNIK_PRZED", "Płatnik przed zmianą");
		addPole(grupa, "PLATNIK_PO", "Płatnik po zmianie");
		addPole(grupa, "PL_S_PR", "Symbol płatnika przed zmianą");
		addPole(grupa, "PL_S_PO", "Symbol płatnika po zmianie");
		addPole(grupa, "CENA_SPRZ", "Cena sprzedaży");
		addPole(grupa, "OSO_PONAPR", "Osoba odbierająca po naprawie");
		addPole(grupa, "WYDAJACY", "Osoba wydająca");
		addPole(grupa, "ZLECAJACY", "Osoba zlecająca użyczenie, naprawę lub wydanie");
		addPole(grupa, "OSO_GLOWNA", "");
		addPole(grupa, "CENA_NAPR", "Cena brutto naprawy");
		addPole(grupa, "DLUG_GWAR", "Długość gwarancji po naprawie");
		addPole(grupa, "PRZEKAZUJACY_PT", "");
		addPole(grupa, "SPRZEDAJACY", "");
		addPole(grupa, "PRZYJMUJACY_2", "Przyjmujący nr 2");
		addPole(grupa, "ODPOWIEDZIALNY_PRZED", "Osoba odpowiedzialna przed zmianą");
		addPole(grupa, "ODPOWIEDZIALNY_PO", "Osoba odpowiedzialna po zmianie");
		return grupa;
	}
}
