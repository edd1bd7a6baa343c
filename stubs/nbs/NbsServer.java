/*
 * Stand-in for the web services of the National Bank of Serbia (the company register, the
 * account-holder register and the exchange-rate list), which can't be reached from here.
 * It serves the calls of rs.evvinor.webservice.client.nbs.NBS from the data files in this
 * folder (komitenti.txt, valute.txt, kurs.txt: UTF-8, TAB-separated, # lines are comments).
 */
package nbs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A small HTTP server on 127.0.0.1 answering /komitenti, /racuni, /tekuciracuni, /valute and /kurs.
 */
public class NbsServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File folder = new File(args.length > 1 ? args[1] : "stubs/nbs");
		start(port, folder);
		System.out.println("NBS stand-in on http://127.0.0.1:" + port);
	}

	/** Starts the server on 127.0.0.1:port with the data files of folder; stop it with stop(0). */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				StringBuilder odgovor = new StringBuilder();
				try {
					odgovor(exchange.getRequestURI().getPath(), parametri(exchange.getRequestURI().getRawQuery()), folder, odgovor);
				} catch (IllegalArgumentException e) {
					status = e.getMessage() == null ? 404 : 400;
					odgovor.setLength(0);
					odgovor.append(status == 404 ? "Nepoznata putanja" : e.getMessage()).append('\n');
				}
				byte[] bajtovi = odgovor.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(status, bajtovi.length == 0 ? -1 : bajtovi.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bajtovi);
				}
			}
		});
		server.start();
		return server;
	}

	/** Fills odgovor with the lines answering path; IllegalArgumentException(null) means unknown path. */
	private static void odgovor(String putanja, Map<String, String> p, File folder, StringBuilder odgovor) throws IOException {
		if (putanja.equals("/komitenti") || putanja.equals("/racuni") || putanja.equals("/tekuciracuni")) {
			boolean racuni = putanja.equals("/tekuciracuni");
			if (racuni && p.get("pib") == null && p.get("mb") == null) {
				throw new IllegalArgumentException("Potreban je parametar pib ili mb");
			}
			for (String[] red : redovi(folder, "komitenti.txt")) {
				if (jednako(p.get("mb"), red[0]) && jednako(p.get("pib"), red[1]) && sadrzi(p.get("grad"), red[6])
						&& (sadrzi(p.get("naziv"), red[2]) || sadrzi(p.get("naziv"), red[3]))) {
					if (!racuni) {
						odgovor.append(String.join("\t", red)).append('\n');
						continue;
					}
					for (String racun : (red.length > 9 ? red[9] : "").split(";")) {
						if (!racun.trim().isEmpty()) {
							odgovor.append(racun.replace('|', '\t')).append('\n');
						}
					}
				}
			}
		} else if (putanja.equals("/valute")) {
			for (String[] red : redovi(folder, "valute.txt")) {
				odgovor.append(String.join("\t", red)).append('\n');
			}
		} else if (putanja.equals("/kurs")) {
			LocalDate od = datum(p.get("od"));
			LocalDate doDana = datum(p.get("do"));
			for (String[] red : redovi(folder, "kurs.txt")) {
				LocalDate dan = LocalDate.parse(red[0]);
				if (jednako(p.get("valuta"), red[1]) && (od == null || !dan.isBefore(od)) && (doDana == null || !dan.isAfter(doDana))) {
					odgovor.append(String.join("\t", red)).append('\n');
				}
			}
		} else {
			throw new IllegalArgumentException((String) null);
		}
	}

	private static boolean jednako(String filter, String vrednost) {
		return filter == null || filter.trim().equals(vrednost.trim());
	}

	private static boolean sadrzi(String filter, String vrednost) {
		return filter == null || vrednost.toLowerCase(Locale.ROOT).contains(filter.trim().toLowerCase(Locale.ROOT));
	}

	private static LocalDate datum(String tekst) {
		try {
			return tekst == null ? null : LocalDate.parse(tekst.trim());
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Neispravan datum: " + tekst);
		}
	}

	/** Reads a data file anew: non-empty, non-# lines split on TAB. */
	private static List<String[]> redovi(File folder, String ime) throws IOException {
		List<String[]> redovi = new ArrayList<String[]>();
		for (String linija : Files.readAllLines(new File(folder, ime).toPath(), StandardCharsets.UTF_8)) {
			if (!linija.trim().isEmpty() && !linija.startsWith("#")) {
				redovi.add(linija.split("\t", -1));
			}
		}
		return redovi;
	}

	/** Decodes a raw query string; empty values count as absent. */
	private static Map<String, String> parametri(String upit) {
		Map<String, String> p = new HashMap<String, String>();
		if (upit != null) {
			for (String par : upit.split("&")) {
				int i = par.indexOf('=');
				if (i > 0 && i < par.length() - 1) {
					p.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return p;
	}
}
