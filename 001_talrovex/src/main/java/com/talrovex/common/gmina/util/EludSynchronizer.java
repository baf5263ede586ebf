package com.talrovex.common.gmina.util;

import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.share.util.StrUtil;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Map;

/**
 * Exchange with the population register (ELUD) and the person base (INFO): the fields of a person
 * that are compared and updated, and the helpers shared with the other registers' synchronizers.
 */
public class EludSynchronizer extends BaseSynchronizer {

	/**
	 * Kept fixed so that serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -2184906375620457413L;

	/**
	 * Fields of a person exchanged with ELUD and INFO. The declaration order is the order of the
	 * EnumMaps and of the efALL expansion, so the compared fields are listed in this order. efALL
	 * stands for every field and efTYP, efSTATUS_REK belong to the updated model only; opis is the
	 * label shown when the fields to update are chosen.
	 */
	public enum EludField {
		efTYP("Baza powiązanej osoby (ELUD lub INFO)"),
		efNRAKT("Numer akt"),
		efRODZ_OSOB("Rodzaj osoby"),
		efPESEL("PESEL"),
		efREGON("REGON"),
		efNIP("NIP"),
		efNAZWISKO("Nazwisko"),
		efNAZWISKO_R("Nazwisko rodowe"),
		efIMIE("Imię"),
		efIMIE2("Drugie imię"),
		efIMIE_OJCA("Imię ojca"),
		efIMIE_MATKI("Imię matki"),
		efNAZ_R_MATK("Nazwisko rodowe matki"),
		efNAZWISKA_POPRZEDNIE("Nazwiska poprzednie"),
		efPLEC("Płeć"),
		efDATA_URODZ("Data urodzenia"),
		efMIEJSCE_UR("Miejsce urodzenia"),
		efSTAN_CYWIL("Stan cywilny"),
		efDOWOD("Numer dowodu osobistego"),
		efDOWOD_ORGAN("Organ wydający dowód osobisty"),
		efDOWOD_DATA("Data wydania dowodu osobistego"),
		efMIEJSCE_ZA("Miejscowość"),
		efULICA("Ulica"),
		efNR_DOMU("Numer domu"),
		efNR_MIESZK("Numer lokalu"),
		efKOD_POCZT("Kod pocztowy"),
		efPOCZTA("Poczta"),
		efKOD_TERYT("Kod terytorialny"),
		efADRES_WOJ("Województwo"),
		efADRES_POW("Powiat"),
		efADRES_GMI("Gmina"),
		efKMIEJSCE_Z("Miejscowość (adres do korespondencji)"),
		efKULICA("Ulica (adres do korespondencji)"),
		efKNR_DOMU("Numer domu (adres do korespondencji)"),
		efKNR_MIESZK("Numer lokalu (adres do korespondencji)"),
		efKKOD_POCZT("Kod pocztowy (adres do korespondencji)"),
		efZMIEJSCE_Z("Miejscowość (adres zameldowania)"),
		efZULICA("Ulica (adres zameldowania)"),
		efZNR_DOMU("Numer domu (adres zameldowania)"),
		efZNR_MIESZK("Numer lokalu (adres zameldowania)"),
		efZKOD_POCZT("Kod pocztowy (adres zameldowania)"),
		efBANK("Bank"),
		efKONTO("Numer konta"),
		efSKARBOWY("Urząd skarbowy"),
		efRODZ_DZIAL("Rodzaj działalności"),
		efTELEFON("Telefon"),
		efFAX("Faks"),
		efEMAIL("E-mail"),
		efWWW("Strona WWW"),
		efSTATUS_REK("Zgon"),
		efALL("Wszystkie pola");

		private final String opis;

		private EludField(String opis) {
			this.opis = opis;
		}

		public String getOpis() {
			return opis;
		}
	}

	/**
	 * Names of the territorial units by their 7-character TERC code (voivodeship, county, gmina,
	 * kind). Static, so one load is seen by every instance; null until realoadKodyTer runs.
	 */
	private static Map<String, String> kodyTer = null;

	public static Map<String, String> getKodyTer() {
		return kodyTer;
	}

	/**
	 * Loads the TERC code table from the TERYT base of the given service; a null service clears it.
	 */
	public static void realoadKodyTer(TerytService terytService) throws SQLException {
		// A failing query throws before the assignment, which leaves the previous table in place.
		kodyTer = terytService != null ? terytService.getKodyTerytorialne() : null;
	}

	@Override
	public int getWersjaBazy() throws SQLException {
		return super.getWersjaBazy("EL_GLOB");
	}

	/**
	 * Text columns of the registers' bases hold Windows-1250 bytes that the driver hands over as
	 * single-byte characters; this decodes them again, so the bytes A3 F3 64 9F give "Łódź". Text
	 * that already holds a character above U+00FF is taken as decoded and returned unchanged, as is
	 * null.
	 */
	public static String toUtf(String tekst) {
		if (tekst == null) {
			return null;
		}
		for (int i = 0; i < tekst.length(); i++) {
			// One character above U+00FF is enough to return the text as is; this check runs
			// before any conversion.
			if (tekst.charAt(i) > 0xFF) {
				return tekst;
			}
		}
		// Every character is at most 0xFF here, so ISO-8859-1 gives back exactly one original byte
		// per character.
		return StrUtil.toWin1250(tekst.getBytes(StandardCharsets.ISO_8859_1));
	}
}
