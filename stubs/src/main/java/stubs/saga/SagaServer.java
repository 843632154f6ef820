package stubs.saga;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the SAGA management server, which commands test devices and so is not rebuilt: a
 * plain HTTP server on 127.0.0.1 that answers the requests the engine's SAGA client makes, in
 * plain JSON (the client encodes only for its own fixed addresses).
 * <p>
 * Its store is a folder: {@code cases/<caseid>/} holds the files of a test case, sent as a case
 * zip; {@code tasks/<planid>/task.conf} is a remote test plan whose caselist names cases of the
 * store, offered in heartbeats until a device has downloaded it; {@code reports/<uid>/} receives
 * the uploaded reports. Task states and device info are kept in memory.
 * <p>
 * Its licence part always refuses: registration apply and verify, licence download and the
 * licence group query. Login answers with the state a refused licence gives (licstate 404), so
 * the client's licence check keeps every login-dependent job closed.
 */
public class SagaServer {

	/** What a refused licence leaves a device with. */
	public static final String LICENSE_REFUSED = "404";

	private final HttpServer server;
	private final File store;
	private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Set<String>> deliveredTasks = new HashMap<String, Set<String>>();
	/** When each probe last reported a task state. */
	private final Map<String, Long> lastTaskStatus = new HashMap<String, Long>();
	private final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();

