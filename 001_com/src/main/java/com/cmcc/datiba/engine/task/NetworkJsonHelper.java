/*
 * Builds the form parameters for the app's HTTP requests. Each builder copies its arguments into a
 * HashMap under fixed wire keys, turns that map into a JSON object string, and passes the string
 * to generateRequestJson, which wraps it as the single "jsonInfo" form field. Several builders
 * first reject an empty required argument with IllegalArgumentException. Some read the user type
 * from DaTiBaApplication.preference instead of taking it as an argument. When the JSON step
 * throws, the exception is logged and null is returned instead of a map, so callers must be ready
 * for a null result.
 */
package com.cmcc.datiba.engine.task;

import android.text.TextUtils;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.cmcc.framework.log.LogTracer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static-only builders with no mutable state. The key constants below are the exact names placed
 * in the JSON, so their spelling, including case, is exactly what is sent.
 */
public class NetworkJsonHelper {

	private static final String TAG = NetworkJsonHelper.class.getSimpleName();

	/**
	 * Name of the one form field every returned map carries; the whole JSON payload, plain or
	 * Base64, is its value.
	 */
	private static final String KEY_JSON_INFO = "jsonInfo";
	private static final String KEY_NAME = "name";
	private static final String KEY_PROVINCE_ID = "pid";
	private static final String KEY_PROVINCE_NAME = "pname";
	private static final String KEY_CITY_ID = "cityId";
	/**
	 * Two password keys: "password" is used only by the login builder and "pwd" only by the
	 * registration builder.
	 */
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_PASSWORD_2 = "pwd";
	private static final String KEY_NEW_PASSWORD = "newPassword";
	private static final String KEY_VERIFY_CODE = "verifyCode";

	/**
	 * The user id goes out under four spellings: "uId" here, "uid" (KEY_INBOXUID), "UId" and
	 * "u_id". Which one a builder uses is part of that request's format, so these constants are
	 * not interchangeable.
	 */
	private static final String KEY_UID = "uId";
	private static final String KEY_PRODUCT_ID = "productID";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_TYPE = "type";
	private static final String KEY_START_PAGE = "startPage";
	private static final String KEY_PAGE_SIZE = "pageSize";

	private static final String KEY_INBOXUID = "uid";

	private static final String KEY_UID_1 = "UId";

	private static final String KEY_U_ID = "u_id";

	private static final String KEY_FLAG = "flag";

	private static final String KEY_EMAIL = "email";

	private static final String KEY_CITY = "city";

	private static final String KEY_UTYPE = "utype";

	private static final String KEY_USER_NAME = "uname";

	private static final String KEY_CURRENT_VERSION_CODE = "currentVersionCode";
	private static final String KEY_RELEASE = "release";
	private static final String KEY_IMEI_CIDE = "imeiCide";
	private static final String KEY_MODEL = "model";
	private static final String KEY_SIGNAL = "signal";
	private static final String KEY_GPS = "gps";
	private static final String KEY_BASE_STATION_ID = "jzId";
	private static final String KEY_IMAGE_NAME = "uImagName";
	private static final String KEY_IMEI = "imei";
	private static final String KEY_SSID = "ssid";

	private static final String KEY_IS_TAG = "IsTag";
	/**
	 * "prcode" is the project-code key for most builders; "pcode" is used only by
	 * generateGetXmlPaperJson.
	 */
	private static final String KEY_PRCODE = "prcode";
	private static final String KEY_PRCODE_1 = "pcode";
	private static final String KEY_SAMPLE_CODE = "scode";
	private static final String KEY_SAMPLE_STATE = "SampleState";
	private static final String KEY_IP_ADDRESS = "IPAddress";
	private static final String KEY_BEGIN_TIME = "BeginTime";
	private static final String KEY_END_TIME = "EndTime";
	private static final String KEY_RESULT_FIELDS = "ResultFields";
	private static final String KEY_RESULT_VALUES = "ResultValues";
	private static final String KEY_SAMPLE_ID = "SampleId";
	private static final String KEY_START_LOCATION = "Slocation";
	private static final String KEY_END_LOCATION = "Elocation";
	private static final String KEY_PER_PAGE_TIME = "perPageTime";
	private static final String KEY_LOCATION = "location";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_INTERRUPT_PAGE_ID = "InterruptPageId";

