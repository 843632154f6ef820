/*
 * One callback that takes an argument array and returns an object for whoever is waiting on the
 * work.
 */
package com.chinamobile.ots.util.handler;

/**
 * HandlerWorkingManager 要执行的工作，返回值交给等待方
 */
public interface OnHandlerWorking {

	public Object handlerWorking(Object[] objs);
}
