package com.talrovex.common.share.jpk.type;

import java.util.Date;

/**
 * One sales row of the register: identifying data, amounts K_10 to K_36 and one-byte markers. No
 * setter checks length, range or null, so the limits in the field comments hold only if the caller
 * keeps them.
 */
public class SprzedazWiersz4 {

    //elementy obowìzkowe wiersza
	
	/**lpSprzedaży from 0 to 6 digits*/
    private Integer lpSprzedazy;
    /**numer kontrahenta from 0 to 30 chars - nip*/
    private String nrKontrahenta;
    /**Nazwa kontrahenta up to 255 chars*/
    private TZnakowyJPK nazwaKontrahenta;
    /**Numer dowodu sprzedacy Up to 512 chars */
    private TZnakowyJPK dowodSprzedazy;
    /**Data wystawienia */
    private Date dataWystawienia;
    /**Data sprzedaży */
    private Date dataSprzedazy;
    /**Typ dokumentu sprzedaży */
    private TDowoduSprzedazy typDokumentu;
    
    
    /**NETTO uzyskane ze sprzedaży klasyfikowanej wg PKWiU */
    /**WARTOÓå NETTO 	TKwotaC*/
    private TKwotowy k_10;
    /**KWOTA PODATKU NEIDENTYFIKOWANA Z PKWiU ORAZ CNÖ 	TKwotaC*/
    private TKwotowy k_11;
    /**WARTOAå SPRZEDAŜY ZWOLNIONEJ PRZEDMIOTOWO 	TKwotaC					*/
    private TKwotowy k_12;
    /**
     * k_13 has no description of its own; its meaning rests on whoever fills it in.
     */
    private TKwotowy k_13;
    /**EKSPORT TOWARÓW   WARTOÓå SPRZEDAŜY zerowa stawka vat 	TKwotaC*/
    private TKwotowy k_14;

    /**Natto uzysk z pzedazy opodatkow 23% grupowane po stawkach VAT*/
    /**POWSÆAWKA  23 	TStawkaPodatku*/
    private TKwotowy k_15;
    /**PODATEK NALEØNY 	TKwotaC*/
    private TKwotowy k_16;
    /**KWOTA PODATKU Z KOREKT PLUS  TKwotaC*/
    private TKwotowy k_17;
    /**KWOTA PODATKU Z KOREKT MINUS 	TKwotaC*/
    private TKwotowy k_18;
    
    /**Natto uzysk z pzedazy opodatkow 23% grupowane po stawkach VAT*/
    /**POWSÆAWKA  8 % TStawkaPodatku*/
    private TKwotowy k_19;
    /**PODATEK NALEØNY 	TKwotaC*/
    private TKwotowy k_20;
    /**KWOTA PODATKU Z KOREKT PLUS  TKwotaC*/
    private TKwotowy k_21;
    /**KWOTA PODATKU Z KOREKT MINUS 	TKwotaC*/
    private TKwotowy k_22;
    
    /**Natto uzysk z pzedazy opodatkow 23% grupowane po stawkach VAT*/
    /**POWSÆAWKA  5 % TStawkaPodatku*/
    private TKwotowy k_23;
    /**PODATEK NALEØNY 	TKwotaC*/
    private TKwotowy k_24;
    /**KWOTA PODATKU Z KOREKT PLUS  TKwotaC*/
    private TKwotowy k_25;
    /**KWOTA PODATKU Z KOREKT MINUS 	TKwotaC*/
    private TKwotowy k_26;
    
    /**Natto uzysk z pzedazy opodatkow 23% grupowane po stawkach VAT*/
    /**POWSÆAWKA  0 % TStawkaPodatku*/
    private TKwotowy k_27;
    /**WARTOÓå NETTO 	TKwotaC*/
    private TKwotowy k_28;
    
    /** Sprzedaa zwolniona z podatku */
    /**WARTOÓå NETTO 	TKwotaC*/
    private TKwotowy k_29;
    /**Pozostałe kwoty wiersza sprzedaży K_30 - K_36*/
    private TKwotowy k_30;
    /**
     * k_31 to k_36 fall under the shared K_30 to K_36 comment above and have no separate meaning
     * here.
     */
    private TKwotowy k_31;
    private TKwotowy k_32;
    private TKwotowy k_33;
    private TKwotowy k_34;
    private TKwotowy k_35;
    private TKwotowy k_36;
    
