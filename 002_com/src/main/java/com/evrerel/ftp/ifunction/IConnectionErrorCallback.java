/*
 * Single no-argument callback, isError, for reporting a connection error.
 */
package com.evrerel.ftp.ifunction;

public interface IConnectionErrorCallback {
	public void isError();
}
