/*
 * Evaluates a one-line condition expression, such as "#ILOSC > 5 & @TYP = abc", and reports
 * whether it is true, false or malformed. run resets the state, then pulls tokens from lekser one
 * at a time. Literal values go onto a value stack, and operators go through pushOpr, which first
 * pops and applies, via popOpr, every stacked operator that binds at least as tightly, in
 * shunting-yard fashion. A bare name stays a string literal; only the prefix operators '@', '#'
 * and '$' look it up in the given groups through getWartosc and convert it. '&' and '|'
 * short-circuit: once their left side decides the outcome, andorOpr makes later operands and
 * operators be skipped until an operator pops them or input ends. All parse state lives in fields,
 * so one instance must not evaluate two expressions at once.
 */
package com.talrovex.common.gmina.reports.rxw;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;

public class IfProgram {
	/**
	 * Result codes of run; popOpr and pushOpr return IFPROG_NEXT on success and IFPROG_ERR
	 * otherwise, so callers treat any nonzero value as a failure to pass on.
	 */
	public static final int IFPROG_NEXT = 0; /* brak bledu, kontynuuj */
	public static final int IFPROG_FALSE = 1; /* sekcja if nieinterpretowalna. Pomin jej sekcje */
	public static final int IFPROG_TRUE = 2; /* sekcja interpretowalna. Wczytaj poza ifem! */
	public static final int IFPROG_ERR = 3; /* blad skladni etc. */
	/**
	 * Lexer state bit: set while a value, '(' or prefix operator is expected, and clear while a
	 * binary operator or ')' is expected.
	 */
	private static final int LEKS_STAN_VALOPR = 1;
	/**
	 * Tolerance for treating a double as zero or two numbers as equal, used by isTrue, division
	 * and the comparisons.
	 */
	private static final double Ograniczenie = 0.0000001;

	/**
	 * Expression text and the half-open range [curProg, endProg) still to be scanned by lekser.
	 */
	private String prog;
	private int curProg;
	private int endProg;
	/**
	 * Lookup groups and the highest index to search; getWartosc walks from lenGrupa down to 0
	 * inclusive, so lenGrupa is an index, not a count.
	 */
	private RXW.Grupa[] tabGrupa;
	private int lenGrupa;

	private enum Typ {
		Brak, Str, Int, Dbl
	}

	/**
	 * One work-stack value; only the field matching typ is meaningful, and operators overwrite
	 * fields and typ in place instead of creating new entries.
	 */
	private static class Instr {
		Typ typ;
		String s;
		int i;
		double d;

		Instr(int x) {
			typ = Typ.Int;
			i = x;
		}

		Instr(double x) {
			typ = Typ.Dbl;
			d = x;
		}

		Instr(String x) {
			typ = Typ.Str;
			s = x;
		}

		/**
		 * Uses string concatenation, so a double prints in Java form, e.g. 2.0 rather than 2.
		 */
		String rzutS() {
			switch (typ) {
			case Str:
				return s;
			case Int:
				return "" + i;
			case Dbl:
				return "" + d;
			default:
				return "";
			}
		}

		/**
		 * A double is truncated toward zero by the cast, e.g. -2.7 gives -2; a string is parsed
		 * leniently by atoi.
		 */
		int rzutI() {
			switch (typ) {
			case Str:
				return atoi(s);
			case Int:
				return i;
			case Dbl:
				return (int) d;
			default:
				return 0;
			}
		}

		double rzutD() {
			switch (typ) {
			case Str:
				return atof(s);
			case Int:
				return i;
			case Dbl:
				return d;
			default:
				return 0;
			}
		}
	}

