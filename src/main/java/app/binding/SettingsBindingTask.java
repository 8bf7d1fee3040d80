/*
 * Runnable that asks a content provider whether the given open id has a binding and reports the
 * answer through Callback2 on the main thread. The check is a provider call named "query_binding"
 * that passes the id under "open_id". Only a "res_code" of "1" counts as bound. An empty id or a
 * null reply reports false.
 */
package app.binding;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;

import java.util.Objects;

/**
 * 检测设置安全中是否绑定关系
 */
public final class SettingsBindingTask implements Runnable {
    public final String openId;
    public final BindingManager.Callback2 callback;
    public final Context context;

    public SettingsBindingTask(String openId, BindingManager.Callback2 callback, Context context) {
        this.openId = openId;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        String openId = this.openId;
        try {
            Uri parse = Uri.parse("content://com.vivo.settings.secret.binding.relationshipprovider");
            // An empty or null open id never reaches the provider, and the callback gets false at
            // once.
            if (TextUtils.isEmpty(openId)) {
                MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        SettingsBindingTask.this.callback.onResult(false);
                    }
                });
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("open_id", openId);
            // An unstable client keeps a crash of the provider's process from killing this one.
            // requireNonNull turns an unavailable provider into an exception that the outer catch
            // handles.
            ContentProviderClient client = Objects.requireNonNull(context.getContentResolver().acquireUnstableContentProviderClient(parse));
            BaseBundle baseBundle;
            try {
                baseBundle = client.call("query_binding", null, bundle);
            } finally {
                // The client is closed in finally so that it is released even when the call
                // throws.
                client.close();
            }
            if (baseBundle == null) {
                MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        SettingsBindingTask.this.callback.onResult(false);
                    }
                });
                return;
            }
            // TextUtils.equals makes a missing res_code read as false instead of throwing.
            final boolean equals = TextUtils.equals(baseBundle.getString("res_code"), "1");
            MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    SettingsBindingTask.this.callback.onResult(equals);
                }
            });
        } catch (Exception e) {
            // Any failure, including a missing provider, is only logged here, and on this path the
            // callback is not called.
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("binding, ", "SettingsSecretWrapper", e);
        }
    }
}
