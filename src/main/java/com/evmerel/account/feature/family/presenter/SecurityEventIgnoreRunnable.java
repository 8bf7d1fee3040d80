/*
 * Shows a loading dialog on the security event list screen and posts a request that ignores events
 * of type "5", with SecurityEventListPresenter$10 handling the answer. The dialog is built only on
 * the first run and kept in the activity's dialog2 field, so later runs reuse and reshow it.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;
import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VCustomTextView;

import app.dialog.helper.DialogSlideHelper;
import app.dialog.helper.DialogStyleAttrs;
import app.dialog.helper.DialogThemeUtils;
import app.loading.LoadingProgress;
import app.progress.ProgressIndicator;

import java.util.HashMap;

public final class SecurityEventIgnoreRunnable implements Runnable {

    public final SecurityEventListPresenter presenter;

    public SecurityEventIgnoreRunnable(SecurityEventListPresenter securityEventListPresenter) {
        this.presenter = securityEventListPresenter;
    }

    @Override
    public final void run() {
        SecurityEventListPresenter securityEventListPresenter = this.presenter;
        SecurityEventListActivity securityEventListActivity = securityEventListPresenter.activity;
        // Building happens once; every run still shows the dialog and sends a fresh request.
        if (securityEventListActivity.dialog2 == null) {
            com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(securityEventListActivity, -1);
            String message = securityEventListActivity.getString(R.string.opening_no_more_reminders);
            builder.a |= 0x2000;
            if (builder.c == null) {
                builder.d();
            }
            ContextWrapper context = builder.b;
            int[] attrs = DialogStyleAttrs.DIALOG_ATTRS;
            boolean enabled = DialogThemeUtils.enabled;
            // The layout id comes from the dialog style and falls back to the loading layout when
            // the theme leaves it unset.
            TypedArray array = context.obtainStyledAttributes(null, attrs, 0, R.style.Vigour_VDialog_Alert);
            int resourceId = array.getResourceId(120, R.layout.torviria_dialog_vigour_loading_layout);
            // A TypedArray must be recycled once it has been read; the only value needed was
            // already copied out above.
            array.recycle();
            View view = View.inflate(context, resourceId, null);
            LinearLayout progressLayout = (LinearLayout) view.findViewById(R.id.content_loading_layout_progressbar);
            View progressBarLayout = (LinearLayout) view.findViewById(R.id.progress_bar_layout);
            // The spinner has no fixed end, so it is made indeterminate when an indicator exists.
            ProgressIndicator indicator = (builder.e = LoadingProgress.create(context, 0)).indicator;
            if (indicator != null) {
                indicator.setIndeterminate(true);
            }
            (builder.f = (VCustomTextView) view.findViewById(R.id.content_loading_layout_desc)).setText(message);
            // With a message, the outer layout is the one that accessibility services focus, and
            // it reads out the message; without one, the inner progress layout takes that role
            // instead, so only one of the two is announced.
            if (VStringUtils.isNotEmpty(message)) {
                progressBarLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                progressLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                progressBarLayout.setContentDescription(message);
            } else {
                progressBarLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                progressLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            progressLayout.addView((VProgressBar) builder.e.progressBar);
            builder.d.addView(view);
            builder.q(builder.c);
            DialogSlideHelper dialogSlideHelper = (securityEventListActivity.dialog2 = builder.a()).t;
            if (dialogSlideHelper != null) {
                dialogSlideHelper.atTop = false;
            }
        }
        // The dialog is shown before the request is sent, so it is already up while the request
        // runs.
        securityEventListActivity.dialog2.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("eventType", "5");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/security/event/ignore", params, new SecurityEventListPresenter$10(securityEventListPresenter), false);
    }
}
