package lighteffect.drawable;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

/**
 * Consumer<View> 让视图按特效当前尺寸重绘
 */
public final class AmbientEffectViewConsumer implements Consumer<View> {
    public final AmbientLightEffect effect;

    public AmbientEffectViewConsumer(AmbientLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void accept(View view) {
        // The effect takes the view's size before it is shown, then the view is redrawn.
        effect.updateSize(view.getWidth(), view.getHeight(), (int) effect.defaultWidth, (int) effect.defaultHeight);
        view.invalidate();
    }
}
