/*
 * Shows the invite-family bottom sheet: a horizontal row of recommended members, a horizontal row
 * of invite channels and, in service mode, a pager of guide cards. onCreateDialog builds
 * everything in one pass. It creates the presenter and fills the cards from the host's member
 * list. It builds channels from a cached JSON response or a default set, shows cached
 * recommendations, calls fetchRecommendList and reports the show event. onListLoaded shows or
 * hides the recommend row, and onMemberSelected launches the commit screen and cancels the sheet.
 * onDetach clears the host, listener and the presenter's references.
 */
package family.dialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.HorizontalSpaceDecoration;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.feature.family.bean.InviteChannelRspBean;
import com.evmerel.account.feature.family.bean.InviteRecommendRspBean;
import com.evmerel.account.feature.family.bean.WechatShareInfoRspBean;
import com.evmerel.account.feature.family.presenter.InviteMemberAvatarTarget;
import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter;
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity;
import com.google.gson.Gson;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import app.contract.ListCallback;
import app.contract.MemberListView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import family.invite.ui.ChannelAdapter;
import family.invite.ui.GuideCardAdapter;
import family.invite.ui.RecommendAdapter;
import familyitem.DetailItem;
import familyitem.InviteMemberItem;
import familyitem.RangeItem;
import logging.LogUtils;
import collection.CollectionUtils;
import wxapi.WxApiHolder;

public class InviteSelectDialog extends BaseDialogFragment implements ListCallback, View.OnClickListener {
    public RecyclerView recommendList;
    public RecyclerView channelList;
    public ViewGroup recommendGroup;
    public ViewPager2 cardPager;
    public ViewGroup guideContainer;
    /**
     * Created in onCreateDialog and returned as the dialog. onMemberSelected, onClick and
     * onConfigurationChanged use it, so they depend on onCreateDialog having run.
     */
    public com.torviria.widget.sheet.a_2 sheet;
    public ImageView closeButton;
    public NestedScrollLayout3 cardScrollLayout;
    /**
     * Parsed as an int for the commit screen and reported as page_from. The values "4" and "1"
     * each add one more report field.
     */
    public String pageFrom;
    /**
     * When true, the weChat channel entry is removed.
     */
    public boolean wechatHidden;
    public boolean familyGroup;
    /**
     * The value -1 turns service mode off. Any other value is matched against each guide card's
     * start and reported as services when pageFrom is "4".
     */
    public int serviceType;
    /**
     * Only released here: onDetach unregisters its api and clears the field.
     */
    public WxApiHolder wechatHelper;
    public InviteSelectListener listener;
    public InviteMemberRecommendPresenter presenter;
    public RecommendAdapter recommendAdapter;
    public ChannelAdapter channelAdapter;
    public GuideCardAdapter guideCardAdapter;
    /**
     * Set by newInstance and again by onAttach, and cleared in onDetach.
     */
    public BaseLoginActivity host;

    /**
     * The no-arg constructor, which the framework uses on recreation, starts pageFrom as an empty
     * string. The int constructor used by newInstance leaves it null until newInstance assigns it.
     */
    public InviteSelectDialog() {
        pageFrom = "";
    }

    public InviteSelectDialog(int i) {
    }

    /**
     * Assigns host directly as well as through onAttach. Showing is skipped when a fragment with
     * the tag exists, the activity is finishing or destroyed, or the manager has saved state. Any
     * exception is logged, and the dialog is returned either way.
     */
    public static InviteSelectDialog newInstance(BaseLoginActivity activity, FragmentManager fm, String pageFrom, boolean familyGroup, int serviceType, boolean wechatHidden) {
        InviteSelectDialog dialog = new InviteSelectDialog(0);
        dialog.host = activity;
        dialog.pageFrom = pageFrom;
        dialog.familyGroup = familyGroup;
        dialog.serviceType = serviceType;
        dialog.wechatHidden = wechatHidden;

        try {
            if (!dialog.isAdded() && fm.findFragmentByTag("InviteSelectDialog") == null
                    && !activity.isFinishing() && !activity.isDestroyed() && !fm.isStateSaved()) {
                dialog.show(fm, "InviteSelectDialog");
            }
        } catch (Exception e) {
            VLog.e("BaseDialogFragment", "Exception :", e);
        }

        return dialog;
    }

