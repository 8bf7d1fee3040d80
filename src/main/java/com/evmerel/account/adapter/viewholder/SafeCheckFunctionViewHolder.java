/*
 * Binds one security-check row in a list. The row's numeric item id picks title, subtitle, summary
 * and action-button text from four lookup tables, and the item's bound and loading flags pick the
 * icon and trailing widget. An unbound row that is not loading sends taps on its action button or
 * on the row itself to handleItemClick. That method reports the click to the shared presenter,
 * then opens the matching screen or asks the presenter to refresh. The presenter comes from the
 * base class and supplies the hosting activity for every launch.
 */
package com.evmerel.account.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountSecurityItemActivity;
import com.evmerel.account.activity.BindPhoneActivity;
import com.evmerel.account.activity.EmergencyContactTipsActivity;
import com.evmerel.account.activity.RealNameNewWebActivity;
import com.evmerel.account.base.account.AccountManager;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.bean.SecurityCheckItem;
import com.evmerel.account.presenter.SafeCheckPresenter;
import com.evmerel.account.utils.AccountUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

public class SafeCheckFunctionViewHolder extends BaseItemViewHolder<SecurityCheckItem> {
    private static final String TAG = "SafeCheckFunctionViewHolder";

    /**
     * Action-button labels keyed by item id. Ids 101 and 102, 103 and 104, and 105 and 106 each
     * share a label. Id 109 has no entry, so setText is skipped for it.
     */
    private Map<Integer, Integer> actionTextIds = new HashMap<Integer, Integer>() {
        {
            put(101, R.string.key_solve_failed);
            put(107, R.string.key_solve);
            put(108, R.string.item_refresh);
            put(102, R.string.key_solve_failed);
            put(105, R.string.safe_check_item_level_setting);
            put(106, R.string.safe_check_item_level_setting);
            put(104, R.string.safe_check_item_setup_action_emergent);
            put(103, R.string.safe_check_item_setup_action_emergent);
        }
    };
    /**
     * Summaries, used only in the bound branch. Ids 105 and 106 have no entry, so setSummary is
     * not called for them there.
     */
    private Map<Integer, Integer> summaryTextIds = new HashMap<Integer, Integer>() {
        {
            put(101, R.string.item_passwd_summary_high);
            put(107, R.string.item_phone_num_summary_mid);
            put(108, R.string.item_connected_low);
            put(102, R.string.item_passwd_summary_high);
            put(109, R.string.safe_item_check_failed);
            put(104, R.string.item_emergent_summary_mid);
            put(103, R.string.item_emergent_summary_mid);
        }
    };
    /**
     * Titles keyed by item id. Ids 105, 106 and 109 share the certified title, while 102 and 103
     * each get their own title distinct from 101.
     */
    private Map<Integer, Integer> titleTextIds = new HashMap<Integer, Integer>() {
        {
            put(101, R.string.item_passwd_title);
            put(107, R.string.item_phone_num_title);
            put(108, R.string.item_connected_title);
            put(102, R.string.item_passwd_format_title);
            put(105, R.string.item_certified_title);
            put(106, R.string.item_certified_title);
            put(109, R.string.item_certified_title);
            put(104, R.string.item_emergent_title);
            put(103, R.string.item_passwd_question_title);
        }
    };
    /**
     * Subtitles, applied only once loading has ended; while loading, the progress tip takes their
     * place.
     */
    private Map<Integer, Integer> subtitleTextIds = new HashMap<Integer, Integer>() {
        {
            put(101, R.string.item_passwd_subtitle);
            put(107, R.string.item_phone_num_subtitle);
            put(108, R.string.item_connected_subtitle);
            put(102, R.string.item_passwd_format_subtitle);
            put(105, R.string.item_certified_subtitle);
            put(106, R.string.item_certified_subtitle);
            put(109, R.string.item_certified_subtitle);
            put(104, R.string.item_emergent_subtitle);
            put(103, R.string.item_passwd_question_subtitle);
        }
    };
    /**
     * Assigned only when an unbound item is bound; it stays null until the first such bind.
     */
    private VButton actionButton;
    private VListContent itemContent;

    public SafeCheckFunctionViewHolder(View itemView, SafeCheckPresenter m) {
        super(itemView, m);
        // Looked up once per holder and reused on every bind.
        itemContent = (VListContent) findView(R.id.content_item);
    }

