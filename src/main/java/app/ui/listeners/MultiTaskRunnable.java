/*
 * Runs one of four deferred tasks, chosen by kind, on a payload whose type that kind fixes. Kind 0
 * requests a registration verify code from a phone register screen. Kind 1 opens the device
 * verify-code screen with a dialog text. Kind 2 reports a parse failure to a face-service
 * callback. Any other kind pushes a media loader's album list into an album screen and its
 * adapter.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;

import app.account.album.FolderAdapter;
import app.account.album.MediaStoreLoader;
import collection.CollectionUtils;
import app.switchui.CommonUtils;
import com.evmerel.account.feature.info.album.AlbumActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceVerifyCodeActivity;
import com.vivo.ic.BaseLib;
import com.vivo.wallet.service.h5.FaceServiceCallback;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public final class MultiTaskRunnable implements Runnable {

    public final int kind;
    public final Object payload;

    public MultiTaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object obj = this.payload;
        switch (kind) {
            case 0:
                int defaultFlag = PhoneRegisterActivity.defaultFlag;
                PhoneRegisterActivity activity = (PhoneRegisterActivity) obj;
                activity.setAccountName(null);
                // The region phone code goes through apk.zip.CommonUtils.stripPlusPrefix before it is
                // sent.
                activity.presenter.requestVerifyCodeWithTicket(activity.account, activity.chooseRegionCode, apk.zip.CommonUtils.stripPlusPrefix(activity.regionPhoneCode), null, "");
                return;
            case 1:
                Intent intent = new Intent(BaseLib.getContext(), DeviceVerifyCodeActivity.class);
                intent.setFlags(268435456 | 67108864);
                Bundle bundle = new Bundle();
                // The dialog text goes into a nested bundle stored under deviceCodeBundle, so the
                // screen must read it from there rather than from the intent's top-level extras.
                bundle.putString("requestDialogContent", (String) obj);
                Unit unit = Unit.INSTANCE;
                intent.putExtra("deviceCodeBundle", bundle);
                BaseLib.getContext().startActivity(intent);
                return;
            case 2:
                // The face-verify gateway answered but its body could not be parsed.
                ((FaceServiceCallback) obj).onFail(30009, "鉴权接口请求成功但gson解析失败", null);
                return;
            default:
                MediaStoreLoader loader = (MediaStoreLoader) obj;
                Object callback = loader.callback;
                // Nothing happens when the loader has no callback; otherwise the callback must be
                // an AlbumActivity.
                if (callback != null) {
                    CopyOnWriteArrayList listeners = loader.listeners;
                    AlbumActivity activity2 = (AlbumActivity) callback;
                    String selectedKey = activity2.selectedAlbumKey;
                    // An empty loader list keeps the screen's current album list and selection.
                    // The selected album is re-applied only when a non-empty list arrives.
                    if (CollectionUtils.isNotEmpty(listeners)) {
                        activity2.albumList = listeners;
                        activity2.selectAlbum(selectedKey);
                    }
                    FolderAdapter helper = activity2.albumAdapterHelper;
                    if (helper != null) {
                        CopyOnWriteArrayList list = activity2.albumList;
                        ArrayList folders = helper.folders;
                        // The adapter's folders are cleared and refilled from the screen's list,
                        // so they end up empty when that list is null or empty. The adapter is
                        // refreshed either way.
                        folders.clear();
                        if (CollectionUtils.isNotEmpty(list)) {
                            folders.addAll(list);
                        }
                        helper.notifyDataSetChanged();
                    }
                }
                return;
        }
    }
}
