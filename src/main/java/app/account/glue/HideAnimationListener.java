/*
 * Finishes a login setup activity once an animation on one of its views ends, hiding that view
 * first. Start and repeat events are ignored.
 */
package app.account.glue;

import android.view.View;
import android.view.animation.Animation;

import com.evmerel.account.feature.login.setup.LoginSetupActivity;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final LoginSetupActivity activity;
    public final View view;

    public HideAnimationListener(LoginSetupActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE, so nothing around it reflows
        // before finish.
        this.view.setVisibility(View.INVISIBLE);
        this.activity.finish();
    }
}
