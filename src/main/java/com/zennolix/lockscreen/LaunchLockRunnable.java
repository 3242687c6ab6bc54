/*
 * Task that the call listener's handler runs after a delay to reopen the lock screen.
 */
package com.zennolix.lockscreen;

class LaunchLockRunnable implements Runnable {

	final CallStateListener listener;

	LaunchLockRunnable(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.relockLockscreen();
	}
}
