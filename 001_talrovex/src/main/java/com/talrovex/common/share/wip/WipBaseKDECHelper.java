/*
 * Decides whether a decision record is active on a given day. isActive first checks that the day
 * falls between the decision date and any expiry date. For an installment decision it then
 * resolves the payment kind through getSoplDecyzji and gets the unpaid-installment threshold and
 * start date from automatyczneWygaszenieDecyzjiORozlozeniuNaRaty. It then walks the decision's
 * installments, counting consecutive unpaid ones. SQL failures while loading related rows are
 * treated as empty lists.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.util.ClipperUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.tuple.Pair;

public class WipBaseKDECHelper {
	/**
	 * Private constructor, since the class holds only static methods.
	 */
	private WipBaseKDECHelper() {}

	/*
	* Decyzja jest aktywna gdy:
	*  - data decyzji jest ustawiona i nie jest późniejsza niż naDzien
	*  - jeśli jest data wygaszenia, to nie jest wcześniejsza niż naDzien
	*
	*  Ponadto, jeśli decyzja ratalna, dodatkowo sprawdzamy czy decyzja nie jest wygaszona
	*  na podstawie rodzaju rat oraz spłat zaplanowanych rat
	*
	* retStatusyRat - jeśli podana, wypełniana Map[nrAktRaty, opis statusu raty]
	* */
	public static boolean isActive(WpKDEC dec, Date naDzien, WipSynchronizer wipSynchronizer, Map<Long, String> retStatusyRat) {
		// A missing decision date makes the decision inactive at once, and later checks are
		// skipped.
		boolean res = DTUtil.isData(dec.getDataDecy()) && CmpUtil.compare(dec.getDataDecy(), naDzien) <= 0;
		// An expiry date equal to naDzien still counts as active, because the comparison is >= 0.
		if(res && DTUtil.isData(dec.getDataWgs()))
			res = CmpUtil.compare(dec.getDataWgs(), naDzien) >= 0;
		if(res && isPodzialRatalny(dec)) {
			WpSOPL sopl = getSoplDecyzji(dec, wipSynchronizer);
			if (sopl != null) {
				// Passing null for odDnia makes the start date come from the payment kind's
				// defaults.
				Pair<Integer, Date> wynik = automatyczneWygaszenieDecyzjiORozlozeniuNaRaty(sopl, null);
				Date odDnia = wynik.getRight();
				// A threshold of 0 means no installment check is done, so the decision stays
				// active.
				if (!Objects.equals(wynik.getLeft(), 0)) {
					int licznikRat = 0;
					List<WpKRAT> lKRAT;
					try {
						lKRAT = wipSynchronizer.getKratKdec(dec.getNrAkt());
						// Installments are sorted by nrAkt, so "consecutive" follows that order; a
						// failed load leaves the decision active.
						lKRAT.sort((e1, e2)->CmpUtil.compare(e1.getNrAkt(), e2.getNrAkt()));
					} catch (SQLException e) {
						lKRAT = new ArrayList<>();
					}
					for (WpKRAT r : lKRAT) {
						Date dataPlatnosciRaty = r.getDataZal();
						if (sopl.isRodzRat3()) { // termin raty przesunięty z pominięciem dni wolnych
							dataPlatnosciRaty = WipBaseKalendarzHelper.pominDniWolne(sopl.getSymbol(), dataPlatnosciRaty);
						}
						// Only installments due strictly before naDzien and not before the start
						// date are counted; an unset start date admits all of them.
						if ((CmpUtil.compare(dataPlatnosciRaty, naDzien) < 0) && (!DTUtil.isData(odDnia) || CmpUtil.compare(dataPlatnosciRaty, odDnia) >= 0)) {
							boolean niesplacone = false;
							List<WpKOPE> kratKope;
							try {
								kratKope = wipSynchronizer.getKratKope(r.getNrAkt());
							} catch (SQLException e) {
								kratKope = new ArrayList<>();
							}
							for (WpKOPE kope: kratKope) {
								// Decisions dated before the cutoff count as unpaid on any
								// outstanding amount on naDzien; later decisions rebuild the
								// balance from payments.
								if (CmpUtil.compare(dec.getDataDecy(), ClipperUtil.intToDate(2017, 1, 1)) < 0) {
									if (CmpUtil.compare(WipBaseKOPEHelper.calcNaleznosc(kope, naDzien, wipSynchronizer), BigDecimal.ZERO) > 0) {
										niesplacone = true;
										if (retStatusyRat != null) {
											String str = retStatusyRat.containsKey(r.getNrAkt()) ? retStatusyRat.get(r.getNrAkt()) : "";
											str += "/data decyzji sprzed 1 stycznia 2017";
											retStatusyRat.put(r.getNrAkt(), str);
										}
										break;
									}
								} else {
									if (WipBaseKOPEHelper.isWindykowana(kope)) {
										BigDecimal saldo = kope.getKwota();
										// Example: installment 100, paid 60 on time and 50 late
										// while the decision was still active gives 100-60=40,
										// then 40-50 clipped to 0, so it is paid.
										List<WpKOPE> wnd = WipBaseKOPEHelper.findWplatyNaDzien(kope, naDzien, wipSynchronizer);
										boolean msgFlag = false;
										// Judging a late payment calls isActive recursively on the
										// payment date with no status map.
										for (WpKOPE wplata : wnd) {
											if (CmpUtil.compare(wplata.getDataPl(), dataPlatnosciRaty) <= 0)
												saldo = MathUtil.subtractToZero(saldo, WipBaseKOPEHelper.getKwotaWplaty(0, wplata, naDzien, wipSynchronizer));
											else
												// wpłata po terminie raty zmniejsza saldo, jeśli w dniu wpłaty decyzja była jeszcze aktywna
											if (CmpUtil.compare(wplata.getDataPl(), naDzien) < 0 && isActive(dec, wplata.getDataPl(), wipSynchronizer, null))
												saldo = MathUtil.subtractToZero(saldo, WipBaseKOPEHelper.getKwotaWplaty(0, wplata, naDzien, wipSynchronizer));
											else if (retStatusyRat != null && !msgFlag) {
												String str = retStatusyRat.containsKey(r.getNrAkt()) ? retStatusyRat.get(r.getNrAkt()) : "";
												str += "/wpłata po terminie raty";
												retStatusyRat.put(r.getNrAkt(), str);
												// msgFlag keeps the late-payment note to once per
												// operation.
												msgFlag = true;
											}
										}
										if (CmpUtil.compare(saldo, BigDecimal.ZERO) > 0) {
											niesplacone = true;
											break;
										}
									} else if (retStatusyRat != null) {
										// A non-collected operation never marks the installment
										// unpaid; it only adds a note.
										String str = retStatusyRat.containsKey(r.getNrAkt()) ? retStatusyRat.get(r.getNrAkt()) : "";
										str += "/należność niewindykowana";
										retStatusyRat.put(r.getNrAkt(), str);
									}
								}
							}
							// A paid installment resets the counter, so only an unbroken run of
							// unpaid ones can expire the decision.
							if (niesplacone) {
								if (retStatusyRat != null) {
									String str = retStatusyRat.containsKey(r.getNrAkt()) ? retStatusyRat.get(r.getNrAkt()) : "";
									str += "/rata niespłacona w terminie";
									retStatusyRat.put(r.getNrAkt(), str);
								}
								licznikRat++;
							} else licznikRat = 0;
							// Example with threshold 3: unpaid, unpaid, paid, unpaid gives counts
							// 1, 2, 0, 1, so the decision stays active.
							if (licznikRat >= wynik.getLeft()) {
								res = false;
								break;
							}
						}
					}
				}
			}
		}
		return res;
	}

	/*
	* Automatyczne wygaszenie decyzji o rozłożeniu na raty:
	* liczba kolejnych niespłaconych rat powodująca wygaszenie oraz data, od której raty są sprawdzane
	* */
	private static Pair<Integer, Date> automatyczneWygaszenieDecyzjiORozlozeniuNaRaty(WpSOPL sopl, Date odDnia) {
		// A null payment kind yields threshold 0, which disables installment checking.
		if (sopl != null) {
			Date odDniaRet;
			switch (sopl.getRodzRat()) {
				// Kind 'C' expires after 1 unpaid installment and 'Q' after 3; when isRodzRat2
				// holds, the default start date is a fixed date, otherwise DATE_ZERO.
				case 'C':
					if (odDnia == null)
						if (sopl.isRodzRat2()) {
							odDniaRet = ClipperUtil.intToDate(2016, 1, 1);
                       } else
							odDniaRet = DTUtil.DATE_ZERO;
					else
						odDniaRet = odDnia;
					return Pair.of(1, odDniaRet);
				case 'Q':
					if (odDnia == null)
						if (sopl.isRodzRat2())
							odDniaRet = ClipperUtil.intToDate(2016, 1, 1);
                      else
							odDniaRet = DTUtil.DATE_ZERO;
					else
						odDniaRet = odDnia;
					return Pair.of(3, odDniaRet);
				default:
					if (odDnia == null)
						odDniaRet = DTUtil.DATE_ZERO;
					else
						odDniaRet = odDnia;
					// Any other kind yields threshold 0.
					return Pair.of(0, odDniaRet);
			}
		} else {
			Date odDniaRet;
			if (odDnia == null)
				odDniaRet = DTUtil.DATE_ZERO;
			else
				odDniaRet = odDnia;
			return Pair.of(0, odDniaRet);
		}
	}

	/*
	* Pobiera rodzaj płatności z płatności kope powiązanej z decyzją,
	* a jeśli jej nie ma, to z płatności decyzji lub z samej decyzji
	* */
	private static WpSOPL getSoplDecyzji(WpKDEC dec, WipSynchronizer wipSynchronizer) {
		// The decision's own payment is the default; the last linked operation that has a non-null
		// operation overrides it.
		WpDPLA pla = dec.getDpla();
		List<WpROPEDEC> ropeDec;
		try {
			ropeDec = wipSynchronizer.getRopeDec("NR_AKTKDEC", dec.getNrAkt());
		} catch (SQLException e) {
			ropeDec = new ArrayList<>();
		}
		for(WpROPEDEC kdec:ropeDec) {
			WpKOPE kope = kdec.getKope();
			if(kope != null)
				pla = kope.getDpla();
		}
		// Falls back to the decision's own payment kind when no payment, or no kind on it, is
		// found.
		if(pla != null) {
			WpSOPL sopl = pla.getKonPl();
			if(sopl != null)
				return sopl;
		}
		return dec.getKonPl();
	}

	private static boolean isPodzialRatalny(WpKDEC dec) {
		// Only kind 'R' triggers the installment checks in isActive.
		return dec.getRodzaj() == 'R';
	}

	public static boolean isOdroczenie(WpKDEC dec) {
		// True only for kind 'O'; isActive does not use this check.
		return Objects.equals(dec.getRodzaj(), 'O');
	}
}
