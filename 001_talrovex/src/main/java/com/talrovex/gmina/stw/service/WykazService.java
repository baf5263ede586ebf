/*
 * Turns positional Object[] rows from WykazDao into view-model lists for the fixed-asset reports,
 * and fills the SG-01 statistics tables through a listener. Each finder reads a row's columns by
 * position with an incrementing idx, so the DAO query's column order must match the read order
 * exactly. Several finders first build lookup maps, such as documents, sort numbers or operations
 * per card, and then join the main rows against them in memory. obliczWykazStatystyka also uses
 * three accumulator maps held as instance fields; each phase of its loop clears the one it uses.
 * setWykazDao must be called before any finder.
 */
package com.talrovex.gmina.stw.service;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.gmina.stw.dao.WykazDao;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.model.slownik.poz.SlownikOdbiorcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjecia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazPlanAmoVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazTabAmoVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestIloVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestOddVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzemVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzyVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestRumVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestZbyVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections.map.MultiKeyMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WykazService {
	/**
	 * Injected through setWykazDao; every finder dereferences it, so calling one before the setter
	 * throws NullPointerException.
	 */
	private WykazDao wykazDao;
	protected static final Log log = LogFactory.getLog(WykazService.class);

	/**
	 * @param wykazDao
	 *            the wykazDao to set
	 */
	public void setWykazDao(WykazDao wykazDao) {
		this.wykazDao = wykazDao;
	}

	/**
	 * Builds the depreciation table as of sm.getDzien() in two passes: operations grouped by card,
	 * then one row per card with opening balance, increases, decreases, monthly write-offs and end
	 * values. Operation values for the stated month take precedence over the card's own K_WP and
	 * K_UM.
	 */
	public List<WykazTabAmoVM> findWykazTabAmo(WykazSM sm)
			throws ServiceException {
		List<Object[]> operacje = wykazDao.findWykazTabAmo1(sm);
		// Operations keyed by card id (the StDSTW in column 1); each list keeps the query order,
		// which decides which operation wins later.
		Map<Long, List<OperacjaVM>> lOpe = new HashMap<Long, List<OperacjaVM>>();
		for (Object[] obj : operacje) {
			OperacjaVM o = new OperacjaVM(((StDSTW) obj[1]).getId());
			o.setId((Long) obj[0]);
			o.setData_ope((Date) obj[2]);
			o.setK_wp_2((BigDecimal) obj[3]);
			o.setK_um_2((BigDecimal) obj[4]);

			// Get-or-create; putting an existing list back under the same key changes nothing.
			List<OperacjaVM> list = lOpe.get(o.getId_karta());
			if (list == null)
				list = new ArrayList<OperacjaVM>();
			list.add(o);
			
			lOpe.put(o.getId_karta(), list);
		}

		List<Object[]> karty = wykazDao.findWykazTabAmo2(sm);
		// Start of the year of the active date; it decides whether a card counts as taken over in
		// the current year.
		Date pierwszyDzienRoku = DTUtil.firstDayOfCurrentYear(sm.getSm()
				.getAktData());
		Date stanNaDzien = sm.getDzien();
		List<WykazTabAmoVM> lTabAmo = new ArrayList<WykazTabAmoVM>();
		for (Object[] obj : karty) {
			// Pobieranie elementow z obiektu
			int idx = 0;
			// Column layout is 4 sums, 2 dates, K_UM, 12 monthly K_UM values, K_UM_BO, K_WP,
			// K_WP_BO, then 16 descriptive fields, 38 columns in all (indices 0 to 37). Inserting
			// a column anywhere shifts every later read.
			BigDecimal SUMK_WP_ZW = StwMath.toZero((BigDecimal) obj[idx++]);
			BigDecimal SUMK_WP_ZM = StwMath.toZero((BigDecimal) obj[idx++]);
			BigDecimal SUMK_UM_ZW = StwMath.toZero((BigDecimal) obj[idx++]);
			BigDecimal SUMK_UM_ZM = StwMath.toZero((BigDecimal) obj[idx++]);

			Date DATA_WUZ = (Date) obj[idx++];
			Date DATA_ZBY = (Date) obj[idx++];

			BigDecimal K_UM = (BigDecimal) obj[idx++];
			// Java evaluates array initialisers left to right, so element 0 takes the first
			// monthly column and element 11 the twelfth.
			BigDecimal K_UM_MIES[] = { (BigDecimal) obj[idx++],
					(BigDecimal) obj[idx++], (BigDecimal) obj[idx++],
					(BigDecimal) obj[idx++], (BigDecimal) obj[idx++],
					(BigDecimal) obj[idx++], (BigDecimal) obj[idx++],
					(BigDecimal) obj[idx++], (BigDecimal) obj[idx++],
					(BigDecimal) obj[idx++], (BigDecimal) obj[idx++],
					(BigDecimal) obj[idx++] };
			BigDecimal K_UM_BO = (BigDecimal) obj[idx++];
			BigDecimal K_WP = (BigDecimal) obj[idx++];
			BigDecimal K_WP_BO = (BigDecimal) obj[idx++];

			String NAZWA = (String) obj[idx++];
			Long NR_AKT = (Long) obj[idx++];
			Long NR_AKTKA = (Long) obj[idx++];
			String NR_INWEN = (String) obj[idx++];
			String NR_SORT = (String) obj[idx++];
			String RODZAJ = (String) obj[idx++];
			BigDecimal STAWKA_A = (BigDecimal) obj[idx++];
			Long STATUS_K = (Long) obj[idx++];
			Long UMO_ILO = (Long) obj[idx++];
			Long STATUS_Z = (Long) obj[idx++];
			Long NR_AKTDZ = (Long) obj[idx++];
			Long NR_AKTOD = (Long) obj[idx++];
			Long NR_AKTKS = (Long) obj[idx++];
			Long NR_AKTPL = (Long) obj[idx++];
			Long NR_AKTUZ = (Long) obj[idx++];
			String DOKUMENT = (String) obj[idx++];

			WykazTabAmoVM ta = new WykazTabAmoVM();
			// The row is added before it is filled; the list holds the reference, so the setters
			// below still show up in the result.
			lTabAmo.add(ta);

			ta.setId(NR_AKT);
			ta.setNumer(NR_INWEN);
			ta.setNr_sort(NR_SORT);
			ta.setNazwa(NAZWA);
			ta.setStawka(STAWKA_A);
			ta.setStatus_k(STATUS_K);
			ta.setRodzaj(RODZAJ);
			ta.setNr_aktka(NR_AKTKA);
			ta.setNr_aktdz(NR_AKTDZ);
			ta.setNr_aktod(NR_AKTOD);
			ta.setNr_aktks(NR_AKTKS);
			ta.setNr_aktpl(NR_AKTPL);
			ta.setNr_aktuz(NR_AKTUZ);
			ta.setDokument(DOKUMENT);

			ta.setData_wuz(DATA_WUZ);

			ta.setWzw(SUMK_WP_ZW);
			ta.setWzm(SUMK_WP_ZM);
			ta.setUzw(SUMK_UM_ZW);
			ta.setUzm(SUMK_UM_ZM);
			// bilans otwarcia zerowy dla kart przyjetych w biezacym roku
			ta.setWbo(StwComparator.porownaj(DATA_WUZ,
					StwComparator.Znak.WIEKSZY_ROWNY, pierwszyDzienRoku) ? BigDecimal.ZERO
					: K_WP_BO);
			ta.setUbo(StwComparator.porownaj(DATA_WUZ,
					StwComparator.Znak.WIEKSZY_ROWNY, pierwszyDzienRoku) ? BigDecimal.ZERO
					: K_UM_BO);

			// OBLICZANIE POZOSTALYCH POL TABELI
			int miesWazne = DTUtil.getMonth(stanNaDzien);
			// Falls back to 0 when UMO_ILO cannot be read, and then no month passes the check
			// above.
			int umo_ilo = Builder.toIntDef(UMO_ILO, 0);
			for (int m = 0; m < 12; m++) {
				BigDecimal M = (miesWazne >= m) && ((m + 1) <= umo_ilo) ? K_UM_MIES[m]: BigDecimal.ZERO;
				ta.setM(M, (m + 1));
			}

			// When several operations of the card fall in the stated month, the last one in the
			// list overwrites the earlier ones.
			boolean fromOpe = false;
			BigDecimal k_wp = null;
			BigDecimal k_um = null;
			List<OperacjaVM> list = lOpe.get(NR_AKT);
			if (list != null)
				for (OperacjaVM o : list)
					if (DTUtil.getMonth(o.getData_ope()) == miesWazne) {
						k_wp = o.getK_wp_2();
						k_um = o.getK_um_2();
						fromOpe = true;
					}

			if (!fromOpe) {
				k_wp = K_WP;
				k_um = K_UM;
			}

			// Sums the twelve values after the month filter, so months past the stated date or
			// past umo_ilo add nothing.
			BigDecimal uro = BigDecimal.ZERO;
			for (int m = 0; m < 12; m++)
				uro = uro.add(ta.getM(m + 1));
			ta.setUro(uro);

			// Disposal in the current year up to the stated date with one of the three SPZB
			// statuses moves the card's whole value into the decreases. uro goes to uroZ only when
			// k_um is present.
			if (StwComparator.porownaj(DATA_ZBY,
					StwComparator.Znak.WIEKSZY_ROWNY, pierwszyDzienRoku)
					&& StwComparator.porownaj(DATA_ZBY,
							StwComparator.Znak.MNIEJSZY_ROWNY, stanNaDzien)
					&& Builder.in(STATUS_Z, new Define.Def[] { Define.Def.SPZB_ZLIK,
							Define.Def.SPZB_PRZE, Define.Def.SPZB_SPRZ })) {
				if (k_wp != null)
					ta.setWzm(ta.getWzm().add(k_wp));
				
				if (k_um != null) {
					ta.setUzm(ta.getUzm().add(k_um));
					ta.setUroZ(ta.getUroZ().add(uro));
				}
			}

			// karta przyjeta w biezacym roku - bilans otwarcia przechodzi do zwiekszen
			if (StwComparator.porownaj(DATA_WUZ,
					StwComparator.Znak.WIEKSZY_ROWNY, pierwszyDzienRoku)
					&& StwComparator.porownaj(DATA_WUZ,
							StwComparator.Znak.MNIEJSZY_ROWNY, stanNaDzien)) {
				// Also applies when the opening balance was already zeroed above; this step adds
				// K_WP_BO and K_UM_BO to the increases, and only when DATA_WUZ is not past the
				// stated date.
				ta.setWbo(BigDecimal.ZERO);
				ta.setWzw(ta.getWzw().add(K_WP_BO));
				
				ta.setUbo(BigDecimal.ZERO);
				ta.setUzw(ta.getUzw().add(K_UM_BO));
			}

			// Wartosc na stan zbycia
			BigDecimal wbz = ta.getWbo().add(ta.getWzw()).subtract(ta.getWzm());
			BigDecimal ubz = ta.getUbo().add(ta.getUzw()).subtract(ta.getUzm())
					.add(ta.getUro());
			BigDecimal wipuBZ = wbz.subtract(ubz);

			// wipuBZ accumulates only when both values exist, whether they came from an operation
			// or from the card columns.
			if ((k_wp != null) && (k_um != null)) {
				ta.setWipuBZ(ta.getWipuBZ().add(wipuBZ));
			}

			// Przypisanie pozostalych pol do objeku DTO
			ta.setWbz(wbz);
			ta.setUbz(ubz);
		}

		return lTabAmo;
	}

	/**
	 * Builds a ten-year depreciation plan per card, starting with the year of the active date. It
	 * works month by month in double arithmetic and writes each year's total to columns 1 to 10.
	 * Once the remaining net value is used up, it writes off the remainder and fills the later
	 * years with zero.
	 */
	public List<WykazPlanAmoVM> findWykazPlanAmo(WykazSM sm, boolean zmienionyAlgorytm)
			throws ServiceException {
		List<Object[]> list = wykazDao.findWykazPlanAmo(sm);

		List<WykazPlanAmoVM> lPlanAmo = new ArrayList<WykazPlanAmoVM>();
		// Plan year 1 is this year; column index = rok - rokOd + 1.
		int rokBiez = DTUtil.getYear(sm.getSm().getAktData());

		for (Object[] obj : list) {
			int idx = 0;
			Long NR_AKT = (Long) obj[idx++];
			String NR_INWEN = (String) obj[idx++];
			String NR_SORT = (String) obj[idx++];
			String NAZWA = (String) obj[idx++];
			BigDecimal K_WP = (BigDecimal) obj[idx++];
			BigDecimal K_UM = (BigDecimal) obj[idx++];
			Long STATUS_U = (Long) obj[idx++];
			BigDecimal STAWKA_A = (BigDecimal) obj[idx++];
			BigDecimal WSPOLC_A = (BigDecimal) obj[idx++];
			Date DATA_WUZ = (Date) obj[idx++];
			Date DATA_WLA = (Date) obj[idx++];

			String RODZAJ = (String) obj[idx++];
			Long STATUS_K = (Long) obj[idx++];
			Long UMO_ILO = (Long) obj[idx++];
			Long NR_AKTKA = (Long) obj[idx++];
			Long NR_AKTDZ = (Long) obj[idx++];
			Long NR_AKTOD = (Long) obj[idx++];
			Long NR_AKTKS = (Long) obj[idx++];

			Date MAXDATAOPE = (Date) obj[idx++];

			WykazPlanAmoVM pa = new WykazPlanAmoVM();
			lPlanAmo.add(pa);

			pa.setId(NR_AKT);
			pa.setNumer(NR_INWEN);
			pa.setNr_sort(NR_SORT);
			pa.setNazwa(NAZWA);
			pa.setPocza(K_WP);
			pa.setUmorze(K_UM);
			pa.setStawka(STAWKA_A);
			pa.setRodzaj(RODZAJ);
			pa.setNr_aktka(NR_AKTKA);
			pa.setNr_aktdz(NR_AKTDZ);
			pa.setNr_aktod(NR_AKTOD);
			pa.setNr_aktks(NR_AKTKS);
			pa.setStatus_k(STATUS_K);

			pa.setNetto(StwMath.odejmij(pa.getPocza(), pa.getUmorze()));

			// First month to depreciate in year 1, taken from DmStw; a value above 12 leaves year
			// 1 at zero, and every later year starts in month 1.
			int umorzenieOd = DmStw.getMiesiacOd(DATA_WUZ, DATA_WLA,
					UMO_ILO, rokBiez, MAXDATAOPE);
			int umorzenieDo = 12;

			int status_u = Builder.toIntDef(STATUS_U, 0);
			double wspolc_a = StwMath.toDouble(WSPOLC_A);

			// plan na 10 kolejnych lat
			int rokOd = rokBiez;
			int rokDo = rokOd + 9;

			double k_wp = StwMath.toDouble(pa.getPocza());
			double k_um = StwMath.toDouble(pa.getUmorze());
			double roczne = 0;
			boolean koniec = false;
			int pierwszyMiesiacCiaglosci = DmStw.PIERWSZY_MIESIAC_CIAGLOSCI;

			double stawka_a = StwMath.toDouble(pa.getStawka());
			// Net value minus one full annual write-off. With zmienionyAlgorytm, a value below
			// 0.51 switches to the altered branches. Example: k_wp 12000, k_um 11000, stawka 10,
			// wspolc 1 gives 12000 - 11000 - 1200 = -200.
			double warZmoAlgo = k_wp - k_um - (k_wp * (stawka_a * wspolc_a / 100));
			for (int rok = rokOd; rok <= rokDo; rok++) {
				if (koniec) {
					pa.setWart(BigDecimal.ZERO, (rok - rokOd + 1));
				} else {
					// The month loop below does not run in this case, so this zero is the year's
					// value.
					if (umorzenieOd > umorzenieDo) {
						pa.setWart(BigDecimal.ZERO, (rok - rokOd + 1));
					}

					for (int mies = umorzenieOd; mies <= umorzenieDo; mies++) {
						// Monthly write-off = annual rate amount / 12; with the numbers above,
						// 1200 / 12 = 100.00.
						double k_um_xx = ((k_wp * (stawka_a * wspolc_a / 100)) / 12); // 12 miesiecy

						// zaokraglanie do dwóch miejsc po przecinku
						k_um_xx *= 100;
						// Half-up rounding to cents: 123.456 * 100 = 12345.6, plus 0.5 = 12346.1,
						// truncated to 12346, giving 123.46. The int cast truncates toward zero.
						k_um_xx = k_um_xx + 0.5;
						k_um_xx = ((int) k_um_xx);
						k_um_xx /= 100;

						// ostatni odpis - umorzenie pozostalej wartosci
						if ((k_um_xx + 0.06 > k_wp - k_um)
								|| (status_u == Define.Def.STUM_MN.idToInt())) {
							if (zmienionyAlgorytm && warZmoAlgo < 0.51) {
								k_um_xx = k_wp - k_um - 0.6;
								roczne = roczne + k_um_xx;
							} else { // stara wersja algorytmu
								k_um_xx = k_wp - k_um;
								roczne = roczne + k_um_xx;
							}

							// rok - liczony od roku bieżącego
							pa.setWart(BigDecimal.valueOf(roczne), (rok - rokOd + 1));
							koniec = true;
							break;
						}

						if (mies == 12) {
							// The December correction makes the last month absorb rounding across
							// the n months of the year. Example with a full year (n = 12) and an
							// annual amount of 1000: monthly 83.33, 83.33 * 12 = 999.96, so
							// December = 83.33 + 1000 - 999.96 = 83.37.
							double n = 12 - pierwszyMiesiacCiaglosci + 1;
							
							double k_um_yy = k_um_xx * 100;
							k_um_yy = k_um_yy + 0.5;
							k_um_yy = ((int) k_um_yy);
							k_um_yy /= 100;

							k_um_xx = k_um_yy;

							k_um_xx += (k_wp * (stawka_a * wspolc_a / 100)) * (n/12);
							k_um_xx -= k_um_yy * n;

							// zaokraglanie do dwóch miejsc po przecinku
							k_um_xx *= 100;
							k_um_xx = k_um_xx + 0.5;
							k_um_xx = ((int) k_um_xx);
							k_um_xx /= 100;
						}

						if (zmienionyAlgorytm && warZmoAlgo < 0.51) {
							// In the altered mode the accumulated write-off grows by 0.05 less
							// each month than the amount booked in the yearly total.
							k_um = ((k_um + k_um_xx) - 0.05);
							roczne = roczne + k_um_xx;
						} else { // stara wersja algorytmu
							k_um = k_um + k_um_xx;
							roczne = roczne + k_um_xx;
						}

						// rok - liczony od roku bieżącego
						if (mies == 12) {
							// A year's total is written only here or at the final write-off, which
							// breaks out before reaching this point.
							pa.setWart(BigDecimal.valueOf(roczne), (rok - rokOd + 1));
						}
					}

					// From year 2 on, depreciation runs January to December with a full correction
					// span, and each year's total starts from zero.
					umorzenieOd = 1;
					// po pierwszej iteracji 1
					pierwszyMiesiacCiaglosci = 1;
					roczne = 0;
				}
			}
		}

		return lPlanAmo;
	}

	/**
	 * Lists quantities per card and unit: each card row yields one entry whose mapSlo holds {unit
	 * id: quantity}. Quantities from operations then replace the card quantities.
	 */
	public List<WykazZestIloVM> findWykazZestIlo(WykazSM sm)
			throws ServiceException {
		List<Object[]> karty = wykazDao.findWykazZestIlo1(sm);

		List<WykazZestIloVM> lIloWykaz = new ArrayList<WykazZestIloVM>();

		for (Object[] obj : karty) {
			int idx = 0;

			// Columns 0 to 13: six descriptive fields, unit id, quantity, then six NR_AKT* ids.
			Long NR_AKT = (Long) obj[idx++];
			String NR_INWEN = (String) obj[idx++];
			String NR_SORT = (String) obj[idx++];
			String NAZWA = (String) obj[idx++];
			Long STATUS_K = (Long) obj[idx++];
			String RODZAJ = (String) obj[idx++];

			Long NR_AKTJM = (Long) obj[idx++];
			BigDecimal ILOSC = (BigDecimal) obj[idx++];

			Long NR_AKTKA = (Long) obj[idx++];
			Long NR_AKTDZ = (Long) obj[idx++];
			Long NR_AKTOD = (Long) obj[idx++];
			Long NR_AKTKS = (Long) obj[idx++];
			Long NR_AKTPL = (Long) obj[idx++];
			Long NR_AKTUZ = (Long) obj[idx++];

			WykazZestIloVM iw = new WykazZestIloVM();
			iw.setId(NR_AKT);
			iw.setNumer(NR_INWEN);
			iw.setNr_sort(NR_SORT);
			iw.setNazwa(NAZWA);
			iw.setStatus_k(STATUS_K);
			iw.setRodzaj(RODZAJ);

			iw.getMapSlo().put(NR_AKTJM, ILOSC);

			iw.setNr_aktka(NR_AKTKA);
			iw.setNr_aktdz(NR_AKTDZ);
			iw.setNr_aktod(NR_AKTOD);
			iw.setNr_aktks(NR_AKTKS);
			iw.setNr_aktpl(NR_AKTPL);
			iw.setNr_aktuz(NR_AKTUZ);

			lIloWykaz.add(iw);
		}

		// ilosci z operacji nadpisuja ilosci z kart
		List<Object[]> operacje = wykazDao.findWykazZestIlo2(sm);

		Map<Long, List<OperacjaVM>> lOpe = new HashMap<Long, List<OperacjaVM>>();
		for (Object[] obj : operacje) {
			// Here the operation's card is in column 0 and its quantity in column 2; column 1 is
			// not read.
			OperacjaVM o = new OperacjaVM(((StDSTW) obj[0]).getId());
			o.setIlosc_1((BigDecimal) obj[2]);

			List<OperacjaVM> list = lOpe.get(o.getId_karta());
			if (list == null)
				list = new ArrayList<OperacjaVM>();
			
			list.add(o);
			lOpe.put(o.getId_karta(), list);
		}

		// Each operation of the card writes its quantity into every unit key of the entry, so with
		// several operations the last one in the list decides.
		for (WykazZestIloVM w : lIloWykaz) {
			List<OperacjaVM> list = lOpe.get(w.getId());
			if (list != null)
				for (OperacjaVM o : list)
					for (Long id: new HashSet<>(w.getMapSlo().keySet()))
						w.getMapSlo().put(id, o.getIlosc_1());
		}

		return lIloWykaz;
	}

	/**
	 * Builds the acceptance and increase listing. Acceptance rows are processed first, then
	 * increase rows; each pass groups rows by card, sums K_WP per method, and attaches a document
	 * looked up by card and operation. A card found in both passes yields two entries.
	 */
	public List<WykazZestPrzyVM> findWykazZestPrzy(WykazSM sm)
			throws ServiceException {
		// DOKUMENTY
		List<Object[]> dokumenty = wykazDao.findWykazZestPrzyDok();

		MultiKeyMap lWBDok = new MultiKeyMap();
		for (Object[] obj : dokumenty) {
			int idx = 0;

			Long NR_AKTDSTW = ((StDSTW) obj[idx++]).getId();
			String NR_DOK = (String) obj[idx++];
			Date DATA_DOK = (Date) obj[idx++];

			Long NR_AKTKOPE = (Long) obj[idx++];

			DokumentVM wbd = new DokumentVM(NR_AKTDSTW);
			wbd.setNr_dok(NR_DOK);
			wbd.setData_dok(DATA_DOK);

			// The key is the pair (card id, operation id). Acceptance rows look up with a null
			// operation id, so they find only documents stored with a null second key.
			lWBDok.put(NR_AKTDSTW, NR_AKTKOPE, wbd);
		}

		// Pobieranie listy NR_SORT
		List<Object[]> sort = wykazDao.findWykazZestSort();

		// NR_SORT per card; a later row for the same card replaces the earlier one.
		Map<Long, String> lWBNrSort = new HashMap<Long, String>();
		for (Object[] obj : sort) {
			Long NR_AKT = (Long) obj[0];
			String NR_SORT = (String) obj[1];

			lWBNrSort.put(NR_AKT, NR_SORT);
		}

		List<WykazZestPrzyVM> lSpPrz = new ArrayList<WykazZestPrzyVM>();
		List<Object[]> zwiekszenia = wykazDao.findWykazZestPrzyZwi(sm);

		List<Object[]> przyjecia = wykazDao.findWykazZestPrzyPrz(sm);

		// This order fixes the output: all acceptance entries first, then all increase entries.
		for (List<Object[]> list : new List[] { przyjecia, zwiekszenia }) {
			Map<Long, WykazZestPrzyVM> map = new LinkedHashMap<Long, WykazZestPrzyVM>();
			for (Object[] obj : list) {
				int idx = 0;

				int TYP = (Integer) obj[idx++];
				String NR_INWEN = (String) obj[idx++];
				Long SPOSOB = (Long) obj[idx++];
				BigDecimal K_WP = (BigDecimal) obj[idx++];

				String NAZWA = (String) obj[idx++];
				Long NR_AKT = (Long) obj[idx++];
				Long STATUS_K = (Long) obj[idx++];
				Long NR_AKTKA = (Long) obj[idx++];
				Long NR_AKTDZ = (Long) obj[idx++];
				Long NR_AKTOD = (Long) obj[idx++];
				Long NR_AKTKS = (Long) obj[idx++];
				Long NR_AKTPL = (Long) obj[idx++];
				Long NR_AKTUZ = (Long) obj[idx++];

				String RODZAJ = (String) obj[idx++];

				// przyjecia (TYP 0) nie maja operacji
				Long NR_AKTKOPE = 0 == TYP ? null : (Long) obj[idx++];

				WykazZestPrzyVM sp = map.get(NR_AKT);
				if (sp == null) {
					sp = new WykazZestPrzyVM();
					// Running 0-based id across both passes, taken before the new entry is stored.
					// Example: three acceptance cards get 0, 1, 2, and the first new card among
					// increases gets 3.
					sp.setId((long) (map.size() + lSpPrz.size()));
					sp.setIdKarty(NR_AKT);
					sp.setNumer(NR_INWEN);
					sp.setNr_sort(lWBNrSort.get(NR_AKT));
					sp.setRodzaj(RODZAJ);
					sp.setNr_aktka(NR_AKTKA);
					sp.setNr_aktdz(NR_AKTDZ);
					sp.setNr_aktod(NR_AKTOD);
					sp.setNr_aktks(NR_AKTKS);
					sp.setNr_aktpl(NR_AKTPL);
					sp.setNr_aktuz(NR_AKTUZ);

					sp.setStatus_k(STATUS_K);
					sp.setNazwa(NAZWA);
				}

				// Sums K_WP per method for the card across all its rows in this pass.
				sp.getMapSlo().put(SPOSOB, StwMath.dodaj(K_WP, (BigDecimal) sp.getMapSlo().get(SPOSOB)));

				// Every matching row overwrites the document number and date, so the last matching
				// row for the card wins.
				DokumentVM d = (DokumentVM) lWBDok.get(NR_AKT, NR_AKTKOPE);
				if (d != null) {
					sp.setNr_dok(d.getNr_dok());
					sp.setData_dok(d.getData_dok());
				}

				// Putting an existing key back keeps its first-insertion position in the
				// LinkedHashMap.
				map.put(NR_AKT, sp);
			}

			lSpPrz.addAll(map.values());
		}

		return lSpPrz;
	}

	/**
	 * Same grouping as findWykazZestPrzy, run over disposal rows and then decrease rows. In
	 * addition, the recipient's description and issue text from the matched document are stored.
	 */
	public List<WykazZestZbyVM> findWykazZestZby(WykazSM sm)
			throws ServiceException {
		// DOKUMENTY
		List<Object[]> dokumenty = wykazDao.findWykazZestZbyDok();

		MultiKeyMap lWBDok = new MultiKeyMap();
		for (Object[] obj : dokumenty) {
			int idx = 0;

			Long NR_AKTDSTW = ((StDSTW) obj[idx++]).getId();
			String NR_DOK = (String) obj[idx++];
			Date DATA_DOK = (Date) obj[idx++];

			Long NR_AKTKOPE = (Long) obj[idx++];
			SlownikOdbiorcy odbiorca = (SlownikOdbiorcy) obj[idx++];

			DokumentVM wbd = new DokumentVM(NR_AKTDSTW);
			wbd.setNr_dok(NR_DOK);
			wbd.setData_dok(DATA_DOK);
			wbd.setNr_aktodbi(odbiorca);

			lWBDok.put(NR_AKTDSTW, NR_AKTKOPE, wbd);
		}

		// Pobieranie listy NR_SORT
		List<Object[]> sort = wykazDao.findWykazZestSort();

		Map<Long, String> lWBNrSort = new HashMap<Long, String>();
		for (Object[] obj : sort) {
			Long NR_AKT = (Long) obj[0];
			String NR_SORT = (String) obj[1];

			lWBNrSort.put(NR_AKT, NR_SORT);
		}

		List<WykazZestZbyVM> lSpZb = new ArrayList<WykazZestZbyVM>();
		List<Object[]> zbycia = wykazDao.findWykazZestZbyZby(sm);

		List<Object[]> zmniejszenia = wykazDao.findWykazZestZbyZmi(sm);

		for (List<Object[]> list : new List[] { zbycia, zmniejszenia }) {
			Map<Long, WykazZestZbyVM> map = new LinkedHashMap<Long, WykazZestZbyVM>();
			for (Object[] obj : list) {
				int idx = 0;

				int TYP = (Integer) obj[idx++];
				String NR_INWEN = (String) obj[idx++];
				Long SPOSOB = (Long) obj[idx++];
				BigDecimal K_WP = (BigDecimal) obj[idx++];

				String NAZWA = (String) obj[idx++];
				Long NR_AKT = (Long) obj[idx++];
				Long STATUS_K = (Long) obj[idx++];
				Long NR_AKTKA = (Long) obj[idx++];
				Long NR_AKTDZ = (Long) obj[idx++];
				Long NR_AKTOD = (Long) obj[idx++];
				Long NR_AKTKS = (Long) obj[idx++];
				Long NR_AKTPL = (Long) obj[idx++];
				Long NR_AKTUZ = (Long) obj[idx++];

				String RODZAJ = (String) obj[idx++];

				// zbycia (TYP 0) nie maja operacji
				Long NR_AKTKOPE = 0 == TYP ? null : (Long) obj[idx++];

				WykazZestZbyVM sp = map.get(NR_AKT);
				if (sp == null) {
					sp = new WykazZestZbyVM();
					sp.setId((long) (map.size() + lSpZb.size()));
					sp.setIdKarty(NR_AKT);
					sp.setNumer(NR_INWEN);
					sp.setNr_sort(lWBNrSort.get(NR_AKT));
					sp.setRodzaj(RODZAJ);
					sp.setNr_aktka(NR_AKTKA);
					sp.setNr_aktdz(NR_AKTDZ);
					sp.setNr_aktod(NR_AKTOD);
					sp.setNr_aktks(NR_AKTKS);
					sp.setNr_aktpl(NR_AKTPL);
					sp.setNr_aktuz(NR_AKTUZ);

					sp.setStatus_k(STATUS_K);
					sp.setNazwa(NAZWA);
				}

				sp.getMapSlo().put(SPOSOB, StwMath.dodaj(K_WP, (BigDecimal) sp.getMapSlo().get(SPOSOB)));

				DokumentVM d = (DokumentVM) lWBDok.get(NR_AKT, NR_AKTKOPE);
				if (d != null) {
					sp.setNr_dok(d.getNr_dok());
					sp.setData_dok(d.getData_dok());

					// With no recipient on the document, both recipient fields become empty
					// strings instead of null.
					sp.setOdbiorca(d.getNr_aktodbi() != null ? d
							.getNr_aktodbi().getOpis() : "");
					sp.setOdbiorcaWyd(d.getNr_aktodbi() != null ? d
							.getNr_aktodbi().getOpis_wyd() : "");
				}

				map.put(NR_AKT, sp);
			}

			lSpZb.addAll(map.values());
		}

		return lSpZb;
	}

	/**
	 * Lists one entry per acceptance row without grouping: documents sit in a plain list and are
	 * matched to each row by a linear scan on the card id, so cost grows with rows times
	 * documents.
	 */
	public List<WykazZestOddVM> findWykazZestOdd(WykazSM sm)
			throws ServiceException {
		// DOKUMENTY
		List<Object[]> dokumenty = wykazDao.findWykazZestOddDok();

		List<DokumentVM> lWBDok = new ArrayList<DokumentVM>();
		for (Object[] obj : dokumenty) {
			int idx = 0;

			Long NR_AKT = (Long) obj[idx++];
			Long NR_AKTDSTW = ((StDSTW) obj[idx++]).getId();
			String NR_DOK = (String) obj[idx++];
			Date DATA_DOK = (Date) obj[idx++];

			DokumentVM wbd = new DokumentVM(NR_AKTDSTW);
			// The card id is set as this document's id, separate from the value given to the
			// constructor.
			wbd.setId(NR_AKT);
			wbd.setNr_dok(NR_DOK);
			wbd.setData_dok(DATA_DOK);

			lWBDok.add(wbd);
		}

		// Pobieranie listy NR_SORT
		List<Object[]> sort = wykazDao.findWykazZestSort();

		Map<Long, String> lWBNrSort = new HashMap<Long, String>();
		for (Object[] obj : sort) {
			Long NR_AKT = (Long) obj[0];
			String NR_SORT = (String) obj[1];

			lWBNrSort.put(NR_AKT, NR_SORT);
		}

		List<WykazZestOddVM> lSpOdd = new ArrayList<WykazZestOddVM>();

		List<Object[]> list = wykazDao.findWykazZestOddPrz(sm);
		for (Object[] obj : list) {
			int idx = 0;

			String NR_INWEN = (String) obj[idx++];
			Long SPOSOB = (Long) obj[idx++];
			BigDecimal K_WP = (BigDecimal) obj[idx++];

			String NAZWA = (String) obj[idx++];
			Long NR_AKT = (Long) obj[idx++];
			Long STATUS_K = (Long) obj[idx++];
			Long NR_AKTKA = (Long) obj[idx++];
			Long NR_AKTDZ = (Long) obj[idx++];
			Long NR_AKTOD = (Long) obj[idx++];
			Long NR_AKTKS = (Long) obj[idx++];
			Long NR_AKTPL = (Long) obj[idx++];
			Long NR_AKTUZ = (Long) obj[idx++];

			String RODZAJ = (String) obj[idx++];

			WykazZestOddVM sp = new WykazZestOddVM();
			sp.setId(NR_AKT);
			sp.setNumer(NR_INWEN);
			sp.setNr_sort(lWBNrSort.get(NR_AKT));
			sp.setRodzaj(RODZAJ);
			sp.setNr_aktka(NR_AKTKA);
			sp.setNr_aktdz(NR_AKTDZ);
			sp.setNr_aktod(NR_AKTOD);
			sp.setNr_aktks(NR_AKTKS);
			sp.setNr_aktpl(NR_AKTPL);
			sp.setNr_aktuz(NR_AKTUZ);

			sp.setStatus_k(STATUS_K);
			sp.setNazwa(NAZWA);

			// Only the row's own method and value; a card with several rows appears several times.
			sp.getMapSlo().put(SPOSOB, K_WP);

			// The first document whose card id equals NR_AKT wins; with no match the document
			// fields stay unset.
			for (DokumentVM d : lWBDok)
				if (StwComparator.equalsObject(d.getId_karta(), NR_AKT)) {
					sp.setNr_dok(d.getNr_dok());
					sp.setData_dok(d.getData_dok());
					break;
				}

			lSpOdd.add(sp);
		}

		return lSpOdd;
	}

	/**
	 * Lists value by depreciation type: one entry per row, keyed in mapSloRum by the type text and
	 * in mapSlo by the type's id from kst.
	 */
	public List<WykazZestRumVM> findWykazZestRum(WykazSM sm, Map<String, Long> kst)
			throws ServiceException {
		List<WykazZestRumVM> lRUmo = new ArrayList<WykazZestRumVM>();

		List<Object[]> list = wykazDao.findWykazZestRum(sm);

		for (Object[] obj : list) {
			int idx = 0;

			Long NR_AKT = (Long) obj[idx++];
			String NR_INWEN = (String) obj[idx++];
			String NR_SORT = (String) obj[idx++];
			String NAZWA = (String) obj[idx++];
			Long NR_AKTKA = (Long) obj[idx++];
			Long NR_AKTDZ = (Long) obj[idx++];
			Long NR_AKTOD = (Long) obj[idx++];
			Long NR_AKTKS = (Long) obj[idx++];
			Long STATUS_K = (Long) obj[idx++];
			String RUMO = (String) obj[idx++];
			BigDecimal ILOSC = (BigDecimal) obj[idx++];
			BigDecimal K_WP = (BigDecimal) obj[idx++];
			BigDecimal K_UM = (BigDecimal) obj[idx++];

			WykazZestRumVM ru = new WykazZestRumVM();
			ru.setId(NR_AKT);
			ru.setNumer(NR_INWEN);
			ru.setNr_sort(NR_SORT);
			ru.setNazwa(NAZWA);
			ru.setNr_aktka(NR_AKTKA);
			ru.setNr_aktdz(NR_AKTDZ);
			ru.setNr_aktks(NR_AKTKS);
			ru.setNr_aktod(NR_AKTOD);

			ru.setStatus_k(STATUS_K);

			// An empty type is grouped under the fixed label, and its value array is {quantity,
			// K_WP, K_UM}.
			String kluczRum = (StrUtil.isEmpty(RUMO) ? "Bez rodzaju" : RUMO);
			ru.getMapSloRum().put(kluczRum, new BigDecimal[] { ILOSC, K_WP, K_UM });

			// A non-empty type missing from kst gives a null key; an empty type uses 0.
			Long kluczSlo = (StrUtil.isEmpty(RUMO) ? Long.valueOf(0L) : kst.get(RUMO));
			ru.getMapSlo().put(kluczSlo, BigDecimal.ZERO);

			lRUmo.add(ru);
		}

		return lRUmo;
	}

	/**
	 * Lists transfers, keeping only the first row seen per card and skipping later rows for it.
	 * The before and after values are resolved to text through slo.
	 */
	public List<WykazZestPrzemVM> findWykazZestPrzem(WykazSM sm, Map<Long,String> slo)
			throws ServiceException {
		List<Object[]> list = wykazDao.findWykazZestPrzem(sm);

		Map<Long, WykazZestPrzemVM> lSklaP = new LinkedHashMap<Long, WykazZestPrzemVM>();

		for (Object[] obj : list) {
			int idx = 0;

			// Pobieranie obiektow
			Long NR_AKT = (Long) obj[idx++];

			// Only NR_AKT is read before the skip, so later rows for the card are never parsed.
			if (lSklaP.get(NR_AKT) != null)
				continue;

			String NR_INWEN = (String) obj[idx++];
			String NR_SORT = (String) obj[idx++];
			String NAZWA = (String) obj[idx++];
			Long NR_AKTKA = (Long) obj[idx++];
			Long NR_AKTOD = (Long) obj[idx++];
			Long NR_AKTKS = (Long) obj[idx++];
			Long STATUS_K = (Long) obj[idx++];
			BigDecimal K_WP = (BigDecimal) obj[idx++];
			BigDecimal ILOSC = (BigDecimal) obj[idx++];
			String JM = (String) obj[idx++];
			BigDecimal K_UM = (BigDecimal) obj[idx++];
			// Columns 12 and 14 are skipped; RODZAJ sits in 13, and the raw before/after keys in
			// 15 and 16.
			idx++;
			String RODZAJ = (String) obj[idx++];
			idx++;
			// The lookup uses equals against Long keys, so the column values must be Long for a
			// match; otherwise the field gets null.
			String PRZED = slo.get(obj[idx++]);
			String PO = slo.get(obj[idx++]);

			WykazZestPrzemVM sp = new WykazZestPrzemVM();
			sp.setId(NR_AKT);
			sp.setNumer(NR_INWEN);
			sp.setNr_sort(NR_SORT);
			sp.setNazwa(NAZWA);
			sp.setRodzaj(RODZAJ);
			sp.setNr_aktka(NR_AKTKA);
			sp.setNr_aktod(NR_AKTOD);
			sp.setNr_aktks(NR_AKTKS);
			sp.setStatus_k(STATUS_K);
			sp.setK_wp(K_WP);
			sp.setIlosc(ILOSC);
			sp.setJm(JM);
			sp.setK_um(K_UM);
			sp.setPrzed(PRZED);
			sp.setPo(PO);

			lSklaP.put(NR_AKT, sp);
		}

		return new ArrayList<WykazZestPrzemVM>(lSklaP.values());
	}

	// Statystyka SG_01
	private final Map<Long, BigDecimal[]> mWarKwota = new HashMap<Long, BigDecimal[]>();
	
	private static final int SIZE_WIERSZ_WAR = 12;
	private static final int SIZE_WIERSZ_UZU = 18;
	private static final int SIZE_WIERSZ_ODP = 3;

	/**
	 * Adds the amount both to the grand total under PKD_ALL and to the given PKD. wiersz is the
	 * 0-based cell, so callers pass KW_OFS_WAR + row; row 2 goes to index 1. Fresh arrays hold
	 * nulls, and MathUtil.addToZero combines each amount with the current cell.
	 */
	private void addWarKwota(long pkd, int wiersz, BigDecimal kwota) {
		if (mWarKwota.get(Define.PKD_ALL) == null)
			mWarKwota.put(Define.PKD_ALL, new BigDecimal[SIZE_WIERSZ_WAR]);
		
		mWarKwota.get(Define.PKD_ALL)[wiersz] = MathUtil.addToZero(kwota,
				mWarKwota.get(Define.PKD_ALL)[wiersz]);

		if (mWarKwota.get(pkd) == null)
			mWarKwota.put(pkd, new BigDecimal[SIZE_WIERSZ_WAR]);
		
		mWarKwota.get(pkd)[wiersz] = MathUtil.addToZero(kwota,
				mWarKwota.get(pkd)[wiersz]);
	}

	/**
	 * One running total per PKD id for the UZU row being processed, plus the grand total under
	 * PKD_ALL.
	 */
	private final Map<Long, BigDecimal> mUzuKwota = new HashMap<Long, BigDecimal>();
	
	private void addUzuKwota(long pkd, BigDecimal kwota) {
		if (mUzuKwota.get(Define.PKD_ALL) == null)
			mUzuKwota.put(Define.PKD_ALL, BigDecimal.ZERO);
		
		mUzuKwota.put(Define.PKD_ALL, MathUtil.addToZero(kwota,
				mUzuKwota.get(Define.PKD_ALL)));

		if (mUzuKwota.get(pkd) == null)
			mUzuKwota.put(pkd, BigDecimal.ZERO);
		
		mUzuKwota.put(pkd, MathUtil.addToZero(kwota,
				mUzuKwota.get(pkd)));
	}

	/**
	 * ODP row sums per PKD id: three cells for rows 1 to 3 of the current rubric, plus the grand
	 * total under PKD_ALL.
	 */
	private final Map<Long, BigDecimal[]> mOdpKwota = new HashMap<Long, BigDecimal[]>();
	
	private void addOdpKwota(long pkd, int wiersz, BigDecimal kwota) {
		if (mOdpKwota.get(Define.PKD_ALL) == null)
			mOdpKwota.put(Define.PKD_ALL, new BigDecimal[SIZE_WIERSZ_ODP]);
		
		mOdpKwota.get(Define.PKD_ALL)[wiersz] = MathUtil.addToZero(kwota,
				mOdpKwota.get(Define.PKD_ALL)[wiersz]);

		if (mOdpKwota.get(pkd) == null)
			mOdpKwota.put(pkd, new BigDecimal[SIZE_WIERSZ_ODP]);
		
		mOdpKwota.get(pkd)[wiersz] = MathUtil.addToZero(kwota,
				mOdpKwota.get(pkd)[wiersz]);
	}

	/**
	 * Fills the SG-01 statistics through the listener in phases. Dictionaries are turned into code
	 * lookups, and operation amounts are summed per card and code. Then n runs from 1 to 34: n 1-8
	 * are WAR rubrics, 9-26 UZU rows 13-30, 27-34 ODP rubrics 1-8. Last come the derived cells
	 * (WAR rubric 6, WAR row 1, ODP rubric 1), computed once on real values, then again on the
	 * values rounded to thousands.
	 */
	public void obliczWykazStatystyka(List<SlownikIdentyfikatorPKD> identyfikatoryPKD,
			List<SlownikSposobyZmniejszenia> sposobyZmniejszenia,
			List<SlownikSposobyZwiekszenia> sposobyZwiekszenia,
			List<SlownikSposobyPrzyjecia> sposobyPrzyjecia,
			List<StSUMO> rodzajeUmorzenia,
			WykazStatystykaSM sm, WykazHelper.WykazStatystykaListener listener)
			throws ServiceException {
		//@f:0
		final int KW_OFS_WAR = -1;
		// wiersze UZU 13-30 zapisywane jako wiersze 1-18
		final int OFS_WIERSZ_UZU = -12;
		final int KW_OFS_ODP = -1;
		
		// All UZU rows are written to this single rubric.
		final int RUBRYKA_UZU = 1;
		
		final int SIZE_RUBRYKA_WAR = 8;
		final int SIZE_RUBRYKA_ODP = 8;
		//@f:1

		// nr_aktpkd
		Set<Long> sPKD = new TreeSet<>();
		sPKD.add(Define.PKD_ALL);
		for (SlownikIdentyfikatorPKD pkd : identyfikatoryPKD)
			sPKD.add(pkd.getId());

		// Maps a decrease method id to code 3, 4 or 5, and an increase method id to code 2, 7 or
		// 8. Both share one map, so an id in both dictionaries keeps the increase code.
		Map<Long, Long> mTytulSG = new LinkedHashMap<Long, Long>();
		for (SlownikSposobyZmniejszenia snzm : sposobyZmniejszenia)
			if (Builder.in(snzm.getSg01(), new int[] { 3, 4, 5 }))
				mTytulSG.put(snzm.getId(), snzm.getSg01());

		for (SlownikSposobyZwiekszenia snzw : sposobyZwiekszenia)
			if (Builder.in(snzw.getSg01(), new int[] { 2, 7, 8 }))
				mTytulSG.put(snzw.getId(), snzw.getSg01());

		// Acceptance method id to code 2, 7 or 8, used by WAR rubrics 2, 7 and 8.
		Map<Long, Long> mSpPrzyj = new HashMap<Long, Long>();
		for (SlownikSposobyPrzyjecia spprz : sposobyPrzyjecia)
			if (Builder.in(spprz.getSg01(), new int[] { 2, 7, 8 }))
				mSpPrzyj.put(spprz.getId(), spprz.getSg01());

		// Depreciation type text to its code within 23-30; UZU rows 23 to 30 use it to pick the
		// matching cards.
		Map<String, Long> mRodzUmoSG = new LinkedHashMap<String, Long>();
		for (StSUMO sumo : rodzajeUmorzenia) {
			Long sg01 = sumo.getSg01();
			if (sg01 != null && Builder.inRange(sg01.intValue(), 23, 30))
				mRodzUmoSG.put(sumo.getRodzaj(), sumo.getSg01());
		}

		// Per card, the K_WP amounts of its operations split by code. A row whose title has no
		// code still creates an empty entry for the card.
		Map<Long, WykazStatystykaVM> lSumOpe = new HashMap<Long, WykazStatystykaVM>();
		List<Object[]> list = wykazDao.findWykazStatystyka(sm);
		for (Object[] obj : list) {
			int idx = 0;

			Long NRAKTDSTW = (Long) obj[idx++];
			Long TYTUL = (Long) obj[idx++];
			BigDecimal K_WP_ZM = (BigDecimal) obj[idx++];
			BigDecimal K_WP_ZW = (BigDecimal) obj[idx++];

			WykazStatystykaVM so = lSumOpe.get(NRAKTDSTW);
			if (so == null) {
				so = new WykazStatystykaVM();
				lSumOpe.put(NRAKTDSTW, so);
			}

			Long sg01 = mTytulSG.get(TYTUL);
			if (sg01 != null)
				switch (sg01.intValue()) {
				case 2:
					so.setK_wp_zw_2(StwMath.dodaj(so.getK_wp_zw_2(), K_WP_ZW));
					// continue here skips to the next operation row, not merely out of the switch.
					continue;
				case 3:
					so.setK_wp_zm_3(StwMath.dodaj(so.getK_wp_zm_3(), K_WP_ZM));
					continue;
				case 4:
					so.setK_wp_zm_4(StwMath.dodaj(so.getK_wp_zm_4(), K_WP_ZM));
					continue;
				case 5:
					so.setK_wp_zm_5(StwMath.dodaj(so.getK_wp_zm_5(), K_WP_ZM));
					continue;
				case 7:
					so.setK_wp_zw_7(StwMath.dodaj(so.getK_wp_zw_7(), K_WP_ZW));
					continue;
				case 8:
					so.setK_wp_zw_8(StwMath.dodaj(so.getK_wp_zw_8(), K_WP_ZW));
					continue;
				}
		}

		Map<Long, Map<Integer, BigDecimal>> mMapUzuDate = new TreeMap<Long, Map<Integer, BigDecimal>>();

		// war vs. uzu vs. odp
		final int size = SIZE_RUBRYKA_WAR + SIZE_WIERSZ_UZU + SIZE_RUBRYKA_ODP;

		WykazDao.Result war = wykazDao.findWykazStatystykaWar(sm);
		for (int n = 1; n <= size; n++)
			if (n <= SIZE_RUBRYKA_WAR) { // war rubryki 1-8
				// Each rubric starts from empty sums, while the same WAR records are reread.
				mWarKwota.clear();

				final int rubryka = n;
				
				int iNR_AKT = war.indexOfField("NR_AKT");
				int iK_WP_BO = war.indexOfField("K_WP_BO");
				int iK_WP = war.indexOfField("K_WP");
				int iRODZAJ = war.indexOfField("RODZAJ");
				int iDATA_ZBY = war.indexOfField("DATA_ZBY");
				int iSTATUS_Z = war.indexOfField("STATUS_Z");
				int iDATA_WUZ = war.indexOfField("DATA_WUZ");
				int iNR_AKTSP = war.indexOfField("NR_AKTSP");
				int iNR_AKTPKD = war.indexOfField("NR_AKTPKD");
				
				for(Object[] values:war.getRecords()) {
					Long NR_AKT = (Long) values[iNR_AKT];
					BigDecimal K_WP_BO = (BigDecimal) values[iK_WP_BO];
					BigDecimal K_WP = (BigDecimal) values[iK_WP];
					String RODZAJ = (String) values[iRODZAJ];
					Date DATA_ZBY = (Date) values[iDATA_ZBY];
					int STATUS_Z = Builder.toIntDef(values[iSTATUS_Z], 0);
					Date DATA_WUZ = (Date) values[iDATA_WUZ];

					int NR_AKTSP = Builder.toIntDef(values[iNR_AKTSP], 0);

					int NR_AKTPKD = Builder.toIntDef(values[iNR_AKTPKD], 0);

					BigDecimal kw = BigDecimal.ZERO;
					WykazStatystykaVM so = null;
					// Operation sums are fetched only for these rubrics; rubric 1 uses card values
					// alone, and rubric 6 is computed later.
					if (Builder.in(Long.valueOf(rubryka), new int[] { 3, 4, 5, 2, 7, 8, 6 })) {
						so = lSumOpe.get(NR_AKT);
					}

					switch (rubryka) {
					case 1:
						// Rubric 1: opening value of cards taken over before the period start.
						if (StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.MNIEJSZY, sm.getPdr()))
							kw = K_WP_BO;
						
						break;
					case 2:
						// Rubrics 2, 7 and 8: the opening value of cards taken over within the
						// period whose acceptance method maps to that code, plus operation
						// increases with the same code.
						if (StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.WIEKSZY_ROWNY, sm.getPdr())
								&& StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& mSpPrzyj.containsKey((long) NR_AKTSP) && (mSpPrzyj.get((long) NR_AKTSP).equals(2L)))
							kw = K_WP_BO;
						
						if (so != null)
							kw = StwMath.dodaj(kw, so.getK_wp_zw_2());
						break;
					case 3:
						// Rubrics 3 and 4: value of cards disposed within the period with status
						// SPZB_ZLIK or SPZB_SPRZ, plus decreases of that code. Rubric 5
						// (SPZB_PRZE) has no lower bound on the disposal date but requires a
						// non-null date.
						if (StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& StwComparator.porownaj(DATA_ZBY, StwComparator.Znak.WIEKSZY_ROWNY, sm.getPdr())
								&& StwComparator.porownaj(DATA_ZBY, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& STATUS_Z == Define.Def.SPZB_ZLIK.idToInt())
							kw = K_WP;
						
						if (so != null)
							kw = StwMath.dodaj(kw, so.getK_wp_zm_3());
						
						break;
					case 4:
						if (StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& StwComparator.porownaj(DATA_ZBY, StwComparator.Znak.WIEKSZY_ROWNY, sm.getPdr())
								&& StwComparator.porownaj(DATA_ZBY, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& STATUS_Z == Define.Def.SPZB_SPRZ.idToInt())
							kw = K_WP;
						
						if (so != null)
							kw = StwMath.dodaj(kw, so.getK_wp_zm_4());
						
						break;
					case 5:
						if (StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& DATA_ZBY != null
								&& StwComparator.porownaj(DATA_ZBY, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& STATUS_Z == Define.Def.SPZB_PRZE.idToInt())
							kw = K_WP;
						
						if (so != null)
							kw = StwMath.dodaj(kw, so.getK_wp_zm_5());
						
						break;
					case 6:
						// Placeholder; rubric 6 is derived after the loop from the other rubrics.
						kw = BigDecimal.ZERO;
						break;
					case 7:
						if (StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.WIEKSZY_ROWNY, sm.getPdr())
								&& StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& mSpPrzyj.containsKey((long) NR_AKTSP) && (mSpPrzyj.get((long) NR_AKTSP).equals(7L)))
							kw = K_WP_BO;
						
						if (so != null)
							kw = StwMath.dodaj(kw, so.getK_wp_zw_7());
						break;
					case 8:
						if (StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.WIEKSZY_ROWNY, sm.getPdr())
								&& StwComparator.porownaj(DATA_WUZ, StwComparator.Znak.MNIEJSZY_ROWNY, sm.getOdr())
								&& mSpPrzyj.containsKey((long) NR_AKTSP) && (mSpPrzyj.get((long) NR_AKTSP).equals(8L)))
							kw = K_WP_BO;

						if (so != null)
							kw = StwMath.dodaj(kw, so.getK_wp_zw_8());
						
						break;
					}
					
					// grupa KST - pierwsza cyfra rodzaju
					final int grupa = Builder.toIntDef(StrUtil.substring(RODZAJ, 0, 1), -1);
					switch (grupa) {
						case 0:
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 2, kw);
							// Group 0 also touches row 3 with zero, so that cell holds a value
							// rather than staying empty.
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 3, BigDecimal.ZERO);
							break;
						case 1:
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 4, kw);
							
							if (RODZAJ.substring(0, 3).equals("110") || RODZAJ.substring(0, 3).equals("122"))
								addWarKwota(NR_AKTPKD, KW_OFS_WAR + 5, kw);
							
							break;
						case 2:
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 6, kw);
							
							if (RODZAJ.substring(0, 3).equals("226"))
								addWarKwota(NR_AKTPKD, KW_OFS_WAR + 7, kw);
							
							break;
						case 3:
						case 4:
						case 5:
						case 6:
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 8, kw);
							
							if (RODZAJ.substring(0, 3).equals("487"))
								addWarKwota(NR_AKTPKD, KW_OFS_WAR + 9, kw);
							
							break;
						case 7:
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 10, kw);
							break;
						case 8:
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 11, kw);
							break;
						case 9:
							addWarKwota(NR_AKTPKD, KW_OFS_WAR + 12, kw);
							break;
					}
				}
				
				// Every row 1-12 is written for every PKD, with zero where the PKD had no records.
				// Row 1 is filled later as a sum.
				for (int y = 1; y <= SIZE_WIERSZ_WAR; y++)
					for (Long pkd : sPKD) {
						BigDecimal kwota = mWarKwota.get(pkd) == null ? BigDecimal.ZERO : mWarKwota.get(pkd)[KW_OFS_WAR + y];
						listener.setValReal(WykazHelper.WykazStatystykaZakladka.WAR, rubryka, y, pkd, kwota);
					}
			} else if (n <= SIZE_RUBRYKA_WAR + SIZE_WIERSZ_UZU) { // uzu wiersze 13-30
				mUzuKwota.clear();

				// wiersz = n - 8 + 12, so n 9 gives row 13 and n 26 gives row 30.
				final int wiersz = n - SIZE_RUBRYKA_WAR - OFS_WIERSZ_UZU;

				WykazDao.Result uzu = wykazDao.findWykazStatystykaUzu(wiersz, sm);
				// With no result the row is skipped and gets no entry in mMapUzuDate.
				if (uzu != null) {
					int iNR_AKT = uzu.indexOfField("NR_AKT");
					int iDATA_WUZ = uzu.indexOfField("DATA_WUZ");
					int iDATA_ZBY = uzu.indexOfField("DATA_ZBY");
					int iK_WP = uzu.indexOfField("K_WP");
					int iK_WP_BO = uzu.indexOfField("K_WP_BO");
					int iSTATUS_Z = uzu.indexOfField("STATUS_Z");
					int iNR_AKTPKD = uzu.indexOfField("NR_AKTPKD");
					int iKWOTA = uzu.indexOfField("KWOTA");
					int iRODZAJ = uzu.indexOfField("RODZAJ");
					
					for(Object[] values:uzu.getRecords()) {
						BigDecimal kw = BigDecimal.ZERO;
						// NR_AKT and DATA_WUZ are optional columns; a missing index leaves them
						// null.
						Long NR_AKT = iNR_AKT < 0 ? null : (Long) values[iNR_AKT];
						Date DATA_WUZ = iDATA_WUZ < 0 ? null : (Date) values[iDATA_WUZ];
						int NR_AKTPKD = Builder.toIntDef(values[iNR_AKTPKD], 0);

						BigDecimal k_wp_zw = BigDecimal.ZERO;
						BigDecimal k_wp_zm = BigDecimal.ZERO;
						
						// Rows 13, 14, 18 and 19 start from the card's summed operation decreases
						// (codes 3, 4, 5) and increases (codes 2, 7, 8).
						if (Builder.in(wiersz, new int[] { 13, 14, 18, 19 })) {
							WykazStatystykaVM so = lSumOpe.get(NR_AKT);
							if (so != null) {
								k_wp_zm = StwMath
										.dodaj(so.getK_wp_zm_3(),
												so.getK_wp_zm_4(),
												so.getK_wp_zm_5());
								k_wp_zw = StwMath.dodaj(
										so.getK_wp_zw_2(), 
										so.getK_wp_zw_7(), 
										so.getK_wp_zw_8());
							}
						}

						if (wiersz == 13 || wiersz == 14) {
							BigDecimal K_WP = (BigDecimal) values[iK_WP];
							BigDecimal K_WP_BO = (BigDecimal) values[iK_WP_BO];
							Date DATA_ZBY = (Date) values[iDATA_ZBY];
							int STATUS_Z = Builder.toIntDef(
									values[iSTATUS_Z], 0);

							// Example for a card taken over before the period and not disposed:
							// K_WP_BO 5000, decreases 300, increases 200 gives 5000 - 300 + 200 =
							// 4900. For a card taken over within the period, the opening value
							// moves into the increases instead.
							kw = StwComparator.porownaj(DATA_WUZ,
									StwComparator.Znak.MNIEJSZY, sm.getPdr()) ? K_WP_BO
									: BigDecimal.ZERO;

							if (DATA_ZBY != null
									&& StwComparator.porownaj(
											DATA_ZBY,
											StwComparator.Znak.MNIEJSZY_ROWNY,
											sm.getOdr())) {
								if (Builder.in(STATUS_Z, new Define.Def[] {
										Define.Def.SPZB_ZLIK, Define.Def.SPZB_PRZE, Define.Def.SPZB_SPRZ }))
									k_wp_zm = StwMath.dodaj(k_wp_zm, K_WP);
							}

							kw = StwMath.odejmij(kw, k_wp_zm);
							if (StwComparator.porownaj(DATA_WUZ,
									StwComparator.Znak.WIEKSZY_ROWNY, sm.getPdr())) {
								kw = BigDecimal.ZERO;
								k_wp_zw = StwMath.dodaj(k_wp_zw, K_WP_BO);
							}

							kw = StwMath.dodaj(kw, k_wp_zw);
						} else if (Builder.in(wiersz, new int[] { 15, 16, 17, 18, 19, 22 })) {
							if (values != null) {
								BigDecimal KWOTA = (BigDecimal) values[iKWOTA];
								if (Builder.in(wiersz, new int[] { 18, 19 })) {
									if (StwComparator.porownaj(DATA_WUZ,
											StwComparator.Znak.WIEKSZY_ROWNY,
											sm.getPdr()))
										kw = KWOTA;
									
									kw = StwMath.dodaj(kw, k_wp_zw);
								} else
									kw = KWOTA;
							}
						} else if (Builder.inRange(wiersz, 23, 30)) {
							if (values != null) {
								BigDecimal KWOTA = (BigDecimal) values[iKWOTA];
								String RODZAJ = (String) values[iRODZAJ];
								Long wierszSG = mRodzUmoSG.get(RODZAJ);
								
								// A row from 23 to 30 counts a record only when the code of its
								// depreciation type equals this row.
								if (wierszSG != null && wierszSG.intValue() == wiersz)
									kw = KWOTA;
							}
						}

						addUzuKwota(NR_AKTPKD, kw);
					}
					
					for (Long pkd:sPKD) {
						// Records this row's total per PKD; a PKD without records stores null.
						TreeMap<Integer, BigDecimal> mk = (TreeMap<Integer, BigDecimal>) mMapUzuDate.get(pkd);
						if (mk == null) {
							mk = new TreeMap<Integer, BigDecimal>();
							mMapUzuDate.put(pkd, mk);
						}
						mk.put(wiersz, mUzuKwota.get(pkd));
					}
				}
			} else { // odp rubryki 1-8
				mOdpKwota.clear();

				// n 27 is rubric 1, n 34 rubric 8.
				int rubryka = (n - SIZE_RUBRYKA_WAR - SIZE_WIERSZ_UZU);
				WykazDao.Result odp = wykazDao.findWykazStatystykaOdp(rubryka, sm);
				
				int iK_UM = odp.indexOfField("K_UM");
				int iK_UM_01 = odp.indexOfField("K_UM_01");
				int iK_UM_02 = odp.indexOfField("K_UM_02");
				int iK_UM_03 = odp.indexOfField("K_UM_03");
				int iK_UM_04 = odp.indexOfField("K_UM_04");
				int iK_UM_05 = odp.indexOfField("K_UM_05");
				int iK_UM_06 = odp.indexOfField("K_UM_06");
				int iK_UM_07 = odp.indexOfField("K_UM_07");
				int iK_UM_08 = odp.indexOfField("K_UM_08");
				int iK_UM_09 = odp.indexOfField("K_UM_09");
				int iK_UM_10 = odp.indexOfField("K_UM_10");
				int iK_UM_11 = odp.indexOfField("K_UM_11");
				int iK_UM_12 = odp.indexOfField("K_UM_12");
				
				int iSTATUS_U = odp.indexOfField("STATUS_U");
				int iSTATUS_Z = odp.indexOfField("STATUS_Z");
				int iNR_AKTPKD = odp.indexOfField("NR_AKTPKD");
				
				for(Object[] values:odp.getRecords()) {
					BigDecimal K_UM = (BigDecimal) values[iK_UM];
					BigDecimal K_UM_01 = (BigDecimal) values[iK_UM_01];
					BigDecimal K_UM_02 = (BigDecimal) values[iK_UM_02];
					BigDecimal K_UM_03 = (BigDecimal) values[iK_UM_03];
					BigDecimal K_UM_04 = (BigDecimal) values[iK_UM_04];
					BigDecimal K_UM_05 = (BigDecimal) values[iK_UM_05];
					BigDecimal K_UM_06 = (BigDecimal) values[iK_UM_06];
					BigDecimal K_UM_07 = (BigDecimal) values[iK_UM_07];
					BigDecimal K_UM_08 = (BigDecimal) values[iK_UM_08];
					BigDecimal K_UM_09 = (BigDecimal) values[iK_UM_09];
					BigDecimal K_UM_10 = (BigDecimal) values[iK_UM_10];
					BigDecimal K_UM_11 = (BigDecimal) values[iK_UM_11];
					BigDecimal K_UM_12 = (BigDecimal) values[iK_UM_12];
					int STATUS_U = Builder.toIntDef(values[iSTATUS_U], 0);
					int STATUS_Z = Builder.toIntDef(values[iSTATUS_Z], 0);
					int NR_AKTPKD = Builder.toIntDef(values[iNR_AKTPKD], 0);
					// Row 1: accumulated depreciation of all cards; disposed ones (three SPZB
					// statuses) count only when sm.isOdpZbyte() is set.
					if ((sm.isOdpZbyte())
							|| (!Builder.in(STATUS_Z, new Define.Def[] {
									Define.Def.SPZB_ZLIK, Define.Def.SPZB_PRZE,
									Define.Def.SPZB_SPRZ })))
						addOdpKwota(NR_AKTPKD, KW_OFS_ODP + 1, K_UM);
					
					// Row 2: depreciation of cards with status STUM_ZK that are not disposed.
					if (STATUS_U == Define.Def.STUM_ZK.idToInt()
							&& !Builder.in(STATUS_Z, new Define.Def[] {
									Define.Def.SPZB_ZLIK, Define.Def.SPZB_PRZE,
									Define.Def.SPZB_SPRZ })) {
						addOdpKwota(NR_AKTPKD, KW_OFS_ODP + 2, K_UM);
					}
					
					// Row 3: sum of the twelve monthly write-off columns, whatever the card's
					// status.
					addOdpKwota(NR_AKTPKD, KW_OFS_ODP + 3, StwMath.dodaj(K_UM_01,
							K_UM_02, K_UM_03, K_UM_04, K_UM_05, K_UM_06, K_UM_07,
							K_UM_08, K_UM_09, K_UM_10, K_UM_11, K_UM_12));
				}
				
				for (int y = 1; y <= SIZE_WIERSZ_ODP; y++)
					for (Long pkd:sPKD) {
						BigDecimal kwota = mOdpKwota.get(pkd) == null ? BigDecimal.ZERO : mOdpKwota.get(pkd)[KW_OFS_ODP + y];
						listener.setValReal(WykazHelper.WykazStatystykaZakladka.ODP, rubryka, y, pkd, kwota);
					}
			}
		
		// wiersze 24-26 sumowane do 23, wiersz 29 do 28
		mMapUzuDate.forEach((km, m) -> {
			m.put(23, MathUtil.addToZero(m.get(23), m.get(24), m.get(25), m.get(26)));
			m.put(28, MathUtil.addToZero(m.get(28), m.get(29)));
			m.forEach((k, v) -> {
				try {
					// setValReal throws a checked exception, which the lambda cannot pass on, so a
					// failure is logged and the remaining rows are still written.
					listener.setValReal(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU, OFS_WIERSZ_UZU + k, km, v);
				} catch (ServiceException e) {
					log.error(String.format("Błąd podczas wpisywania kwot do wierszy tabeli UZU statystyki SG-01 (wiersz: %d, nr_aktpkd: %d, kwota %.1f).", k, km, v), e);
				}
			});
    	});
		
		// Derived cells from real values. Rubric 6 must be computed before row 1, because row 1 of
		// rubric 6 sums the rubric 6 values set here.
		for (Long pkd : sPKD) {
			BigDecimal kw18 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					(OFS_WIERSZ_UZU + 18), pkd);
			BigDecimal kw19 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					(OFS_WIERSZ_UZU + 19), pkd);
			BigDecimal kw20 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					(OFS_WIERSZ_UZU + 20), pkd);
			BigDecimal kw21 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					(OFS_WIERSZ_UZU + 21), pkd);

			// ZLICZENIE WARTOŚCI Z POSZCZEGÓLNYCH KOLUMN
			for (int y = 2; y <= SIZE_WIERSZ_WAR; y++) {
				BigDecimal kw1 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, 1, y, pkd);
				BigDecimal kw2 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, 2, y, pkd);
				BigDecimal kw7 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, 7, y, pkd);
				BigDecimal kw8 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, 8, y, pkd);
				BigDecimal kw3 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, 3, y, pkd);
				BigDecimal kw4 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, 4, y, pkd);
				BigDecimal kw5 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, 5, y, pkd);
				BigDecimal kw6 = null;

				// Rows 2-12: rubric 6 = 1 + 2 + 7 + 8 - 3 - 4 - 5; rows 4 and 6 use UZU row 18 or
				// 19 in place of rubric 7.
				if (Builder.in(Long.valueOf(y), new int[] { 2, 3, 8, 9, 10, 11, 12, 5, 7 })) {
					kw6 = StwMath.dodaj(kw1, kw2, kw7, kw8);
					kw6 = StwMath.odejmij(kw6, kw3, kw4, kw5);
				} else if (y == 4) {
					kw6 = StwMath.dodaj(kw1, kw2, kw8, kw18);
					kw6 = StwMath.odejmij(kw6, kw3, kw4, kw5);
				} else if (y == 6) {
					kw6 = StwMath.dodaj(kw1, kw2, kw8, kw19);
					kw6 = StwMath.odejmij(kw6, kw3, kw4, kw5);
				}
				listener.setValReal(WykazHelper.WykazStatystykaZakladka.WAR, 6, y, pkd, kw6);
			}
			// RUBRYKA 7 DODATKOWO ZWIĘKSZONA O KWOTY Z WIERSZY 20 I 21 TABELI UZU
			for (int x = 1; x <= 8; x++) {
				BigDecimal kw02 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 2, pkd);
				BigDecimal kw04 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 4, pkd);
				BigDecimal kw06 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 6, pkd);
				BigDecimal kw08 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 8, pkd);
				BigDecimal kw10 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 10, pkd);
				BigDecimal kw11 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 11, pkd);
				BigDecimal kw12 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 12, pkd);
				BigDecimal kw01;
				
				// Row 1 sums rows 2, 4, 6, 8, 10, 11 and 12; only rubric 7 also adds UZU rows 20
				// and 21.
				if (x == 7)
					kw01 = StwMath.dodaj(kw02, kw04, kw06, kw08, kw10, kw11, kw12, kw20, kw21);
				else
					kw01 = StwMath.dodaj(kw02, kw04, kw06, kw08, kw10, kw11, kw12);

				listener.setValReal(WykazHelper.WykazStatystykaZakladka.WAR, x, 1, pkd, kw01);
			}
			// ODPISY 1 ZLICZENIE KOLUMN
			for (int y = 1; y <= 2; y++) {
				BigDecimal kw2 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.ODP, 2, y, pkd);
				BigDecimal kw3 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.ODP, 3, y, pkd);
				BigDecimal kw4 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.ODP, 4, y, pkd);
				BigDecimal kw6 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.ODP, 6, y, pkd);
				BigDecimal kw7 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.ODP, 7, y, pkd);
				BigDecimal kw8 = listener.getValReal(WykazHelper.WykazStatystykaZakladka.ODP, 8, y, pkd);
				BigDecimal kw1 = StwMath.dodaj(kw2, kw3, kw4, kw6, kw7, kw8);

				listener.setValReal(WykazHelper.WykazStatystykaZakladka.ODP, 1, y, pkd, kw1);
			}
		}
		
		// Second pass on rounded values: each nonzero real value in columns 1-8 is divided by 1000
		// into its rounded slot. The derived cells are then rebuilt from those rounded figures, so
		// the totals are sums of rounded cells rather than rounded sums.
		for (Long pkd : sPKD) {
			// zaokraglenie do tysiecy
			for (WykazStatystykaVM vm : listener.getValues())
				for (int col = 1; col <= SIZE_RUBRYKA_WAR; col++)
					if (MathUtil.isNotZero(vm.getValReal(col, pkd))) {
						vm.setValRounded(StwMath.podziel(vm.getValReal(col, pkd), BigDecimal.valueOf(1000)), col, pkd);
					}
			
			// DODANIE RUBRYK DODATKOWYCH
			BigDecimal _kw18 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					OFS_WIERSZ_UZU + 18, pkd);
			BigDecimal _kw19 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					OFS_WIERSZ_UZU + 19, pkd);
			BigDecimal _kw20 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					OFS_WIERSZ_UZU + 20, pkd);
			BigDecimal _kw21 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.UZU, RUBRYKA_UZU,
					OFS_WIERSZ_UZU + 21, pkd);

			// ZLICZENIE WARTOŚCI Z POSZCZEGÓLNYCH KOLUMN
			for (int y = 2; y <= SIZE_WIERSZ_WAR; y++) {
				BigDecimal kw1 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 1, y, pkd);
				BigDecimal kw2 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 2, y, pkd);
				BigDecimal kw7 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 7, y, pkd);
				BigDecimal kw8 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 8, y, pkd);
				BigDecimal kw3 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 3, y, pkd);
				BigDecimal kw4 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 4, y, pkd);
				BigDecimal kw5 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 5, y, pkd);
				// Starts from zero instead of null, so a rounded rubric 6 cell always receives a
				// sum.
				BigDecimal kw6 = BigDecimal.ZERO;

				if (Builder.in(Long.valueOf(y), new int[] { 2, 3, 8, 9, 10, 11, 12, 5, 7 })) {
					kw6 = StwMath.dodaj(kw6, kw1, kw2, kw7, kw8);
					kw6 = StwMath.odejmij(kw6, kw3, kw4, kw5);
				} else if (y == 4) {
					kw6 = StwMath.dodaj(kw6, kw1, kw2, kw8, _kw18);
					kw6 = StwMath.odejmij(kw6, kw3, kw4, kw5);
				} else if (y == 6) {
					kw6 = StwMath.dodaj(kw6, kw1, kw2, kw8, _kw19);
					kw6 = StwMath.odejmij(kw6, kw3, kw4, kw5);
				}
				listener.setValRounded(WykazHelper.WykazStatystykaZakladka.WAR, 6, y, pkd, kw6);
			}
			// RUBRYKA 7 DODATKOWO ZWIĘKSZONA O KWOTY Z WIERSZY 20 I 21 TABELI UZU
			for (int x = 1; x <= SIZE_RUBRYKA_WAR; x++) {
				BigDecimal kw02 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 2, pkd);
				BigDecimal kw04 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 4, pkd);
				BigDecimal kw06 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 6, pkd);
				BigDecimal kw08 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 8, pkd);
				BigDecimal kw10 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 10, pkd);
				BigDecimal kw11 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 11, pkd);
				BigDecimal kw12 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 12, pkd);
				BigDecimal kw01;
				
				if (x == 7)
					kw01 = StwMath.dodaj(kw02, kw04, kw06, kw08, kw10, kw11, kw12, _kw20, _kw21);
				else
					kw01 = StwMath.dodaj(kw02, kw04, kw06, kw08, kw10, kw11, kw12);

				listener.setValRounded(WykazHelper.WykazStatystykaZakladka.WAR, x, 1, pkd, kw01);
			}
			// ODPISY 1 ZLICZENIE KOLUMN
			for (int y = 1; y <= SIZE_WIERSZ_ODP; y++) {
				BigDecimal kw2 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.ODP, 2, y, pkd);
				BigDecimal kw3 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.ODP, 3, y, pkd);
				BigDecimal kw4 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.ODP, 4, y, pkd);
				BigDecimal kw6 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.ODP, 6, y, pkd);
				BigDecimal kw7 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.ODP, 7, y, pkd);
				BigDecimal kw8 = listener.getValRounded(WykazHelper.WykazStatystykaZakladka.ODP, 8, y, pkd);
				BigDecimal kw1 = StwMath.dodaj(kw2, kw3, kw4, kw6, kw7, kw8);

				listener.setValRounded(WykazHelper.WykazStatystykaZakladka.ODP, 1, y, pkd, kw1);
			}
		}
	}
	
	/**
	 * Lists equipment for the chosen tab, grouped by NR_AKT in first-seen order. Each group opens
	 * with a header entry carrying the description and group number, followed by its items.
	 */
	public Map<Long,List<WykazWyposazenieVM>> findWykazWyposazenie(WykazWyposazenieSM sm)
	throws ServiceException {
		//@formatter:off
		List<Object[]> list;
		// Any other tab, including a null one, uses the accepted-by-employee query.
		if (WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA.equals(sm.getZakladka()))
			list = wykazDao.findWykazWyposazeniePracownika(sm);
		else if (WykazHelper.WykazWyposazenieZakladka.MIEJSCA.equals(sm.getZakladka()))
			list = wykazDao.findWykazWyposazenieMiejsca(sm);
		else
			list  = wykazDao.findWykazWyposazeniePracownikaPrzyj(sm);
		//@formatter:on
			
		Map<Long, List<WykazWyposazenieVM>> result = new LinkedHashMap<>();
		// One counter for headers and items, so ids are unique within the result. Example: two
		// items in group A and one in B give header A 0, items 1 and 2, header B 3, item 4.
		int id = 0;
		for (Object[] obj : list) {
			int idx = 0;
			String NAZWA=(String)obj[idx++];
			String NR_INWEN=(String)obj[idx++];
			String JM=(String)obj[idx++];
			String NR_FABRY=(String)obj[idx++];
			String OPIS=(String)obj[idx++];
			Long 	 NR_AKT=(Long)obj[idx++];
			BigDecimal ILOSC=(BigDecimal)obj[idx++];
			BigDecimal K_WP=(BigDecimal)obj[idx++];
			
			// pierwszy wiersz grupy to naglowek z opisem slownika
			List<WykazWyposazenieVM> wyp = result.get(NR_AKT);
			if (wyp == null) {
				wyp = new ArrayList<>();
				result.put(NR_AKT, wyp);
				
				WykazWyposazenieVM vm = new WykazWyposazenieVM(id++);
				vm.setNazwa(OPIS);
				vm.setSlownik(NR_AKT);
				// Header lp is the group's number: 1 for the first group.
				vm.setLp(result.size());
				wyp.add(vm);
			}
			
			WykazWyposazenieVM vm = new WykazWyposazenieVM(id++);
			// Taken before adding, and the header already sits in the list, so items are numbered
			// 1, 2, … within their group.
			vm.setLp(wyp.size());
			vm.setNazwa(NAZWA);
			vm.setNr_inwen(NR_INWEN);
			vm.setJm(JM);
			vm.setNr_fabry(NR_FABRY);
			vm.setIlosc(ILOSC);
			vm.setWartosc_pocz(K_WP);
			wyp.add(vm);
		}
		return result;
	}
}
