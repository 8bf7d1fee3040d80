/*
 * Measures play time in slices and reports it through ChannelInfoReporter. start first reports and
 * clears any total left in UnionPrefs under "prefs.singlePlayTime". It then reports a start event,
 * records mStartTime and schedules mCountTimeRunnable for 300000 ms later. RunnableTask kind 0
 * ends each slice: it calls accumulatePlayTime, resets mStartTime and reposts the runnable, so the
 * total grows until the next start reports it. mContext and mCountTimeRunnable must be set first,
 * and start does nothing while mHandler is null.
 */
package app.dorrelor;

import android.content.Context;
import android.os.Handler;

import app.garlevex.ChannelInfoReporter;

import java.util.HashMap;

public final class PlayTimeTracker {

    public Context mContext;
    public Handler mHandler;
    public boolean mIsFinish;
    /**
     * 0 selects the first pair of report keys and any other value selects the second; the value is
     * also passed to addBaseParams.
     */
    public int playType;
    public long mStartTime;
    public boolean mStopCount;
    public RunnableTask mCountTimeRunnable;

    public final void start() {
        Handler handler = this.mHandler;
        if (handler != null) {
            this.mStopCount = false;
            // Runs before mStartTime is reset, so time stored from an earlier run is sent and
            // cleared instead of being merged with the new run.
            reportSinglePlayTime();
            this.mStartTime = System.currentTimeMillis();
            Context context = this.mContext;
            int type = this.playType;
            if (type == 0) {
                HashMap params = new HashMap();
                params.put("startTime", String.valueOf(System.currentTimeMillis()));
                params.put("key", "024");
                params.put("value", "--");
                ChannelInfoReporter.addBaseParams(params, context, type, context.getPackageName());
            } else {
                HashMap params = new HashMap();
                params.put("startTime", String.valueOf(System.currentTimeMillis()));
                params.put("key", "108");
                params.put("value", "--");
                ChannelInfoReporter.addBaseParams(params, context, type, context.getPackageName());
            }
            Handler handler2 = this.mHandler;
            if (handler2 != null) {
                // The first slice ends 300000 ms (five minutes) after start; each later slice is
                // scheduled by the runnable itself.
                handler2.postDelayed(this.mCountTimeRunnable, 300000);
            }
        }
    }

    public final void reportSinglePlayTime() {
        Context context = this.mContext;
        // Milliseconds added up by accumulatePlayTime; 0 or a missing key means there is nothing
        // to report.
        long longValue = UnionPrefs.getInstance(context).prefs.getLong("prefs.singlePlayTime", 0);
        if (longValue > 0) {
            int type = this.playType;
            if (type == 0) {
                HashMap params = new HashMap();
                params.put("startTime", String.valueOf(System.currentTimeMillis()));
                params.put("key", "025");
                params.put("value", String.valueOf(longValue));
                ChannelInfoReporter.addBaseParams(params, context, type, context.getPackageName());
            } else {
                HashMap params = new HashMap();
                params.put("startTime", String.valueOf(System.currentTimeMillis()));
                params.put("key", "109");
                params.put("value", String.valueOf(longValue));
                ChannelInfoReporter.addBaseParams(params, context, type, context.getPackageName());
            }
            // Reset to zero after reporting, so the same time is not sent twice.
            UnionPrefs.getInstance(context).putValue(0L, "prefs.singlePlayTime");
        }
    }

    public final void accumulatePlayTime() {
        // Time since the slice began. Example: mStartTime 1,000,000 and a current time of
        // 1,300,000 add 300000 to the stored total.
        long currentTimeMillis = System.currentTimeMillis() - this.mStartTime;
        // An mStartTime of 0 means start never ran, so nothing is added; a clock set back gives a
        // non-positive difference, which is skipped as well.
        if (currentTimeMillis > 0 && this.mStartTime > 0) {
            UnionPrefs instance = UnionPrefs.getInstance(this.mContext);
            if (currentTimeMillis > 0) {
                instance.putValue(instance.prefs.getLong("prefs.singlePlayTime", 0) + currentTimeMillis, "prefs.singlePlayTime");
            }
        }
    }
}