	/**
	 * Three phone keys: "phoneNumber" for score, score history and SMS-code requests; "phoneNum"
	 * for login, exchange, forgotten password and binding; "phone" for registration only.
	 */
	private static final String KEY_PHONE_NUMBER = "phoneNumber";
	private static final String KEY_PHONE_NUM = "phoneNum";
	private static final String KEY_PHONE = "phone";
	/**
	 * Lower-case variant of KEY_CITY_ID, used only by the registration builder.
	 */
	private static final String KEY_CITY_ID_2 = "cityid";
	private static final String KEY_CITY_NAME = "cityname";

	/**
	 * Final step shared by every builder: returns a fresh map whose only entry is "jsonInfo"
	 * mapped to jsonStr. A null jsonStr is stored as is and logged as length 0.
	 */
	public static Map<String, String> generateRequestJson(String jsonStr) {
		Map<String, String> mrq = new HashMap<String, String>();
		mrq.put(KEY_JSON_INFO, jsonStr);
		// the payload may carry passwords, so only its size is logged
		LogTracer.printLogLevelDebug(TAG, "with json length = "
				+ (jsonStr == null ? 0 : jsonStr.length()));
		return mrq;

	}

	/**
	 * Sample code, location, address and user type are sent as plain JSON; none of them is checked
	 * for emptiness.
	 */
	public static Map<String, String> generateSubmitMoniterResultJson(
			String sCode, String location, String address,String utype) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_SAMPLE_CODE, sCode);
		jsonMap.put(KEY_LOCATION, location);
		jsonMap.put(KEY_ADDRESS, address);
		jsonMap.put(KEY_UTYPE, utype);
		String json;
		try {
			// JSONObject(Map) copies the entries and toString gives a compact object such as
			// {"scode":"S1","utype":"1",...}. HashMap iteration order is unspecified, so the field
			// order in the output does not follow the order of the put calls.
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			// Returning null here, rather than rethrowing, is the failure behaviour every builder
			// below repeats.
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Unlike every other builder, this one Base64-encodes the JSON text before wrapping, so
	 * "jsonInfo" holds the encoded form rather than readable JSON. No argument is validated, and
	 * the user id goes under "UId".
	 */
	public static Map<String, String> generateSubmitResultJson(String prCode,
			String isTag, String sCode, String sampleState, String ipAddress,
			String beginTime, String endTime, String resultField,
			String resultValue, String sampleId, String sLocation,
			String eLoaction, String perPageTime, String userId,
			String interruptPageId) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PRCODE, prCode);
		jsonMap.put(KEY_IS_TAG, isTag);
		jsonMap.put(KEY_SAMPLE_CODE, sCode);
		jsonMap.put(KEY_SAMPLE_STATE, sampleState);
		jsonMap.put(KEY_IP_ADDRESS, ipAddress);
		jsonMap.put(KEY_BEGIN_TIME, beginTime);
		jsonMap.put(KEY_END_TIME, endTime);
		jsonMap.put(KEY_RESULT_FIELDS, resultField);
		jsonMap.put(KEY_RESULT_VALUES, resultValue);
		jsonMap.put(KEY_SAMPLE_ID, sampleId);
		jsonMap.put(KEY_START_LOCATION, sLocation);
		jsonMap.put(KEY_END_LOCATION, eLoaction);
		jsonMap.put(KEY_PER_PAGE_TIME, perPageTime);
		jsonMap.put(KEY_UID_1, userId);
		jsonMap.put(KEY_INTERRUPT_PAGE_ID, interruptPageId);
		String json;
		try {
			String json_text = new JSONObject(jsonMap).toString();
			// getBytes() uses the platform default charset, which is UTF-8 on Android. The encoded
			// bytes are turned back into a String so they fit the String-valued form map.
			json = new String(Base64.encode(json_text.getBytes()));
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Device report: version, release, identifiers, gps, signal and user type all pass through
	 * unchecked as plain JSON.
	 */
	public static Map<String, String> generateSubmitPhoneLogJson(
			String currentVersionCode, String release, String imeiCide,
			String model, String scode, String gps, String jzId,
			String signal, String utype) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_CURRENT_VERSION_CODE, currentVersionCode);
		jsonMap.put(KEY_RELEASE, release);
		jsonMap.put(KEY_IMEI_CIDE, imeiCide);
		jsonMap.put(KEY_MODEL, model);
		jsonMap.put(KEY_SAMPLE_CODE, scode);
		jsonMap.put(KEY_GPS, gps);
		jsonMap.put(KEY_BASE_STATION_ID, jzId);
		jsonMap.put(KEY_SIGNAL, signal);
		jsonMap.put(KEY_UTYPE, utype);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	public static Map<String, String> generateSetUserInfoJson(String uid,
			String uname, String pid, String province, String cityId,
			String city, String email, String utype, String uImagName) {
		// Only uid is required. TextUtils.isEmpty treats null as empty, so a null or "" uid
		// throws, while every other field may be empty.
		if (TextUtils.isEmpty(uid)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_INBOXUID, uid);
		jsonMap.put(KEY_UTYPE, utype);
		jsonMap.put(KEY_USER_NAME, uname);
		jsonMap.put(KEY_PROVINCE_ID, pid);
		jsonMap.put(KEY_PROVINCE_NAME, province);
		jsonMap.put(KEY_CITY_ID, cityId);
		jsonMap.put(KEY_CITY, city);
		jsonMap.put(KEY_EMAIL, email);
		jsonMap.put(KEY_IMAGE_NAME, uImagName);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	public static Map<String, String> generateGetSampleInfoJson(String prCode,
			String sCode, String UType) {
		// Both the project code and the sample code must be non-empty; UType is not checked.
		if (TextUtils.isEmpty(prCode) || TextUtils.isEmpty(sCode)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PRCODE, prCode);
		jsonMap.put(KEY_SAMPLE_CODE, sCode);
		jsonMap.put(KEY_UTYPE, UType);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * The user name is sent under "phoneNum" and the password under "password", both exactly as
	 * passed in. Either one being empty throws before any map is built.
	 */
	public static Map<String, String> generateLoginJson(String userName,
			String password) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE_NUM, userName);
		jsonMap.put(KEY_PASSWORD, password);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Only userId is required; it is sent under "uId" together with the caller-supplied user type.
	 */
	public static Map<String, String> generateGetJsonPorjectJson(
			String userId, String userType) {
		if (TextUtils.isEmpty(userId)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_UID, userId);
		jsonMap.put(KEY_UTYPE, userType);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);

	}

	/**
	 * Unlike generateGetJsonPorjectJson, the user type here comes from the stored preference
	 * rather than an argument, and the id goes under "u_id".
	 */
	public static Map<String, String> generateAccountJson(String userId) {
		if (TextUtils.isEmpty(userId)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		// Reads the stored "utype" int with default 0 and sends its decimal string, so a stored 2
		// becomes "2".
		String utype = String.valueOf(DaTiBaApplication.preference.getInt(
				"utype", 0));
		jsonMap.put(KEY_U_ID, userId);
		jsonMap.put(KEY_UTYPE, utype);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);

	}

	/**
	 * Same shape as generateAccountJson, but the id key is "uid" instead of "u_id".
	 */
	public static Map<String, String> generateGetZhiPaiJsonPorjectJson(
			String userId) {
		if (TextUtils.isEmpty(userId)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		String utype = String.valueOf(DaTiBaApplication.preference.getInt(
				"utype", 0));
		jsonMap.put(KEY_INBOXUID, userId);
		jsonMap.put(KEY_UTYPE, utype);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);

	}

	/**
	 * No argument is checked. This is the only builder that uses "pcode" for the project code and
	 * the only one that sends a flag.
	 */
	public static Map<String, String> generateGetXmlPaperJson(String prCode,
			String utype, String imei, String uid, String flag) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PRCODE_1, prCode);
		jsonMap.put(KEY_UTYPE, utype);
		jsonMap.put(KEY_IMEI, imei);
		jsonMap.put(KEY_INBOXUID, uid);
		jsonMap.put(KEY_FLAG, flag);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Only prcode is required; uid and ssid may be empty. The user type comes from the preference
	 * with default 0.
	 */
	public static Map<String, String> generateGetJsonLookedSampleJson(
			String prcode, String uid, String ssid) {
		if (TextUtils.isEmpty(prcode)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		String utype = String.valueOf(DaTiBaApplication.preference.getInt(
				"utype", 0));
		jsonMap.put(KEY_INBOXUID, uid);
		jsonMap.put(KEY_UTYPE, utype);
		jsonMap.put(KEY_PRCODE, prcode);
		jsonMap.put(KEY_SSID,ssid);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);

	}

	public static Map<String, String> generateInboxJson(String userId) {
		if (TextUtils.isEmpty(userId)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		// The preference default here is 1, not 0 as in the account and task-list builders, so
		// when no "utype" is stored this request sends "1".
		String utype = String.valueOf(DaTiBaApplication.preference.getInt(
				"utype", 1));
		jsonMap.put(KEY_INBOXUID, userId);
		jsonMap.put(KEY_UTYPE, utype);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Also defaults the stored user type to 1. Only prcode is checked; the id is sent under "u_id"
	 * without a check.
	 */
	public static Map<String, String> generateIsAggainAnswerTask(String prcode,
			String uid) {
		if (TextUtils.isEmpty(prcode)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		String utype = String.valueOf(DaTiBaApplication.preference.getInt(
				"utype", 1));
		jsonMap.put(KEY_PRCODE, prcode);
		jsonMap.put(KEY_U_ID, uid);
		jsonMap.put(KEY_UTYPE, utype);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Same payload as generateGetZhiPaiJsonPorjectJson: "uid" plus the stored user type, default
	 * 0.
	 */
	public static Map<String, String> generateGetAllTaskTagged(String userId) {
		if (TextUtils.isEmpty(userId)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		String utype = String.valueOf(DaTiBaApplication.preference.getInt(
				"utype", 0));
		jsonMap.put(KEY_INBOXUID, userId);
		jsonMap.put(KEY_UTYPE, utype);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * The int arguments are turned into strings, so page 1 of size 20 sends
	 * "startPage":"1","pageSize":"20". No range check is made, so zero or negative values pass
	 * through. QueryScoreHistoryTask passes the phone number already Base64-encoded, and it is
	 * sent as received.
	 */
	public static Map<String, String> generateQueryScoreHistoryJson(
			String phoneNum, int type, int startPage, int pageSize) {
		if (TextUtils.isEmpty(phoneNum)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE_NUMBER, phoneNum);
		jsonMap.put(KEY_TYPE, String.valueOf(type));
		jsonMap.put(KEY_START_PAGE, String.valueOf(startPage));
		jsonMap.put(KEY_PAGE_SIZE, String.valueOf(pageSize));
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Sends only the phone number, under "phoneNumber".
	 */
	public static Map<String, String> generateQueryScoreJson(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE_NUMBER, phoneNum);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Sign-in sends the id under "uId", the same key the project-list request uses.
	 */
	public static Map<String, String> generateSignInJson(String uid) {
		if (TextUtils.isEmpty(uid)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_UID, uid);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Only phoneNum is required; uid, productId and amount pass through unchecked, and amount is
	 * already a string.
	 */
	public static Map<String, String> generateScoreExchangeJson(String uid,
			String phoneNum, String productId, String amount) {
		if (TextUtils.isEmpty(phoneNum)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE_NUM, phoneNum);
		jsonMap.put(KEY_PRODUCT_ID, productId);
		jsonMap.put(KEY_AMOUNT, amount);
		jsonMap.put(KEY_INBOXUID, uid);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Same keys as generateGetZhiPaiJsonPorjectJson, but the user type is supplied by the caller.
	 */
	public static Map<String, String> generateGetAccountInfoJson(String userId,
			String userType) {
		if (TextUtils.isEmpty(userId)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_INBOXUID, userId);
		jsonMap.put(KEY_UTYPE, userType);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Only phoneNum is checked; an empty verify code or new password is still sent.
	 */
	public static Map<String, String> generateForgetPasswordJson(
			String phoneNum, String verifyCode, String newPassword) {
		if (TextUtils.isEmpty(phoneNum)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE_NUM, phoneNum);
		jsonMap.put(KEY_VERIFY_CODE, verifyCode);
		jsonMap.put(KEY_NEW_PASSWORD, newPassword);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Only phoneNum is checked; the verify code and user id go out as given, the id under "uid".
	 */
	public static Map<String, String> generateBindPhoneNumberJson(
			String phoneNum, String verifyCode, String userId) {
		if (TextUtils.isEmpty(phoneNum)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE_NUM, phoneNum);
		jsonMap.put(KEY_VERIFY_CODE, verifyCode);
		jsonMap.put(KEY_INBOXUID, userId);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * This builder and the next two build identical payloads, a lone "uid" entry. There is no
	 * emptiness check, so an empty id is accepted.
	 */
	public static Map<String, String> generateGetBannerInfoJson(String userId) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_INBOXUID, userId);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Same single "uid" payload as generateGetBannerInfoJson.
	 */
	public static Map<String, String> generateInviteFriendJson(String userId) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_INBOXUID, userId);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * Same single "uid" payload as generateGetBannerInfoJson.
	 */
	public static Map<String, String> generateGetRecommendProjectJson(String userId) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_INBOXUID, userId);
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	/**
	 * type is sent as its decimal string; which values are valid is not checked here.
	 */
	public static Map<String, String> generateGetSMSVerifyCodeJson(
			String phoneNum, int type) {
		if (TextUtils.isEmpty(phoneNum)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE_NUMBER, phoneNum);
		jsonMap.put(KEY_TYPE, String.valueOf(type));
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

	public static Map<String, String> generateRegisterJson(String phone,
			String password, String cityId, String provinceId, String name,
			String provinceName, String cityName, String verifyCode,
			String imei, int userType) {
		// Registration requires phone and password; everything else, including the verify code and
		// imei, may be empty. It uses its own key spellings: "phone", "pwd", "cityid" and
		// "cityname".
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			throw new IllegalArgumentException(
					"NetworkJsonHelper empty parameter");
		}
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put(KEY_PHONE, phone);
		jsonMap.put(KEY_PASSWORD_2, password);
		jsonMap.put(KEY_CITY_ID_2, cityId);
		jsonMap.put(KEY_PROVINCE_ID, provinceId);
		jsonMap.put(KEY_NAME, name);
		jsonMap.put(KEY_PROVINCE_NAME, provinceName);
		jsonMap.put(KEY_CITY_NAME, cityName);
		jsonMap.put(KEY_VERIFY_CODE, verifyCode);
		jsonMap.put(KEY_IMEI, imei);
		// userType is turned into a string, so a user type of 1 is sent as "1".
		jsonMap.put(KEY_UTYPE, String.valueOf(userType));
		String json;
		try {
			json = new JSONObject(jsonMap).toString();
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
		return generateRequestJson(json);
	}

}
