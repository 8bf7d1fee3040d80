/*
 * Drives a list strip of image effects, with one of three view holders per row chosen by the
 * effect's type code. A tap runs selectEffect, which centres the row, moves the selection and
 * submits the effect to the presenter's filter manager. The selection lives in selectedPosition.
 * onBindViewHolder reads it to fade the choose background in on the selected row and out on the
 * others, using two BackgroundFader instances. Load outcomes arrive through the
 * ImageEffectCallback methods. These toggle an effect's mIsLoadFail flag only for the selected row
 * and rebind it, so its refresh overlay appears or hides.
 */
package brarovo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.InflateTextHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.imageeffect.ImageEffectCallback;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MediaFolderLoader;
import com.evmerel.account.feature.info.bean.AiImageEffect;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.bean.ImageEffectResponse;
import com.evmerel.account.feature.info.bean.LocalSDKImageEffect;
import com.evmerel.account.feature.info.bean.OriginImageEffect;
import com.evmerel.account.feature.info.presenter.BraroVoListener;
import com.evmerel.account.feature.info.presenter.BraroVoPresenter;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vivo.ic.BaseLib;
import viewholder.BaseViewHolder;

import java.util.List;

public final class ImageEffectAdapter extends RecyclerView.Adapter implements ImageEffectCallback {

    /**
     * Source of the filter manager and the response used when submitting an effect; the size check
     * in loadEffectImage reads activity.presenter instead.
     */
    public final BraroVoPresenter presenter;
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Index of the highlighted row; it starts at 0, so the first effect is selected before any
     * tap, and selectEffect is the only method here that changes it.
     */
    public int selectedPosition = 0;
    /**
     * getItemCount treats null as an empty list, but getItemViewType, onBindViewHolder,
     * selectEffect and the callbacks read it without a null check.
     */
    public List<? extends BaseImageEffect> effects;

    public final AvatarEffectsActivity activity;

