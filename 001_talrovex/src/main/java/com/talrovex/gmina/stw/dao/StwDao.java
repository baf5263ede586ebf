/*
 * Builds HQL and SQL WHERE clauses from search-form models, and runs queries through the Hibernate
 * template or plain JDBC. The static builders all follow one convention: each appends bound values
 * to a shared params list and returns or appends text with a matching "?" placeholder in the same
 * order, so clause text and params must be built together and never reordered. addSQL joins pieces
 * with AND and drops null or empty pieces, which lets each filter return null when it does not
 * apply. The finished text and params list then go to find or one of its typed wrappers, while the
 * JDBC helpers take complete SQL with no parameters.
 */
package com.talrovex.gmina.stw.dao;

import static com.talrovex.share.stw.builder.Define.Def.*;

import com.talrovex.common.gmina.dao.impl.BaseDao;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Define.Def;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.system.ArkuszSM;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.system.SpisSM;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.system.StwSM;
import com.talrovex.share.stw.viewModel.SpisVM;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.hibernate.Hibernate;
import org.hibernate.type.Type;

/**
 * Static helpers translate filter fields into conditions on alias T1, and sometimes T2, which the
 * calling query must define. Instance methods execute finished queries and turn failures into
 * ServiceException or SQLException carrying the caller's message.
 */
public class StwDao extends BaseDao {
	/**
	 * Parses a numeric filter with spaces removed; throws NumberFormatException on non-numeric
	 * parts, which addLike catches to drop the filter. Example: "5--10+20" splits at the first '+'
	 * into "(pole BETWEEN ? AND ? OR pole=?)" with params 5, 10, 20. Empty text yields "1=2",
	 * which matches nothing.
	 */
	public static final String likeLong(List<Object> params, String t, String pole) throws NumberFormatException {
		String sql;
		String empty = "1=2";

		if (StrUtil.isEmpty(t)) return empty;

		String txt = t;
		txt = txt.replace(" ", "");

		int ppp;
		if ((ppp = txt.indexOf("+")) >= 0)
			return "(" + likeLong(params, txt.substring(0, ppp), pole) + " OR " + likeLong(params, txt.substring(ppp + 1), pole) + ")";

		// The index must be above zero, so a leading "--" is not a range and falls through to the
		// operator parsing below.
		if ((ppp = txt.indexOf("--")) > 0) {
			Long ddd1 = Long.valueOf(txt.substring(0, ppp));
			Long ddd2 = Long.valueOf(txt.substring(ppp + 2));

			if (ddd1 != null && ddd2 != null) {
				params.add(ddd1);
				params.add(ddd2);
				return pole + " BETWEEN ? AND ?";
			}
			return empty;
		}

		// A lone "<" means the field is empty; a lone "*" means it is filled.
		if ("<".equals(txt)) return pole + " IS NULL";

		if ("*".equals(txt)) return pole + " IS NOT NULL";

		Long ddd;
		// Two-character operators are checked before one-character ones, so "<=5" is not read as
		// "<" followed by "=5". "=<" and "=>" are accepted as reversed spellings.
		if (txt.startsWith("<=") || txt.startsWith(">=")) {
			ddd = Long.valueOf(txt.substring(2));
			sql = pole + txt.substring(0, 2) + "?";
		} else if (txt.startsWith("=<")) {
			ddd = Long.valueOf(txt.substring(2));
			sql = pole + "<=?";
		} else if (txt.startsWith("=>")) {
			ddd = Long.valueOf(txt.substring(2));
			sql = pole + ">=?";
		} else if (txt.startsWith("<") || txt.startsWith(">") || txt.startsWith("=")) {
			ddd = Long.valueOf(txt.substring(1));
			sql = pole + txt.charAt(0) + "?";
		} else {
			ddd = Long.valueOf(txt);
			sql = pole + "=?";
		}

		if (ddd == null) return empty;

		params.add(ddd);
		return sql;
	}

	/**
	 * Kwerenda, zwykła z parametrami
	 */
	public static final String qStr(List<Object> params, Object o) {
		// Dates are cut to midnight and bound as java.sql.Date, so a comparison uses the day only.
		// Any other value, null included, is bound as given.
		if (o != null && (o instanceof Date)) {
			Date d = DTUtil.resetTime((Date)o);
			params.add(new java.sql.Date(d.getTime()));
			return "?";
		}
		params.add(o);
		return "?";
	}

	/**
	 * Kwerenda, zwykła z parametrami
	 */
	public static final String qStr(List<Object> params, Def o) {
		// Binds the id of the Def constant, not the constant itself.
		return qStr(params, o.id());
	}

