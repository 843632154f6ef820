/*
 * Bridges a WebView to the event logger. execute takes a url starting with "ots", parses the text
 * after the first four characters as JSON holding functionName and arguments, and forwards the
 * arguments as a string map to EventlogManager.addEventLogger with EVENT_LOG_TYPE set to
 * TYPE_HTML. One instance lives in a holder class, and each getInstance call with a non-null
 * context replaces the shared application context.
 */
package com.chinamobile.ots.eventlogger;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理WebView中以ots开头的url，前缀之后为包含functionName和arguments的JSON
 */
public class OTSHybrid {

    private static Context mContext = null;

    private OTSHybrid() {

    }

    public static OTSHybrid getInstance(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final OTSHybrid INSTANCE = new OTSHybrid();
    }

    /**
     * Urls not starting with "ots" are ignored. Example:
     * "ots:{"functionName":"onKVEvent","arguments":{...}}" loses "ots:" and calls onKVEvent
     * through reflection. Any method declared here that takes one JSONObject can be reached this
     * way; an unknown name throws NoSuchMethodException and bad JSON throws JSONException to the
     * caller.
     */
    public void execute(String url, WebView webView) throws Exception {
        if (url.startsWith("ots")) { // 判断是否是 ots的scheme
            url = url.substring(4);
            JSONObject jsonObj = new JSONObject(url);
            String functionName = jsonObj.getString("functionName");
            JSONObject args = jsonObj.getJSONObject("arguments");
            if(functionName.equals("onEvent")){
                onEvent(args);
            }else {
                Class<OTSHybrid> classType = OTSHybrid.class;
                Method method = classType.getDeclaredMethod(functionName, JSONObject.class);
                method.setAccessible(true);// 抑制Java对方法进行检查,主要是针对私有方法而言
                method.invoke(getInstance(mContext), args);
            }
        }
    }

    private void onEvent(JSONObject args) throws JSONException {
        Gson gson = new Gson();
        // Gson turns the arguments object into a String map; EVENT_LOG_TYPE is then overwritten,
        // so any value sent from the page is replaced.
        HashMap<String, String> maps = gson.fromJson(args.toString(), new TypeToken<HashMap<String, String>>() {
        }.getType());
        
        maps.put("EVENT_LOG_TYPE","TYPE_HTML");
        EventlogManager.addEventLogger(maps);
    }

    private void onKVEvent(JSONObject args) throws JSONException {
        Gson gson = new Gson();
        HashMap<String, String> maps = gson.fromJson(args.toString(), new TypeToken<HashMap<String, String>>() {
        }.getType());
        maps.put("EVENT_LOG_TYPE","TYPE_HTML");
        EventlogManager.addEventLogger(maps);

    }

}
