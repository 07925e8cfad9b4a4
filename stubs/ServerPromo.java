/*
 * Stand-in for the app's three web servers (www.promo-server.example, www.api.example and
 * www.app-service.example), which can't be had here. It answers by path, whatever the host, from its
 * own data (stubs/promozioni.json and the images in stubs/immagini/), and keeps what the app tells it:
 * the users, the visits of each promotion and the registered devices.
 * The app reaches it through the JVM's proxy setting: http.proxyHost=127.0.0.1, http.proxyPort=<port>.
 * Alone, from the project's folder: java stubs/ServerPromo.java <port>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerPromo {

	public final Set<String> utenti = ConcurrentHashMap.newKeySet();
	public final Map<String, Integer> visite = new ConcurrentHashMap<>();
	public final Map<String, String> dispositivi = new ConcurrentHashMap<>();

	/** Each promotion as its JSON object, in the data file's order. */
	private final List<String> promozioni = new ArrayList<>();
	private final HttpServer server;

	public ServerPromo(int porta) throws IOException {
		Matcher oggetti = Pattern.compile("\\{[^{}]*\\}").matcher(Files.readString(Paths.get("stubs", "promozioni.json")));
		while (oggetti.find())
			promozioni.add(oggetti.group());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		server.createContext("/", new RichiestaHandler());
		server.start();
	}

	public int porta() {
		return server.getAddress().getPort();
	}

	public void ferma() {
		server.stop(0);
	}

	static String campo(String promozione, String nome) {
		Matcher m = Pattern.compile("\"" + nome + "\"\\s*:\\s*\"([^\"]*)\"").matcher(promozione);
		return m.find() ? m.group(1) : null;
	}

	static Map<String, String> parametri(String query) {
		Map<String, String> valori = new HashMap<>();
		if (query != null)
			for (String coppia : query.split("&")) {
				String[] parti = coppia.split("=", 2);
				valori.put(URLDecoder.decode(parti[0], StandardCharsets.UTF_8),
						parti.length > 1 ? URLDecoder.decode(parti[1], StandardCharsets.UTF_8) : "");
			}
		return valori;
	}

	class RichiestaHandler implements HttpHandler {

		@Override
		public void handle(HttpExchange scambio) throws IOException {
			URI uri = scambio.getRequestURI();
			System.out.println(scambio.getRequestMethod() + " " + uri);
			String percorso = uri.getPath();
			Map<String, String> parametri = parametri(uri.getRawQuery());
			String tipo = "text/plain";
			byte[] corpo = "ok".getBytes(StandardCharsets.UTF_8);
			if (percorso.equals("/mobileapp/getpromozioni.php")) {
				tipo = "application/json";
				corpo = ("[" + String.join(",", promozioni) + "]").getBytes(StandardCharsets.UTF_8);
			} else if (percorso.equals("/mobileapp/getpromozione.php")) {
				List<String> trovate = new ArrayList<>();
				for (String promozione : promozioni)
					if (campo(promozione, "id").equals(parametri.get("id")))
						trovate.add(promozione);
				tipo = "application/json";
				corpo = ("[" + String.join(",", trovate) + "]").getBytes(StandardCharsets.UTF_8);
			} else if (percorso.startsWith("/mobileapp/imgpromozioni/") || percorso.startsWith("/mobile/imgpromozioni/thumb/")) {
				Path immagine = Paths.get("stubs", "immagini", percorso.contains("/thumb/") ? "thumb" : "",
						Paths.get(percorso).getFileName().toString());
				tipo = "image/" + immagine.toString().substring(immagine.toString().lastIndexOf('.') + 1);
				corpo = Files.isRegularFile(immagine) ? Files.readAllBytes(immagine) : null;
			} else if (percorso.equals("/mobile/aggiornautente.php")) {
				utenti.add(parametri.getOrDefault("email", ""));
			} else if (percorso.equals("/mobile/visitapromozione.php")) {
				visite.merge(parametri.getOrDefault("id", ""), 1, Integer::sum);
			} else if (percorso.equals("/mobile/registrazione_servizio.php")) {
				dispositivi.put(parametri.getOrDefault("codice", ""), parametri.getOrDefault("email", ""));
			} else if (percorso.equals("/mobile/disinscrizione_servizio.php")) {
				dispositivi.values().removeIf(parametri.getOrDefault("email", "")::equals);
			} else {
				corpo = null;
			}
			int stato = corpo == null ? 404 : 200;
			if (corpo == null) {
				tipo = "text/plain";
				corpo = "not found".getBytes(StandardCharsets.UTF_8);
			}
			scambio.getResponseHeaders().set("Content-Type", tipo);
			scambio.sendResponseHeaders(stato, corpo.length);
			try (OutputStream uscita = scambio.getResponseBody()) {
				uscita.write(corpo);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		ServerPromo server = new ServerPromo(Integer.parseInt(args[0]));
		System.out.println("ServerPromo: http proxy on 127.0.0.1:" + server.porta());
	}
}