    /**
     * Does nothing without a host. The page-from number is 4 in service mode. Otherwise pageFrom
     * is parsed as an int, and any parse failure, including a null pageFrom, leaves 0: "2" gives 2
     * and "abc" gives 0.
     */
    @Override
    public final void onMemberSelected(DetailItem item) {
        if (host != null) {
            int pageFromNumber;
            if (isServiceMode()) {
                pageFromNumber = 4;
            } else {
                pageFromNumber = 0;
                try {
                    pageFromNumber = Integer.parseInt(pageFrom);
                } catch (Exception ignored) {
                }
            }

            // configStatus is 6 for inviteFromType "1", 7 for "2", and stays 0 for anything else,
            // null included.
            int configStatus = 0;

            if ("1".equals(item.inviteFromType)) {
                configStatus = 6;
            } else if ("2".equals(item.inviteFromType)) {
                configStatus = 7;
            }
            InviteMemberCommitActivity.launchFromAccount(host, item.phoneEncrypt, item.inviteeRemark, item.nickName, item.avatar, item.randomNum, pageFromNumber, configStatus, item.category);
            // The sheet is cancelled only after the commit screen has been launched.
            if (sheet != null) {
                sheet.cancel();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InviteSelectListener) {
            listener = (InviteSelectListener) context;
        }
        if (context instanceof BaseLoginActivity) {
            host = (BaseLoginActivity) context;
        }
    }

    /**
     * Lets the dialog be cancelled by back press or an outside touch.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseLoginActivity activity = this.host;
        // The presenter takes whatever host is set now; onDetach later clears its activity and callback.
        presenter = new InviteMemberRecommendPresenter(this, activity);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(com.evmerel.account.R.layout.dialog_invite_member_layout, (ViewGroup) null);
        recommendList = contentView.findViewById(com.evmerel.account.R.id.recycle_recommend_view);
        InviteMemberRecommendPresenter recommendPresenter = this.presenter;
        this.recommendAdapter = new RecommendAdapter(recommendPresenter, 0);
        RecyclerView recommendView = recommendList;
        this.requireContext();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so recommendations scroll sideways.
        // Spacing of 24 dp and 20 dp is converted to pixels for the decoration.
        recommendView.setLayoutManager(new LinearLayoutManager(this.requireContext(), 0, false));
        RecyclerView decoratedView = recommendList;
        int itemSpace = FunctionUtils.dp2px(24.0F);
        int edgeSpace = FunctionUtils.dp2px(20.0F);
        decoratedView.addItemDecoration(new HorizontalSpaceDecoration(itemSpace, edgeSpace));
        this.recommendList.setAdapter(this.recommendAdapter);
        recommendGroup = contentView.findViewById(com.evmerel.account.R.id.recommend_group);
        cardPager = contentView.findViewById(com.evmerel.account.R.id.rv_family_card);
        guideContainer = contentView.findViewById(com.evmerel.account.R.id.rly_guide_container);
        closeButton = contentView.findViewById(com.evmerel.account.R.id.iv_close);
        closeButton.setContentDescription(getString(com.evmerel.account.R.string.close_btn_des));
        cardScrollLayout = contentView.findViewById(com.evmerel.account.R.id.nsl_family_card);
        cardScrollLayout.setIsDisplacement(false);
        TextView titleView = contentView.findViewById(com.evmerel.account.R.id.tv_recommend_title);
        FontSizeUtils.limitFontSize(contentView.getContext(), titleView, 3);
        // The requested service is read once here and reused for the show report at the end.
        boolean serviceMode = isServiceMode();
        int selectedService = serviceType;
        if (serviceMode) {
            // Create guide card adapter
            guideCardAdapter = new GuideCardAdapter();
            BaseLoginActivity hostActivity = host;
            // Initialize card adapter data source
            if (hostActivity instanceof MemberListView) {
                // Cards come from the host only when it implements MemberListView. Otherwise the
                // adapter's card list is left as it is.
                List<RangeItem> members = ((MemberListView) hostActivity).getMemberList();
                ArrayList<RangeItem> cards = this.guideCardAdapter.cards;
                cards.clear();
                // A null member list leaves the cards cleared and empty.
                if (members != null) {
                    cards.addAll(members);
                }

                this.guideCardAdapter.notifyDataSetChanged();
            }
            // The card ViewPager2 is bound to the adapter
            this.cardPager.setAdapter(this.guideCardAdapter);
            // Show guidance area
            this.guideContainer.setVisibility(View.VISIBLE);

            // Scroll to the card that matches the requested service
            for (int i = 0; i < this.guideCardAdapter.cards.size(); i++) {
                RangeItem card = this.guideCardAdapter.cards.get(i);
                // Null cards are skipped, and the first match wins. For example, starts [1, 3, 3]
                // with serviceType 3 select index 1 without animation. With no match, the pager
                // keeps its current item.
                if (card != null && card.start == selectedService && i < this.guideCardAdapter.cards.size()) {
                    this.cardPager.setCurrentItem(i, false);
                    break;
                }
            }

            cardScrollLayout.setIsViewPager(true);
            View pagerChild = null;
            ViewGroup pagerGroup = cardPager;
            if (pagerGroup != null && pagerGroup.getChildCount() > 0) {
                pagerChild = cardPager.getChildAt(0);
            }

            if (pagerChild instanceof RecyclerView) {
                // The pager's first child is taken as its inner RecyclerView. Its fling listener
                // is cleared first, because attachToRecyclerView throws when one is already set,
                // and the pager installs its own.
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                ((RecyclerView) pagerChild).setOnFlingListener(null);
                snapHelper.attachToRecyclerView((RecyclerView) pagerChild);
                if (cardPager != null) {
                    cardScrollLayout.setVivoPagerSnapHelper(snapHelper);
                }
            }

            // The cast requires the recommend group's parent to be a LinearLayout. In service mode
            // its top margin becomes 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendGroup.getLayoutParams();
            layoutParams.topMargin = 0;
            recommendGroup.setLayoutParams(layoutParams);
            recommendGroup.requestLayout();
        } else {
            // Outside service mode, no card adapter is created, so onConfigurationChanged skips
            // the pager.
            guideContainer.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);
        channelList = contentView.findViewById(com.evmerel.account.R.id.recycle_recommend_channel);
        InviteMemberRecommendPresenter channelPresenter = presenter;
        ArrayList<InviteMemberItem> channels = new ArrayList<>();
        Gson gson = new Gson();
        // The channel codes come from the cached JSON under SP_KEY_INVITE_CHANNEL_RSP_BEAN. Each
        // non-null entry's code becomes an item's memberName, in order and with duplicates kept. A
        // parse error is logged.
        String channelCache = AccountPreferencesHelper.getString2(BaseLib.getContext(), "SP_KEY_INVITE_CHANNEL_RSP_BEAN");
        if (TextUtils.isEmpty(channelCache)) {
            LogUtils.d("InviteMemberRecommendPresenter", "no loadInviteChannelCache");
        } else {
            try {
                InviteChannelRspBean channelBean = gson.fromJson(channelCache, InviteChannelRspBean.class);
                if (channelBean != null && CollectionUtils.isNotEmpty(channelBean.getInviteChannelBeanList())) {
                    for (InviteChannelRspBean.InviteChannelBean channel : channelBean.getInviteChannelBeanList()) {
                        if (channel != null) {
                            InviteMemberItem channelItem = new InviteMemberItem();
                            channelItem.memberName = channel.getCode();
                            channels.add(channelItem);
                        }
                    }
                }
            } catch (Exception e) {
                VLog.e("InviteMemberRecommendPresenter", "loadInviteChannelCache:", e);
            }
        }
        // An empty result, whether from no cache, bad JSON or no usable entries, falls back to
        // these four codes in this order.
        if (CollectionUtils.isEmpty(channels)) {
            VLog.i("InviteMemberRecommendPresenter", "no InviteChannel cache use default");
            channels.add(new InviteMemberItem("linkMan"));
            channels.add(new InviteMemberItem("scanCodes"));
            channels.add(new InviteMemberItem("searchAccount"));
            channels.add(new InviteMemberItem("createChildAccount"));
        }

        // Walking with the iterator lets entries be removed in place. Each item matches at most
        // one of the two checks, so remove() runs at most once per element.
        Iterator<InviteMemberItem> iterator = channels.iterator();
        while (iterator.hasNext()) {
            InviteMemberItem channelItem = iterator.next();
            if ("weChat".equals(channelItem.memberName)) {
                WechatShareInfoRspBean shareInfo = InviteMemberRecommendPresenter.getWechatShareInfoCache();
                // The weChat entry stays only when it is not hidden, a share-info cache exists and
                // the checked app package reports a version code other than -1. Keeping it also
                // starts a Glide bitmap load of the share avatar into a target built on the
                // presenter.
                if (!wechatHidden && InviteMemberRecommendPresenter.getWechatShareInfoCache() != null
                        && FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), "com.tencent.mm") != -1) {
                    if (shareInfo != null) {
                        RequestBuilder request = Glide.with(BaseLib.getContext()).asBitmap();
                        request.load(shareInfo.getAvatarUrl());
                        request.into(new InviteMemberAvatarTarget(channelPresenter));
                    }
                } else {
                    VLog.i("InviteMemberRecommendPresenter", "remove wechat");
                    iterator.remove();
                }
            }

            // On tablets the linkMan entry is dropped.
            if ("linkMan".equals(channelItem.memberName) && FunctionUtils.isTablet()) {
                VLog.i("InviteMemberRecommendPresenter", "remove link man");
                iterator.remove();
            }
        }

        channelAdapter = new ChannelAdapter();
        RecyclerView channelView = this.channelList;
        this.requireContext();
        // Also horizontal, with 12 dp and 10 dp spacing converted to pixels.
        channelView.setLayoutManager(new LinearLayoutManager(this.requireContext(), 0, false));
        int channelSpace = FunctionUtils.dp2px(12.0F);
        int channelEdgeSpace = FunctionUtils.dp2px(10.0F);
        channelList.addItemDecoration(new HorizontalSpaceDecoration(channelSpace, channelEdgeSpace));
        this.channelAdapter.listener = new InviteDialogHolder(this);
        this.channelList.setAdapter(this.channelAdapter);
        // The adapter's list is replaced with the filtered channels before notifying.
        ArrayList adapterChannels = channelAdapter.channels;
        adapterChannels.clear();
        adapterChannels.addAll(channels);
        this.channelAdapter.notifyDataSetChanged();
        InviteMemberRecommendPresenter cachePresenter = this.presenter;
        VLog.i("InviteMemberRecommendPresenter", "loadRecommendCache start");
        Gson recommendGson = new Gson();
        // Cached recommendations come from the user-scoped recommendList key. They are converted
        // by toRecommendItems and passed to the presenter's view before fetchRecommendList runs. A
        // null bean, a missing view or a parse error skips this step, and errors are logged.
        String recommendCache = AccountPreferencesHelper.getUserString("recommendList");
        if (TextUtils.isEmpty(recommendCache)) {
            LogUtils.d("InviteMemberRecommendPresenter", "no loadRecommendCache");
        } else {
            try {
                InviteRecommendRspBean recommendBean = recommendGson.fromJson(recommendCache, InviteRecommendRspBean.class);
                if (recommendBean != null && cachePresenter.view != null) {
                    VLog.i("InviteMemberRecommendPresenter", "loadRecommendCache");
                    cachePresenter.view.onListLoaded(cachePresenter.toRecommendItems(recommendBean));
                }
            } catch (Exception e) {
                VLog.e("InviteMemberRecommendPresenter", "loadRecommendCache:", e);
            }
        }
        FragmentActivity fragmentActivity = this.requireActivity();
        sheet = new com.torviria.widget.sheet.a_2(fragmentActivity);
        VBottomSheetBehavior<LinearLayout> behavior = sheet.f();
        // Same PC, phone and tablet choice as the follow dialog.
        if (FunctionUtils.isInPcMode(host)) {
            behavior.C(true);
        } else if (!FunctionUtils.isTablet()) {
            BaseLoginActivity hostActivity = this.host;
            boolean notLargeLayout = FunctionUtils.isScreenNotLargeLayout(hostActivity);
            behavior.C(notLargeLayout);
        }

        // Service mode shows the sheet without a title row; otherwise the title is the invite text.
        if (isServiceMode()) {
            this.sheet.setTitle("");
        } else {
            String title = this.requireActivity().getString(com.evmerel.account.R.string.invite_family);
            this.sheet.setTitle(title);
        }

        sheet.D = true;
        this.sheet.setContentView(contentView);
        sheet.c();
        // The report below runs right after this call, so memberSum is whatever recommendCount the
        // presenter holds at that moment.
        presenter.fetchRecommendList();
        InviteMemberRecommendPresenter reportPresenter = presenter;
        BaseDialogActivity reportActivity = host;
        // Nothing is sent without a host. page_from and memberSum are always set. services is
        // added only for pageFrom "4". family_group_type is added only for "1", as "1" for a
        // family group and "2" otherwise.
        if (reportActivity != null) {
            HashMap<String, String> params = reportActivity.getReportParams();
            String from = pageFrom;
            params.put("page_from", from);
            params.put("memberSum", String.valueOf(reportPresenter.recommendCount));
            if ("4".equals(from)) {
                params.put("services", String.valueOf(selectedService));
            }
            String familyGroupType = "1";
            if ("1".equals(from)) {
                params.put("family_group_type", !familyGroup ? "2" : familyGroupType);
            }
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.INVITE_MEM_DIALOG_SHOW;
            ReportHelper.reportTraceEvent(true, constants, params);
        }
        return sheet;
    }

    @Override
    public final void onListLoaded(ArrayList data) {
        // A null or empty list hides the whole recommend group without submitting, so the adapter
        // keeps whatever it had.
        if (CollectionUtils.isEmpty(data)) {
            recommendGroup.setVisibility(View.GONE);
            return;
        }

        recommendGroup.setVisibility(View.VISIBLE);
        recommendAdapter.submitList(data);
    }

    /**
     * True only for a family group with serviceType other than -1 on a non-tablet. For example,
     * familyGroup true with serviceType 2 gives true on a phone and false on a tablet.
     */
    public final boolean isServiceMode() {
        return familyGroup && serviceType != -1 && !FunctionUtils.isTablet();
    }

    /**
     * Close button: with both listener and host present the sheet is cancelled, otherwise the
     * fragment is dismissed directly.
     */
    @Override
    public final void onClick(View view) {
        if (listener == null || host == null) {
            dismiss();
            return;
        }
        sheet.cancel();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only service mode has a card adapter. The current index is read first, the adapter is
        // set again, and the index is restored without animation.
        if (guideCardAdapter != null) {
            int currentItem = cardPager.getCurrentItem();
            cardPager.setAdapter(guideCardAdapter);
            cardPager.setCurrentItem(currentItem, false);
        }

        // Same PC, phone and tablet choice as onCreateDialog.
        VBottomSheetBehavior<LinearLayout> bottomSheetBehavior = sheet.f();
        if (FunctionUtils.isInPcMode(host)) {
            bottomSheetBehavior.C(true);
        } else if (!FunctionUtils.isTablet()) {
            bottomSheetBehavior.C(FunctionUtils.isScreenNotLargeLayout(host));
        }
    }

    /**
     * Clearing the presenter's page and view stops later results from reaching this detached
     * dialog. The WeChat API object, if one is held, is unregistered before the holder is dropped.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
        host = null;
        InviteMemberRecommendPresenter recommendPresenter = presenter;
        recommendPresenter.page = null;
        recommendPresenter.view = null;
        WxApiHolder holder = wechatHelper;
        if (holder != null) {
            IWXAPI api = holder.api;
            if (api != null) {
                api.unregisterApp();
            }
            wechatHelper = null;
        }
    }

    /**
     * Stored from the attaching activity. Within this class it is only null-checked in onClick,
     * and none of its methods is called.
     */
    public interface InviteSelectListener {
        void onCreateChildClick();

        void onInviteDone();

        void onScanCodeClick();

        void onSearchAccountClick();
    }
}
