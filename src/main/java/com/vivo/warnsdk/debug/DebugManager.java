/*
 * Keeps two in-memory debug buffers: lines of log text and HistoryInfo records, each capped at
 * 1000 entries with the oldest dropped first. Access goes through a lazily created singleton. Log
 * text is split into lines and appended on a background task under the lock of the log list
 * itself, while the history methods synchronize on the instance and stamp each record with the
 * current time. Readers always receive a new list, so they can iterate it without holding either
 * lock.
 */
package com.vivo.warnsdk.debug;

import android.text.TextUtils;

import com.vivo.warnsdk.utils.AsyncThreadTask;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DebugManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile DebugManager sInstance;
    private final int MAX_SAVE_SIZE = 1000;
    private final LinkedList<String> mLogInfos;
    /**
     * Created on first use; getDateTime is only reached from saveHistoryInfo, which holds the
     * instance lock.
     */
    private SimpleDateFormat mDateFormat;
    private LinkedList<HistoryInfo> mHistoryInfos = new LinkedList<>();

    private DebugManager() {
        mLogInfos = new LinkedList<>();
    }

    private String getDateTime() {
        long currentTime = System.currentTimeMillis();
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        }
        return mDateFormat.format(new Date(currentTime));
    }

    public static DebugManager getInstance() {
        if (sInstance == null) {
            synchronized (DebugManager.class) {
                if (sInstance == null) {
                    sInstance = new DebugManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * A maxline of zero or less copies the whole buffer; otherwise the loop walks from the newest
     * line backwards and uses addFirst to keep oldest-first order, so a buffer [a, b, c, d] with
     * maxline 2 yields [c, d].
     */
    public List<String> getLogInfo(int maxline) {
        if (maxline <= 0) {
            synchronized (mLogInfos) {
                return new LinkedList<>(mLogInfos);
            }
        }
        LinkedList<String> result = new LinkedList<>();
        synchronized (mLogInfos) {
            Iterator<String> itr = mLogInfos.descendingIterator();

            while (itr.hasNext() && maxline > 0) {
                result.addFirst(itr.next());
                maxline--;
            }

            return result;
        }
    }

    /**
     * When the list already holds 1000 records, the oldest is removed before the add, so the size
     * stays at 1000. Any time already set on the record is overwritten.
     */
    public synchronized void saveHistoryInfo(HistoryInfo info) {
        if (info == null) {
            return;
        }

        if (mHistoryInfos.size() >= MAX_SAVE_SIZE) {
            mHistoryInfos.remove(0);
        }
        info.time = getDateTime();
        mHistoryInfos.add(info);
    }

    /**
     * Empty or null text returns before anything is queued; otherwise the caller does not wait,
     * and the lines appear once the background task runs.
     */
    public void saveLogInfo(final String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLogInfos) {
                    // Text "a\nb" becomes two entries; String.split discards trailing empty
                    // strings, so a final newline adds no blank entry.
                    List<String> logList = Arrays.asList(info.split("\n"));
                    mLogInfos.addAll(logList);
                    // 多行日志一次会加入多条，按上限裁掉最旧的
                    while (mLogInfos.size() > MAX_SAVE_SIZE) {
                        mLogInfos.removeFirst();
                    }
                }
            }
        });
    }

    public synchronized void clearHistoryList() {
        mHistoryInfos = new LinkedList<>();
    }

    public synchronized List<HistoryInfo> getAllHistoryList() {
        return new LinkedList<>(mHistoryInfos);
    }
}
