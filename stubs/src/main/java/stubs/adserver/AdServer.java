package stubs.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the belratix ad/tracking server, which the app's analytics SDK (com.belratix.mandroid)
 * sends its behaviour beacons to and takes its ad recommendations from: a plain HTTP server on
 * 127.0.0.1. The SDK finds it through the application meta-data MANA_ROOT_URL (Track.getROOT_URL);
 * without it the SDK uses http://127.0.0.1:8091/, this server's default port in main.
 * <p>
 * Paths, under the root:
 * <ul>
 * <li>{@code rcv/_b.gif?uuid=..&at=..&chanel=..&libv=..&event_tag=..} behaviour beacons
 * (BehSendThread, OfflineDataHandle): each one's parameters are kept, getBeacons gives them.</li>
 * <li>{@code show/_m.gif?ideatag=..&uuid=..&uid=..&dsids=..} ad display reports
 * (OnRecomResultCallback): kept, getDisplays gives them; the ds ids shown to a uuid go last in
 * that uuid's later recommendations.</li>
 * <li>{@code recom/appsugg.php?uuid=..&uid=..&ideatag=..&code=utf-8&rend=json} recommendations: a
 * JSON array of the store's ads for that ideatag (ad slot), in the fields RecomHelper parses.
 * An ad of the store that names a uid goes only to that user. Ads this uuid has not been shown
 * come first, then by score; num numbers them from 1.</li>
 * <li>{@code img/<name>.png} the ads' pictures: a 1x1 PNG.</li>
 * </ul>
 * The store is a list held in memory, filled with a few ads at start; addRecom adds more.
 */
public class AdServer {

	public static final int DEFAULT_PORT = 8091;

