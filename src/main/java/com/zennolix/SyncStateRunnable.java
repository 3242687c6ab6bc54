/*
 * Resyncs MainActivity's drawer toggle indicator with the current drawer state whenever it is run.
 */
package com.zennolix;

class SyncStateRunnable implements Runnable {
    final MainActivity activity;

    SyncStateRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerToggle.syncState();
    }
}