    public ImageEffectAdapter(AvatarEffectsActivity activity, BraroVoPresenter presenter,
                              LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.presenter = presenter;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    /**
     * Only clears a failure, so an effect not marked failed needs no redraw. indexOf gives -1 for
     * an effect no longer in the list, which never equals selectedPosition, so such late results
     * are ignored.
     */
    @Override
    public void onSuccess(BaseImageEffect effect, Bitmap bmp) {
        if (!effect.mIsLoadFail) {
            return;
        }
        int position = effects.indexOf(effect);
        if (selectedPosition == position) {
            effect.mIsLoadFail = false;
            notifyItemChanged(position);
        }
    }

    /**
     * Marks the selected effect failed once; a repeated failure, or one for a row the user has
     * since left, changes nothing, so only the selected row can show the refresh overlay.
     */
    @Override
    public void onFailure(BaseImageEffect effect, int errorCode, String errorMsg) {
        if (effect.mIsLoadFail) {
            return;
        }
        int position = effects.indexOf(effect);
        if (selectedPosition == position) {
            effect.mIsLoadFail = true;
            notifyItemChanged(position);
        }
    }

    /**
     * A cancelled load leaves the flag and the row untouched.
     */
    @Override
    public void onCancelled(BaseImageEffect effect) {
    }

    /**
     * Fades one row's background alpha between two levels. Only the row whose position equals
     * targetPosition animates; other rows, and every row once animations are switched off, get the
     * end alpha at once.
     */
    public static final class BackgroundFader {
        /**
         * The running fade, or null when none; selectEffect reads it to cancel a fade in progress.
         */
        public ValueAnimator animator;
        public int targetPosition;
        /**
         * Static, so both faders share it. A finished fade switches it off, so later rebinds such
         * as those from scrolling snap instead of fading until selectEffect switches it back on.
         */
        public volatile static boolean animationsEnabled = true;

        public void animateBackground(final int position,
                                      final View target,
                                      final Drawable drawable,
                                      int colorFrom,
                                      int colorTo) {
            if (target == null) {
                return;
            }
            if (animationsEnabled && targetPosition == position) {
                // Values are alpha levels from 0 to 255. Example: a 0 to 255 fade over 250 ms on
                // this symmetric ease-in-out curve is at about 127 after 125 ms.
                animator = ValueAnimator.ofInt(colorFrom, colorTo);
                animator.setDuration(250L);
                animator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
                animator.addUpdateListener(new AlphaUpdateListener(target, drawable));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Android also calls onAnimationEnd after onAnimationCancel, so a
                        // cancelled fade switches animations off here as well.
                        animationsEnabled = false;
                        animator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // A cancelled fade jumps to its end alpha so the row is never left half
                        // faded.
                        drawable.setAlpha(colorTo);
                        target.setBackground(drawable);
                        animator = null;
                    }
                });
                animator.start();

            } else {
                // No animation for this row: apply the end alpha directly.
                drawable.setAlpha(colorTo);
                target.setBackground(drawable);
            }
        }



        /**
         * Applies each animated value to the drawable and sets it again as the view's background
         * so the view redraws with the new alpha.
         */
        private static final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            private final Drawable drawable;
            private final View target;

            public AlphaUpdateListener(View target, Drawable drawable) {
                this.drawable = drawable;
                this.target = target;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int animatedValue = (int) animation.getAnimatedValue();
                drawable.setAlpha(animatedValue);
                target.setBackground(drawable);
            }
        }
    }

    /**
     * One fader for the row being selected (fading in) and one for the row being left (fading
     * out), so both fades can run at the same time.
     */
    public final BackgroundFader selectedFader = new BackgroundFader();
    public final BackgroundFader unselectedFader = new BackgroundFader();

    @Override
    public int getItemCount() {
        if (effects == null) {
            return 0;
        }
        return effects.size();
    }

    /**
     * Type codes are -1 for the original, 1 for AI and 0 for local SDK effects; onCreateViewHolder
     * and onBindViewHolder both rely on these values.
     */
    @Override
    public int getItemViewType(int index) {
        return effects.get(index).getImageEffectType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        final int type = getItemViewType(position);
        BaseImageEffect model = effects.get(position);
        // The instanceof checks guard the casts; a row whose type and model disagree falls to the
        // last branch and gets no click handler or background.
        if (-1 == type && model instanceof OriginImageEffect) {
            OriginViewHolder oh = (OriginViewHolder) baseViewHolder;
            oh.bind((OriginImageEffect) model);

        } else if (1 == type && model instanceof AiImageEffect) {
            AiViewHolder eh = (AiViewHolder) baseViewHolder;
            eh.bind((AiImageEffect) model);

        } else if (type == 0 && model instanceof LocalSDKImageEffect) {
            LocalViewHolder eh = (LocalViewHolder) baseViewHolder;
            eh.bind((LocalSDKImageEffect) model);

        } else {
            return;
        }

        // A tap selects the effect; tapping the selected one again loads it again.
        View.OnClickListener clickListener = v -> selectEffect(position, model);
        baseViewHolder.itemView.setOnClickListener(clickListener);
        // Reuses the row's current background so the fade continues from it. Only when there is
        // none is the choose background loaded, mutated so each row fades its own alpha.
        Drawable background = baseViewHolder.itemView.getBackground();
        boolean isSelected = (position == selectedPosition);
        baseViewHolder.itemView.setSelected(isSelected);
        if (position == selectedPosition) {
            // The selected row also posts a MediaFolderLoader task on its view, run 100 ms after
            // binding.
            baseViewHolder.itemView.postDelayed(new MediaFolderLoader(2, baseViewHolder), 100);
            // Rebinding a row already at full alpha does not restart the fade; otherwise the fade
            // runs from 0 to 255 whatever the current alpha.
            if (background == null || background.getAlpha() != 255) {
                Drawable temp = background == null
                        ? BaseLib.getContext().getResources().getDrawable(R.drawable.avatar_image_effect_choose_bg).mutate()
                        : background;
                selectedFader.animateBackground(position, baseViewHolder.itemView, temp, 0, 255);
            }

        } else {
            // Mirrors the selected case: a row already at alpha 0 is left alone, otherwise it
            // fades from 255 to 0.
            if (background == null || background.getAlpha() != 0) {
                Drawable temp = background == null
                        ? BaseLib.getContext().getResources().getDrawable(R.drawable.avatar_image_effect_choose_bg).mutate()
                        : background;
                unselectedFader.animateBackground(position, baseViewHolder.itemView, temp, 255, 0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types inflate the same item layout; the holders differ only in how they set it
        // up.
        View view = InflateTextHelpers.inflate(parent, R.layout.account_avatar_image_effect_item, parent, false);
        if (-1 == viewType) {
            return new OriginViewHolder(view);
        } else if (1 == viewType) {
            return new AiViewHolder(view);
        } else {
            return new LocalViewHolder(view);
        }
    }

    /**
     * Centres the tapped row, retargets both faders at the new and previous rows, submits the
     * effect, then rebinds the old and new selected rows.
     */
    public void selectEffect(int position, final BaseImageEffect effect) {
        CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.layoutManager = layoutManager;
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);

        // Stop running fades and allow the newly bound items to animate again.
        ValueAnimator selectedAnimator = selectedFader.animator;
        if (selectedAnimator != null && selectedAnimator.isRunning()) {
            selectedFader.animator.cancel();
        }
        // Has to come after the cancel above, or the cancel's end callback would leave animations
        // switched off.
        BackgroundFader.animationsEnabled = true;
        selectedFader.targetPosition = position;
        int previousPosition = selectedPosition;
        ValueAnimator unselectedAnimator = unselectedFader.animator;
        if (unselectedAnimator != null && unselectedAnimator.isRunning()) {
            unselectedFader.animator.cancel();
        }
        BackgroundFader.animationsEnabled = true;
        // The row being left becomes the fade-out target before selectedPosition changes below.
        unselectedFader.targetPosition = previousPosition;

        loadEffectImage(position, effect);
        // The previously selected effect has its failure flag cleared and is rebound, so its
        // refresh overlay goes away when the user moves on or taps it again.
        BaseImageEffect origin = effects.get(selectedPosition);
        origin.mIsLoadFail = false;
        notifyItemChanged(selectedPosition);
        // Example: selecting 4 while 2 is selected rebinds 2 (fade out) and then 4 (fade in);
        // tapping 2 again rebinds 2 alone.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Nothing is submitted when activity is null.
     */
    public void loadEffectImage(int position, BaseImageEffect effect) {
        if (activity != null) {
            BraroVoPresenter activityPresenter = activity.presenter;
            if (activityPresenter != null) {
                // When the activity's presenter exists, a presenter without an activity stops
                // silently, and an oversized image with the limit on shows a toast and stops; a
                // null presenter skips both checks.
                boolean needSizeCheck = activityPresenter.bigImageLimit;
                AvatarEffectsActivity view = activityPresenter.activity;
                if (view == null) {
                    return;
                }
                if (activity.bigImage && needSizeCheck) {
                    view.showToast(R.string.pic_too_big_toast, 0);
                    return;
                }
            }
            // The listener gets this adapter, which implements ImageEffectCallback, together with
            // the row position.
            BraroVoListener listener = new BraroVoListener(presenter, this, position);
            // presenter.response is read without a null check, so it must be set before any effect
            // is tapped.
            ImageEffectResponse response = presenter.response;
            presenter.filterManager.submitEffect(effect, listener, response.mImageUrl,
                    response.mImageEffectTimeOut);
        }
    }

    /**
     * Row for the unedited image: its look is fixed once in the constructor with a 49 dp width,
     * and bind only sets the name.
     */
    public static final class OriginViewHolder extends BaseViewHolder<OriginImageEffect> {
        public final TextView nameView;

        public OriginViewHolder(View view) {
            super(view);
            ImageView imageView = view.findViewById(R.id.effect_image);
            FunctionUtils.setNightMode(0, imageView);
            nameView = view.findViewById(R.id.effect_name);
            nameView.setBackground(null);
            int nxtColor = view.getContext().getColor(R.color.image_effect_origin_bg);
            nameView.setTextColor(nxtColor);
            // The integer resource is a percentage; a value of 60 would give an alpha of 0.6.
            nameView.setAlpha(view.getContext().getResources().getInteger(R.integer.image_effect_origin_alpha) / 100f);
            FontSizeUtils.limitFontSize(view.getContext(), nameView, 3);
            ((RequestBuilder) Glide.with(view.getContext()).as(Drawable.class)
                    .load(R.drawable.account_image_effect_item_bg).dontAnimate()).into(imageView);

            // The refresh image slot is reused here for the origin icon, a 9 dp square 17 dp from
            // the top and centred horizontally, and stays visible, unlike in the other holders.
            ImageView refreshImage = view.findViewById(R.id.refresh_image);
            refreshImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            refreshImage.setImageResource(R.drawable.image_effect_origin);
            if (refreshImage.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshImage.getLayoutParams();
                int itemWidth = FunctionUtils.dp2px(9);
                params.width = itemWidth;
                params.height = itemWidth;
                params.topMargin = FunctionUtils.dp2px(17);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                refreshImage.setLayoutParams(params);
            }
            refreshImage.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            int itemWidth = FunctionUtils.dp2px(49);
            params.width = itemWidth;
            view.setLayoutParams(params);
        }

        @Override
        public void bind(OriginImageEffect model) {
            nameView.setText(model.getImageEffectName());
        }
    }

    /**
     * Row for an AI effect: the flag image loads once in the constructor, while bind loads the
     * thumbnail and shows the refresh image and mask only while the effect is marked failed.
     */
    public static final class AiViewHolder extends BaseViewHolder<AiImageEffect> {
        public final ImageView imageView;
        public final TextView nameView;
        public final ImageView flagView;
        public final ImageView refreshView;
        public final View refreshMask;

        public AiViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.effect_image);
            FunctionUtils.setNightMode(0, imageView);
            nameView = view.findViewById(R.id.effect_name);
            FontSizeUtils.limitFontSize(view.getContext(), nameView, 3);
            flagView = view.findViewById(R.id.effect_flag);
            FunctionUtils.setNightMode(0, flagView);
            refreshView = view.findViewById(R.id.refresh_image);
            refreshMask = view.findViewById(R.id.refresh_mask);

            ((RequestBuilder) ((RequestBuilder) Glide.with(view.getContext())
                    .asDrawable().disallowHardwareConfig()).load(R.drawable.fun_flag)
                    .encodeQuality(50))
                    .into(flagView);
        }

        @Override
        public void bind(AiImageEffect model) {
            String name = model.getImageEffectName();
            nameView.setText(name);
            ((RequestBuilder) ((RequestBuilder) Glide.with(itemView.getContext())
                    .load(model.getImageEffectThumbnail())
                    .placeholder(R.drawable.account_image_effect_item_bg))
                    .dontAnimate()).into(imageView);
            // The flag is shown on every AI row.
            flagView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(model.mIsLoadFail ? View.VISIBLE : View.GONE);
            refreshMask.setVisibility(model.mIsLoadFail ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same as the AI row but without the flag image.
     */
    public static final class LocalViewHolder extends BaseViewHolder<LocalSDKImageEffect> {
        public final ImageView imageView;
        public final TextView nameView;
        public final ImageView refreshView;
        public final View refreshMask;

        public LocalViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.effect_image);
            FunctionUtils.setNightMode(0, imageView);
            nameView = view.findViewById(R.id.effect_name);
            FontSizeUtils.limitFontSize(view.getContext(), nameView, 3);
            refreshView = view.findViewById(R.id.refresh_image);
            refreshMask = view.findViewById(R.id.refresh_mask);
        }

        @Override
        public void bind(LocalSDKImageEffect model) {
            String name = model.getImageEffectName();
            nameView.setText(name);
            ((RequestBuilder) ((RequestBuilder) Glide.with(itemView.getContext())
                    .load(model.getImageEffectThumbnail())
                    .placeholder(R.drawable.account_image_effect_item_bg))
                    .dontAnimate()).into(imageView);
            // Visibility is set both ways on each bind because holders are reused across rows.
            refreshView.setVisibility(model.mIsLoadFail ? View.VISIBLE : View.GONE);
            refreshMask.setVisibility(model.mIsLoadFail ? View.VISIBLE : View.GONE);
        }
    }

    // Smooth scroller that brings the target item to the horizontal center of the list.
    public static final class CenterSmoothScroller extends LinearSmoothScroller {
        public LinearLayoutManager layoutManager;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            // The layout manager is assigned by selectEffect and read without a check, so it must
            // be set before the scroll starts.
            RecyclerView.LayoutManager lm = this.layoutManager;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) targetView.getLayoutParams();
            int childLeft = targetView.getLeft() - lp.leftMargin;
            // The total width includes both margins, so the centre matches the space the child
            // actually takes.
            int childRight = targetView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childMid = (childRight) / 2;
            int parentMid = childLeft + childMid;
            // The list clips to its padding, so the centre is that of the padded area.
            int start = lm.getPaddingLeft() +
                    (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2;
            // Example: a 100 px child with no margins at left 300 in a 720 px list without padding
            // has its centre at 350 against 360, so dx is -10 and the child moves 10 px to the
            // centre.
            int dx = parentMid - start;
            final int dt = 300;
            // calculateTimeForDeceleration gives 0 when dx is 0, so an already centred row starts
            // no scroll; any other scroll takes the fixed 300 ms.
            if (calculateTimeForDeceleration(dx) > 0) {
                action.update(dx, 0, dt, new DecelerateInterpolator());
            }
        }
    }
}