	/**
	 * Kwerenda IN z parametrami
	 */
	public static String in(List<Object> params, Object... objects) {
		// Adds one param and one "?" per value, so the list order equals the placeholder order.
		Object[] obj = new Object[objects.length];
		for (int i = 0; i < objects.length; i++) {
			params.add(objects[i]);
			obj[i] = "?";
		}
		return "IN(" + StwFormat.concat(",", obj) + ")";
	}

	/**
	 * Kwerenda IN z parametrami
	 */
	public static String in(List<Object> params, Def... define) {
		Object[] obj = new Object[define.length];
		for (int i = 0; i < define.length; i++) {
			params.add(define[i].id());
			obj[i] = "?";
		}
		return "IN(" + StwFormat.concat(",", obj) + ")";
	}

	/**
	 * Proste in
	 */
	public static String in(Object... objects) {
		// Puts values straight into the text and adds no params: Strings are wrapped in single
		// quotes, and other values go in as they are.
		Object[] obj = new Object[objects.length];
		for (int i = 0; i < objects.length; i++) {
			Object o = objects[i];
			if (o instanceof String) {
				obj[i] = "'" + o + "'";
			} else {
				obj[i] = o;
			}
		}
		return "IN(" + StwFormat.concat(",", obj) + ")";
	}

	/**
	 * Proste in z Long
	 */
	public static String in(Long... objects) {
		// The cast to Object[] makes the call go to the literal varargs overload instead of back
		// into this method.
		return in((Object[]) objects);
	}

	/**
	 * Adds no parentheses, so a piece that contains OR has to be wrapped by its caller, as the
	 * status filters below do.
	 */
	public static final void addSQL(StringBuilder sql, String txt) {
		if (txt == null || txt.isEmpty()) return;
		if (sql.length() > 0) sql.append(" AND ");
		sql.append(txt);
	}

	public static final String sql_in_zbyte(List<Object> params) {
		return sql_in_zbyte(params, true);
	}

	/**
	 * The flag chooses between status constants (true) and document-type constants (false) for the
	 * same group of cards.
	 */
	public static final String sql_in_zbyte(List<Object> params, boolean dstw_status_z) {
		if (dstw_status_z) return in(params, SPZB_ZLIK, SPZB_PRZE, SPZB_SPRZ);
		return in(params, DOK_LT, DOK_LN, DOK_PT, DOK_ST);
	}

	public static final String sql_in_oddalone(List<Object> params) {
		return sql_in_oddalone(params, true);
	}

	/**
	 * Warunek SQL dla dokumentów operujących na koncie oddalonych.
	 */
	public static final String sql_in_oddalone_uzyczone(List<Object> params, boolean dstw_status_z) {
		if (dstw_status_z) return in(params, SPZB_ZMUZ, SPZB_NAPR, SPZB_WYD, SPZB_ZMOO);
		return in(params, DOK_MT, DOK_MN, DOK_UT, DOK_NT, DOK_WT, DOK_MO, DOK_MO);
	}

	public static final String sql_in_oddalone(List<Object> params, boolean dstw_status_z) {
		if (dstw_status_z) return in(params, SPZB_ZMUZ, SPZB_UZYCZ, SPZB_NAPR, SPZB_WYD, SPZB_ZMOO);
		return in(params, DOK_MT, DOK_MN, DOK_UT, DOK_NT, DOK_WT, DOK_MO, DOK_MO);
	}

	/**
	 * Skipped when there is no entry or its id is null, so an unset dictionary filter adds neither
	 * text nor params.
	 */
	public static final void andKeySQL(List<Object> params, StringBuilder sql, ISlownikEntry slo, String pole) {
		if ((slo == null) || (slo.getId() == null)) return;
		if (sql.length() > 0) sql.append(" AND ");
		sql.append(pole + "=" + qStr(params, slo.getId()));
	}

	public static final void orKeySql(List<Object> params, StringBuilder sql, ISlownikEntry slo, String pole) {
		if ((slo == null) || (slo.getId() == null)) return;
		if (sql.length() > 0) sql.append(" OR ");
		sql.append(pole + "=" + qStr(params, slo.getId()));
	}

