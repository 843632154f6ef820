/*
 * Loads a URL given by the host activity in a WebView, then times the page, counts redirects and
 * measures throughput from device-wide traffic counters. The host must implement
 * IWebViewFragmentCommunication: it supplies the URL and test type and receives progress, title,
 * load info and finish calls. In onCreateView the counters are reset, the WebView is configured
 * and the load is started. After that, MYWebViewClient's start, finish and redirect callbacks and
 * the chrome client's progress callback share the timing and byte fields, and each records events
 * in WebViewResultData. While the fragment is resumed, a poster request from the WebView runs a
 * script that looks for a video element, and a match calls back through the "demo" bridge to
 * turnToVideo.
 */
package com.chinamobile.ots.videotest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.chinamobile.ots.videotest.data.WebViewResultData;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.videotest.util.UtilsMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WebViewTestActivity extends Fragment{
	private Activity activity = null ;
	int selectedItem=0;
	private IWebViewFragmentCommunication fragmentCommun = null ;
	private boolean isOnResume = false;
	private String currentURLForJS = "";
	/**
	 * Holds the milliseconds from page start until progress reached 100, for test type 1. Zero
	 * means this was not measured, and the value is reset after each tracked page finishes.
	 */
	private long signalPrecentDuring = 0;
	
	@Override
	public void onAttach( Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast throws ClassCastException if the host does not implement the interface, so the
		// fragment can only be attached to such activities.
		fragmentCommun = (IWebViewFragmentCommunication) activity;
		isDetach = false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	public boolean checkVideo;
	/**
	 * Runs on detach, so the next attach starts with no history or cache. CookieManager is
	 * process-wide, so this also removes cookies that other WebViews in the app hold.
	 */
	private void clearWebView(){
		mWebView.clearHistory();
		mWebView.clearView();
		mWebView.clearCache(true);
		mWebView.clearFormData();
		CookieManager manager = CookieManager.getInstance();
	    manager.removeAllCookie();
	    mWebView.invalidate();
	}
	
    @Override  
    public void onDetach() {  
        super.onDetach();
        clearWebView();
        isDetach = true;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getIdByName(activity.getApplication(), "layout", "ots_videotest_auto_engine_web_test_fragment_layout"), null) ;
		// This is the text summary that is later published as WebViewResultData.result, and it
		// restarts empty for each new view.
		sb = new StringBuffer();
		overrideTime = 0;
		overridetimes = 0;
		override = 0;
		findView(view) ;
		init() ;
		startWebViewAction(fragmentCommun.getUrl());
		return view ;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		sb = new StringBuffer();
		isOnResume = true;
		// checkVideo is true only while the fragment is resumed, so the video probe never runs in
		// the background.
		checkVideo = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isOnResume = false;
		checkVideo = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public boolean isOnResume(){
		return isOnResume;
	}

	
	private WebView mWebView;
	private ProgressBar pb ;
	private void findView(View view) {
		mWebView = (WebView) view.findViewById(MResource.getIdByName(activity.getApplication(), "id", "webview"));
		pb = (ProgressBar) view.findViewById(MResource.getIdByName(activity.getApplication(), "id", "loadprogressbar")) ;
		pb.setProgress(0) ;
	}
	
	private void init() {
		WebSettings ws = mWebView.getSettings() ;
		ws.setJavaScriptEnabled(true) ;
		ws.setBuiltInZoomControls(false) ;
		
		ws.setSupportZoom(true) ;
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view , newProgress) ;
				
				// The bar is shown again when a new load reports 0, but nothing here hides it.
				if(newProgress == 0) {
					pb.setVisibility(View.VISIBLE) ;
				}
				
				pb.setProgress(newProgress) ;
				
				pb.postInvalidate() ;
				
				fragmentCommun.setWebviewProgress(newProgress) ;
				
				// alreadyDo keeps this capture to once per tracked page; onPageFinished clears it.
				if(newProgress==100 && fragmentCommun.getCurrentTestType()==1 && !alreadyDo){
					long signalPrecentEndTime = System.currentTimeMillis();
					
					signalPrecentDuring = signalPrecentEndTime - loadStartTime;
					precentSingleTestBytes = getTotalBytes() - startBytes;
					// The difference of two counter readings can come out zero or negative, so it
					// is clamped to 0. That 0 later acts as the flag that says no bytes were
					// captured.
					if(precentSingleTestBytes<=0){
						precentSingleTestBytes = 0.00;
					}
					alreadyDo = true;
				}
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
				fragmentCommun.setLoadTitle("标题：" + title) ;
				sb.append("标题：" + title);
				sb.append("\n");
			}
			
			@Override
			@JavascriptInterface
			public Bitmap getDefaultVideoPoster() {
				if(checkVideo){
					// The WebView asks for a poster when a page has a video, so this callback
					// triggers the script that checks for a video element.
					executeJavaScriptCode();
				}
				return super.getDefaultVideoPoster();
			}
		}) ;
		
		mWebView.setWebViewClient(new MYWebViewClient()) ;
		// Exposes MyJavaScriptInterface to page scripts as window.demo, which is the name that
		// executeJavaScriptCode's script calls.
		mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "demo");

		
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS) ;
		ws.setLoadWithOverviewMode(true) ;
		ws.setUseWideViewPort(true);
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype, long contentLength) {
				// Downloads are not handled in the WebView; the URL is passed to whichever
				// external activity handles ACTION_VIEW.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
	}
	
	/**
	 * Returns the device-wide received plus sent byte count in KB, so the differences taken from
	 * it also include other apps' traffic. For example, 2,048,000 bytes gives 2000.0.
	 */
	private double getTotalBytes() {
		long othTotalRxBytes = TrafficStats.getTotalRxBytes();	
		long othTotalTxBytes = TrafficStats.getTotalTxBytes();
		long totalBytes = othTotalRxBytes + othTotalTxBytes;
		return (double)totalBytes / 1024;
	}
	
	long loadStartTime;
	long loadDoneTime;
	long loadTime;
	long overrideTime;
	private int overridetimes;
	long responseTime;
	
	 /**
	  * Adds up the milliseconds between a redirect and the next page start. It is used for
	  * responseTime only when isOverride is set.
	  */
	 long override = 0;
	
	public void startWebViewAction(String url) {
		mWebView.stopLoading();
		if(url!=null && !"".equals(url)) {
			if(!url.contains("http://")&&!url.contains("https://")){
				url = "http://" + url;
			}
			mWebView.loadUrl(url) ;
			List<String> urlList = new ArrayList<String>();
			urlList.add(url);
			if(url.contains("v.youku")||url.contains("tv.sohu")||url.contains("v.ifeng")){
				
			}else if (url.contains("video")){
				
			}
			// Redirects are counted per URL started through this method.
			overridetimes=0;
		} else {
			// A null or empty URL loads nothing; the earlier stopLoading has still halted any load
			// in progress.
			Toast.makeText(activity, "请先输入有效的目标IP地址", 0).show() ;
		}
	}
	
	 String firstLoadPage;
     
	 long startTime = 0;
	 long endTime = 0;
	 private double precentSingleTestBytes;
	 double startBytes = 0;
	 private boolean alreadyDo = false;
	 
	 private boolean isDetach = false;
	final class MYWebViewClient extends WebViewClient {
		boolean isOverride=false;

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error records the time, code and description plus a blank separator event,
			// then asks the host to close the container.
			WebViewResultData.data.addTaskEvent(UtilsMethod.sdFormat.format(System.currentTimeMillis()) + "\n" + "访问错误,错误码为:" + errorCode
					+ ", 错误描述:" + description);
			WebViewResultData.data.addTaskEvent("") ;
			fragmentCommun.finishContainer(true, "") ;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			OTSLog.out("---page start--->" + UtilsMethod.sdFormat.format(loadStartTime) + ", URL:" + url);
			currentURLForJS = url;
			loadStartTime = System.currentTimeMillis();
			// Adds the time since the most recent redirect to the running redirect total.
			override += (loadStartTime - overrideTime);
			WebViewResultData.data.addTaskEvent(UtilsMethod.sdFormat.format(loadStartTime) + "\n" + " 开始加载页面, URL:" + url) ;
            firstLoadPage = url;
            startTime= System.currentTimeMillis();
            // This is the byte baseline that both the progress-100 capture and onPageFinished
            // subtract from.
            startBytes = getTotalBytes();
		}

		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadDoneTime = System.currentTimeMillis();
			
			// With isOverride, the redirect gaps are added to responseTime. Otherwise responseTime
			// equals loadTime and the redirect total is dropped.
			if(isOverride){
				responseTime = loadDoneTime - loadStartTime + override;
				OTSLog.out("overridi-->" + override);
				loadTime = loadDoneTime - loadStartTime;
			}else{
				responseTime = loadDoneTime-loadStartTime;
				loadTime = loadDoneTime-loadStartTime;
				override=0;
			}
			String newwork_type = UtilsMethod.getcurrentNetwork(activity);
            // firstLoadPage is overwritten by every onPageStarted, so statistics are computed only
            // when the finished URL equals the last URL that started.
            if (url.equals(firstLoadPage)) {
            	endTime = System.currentTimeMillis();
    			long runMillSeconds = endTime - startTime;
    			
    			double thisTestBytes = getTotalBytes() - startBytes;
    			
    			String pageLoadSpeedString;
    			DecimalFormat df = new DecimalFormat("0.00");
    			// Converts KB over milliseconds into kilobits per second: for example, 500 KB in
    			// 2000 ms gives 500*8/2000*1000 = 2000.00. A zero run time gives an infinite or
    			// NaN double here instead of throwing.
    			pageLoadSpeedString = df.format( thisTestBytes * 8 / runMillSeconds * 1000);
    			pageLoadSpeedString = pageLoadSpeedString + "Kbps";
    			
    			
    			// The progress-100 duration is kept only if it is measured and shorter than the
    			// full run. For example, 1500 ms against a 2000 ms run stays 1500 ms; if it was 0,
    			// it becomes 2000 ms.
    			if(signalPrecentDuring>=runMillSeconds||signalPrecentDuring==0){
    				signalPrecentDuring = runMillSeconds;
    			}
    			
    			if(signalPrecentDuring>=loadDoneTime||signalPrecentDuring==0){
    				signalPrecentDuring = loadDoneTime;
    			}
    			
    			if(precentSingleTestBytes==0.00){
					precentSingleTestBytes = thisTestBytes;
				}
    			
                String precentSpeed;
                if(signalPrecentDuring==0){
    				precentSpeed = "0";
    			}else {
    				precentSpeed = df.format( precentSingleTestBytes * 8 / signalPrecentDuring * 1000);
                    precentSpeed = precentSpeed + "Kbps";
    			}
                if("0".equals(precentSpeed)){
                }
                

    			String titlString = "全部加载时间" +loadTime+ "ms" + "（" + newwork_type +"）";
    			String precentMessage = ",80%"+"加载时间："+signalPrecentDuring;
    			// This local buffer hides the field sb, so the load-info text does not go into the
    			// result summary.
    			StringBuffer sb = new StringBuffer(titlString).append(precentMessage);
    			fragmentCommun.setLoadInfo(sb.toString());
    			// These resets let the next tracked page capture its own progress-100 time and
    			// bytes.
    			alreadyDo = false;
    			signalPrecentDuring = 0;
    			precentSingleTestBytes = 0;
			}
           
			// The summary grows only while the fragment is attached and resumed. The whole buffer
			// is republished each time, so the result collects every page finished since the last
			// reset.
			if(!isDetach && isOnResume){
				WebViewResultData.data.addTaskEvent(UtilsMethod.sdFormat.format(loadDoneTime) + "\n" + " 加载完成,URL:" +url) ;
				sb.append("URL：" + url);
				sb.append("\n");
				sb.append("打开时间:" + loadTime + "ms");
				sb.append("\n");
				sb.append("跳转次数:" + overridetimes);
				sb.append("\n");
				WebViewResultData.result = sb.toString() ;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			OTSLog.out("---page redirect--->" + UtilsMethod.sdFormat.format(loadStartTime) + ", URL:" + url);
			overrideTime = System.currentTimeMillis();
			// The fragment loads the redirect target itself and returns true so that the WebView
			// does not handle the URL a second time; each redirect is logged and counted.
			view.loadUrl(url);
			WebViewResultData.data.addTaskEvent(UtilsMethod.sdFormat.format(overrideTime) + "\n" + " 页面跳转,URL:" +url) ;
			WebViewResultData.data.addTaskEvent("") ;
			overridetimes++;
			return true;

		}
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
	}
	
	private final class MyJavaScriptInterface {

		@JavascriptInterface
		public void isIncludeVideo() {
			fragmentCommun.turnToVideo(currentURLForJS,true);
			checkVideo  = false;
		}
	}
	private void executeJavaScriptCode() {
		// The script calls back only when the page has at least one video element, and it checks
		// only the first one.
		String js = "javascript: var v=document.getElementsByTagName('video')[0]; if(v!=null)window.demo.isIncludeVideo();";
		mWebView.loadUrl(js);
	}
	
	
	/**
	 * An RSSI strictly between -130 and -10 is returned as text such as "-65dBm"; any other
	 * reading, for example 0, gives "N/A".
	 */
	public String getwifiSingal(Context mContext) {
		WifiManager mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		int wifisignel = 0;
		String mv = null;
		wifisignel = mWifiInfo.getRssi();
		if ((wifisignel < -10) && (wifisignel > -130))

			mv = String.valueOf(wifisignel) + "dBm";
		else
			mv = "N/A";

		return mv;
	}
	
	public void onUIContainerDestory(){
		if(fragmentCommun != null){
			// Uses the one-argument finishContainer, unlike the error path, which passes a flag
			// and a message.
			fragmentCommun.finishContainer(false) ;
		}
	}
	
	/**
	 * This is the per-session text summary of titles, URLs, open times and redirect counts.
	 */
	StringBuffer sb ;
}
