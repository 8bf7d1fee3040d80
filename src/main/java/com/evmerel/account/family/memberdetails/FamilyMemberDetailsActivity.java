/*
 * Shows one family member's details, using the member's open id and the organizer account and
 * nickname read from the launch intent. Once permissions are granted the presenter is prepared and
 * asked for the details. It answers through the MemberDetailsView callbacks, either with a card
 * controller and response to inflate into the container, or with a request for token verification.
 * Once a card is set, it also receives activity results and the destroy event; reloadDetails
 * clears the container and queries again.
 */
package com.evmerel.account.family.memberdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountVerifyActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.family.memberdetails.card.MemberDetailsController;
import com.evmerel.account.family.memberdetails.contract.MemberDetailsView;
import com.evmerel.account.family.memberdetails.presenter.MemberDetailsPresenter;
import com.vivo.ic.VLog;

public class FamilyMemberDetailsActivity extends BaseWhiteActivity implements MemberDetailsView {
    /**
     * Stays null until showMemberDetails runs, so onActivityResult and onDestroy check it before
     * forwarding.
     */
    private MemberDetailsController card = null;

    private String queryOpenId;
    private ViewGroup container;
    private MemberDetailsPresenter presenter;

    private String organizeAccount;
    private String organizeNickname;

    /**
     * The presenter is built with this activity as its view and must exist before initContent can
     * trigger a query.
     */
    private void initViews() {
        presenter = new MemberDetailsPresenter(this);
        container = findViewById(R.id.container);
    }

    /**
     * The extra keys written here are the ones parseIntent reads back; the result is delivered to
     * the caller under requestCode.
     */
    public static void start(Activity activity,
                             int requestCode, boolean fromExternalApp,
                             String queryOpenId,
                             String organizeAccount, String organizeNickname) {
        Intent intent = new Intent(activity, FamilyMemberDetailsActivity.class);
        intent.putExtra("query_openid", queryOpenId);
        intent.putExtra("organize_nickname", organizeNickname);
        intent.putExtra("organize_account", organizeAccount);
        intent.putExtra("fromExternalApp", fromExternalApp);
        activity.startActivityForResult(intent, requestCode);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // With no intent the fields stay null, and the query later runs with a null open id.
        if (intent == null) {
            return;
        }
        try {
            queryOpenId = intent.getStringExtra("query_openid");
            organizeAccount = intent.getStringExtra("organize_account");
            organizeNickname = intent.getStringExtra("organize_nickname");
            intent.getBooleanExtra("fromExternalApp", false);

        } catch (Exception ex) {
            VLog.e("FamilyGroupDetailsActivity", "", ex);
        }
    }

    public void reloadDetails() {
        // Old card views are removed first so the reloaded card is not stacked under the previous
        // one.
        container.removeAllViews();
        presenter.queryMemberDetails(queryOpenId, FamilyMemberDetailsActivity.this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_family_member_details);
        parseIntent();
        initViews();
        // If permissions are not all granted yet, nothing is loaded here; loading happens only
        // through onAllPermissionGranted2.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void startVerify() {
        // Request code 12 comes back through onActivityResult, which only forwards it to the
        // current card.
        AccountVerifyActivity.showTokenInvalidActivity(this, 12);
    }

    @Override
    public void showMemberDetails(MemberDetailsController card, FamilyMemDetailsRspBean resp) {
        this.card = card;
        // When the card builds no view, nothing is added and no data is bound, but the card is
        // still kept for result and destroy forwarding.
        View view = this.card.onCreateView(container);
        if (view != null) {
            container.addView(view);
            this.card.bindData(resp, organizeAccount, organizeNickname);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.card != null) {
            this.card.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter so later responses are no longer delivered to the
        // destroyed screen.
        presenter.detachView(this);

        if (this.card != null) {
            this.card.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // prepare is called before every query this method triggers.
        presenter.prepare();
        presenter.queryMemberDetails(queryOpenId, FamilyMemberDetailsActivity.this);
    }
}