	/**
	 * Matches an id inside a comma-separated list column by testing exact, last, first and middle
	 * positions. Id 7 binds "7", "%,7", "7,%" and "%,7,%". Without brackets nothing is prefixed,
	 * so the caller supplies the connector.
	 */
	public static final void andKeyInKeysSQL(List<Object> params, StringBuilder sql, ISlownikEntry slo, String pole, boolean withBrackets) {
		if ((slo == null) || (slo.getId() == null)) return;
		String like = slo.getId().toString();
		if (withBrackets) {
			if (sql.length() > 0) sql.append(" AND ");
			sql.append("(");
		}
		sql.append(pole + " like " + qStr(params, like) + " or ");
		like = "%," + slo.getId().toString();
		sql.append(pole + " like " + qStr(params, like) + " or ");
		like = slo.getId().toString() + ",%";
		sql.append(pole + " like " + qStr(params, like) + " or ");
		like = "%," + slo.getId().toString() + ",%";
		sql.append(pole + " like " + qStr(params, like));
		if (withBrackets) sql.append(")");
	}

	/**
	 * Binds the string form of the yes flag; nie does the same for the no flag.
	 */
	public static final String tak(List<Object> params) {
		return qStr(params, String.valueOf(Define.TAK));
	}

	public static final String nie(List<Object> params) {
		return qStr(params, String.valueOf(Define.NIE));
	}

	/**
	 * Name and inventory-number filters shared by every search model; the overloads below call
	 * this first.
	 */
	public static final void addSqlWhere(StwSM sm, StringBuilder sql, List<Object> params) {
		addLike(Hibernate.STRING, sql, params, sm.getNazwa(), "T1.NAZWA");
		addLike(Hibernate.STRING, sql, params, sm.getNr_inwen(), "T1.NR_INWEN");
	}