    @Override
    public void bindViewData(final SecurityCheckItem item) {
        VLog.d(TAG, "bindViewData(), SecurityCheckItem = " + item);

        // A null item or item id 0 returns before any view is touched.
        if (item == null || item.getItemId() == 0) {
            return;
        }

        // Strings and drawables are resolved from the application-wide context, not from the item
        // view's context.
        Context context = BaseLib.getContext();
        itemContent.U();
        // Set only for ids in the table; for example, 109 shows the certified title.
        if (titleTextIds.containsKey(item.getItemId())) {
            itemContent.setTitle(context.getString(titleTextIds.get(item.getItemId())));
        }

        VLog.d(TAG, "------  isLoadingStatus= " + item.isLoadingStatus());
        // Bound rows get the selected icon, the summary from the table and widget type 1. Unbound
        // rows get a cleared summary, the cancel icon and a freshly set custom action-button
        // widget labelled from actionTextIds.
        if (item.isItemBindStatus()) { // 绑定
            itemContent.setIcon(context.getDrawable(R.drawable.vigour_tag_ic_filled_selected_26));
            if (summaryTextIds.containsKey(item.getItemId())) {
                itemContent.setSummary(context.getString(summaryTextIds.get(item.getItemId())));
            }
            itemContent.setWidgetType(1);
        } else { // 未绑定
            itemContent.setSummary("");
            itemContent.setIcon(context.getDrawable(R.drawable.vigour_tag_ic_cancel_outline_26));

            itemContent.setCustomWidgetView(R.layout.account_safe_check_action_button);
            actionButton = (VButton) itemContent.getCustomWidget();
            if (actionTextIds.containsKey(item.getItemId())) {
                actionButton.setText(context.getString(actionTextIds.get(item.getItemId())));
            }

        }

        // This block runs after the bind branch so that the loading view replaces any action
        // button set above, even on a bound row. The summary is also cleared here, while loading.
        if (item.isLoadingStatus()) { // 加载中
            VLog.d(TAG, "---------SafeCheckData.LOADING----------");
            itemContent.setSubtitle(context.getString(R.string.progress_bar_tips));
            itemContent.setWidgetType(1);
            itemContent.setCustomWidgetView(R.layout.bbk_page_loading_view);
            itemContent.setSummary("");
        } else { // 结束loading
            VLog.d(TAG, "-------------SafeCheckData.END---------------");
            if (subtitleTextIds.containsKey(item.getItemId())) {
                itemContent.setSubtitle(context.getString(subtitleTextIds.get(item.getItemId())));
            }
        }

        // Listeners are attached only when a visible button exists. The button reads the id back
        // from its tag; the row listener captures the item instead.
        if (actionButton != null && actionButton.getVisibility() == View.VISIBLE) {
            actionButton.setTag(R.id.tag, item.getItemId());
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag was set just above to the boxed item id, so this cast unboxes it.
                    int id = (int) view.getTag(R.id.tag);
                    handleItemClick(id);
                }
            });

            itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemClick(item.getItemId());
                }
            });
        } else {
            // Rows without a visible button lose any listener left from an earlier bind.
            itemContent.setOnClickListener(null);
        }
        // This must come after the setOnClickListener calls, because Android's setOnClickListener
        // makes a view clickable again. For example, an unbound row that is loading keeps its
        // listener but cannot be clicked.
        itemContent.setClickable(!item.isItemBindStatus() && !item.isLoadingStatus());

    }

    /**
     * Throttled by ViewUtils.isClickAllowed. Each known id is reported to the presenter before it
     * is dispatched: 101, 102 and 103 open the security item page in modes 2, 3 and 4; 105 and 106
     * use mode 1; 104 opens the emergency-contact tips; 107 leads to real-name web; 108 refreshes.
     * Any other id, such as 109, is neither reported nor handled.
     */
    public void handleItemClick(int safeCheckItemId) {
        if (!ViewUtils.isClickAllowed()) {
            return;
        }
        switch (safeCheckItemId) {
            case 101: {
                presenter.reportItemClick(101);
                AccountSecurityItemActivity.start(presenter.getActivity(), 2, String.valueOf(101));
                break;
            }

            case 102: {
                presenter.reportItemClick(102);
                AccountSecurityItemActivity.start(presenter.getActivity(), 3, String.valueOf(102));
                break;
            }

            case 103: {
                presenter.reportItemClick(103);
                AccountSecurityItemActivity.start(presenter.getActivity(), 4, String.valueOf(103));
                break;
            }

            case 104: {
                presenter.reportItemClick(104);
                openEmergencyContact();
                break;
            }

            case 105: {
                presenter.reportItemClick(105);
                openSecurityItemPage(String.valueOf(105));
                break;
            }

            case 106: {
                presenter.reportItemClick(106);
                openSecurityItemPage(String.valueOf(106));
                break;
            }

            case 107: {
                presenter.reportItemClick(107);
                // Real-name web opens directly when the phone-binding step is skipped or an
                // encrypted phone is already stored. Otherwise phone binding is launched first,
                // with the real-name title and the fixed values 14 and "6".
                if (AccountUtils.shouldSkipBindPhone()) {
                    openRealNameWeb(String.valueOf(107));
                } else {
                    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo("encryptPhone"))) {
                        // 未绑定手机号
                        String title = presenter.getActivity().getString(R.string.real_name_title);
                        BindPhoneActivity.launch(presenter.getActivity(), title, 14, "6");
                    } else {
                        openRealNameWeb(String.valueOf(107));
                    }
                }
                break;
            }

            case 108: {
                presenter.reportItemClick(108);
                requestRefresh();
                break;
            }

            default:
                break;

        }

    }

    public void openEmergencyContact() {
        EmergencyContactTipsActivity.start(presenter.getActivity(), 104);
    }

    /**
     * Mode 1 page; loginFrom carries the item id as text, for example "105".
     */
    public void openSecurityItemPage(String loginFrom) {
        AccountSecurityItemActivity.start(presenter.getActivity(), 1, loginFrom);
    }

    public void openRealNameWeb(String from) {
        RealNameNewWebActivity.startWithFrom(presenter.getActivity(), from);
    }


    /**
     * Used only for id 108; the presenter performs the reload.
     */
    public void requestRefresh() {
        presenter.refresh();
    }

}
