/*
 * Subclasses Intent and overrides getAction and the extra getters, all with one pattern: call the
 * Intent implementation inside a try, log anything it throws, then replace a null result with an
 * empty value of the declared type. Callers wrap a received Intent once and read from the wrapper
 * instead of the original. Array and list getters return a new empty container, string-like
 * getters return an empty string, and bundle getters return the shared Bundle.EMPTY. The log tag
 * is the only state this class adds beyond what Intent holds.
 */
package com.evmerel.account.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a copied Intent so that reading extras never throws to the caller. Any exception from the
 * platform getter is logged, and a missing value comes back as an empty object instead of null.
 * The exceptions are getSerializableExtra and getParcelableExtra, which can return null, and the
 * primitive getters, which return the caller's default.
 */
public class SecureIntent extends Intent {

    /**
     * Tag for every VLog.e call in this class, set to the fully qualified class name so all
     * failures from these getters log under one tag.
     */
    private static final String logTag = SecureIntent.class.getName();

    /**
     * Builds the wrapper through the Intent copy constructor, so the given Intent's action and
     * extras are read through the overridden getters below.
     */
    public SecureIntent(Intent in) {
        super(in);
    }

    /**
     * Unlike the extra getters, nothing is caught here; only a null action is mapped to an empty
     * string, so callers can call equals or switch on the result without a null check.
     */
    @Override
    public String getAction() {
        String result = super.getAction();
        return result == null ? "" : result;
    }

