/*
 * Wraps GlownaDao for the fixed-asset records. Many public methods pass straight through to it,
 * while the rest turn its raw Object[] rows into text reports, new inventory and document numbers,
 * or inventory-count sheet rows (StKARK). The analiza* methods query the DAO and build multi-line
 * messages with StwFormat.linia, and analizaNrSort and analizaPustePozSlown also change data while
 * reporting. The sheet methods walk a list with a PostepListener, check for cancellation before
 * each item, report progress, and save the touched entities in one saveAll at the end. Shared
 * state is the DAO injected through setGlownaDao, which must be set before use, and the
 * przepisz_oso flag, which changes how autoInwArkusz fills new rows.
 */
package com.talrovex.gmina.stw.service;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.MissingEntityException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CSVHelper;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.gmina.stw.dao.GlownaDao;
import com.talrovex.gmina.stw.dao.model.TableField;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.StDSPI;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.daneUzytkownika.DaneUzytkownika;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.ArkuszSM;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.system.SpisSM;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArchiwumVM;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.AutoInwVM;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.share.stw.viewModel.UprSelSM;
import com.talrovex.share.stw.viewModel.UprSelVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.jdt.annotation.NonNull;

public class GlownaService {

	/**
	 * Injected through the setter. Every method that reaches the database dereferences it, so
	 * those methods throw NullPointerException until setGlownaDao has been called.
	 */
	private GlownaDao glownaDao;

	public void setGlownaDao(GlownaDao glownaDao) {
		this.glownaDao = glownaDao;
	}

	public DaneUzytkownika getDaneUzytkownikaByLogin(String login) throws ServiceException {
		return glownaDao.getDaneUzytkownikaByLogin(login);
	}

	/**
	 * Scans the DAO's dates for the latest non-null one, starting from DATE_ZERO as the lower
	 * bound, and returns that date's year. For example, a list holding a null and two dates from
	 * different years yields the later year.
	 */
	public int rokBazy(Date aktData) throws ServiceException {
		Date result = DTUtil.DATE_ZERO;
		for (Date d : glownaDao.rokBazy()) {
			if (d != null && d.after(result)) {
				result = d;
			}
		}
		// The result is still DATE_ZERO when the list is empty or no date is after the bound. In
		// that case the caller's aktData supplies the year instead.
		if (result.equals(DTUtil.DATE_ZERO)) {
			result = aktData;
		}
		return DTUtil.getYear(result);
	}

	/**
	 * Only a strictly positive value from the DAO gives true, so both zero and negative values
	 * give false.
	 */
	public boolean nrSort() throws ServiceException {
		int sort = glownaDao.nrSort();
		return (sort > 0);
	}

	/**
	 * Each row is read by position: eight leading columns, then twelve K_UM amounts, then
	 * DATA_OPE, which is 21 columns in all. The order must match the DAO query exactly, or the
	 * casts fail or values shift. The year from aktData and the row go to DmStw.czyUmorzenie, and
	 * only rows judged CZUOK contribute their NR_AKT.
	 */
	public List<Long> czyUmorzenie(Date aktData, MainSM sm) throws ServiceException {
		List<Long> result = new ArrayList<Long>();
		List<Object[]> list = glownaDao.czyUmorzenie(sm);
		int rok = DTUtil.getYear(aktData);
		for (Object[] obj : list) {
			int idx = 0;
			Long NR_AKT = (Long) obj[idx++];
			Long STATUS_U = (Long) obj[idx++];
			Long UMO_ILO = (Long) obj[idx++];
			Date DATA_WUZ = (Date) obj[idx++];
			Long STATUS_Z = (Long) obj[idx++];
			Date DATA_WYL = (Date) obj[idx++];
			Date DATA_WLA = (Date) obj[idx++];
			Long NR_AKTSP = (Long) obj[idx++];
			// The loop keeps advancing the shared idx, so DATA_OPE is read from the column right
			// after the twelfth amount.
			BigDecimal[] K_UM = new BigDecimal[12];
			for (int i = 0; i < K_UM.length; i++) {
				K_UM[i] = (BigDecimal) obj[idx++];
			}
			Date DATA_OPE = (Date) obj[idx++];
			Define.ECzyUmorz czyUmorz = DmStw.czyUmorzenie(rok, STATUS_U, UMO_ILO, DATA_WUZ, STATUS_Z, DATA_WYL, DATA_WLA, NR_AKTSP, K_UM, DATA_OPE);
			if (Define.ECzyUmorz.CZUOK.equals(czyUmorz)) {
				result.add(NR_AKT);
			}
		}
		return result;
	}

	/**
	 * Groups card ids by their RODZAJ text, and within each key the DAO row order is kept. The map
	 * is a HashMap, so the order of the keys is unspecified.
	 */
	public Map<String, List<Long>> uporzadkowanieKST(IRxRadixDbfDataZad zad) throws ServiceException {
		Map<String, List<Long>> result = new HashMap<String, List<Long>>();
		List<Object[]> list = glownaDao.uporzadkowanieKST(zad);
		for (Object[] obj : list) {
			Long NR_AKT = (Long) obj[0];
			String RODZAJ = StrUtil.toStr(obj[1]);
			List<Long> ids = result.get(RODZAJ);
			if (ids == null) {
				ids = new ArrayList<Long>();
				result.put(RODZAJ, ids);
			}
			ids.add(NR_AKT);
		}
		return result;
	}

	/**
	 * Builds a report from three checks: operations whose change title is empty or unknown (list
	 * rows), and whether each of two dictionaries has entries. The general heading appears if any
	 * check fails, and an empty string means all three passed.
	 */
	public String analizaPoprawnosci() throws ServiceException {
		StringBuilder res = new StringBuilder();
		List<Object[]> list = glownaDao.analizaPoprawnosci1();
		boolean zmniejszenia = glownaDao.analizaPoprawnosci2();
		boolean zwiekszenia = glownaDao.analizaPoprawnosci3();
		if (list.size() > 0 || !zmniejszenia || !zwiekszenia) {
			StwFormat.linia(res, "Wykryto nieprawidłowości bazy:");
		}
		// tytul tracks which sub-heading has been written: -1 means none, 0 means the null-title
		// heading, 1 means the unknown-title heading. Each heading is written at most once, so
		// rows fall under the right one only when the null-title rows come before the others.
		int tytul = -1;
		for (Object[] obj : list) {
			// Column 2 is the title; it only decides the heading, and the whole row is then
			// formatted under the two labels.
			Long TYTUL = (Long) obj[2];
			if (TYTUL == null && tytul == -1) {
				tytul = 0;
				StwFormat.linia(res, "Operacje zmiany wartości z niewybranym tytułem zmiany:");
			}
			if (TYTUL != null && tytul < 1) {
				tytul = 1;
				StwFormat.linia(res, "Operacje zmiany wartości z nieistniejącym tytułem zmiany:");
			}
			StwFormat.linia(res, new String[] { "data", "nr inwent." }, obj);
		}
		if (!zmniejszenia) {
			StwFormat.linia(res, "Brak pozycji w słowniku sposobów zmniejszenia (wartości).");
		}
		if (!zwiekszenia) {
			StwFormat.linia(res, "Brak pozycji w słowniku sposobów zwiększenia (wartości).");
		}
		return res.toString();
	}