	private static final byte[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0,
			2, 2, 'D', 1, 0, ';' };
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0,
			0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 31, 21, (byte) 0xc4, (byte) 0x89, 0, 0, 0, 13, 'I', 'D', 'A', 'T', 'x',
			(byte) 0x9c, 'c', (byte) 0xf8, (byte) 0xff, (byte) 0xff, 63, 3, 0, 8, (byte) 0xfc, 2, (byte) 0xfe,
			(byte) 0xa7, (byte) 0x9a, (byte) 0xa0, (byte) 0xa0, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', 96,
			(byte) 0x82 };

	private final HttpServer server;
	private final List<JSONObject> store = new ArrayList<JSONObject>();
	private final List<Map<String, String>> beacons = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> displays = new ArrayList<Map<String, String>>();
	/** The ds ids shown to each uuid. */
	private final Map<String, Set<String>> shown = new HashMap<String, Set<String>>();
	private final List<String> requestLog = new ArrayList<String>();
	private volatile PrintStream echo = null;

	/** Starts the server; port 0 takes a free port, which getPort then gives. */
	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (Exception e) {
					reply(exchange, 500, ("error: " + e).getBytes("UTF-8"), "text/plain; charset=UTF-8");
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		try {
			addRecom(ad("home_banner", "", 101, 11, "Weekly survey: win points", "http://m.app.example/survey/weekly", 90));
			addRecom(ad("home_banner", "", 102, 12, "Invite friends, earn rewards", "http://m.app.example/invite", 70));
			addRecom(ad("home_banner", "10001", 103, 13, "Your reward is waiting", "http://m.app.example/reward", 95));
			addRecom(ad("launch", "", 201, 21, "New questionnaires every day", "http://m.app.example/new", 50));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The root URL to give the SDK, with its trailing "/". */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/**
	 * Adds an ad to the store: an object in the fields RecomHelper parses (itemid, title, url,
	 * imageurl, width, height, score, ds_id, m_id, m_type, ...) with its slot in "ideatag" and,
	 * for an ad meant for one user only, that user in "uid".
	 */
	public void addRecom(JSONObject ad) {
		synchronized (store) {
			store.add(ad);
		}
	}

	/** The parameters of each behaviour beacon received, in order of arrival. */
	public List<Map<String, String>> getBeacons() {
		synchronized (beacons) {
			return new ArrayList<Map<String, String>>(beacons);
		}
	}

	/** The parameters of each display report received. */
	public List<Map<String, String>> getDisplays() {
		synchronized (displays) {
			return new ArrayList<Map<String, String>>(displays);
		}
	}

	/** Each request as "GET path?query". */
	public List<String> getRequestLog() {
		synchronized (requestLog) {
			return new ArrayList<String>(requestLog);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		String line = exchange.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery);
		synchronized (requestLog) {
			requestLog.add(line);
		}
		if (echo != null) {
			echo.println(line);
		}
		Map<String, String> query = parseQuery(rawQuery);
		if (path.equals("/rcv/_b.gif")) {
			synchronized (beacons) {
				beacons.add(query);
			}
			reply(exchange, 200, GIF, "image/gif");
		} else if (path.equals("/show/_m.gif")) {
			synchronized (displays) {
				displays.add(query);
			}
			synchronized (shown) {
				shown(query.get("uuid")).addAll(split(query.get("dsids")));
			}
			reply(exchange, 200, GIF, "image/gif");
		} else if (path.equals("/recom/appsugg.php")) {
			if (!"json".equals(query.get("rend"))) {
				reply(exchange, 400, "only rend=json".getBytes("UTF-8"), "text/plain; charset=UTF-8");
			} else {
				reply(exchange, 200, recommend(query.get("uuid"), query.get("uid"), query.get("ideatag")).toString()
						.getBytes("UTF-8"), "application/json; charset=UTF-8");
			}
		} else if (path.startsWith("/img/") && path.endsWith(".png")) {
			reply(exchange, 200, PNG, "image/png");
		} else {
			reply(exchange, 404, "not found".getBytes("UTF-8"), "text/plain; charset=UTF-8");
		}
	}

	/** The store's ads of the slot that this user may see, those this uuid has not seen first. */
	private JSONArray recommend(String uuid, String uid, String ideatag) throws JSONException {
		List<JSONObject> picked = new ArrayList<JSONObject>();
		synchronized (store) {
			for (JSONObject ad : store) {
				String only = ad.optString("uid");
				if (ad.optString("ideatag").equals(ideatag) && (only.isEmpty() || only.equals(uid))) {
					picked.add(ad);
				}
			}
		}
		final Set<String> seen;
		synchronized (shown) {
			seen = new HashSet<String>(shown(uuid));
		}
		Collections.sort(picked, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byShown = Boolean.compare(seen.contains(a.optString("ds_id")), seen.contains(b.optString("ds_id")));
				return byShown != 0 ? byShown : Integer.compare(b.optInt("score"), a.optInt("score"));
			}
		});
		JSONArray answer = new JSONArray();
		for (JSONObject ad : picked) {
			JSONObject out = new JSONObject(ad.toString());
			out.remove("ideatag");
			out.remove("uid");
			out.put("num", answer.length() + 1);
			answer.put(out);
		}
		return answer;
	}

	private JSONObject ad(String ideatag, String uid, int mId, int dsId, String title, String url, int score)
			throws JSONException {
		return new JSONObject().put("ideatag", ideatag).put("uid", uid).put("itemid", "item" + mId)
				.put("m_id", mId).put("ds_id", dsId).put("m_type", 1).put("title", title).put("url", url)
				.put("rawurl", url).put("imageurl", getBaseUrl() + "img/" + mId + ".png").put("flashurl", "")
				.put("width", 320).put("height", 50).put("score", score);
	}

	private Set<String> shown(String uuid) {
		String key = uuid == null ? "" : uuid;
		if (!shown.containsKey(key)) {
			shown.put(key, new HashSet<String>());
		}
		return shown.get(key);
	}

	private static List<String> split(String list) {
		List<String> items = new ArrayList<String>();
		for (String item : list == null ? new String[0] : list.split(",")) {
			if (!item.trim().isEmpty()) {
				items.add(item.trim());
			}
		}
		return items;
	}

	/** The SDK leaves some values unencoded; those that do not decode are kept as sent. */
	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					// kept as sent
				}
				map.put(pair.substring(0, eq), value);
			}
		}
		return map;
	}

	private static void reply(HttpExchange exchange, int code, byte[] data, String contentType) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
	}

	/**
	 * Starts the server on the given port (default 8091, the SDK's default root) and prints each
	 * request it receives until it is stopped. Usage: AdServer [port]
	 */
	public static void main(String[] args) throws Exception {
		AdServer ads = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		ads.echo = System.out;
		System.out.println("belratix ad/tracking stand-in on " + ads.getBaseUrl()
				+ " (the SDK's meta-data MANA_ROOT_URL); requests received:");
	}
}