	/**
	 * Value stack and operator stack; popOpr replaces the top one or two values with the result.
	 */
	private CppVector<Instr> stosRoboczy = new CppVector<Instr>();
	private CppVector<Character> stosOpr = new CppVector<Character>();
	/**
	 * Short-circuit depth: 0 is normal evaluation, 1 means a decided '&' or '|' sits on the
	 * operator stack and operands are skipped, and each '(' opened while skipping adds 1 so its
	 * ')' can be matched without evaluating anything.
	 */
	private int andorOpr; /* czy dokonano skrotu logicznego */
	/**
	 * Token payloads set by lekser: leksCh is the start index of a name, leksInt an operator code
	 * or integer literal, leksDbl a double literal.
	 */
	private int leksCh;
	private int leksInt;
	private double leksDbl;

	/**
	 * Priority table indexed by operator character; the low 7 bits hold the priority, bit 0x80
	 * marks right-associative operators, and unlisted characters stay 0.
	 */
	private int OprPrio[] = new int[256];

	public IfProgram() {
		/* podstawianie */
		OPR_P('$', 20); /* zmien expr na typ Dbl */
		OPR_P('#', 20); /* zmien expr na typ Int */
		OPR_P('@', 20); /* zmien expr na typ Str */
		OPR_P('m', 20); /* minus unarny */
		OPR_P('p', 20); /* plus unarny */
		/* mnozenie, dzielenie */
		OPR_L('*', 15);
		OPR_L('/', 15);
		/* dodawanie, odejmowanie */
		OPR_L('+', 13);
		OPR_L('-', 13);
		/* porownania */
		OPR_L('<', 11);
		OPR_L('>', 11);
		// 'q', 'w' and 'n' are the codes lekser emits for <=, >= and <>.
		OPR_L('q', 11);
		OPR_L('w', 11);
		OPR_L('=', 10);
		OPR_L('n', 10);
		OPR_L('&', 7);
		OPR_L('|', 5);
		OPR_P('(', 1);
		OPR_P(')', 1);
	}

	private void OPR_L(char x, int p) {
		OprPrio[x] = p;
	}

	private void OPR_P(char x, int p) {
		OprPrio[x] = (0x80 | p);
	}

	private String getWartosc(String nazwa) {
		String odp = null;

		// Entries with a null node are skipped and the first non-null value wins, so higher
		// indices shadow lower ones; null comes back when no group has the name.
		for (int i = lenGrupa; i >= 0 && (tabGrupa[i].node == null || (odp = DaneWydruku.getWartoscZnacznika(tabGrupa[i].node, nazwa)) == null); i--) {
		}
		return odp;
	}

	/* czy wartosc na szczycie stosu roboczego jest prawdziwa */
	private boolean isTrue() {
		// An empty stack counts as false.
		if (stosRoboczy.size() == 0)
			return false;
		int c = stosRoboczy.size() - 1;
		switch (stosRoboczy.get(c).typ) {
		case Str:
			return !StrUtil.isEmpty(stosRoboczy.get(c).s);
		case Int:
			return stosRoboczy.get(c).i != 0;
		case Dbl:
			// A double is true only when its magnitude is at least Ograniczenie, so 0.00000001 is
			// false.
			return !(Math.abs(stosRoboczy.get(c).d) < Ograniczenie);
		default:
			/* Typ.Brak */
			return false;
		}
	}