	/**
	 * An empty result means the DAO found no card whose current value differs from its value after
	 * the recorded change. Otherwise the count heads the list of rows.
	 */
	public String analizaWartosci() throws ServiceException {
		StringBuilder res = new StringBuilder();
		List<Object[]> list = glownaDao.analizaWartosci();
		if (list.size() > 0) {
			StwFormat.linia(res, "Wykryto nieprawidłowości w zawartości bazy:");
			StwFormat.linia(res, "Środki trwałe (" + list.size() + "), których wartość bieżąca nie jest równa wartości po zarejestrowanej zmianie:");
		}
		for (Object[] obj : list) {
			StwFormat.linia(res, new String[] { "nr inwent.", "wartość", "po zmianie" }, obj);
		}
		return res.toString();
	}

	/**
	 * Same shape as analizaWartosci, applied to the DAO's check of accumulated write-downs against
	 * the current year's course.
	 */
	public String analizaUmorzenia() throws ServiceException {
		StringBuilder res = new StringBuilder();
		List<Object[]> list = glownaDao.analizaUmorzenia();
		if (list.size() > 0) {
			StwFormat.linia(res, "Wykryto nieprawidłowości w zawartości bazy:");
			StwFormat.linia(res, "Środki trwałe (" + list.size() + "), których wartość umorzenia nie wynika z przebiegu umarzania w bieżącym roku:");
		}
		for (Object[] obj : list) {
			StwFormat.linia(res, new String[] { "nr inwentarzowy", "umorzenie", "przebieg" }, obj);
		}
		return res.toString();
	}

	/**
	 * Runs five independent number checks and appends a section only for those that find
	 * something. If none does, the result is an empty string.
	 */
	public String analizaNumerow() throws ServiceException {
		StringBuilder res = new StringBuilder();
		int nr1 = glownaDao.analizaNumerow1();
		if (nr1 > 0) {
			StwFormat.linia(res, "Liczba pustych numerów inwentarzowych: " + nr1);
		}
		List<Object[]> nr2 = glownaDao.analizaNumerow2();
		if (nr2.size() > 0) {
			StwFormat.linia(res, "Powtarzające się numery inwentarzowe:");
			for (Object[] obj : nr2) {
				// The cast expects String columns, and StrUtil.toString normalises the value
				// before it is joined into the line.
				String NR_INWEN = StrUtil.toString((String) obj[0]);
				Long CNT = (Long) obj[1];
				StwFormat.linia(res, "- " + NR_INWEN + " - x" + CNT, true);
			}
		}
		List<Object[]> nr3 = glownaDao.analizaNumerow3();
		if (nr3.size() > 0) {
			StwFormat.linia(res, "Niezgodne numery inwentarzowe:");
			for (Object[] obj : nr3) {
				String D_NR_INWEN = StrUtil.toString((String) obj[0]);
				String NR_DOK = StrUtil.toString((String) obj[1]);
				String S_NR_INWEN = StrUtil.toString((String) obj[2]);
				String STATUS = StrUtil.toString((String) obj[3]);
				// Shows the document's inventory number next to the one on its card, so a
				// maintainer can see both sides of each mismatch.
				StwFormat.linia(res, "- w dokumencie " + NR_DOK + " [" + STATUS + "] - " + D_NR_INWEN + " w karcie nr inw. " + S_NR_INWEN, true);
			}
		}
		List<Object[]> nr4 = glownaDao.analizaNumerow4();
		if (nr4.size() > 0) {
			StwFormat.linia(res, "Puste numery dokumentów:");
			for (Object[] obj : nr4) {
				Long CNT = (Long) obj[0];
				String NR_INWEN = StrUtil.toString((String) obj[1]);
				StwFormat.linia(res, "- dla karty " + NR_INWEN + " - x" + CNT, true);
			}
		}
		List<Object[]> nr5 = glownaDao.analizaNumerow5();
		if (nr5.size() > 0) {
			StwFormat.linia(res, "Powtarzające się numery dokumentów:");
			for (Object[] obj : nr5) {
				String NR_DOK = StrUtil.toString((String) obj[0]);
				String NR_INWEN = StrUtil.toString((String) obj[1]);
				Long CNT = (Long) obj[2];
				StwFormat.linia(res, "- " + NR_DOK + " - x" + CNT + " w karcie nr inw. " + NR_INWEN, true);
			}
		}
		return res.toString();
	}

	/**
	 * Rewrites every card's NR_SORT first, using the conversion method from the system settings,
	 * and reports the totals. It then lists the cards whose sort keys collide, so the report
	 * reflects the keys just written.
	 */
	public String analizaNrSort(IRxRadixDbfDataZad zad) throws ServiceException {
		StringBuilder res = new StringBuilder();
		Dodatkowe.MetodaKonwBig metoda = Dodatkowe.MetodaKonwBig.get(StaleSystemoweStw.METODAKONWBIG.asString(zad));
		int[] unsres = updateNR_SORT(metoda);
		StwFormat.linia(res, "Liczba wszystkich pozycji kartoteki śr. trw.: " + unsres[0]);
		StwFormat.linia(res, "Liczba poprawionych kolejności numerów inwen.: " + unsres[1]);
		List<Object[]> list = glownaDao.analizaNrSort();
		if (list.size() > 0) {
			StringBuilder txt = new StringBuilder();
			String nr_sort = null;
			int cntGrp = 0;
			// Builds groups from consecutive rows sharing NR_SORT, which assumes the DAO returns
			// rows ordered by that key. Rows whose count is not positive are skipped. For example,
			// rows (A1,x,2), (A-1,x,2), (B,y,2) produce a line numbered 1 for A1, a continuation
			// line for A-1, and a line numbered 2 for B.
			for (Object[] obj : list) {
				String NR_INWEN = (String) obj[0];
				String NR_SORT = (String) obj[1];
				int CNT = Builder.toIntDef(obj[2], 0);
				if (CNT > 0) {
					if (!StwComparator.equalsObject(NR_SORT, nr_sort)) {
						++cntGrp;
						StwFormat.linia(txt, cntGrp + ".\t" + NR_INWEN);
						nr_sort = NR_SORT;
					} else {
						StwFormat.linia(txt, NR_INWEN, true);
					}
				}
			}
			StwFormat.linia(res, "Uwaga!");
			// list.size() counts every returned row, including rows skipped for a non-positive
			// count, while cntGrp counts only the groups actually started.
			StwFormat.linia(res, "poniższe grupy (" + cntGrp + ") numerów inwentarzowych (" + list.size()
					+ ") mogą powodować problemy z sortowaniem (listy pozycji, wykazy) wg numeru inwentarzowego:");
			StwFormat.linia(res, txt.toString());
			StwFormat.linia(res,
					"Proponowane jest wybranie innej metody ustalania wewnętrznej reprezentacji nr inwentarzowego (Narzędzia->Opcje->Ogólne) i ponowne wykonanie operacji.");
		}
		return res.toString();
	}

