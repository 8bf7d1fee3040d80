/*
 * Shows emergency contacts, one row per item, with a delete button beside the shifted row. Each
 * holder built here owns a 0-to-1 animator with state and update listeners, plus a listener that
 * reloads the list when an animation ends, and every holder is registered with the lifecycle
 * controller. bindData combines the adapter's rtl and hideSwipe flags with the holder's animation
 * state to choose between the shifted row with a visible delete button and the plain row. A delete
 * click opens a confirm dialog through the screen in presenter.
 */
package account.security.list;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.InflateTextHelpers;
import androidx.recyclerview.widget.RecyclerView;

import account.list.item.ContactListItem;
import animation.AnimationHelper;
import com.evmerel.account.R;
import com.evmerel.account.feature.security.ui.EmergencyContactActivity;
import com.evmerel.account.feature.security.adapter.viewholder.AnimatedItemViewHolder;
import com.evmerel.account.feature.security.adapter.viewholder.AnimationStateListener;
import com.evmerel.account.feature.security.adapter.viewholder.ScrollAnimatorUpdateListener;
import itemcontrol.ItemLifecycleController;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

public final class EmergencyContactAdapter extends RecyclerView.Adapter {

    /** The list's screen: it shows the delete dialog for a row. */
    public EmergencyContactActivity presenter;

    /**
     * A null list counts as zero rows.
     */
    public ArrayList items;

    /**
     * Receives every holder created, in creation order.
     */
    public ItemLifecycleController lifecycleController;

    /** The list's screen: it reloads the list after a row's delete animation. */
    public EmergencyContactActivity oneKeyMethod;

    /**
     * Sets the sign of the row's scroll offset: +1 when true, -1 otherwise.
     */
    public boolean rtl;

    /**
     * When true, bindData shows the delete button whatever the animation state is.
     */
    public boolean hideSwipe;

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final int getItemViewType(int i) {
        // Every type gets an EmergencyContactViewHolder; the type only chooses what is inflated.
        return ((ListItem) this.items.get(i)).type();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ArrayList arrayList = this.items;
        // Binding is skipped for an empty list or a null entry.
        if (arrayList != null && arrayList.size() > 0 && ((ListItem) this.items.get(i)) != null) {

            baseViewHolder.bindData(this.items.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = InflateTextHelpers.inflate(viewGroup, viewType, viewGroup, false);
        EmergencyContactViewHolder emergencyContactViewHolder = new EmergencyContactViewHolder(view);
        // lifecycleController and its items list must be set before the first holder is created,
        // or this throws.
        this.lifecycleController.items.add(emergencyContactViewHolder);
        return emergencyContactViewHolder;
    }

    public final class EmergencyContactViewHolder extends AnimatedItemViewHolder {

        // Outer adapter, read by the click and animation listeners of this holder
        public final EmergencyContactAdapter adapter = EmergencyContactAdapter.this;

        public final TextView nameView;

        public final TextView areaCodeView;

        public final TextView phoneView;

        public final ImageView deleteButton;

        public final RelativeLayout contentLayout;

        public EmergencyContactViewHolder(View view) {
            super(view);
            // The animator runs from 0 to 1 through the path interpolator, and show and hide each
            // last 300 ms.
            AnimationHelper helper = new AnimationHelper();
            ValueAnimator animator = new ValueAnimator();
            helper.animator = animator;
            PathInterpolator interpolator = new PathInterpolator(0.2f, 0.2f, 0.2f, 1.0f);
            animator.setFloatValues(0.0f, 1.0f);
            animator.setInterpolator(interpolator);
            this.animationHelper = helper;
            this.scrollDistance = 0;
            this.showDuration = 300;
            this.hideDuration = 300;
            AnimationStateListener stateListener = new AnimationStateListener(this);
            ScrollAnimatorUpdateListener updateListener = new ScrollAnimatorUpdateListener(this);
            // 30dp rounded to pixels
            this.scrollDistance = (int) (view.getContext().getResources().getDisplayMetrics().density * 30 + 0.5f);
            animator.addListener(stateListener);
            animator.addUpdateListener(updateListener);

            // ContactDeleteAnimatorListener reloads the list through the adapter's screen when the
            // animation ends.
            this.animationListener = new ContactDeleteAnimatorListener(this);

            nameView = view.findViewById(R.id.ec_name);
            areaCodeView = view.findViewById(R.id.area_code);
            phoneView = view.findViewById(R.id.ec_phone_number);
            deleteButton = view.findViewById(R.id.iv_delete_contact);
            ImageView security_center_item_arrow_img = view.findViewById(R.id.func_arrow);
            contentLayout = view.findViewById(R.id.item_content);
            ViewGroup security_center_item_layout = view.findViewById(R.id.security_center_item_layout);
        }

        @Override
        public final void bindData(Object obj) {
            ContactListItem item;
            item = (ContactListItem) obj;
            this.nameView.setText(item.title);
            this.areaCodeView.setText(item.summary);
            this.phoneView.setText(item.subtitle);
            boolean swipeHidden = EmergencyContactAdapter.this.hideSwipe;
            int animationState = this.animationHelper.animationState;

            // The row stays plain only when the state is 20000 and hideSwipe is false; in every
            // other case it is shifted and the delete button is fully opaque and visible.
            if (!(animationState == 20000 && !swipeHidden)) {
                RelativeLayout layout = this.contentLayout;
                int direction = EmergencyContactAdapter.this.rtl ? 1 : -1;
                // With density 3.0, scrollDistance is (int) 90.5 = 90, so LTR scrolls to -90 and
                // RTL to 90.
                layout.scrollTo(this.scrollDistance * direction, 0);
                this.deleteButton.setAlpha(1f);
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                this.contentLayout.scrollTo(0, 0);
                this.deleteButton.setAlpha(0f);
                this.deleteButton.setVisibility(View.INVISIBLE);
            }
            // A new listener on each bind makes the dialog name the contact now shown in this
            // recycled row.
            this.deleteButton.setOnClickListener(new EmergencyContactDeleteListener(this, item));
        }
    }
}