    /** GTU_01 	Dostawa towarów wymienionych w  Zał. 11 do Ustawy o VAT 	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje) 	Dokładnie jeden w weirszu N/T 2 	0 = ("0" N - nie wystêpuje ) oznaczane jako N-n/d */
    private byte GTU_01;
    /** GTU_02 	Dostawa metali szlachetnych oraz nieprzetworzonych kamieni szlachetnych*/
    private byte GTU_02;
    /** GTU_03 	Dostawa urządzeń elektronicznych*/
    private byte GTU_03;
    /** GTU_04 	Dostawa pojazdów oraz części samochodowych */
    private byte GTU_04;
    /* GTU_05 	Dostawa metali szlachetnych oraz nieprzetworzonych kamieni szlachetnych */
    private byte GTU_05;
    /* GTU_06 	Usługa budowlana oraz inna pokrewna*/
    private byte GTU_06;
    /* GTU_07 	Usługi w zakresie odpadów, o których mowa w Ustawie o VAT */
    private byte GTU_07;
    /* GTU_08 	Dostawa urządzeń, sprzętu, wyrobów medycznych oraz wyrobów farmaceutycznych */
    private byte GTU_08;
    /*GTU_09 	Dostawa metali nieszlachetnych */
    private byte GTU_09;
    /*GTU_10 	Dostawa leków i wyrobów medycznych; 	Dostawa wyrobów medycznych	 */
    private byte GTU_10;
    /*GTU_11 	Świadczenie usług o charakterze niematerialnym obejmujących konsulting, zarządzanie, prawne, ewidencyjne i reklamowe; 	Świadczenie usług o charakterze niematerialnym obejmujących konsulting, zarządzanie, prawne, ewidencyjne i reklamowe	 */
    private byte GTU_11;
    /*GTU_12 	Usługi przewozu osób i bagażu; 	Świadczenie usług transportowych	 */
    private byte GTU_12;
    /*GTU_13 	Pozostała dostawa towarów oraz świadczenie usług	 */
    private byte GTU_13;
    /*SWIADCZENIE USLUG	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte SW;
    /*ELEKTRONICZNA OBSLUGA NABYWCY	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte EE;
    /*TRANSAKCJE ZWIAZANE Z CRM LUB SLE	 0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	*/
    private byte TP;
    /*WEWNATRZWSPÓLNOTOWE NABYCIE TOWARÓW	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte TT_WNT;
    /*DOSTAWA TOWARÓW	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte TT_D;
    /*PROCEDURA TRÓJSTRONNA	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje) 	PODATNIK MOZE ZASTOSOWAĆ TYLKO WOBEC JEDNEGO ZE SZCZEGÓLNYCH TRYBÓW OPODATKOWANIA */
    private byte MR_T;
    /*PROCEDURA UPROSZCZONA	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje) 	PODATNIK MOZE ZASTOSOWAĆ TYLKO WOBEC JEDNEGO ZE SZCZEGÓLNYCH TRYBÓW OPODATKOWANIA */
    private byte MR_UZ;
    /*PROCEDURA ODWROTNEGO OBCIĄŻENIA	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)  	PODATNIK MOZE ZASTOSOWAĆ TYLKO WOBEC JEDNEGO ZE SZCZEGÓLNYCH TRYBÓW OPODATKOWANIA*/
    private byte I_42;
    /*DOSTAWA TOWARÓW ORAZ SWIADCZENIE USLUG NA TERYTORIUM KRAJU, O ILE MIEJSCE ICH ŚWIADCZENIA ZOSTALO UZNANE ZA POLOŻONO NA TERYTORIUM KRAJU ORAZ PODATNIK JEST ZOBOWIĄZANY DO ROZLICZENIA PODATKU	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte I_63;
    /*DOSTAWA TOWARÓW, DLA KTÓRYCH MIEJSCEM SPRZEDAŻY JEST TERYTORIUM INNEGO PAŃSTWA CZŁONKOWSKIEGO W PROCEDURZE VAT-MOSS 	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje) 	 */
    private byte B_SPV;
    /*ŚWIADCZENIE USŁUG TELEKOMUNIKACYJNYCH, NADAWCZYCH I ELEKTRONICZNYCH W PROCEDURZE VAT-MOSS 	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje) 	 */
    private byte B_SPV_DOSTAWA;
    /*DOSTAWA WSTĘPNIE OPODATKOWANA VAT MARŻA, ROZLICZANA Z UWZGLĘDNIENIEM ART. 120 USTAWY	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte B_MPV_PROWIZJA = 0;
    /*MTP	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte MPP=0;
    /*KOREKTA PODSTAWY OPODATKOWANIA/PODATKU NALEŻNEGO W ZWIĄZKU Z NIESKUTECZNOŚCIĄ UMOWY LUB NIEZAPŁACENIEM 	0 = lub 1 = ("0" N - nie występuje, "1" T - występuje)	 */
    private byte korektaPodstawyOpodt;
    