	/**
	 * The DAO returns three counts in fixed positions: all cards, cards with an empty identifier,
	 * and cards with a repeated identifier. The per-value detail query runs only when duplicates
	 * exist.
	 */
	public String analizaIdNum() throws ServiceException {
		StringBuilder res = new StringBuilder();
		int[] idNum = glownaDao.analizaIdNum1();
		int all = idNum[0];
		int nul = idNum[1];
		int dupl = idNum[2];
		StwFormat.linia(res, "Liczba wszystkich pozycji kartoteki śr. trw.: " + all);
		StwFormat.linia(res, "Liczba pozycji z pustym identyfikatorem: " + nul);
		StwFormat.linia(res, "Liczba pozycji z powtórzonym identyfikatorem: " + dupl);
		if (dupl > 0) {
			List<Object[]> list = glownaDao.analizaIdNum2();
			if (list.size() > 0) {
				StwFormat.linia(res, "Powtórzone wartości identyfikatorów:");
				for (Object[] obj : list) {
					Long ID_NUM = (Long) obj[0];
					Long CNT = (Long) obj[1];
					StwFormat.linia(res, "- " + ID_NUM + " <" + CNT + ">", true);
				}
			}
		}
		return res.toString();
	}

	/**
	 * For each requested year and then the current year, the method finds empty entries in six
	 * dictionaries. It detaches every listed table column from those entries, writes a CSV line
	 * per non-zero update into report, and then deletes the entries. The returned text holds
	 * per-year counts and the two grand totals.
	 */
	public String analizaPustePozSlown(StringBuilder report, List<Integer> lata) throws ServiceException {
		StringBuilder res = new StringBuilder();
		CSVHelper.CsvWriter csv = new CSVHelper.CsvWriter();
		// Maps each dictionary number to the table and column pairs that may reference its
		// entries. The last two TableField arguments are the table and field descriptions written
		// to the CSV report. Only these keys are passed to the select, and every key it returns
		// must be in this map, or the lookup below yields null.
		Map<Long, TableField[]> mSlown = new HashMap<Long, TableField[]>() {
			{
				put(1L, new TableField[] { new TableField("ST_DSTW", "NR_AKTDZ", "karta śr. trw.", "dział"),
						new TableField("ST_KDOK", "NR_AKTDZ", "dokument", "dział"), new TableField("ST_KDOK", "NR_AKTDZZM", "dokument", "dział po zmianie"),
						new TableField("ST_DSPI", "NR_AKTDZ", "spis z natury", "dział"), new TableField("ST_KARK", "NR_AKTDZ_K", "pozycja spisu z n.", "dział zaksięgowany"),
						new TableField("ST_KARK", "NR_AKTDZ_F", "pozycja spisu z n.", "dział faktyczny") });
				put(3L, new TableField[] { new TableField("ST_DSTW", "NR_AKTKA", "karta śr. trw.", "kategoria"),
						new TableField("ST_KDOK", "NR_AKTKA", "dokument", "kategoria") });
				put(4L, new TableField[] { new TableField("ST_DSTW", "NR_AKTOD", "karta śr. trw.", "osoba odpowiedzialna"),
						new TableField("ST_DSPI", "NR_AKTOD", "spis z natury", "osoba odpowiedzialna"), new TableField("ST_KARK", "NR_AKTOD_K", "pozycja spisu z n.", "osoba odpowiedzialna zaksięgowana"),
						new TableField("ST_KARK", "NR_AKTOD_F", "pozycja spisu z n.", "osoba odpowiedzialna faktyczna"), new TableField("ST_KDOK", "NR_AKTODP1", "dokument", "osoba odpowiedzialna nr 1"),
						new TableField("ST_KDOK", "NR_AKTODP2", "dokument", "osoba odpowiedzialna nr 2"), new TableField("ST_KDOK", "NR_AKTODP3", "dokument", "osoba odpowiedzialna nr 3") });
				put(9L, new TableField[] { new TableField("ST_DSTW", "NR_AKTSP", "karta śr. trw.", "sposób przyjęcia"),
						new TableField("ST_KDOK", "NR_AKTSP", "dokument", "sposób przyjęcia") });
				put(13L, new TableField[] { new TableField("ST_DSTW", "NR_AKTUZ", "karta śr. trw.", "miejsce użytkowania"),
						new TableField("ST_KDOK", "NR_AKTUZ", "dokument", "miejsce użytkowania"), new TableField("ST_KDOK", "NR_AKTUZZM", "dokument", "miejsce użytkowania po zmianie"),
						new TableField("ST_KARK", "NR_AKTUZ_K", "pozycja spisu z n.", "miejsce użytkowania zaksięgowane"), new TableField("ST_KARK", "NR_AKTUZ_F", "pozycja spisu z n.", "miejsce użytkowania faktyczne") });
				put(14L, new TableField[] { new TableField("ST_DSTW", "NR_AKTTER", "karta śr. trw.", "zakres terytytorialny"),
						new TableField("ST_KDOK", "NR_AKTTER", "dokument", "zakres terytytorialny") });
			}
		};
		// Appends to the caller's list, so lata must be modifiable and keeps the extra 0
		// afterwards. The 0 means the current year and is processed last.
		lata.add(0);
		int countUpdate = 0;
		int countDelete = 0;
		report.append(csv.toCsvRow("rok", "kartoteka", "pole", "liczba odłączeń"));
		for (Integer rok : lata) {
			String srok = (rok == 0 ? "bieżący" : rok.toString());
			// Passes the map's keys as a Long array together with the year, so one query covers
			// all six dictionaries for that year.
			List<Object[]> list = glownaDao.analizaPustePozSlown_Select(mSlown.keySet().stream().toArray(Long[]::new), rok);
			StwFormat.linia(res, String.format("Liczba znalezionych pustych pozycji słownikowych (rok %s): %d", srok, list.size()));
			Map<Long, Set<Long>> mPuste = new TreeMap<Long, Set<Long>>();
			for (Object[] obj : list) {
				// The native query returns the columns in their database types (e.g. SLOWN as
				// Integer and NR_AKT as BigDecimal on PostgreSQL), so both are read as numbers.
				Long SLOWN = ((Number) obj[0]).longValue();
				Long NR_AKT = ((Number) obj[1]).longValue();
				Set<Long> sNr_akt = mPuste.get(SLOWN);
				if (sNr_akt != null) {
					sNr_akt.add(NR_AKT);
				} else {
					sNr_akt = new TreeSet<Long>();
					sNr_akt.add(NR_AKT);
					mPuste.put(SLOWN, sNr_akt);
				}
			}
			// odlacza
			if (!mPuste.isEmpty()) {
				// All updates for a year run before any of its deletes. For example, rows (1,5),
				// (1,7), (13,5) give {1:{5,7}, 13:{5}}: dictionary 1 updates its six columns with
				// ids 5 and 7, and dictionary 13 updates its five columns with id 5.
				for (Long slown : mPuste.keySet()) {
					for (TableField tf : mSlown.get(slown)) {
						// The TreeSet hands over the ids in ascending order. The returned count
						// adds to the total whether or not a CSV line is written.
						int count = glownaDao.analizaPustePozSlown_Update(tf.table, tf.field, mPuste.get(slown).toArray(), rok);
						if (count > 0) {
							report.append(csv.toCsvRow(srok, tf.tableDescription, tf.fieldDescription, String.valueOf(count)));
						}
						countUpdate += count;
					}
				}
				// usuwa puste pozycje ze slownika
				for (Long slown : mPuste.keySet()) {
					// One delete per dictionary with that dictionary's ids, and the counts are
					// summed into the deleted total.
					countDelete += glownaDao.analizaPustePozSlown_Delete(mPuste.get(slown).toArray(), rok);
				}
			}
		}
		StwFormat.linia(res, "Liczba rekordów (środki trwałe, dokumenty, spisy i pozycje spisów z natury) odłączonych od pustych pozycji słownikowych: " + countUpdate);
		StwFormat.linia(res, "Liczba usuniętych pustych pozycji słownikowych: " + countDelete);
		return res.toString();
	}

