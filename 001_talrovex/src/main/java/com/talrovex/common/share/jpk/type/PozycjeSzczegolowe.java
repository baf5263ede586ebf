/*
 * Holds the detailed positions of one declaration as a mutable bean whose getters and setters only
 * read or replace a single field, with no arithmetic or cross-checks between positions. Callers
 * fill it one position at a time and read it back the same way, so any total has to be computed
 * before its setter is called. Amount positions are object references that start as null. The mark
 * positions are primitive bytes that start at 0. P_61 and P_ORDZU are Strings that start as null.
 */
package com.talrovex.common.share.jpk.type;

/**
 * Detailed positions of the VAT-7 declaration in JPK_V7M. Every field stays null (or 0) until it
 * is set, and no setter checks sums or signs.
 */
public class PozycjeSzczegolowe {

   /**
    * Amounts in whole zlotys: P_10 to P_38, P_40 to P_48, P_68 and P_69 may be negative
    * (TKwotaC); P_38, the total output tax, is always written, 0 when unset.
    */
   private TKwotaC P_10;
   private TKwotaC P_11;
   private TKwotaC P_12;
   private TKwotaC P_13;
   private TKwotaC P_14;
   private TKwotaC P_15;
   private TKwotaC P_16;
   private TKwotaC P_17;
   private TKwotaC P_18;
   private TKwotaC P_19;
   private TKwotaC P_20;
   private TKwotaC P_21;
   private TKwotaC P_22;
   private TKwotaC P_23;
   private TKwotaC P_24;
   private TKwotaC P_25;
   private TKwotaC P_26;
   private TKwotaC P_27;
   private TKwotaC P_28;
   private TKwotaC P_29;
   private TKwotaC P_30;
   private TKwotaC P_31;
   private TKwotaC P_32;
   private TKwotaC P_33;
   private TKwotaC P_34;
   private TKwotaC P_35;
   private TKwotaC P_36;
   private TKwotaC P_37;
   private TKwotaC P_38;
   /**
    * P_39, P_49 to P_54, P_60 and P_62 are non-negative amounts (TKwotaCNieujemna); P_51, the
    * tax to pay, is always written, 0 when unset.
    */
   private TKwotaCNieujemna P_39;
   /**
    * P_40 to P_48 go back to TKwotaC after the single TKwotaCNieujemna at P_39, so the declared
    * type changes twice within this run of numbers.
    */
   private TKwotaC P_40;
   private TKwotaC P_41;
   private TKwotaC P_42;
   private TKwotaC P_43;
   private TKwotaC P_44;
   private TKwotaC P_45;
   private TKwotaC P_46;
   private TKwotaC P_47;
   private TKwotaC P_48;
   /**
    * P_49 to P_54 use P_39's type, TKwotaCNieujemna, so a setter here takes a different argument
    * type from its neighbours P_48 and below.
    */
   private TKwotaCNieujemna P_49;
   private TKwotaCNieujemna P_50;
   private TKwotaCNieujemna P_51;
   private TKwotaCNieujemna P_52;
   private TKwotaCNieujemna P_53;
   private TKwotaCNieujemna P_54;
   /**
    * P_55 to P_59 and P_63 to P_67 are choice marks: 1 when the case applies; 0 (unset) is not
    * written.
    */
   private byte P_55;
   /**
    * Marks are held as bytes rather than booleans, so any value from -128 to 127 can be stored.
    * The setters keep whatever is passed, so code reading a mark should compare it with 1 rather
    * than test for non-zero.
    */
   private byte P_56;
   private byte P_57;
   private byte P_58;
   private byte P_59;
   /**
    * P_60 is an amount between the two groups of marks, so the byte fields are not one contiguous
    * block.
    */
   private TKwotaCNieujemna P_60;
   /**
    * Free text, like P_ORDZU; a null or empty text is not written.
    */
   private String P_61;
   /**
    * P_62 is a non-negative amount placed right after the free-text P_61.
    */
   private TKwotaCNieujemna P_62;
   /**
    * The second group of marks, P_63 to P_67, follows P_62 and behaves like P_55 to P_59: it reads
    * 0 until set.
    */
   private byte P_63;
   private byte P_64;
   private byte P_65;
   private byte P_66;
   private byte P_67;
   /**
    * P_68 and P_69 use the signed TKwotaC again, like P_10 to P_48.
    */
   private TKwotaC P_68;
   private TKwotaC P_69;
   /**
    * Reasons for a correction (uzasadnienie przyczyn złożenia korekty).
    */
   private String P_ORDZU;

   /**
    * Returns the stored reference unchanged, null if setP_10 was never called. The other TKwotaC
    * and TKwotaCNieujemna getters work the same way.
    */
   public TKwotaC getP_10() {
      return P_10;
   }

   /**
    * The field is upper case and the parameter lower case, so the names differ and no this
    * qualifier is needed. The reference is stored without a copy, and passing null clears the
    * position.
    */
   public void setP_10(TKwotaC p_10) {
      P_10 = p_10;
   }

