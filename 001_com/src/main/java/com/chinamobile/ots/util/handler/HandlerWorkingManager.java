/*
 * Runs an OnHandlerWorking callback and returns its result, blocking the caller. On the main
 * thread the callback runs directly; elsewhere it runs on a new HandlerWorkThread that the caller
 * waits on for up to delay. The static count tracks worker threads started by work across all
 * instances and is changed under the class lock. Each manager keeps at most one worker thread, and
 * work quits any previous one first.
 */
package com.chinamobile.ots.util.handler;

import android.os.Looper;

public class HandlerWorkingManager {
	
	public static int count = 0 ;
	private OnHandlerWorking onHandlerWorking = null;
	private HandlerWorkThread workThread = null;
	
	public HandlerWorkingManager (){
		
	}
	
	public HandlerWorkingManager (OnHandlerWorking onHandlerWorking){
		this.onHandlerWorking = onHandlerWorking;
	}
	
	public void setOnHandlerWorking(OnHandlerWorking onHandlerWorking) {
		this.onHandlerWorking = onHandlerWorking;
	}
	/**
	 * Closes, then quits; count is decremented and the field cleared only if quit succeeds.
	 */
	public boolean quite(){
		boolean res = false ;
		if(workThread != null){
			workThread.close();
			res = workThread.quit();
			if(res){
				synchronized (HandlerWorkingManager.class) { count--; }
				workThread = null;
			}
		}
		return res;
	}
	public <T> T work(long delay , Object[] param_obj) {
		return work(delay,true,param_obj);
	}
	public <T> T work(long delay , boolean isLoopQuit , Object[] param_obj) {
		T res_t = null;
		if (onHandlerWorking == null) return res_t;
		// On the main thread no thread is created and delay is ignored.
		if(Looper.myLooper() == Looper.getMainLooper()){
			res_t = (T) onHandlerWorking.handlerWorking(param_obj);
		} else {
			if(workThread != null){
				quite();
			}
			// Incremented before the thread starts; it is decremented later only through quite.
			synchronized (HandlerWorkingManager.class) { count++; }
		    workThread = new HandlerWorkThread("", onHandlerWorking, param_obj);
		    workThread.start();
		    workThread.waitForEnd(delay);
		    res_t = (T) workThread.getRes_t();
		    // With isLoopQuit false, the worker stays alive until the next work or quite call.
		    if(isLoopQuit){
		    	quite();
		    }
			
		}
		return res_t;
	}
	
	
	/**
	 * Always starts a thread, even on the main thread. Unlike work, it leaves count unchanged and
	 * replaces workThread without quitting an earlier one.
	 */
	public <T> T workInNewThread(long delay, Object... param_obj) {
		T res_t = null;
		if (onHandlerWorking == null) return res_t;

		workThread = new HandlerWorkThread("", onHandlerWorking,param_obj);
		workThread.start();
	    workThread.waitForEnd(delay);
	    res_t = (T) workThread.getRes_t();
	    workThread.quit();
	    workThread.close();
	    workThread = null;
		return res_t;
	}
}