	public static final void addSqlWhere(MainSM sm, StringBuilder sql, List<Object> params) {
		addSqlWhere((StwSM)sm, sql, params);

		addLike(Hibernate.STRING, sql, params, sm.getDokument(), "T1.DOKUMENT");
		addLike(Hibernate.STRING, sql, params, sm.getDzialka(), "T1.DZIALKA");
		addLike(Hibernate.STRING, sql, params, sm.getKonto_wp(), "T1.KONTO_WP");
		addLike(Hibernate.STRING, sql, params, sm.getKonto_um(), "T1.KONTO_UM");
		addLike(Hibernate.STRING, sql, params, sm.getKs_wiecz(), "T1.KS_WIECZ");
		addLike(Hibernate.STRING, sql, params, sm.getPoz_plan(), "T1.POZ_PLAN");
		addLike(Hibernate.STRING, sql, params, sm.getNr_fabry(), "T1.NR_FABRY");

		addLike(Hibernate.LONG, sql, params, sm.getNiu(), "T1.ID_NUM");

		addLike(Hibernate.STRING, sql, params, sm.getCharak(), "T1.OPIS", true);
		addLike(Hibernate.BIG_DECIMAL, sql, params, sm.getIlosc(), "T1.ILOSC");
		addLike(Hibernate.BIG_DECIMAL, sql, params, sm.getCenanab(), "T1.CENA_NAB");
		addLike(Hibernate.BIG_DECIMAL, sql, params, sm.getStawka_a(), "T1.STAWKA_A");
		addLike(Hibernate.BIG_DECIMAL, sql, params, sm.getWpocz(), "T1.K_WP");
		addLike(Hibernate.DATE, sql, params, sm.getDatanab(), "T1.DATA_NAB");
		addLike(Hibernate.DATE, sql, params, sm.getDatawuz(), "T1.DATA_WUZ");
		addLike(Hibernate.DATE, sql, params, sm.getDatazby(), "T1.DATA_ZBY");
		addLike(Hibernate.LONG, sql, params, sm.getRokprod(), "T1.ROK_PROD");
		addLike(Hibernate.DATE, sql, params, sm.getDatawyl(), "T1.DATA_WYL");

		// Yes keeps only cards that are switched off and not switched back on. Any other value
		// keeps all other cards.
		String wylacz = (String)Define.Parametr.WYLACZ.getWartosc(sm);
		if (wylacz != null)
			if (Define.TAK.toString().equals(wylacz))
				addSQL(sql, "(T1.DATA_WYL IS NOT NULL AND T1.DATA_WLA IS NULL)");
			else
				addSQL(sql, "(T1.DATA_WYL IS NULL OR (T1.DATA_WYL IS NOT NULL AND T1.DATA_WLA IS NOT NULL))");

		// Both bounds set and neither "---" becomes the range text "rod--rdo". Otherwise a single
		// bound gets "<" appended. If the other bound is "---", cards with an empty RODZAJ are
		// added by OR. Example: rod "---", rdo "B" gives a condition on "B<" OR an empty RODZAJ.
		// Both "---" gives the empty test alone. Both null adds nothing.
		String rodzaj = null;
		String rod = (String)Define.Parametr.RODZAJOD.getWartosc(sm);
		String rdo = (String)Define.Parametr.RODZAJDO.getWartosc(sm);
		if ((rod != null) && (rdo != null) && (!rod.equals("---")) && (!rdo.equals("---"))) {
			rodzaj = rod + "--" + rdo;
			addLike(Hibernate.STRING, sql, params, rodzaj, "T1.RODZAJ");
		} else {
			if ((rod != null) && (!rod.equals("---"))) rodzaj = rod;
			if ((rdo != null) && (!rdo.equals("---"))) rodzaj = rdo;
			if (rodzaj != null) rodzaj = rodzaj + "<";
			String br = null;
			if ((!"---".equals(rod)) && (!"---".equals(rdo))) br = null;
			else br = "(T1.RODZAJ IS NULL OR T1.RODZAJ='')";
			if ((rodzaj != null) && (br != null)) {
				String like = SqlUtil.likeString(params, rodzaj, "T1.RODZAJ");
				addSQL(sql, "(" + like + " OR " + br + ")");
			} else
				if (rodzaj != null)
					addLike(Hibernate.STRING, sql, params, rodzaj, "T1.RODZAJ");
				else addSQL(sql, br);
		}

		String umo = (String)Define.Parametr.STATUS_U.getWartosc(sm);
		if (umo != null) {
			// Text that does not parse gives -111, which matches no case and leaves tmpSQL null,
			// so addSQL adds nothing.
			int status_u = Builder.toIntDef(umo, -111);
			String tmpSQL = null;
			// Cases 2 and 3 compare UMO_ILO with the search date's month, plus one.
			int mies = DTUtil.getMonth(sm.getAktData()) + 1;
			switch (status_u) {
				case 0:
					tmpSQL = "T1.STATUS_U.NR_AKT=" + qStr(params, STUM_ZK);
					break;
				case 1:
					tmpSQL = "(T1.STATUS_U.NR_AKT<>" + qStr(params, STUM_ZK) + " OR T1.STATUS_U IS NULL)";
					break;
				case 2:
					tmpSQL = "T1.UMO_ILO IS NOT NULL AND T1.UMO_ILO>=" + qStr(params, Long.valueOf(mies));
					break;
				case 3:
					tmpSQL = "(T1.UMO_ILO IS NULL OR T1.UMO_ILO<" + qStr(params, Long.valueOf(mies)) + ") AND T1.STATUS_U.NR_AKT=" + qStr(params, STUM_WS);
					break;
				case 4:
					tmpSQL = "T1.STATUS_U.NR_AKT=" + qStr(params, STUM_NU);
					break;
			}

			addSQL(sql, tmpSQL);
		}

		// -111 (unset or unparsable) is ignored, and negative codes pick fixed status groups. Any
		// other number matches that exact status. Code -6 depends on the model's oddalone flag.
		String zby = (String)Define.Parametr.STATUS_Z.getWartosc(sm);
		if (zby != null) {
			int status_z = Builder.toIntDef(zby, -111);
			String tmpSQL = null;
			switch (status_z) {
				case -111:
					break;
				case -6:
					if (sm.getOddalone()) tmpSQL = "(T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT " + sql_in_oddalone(params) + " AND T1.STATUS_Z.NR_AKT NOT "
						+ sql_in_zbyte(params) + ")";
					else tmpSQL = "(T1.STATUS_Z.NR_AKT NOT " + sql_in_zbyte(params) + " AND T1.STATUS_Z.NR_AKT NOT " + sql_in_oddalone(params) + " OR T1.STATUS_Z IS NULL)";
					break;
				case -5:
					tmpSQL = "(T1.STATUS_Z.NR_AKT NOT " + sql_in_zbyte(params) + " OR T1.STATUS_Z IS NULL)";
					break;
				case -4:
					tmpSQL = "(T1.STATUS_Z.NR_AKT " + sql_in_zbyte(params) + ")";
					break;
				case -3:
					tmpSQL = "(T1.STATUS_Z.NR_AKT NOT " + sql_in_oddalone(params) + " OR T1.STATUS_Z IS NULL)";
					break;
				case -2:
					tmpSQL = "(T1.STATUS_Z.NR_AKT " + sql_in_oddalone(params) + ")";
					break;
				case -1:
					tmpSQL = "(T1.STATUS_Z.NR_AKT NOT " + sql_in_zbyte(params) + " AND T1.STATUS_Z.NR_AKT NOT " + sql_in_oddalone(params) + " OR T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT="
						+ qStr(params, SPZB_ZMUZ) + ")";
					break;
				case -7:
					tmpSQL = "(T1.STATUS_Z.NR_AKT NOT " + sql_in_zbyte(params) + " AND T1.STATUS_Z.NR_AKT NOT " + sql_in_oddalone_uzyczone(params, true) + " OR T1.STATUS_Z IS NULL OR T1.STATUS_Z.NR_AKT="
							+ qStr(params, SPZB_ZMUZ) + ")";
					break;
				default:
					tmpSQL = "T1.STATUS_Z.NR_AKT=" + qStr(params, Long.valueOf(status_z));
			}

			addSQL(sql, tmpSQL);
		}

		String sp = (String)Define.Parametr.SPOSOB_P.getWartosc(sm);
		if (sp != null) {
			// -1 excludes one preparation method while still keeping cards that have none. Any
			// other number matches exactly.
			int nr_aktsp = Builder.toIntDef(sp, -111);
			String tmpSQL = null;
			switch (nr_aktsp) {
				case -111:
					break;
				case -1:
					tmpSQL = "(T1.NR_AKTSP.NR_AKT <> " + qStr(params, SPPR_UZYPB) + " OR T1.NR_AKTSP IS NULL)";
					break;
				default:
					tmpSQL = "T1.NR_AKTSP.NR_AKT=" + qStr(params, Long.valueOf(nr_aktsp));
			}

			addSQL(sql, tmpSQL);
		}

		andKeySQL(params, sql, sm.getTyp_k(), "T1.STATUS_K.NR_AKT");
		andKeySQL(params, sql, sm.getMiejsce(), "T1.NR_AKTUZ.NR_AKT");
		andKeySQL(params, sql, sm.getPlatnik(), "T1.NR_AKTPL.NR_AKT");
		andKeySQL(params, sql, sm.getDostawca(), "T1.NR_AKTDOST.NR_AKT");
		andKeySQL(params, sql, sm.getKsiega(), "T1.NR_AKTKS.NR_AKT");
		andKeySQL(params, sql, sm.getIdentyfikatorPKD(), "T1.NR_AKTPKD.NR_AKT");

		String sz = (String)Define.Parametr.SYSTEM_ZRODLOWY.getWartosc(sm);
		if (sz != null) {
			// -1 selects cards without a source system.
			int nr_aktzr = Builder.toIntDef(sz, -111);
			String tmpSQL = null;
			switch (nr_aktzr) {
				case -111:
					break;
				case -1:
					tmpSQL = "T1.NR_AKTZR IS NULL";
					break;
				default:
					tmpSQL = "T1.NR_AKTZR.NR_AKT=" + qStr(params, Long.valueOf(nr_aktzr));
			}

			addSQL(sql, tmpSQL);
		}

		andKeySQL(params, sql, sm.getOsoba_p(), "T1.NR_AKTOG.NR_AKT");
		andKeySQL(params, sql, sm.getTeryt(), "T1.NR_AKTTER.NR_AKT");
		andKeySQL(params, sql, sm.getRzecz(), "T1.NR_AKTRZE.NR_AKT");
		andKeySQL(params, sql, sm.getKateg(), "T1.NR_AKTKA.NR_AKT");
		andKeySQL(params, sql, sm.getMiara(), "T1.NR_AKTJM.NR_AKT");
		andKeySQL(params, sql, sm.getDzial(), "T1.NR_AKTDZ.NR_AKT");
		andKeySQL(params, sql, sm.getOsoba_o(), "T1.NR_AKTOD.NR_AKT");

		String prod_kraj = (String)Define.Parametr.PRODUCENT.getWartosc(sm);
		if (prod_kraj != null) if (Define.TAK.toString().equals(prod_kraj)) addSQL(sql, "T1.PROD_KRAJ=" + tak(params));
			else addSQL(sql, "T1.PROD_KRAJ=" + nie(params));

		//uprawnienia SELEKTYWNE
		addSQL(sql, whereSqlODC(params, sm.getTypyKart(), "T1.STATUS_K.NR_AKT", sm.getZad()));
		addSQL(sql, whereSqlODC(params, sm.getPlatnicy(), "T1.NR_AKTPL.NR_AKT", sm.getZad()));
	}

