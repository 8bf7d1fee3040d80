package app.dorrelor;

import android.content.Context;
import android.os.Handler;

import app.garlevex.ChannelInfoReporter;

import java.util.HashMap;

/**
 * Play time is counted in slices of up to five minutes and added to the stored
 * "prefs.singlePlayTime" total.
 */
public final class PlayTimeTracker {

    public Context mContext;
    public Handler mHandler;
    public boolean mIsFinish;
    public int playType;
    public long mStartTime;
    public boolean mStopCount;
    public RunnableTask mCountTimeRunnable;

    /**
     * Does nothing without mHandler. The total stored by the last session is reported and cleared
     * before the new start time is set.
     */
    public final void start() {
        Handler handler = this.mHandler;
        if (handler != null) {
            this.mStopCount = false;
            reportSinglePlayTime();
            this.mStartTime = System.currentTimeMillis();
            Context context2 = this.mContext;
            int i2 = this.playType;
            // playType 0 uses keys "024" and "025"; any other value uses "108" and "109".
            if (i2 == 0) {
                HashMap hashMap3 = new HashMap();
                hashMap3.put("startTime", String.valueOf(System.currentTimeMillis()));
                hashMap3.put("key", "024");
                hashMap3.put("value", "--");
                ChannelInfoReporter.addBaseParams(hashMap3, context2, i2, context2.getPackageName());
            } else {
                HashMap hashMap4 = new HashMap();
                hashMap4.put("startTime", String.valueOf(System.currentTimeMillis()));
                hashMap4.put("key", "108");
                hashMap4.put("value", "--");
                ChannelInfoReporter.addBaseParams(hashMap4, context2, i2, context2.getPackageName());
            }
            Handler handler2 = this.mHandler;
            if (handler2 != null) {
                // The first tick comes after five minutes; each RunnableTask kind-0 tick then
                // reposts itself.
                handler2.postDelayed(this.mCountTimeRunnable, 300000);
            }
        }
    }

    /**
     * Runs only for a stored total above 0; resetting it to 0 afterwards keeps the same total from
     * being reported twice.
     */
    public final void reportSinglePlayTime() {
        Context context = this.mContext;
        long longValue = UnionPrefs.getInstance(context).prefs.getLong("prefs.singlePlayTime", 0);
        if (longValue > 0) {
            int i = this.playType;
            if (i == 0) {
                HashMap hashMap = new HashMap();
                hashMap.put("startTime", String.valueOf(System.currentTimeMillis()));
                hashMap.put("key", "025");
                hashMap.put("value", String.valueOf(longValue));
                ChannelInfoReporter.addBaseParams(hashMap, context, i, context.getPackageName());
            } else {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("startTime", String.valueOf(System.currentTimeMillis()));
                hashMap2.put("key", "109");
                hashMap2.put("value", String.valueOf(longValue));
                ChannelInfoReporter.addBaseParams(hashMap2, context, i, context.getPackageName());
            }
            UnionPrefs.getInstance(context).putValue(0L, "prefs.singlePlayTime");
        }
    }

    /**
     * Skipped when mStartTime is 0 (never started) or no time has passed. For example, a start of
     * 1000000 and a now of 1300000 add 300000 ms to the total.
     */
    public final void accumulatePlayTime() {
        long currentTimeMillis = System.currentTimeMillis() - this.mStartTime;
        if (currentTimeMillis > 0 && this.mStartTime > 0) {
            UnionPrefs instance = UnionPrefs.getInstance(this.mContext);
            if (currentTimeMillis > 0) {
                instance.putValue(instance.prefs.getLong("prefs.singlePlayTime", 0) + currentTimeMillis, "prefs.singlePlayTime");
            }
        }
    }
}
