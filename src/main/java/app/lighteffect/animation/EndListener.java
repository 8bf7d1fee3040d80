package app.lighteffect.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * End of the collapse of a view (see FrameListener): the view is hidden and given back its
 * wrapped height, full alpha, place, clicks and focus, so it shows normally when made visible
 * again.
 */
public final class EndListener extends AnimatorListenerAdapter {
    public final View view;

    public EndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
        view.setAlpha(1.0f);
        view.setTranslationY(0.0f);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        view.setClickable(true);
        view.setFocusable(true);
        view.setHasTransientState(false);
    }
}
