/*
 * Drives AppServices' poll: each run checks the foreground and then posts itself again on the
 * service's handler after pollInterval. Runs therefore never overlap, and each gap is measured
 * from the end of a check.
 */
package bth.com.applock.services;

/**
 * Checks the foreground app and posts itself again until AppServices removes it in onDestroy.
 */
class ForegroundPollRunnable implements Runnable {
    final AppServices service;

    ForegroundPollRunnable(AppServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkForeground();
        service.handler.postDelayed(this, AppServices.pollInterval);
    }
}
