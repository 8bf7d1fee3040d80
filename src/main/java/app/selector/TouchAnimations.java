/*
 * Gives a view a press-and-release animation of scale and alpha, driven by two ValueAnimators
 * stored in the view's tags alongside its animation settings. On ACTION_DOWN the shared
 * TouchListener animates toward the pressed scale and alpha, and on ACTION_UP or ACTION_CANCEL
 * animateRelease animates everything back to 1. Each side first cancels the other's animator and
 * starts from that animator's current values, so a quick tap reverses smoothly instead of jumping.
 * ScaleAlphaUpdateListener applies each frame, and the bits of the animType tag choose which
 * properties change.
 */
package app.selector;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.evmerel.account.R;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VStringUtils;

/**
 * 缩放透明度渐变控件动画
 */
public final class TouchAnimations {

	/**
	 * This flag is cleared the first time setTransitionAlpha throws NoSuchMethodError, after which
	 * every view goes straight to setAlpha.
	 */
	public static boolean useTransitionAlpha = true;
	public static final Interpolator interpolator = VPathInterpolatorCompat.create(0.25F, 0.45F, 0.3F, 1.0F);

	static {
		VPathInterpolatorCompat.create(0.33F, 0.1F, 0.67F, 1.0F);
	}

	/**
	 * A null view yields null, which every caller's instanceof check treats like an absent tag,
	 * falling back to the defaults.
	 */
	public static Object getTagValue(View view, int id) { return view == null ? null : view.getTag(id); }

