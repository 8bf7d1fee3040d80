/*
 * Lists the group invitation messages the user has received, lets the user pick one and accept or
 * reject it, and shows an invitation's details. Once permissions are granted, the presenter loads
 * the messages and hands them to showMsgList2. That method stores them on the main thread: a
 * single message is selected automatically, while several need a tap that marks exactly one item
 * selected. selectedItem is shared by the action, agree and reject buttons, and each sends
 * handleInvite with "1" to accept or "2" to reject. onInviteResult then shows the tip and either
 * opens the group list or closes the page. showInviteDetail fills the detail area for one message,
 * or shows the empty view when given null.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.adapter.viewholder.InviteMsgAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.bean.InviteMsgItem;
import com.evmerel.account.contract.MemInvitedView;
import com.evmerel.account.presenter.MemInvitedMsgPresenter;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

public class MemInvitedMsgListActivity extends BaseWhiteActivity implements MemInvitedView {
    private static final String TAG = "MemInvitedMsgListActivity";

    private RecyclerView recyclerView;
    private MemInvitedMsgPresenter presenter;
    private List<InviteMsgItem> inviteMsgList;
    private InviteMsgAdapter adapter;
    private VButton confirmButton;
    private TextView countText;

    private VButton actionButton;

    /**
     * Stays null until a message is auto-selected, tapped or shown in detail; the three invite
     * buttons ignore clicks until then.
     */
    private InviteMsgItem selectedItem;
    private VButton agreeButton;
    private VButton rejectButton;
    private TextView inviteStateText;
    private TextView effectTimeText;
    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;
    private TextView inviterText;
    private CircleImageView inviterAvatar;
    private ScrollView scrollView;

    public static void start(Context activity) {
        Intent intent = new Intent(activity, MemInvitedMsgListActivity.class);
        activity.startActivity(intent);
    }

    private void initViews() {
        View rl = findViewById(2131297173);
        rl.setBackgroundColor(getResources().getColor(2131099696));
        countText = findViewById(2131298125);
        emptyLayout = findViewById(2131297615);
        contentLayout = findViewById(2131297620);
        scrollView = findViewById(2131297815);
        inviterText = findViewById(2131298043);
        // The inviter text is given a font-scale limit, with 6 passed to ViewUtils.limitFontScale.
        ViewUtils.limitFontScale(this, inviterText, 6);
        inviteStateText = findViewById(2131298041);
        effectTimeText = findViewById(2131298042);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);
        presenter = new MemInvitedMsgPresenter(this);

        //构建数据列表
        recyclerView = findViewById(2131297559);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteMsgAdapter();
        recyclerView.setAdapter(adapter);


        actionButton = findViewById(2131296548);
        actionButton.setClickable(false);
        confirmButton = findViewById(2131296574);
        agreeButton = findViewById(2131296564);
        rejectButton = findViewById(2131296573);
        if (FunctionUtils.isNewButtonStyle()) {
            confirmButton.setBackgroundResource(2131232357);
            confirmButton.setTextColor(ContextCompat.getColor(this, 2131100606));
        }
        inviterAvatar = findViewById(2131297031);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole stored list, which is still null before showMsgList2 has run.
                presenter.handleConfirm(inviteMsgList);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedItem == null) return;
                // The action button always sends an accept ("1") for the selected message.
                String isAccept = "1";
                String msgId = String.valueOf(selectedItem.mMsgId);
                String msgType = String.valueOf(selectedItem.mMsgType);

                presenter.handleInvite(isAccept, msgId, msgType);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem == null) return;
                //拒绝邀请
                String isAccept = "2";
                String msgId = String.valueOf(selectedItem.mMsgId);
                String msgType = String.valueOf(selectedItem.mMsgType);
                presenter.handleInvite(isAccept, msgId, msgType);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem == null) return;
                //同意邀请
                String isAccept = "1";
                String msgId = String.valueOf(selectedItem.mMsgId);
                String msgType = String.valueOf(selectedItem.mMsgType);
                presenter.handleInvite(isAccept, msgId, msgType);
            }
        });

        adapter.setOnItemClickListener(new InviteMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, InviteMsgItem item) {
                VLog.i(TAG, "position" + position + ",InviteMsgItem=" + item);
                // Taps are ignored until a non-empty list is stored. Selection is matched by
                // mMsgId, so every item sharing the tapped id is marked selected and all others
                // are cleared. The list is then set on the adapter again so the change is redrawn.
                if (inviteMsgList == null || inviteMsgList.size() <= 0) return;
                //选中对象
                selectedItem = item;
                //选中置换
                for (InviteMsgItem invitedMsgItem : inviteMsgList) {
                    if (item.mMsgId == invitedMsgItem.mMsgId) {
                        invitedMsgItem.selected = true;
                    } else {
                        invitedMsgItem.selected = false;
                    }
                }
                actionButton.setEnabled(true);
                adapter.setData(inviteMsgList);
            }
        });
    }

    @Override
    public void showInviteFailDialog(String content) {
        VLog.d(TAG, "showInviteFailDialog");
        String okStr = getString(2131821646);
        DialogFactory.showTipDialog(this, getDialogFragmentManager(), "InviteFailDialog", "", content, okStr, "", 1);
    }

    @Override
    public void onInviteResult(String isAccept, String msgId, String tips) {
        showToast(tips, 0);
        // "1" opens the group list with -4 and closes this page; "2" only closes it. Any other
        // value leaves the page open after the toast.
        if ("1".equals(isAccept)) {
            FamilyGroupListActivity.start(this, -4);
            finish();
        } else if ("2".equals(isAccept)) {
            finish();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(2131493171);
        initViews();
        // Messages are loaded only if permissions are already granted at this point.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public void showEmptyView() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMsgList2(List<InviteMsgItem> inviteMsgList1) {
        VLog.d(TAG, "showMsgList(), visitableList=" + inviteMsgList1);

        // Posting to the main handler keeps the field write and the view updates on the main
        // thread, whatever thread calls this method.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                inviteMsgList = inviteMsgList1;
                if (inviteMsgList != null && inviteMsgList.size() > 0) {
                    presenter.onContentShown();
                    adapter.setData(inviteMsgList1);
                    //处理confirmButton显示文字和actionButton是否可用
                    if (inviteMsgList.size() == 1) {
                        confirmButton.setText(getResources().getString(2131821885));

                        selectedItem = inviteMsgList.get(0);
                        selectedItem.selected = true;
                        actionButton.setEnabled(true);
                        adapter.setData(inviteMsgList);
                    } else if (inviteMsgList.size() > 1) {
                        confirmButton.setText(getResources().getString(2131821884));
                        actionButton.setEnabled(false);
                    }
                    String noticeTips = String.format(getString(2131821344), String.valueOf(inviteMsgList.size()));
                    countText.setText(noticeTips);
                } else {
                    showEmptyView();
                }
            }
        });

    }

    @Override
    public void showInviteDetail(InviteMsgItem invitedMsgItem, boolean isOversea) {
        if (invitedMsgItem == null) {
            showEmptyView();
            return;
        }
        presenter.onContentShown();
        //选中时的详情
        selectedItem = invitedMsgItem;
        scrollView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        //显示信息
        inviterText.setText(getResources().getString(2131821358, invitedMsgItem.mInviterAccount));

        if (!TextUtils.isEmpty(invitedMsgItem.mInviterAvatar))
            ((RequestBuilder) Glide.with(BaseLib.getContext()).load(invitedMsgItem.mInviterAvatar).dontAnimate()).into(inviterAvatar);

        String stateText;
        // The first state text is used only when the invite is oversea and the build is not the
        // domestic version; the other text covers every remaining case.
        if (isOversea && !FunctionUtils.isDomesticVersion()) {
            stateText = getResources().getString(2131821355);
        } else {
            stateText = getResources().getString(2131821356);
        }
        inviteStateText.setText(stateText);

        int effectTime = invitedMsgItem.mEffectTime;
        // A non-positive effect time hides the text with INVISIBLE, which keeps its space, and
        // stops here.
        if (effectTime <= 0) {
            effectTimeText.setVisibility(View.INVISIBLE);
            return;
        }
        int effectTimeType = invitedMsgItem.mEffectTimeType;
        String effectContent = "";
        // Types 2 and 3 pick different plural resources chosen by the count; for example,
        // effectTime 5 with type 2 formats the type-2 plural for 5 with 5. Any other type leaves
        // the content empty, so the text view keeps its previous text.
        switch (effectTimeType) {
            case 2:
                effectContent = String.format(BaseLib.getContext().getResources().getQuantityString(2131689477, effectTime), effectTime);

                break;
            case 3:
                effectContent = String.format(BaseLib.getContext().getResources().getQuantityString(2131689476, effectTime), effectTime);

                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(effectContent)) {
            effectTimeText.setText(effectContent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The avatar's top margin is read from resources again, so it follows the new
        // configuration.
        int avatarTopMargin = getResources().getDimensionPixelSize(2131165468);
        FunctionUtils.setMargins(inviterAvatar, 0, avatarTopMargin, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.loadInviteMsgs();

    }
}