	/**
	 * Pops one operator and applies it to the top of the value stack; binary operators write into
	 * the left operand and then drop the right one. Too few operands or mismatched types give
	 * IFPROG_ERR.
	 */
	private int popOpr() {
		int l, p; /* podmiot zdarzenia - lewo/prawo */

		if (stosOpr.size() == 0)
			return IFPROG_ERR;
		char opr = stosOpr.back();
		stosOpr.pop_back();
		switch (opr) {
		case '#':
			if (stosRoboczy.size() < 1)
				return IFPROG_ERR;
			int c = (stosRoboczy.size() - 1);
			if (stosRoboczy.get(c).typ == Typ.Brak)
				return IFPROG_ERR;
			switch (stosRoboczy.get(c).typ) {
			case Str:
				// '#' on a name looks the name up and parses the value with atoi, e.g. a value "12
				// szt" yields 12.
				stosRoboczy.get(c).i = atoi(getWartosc(stosRoboczy.get(c).s));
				break;
			case Int:
				break;
			case Dbl:
				stosRoboczy.get(c).i = (int) stosRoboczy.get(c).rzutI();
				break;
			default: /* brak */
				stosRoboczy.get(c).i = 0;
			}
			stosRoboczy.get(c).typ = Typ.Int;
			break;
		case '$':
			if (stosRoboczy.size() < 1)
				return IFPROG_ERR;
			c = (stosRoboczy.size() - 1);
			if (stosRoboczy.get(c).typ == Typ.Brak)
				return IFPROG_ERR;
			switch (stosRoboczy.get(c).typ) {
			case Str:
				// '$' parses the looked-up value with atof instead.
				stosRoboczy.get(c).d = atof(getWartosc(stosRoboczy.get(c).s));
				break;
			case Int:
				stosRoboczy.get(c).d = (double) stosRoboczy.get(c).i;
				break;
			case Dbl:
				break;
			default: /* brak */
				stosRoboczy.get(c).d = 0;
			}
			stosRoboczy.get(c).typ = Typ.Dbl;
			break;
		// '&' is only ever pushed while short-circuiting, and the value left below it is already
		// the result, so popping it just ends the skip.
		case '&':
			if (stosRoboczy.size() < 1)
				return IFPROG_ERR;
			andorOpr = 0;
			break;
		case '*':
			if (stosRoboczy.size() < 2)
				return IFPROG_ERR;
			l = (stosRoboczy.size() - 2);
			p = (stosRoboczy.size() - 1);
			Typ typL = stosRoboczy.get(l).typ;
			Typ typP = stosRoboczy.get(p).typ;
			if (typL == Typ.Brak || typP == Typ.Brak)
				return IFPROG_ERR;
			// Int with Int stays Int, mixing with Dbl promotes the left operand to Dbl, and
			// strings are rejected.
			switch (typL) {
			case Str:
				return IFPROG_ERR;
			case Int:
				if (typP == Typ.Int)
					stosRoboczy.get(l).i *= stosRoboczy.get(p).i;
				else if (typP == Typ.Dbl) {
					stosRoboczy.get(l).d = stosRoboczy.get(l).i * stosRoboczy.get(p).d;
					stosRoboczy.get(l).typ = Typ.Dbl;
				} else
					return IFPROG_ERR;
				break;
			case Dbl:
				if (typP != Typ.Int && typP != Typ.Dbl)
					return IFPROG_ERR;
				stosRoboczy.get(l).d *= stosRoboczy.get(p).rzutD();
				break;
			default: /* Brak */
			}
			stosRoboczy.pop_back();
			break;
		case '+':
			if (stosRoboczy.size() < 2)
				return IFPROG_ERR;
			l = (stosRoboczy.size() - 2);
			p = (stosRoboczy.size() - 1);
			typL = stosRoboczy.get(l).typ;
			typP = stosRoboczy.get(p).typ;
			if (typL == Typ.Brak || typP == Typ.Brak)
				return IFPROG_ERR;
			switch (typL) {
			case Str:
				// '+' also concatenates two strings; string plus number is an error, so numeric
				// text must be converted with '#' or '$' first.
				if (typP == Typ.Str)
					stosRoboczy.get(l).s = StrUtil.toString(stosRoboczy.get(l).s) + StrUtil.toString(stosRoboczy.get(p).s);
				else
					return IFPROG_ERR;
				break;
			case Int:
				if (typP == Typ.Int)
					stosRoboczy.get(l).i += stosRoboczy.get(p).i;
				else if (typP == Typ.Dbl) {
					stosRoboczy.get(l).d = stosRoboczy.get(l).i + stosRoboczy.get(p).d;
					stosRoboczy.get(l).typ = Typ.Dbl;
				} else
					return IFPROG_ERR;
				break;
			case Dbl:
				if (typP != Typ.Int && typP != Typ.Dbl)
					return IFPROG_ERR;
				stosRoboczy.get(l).d += stosRoboczy.get(p).rzutD();
				break;
			default: /* Brak */
			}
			stosRoboczy.pop_back();
			break;
		case '-':
			if (stosRoboczy.size() < 2)
				return IFPROG_ERR;
			l = (stosRoboczy.size() - 2);
			p = (stosRoboczy.size() - 1);
			typL = stosRoboczy.get(l).typ;
			typP = stosRoboczy.get(p).typ;
			if (typL == Typ.Brak || typP == Typ.Brak)
				return IFPROG_ERR;
			switch (typL) {
			case Str:
				return IFPROG_ERR;
			case Int:
				if (typP == Typ.Int)
					stosRoboczy.get(l).i -= stosRoboczy.get(p).i;
				else if (typP == Typ.Dbl) {
					stosRoboczy.get(l).d = stosRoboczy.get(l).i - stosRoboczy.get(p).d;
					stosRoboczy.get(l).typ = Typ.Dbl;
				} else
					return IFPROG_ERR;
				break;
			case Dbl:
				if (typP != Typ.Int && typP != Typ.Dbl)
					return IFPROG_ERR;
				stosRoboczy.get(l).d -= stosRoboczy.get(p).rzutD();
				break;
			default: /* Brak */
			}
			stosRoboczy.pop_back();
			break;
		case '/':
			if (stosRoboczy.size() < 2)
				return IFPROG_ERR;
			l = (stosRoboczy.size() - 2);
			p = (stosRoboczy.size() - 1);
			typL = stosRoboczy.get(l).typ;
			typP = stosRoboczy.get(p).typ;
			if (typL == Typ.Brak || typP == Typ.Brak)
				return IFPROG_ERR;
			// A divisor within Ograniczenie of zero is an error rather than producing infinity.
			if (Math.abs(stosRoboczy.get(p).rzutD()) < Ograniczenie)
				return IFPROG_ERR;
			switch (typL) {
			case Str:
				return IFPROG_ERR;
			case Int:
				// Division always yields Dbl, so 7 / 2 gives 3.5, not 3.
				if (typP == Typ.Int || typP == Typ.Dbl) {
					stosRoboczy.get(l).d = stosRoboczy.get(l).i / stosRoboczy.get(p).rzutD();
					stosRoboczy.get(l).typ = Typ.Dbl;
				} else
					return IFPROG_ERR;
				break;
			case Dbl:
				if (typP != Typ.Int && typP != Typ.Dbl)
					return IFPROG_ERR;
				stosRoboczy.get(l).d /= stosRoboczy.get(p).rzutD();
				break;
			default: /* Brak */
			}
			stosRoboczy.pop_back();
			break;
		case ')':
			break;
		case '<':
		case '=':
		case '>':
		case 'n':
		case 'q':
		case 'w':
			if (stosRoboczy.size() < 2)
				return IFPROG_ERR;
			l = stosRoboczy.size() - 2;
			p = stosRoboczy.size() - 1;
			typL = stosRoboczy.get(l).typ;
			typP = stosRoboczy.get(p).typ;
			if (typL == Typ.Brak || typP == Typ.Brak)
				return IFPROG_ERR;
			int odp;
			// Two strings compare through CmpUtil.compareCaseInsensitive; two numbers compare by
			// their difference with tolerance, so 0.1 + 0.2 = 0.3 is true; string against number
			// is an error.
			if (typL == Typ.Str && typP == Typ.Str)
				odp = CmpUtil.compareCaseInsensitive(stosRoboczy.get(l).s, stosRoboczy.get(p).s);
			else if ((typL == Typ.Int || typL == Typ.Dbl) && (typP == Typ.Int || typP == Typ.Dbl)) {
				double roznica = (stosRoboczy.get(l).rzutD() - stosRoboczy.get(p).rzutD());
				if (Math.abs(roznica) < Ograniczenie)
					odp = 0;
				else
					odp = (roznica < 0) ? -1 : +1;
			} else
				return IFPROG_ERR;
			// The result replaces the left operand as Int 1 or 0, so comparisons can feed '&', '|'
			// or arithmetic.
			stosRoboczy.get(l).typ = Typ.Int;
			switch (opr) {
			case '<':
				stosRoboczy.get(l).i = odp < 0 ? 1 : 0;
				break;
			case '=':
				stosRoboczy.get(l).i = odp == 0 ? 1 : 0;
				break;
			case '>':
				stosRoboczy.get(l).i = odp > 0 ? 1 : 0;
				break;
			case 'n':
				stosRoboczy.get(l).i = odp != 0 ? 1 : 0;
				break;
			case 'q':
				stosRoboczy.get(l).i = odp <= 0 ? 1 : 0;
				break;
			case 'w':
				stosRoboczy.get(l).i = odp >= 0 ? 1 : 0;
				break;
			}
			stosRoboczy.pop_back();
			break;
		case '@':
			if (stosRoboczy.size() < 1)
				return IFPROG_ERR;
			c = (stosRoboczy.size() - 1);
			if (stosRoboczy.get(c).typ == Typ.Brak)
				return IFPROG_ERR;
			switch (stosRoboczy.get(c).typ) {
			case Str:
				// '@' on a name replaces it with the looked-up value, which is null when no group
				// has it.
				stosRoboczy.get(c).s = getWartosc(stosRoboczy.get(c).s);
				break;
			case Int:
				stosRoboczy.get(c).s = stosRoboczy.get(c).rzutS();
				break;
			case Dbl:
				stosRoboczy.get(c).s = stosRoboczy.get(c).rzutS();
				break;
			default: /* brak */
				stosRoboczy.get(c).s = "";
			}
			stosRoboczy.get(c).typ = Typ.Str;
			break;
		case 'm':
			if (stosRoboczy.size() < 1)
				return IFPROG_ERR;
			c = (stosRoboczy.size() - 1);
			switch (stosRoboczy.get(c).typ) {
			case Str:
				return IFPROG_ERR;
			case Int:
				stosRoboczy.get(c).i = -stosRoboczy.get(c).i;
				return IFPROG_NEXT;
			case Dbl:
				stosRoboczy.get(c).d = -stosRoboczy.get(c).d;
				return IFPROG_NEXT;
			default: /* brak */
				return IFPROG_ERR;
			}
		case 'p':
			if (stosRoboczy.size() < 1)
				return IFPROG_ERR;
			// Unary plus only checks that the operand is numeric.
			typL = stosRoboczy.back().typ;
			if (typL == Typ.Str || typL == Typ.Brak)
				return IFPROG_ERR;
			break;
		case '|':
			if (stosRoboczy.size() < 1)
				return IFPROG_ERR;
			andorOpr = 0;
			break;
		}
		return IFPROG_NEXT;
	}

