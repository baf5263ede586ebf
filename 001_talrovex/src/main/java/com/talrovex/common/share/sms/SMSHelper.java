/*
 * Static helpers for the SMS flow: building and checking the confirmation phrase a user must type,
 * normalizing phone numbers to 11 digits with the 48 prefix, and converting ISms models into SMS
 * objects numbered from 1. The methods share no state; toSmsIdeableList chains toSmsList and then
 * setListId.
 */
package com.talrovex.common.share.sms;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.sms.ISms;
import com.talrovex.common.share.viewModel.sms.SMS;

import java.util.ArrayList;
import java.util.List;

public class SMSHelper {

  static final String PREFIX_POLSKA = "48";
  static final int MAX_NO_PREFIX = 9;
  static final int MAX_WITH_PREFIX = 11;

  public static String getPoleceniePotwierdzenia(int liczbaWiadomosci) {
    return "Wysyłam " + liczbaWiadomosci + " wiadomości SMS";
  }

  public static boolean checkPoleceniePotwierdzenia(String polecenieZInterfejsu, int liczbaWiadomosci) {
    // The match is a case-insensitive prefix check, so extra text after the phrase is accepted;
    // for 3 messages the input must begin with "wysyłam 3 wiadomości sms".
    return polecenieZInterfejsu.toLowerCase().startsWith(getPoleceniePotwierdzenia(liczbaWiadomosci).toLowerCase());
  }

  public static String formatTelefon11Cyfrowy(String telefon) throws ServiceException {
    if (StrUtil.isBlank(telefon)) {
      throw new ServiceException("Pusty numer telefonu");
    }
    StringBuilder nazwaBezpieczna = new StringBuilder();
    if (StrUtil.isNotBlank(telefon)) {
      char[] znaki = telefon.toCharArray();
      // Keeps only ASCII digits, dropping spaces, dashes, plus signs and any letters.
      for (int i = 0; i < znaki.length; i++) {
        if ((znaki[i] >= '0' && znaki[i] <= '9')) {
          nazwaBezpieczna.append(znaki[i]);
        }
      }
    }
    String ret = nazwaBezpieczna.toString();
    // Example: "0048 600 700 800" becomes "0048600700800" and then "48600700800"; since the string
    // starts with "00", replaceFirst removes exactly that leading pair.
    if (ret.startsWith("00")) { //Usuwamy miedzynarodowy prefiks 00
      ret = ret.replaceFirst("00", "");
    }
    if (StrUtil.isNotBlank(ret)) {
      // Only lengths 9 and 11 pass: "600700800" gets the 48 prefix, an 11-digit string is kept as
      // is, and any other length, such as 10, throws.
      if (ret.length() == MAX_NO_PREFIX) { //Dokladamy prefiks
        ret = PREFIX_POLSKA + ret;
      } else {
        if (ret.length() == MAX_WITH_PREFIX) { //Czyli 48+9, numer juz z prefiksem
        } else {
          throw new ServiceException("Nieprawidłowa długość numeru telefonu");
        }
      }
    } else {
      // Reached when no digits remain, for example with "abc", or with "00" once the prefix is
      // removed.
      throw new ServiceException("Nieprawidłowy numer telefonu");
    }
    return ret;
  }

  public static SMS toSms(ISms iSms) {
    if (iSms == null) {
      return null;
    }
    SMS sms = new SMS();
    sms.setIdAdresata(iSms.getSmsIdAdresata());
    sms.setNumerKomorki(iSms.getSmsNumerKomorki());

    sms.setKonto(iSms.getSmsKonto());
    sms.setTerminPlatnosci(iSms.getSmsTerminPlatnosci());

    sms.setKwota(iSms.getSmsKwota());
    sms.setNaleznosc(iSms.getSmsNaleznosc());

    return sms;
  }

  public static List<SMS> toSmsList(List<ISms> modelSms) {
    List<SMS> smsList = new ArrayList<SMS>();
    // A null input list yields an empty list rather than null.
    if (modelSms != null) {
      for (ISms iSms : modelSms) {
        smsList.add(toSms(iSms));
      }
    }
    return smsList;
  }

  //Nadaje kolejne identyfikatory od 1
  public static void setListId(List<SMS> smsList) {
    if (smsList == null) {
      return;
    }
    long listId = 0l;
    for (SMS sms : smsList) {
      sms.setListId(++listId);
    }
  }
  
  public static List<SMS> toSmsIdeableList(List<ISms> modelSms) {
    List<SMS> smsList = toSmsList(modelSms);
    setListId(smsList);
    return smsList;
  }
  
  
  }
