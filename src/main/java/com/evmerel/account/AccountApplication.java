/*
 * Holds the running application object in a static field and, at startup, initializes shared
 * helpers, then installs LeakCanary only when a system property reads "yes".
 */
package com.evmerel.account;

import android.app.Application;

import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.squareup.leakcanary.LeakCanary;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;

public class AccountApplication extends Application{

	private static AccountApplication instance = null;
	public AccountApplication(){
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the setup calls, so getInstance returns null only until onCreate starts.
		instance = this;
		BaseLib.init(this, "BBKAccount");
		DeviceInfo.initDisplayInfo();
		StatusBarCompatibilityHelper.checkSoftwareVersion();

		String key = "vivo.leakcanary.test";
		String defaultValue = "no";
		String result = SystemUtils.getSystemProperties(key, defaultValue);
		if("yes".equals(result)){
			LeakCanary.install(this);
		}
	}

	public static synchronized AccountApplication getInstance() {
		return instance;
	}
}
