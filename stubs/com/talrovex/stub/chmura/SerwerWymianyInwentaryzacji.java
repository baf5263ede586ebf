/*
 * Stand-in for the cloud exchange server of the mobile inventory (the MCR mode: "komunikacja
 * przez chmurę RADIX"), an outside server that cannot be had. It is written from the program's
 * callers only (StwMobileInwentaryzacjaController: requestEksportChmura, statusEksportChmura,
 * requestImportChmura, statusImportChmura) and keeps in memory what the program and the phone
 * send, handing each on to the other side. It checks no licence (the "auth" field is not read).
 *
 * The program (paths under the address INW_MOB_KOM_SERW_RADIX):
 *   POST /post/E/{id}?klucz=K   {id, klucz, timeout, auth, retE}: the sheet for the phone (200)
 *   GET  /status/E/{id}?klucz=K 200 while the sheet waits for the phone, 404 once it is fetched
 *   POST /register/I/{id}?klucz=K {id, klucz, timeout, auth}: the phone may send its sheet (200)
 *   GET  /status/I/{id}?klucz=K 200 with the phone's sheet (handed once), 404 while none came
 *   POST /post/I/{id}?klucz=K   the program's answer to that sheet (200)
 * The phone (the same paths as at the program's own REST interface, under the QR code's address):
 *   GET  /E/{id}?klucz=K        the sheet posted by the program (200), 401 if none is waiting
 *   POST /I/{id}?klucz=K        the counted sheet; the answer is the program's, posted to /post/I
 *                               (200), 401 if no import is registered, 504 if none came in time
 * Entries live "timeout" seconds (the QR code's lifetime) from the program's request.
 *
 * Start: java -cp target/classes com.talrovex.stub.chmura.SerwerWymianyInwentaryzacji [port]
 * (port 2741 by default, on 127.0.0.1).
 */
package com.talrovex.stub.chmura;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class SerwerWymianyInwentaryzacji {

	/** One exchange of a stocktake: what waits for the phone or for the program. */
	private static final class Wymiana {
		final long koniec;
		String retE;
		String arkusz;
		String odpowiedz;

		Wymiana(int timeout) {
			koniec = System.currentTimeMillis() + timeout * 1000L;
		}

		boolean wazna() {
			return System.currentTimeMillis() < koniec;
		}
	}

	private final Map<String, Wymiana> eksporty = new ConcurrentHashMap<>();
	private final Map<String, Wymiana> importy = new ConcurrentHashMap<>();
	private final HttpServer serwer;

	public SerwerWymianyInwentaryzacji(int port) throws IOException {
		serwer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serwer.setExecutor(Executors.newCachedThreadPool());
		serwer.createContext("/", this::obsluz);
	}

	public void start() {
		serwer.start();
	}

	public void stop() {
		serwer.stop(0);
	}

	public int getPort() {
		return serwer.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		final SerwerWymianyInwentaryzacji s = new SerwerWymianyInwentaryzacji(args.length > 0 ? Integer.parseInt(args[0]) : 2741);
		s.start();
		System.out.println("Serwer wymiany inwentaryzacji: http://127.0.0.1:" + s.getPort() + "/");
	}

	private void obsluz(HttpExchange x) throws IOException {
		try {
			final String[] sciezka = x.getRequestURI().getPath().split("/");
			final String klucz = parametr(x.getRequestURI().getRawQuery(), "klucz");
			final String tresc = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			final boolean post = "POST".equals(x.getRequestMethod());
			if (sciezka.length == 3 && klucz != null) {
				// the phone: /E/{id} or /I/{id}
				final String id = sciezka[2] + "/" + klucz;
				if ("E".equals(sciezka[1]) && !post) {
					final Wymiana w = eksporty.get(id);
					if (w == null || !w.wazna() || w.retE == null) {
						odpowiedz(x, 401, "");
					} else {
						eksporty.remove(id);
						odpowiedz(x, 200, w.retE);
					}
					return;
				}
				if ("I".equals(sciezka[1]) && post) {
					odpowiedz(x, telefonWysyla(importy.get(id), tresc));
					return;
				}
			}
			if (sciezka.length == 4 && klucz != null) {
				// the program: /{post|status|register}/{E|I}/{id}
				final String id = sciezka[3] + "/" + klucz;
				final String co = sciezka[1] + "/" + sciezka[2] + (post ? " POST" : " GET");
				switch (co) {
				case "post/E POST": {
					final JsonObject o = JsonParser.parseString(tresc).getAsJsonObject();
					final Wymiana w = new Wymiana(o.get("timeout").getAsInt());
					w.retE = o.get("retE").getAsString();
					eksporty.put(id, w);
					odpowiedz(x, 200, "OK");
					return;
				}
				case "status/E GET": {
					final Wymiana w = eksporty.get(id);
					odpowiedz(x, w != null && w.wazna() ? 200 : 404, "");
					return;
				}
				case "register/I POST": {
					final JsonObject o = JsonParser.parseString(tresc).getAsJsonObject();
					importy.put(id, new Wymiana(o.get("timeout").getAsInt()));
					odpowiedz(x, 200, "OK");
					return;
				}
				case "status/I GET": {
					final Wymiana w = importy.get(id);
					synchronized (this) {
						if (w != null && w.wazna() && w.arkusz != null) {
							final String a = w.arkusz;
							w.arkusz = null;
							odpowiedz(x, 200, a);
							return;
						}
					}
					odpowiedz(x, 404, "");
					return;
				}
				case "post/I POST": {
					final Wymiana w = importy.remove(id);
					if (w == null) {
						odpowiedz(x, 404, "");
						return;
					}
					synchronized (this) {
						w.odpowiedz = tresc;
						notifyAll();
					}
					odpowiedz(x, 200, "OK");
					return;
				}
				default:
					break;
				}
			}
			odpowiedz(x, 404, "");
		} catch (RuntimeException e) {
			odpowiedz(x, 400, String.valueOf(e.getMessage()));
		}
	}

	/** The phone's sheet waits for the program, and the program's answer for the phone. */
	private Object[] telefonWysyla(Wymiana w, String arkusz) {
		if (w == null || !w.wazna()) {
			return new Object[] { 401, "" };
		}
		synchronized (this) {
			w.arkusz = arkusz;
			try {
				while (w.odpowiedz == null && w.wazna()) {
					wait(Math.max(1, w.koniec - System.currentTimeMillis()));
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return w.odpowiedz == null ? new Object[] { 504, "" } : new Object[] { 200, w.odpowiedz };
		}
	}

	private static void odpowiedz(HttpExchange x, Object[] kodTresc) throws IOException {
		odpowiedz(x, (Integer) kodTresc[0], (String) kodTresc[1]);
	}

	private static void odpowiedz(HttpExchange x, int kod, String tresc) throws IOException {
		final byte[] b = tresc.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		x.sendResponseHeaders(kod, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream os = x.getResponseBody()) {
				os.write(b);
			}
		}
		x.close();
	}

	private static String parametr(String zapytanie, String nazwa) {
		if (zapytanie != null) {
			for (String p : zapytanie.split("&")) {
				if (p.startsWith(nazwa + "=")) {
					return p.substring(nazwa.length() + 1);
				}
			}
		}
		return null;
	}
}
