package stubs.dtb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the DaTiBa survey server (001_com's SerUrlS.SERVER_URL5, set through the app's
 * HOST_IP meta-data or the debug IP field), which cannot be had: a plain HTTP server on 127.0.0.1
 * that keeps a small survey system of its own and answers the app's calls from it.
 * <p>
 * Protocol (engine/task/*Task, NetworkJsonHelper, DTBHttpResponse): every call is
 * {@code POST /<action>.action}, form-encoded UTF-8, with one field {@code jsonInfo}, a JSON object
 * of strings (a payload that is Base64 as a whole is decoded too). Replies are UTF-8 JSON with
 * HTTP 200; {@code {}} is the client's failure body. Project lists must be JSON arrays.
 * <p>
 * The store folder holds {@code seed.json}, read at start into in-memory tables: users (with
 * password, status active/inactive/forbidden and score), projects (the keys ProjectInfo reads),
 * recommended (project codes), banners, samples (uid, prcode, scode, state), scoreHistory,
 * messages, exchangeItems, provinces and cities. Changes stay in memory; the seed is never
 * written. Sample states give the per-user lists: assigned (type 2), paused (3), returned (4),
 * checking (5), passed (6), failed (7). {@code img/} holds the pictures, served as
 * {@code /img/*} (category pictures: pr_Category_URL is relative to the base), {@code /banner/*}
 * (the client asks base + "banner/" + imagename) and {@code /uploadimg/*} (avatars, uImagName);
 * {@code pages/} holds the pages the banners link to, served as {@code /pages/*}.
 * <p>
 * Each action is a method in the {@code actions} map, keyed by its name without ".action".
 */
public class DtbServer {

	public static final int DEFAULT_PORT = 8090;

	/** One server action: takes the request's jsonInfo, gives a JSONObject, JSONArray or text. */
	interface Action {
		Object answer(JSONObject request) throws Exception;
	}

	/** The user fields a reply carries (UserInfo.parseData); password, status and score stay here. */
	private static final String[] USER_FIELDS = { "uid", "uname", "utype", "mobilePhone", "email", "province",
			"provinceId", "city", "cityId", "uImagName" };
	/** The list actions of project types 2..7 (GetJsonProjectTask) and the sample state each shows. */
	private static final String[][] SAMPLE_LISTS = { { "getTaskAssigned", "assigned" },
			{ "getUserPauseProject", "paused" }, { "getTaskBack", "returned" },
			{ "getProejctforChecking", "checking" }, { "getTaskSuccess", "passed" },
			{ "getTaskFailure", "failed" } };

	private final HttpServer server;
	private final File store;
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private final Set<String> recommended = new LinkedHashSet<String>();
	private final Map<String, Action> actions = new LinkedHashMap<String, Action>();
	private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
	private volatile PrintStream echo = null;

	/** Loads store/seed.json and starts the server; port 0 takes a free port, which getPort then gives. */
	public DtbServer(int port, File store) throws IOException {
		this.store = store;
		try {
			load(new JSONObject(new String(Files.readAllBytes(new File(store, "seed.json").toPath()),
					StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new IOException("bad " + new File(store, "seed.json") + ": " + e.getMessage(), e);
		}
		actions.put("loginClient", this::loginClient);
		actions.put("getUserInfo", this::getUserInfo);
		actions.put("getBannerInfo", this::getBannerInfo);
		actions.put("getJsonProject", this::getJsonProject);
		actions.put("getRecommendProject", this::getRecommendProject);
		actions.put("queryScore", this::queryScore);
		for (final String[] list : SAMPLE_LISTS) {
			actions.put(list[0], request -> projectsWithSamples(uid(request), list[1]));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange);
			} catch (Exception e) {
				reply(exchange, 500, "{\"result\":\"0\",\"errorInfo\":" + JSONObject.quote(String.valueOf(e)) + "}");
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base to give the app (HOST_IP, SERVER_URL5), with its trailing "/". */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public File getStore() {
		return store;
	}

	/** Each request as "METHOD path", followed by " jsonInfo=..." when it carried one. */
	public List<String> getRequestLog() {
		synchronized (requestLog) {
			return new ArrayList<String>(requestLog);
		}
	}

	public void stop() {
		server.stop(0);
	}

	// ---- the store

	/** Every top-level array of objects becomes a table; "recommended" is a list of project codes. */
	private void load(JSONObject seed) throws JSONException {
		for (Iterator<String> keys = seed.keys(); keys.hasNext();) {
			String name = keys.next();
			JSONArray array = seed.optJSONArray(name);
			for (int i = 0; array != null && i < array.length(); i++) {
				if (array.get(i) instanceof JSONObject) {
					table(name).add(array.getJSONObject(i));
				} else if (name.equals("recommended")) {
					recommended.add(array.getString(i));
				}
			}
		}
	}

	private List<JSONObject> table(String name) {
		if (!tables.containsKey(name)) {
			tables.put(name, new ArrayList<JSONObject>());
		}
		return tables.get(name);
	}

	private JSONObject find(String table, String key, String value) {
		for (JSONObject row : table(table)) {
			if (!value.isEmpty() && value.equals(row.optString(key))) {
				return row;
			}
		}
		return null;
	}

	/** Users log in with their phone number. */
	private JSONObject userByLogin(String login) {
		return find("users", "mobilePhone", login);
	}

	private JSONObject userReply(JSONObject user) throws JSONException {
		JSONObject reply = new JSONObject().put("result", "1");
		for (String field : USER_FIELDS) {
			reply.put(field, user.opt(field) == null ? "" : user.opt(field));
		}
		return reply;
	}

	/** Open (pr_IsOpen 1), not past pr_EndTime, quota not full, and not answered yet when answering once only. */
	private boolean mayAnswer(JSONObject project, String uid) {
		String end = project.optString("pr_EndTime");
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		int max = toInt(project.optString("maxcnt"));
		return "1".equals(project.optString("pr_IsOpen"))
				&& (end.isEmpty() || end.equals("null") || end.substring(0, Math.min(10, end.length())).compareTo(today) >= 0)
				&& (max == 0 || toInt(project.optString("pr_AnswerCount")) < max)
				&& !("0".equals(project.optString("ischongfudati")) && hasAnswered(uid, project.optString("pr_Code")));
	}

	private boolean hasAnswered(String uid, String prCode) {
		for (JSONObject sample : table("samples")) {
			if (sample.optString("uid").equals(uid) && sample.optString("prcode").equals(prCode)
					&& !sample.optString("state").equals("assigned")) {
				return true;
			}
		}
		return false;
	}

	// ---- the actions

	/** result 1 with the user's fields; -1 unknown user, -2 wrong password, -3 not activated, -4 forbidden. */
	private Object loginClient(JSONObject request) throws JSONException {
		JSONObject user = userByLogin(b64(request.optString("phoneNum")));
		String code = user == null ? "-1"
				: !user.optString("password").equals(b64(request.optString("password"))) ? "-2"
				: user.optString("status").equals("inactive") ? "-3"
				: user.optString("status").equals("forbidden") ? "-4" : "1";
		if (!code.equals("1")) {
			return new JSONObject().put("result", code).put("errorInfo", code.equals("-1") ? "no such user"
					: code.equals("-2") ? "wrong password" : code.equals("-3") ? "not activated" : "forbidden");
		}
		return userReply(user);
	}

	/** The user's fields; "{}" (the client's failure body) for an unknown uid. */
	private Object getUserInfo(JSONObject request) throws JSONException {
		JSONObject user = find("users", "uid", uid(request));
		return user == null ? new JSONObject() : userReply(user);
	}

	/** imagename stays bare (BannerInfoBean asks base + "banner/" + imagename); url is made absolute. */
	private Object getBannerInfo(JSONObject request) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject banner : table("banners")) {
			String url = banner.optString("url");
			data.put(new JSONObject().put("imagename", banner.optString("imagename"))
					.put("url", url.matches("^[a-zA-Z]+:.*") ? url : getBaseUrl() + url));
		}
		return new JSONObject().put("result", "1").put("data", data);
	}

	/** Type 1: the projects this user may answer now. */
	private Object getJsonProject(JSONObject request) {
		JSONArray list = new JSONArray();
		for (JSONObject project : table("projects")) {
			if (mayAnswer(project, uid(request))) {
				list.put(project);
			}
		}
		return list;
	}

	private Object getRecommendProject(JSONObject request) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject project : table("projects")) {
			if (recommended.contains(project.optString("pr_Code")) && mayAnswer(project, uid(request))) {
				data.put(project);
			}
		}
		return new JSONObject().put("result", "1").put("data", data);
	}

	/** Types 2..7: the projects in which this user has a sample in the given state. */
	private Object projectsWithSamples(String uid, String state) {
		Set<String> codes = new LinkedHashSet<String>();
		for (JSONObject sample : table("samples")) {
			if (sample.optString("uid").equals(uid) && sample.optString("state").equals(state)) {
				codes.add(sample.optString("prcode"));
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject project : table("projects")) {
			if (codes.contains(project.optString("pr_Code"))) {
				list.put(project);
			}
		}
		return list;
	}

	private Object queryScore(JSONObject request) throws JSONException {
		JSONObject user = find("users", "mobilePhone", b64(request.optString("phoneNumber")));
		return user == null ? new JSONObject().put("result", "-1").put("errorInfo", "no such user")
				: new JSONObject().put("result", "1").put("score", user.optString("score", "0"));
	}

	// ---- HTTP

	private void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
		form.putAll(parseForm(body));
		String jsonInfo = form.get("jsonInfo");
		String line = exchange.getRequestMethod() + " " + path + (jsonInfo == null ? "" : " jsonInfo=" + jsonInfo);
		requestLog.add(line);
		if (echo != null) {
			echo.println(line);
		}
		Action action = path.endsWith(".action") ? actions.get(path.substring(1, path.length() - 7)) : null;
		if (action != null) {
			JSONObject request;
			try {
				request = parseInfo(jsonInfo);
			} catch (JSONException e) {
				reply(exchange, 400, "{\"result\":\"0\",\"errorInfo\":\"jsonInfo is not JSON\"}");
				return;
			}
			Object result;
			synchronized (this) {
				result = action.answer(request);
			}
			if (result instanceof String) {
				reply(exchange, 200, ((String) result).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
			} else {
				reply(exchange, 200, result.toString());
			}
			return;
		}
		File file = staticFile(path);
		if (file != null && file.isFile()) {
			String name = file.getName();
			reply(exchange, 200, Files.readAllBytes(file.toPath()), name.endsWith(".png") ? "image/png"
					: name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".html") ? "text/html; charset=UTF-8"
					: "application/octet-stream");
		} else {
			reply(exchange, 404, "{\"result\":\"0\",\"errorInfo\":\"not found\"}");
		}
	}

	/**
	 * /img/x, /banner/x and /uploadimg/x are img/x of the store; /pages/x is pages/x; /datiba.txt,
	 * the app's version check, is the store's datiba.txt.
	 */
	private File staticFile(String path) {
		if (path.equals("/datiba.txt")) {
			return new File(store, "datiba.txt");
		}
		String[] parts = path.split("/");
		if (parts.length != 3 || parts[2].startsWith(".")) {
			return null;
		}
		String dir = parts[1].equals("pages") ? "pages"
				: parts[1].equals("img") || parts[1].equals("banner") || parts[1].equals("uploadimg") ? "img" : null;
		return dir == null ? null : new File(new File(store, dir), parts[2]);
	}

	/** The jsonInfo object; a payload that is Base64 as a whole (submitResult) is decoded first. */
	private static JSONObject parseInfo(String jsonInfo) throws JSONException {
		if (jsonInfo == null || jsonInfo.trim().isEmpty()) {
			return new JSONObject();
		}
		return new JSONObject(jsonInfo.trim().startsWith("{") ? jsonInfo : b64(jsonInfo));
	}

	/** The user id goes out as uid, uId, UId or u_id depending on the call. */
	private static String uid(JSONObject request) {
		for (String key : new String[] { "uid", "uId", "UId", "u_id" }) {
			if (!request.optString(key).isEmpty()) {
				return request.optString(key);
			}
		}
		return "";
	}

	/** Standard Base64 of UTF-8 text; a '+' that arrived unencoded as ' ' is restored. "" if not Base64. */
	private static String b64(String value) {
		try {
			return new String(Base64.getMimeDecoder().decode(value.trim().replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String json) throws IOException {
		reply(exchange, code, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	private static void reply(HttpExchange exchange, int code, byte[] data, String contentType) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
	}

	/**
	 * Starts the server and prints each request it receives until it is stopped. The store
	 * defaults to stubs/dtb-store, looked for from the repo root or from a module folder.
	 * Usage: DtbServer [--port N] [--store dir]
	 */
	public static void main(String[] args) throws Exception {
		int port = DEFAULT_PORT;
		File storeDir = null;
		for (int i = 0; i < args.length; i += 2) {
			if (i + 1 == args.length) {
				throw new IllegalArgumentException("usage: DtbServer [--port N] [--store dir]");
			} else if (args[i].equals("--port")) {
				port = Integer.parseInt(args[i + 1]);
			} else if (args[i].equals("--store")) {
				storeDir = new File(args[i + 1]);
			} else {
				throw new IllegalArgumentException("usage: DtbServer [--port N] [--store dir]");
			}
		}
		for (String candidate : new String[] { "stubs/dtb-store", "../stubs/dtb-store", "dtb-store" }) {
			if (storeDir == null && new File(candidate, "seed.json").isFile()) {
				storeDir = new File(candidate);
			}
		}
		if (storeDir == null) {
			throw new IllegalStateException("no stubs/dtb-store/seed.json here; give --store dir");
		}
		DtbServer dtb = new DtbServer(port, storeDir);
		dtb.echo = System.out;
		System.out.println("DaTiBa survey server stand-in on " + dtb.getBaseUrl() + " (the app's HOST_IP), store "
				+ storeDir.getAbsolutePath() + "; requests received:");
	}
}
