package effect;

import android.graphics.drawable.Drawable;

import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.evmerel.account.feature.info.ui.view.BraroVoView;

/**
 * Told by the effect view's LoadingLayout when the reveal of a new effect image has run to its
 * end. BraroVoView.showLoadingEffect sets one per effect and disables saving and applying until
 * then.
 */
public final class EffectResultCallback {
    public final BraroVoView view;
    public final AvatarEffectsActivity activity;
    public final BaseImageEffect effect;

    public EffectResultCallback(BraroVoView view, AvatarEffectsActivity activity, BaseImageEffect effect) {
        this.view = view;
        this.activity = activity;
        this.effect = effect;
    }

    /** Shows the revealed image as the effect image, enables save and apply, and names the effect. */
    public void onEffectImageReady(Drawable drawable) {
        view.effectImage.setImageDrawable(drawable);
        activity.setSaveMenuEnabled(true);
        activity.submitButton.setEnabled(true);
        view.showTips(effect.getImageEffectType(), effect.getImageEffectName());
    }
}
