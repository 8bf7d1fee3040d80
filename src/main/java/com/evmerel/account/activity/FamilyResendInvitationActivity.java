/*
 * Shows one invited member's avatar, name and invite hint, all read from the launch intent, and
 * lets the user resend the invitation through a presenter. The presenter loads a fresh hint once
 * permissions are granted, and reports back through updateHint, showInviteFailDialog,
 * jumpToInviteCommit or goToVerifyAccount. Extras must be read before initView, because the views
 * are filled from those fields.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.contract.ResendInvitationPresenter;
import com.evmerel.account.contract.ResendInvitationView;
import com.evmerel.account.presenter.ResendInvitationPresenterImpl;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class FamilyResendInvitationActivity extends BaseWhiteActivity implements ResendInvitationView {
    private static final String TAG = "FamilyResendInvitationActivity";

    private ResendInvitationPresenter presenter;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView hintView;
    private VButton resendButton;

    private String invitedOpenId;
    private String avatarUrl;
    private String accountName;
    private String invitedHint;

    /**
     * Reads the four strings that start puts in the intent, using the same keys, through a
     * SecureIntent wrapper.
     */
    private void readIntentExtras6() {
        if (getIntent() == null) {
            return;
        }
        SecureIntent secureIntent = new SecureIntent(getIntent());
        invitedOpenId = secureIntent.getStringExtra("invitedOpenId");
        avatarUrl = secureIntent.getStringExtra("avatarUrl");
        accountName = secureIntent.getStringExtra("accountName");
        invitedHint = secureIntent.getStringExtra("invitedHint");
    }

    private void initView() {
        presenter = new ResendInvitationPresenterImpl(this);
        // The avatar is loaded with Glide through the application context, so the request is tied
        // to the app rather than this activity's lifecycle, and dontAnimate skips the fade-in.
        avatarView = findViewById(R.id.avatar_view);
        ((RequestBuilder) Glide.with(BaseLib.getContext())
                .load(avatarUrl)
                .dontAnimate())
                .into(avatarView);
        nameView = findViewById(R.id.name_view);
        nameView.setText(accountName);
        hintView = findViewById(R.id.invite_hint_view);
        hintView.setText(invitedHint);

        resendButton = findViewById(R.id.resend_button);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is handed to the presenter just before each resend, so every resend uses
                // the id from the launch intent.
                presenter.setInvitedOpenId(invitedOpenId);
                presenter.resendInvitation();
            }
        });
    }

    public static void start(Activity activity, String invitedOpenId, String avatarUrl,
                             String accountName, String invitedHint) {
        if (activity != null) {
            Intent intent = new Intent(activity, FamilyResendInvitationActivity.class);
            intent.putExtra("invitedOpenId", invitedOpenId);
            intent.putExtra("avatarUrl", avatarUrl);
            intent.putExtra("accountName", accountName);
            intent.putExtra("invitedHint", invitedHint);
            activity.startActivity(intent);
        }
    }

    @Override
    public void jumpToInviteCommit(String hint) {
        // The 2 passed here matches the only case in onActivityResult, which finishes this page on
        // any result code.
        InviteMemberCommitActivity.startWithError(this, 2, 5, hint);
    }

    @Override
    public void updateHint(String hint) {
        // The field is kept in step with the view so it always holds the hint last shown.
        invitedHint = hint;
        hintView.setText(hint);
    }

    @Override
    public void showInviteFailDialog(String content) {
        VLog.d(TAG, "showInviteFailDialog");
        String contactCustomService = getString(R.string.invite_fail_btn_text);
        // Only the content and the invite_fail_btn_text button label are filled in; the other two
        // texts are empty.
        DialogFactory.showCommonDialog(this, getFragmentManagerCompat(),
                "InviteFailDialog", "", content, contactCustomService, "", 1);
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.activity_resend_invitation);
        readIntentExtras6();
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Reloading the hint here may replace the one from the intent through updateHint.
        presenter.loadInviteHint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Closes this page whatever the result code, including cancel.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void goToVerifyAccount() {
        // Passes 1, which onActivityResult does not handle; only 2 closes this page.
        AccountVerifyActivity.showTokenInvalidActivity(this, 1);
    }
}