	/** Starts the server; port 0 takes a free port, which getPort then gives. */
	public SagaServer(File store, int port) throws IOException {
		this.store = store;
		new File(store, "cases").mkdirs();
		new File(store, "tasks").mkdirs();
		new File(store, "reports").mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (Exception e) {
					reply(exchange, 500, "{\"status\":500,\"message\":\"" + e + "\"}");
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public File getStore() {
		return store;
	}

	/** Each request as "METHOD path?query", then a line with the body when there is a text body. */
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
		Map<String, String> query = parseQuery(rawQuery);
		String type = query.get("type");
		byte[] body = readAll(exchange.getRequestBody());
		boolean binary = "application/octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-Type"));
		requestLog.add(exchange.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery)
				+ (body.length > 0 && !binary ? "\n" + new String(body, "UTF-8") : ""));
		String uid = query.containsKey("uid") ? query.get("uid") : "";

		if (path.equals("/v3/ots/manage/login")) {
			login(exchange, new JSONObject(new String(body, "UTF-8")));
		} else if (path.equals("/v3/ots/manage/registration") || path.equals("/v3/ots/manage/license")
				|| path.startsWith("/ctp/") || (path.equals("/v3/ots/test/device") && "orginfo".equals(type))) {
			reply(exchange, 403, "{\"status\":403,\"message\":\"LICENSE_REFUSED\"}");
		} else if (path.equals("/v3/ots/remote/sync") && "heartbeat".equals(type)) {
			heartbeat(exchange, new JSONObject(new String(body, "UTF-8")).optString("uid"));
		} else if (path.equals("/v3/ots/remote/push") && "task".equals(type)) {
			downloadTask(exchange, uid, query.get("planid"));
		} else if (path.equals("/v3/ots/remote/sync") && "status".equals(type)) {
			taskStatus(exchange, query.get("probeid"));
		} else if (path.equals("/v3/ots/remote/sync") && "testcase".equals(type)) {
			caseList(exchange);
		} else if (path.equals("/v3/ots/remote/sync") && "caseDownload".equals(type)) {
			downloadCases(exchange, query.get("caseid"));
		} else if (path.equals("/v3/ots/manage/update") && "deviceinfo".equals(type)) {
			updateDevice(exchange, new JSONObject(new String(body, "UTF-8")));
		} else if (path.equals("/v3/ots/test/device") && "standby".equals(type)) {
			standby(exchange, query.get("mfr"), query.get("model"));
		} else if (path.startsWith("/ots/iphelper/")) {
			ipSearch(exchange, query.get("ip"));
		} else if (path.endsWith("/request") && "POST".equals(exchange.getRequestMethod())) {
			uploadReport(exchange, query.get("param"), body);
		} else {
			reply(exchange, 404, "{\"status\":404,\"message\":\"NOT_FOUND\"}");
		}
	}

	/**
	 * Knows a device by a non-empty uid, but no licence was ever granted, so the licence state is
	 * always that of a refused licence. The addresses are handed out all the same.
	 */
	private void login(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
		JSONObject detail = new JSONObject();
		detail.put("authcookie", "");
		detail.put("pubIP", exchange.getRemoteAddress().getAddress().getHostAddress());
		detail.put("sync_adrs", getBaseUrl() + "/v3/ots/remote/sync?type=heartbeat");
		detail.put("reportupload", getBaseUrl() + "/v3/ots/report/request");
		detail.put("orgidstate", LICENSE_REFUSED);
		detail.put("licstate", LICENSE_REFUSED);
		detail.put("uidstate", request.optString("uid").isEmpty() ? "404" : "200");
		reply(exchange, 200, new JSONObject().put("status", 200).put("detail", detail).toString());
	}

	/** Lists the plans of the store that this uid has not downloaded yet. */
	private void heartbeat(HttpExchange exchange, String uid) throws IOException, JSONException {
		JSONArray taskPath = new JSONArray();
		for (String planid : list(new File(store, "tasks"))) {
			if (!delivered(uid).contains(planid)) {
				taskPath.put(planid + "," + planid + ",/v3/ots/remote/push/" + planid + ".zip");
			}
		}
		JSONObject detail = new JSONObject().put("task_path", taskPath).put("taskcount", taskPath.length());
		reply(exchange, 200, new JSONObject().put("status", 200).put("detail", detail).toString());
	}

	/** The task zip: task.conf and case/<casenumber>.zip for each case its caselist names. */
	private void downloadTask(HttpExchange exchange, String uid, String planid) throws IOException, JSONException {
		File conf = new File(store, "tasks/" + planid + "/task.conf");
		if (planid == null || planid.contains("/") || !conf.isFile()) {
			reply(exchange, 404, "{\"status\":404,\"message\":\"NO_SUCH_TASK\"}");
			return;
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		putEntry(out, "task.conf", Files.readAllBytes(conf.toPath()));
		JSONArray sequences = new JSONObject(new String(Files.readAllBytes(conf.toPath()), "UTF-8"))
				.optJSONArray("sequenceinfo");
		for (int i = 0; sequences != null && i < sequences.length(); i++) {
			JSONArray cases = sequences.getJSONObject(i).optJSONArray("caselist");
			for (int j = 0; cases != null && j < cases.length(); j++) {
				String caseid = cases.getJSONObject(j).optString("casenumber");
				File caseDir = new File(store, "cases/" + caseid);
				if (caseDir.isDirectory()) {
					putEntry(out, "case/" + caseid + ".zip", zipFolder(caseDir));
				}
			}
		}
		out.close();
		delivered(uid).add(planid);
		reply(exchange, 200, zip.toByteArray(), "application/zip");
	}

	private void taskStatus(HttpExchange exchange, String probeid) throws IOException {
		synchronized (this) {
			lastTaskStatus.put(probeid, System.currentTimeMillis());
		}
		reply(exchange, 200, "{\"status\":200,\"message\":\"SUCCESS\"}");
	}

	/** Each case of the store as "caseid,name,version": the name is its folder's, the version its date. */
	private void caseList(HttpExchange exchange) throws IOException, JSONException {
		JSONArray testcases = new JSONArray();
		for (String caseid : list(new File(store, "cases"))) {
			testcases.put(caseid + "," + caseid + "," + new File(store, "cases/" + caseid).lastModified());
		}
		JSONObject detail = new JSONObject().put("parent", new JSONObject().put("testcases", new JSONArray()))
				.put("self", new JSONObject().put("testcases", testcases));
		reply(exchange, 200, new JSONObject().put("status", 200).put("message", "SUCCESS").put("detail", detail)
				.toString());
	}

	/** One zip that holds a case zip for each requested case of the store. */
	private void downloadCases(HttpExchange exchange, String caseids) throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		int count = 0;
		for (String caseid : caseids == null ? new String[0] : caseids.split(",")) {
			File caseDir = new File(store, "cases/" + caseid);
			if (!caseid.isEmpty() && !caseid.contains("/") && caseDir.isDirectory()) {
				putEntry(out, caseid + ".zip", zipFolder(caseDir));
				count++;
			}
		}
		out.close();
		if (count == 0) {
			reply(exchange, 404, "{\"status\":404,\"message\":\"NO_SUCH_CASE\"}");
		} else {
			reply(exchange, 200, zip.toByteArray(), "application/zip");
		}
	}

	private void updateDevice(HttpExchange exchange, JSONObject device) throws IOException {
		synchronized (this) {
			devices.put(device.optString("mfr") + "/" + device.optString("model"), device);
		}
		reply(exchange, 200, "{\"status\":200,\"message\":\"SUCCESS\"}");
	}

	/**
	 * A device is on standby when it has sent its info and its probe has reported no task state
	 * for a minute: a probe running a task reports its state.
	 */
	private void standby(HttpExchange exchange, String mfr, String model) throws IOException, JSONException {
		JSONObject device;
		boolean standby;
		synchronized (this) {
			device = devices.get(mfr + "/" + model);
			Long last = device == null ? null : lastTaskStatus.get(device.optString("probeid"));
			standby = device != null && (last == null || System.currentTimeMillis() - last > 60 * 1000);
		}
		JSONObject detail = new JSONObject().put("mfr", mfr).put("model", model).put("registered", device != null)
				.put("standby", standby);
		reply(exchange, 200, new JSONObject().put("status", 200).put("detail", detail).toString());
	}

	/**
	 * "local" looks up the requester. The address is only classed as loopback, private or public:
	 * the stand-in has no geographic data.
	 */
	private void ipSearch(HttpExchange exchange, String ip) throws IOException, JSONException {
		if (ip == null || ip.isEmpty() || ip.equals("local")) {
			ip = exchange.getRemoteAddress().getAddress().getHostAddress();
		}
		String kind = ip.startsWith("127.") ? "loopback"
				: ip.matches("(10|192\\.168|172\\.(1[6-9]|2\\d|3[01]))\\..*") ? "private network" : "public";
		JSONObject local = new JSONObject().put("ip", ip).put("country", "").put("province", "").put("city", "")
				.put("isp", kind.equals("public") ? "" : "local").put("detail", kind).put("port", "")
				.put("update", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		reply(exchange, 200, new JSONObject().put("local", local).toString());
	}

	/** Keeps the file under reports/<uid>/<filename>, both read from the upload's param (XML or form). */
	private void uploadReport(HttpExchange exchange, String param, byte[] body) throws IOException {
		String uid = paramValue(param, "uid");
		String fileName = paramValue(param, "filename");
		if (fileName.isEmpty() || fileName.contains("/") || uid.contains("/") || body.length == 0) {
			reply(exchange, 400, "{\"status\":400,\"message\":\"BAD_UPLOAD\"}");
			return;
		}
		File dir = new File(store, "reports/" + (uid.isEmpty() ? "_" : uid));
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		out.write(body);
		out.close();
		reply(exchange, 200, "{\"status\":200,\"message\":\"SUCCESS\"}");
	}

	private synchronized Set<String> delivered(String uid) {
		if (!deliveredTasks.containsKey(uid)) {
			deliveredTasks.put(uid, ConcurrentHashMap.<String>newKeySet());
		}
		return deliveredTasks.get(uid);
	}

	private static String paramValue(String param, String key) throws UnsupportedEncodingException {
		if (param == null) {
			return "";
		}
		Matcher xml = Pattern.compile("<" + key + ">(.*?)</" + key + ">").matcher(param);
		if (xml.find()) {
			return xml.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		}
		String value = parseQuery(param).get(key);
		return value == null ? "" : value;
	}

	private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static List<String> list(File dir) {
		String[] names = dir.list();
		List<String> list = new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names));
		Collections.sort(list);
		return list;
	}

	private static byte[] zipFolder(File dir) throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		File[] files = dir.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isFile()) {
				putEntry(out, file.getName(), Files.readAllBytes(file.toPath()));
			}
		}
		out.close();
		return zip.toByteArray();
	}

	private static void putEntry(ZipOutputStream out, String name, byte[] data) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(data);
		out.closeEntry();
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
		reply(exchange, code, json.getBytes("UTF-8"), "application/json; charset=UTF-8");
	}

	private static void reply(HttpExchange exchange, int code, byte[] data, String contentType) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
	}

	/**
	 * Starts the server on a free port over the store folder (default stubs/saga-store), points
	 * the client at it with the system properties ots.saga.ip and ots.saga.port, runs the given
	 * main class, waits ots.saga.wait seconds (default 5), prints the requests it answered and
	 * exits. Usage: SagaServer [--store dir] mainClass [args...]
	 */
	public static void main(String[] args) throws Exception {
		List<String> list = new ArrayList<String>(Arrays.asList(args));
		File storeDir = new File("stubs/saga-store");
		if (list.size() > 1 && list.get(0).equals("--store")) {
			storeDir = new File(list.remove(1));
			list.remove(0);
		}
		SagaServer saga = new SagaServer(storeDir, 0);
		System.setProperty("ots.saga.ip", "127.0.0.1");
		System.setProperty("ots.saga.port", String.valueOf(saga.getPort()));
		System.out.println("SAGA stand-in on " + saga.getBaseUrl() + ", store " + storeDir.getAbsolutePath());
		Method main = Class.forName(list.remove(0)).getMethod("main", String[].class);
		main.invoke(null, (Object) list.toArray(new String[0]));
		Thread.sleep(Long.getLong("ots.saga.wait", 5) * 1000);
		System.out.println("---- requests the SAGA stand-in answered:");
		for (String request : saga.getRequestLog()) {
			System.out.println(request);
		}
		saga.stop();
		System.exit(0);
	}
}