   public TKwotaC getP_11() {
      return P_11;
   }

   public void setP_11(TKwotaC p_11) {
      P_11 = p_11;
   }

   public TKwotaC getP_12() {
      return P_12;
   }

   public void setP_12(TKwotaC p_12) {
      P_12 = p_12;
   }

   public TKwotaC getP_13() {
      return P_13;
   }

   public void setP_13(TKwotaC p_13) {
      P_13 = p_13;
   }

   public TKwotaC getP_14() {
      return P_14;
   }

   public void setP_14(TKwotaC p_14) {
      P_14 = p_14;
   }

   public TKwotaC getP_15() {
      return P_15;
   }

   public void setP_15(TKwotaC p_15) {
      P_15 = p_15;
   }

   public TKwotaC getP_16() {
      return P_16;
   }

   public void setP_16(TKwotaC p_16) {
      P_16 = p_16;
   }

   public TKwotaC getP_17() {
      return P_17;
   }

   public void setP_17(TKwotaC p_17) {
      P_17 = p_17;
   }

   public TKwotaC getP_18() {
      return P_18;
   }

   public void setP_18(TKwotaC p_18) {
      P_18 = p_18;
   }

   public TKwotaC getP_19() {
      return P_19;
   }

   public void setP_19(TKwotaC p_19) {
      P_19 = p_19;
   }

   public TKwotaC getP_20() {
      return P_20;
   }

   public void setP_20(TKwotaC p_20) {
      P_20 = p_20;
   }

   public TKwotaC getP_21() {
      return P_21;
   }

   public void setP_21(TKwotaC p_21) {
      P_21 = p_21;
   }

   public TKwotaC getP_22() {
      return P_22;
   }

   public void setP_22(TKwotaC p_22) {
      P_22 = p_22;
   }

   public TKwotaC getP_23() {
      return P_23;
   }

   public void setP_23(TKwotaC p_23) {
      P_23 = p_23;
   }

   public TKwotaC getP_24() {
      return P_24;
   }

   public void setP_24(TKwotaC p_24) {
      P_24 = p_24;
   }

   public TKwotaC getP_25() {
      return P_25;
   }

   public void setP_25(TKwotaC p_25) {
      P_25 = p_25;
   }

   public TKwotaC getP_26() {
      return P_26;
   }

   public void setP_26(TKwotaC p_26) {
      P_26 = p_26;
   }

   public TKwotaC getP_27() {
      return P_27;
   }

   public void setP_27(TKwotaC p_27) {
      P_27 = p_27;
   }

   public TKwotaC getP_28() {
      return P_28;
   }

   public void setP_28(TKwotaC p_28) {
      P_28 = p_28;
   }

   public TKwotaC getP_29() {
      return P_29;
   }

   public void setP_29(TKwotaC p_29) {
      P_29 = p_29;
   }

   public TKwotaC getP_30() {
      return P_30;
   }

   public void setP_30(TKwotaC p_30) {
      P_30 = p_30;
   }

   public TKwotaC getP_31() {
      return P_31;
   }

   public void setP_31(TKwotaC p_31) {
      P_31 = p_31;
   }

   public TKwotaC getP_32() {
      return P_32;
   }

   public void setP_32(TKwotaC p_32) {
      P_32 = p_32;
   }

   public TKwotaC getP_33() {
      return P_33;
   }

   public void setP_33(TKwotaC p_33) {
      P_33 = p_33;
   }

   public TKwotaC getP_34() {
      return P_34;
   }

   public void setP_34(TKwotaC p_34) {
      P_34 = p_34;
   }

   public TKwotaC getP_35() {
      return P_35;
   }

   public void setP_35(TKwotaC p_35) {
      P_35 = p_35;
   }

   public TKwotaC getP_36() {
      return P_36;
   }

   public void setP_36(TKwotaC p_36) {
      P_36 = p_36;
   }

   public TKwotaC getP_37() {
      return P_37;
   }

   public void setP_37(TKwotaC p_37) {
      P_37 = p_37;
   }

   /**
    * Returns null when P_38 was never set. This getter supplies no 0, so a reader that needs a
    * number must substitute it itself.
    */
   public TKwotaC getP_38() {
      return P_38;
   }

   public void setP_38(TKwotaC p_38) {
      P_38 = p_38;
   }

   /**
    * P_39 is the only TKwotaCNieujemna in the range P_10 to P_48.
    */
   public TKwotaCNieujemna getP_39() {
      return P_39;
   }

   public void setP_39(TKwotaCNieujemna p_39) {
      P_39 = p_39;
   }

   public TKwotaC getP_40() {
      return P_40;
   }

   public void setP_40(TKwotaC p_40) {
      P_40 = p_40;
   }

   public TKwotaC getP_41() {
      return P_41;
   }

   public void setP_41(TKwotaC p_41) {
      P_41 = p_41;
   }

   public TKwotaC getP_42() {
      return P_42;
   }

   public void setP_42(TKwotaC p_42) {
      P_42 = p_42;
   }

