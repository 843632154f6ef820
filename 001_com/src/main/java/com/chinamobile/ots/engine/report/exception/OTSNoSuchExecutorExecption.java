/*
 * Checked exception carrying only an optional message; it shares its serialVersionUID with the
 * other report exception.
 */
package com.chinamobile.ots.engine.report.exception;

public class OTSNoSuchExecutorExecption extends Exception {
	private static final long serialVersionUID = -2259702025746909487L;

	public OTSNoSuchExecutorExecption(){
		super();
	}
	public OTSNoSuchExecutorExecption(String msg){
		super(msg);
	}
}
