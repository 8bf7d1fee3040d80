/*
 * Lists a user's extra profile details from a PersonalInfoVO passed in the intent;
 * MoreInfoPresenter.buildItems turns the bean into list items. The adapter holds the presenter so
 * that items can call back into it. When a screen started with request code 1000 returns OK with a
 * non-empty "signature" extra, that signature is written into the same bean and the whole list is
 * rebuilt.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import avatar.picker.MoreInfoAdapter;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.widget.SmoothScrollLayoutManager;
import com.evmerel.account.feature.info.presenter.MoreInfoPresenter;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.account.ui.BaseLoginActivity;

import java.util.ArrayList;

@Deprecated
public class MoreInfoActivity extends BaseLoginActivity {

    public static final String TAG = "MoreInfoActivity";
    public RecyclerView infoRecyclerView;
    public MoreInfoPresenter presenter;
    public PersonalInfoVO personalInfo;
    public MoreInfoAdapter infoAdapter;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.more_info_activity);

        try {
            Intent activityIntent = getIntent();
            // If the extra is missing or of another type, the exception is logged and personalInfo
            // stays null; buildItems then receives null.
            personalInfo = (PersonalInfoVO) activityIntent.getSerializableExtra("personInfo");
            CommonUtils.logByMode(TAG, "getDataFromIntent(),personalInfoVO=" + personalInfo);
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }

        NestedScrollLayout scrollLayout = findViewById(R.id.nested_layout_main);
        // Turns off over-scroll at the top of the page.
        scrollLayout.setTopOverScrollEnable(false);

        infoRecyclerView = findViewById(R.id.recycle_view_more_info);
        SmoothScrollLayoutManager layoutManager =
                new SmoothScrollLayoutManager();
        infoRecyclerView.setLayoutManager(layoutManager);
        presenter = new MoreInfoPresenter();
        presenter.activity = this;
        new ReportHelper();
        infoAdapter = new MoreInfoAdapter();
        // Items can reach the presenter through the adapter.
        infoAdapter.mPersonalInfoPresenter = presenter;
        ArrayList visitableList = MoreInfoPresenter.buildItems(personalInfo);
        infoAdapter.setVisitableList(visitableList);
        infoRecyclerView.setAdapter(infoAdapter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ByteArrayUtilsKt.logPrefixedInt(requestCode, "requestCode=", TAG);

        if (requestCode == 1000
                && resultCode == RESULT_OK) {
            if (data != null) {
                String newSignature = data.getStringExtra("signature");

                // The helper logs the value and tests it for emptiness. A null or empty signature
                // leaves the bean and list unchanged.
                if (androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("newSignature=", newSignature, TAG, newSignature)) {
                    return;
                }

                // With no bean, there is nothing to update.
                if (personalInfo != null) {
                    personalInfo.setSignature(newSignature);

                    // The full item list is rebuilt from the updated bean rather than changing a
                    // single row.
                    ArrayList visitableList = MoreInfoPresenter.buildItems(personalInfo);
                    infoAdapter.setVisitableList(visitableList);
                }
            }
        }
    }
}