	public static void animateRelease(View view) {
		long duration;
		// A disabled or non-clickable view gets duration 0, so it snaps straight back to full size
		// and alpha. Otherwise the duration tag is used, with 250 ms passed as the fallback.
		if(view != null && view.isEnabled() && view.isClickable()){
			duration = VStringUtils.safeUnboxInteger(getTagValue(view, R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14), 250);
		} else { duration = 0L; }

		Object downTag = getTagValue(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
		Object upTag = getTagValue(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
		Object typeTag = getTagValue(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
		Object scaleTag = getTagValue(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
		Object alphaTag = getTagValue(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);
		ValueAnimator upAnimator = null;
		ValueAnimator downAnimator;
		if(downTag instanceof ValueAnimator) {
			downAnimator = (ValueAnimator)downTag;
		} else {
			downAnimator = null;
		}

		if(upTag instanceof ValueAnimator) {
			upAnimator = (ValueAnimator)upTag;
		}

		// These are the defaults when a tag is absent or of the wrong type: animType 2 animates
		// alpha only, the pressed scale is 0.9 and the pressed alpha is 0.3.
		int animType = 2;
		if(typeTag instanceof Integer) {
			animType = ((Integer)typeTag).intValue();
		}

		float scale = 0.9F;
		if(scaleTag instanceof Float) {
			scale = ((Float)scaleTag).floatValue();
		}

		float alpha = 0.3F;
		if(alphaTag instanceof Float) {
			alpha = ((Float)alphaTag).floatValue();
		}

		// release starts from the pressed state, or from where a running press animation is
		float fromScaleX = scale;
		float fromScaleY = scale;
		float fromAlpha = alpha;
		if(downAnimator != null) {
			if(downAnimator.isRunning()) {
				fromScaleX = (Float)downAnimator.getAnimatedValue("scaleX");
				fromScaleY = (Float)downAnimator.getAnimatedValue("scaleY");
				fromAlpha = (Float)downAnimator.getAnimatedValue("alpha");
				downAnimator.cancel();
			}

			// Listeners are stripped from both animators so that neither carries an old
			// ScaleAlphaUpdateListener into its next start.
			downAnimator.removeAllUpdateListeners();
			downAnimator.removeAllListeners();
		}

		if(upAnimator != null) {
			if(upAnimator.isRunning()) {
				upAnimator.cancel();
			}

			upAnimator.removeAllUpdateListeners();
			upAnimator.removeAllListeners();
		}

		// The up animator is created once per view and cached in its tag, so later releases reuse
		// it along with its interpolator.
		if(upAnimator == null) {
			upAnimator = new ValueAnimator();
			upAnimator.setInterpolator(interpolator);
			if(view != null) {
				view.setTag(R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, upAnimator);
			}
		}

		upAnimator.setDuration(duration);
		upAnimator.removeAllUpdateListeners();
		upAnimator.addUpdateListener(new ScaleAlphaUpdateListener(animType, view));
		// Example: if released mid-press with the down animator at scaleX 0.95 and alpha 0.65, the
		// release runs 0.95 to 1.0 and 0.65 to 1.0. All three values always end at 1.0.
		upAnimator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{fromScaleX, 1.0F}), PropertyValuesHolder.ofFloat("scaleY", new float[]{fromScaleY, 1.0F}), PropertyValuesHolder.ofFloat("alpha", new float[]{fromAlpha, 1.0F})});
		upAnimator.start();
	}

	/**
	 * Drives the press animation from raw touch events and performs the click itself on release.
	 * The clickable flag it returns decides whether each event is consumed.
	 */
	public static final class TouchListener implements View.OnTouchListener {
		public final boolean clickable;

		public TouchListener(boolean clickable) { this.clickable = clickable; }

		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();
			boolean clickable = this.clickable;
			// The action codes are MotionEvent constants: 0 is down, 1 is up and 3 is cancel. Move
			// and every other action do nothing but still return clickable.
			if(action != 0) {
				if(action != 1){
					if(action == 3) {
						TouchAnimations.animateRelease(view);
					}
				} else {
					float[] point = new float[]{event.getX(), event.getY()};
					Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
					// Rect.contains includes the left and top edges but excludes the right and
					// bottom ones. With a width of 100, x 99.6 rounds to 100 and counts as
					// outside, while x -0.4 rounds to 0 and counts as inside.
					if(bounds.contains(Math.round(point[0]), Math.round(point[1])) && clickable) {
						view.performClick();
					}
					// The release runs whether or not the click fired, so lifting a finger outside
					// the view still restores its look.
					TouchAnimations.animateRelease(view);
				}
			} else if(view != null && view.isEnabled() && view.isClickable()){
				Object downTag = TouchAnimations.getTagValue(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
				Object upTag = TouchAnimations.getTagValue(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
				Object typeTag = TouchAnimations.getTagValue(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
				Object scaleTag = TouchAnimations.getTagValue(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
				Object alphaTag = TouchAnimations.getTagValue(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);
				ValueAnimator upAnimator = null;
				ValueAnimator downAnimator;
				if(downTag instanceof ValueAnimator) {
					downAnimator = (ValueAnimator)downTag;
				} else {
					downAnimator = null;
				}

				if(upTag instanceof ValueAnimator) {
					upAnimator = (ValueAnimator)upTag;
				}

				int animType = 2;
				if(typeTag instanceof Integer) {
					animType = ((Integer)typeTag).intValue();
				}

				float scale = 0.9F;
				if(scaleTag instanceof Float) {
					scale = ((Float)scaleTag).floatValue();
				}

				float alpha = 0.3F;
				if(alphaTag instanceof Float) {
					alpha = ((Float)alphaTag).floatValue();
				}

				if(downAnimator != null) {
					if(downAnimator.isRunning()) {
						downAnimator.cancel();
					}

					downAnimator.removeAllUpdateListeners();
					downAnimator.removeAllListeners();
				}

				// A press starts from 1.0 unless a release is still running, in which case it
				// continues from that animator's current values.
				float fromScaleX = 1.0F;
				float fromScaleY = 1.0F;
				float fromAlpha = 1.0F;
				if(upAnimator != null) {
					if(upAnimator.isRunning()) {
						fromScaleX = (Float)upAnimator.getAnimatedValue("scaleX");
						fromScaleY = (Float)upAnimator.getAnimatedValue("scaleY");
						fromAlpha = (Float)upAnimator.getAnimatedValue("alpha");
						upAnimator.cancel();
					}

					upAnimator.removeAllUpdateListeners();
					upAnimator.removeAllListeners();
				}

				if(downAnimator == null) {
					downAnimator = new ValueAnimator();
					downAnimator.setInterpolator(TouchAnimations.interpolator);
					if(view != null) {
						view.setTag(R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, downAnimator);
					}
				}

				// The press duration is fixed at 200 ms, unlike the release, which reads its
				// duration from a tag. Clearing the update listeners above keeps them from
				// stacking up across presses.
				downAnimator.setDuration(200L);
				downAnimator.addUpdateListener(new ScaleAlphaUpdateListener(animType, view));
				downAnimator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{fromScaleX, scale}), PropertyValuesHolder.ofFloat("scaleY", new float[]{fromScaleY, scale}), PropertyValuesHolder.ofFloat("alpha", new float[]{fromAlpha, alpha})});
				downAnimator.start();
			}
			// Returning true consumes the event, so the view's own onTouchEvent does not run and a
			// click happens only through performClick above.
			return clickable;
		}
	}

	// 共享的触摸侦听器，抬起时在控件范围内执行点击
	public static final TouchListener touchListener = new TouchListener(true);
}