	/**
	 * Recomputes the sort key of every card from its inventory number and writes it only when it
	 * differs from the stored key regardless of letter case. It returns {rows read, rows updated};
	 * for example, three cards with one changed key give {3, 1}.
	 */
	public int[] updateNR_SORT(Dodatkowe.MetodaKonwBig metoda) throws ServiceException {
		int updated = 0;
		List<Object[]> list = glownaDao.getNR_SORT();
		for (Object[] obj : list) {
			Long NR_AKT = (Long) obj[0];
			String NR_INWEN = (String) obj[1];
			String NR_SORT = (String) obj[2];
			String nr_sort = Dodatkowe.numerToSortString(NR_INWEN, metoda);
			if (!CmpUtil.equalsCaseInsensitive(nr_sort, NR_SORT)) {
				glownaDao.updateNR_SORT(NR_AKT, nr_sort);
				++updated;
			}
		}
		return new int[] { list.size(), updated };
	}

	/**
	 * Formats each row as a four-line block. Columns are read as NR_INWEN, NAZWA, K_WP, K_WP_2, so
	 * the DAO's select must keep that order.
	 */
	public List<String> zamkniecieRokuC3() throws ServiceException {
		List<Object[]> list = glownaDao.zamkniecieRokuC3();
		List<String> result = new ArrayList<String>();
		for (Object[] obj : list) {
			StringBuilder txt = new StringBuilder();
			int idx = 0;
			String NR_INWEN = (String) obj[idx++];
			String NAZWA = (String) obj[idx++];
			BigDecimal K_WP = (BigDecimal) obj[idx++];
			BigDecimal K_WP_2 = (BigDecimal) obj[idx++];
			StwFormat.linia(txt, "- Nazwa: " + NAZWA);
			StwFormat.linia(txt, "  Nr inwentarzowy: " + NR_INWEN);
			StwFormat.linia(txt, "  Wartość bieżąca: " + CnvUtil.kwotaToString(K_WP));
			StwFormat.linia(txt, "   wartość po zmianie: " + CnvUtil.kwotaToString(K_WP_2));
			result.add(txt.toString());
		}
		return result;
	}

	/**
	 * Unlike zamkniecieRokuC3, rows here start with NAZWA and then NR_INWEN. The difference line
	 * passes K_UM_ROK and K_UM to StwMath.odejmij in that order.
	 */
	public List<String> zamkniecieRokuC4() throws ServiceException {
		List<Object[]> list = glownaDao.zamkniecieRokuC4();
		List<String> result = new ArrayList<String>();
		for (Object[] obj : list) {
			StringBuilder txt = new StringBuilder();
			int idx = 0;
			String NAZWA = (String) obj[idx++];
			String NR_INWEN = (String) obj[idx++];
			BigDecimal K_UM = (BigDecimal) obj[idx++];
			BigDecimal K_UM_ROK = (BigDecimal) obj[idx++];
			StwFormat.linia(txt, "- Nazwa: " + NAZWA);
			StwFormat.linia(txt, "  Nr inwentarzowy: " + NR_INWEN);
			StwFormat.linia(txt, "   Wartość umorzenia zastana: " + CnvUtil.kwotaToString(K_UM));
			StwFormat.linia(txt, "   wartość umorzenia z przebiegu: " + CnvUtil.kwotaToString(K_UM_ROK));
			StwFormat.linia(txt, "    różnica: " + CnvUtil.kwotaToString(StwMath.odejmij(K_UM_ROK, K_UM)));
			result.add(txt.toString());
		}
		return result;
	}

	public List<UprSelVM> findUprSel(UprSelSM sm) throws ServiceException {
		return glownaDao.findUprSel(sm);
	}

	public void saveUprSel(UprSelVM vm) throws ServiceException {
		glownaDao.saveUprSel(vm);
	}

	public boolean testDemo() throws ServiceException {
		return glownaDao.testDemo();
	}

	public boolean isNR_INWEN(String numer, Long nr_akt) throws ServiceException {
		return glownaDao.isNR_INWEN(numer, nr_akt);
	}

