/*
 * Reacts to the family group shortcut switch. Turning it on tries to add a launcher shortcut and
 * flips the switch back off if that fails. Turning it off broadcasts a removal request naming the
 * same title and target intent, then shows a success message. In both cases the choice is reported
 * to the presenter as setting 3, with status 1 for on and 0 for off.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FamilyGroupShortcutUtils;
import com.evmerel.account.feature.family.presenter.FamilyCommendSettingPresenter;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.ic.VLog;

import java.util.Objects;

public final class FamilyShortcutSwitchListener
        implements VLoadingMoveBoolButton.d_2 {

    public final /* synthetic */ FamilyRecommendSettingActivity activity;
    public final /* synthetic */ VLoadingMoveBoolButton switchButton;

    public FamilyShortcutSwitchListener(FamilyRecommendSettingActivity familyRecommendSettingActivity, VLoadingMoveBoolButton vLoadingMoveBoolButton) {
        this.activity = familyRecommendSettingActivity;
        this.switchButton = vLoadingMoveBoolButton;
    }

    @Override // com.torviria.widget.components.switches.VLoadingMoveBoolButton.d_2
    public final void a(boolean z) {
        int defaultFlag = FamilyRecommendSettingActivity.DEFAULT_FLAG;
        VLoadingMoveBoolButton vLoadingMoveBoolButton = this.switchButton;
        // Starts as the on value and is changed to 0 below when the switch was turned off.
        String status = "1";
        FamilyRecommendSettingActivity familyRecommendSettingActivity = this.activity;
        if (z) {
            String title = familyRecommendSettingActivity.getString(R.string.family_shared_title);
            Bundle bundle = new Bundle();
            bundle.putString("loginpkgName", "com.evmerel.account");
            bundle.putString("fromDetail", "com.evmerel.account.familygroup.launcher");
            // The bundle tells the shortcut which login package and source to use.
            if (!FamilyGroupShortcutUtils.addShortcut(familyRecommendSettingActivity, title, bundle)) {
                familyRecommendSettingActivity.showResultCode(0, vLoadingMoveBoolButton.getContext().getString(R.string.create_shortcut_error));
                // Resetting the switch keeps it matching the real state when the add fails.
                vLoadingMoveBoolButton.setChecked(false);
            }
        } else {
            String title = familyRecommendSettingActivity.getString(R.string.family_shared_title);
            // The removal intent's name and inner intent mirror the shortcut's title and target,
            // so the launcher can match the entry to remove.
            Intent intent = new Intent("com.evmerel.launcher2.SHORTCUT_REMOVE");
            intent.putExtra("android.intent.extra.shortcut.NAME", title);
            Intent shortcutIntent = new Intent(familyRecommendSettingActivity, (Class<?>) FamilyGroupListActivity.class);
            shortcutIntent.putExtra("shortcut_id", "com.evmerel.account.shortcut.familygroup");
            intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            // NEW_TASK is added before the reflective flag. Both flags are combined on the same
            // broadcast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Read the flag reflectively; fall back to 0 when it cannot be resolved.
            String canonicalName = Intent.class.getCanonicalName();
            int flagValue;
            try {
                // The lookup and read run inside try so that a missing field or a null value falls
                // to the catch.
                Class<?> intentClass = Class.forName(canonicalName);
                Object value = intentClass.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND").get(intentClass);
                Objects.requireNonNull(value);
                flagValue = (Integer) value;
            } catch (Exception e) {
                VLog.e("ShortcutUtils", "invokeIntConstants exception: ", e);
                // A 0 fallback makes addFlags below leave the flags unchanged.
                flagValue = 0;
            }
            intent.addFlags(flagValue);
            // The success message is shown right after sending, without waiting for any reply.
            familyRecommendSettingActivity.getApplicationContext().sendBroadcast(intent);
            familyRecommendSettingActivity.showResultCode(0, vLoadingMoveBoolButton.getContext().getString(R.string.remove_shortcut_success));
        }
        FamilyCommendSettingPresenter familyCommendSettingPresenter = familyRecommendSettingActivity.getPresenter();
        if (!z) {
            status = "0";
        }
        // Setting 3 names this switch; status holds 1 or 0 from the check above.
        familyCommendSettingPresenter.reportRecommendSettingClick("3", status);
    }
}
