/*
 * Holds the state of one ambient light effect: a shared Paint, a renderer chosen by type, gradient
 * colours, size, blur and HDR settings, plus a show and a hide LightAnimation. Callers set size,
 * colours and radius, then call initShader, which builds the paint's shader for the type and
 * leaves the paint at alpha 0. The animations' listeners are handed this node. Later setters push
 * changes into the renderer, the paint or the runtime shader uniforms, and updateDirection picks
 * an edge from a click point and moves the renderer. Type 1 uses a plain white paint, type 4 a
 * radial gradient, and every other type a runtime shader.
 */
package ambient.node;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.device.ui.ProxyCallback;
import com.evmerel.account.feature.family.ui.ViewCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyListener;

import app.lighteffect.animation.LightAnimation;
import border.BorderEffect.BorderState;
import border.BorderEffect.GlowStroke;
import border.BorderEffect.GradientStroke;
import border.BorderEffect.ShapeStroke;
import logging.AppLog;
import device.support.FileUtils;

import java.math.BigDecimal;

public final class AmbientEffectNode {
    private final static String TAG = "AmbientEffectNode";

    // 基本属性
    public final int effectType;
    public final Context context;
    public float offsetX, offsetY;

    // 渲染器相关
    public final BorderState renderer;
    public float lastProgress;

    //渲染相关参数
    public int effectId;
    /**
     * Both default to white; initShader reads them to rebuild the type 4 gradient colours.
     */
    public int startColor = Color.parseColor("#ffffff"), endColor = Color.parseColor("#ffffff");
    public float[] gradientPositions = {0.0f, 1.0f};
    public int alpha = 255;
    /**
     * Built from alpha, which is declared above and so is already 255 when this initialiser runs;
     * initShader overwrites the alpha of both entries for type 4.
     */
    public int[] gradientColors = {
            Color.argb(alpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
            Color.argb(alpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor))
    };
    /**
     * One row per colour, handed to the runtime shader by applyShaderColors; the number of rows
     * picks which uniform setters are used.
     */
    public float[][] colorTable = {{1.0f, 1.0f, 1.0f, 0.8f}, {1.0f, 1.0f, 1.0f, 0.2f}};
    public float widthRadio;
    public float heightRadio;
    public float effectWidth;
    public float effectHeight;
    public float gradientRadius;
    /** Radius (and half the size) the show animation grows from towards gradientRadius and the width. */
    public float startRadius;
    public float blurRadius = 100;//光效边缘模糊半径
    public final Paint paint = new Paint();
    /**
     * Scales the hide duration in getHideAnimation when strictly between 0 and 1; setDuration(0)
     * sets it to 1.
     */
    public float alphaFraction;
    /**
     * Edge code written by updateDirection: 0 left, 1 top, 2 right, 3 bottom, 5 middle or none.
     */
    public int edgeDirection;
    /** Gradient bounds the GradientStroke renderer reaches when fully shown. */
    public float targetGradientStart;
    public float targetGradientEnd;

    public float hdrRadio = 1.2f;
    /**
     * The hide animation created in the constructor reads this, so it starts at 200; the show
     * animation gets a literal 200 and only follows this value through setDuration.
     */
    public int duration = 200;
    public final LightAnimation showAnimation;
    public final LightAnimation hideAnimation;
    public HideAnimationListener hideAnimationListener;
    public MutablePair effectPair;

    //hdr光效字段
    public Shader shader;

    /**
     * Field initialisers run before this body, so paint and duration already exist here, while
     * effectType, context and renderer are still unset when the listeners receive this node.
     */
    public AmbientEffectNode(Context context, int type) {
        lastProgress = 0.0f;
        this.showAnimation = new LightAnimation(0, 200, new PopupLoginOneKeyListener(2, this), new DispatchingCallback(3, this));
        this.hideAnimation = new LightAnimation(0, duration, new ViewCallbackDispatcher(3, this), new ProxyCallback(1, this));
        this.effectType = type;
        this.context = context;
        // Type 1 draws a shape stroke, 4 a glow stroke and any other value a gradient stroke; this
        // choice also decides the casts made in setGradientRadius and setSize.
        this.renderer = type == 1 ? new ShapeStroke(paint)
                : (type == 4) ? new GlowStroke(paint)
                : new GradientStroke(paint);

        // Show and hide share one easing curve.
        showAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        hideAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    }

