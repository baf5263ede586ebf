package com.talrovex.share.stw.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.share.util.AESBase64Util;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.Rijndael;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.SzyfrUtil;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.share.stw.viewModel.inwentaryzacja.ImportMob;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Random;


import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasa zawiera zestaw metod, pomocnych przy tworzeniu i analize danych.
 */
public class InwentaryzacjaHelper {
    /** Logger */
    protected static final Log log = LogFactory.getLog(InwentaryzacjaHelper.class);

    /** konwerter tekst <-> JSON */
    public static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss Z").create();

    public static final Random random = new SecureRandom();

    public static enum RodzajKomunikacji {
        BRAK("B"), PLIK("PL1"), SERWER_LOKALNY("MSL"), CHMURA_RADIX("MCR");

        public final String kod;

        RodzajKomunikacji(String kod) {
            this.kod = kod;
        }
    }

    /**
     * Generuje obraz kodu QR z podanego tekstu
     * 
     * @param text kodowany tekst
     * @param width oczekiwana szerokość
     * @param height oczekiwana wysokość
     * @param serwer_lokalny_PIN jeśli niepusty, tekst jest przed zakodowaniem szyfrowany kluczem wyznaczonym z tego PIN-u
     * @return obraz PNG jako tablica bajtów lub null w przypadku błędu
     */
    public static byte[] getQRCodeImage(String text, int width, int height, String serwer_lokalny_PIN) {
        ByteArrayOutputStream pngOutputStream = new ByteArrayOutputStream();
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // The UTF-8 hint lets non-ASCII text survive the encoding. Level L gives the lowest
        // redundancy, which leaves the most room for data.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

        // When a PIN is given, the QR payload is the JSON from encodeText, not the plain text. The
        // reader must then hold the same PIN to derive the key.
        if (StrUtil.isNotEmpty(serwer_lokalny_PIN))
            text = encodeText(text, getKey(serwer_lokalny_PIN));

        try {
            /* zapis macierzy kodu QR jako obrazu PNG */
            MatrixToImageWriter.writeToStream(qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height, hints), "PNG", pngOutputStream);
        } catch (Exception e) {
            // On any encoding or image-writing error, the caller gets null instead of a partial
            // image.
            log.error(e);
            return null;
        }
        return pngOutputStream.toByteArray();
    }

    /**
     * Zwraca 128 bitowy klucz AES dla podanego wyrazu
     */
    private static byte[] getKey(String pin) {
        try {
            Charset ch = Charset.forName("UTF-8");
            // Getting the "BC" provider throws NoSuchProviderException unless that provider is
            // registered. In that case the method logs the error and returns null.
            SzyfrUtil.MGF1 mgf1 = new SzyfrUtil.MGF1(java.security.MessageDigest.getInstance("SHA-1", "BC"));
            byte[] ret = new byte[16];
            for (int i = 0; i < ret.length; i++)
                ret[i] = (byte) i;
            // The key is derived only from the PIN's UTF-8 bytes through MGF1 over SHA-1, so the
            // same PIN always gives the same 16-byte key.
            return mgf1.generateMask(pin, ch, 16);
        } catch (java.security.NoSuchProviderException x) {
            log.error(x);
        } catch (java.security.NoSuchAlgorithmException x) {
            log.error(x);
        }
        return null;
    }

    /** struktura przechowuje zakodowaną wiadomość */
    public static class EncodedMessage {
        /** wektor inicjujący zapisany szesnastkowo */
        String iv;
        /** zaszyfrowane dane */
        String dane;
    }

    /**
     * Koduj wiadomość
     * 
     * @param text kodowana wiadomość
     * @param key klucz AES
     * @return wiadomość szyfrowana w postaci JSON lub null w przypadku błędu
     */
    public static String encodeText(String text, byte[] key) {
        Rijndael cipher = new Rijndael();
        cipher.makeKey(key, 128, 1);

        AESBase64Util.BuffersData data = new AESBase64Util.BuffersData(false);
        byte[] iv = new byte[16];
        AESBase64Util.genIV(random, iv);
        // This copies aesOutBuff.length bytes out of the 16-byte IV, so that buffer must not be
        // longer than 16. The IV has to be in place before zapisPliku_begin writes the stream
        // header.
        System.arraycopy(iv, 0, data.aesOutBuff, 0, data.aesOutBuff.length);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        AESBase64Util.zapisPliku_begin(os, data);

        try {
            byte[] t = text.getBytes("UTF-8");
            AESBase64Util.write(cipher, os, data, t, 0, t.length);
            AESBase64Util.zapisPliku_finish(cipher, os, data);
            os.close();
        } catch (Exception e) {
            log.error(e);
            // A failure while encrypting or writing the stream gives null, never half-written
            // ciphertext.
            return null;
        }

        EncodedMessage ret = new EncodedMessage();
        // The IV travels in hex next to the ciphertext, because decodeText needs it and the key
        // alone cannot rebuild it.
        ret.iv = SzyfrUtil.toHexString(iv);
        ret.dane = os.toString();
        return gson.toJson(ret);
    }

    /**
     * Dekodowanie wiadomości
     * 
     * @param text wiadomość zakodowana (JSON)
     * @param key klucz AES
     * @return odkodowany tekst lub null w przypadku błędu
     */
    public static String decodeText(String text, byte[] key) {
        EncodedMessage msg = gson.fromJson(text, EncodedMessage.class);
        // If the JSON lacks either field, the method returns null before any decryption is
        // attempted.
        if (msg == null || msg.iv == null || msg.dane == null) {
            log.debug("DecodeText (A): >>" + text + "<<");
            return null;
        }

        byte[] iv = SzyfrUtil.fromHexString(msg.iv);
        // A null result from hex parsing means the IV text could not be read.
        if (iv == null) {
            log.debug("DecodeText (B): >>" + text + "<<");
            return null;
        }

        InputStream is = new ByteArrayInputStream(msg.dane.getBytes());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            AESBase64Util.decrypt(is, os, key, iv);
        } catch (IOException e) {
            log.error(e);
            return null;
        }

        try {
            // The decrypted bytes are read back as UTF-8, which matches how encodeText turned the
            // text into bytes.
            return os.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.error(e);
            return null;
        }
    }

    /**
     * Wyznaczenie czasu do końca spisu
     * 
     * @param czasSpisu czas rozpoczęcia spisu w milisekundach
     * @param system parametry systemowe
     * @return ujemne wartości w przypadku przekroczenia czasu, dodatnia określa ile do jego końca
     */
    public static long sekundDoKonca(Long czasSpisu, IRxDataLoginZad system) {
        // Both a missing or non-positive start time and a start time still in the future give 0,
        // not a countdown.
        if (czasSpisu == null || czasSpisu <= 0) {
            return 0L; // Brak czasu na spis
        } else {
            long t = System.currentTimeMillis();
            if (t >= czasSpisu) {
                // The result is the parameter times 1000 minus the milliseconds elapsed since the
                // start. For example, a parameter of 600 with 120000 ms elapsed gives 480000. It
                // goes negative once the validity window has passed.
                return StaleSystemoweStw.INWENTARYZACJA_MOBILNA_CZAS_WAZNOSCI_QR_KODU.asInteger(system) * 1000 - (t - czasSpisu);
            } else {
                return 0;
            }
        }
    }

    /**
     * Wstępne oszacowanie czasu do końca spisu, bez odczytu parametrów systemowych
     * 
     * @param czasSpisu czas rozpoczęcia spisu w milisekundach
     * @return ujemne wartości w przypadku przekroczenia czasu, dodatnia określa ile do jego końca
     */
    public static long sekundDoKoncaOszacowanieWstepne(Long czasSpisu) {
        if (czasSpisu == null || czasSpisu <= 0) {
            return 0L; // Brak czasu na spis
        } else {
            long t = System.currentTimeMillis();
            if (t >= czasSpisu) {
                return 999000 - (t - czasSpisu);
            } else {
                return 0;
            }
        }
    }

    /**
     * Wyznaczenie kombinacji nr spisu + data spisu
     * 
     * @param spis dane spisu
     * @return nr spisu + data spisu
     */
    public static String getCiag100(SpisVM spis) {
        return StrUtil.concat(spis.getNumer(), " ", DTUtil.toString(spis.getData_roz()));
    }

    /**
     * Generuje klucz komunikacji
     * 
     * @return wartość klucza
     */
    public static long generujKluczKomunikacjiZUrzadzeniemMobilnym() {
        // Clearing the sign bit keeps the key in the range 0 to Long.MAX_VALUE.
        return random.nextLong() & Long.MAX_VALUE;
    }

    /**
     * Wyznacza status KARK na podstawie danych z inwentaryzacji i z bazy danych, gdzie:
     * <ul>
     * <li>0 - brak zmian</li>
     * <li>1 - zmiana działu, miejsca użytkowania lub osoby odpowiedzialnej</li>
     * <li>2 - ilość pusta lub zerowa</li>
     * <li>3 - NOWA KARK - nie znaleziono karty w bazie danych</li>
     * <li>4 - ilość zmieniona</li>
     * </ul>
     * 
     * @param noweDane dane z inwentaryzacji
     * @param stareDane dane z bazy danych
     * @return identyfikator statusu [0-4]
     */
    public static int wyznaczStatusKARK(ImportMob.ImportMobKarta noweDane, StKARK stareDane) {
        // The order of the checks sets the priority. A card not found in the database wins over
        // everything else, and a null or zero quantity wins over assignment and quantity changes.
        if (stareDane.getId() == null) {
            return 3;
        } else if (noweDane.getIlosc() == null || noweDane.getIlosc().compareTo(BigDecimal.ZERO) == 0) {
            return 2;
        } else if (noweDane.getDzial() != (stareDane.getNR_AKTDZ_F() == null ? 0 : stareDane.getNR_AKTDZ_F().getId())) {
            return 1;
        } else if (noweDane.getMiejsce_uzyt() != (stareDane.getNR_AKTUZ_F() == null ? 0 : stareDane.getNR_AKTUZ_F().getId())) {
            return 1;
        } else if (noweDane.getOsoba_odpow() != (stareDane.getNR_AKTOD_F() == null ? 0 : stareDane.getNR_AKTOD_F().getId())) {
            return 1;
        } else if ((noweDane.getIlosc() == null ? BigDecimal.ZERO : noweDane.getIlosc()).compareTo(stareDane.getIL_F() == null ? BigDecimal.ZERO : stareDane.getIL_F()) != 0) {
            return 4;
        } else
            return 0;
    }

    /**
     * Wyznaczenie CB-ID dla KARK
     * 
     * @param kark dane KARK
     * @return CB-ID
     */
    public static String wyznaczCBID(StKARK kark, IRxDataLoginZad zad) {
        // A null card gives an empty string. A non-null card must have NR_AKTDSTW set.
        if (kark != null) {
            StDSTW dstw = kark.getNR_AKTDSTW();
            String cbid = Dodatkowe.intToCbid(dstw.getId(), dstw.getID_NUM(), zad);
            return cbid;
        } else {
            return "";
        }
    }

    public static RodzajKomunikacji getRodzajKomunikacji(IRxDataLoginZad loginZadanie) {
        String kod = StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.asString(loginZadanie);
        return getRodzajKomunikacji(kod);
    }

    public static RodzajKomunikacji getRodzajKomunikacji(String kod) {
        for (RodzajKomunikacji rodzaj : RodzajKomunikacji.values()) {
            // Only an exact, case-sensitive match is accepted. A null code matches nothing.
            if (rodzaj.kod.equals(kod))
                return rodzaj;
        }
        // An unknown or null code falls back to BRAK.
        return RodzajKomunikacji.BRAK;
    }

}
