/*
 * Saves random bytes as an attachment through BaseZalacznikService and reads them back with
 * ZalacznikModelHelper. Along the way it checks the compression kind, the MD5 check value and the
 * characters of the stored text. Interface objects are map-backed dynamic proxies, so the DAO and
 * the attachment it creates share one map the test can inspect. A second test round-trips short
 * byte arrays through StalaSystemowaByte.
 */
package com.talrovex.common.gmina.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovex.common.gmina.dao.IZalacznikDao;
import com.talrovex.common.gmina.model.zalacznik.IZalacznik;
import com.talrovex.common.gmina.model.zalacznik.IZalacznikRelation;
import com.talrovex.common.gmina.util.ZalacznikModelHelper;
import com.talrovex.share.stw.model.stala.StalaSystemowaByte;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Clob;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Załącznik zapisany przez BaseZalacznikService (MD5, BZip2, Zakodowanie3) i odczytany jak w
 * programie (ZalacznikModelHelper: Odkodowanie3, BZip2).
 */
public class BaseZalacznikServiceTest {

	/** Obiekt modelu trzymający wartości właściwości w mapie. */
	@SuppressWarnings("unchecked")
	private static <T> T model(Class<T> type, Map<String, Object> p) {
		// Setters store a value under the name without set, and getters read it back. A primitive
		// long getter gets 0L when unset, since a proxy returning null for a primitive return type
		// throws. getTresc returns the stored Clob's ASCII stream, and newZalacznik wraps the same
		// map.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (o, m, a) -> {
			String n = m.getName();
			if (n.equals("getTresc")) {
				return ((Clob) p.get("Tresc")).getAsciiStream();
			} else if (n.equals("newZalacznik")) {
				return model(IZalacznik.class, p);
			} else if (n.startsWith("set")) {
				p.put(n.substring(3), a[0]);
			} else if (n.startsWith("get")) {
				Object v = p.get(n.substring(3));
				return v == null && m.getReturnType() == long.class ? 0L : v;
			}
			return null;
		});
	}

	@Test
	public void zalacznikWracaBezZmian() throws Exception {
		byte[] dane = new byte[70001];
		new Random(7).nextBytes(dane);
		Map<String, Object> zal = new HashMap<>();
		Map<String, Object> rel = new HashMap<>();
		IZalacznikRelation<?> zalZm = model(IZalacznikRelation.class, rel);
		zalZm.setMime("application/pdf");
		zalZm.setRozmiar(dane.length);

		BaseZalacznikService service = new BaseZalacznikService() {
		};
		service.setZalacznikDao(model(IZalacznikDao.class, zal));
		// The service writes Tresc into the shared map zal through the attachment the DAO proxy
		// creates.
		IZalacznik z = service.newZalacznik(zalZm, new ByteArrayInputStream(dane));

		assertEquals('B', z.getRodzajKompresji().charValue());
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(dane)) {
			md5.append(String.format("%02x", b));
		}
		assertEquals(md5.toString(), z.getKontrola());
		// treść zakodowana to znaki drukowalne bez spacji, apostrofu i odwrotnego ukośnika
		String tresc = IOUtils.toString(new InputStreamReader(((Clob) zal.get("Tresc")).getAsciiStream(), StandardCharsets.US_ASCII));
		// Allowed characters are ! to &, ( to [, ] to `, a and b.
		assertTrue(tresc.matches("[!-&(-\\[\\]-`ab]+"));
		assertArrayEquals(dane, ZalacznikModelHelper.getByteArray(z));
	}

	@Test
	public void stalaBinarnaWracaBezZmianDlaNiepelnychGrup() {
		StalaSystemowaByte stala = new StalaSystemowaByte();
		// Covers lengths one to four, the values 39 and 92 (apostrophe and backslash), and the
		// signed extremes.
		for (byte[] b : new byte[][] { { 39 }, { 92, -1 }, { 0, -128, 127 }, { 1, 2, 3, 4 } }) {
			stala.setByteValue(b);
			assertArrayEquals(b, stala.getByte());
		}
		// An empty array reads back as null, not as an empty array.
		stala.setByteValue(new byte[0]);
		assertNull(stala.getByte());
	}
}
