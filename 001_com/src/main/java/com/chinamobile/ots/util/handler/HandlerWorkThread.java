/*
 * Runs one OnHandlerWorking callback on a HandlerThread once its looper is ready and stores the
 * result in a volatile field. Other threads poll that field through waitForEnd and read it with
 * getRes_t. The expected order is start, waitForEnd, getRes_t, then quit and close.
 */
package com.chinamobile.ots.util.handler;

import android.os.HandlerThread;

public class HandlerWorkThread extends HandlerThread{
	
	
	
	/**
	 * Volatile so the polling thread sees the worker's write. A null result cannot be told apart
	 * from "not finished", so waiters keep polling.
	 */
	private volatile Object res_t = null;
	private Object[] param_obj = null;
	private OnHandlerWorking onHandlerWorking = null;
	private boolean flag = true;
	
	public HandlerWorkThread(String name) {
		super(name);
		flag = true;
	}
	
	public HandlerWorkThread(String name,OnHandlerWorking onHandlerWorking,Object[] param_obj) {
		super(name);
		this.onHandlerWorking = onHandlerWorking;
		this.param_obj = param_obj;
		flag = true;
	}

	@Override
	protected void onLooperPrepared() {
		// Needs the three-argument constructor; the name-only constructor leaves the callback
		// null.
		res_t = onHandlerWorking.handlerWorking(param_obj);
	}
	
	public void close(){
		flag = false;
		onHandlerWorking = null;
		param_obj = null;
	}
	
	
	public Object getRes_t() {
		return res_t;
	}



	public void waitForEnd(long delay){
		// -1 means wait with no limit; any other value is a timeout in milliseconds.
		if(delay == -1){
			waitImple();
		} else {
			waitImple(delay);
		}
	}
	
	private void waitImple(){
		while(res_t == null){
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt status and returns early; the result may still be null.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
	
	private void waitImple(long delay){
		long start = System.currentTimeMillis();
		long offset = System.currentTimeMillis();
		// Polls every 20 ms, so the wait can overshoot by up to one sleep; a delay of 50 ends
		// after about 60 ms.
		while((offset - start) <= delay && res_t == null){
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			offset = System.currentTimeMillis();
		}
	}
	
	
	
}