	/**
	 * Handles one operator token: 0 flushes the whole operator stack at end of input, '(' is
	 * always pushed, and others first pop every operator that binds at least as tightly, then
	 * start or cancel a short-circuit, close a parenthesis or get pushed.
	 */
	private int pushOpr(char opr) {
		char oprB;

		if (opr == 0) {
			while (stosOpr.size() != 0) {
				int odp = popOpr();
				if (odp != 0)
					return odp;
			}
			return IFPROG_NEXT;
		}

		if (opr == '(') {
			stosOpr.push_back(opr);
			return IFPROG_NEXT;
		}

		// Inside parentheses opened while skipping, operators are dropped and only ')' is matched
		// against its '('.
		if (andorOpr > 1) {
			/* obsluzono skrot i jestesmy glebiej. Sprawdz czy opuszczamy */
			if (opr == ')') {
				if (stosOpr.size() < 1 || stosOpr.back() != '(')
					return IFPROG_ERR;
				stosOpr.pop_back();
			}
			return IFPROG_NEXT;
		}

		/* dodawanie operatora. Wywolaj wszystkie operatory przed nim. */
		while (stosOpr.size() != 0) {
			oprB = stosOpr.back();
			// For 1 + 2 * 3, '*' (15) does not pop '+' (13); for 2 * 3 + 1, '+' pops '*' first.
			// Equal priorities pop left to right, except right-associative prefix operators, so -
			// - 3 nests.
			if ((OprPrio[oprB] & 0x7f) < (OprPrio[opr] & 0x7f) || (OprPrio[oprB] == OprPrio[opr]) && ((OprPrio[oprB] & 0x80) != 0))
				/* operatory prawostronne o rownym priorytecie nie sa
				 * zdejmowane */
				break;
			int odp = popOpr();
			if (odp != 0)
				return odp;
		}
		// While skipping at the current depth, an operator that survived the popping loop is
		// dropped.
		if (andorOpr > 0)
			return IFPROG_NEXT;
		/* specjal - opraty logiczne */
		switch (opr) {
		// A false left side pushes '&' and keeps that false value as the result while the right
		// side is skipped; a true left side is discarded, because the right side alone then
		// decides.
		case '&':
			if (!isTrue()) {
				/* bledne && - dalszy parsing nie ma sensu */
				andorOpr = 1;
				stosOpr.push_back(opr);
			} else {
				if (stosRoboczy.size() < 1)
					return IFPROG_ERR;
				stosRoboczy.pop_back();
			}
			break;
		// Mirror of '&': a true left side is kept as the result and the right side skipped; a
		// false one is discarded.
		case '|':
			if (isTrue()) {
				/* prawidlowe || - wystarczy */
				andorOpr = 1;
				stosOpr.push_back(opr);
			} else {
				if (stosRoboczy.size() < 1)
					return IFPROG_ERR; /* nie ma parametrow */
				stosRoboczy.pop_back();
			}
			break;
		// The popping loop stopped at '(' or an empty stack; anything but '(' on top means
		// unbalanced parentheses.
		case ')':
			if (stosOpr.size() < 1 || stosOpr.back() != '(')
				return IFPROG_ERR;
			stosOpr.pop_back();
			break;
		default:
			/* dodawaj standardowo */
			stosOpr.push_back(opr);
		}
		return IFPROG_NEXT;
	}

