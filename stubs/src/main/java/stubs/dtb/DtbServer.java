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
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * recommended (project codes), banners, samples (uid, prcode, scode, state), scoreHistory (uid,
 * kind "0" income / "1" spent, date, score, type 1001 login / 1002 sign-in / 1003 paper / 1004
 * exchange / 1005 draw, paperID, pagerTitle), messages (receiveUser, content, state, projectId,
 * createDate), exchangeItems, provinces and cities; feedback is a table filled at run time.
 * Changes, verify codes and uploaded pictures stay in memory; the store is never written. Sample
 * states give the per-user lists: assigned (type 2), paused (3), returned (4), checking (5),
 * passed (6), failed (7). {@code img/} holds the pictures, served as
 * {@code /img/*} (category pictures: pr_Category_URL is relative to the base), {@code /banner/*}
 * (the client asks base + "banner/" + imagename) and {@code /uploadimg/*} (avatars, uImagName; a
 * picture uploaded to {@code p/file.action} is served there first); {@code pages/} holds the pages
 * the banners, inviteFriend and the exchange items link to, served as {@code /pages/*}, and the
 * WebView pages the client asks at the root ({@code /client_help.jsp}, {@code /getIntegralTheWay.jsp}).
 * {@code phoneapk/DaTiBa.apk} (a placeholder) is the update download. {@code ots/} holds the file the
 * app's HTTP download test case fetches ({@code /ots/*}); its upload test posts to
 * {@code p/file.action}, and the zipped test results go to {@code setOTS.action}, kept like uploads.
 * Its video test asks the video-address service of the test cloud,
 * {@code GET /ctp/ipauto/getCtpHTTPUrl.do?type=..&operator=..}: the table videoSites (type,
 * operator, page) gives the page, answered as {@code {"url": base + page}} when the store has it;
 * else 404, on which the video screen plays the case's default page. {@code papers/<pr_Code>.xml}
 * are the questionnaires getXmlPaper hands out.
 * <p>
 * Answering: submitResult keeps a sample per respondent and project (scode from 100001 on) with
 * its answers (the ResultFields names and ResultValues values as lists), the page it stopped on
 * and where and when it was answered; SampleState 2 makes it checking (and counts it towards
 * pr_AnswerCount), 3 paused, 5 (screened out) and 6 (quota full) failed. A reviewer's decisions
 * are test hooks: {@link #returnSample} sends a sample back (returned); {@link #getSamples} shows
 * them all.
 * <p>
 * Each action is a method in the {@code actions} map, keyed by its name without ".action". The
 * HttpUtils / HttpUtils_Clint calls (provinces, cities, setUserInfo, modifyPassword, feedBack,
 * getServerTime) use the same envelope. {@code p/file.action} takes multipart/form-data instead.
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
	/** setUserInfo's request keys and the user fields they set. */
	private static final String[][] USER_UPDATES = { { "uname", "uname" }, { "utype", "utype" },
			{ "pid", "provinceId" }, { "pname", "province" }, { "cityId", "cityId" }, { "city", "city" },
			{ "email", "email" }, { "uImagName", "uImagName" } };
	private static final String[] HISTORY_FIELDS = { "date", "score", "type", "paperID", "pagerTitle" };
	private static final String[] ITEM_FIELDS = { "id", "classify", "info", "integral", "remarks", "url", "success",
			"errorInfo" };
	private static final String[] MESSAGE_FIELDS = { "content", "state", "projectId", "createDate", "receiveUser" };
	private static final String[] FEEDBACK_FIELDS = { "content", "uid", "publishCode", "phoneCode", "systemCode", "imei" };
	/** The video-address service of the test cloud (VideoTestActivity, unface.VideoTest). */
	private static final String VIDEO_ADDRESS = "/ctp/ipauto/getCtpHTTPUrl.do";
	/** Points a sign-in gives (history type 1002). */
	private static final int SIGN_IN_POINTS = 5;
	/** The only upload reply UploadAvatarTask and UploadImageUtil take as success. */
	private static final String UPLOAD_OK = "Upload File Success !";
	/** The list actions of project types 2..7 (GetJsonProjectTask) and the sample state each shows. */
	private static final String[][] SAMPLE_LISTS = { { "getTaskAssigned", "assigned" },
			{ "getUserPauseProject", "paused" }, { "getTaskBack", "returned" },
			{ "getProejctforChecking", "checking" }, { "getTaskSuccess", "passed" },
			{ "getTaskFailure", "failed" } };
	/**
	 * submitResult's SampleState and the sample state it leaves: 2 answered to the end (then
	 * waiting for review), 3 interrupted (temp save), 5 screened out and 6 quota full (both end
	 * the sample as failed; SampleState keeps which).
	 */
	private static final String[][] SUBMIT_STATES = { { "2", "checking" }, { "3", "paused" }, { "5", "failed" },
			{ "6", "failed" } };
	/**
	 * getJosnLookedSample's ssid and the state of the samples it lists: ZanCunSampleActivity asks
	 * 3, TuiHuiSampleActivity 9, RecordSampleActivity 2 (auditing), 4 (success) and 5 (fail).
	 */
	private static final String[][] LOOKED_STATES = { { "2", "checking" }, { "3", "paused" }, { "4", "passed" },
			{ "5", "failed" }, { "9", "returned" } };
	/** getAllTaskTagged's tags (RecordListAdapter) of the submitted states; other states are not listed. */
	private static final String[][] RECORD_TAGS = { { "checking", "auditing" }, { "passed", "success" },
			{ "failed", "fail" } };
	/** The first sample code given out when the store has none higher. */
	private static final int FIRST_SAMPLE_CODE = 100001;

	private final HttpServer server;
	private final File store;
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private final Set<String> recommended = new LinkedHashSet<String>();
	private final Map<String, Action> actions = new LinkedHashMap<String, Action>();
	/** Phone → {type, code} of the last verify code "sent" to it. */
	private final Map<String, String[]> verifyCodes = new LinkedHashMap<String, String[]>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private final Random random = new Random();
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
		actions.put("getSMSVerifyCode", this::getSMSVerifyCode);
		actions.put("registerClientWithVerifyCode", this::registerClientWithVerifyCode);
		actions.put("forgetPassword", this::forgetPassword);
		actions.put("bindPhoneNumber", this::bindPhoneNumber);
		actions.put("setUserInfo", this::setUserInfo);
		actions.put("modifyPassword", this::modifyPassword);
		actions.put("getJsonShen", this::getJsonShen);
		actions.put("getJsonShi", this::getJsonShi);
		actions.put("feedBack", this::feedBack);
		actions.put("getServerTime", request -> now());
		actions.put("signInDraw", this::signInDraw);
		actions.put("queryScoreHistory", this::queryScoreHistory);
		actions.put("getIntegralAllList", this::getIntegralAllList);
		actions.put("scoreExchange", this::scoreExchange);
		actions.put("inviteFriend", this::inviteFriend);
		actions.put("getSystemMessage", this::getSystemMessage);
		actions.put("queryUserProjectSampCount", this::queryUserProjectSampCount);
		actions.put("getXmlPaper", this::getXmlPaper);
		actions.put("submitResult", this::submitResult);
		actions.put("submitPhonelog", this::submitPhonelog);
		actions.put("submitMonitorResult", this::submitMonitorResult);
		actions.put("getJosnLookedSample", this::getJosnLookedSample);
		actions.put("backResult", this::backResult);
		actions.put("getAllTaskTagged", this::getAllTaskTagged);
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

	/**
	 * Each request as "METHOD path", followed by " jsonInfo=..." when it carried one (multipart
	 * posts: ", N bytes, uploaded name"); each verify code sent adds "SMS phone type T code C".
	 */
	public List<String> getRequestLog() {
		synchronized (requestLog) {
			return new ArrayList<String>(requestLog);
		}
	}

	/** The last verify code "sent" to this phone by getSMSVerifyCode (null if none or used up). */
	public synchronized String getVerifyCode(String phone) {
		String[] sent = verifyCodes.get(phone);
		return sent == null ? null : sent[1];
	}

	/** The picture uploaded to p/file.action under this name, or null. */
	public synchronized byte[] getUpload(String name) {
		return uploads.get(name);
	}

	/** The feedBack.action submissions, oldest first (their keys plus date). */
	public synchronized List<JSONObject> getFeedback() {
		return new ArrayList<JSONObject>(table("feedback"));
	}

	/** Copies of the samples, oldest first (uid, prcode, scode, state, SampleState, the answers ...). */
	public synchronized List<JSONObject> getSamples() throws JSONException {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		for (JSONObject sample : table("samples")) {
			copies.add(new JSONObject(sample.toString()));
		}
		return copies;
	}

	/**
	 * What the server's reviewers do with a sample they send back to its respondent: a sample
	 * waiting for review (checking) or passed becomes returned. False when there is no such sample.
	 */
	public synchronized boolean returnSample(String scode) throws JSONException {
		JSONObject sample = find("samples", "scode", scode);
		if (sample == null || !sample.optString("state").matches("checking|passed")) {
			return false;
		}
		sample.put("state", "returned");
		return true;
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

	// ---- account actions (verify codes, register, passwords, profile)

	/**
	 * "Sends" a 6-digit code: keeps it for the phone with its type (1 register, 2 reset password,
	 * 3 bind) and logs "SMS phone type code". "2" when the phone already belongs to a user (types 1
	 * and 3), "-1" for a bad number or type or, for type 2, an unknown phone.
	 */
	private Object getSMSVerifyCode(JSONObject request) throws JSONException {
		String phone = b64(request.optString("phoneNumber"));
		String type = request.optString("type");
		boolean taken = userByLogin(phone) != null;
		if (!phone.matches("1\\d{10}") || !type.matches("[123]") || (type.equals("2") && !taken)) {
			return fail("-1", type.equals("2") && phone.matches("1\\d{10}") ? "该手机号未注册" : "手机号码或类型无效");
		} else if (taken && !type.equals("2")) {
			return fail("2", type.equals("1") ? "该手机号已注册" : "该手机号已被绑定");
		}
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		verifyCodes.put(phone, new String[] { type, code });
		note("SMS " + phone + " type " + type + " code " + code);
		return ok();
	}

	/** Whether code is the last one sent to phone for this type (the caller removes it once used). */
	private boolean codeMatches(String phone, String type, String code) {
		String[] sent = verifyCodes.get(phone);
		return sent != null && sent[0].equals(type) && sent[1].equals(code.trim());
	}

	/** New active user (next uid, score 0); -2 wrong code, -3 phone or (non-empty) name taken. */
	private Object registerClientWithVerifyCode(JSONObject request) throws JSONException {
		String phone = b64(request.optString("phone"));
		String password = b64(request.optString("pwd"));
		String name = text(request, "name").trim();
		if (!codeMatches(phone, "1", request.optString("verifyCode"))) {
			return fail("-2", "验证码错误");
		} else if (userByLogin(phone) != null || (!name.isEmpty() && find("users", "uname", name) != null)) {
			return fail("-3", userByLogin(phone) != null ? "该手机号已注册" : "该昵称已存在");
		} else if (password.isEmpty()) {
			return fail("-1", "密码无效");
		}
		int uid = 0;
		for (JSONObject user : table("users")) {
			uid = Math.max(uid, toInt(user.optString("uid")));
		}
		String utype = text(request, "utype");
		table("users").add(new JSONObject().put("uid", String.valueOf(uid + 1)).put("mobilePhone", phone)
				.put("password", password).put("status", "active").put("uname", name)
				.put("utype", utype.isEmpty() ? "6" : utype).put("email", "").put("province", text(request, "pname"))
				.put("provinceId", num(text(request, "pid"))).put("city", text(request, "cityname"))
				.put("cityId", num(text(request, "cityid"))).put("uImagName", "").put("score", 0));
		verifyCodes.remove(phone);
		return ok();
	}

	private Object forgetPassword(JSONObject request) throws JSONException {
		String phone = b64(request.optString("phoneNum"));
		String password = b64(request.optString("newPassword"));
		JSONObject user = userByLogin(phone);
		if (user == null || password.isEmpty()) {
			return fail("-1", user == null ? "该手机号未注册" : "新密码无效");
		} else if (!codeMatches(phone, "2", request.optString("verifyCode"))) {
			return fail("-2", "验证码错误");
		}
		user.put("password", password);
		verifyCodes.remove(phone);
		return ok();
	}

	/** Sets the user's mobilePhone; -3 when another user has that phone. */
	private Object bindPhoneNumber(JSONObject request) throws JSONException {
		String phone = b64(request.optString("phoneNum"));
		JSONObject user = find("users", "uid", uid(request));
		JSONObject owner = userByLogin(phone);
		if (user == null) {
			return fail("-1", "no such user");
		} else if (!codeMatches(phone, "3", request.optString("verifyCode"))) {
			return fail("-2", "验证码错误");
		} else if (owner != null && owner != user) {
			return fail("-3", "该手机号已被绑定");
		}
		user.put("mobilePhone", phone);
		verifyCodes.remove(phone);
		return ok();
	}

	/** SetUserInfoTask and HttpUtils_Clint.modifyUserInfo: sets the keys present (not null); {} for an unknown uid. */
	private Object setUserInfo(JSONObject request) throws JSONException {
		JSONObject user = find("users", "uid", uid(request));
		if (user == null) {
			return new JSONObject();
		}
		for (String[] update : USER_UPDATES) {
			if (request.has(update[0]) && !request.isNull(update[0])) {
				String value = request.optString(update[0]);
				user.put(update[1], update[1].endsWith("Id") ? num(value) : value);
			}
		}
		return ok();
	}

	/** HttpUtils_Clint.resetPass: -2 when the old password (b64) is wrong. */
	private Object modifyPassword(JSONObject request) throws JSONException {
		JSONObject user = find("users", "uid", uid(request));
		String password = b64(request.optString("newPassword"));
		if (user == null || password.isEmpty()) {
			return fail("-1", user == null ? "no such user" : "新密码无效");
		} else if (!user.optString("password").equals(b64(request.optString("password")))) {
			return fail("-2", "原密码错误");
		}
		user.put("password", password);
		return ok();
	}

	private Object getJsonShen(JSONObject request) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject province : table("provinces")) {
			list.put(new JSONObject().put("province", province.optString("province")).put("id", province.optString("id")));
		}
		return list;
	}

	/** The cities of province pid (type, always "1" from the client, is not used). */
	private Object getJsonShi(JSONObject request) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject city : table("cities")) {
			if (city.optString("provinceId").equals(request.optString("pid").trim())) {
				list.put(new JSONObject().put("cityName", city.optString("cityName")).put("cityID", city.optString("cityID")));
			}
		}
		return list;
	}

	/** Keeps the submission (getFeedback); -1 for an empty content. */
	private Object feedBack(JSONObject request) throws JSONException {
		if (text(request, "content").trim().isEmpty()) {
			return fail("-1", "反馈内容为空");
		}
		table("feedback").add(pick(request, FEEDBACK_FIELDS).put("date", now()));
		return ok();
	}

	// ---- rewards, sign-in, inbox, invite

	/** Once a day per user: SIGN_IN_POINTS onto the score and a 1002 history row; -2 the second time. */
	private Object signInDraw(JSONObject request) throws JSONException {
		JSONObject user = find("users", "uid", uid(request));
		if (user == null) {
			return fail("-1", "no such user");
		}
		for (JSONObject row : table("scoreHistory")) {
			if (row.optString("uid").equals(user.optString("uid")) && row.optString("type").equals("1002")
					&& row.optString("date").startsWith(now().substring(0, 10))) {
				return fail("-2", "今天已经签到过了");
			}
		}
		addHistory(user, false, SIGN_IN_POINTS, "1002", "", "每日签到");
		return ok();
	}

	/** Adds (income) or takes (spent) points from the user's score and writes the history row. */
	private JSONObject addHistory(JSONObject user, boolean spent, int points, String type, String paperId, String title)
			throws JSONException {
		user.put("score", user.optInt("score") + (spent ? -points : points));
		JSONObject row = new JSONObject().put("uid", user.optString("uid")).put("kind", spent ? "1" : "0")
				.put("date", now()).put("score", String.valueOf(points)).put("type", type).put("paperID", paperId)
				.put("pagerTitle", title);
		table("scoreHistory").add(row);
		return row;
	}

	/** Page startPage (from 1) of pageSize rows of kind type ("0" income, "1" spent), newest first. */
	private Object queryScoreHistory(JSONObject request) throws JSONException {
		JSONObject user = userByLogin(b64(request.optString("phoneNumber")));
		if (user == null) {
			return fail("-1", "no such user");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : table("scoreHistory")) {
			if (row.optString("uid").equals(user.optString("uid")) && row.optString("kind").equals(request.optString("type"))) {
				rows.add(0, row);
			}
		}
		rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
		int size = toInt(request.optString("pageSize")) > 0 ? toInt(request.optString("pageSize")) : 10;
		int from = (Math.max(1, toInt(request.optString("startPage"))) - 1) * size;
		JSONArray data = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			data.put(pick(rows.get(i), HISTORY_FIELDS));
		}
		return ok().put("data", data);
	}

	private Object getIntegralAllList(JSONObject request) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject item : table("exchangeItems")) {
			data.put(pick(item, ITEM_FIELDS));
		}
		return ok().put("data", data);
	}

	/** Takes integral × amount from the score (-2 when short) and writes a 1004 spent row. */
	private Object scoreExchange(JSONObject request) throws JSONException {
		JSONObject user = find("users", "uid", uid(request));
		JSONObject item = find("exchangeItems", "id", request.optString("productID"));
		int amount = toInt(request.optString("amount"));
		if (user == null || item == null || amount < 1) {
			return fail("-1", user == null ? "no such user" : item == null ? "no such product" : "invalid amount");
		}
		int cost = toInt(item.optString("integral")) * amount;
		if (user.optInt("score") < cost) {
			return fail("-2", "积分不足");
		}
		addHistory(user, true, cost, "1004", item.optString("id"), item.optString("info") + (amount > 1 ? " ×" + amount : ""))
				.put("phone", b64(request.optString("phoneNum")));
		return ok();
	}

	/** The path of the invite page; the client adds "?uid=". */
	private Object inviteFriend(JSONObject request) throws JSONException {
		return find("users", "uid", uid(request)) == null ? fail("-1", "no such user")
				: ok().put("data", "pages/invite.html");
	}

	private Object getSystemMessage(JSONObject request) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject message : table("messages")) {
			if (message.optString("receiveUser").equals(uid(request))) {
				// createDate as a datetime column reads as text (java.sql.Timestamp): "2024-06-01 09:30:00.0";
				// InboxMessageAdapter drops the last two characters
				String date = text(message, "createDate");
				list.put(pick(message, MESSAGE_FIELDS).put("createDate",
						date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? date + ".0" : date));
			}
		}
		return list;
	}

	/** The store page of the video site of this type and operator; null if none, or not in the store. */
	private String videoPage(String type, String operator) {
		for (JSONObject site : table("videoSites")) {
			File file = staticFile("/" + site.optString("page"));
			if (site.optString("type").equals(type) && site.optString("operator").equals(operator) && file != null
					&& file.isFile()) {
				return site.optString("page");
			}
		}
		return null;
	}

	// ---- answering: papers and samples

	/** The number of the user's samples of the project ("0": may answer it). */
	private Object queryUserProjectSampCount(JSONObject request) throws JSONException {
		int count = 0;
		for (JSONObject sample : table("samples")) {
			if (sample.optString("uid").equals(uid(request)) && sample.optString("prcode").equals(text(request, "prcode"))
					&& !sample.optString("state").equals("assigned")) {
				count++;
			}
		}
		return new JSONObject().put("result", String.valueOf(count));
	}

	/**
	 * The paper XML, papers/&lt;pcode&gt;.xml of the store, as text (the client takes any body that
	 * is not a JSON object as the paper). Errors are JSON: "3" no such project or paper; "2" (flag
	 * "0", a new sample) the project may not be answered now, with the project's quota text when
	 * it is full.
	 */
	private Object getXmlPaper(JSONObject request) throws IOException, JSONException {
		JSONObject project = find("projects", "pr_Code", text(request, "pcode"));
		File paper = project == null ? null
				: new File(new File(store, "papers"), project.optString("pr_Code") + ".xml");
		if (paper == null || !paper.isFile()) {
			return fail("3", "问卷不存在");
		} else if (!"1".equals(text(request, "flag")) && !mayAnswer(project, uid(request))) {
			int max = toInt(project.optString("maxcnt"));
			boolean full = max > 0 && toInt(project.optString("pr_AnswerCount")) >= max;
			return fail("2", full ? project.optString("finshQuotaContent") : "该问卷已结束或您已作答");
		}
		return new String(Files.readAllBytes(paper.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Keeps a sample: scode "0" starts a new one (the next code), another scode of the user's
	 * sample of that project updates it. The answers are kept as lists: ResultFields "[Q1],[Q2]"
	 * gives the names, ResultValues (URL-encoded ",'v1','v2'") the values. A sample answered to
	 * the end for the first time counts towards the project's pr_AnswerCount. Reply: Base64 of
	 * {"result":"&lt;scode&gt;"} ("-1" for an unknown project or state).
	 */
	private Object submitResult(JSONObject request) throws IOException, JSONException {
		JSONObject project = find("projects", "pr_Code", text(request, "prcode"));
		String state = lookUp(SUBMIT_STATES, text(request, "SampleState"));
		String uid = uid(request);
		if (project == null || state == null || uid.isEmpty()) {
			return base64(fail("-1", project == null ? "no such project" : state == null ? "bad SampleState" : "no uid"));
		}
		JSONObject sample = find("samples", "scode", text(request, "scode"));
		if (sample == null || !sample.optString("uid").equals(uid)
				|| !sample.optString("prcode").equals(project.optString("pr_Code"))) {
			int code = FIRST_SAMPLE_CODE - 1;
			for (JSONObject row : table("samples")) {
				code = Math.max(code, toInt(row.optString("scode")));
			}
			sample = new JSONObject().put("uid", uid).put("prcode", project.optString("pr_Code"))
					.put("scode", String.valueOf(code + 1)).put("state", "");
			table("samples").add(sample);
		}
		if (state.equals("checking") && !sample.optBoolean("counted")) {
			project.put("pr_AnswerCount", String.valueOf(toInt(project.optString("pr_AnswerCount")) + 1));
			sample.put("counted", true);
		}
		JSONArray names = new JSONArray();
		for (String field : text(request, "ResultFields").split(",")) {
			names.put(field.trim().replaceAll("^\\[|\\]$", ""));
		}
		String values = URLDecoder.decode(text(request, "ResultValues"), "UTF-8");
		JSONArray answers = new JSONArray();
		for (String value : (values.startsWith(",") ? values.substring(1) : values).split(",", -1)) {
			answers.put(value.length() >= 2 && value.startsWith("'") && value.endsWith("'")
					? value.substring(1, value.length() - 1).replace("''", "'") : value);
		}
		sample.put("state", state).put("SampleState", text(request, "SampleState")).put("resultFields", names)
				.put("resultValues", answers).put("InterruptPageId", text(request, "InterruptPageId"))
				.put("BeginTime", text(request, "BeginTime")).put("EndTime", text(request, "EndTime"))
				.put("Slocation", text(request, "Slocation")).put("Elocation", text(request, "Elocation"))
				.put("perPageTime", text(request, "perPageTime")).put("IPAddress", text(request, "IPAddress"))
				.put("s_EndTime", now());
		return base64(new JSONObject().put("result", sample.optString("scode")));
	}

	/** Keeps the phone's report (version, OS, IMEI, model, gps ...) with its sample; -1 for an unknown scode. */
	private Object submitPhonelog(JSONObject request) throws JSONException {
		JSONObject sample = find("samples", "scode", text(request, "scode"));
		if (sample == null) {
			return fail("-1", "no such sample");
		}
		sample.put("phoneLog", pick(request, "currentVersionCode", "release", "imeiCide", "model", "gps", "jzId",
				"signal", "utype"));
		return ok();
	}

	/** Keeps where the sample was answered (location "lat,lng", address); Base64 reply. */
	private Object submitMonitorResult(JSONObject request) throws JSONException {
		JSONObject sample = find("samples", "scode", text(request, "scode"));
		if (sample == null) {
			return base64(fail("-1", "no such sample"));
		}
		sample.put("monitor", pick(request, "location", "address"));
		return base64(ok());
	}

	/** The user's samples of the project in the state that ssid names (LOOKED_STATES); always an array. */
	private Object getJosnLookedSample(JSONObject request) throws JSONException {
		String state = lookUp(LOOKED_STATES, text(request, "ssid"));
		JSONArray list = new JSONArray();
		for (JSONObject sample : table("samples")) {
			if (sample.optString("uid").equals(uid(request)) && sample.optString("prcode").equals(text(request, "prcode"))
					&& sample.optString("state").equals(state)) {
				list.put(new JSONObject().put("pscode", sample.optString("scode")).put("Prcode", sample.optString("prcode"))
						.put("Uid", sample.optString("uid")).put("S_Code", sample.optString("scode"))
						.put("s_EndTime", sample.optString("s_EndTime")));
			}
		}
		return list;
	}

	/**
	 * The kept answers of a sample, in the form SampleInfo and Result read them back: the names
	 * as "[Q1,Q2]" and the values as "'v1,v2'" (the client turns each comma into "],[" and "','"),
	 * and the page the respondent stopped on; {} for an unknown sample.
	 */
	private Object backResult(JSONObject request) throws JSONException {
		JSONObject sample = find("samples", "scode", text(request, "scode"));
		if (sample == null || !sample.optString("prcode").equals(text(request, "prcode"))) {
			return new JSONObject();
		}
		return new JSONObject().put("samplestate", sample.optString("SampleState")).put("scode", sample.optString("scode"))
				.put("resultFields", "[" + join(sample.optJSONArray("resultFields")) + "]")
				.put("resultValues", "'" + join(sample.optJSONArray("resultValues")) + "'")
				.put("currentPageId", sample.optString("InterruptPageId"));
	}

	/** The user's submitted samples counted per project and record tag: [{count, tag, project}]. */
	private Object getAllTaskTagged(JSONObject request) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject project : table("projects")) {
			for (String[] tag : RECORD_TAGS) {
				int count = 0;
				for (JSONObject sample : table("samples")) {
					if (sample.optString("uid").equals(uid(request)) && sample.optString("state").equals(tag[0])
							&& sample.optString("prcode").equals(project.optString("pr_Code"))) {
						count++;
					}
				}
				if (count > 0) {
					list.put(new JSONObject().put("count", count).put("tag", tag[1]).put("project", project));
				}
			}
		}
		return list;
	}

	/** The second entry of the pair whose first is key, or null. */
	private static String lookUp(String[][] pairs, String key) {
		for (String[] pair : pairs) {
			if (pair[0].equals(key)) {
				return pair[1];
			}
		}
		return null;
	}

	private static String join(JSONArray array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; array != null && i < array.length(); i++) {
			sb.append(i == 0 ? "" : ",").append(array.optString(i));
		}
		return sb.toString();
	}

	/** The reply as Base64 text of its JSON (submitResult and submitMonitorResult decode their replies). */
	private static String base64(JSONObject reply) {
		return Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", "1");
	}

	private static JSONObject fail(String code, String errorInfo) throws JSONException {
		return new JSONObject().put("result", code).put("errorInfo", errorInfo);
	}

	/** The given keys of row as strings ("" when absent). */
	private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
		JSONObject picked = new JSONObject();
		for (String key : keys) {
			picked.put(key, text(row, key));
		}
		return picked;
	}

	/** The value as a string, "" when absent or JSON null (the client's maps may carry nulls). */
	private static String text(JSONObject object, String key) {
		return object.isNull(key) ? "" : object.optString(key);
	}

	/** Ids stay numbers in the user table, as in the seed. */
	private static Object num(String value) {
		return value.trim().matches("-?\\d{1,9}") ? Integer.valueOf(value.trim()) : value;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	// ---- HTTP

	private void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		byte[] raw = readAll(exchange.getRequestBody());
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (contentType.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
			String name;
			synchronized (this) {
				name = path.equals("/p/file.action") || path.equals("/setOTS.action") ? upload(multipart(raw, contentType))
						: null;
			}
			note(exchange.getRequestMethod() + " " + path + " multipart, " + raw.length + " bytes"
					+ (name == null ? "" : ", uploaded " + name));
			reply(exchange, 200, (name == null ? "Upload File Failed !" : UPLOAD_OK).getBytes(StandardCharsets.UTF_8),
					"text/plain; charset=UTF-8");
			return;
		}
		Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
		form.putAll(parseForm(new String(raw, StandardCharsets.UTF_8)));
		String jsonInfo = form.get("jsonInfo");
		note(exchange.getRequestMethod() + " " + path + (jsonInfo == null ? "" : " jsonInfo=" + jsonInfo));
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
		if (path.equals(VIDEO_ADDRESS)) {
			String page;
			synchronized (this) {
				page = videoPage(String.valueOf(form.get("type")), String.valueOf(form.get("operator")));
			}
			reply(exchange, page == null ? 404 : 200, page == null ? fail("0", "no video site").toString()
					: new JSONObject().put("url", getBaseUrl() + page).toString());
			return;
		}
		byte[] uploaded = path.startsWith("/uploadimg/") ? getUpload(path.substring(11)) : null;
		File file = staticFile(path);
		if (uploaded != null || (file != null && file.isFile())) {
			String name = uploaded != null ? path : file.getName();
			reply(exchange, 200, uploaded != null ? uploaded : Files.readAllBytes(file.toPath()), name.endsWith(".png")
					? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg"
					: name.endsWith(".html") || name.endsWith(".jsp") ? "text/html; charset=UTF-8"
					: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		} else {
			reply(exchange, 404, "{\"result\":\"0\",\"errorInfo\":\"not found\"}");
		}
	}

	/** Adds the line to the request log and prints it when running from main. */
	private void note(String line) {
		requestLog.add(line);
		if (echo != null) {
			echo.println(line);
		}
	}

	/**
	 * /img/x, /banner/x and /uploadimg/x are img/x of the store; /pages/x and /x.jsp are pages/x;
	 * /phoneapk/x is phoneapk/x; /ots/x is ots/x; /datiba.txt, the app's version check, is the store's
	 * datiba.txt.
	 */
	private File staticFile(String path) {
		if (path.equals("/datiba.txt")) {
			return new File(store, "datiba.txt");
		}
		String[] parts = path.split("/");
		if (parts.length == 2 && parts[1].endsWith(".jsp") && !parts[1].startsWith(".")) {
			return new File(new File(store, "pages"), parts[1]);
		} else if (parts.length != 3 || parts[2].startsWith(".")) {
			return null;
		}
		String dir = parts[1].equals("pages") || parts[1].equals("phoneapk") || parts[1].equals("ots") ? parts[1]
				: parts[1].equals("img") || parts[1].equals("banner") || parts[1].equals("uploadimg") ? "img" : null;
		return dir == null ? null : new File(new File(store, dir), parts[2]);
	}

	/**
	 * Keeps the file part ("img", else the first part with a filename) under picname (avatar,
	 * loopj), filename (question photos, UploadImageUtil) or the part's own file name; null when
	 * there is no file or name.
	 */
	private String upload(Map<String, Object[]> parts) {
		Object[] file = parts.get("img");
		for (Object[] part : parts.values()) {
			file = file == null && part[0] != null ? part : file;
		}
		Object[] named = parts.containsKey("picname") ? parts.get("picname") : parts.get("filename");
		String name = new File((named != null ? new String((byte[]) named[1], StandardCharsets.UTF_8)
				: file == null ? "" : String.valueOf(file[0])).trim()).getName();
		if (file == null || name.isEmpty()) {
			return null;
		}
		uploads.put(name, (byte[]) file[1]);
		return name;
	}

	/** The parts of a multipart/form-data body: field name → {file name or null, bytes}. */
	private static Map<String, Object[]> multipart(byte[] body, String contentType) {
		Map<String, Object[]> parts = new LinkedHashMap<String, Object[]>();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!boundary.find()) {
			return parts;
		}
		byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (at >= 0) {
			int start = at + delimiter.length - 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
			if (next < 0 || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("(?<![a-zA-Z])name=\"([^\"]*)\"").matcher(head);
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find() && !parts.containsKey(name.group(1))) {
				parts.put(name.group(1), new Object[] { fileName.find() ? fileName.group(1) : null,
						Arrays.copyOfRange(body, headEnd + 4, next) });
			}
			at = next + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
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