	/**
	 * Proposes a new inventory number using the mode stored in the settings. WNLAST returns the
	 * last stored number unchanged, WNNEXT derives a template from that number and advances it,
	 * and WNTMPNEXT advances the highest number matching the configured template. Any other mode
	 * returns null.
	 */
	public String makeNR_INWEN(Long status_k, int rok, IRxRadixDbfDataZad zad) throws ServiceException {
		Define.EWstNr wstnum = Define.EWstNr.get(StaleSystemoweStw.WSTAWIANIENRINWEN.asString(zad));
		Boolean wObrebie = StaleSystemoweStw.NRINWENWOBREBIETYPUKARTY.asBoolean(zad);
		// When numbering is not kept per card type, status_k is cleared, so the DAO searches
		// across all types and no type symbol goes into the number.
		if (!Boolean.TRUE.equals(wObrebie)) {
			status_k = null;
		}
		String symbol = null;
		if (status_k != null) {
			symbol = Define.Def.get(12, status_k).getKey();
		}
		String srok = String.valueOf(rok);
		String res = null;
		switch (wstnum) {
			case WNLAST:
			case WNNEXT:
				res = glownaDao.makeNR_INWEN_LastNext(status_k);
				if (Define.EWstNr.WNNEXT.equals(wstnum)) {
					String szablon = DmStw.numerToSzablon(res);
					res = DmStw.nextNumer(res, szablon, symbol, srok);
				}
				break;
			case WNTMPNEXT: {
				String szablon = StrUtil.toString(StaleSystemoweStw.SZABLONNRINWEN.asString(zad));
				List<String> list = glownaDao.findNR_INWEN(status_k);
				String max = DmStw.maxNumer(list, szablon, symbol, srok);
				// When the configured value is not a numbering template or no existing number
				// matches it, the template text itself is returned as the number.
				if (DmStw.isNrSzablon(szablon) && max != null) {
					res = DmStw.nextNumer(max, szablon, symbol, srok);
				} else {
					res = szablon;
				}
				break;
			}
			default:
				break;
		}
		return res;
	}

	public Long getCBID(IRxRadixDbfDataZad zad, Long nr_akt, Long id_num) {
		return null;
	}

	public boolean isID_NUM(Long id_num, Long nr_akt) throws ServiceException {
		return glownaDao.isID_NUM(id_num, nr_akt);
	}

	/**
	 * Reuses the card's own ID_NUM when exactly one card holds it. Otherwise it hands out the
	 * current maximum plus one, for example 41 gives 42, and a missing or non-positive maximum
	 * gives 1. A duplicated ID_NUM (count 2) therefore gets a fresh value, and an unknown nr_akt
	 * throws MissingEntityException from getById.
	 */
	public Long makeID_NUM(Long nr_akt) throws ServiceException {
		if (nr_akt != null) {
			StDSTW karta = getById(StDSTW.class, nr_akt);
			int count = glownaDao.makeID_NUMCount(karta.getID_NUM());
			if (count == 1) {
				return karta.getID_NUM();
			}
		}
		Long max_id_num = glownaDao.makeID_NUMMax();
		if (max_id_num != null) {
			if (max_id_num > 0L) {
				return (max_id_num + 1L);
			} else {
				return 1L;
			}
		} else {
			return 1L;
		}
	}

	/**
	 * Column 0 of the DAO result acts as a count and column 1 as an id. The id is returned only
	 * when the count is non-zero, and both a null result and a zero count give null.
	 */
	public Long isNR_DOK(String nr_dok, Long nr_akt) throws ServiceException {
		Object[] obj = glownaDao.isNR_DOK(nr_dok, nr_akt);
		if ((obj != null) && (Builder.toIntDef(obj[0], 0) != 0)) {
			return (Long) obj[1];
		} else {
			return null;
		}
	}

	/**
	 * Same scheme as makeNR_INWEN, except that the document status always supplies the symbol when
	 * given, and the last number is passed through StrUtil.toString before use.
	 */
	public String makeNR_DOK(Long status, int rok, IRxRadixDbfDataZad zad) throws ServiceException {
		Define.EWstNr wstnum = Define.EWstNr.get(StaleSystemoweStw.WSTAWIANIENRDOK.asString(zad));
		String symbol = null;
		if (status != null) {
			symbol = Define.Def.get(8, status).getKey();
		}
		String srok = String.valueOf(rok);
		String res = null;
		switch (wstnum) {
			case WNLAST:
			case WNNEXT:
				res = StrUtil.toString(glownaDao.makeNR_DOK_LastNext(status));
				if (Define.EWstNr.WNNEXT.equals(wstnum)) {
					String szablon = DmStw.numerToSzablon(res);
					res = DmStw.nextNumer(res, szablon, symbol, srok);
				}
				break;
			case WNTMPNEXT: {
				String szablon = StrUtil.toString(StaleSystemoweStw.SZABLONNRDOK.asString(zad));
				List<String> list = glownaDao.findNR_DOK(status);
				String max = DmStw.maxNumer(list, szablon, symbol, srok);
				if (DmStw.isNrSzablon(szablon) && max != null) {
					res = DmStw.nextNumer(max, szablon, symbol, srok);
				} else {
					res = szablon;
				}
				break;
			}
			default:
				break;
		}
		return res;
	}

	public List<?> findKarta(MainSM sm) throws ServiceException {
		return glownaDao.findKarta(sm);
	}

	public List<Long> findKartaIds() throws ServiceException {
		return glownaDao.findKartaIds();
	}

	public List<Long> findKartaIdsInZbyte() throws ServiceException {
		return glownaDao.findKartaIdsInZbyte();
	}

	public List<Long> findKartaSrcIds(Define.Def syzr, Character src_typ) throws ServiceException {
		return glownaDao.findKartaSrcIds(syzr, src_typ);
	}

	public List<StDSTW> findKartaByIds(List<Long> ids) throws ServiceException {
		return glownaDao.findKartaByIds(ids);
	}

	/**
	 * Builds an id to inventory-number map from two-column rows, and a repeated id keeps the
	 * number from its last row.
	 */
	public Map<Long, String> findKartaIdNrInwen(IRxRadixDbfDataZad zad) throws ServiceException {
		List<Object[]> list = glownaDao.findKartaIdNrInwen(zad);
		Map<Long, String> result = new HashMap<Long, String>();
		for (Object[] obj : list) {
			result.put((Long) obj[0], (String) obj[1]);
		}
		return result;
	}

	public StDSTW getKartaByNrInwen(String nr_inwen) throws ServiceException {
		return glownaDao.getKartaByNrInwen(nr_inwen);
	}

	public StDSTW getKartaByIdNum(Long id_num) throws ServiceException {
		return glownaDao.getKartaByIdNum(id_num);
	}

	public StDSTW getKartaMaxId() throws ServiceException {
		return glownaDao.getKartaMaxId();
	}

	public List<StKDOK> findDokument(MainSM sm, Define.Def status, Define.Def status_z, Define.Def nr_aktsp) throws ServiceException {
		return glownaDao.findDokument(sm, status, status_z, nr_aktsp);
	}

	public List<StDSPI> findSpis(SpisSM sm) throws ServiceException {
		return glownaDao.findSpis(sm);
	}

	public List<StKARK> findArkusz(Long idSpis) throws ServiceException {
		return glownaDao.findArkusz(idSpis);
	}