	/**
	 * Returns the next token kind: 'o' binary operator, 'u' prefix operator, '(' or ')', 'i' name,
	 * 'I' int, 'd' double, 0 at end, or 'X' when the token does not fit stan. Characters that
	 * start no token, such as spaces, are skipped.
	 */
	private int lekser(int stan) {
		while (true) {
			if (curProg >= endProg)
				return 0;
			switch (prog.charAt(curProg)) {
			case '(':
				if ((stan & LEKS_STAN_VALOPR) == 0)
					return 'X';
				curProg++;
				leksInt = '(';
				return '(';
			case ')':
				if ((stan & LEKS_STAN_VALOPR) != 0)
					return 'X';
				curProg++;
				leksInt = ')';
				return ')';
			case '<':
			case '>':
				if ((stan & LEKS_STAN_VALOPR) != 0)
					return 'X'; /* zmiana wartosc/opr */
				leksInt = prog.charAt(curProg++);
				if (curProg != endProg && prog.charAt(curProg) == '=') {
					leksInt = ((leksInt == '<') ? 'q' : 'w');
					curProg++;
				} else if (leksInt == '<' && curProg != endProg && prog.charAt(curProg) == '>') { /* n jak not-equal */
					leksInt = 'n';
					curProg++;
				}
				return 'o';
			case '+':
				// '+' or '-' where a value is expected is a sign, so 1 - -2 lexes as minus
				// followed by unary minus.
				if ((stan & LEKS_STAN_VALOPR) != 0) {
					curProg++;
					leksInt = 'p';
					return 'u';
				}
				leksInt = '+'; /* dodawanie */
				curProg++;
				return 'o';
			case '-':
				if ((stan & LEKS_STAN_VALOPR) != 0) {
					curProg++;
					leksInt = 'm';
					return ('u');
				}
				leksInt = '-'; /* implikuje odejmowanie */
				curProg++;
				return 'o';
			case '*':
			case '/':
			case '=':
			case '&':
			case '|':
				if ((stan & LEKS_STAN_VALOPR) != 0)
					return 'X'; /* zmiana wartosc/opr */
				leksInt = prog.charAt(curProg++);
				return 'o';
			case '#':
			case '$':
			case '@':
				if ((stan & LEKS_STAN_VALOPR) == 0)
					return 'X'; /* zmiana wartosc/opr */
				leksInt = prog.charAt(curProg++);
				return 'u';
			default:
				if (Character.isLetter(prog.charAt(curProg)))
				{
					if ((stan & LEKS_STAN_VALOPR) == 0)
						return 'X'; /* zmiana wartosc/opr */
					// A name starts with a letter and continues with letters, digits or '_'; run
					// cuts it out as prog.substring(leksCh, curProg).
					leksCh = curProg; /* poczatek nazwy */
					do {
						curProg++;
					} while (curProg != endProg && (Character.isLetterOrDigit(prog.charAt(curProg)) || prog.charAt(curProg) == '_'));
					return 'i';
				}
				if (Character.isDigit(prog.charAt(curProg))) {
					if ((stan & LEKS_STAN_VALOPR) == 0)
						return 'X'; /* zmiana wartosc/opr */
					int firstEl = curProg;
					do {
						curProg++;
					} while (curProg != endProg && Character.isDigit(prog.charAt(curProg)));
					// A digit run followed by '.' is a double; atof and atoi read from firstEl and
					// stop at the first character that cannot continue the number, e.g. "2.50)"
					// gives 2.5.
					if (curProg != endProg && prog.charAt(curProg) == '.') { /* liczba
																				 * zmiennoprzecinkowa.
																				 * Kontynuuj. */
						do {
							curProg++;
						} while (curProg != endProg && Character.isDigit(prog.charAt(curProg)));
						leksDbl = atof(prog.substring(firstEl));
						return 'd';
					}
					// An integer literal too large for int makes atoi return 0.
					leksInt = atoi(prog.substring(firstEl));
					return 'I';
				}
				curProg++; /* zignoruj. */
				break;
			}
		}
	}

