/*
 * Activity that hosts the executing fragment in its content area and forwards every lifecycle
 * callback to the AutoEngineUIStateNotifier singleton, so code outside can follow the screen's
 * state. notifyOnCreate passes the activity itself, which lets observers reach
 * getExecutingFragment(). Each forward runs after the matching super call.
 */
package com.chinamobile.ots.engine.auto.view;

import android.app.Activity;
import android.os.Bundle;

import com.chinamobile.ots.engine.auto.view.observer.AutoEngineUIStateNotifier;

/**
 * 脚本引擎执行界面的外壳，由AutoEngineUIController启动；显示AutoEngineExecutingFragment，
 * 并通过AutoEngineUIStateNotifier通知自身的各生命周期状态。
 */
public class AutoEngineViewContainer extends Activity {
	private static final String EXECUTING_FRAGMENT_TAG = "executing";
	private AutoEngineExecutingFragment executingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 界面重建时沿用系统恢复的Fragment，不重复添加
		executingFragment = (AutoEngineExecutingFragment) getFragmentManager().findFragmentByTag(
				EXECUTING_FRAGMENT_TAG);
		if (executingFragment == null) {
			executingFragment = new AutoEngineExecutingFragment();
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, executingFragment, EXECUTING_FRAGMENT_TAG).commit();
		}
		// Runs after the fragment transaction is committed, so getExecutingFragment() is non-null
		// for observers; commit is asynchronous, so the fragment's view may not exist yet, which
		// is why updateTitle keeps the title.
		AutoEngineUIStateNotifier.getInstance().notifyOnCreate(this);
	}

	public AutoEngineExecutingFragment getExecutingFragment() {
		return executingFragment;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AutoEngineUIStateNotifier.getInstance().notifyOnStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AutoEngineUIStateNotifier.getInstance().notifyOnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AutoEngineUIStateNotifier.getInstance().notifyOnPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AutoEngineUIStateNotifier.getInstance().notifyOnStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AutoEngineUIStateNotifier.getInstance().notifyOnDestory();
	}
}
