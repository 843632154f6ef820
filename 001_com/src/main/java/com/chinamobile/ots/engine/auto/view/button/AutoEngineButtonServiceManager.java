package com.chinamobile.ots.engine.auto.view.button;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.chinamobile.ots.engine.auto.view.observer.AutoEngineButtonStateNotifier;

/**
 * 悬浮控制按钮服务管理器：绑定/解绑AutoEngineButtonService，控制按钮的显示与开始/停止状态，
 * 并通过AutoEngineButtonStateNotifier通知服务的连接与断开。
 */
public class AutoEngineButtonServiceManager {
	private Context context;
	private AutoEngineButtonCallBack callback;
	/** Set and read on the main thread only. */
	private AutoEngineButtonService service;
	private boolean bound = false;
	/**
	 * The wanted button state. It may be set from engine threads and before the service connects;
	 * it is applied on the main thread, and again once the service connects.
	 */
	private volatile boolean shown = false;
	private volatile boolean running = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			if (binder instanceof AutoEngineButtonService.LocalBinder) {
				service = ((AutoEngineButtonService.LocalBinder) binder).getService();
				service.setCallback(callback);
				service.setRunning(running);
				service.setVisible(shown);
			}
			AutoEngineButtonStateNotifier.getInstance().notifyConnect();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
			AutoEngineButtonStateNotifier.getInstance().notifyDisconnect();
		}
	};

	/**
	 * The application context is kept, so the manager does not hold an activity.
	 */
	public AutoEngineButtonServiceManager(Context context) {
		Context app = context.getApplicationContext();
		this.context = (app != null) ? app : context;
	}

	public void setCallback(AutoEngineButtonCallBack callback) {
		this.callback = callback;
		if (service != null)
			service.setCallback(callback);
	}

	/**
	 * A second call while bound does nothing.
	 */
	public void bindSuspensionControlBtnService() {
		if (!bound)
			bound = context.bindService(new Intent(context, AutoEngineButtonService.class), connection,
					Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinding does not call onServiceDisconnected, so observers are told here if the service was
	 * connected. The service removes its button when it is destroyed.
	 */
	public void unBindSuspensionControlBtnService() {
		if (!bound)
			return;
		context.unbindService(connection);
		bound = false;
		if (service != null) {
			service = null;
			AutoEngineButtonStateNotifier.getInstance().notifyDisconnect();
		}
	}

	public void showSuspensionControlButton() {
		shown = true;
		applyState();
	}

	public void hideSuspensionControlButton() {
		shown = false;
		applyState();
	}

	/** 按钮切换为“开始” */
	public void setSuspensionControlButtonStart() {
		running = false;
		applyState();
	}

	/** 按钮切换为“停止” */
	public void setSuspensionControlButtonStop() {
		running = true;
		applyState();
	}

	private void applyState() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (service != null) {
					service.setRunning(running);
					service.setVisible(shown);
				}
			}
		});
	}
}
