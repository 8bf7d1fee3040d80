/*
 * Runs on the main thread after a bitmap save and tells the BraroVoPresenter's activity whether it
 * worked. A null or empty path picks the failure string, and any other path picks the success
 * string.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

import app.ui.listeners.BasePresenter;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.presenter.BraroVoPresenter;

public final class SaveImageResultTask implements Runnable {
	public final BasePresenter presenter;
	public final String savedPath;

	public SaveImageResultTask(BasePresenter basePresenter, String str) {
		this.presenter = basePresenter;
		this.savedPath = str;
	}

	@Override // java.lang.Runnable
	public final void run() {
		BasePresenter basePresenter = this.presenter;
		String str = this.savedPath;
		// The presenter's target must be a BraroVoPresenter, or the cast fails. Nothing happens
		// when its activity is null.
		BraroVoPresenter braroVoPresenter = (BraroVoPresenter) basePresenter.target;
		if (TextUtils.isEmpty(str)) {
			if (braroVoPresenter.activity != null) {
				braroVoPresenter.activity.showDialog();
                // Both outcomes call showDialog and then setLayoutMode with a string resource and
                // 0; only the resource differs.
                braroVoPresenter.activity.setLayoutMode(
                        com.evmerel.account.R.string.save_image_fail_toast, 0);
				return;
			}
			return;
		}
		if (braroVoPresenter.activity != null) {
			braroVoPresenter.activity.showDialog();
            braroVoPresenter.activity.setLayoutMode(
                    com.evmerel.account.R.string.save_image_success_toast, 0);
		}
	}
}
