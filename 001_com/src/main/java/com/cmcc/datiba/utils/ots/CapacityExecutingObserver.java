/*
 * Forwards test-engine callbacks to a Handler as messages carrying CapacityExecutingManager's
 * codes, so the handler's thread does all view work. Before each case, onSingleCasePreStart
 * creates a result parser for the case's test type. The KPI callbacks parse into that shared
 * parser and post it with an arg2 flag, which the manager uses to filter KPI kinds. For test type
 * 03001, a one-second timer posts an elapsed-seconds counter until the case ends or stopTest is
 * called.
 */
package com.cmcc.datiba.utils.ots;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.kpiparser.ExecutingResultParser;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CapacityExecutingObserver implements AutoEngineExecutionObserver {

	/**
	 * Seconds counter posted by the HTTP timer; closeTime resets it to 0.
	 */
	private int mTimeHttp = 0;// 计时
	
    private Timer mTimerHttp;
	private TimerTask mTimerTaskHttp;
	private AutoEngineManager mEngineManager;

	/**
	 * Replaced for each case in onSingleCasePreStart and cleared in onSingleCaseFinish; the KPI
	 * callbacks rely on it being set in between.
	 */
	private ExecutingResultParser mExecutingResultParser = null;

	private Handler mOTSHandler;
	/**
	 * Each flag becomes 1 when setNotShowKPI names its KPI kind, and is sent as arg2 with that
	 * kind's messages; otherwise it stays 0.
	 */
	private int SHOWFINALKPI = 0;
	private int SHOWPROGRESSKPI = 0;
	private int SHOWSECTIONKPI = 0;

	/**
	 * Package-private; CapacityExecutingManager builds it with its own Handler.
	 */
	CapacityExecutingObserver(AutoEngineManager mEngineManager, Handler mHandler) {
		mOTSHandler = mHandler;
		this.mEngineManager = mEngineManager;
	}
    
    /**
     * Codes: 2 marks final, 0 progress and 1 section KPIs; unknown codes are ignored. Flags are
     * only set, never cleared. The manager passes 1.
     */
    public void setNotShowKPI(int ... showkpi){
    	for(int i=0;i<showkpi.length;i++){
    		if(showkpi[i]==2){
    			SHOWFINALKPI = 1;
    		}else if(showkpi[i] == 0){
    			SHOWPROGRESSKPI = 1;
    		}else if(showkpi[i]==1){
				SHOWSECTIONKPI = 1;
			}
    	}
    }
    
	@Override
	public void onCaseStart(List files) {
	}

	@Override
	public void onCaseProgress() {
	}
    
	@Override
	public void onSingleCaseProgress(CaseObject object, ArrayList<String> executingRes) {
		// Posts the case's child file name with its index in arg1; the manager stores that index
		// as the current case.
		int caseIndex = object.getCaseIndexID();
		if (null != mOTSHandler) {
			Message message = mOTSHandler.obtainMessage(CapacityExecutingManager.REFRESH_NAME,
					object.getCaseItem().getChildFileName());
			message.arg1 = caseIndex;
			mOTSHandler.sendMessage(message);
		}

	}

	@Override
	public void onSingleCaseFinalKPI(CaseObject caseObject, String kpiResult) {
	
		// Mode 2 matches the final-KPI code of setNotShowKPI; the posted message holds this same
		// parser object.
		mExecutingResultParser.parseKPI(kpiResult, 2);

		if (null != mOTSHandler) {
			Message msg = mOTSHandler.obtainMessage(CapacityExecutingManager.REFRESH_VALUE, mExecutingResultParser);
			msg.arg2 = SHOWFINALKPI;
			mOTSHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSingleCaseProgressKPI(CaseObject caseObject, String kpiResult) {
		// Mode 0, the progress-KPI code.
		mExecutingResultParser.parseKPI(kpiResult, 0);
		if (null != mOTSHandler) {
			Message msg = mOTSHandler.obtainMessage(CapacityExecutingManager.REFRESH_VALUE, mExecutingResultParser);
			msg.arg2 =   SHOWPROGRESSKPI ;
			mOTSHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSingleCaseSectionKPI(CaseObject caseObject, String kpiResult) {
		// Mode 1, the section-KPI code; with the manager's setting these messages carry arg2 1 and
		// are dropped there.
		mExecutingResultParser.parseKPI(kpiResult, 1);
		if (null != mOTSHandler) {
			Message msg = mOTSHandler.obtainMessage(CapacityExecutingManager.REFRESH_VALUE, mExecutingResultParser);
			msg.arg2 =   SHOWSECTIONKPI;
			mOTSHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCaseInterrupt() {
		if (null != mOTSHandler) {
			Message message = mOTSHandler.obtainMessage(CapacityExecutingManager.TEST_INTERRUPT);
			mOTSHandler.sendMessage(message);
		}
	}

	@Override
	public void onCaseFinish() {
		// Stops the HTTP counter before the manager ends the run.
		closeTime();
		if (null != mOTSHandler) {
			Message message = mOTSHandler.obtainMessage(CapacityExecutingManager.CASE_FINISH);
			mOTSHandler.sendMessage(message);
		}
	}

	@Override
	public void onSingleCaseFinish(String... reportPaths) {
		if (null != mOTSHandler) {

			Message message = mOTSHandler.obtainMessage(CapacityExecutingManager.SINGLE_CASE_FINISH, reportPaths);
			mOTSHandler.sendMessage(message);
		}
		// The parser is dropped after the finish message is posted; the next case's pre-start
		// creates a new one.
		mExecutingResultParser = null;
		closeTime();
	}
    
	@Override
	public void onSingleTaskStart(TaskObject taskObject, int index, int totalSize) {}

	@Override
	public void onSingleTaskFinish(TaskObject taskObject) {}

	@Override
	public void onSingleCasePreStart(CaseExecuteStatusObject object) {
		// The test type is the case id up to the first dot. Type 03001 starts the elapsed-seconds
		// timer; any other type stops one left running by an earlier case.
		String testType = object.getExecute_case_id().split("\\.")[0];
		mExecutingResultParser = mEngineManager.createResultParser(testType);
		if (testType.equals("03001")) {
			startTime();

		} else {
			closeTime();
		}

		if (null != mOTSHandler) {
			// Always sends the placeholder text, so the manager refreshes the network label.
			Message message = mOTSHandler.obtainMessage(CapacityExecutingManager.CASE_PRE_START, "正在获取...");
			mOTSHandler.sendMessage(message);
		}

	}

	@Override
	public void onTaskStart(int totalTask) {}

	@Override
	public void onTaskInterrupt() {}

	@Override
	public void onTaskFinish() {}
	
	/**
	 * Called from the manager's stopTest; only the counter timer is stopped here.
	 */
	public void stopTest() {
		closeTime();
	}

	/**
	 * closeTime first cancels any running timer and resets the counter. Ticks start at once and
	 * repeat every second with fixed delay, posting 0, 1, 2 and so on, because the counter is read
	 * before it is incremented.
	 */
	private void startTime() {
		closeTime();
		mTimerHttp = new Timer();
		mTimerTaskHttp = new TimerTask() {
			@Override
			public void run() {
				if (null != mOTSHandler) {
					Message message = mOTSHandler.obtainMessage(CapacityExecutingManager.REFRESH_HTTP,
							mTimeHttp++);
					mOTSHandler.sendMessage(message);
				}
			}
		};
		mTimerHttp.schedule(mTimerTaskHttp, 0, 1 * 1000);
	}

	private void closeTime() {
		// Does nothing unless both timer and task exist; the counter is reset only in that case.
		if (null != mTimerHttp && null != mTimerTaskHttp) {
			mTimerHttp.cancel();
			mTimerTaskHttp.cancel();
			mTimerTaskHttp = null;
			mTimerHttp = null;
			mTimeHttp = 0;
		}
	}

}
