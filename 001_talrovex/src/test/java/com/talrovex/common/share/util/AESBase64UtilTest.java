package com.talrovex.common.share.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.talrovex.share.stw.helper.InwentaryzacjaHelper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * Szyfrowanie danych inwentaryzacji mobilnej (AES-128 CBC, dopelnienie PKCS#7, Base64), tak jak
 * wywoluje je InwentaryzacjaHelper.
 */
public class AESBase64UtilTest {

	@Test
	public void szyfrowanieWiadomosciInwentaryzacji() throws Exception {
		// 16 ASCII bytes make an AES-128 key.
		byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
		// This text is longer than one block and contains non-ASCII characters, so it checks UTF-8
		// handling and multi-block CBC.
		String tekst = "{\"spis\":\"Arkusz nr 7/2024 – zażółć gęślą jaźń\",\"ilosc\":12}";

		String json = InwentaryzacjaHelper.encodeText(tekst, key);
		assertEquals(tekst, InwentaryzacjaHelper.decodeText(json, key));
		// wiadomosc krotsza niz jeden blok
		assertEquals("{\"ilosc\":1}", InwentaryzacjaHelper.decodeText(InwentaryzacjaHelper.encodeText("{\"ilosc\":1}", key), key));

		// druga strona (urzadzenie mobilne) odczytuje standardowe AES/CBC z IV podanym szesnastkowo
		JsonObject msg = InwentaryzacjaHelper.gson.fromJson(json, JsonObject.class);
		// In the JCE name, PKCS5Padding applies PKCS#7 padding to 16-byte AES blocks. The message
		// carries a hex "iv" and Base64 "dane", and plain AES/CBC must be enough to read it.
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
				new IvParameterSpec(SzyfrUtil.fromHexString(msg.get("iv").getAsString())));
		assertEquals(tekst, new String(c.doFinal(Base64.getDecoder().decode(msg.get("dane").getAsString())),
				StandardCharsets.UTF_8));
	}
}
