/*
 * Schedules re-login attempts on a java.util.Timer. With backoff on, each call makes a one-shot
 * attempt with a growing delay; with backoff off, one repeating timer is used. Each backoff call
 * replaces any pending timer, and a successful login resets the attempt count and cancels the
 * timer.
 */
package com.chinamobile.ots.saga.login;

import java.util.Timer;

public class ReloginUtil {
	private Timer timer;
	private int reloginCount = 0;
	private boolean backoffEnabled = true;
	LoginManager loginManager;

	public ReloginUtil(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	private void scheduleRelogin(long delay) {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new ReloginTask(this), delay);
	}

	public void cancelRelogin() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	public void cancelReloginWhenLoginSuccess() {
		reloginCount = 0;
		cancelRelogin();
	}

	public void doRelogin() {
		if (backoffEnabled) {
			reloginCount++;
			// Delays: the first attempt waits 30 s, the second 60 s, and the third and every later
			// one 300 s.
			switch (reloginCount) {
			case 1:
				scheduleRelogin(30 * 1000);
				break;
			case 2:
				scheduleRelogin(2 * 30 * 1000);
				break;
			case 3:
				scheduleRelogin(10 * 30 * 1000);
				break;
			default:
				scheduleRelogin(10 * 30 * 1000);
			}
		} else {
			// Without backoff, one timer fires after 30 ms and then every 15 s; later calls leave
			// a running timer in place.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new ReloginTask(this), 30, 30 * 500);
			}
		}
	}
}