	public List<?> findArkuszRoznice(Long idSpis, boolean isMiejsca) throws ServiceException {
		return glownaDao.findArkuszRoznice(idSpis, isMiejsca);
	}

	/**
	 * For each sheet row the actual value comes from one of three cases. Equal quantities copy the
	 * booked value, a zero booked quantity gives 0, and otherwise the value is wa_k × il_f / il_k;
	 * the unit price is wa_k / il_k, or 0 when il_k is 0. For example, wa_k=300, il_k=3, il_f=2
	 * gives wa_f=200 and cena=100.
	 */
	public void przeliczArkusz(List<ArkuszVM> list, PostepListener listener) throws ServiceException {
		Set<StKARK> set = new HashSet<StKARK>();
		for (int i = 0; i < list.size(); i++) {
			// The cancel check runs before each row and throws before saveAll. A cancelled run
			// therefore writes none of the rows this call has recalculated.
			if (listener.isAnuluj()) {
				throw new ServiceException("Operacja została przerwana.");
			}
			// The float cast keeps the progress fraction from being cut to 0 by integer division.
			listener.doPostep((float) i / list.size(), StwFormat.postep("Przeliczanie wartości i cen", i, list.size()));
			ArkuszVM vm = list.get(i);
			if (StwComparator.porownaj(vm.getIl_f(), StwComparator.Znak.ROWNY, vm.getIl_k())) {
				vm.setWa_f(vm.getWa_k());
			} else {
				if (StwComparator.porownaj(vm.getIl_k(), StwComparator.Znak.ROWNY, BigDecimal.ZERO)) {
					vm.setWa_f(BigDecimal.ZERO);
				} else {
					vm.setWa_f(StwMath.podziel(StwMath.pomnoz(vm.getWa_k(), vm.getIl_f()), vm.getIl_k()));
				}
			}
			if (StwComparator.porownaj(vm.getIl_k(), StwComparator.Znak.ROWNY, BigDecimal.ZERO)) {
				vm.setCena(BigDecimal.ZERO);
			} else {
				vm.setCena(StwMath.podziel(vm.getWa_k(), vm.getIl_k()));
			}
			// The entity is reloaded and overwritten from the view model, and the set collects the
			// rows for a single save at the end.
			StKARK m = getById(StKARK.class, vm.getId());
			vm.convert(m);
			set.add(m);
		}
		if (set.size() > 0) {
			listener.doPostep(1f, "Zapis danych...");
			saveAll(set);
		}
	}

	/**
	 * Copies every booked field (value, quantity, department, place, responsible person) into the
	 * actual fields and saves all rows once at the end.
	 */
	public void przyjmijWartosciArkusz(List<ArkuszVM> list, PostepListener listener) throws ServiceException {
		Set<StKARK> set = new HashSet<StKARK>();
		for (int i = 0; i < list.size(); i++) {
			if (listener.isAnuluj()) {
				throw new ServiceException("Operacja została przerwana.");
			}
			listener.doPostep((float) i / list.size(), StwFormat.postep("Przyjmowanie wartości zaksięgowanych", i, list.size()));
			ArkuszVM vm = list.get(i);
			vm.setWa_f(vm.getWa_k());
			vm.setIl_f(vm.getIl_k());
			vm.setNr_aktdz_f(vm.getNr_aktdz_k());
			vm.setNr_aktuz_f(vm.getNr_aktuz_k());
			vm.setNr_aktod_f(vm.getNr_aktod_k());
			StKARK m = getById(StKARK.class, vm.getId());
			vm.convert(m);
			set.add(m);
		}
		if (set.size() > 0) {
			listener.doPostep(1f, "Zapis danych...");
			saveAll(set);
		}
	}

	/**
	 * Recomputes each row's status from its contents. A negative result leaves the row alone, and
	 * only rows whose status actually changes are loaded and saved.
	 */
	public void uaktualinijStatusyArkusz(List<ArkuszVM> list, PostepListener listener) throws ServiceException {
		Set<StKARK> set = new HashSet<StKARK>();
		for (int i = 0; i < list.size(); i++) {
			if (listener.isAnuluj()) {
				throw new ServiceException("Operacja została przerwana.");
			}
			listener.doPostep((float) i / list.size(), StwFormat.postep("Uktualnianie statusów", i, list.size()));
			ArkuszVM vm = list.get(i);
			int status = DmStw.getStatusInwent(vm);
			if ((status >= 0) && !StwComparator.equalsObject((long) status, vm.getStatus())) {
				vm.setStatus((long) status);
				StKARK m = getById(StKARK.class, vm.getId());
				vm.convert(m);
				set.add(m);
			}
		}
		if (set.size() > 0) {
			listener.doPostep(1f, "Zapis danych...");
			saveAll(set);
		}
	}

	/**
	 * Instance state shared by every later call on this service. When true, rows that
	 * autoInwArkusz creates for a known card take the responsible person from the card instead of
	 * from slo[2].
	 */
	private boolean przepisz_oso = false;

	public boolean isPrzepisz_oso() {
		return przepisz_oso;
	}

	public void setPrzepisz_oso(boolean przepisz_oso) {
		this.przepisz_oso = przepisz_oso;
	}

