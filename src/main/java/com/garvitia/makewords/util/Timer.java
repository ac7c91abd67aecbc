/*
 * Measures elapsed wall-clock milliseconds from the last start call, which the constructor makes.
 */
package com.garvitia.makewords.util;

public class Timer {
    private long mStartTimeMs = 0L;

    public Timer() {
        start();
    }

    public void start() {
        mStartTimeMs = System.currentTimeMillis();
    }

    public long getElapsedTime() {
        // A start time of 0 is read as never started.
        if (mStartTimeMs == 0L) {
            throw new IllegalStateException("Timer has not been started");
        }
        return System.currentTimeMillis() - mStartTimeMs;
    }
}
