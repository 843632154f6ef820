/*
 * Bound service that owns a single overlay Button added through WindowManager. Two flags make up
 * its state: added tracks whether the button is in the window, and running sets its label and
 * which callback a click fires. setVisible touches the window only when the wanted state differs
 * from added. onDestroy hides the button so no overlay outlives the service.
 */
package com.chinamobile.ots.engine.auto.view.button;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.chinamobile.ots.util.jlog.OTSLog;

/**
 * 悬浮控制按钮服务，由AutoEngineButtonServiceManager绑定，在悬浮窗中显示开始/停止按钮。
 * The package-private methods must be called on the main thread; the manager posts them there.
 */
public class AutoEngineButtonService extends Service {
	private final IBinder binder = new LocalBinder();
	private WindowManager windowManager;
	private Button button;
	private boolean added = false;
	private boolean running = false;
	private AutoEngineButtonCallBack callback;

	/**
	 * 本地Binder，绑定者通过它取得服务实例
	 */
	public class LocalBinder extends Binder {
		AutoEngineButtonService getService() {
			return AutoEngineButtonService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		button = new Button(this);
		// Must follow the button's creation, since setRunning writes its text; the button starts
		// in the not-running state.
		setRunning(false);
		// 运行中点击停止测试，否则开始测试；按钮文字由引擎状态切换，不在点击时切换
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback == null)
					return;
				if (running)
					callback.stopTest();
				else
					callback.startTest();
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		setVisible(false);
		super.onDestroy();
	}

	void setCallback(AutoEngineButtonCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Without the overlay permission the window cannot be added; that is logged and the test goes
	 * on without the button.
	 */
	void setVisible(boolean visible) {
		// Skipping when nothing changes keeps addView from being called twice on the same view and
		// removeView from running on a view never added.
		if (visible == added)
			return;
		try {
			if (visible)
				windowManager.addView(button, createLayoutParams());
			else
				windowManager.removeView(button);
			// Set only after the window call succeeds, so a failed add leaves added false and a
			// later setVisible(true) tries again.
			added = visible;
		} catch (RuntimeException e) {
			OTSLog.e("", "AutoEngineButtonService setVisible(" + visible + ") failed-->" + e.getMessage());
		}
	}

	/** running为true时按钮显示“停止”，否则显示“开始” */
	void setRunning(boolean running) {
		this.running = running;
		button.setText(running ? "停止" : "开始");
	}

	private WindowManager.LayoutParams createLayoutParams() {
		// From API 26 TYPE_PHONE is not accepted for overlays, so TYPE_APPLICATION_OVERLAY is used
		// there; FLAG_NOT_FOCUSABLE leaves key input to the window beneath.
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		return params;
	}
}