    /**
     * Reads state at build time, so it needs setup first: type 4 uses the renderer centre and
     * gradientRadius, and the runtime shader uses effectWidth, effectHeight and colorTable.
     */
    public final void initShader() {
        if (effectType == 1) {
            paint.setColor(Color.WHITE);
        } else if (effectType == 4) {
            // The gradient fades from an opaque start colour to a fully transparent end colour,
            // whatever alpha the array held before.
            gradientColors[0] = Color.argb(255, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
            gradientColors[1] = Color.argb(0, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
            // RadialGradient throws if gradientPositions and gradientColors differ in length, so
            // both arrays must keep the same count.
            shader = new RadialGradient(renderer.centerX, renderer.centerY, gradientRadius, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            //创建HDR RuntimeShader
            RuntimeShader runtimeShader = BlurShaderUniforms.createShader(FileUtils.readRawResource(context, R.raw.color_gradient_alpha));
            // Colour and step uniforms go in first, then a fixed blur, the resolution from the
            // current size and a zero direction that updateDirection later replaces.
            applyShaderColors(runtimeShader);
            com.torviria.core.utils.Colors7Uniforms.setBlurRadius100(runtimeShader);
            com.torviria.core.utils.Steps6Uniforms.setResolution(runtimeShader, effectWidth, effectHeight);
            com.torviria.core.utils.Steps7Uniforms.setDirectionZero(runtimeShader);
            shader = runtimeShader;
            paint.setShader(shader);
        }
        // HDR brightness is switched on here for every type with the current hdrRadio, even when
        // that is 1.
        androidx.appcompat.widget.SecurityWrapHelpers.setPaintHdrBrightness(paint, true, hdrRadio);

        // With a radius of zero or below no mask filter is set here.
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
        // The node starts invisible; setDuration(0) is the path in this class that makes it fully
        // opaque.
        paint.setAlpha(0);
    }

    public final LightAnimation getHideAnimation() {
        // Scales the stored duration by the visible fraction, so a partly shown node hides in
        // proportion: duration 200 and alphaFraction 0.4 give 80, since intValue truncates toward
        // zero. At 0 or 1 the hide animation keeps whatever duration it already holds.
        if (alphaFraction < 1.0f && alphaFraction > 0) {
            hideAnimation.duration = BigDecimal.valueOf(duration).multiply(BigDecimal.valueOf(alphaFraction)).intValue();
        }
        return hideAnimation;
    }

    /**
     * Zero removes the blur entirely; any other value builds a new NORMAL mask filter with that
     * radius.
     */
    public final void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        if (blurRadius == 0) {
            paint.setMaskFilter(null);
        } else {
            paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    /**
     * Stores the radius for every type but applies it only for type 1 (shape radius) and type 4
     * (glow radius plus a radial gradient rebuilt at the renderer's current centre); nothing else
     * happens for other types.
     */
    public final void setGradientRadius(float gradientRadius) {
        this.gradientRadius = gradientRadius;
        if (effectType == 1) {
            ((ShapeStroke) renderer).setRadius(gradientRadius);
        } else if (effectType == 4) {
            GlowStroke glowStroke = (GlowStroke) this.renderer;
            glowStroke.radius = gradientRadius;
            shader = new RadialGradient(renderer.centerX, renderer.centerY, gradientRadius, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    /**
     * One value goes to both animations, replacing the literal 200 the show animation got in the
     * constructor and any scaled hide duration left by getHideAnimation.
     */
    public final void setDuration(int duration) {
        this.duration = duration;
        hideAnimation.duration = this.duration;
        showAnimation.duration = duration;

        // Zero means no animation: the node becomes fully visible at once, with the runtime
        // shader's alpha uniform, the paint alpha and alphaFraction set together so later
        // getHideAnimation calls do not scale.
        if (duration == 0) {
            if (ShaderEffects.isRuntimeShader(shader)) {
                RuntimeShader hdrShader = WaveShaderUniforms.castToRuntimeShader(shader);
                GradientShaderUniforms.setAlphaOne(hdrShader);
            }
            paint.setAlpha(255);
            alphaFraction = 1.0f;
        }
    }

    public final void setHdrRadio(float hdrRadio) {
        // Accepts 1 to 8 inclusive; values outside that range and repeats of the current value are
        // dropped with a warning and leave the paint untouched.
        if (hdrRadio > 8.0f || hdrRadio < 1.0f) {
            AppLog.warn(TAG, "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + hdrRadio);
            return;
        }
        if (this.hdrRadio == hdrRadio) {
            AppLog.warn("AmbientEffectNode", "setHdrRadio hdrRadio is equal so return !");
            return;
        }
        this.hdrRadio = hdrRadio;
        // Exactly 1 turns HDR brightness off; 1.5, for example, keeps it on with that ratio.
        if (hdrRadio == 1.0f) {
            androidx.appcompat.widget.SecurityWrapHelpers.setPaintHdrBrightness(paint, false, hdrRadio);
        } else {
            androidx.appcompat.widget.SecurityWrapHelpers.setPaintHdrBrightness(paint, true, hdrRadio);
        }
    }

    /**
     * Writes the colour count, then picks the colour and step setters that match a count from 2 to
     * 10; any other length sets only the count.
     */
    public final void applyShaderColors(RuntimeShader shader) {
        GradientShaderUniforms.setColorCount(shader, colorTable.length);
        if (colorTable.length == 2) {
            TextureShaderFactory.setColors2(shader, GeneralUtils.flattenFloatArray(colorTable));
            SpeedShaderUniforms.setSteps(shader, gradientPositions);
        } else if (colorTable.length == 3) {
            ExpandShaderUniforms.setColors3(shader, GeneralUtils.flattenFloatArray(colorTable));
            AnimationShaderUniforms.setSteps(shader, gradientPositions);
        } else if (colorTable.length == 4) {
            FlowShaderUniforms.setColors4(shader, GeneralUtils.flattenFloatArray(colorTable));
            BlurRadiusUniforms.setSteps(shader, gradientPositions);
        } else if (colorTable.length == 5) {
            ColorCountUniforms.setColors5(shader, GeneralUtils.flattenFloatArray(colorTable));
            HumpShaderUniforms.setSteps(shader, gradientPositions);
        } else if (colorTable.length == 6) {
            BitmapFilterUniforms.setColors6(shader, GeneralUtils.flattenFloatArray(colorTable));
            com.torviria.core.utils.Steps6Uniforms.setSteps6(shader, gradientPositions);
        } else if (colorTable.length == 7) {
            com.torviria.core.utils.Colors7Uniforms.setColors7(shader, GeneralUtils.flattenFloatArray(colorTable));
            com.torviria.core.utils.Steps7Uniforms.setSteps7(shader, gradientPositions);
        } else if (colorTable.length == 8) {
            com.torviria.core.utils.Colors8Uniforms.setColors8(shader, GeneralUtils.flattenFloatArray(colorTable));
            com.torviria.core.utils.Steps8Uniforms.setSteps8(shader, gradientPositions);
        } else if (colorTable.length == 9) {
            com.torviria.core.utils.Colors9Uniforms.setColors9(shader, GeneralUtils.flattenFloatArray(colorTable));
            BlurShaderUniforms.setSteps(shader, gradientPositions);
        } else if (colorTable.length == 10) {
            DiffusionShaderUniforms.setColors(shader, GeneralUtils.flattenFloatArray(colorTable));
            BallShaderUniforms.setSteps(shader, gradientPositions);
        }
    }


    /**
     * Only the gradient and glow strokes take the size; a shape stroke is left as it is. The
     * resolution uniform is updated here only for type 2, so other runtime-shader types keep the
     * resolution initShader set.
     */
    public final void setSize(float mEffectWidth, float mEffectHeight) {
        AppLog.info(TAG, "setSize: mEffectWidth=" + mEffectWidth + ", mEffectHeight=" + mEffectHeight);
        this.effectWidth = mEffectWidth;
        this.effectHeight = mEffectHeight;
        if (renderer instanceof GradientStroke) {
            GradientStroke gradientStroke = (GradientStroke) renderer;
            gradientStroke.width = mEffectWidth;
            gradientStroke.height = mEffectHeight;
        }
        if (renderer instanceof GlowStroke) {
            GlowStroke gradientStroke = (GlowStroke) renderer;
            gradientStroke.width = mEffectWidth;
            gradientStroke.height = mEffectHeight;
        }
        if (effectType == 2 && ShaderEffects.isRuntimeShader(shader)) {
            com.torviria.core.utils.Steps6Uniforms.setResolution(WaveShaderUniforms.castToRuntimeShader(shader), mEffectWidth, mEffectHeight);
        }
    }

    /**
     * Picks the edge along the longer axis: for a 400x100 effect a clickX of 100 gives 100/400 =
     * 0.25, so edge 0; a tall effect compares clickY with its height instead, and a click exactly
     * at the midpoint gives 5.
     */
    public final void updateDirection(float centerX, float centerY, float clickX, float clickY) {
        if (effectWidth > effectHeight) {
            //长 > 宽
            double numRatioX = clickX / effectWidth;
            if (numRatioX < 0.5) {
                //左边
                edgeDirection = 0;
            } else if (numRatioX > 0.5) {
                //右边
                edgeDirection = 2;
            } else {
                //中间
                edgeDirection = 5;
            }
        } else if (effectWidth < effectHeight) {
            //长 < 宽
            double numRatioY = clickY / effectHeight;
            if (numRatioY < 0.5) {
                //上边
                edgeDirection = 1;
            } else if (numRatioY > 0.5) {
                //下边
                edgeDirection = 3;
            } else {
                //中间
                edgeDirection = 5;
            }
        } else {
            // Equal sides, including 0x0, reach here without any division.
            edgeDirection = 5;
        }

        // Only runtime shaders carry the edge uniform; the type 1 and type 4 paints just get the
        // new position.
        if (ShaderEffects.isRuntimeShader(shader)) {
            com.torviria.core.utils.Colors8Uniforms.setEdgeDirection(WaveShaderUniforms.castToRuntimeShader(shader), edgeDirection);
        }
        // The offset is the top-left of a box of the effect's size centred on the given point:
        // centre 300 with width 400 gives 100, and this corner is what the renderer receives.
        offsetX = centerX - effectWidth / 2.0f;
        offsetY = centerY - effectHeight / 2.0f;
        renderer.setCenter(offsetX, offsetY);
    }
}
