package com.talrovex.share.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Licencja data read from the XML file by RxJava. The uzytkownik, gmina and systemy fields are
 * created here and are final, so their getters never return null and callers fill them in place.
 */
public final class Licencja implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable. Changing the fields without changing
	 * this id can break deserialization of stored copies.
	 */
	private static final long serialVersionUID = 3983083894244869099L;

	//
	// Wersje RX
	//

	public static final int WERSJA_PODSTAWOWA = 1;
	public static final int WERSJA_OKROJONA = 2;
	public static final int WERSJA_TESTOWA = 3;
	public static final int WERSJA_DEMONSTRACYJNA = 4;
    public static final int WERSJA_WIP_OKROJONA_EZAR_FA = 5;
    public static final int WERSJA_START = 7;

	//
	// Rozszerzenia RX
	//

    public static final int ROZSZERZENIE_EZAR_500 = 1;                       // rozszerzenie EZAR na 500 stanowisk
	/**
	 * Extension codes are compared with the ID attribute of ROZSZERZENIE elements in the licence
	 * file, so existing numbers must not be changed or reused.
	 */
	public static final int ROZSZERZENIE_WIELOZADANIOWE = 2;                 // system wielozadaniowy
	public static final int ROZSZERZENIE_PLACE_ODCZYT_KADRY = 3;             // place - odczyt danych z kadr
	public static final int ROZSZERZENIE_KADRY_RCP = 4;                      // kadry - RCP
	public static final int ROZSZERZENIE_ELUD_USC = 5;                       // eLUD - obsluga USC
	public static final int ROZSZERZENIE_EKO_PSION = 6;                      // zbiornik bezodplywowy - subsystem mobilny
    public static final int ROZSZERZENIE_INFO_ODCZYT = 7;                    // eInfo - udostepnienie danych
    public static final int ROZSZERZENIE_INFO_ZAPIS = 8;                     // eInfo - obsluga zbioru reklamacji
    public static final int ROZSZERZENIE_RXADMIN_UPR = 9;                    // Uprawnienia w RxAdmin
    public static final int ROZSZERZENIE_REJ_CMENTARZE = 10;                 // Modul cmentarze
    public static final int ROZSZERZENIE_REJ_DROGI = 11;                     // Modul drogi
    public static final int ROZSZERZENIE_REJ_DRZEWA = 12;                    // Modul drzewa
    public static final int ROZSZERZENIE_REJ_INSTYTUCJE = 13;                // Modul instytucje
    public static final int ROZSZERZENIE_REJ_PSY = 14;                       // Modul obsluga psow
    public static final int ROZSZERZENIE_REJ_SUBSTANCJE = 15;                // Modul ewidencja substancji
    public static final int ROZSZERZENIE_REJ_UMOWY = 16;                     // Modul umowy
    public static final int ROZSZERZENIE_RZA_WPF = 17;                       // Modul WPF
    public static final int ROZSZERZENIE_WIP_TP = 18;                        // WIP - tworzenie reklamacji w TP
    public static final int ROZSZERZENIE_REJ_RETENCJE = 19;                  // Modul retencje
    public static final int ROZSZERZENIE_ELUD_SIP = 20;                      // Modul obsluga eactive
    public static final int ROZSZERZENIE_IMPORT_Z_DOS = 21;                  // Import z DOS
    public static final int ROZSZERZENIE_PODZIAL_BAZY = 22;                  // Podzial bazy na instytucje
    public static final int ROZSZERZENIE_REJ_OPLATY_ADIACENCKIE = 23;        // Modul oplaty adiacenckie
    public static final int ROZSZERZENIE_REJ_TRANSPORT = 24;                 // Modul obsluga przewozow
    public static final int ROZSZERZENIE_EGIB = 25;                          // Modul eGIB
    public static final int ROZSZERZENIE_EZAR_SRODKI_GMINY = 26;             // Modul eZAR - srodki gminy
    public static final int ROZSZERZENIE_WIP_IMPORT = 27;                    // WIP - rejestr reklamacji z import
    public static final int ROZSZERZENIE_POST_STAWKI = 28;                   // Modul post - stawki
    public static final int ROZSZERZENIE_EMAIL = 29;                         // Modul email
    public static final int ROZSZERZENIE_INFO_GOK = 30;                      // Modul info - wziecie liku (gok)
    public static final int ROZSZERZENIE_REJ_PRZYSTANKI = 31;                // Modul Przystanki
    public static final int ROZSZERZENIE_EKSPORT_BIG = 32;                   // Eksport do InsERT - BIG
    public static final int ROZSZERZENIE_INFO_ODCZYT_2 = 33;                 // eInfo - udostepnienie danych - druga lokalizacja (neutralizacja)
    public static final int ROZSZERZENIE_INFO_ZAPIS_2 = 34;                  // eInfo - obsluga zbioru reklamacji - druga lokalizacja (neutralizacja)
    public static final int ROZSZERZENIE_EZAR_NFOSIGW = 35;                  // eZAR - rozliczenia z NFOSIGW

	//
	// Obieg RX
	//

	public static final int OBIEG_SPUTNIK = 1;
	/**
	 * Obieg, SMS gateway and branch codes are plain values. Changing one changes the meaning of
	 * any number or letter already stored for it.
	 */
	public static final int OBIEG_MADKOM = 2;
	public static final int OBIEG_4ASD = 3;
	public static final int OBIEG_COIG = 4;
    public static final int OBIEG_WASKO = 5;
    public static final int OBIEG_ALFA = 6;

    //
    // SMS Bramka
    //
    
    public static final int SMS_BLUEMEDIA = 1;
    public static final int SMS_SERWERSMS = 2;
    public static final int SMS_SMSAPI = 3;
    public static final int SMS_ALCETEL = 4;
    
    //
    // Oddzialy
    //
    
    public static final String ODDZIAL_GDANSK = "G";
    public static final String ODDZIAL_WARSZAWA = "W";

	/**
	 * Holds one of the WERSJA_* codes from the WERSJA attribute. It is 0 when the attribute is
	 * missing or is not an integer.
	 */
	private int wersja;
	/**
	 * Built from epoch milliseconds in the DATA attribute. It is null when the attribute is absent
	 * or not a number.
	 */
	private Date data;

	/**
	 * These start empty. Gmina gets its podlega flag only when a GMINA element is present, so an
	 * empty gmina means the licence has none.
	 */
	private final LicencjaPodmiot uzytkownik = new LicencjaPodmiot();
	private final LicencjaPodmiot gmina = new LicencjaPodmiot();

	/**
	 * The live internal list is returned, so additions by callers change this licence.
	 */
	private final List<LicencjaSystem> systemy = new ArrayList<LicencjaSystem>();

	public int getWersja() {
		return wersja;
	}

	public void setWersja(final int wersja) {
		this.wersja = wersja;
	}

	public Date getData() {
		return data;
	}

	public void setData(final Date data) {
		this.data = data;
	}

	public LicencjaPodmiot getUzytkownik() {
		return uzytkownik;
	}

	public LicencjaPodmiot getGmina() {
		return gmina;
	}

	public List<LicencjaSystem> getSystemy() {
		return systemy;
	}
}
