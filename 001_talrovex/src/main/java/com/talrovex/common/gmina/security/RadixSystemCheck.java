/*
 * Holds the numeric identifiers of the product's systems, converts between those numbers, their
 * upper-case names and two-letter prefixes, and reads the licence for one chosen system. A caller
 * runs one of the systemStart overloads. That overload parses the licence through RxJava and keeps
 * the licence entry and config entry whose id matches the requested system. The getters then
 * return those entries, or fresh empty objects when no start has run or nothing matched. The
 * static getA and setA pair encode and decode short text as fixed-width hex fields driven by a
 * seed chain from nextSeed, and getPProperty uses getA to read encoded values from Properties.
 */
package com.talrovex.common.gmina.security;

import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;
import com.talrovex.share.global.RxJava;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.dom4j.io.SAXReader;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class RadixSystemCheck implements Serializable {

	private static final long serialVersionUID = -22775311990024656L;
	/**
	 * Main system identifiers run 0 to 50, with a gap between 14 and 30. Every lookup below
	 * compares against these exact values, so a new id that reuses a taken number becomes
	 * indistinguishable from the older system.
	 */
	public static final int ELUD = 0;
	public static final int STW = 1;
	public static final int EGRUN = 2;
	public static final int WIP = 3;
	public static final int FKB = 4;
	public static final int POGRUN = 5;
	public static final int KADRY = 6;
	public static final int PLACE = 7;
	public static final int INFO = 8;
	public static final int NDM = 9;
	public static final int EZAR = 10;
	public static final int ESO = 11;
	public static final int EPOD = 12;
	public static final int WYB = 13;
	public static final int KASA = 14;
	public static final int FAKTURA = 30;
	public static final int USC = 31;
	public static final int FA = 32;
	public static final int ALK = 33;
	public static final int POST = 34;
	public static final int GOK = 35;
	public static final int REJ = 36;
	public static final int EGW = 37;
	public static final int MKO = 38;
	public static final int NDZ = 39;
	public static final int BUDZET = 40;
	public static final int EKO = 41;
	public static final int EGZ = 42;
	public static final int OPC = 43;
	public static final int ROZ = 44;
	public static final int CRM = 45;
	public static final int EOD = 46;
	public static final int MAGAZYN = 47;
	public static final int STM = 48;
	public static final int EZAR2 = 49;
	public static final int ECP = 50;

	/**
	 * EBOI shares the value 104 with DOS_EZAS. rxSystemName and rxSystemPrefix test EBOI first, so
	 * 104 resolves to the name EBOI and the prefix BO, while rxSystemNumber("DOS_EZAS") still
	 * returns 104.
	 */
	public static final int  EBOI = 104;
	public static final int  RZA  = 105;
	public static final int  UPR  = 138;
	public static final int  EBUD = 142;
	public static final int  KSN  = 143;
	public static final int  NOR  = 144;

	/**
	 * DOS variants occupy 100 to 141, interleaved with the extra ids above, so a number's range
	 * alone does not show whether it is a DOS system.
	 */
	public static final int DOS_ELUD = 100;
	public static final int DOS_EGRUN = 101;
	public static final int DOS_POGRUN = 102;
	public static final int DOS_EPOD = 103;
	public static final int DOS_EZAS = 104;
	public static final int DOS_KADRY = 106;
	public static final int DOS_PLACE = 107;
	public static final int DOS_FKB = 108;
	public static final int DOS_WIP = 109;
	public static final int DOS_KASA = 110;
	public static final int DOS_EKO = 111;
	public static final int DOS_EGW = 112;
	public static final int DOS_WYB = 113;
	public static final int DOS_FKW = 114;

	public static final int DOS_INFO = 130;
	public static final int DOS_FAKTURA = 131;
	public static final int DOS_STM = 132;
	public static final int DOS_MAGAZYN = 133;
	public static final int DOS_UPR  = 134;
	public static final int DOS_INT = 135;
	public static final int DOS_NDM = 136;
	public static final int DOS_EBUD = 137;

	public static final int DOS_ALK = 139;
	public static final int DOS_FPB = 140;
	public static final int DOS_POST = 141;

    /**
     * Of these three, only XEZD and XSMS have branches in the lookups. rxSystemNumber("XAPI")
     * gives -1, rxSystemName(202) gives null, and rxSystemPrefix(202) gives RX.
     */
    public static final int XEZD = 200;
    public static final int XSMS = 201;
    public static final int XAPI = 202;

    /**
	 * 1 - dbf DOS
	 * 2 - dbf Windows
	 * 3 - oracle
	 * 4 - ms sql server<br>
	 * 5 - postgre sql<br>
	 */
	public static final int RB_DBF_DOS = 1;
	public static final int RB_DBF_WIN = 2;
	public static final int RB_ORACLE = 3;
	public static final int RB_MSSQLSERVER = 4;
	public static final int RB_POSTGRESQL = 5;
	public static final int RB_MYSQL = 6;

	/**
	 * <p>0 - nic</p>
	 * <p>1 - odczyt</p>
	 * <p>2 - zapis</p>
	 */
	public static final int INFO_NIC = 0;
	public static final int INFO_ODCZYT = 1;
	public static final int INFO_ZAPIS = 2;

	/**
	 * Tablica systemow obslugiwanych w roznych srodowiskach: windows, dos, java
	 */
	public static final int[] SYS_WIN  = {ELUD, WIP, FKB, POGRUN, NDM, EZAR, ESO, WYB, KASA, FAKTURA, FA};
	/**
	 * Group membership is independent of the lookup methods: ROZ, OPC and the X ids sit in no
	 * array, and 104 appears both here as EBOI and in SYS_DOS as DOS_EZAS.
	 */
	public static final int[] SYS_JAVA = {STW, EGRUN, KADRY, PLACE, INFO, EPOD, USC, ALK, POST, GOK, REJ, EGW, MKO, NDZ, BUDZET, EKO, EGZ, CRM, EOD, 
										  MAGAZYN, STM, EBOI, RZA, UPR, EBUD, KSN, NOR, EZAR2, ECP};
	public static final int[] SYS_DOS  = {DOS_ELUD, DOS_EGRUN, DOS_POGRUN, DOS_EPOD, DOS_EZAS, DOS_KADRY, DOS_PLACE,
                                          DOS_FKB, DOS_WIP, DOS_KASA, DOS_EKO, DOS_EGW, DOS_WYB, DOS_FKW, DOS_INFO,
                                          DOS_FAKTURA, DOS_STM, DOS_MAGAZYN, DOS_UPR, DOS_INT, DOS_NDM, DOS_EBUD,
                                          DOS_ALK, DOS_FPB, DOS_POST};

	/**
	 * Set only by systemStart and null until then, which is why getLicencja and getConfigSystemy
	 * check it before use.
	 */
	private RxJava rxJava;
	/**
	 * Licence entry for the started system; stays as it was when the licence has no entry with the
	 * requested id.
	 */
	private LicencjaSystem licencjaSystem;
	/**
	 * Config entry for the started system, chosen the same way as licencjaSystem.
	 */
	private ConfigSystem configSystem;

	/**
	 * Builds a new RxJava from the stream, then scans the licence systems and the config systems
	 * and keeps the first entry of each whose id equals system. Because the getters it calls fall
	 * back to empty collections, a licence without entries leaves both fields untouched rather
	 * than failing. Nothing here catches, so anything RxJava throws reaches the caller.
	 */
	public void systemStart(@NonNull InputStream radixLic, int system,
			@NonNull SAXReader reader) throws Exception {
		this.rxJava = new RxJava(radixLic, reader);
		// The loop breaks on the first match, so if ids repeat, the earliest entry wins.
		for (@NonNull LicencjaSystem s : getLicencja().getSystemy()) {
			if (s.getId() == system) {
				this.licencjaSystem = s;
				break;
			}
		}
		for (ConfigSystem s : getConfigSystemy()) {
			if (s.getId() == system) {
				this.configSystem = s;
				break;
			}
		}
	}

	public void systemStart(@NonNull File radixLic, int system,
			@NonNull SAXReader reader) throws Exception {
		// try-with-resources closes the file when the delegate returns or throws, so everything
		// RxJava needs from the stream has to be read during that call.
		try(InputStream is = new FileInputStream(radixLic)) {
			systemStart(is, system, reader);
		}
	}
	
	public void systemStart(@Nullable String rxPath, int sys, @NonNull SAXReader reader) throws Exception {
		// Looks for a file named RADIX.LIC inside rxPath. java.io.File treats a null parent as
		// absent, so a null rxPath resolves RADIX.LIC against the working directory.
		systemStart(new File(rxPath, "RADIX.LIC"), sys, reader);
	}

	/**
	 * Never returns null. Before any start, or when RxJava yields no licence, a new empty Licencja
	 * is returned each time, and edits to that fallback are kept nowhere.
	 */
	public @NonNull Licencja getLicencja() {
		if (rxJava==null) return new Licencja();
		Licencja licencja = rxJava.getLicencja();
		if (licencja==null) licencja = new Licencja();
		return licencja;
	}

	/**
	 * Falls back to a fresh empty LicencjaSystem when the started system had no licence entry, so
	 * callers should test its content rather than its identity.
	 */
	public @NonNull LicencjaSystem getLicencjaSystem() {
		LicencjaSystem system = licencjaSystem;
		if (system==null) return new LicencjaSystem();
		return system;
	}

	public @NonNull ConfigSystem getConfigSystem() {
		ConfigSystem system = configSystem;
		if (system==null) return new ConfigSystem();
		return system;
	}

	/**
	 * Uses the same null-free fallback as getLicencja and gives an empty list before start, which
	 * lets systemStart iterate without checks.
	 */
	public @NonNull List<@NonNull ConfigSystem> getConfigSystemy() {
		if (rxJava==null) return new ArrayList<>();
		List<@NonNull ConfigSystem> systemy = rxJava.getConfigSystem();
		if (systemy==null) systemy = new ArrayList<>();
		return systemy;
	}

	/**
	 * Konwersja nazwy systemu na numer
	 */
	public static int rxSystemNumber(@Nullable String sysname) {
		// Matching is case-insensitive through toUpperCase, so "elud" gives 0. Null and any name
		// without a branch, such as "OPC", give -1, a value no constant uses.
		if (sysname==null) return -1; 
		String tmp = sysname.toUpperCase();
		if (tmp.equals("ROZ")) return ROZ;
		if (tmp.equals("ELUD")) return ELUD;
		if (tmp.equals("STW")) return STW;
		if (tmp.equals("EGRUN")) return EGRUN;
		if (tmp.equals("WIP")) return WIP;
		if (tmp.equals("FKB")) return FKB;
		if (tmp.equals("POGRUN")) return POGRUN;
		if (tmp.equals("KADRY")) return KADRY;
		if (tmp.equals("PLACE")) return PLACE;
		if (tmp.equals("INFO")) return INFO;
		if (tmp.equals("NDM")) return NDM;
		if (tmp.equals("EZAR")) return EZAR;
			if (tmp.equals("EZAR2")) return EZAR2;
		if (tmp.equals("ESO")) return ESO;
		if (tmp.equals("EPOD")) return EPOD;
		if (tmp.equals("WYB")) return WYB;
		if (tmp.equals("KASA")) return KASA;
		if (tmp.equals("FAKTURA")) return FAKTURA;
		if (tmp.equals("USC")) return USC;
		if (tmp.equals("FA")) return FA;
		if (tmp.equals("ALK")) return ALK;
		if (tmp.equals("POST")) return POST;
		if (tmp.equals("GOK")) return GOK;
		if (tmp.equals("REJ")) return REJ;
		if (tmp.equals("EGW")) return EGW;
		if (tmp.equals("MKO")) return MKO;
		if (tmp.equals("NDZ")) return NDZ;
		if (tmp.equals("BUDZET")) return BUDZET;
		if (tmp.equals("EKO")) return EKO;
		if (tmp.equals("EGZ")) return EGZ;
		if (tmp.equals("CRM")) return CRM;
		if (tmp.equals("EOD")) return EOD;
		if (tmp.equals("MAGAZYN")) return MAGAZYN;
        if (tmp.equals("STM")) return STM;
        if (tmp.equals("XEZD")) return XEZD;
        if (tmp.equals("XSMS")) return XSMS;
        if (tmp.equals("ECP")) return ECP;

        if (tmp.equals("EBOI")) return EBOI;
        if (tmp.equals("RZA"))  return RZA;
        if (tmp.equals("UPR"))  return UPR;
        if (tmp.equals("EBUD")) return EBUD;
        if (tmp.equals("KSN"))  return KSN;
        if (tmp.equals("NOR"))  return NOR;

        if (tmp.equals("DOS_ELUD")) return DOS_ELUD;
		if (tmp.equals("DOS_EGRUN")) return DOS_EGRUN;
		if (tmp.equals("DOS_POGRUN")) return DOS_POGRUN;
		if (tmp.equals("DOS_EPOD")) return DOS_EPOD;
		if (tmp.equals("DOS_EZAS")) return DOS_EZAS;
		if (tmp.equals("DOS_KADRY")) return DOS_KADRY;
		if (tmp.equals("DOS_PLACE")) return DOS_PLACE;
		if (tmp.equals("DOS_FKB")) return DOS_FKB;
		if (tmp.equals("DOS_WIP")) return DOS_WIP;
		if (tmp.equals("DOS_KASA")) return DOS_KASA;
		if (tmp.equals("DOS_EKO")) return DOS_EKO;
		if (tmp.equals("DOS_EGW")) return DOS_EGW;
		if (tmp.equals("DOS_WYB")) return DOS_WYB;
		if (tmp.equals("DOS_FKW")) return DOS_FKW;
		if (tmp.equals("DOS_INFO")) return DOS_INFO;
		if (tmp.equals("DOS_FAKTURA")) return DOS_FAKTURA;
		if (tmp.equals("DOS_STM")) return DOS_STM;
		if (tmp.equals("DOS_MAGAZYN")) return DOS_MAGAZYN;
		if (tmp.equals("DOS_UPR")) return DOS_UPR;
		if (tmp.equals("DOS_INT")) return DOS_INT;
		if (tmp.equals("DOS_NDM")) return DOS_NDM;
		if (tmp.equals("DOS_EBUD")) return DOS_EBUD;
		if (tmp.equals("DOS_ALK")) return DOS_ALK;
		if (tmp.equals("DOS_FPB")) return DOS_FPB;
		if (tmp.equals("DOS_POST")) return DOS_POST;

        return -1;
	}

	/**
	 * Konwersja numeru systemu na nazwe
	 */
	public static @Nullable String rxSystemName(int sysno) {
		// Tests run in order and the first equal constant wins. Any number without a branch,
		// including -1 from rxSystemNumber, returns null.
		if (sysno==ROZ) return "ROZ";
		if (sysno==ELUD) return "ELUD";
		if (sysno==STW) return "STW";
		if (sysno==EGRUN) return "EGRUN";
		if (sysno==WIP) return "WIP";
		if (sysno==FKB) return "FKB";
		if (sysno==POGRUN) return "POGRUN";
		if (sysno==KADRY) return "KADRY";
		if (sysno==PLACE) return "PLACE";
		if (sysno==INFO) return "INFO";
		if (sysno==NDM) return "NDM";
		if (sysno==EZAR) return "EZAR";
			if (sysno==EZAR2) return "EZAR2";
		if (sysno==ESO) return "ESO";
		if (sysno==EPOD) return "EPOD";
		if (sysno==WYB) return "WYB";
		if (sysno==KASA) return "KASA";
		if (sysno==FAKTURA) return "FAKTURA";
		if (sysno==USC) return "USC";
		if (sysno==FA) return "FA";
		if (sysno==ALK) return "ALK";
		if (sysno==POST) return "POST";
		if (sysno==GOK) return "GOK";
		if (sysno==REJ) return "REJ";
		if (sysno==EGW) return "EGW";
		if (sysno==MKO) return "MKO";
		if (sysno==NDZ) return "NDZ";
		if (sysno==BUDZET) return "BUDZET";
		if (sysno==EKO) return "EKO";
		if (sysno==EGZ) return "EGZ";
		if (sysno==CRM) return "CRM";
		if (sysno==EOD) return "EOD";
		if (sysno==MAGAZYN) return "MAGAZYN";
        if (sysno==STM) return "STM";
        if (sysno==XEZD) return "XEZD";
        if (sysno==XSMS) return "XSMS";
        if (sysno==ECP) return "ECP";

        if (sysno==EBOI) return "EBOI";
        if (sysno==RZA) return "RZA";
        if (sysno==UPR) return "UPR";
        if (sysno==EBUD) return "EBUD";
        if (sysno==KSN) return "KSN";
        if (sysno==NOR) return "NOR";

        if (sysno==DOS_ELUD) return "DOS_ELUD";
		if (sysno==DOS_EGRUN) return "DOS_EGRUN";
		if (sysno==DOS_POGRUN) return "DOS_POGRUN";
		if (sysno==DOS_EPOD) return "DOS_EPOD";
		if (sysno==DOS_EZAS) return "DOS_EZAS";
		if (sysno==DOS_KADRY) return "DOS_KADRY";
		if (sysno==DOS_PLACE) return "DOS_PLACE";
		if (sysno==DOS_FKB) return "DOS_FKB";
		if (sysno==DOS_WIP) return "DOS_WIP";
		if (sysno==DOS_KASA) return "DOS_KASA";
		if (sysno==DOS_EKO) return "DOS_EKO";
		if (sysno==DOS_EGW) return "DOS_EGW";
		if (sysno==DOS_WYB) return "DOS_WYB";
		if (sysno==DOS_FKW) return "DOS_FKW";
		if (sysno==DOS_INFO) return "DOS_INFO";
		if (sysno==DOS_FAKTURA) return "DOS_FAKTURA";
		if (sysno==DOS_STM) return "DOS_STM";
		if (sysno==DOS_MAGAZYN) return "DOS_MAGAZYN";
		if (sysno==DOS_UPR) return "DOS_UPR";
		if (sysno==DOS_INT) return "DOS_INT";
		if (sysno==DOS_NDM) return "DOS_NDM";
		if (sysno==DOS_EBUD) return "DOS_EBUD";
		if (sysno==DOS_ALK) return "DOS_ALK";
		if (sysno==DOS_FPB) return "DOS_FPB";
		if (sysno==DOS_POST) return "DOS_POST";

		return null;
	}

	/**
	 * Dwuznakowy prefiks nazwy systemu
	 */
	public static @NonNull String rxSystemPrefix(int system) {
		// Prefixes are not unique: ELUD, WYB, DOS_ELUD and DOS_WYB all give EL, and KADRY and
		// PLACE both give KP, so a prefix cannot be mapped back to one system. The first matching
		// test decides, so WYB yields EL from this early test.
		if (system==ELUD) return "EL";
		if (system==WYB) return "EL";
		if (system==STW) return "ST";
		if (system==EGRUN) return "EG";
		if (system==WIP) return "WP";
		if (system==FKB) return "UF";
		if (system==POGRUN) return "PO";
		if (system==KADRY) return "KP";
		if (system==PLACE) return "KP";
		if (system==INFO) return "IN";
		if (system==NDM) return "DM";
		if (system==EZAR) return "EZ";
			if (system==EZAR2) return "EZ";
		if (system==ESO) return "EO";
		if (system==EPOD) return "EP";
		if (system==WYB)   return "EX";
		if (system==KASA)  return "WX";
		if (system==FAKTURA)  return "UX";
		if (system==USC) return "US";
		if (system==FA) return "FL";
		if (system==ALK) return "AL";
		if (system==POST) return "ET";
		if (system==GOK) return "GK";
		if (system==REJ) return "RE";
		if (system==EGW) return "UW";
		if (system==MKO) return "MK";
		if (system==NDZ) return "DR";
		if (system==BUDZET) return "BZ";
		if (system==EKO) return "WO";
		if (system==EGZ) return "EE";
		if (system==CRM) return "CR";
		if (system==EOD) return "OD";
		if (system==MAGAZYN) return "MG";
		if (system==STM) return "SM";
		if (system==ECP) return "CP";
		
		if (system==EBOI) return "BO";
		if (system==RZA)  return "RZ";
		if (system==UPR)  return "UP";
		if (system==EBUD) return "EB";
		if (system==KSN)  return "EK";
		if (system==NOR)  return "OR";

		if (system==DOS_ELUD) return "EL";
		if (system==DOS_EGRUN) return "EG";
		if (system==DOS_POGRUN) return "PO";
		if (system==DOS_EPOD) return "EP";
		if (system==DOS_EZAS) return "EZ";
		if (system==DOS_KADRY) return "KK";
		if (system==DOS_PLACE) return "KP";
		if (system==DOS_FKB) return "UF";
		if (system==DOS_WIP) return "WP";
		if (system==DOS_KASA) return "KA";
		if (system==DOS_EKO) return "WO";
		if (system==DOS_EGW) return "EW";
		if (system==DOS_WYB) return "EL";
		if (system==DOS_FKW) return "UF";
		if (system==DOS_INFO) return "IN";
		if (system==DOS_FAKTURA) return "FA";
		if (system==DOS_STM) return "ST";
		if (system==DOS_MAGAZYN) return "MG";
		if (system==DOS_UPR) return "UP";
		if (system==DOS_INT) return "IT";
		if (system==DOS_NDM) return "DM";
		if (system==DOS_EBUD) return "EB";
		if (system==DOS_ALK) return "AL";
		if (system==DOS_FPB) return "PB";
		if (system==DOS_POST) return "ET";

		// Unknown numbers, including -1, get the generic RX, so this method never returns null.
		return "RX";
	}
	

	/**
	 * 
	 * @param arg wartosc zaszyfrowana
	 * @return wartosc odszyfrowana albo NULL, gdy klucz nie przechodzi testu
	 */
	public final static @Nullable String getA(@Nullable String arg){
		// 114 is the shortest output setA can produce. That is one start marker, two 8-digit
		// header fields, at least 12 payload fields (text plus space padding up to the next
		// multiple of 12) and one end marker: 1+8+8+96+1.
		if (arg==null || arg.length()<114) return null;
		char pierwszy_znak;
		char ostatni_znak;
		pierwszy_znak=arg.charAt(0);
		ostatni_znak=arg.charAt(arg.length()-1);

		int wersja=(int)(ostatni_znak-pierwszy_znak);
		// The end marker must be exactly one code point above the start marker, as every pair setA
		// picks (A/B through E/F) is. Both markers also feed nextSeed, so they must match the
		// encoding pair to decode correctly.
		if (wersja!=1) return null; // 1-wersja 1

		try {
			StringBuilder sb = new StringBuilder();
			int offset = 1;
			
			// The first field is the seed in clear. Every later field is XORed with the seed
			// advanced once more by nextSeed, so fields must be read in exactly the order setA
			// wrote them.
			long c,seed=Long.valueOf(arg.substring(offset, offset+8), 16);
			seed=nextSeed(pierwszy_znak, ostatni_znak, seed);
			offset += 8;
			
			// The second field carries the text length, for example 3 for "abc".
			long ile=seed ^ Long.valueOf(arg.substring(offset, offset+8), 16);
			seed=nextSeed(pierwszy_znak, ostatni_znak, seed);
			offset += 8;
			try{
				// ile comes from the input itself, so a corrupted length keeps looping until
				// substring runs past the end, and the resulting IndexOutOfBoundsException yields
				// null.
				for(int i=0;i<ile;i++){
					c=seed ^ Long.valueOf(arg.substring(offset, offset+8), 16);
					seed=nextSeed(pierwszy_znak, ostatni_znak, seed);
					offset += 8;
					// The cast keeps the low 16 bits of the XOR result as one char. Characters
					// arrive last-to-first, as setA wrote them.
					sb.append((char)c);
				}
			}catch(IndexOutOfBoundsException e){
				return null;
			}

			try{				
				// The padding count is 12 - ile%12, between 1 and 12. It is 9 for ile=3 and a full
				// 12 for ile=12, so lengths that are multiples of 12 still carry padding. Any
				// padding field that does not decode to a space rejects the whole value.
				long m= 12L-(ile % 12L);
				for(int i=0;i<m;i++){
					c=seed ^ Long.valueOf(arg.substring(offset, offset+8), 16);
					seed=nextSeed(pierwszy_znak, ostatni_znak, seed);
					offset += 8;
					if ((char)c!=' ') return null;
				}
			}catch(IndexOutOfBoundsException e){
				return null;
			}

			// After the last field exactly one character, the end marker, must remain; any extra
			// or missing characters give null.
			if (offset+1!=arg.length()) return null;
			return sb.reverse().toString();

		} catch (NumberFormatException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * 
	 * @param arg wartosc do zaszyfrowania
	 * @return wartosc zaszyfrowana: znak poczatkowy, seed, dlugosc, znaki od konca,
	 *         dopelnienie spacjami do wielokrotnosci 12, znak koncowy (pola po 8 cyfr hex)
	 */
	public final static @NonNull String setA(@NonNull String arg) {
		char pierwszy_znak;
		char ostatni_znak;
		// The thread id modulo 5 picks one of five marker pairs, each differing by one as getA
		// requires. The same text encoded on another thread or in another millisecond gives a
		// different string, so compare decoded values, never encoded ones.
		switch((int)Thread.currentThread().getId() % 5) {
		case 0:
			pierwszy_znak='A';
			ostatni_znak='B';
			break;
		case 1:
			pierwszy_znak='B';
			ostatni_znak='C';
			break;
		case 2:
			pierwszy_znak='C';
			ostatni_znak='D';
			break;
		case 3:
			pierwszy_znak='D';
			ostatni_znak='E';
			break;
		default:
			pierwszy_znak='E';
			ostatni_znak='F';
			break;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(pierwszy_znak);

		long c,seed,ile;

		// The low 32 bits of the current time seed the chain and are written out as the first
		// field, so decoding needs nothing beyond the string itself.
		seed=System.currentTimeMillis() & 0xFFFFFFFFL;

		sb.append(String.format("%08X",seed));
		seed=nextSeed(pierwszy_znak, ostatni_znak, seed);

		ile=(long)arg.length();
		// "%08X" always yields exactly eight hex digits here, because the seed is at most
		// 0xFFFFFFFF and XOR with a smaller length or char stays within 32 bits. getA's fixed
		// 8-character slicing depends on this.
		sb.append(String.format("%08X",(seed ^ ile)));
		seed=nextSeed(pierwszy_znak, ostatni_znak, seed);

		// Characters are emitted from last to first; getA reverses them back.
		for(int i=arg.length()-1 ; i>=0 ; i--) {
			c=(long)arg.charAt(i);
			sb.append(String.format("%08X",(c ^ seed)));
			seed=nextSeed(pierwszy_znak, ostatni_znak, seed);
		}

		// For "ab", of length 2, m is 10, so 12 text fields follow the header and the result is
		// 114 characters long.
		int m= 12 - arg.length()%12;
		for(int i=0;i<m;i++){
			c=(long)32;
			sb.append(String.format("%08X",(c ^ seed)));
			seed=nextSeed(pierwszy_znak, ostatni_znak, seed);
		}

		sb.append(ostatni_znak);

		return sb.toString();
	}

	/**
	 * @param znak1 pierwszy znak klucza
	 * @param znak2 ostatni znak klucza
	 * @param seedLE32 liczba z przedzialu 0 do 0xFFFFFFFF
	 * @return kolejny seed 0 <= rezultat <= 0xFFFFFFFF
	 */
	private final static long nextSeed(char znak1, char znak2, long seedLE32){
		// Doubling, adding 1 when the seed exceeds Integer.MAX_VALUE, and then masking to 32 bits
		// rotates the seed left by one bit. The product of the markers' numeric values plus 740429
		// is added before the mask wraps the sum. Character.getNumericValue gives 10 for 'A' and
		// 11 for 'B', so for that pair seed 1 becomes 2+110+740429 = 740541, and seed 0x80000000
		// becomes 1+110+740429 = 740540.
		long parametr;
		if(seedLE32 > Integer.MAX_VALUE)
			parametr = seedLE32 * 2 + 1;
		else
			parametr = seedLE32 * 2;
		parametr +=(Character.getNumericValue(znak1)*Character.getNumericValue(znak2))+740429L;
		return parametr & 0xFFFFFFFFL;
	}

	public final static @Nullable String getPProperty(@NonNull Properties props, @NonNull String propName) {
		String passwd;
		// A key with the suffix 2, such as "user2" for propName "user", takes precedence and is
		// decoded with getA. The plain key is read only when that suffixed key is absent, so a
		// suffixed value that fails to decode gives null without falling back to the plain key.
		if(props.containsKey(propName+"2")){
			passwd=getA(props.getProperty(propName+"2"));
		} else {
			passwd=props.getProperty(propName);
		}
		return passwd;
	}
	
	public final static @NonNull String getPProperty(@NonNull Properties props, @NonNull String propName, @NonNull String defaultValue) {
		String passwd=getPProperty(props, propName);
		// The default replaces null from either path: the key is missing, or getA rejected the
		// encoded value.
		if(passwd==null) return defaultValue;
		return passwd;
	}
}
