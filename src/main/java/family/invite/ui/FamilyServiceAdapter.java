/*
 * Shows the family group's service entries as cards. onCreateViewHolder builds each card with a
 * rounded background and caches its views on a ServiceViewHolder together with the shared
 * presenter. bind fills the title and hint, shows either a Lottie animation loaded from an asset
 * or a static icon, and sets a ServiceJumpClickListener. replaceItems swaps the list contents and
 * lets DiffUtil dispatch only the changes.
 */
package family.invite.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.ic.VLog;
import compat.ContextHelper;
import ui.recycler.MessageDiffCallback;
import familyitem.SubtitleItem;
import listitem.ListItem;
import viewholder.BaseViewHolder;
import app.switchui.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class FamilyServiceAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the caller and mutated in place by replaceItems; getItemCount reads it without a
     * null check, so it must be non-null.
     */
    public final ArrayList<ListItem> services;
    public final FamilyGroupListPresenter presenter;

    public FamilyServiceAdapter(ArrayList<ListItem> services, FamilyGroupListPresenter presenter) {
        this.services = services;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one view type, and that value is the layout id itself, which
        // onCreateViewHolder inflates directly.
        return R.layout.family_group_service_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonUtils.logByMode("FamilyGroupServiceAdapter", "---onCreateViewHolder: " + "----");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        VRoundedCornerDrawable background = new VRoundedCornerDrawable(
                TransformerAdaptationUtils.getFilletRadius(parent.getContext(), R.array.system_rounded_corners_small),
                parent.getContext().getColor(R.color.family_guide_card_bg_os5));
        background.setDrawG2RoundRectRadii(true);
        itemView.findViewById(R.id.layout).setBackground(background);
        ServiceViewHolder holder = new ServiceViewHolder(itemView);
        // Each holder keeps the adapter's presenter; bind and the click and tint callbacks reach
        // the current screen through it.
        holder.presenter = presenter;
        holder.titleView = (TextView) holder.findViewById(R.id.tv_service_name);
        FontSizeUtils.limitFontSize(itemView.getContext(), holder.titleView, 6);
        holder.hintView = (TextView) holder.findViewById(R.id.tv_service_hint);
        FontSizeUtils.limitFontSize(itemView.getContext(), holder.hintView, 6);
        holder.iconView = (ImageView) holder.findViewById(R.id.tv_service_icon);
        holder.animView = (LottieAnimationView) holder.findViewById(R.id.lottie_service_anim);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonUtils.logByMode("FamilyGroupServiceAdapter", "---onBindViewHolder: " + "----");
        // A null entry binds nothing, so the recycled holder keeps showing whatever it last held.
        if (services != null && services.size() > 0 && services.get(position) != null) {
            ((BaseViewHolder) holder).bind(services.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.services.size();
    }

    public final void replaceItems(List<ListItem> list) {
        // The diff is computed against the old contents before they are cleared, because the
        // callback holds the services list itself and would otherwise compare the new list with
        // itself.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(services, list));
        services.clear();
        services.addAll(list);
        diffResult.dispatchUpdatesTo(this);
    }

    public static final class ServiceViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView hintView;
        public ImageView iconView;
        public LottieAnimationView animView;
        public FamilyGroupListPresenter presenter;

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object object) {
            // The cast requires every entry to be a SubtitleItem. Its textColor field carries the
            // service type, color carries the icon drawable and textSize carries the hint color
            // resource.
            SubtitleItem item = (SubtitleItem) object;
            String title = item.label;
            titleView.setText(title);
            String json = item.subtitle;
            if (!TextUtils.isEmpty(json)) {
                // A non-empty subtitle is used as an asset name for LottieCompositionFactory; the
                // result arrives asynchronously at LottieSuccessListener, or at
                // FallbackImageListener with the item if loading fails.
                LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(itemView.getContext(), json);
                task.addListener(new LottieSuccessListener(this));
                task.addFailureListener(new FallbackImageListener(this, item));
            } else {
                // Without an asset, the animation is hidden and the icon is shown, which resets
                // any state left from an earlier binding of this recycled holder.
                animView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(item.color);
            }
            String hint = item.hint;
            hintView.setText(hint);
            hintView.setTextColor(ContextHelper.ColorResolver.getColor(hintView.getContext(), item.textSize));

            String searchKey = null;
            // With no attached view, the search key stays null and no highlight is scheduled.
            if (presenter.view != null) {
                searchKey = presenter.view.getSearchKey();
            }
            int type = item.textColor;
            VLog.i("FamilyGroupServiceAdapter", "refreshViewBySearchKey(), type=" + type + ",searchKey=" + searchKey);
            if ("security_event_warn".equals(searchKey) && type == 6) {
                // The runnable fires 200 ms later on the main handler and rechecks the screen
                // state then, since the activity may have gone by that time.
                MainHandlerHolder.getMainHandler().postDelayed(new CardBackgroundTinter(this, itemView), 200);
            }

            itemView.setOnClickListener(new ServiceJumpClickListener(this, item));
        }
    }
}
