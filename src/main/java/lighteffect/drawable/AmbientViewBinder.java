/*
 * Binds an ambient light drawable to a view by creating its light effect from the view's context
 * the first time the binder is called.
 */
package lighteffect.drawable;

import android.view.View;

import com.evmerel.account.feature.login.popuplogin.dialog.DispatchRunnable;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import norrotra.NorroTraDrawable;

/**
 * Consumer<View> 创建环境光特效并绑定到绘制器（只创建一次）
 */
public final class AmbientViewBinder implements Consumer<View> {
    public final AmbientLightDrawable drawable;

    public AmbientViewBinder(AmbientLightDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void accept(View view) {
        // The effect is created only once; later calls keep the existing one.
        if (drawable.effectRef == null) {
            // effectRef holds the effect weakly, but the renderer stored on the drawable keeps a
            // strong reference; the effect's callback is a DispatchRunnable built with 4 and the
            // drawable.
            AmbientLightEffect effect = new AmbientLightEffect(view.getContext());
            drawable.renderer = new NorroTraDrawable();
            drawable.renderer.effect = effect;
            drawable.effectRef = new WeakReference<>(effect);
            effect.callback = new DispatchRunnable(4, drawable);
        }
    }
}
