/*
 * Handles a failed Lottie load for a service row by hiding the animation view and showing the
 * static icon in its place.
 */
package family.invite.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieListener;

import familyitem.SubtitleItem;

public final class FallbackImageListener implements LottieListener<Throwable> {
    public final FamilyServiceAdapter.ServiceViewHolder holder;
    public final SubtitleItem placeholder;

    public FallbackImageListener(@NonNull FamilyServiceAdapter.ServiceViewHolder holder, @NonNull SubtitleItem placeholder) {
        this.holder = holder;
        this.placeholder = placeholder;
    }

    @Override
    public void onResult(Throwable throwable) {
        // 保底方案：显示保底图标
        this.holder.animView.setVisibility(View.GONE);
        this.holder.iconView.setVisibility(View.VISIBLE);
        // The placeholder's color field is passed to setImageResource, so it must hold a drawable
        // resource id.
        this.holder.iconView.setImageResource(this.placeholder.color);
    }
}