	/**
	 * Creates a count-sheet row for each card the DAO returns for this count, filtered by card
	 * type and by RODZAJ prefix. Rows are saved together, and the count of created rows is
	 * returned, 0 when the DAO finds no card.
	 */
	public int utworzArkusz(SpisVM spis, PostepListener listener) throws ServiceException {
		SlownikTypyKart typKarty;
		listener.doPostep(0f, "Pobieranie danych...");
		List<?> list = glownaDao.findKartaBySpis(spis);
		List<StKARK> kark = new ArrayList<StKARK>();
		// The raw cast requires getStatusKST to return a HashSet, otherwise it throws
		// ClassCastException.
		HashSet<String> listaKST = (HashSet) spis.getStatusKST();
		StDSPI dspi = getById(StDSPI.class, spis.getId());
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				StDSTW dstw = (StDSTW) list.get(i);
				String grupaKST_1 = null;
				String grupaKST_2 = null;
				String grupaKST_3 = null;
				// The filter is tried at three levels: the first character, the first two
				// characters, and the whole code. A non-empty RODZAJ must therefore have at least
				// two characters. An empty or null RODZAJ leaves all three null, so only an empty
				// filter can select the card.
				if (dstw.getRODZAJ() != null && !dstw.getRODZAJ().equals("")) {
					grupaKST_1 = dstw.getRODZAJ().substring(0, 1);
					grupaKST_2 = dstw.getRODZAJ().substring(0, 2);
					grupaKST_3 = dstw.getRODZAJ();
				}
				for (Iterator<SlownikTypyKart> iterator = spis.getStatus_typy_kart().iterator(); iterator.hasNext();) {
					typKarty = iterator.next();
					String typSrodka = dstw.getSTATUS_K().getKlucz();
					String idStatus_k = typKarty.getKlucz();
					// A TK_SRTRW card whose type matches a selected type must also pass the RODZAJ
					// filter, and an empty filter passes every card. Cards of the other three
					// types below are added on a type match alone. getSTATUS_K() must not be null
					// here.
					if (Define.Def.TK_SRTRW.getKey().equals(dstw.getSTATUS_K().getSymbol()) && typSrodka.equals(idStatus_k)) {
						if (listener.isAnuluj()) {
							throw new ServiceException("Operacja została przerwana.");
						}
						if (listaKST.contains(grupaKST_1)) {
							this.getSTW(spis, listener, list, kark, i, dspi, dstw);
						} else if (listaKST.contains(grupaKST_2)) {
							this.getSTW(spis, listener, list, kark, i, dspi, dstw);
						} else if (listaKST.contains(grupaKST_3)) {
							this.getSTW(spis, listener, list, kark, i, dspi, dstw);
						} else if (listaKST.size() == 0) {
							this.getSTW(spis, listener, list, kark, i, dspi, dstw);
						}
					}
					boolean srodekTrw = Define.Def.TK_WNIPR.getKey().equals(dstw.getSTATUS_K().getSymbol());
					boolean wyposazenie = Define.Def.TK_WYPOS.getKey().equals(dstw.getSTATUS_K().getSymbol());
					boolean srodekNisko = Define.Def.TK_NISCE.getKey().equals(dstw.getSTATUS_K().getSymbol());
					if ((srodekTrw || wyposazenie || srodekNisko) && typSrodka.equals(idStatus_k)) {
						if (listener.isAnuluj()) {
							throw new ServiceException("Operacja została przerwana.");
						}
						this.getSTW(spis, listener, list, kark, i, dspi, dstw);
					}
				}
				if (listener.isAnuluj()) {
					throw new ServiceException("Operacja została przerwana.");
				}
				// This branch covers a count with no selected card types, where only the RODZAJ
				// filter decides. A card is added once for each matching selected type in the loop
				// above.
				if (listaKST.contains(grupaKST_1) && spis.getStatus_typy_kart().size() == 0) {
					this.getSTW(spis, listener, list, kark, i, dspi, dstw);
				} else if (listaKST.contains(grupaKST_2) && spis.getStatus_typy_kart().size() == 0) {
					this.getSTW(spis, listener, list, kark, i, dspi, dstw);
				} else if (listaKST.contains(grupaKST_3) && spis.getStatus_typy_kart().size() == 0) {
					this.getSTW(spis, listener, list, kark, i, dspi, dstw);
				} else if (listaKST.size() == 0 && spis.getStatus_typy_kart().size() == 0) {
					this.getSTW(spis, listener, list, kark, i, dspi, dstw);
				}
			}
			listener.doPostep(1f, "Zapis danych...");
			saveAll(kark);
		}
		return kark.size();
	}

	/**
	 * Builds one new sheet row from a card. Booked quantity, value and dictionary links come from
	 * the card, the actual quantity and value start at zero, and the position follows creation
	 * order (1, 2, …). The booked value is taken at the count's end date.
	 */
	private void getSTW(SpisVM spis, PostepListener listener, List<?> list, List<StKARK> kark, int i, StDSPI dspi, StDSTW dstw) {
		listener.doPostep((float) i / list.size(), StwFormat.postep("Tworzenie pozycji spisu", i, list.size()));
		BigDecimal wa_k = getWartoscPoczatkowa(dstw, spis.getData_zak());
		StKARK m = new StKARK();
		m.setCENA(BigDecimal.ZERO);
		m.setIL_F(BigDecimal.ZERO);
		m.setIL_K(dstw.getILOSC());
		m.setNR_AKTJM(dstw.getNR_AKTJM());
		m.setNAZWA(dstw.getNAZWA());
		m.setNR_AKTDSTW(dstw);
		m.setNR_AKTDSPI(dspi);
		m.setNR_INWENT(dstw.getNR_INWEN());
		m.setPOZYCJA(kark.size() + 1);
		m.setSTRONA((long) 0);
		m.setWA_F(BigDecimal.ZERO);
		m.setWA_K(wa_k);
		m.setNR_AKTDZ_K(dstw.getNR_AKTDZ());
		m.setNR_AKTUZ_K(dstw.getNR_AKTUZ());
		m.setNR_AKTOD_K(dstw.getNR_AKTOD());
		m.setSTATUS((long) 99999);
		kark.add(m);
	}

	/**
	 * Applies scanned items to a count sheet. An item matching an existing row's card adds 1 to
	 * its actual quantity and sets actual department, place and person from slo[0..2]. If it
	 * matches a row created earlier in this call, only the quantity grows, and otherwise a new row
	 * is created. slo must hold those three entries in that order.
	 */
	public void autoInwArkusz(Long idSpis, List<ArkuszVM> arkusze, List<AutoInwVM> model, ISlownikEntry[] slo, SlownikJednostkiMiary sztuki, PostepListener listener) throws ServiceException {
		List<StKARK> list = new ArrayList<StKARK>();
		// New rows are numbered after the existing sheet rows, so with 10 rows already on the
		// sheet the first added row gets position 11.
		int pozycja = arkusze.size();
		StDSPI spis = getById(StDSPI.class, idSpis);
		for (int i = 0; i < model.size(); i++) {
			if (listener.isAnuluj()) {
				throw new ServiceException("Operacja została przerwana.");
			}
			AutoInwVM vm = model.get(i);
			listener.doPostep((float) i / model.size(), StwFormat.postep("Aktualizacja pozycji spisu", i, model.size()));
			if (!vm.isObsluzona()) {
				for (ArkuszVM a : arkusze) {
					// The cards are compared with equalsObject, and the loop stops at the first
					// matching sheet row.
					if (!StwComparator.equalsObject(a.getId_karta(), vm.getIdKarta())) {
						continue;
					}
					a.setIl_f(StwMath.dodaj(a.getIl_f(), BigDecimal.ONE));
					a.setNr_aktdz_f((SlownikDzialy) slo[0]);
					a.setNr_aktuz_f((SlownikMiejscaUzytkowania) slo[1]);
					a.setNr_aktod_f((SlownikOsobyOdpowiedzialne) slo[2]);
					StKARK m = getById(StKARK.class, a.getId());
					a.convert(m);
					list.add(m);
					vm.setObsluzona(true);
					break;
				}
				// Second pass: if this card was already added earlier in this same call, only its
				// actual quantity grows; a vm handled in the first pass is not counted again.
				for (StKARK a : list) {
					if (!vm.isObsluzona() && a.getNR_AKTDSTW() != null && StwComparator.equalsObject(a.getNR_AKTDSTW().getId(), vm.getIdKarta())) {
						a.setIL_F(StwMath.dodaj(a.getIL_F(), BigDecimal.ONE));
						vm.setObsluzona(true);
						break;
					}
				}
				if (!vm.isObsluzona()) {
					// A scanned item tied to a known card gets a full row with status 1 and booked
					// data from the card. An item without a card gets status 3, zero booked
					// quantity and value, the sztuki unit and an empty name.
					if (vm.getIdKarta() != null) {
						StDSTW karta = getById(StDSTW.class, vm.getIdKarta());
						StKARK a = new StKARK();
						a.setCENA(BigDecimal.ZERO);
						a.setIL_F(BigDecimal.ONE);
						a.setIL_K(karta.getILOSC());
						a.setNR_AKTJM(karta.getNR_AKTJM());
						a.setNAZWA(karta.getNAZWA());
						a.setNR_AKTDSTW(karta);
						a.setNR_AKTDSPI(spis);
						a.setNR_INWENT(vm.getNr_inwen());
						a.setPOZYCJA((long) ++pozycja);
						a.setSTRONA((long) 0);
						a.setWA_F(BigDecimal.ZERO);
						a.setNR_AKTDZ_K(karta.getNR_AKTDZ());
						a.setNR_AKTUZ_K(karta.getNR_AKTUZ());
						a.setNR_AKTOD_K(karta.getNR_AKTOD());
						a.setNR_AKTDZ_F((SlownikDzialy) slo[0]);
						a.setNR_AKTUZ_F((SlownikMiejscaUzytkowania) slo[1]);
						if (!przepisz_oso) {
							a.setNR_AKTOD_F((SlownikOsobyOdpowiedzialne) slo[2]);
						}else {
							a.setNR_AKTOD_F(karta.getNR_AKTOD());
						}
						a.setSTATUS((long) 1);
						// DATE_ZERO as the starting bound lets every operation compete, whereas
						// utworzArkusz starts from the count's end date.
						a.setWA_K(getWartoscPoczatkowa(karta, DTUtil.DATE_ZERO));
						list.add(a);
					} else {
						StKARK a = new StKARK();
						a.setCENA(BigDecimal.ZERO);
						a.setIL_F(BigDecimal.ONE);
						a.setIL_K(BigDecimal.ZERO);
						a.setNR_AKTJM(sztuki);
						a.setNAZWA("");
						a.setNR_AKTDSPI(spis);
						a.setNR_INWENT(vm.getNr_inwen());
						a.setPOZYCJA((long) ++pozycja);
						a.setSTRONA((long) 0);
						a.setWA_F(BigDecimal.ZERO);
						a.setWA_K(BigDecimal.ZERO);
						a.setNR_AKTDZ_F((SlownikDzialy) slo[0]);
						a.setNR_AKTUZ_F((SlownikMiejscaUzytkowania) slo[1]);
						a.setNR_AKTOD_F((SlownikOsobyOdpowiedzialne) slo[2]);
						a.setSTATUS((long) 3);
						list.add(a);
					}
					vm.setObsluzona(true);
				}
			}
		}
		if (list.size() > 0) {
			listener.doPostep(1f, "Zapis danych...");
			saveAll(list);
		}
	}

	/**
	 * Starts with the card's K_WP and the given date with no id as the bound. Each operation that
	 * porownajKWP2 ranks greater than the current bound becomes the new bound and supplies its
	 * K_WP_2. The result is K_WP_2 of the highest-ranked qualifying operation, or K_WP when none
	 * qualifies.
	 */
	private static BigDecimal getWartoscPoczatkowa(StDSTW karta, Date data) {
		BigDecimal k_wp = karta.getK_WP();
		Date maxDATA = data;
		Long maxID = null;
		for (StKOPE kope : karta.getOPERACJE()) {
			if (StwComparator.porownajKWP2(kope.getDATA_OPE(), kope.getId(), StwComparator.Znak.WIEKSZY, maxDATA, maxID)) {
				maxDATA = kope.getDATA_OPE();
				maxID= kope.getId();
				k_wp = kope.getK_WP_2();
			}
		}
		return k_wp;
	}

	/**
	 * Reads six amounts in a fixed order, as opening and closing pairs of value, write-down and
	 * quantity. It returns null when the DAO has no row, and rok goes only to the view model, not
	 * to the query.
	 */
	public ArchiwumVM getArchiwum(Long idKarta, Integer rok) throws ServiceException {
		Object[] obj = glownaDao.getArchiwum(idKarta);
		if (obj == null) {
			return null;
		}
		int idx = 0;
		ArchiwumVM vm = new ArchiwumVM(rok);
		vm.setK_wp_bo((BigDecimal) obj[idx++]);
		vm.setK_wp_bz((BigDecimal) obj[idx++]);
		vm.setK_um_bo((BigDecimal) obj[idx++]);
		vm.setK_um_bz((BigDecimal) obj[idx++]);
		vm.setIlosc_bo((BigDecimal) obj[idx++]);
		vm.setIlosc_bz((BigDecimal) obj[idx++]);
		return vm;
	}

	/**
	 * Never returns null, because a missing entity raises MissingEntityException naming the class
	 * and id, so callers can use the result directly.
	 */
	public <T> T getById(Class<T> clazz, Long id) throws ServiceException {
		T m = glownaDao.getById(clazz, id);
		if (m == null) {
			throw new MissingEntityException("Próba odczytu nieistniejącego obiektu [" + clazz.getName() + " | " + id + "]");
		}
		return m;
	}

	public <@NonNull T> void save(T m) throws ServiceException {
		glownaDao.save(m);
	}

	public <T> void saveAll(Collection<T> m) throws ServiceException {
		glownaDao.saveAll(m);
	}

	/**
	 * Loads the entity first, so an unknown id raises MissingEntityException before the DAO is
	 * asked to delete anything.
	 */
	public <T> void delete(Class<T> clazz, Long id) throws ServiceException {
		T m = getById(clazz, id);
		glownaDao.delete(m);
	}

	public <T> void deleteAll(Collection<T> m) throws ServiceException {
		glownaDao.deleteAll(m);
	}

	public <T> List<T> find(Class<T> clazz) throws ServiceException {
		return glownaDao.find(clazz);
	}

	IStwSystem system;

	public Long getNR_AKT_BY_ID_NUM(String item) throws ServiceException {
		return glownaDao.getNR_AKT_BY_ID_NUM(item);
	}

	public List<StKARK> findArkuszSM(ArkuszSM sm, Long idSpis) throws ServiceException {
		return glownaDao.findArkuszSM(sm, idSpis);
	}

}
