/*
 * Lists invitation channels in a dialog and turns a tap on a channel into the matching invite
 * action. The adapter inflates one row per entry of channels. Each bind copies the adapter's
 * listener into the holder and maps the entry's memberName to an icon and a title. A tap goes
 * through that listener to the InviteSelectDialog, which first reports the channel. It then either
 * builds and sends a WeChat webpage share through a WxApiHolder kept on the dialog, or calls one
 * of the dialog's InviteSelectListener callbacks, and finally cancels the sheet.
 */
package family.invite.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.bean.WechatShareInfoRspBean;
import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.login.helper.MiscUtils;
import com.evmerel.account.base.utils.ActivityUtils;
import familyitem.InviteMemberItem;
import family.dialog.InviteDialogHolder;
import family.dialog.InviteSelectDialog;
import viewholder.BaseViewHolder;
import wxapi.WxApiHolder;
import wxapi.WxRegisterReceiver;
import wxapi.WxRetryReceiver;

import java.util.ArrayList;

/**
 * Raw adapter type, so onBindViewHolder casts each holder to ChannelViewHolder; onCreateViewHolder
 * always returns that type.
 */
public final class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * Backing rows. Callers fill this list and notify the adapter themselves, since nothing here
     * calls a notify method.
     */
    public final ArrayList<InviteMemberItem> channels = new ArrayList<>();

    /**
     * Handed to every holder at bind time. If it is null when a row is bound, taps on that row do
     * nothing.
     */
    public InviteDialogHolder listener;
    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates dialog_invite_member_item_layout. The icon and title views are looked
        // up once here and kept on the holder, so bind needs no findViewById.
        View itemView = androidx.emoji2.text.InflateTextHelpers.inflate(parent, R.layout.dialog_invite_member_item_layout, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(itemView);
        ImageView inviteIcon = itemView.findViewById(R.id.invite_channel_icon);
        holder.iconView = inviteIcon;
        FunctionUtils.setNightMode(0, inviteIcon);
        TextView inviteTitle = itemView.findViewById(R.id.invite_channel_title);
        holder.titleView = inviteTitle;
        // The title's font scaling is capped by limitFontSize at level 5, and the whole row gets
        // touch feedback.
        FontSizeUtils.limitFontSize(itemView.getContext(), inviteTitle, 5);
        MiscUtils.applyTouchFeedback(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder h = (ChannelViewHolder) holder;
        // An empty list skips binding, so the holder keeps whatever it showed before.
        if (channels != null && channels.size() > 0) {
            InviteMemberItem item = channels.get(position);
            h.listener = listener;
            h.bind(item);
        }
    }

    /**
     * Row holder whose listener and views are set from outside by the adapter rather than in the
     * constructor.
     */
    public static final class ChannelViewHolder extends BaseViewHolder<InviteMemberItem> {

        public InviteDialogHolder listener;

        public ImageView iconView;
        public TextView titleView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(InviteMemberItem item) {
            // A null item leaves the row unbound and keeps any click listener from an earlier
            // bind.
            if (item == null) {
                return;
            }
            // Zero marks that no icon was chosen. For a memberName outside the five cases, neither
            // icon nor title is set, so the views keep what they showed before. The switch needs a
            // non-null memberName, since switching on a null String throws NullPointerException.
            int resId = 0;
            switch (item.memberName) {
                case "searchAccount":
                    resId = R.drawable.choose_search_icon;
                    titleView.setText(R.string.invite_by_account);
                    break;
                case "linkMan":
                    resId = R.drawable.choose_contact_icon;
                    titleView.setText(R.string.invite_contact);
                    break;
                case "scanCodes":
                    resId = R.drawable.choose_scan_icon;
                    titleView.setText(R.string.invite_by_scan);
                    break;
                case "createChildAccount":
                    resId = R.drawable.choose_child_icon;
                    titleView.setText(R.string.create_child_account_label);
                    break;
                case "weChat":
                    resId = R.drawable.choose_wechat_icon;
                    titleView.setText(R.string.choose_wechat);
                    break;
                default:
                    break;
            }

            if (resId != 0) {
                iconView.setImageResource(resId);
            }

            // A new listener is built on every bind and replaces the previous one, capturing this
            // item. The holder's listener field is read only when the tap happens, so the listener
            // from the latest bind is the one used.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InviteDialogHolder dialogHolder = listener;
                    if (dialogHolder != null) {
                        String memberName = item.memberName;
                        // All invite state lives on the dialog: its presenter, host, pageFrom,
                        // serviceType, familyGroup, its InviteSelectListener, its WeChat helper
                        // and its bottom sheet.
                        InviteSelectDialog fragment = dialogHolder.inviteDialog;
                        // Without a listener or host nothing is started, and the dialog is
                        // only dismissed.
                        if (fragment.listener != null && fragment.host != null) {
                            // The host activity is resolved from the dialog's context. If it is
                            // missing, finishing or destroyed, the tap does nothing at all, and
                            // the sheet is not cancelled either.
                            Activity hostActivity = ActivityUtils.getActivity(fragment.getContext());
                            if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                                if ("weChat".equals(memberName)) {
                                    VLog.i("BaseDialogFragment", "doInviteWeChat");
                                    // Each channel reports a different type code before acting:
                                    // weChat 5, linkMan 3, scanCodes 1, searchAccount 2,
                                    // createChildAccount 4.
                                    fragment.presenter.reportInviteType(fragment.host, "5",
                                            fragment.pageFrom, fragment.serviceType, fragment.familyGroup);
                                    // 首次分享时初始化微信 SDK 并监听微信刷新广播
                                    if (fragment.wechatHelper == null) {
                                        // The helper is stored on the dialog before setup. Later
                                        // taps on the same dialog therefore reuse its api and do
                                        // not register a second receiver.
                                        WxApiHolder share = new WxApiHolder();
                                        fragment.wechatHelper = share;
                                        share.context = BaseLib.getContext();
                                        share.api = WXAPIFactory.createWXAPI(share.context, "YOUR_WECHAT_APP_ID", true);
                                        share.api.registerApp("YOUR_WECHAT_APP_ID");
                                        // From Android 13 (TIRAMISU) a context-registered receiver
                                        // must state whether it is exported, so that path goes
                                        // through the exported-registration helper. Older versions
                                        // call registerReceiver directly. Both receivers are given
                                        // the same helper instance.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            androidx.appcompat.widget.ReceiverRegistration.registerExportedReceiver(share.context, new WxRegisterReceiver(share),
                                                    new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
                                        } else {
                                            share.context.registerReceiver(new WxRetryReceiver(share),
                                                    new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
                                        }
                                    }
                                    // The share text comes from the presenter's static cache. If
                                    // nothing is cached yet, no share is sent, but the sheet is
                                    // still cancelled below.
                                    WechatShareInfoRspBean bean = InviteMemberRecommendPresenter.getWechatShareInfoCache();
                                    if (bean != null) {
                                        String title = bean.getTitle();
                                        String description = bean.getContent();
                                        String url = bean.getUrl();
                                        // The thumbnail bytes come from the presenter's
                                        // cachedBuffer and may be null. A null buffer only drops
                                        // the thumbnail, not the share.
                                        byte[] thumb = fragment.presenter.cachedBuffer;
                                        WxApiHolder.ShareInfo info = new WxApiHolder.ShareInfo();
                                        info.title = title;
                                        info.description = description;
                                        info.webpageUrl = url;
                                        info.thumbData = thumb;
                                        // The helper's shareInfo is replaced on each tap, and the
                                        // message below is built from it.
                                        WxApiHolder share = fragment.wechatHelper;
                                        share.shareInfo = info;
                                        // Without a URL the webpage object has nothing to point
                                        // to, so the whole send is skipped.
                                        if (!TextUtils.isEmpty(url)) {
                                            WXWebpageObject webpage = new WXWebpageObject();
                                            webpage.webpageUrl = share.shareInfo.webpageUrl;
                                            WXMediaMessage message = new WXMediaMessage();
                                            message.mediaObject = webpage;
                                            // An empty title or description is left unset, so the
                                            // message keeps its default for that field.
                                            if (!TextUtils.isEmpty(share.shareInfo.title)) {
                                                message.title = share.shareInfo.title;
                                            }
                                            if (!TextUtils.isEmpty(share.shareInfo.description)) {
                                                message.description = share.shareInfo.description;
                                            }
                                            byte[] thumbData = share.shareInfo.thumbData;
                                            if (thumbData != null) {
                                                // Thumbnails must stay under 32768 bytes. A
                                                // 20000-byte avatar is attached, while a 40000-byte
                                                // one is only logged and the share goes out without
                                                // a picture.
                                                if (thumbData.length < 32768) {
                                                    message.thumbData = thumbData;
                                                } else {
                                                    VLog.e("WeChatShare", "avatar byte is too large" + share.shareInfo.thumbData.length);
                                                }
                                            } else {
                                                VLog.e("WeChatShare", "avatar is null");
                                            }
                                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                                            req.message = message;
                                            req.scene = 0;
                                            if (webpage.type() == 36) {
                                                req.scene = 0;
                                            }
                                            // checkArgs validates the request locally. When it
                                            // fails, the request is not sent and only an error is
                                            // logged.
                                            if (req.checkArgs()) {
                                                share.api.sendReq(req);
                                            } else {
                                                VLog.e("WeChatShare", "checkArgs fail");
                                            }
                                        }
                                    }
                                } else if ("linkMan".equals(memberName)) {
                                    fragment.presenter.reportInviteType(fragment.host, "3",
                                            fragment.pageFrom, fragment.serviceType, fragment.familyGroup);
                                    InviteSelectDialog.InviteSelectListener callback = fragment.listener;
                                    if (callback != null) {
                                        callback.onSearchAccountClick();
                                    }
                                } else if ("scanCodes".equals(memberName)) {
                                    fragment.presenter.reportInviteType(fragment.host, "1",
                                            fragment.pageFrom, fragment.serviceType, fragment.familyGroup);
                                    InviteSelectDialog.InviteSelectListener callback = fragment.listener;
                                    if (callback != null) {
                                        callback.onScanCodeClick();
                                    }
                                } else if ("searchAccount".equals(memberName)) {
                                    fragment.presenter.reportInviteType(fragment.host, "2",
                                            fragment.pageFrom, fragment.serviceType, fragment.familyGroup);
                                    InviteSelectDialog.InviteSelectListener callback = fragment.listener;
                                    if (callback != null) {
                                        callback.onCreateChildClick();
                                    }
                                } else if ("createChildAccount".equals(memberName)) {
                                    fragment.presenter.reportInviteType(fragment.host, "4",
                                            fragment.pageFrom, fragment.serviceType, fragment.familyGroup);
                                    InviteSelectDialog.InviteSelectListener callback = fragment.listener;
                                    if (callback != null) {
                                        callback.onInviteDone();
                                    }
                                }
                                // Reached after every channel branch, including an unknown
                                // memberName, so the sheet closes whenever the host activity is
                                // usable.
                                fragment.sheet.cancel();
                            }
                        } else {
                            // Reached when the listener or the host is missing.
                            fragment.dismissDialog();
                        }
                    }
                }
            };

            // The listener is set on the whole itemView, so the entire row is the tap target.
            itemView.setOnClickListener(onClickListener);
        }
    }
}