	/**
	 * zwraca jedna z powyzszych wartosci.
	 */
	public int run(String prg, RXW.Grupa[] tabGrupa, int lenGrupa) {
		int odp;
		int leks;
		int stan;

		// Stores the input and lookup groups that lekser and getWartosc read.
		prog = prg;
		curProg = 0;
		endProg = prg.length();
		this.tabGrupa = tabGrupa;
		this.lenGrupa = lenGrupa;
		// The stacks are cleared here, so nothing from an earlier run on this instance carries
		// over.
		stosRoboczy.clear();
		stosOpr.clear();
		andorOpr = 0;

		// Starts expecting a value; values clear the bit, binary operators set it, and prefix
		// operators and parentheses leave it, so '(' and prefix operators must precede a value and
		// ')' must follow one.
		for (stan = LEKS_STAN_VALOPR;;)
			switch (leks = lekser(stan)) {
			case 0:
				odp = pushOpr((char) 0);
				if (odp != IFPROG_NEXT)
					return odp;
				// After the flush the top value decides the result; an empty expression is an
				// error.
				if (stosRoboczy.size() == 0)
					return IFPROG_ERR;
				return isTrue() ? IFPROG_TRUE : IFPROG_FALSE;
			case 'o': /* nowy operator dwuargumentowy */
			case 'u': /* nowy operator unarny */
				odp = pushOpr((char) leksInt);
				if (odp != IFPROG_NEXT)
					return odp;
				if (leks != 'u')
					stan |= LEKS_STAN_VALOPR;
				break;
			case '(':
				odp = pushOpr('(');
				if (odp != IFPROG_NEXT)
					return odp;
				// Counts parentheses opened and closed while short-circuiting, so pushOpr knows
				// when the skipped region ends.
				if (andorOpr != 0)
					andorOpr++;
				break;
			case ')':
				odp = pushOpr(')');
				if (odp != IFPROG_NEXT)
					return odp;
				if (andorOpr != 0)
					andorOpr--;
				break;
			case 'i':
				// While short-circuiting, operands are read but not pushed.
				if (andorOpr == 0)
					stosRoboczy.push_back(new Instr(prog.substring(leksCh, curProg)));
				stan &= ~LEKS_STAN_VALOPR;
				break;
			case 'd':
				if (andorOpr == 0)
					stosRoboczy.push_back(new Instr(leksDbl));
				stan &= ~LEKS_STAN_VALOPR;
				break;
			case 'X':
				return IFPROG_ERR;
			case 'I':
				if (andorOpr == 0)
					stosRoboczy.push_back(new Instr(leksInt));
				stan &= ~LEKS_STAN_VALOPR;
				break;
			default:
				return IFPROG_ERR;
			}
	}

