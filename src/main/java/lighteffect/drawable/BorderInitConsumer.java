/*
 * Builds the border effect from the view's context the first time it runs: it creates the
 * renderer, points it at the new effect, stores the effect weakly on the drawable, and wires the
 * effect's callback and the animation finish listener. Later runs find effectRef set and do
 * nothing.
 */
package lighteffect.drawable;

import android.view.View;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import norrotra.NorroTraDrawable;
import com.evmerel.account.feature.family.ui.ViewCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.dialog.DispatchRunnable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class BorderInitConsumer implements Consumer<View> {
    public final BorderHighLightDrawable drawable;

    public BorderInitConsumer(BorderHighLightDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void accept(View view) {
        // This guard keeps repeated createBorderEffect calls from replacing a live effect and
        // renderer.
        if (drawable.effectRef == null) {
            BorderHighLightEffect effect = new BorderHighLightEffect(view.getContext());
            drawable.renderer = new NorroTraDrawable();
            drawable.renderer.effect = effect;

            drawable.effectRef = new WeakReference<>(effect);
            effect.callback = new DispatchRunnable(5, drawable);
            // 绑定动画回调
            ViewCallbackDispatcher dispatcher = new ViewCallbackDispatcher(8, drawable);
            effect.effectManager.dispatcher.finishListener = dispatcher;
        }
    }
}
