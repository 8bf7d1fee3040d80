/*
 * Shows the family-group invitations sent to the current account, either as a list with join and
 * refuse-all buttons or as a single invitation card with join and refuse buttons.
 * onBeforeToolbarSetup reads an optional msgId from a deep-link URI and binds the views. It then
 * builds an InviteMsgListPresenter whose view is this activity, and starts loading through
 * onCancel2 once all permissions are granted. bindInviteMsg and showErrorState switch between the
 * single-card and empty layouts. onActivityResult turns a confirmed request 100 into a join, a
 * single refusal or a bulk refusal, using actionType, currentMsgItem and msgList.
 */
package com.evmerel.account.feature.family.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import action.InviteMsgActionListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.adapter.visitable.InviteMsgItem;
import com.evmerel.account.feature.family.presenter.InviteMsgListPresenter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import app.family.message.InviteMsgListAdapter;
import app.report.ReportHelper;
import app.account.ui.BaseLoginActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * 家庭组成员被邀请消息列表
 */
@Route(path = "/feature_family/MemInvitedMsgListActivity")
public class MemInvitedMsgListActivity extends BaseLoginActivity {
    private static final String TAG = "MemInvitedMsgListActivity";
    public TextView tipsText;
    public RecyclerView msgRecyclerView;
    public InviteMsgListAdapter listAdapter;

    /**
     * 加入家庭组按钮
     */
    public VButton addGroupButton;
    /**
     * 拒绝多条信息按钮
     */
    public VButton refuseAllButton;

    public RelativeLayout hasMsgLayout;
    public RelativeLayout noMsgLayout;
    public RelativeLayout oneMsgLayout;
    public CircleImageView avatarView;
    public TextView receiveMsgText;
    public TextView benefitsText;
    public TextView effectTimeText;
    public VButton joinButton;
    public VButton refuseButton;

    /**
     * Stays 0 unless a deep link carries a parseable msgId; onCancel2 passes it to loadInviteMsgs.
     */
    public int pendingMsgId = 0;
    /**
     * 家庭组成员被邀请消息列表
     */
    public ArrayList msgList;
    public VBlankView blankView;
    /**
     * 当前操作的家庭组邀请消息
     */
    public InviteMsgItem currentMsgItem;
    /**
     * 当前操作的动作
     */
    public String actionType;

    public InviteMsgListPresenter presenter;

