package com.example.datiba.tools;

import com.cmcc.datiba.utils.encrypt.Base64;
import com.example.datiba.utils.SerUrlS;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 客户端用户相关请求（省市、资料、密码、反馈）。url is the server base (SystemInfo.getServerUrl, ""
 * meaning SerUrlS.SERVER_URL5); each call POSTs jsonInfo to base + action. The reply body is
 * returned decoded as ISO-8859-1, since every caller turns it back into bytes and reads them as
 * UTF-8. Network errors and non-200 replies throw IOException, which callers report as timeout.
 */
public class HttpUtils_Clint {

	private static final String ISO = "ISO-8859-1";

	/**
	 * 获取省列表 (getJsonShen.action, jsonInfo {}): JSON array of {province,id}.
	 */
	public static String GetJsonShen(NetType netType, String url) throws IOException {
		return HttpUtils.post(netType, url, SerUrlS.SHENG_ACTION, new HashMap<String, String>(), ISO);
	}

	/**
	 * 获取市列表 (getJsonShi.action, jsonInfo {pid,type}): JSON array of {cityName,cityID}.
	 */
	public static String GetJsonShi(NetType netType, String url, String shengId, String type)
			throws IOException {
		Map<String, String> json = new HashMap<String, String>();
		json.put("pid", shengId);
		json.put("type", type);
		return HttpUtils.post(netType, url, SerUrlS.SHI_ACTION, json, ISO);
	}

	/**
	 * 修改用户信息 (setUserInfo.action, jsonInfo {uid,uname,pid,pname,cityId,city,email}):
	 * {"result":"1"} on success, {} on failure.
	 */
	public static String modifyUserInfo(NetType netType, String url, String uid, String uname,
			String pid, String pname, String cityId, String city, String email) throws IOException {
		Map<String, String> json = new HashMap<String, String>();
		json.put("uid", uid);
		json.put("uname", uname);
		json.put("pid", pid);
		json.put("pname", pname);
		json.put("cityId", cityId);
		json.put("city", city);
		json.put("email", email);
		return HttpUtils.post(netType, url, SerUrlS.MODIFY_USERINFO_ACTION, json, ISO);
	}

	/**
	 * 修改密码 (modifyPassword.action, jsonInfo {uid,password,newPassword}); both passwords go
	 * Base64-encoded, as login and forgetPassword send them. Result "1" ok, "-2" wrong old
	 * password.
	 */
	public static String resetPass(NetType netType, String url, String oldPass, String newPass,
			String uid) throws IOException {
		Map<String, String> json = new HashMap<String, String>();
		json.put("uid", uid);
		json.put("password", new String(Base64.encode(oldPass.getBytes())));
		json.put("newPassword", new String(Base64.encode(newPass.getBytes())));
		return HttpUtils.post(netType, url, SerUrlS.RESET_PASS_ACTION, json, ISO);
	}

	/**
	 * 意见反馈 (feedBack.action, jsonInfo {content,uid,publishCode,phoneCode,systemCode,imei}).
	 * A result other than "-1" means accepted.
	 */
	public static String Feedbacknew(NetType netType, String url, String content, String userId,
			String publishCode, String phoneCode, String systemCode, String imei) throws IOException {
		Map<String, String> json = new HashMap<String, String>();
		json.put("content", content);
		json.put("uid", userId);
		json.put("publishCode", publishCode);
		json.put("phoneCode", phoneCode);
		json.put("systemCode", systemCode);
		json.put("imei", imei);
		return HttpUtils.post(netType, url, SerUrlS.FEEDBACK_ACTION, json, ISO);
	}

	/**
	 * 判断邮箱格式: name@domain.tld, letters, digits and ._%+- in the name. Null gives false.
	 */
	public static boolean isEmail(String email) {
		if (email == null) {
			return false;
		}
		return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
	}
}
