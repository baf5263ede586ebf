/*
 * Builds the outstanding cost and interest-charge items for a group of WP_DPLA keys by querying
 * WP_KOPE, WP_KPOS, WP_KDEC and the cost SQL supplied by WipBaseKosztyHelper. The two cost paths
 * follow the same plan. First they load grouped payments with operation code "06". Then, for each
 * decision cost from the first cost query, they subtract the payments dated no earlier than that
 * decision, in payment-date order. Finally they add rows from a second cost query, where the
 * remainder is the cost minus its summed payments. wstawZaleglosciKosztow and wstawPrzypisyOdsetek
 * insert NieskompensowaneInfo entries into a caller's list through WipSynchronizer.executeSql,
 * while wyznaczKoszty returns WipZaleglosc rows read over a plain JDBC Connection. The remaining
 * helpers merge payment lists and total overpayments.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.SqlUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;

public class WipBaseZaleglosciHelper {

	/**
	 * Only static members are used, so instances are never needed.
	 */
	private WipBaseZaleglosciHelper() { }
	
	/**
	 * While true, the first cost loop of wstawZaleglosciKosztow skips any payment group whose
	 * decision date is set and later than the cost's decision date. wyznaczKoszty applies the same
	 * test without consulting this flag.
	 */
	private static final boolean rachowanieKosztowUwzgledniacDateDecyzji = true;
	
	/**
	 * One payment portion applied to a cost by wyznaczKoszty: the WP_KOPE key of the payment
	 * group, the amount taken from it (less than the group total when it clears the cost), and the
	 * payment date.
	 */
	public static class SplataZaleglosci {
		Long nrAktKope;
		BigDecimal splata;
		Date dataPl;
		
		public Long getNrAktKope() {
			return nrAktKope;
		}

		public void setNrAktKope(Long nrAktKope) {
			this.nrAktKope = nrAktKope;
		}

		public BigDecimal getSplata() {
			return splata;
		}

		public void setSplata(BigDecimal splata) {
			this.splata = splata;
		}

		public Date getDataPl() {
			return dataPl;
		}

		public void setDataPl(Date dataPl) {
			this.dataPl = dataPl;
		}
	}
	
	/**
	 * Result row of wyznaczKoszty: kwota and koszty both hold the full cost, zaleglosc the part
	 * still unpaid, and splaty is either null or the list of portions applied.
	 */
	public static class WipZaleglosc {
		private Date dataPl;
		private Date dataZal;
		private BigDecimal kwota;
		private BigDecimal zaleglosc;
		private BigDecimal odsetki;
		private BigDecimal koszty;
		private String opis;
		private String nrDec;
		private Long nrAktKdec;
		
		/**
		 * Starts empty, but wyznaczKoszty always replaces it, with null for the second-query rows
		 * or when per-payment listing is off.
		 */
		private List<SplataZaleglosci> splaty = new ArrayList<>();
		
		@Override
		public String toString() {
			// Shows only dates and keys, so amounts never appear in this text.
			return "DATA_PL=" + DTUtil.formatDate(dataPl)
					+ "/DATA_ZAL=" + DTUtil.formatDate(dataZal)
					+ "/KDEC=" + nrAktKdec
					+ "/NR_DOKUM=" + nrDec;
		}
		
		public Date getDataPl() {
			return dataPl;
		}
		
		public void setDataPl(Date dataPl) {
			this.dataPl = dataPl;
		}
		
		public Date getDataZal() {
			return dataZal;
		}
		
		public void setDataZal(Date dataZal) {
			this.dataZal = dataZal;
		}
		
		public BigDecimal getKwota() {
			return kwota;
		}
		
		public void setKwota(BigDecimal kwota) {
			this.kwota = kwota;
		}
		
		public BigDecimal getZaleglosc() {
			return zaleglosc;
		}
		
		public void setZaleglosc(BigDecimal zaleglosc) {
			this.zaleglosc = zaleglosc;
		}
		
		public BigDecimal getOdsetki() {
			return odsetki;
		}
		
		public void setOdsetki(BigDecimal odsetki) {
			this.odsetki = odsetki;
		}
		
		public BigDecimal getKoszty() {
			return koszty;
		}
		
		public void setKoszty(BigDecimal koszty) {
			this.koszty = koszty;
		}
		
		public String getOpis() {
			return opis;
		}
		
		public void setOpis(String opis) {
			this.opis = opis;
		}
		
		public String getNrDec() {
			return nrDec;
		}
		
		public void setNrDec(String nrDec) {
			this.nrDec = nrDec;
		}
		
		public Long getNrAktKdec() {
			return nrAktKdec;
		}
		
		public void setNrAktKdec(Long nrAktKdec) {
			this.nrAktKdec = nrAktKdec;
		}

		public List<SplataZaleglosci> getSplaty() {
			return splaty;
		}

		public void setSplaty(List<SplataZaleglosci> splaty) {
			this.splaty = splaty;
		}
	}

	/**
	 * Inserts one entry per unpaid cost into lZaleglosci, starting at position ind; ind is a local
	 * copy, so the caller's index does not move. When dataPl is set, a decision cost is emitted
	 * only if its decision date is on or before dataPl. When niezaksiegowane is true, the payment
	 * query drops its KSIEGOW=1 filter and the flag is passed on to sqlFromIWhereKoszty2.
	 */
	public static void wstawZaleglosciKosztow(List<NieskompensowaneInfo> lZaleglosci, int ind, Long nrAktDpla, List<Long> nrAktGrup, Date dataPl, boolean niezaksiegowane, WipSynchronizer wipSynchronizer) throws SQLException {

		// Maps KON_PL to the WP_DPLA key of the group; if two records share a KON_PL, the later
		// row overwrites the earlier one.
		Map<String, Long> nrAktDplaByKonPl = new TreeMap<>();
		// The comma-joined keys are spliced into each IN clause below.
		String nrAktGrupIn = nrAktGrup.stream().map(el -> el.toString()).collect(Collectors.joining(","));
		
		List<LinkedMap<String, Object>> list = wipSynchronizer.executeSql("SELECT NR_AKT,KON_PL FROM WP_DPLA WHERE NR_AKT IN (" + nrAktGrupIn + ")");
		for (LinkedMap<String, Object> rs : list) {
			Long fNrAktDpla = (Long)rs.get("NR_AKT");
			String konPl = (String)rs.get("KON_PL");
			nrAktDplaByKonPl.put(konPl, fNrAktDpla);
		}
		
		List<Date> splaconeKosztyPoStaremuDataPl = new ArrayList<>();
		List<Date> splaconeKosztyPoStaremuDataDecy = new ArrayList<>();
		List<BigDecimal> splaconeKosztyPoStaremuKwota = new ArrayList<>();
		// One row per pair of payment date and decision date, ordered by payment date. The three
		// lists filled from it stay index-aligned and must keep equal lengths, because they are
		// walked together below.
		List<LinkedMap<String, Object>> list2 = wipSynchronizer.executeSql("SELECT DATA_PL,SUM("+SqlUtil.RXISNULL(wipSynchronizer.getDataSource(), "KWOTA", 0)+"),DATA_DECY "
                + " FROM WP_KOPE WHERE NR_AKTDPLA IN (" + nrAktGrupIn + ") "
                + " AND KON_OP=" + SqlUtil.qStr("06") + "  AND STATUS=" + SqlUtil.qStr(Character.valueOf(' ')) + (niezaksiegowane? "" : " AND KSIEGOW=1")
                + " GROUP BY DATA_PL,DATA_DECY "
                + " ORDER BY DATA_PL");
		for (LinkedMap<String, Object> rs : list2) {
			// Columns are read by position because the SUM column carries no alias.
			Date fDataPl = (Date)rs.getValue(0);
			BigDecimal splata = (BigDecimal)rs.getValue(1);
			Date dataDecy = (Date)rs.getValue(2);
			splaconeKosztyPoStaremuDataPl.add(fDataPl);
			splaconeKosztyPoStaremuDataDecy.add(dataDecy);
			splaconeKosztyPoStaremuKwota.add(splata);
		}
		
		// Decision costs ordered by decision date and then by key, which fixes both the reduction
		// order and the insertion order; the seventh column, OP.SYMBOL, is read as konPl.
		String sql = "SELECT DISTINCT U.NR_AKT,U.NR_AKTDPLA,U.NR_DOKUM,U.DATA_DECY,U.DATA_DOR,U.KOSZTY, OP.SYMBOL "
				+ WipBaseKosztyHelper.sqlFromIWhereKoszty1(nrAktGrup, false, wipSynchronizer)
				+ " ORDER BY U.DATA_DECY,U.NR_AKT";
		List<LinkedMap<String, Object>> list3 = wipSynchronizer.executeSql(sql);
		for (LinkedMap<String, Object> rs : list3) {
			Long nrAkt = (Long)rs.getValue(0);
			Long fNrAktDpla = (Long)rs.getValue(1);
			String nrDokum = (String)rs.getValue(2);
			Date dataDecy = (Date)rs.getValue(3);
			Date dataDor = (Date)rs.getValue(4);
			BigDecimal niesplacone = (BigDecimal)rs.getValue(5);
			String konPl = (String)rs.getValue(6);
			
		
			// 2.1. Pomniejszenie kosztow o splaty dokonane nie wczesniej niz data decyzji
			Iterator<Date> iter1 = splaconeKosztyPoStaremuDataPl.iterator();
			Iterator<BigDecimal> iter2 = splaconeKosztyPoStaremuKwota.iterator();
			Iterator<Date> iter3 = splaconeKosztyPoStaremuDataDecy.iterator();
			// Payment groups are not consumed: each cost walks the whole list from the start and
			// stops once its remainder reaches zero. Example: a cost of 100 with qualifying groups
			// of 30 and 80 goes 100, then 70, then 0.
			while (CmpUtil.compare(niesplacone, BigDecimal.ZERO) > 0 && iter1.hasNext()) {
				Date dataPlSplaty = iter1.next();
				BigDecimal kwotaSplaty = iter2.next();
				Date dataDecySplaty = iter3.next();
				if (rachowanieKosztowUwzgledniacDateDecyzji) {
					// A group belonging to a later decision cannot reduce this earlier decision's
					// cost.
					if (DTUtil.isData(dataDecySplaty) && CmpUtil.compare(dataDecySplaty, dataDecy) > 0)
						continue;
				}

				// Payments dated before the decision are ignored; a payment on the decision day
				// counts.
				if (CmpUtil.compare(dataPlSplaty, dataDecy) >= 0) {
					// When the payment covers the whole remainder, the cost is set to zero rather
					// than subtracted.
					if (CmpUtil.compare(niesplacone, kwotaSplaty) > 0)
						niesplacone = MathUtil.subtractToZero(niesplacone, kwotaSplaty);
					else
						niesplacone = BigDecimal.ZERO;
				}
			} 
			// 2.2.Wpisanie kosztu do wyniku
			if (CmpUtil.compare(niesplacone, BigDecimal.ZERO) > 0) {
				// The entry is kept when dataPl is unset, when the decision date is unset, or when
				// dataPl is on or after the decision date.
				if (!DTUtil.isData(dataPl) || !DTUtil.isData(dataDecy) || CmpUtil.compare(dataPl, dataDecy) >= 0) {
					// The item type "06" matches the payment operation code. NrAkt is 0 because
					// the entry stands for a decision, whose key goes into NrAktKdec.
					NieskompensowaneInfo koszty = new NieskompensowaneInfo(konPl, "06");
					koszty.setKoszty(true);
					koszty.setNrAkt(0L);
					koszty.setNrAktDpla(fNrAktDpla);
					koszty.setNrAktKtyt(0L);
					koszty.setNrAktKdec(nrAkt);
					koszty.setNrAktPrzy(0L);
					// The decision date serves as the due date, and DataSrt copies it.
					koszty.setDataPl(dataDecy);
					koszty.setDataZal(DTUtil.DATE_ZERO);
					koszty.setDataOds(DTUtil.DATE_ZERO);
					koszty.setDataSrt(koszty.getDataPl());
					koszty.setDataOdr(DTUtil.DATE_ZERO);
					// Both kwota and niesplacone carry the amount left after payments, not the
					// original cost.
					koszty.setKwota(niesplacone);
					koszty.setKwotaDec(BigDecimal.ZERO);
					koszty.setNiesplacone(niesplacone);
					koszty.setOpisOryg(WipBaseKosztyHelper.opisKosztowUpomnienia(nrDokum, dataDecy, false));
					koszty.setOpis(WipBaseKosztyHelper.opisKosztowUpomnienia(nrDokum, dataDecy, false));
					koszty.setRtNrAkt(0L);
					koszty.setRtData(DTUtil.DATE_ZERO);
					koszty.setRtData(DTUtil.DATE_ZERO);
					koszty.setRtKwota(BigDecimal.ZERO);
					koszty.setRtOdsetki(BigDecimal.ZERO);
					koszty.setRtProlong(BigDecimal.ZERO);
					koszty.setRodzajDaty('p');
					// The "[dor:...]" prefix is added only after both descriptions exist, so both
					// receive it.
					if (DTUtil.isData(dataDor)) {
						koszty.setOpis("[dor:" + DTUtil.formatDate(dataDor) + "] " + koszty.getOpis());
						koszty.setOpisOryg("[dor:" + DTUtil.formatDate(dataDor) + "] " + koszty.getOpisOryg());
					}
					
					// An entry from another record of the group is moved to nrAktDpla when the
					// KON_PL map points that account at nrAktDpla.
					if (!Objects.equals(nrAktDpla, koszty.getNrAktDpla()) && nrAktDplaByKonPl.containsKey(koszty.getKonPl())) {
						if (Objects.equals(nrAktDplaByKonPl.get(koszty.getKonPl()), nrAktDpla)) {
							koszty.setNrAktDpla(nrAktDpla);
						}
					}
					
					// Post-incrementing keeps the inserted entries contiguous and in query order.
					lZaleglosci.add(ind++, koszty);
				}
			}
		}
		
		BigDecimal splaconeKosztyPoStaremu = splaconeKosztyPoStaremuKwota.stream().reduce(BigDecimal.ZERO, MathUtil::addToZero);
		
		// 3. Wyszukiwanie niesplaconych kosztow upomnien i nakazow
		List<LinkedMap<String, Object>> list4 = wipSynchronizer.executeSql("SELECT K.NR_AKT,K.NR_AKTDPLA,P.KON_PL,U.NR_DOKUM,U.DATA_DECY,K.KWOTA*K.ZNAK AS KWOTA,K.DATA_PL,K.DATA_ZAL,SUM(WPL.KWOTA) AS WPLATA "
            + WipBaseKosztyHelper.sqlFromIWhereKoszty2(nrAktGrup, niezaksiegowane)
            + " GROUP BY K.NR_AKT,K.NR_AKTDPLA,P.KON_PL,U.NR_DOKUM,U.DATA_DECY,K.KWOTA*K.ZNAK,K.DATA_PL,K.DATA_ZAL "
            + " ORDER BY U.DATA_DECY,K.NR_AKT");
		// Second cost query: each row carries its amount signed by ZNAK and the sum of its
		// payments.
		for (LinkedMap<String, Object> rs : list4) {
			Long nrAkt = (Long)rs.getValue(0);
			Long fNrAktDpla = (Long)rs.getValue(1);
			String konPl = (String)rs.getValue(2);
			String nrDokum = (String)rs.getValue(3);
			Date dataDecy = (Date)rs.getValue(4);
			BigDecimal koszty = (BigDecimal)rs.getValue(5);
			Date fDataPl = (Date)rs.getValue(6);
			Date dataZal = (Date)rs.getValue(7);
			BigDecimal wplata = (BigDecimal)rs.getValue(8);
			
			// Only costs whose amount exceeds their summed payments produce an entry.
			if (CmpUtil.compare(koszty, wplata) > 0) {					
				NieskompensowaneInfo nsKoszty = new NieskompensowaneInfo(konPl, "01");
				nsKoszty.setKoszty(true);
				nsKoszty.setNrAkt(nrAkt);
				nsKoszty.setNrAktDpla(fNrAktDpla);
				nsKoszty.setNrAktKtyt(0L);
				nsKoszty.setNrAktKdec(0L);
				nsKoszty.setNrAktPrzy(0L);
				nsKoszty.setDataPl(fDataPl);
				nsKoszty.setDataZal(DTUtil.DATE_ZERO);
				nsKoszty.setDataOds(DTUtil.DATE_ZERO);
				nsKoszty.setDataSrt(nsKoszty.getDataPl());
				nsKoszty.setDataOdr(DTUtil.DATE_ZERO);
				nsKoszty.setKwota(koszty);
				nsKoszty.setKwotaDec(BigDecimal.ZERO);
				// Here Kwota keeps the full amount and Niesplacone holds the remainder, e.g. 50
				// with 20 paid gives Kwota 50 and Niesplacone 30.
				nsKoszty.setNiesplacone(MathUtil.subtractToZero(nsKoszty.getKwota(), wplata));
				// Passing true instead of false selects the description variant used for these
				// second-query costs.
				nsKoszty.setOpisOryg(WipBaseKosztyHelper.opisKosztowUpomnienia(nrDokum, dataDecy, true));
				nsKoszty.setOpis(WipBaseKosztyHelper.opisKosztowUpomnienia(nrDokum, dataDecy, true));
				nsKoszty.setRtNrAkt(0L);
				nsKoszty.setRtData(DTUtil.DATE_ZERO);
				nsKoszty.setRtDataZal(DTUtil.DATE_ZERO);
				nsKoszty.setRtKwota(BigDecimal.ZERO);
				nsKoszty.setRtOdsetki(BigDecimal.ZERO);
				nsKoszty.setRtProlong(BigDecimal.ZERO);
				nsKoszty.setRodzajDaty('p');

				// This prefix uses DATA_ZAL, whereas the first loop used DATA_DOR.
				if (DTUtil.isData(dataZal)) {
					nsKoszty.setOpis("[dor:" + DTUtil.formatDate(dataZal) + "] " + nsKoszty.getOpis());
					nsKoszty.setOpisOryg("[dor:" + DTUtil.formatDate(dataZal) + "] " + nsKoszty.getOpisOryg());
				}
				
				lZaleglosci.add(ind++, nsKoszty);
			}
		}
	}

	/*
	 * nrAktGrup - grupa
	 * czyWykazywacWplaty - czy wykazywac pojedyncze wplaty jesli sa podane
	 * czyWykazywacSplacone - jesli koszt spłacony w całości jest uwzgledniany
	 * wplatyNaDzien - dzien obowiazywania wplat i kompensat (brak-wszystkie)
	 */

	public static List<WipZaleglosc> wyznaczKoszty(List<Long> nrAktGrup, boolean czyWykazywacWplaty, boolean czyWykazywacSplacone, Date wplatyNaDzien, Connection connection, WipSynchronizer wipSynchronizer) throws SQLException {
		// Decision costs come first in decision-date order, followed by second-query costs, also
		// in decision-date order.
		List<WipZaleglosc> ret = new ArrayList<>();
	
		// 1. Splaty kosztow
		List<Date> splaconeKosztyPoStaremuDataPl = new ArrayList<>();
		List<Date> splaconeKosztyPoStaremuDataDecy = new ArrayList<>();
		List<BigDecimal> splaconeKosztyPoStaremuKwota = new ArrayList<>();
		List<Long> splaconeKosztyPoStaremuNrAkt = new ArrayList<>();
	
		String warunek = "";
		// When wplatyNaDzien is set, only payments registered on or before that day are counted.
		if (DTUtil.isData(wplatyNaDzien))
			warunek = " AND DATA_REJ<=" + SqlUtil.qStr(wplatyNaDzien) + " ";
		
		// An empty group leaves out the NR_AKTDPLA filter entirely, so payments are loaded without
		// restriction to a group.
		String grup = nrAktGrup.isEmpty()? "" : " NR_AKTDPLA IN(" + nrAktGrup.stream().map(el -> Long.toString(el)).collect(Collectors.joining(",")) + ") AND ";
		
		// grupowanie dodatkowo po NR_AKT zeby zapamietac ktore wplaty ktorych kosztow dotycza
		if (czyWykazywacWplaty) {
			// Ordering by payment date and then key makes the matching of payments to costs
			// deterministic.
			String sql = "SELECT NR_AKT,DATA_PL,SUM("+SqlUtil.RXISNULL(connection, "KWOTA", 0)+"),DATA_DECY FROM WP_KOPE "
			        + " WHERE " + grup + " KON_OP=" + SqlUtil.qStr("06") + " AND STATUS=" + SqlUtil.qStr(Character.valueOf(' ')) + " AND KSIEGOW=" + 1 + warunek
			        + " GROUP BY NR_AKT,DATA_PL,DATA_DECY"
			        + " ORDER BY DATA_PL,NR_AKT";
			try (PreparedStatement ps = connection.prepareStatement(sql)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						Long nrAkt = rs.getLong(1);
						Date dataPl = rs.getDate(2);
						BigDecimal splata = rs.getBigDecimal(3);
						Date dataDecy = rs.getDate(4);
						splaconeKosztyPoStaremuDataPl.add(dataPl);
						splaconeKosztyPoStaremuDataDecy.add(dataDecy);
						splaconeKosztyPoStaremuKwota.add(splata);
						splaconeKosztyPoStaremuNrAkt.add(nrAkt);
					}
				}
			}
		}
		else {
			String sql = "SELECT DATA_PL,SUM("+SqlUtil.RXISNULL(connection, "KWOTA", 0)+"),DATA_DECY FROM WP_KOPE WHERE " + grup + " KON_OP=" + SqlUtil.qStr("06")
			        + " AND STATUS=" + SqlUtil.qStr(Character.valueOf(' ')) + " AND KSIEGOW=" + 1 + warunek
			        + " GROUP BY DATA_PL,DATA_DECY "
			        + " ORDER BY DATA_PL";
			try (PreparedStatement ps = connection.prepareStatement(sql)) {
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						Date dataPl = rs.getDate(1);
						BigDecimal splata = rs.getBigDecimal(2);
						Date dataDecy = rs.getDate(3);
						splaconeKosztyPoStaremuDataPl.add(dataPl);
						splaconeKosztyPoStaremuDataDecy.add(dataDecy);
						splaconeKosztyPoStaremuKwota.add(splata);
						// A 0L placeholder keeps the four lists aligned; no portions are recorded
						// in this branch, because splaty stays null.
						splaconeKosztyPoStaremuNrAkt.add(0L);
					}
				}
			}
		}
		// 2. Wszystkie koszty ktore nie zostaly zaplacone przed wydaniem decyzji
		// kosztowej uznanej potem za nalezna
		String sql = "SELECT DISTINCT U.NR_AKT,U.NR_DOKUM,U.DATA_DECY,U.DATA_DOR,U.KOSZTY "
				+ WipBaseKosztyHelper.sqlFromIWhereKoszty1(nrAktGrup, czyWykazywacSplacone, wipSynchronizer)
				+ " ORDER BY U.DATA_DECY";
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// getLong returns 0 for an SQL NULL key.
					Long nrAktKdec = rs.getLong("NR_AKT");
					String nrDokum = rs.getString("NR_DOKUM");
					BigDecimal koszty = rs.getBigDecimal("KOSZTY");
					Date dataDecy = rs.getDate("DATA_DECY");
					Date dataDor = rs.getDate("DATA_DOR");
	
					BigDecimal kosztyTmp = koszty;
					BigDecimal niesplacone = kosztyTmp;
					// A null splaty switches off portion recording. When it is non-null, the check
					// below emits the cost even when it is fully paid.
					List<SplataZaleglosci> splaty = czyWykazywacWplaty? new ArrayList<>() : null;
		
					Iterator<Date> it1 = splaconeKosztyPoStaremuDataPl.iterator();
					Iterator<BigDecimal> it2 = splaconeKosztyPoStaremuKwota.iterator();
					Iterator<Long> it3 = splaconeKosztyPoStaremuNrAkt.iterator();
					Iterator<Date> it4 = splaconeKosztyPoStaremuDataDecy.iterator();
		
					while (CmpUtil.compare(niesplacone, BigDecimal.ZERO) > 0 && it1.hasNext()) {
						Date splataDataPl = it1.next();
						Date splataDataDecy = it4.next();
						BigDecimal splataKwota = it2.next();
						Long splataNrAkt = it3.next();
	
						// A group is skipped if its amount is not positive, if it belongs to a
						// later decision, or if it was paid before this decision.
						if (CmpUtil.compare(splataKwota, BigDecimal.ZERO) <= 0 || (DTUtil.isData(splataDataDecy) && splataDataDecy.after(dataDecy)) || splataDataPl.before(dataDecy))
							continue;
						
						// Partial reduction records the whole group amount as the portion.
						if (CmpUtil.compare(niesplacone, splataKwota) > 0) {
							niesplacone = MathUtil.subtractToZero(niesplacone, splataKwota);
							if (splaty != null) {
								SplataZaleglosci s = new SplataZaleglosci();
								s.setNrAktKope(splataNrAkt);
								s.setSplata(splataKwota);
								s.setDataPl(splataDataPl);
								splaty.add(s);
							}
						} 
						else {
							// The clearing group records only what was still owed. Example: a cost
							// of 100 with groups of 60 and 70 records portions of 60 and 40.
							if (splaty != null) {
								SplataZaleglosci s = new SplataZaleglosci();
								s.setNrAktKope(splataNrAkt);
								s.setSplata(niesplacone);
								s.setDataPl(splataDataPl);
								splaty.add(s);
							}
							niesplacone = BigDecimal.ZERO;
						}
					} // while
		
					if (CmpUtil.compare(niesplacone, BigDecimal.ZERO) > 0 || czyWykazywacSplacone || splaty != null) {
						WipZaleglosc r = new WipZaleglosc();
						r.setDataPl(dataDecy);
						r.setDataZal(dataDor);
						// Both kwota and koszty hold the full cost; the unpaid part goes into
						// zaleglosc.
						r.setKwota(kosztyTmp);
						r.setZaleglosc(niesplacone);
						r.setOdsetki(BigDecimal.ZERO);
						r.setKoszty(kosztyTmp);
						r.setNrDec(nrDokum);
						r.setNrAktKdec(nrAktKdec);					
						r.setOpis(WipBaseKosztyHelper.opisKosztowUpomnienia(nrDokum, dataDecy, false));
						r.setSplaty(splaty);
						ret.add(r);
					}
				}
			}
		}
		
		// Sum of every loaded payment group, including groups already applied above or skipped
		// there; it becomes a pool that is drawn down across the second-query costs.
		BigDecimal splaconeKosztyPoStaremu = splaconeKosztyPoStaremuKwota.stream().reduce(BigDecimal.ZERO, MathUtil::addToZero);
		
		// Pomniejszenie pozostalych kosztow o sume splat
		splaconeKosztyPoStaremuDataPl.clear();
		splaconeKosztyPoStaremuDataDecy.clear();
		splaconeKosztyPoStaremuKwota.clear();
		splaconeKosztyPoStaremuNrAkt.clear();
	
		// The decision-date order decides which costs draw on the pool first.
		String sql2 = "SELECT K.NR_AKT,U.NR_AKT AS NR_AKTKDEC,U.NR_DOKUM,U.DATA_DECY,K.DATA_PL,K.DATA_ZAL,K.KWOTA*K.ZNAK AS KWOTA,SUM(WPL.KWOTA) AS WPLATA "
	            + WipBaseKosztyHelper.sqlFromIWhereKoszty2(nrAktGrup, false, 0, wplatyNaDzien) 
	            + " GROUP BY K.NR_AKT,U.NR_AKT,U.NR_DOKUM,U.DATA_DECY,K.DATA_PL,K.DATA_ZAL,K.KWOTA,K.ZNAK"
	            + " ORDER BY U.DATA_DECY";
		try (PreparedStatement ps1 = connection.prepareStatement(sql2)) {
			try (ResultSet rs = ps1.executeQuery()) {
				while (rs.next()) {
					Long nrAktKdec = rs.getLong("NR_AKTKDEC");
					String nrDokum = rs.getString("NR_DOKUM");
					BigDecimal koszty = rs.getBigDecimal("KWOTA");
					BigDecimal wplata = rs.getBigDecimal("WPLATA");
					Date dataDecy = rs.getDate("DATA_DECY");
					Date dataPl = rs.getDate("DATA_PL");
					Date dataZal = rs.getDate("DATA_ZAL");
					BigDecimal kosztyTmp = koszty;
					BigDecimal wplataTmp = wplata;
					
					// Costs already covered by their own payments never appear, even when
					// czyWykazywacSplacone is true.
					if (CmpUtil.compare(kosztyTmp, wplataTmp) > 0) {
						BigDecimal niesplacone = MathUtil.subtractToZero(kosztyTmp, wplataTmp);
		
						// Example: pool 30 against a cost of 50 with 10 paid leaves a remainder of
						// 40. Since 30 does not exceed 40, the remainder becomes 10 and the pool
						// becomes 0.
						if (CmpUtil.compare(splaconeKosztyPoStaremu, niesplacone) > 0) {
							splaconeKosztyPoStaremu = MathUtil.subtractToZero(splaconeKosztyPoStaremu, niesplacone);
							niesplacone = BigDecimal.ZERO;
						} else {
							niesplacone = MathUtil.subtractToZero(niesplacone, splaconeKosztyPoStaremu);
							splaconeKosztyPoStaremu = BigDecimal.ZERO;
						}

						if (czyWykazywacSplacone || CmpUtil.compare(niesplacone, BigDecimal.ZERO) > 0) {
							WipZaleglosc r = new WipZaleglosc();
							r.setDataPl(dataPl);
							r.setDataZal(dataZal);
							r.setKwota(kosztyTmp);
							r.setZaleglosc(niesplacone);
							r.setOdsetki(BigDecimal.ZERO);
							r.setKoszty(kosztyTmp);
							r.setNrDec(nrDokum);
							r.setNrAktKdec(nrAktKdec);
							r.setOpis(WipBaseKosztyHelper.opisKosztowUpomnienia(nrDokum, dataDecy, true));
							// Second-query rows carry no payment breakdown.
							r.setSplaty(null);
							ret.add(r);
						}
					}
				}
			}
		}
	    
	    return ret;
	}

	/**
	 * Inserts one "po" entry per WP_KPOS charge of the group at position ind onward, ordered by
	 * due date and then key. zerowe also keeps charges with nothing left to pay.
	 */
	public static void wstawPrzypisyOdsetek(List<NieskompensowaneInfo> lZaleglosci, int ind, List<Long> nrAktGrup, boolean niezaksiegowane, boolean zerowe, WipSynchronizer wipSynchronizer) throws SQLException {
		// LEFT JOINs keep charges that have no operation or decision; for those rows NR_AKTPRZY,
		// NR_DOKUM and DATA_DECY come back null.
		List<LinkedMap<String, Object>> list = wipSynchronizer.executeSql("SELECT POS.NR_AKT,PLA.NR_AKT AS NR_AKTDPLA,POS.NR_AKTKDEC,POS.KWOTA,POS.DATA_PL,DEC.NR_DOKUM,DEC.DATA_DECY,OPE.NR_AKTPRZY,POS.KWOTA_SPL,PLA.KON_PL "
			+ " FROM WP_KPOS POS"
            + "  JOIN WP_DPLA PLA ON PLA.NR_AKT=POS.NR_AKTDPLA"
            + "  LEFT JOIN WP_KOPE OPE ON OPE.NR_AKT=POS.NR_AKTKOPE"
            + "  LEFT JOIN WP_KDEC DEC ON DEC.NR_AKT=POS.NR_AKTKDEC"
            + "  WHERE POS.NR_AKTDPLA IN (" + nrAktGrup.stream().map(el -> el.toString()).collect(Collectors.joining(",")) + ") "
            + " ORDER BY POS.DATA_PL,POS.NR_AKT");
		
		for (LinkedMap<String, Object> rs : list) {
			Long nrAkt = (Long)rs.get("NR_AKT");
			Long nrAktDpla = (Long)rs.get("NR_AKTDPLA");
			Long nrAktKdec = (Long)rs.get("NR_AKTKDEC");
			BigDecimal kwota = (BigDecimal)rs.get("KWOTA");
			Date dataPl = (Date)rs.get("DATA_PL");
			String nrDokum = (String)rs.get("NR_DOKUM");
			Date dataDecy = (Date)rs.get("DATA_DECY");
			Long nrAktPrzy = (Long)rs.get("NR_AKTPRZY");
			BigDecimal kwotaSpl = (BigDecimal)rs.get("KWOTA_SPL");
			String konPl = (String)rs.get("KON_PL");
			

			// The remaining amount is the charge minus its already paid part KWOTA_SPL.
			kwota = MathUtil.subtractToZero(kwota, kwotaSpl);
	
			if (zerowe || CmpUtil.compare(kwota, BigDecimal.ZERO) > 0) {
				NieskompensowaneInfo przypisOds = new NieskompensowaneInfo(konPl, "po");
				// Marks the entry as an interest charge with type value 2.
				przypisOds.setIsPrzypisOdsetkowy(2);
				przypisOds.setNrAkt(nrAkt);
				przypisOds.setNrAktDpla(nrAktDpla);
				przypisOds.setNrAktKtyt(0L);
				przypisOds.setNrAktKdec(nrAktKdec);
				przypisOds.setNrAktPrzy(nrAktPrzy);
				przypisOds.setDataPl(dataPl);
				przypisOds.setDataZal(DTUtil.DATE_ZERO);
				przypisOds.setDataOds(DTUtil.DATE_ZERO);
				przypisOds.setDataSrt(dataPl);
				przypisOds.setDataOdr(DTUtil.DATE_ZERO);
				przypisOds.setKwota(kwota);
				// Both interest-payment fields take the remaining amount, while Niesplacone stays
				// zero for these entries.
				przypisOds.setOdsetkiWplataCalkowita(kwota);
				przypisOds.setOdsetkiWplataCzesciowa(kwota);
				przypisOds.setKwotaDec(BigDecimal.ZERO);
				przypisOds.setNiesplacone(BigDecimal.ZERO);
	
				String opis = "przypis ods.";
				// The decision number and date are appended only when a positive decision key
				// exists.
				if (CmpUtil.compare(nrAktKdec, 0L) > 0)
					opis += ": " + nrDokum + ", " + DTUtil.formatDate(dataDecy);
	
				przypisOds.setOpisOryg(opis);
				przypisOds.setOpis(opis);
				przypisOds.setRtNrAkt(0L);
				przypisOds.setRtData(DTUtil.DATE_ZERO);
				przypisOds.setRtDataZal(DTUtil.DATE_ZERO);
				przypisOds.setRtKwota(BigDecimal.ZERO);
				przypisOds.setRtOdsetki(BigDecimal.ZERO);
				przypisOds.setRtProlong(BigDecimal.ZERO);
				przypisOds.setRodzajDaty('p');
				
				lZaleglosci.add(ind++, przypisOds);
			}
		}
	}

	/**
	 * Appends the payments of src to those of dest and re-sorts dest; src is not changed, and
	 * repeated calls add the same payments again.
	 */
	public static void kopiujWplaty(NieskompensowaneInfo dest, NieskompensowaneInfo src) {
		dest.getWplaty().addAll(src.getWplaty());
		sortujWplaty(dest);
	}
	
	/**
	 * Sorts by payment date and breaks ties by key.
	 */
	private static void sortujWplaty(NieskompensowaneInfo dest) {
		dest.getWplaty().sort((f, s) -> {
			if (CmpUtil.compare(f.getData(), s.getData()) != 0)
				return CmpUtil.compare(f.getData(), s.getData());
			return CmpUtil.compare(f.getNrAkt(), s.getNrAkt());
		});
	}
	
	/**
	 * Sums the overpayment of each record; an empty list gives zero.
	 */
	public static BigDecimal wyznaczNadplate(boolean tylkoZaksiegowane, List<PlanKontWipVM> dplas, Date naDzien, WipSynchronizer wipSynchronizer) {
		return dplas.stream()
				.map(el -> wyznaczNadplate(tylkoZaksiegowane, el, naDzien, wipSynchronizer))
				.reduce(BigDecimal.ZERO, MathUtil::addToZero);
	}
	
	/**
	 * filtr starts at 0 to take posted entries only, or 2 to include unposted ones, and gains bit
	 * 4 when naDzien is unset. Example: unposted included with no date gives 6.
	 */
	private static BigDecimal wyznaczNadplate(boolean tylkoZaksiegowane, PlanKontWipVM dpla, Date naDzien, WipSynchronizer wipSynchronizer) {
		int filtr = tylkoZaksiegowane? 0 : 2;
		if (!DTUtil.isData(naDzien))
			filtr |= 4;

		List<WpKOPE> lKOPE = WipBaseSaldaHelper.findNadplaty(filtr, dpla, naDzien, DTUtil.DATE_ZERO, DTUtil.DATE_ZERO, wipSynchronizer);
		// The lambda below needs an effectively final copy of filtr.
		int fFiltr = filtr;
		return lKOPE.stream()
				.map(kope -> WipBaseKOPEHelper.calcNadplata(fFiltr, kope, naDzien, DTUtil.DATE_ZERO, DTUtil.DATE_ZERO, wipSynchronizer))
				.reduce(BigDecimal.ZERO, MathUtil::addToZero);
	}	
}