    /**Sprzedaż VAT MARŻA*/
    private TKwotowy sprzedazVAT_Marza;
    
	/**
	 * The sequence number is an Integer, so it may be null while unset, unlike the byte markers,
	 * which read 0.
	 */
	public Integer getLpSprzedazy() {
		return lpSprzedazy;
	}
	/**
	 * Nothing here enforces the up-to-6-digit range from the field comment.
	 */
	public void setLpSprzedazy(Integer lpSprzedazy) {
		this.lpSprzedazy = lpSprzedazy;
	}
	/**
	 * Kept as a plain String, not a TZnakowyJPK like the name, so the 30-character limit is not
	 * carried by the type.
	 */
	public String getNrKontrahenta() {
		return nrKontrahenta;
	}
	public void setNrKontrahenta(String nrKontrahenta) {
		this.nrKontrahenta = nrKontrahenta;
	}
	public TZnakowyJPK getNazwaKontrahenta() {
		return nazwaKontrahenta;
	}
	public void setNazwaKontrahenta(TZnakowyJPK nazwaKontrahenta) {
		this.nazwaKontrahenta = nazwaKontrahenta;
	}
	public TZnakowyJPK getDowodSprzedazy() {
		return dowodSprzedazy;
	}
	public void setDowodSprzedazy(TZnakowyJPK dowodSprzedazy) {
		this.dowodSprzedazy = dowodSprzedazy;
	}
	public Date getDataWystawienia() {
		return dataWystawienia;
	}
	public void setDataWystawienia(Date dataWystawienia) {
		this.dataWystawienia = dataWystawienia;
	}
	public Date getDataSprzedazy() {
		return dataSprzedazy;
	}
	public void setDataSprzedazy(Date dataSprzedazy) {
		this.dataSprzedazy = dataSprzedazy;
	}
	/**
	 * Every amount getter returns null until its setter runs, because the TKwotowy fields are
	 * never initialised.
	 */
	public TKwotowy getK_10() {
		return k_10;
	}
	/**
	 * The object is stored as given, so a later change to its BigDecimal through this reference
	 * also changes the row.
	 */
	public void setK_10(TKwotowy k_10) {
		this.k_10 = k_10;
	}
	public TKwotowy getK_11() {
		return k_11;
	}
	public void setK_11(TKwotowy k_11) {
		this.k_11 = k_11;
	}
	public TKwotowy getK_12() {
		return k_12;
	}
	public void setK_12(TKwotowy k_12) {
		this.k_12 = k_12;
	}
	public TKwotowy getK_13() {
		return k_13;
	}
	public void setK_13(TKwotowy k_13) {
		this.k_13 = k_13;
	}
	public TKwotowy getK_14() {
		return k_14;
	}
	public void setK_14(TKwotowy k_14) {
		this.k_14 = k_14;
	}
	public TKwotowy getK_15() {
		return k_15;
	}
	public void setK_15(TKwotowy k_15) {
		this.k_15 = k_15;
	}
	public TKwotowy getK_16() {
		return k_16;
	}
	public void setK_16(TKwotowy k_16) {
		this.k_16 = k_16;
	}
	public TKwotowy getK_17() {
		return k_17;
	}
	public void setK_17(TKwotowy k_17) {
		this.k_17 = k_17;
	}
	public TKwotowy getK_18() {
		return k_18;
	}
	public void setK_18(TKwotowy k_18) {
		this.k_18 = k_18;
	}
	public TKwotowy getK_19() {
		return k_19;
	}
	public void setK_19(TKwotowy k_19) {
		this.k_19 = k_19;
	}
	public TKwotowy getK_20() {
		return k_20;
	}
	public void setK_20(TKwotowy k_20) {
		this.k_20 = k_20;
	}
	public TKwotowy getK_21() {
		return k_21;
	}
	public void setK_21(TKwotowy k_21) {
		this.k_21 = k_21;
	}
	public TKwotowy getK_22() {
		return k_22;
	}
	public void setK_22(TKwotowy k_22) {
		this.k_22 = k_22;
	}
	public TKwotowy getK_23() {
		return k_23;
	}
	public void setK_23(TKwotowy k_23) {
		this.k_23 = k_23;
	}
	public TKwotowy getK_24() {
		return k_24;
	}
	public void setK_24(TKwotowy k_24) {
		this.k_24 = k_24;
	}
	public TKwotowy getK_25() {
		return k_25;
	}
	public void setK_25(TKwotowy k_25) {
		this.k_25 = k_25;
	}
	public TKwotowy getK_26() {
		return k_26;
	}
	public void setK_26(TKwotowy k_26) {
		this.k_26 = k_26;
	}
	public TKwotowy getK_27() {
		return k_27;
	}
	public void setK_27(TKwotowy k_27) {
		this.k_27 = k_27;
	}
	public TKwotowy getK_28() {
		return k_28;
	}
	public void setK_28(TKwotowy k_28) {
		this.k_28 = k_28;
	}
	public TKwotowy getK_29() {
		return k_29;
	}
	public void setK_29(TKwotowy k_29) {
		this.k_29 = k_29;
	}
	public TKwotowy getK_30() {
		return k_30;
	}
	public void setK_30(TKwotowy k_30) {
		this.k_30 = k_30;
	}
	public TKwotowy getK_31() {
		return k_31;
	}
	public void setK_31(TKwotowy k_31) {
		this.k_31 = k_31;
	}
	public TKwotowy getK_32() {
		return k_32;
	}
	public void setK_32(TKwotowy k_32) {
		this.k_32 = k_32;
	}
	public TKwotowy getK_33() {
		return k_33;
	}
	public void setK_33(TKwotowy k_33) {
		this.k_33 = k_33;
	}
	public TKwotowy getK_34() {
		return k_34;
	}
	public void setK_34(TKwotowy k_34) {
		this.k_34 = k_34;
	}
	public TKwotowy getK_35() {
		return k_35;
	}
	public void setK_35(TKwotowy k_35) {
		this.k_35 = k_35;
	}
	public TKwotowy getK_36() {
		return k_36;
	}
	public void setK_36(TKwotowy k_36) {
		this.k_36 = k_36;
	}
	public TDowoduSprzedazy getTypDokumentu() {
		return typDokumentu;
	}
	public void setTypDokumentu(TDowoduSprzedazy typDokumentu) {
		this.typDokumentu = typDokumentu;
	}
	/**
	 * Each marker byte is meant to hold 0 (N, absent) or 1 (T, present), but any byte value is
	 * accepted and kept.
	 */
	public byte getGTU_01() {
		return GTU_01;
	}
	public void setGTU_01(byte gTU_01) {
		GTU_01 = gTU_01;
	}
	public byte getGTU_02() {
		return GTU_02;
	}
	public void setGTU_02(byte gTU_02) {
		GTU_02 = gTU_02;
	}
	public byte getGTU_03() {
		return GTU_03;
	}
	public void setGTU_03(byte gTU_03) {
		GTU_03 = gTU_03;
	}
	public byte getGTU_04() {
		return GTU_04;
	}
	public void setGTU_04(byte gTU_04) {
		GTU_04 = gTU_04;
	}
	public byte getGTU_05() {
		return GTU_05;
	}
	public void setGTU_05(byte gTU_05) {
		GTU_05 = gTU_05;
	}
	public byte getGTU_06() {
		return GTU_06;
	}
	public void setGTU_06(byte gTU_06) {
		GTU_06 = gTU_06;
	}
	public byte getGTU_07() {
		return GTU_07;
	}
	public void setGTU_07(byte gTU_07) {
		GTU_07 = gTU_07;
	}
	public byte getGTU_08() {
		return GTU_08;
	}
	public void setGTU_08(byte gTU_08) {
		GTU_08 = gTU_08;
	}
	public byte getGTU_09() {
		return GTU_09;
	}
	public void setGTU_09(byte gTU_09) {
		GTU_09 = gTU_09;
	}
	public byte getGTU_10() {
		return GTU_10;
	}
	public void setGTU_10(byte gTU_10) {
		GTU_10 = gTU_10;
	}
	public byte getGTU_11() {
		return GTU_11;
	}
	public void setGTU_11(byte gTU_11) {
		GTU_11 = gTU_11;
	}
	public byte getGTU_12() {
		return GTU_12;
	}
	public void setGTU_12(byte gTU_12) {
		GTU_12 = gTU_12;
	}
	public byte getGTU_13() {
		return GTU_13;
	}
	public void setGTU_13(byte gTU_13) {
		GTU_13 = gTU_13;
	}
	/**
	 * The markers from SW on share the same 0/1 convention as the GTU codes.
	 */
	public byte getSW() {
		return SW;
	}
	public void setSW(byte sW) {
		SW = sW;
	}
	public byte getEE() {
		return EE;
	}
	public void setEE(byte eE) {
		EE = eE;
	}
	public byte getTP() {
		return TP;
	}
	public void setTP(byte tP) {
		TP = tP;
	}
	public byte getTT_WNT() {
		return TT_WNT;
	}
	public void setTT_WNT(byte tT_WNT) {
		TT_WNT = tT_WNT;
	}
	public byte getTT_D() {
		return TT_D;
	}
	public void setTT_D(byte tT_D) {
		TT_D = tT_D;
	}
	/**
	 * MR_T, MR_UZ and I_42 are the special taxation modes; their comments say only one of them may
	 * apply, and no setter enforces that.
	 */
	public byte getMR_T() {
		return MR_T;
	}
	public void setMR_T(byte mR_T) {
		MR_T = mR_T;
	}
	public byte getMR_UZ() {
		return MR_UZ;
	}
	public void setMR_UZ(byte mR_UZ) {
		MR_UZ = mR_UZ;
	}
	public byte getI_42() {
		return I_42;
	}
	public void setI_42(byte i_42) {
		I_42 = i_42;
	}
	public byte getI_63() {
		return I_63;
	}
	public void setI_63(byte i_63) {
		I_63 = i_63;
	}
	public byte getB_SPV() {
		return B_SPV;
	}
	public void setB_SPV(byte b_SPV) {
		B_SPV = b_SPV;
	}
	public byte getB_SPV_DOSTAWA() {
		return B_SPV_DOSTAWA;
	}
	public void setB_SPV_DOSTAWA(byte b_SPV_DOSTAWA) {
		B_SPV_DOSTAWA = b_SPV_DOSTAWA;
	}
	/**
	 * This flag and MPP are set to 0 explicitly, which is the same value every other byte marker
	 * gets by default.
	 */
	public byte getB_MPV_PROWIZJA() {
		return B_MPV_PROWIZJA;
	}
	public void setB_MPV_PROWIZJA(byte b_MPV_PROWIZJA) {
		B_MPV_PROWIZJA = b_MPV_PROWIZJA;
	}
	public byte getMPP() {
		return MPP;
	}
	public void setMPP(byte mPP) {
		MPP = mPP;
	}
	/**
	 * When this is 1, the row carries a correction of the tax base or of the tax due.
	 */
	public byte getKorektaPodstawyOpodt() {
		return korektaPodstawyOpodt;
	}
	public void setKorektaPodstawyOpodt(byte korektaPodstawyOpodt) {
		this.korektaPodstawyOpodt = korektaPodstawyOpodt;
	}
	/**
	 * The margin-scheme amount is null until it is set, like the K fields.
	 */
	public TKwotowy getSprzedazVAT_Marza() {
		return sprzedazVAT_Marza;
	}
	public void setSprzedazVAT_Marza(TKwotowy sprzedazVAT_Marza) {
		this.sprzedazVAT_Marza = sprzedazVAT_Marza;
	}
    
    
}
