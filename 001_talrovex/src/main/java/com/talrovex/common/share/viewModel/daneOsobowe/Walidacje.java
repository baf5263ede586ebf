/*
 * Defines the validations for personal identifiers and the checks applied to them. RodzajWalidacji
 * holds a format validator per number type (PESEL, NIP, REGON), and RodzajSprawdzenia holds the
 * checks that run against it: correctness, uniqueness and requiredness. RodzajSprawdzenia.check
 * decides from a system constant, or from the Walidacja default, whether a check runs, then hands
 * the WalidacjaKontekst to that check's lambda. Every failure leaves as an
 * IllegalArgumentException, so callers catch a single type. The outer class keeps the list of
 * configured Walidacja objects.
 */
package com.talrovex.common.share.viewModel.daneOsobowe;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.TestNumerow;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class Walidacje {

	public final static String WYDRUK_KLUCZ = "raport_walidacje";

	public static enum RodzajWalidacji {

		/**
		 * The regex guard runs first, so TestNumerow only ever sees strings of exactly 11 digits.
		 */
		PESEL(pesel -> {
			if (!pesel.matches("\\d{11}")) {
				throw new IllegalArgumentException("Nie składa się z 11 cyfr.");
			}
			TestNumerow.kontrolaPesel(pesel);
		}),
		NIP(nip -> {
			if (!nip.matches("\\d{10}")) {
				throw new IllegalArgumentException("Nie składa się z 10 cyfr.");
			}
			TestNumerow.kontrolaNip(nip);
		}),
		REGON(regon -> {
			// A REGON has either 9 or 14 digits, and the 14-digit form gets an extra
			// unit-identifier check after the base check.
			if (!regon.matches("\\d{9}|\\d{14}")) {
				throw new IllegalArgumentException("Nie składa się z 9 lub 14 cyfr.");
			}
			TestNumerow.kontrolaRegon(regon);

			if (regon.length() == 14) {
				TestNumerow.kontrolaRegonIdentyfikatorJednostki(regon);
			}

		});

		private Consumer<String> defaultValidator;

		RodzajWalidacji(Consumer<String> walidator) {
			defaultValidator = walidator;
		}

		/**
		 * Both captions come from the enum's default toString, so they are the constant name, e.g.
		 * "PESEL".
		 */
		public String getHumanCaption() {
			return toString();
		}

		public String getStaSysSubstring() {
			return toString();
		}

		void validate(String wartosc) throws IllegalArgumentException {
			defaultValidator.accept(wartosc);
		}
		
		/**
		 * Strips every non-digit, so "123-456-78-90" becomes "1234567890"; null passes through
		 * unchanged.
		 */
		String normalize(String wartosc) {
			if (wartosc == null) {
				return wartosc;
			}
			return wartosc.replaceAll("[^\\d]", "");
		}
	}

	public static enum RodzajSprawdzenia {

		POPRAWNOSC("POPR", "poprawność", ctx -> {
			// Null or empty values are skipped here, leaving absence to WYMAGALNOSC. A
			// whitespace-only string still reaches the validator.
			if (ctx.wartosc != null && !ctx.wartosc.isEmpty()) {
				ctx.walidacja.validate(ctx.wartosc);
			}
		}),
		
		UNIKALNOSC("UNIK", "unikalność", ctx -> {
			try {
				if (ctx.wartosc == null || ctx.wartosc.isEmpty()) {
					return;
				}

				// The count query receives the validation type, the value and an id to exclude. A
				// duplicate therefore means count > 0 among other records.
				WalidacjaCount wc = new WalidacjaCount();
				wc.walidacja = ctx.walidacja;
				wc.wartosc = ctx.wartosc;
				wc.idDoWykluczenia = ctx.idWykluczenia;

				long count = ctx.system.count(wc);

				if (count > 0) {
					throw new IllegalArgumentException("Taki numer " + ctx.walidacja.rodzajWalidacji.getHumanCaption()
							+ " został już zarejestrowany.");
				}
				
			} catch (IllegalArgumentException ie) {
				// Rethrows the duplicate message unchanged. Any other exception below is wrapped
				// so callers see only IllegalArgumentException.
				throw ie;

			} catch (Exception e) {
				throw new IllegalArgumentException("Błąd podczas sprawdzania unikalności.", e);
			}

		}),
		WYMAGALNOSC("WYMA", "wymagalność", ctx -> {
			// StrUtil.isBlank is used here, so whitespace-only values also fail as missing.
			if (StrUtil.isBlank(ctx.wartosc)) {
				throw new IllegalArgumentException("Wartość wymagana.");
			}
		});

		/**
		 * kod is the short code that getStaSysSubstring exposes for building system-constant
		 * names, and wizualizacja is the label that toString returns.
		 */
		private final String kod;
		private final String wizualizacja;

		private Consumer<WalidacjaKontekst> walidator;

		RodzajSprawdzenia(String kod, String wizualizacja, Consumer<WalidacjaKontekst> walidator) {
			this.kod = kod;
			this.wizualizacja = wizualizacja;
			this.walidator = walidator;
		}

		@Override
		public String toString() {
			return getWizualizacja();
		}

		public String getStaSysSubstring() {
			return kod;
		}

		public String getWizualizacja() {
			return wizualizacja;
		}

		public void check(WalidacjaKontekst ctx) throws IllegalArgumentException {
			try {
				//Sprawdzenie czy walidacje w korekcie są wlaczone
				if(ctx.tryb == Tryb.KOREKTA) {
					AbstractStSys stSysSprKorekta = AbstractStaleSystemowe.getStalaByNazwa("WALIDACJE_W_KOREKCIE");
					// The check is skipped only when the constant exists and reads explicitly
					// FALSE. A missing constant or a null value lets the check go on.
					if(stSysSprKorekta != null && Boolean.FALSE.equals(stSysSprKorekta.asBoolean(ctx.system)))
						return;
				}
				
				String StSysNazwa = ctx.walidacja.renderStSysNazwa(this);
				LockableBoolean ustawienieDefault = ctx.walidacja.findUstawienie(this);

				IStalaSystemowa stalaSystemowa = ctx.system.getStalaSystemowaByNazwa(StSysNazwa);

				boolean sprawdzac;

				// A locked default, a missing constant or a null constant value all fall back to
				// the Walidacja default. Otherwise the constant decides, and only an exact Boolean
				// TRUE enables the check.
				if (ustawienieDefault.isLocked() || stalaSystemowa == null || stalaSystemowa.getValue() == null) {

					sprawdzac = ustawienieDefault.getDefaultVal();

				} else {

					sprawdzac = Boolean.TRUE.equals(stalaSystemowa.getValue());
				}

				if (sprawdzac) {
					walidator.accept(ctx);
				}
			} catch (IllegalArgumentException e) {
				throw e;

			} catch (Exception e) {
				// The cause is printed here and not attached to the new exception.
				e.printStackTrace();
				throw new IllegalArgumentException("Błąd podczas sprawdzania stałej systemowej.");
			}
		}

	}

	/**
	 * getWalidacje returns this live list, so callers add or remove entries directly.
	 */
	private final List<Walidacja> walidacje = new ArrayList<>();

	public List<Walidacja> getWalidacje() {
		return walidacje;
	}

	/**
	 * Filters by type into a new list, and rodzaj must not be null because equals is called on it.
	 */
	public List<Walidacja> getWalidacje(RodzajWalidacji rodzaj) {
		return getWalidacje().stream().filter(w -> rodzaj.equals(w.getRodzajWalidacji())).collect(Collectors.toList());
	}

}
