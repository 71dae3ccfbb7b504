/*
 * Timer task that, each time its timer fires it, has its DeviceInfoReporter report device info.
 */
package com.velritec.fgsdk.module.device;

import java.util.TimerTask;

class ReportTimerTask extends TimerTask {
    final DeviceInfoReporter reporter;

    ReportTimerTask(DeviceInfoReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.reportDeviceInfo();
    }
}