	/* lista z interfejsem w stylu std::vector */
	static class CppVector<T> extends ArrayList<T> {
		private static final long serialVersionUID = 1L;

		public CppVector() {
			super();
		}

		/**
		 * back and pop_back expect a non-empty list, since ArrayList throws
		 * IndexOutOfBoundsException otherwise; callers check size first.
		 */
		T back() {
			return get(size() - 1);
		}

		T pop_back() {
			return remove(size() - 1);
		}

		void push_back(T t) {
			add(t);
		}
	}

	/**
	 * konwertuje text do int
	 *
	 * @param s text do konwersji
	 *
	 * @return int. Dla null lub blednego textu 0.
	 */
	static int atoi(String s) {
		// Keeps only a leading sign and the digits after it, e.g. " -42abc" gives -42; empty text,
		// a lone sign or a number outside int range fails parseInt and yields 0.
		final String str = (s == null) ? "" : s.trim();

		StringBuilder sb = new StringBuilder(str.length());

		for (int i = 0; i < str.length(); i++)
			if (Character.isDigit(str.charAt(i))
				|| i == 0 && '-' == str.charAt(i)
				|| i == 0 && '+' == str.charAt(i))
				sb.append(str.charAt(i));
			else
				break;

		try {
			return Integer.parseInt(sb.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * konwertuje text do double
	 *
	 * @param s text do konwersji
	 *
	 * @return double. Dla null lub blednego textu 0.
	 */
	static double atof(String s) {
		boolean kropka = false;
		// Like atoi but also accepts one '.', e.g. "3.14.15" gives 3.14 and "1e5" gives 1.0; a
		// lone sign or '.' yields 0.
		final String str = (s == null) ? "" : s.trim();

		StringBuilder sb = new StringBuilder(str.length());

		for (int i = 0; i < str.length(); i++)
			if (Character.isDigit(str.charAt(i)))
				sb.append(str.charAt(i));
			else if (i == 0 && ('-' == str.charAt(i) || '+' == str.charAt(i)))
				sb.append(str.charAt(i));
			else if (kropka || '.' != str.charAt(i))
				break;
			else {
				sb.append(str.charAt(i));
				kropka = true;
			}

		try {
			return Double.parseDouble(sb.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
