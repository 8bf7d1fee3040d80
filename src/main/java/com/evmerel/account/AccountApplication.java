package com.evmerel.account;

import android.app.Application;

import com.evmerel.account.utils.DeviceInfo;
import com.evmerel.account.utils.FunctionUtils;
import com.evmerel.account.utils.StatusBarCompatibilityHelper;
import com.squareup.leakcanary.LeakCanary;
import com.vivo.ic.BaseLib;

public class AccountApplication extends Application{

	private static AccountApplication instance = null;
	public AccountApplication(){
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is assigned before the init calls, so getInstance() returns this object from
		// then on. It stays null until onCreate runs.
		instance = this;
		DeviceInfo.initInfo(this);
		StatusBarCompatibilityHelper.checkSoftwareVersion();
		BaseLib.init(this, "BBKAccount");

		String key = "vivo.leakcanary.test";
		String defaultValue = "no";
		String result = FunctionUtils.get(key, defaultValue);
		// LeakCanary is installed only when the lookup returns exactly "yes". The default "no"
		// leaves it off.
		if("yes".equals(result)){
			LeakCanary.install(this);
		}
	}

	public static synchronized AccountApplication getInstance() {
		return instance;
	}
}
