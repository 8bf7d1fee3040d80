package com.evmerel.account.base.utils;

import android.net.Uri;

/**
 * ABE 的 ContentProvider URI 常量管理
 */
public final class AbeProviderUri {
    /**
     * AbeStoreRunnable inserts into this URI on both attempts.
     */
    public static final Uri abeProviderUri = Uri.parse("content://com.vivo.abe.user.conset.record.provider");
}
