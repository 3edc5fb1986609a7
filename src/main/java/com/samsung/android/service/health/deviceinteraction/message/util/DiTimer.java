/*
 * Runs one-shot timeouts on a daemon java.util.Timer. startTimer schedules a task that calls
 * timeOut on the timer thread after the delay in milliseconds, and timeOut passes the device id to
 * the listener. stopTimer cancels the whole Timer, after which schedule throws
 * IllegalStateException, so later startTimer calls only log.
 */
package com.samsung.android.service.health.deviceinteraction.message.util;

import java.util.Timer;
import java.util.TimerTask;

public class DiTimer {
    public TimeOutListener mListener;
    public Timer mTimer;

    public interface TimeOutListener {
        void onTimeOut(String str);
    }

    public class MyTimerTask extends TimerTask {
        public final String mDeviceId;

        public MyTimerTask(String deviceId) {
            this.mDeviceId = deviceId;
        }

        @Override
        public void run() {
            DiTimer.this.timeOut(this.mDeviceId);
        }
    }

    public DiTimer(TimeOutListener listener) {
        // A daemon timer thread does not keep the process alive while tasks are waiting.
        this.mTimer = new Timer(true);
        this.mListener = listener;
    }

    public DiTimer(TimeOutListener listener, long aTime, String deviceId) throws NullPointerException {
        this.mTimer = new Timer(true);
        this.mListener = listener;
        startTimer(aTime, deviceId);
    }

    public void startTimer(long aTime, String deviceId) {
        try {
            // All pending tasks share the one timer thread and fire in delay order; a negative
            // delay throws IllegalArgumentException, which is logged here.
            this.mTimer.schedule(new MyTimerTask(deviceId), aTime);
        } catch (Exception e) {
            WLOG.logThrowable("SHS#DI#WearableTimer", e);
        }
    }

    public boolean stopTimer() {
        try {
            this.mTimer.cancel();
            return true;
        } catch (Exception e) {
            WLOG.logThrowable("SHS#DI#WearableTimer", e);
            return false;
        }
    }

    /**
     * Listener exceptions are caught here, including those from a null listener, because an
     * exception escaping a TimerTask would stop the timer thread.
     */
    public final void timeOut(String deviceId) {
        try {
            this.mListener.onTimeOut(deviceId);
        } catch (Exception e) {
            WLOG.logThrowable("SHS#DI#WearableTimer", e);
        }
    }
}
