/*
 * Wraps an Intent so that reading extras never throws to the caller. wrap turns a null intent into
 * an empty SecureIntent. Each getter calls Intent's own version inside a try block, and any
 * Exception is logged under TAG. Arrays, lists, bundles and strings fall back to empty values;
 * scalar getters return the caller's default. Every override is final, so subclasses cannot bring
 * back the throwing behaviour.
 */
package com.evmerel.account.base.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An Intent whose getters log and swallow exceptions thrown while reading extras.
 * Most getters return an empty value instead of null.
 */
public class SecureIntent extends Intent {
    /**
     * Full class name, used as the log tag for every swallowed exception.
     */
    private static final String TAG = "com.evmerel.account.base.utils.SecureIntent";

    /**
     * Null yields an empty SecureIntent, so getters can be chained on the result without a null
     * check.
     */
    public static SecureIntent wrap(Intent intent) {
        if (intent == null) {
            return new SecureIntent();
        } else {
            return new SecureIntent(intent);
        }
    }

    public SecureIntent() {}
    /**
     * Builds on Intent's copy constructor from the given intent.
     */
    public SecureIntent(Intent intent) {
        super(intent);
    }

    @Override
    public final String getAction() {
        String result = super.getAction();
        return result == null ? "" : result;
    }

    @Override
    public final boolean[] getBooleanArrayExtra(String name) {
        boolean[] result;
        try {
            result = super.getBooleanArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getBooleanArrayExtra error", e);
            result = null;
        }
        return result == null ? new boolean[0] : result;
    }

    @Override
    public final boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            defaultValue = super.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getBooleanExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final Bundle getBundleExtra(String name) {
        Bundle result;
        try {
            result = super.getBundleExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getBundleExtra error", e);
            result = null;
        }
        return result == null ? Bundle.EMPTY : result;
    }

    @Override
    public final byte[] getByteArrayExtra(String name) {
        byte[] result;
        try {
            result = super.getByteArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getByteArrayExtra error", e);
            result = null;
        }
        return result == null ? new byte[0] : result;
    }

    @Override
    public final byte getByteExtra(String name, byte defaultValue) {
        try {
            defaultValue = super.getByteExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getByteExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final char[] getCharArrayExtra(String name) {
        char[] result;
        try {
            result = super.getCharArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getCharArrayExtra error", e);
            result = null;
        }
        return result == null ? new char[0] : result;
    }

    @Override
    public final char getCharExtra(String name, char defaultValue) {
        try {
            defaultValue = super.getCharExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getCharExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final CharSequence[] getCharSequenceArrayExtra(String name) {
        CharSequence[] result;
        try {
            result = super.getCharSequenceArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getCharSequenceArrayExtra error", e);
            result = null;
        }
        return result == null ? new CharSequence[0] : result;
    }

    @Override
    public final ArrayList<CharSequence> getCharSequenceArrayListExtra(String name) {
        ArrayList<CharSequence> result;
        try {
            result = super.getCharSequenceArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getCharSequenceArrayListExtra error", e);
            result = null;
        }
        return result == null ? new ArrayList<CharSequence>() : result;
    }

    @Override
    public final CharSequence getCharSequenceExtra(String name) {
        CharSequence result;
        try {
            result = super.getCharSequenceExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getCharSequenceExtra error", e);
            result = null;
        }
        return result == null ? "" : result;
    }

    @Override
    public final double[] getDoubleArrayExtra(String name) {
        double[] result;
        try {
            result = super.getDoubleArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getDoubleArrayExtra error", e);
            result = null;
        }
        return result == null ? new double[0] : result;
    }

    @Override
    public final double getDoubleExtra(String name, double defaultValue) {
        try {
            defaultValue = super.getDoubleExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getDoubleExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final Bundle getExtras() {
        Bundle result;
        try {
            result = super.getExtras();
        } catch (Exception e) {
            VLog.e(TAG, "getExtras error", e);
            result = null;
        }
        return result == null ? Bundle.EMPTY : result;
    }

    @Override
    public final float[] getFloatArrayExtra(String name) {
        float[] result;
        try {
            result = super.getFloatArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getFloatArrayExtra error", e);
            result = null;
        }
        return result == null ? new float[0] : result;
    }

    @Override
    public final float getFloatExtra(String name, float defaultValue) {
        try {
            defaultValue = super.getFloatExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getFloatExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final int[] getIntArrayExtra(String name) {
        int[] result;
        try {
            result = super.getIntArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getIntArrayExtra error", e);
            result = null;
        }
        return result == null ? new int[0] : result;
    }

    @Override
    public final int getIntExtra(String name, int defaultValue) {
        try {
            defaultValue = super.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getIntExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final ArrayList<Integer> getIntegerArrayListExtra(String name) {
        ArrayList<Integer> result;
        try {
            result = super.getIntegerArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getIntegerArrayListExtra error", e);
            result = null;
        }
        return result == null ? new ArrayList<Integer>() : result;
    }

    @Override
    public final long[] getLongArrayExtra(String name) {
        long[] result;
        try {
            result = super.getLongArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getLongArrayExtra error", e);
            result = null;
        }
        return result == null ? new long[0] : result;
    }

    @Override
    public final long getLongExtra(String name, long defaultValue) {
        try {
            defaultValue = super.getLongExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getLongExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final Parcelable[] getParcelableArrayExtra(String name) {
        Parcelable[] result;
        try {
            result = super.getParcelableArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getParcelableArrayExtra error", e);
            result = null;
        }
        return result == null ? new Parcelable[0] : result;
    }

    @Override
    public final <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        ArrayList<T> result;
        try {
            result = super.getParcelableArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getParcelableArrayListExtra error", e);
            result = null;
        }
        return result == null ? new ArrayList<T>() : result;
    }

    @Override
    public final <T extends Parcelable> T getParcelableExtra(String name) {
        T result;
        try {
            result = super.getParcelableExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getParcelableExtra error", e);
            result = null;
        }
        return result;
    }

    @Override
    public final Serializable getSerializableExtra(String name) {
        Serializable result;
        try {
            result = super.getSerializableExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getSerializableExtra error", e);
            result = null;
        }
        return result;
    }

    @Override
    public final short[] getShortArrayExtra(String name) {
        short[] result;
        try {
            result = super.getShortArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getShortArrayExtra error", e);
            result = null;
        }
        return result == null ? new short[0] : result;
    }

    @Override
    public final short getShortExtra(String name, short defaultValue) {
        try {
            defaultValue = super.getShortExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(TAG, "getShortExtra error", e);
        }
        return defaultValue;
    }

    @Override
    public final String[] getStringArrayExtra(String name) {
        String[] result;
        try {
            result = super.getStringArrayExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getStringArrayExtra error", e);
            result = null;
        }
        return result == null ? new String[0] : result;
    }

    @Override
    public final ArrayList<String> getStringArrayListExtra(String name) {
        // Starts as null, so a thrown exception falls through to the empty list just like the
        // other getters.
        ArrayList<String> result = null;
        try {
            result = super.getStringArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getStringArrayExtra error", e);
        }
        return result == null ? new ArrayList<String>() : result;
    }

    @Override
    public final String getStringExtra(String name) {
        String result;
        try {
            result = super.getStringExtra(name);
        } catch (Exception e) {
            VLog.e(TAG, "getStringExtra error", e);
            result = null;
        }

        return result == null ? "" : result;
    }
}
