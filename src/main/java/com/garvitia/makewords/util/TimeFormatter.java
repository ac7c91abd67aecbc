/*
 * Formats a millisecond duration as minutes and seconds through the app's timer string resource.
 */
package com.garvitia.makewords.util;

import android.content.Context;

import com.garvitia.makewords.R;

public class TimeFormatter {

    private final Context mContext;

    public TimeFormatter(Context context) {
        mContext = context;
    }

    /**
     * Integer division drops partial seconds. For example, 125999 ms gives 125 s, which is 2
     * minutes and 5 seconds.
     */
    public String format(long timeMs) {
        long timeS = timeMs / 1000;
        long minutes = timeS / 60;
        long seconds = timeS % 60;
        return mContext.getResources().getString(R.string.timer, minutes, seconds);
    }
}
