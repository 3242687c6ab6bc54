/*
 * Posted by MyReceiver's handler after the screen-off delay; running it relaunches Lockscreen
 * through that receiver.
 */
package com.zennolix.lockscreen;

class RelockRunnable implements Runnable {
    final MyReceiver receiver;

    RelockRunnable(MyReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    public void run() {
        receiver.relaunchLockscreen();
    }
}
