/*
 * When a Lottie composition loads for a service row, swaps the static icon for the animation view
 * and starts the animation looping from its first frame.
 */
package family.invite.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieSuccessListener implements LottieListener<LottieComposition> {
    public final FamilyServiceAdapter.ServiceViewHolder holder;

    public LottieSuccessListener(@NonNull FamilyServiceAdapter.ServiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(LottieComposition composition) {
        FamilyServiceAdapter.ServiceViewHolder h = this.holder;// 隐藏静态图片，显示动效
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row size does
        // not change when the animation appears.
        h.iconView.setVisibility(View.INVISIBLE);

        LottieAnimationView animView = h.animView;
        // 设置动画
        animView.setComposition(composition);
        animView.setVisibility(View.VISIBLE);
        // 处理动效播放
        animView.setRepeatCount(-1);
        // Resetting progress makes a reused animation view start from its first frame.
        animView.setProgress(0.0F);
        animView.playAnimation();
    }
}
