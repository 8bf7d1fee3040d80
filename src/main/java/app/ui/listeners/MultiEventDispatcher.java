/*
 * Supplies one callback object for several unrelated components. Each callback casts the target to
 * a different concrete type, so an instance must only be registered where its target matches that
 * callback's cast; otherwise a ClassCastException follows. The callbacks cover an activity result
 * for phone registration, a permission result for family groups, edge-light clipping, panel size
 * changes, per-frame trail alpha, glow mesh rebuilding on finish, and back handling for the login
 * sheet.
 */
package app.ui.listeners;

import android.graphics.Canvas;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evmerel.account.base.helper.PermissionHintDialogHelper;
import com.evmerel.account.base.utils.CompatUtils;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.login.popuplogin.dialog.LoginSheetDialog;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;

import app.lighteffect.animation.LightAnimation;
import logging.AppLog;
import border.BorderEffect;
import border.BorderMesh;
import logging.LogUtils;
import app.navigation.ScanQrNavigator;
import account.popuplogin.AbsPopupLoginFragment;
import shaders.HorizontalShaderParams;
import shaders.IndentShaderParams;
import shaders.LengthShaderParams;
import ambient.node.BallShaderUniforms;
import ambient.node.HumpShaderUniforms;

public final class MultiEventDispatcher implements ActivityResultCallback,
        PermissionHintDialogHelper.PermissionCallback,
        com.torviria.widget.sheet.a_2.e_2,
        BorderEffect.SizeChangedListener,
        BaseLightEffect.OnFinishListener,
        LightAnimation.FrameListener,
        BorderEffect.EffectListener {

  /**
   * Owner of the callback; its runtime type decides which callback may be used.
   */
  public final Object target;

  public MultiEventDispatcher(Object target) {
    this.target = target;
  }

  @Override
  public void onActivityResult(Object result) {
    ActivityResult activityResult = (ActivityResult) result;
    // A result code of 1 clears the phone number input; any other code leaves it as is.
    PhoneRegisterActivity activity = (PhoneRegisterActivity) this.target;
    int resultCode = activityResult.getResultCode();
    if (resultCode == 1) { // Activity.RESULT_OK=-1,RESULT_CANCELED=0,RESULT_FIRST_USER=1
      activity.phoneNumberInput.setText("");
    }
  }

  @Override
  public void onPermissionResult(boolean isAllGranted) {
    FamilyGroupListActivity activity = (FamilyGroupListActivity) this.target;
    // The QR scanner opens only when every requested permission was granted; otherwise nothing
    // happens.
    if (isAllGranted) {
      ScanQrNavigator.openScanQrCode(activity, activity.getCodeResultReceiver());
    }
  }

  @Override
  public void draw(Canvas canvas) {
    FullFlowOuterGrowGradientEffect effect = (FullFlowOuterGrowGradientEffect) this.target;
    // Drawing after this stays outside effect.innerPath.
    CompatUtils.clipOutPath(canvas, effect.innerPath);
  }

  @Override
  public void onSizeChanged(int width, int height) {

    PanelSurfaceLightEffect effect = (PanelSurfaceLightEffect) this.target;
    AppLog.log("PanelSurfaceLightEffect", "[mBlurNode setOnSizeChangedListener] w:" + width + ", h:" + height);
    // width and height are truncated to int.
    effect.width = (int) effect.getWidth();
    effect.height = (int) effect.getHeight();
    if (effect.particleEmitter != null) {

      // The emitter spans the new callback width as a 10-unit-high strip centered at half the
      // width and y 5. For width 1080 the center is (540, 5).
      float newWidth = width;
      effect.particleEmitter.width = newWidth;
      effect.particleEmitter.height = 10.0f;
      effect.particleEmitter.centerX = newWidth / 2.0f;
      effect.particleEmitter.centerY = 5.0f;
    }
    if (effect.scanLine != null) {
      // The scan line uses the int size taken from getWidth and getHeight, not the callback
      // arguments, and sits at offset zero.
      effect.scanLine.width = effect.width;
      effect.scanLine.height = effect.height;
      effect.scanLine.offsetX = 0.0f;
      effect.scanLine.offsetY = 0.0f;
    }
    if (effect.scanEffect != null) {
      float left = effect.getLeft();
      float top = effect.getTop();
      effect.scanEffect.setPosition(left, top);
      effect.scanEffect.setSize(effect.width, effect.height);
    }
    // initWaveParams runs even when none of the three nodes is set.
    effect.initWaveParams();
  }

  @Override
  public void onFrame(int frameCount) {
    TrailFlowOuterGrowEffect effect = (TrailFlowOuterGrowEffect) this.target;
    // Progress grows by frameCount/500 and is capped at 1. At 0.9 with 100 frames it becomes
    // min(1, 1.1) = 1, and 500 frames take it from 0 to full.
    effect.progress = Math.min(1.0F, effect.progress + frameCount / 500.0F);
    IndentShaderParams shader = effect.gradientShader;
    float progress = effect.progress;
    shader.getClass();
    // Both shaders get the same progress as their alpha before the effect is invalidated and
    // redrawn.
    com.torviria.core.utils.Steps8Uniforms.setAlpha(shader, progress);
    LengthShaderParams shader2 = effect.trailShader;
    float progress2 = effect.progress;
    shader2.getClass();
    BallShaderUniforms.setAlpha(shader2, progress2);
    effect.invalidateEffect();
  }

  @Override
  public void onFinish() {
    TrailFlowInnerGlowEffect effect = (TrailFlowInnerGlowEffect) this.target;
    // The mesh is rebuilt from the current glowRadius each time the effect finishes.
    BorderMesh mesh = effect.buildMesh(effect.glowRadius, 1.0f);
    float length = mesh.length;
    // Glow data is replaced only when the mesh has vertices; otherwise the old values stay.
    if (mesh.vertices != null) {
      BorderEffect.PaintStroke glowHolder = effect.glowHolder;
      glowHolder.vertices = mesh.vertices;
      glowHolder.texCoords = mesh.texCoords;
      glowHolder.indices = mesh.indices;
    }
    // Skipped when length is zero or negative. For flowDuration 20 and length 200, 0.1 is set.
    if (length > 0.0f) {
      HorizontalShaderParams shader = effect.flowShader;
      float f = effect.flowDuration / length;
      shader.getClass();
      HumpShaderUniforms.setLength(shader, f);
    }
  }

  @Override
  public void a(com.torviria.widget.sheet.a_2 dismissByDragging) {

    LoginSheetDialog dialog = (LoginSheetDialog) this.target;
    LogUtils.logByMode("LoginSheetDialog", "on back clicked.");
    AbsPopupLoginFragment loginFragment = dialog.getLoginFragment();
    // The sheet is cancelled when there is no login fragment or when the fragment does not consume
    // the back press. A fragment returning true keeps the sheet open.
    if(loginFragment == null || !loginFragment.handleBackPressed()){
      dismissByDragging.cancel();
    }
  }
}