    @Override
    public boolean[] getBooleanArrayExtra(String name) {
        boolean[] result = null;
        try {
            result = super.getBooleanArrayExtra(name);
        } catch (Exception e) {
            // Logs only the string form of the cause when there is one, otherwise of the exception
            // itself; no stack trace is written and nothing is rethrown.
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // A new zero-length array is made on each call, so a missing key and a failed read look
        // the same to the caller: empty, never null.
        return result == null ? new boolean[]{} : result;
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        // Seeding with the default matters: if super throws before the assignment, the caller
        // still gets defaultValue back rather than false.
        boolean result = defaultValue;
        try {
            result = super.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return result;
    }

    @Override
    public Bundle getBundleExtra(String name) {
        Bundle result = null;
        try {
            result = super.getBundleExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // Bundle.EMPTY is one shared instance that Android documents as unmodifiable, so callers
        // must not put values into the bundle they get back for a missing key.
        return result == null ? Bundle.EMPTY : result;
    }

    @Override
    public byte[] getByteArrayExtra(String name) {
        byte[] tmp = null;
        try {
            tmp = super.getByteArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new byte[]{} : tmp;
    }

    @Override
    public byte getByteExtra(String name, byte defaultValue) {
        byte tmp = defaultValue;
        try {
            tmp = super.getByteExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp;
    }

    @Override
    public char[] getCharArrayExtra(String name) {
        char[] tmp = null;
        try {
            tmp = super.getCharArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new char[]{} : tmp;
    }

    @Override
    public char getCharExtra(String name, char defaultValue) {
        char tmp = defaultValue;
        try {
            tmp = super.getCharExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp;
    }

    @Override
    public CharSequence[] getCharSequenceArrayExtra(String name) {
        CharSequence[] tmp = null;
        try {
            tmp = super.getCharSequenceArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? (new CharSequence[]{}) : tmp;
    }

    @Override
    public ArrayList<CharSequence> getCharSequenceArrayListExtra(String name) {
        ArrayList<CharSequence> tmp = null;
        try {
            tmp = super.getCharSequenceArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // The fallback is a new ArrayList each time, so a caller may add to it without touching
        // shared state; it is not written back into the intent.
        return tmp == null ? new ArrayList<CharSequence>() : tmp;
    }

    @Override
    public CharSequence getCharSequenceExtra(String name) {
        CharSequence result = null;
        try {
            result = super.getCharSequenceExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // The empty fallback is a String, which satisfies the CharSequence return type;
        // getStringExtra applies the same rule.
        return result == null ? "" : result;
    }

    @Override
    public double[] getDoubleArrayExtra(String name) {
        double[] tmp = null;
        try {
            tmp = super.getDoubleArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new double[]{} : tmp;
    }

    @Override
    public double getDoubleExtra(String name, double defaultValue) {
        double tmp = defaultValue;
        try {
            tmp = super.getDoubleExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp;
    }

    @Override
    public Bundle getExtras() {
        Bundle result = null;
        try {
            result = super.getExtras();
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // Same Bundle.EMPTY fallback as getBundleExtra: an intent with no extras at all gives an
        // empty bundle instead of null, so calls such as getExtras().getString(key) can be chained
        // without a null check.
        return result == null ? Bundle.EMPTY : result;
    }

    @Override
    public float[] getFloatArrayExtra(String name) {
        float[] result = null;
        try {
            result = super.getFloatArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return result == null ? new float[]{} : result;
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        float tmp = defaultValue;
        try {
            tmp = super.getFloatExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp;
    }

    @Override
    public int[] getIntArrayExtra(String name) {
        int[] tmp = null;
        try {
            tmp = super.getIntArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new int[]{} : tmp;
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        // For example, getIntExtra("count", -1) returns -1 when the key is absent and also when
        // reading the extras throws, because tmp keeps its seed value.
        int tmp = defaultValue;
        try {
            tmp = super.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp;
    }

    @Override
    public ArrayList<Integer> getIntegerArrayListExtra(String name) {
        ArrayList<Integer> tmp = null;
        try {
            tmp = super.getIntegerArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new ArrayList<Integer>() : tmp;
    }

    @Override
    public long[] getLongArrayExtra(String name) {
        long[] tmp = null;
        try {
            tmp = super.getLongArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new long[]{} : tmp;
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        long tmp = defaultValue;
        try {
            tmp = super.getLongExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp;
    }

    @Override
    public Parcelable[] getParcelableArrayExtra(String name) {
        Parcelable[] tmp = null;
        try {
            tmp = super.getParcelableArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new Parcelable[]{} : tmp;
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        ArrayList<T> tmp = null;
        try {
            tmp = super.getParcelableArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new ArrayList<T>() : tmp;
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        T tmp = null;
        try {
            // The cast to T is unchecked because of erasure, so a stored Parcelable of another
            // class is not caught here; it fails with a ClassCastException at the caller's
            // assignment, outside this try.
            tmp = (T) super.getParcelableExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // Returned as is, so null comes back both for an absent key and for a failed read; callers
        // must check it.
        return tmp;
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        Serializable tmp = null;
        try {
            tmp = super.getSerializableExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // Like getParcelableExtra, this getter can still return null, both when the key is absent
        // and when the read fails.
        return tmp;
    }

    @Override
    public short[] getShortArrayExtra(String name) {
        short[] tmp = null;
        try {
            tmp = super.getShortArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new short[]{} : tmp;
    }

    @Override
    public short getShortExtra(String name, short defaultValue) {
        short tmp = defaultValue;
        try {
            tmp = super.getShortExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp;
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        String[] tmp = null;
        try {
            tmp = super.getStringArrayExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // A zero-length array for an absent key means a loop over the result simply does not run.
        return tmp == null ? new String[]{} : tmp;
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        ArrayList<String> tmp = null;
        try {
            tmp = super.getStringArrayListExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return tmp == null ? new ArrayList<String>() : tmp;
    }

    @Override
    public String getStringExtra(String name) {
        String result = null;
        try {
            result = super.getStringExtra(name);
        } catch (Exception e) {
            VLog.e(logTag, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        // An empty string stands for an absent key and for a failed read alike, so callers cannot
        // tell either one apart from an extra stored as "".
        return result == null ? "" : result;
    }

}