	/**
	 * Location and card type are stored as comma lists here, so they use andKeyInKeysSQL instead
	 * of equality.
	 */
	public static final void addSqlWhere(SpisSM sm, StringBuilder sql, List<Object> params) {
		addSqlWhere((StwSM)sm, sql, params);
		addLike(Hibernate.STRING, sql, params, sm.getNumer(), "T1.NUMER");
		andKeySQL(params, sql, sm.getPlatnik(), "T1.NR_AKTPL.NR_AKT");
		andKeyInKeysSQL(params, sql, sm.getMiejsce(), "T1.MIEJSCA", true);
		andKeySQL(params, sql, sm.getDzial(), "T1.NR_AKTDZ.NR_AKT");
		andKeySQL(params, sql, sm.getOsoba_o(), "T1.NR_AKTOD.NR_AKT");
		andKeyInKeysSQL(params, sql, sm.getTyp_k(), "T1.STATUS_K", true);
		//uprawnienia SELEKTYWNE
		addSQL(sql, whereSqlODC(params, sm.getPlatnicy(), "T1.NR_AKTPL.NR_AKT", sm.getZad()));
		// Each allowed card type adds an OR group of LIKE tests with no brackets of its own, and
		// the whole set is wrapped once. An empty allowed list gives "1=0", so nothing is visible.
		if (sm.getTypyKart() != null && BooleanUtils.isTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(sm.getZad()))) {
			StringBuilder typy = new StringBuilder();
			for (int n = 0; n < sm.getTypyKart().size(); n++) {
				if (n > 0) typy.append(" OR ");
				andKeyInKeysSQL(params, typy, sm.getTypyKart().get(n), "T1.STATUS_K", false);
			}
			addSQL(sql, typy.length() > 0 ? "(" + typy + ")" : "1=0");
		}
	}

	/**
	 * The F and K columns are matched separately, so the same dictionary entry can be filtered on
	 * either set of columns.
	 */
	public static final void addSqlWhere(ArkuszSM sm, Long idSpis, StringBuilder sql, List<Object> params) {
		addSqlWhere(sm, sql, params);
		andKeySQL(params, sql, sm.getDzial(), "T1.NR_AKTDZ_F.NR_AKT");
		andKeySQL(params, sql, sm.getMiejsce(), "T1.NR_AKTUZ_F.NR_AKT");
		andKeySQL(params, sql, sm.getOsoba_o(), "T1.NR_AKTOD_F.NR_AKT");
		andKeySQL(params, sql, sm.getDzial_k(), "T1.NR_AKTDZ_K.NR_AKT");
		andKeySQL(params, sql, sm.getMiejsce_k(), "T1.NR_AKTUZ_K.NR_AKT");
		andKeySQL(params, sql, sm.getOsoba_o_k(), "T1.NR_AKTOD_K.NR_AKT");
		//Sprawdzamy czy w filtrach jest zaznaczony SPIS
		if (idSpis != null) addSQL(sql, "T1.NR_AKTDSPI.NR_AKT=" + qStr(params, idSpis));
		//sprawdzamy czy jest ustawiony filtr "Status pozycji"
		String status = (String)Define.Parametr.STATUS_POZYCJI.getWartosc(sm);
		String tmpSQL = null;
		andKeySQL(params, sql, sm.getTyp_k(), "T2.STATUS_K.NR_AKT");
		// Long.valueOf throws NumberFormatException on a non-numeric status, and that exception
		// reaches the caller. A null status leaves tmpSQL null, so nothing is added.
		if (status != null) tmpSQL = "T1.STATUS=" + qStr(params, Long.valueOf(status));
		addSQL(sql, tmpSQL);
	}

	/**
	 * Empty text adds nothing. A date or long that cannot be parsed is logged at debug level and
	 * skipped instead of failing the search. A type outside the four handled ones leaves likeSql
	 * null and adds nothing. The case flag applies only to strings.
	 */
	public static final void addLike(Type type, StringBuilder sql, List<Object> params, String val, String pole, boolean caseSensitive) {
		if (StrUtil.isEmpty(val)) return;
		String likeSql = null;
		if (Hibernate.STRING.equals(type)) likeSql = SqlUtil.likeString(params, val, pole, caseSensitive);
		else
			if (Hibernate.DATE.equals(type)) try {
				likeSql = SqlUtil.likeDate(params, val, pole);
			} catch (ParseException e) {
				log.debug("Nieprawidłowa wartość: " + val, e);
				return;
			}
			else
				if (Hibernate.BIG_DECIMAL.equals(type))
					likeSql = SqlUtil.likeFloat(params, val, pole);
				else
					if (Hibernate.LONG.equals(type)) try {
						likeSql = likeLong(params, val, pole);
					} catch (NumberFormatException e) {
						log.debug("Nieprawidłowa wartość: " + val, e);
						return;
					}

		addSQL(sql, likeSql);
	}

	public static final void addLike(Type type, StringBuilder sql, List<Object> params, String val, String pole) {
		addLike(type, sql, params, val, pole, false);
	}

	/**
	 * Writes the WHERE keyword itself, so sql must be empty on entry. The andKeySQL calls after it
	 * then see non-empty text and join with AND.
	 */
	public static void addDSTWWarunek(SpisVM spis, StringBuilder sql, List<Object> params) {
		// warunki zakupu:
		// T1.DATA_WUZ<=spis.data_zak
		// T1.STATUS_Z.NR_AKT IN (SPZB_ZMUZ, SPZB_UZYCZ, SPZB_NAPR, SPZB_WYD, SPZB_ZMOO) OR
		// T1.DATA_ZBY>spis.data_roz
		// T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT<>SPPR_UZYPB
		sql.append("WHERE T1.DATA_WUZ<=" + qStr(params, spis.getData_zak()) + " AND (T1.STATUS_Z IS NULL OR " + " T1.STATUS_Z.NR_AKT IN (" + qStr(params, SPZB_ZMUZ) + "," + qStr(params, SPZB_UZYCZ)
			+ "," + qStr(params, SPZB_NAPR) + "," + qStr(params, SPZB_WYD) + "," + qStr(params, SPZB_ZMOO) + ")" +
			"  OR (T1.DATA_ZBY>" + qStr(params, spis.getData_roz()) + "))" + " AND (T1.NR_AKTSP IS NULL OR T1.NR_AKTSP.NR_AKT<>" + qStr(params, SPPR_UZYPB) + ")");

		// dodatkowe warunki
		andKeySQL(params, sql, spis.getNr_aktpl(), "T1.NR_AKTPL.NR_AKT");
		andKeySQL(params, sql, spis.getNr_aktdz(), "T1.NR_AKTDZ.NR_AKT");
		// Ids come from a comma list; a non-numeric id throws NumberFormatException. A list of
		// blanks only, such as " , ", gives "1=0".
		if (StrUtil.isNotBlank(spis.getMiejscaUzytkowania())) {
			List<Object> miejsca = new ArrayList<Object>();
			for (String id : spis.getMiejscaUzytkowania().split(",")) {
				if (StrUtil.isNotBlank(id)) miejsca.add(Long.valueOf(id.trim()));
			}
			if (miejsca.isEmpty()) sql.append(" AND 1=0");
			else sql.append(" AND T1.NR_AKTUZ.NR_AKT " + in(params, miejsca.toArray()));
		}
		andKeySQL(params, sql, spis.getNr_aktod(), "T1.NR_AKTOD.NR_AKT");
		addLike(Hibernate.STRING, sql, params, spis.getNazwa(), "T1.NAZWA");
		addLike(Hibernate.STRING, sql, params, spis.getNr_inwen(), "T1.NR_INWEN");
		// Excludes cards that already have a row for this spis in StKARK, whose class name is used
		// as the entity name in the query.
		sql.append(" AND NOT EXISTS(SELECT 1 FROM " + StKARK.class.getName() + " WHERE NR_AKTDSPI.NR_AKT=" + qStr(params, spis.getId()) + " AND NR_AKTDSTW.NR_AKT = T1.NR_AKT)");
	}

	/**
	 * Returns "" (ignored by addSQL) when the list is null or selective permissions are off, and
	 * "1=0" when the list is empty. Ids 3 and 8 give "(pole IS NULL OR pole IN(?,?))", so rows
	 * with no value stay visible.
	 */
	public static String whereSqlODC(List<Object> params, List<? extends ISlownikEntry> list, String pole, IRxRadixDbfDataZad zad) {

		if (list == null || BooleanUtils.isNotTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(zad))) return "";
		List<Long> res = new ArrayList<Long>();
		for (ISlownikEntry slo : list) {
			res.add(slo.getId());
		}
		if (res.isEmpty()) return "1=0";
		String result = "(" + pole + " IS NULL OR ";
		result += pole + " " + in(params, res.toArray()) + ")";
		return result;
	}

	// ----------------------------------------------
	// Pobieranie danych
	// ----------------------------------------------

	public List<?> find(CharSequence sql, List<Object> params, String exception) throws ServiceException {
		try {
			log.debug(sql.toString());
			// With no params, the plain find overload is used. Any failure is wrapped in
			// ServiceException with the given message.
			if (params == null || params.isEmpty()) return getHibernateTemplate().find(sql.toString());

			// Builds a debug line such as "'5', '10'"; the separator is added only after the first
			// value.
			String sparams = "";
			for (Object par : params) {
				sparams += String.format("%s'%s'", sparams.isEmpty() ? "" : ", ", String.valueOf(par));
			}
			log.debug(String.format("params: %s", sparams));
			return getHibernateTemplate().find(sql.toString(), params.toArray());
		} catch (Exception e) {
			throw new ServiceException(exception, e);
		}
	}

	/**
	 * The cast is not checked per element, so a query that returns scalars instead of row arrays
	 * fails only when a row is read.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> findObj(StringBuilder sql, List<Object> params, String exception) throws ServiceException {
		return (List<Object[]>)find(sql, params, exception);
	}

	/**
	 * Returns null for no rows. The String cast happens outside find, so a wrong type is not
	 * wrapped in ServiceException.
	 */
	public String findString(StringBuilder sql, List<Object> params, String exception) throws ServiceException {
		List<?> list = find(sql, params, exception);
		if (list.isEmpty()) return null;
		return (String)list.get(0);
	}

	/**
	 * Returns -1 both for no rows and, through the toIntDef default, for a value that cannot be
	 * converted, so a real -1 cannot be told apart.
	 */
	public int findInt(StringBuilder sql, List<Object> params, String exception) throws ServiceException {
		List<?> list = find(sql, params, exception);
		if (list.isEmpty()) return -1;
		return Builder.toIntDef(list.get(0), -1);
	}

	/**
	 * Tests only whether the first value is non-null; a Boolean false still gives true.
	 */
	public boolean findBool(StringBuilder sql, List<Object> params, String exception) throws ServiceException {
		List<?> list = find(sql, params, exception);
		if (list.isEmpty()) return false;
		return list.get(0) != null;
	}

	/**
	 * Pobieranie pojedynczej obserwacji dla podanej kwerendy
	 * @throws SQLException
	 */
	public Object getObject(String sql, String exception) throws SQLException {
		Object res = null;
		PreparedStatement statement = getConnection().prepareStatement(sql);
		try {
			ResultSet result = statement.executeQuery();
			try {
				if (result.next()) res = result.getObject(1);
			} catch (SQLException e) {
				throw new SQLException(exception + ": " + e);
			} finally {
				DbDriverUtil.close(result);
			}
		} finally {
			DbDriverUtil.close(statement);
		}
		return res;
	}

	/**
	 * Same flow as getObject, but trim is called directly on the first column, so that column is
	 * expected to be non-NULL.
	 */
	public String getString(String sql, String exception) throws SQLException {
		String res = null;
		PreparedStatement statement = getConnection().prepareStatement(sql);
		try {
			ResultSet result = statement.executeQuery();
			try {
				if (result.next()) res = result.getString(1).trim();
			} catch (SQLException e) {
				throw new SQLException(exception + ": " + e);
			} finally {
				DbDriverUtil.close(result);
			}
		} finally {
			DbDriverUtil.close(statement);
		}
		return res;
	}

	/**
	 * Returns null when there are no rows. Otherwise returns every column of the first row, sized
	 * by the statement's metadata.
	 */
	public Object[] findObjects(String sql, String exception) throws SQLException {
		Object[] res = null;
		PreparedStatement statement = getConnection().prepareStatement(sql);
		try {
			ResultSet result = statement.executeQuery();
			try {
				if (result.next()) {
					int colCount = statement.getMetaData().getColumnCount();
					res = new Object[colCount];
					for (int n = 1; n <= colCount; n++) {
						res[n - 1] = result.getObject(n);
					}
				}
			} catch (SQLException e) {
				throw new SQLException(exception + ": " + e);
			} finally {
				DbDriverUtil.close(result);
			}
		} finally {
			DbDriverUtil.close(statement);
		}
		return res;
	}

	/**
	 * Reads every row into arrays sized once from metadata, and returns an empty list when there
	 * are none. Any failure, including the prepare call, comes out as ServiceException with the
	 * given message. The result set and statement are closed in finally blocks.
	 */
	public List<Object[]> findListObjects(String sql, String exception) throws ServiceException {
		List<Object[]> res = new ArrayList<Object[]>();
		try {
			PreparedStatement statement = getConnection().prepareStatement(sql);
			try {
				ResultSet result = statement.executeQuery();
				try {
					if (result.next()) {
						int colCount = statement.getMetaData().getColumnCount();
						do {
							Object[] objs = new Object[colCount];
							for (int n = 1; n <= colCount; n++) {
								objs[n - 1] = result.getObject(n);
							}
							res.add(objs);
						} while (result.next());
					}
				} catch (Exception e) {
					throw new ServiceException(exception, e);
				} finally {
					DbDriverUtil.close(result);
				}
			} catch (SQLException e) {
				throw new ServiceException(exception, e);
			} finally {
				DbDriverUtil.close(statement);
			}
		} catch (SQLException e) {
			throw new ServiceException(exception, e);
		}
		return res;
	}

}
