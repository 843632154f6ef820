/*
 * Android test screen that drives the FTP plug-in by hand: each of nine buttons maps to one
 * plug-in call, and results come back as toasts. A button either builds a parameter Bundle and
 * calls setup4test, or triggers executeTest, stopTask, checkStatus2, isTestFinish, teardown4test
 * or one of the two report getters. The intended order is setup (upload or download), then start,
 * then polling for progress and results, then clear. The progress and report buttons show a prompt
 * to initialize when the plug-in returns null.
 */
package com.evrerel.ftp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evrerel.ftp.util.FileUtils;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener{

	/**
	 * Created once in onCreate and reused by every click, so setup, start and report calls all act
	 * on the same plug-in state.
	 */
	OTSFtpPlug plug;
	private Button[] btn = new Button[9];
	/**
	 * Button ids in the same order as btn; onCreate pairs them by index, so both arrays must keep
	 * nine entries.
	 */
	int [] ids = {R.id.btn_upload,R.id.btn_down,R.id.btn_start,R.id.btn_stop ,
			R.id.btn_getProgressResult,R.id.btn_isStatus,R.id.btn_clear,R.id.btn_detailResult,R.id.btn_summaryResult};
	/**
	 * The summary and detail CSV names are appended to this folder directly, while the JSON case
	 * file is added after a separator.
	 */
	private String taskDir;
	static{
		  // Loads the native library when the class is first initialized, so it is present before
		  // any button starts a task.
		  System.loadLibrary( "LibcurlTest" );
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//创建插件对象
		plug = new OTSFtpPlug();
		for (int i = 0; i < btn.length; i++) {
			btn[i] = (Button) findViewById(ids[i]);
			btn[i].setOnClickListener(this);
		}
		taskDir = FileUtils.getTaskDir();
	}
	
	@Override
	public void onClick(View v) {
		Bundle autoBundle;
		switch (v.getId()) {
		case R.id.btn_upload:
			// The upload and download bundles differ only in taskItemParamPath, which names the
			// JSON case file the plug-in reads; the temp and data paths both point at an "ftp"
			// folder on external storage.
			autoBundle = new Bundle();
			//业务定义
			autoBundle.putString("taskItemOutputPath", taskDir + "summary.csv");
			autoBundle.putString("taskItemDetailOutputPath", taskDir+ "detail.csv");
			autoBundle.putString("taskItemTempPath", Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "ftp");
			autoBundle.putString("taskItemDataPath", Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "ftp");
			autoBundle.putString("OTSCloudServerIP", getString(R.string.ots_cloud_server_ip));
			autoBundle.putString("OTSCloudServerPort", getString(R.string.ots_cloud_server_port));
			autoBundle.putString("OTSVersionName", "2.1.0");
			// Selects the upload case file; setup4test parses it, and its result, "success" or
			// "fail", is shown as a toast.
			autoBundle.putString("taskItemParamPath", taskDir+ File.separator + "CaseFTPUPLOAD.json");
			autoBundle.putString("OTSLanguageCode", "zh");
			
			//执行初始化
			Toast.makeText(this, plug.setup4test(this,autoBundle),Toast.LENGTH_SHORT).show();
			break;
		
		case R.id.btn_down:
			autoBundle = new Bundle();
			//业务定义
			autoBundle.putString("taskItemOutputPath", taskDir + "summary.csv");
			autoBundle.putString("taskItemDetailOutputPath", taskDir+ "detail.csv");
			autoBundle.putString("taskItemTempPath", Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "ftp");
			autoBundle.putString("taskItemDataPath", Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "ftp");
			autoBundle.putString("OTSCloudServerIP", getString(R.string.ots_cloud_server_ip));
			autoBundle.putString("OTSCloudServerPort", getString(R.string.ots_cloud_server_port));
			autoBundle.putString("OTSVersionName", "2.1.0");
			// Selects the download case file; everything else matches the upload bundle.
			autoBundle.putString("taskItemParamPath", taskDir+ File.separator + "CaseFTPDOWNLOAD.json");
			autoBundle.putString("OTSLanguageCode", "zh");
			//执行初始化
			Toast.makeText(this, plug.setup4test(this,autoBundle),Toast.LENGTH_SHORT).show();
			break;
			
		// executeTest only logs and returns if setup has not succeeded.
		case R.id.btn_start:
			//开始任务
			plug.executeTest();
			break;
			
		case R.id.btn_stop:
			//停止任务
			plug.stopTask();
			break;
			
		case R.id.btn_getProgressResult:
			//获取进度
			infoList = plug.checkStatus2();
			
			// checkStatus2 returns null before setup, hence the prompt; infoList is cleared after
			// display so a stale list is not reused.
			if (infoList != null) {
				Toast.makeText(this, infoList.toString(), Toast.LENGTH_LONG).show();
				infoList = null;
			}else {
				Toast.makeText(this, "请先初始化", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		// Shown as "true" or "false"; the plug-in reports true when no task manager exists.
		case R.id.btn_isStatus:
			//任务状态
			
			Toast.makeText(this, plug.isTestFinish()+"", Toast.LENGTH_LONG).show();
			
			break;
			
		// After this, setup must run again before start, because teardown drops the configuration
		// and the thread manager.
		case R.id.btn_clear: 
			//清除任务
			plug.teardown4test();
			break;
			
		case R.id.btn_detailResult: //详单
			infoList = plug.obtainDetailReportInfo();
			
			if (infoList != null) {
				Toast.makeText(this, infoList.toString(), Toast.LENGTH_LONG).show();
				infoList = null;
			}else {
				Toast.makeText(this, "请先初始化", Toast.LENGTH_LONG).show();
			}
			break;
			
		// The first summary request after start asks the report manager to build it fresh; later
		// requests do not.
		case R.id.btn_summaryResult: //汇总
			infoList = plug.obtainSummaryReportInfo();
			
			if (infoList != null) {
				Toast.makeText(this, infoList.toString(), Toast.LENGTH_LONG).show();
				infoList = null;
			}else {
				Toast.makeText(this, "请先初始化", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
		
	}
	
	 /**
	  * Holds the last list fetched by the progress and report buttons.
	  */
	 List<String> infoList;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 Log.e("test", "11111111");
	}

}
