/*
 * Holds the card rules of the STW module: whether and from which month a card is written off in a
 * year, the monthly write-off amounts, whether an operation date is allowed, revaluation,
 * inventory numbers built from templates, and the exchange of inventory sheets through text files
 * in a configured directory. Write-off runs in a fixed order: czyUmorzenie, through getM_od, fills
 * the static fields UMORZENIE_OD, UMORZENIE_DO and PIERWSZY_MIESIAC_CIAGLOSCI, and umorzenie(int,
 * ...) then reads them, so both calls share class-wide state. Number templates become regular
 * expressions by escaping special characters and turning underscore runs or the [numer] token into
 * a digit group.
 */
package com.talrovex.share.stw.builder;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.pogrun.PogrunHelper;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.slownik.kst.SlownikGrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikRodzajeKST;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikOperacje;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.EksportVM;
import com.talrovex.share.stw.viewModel.KartaLVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.SpisVM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DmStw {

	private static final Log log = LogFactory.getLog(DmStw.class);

	/**
	 * First month of the unbroken write-off run in the current year, set by getM_od and
	 * getMiesiacOd; the December correction in umorzenie uses it to count how many months the
	 * yearly amount covers.
	 */
	static public int PIERWSZY_MIESIAC_CIAGLOSCI = 0;
	/**
	 * First and last month to write off, set by czyUmorzenie (or both to -1 when the range is
	 * empty); umorzenie(int, ...) clamps UMORZENIE_DO to its m_do and loops between the two.
	 */
	static public int UMORZENIE_OD = 0;
	static public int UMORZENIE_DO = 0;

	/**
	 * Copied from the caller's zmieAlgo in umorzenie(KartaVM, ...) so the final-month branch of
	 * umorzenie(int, ...) can read it; it must be set before that method reaches a final month.
	 */
	private static Boolean zmieAlgo1;

	/**
	 * Unpacks the card for the full overload, taking the year from data and the ids of the status
	 * dictionary entries.
	 */
	public static final Define.ECzyUmorz czyUmorzenie(KartaVM karta, Date data) {
		return czyUmorzenie(DTUtil.getYear(data),
				StwFormat.id(karta.getStatus_u()), karta.getUmo_ilo(),
				karta.getData_wuz(), StwFormat.id(karta.getStatus_z()),
				karta.getData_wyl(), karta.getData_wla(),
				StwFormat.id(karta.getNr_aktsp()), karta.getK_umAll(),
				karta.getLastData_ope());
	}

	public static final Define.ECzyUmorz czyUmorzenie(int rok, Long status_u,
			Long umo_ilo, Date data_wuz, Long status_z, Date data_wyl,
			Date data_wla, Long nr_aktsp, BigDecimal[] k_um, Date lastData_ope) {
		// CZUONPL results found early are held in res and returned only after every CZUNO check,
		// so a CZUNO condition always wins over CZUONPL.
		Define.ECzyUmorz res = Define.ECzyUmorz.CZUOK;
		int fm_od, m_od;
		int fm_do = 12;
		Date poczatek_grudnia_br = DTUtil.getDay(rok, 11, 1);

		if (Builder.in(status_u, new Define.Def[] {Define.Def.STUM_ZK, Define.Def.STUM_NU}))
			return Define.ECzyUmorz.CZUNO;

		// Twelve months already written off means nothing is left to do this year.
		if (StwComparator.equalsObject(umo_ilo, 12L))
			res = Define.ECzyUmorz.CZUONPL;

		// dokupione pod koniec roku - karta nie podlega umorzeniu w tym roku
		if (StwComparator.porownaj(data_wuz, StwComparator.Znak.WIEKSZY_ROWNY, poczatek_grudnia_br))
			res = Define.ECzyUmorz.CZUONPL;

		if (Builder.in(status_z, new Define.Def[] {Define.Def.SPZB_ZLIK, Define.Def.SPZB_PRZE, Define.Def.SPZB_SPRZ}))
			return Define.ECzyUmorz.CZUNO;

		// A card with data_wyl set but no data_wla is not written off.
		if (data_wyl != null && data_wla == null)
			return Define.ECzyUmorz.CZUNO;

		if (StwComparator.porownaj(data_wla, StwComparator.Znak.WIEKSZY_ROWNY, poczatek_grudnia_br))
			return Define.ECzyUmorz.CZUNO;

		if (nr_aktsp == Define.Def.SPPR_UZYPB.id())
			return Define.ECzyUmorz.CZUNO;

		// Only a card that passed every check reaches getM_od, so UMORZENIE_OD and UMORZENIE_DO
		// are left unchanged on every early return.
		if (res != Define.ECzyUmorz.CZUOK)
			return res;

		m_od = getM_od(rok, lastData_ope, data_wuz, data_wla, k_um);
		fm_od = m_od;

		// The range always ends at month 12 here; umorzenie later cuts it to the month of the
		// operation date. A start month of 13 (for example, write-off already booked for December)
		// yields CZUONPL and an empty range.
		if (fm_od <= fm_do) {
			UMORZENIE_OD = fm_od;
			UMORZENIE_DO = fm_do;
			return Define.ECzyUmorz.CZUOK;
		} else {
			UMORZENIE_OD = -1;
			UMORZENIE_DO = -1;
			return Define.ECzyUmorz.CZUONPL;
		}
	}

	public static final int getM_od(KartaVM karta, Date aktData) {
		return getM_od(DTUtil.getYear(aktData), karta.getLastData_ope(), karta.getData_wuz(), karta.getData_wla(), karta.getK_umAll());
	} 

	/**
	 * Finds the first month still to be written off as the largest of several lower bounds: the
	 * month after purchase when bought in rokBiez (else 1), the month after the last operation
	 * when it falls in rokBiez, the month after data_wla, and the month after the last month with
	 * a positive amount in k_um. k_um must have at least 12 elements. Example: decodeDate gives
	 * month 3 for a purchase in rokBiez, so m_od is 4; k_um[4] is positive, so m becomes 5 and
	 * m_od becomes 6.
	 */
	public static final int getM_od(int rokBiez, Date lastData_ope, Date data_wuz, Date data_wla, BigDecimal[] k_um) {
		int m_od = 0;
		int[] d;
		int r, m, n;

		/* miesiąc dokupienia */
		d = Builder.decodeDate(data_wuz);

		r = d[0];
		m = d[1];
		if (r == rokBiez) {
			m_od = m + 1;
		} else {
			m_od = 1;
		}

		// The continuity start is recorded before the other bounds are applied, then raised below
		// to the operation or data_wla bound, but never by the k_um bound.
		PIERWSZY_MIESIAC_CIAGLOSCI = m_od;

		/* miesiąc ostatniej operacji amortyzacyjnej */
		if ((lastData_ope == null) || (DTUtil.getYear(lastData_ope) != rokBiez)) {
			m = 0;
		} else {
			d = Builder.decodeDate(lastData_ope);

			r = d[0];
			m = d[1];
			m++;
		}

		if (m_od < m)
			m_od = m;

		/* miesiąc odskładnikowania */
		if (data_wla != null) {
			d = Builder.decodeDate(data_wla);

			r = d[0];
			m = d[1];
			m++;
		}

		if (m_od < m)
			m_od = m;

		if (PIERWSZY_MIESIAC_CIAGLOSCI < m_od)
			PIERWSZY_MIESIAC_CIAGLOSCI = m_od;

		/* czy było zawleczenie kwoty */
		m = 0;
		// Picks the last month with a positive amount, not the count of such months, so a gap in
		// earlier months is ignored.
		for (n = 0; n < 12; n++)
			if (MathUtil.isPositive(k_um[n]))
				m = n + 1;

		if (m_od <= m)
			m_od = m + 1;

		return m_od;
	}
	
	/**
	 * Same bounds as getM_od, except that the last operation date counts whatever its year and the
	 * final bound is umo_ilo + 1, the month after the months already written off, instead of a
	 * scan of monthly amounts.
	 */
	public static final int getMiesiacOd(Date data_wuz, Date data_wla, 
			Long umo_ilo, int rokBiez, Date maxDataOpe) {
		int m_od = 0;
		int[] d;
		int r, m;

		/* miesiąc dokupienia */
		d = Builder.decodeDate(data_wuz);

		r = d[0];
		m = d[1];
		if (r == rokBiez) {
			m_od = m + 1;
		} else {
			m_od = 1;
		}

		PIERWSZY_MIESIAC_CIAGLOSCI = m_od;

		/* miesiąc ostatniej operacji amortyzacyjnej */
		if (maxDataOpe ==  null) {
			m = 0;
		} else {
			d = Builder.decodeDate(maxDataOpe);

			r = d[0];
			m = d[1];
			m++;
		}

		if (m_od < m)
			m_od = m;

		/* miesiąc odskładnikowania */
		if (data_wla != null) {
			d = Builder.decodeDate(data_wla);

			r = d[0];
			m = d[1];
			m++;
		}

		if (m_od < m)
			m_od = m;

		if (PIERWSZY_MIESIAC_CIAGLOSCI < m_od)
			PIERWSZY_MIESIAC_CIAGLOSCI = m_od;

		/* ilość umorzonych miesięcy */
		m = 0;
		m = Builder.toIntDef(umo_ilo, 0);
		
		// The pre-increment turns m into umo_ilo + 1 before the comparison; for example, umo_ilo 5
		// makes the start at least month 6.
		if (m_od < ++m)
			m_od = m;

		return m_od;
	}

	/**
	 * Runs the eligibility check, computes into temporary arrays, and writes back to the card only
	 * on success: each monthly amount, the total, the status looked up by NR_AKT, and the number
	 * of months written off.
	 */
	public static final boolean umorzenie(KartaVM karta, Date data, IStwSystem system, Boolean zmieAlgo) {
		zmieAlgo1 = zmieAlgo;
		
		if (DmStw.czyUmorzenie(karta, data) != Define.ECzyUmorz.CZUOK)
			return false;

		BigDecimal[] ut = karta.getK_umAll();
		BigDecimal[] k_um_t = new BigDecimal[12];
		double[] umorzenie = new double[3];
		// The month limit is 1 + DTUtil.getMonth(data), so months up to and including that of the
		// operation date are written off.
		boolean res = umorzenie(1 + DTUtil.getMonth(data), karta, ut, k_um_t, umorzenie);
		if (res) {
			for (int i = 0; i < 12; i++)
				karta.setK_um(i + 1, k_um_t[i]);
			karta.setK_um(BigDecimal.valueOf(umorzenie[0]));
			karta.setStatus_u(system.getSlownikEntry(SlownikStanyUmorzenia.class, Pole.NR_AKT, StwMath.toLong(umorzenie[1])));
			karta.setUmo_ilo(StwMath.toLong(umorzenie[2]));
		}
		return res;
	}
	

	// wynik: true - OK, false - brak miesięcy do umorzenia
	public static final boolean umorzenie(  int m_do, KartaVM karta
											   ,		
											   	BigDecimal[] ut
											   ,		
											   	BigDecimal[] k_um_t
											   , 		
											   	double[] umorzenie
											   ) {
		double k_wp, k_um, stawka_a, wspolc_a, K_UM_XX, K_UM_YY, n;
		double fk_um, fk_um_[] = new double[12];
		int status_u, fstatus_u, i, fumo_ilo;

		// wpisanie prawidlowego m_do
		if (UMORZENIE_DO > m_do)
			UMORZENIE_DO = m_do;

		// czy zakres miesiecy do umorzenia nie jest pusty
		if (UMORZENIE_OD > UMORZENIE_DO)
			return false;

		// przepisanie
		k_wp = (double) StwMath.toDouble(karta.getK_wp());
		k_um = (double) StwMath.toDouble(karta.getK_um());
		stawka_a = (double) StwMath.toDouble(karta.getStawka_a());
		wspolc_a = (double) StwMath.toDouble(karta.getWspolc_a());
		for (int n1 = 0; n1 < 12; n1++)
			fk_um_[n1] = StwMath.toDouble(ut[n1]);
		fk_um = (double) StwMath.toDouble(karta.getK_um()); 
		status_u = Builder.toIntDef(karta.getStatus_u(), 0);
		fstatus_u = status_u;

		for (i = UMORZENIE_OD; i <= UMORZENIE_DO; i++) {
			// na poczatek - normalny sposób na cale miesiace
			K_UM_XX = (k_wp * (stawka_a * wspolc_a / 100.0)) / 12.0;

			// "zaokraglanie" do groszy
			K_UM_XX = K_UM_XX * 100.0 + 0.5;
			K_UM_XX = ((int) K_UM_XX) / 100.0;

			// Final month: the next amount plus a 0.06 margin would reach the remaining value, or
			// the status is STUM_MN. The remainder is then booked in one go and the method returns
			// at once, so later months of the range are not touched.
			if ((K_UM_XX + 0.06 > k_wp - k_um) || (status_u == Define.Def.STUM_MN.idToInt())) {
				// nowy algorytm
				if (zmieAlgo1 && (k_wp - k_um) - 0.05 > 0) {
					K_UM_XX = (k_wp - k_um) - 0.05;
					fk_um_[i - 1] = K_UM_XX;
					fk_um += K_UM_XX;
					fstatus_u = Define.Def.STUM_WS.idToInt();
					fumo_ilo = i;

					if (k_um_t != null)
						for (int n1 = 0; n1 < 12; n1++)
							k_um_t[n1] = BigDecimal.valueOf(fk_um_[n1]);
					if (umorzenie != null) {
						// suma amortyzacji
						umorzenie[0] = fk_um;
						umorzenie[1] = (double) fstatus_u;
						umorzenie[2] = (double) fumo_ilo;
					}
				} else {
					// ostatni miesiac i karta zakonczona
					K_UM_XX = k_wp - k_um;
					fk_um_[i - 1] = K_UM_XX;
					fk_um += K_UM_XX;
					fstatus_u = Define.Def.STUM_ZK.idToInt();
					fumo_ilo = i;

					if (k_um_t != null)
						for (int n1 = 0; n1 < 12; n1++)
							k_um_t[n1] = BigDecimal.valueOf(fk_um_[n1]);
					if (umorzenie != null) {
						// suma amortyzacji
						umorzenie[0] = fk_um;
						umorzenie[1] = (double) fstatus_u;
						umorzenie[2] = (double) fumo_ilo;
					}
				}

				return true;
			}

			// specjalny przypadek na ostatni miesiac danego roku
			if (i == 12) {
				n = 12 - PIERWSZY_MIESIAC_CIAGLOSCI + 1;

				// K_UM_XX is already rounded at this point, so K_UM_YY repeats the same value.
				K_UM_YY = K_UM_XX * 100.0 + 0.5;
				K_UM_YY = ((int) K_UM_YY) / 100.0;

				K_UM_XX = (K_UM_YY + k_wp * (stawka_a * wspolc_a / 100.0) * (n / 12.0)) - K_UM_YY * n;
				K_UM_XX = K_UM_XX * 100.0 + 0.5;
				K_UM_XX = ((int) K_UM_XX) / 100.0;
			}

			fk_um_[i - 1] = K_UM_XX;
			fk_um += K_UM_XX;
			// Keeps the remaining value k_wp - k_um current, so the final-month test in later
			// iterations sees the amounts booked so far.
			k_um = fk_um;
		}

		// When the loop ends without reaching a final month, the month count is the clamped end
		// month and the status stays as read from the card.
		fumo_ilo = UMORZENIE_DO;

		if (k_um_t != null)
			for (int n1 = 0; n1 < 12; n1++)
				k_um_t[n1] = BigDecimal.valueOf(fk_um_[n1]);
		if (umorzenie != null) {
			// suma amortyzacji
			umorzenie[0] = fk_um;
			umorzenie[1] = (double) fstatus_u;
			umorzenie[2] = (double) fumo_ilo;
		}
		return true;
	}

	/**
	 * Classifies an operation date d for a card: CZONO forbids it, CZOBU marks a write-off not yet
	 * booked for the operation month (UMO_ILO < m_op), and CZOOK allows it. The checks run in
	 * order, and any CZONO check overrides a CZOBU set earlier.
	 */
	public static final Define.ECzyOper czyOperacja(Date d, KartaVM karta) {
		int rokBiez = DTUtil.getYear(d);
		Date DATA_WUZ = karta.getData_wuz(); 
		Date DATA_WLA = karta.getData_wla();
		Date DATA_WYL = karta.getData_wyl();
		SlownikStanyUmorzenia STATUS_U = karta.getStatus_u();
		int UMO_ILO = Builder.toIntDef(karta.getUmo_ilo(), 0); 
		StSPOZ STATUS_Z = karta.getStatus_z();
		
		int[] op = Builder.decodeDate(d);
		int r_op = op[0];
		int m_op = op[1];
		int[] wuz = Builder.decodeDate(DATA_WUZ);
		int r_wuz = wuz[0];
		int m_wuz = wuz[1];
		int[] wla = Builder.decodeDate(DATA_WLA);
		int r_wla = wla[0];
		int m_wla = wla[1];

		Define.ECzyOper res = Define.ECzyOper.CZOOK;

		if (DATA_WUZ != null && d.before(DATA_WUZ))
			return Define.ECzyOper.CZONO;

		if (DTUtil.getYear(d) != rokBiez)
			return Define.ECzyOper.CZONO;

		// CZOBU is not raised for status STUM_ZK or STUM_NU, or when the operation month equals
		// the purchase or data_wla month in a year no later than that date.
		if (!Builder.in(STATUS_U, new Define.Def[] {Define.Def.STUM_ZK})) {
			if (!(m_op == m_wuz && r_op <= r_wuz)) {
				if (!(m_op == m_wla && r_op <= r_wla)) {
					if (!Builder.in(STATUS_U, new Define.Def[] {Define.Def.STUM_NU})) {
						if (UMO_ILO < m_op)
							res = Define.ECzyOper.CZOBU;
					}
				}
			}
		}

		// A card with data_wla cannot take operations before that date. Unless the card is
		// STUM_ZK, when it is STUM_NU or behind on write-off, the operation must match the
		// data_wla month or year.
		if (DATA_WLA != null) {
			if (DATA_WLA.after(d))
				return Define.ECzyOper.CZONO;

			if (!Builder.in(STATUS_U, new Define.Def[] {Define.Def.STUM_ZK})) {
				if (Builder.in(STATUS_U, new Define.Def[] {Define.Def.STUM_NU}) || (UMO_ILO < m_op)) {
					if (!(m_op == m_wla || r_op == r_wla)) {
						return Define.ECzyOper.CZONO;
					}
				}
			}
		}

		Date lastData_ope = karta.getLastData_ope();
		if (lastData_ope != null && d.before(lastData_ope))
			return Define.ECzyOper.CZONO;

		/* czy wczesniej było zawleczenie kwoty */
		if (UMO_ILO > m_op)
			return Define.ECzyOper.CZONO;

		if (DATA_WYL != null && DATA_WLA == null)
			return Define.ECzyOper.CZONO;

		if (Builder.in(STATUS_Z, new Define.Def[] {Define.Def.SPZB_ZLIK, Define.Def.SPZB_PRZE, Define.Def.SPZB_SPRZ}))
			return Define.ECzyOper.CZONO;

		return res;
	}

	/**
	 * Returns the write-off rate: a system constant for card type TK_WNIPR, otherwise the rate of
	 * the KST group keyed by the first character of rodzaj. rodzaj must first exist in the kinds
	 * dictionary, and a missing kind or group throws ServiceException. rodzaj must not be null,
	 * since isEmpty is called on it; an empty value looks up the group "".
	 */
	public static final BigDecimal dajStawke(String rodzaj, SlownikTypyKart status_k, IStwSystem system) throws ServiceException {
		BigDecimal result;
		if (Builder.in(status_k, new Define.Def[] {Define.Def.TK_WNIPR})) {
			result = StaleSystemoweStw.STAWKAPRZESZWNIP.asBigDecimal(system);
		} else {
			StSKST slo = (StSKST) system.getSlownikEntry(SlownikRodzajeKST.class, Pole.RODZAJ, rodzaj);
			if (slo == null)
				throw new ServiceException("Brak rodzaju '" + rodzaj + "' w słowniku rodzajów KŚT. Należy wywołać polecenie 'Narzędzia->Uporządkowanie KŚT'.");
			slo = (StSKST) system.getSlownikEntry(SlownikGrupyKST.class, Pole.RODZAJ, rodzaj.isEmpty() ? "" : rodzaj.substring(0,1));
			if (slo == null)
				throw new ServiceException("Brak rodzaju '" + rodzaj + "' w słowniku grup KŚT. Należy wywołać polecenie 'Narzędzia->Uporządkowanie KŚT'.");
			result = StwMath.toZero(slo.getStawka());
		}
		return result;
	}
	
	/**
	 * Revalues a card by multiplying its k_wp and k_um by stawka, saves the card, then saves an
	 * OPER_PR operation holding before and after values. A factor of 1 or more fills the increase
	 * fields (zw), a lower one the decrease fields (zm). Example: factor 1.2 on k_wp 1000 gives
	 * k_wp_2 1200 and k_wp_zw 200. Factor 0.9 gives k_wp_zm 0.1 * 1000 = 100. Quantity is recorded
	 * as unchanged.
	 */
	public static final void przeszacowanie(KartaVM karta, BigDecimal stawka, Date aktData, IStwSystem system) throws ServiceException {
		// The old values are kept before the setters overwrite them, because the operation needs
		// both states and the change amounts derive from the old ones.
		BigDecimal k_wpBeforeMultiply = karta.getK_wp();
		BigDecimal k_umBeforeMultiply = karta.getK_um();
		karta.setK_wp(StwMath.pomnoz(karta.getK_wp(), stawka));
		karta.setK_um(StwMath.pomnoz(karta.getK_um(), stawka));
		boolean s = StwComparator.porownaj(stawka, StwComparator.Znak.WIEKSZY_ROWNY, BigDecimal.ONE);
		OperacjaVM o = new OperacjaVM(karta.getId());
		o.setData_ope(aktData);
		o.setOperacja(system.getSlownikEntry(SlownikOperacje.class, Define.Def.OPER_PR));
		o.setTytul(null);
		o.setK_wp_1(k_wpBeforeMultiply);
		o.setK_wp_2(karta.getK_wp());
		karta.setK_wp(o.getK_wp_2());
		system.saveKarta(karta);
		o.setK_wp_zm(s ? BigDecimal.ZERO : StwMath.pomnoz(StwMath.odejmij(BigDecimal.ONE, stawka), k_wpBeforeMultiply));
		o.setK_wp_zw(s ? StwMath.pomnoz(StwMath.odejmij(stawka, BigDecimal.ONE), k_wpBeforeMultiply) : BigDecimal.ZERO);
		o.setK_um_1(k_umBeforeMultiply);
		o.setK_um_2(karta.getK_um());
		o.setK_um_zm(s ? BigDecimal.ZERO : StwMath.pomnoz(StwMath.odejmij(BigDecimal.ONE, stawka), k_umBeforeMultiply));
		o.setK_um_zw(s ? StwMath.pomnoz(StwMath.odejmij(stawka, BigDecimal.ONE), k_umBeforeMultiply) : BigDecimal.ZERO);
		o.setIlosc_1(karta.getIlosc());
		o.setIlosc_2(karta.getIlosc());
		o.setIlosc_zm(BigDecimal.ZERO);
		o.setIlosc_zw(BigDecimal.ZERO);
		system.saveOperacja(o);
	}

	/********************

	Definicja numeracji
	
	********************/
	
	private static final String specialChars = ".[]{}()<>*+-=!?^$|\\";
	
	/**
	 * Builds the content of a character class with a backslash before every special character, so
	 * that inside [...] each one is matched literally, including ] and \.
	 */
	private static String makeSpecialCharsWithBackslash() {
		StringBuilder sb = new StringBuilder(specialChars.length()*2);
		for (char c : specialChars.toCharArray()) {
			sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
	
	private static final String specialCharsWithBackslash = makeSpecialCharsWithBackslash();
	
	/**
	 * One two-character string per special character, a backslash followed by the character;
	 * unsafeSpecialChars uses these as the escaped forms to undo.
	 */
	private static String[] makeSpecialCharsWithBackslashArray() {
		String[] res = new String[specialChars.length()];
		int n = 0;
		for (char c : specialChars.toCharArray()) {
			res[n++] = "\\" + c;
		}
		return res;
	}
	
	private static final String[] specialCharsWithBackslashArray = makeSpecialCharsWithBackslashArray();
	
	/**
	 * Puts a backslash before every regex special character so the template text can be used as a
	 * literal pattern; "$0" in the replacement reinserts the matched character.
	 */
	private static String safeSpecialChars(String szablon) {
		String res = szablon.replaceAll("[" + specialCharsWithBackslash + "]", "\\\\$0");
		return res;
	}
	
	/**
	 * Reverses safeSpecialChars one character at a time. Each backslash-plus-character pair is
	 * found by escaping the pair itself, and the single character is written back. $ and \ are
	 * escaped in the replacement because replaceAll gives them special meaning there. A failing
	 * replacement is logged and that character is left as it was.
	 */
	private static String unsafeSpecialChars(String szablon) {
		String res = szablon;
		for (String s : specialCharsWithBackslashArray) {
			String regex = safeSpecialChars(s);
			String replacement = s.substring(1, 2);	// pierwszy znak to backslash
			if (replacement.equals("$"))
				replacement = "\\$";
			else if (replacement.equals("\\"))
				replacement = "\\\\";
			try {
				res = res.replaceAll(regex, replacement);
			} catch (Exception e) {
				log.error("unsafeSpecialChars -> szablon: '" + szablon + "', res: '" + res + "', regex: '" + regex + "', replacement: '" + replacement + "'");
			}
		}
		return res;
	}

	/**
	 * Builds the regex that finds the numeric part of a number. When the template has underscores,
	 * each run of them becomes a digit group (\d+). Otherwise the [numer] token becomes the group,
	 * and [symbol] and [rok] are replaced by the given values as written. Example: "ST/___" gives
	 * the pattern ST/(\d+).
	 */
	private static Pattern szablonToPattern(String szablon, String symbol, String rok) {
		String reg = safeSpecialChars(szablon);
		if (reg.contains("_")) {
			reg = reg.replaceAll("_+", "\\(\\\\d+\\)");
		} else {
			// The template was escaped once, so the token appears in reg as \[numer\]; escaping
			// the token twice gives a regex that matches that escaped text.
			String regnumer = safeSpecialChars(safeSpecialChars(NrSzablonZnacznik.NSZ_NUMER.getValue()));
			reg = reg.replaceAll(regnumer, "\\(\\\\d+\\)");

			if (symbol != null) {
				String regsymbol = safeSpecialChars(safeSpecialChars(NrSzablonZnacznik.NSZ_SYMBOL.getValue()));
				reg = reg.replaceAll(regsymbol, symbol);
			}
			
			if (rok != null) {
				String regrok = safeSpecialChars(safeSpecialChars(NrSzablonZnacznik.NSZ_ROK.getValue()));
				reg = reg.replaceAll(regrok, rok);
			}
		}
		
		
		Pattern pattern = Pattern.compile(reg);
		
		return pattern;
	}
	
	private static enum NrSzablonTyp {
		NST_UNKNOWN, NST_PODKRESLNIK, NST_ZNACZNIKI
	}

	private static enum NrSzablonZnacznik {

		NSZ_NUMER("[numer]"),
		NSZ_SYMBOL("[symbol]"),
		NSZ_ROK("[rok]");

		private final String value;

		private String getValue() {
			return value;
		}

		NrSzablonZnacznik(String value) {
			this.value = value;
		}
	}
	
	/**
	 * Bracketed tokens take priority: a template with any token is NST_ZNACZNIKI even if it also
	 * has underscores. An empty template, or one with neither, is NST_UNKNOWN.
	 */
	public static final NrSzablonTyp getNrSzablonTyp(String szablon) {
		if (StrUtil.isEmpty(szablon))
			return NrSzablonTyp.NST_UNKNOWN;
		
		String[] words = Arrays.stream(NrSzablonZnacznik.values())
				.map(znacznik -> znacznik.getValue())
				.toArray(String[]::new);
		
		for (String s : words)
			if (szablon.contains(s))
				return NrSzablonTyp.NST_ZNACZNIKI;
		
		if (szablon.contains("_"))
			return NrSzablonTyp.NST_PODKRESLNIK;
		else
			return NrSzablonTyp.NST_UNKNOWN;
	}
	
	public static final boolean isNrSzablon(String szablon) {
		return getNrSzablonTyp(szablon) != NrSzablonTyp.NST_UNKNOWN;
	}
	
	/**
	 * Returns the number after nr. With nr empty, a zero start value is first built from the
	 * template (tokens, or each '_' turned into '0'). The digit group is then incremented while
	 * its width is kept by overwriting trailing digits: "007" becomes "008", "099" becomes "100",
	 * and "999" grows to "1000". If the pattern does not match, the template itself is returned.
	 */
	public static final String nextNumer(String nr, String szablon, String symbol, String rok) {
		String snr = nr;
		
		if (StrUtil.isEmpty(snr))
			if (getNrSzablonTyp(szablon) == NrSzablonTyp.NST_ZNACZNIKI) {
				String reg = safeSpecialChars(szablon);
				String regnumer = safeSpecialChars(safeSpecialChars(NrSzablonZnacznik.NSZ_NUMER.getValue()));
				// The token is replaced in the escaped template, so after the symbol and year are
				// inserted, unsafeSpecialChars has to strip the escapes to get plain text back.
				snr = reg.replaceAll(regnumer, "0");

				if (symbol != null) {
					String regsymbol = safeSpecialChars(safeSpecialChars(NrSzablonZnacznik.NSZ_SYMBOL.getValue()));
					snr = snr.replaceAll(regsymbol, symbol);
				}

				if (rok != null) {
					String regrok = safeSpecialChars(safeSpecialChars(NrSzablonZnacznik.NSZ_ROK.getValue()));
					snr = snr.replaceAll(regrok, rok);
				}

				snr = unsafeSpecialChars(snr);
			} else if (getNrSzablonTyp(szablon) == NrSzablonTyp.NST_PODKRESLNIK) {
				snr = szablon.replace('_', '0');
			}
		
		Pattern pattern = szablonToPattern(szablon, symbol, rok);
		Matcher matcher = pattern.matcher(snr);

		if (matcher.find() && matcher.groupCount() > 0) {
			StringBuilder repl = new StringBuilder(matcher.group(1));
			
			int num = Integer.valueOf(repl.toString());
			String snum1 = String.valueOf(num + 1);
			
			// start is negative when the number gains digits, so the whole group is replaced by
			// the longer value.
			int start = repl.length() - snum1.length();

			repl.delete(start > 0 ? start : 0, repl.length());
			repl.append(snum1);
			
			StringBuffer sb = new StringBuffer(snr);
			sb.replace(matcher.start(1), matcher.end(1), repl.toString());
			
			return sb.toString();
		}
		
		return szablon;
	}

	/**
	 * Returns the list entry whose first digit group is the largest. On a tie the earlier entry
	 * wins, and a group of 0 is never chosen. The result is "" when nothing matches, and null for
	 * a null list or an empty template. find() matches anywhere in an entry, so extra text around
	 * the pattern is allowed.
	 */
	public static String maxNumer(List<String> list, String szablon, String symbol, String rok) {
		if (list == null || StrUtil.isEmpty(szablon))
			return null;
		Pattern pattern = szablonToPattern(szablon, symbol, rok);
		String res = "";
		int nummax = 0;
		for (String s : list) {
			if (s != null) {
				Matcher matcher = pattern.matcher(s);
				if (matcher.find() && (matcher.groupCount() >= 1)) {
					String group = matcher.group(1);
					int num = Integer.valueOf(group);
					
					if (num > nummax) {
						nummax = num;
						res = s;
					}
				}
			}
		}

		return res;
	}

	
	/**
	 * Turns a sample number into an underscore template by replacing its last run of digits with a
	 * single underscore. Example: "ST/12/0045" gives "ST/12/_". The first pass only counts digit
	 * runs so the second pass knows which run is the last. A string with no digits returns "",
	 * since nothing is appended to sb.
	 */
	public static String numerToSzablon(String numer) {
		Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(numer);
        
        StringBuffer sb = new StringBuffer(numer.length());

        // Szukamy wzorca w okreslonym ciągu i liczymy wystąpienia
        int size = 0;
        while(matcher.find()) size++;

		if (size > 0) {
			// Odtwarzamy ciąg, ale ostatnia liczba zamieniana jest na znak podkreślenia
			int count = 0;
			matcher = pattern.matcher(numer);
			while(matcher.find())
			{
		      if (count < size - 1)
		          matcher.appendReplacement(sb, matcher.group(0));
		      else
		          matcher.appendReplacement(sb, matcher.group(0).replaceFirst(Pattern.quote(matcher.group(matcher.groupCount())), "_"));
		      count++;
			}
			matcher.appendTail(sb);
		}

		return sb.toString();
	}
	
	/**************

	Import, eksport

	**************/
	
	public static final String generujEtykiety(List<KartaLVM> model, IRxRadixDbfDataZad zad) throws ServiceException {
		return eksDane(model, null, "NR_INW_ST;DZIAL;MIEJSCE;OSOBA;NAZWA;ILOSC", true, zad);
	}

	public static final String eksportujDane(List<ArkuszVM> model, String ciag100, IRxRadixDbfDataZad zad) throws ServiceException {
		return eksDane(null, model, ciag100, false, zad);
	}
	
	/**
	 * Exactly one of karty and arkusze must be given. The rows are wrapped as EksportVM, sorted by
	 * dictionary order, and written as a data file (a first line of ciag100, then ';'-separated
	 * fields cut to 20 characters) plus a dictionary file of the distinct section, place and
	 * person entries they use. Both files are appended in Cp1250. etyk chooses the ETYK_/ESLW_
	 * names and writes quantity "0".
	 */
	public static final String eksDane(List<KartaLVM> karty, List<ArkuszVM> arkusze, String ciag100, boolean etyk, IRxRadixDbfDataZad zad) throws ServiceException {

		if ((karty == null && arkusze == null) || (karty != null && arkusze != null))
			throw new ServiceException("Nieprawidłowe dane do eksportu.");
		
		List<EksportVM> model = new ArrayList<EksportVM>();
		if (karty != null) {
			for (KartaLVM k : karty)
				model.add(new EksportVM(k));
		} else {
			for (ArkuszVM a : arkusze)
				model.add(new EksportVM(a));
		}

		String path = PathUtil.pathWithFileSep(StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.asString(zad));

		if (StrUtil.isEmpty(path))
			throw new ServiceException("Brak katalogu wymiany danych. Proszę o wprowadzenie lokalizacji katalogu w opcjach STW.");
		File f = new File(path);
		if (!f.exists() || !f.isDirectory())
			throw new ServiceException("Lokalizacja katalogu wymiany danych jest nieprawidłowa. Proszę o wprowadzenie właściwej lokalizacji katalogu w opcjach STW.");

		int maxnumer = 1;
		
		String maska_dane = etyk ? "ETYK_" : "IN_";
		String maska_slow = etyk ? "ESLW_" : "SLOW_";
		String wersja = StringUtils.leftPad(String.valueOf(maxnumer), 3, '0');
		String typ = ".TXT";
		File plik_dane = new File(path + maska_dane + wersja + typ);
		File plik_slow = new File(path + maska_slow + wersja + typ);
		
		// Picks the lowest three-digit version for which neither file exists. The check for 999
		// runs before that name is tried, so 998 is the last version usable.
		while (plik_dane.exists() || plik_slow.exists()) {
			maxnumer++;
			wersja = StringUtils.leftPad(String.valueOf(maxnumer), 3, '0');
			if (maxnumer == 999)
				throw new ServiceException("Wyczerpana numeracja plików. Proszę usunąć dotychczasowe pliki (zachowując je np. w archiwum) lub zmienić katalog wymiany.");
			plik_dane = new File(path + maska_dane + wersja + typ);
			plik_slow = new File(path + maska_slow + wersja + typ);
		}
		
		// Teraz mamy do dyspozycji nazwę pliku w zmiennej plik_dane
		Collections.sort(model, StwComparator.CMP_EKSPORT_SLOWNIKI);

		// Teraz model jest posortowany względem kolejności słowników
		StringBuilder txt_dane = new StringBuilder();
		StwFormat.linia(txt_dane, ciag100);
		for (EksportVM k : model)
			StwFormat.linia
				(
				  txt_dane
				, StwFormat.concat
					(
					  ";"
					, StringUtils.substring(k.getNr_inwen(), 0, 20)
					, StwFormat.idToZero(k.getNr_aktdz())
					, StwFormat.idToZero(k.getNr_aktuz())
					, StwFormat.idToZero(k.getNr_aktod())
					, StringUtils.substring(k.getNazwa(), 0, 20)
					, etyk ? "0" : CnvUtil.kwotaToString(k.getIlosc(), 1)
					)
				);

		List<StSPOZ> slo = new ArrayList<StSPOZ>();
		for (EksportVM k : model)
			for (StSPOZ s : new StSPOZ[] {k.getNr_aktdz(), k.getNr_aktuz(), k.getNr_aktod()})
				if ((s != null) && (!slo.contains(s)))
					slo.add(s);
		Collections.sort(slo, StwComparator.CMP_PERSISTABLE);

		StringBuilder txt_slow = new StringBuilder();
		for (StSPOZ s : slo)
			StwFormat.linia
				(
				  txt_slow
				, StwFormat.concat
					(
					  ";"
					, StwFormat.idToZero(s)
					, StringUtils.substring(SlownikFormat.getNazwa(s), 0, 20)
					)
				);

		try
		{
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(plik_dane, true), "Cp1250");
			writer.write(txt_dane.toString());
			writer.close();

			writer = new OutputStreamWriter(new FileOutputStream(plik_slow, true), "Cp1250");
			writer.write(txt_slow.toString());
			writer.close();
		}
		catch(IOException ex)
		{
			throw new ServiceException(ex.getMessage());
		}

		StringBuilder result = new StringBuilder();
		result.append("Dane zostały pomyślnie wygenerowane do plików: ");
		result.append("'" + maska_dane + wersja + typ + "' - dane, ");
		result.append("'" + maska_slow + wersja + typ + "' - słownik.");
		return result.toString();
	}
	
	/**
	 * Searches OUT_001.TXT up to OUT_999.TXT in the exchange directory for the first file whose
	 * second line equals the sheet's ciag100, ignoring case. Its first line becomes the sheet's
	 * terminal, and the lines from the third onward are returned. Missing files and files with
	 * fewer than two lines are skipped. Reaching 1000 throws, and so does a read error on any
	 * existing file.
	 */
	public static String[] importujDane(SpisVM spis, IRxRadixDbfDataZad zad) throws ServiceException {

		String path = PathUtil.pathWithFileSep(StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.asString(zad));

		if (StrUtil.isEmpty(path))
			throw new ServiceException("Brak katalogu wymiany danych. Proszę o podanie, w opcjach STW, lokalizacji katalogu.");
		File f = new File(path);
		if (!f.exists() || !f.isDirectory())
			throw new ServiceException("Lokalizacja katalogu wymiany danych jest nieprawidłowa. Proszę o podanie, w opcjach STW, właściwej lokalizacji katalogu.");

		int maxnumer = 0;
		String maska_dane = "OUT_";
		String wersja = StringUtils.leftPad(String.valueOf(maxnumer), 3, '0');
		String typ = ".TXT";
		File plik_dane = new File(path + maska_dane + wersja + typ);
		
		while (true) {
			maxnumer++;
			wersja = StringUtils.leftPad(String.valueOf(maxnumer), 3, '0');
			if (maxnumer == 1000)
				throw new ServiceException("Nie można odnaleźć pliku danych.");
			plik_dane = new File(path + maska_dane + wersja + typ);
			if (!plik_dane.exists())
				continue;
			try
			{
				log.debug("Czytam plik: " + plik_dane.getPath());
				String p = PogrunHelper.readFile(plik_dane, "Cp1250");
				// Line endings are normalised to \n before splitting, so CRLF, CR and LF files
				// read alike.
				String[] linie = p.replace("\r\n", "\n").replace("\r", "\n").split("\n"); 
				
				if (linie.length < 2)
					continue;

				String ciag100 = linie[1];
				
				log.debug("Znaleziona 2 linia w tym pliku: " + ciag100);

				if (!CmpUtil.equalsCaseInsensitive(ciag100, spis.getCiag100())) {
					log.debug("To nie jest poszukiwany ciąg znaków: " + spis.getCiag100());
					continue;
				}
				
				log.debug("Jest ona poszukiwanym ciągiem znaków.");
				
				spis.setTerminal(linie[0]);
				
				return Arrays.copyOfRange(linie, 2, linie.length);
				
			}
			catch (IOException ex)
			{
				throw new ServiceException("Nie można otworzyć pliku danych.", ex);
			}
		}
	}
	
	public static String statusInwent(int status) {
		return statusInwent(status, false);
	}
	
	/**
	 * Maps an inventory status code to its description, or to a one-letter symbol when symbol is
	 * set. 99999 has a description but an empty symbol, and any unlisted code maps to "".
	 */
	public static String statusInwent(int status, boolean symbol) {
		if (!symbol) {
			switch (status) {
				case 0:
					return "pozycja poprawna";
				case 1:
					return "inny dział, miejsce lub osoba";
				case 2:
					return "brak";
				case 3:
					return "pozycja nadmiarowa lub obca";
				case 4:
					return "nieprawidłowa ilość";
				case 99999:
					return "pozycja nowoutworzona";
				default:
					return "";
			}
		} else {
			switch (status) {
				case 0:
					return "P";
				case 1:
					return "I";
				case 2:
					return "B";
				case 3:
					return "N";
				case 4:
					return "E";
				case 99999:
					return "";
				default:
					return "";
			}
		}
	}
	
	/**
	 * Compares the booked (_k) and found (_f) section, place, person and quantity of a sheet row,
	 * and returns the first rule that applies. No card id gives 3. Nothing found gives 2. The same
	 * place with a positive booked quantity gives 0 when the quantities match, else 4. A positive
	 * found quantity in another place gives 1. Otherwise the result stays -1. Example: booked 2
	 * and found 1 in the same place gives 4.
	 */
	public static int getStatusInwent(Long nr_aktdstw1, SlownikDzialy nr_aktdz_k1, SlownikDzialy nr_aktdz_f1, SlownikMiejscaUzytkowania nr_aktuz_k1, SlownikMiejscaUzytkowania nr_aktuz_f1, StSPOZ nr_aktod_k1, StSPOZ nr_aktod_f1, BigDecimal il_k1, BigDecimal il_f1) {
		int nr_aktdstw = StwMath.toInt(nr_aktdstw1);
		int nr_aktdz_k = StwMath.toInt(StwFormat.id(nr_aktdz_k1)); 
		int nr_aktdz_f = StwMath.toInt(StwFormat.id(nr_aktdz_f1)); 
		int nr_aktuz_k = StwMath.toInt(StwFormat.id(nr_aktuz_k1));
		int nr_aktuz_f = StwMath.toInt(StwFormat.id(nr_aktuz_f1)); 
		int nr_aktod_k = StwMath.toInt(StwFormat.id(nr_aktod_k1));
		int nr_aktod_f = StwMath.toInt(StwFormat.id(nr_aktod_f1)); 
		double il_k = StwMath.toDouble(il_k1);
		double il_f = StwMath.toDouble(il_f1);
		
		int status = -1;
		if (nr_aktdstw == 0)
			status = 3; //"pozycja nadmiarowa lub obca";
		if (status < 0) // jeżeli jeszcze niezdefiniowany
			if ((nr_aktdz_f == 0) && (nr_aktuz_f == 0) && (nr_aktod_f == 0) && (il_f == 0))
				status = 2; //"brak";
		if (status < 0) // jeżeli jeszcze niezdefiniowany 
			if ((nr_aktdz_f == nr_aktdz_k) && (nr_aktuz_f == nr_aktuz_k) && (nr_aktod_f == nr_aktod_k) && (il_k > 0))
				if (il_f == il_k)
					status = 0; //"pozycja poprawna";
				else
					status = 4; // "nieprawidłowa ilość";
		if (status < 0) // jeżeli jeszcze niezdefiniowany 
			if (il_f > 0)
				if ((nr_aktdz_k != nr_aktdz_f) || (nr_aktuz_k != nr_aktuz_f) || (nr_aktod_k != nr_aktod_f))
					status = 1; // "inny dział, miejsce lub osoba"
		return status;
	}

	public static int getStatusInwent(ArkuszVM model) {
		return getStatusInwent(model.getId_karta(), model.getNr_aktdz_k(), model.getNr_aktdz_f(), model.getNr_aktuz_k(), model.getNr_aktuz_f(), model.getNr_aktod_k(), model.getNr_aktod_f(), model.getIl_k(), model.getIl_f());
	}

	/**
	 * Gives the earliest date an operation may have. Unless the DATAZBYCIABEZDOLU option is true,
	 * this is the latest of the first day of aktData's month, data_wuz, data_wla and the date of
	 * each of the card's operations. With the option true, a fixed date in 1800 lifts the limit.
	 */
	public static Date getDozwolonaDataOperacjiOd(KartaVM karta, Date aktData, IRxRadixDbfDataZad zad) {
		Date dozwolonaDataOperacjiOd = null;
		if (BooleanUtils.isNotTrue(StaleSystemoweStw.DATAZBYCIABEZDOLU.asBoolean(zad))) {
			dozwolonaDataOperacjiOd = DTUtil.firstDayOfCurrentMonth(aktData);
			if (StwComparator.porownaj(karta.getData_wuz(), StwComparator.Znak.WIEKSZY_ROWNY, dozwolonaDataOperacjiOd))
				dozwolonaDataOperacjiOd = karta.getData_wuz();
			if (StwComparator.porownaj(karta.getData_wla(), StwComparator.Znak.WIEKSZY_ROWNY, dozwolonaDataOperacjiOd))
				dozwolonaDataOperacjiOd = karta.getData_wla();
			for (OperacjaVM o : karta.getOperacje()) {
				if (StwComparator.porownaj(o.getData_ope(), StwComparator.Znak.WIEKSZY_ROWNY, dozwolonaDataOperacjiOd))
					dozwolonaDataOperacjiOd = o.getData_ope();
			}
		} else {
			dozwolonaDataOperacjiOd = DTUtil.getDay(1800, 0, 1);
		}
	    return dozwolonaDataOperacjiOd;
	}
	
}
