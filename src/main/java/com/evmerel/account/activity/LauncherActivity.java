/*
 * Serves as a routed trampoline activity with no UI of its own. onCreate prepares the launch, asks
 * BBKLoginService to build the real target intent from this activity's extras, tags that intent
 * when the launcher action was used, may change its flags or transition, starts it and finishes at
 * once. The target's class name is kept so onDestroy can remove that activity from AppManager when
 * AppManager has a removal pending.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.service.BBKLoginService;
import com.vivo.ic.VLog;

@Route(path = "/app/LauncherActivity")
public class LauncherActivity extends Activity
{
	private static final String TAG = "LauncherActivity";
	private String componentClassName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VLog.i(TAG, "onCreate");

		FunctionUtils.prepareLaunch();

		try {
			// Any exception here, including a missing component or extras, is logged;
			// this activity is then finished.
			Intent targetIntent = BBKLoginService.getTargetIntent(this, getIntent().getExtras(), null);
			String action = getIntent().getAction();
			VLog.d(TAG, "action : " + action);

			// For the launcher action both extras become the action string, so the package check
			// below never matches settings or the setup wizard for such launches.
			if ("com.evmerel.account.launcher".equals(action)) {
				targetIntent.putExtra("fromDetail", "com.evmerel.account.launcher");
				targetIntent.putExtra("loginpkgName", "com.evmerel.account.launcher");
			}

			// Intents without an explicit component skip all adjustment, and componentClassName
			// stays null, which is the value onDestroy then hands to removeActivity.
			if (targetIntent.getComponent() != null) {
				componentClassName = targetIntent.getComponent().getClassName();
				String packageName = targetIntent.getStringExtra("loginpkgName");
				// Launches whose loginpkgName is the settings app or the setup wizard keep the
				// flags that getTargetIntent produced.
				if ((FunctionUtils.needsLaunchAdjust(this)) && (!("com.android.settings".equals(packageName))) && (!("com.vivo.setupwizard".equals(packageName)))) {
					if (FunctionUtils.useNewTaskTransition()) {
						// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
						targetIntent.setFlags(0x14000000);
						// The platform's open-enter and open-exit animations are looked up by
						// name; getIdentifier yields 0 for a missing one, which means no animation
						// for that side.
						overridePendingTransition(
								getResources().getIdentifier("activity_open_enter", "anim", "android"),
								getResources().getIdentifier("activity_open_exit", "anim", "android"));
					} else {
						FunctionUtils.adjustLaunchIntent(this, targetIntent);
					}
				}
			}

			startActivity(targetIntent);
			finish();
		} catch (Exception e) {
			VLog.e(TAG, "", e);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending flag is cleared right after removal, so it removes at most one entry per
		// flag set.
		if (AppManager.getInstance().isPendingRemoval()) {
			AppManager.getInstance().removeActivity(componentClassName);
			AppManager.getInstance().setPendingRemoval(false);
		}
	}
}