    /**
     * 页面来源（通过深链接打开时为 1）
     */
    public int sourceType = 2;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.invited_msg_list_activity);
        VLog.i(TAG, "dealDeepLink() enter");
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (Objects.nonNull(uri)) {
                String msgIdStr = uri.getQueryParameter("msgId");
                if (!Objects.isNull(msgIdStr)) {
                    try {
                        // A non-numeric value such as "abc" throws NumberFormatException, which is
                        // logged, and pendingMsgId keeps 0.
                        pendingMsgId = Integer.parseInt(msgIdStr);
                    } catch (Exception e) {
                        VLog.e(TAG, "Failed to parse msg", e);
                    }
                }
                // Any intent with a data URI marks the page as deep-linked, even when msgId is
                // missing or unparseable. This must happen before the presenter is built below,
                // because pageFrom copies sourceType only once.
                sourceType = 1;
            }
        }
        findViewById(R.id.ll_total_Layout).setBackgroundColor(getResources().getColor(R.color.account_title_line_bg));
        tipsText = (TextView) findViewById(R.id.tv_tips);

        hasMsgLayout = findViewById(R.id.rl_has_msg_layout);
        noMsgLayout = findViewById(R.id.rl_no_msg_layout);
        oneMsgLayout = findViewById(R.id.sv_one_msg_layout);

        receiveMsgText = findViewById(R.id.tv_invitee_receive_msg);
        FontSizeUtils.limitFontSize(this, receiveMsgText, 6);
        benefitsText = findViewById(R.id.tv_invitee_benefits);
        effectTimeText = findViewById(R.id.tv_invitee_effect_time);

        presenter = new InviteMsgListPresenter();
        presenter.view = this;
        // The presenter is created after the deep link is parsed so that pageFrom gets the final
        // source value, 1 or 2.
        presenter.pageFrom = sourceType;
        presenter.reporter = new ReportHelper();
        //设置RecycleView
        msgRecyclerView = (RecyclerView) findViewById(R.id.recycle_msg_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        msgRecyclerView.setLayoutManager(layoutManager);
        listAdapter = new InviteMsgListAdapter();
        msgRecyclerView.setAdapter(listAdapter);

        //加入家庭组按钮
        addGroupButton = findViewById(R.id.btn_add_group);
        // The join button starts unclickable; nothing in this method enables it again.
        addGroupButton.setClickable(false);
        //一键拒绝按钮
        refuseAllButton = findViewById(R.id.btn_refuse_all);

        //加入家庭组按钮
        joinButton = findViewById(R.id.btn_join);
        //单个拒绝按钮
        refuseButton = findViewById(R.id.btn_refuse);

        blankView = findViewById(R.id.blank_message_view);

        if (FunctionUtils.isNightModeUsed()) {
            refuseAllButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            refuseAllButton.setTextColor(compat.ContextHelper.ColorResolver.getColor(this, R.color.white));
        }
        avatarView = findViewById(R.id.iv_avatar);
        refuseAllButton.setOnClickListener(new MemInvitedRefuseClickListener(this));
        addGroupButton.setOnClickListener(new MemInvitedItemClickListener(this));
        joinButton.setOnClickListener(new MemInvitedItemClickListenerAlt(this));
        refuseButton.setOnClickListener(new InvitedMsgRefuseAllClickListener(this));
        listAdapter.itemActionListener = new InviteMsgActionListener(this);
        // onCancel2 is the load entry point; here it only runs when every permission is already
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /**
     * 失败
     */
    public final void showErrorState(int errorCode) {
        noMsgLayout.setVisibility(View.VISIBLE);
        hasMsgLayout.setVisibility(View.GONE);
        // Codes 30023 and 30025 show the group-dissolved text and 30028 shows group-full. Any
        // other code, including the 0 sent for a null item, shows the generic empty-invitation
        // text.
        if (errorCode == 30023 || errorCode == 30025) {
            blankView.setBlankText(getString(R.string.family_group_dissolve));
        } else if (errorCode == 30028) {
            blankView.setBlankText(getString(R.string.family_group_full));
        } else {
            blankView.setBlankText(getString(R.string.family_invite_msg_empty));
        }
        blankView.startShowAnimation();
    }

    /**
     * 绑定单条邀请信息
     */
    public final void bindInviteMsg(InviteMsgItem item, boolean isWhiteVersion) {
        // A null item falls back to the empty state with code 0 and reports no page show.
        if (item == null) {
            showErrorState(0);
            return;
        }
        presenter.reportPageShow();
        // The current item is kept for onActivityResult, which reads its message id and type when
        // a join or refusal is confirmed.
        currentMsgItem = item;
        oneMsgLayout.setVisibility(View.VISIBLE);
        hasMsgLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.mInviterAccount)) {
            String labelValue = getResources().getString(R.string.invitee_receive_msg, item.mInviterAccount);
            receiveMsgText.setText(labelValue);
            String talkBackValue = labelValue;
            if (!TextUtils.isEmpty(labelValue)) {
                // 为读屏标注字母串和数字串
                String numberTag = Locale.ENGLISH.getLanguage()
                        .equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
                try {
                    // Runs of two or more letters get an "[h1]" prefix, and runs of two or more
                    // digits get "[n3]" in English or "[n1]" otherwise. For example "ab12" becomes
                    // "[h1]ab[n3]12" in English; the single digit in "[h1]" is too short to match.
                    // If the replacement throws, the unmarked label is used.
                    talkBackValue = labelValue.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                            .replaceAll("([0-9]{2,})", numberTag.concat("$1"));
                } catch (Exception e) {
                }
            }
            receiveMsgText.setContentDescription(talkBackValue);
        } else {
            // Without an inviter account the nickname is shown instead, and no screen-reader
            // description is set.
            receiveMsgText.setText(getResources().getString(R.string.invitee_receive_msg, item.mNickName));
        }
        if (!TextUtils.isEmpty(item.mInviterAvatar)) {
            ((RequestBuilder) Glide.with(BaseLib.getContext()).load(item.mInviterAvatar).dontAnimate())
                    .into(avatarView);
        }

        // Tablets, and builds where isWhiteVersion is false, get the simple benefits text.
        String benefitContent = (FunctionUtils.isTablet() || !isWhiteVersion)
                ? getResources().getString(R.string.invitee_benefits_text_simple)
                : getResources().getString(R.string.invitee_benefits_text);
        benefitsText.setText(benefitContent);

        // INVISIBLE rather than GONE keeps the line's space in the layout.
        if (item.mEffectTime <= 0) {
            effectTimeText.setVisibility(View.INVISIBLE);
        } else {
            String effectTips = "";
            // Type 2 formats hours and type 3 formats days, using the count to pick the plural
            // form. Any other type leaves effectTips empty, so the text view keeps its previous
            // content.
            switch (item.mEffectTimeType) {
                case 2:
                    effectTips = String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.family_invite_effect_tips_hour, item.mEffectTime),
                            item.mEffectTime);
                    break;
                case 3:
                    effectTips = String.format(BaseLib.getContext().getResources().getQuantityString(R.plurals.family_invite_effect_tips_day, item.mEffectTime),
                            item.mEffectTime);
                    break;
            }
            if (!TextUtils.isEmpty(effectTips)) {
                effectTimeText.setText(effectTips);
            }
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        presenter.loadInviteMsgs(pendingMsgId);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK acts. Action "1" with a current item confirms that
        // single invitation. Action "2" with no list or at most one entry confirms with "2" for
        // the current item. Action "2" with more entries refuses the whole list, so a list of 3
        // goes to refuseInvite2.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (currentMsgItem != null
                    && "1".equals(actionType)) {
                presenter.confirmInvite("1", String.valueOf(currentMsgItem.mMsgId),
                        String.valueOf(currentMsgItem.mMsgType));
            } else if ((msgList == null || msgList.size() <= 1)
                    && "2".equals(actionType) && currentMsgItem != null) {
                presenter.confirmInvite("2", String.valueOf(currentMsgItem.mMsgId),
                        String.valueOf(currentMsgItem.mMsgType));
            } else if (msgList != null && msgList.size() > 1
                    && "2".equals(actionType)) {
                presenter.refuseInvite2(msgList);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The top margin is read again from resources so the avatar follows the dimension for the
        // new configuration.
        int top = getResources().getDimensionPixelSize(R.dimen.confirm_invitation_icon_margin_top);
        float mFontSizeScale = FontSizeUtils.getFontScale(this);
        if (avatarView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
            lp.setMargins(0, top, 0, 0);
            avatarView.setLayoutParams(lp);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
    }
}