   public TKwotaC getP_43() {
      return P_43;
   }

   public void setP_43(TKwotaC p_43) {
      P_43 = p_43;
   }

   public TKwotaC getP_44() {
      return P_44;
   }

   public void setP_44(TKwotaC p_44) {
      P_44 = p_44;
   }

   public TKwotaC getP_45() {
      return P_45;
   }

   public void setP_45(TKwotaC p_45) {
      P_45 = p_45;
   }

   public TKwotaC getP_46() {
      return P_46;
   }

   public void setP_46(TKwotaC p_46) {
      P_46 = p_46;
   }

   public TKwotaC getP_47() {
      return P_47;
   }

   public void setP_47(TKwotaC p_47) {
      P_47 = p_47;
   }

   public TKwotaC getP_48() {
      return P_48;
   }

   public void setP_48(TKwotaC p_48) {
      P_48 = p_48;
   }

   public TKwotaCNieujemna getP_49() {
      return P_49;
   }

   public void setP_49(TKwotaCNieujemna p_49) {
      P_49 = p_49;
   }

   public TKwotaCNieujemna getP_50() {
      return P_50;
   }

   public void setP_50(TKwotaCNieujemna p_50) {
      P_50 = p_50;
   }

   /**
    * Like getP_38, this returns the raw field, so an unset P_51 comes back as null, not 0.
    */
   public TKwotaCNieujemna getP_51() {
      return P_51;
   }

   public void setP_51(TKwotaCNieujemna p_51) {
      P_51 = p_51;
   }

   public TKwotaCNieujemna getP_52() {
      return P_52;
   }

   public void setP_52(TKwotaCNieujemna p_52) {
      P_52 = p_52;
   }

   public TKwotaCNieujemna getP_53() {
      return P_53;
   }

   public void setP_53(TKwotaCNieujemna p_53) {
      P_53 = p_53;
   }

   public TKwotaCNieujemna getP_54() {
      return P_54;
   }

   public void setP_54(TKwotaCNieujemna p_54) {
      P_54 = p_54;
   }

   /**
    * Returns 0 both when P_55 was never set and when 0 was set explicitly; the two cases cannot be
    * told apart.
    */
   public byte getP_55() {
      return P_55;
   }

   /**
    * Stores the byte as given, and a later call overwrites the earlier mark. All ten mark setters
    * behave this way.
    */
   public void setP_55(byte p_55) {
      P_55 = p_55;
   }

   public byte getP_56() {
      return P_56;
   }

   public void setP_56(byte p_56) {
      P_56 = p_56;
   }

   public byte getP_57() {
      return P_57;
   }

   public void setP_57(byte p_57) {
      P_57 = p_57;
   }

   public byte getP_58() {
      return P_58;
   }

   public void setP_58(byte p_58) {
      P_58 = p_58;
   }

   public byte getP_59() {
      return P_59;
   }

   public void setP_59(byte p_59) {
      P_59 = p_59;
   }

   public TKwotaCNieujemna getP_60() {
      return P_60;
   }

   public void setP_60(TKwotaCNieujemna p_60) {
      P_60 = p_60;
   }

   /**
    * May return null or an empty String. The getter does not turn one into the other, so checks
    * must handle both.
    */
   public String getP_61() {
      return P_61;
   }

   /**
    * The text is stored as passed, with no trimming or length limit applied here.
    */
   public void setP_61(String p_61) {
      P_61 = p_61;
   }

   public TKwotaCNieujemna getP_62() {
      return P_62;
   }

   public void setP_62(TKwotaCNieujemna p_62) {
      P_62 = p_62;
   }

   public byte getP_63() {
      return P_63;
   }

   public void setP_63(byte p_63) {
      P_63 = p_63;
   }

   public byte getP_64() {
      return P_64;
   }

   public void setP_64(byte p_64) {
      P_64 = p_64;
   }

   public byte getP_65() {
      return P_65;
   }

   public void setP_65(byte p_65) {
      P_65 = p_65;
   }

   public byte getP_66() {
      return P_66;
   }

   public void setP_66(byte p_66) {
      P_66 = p_66;
   }

   public byte getP_67() {
      return P_67;
   }

   public void setP_67(byte p_67) {
      P_67 = p_67;
   }

   /**
    * P_68 may be set to a negative amount because its type is TKwotaC.
    */
   public TKwotaC getP_68() {
      return P_68;
   }

   public void setP_68(TKwotaC p_68) {
      P_68 = p_68;
   }

   public TKwotaC getP_69() {
      return P_69;
   }

   public void setP_69(TKwotaC p_69) {
      P_69 = p_69;
   }

   /**
    * Returns the correction reasons as stored, null until setP_ORDZU is called.
    */
   public String getP_ORDZU() {
      return P_ORDZU;
   }

   /**
    * The parameter is all lower case and the field all upper case, so the plain assignment sets
    * the field.
    */
   public void setP_ORDZU(String p_ordzu) {
      P_ORDZU = p_ordzu;
   }
}
