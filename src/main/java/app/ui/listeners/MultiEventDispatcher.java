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
import effectnode.MeshResult;
import logging.LogUtils;
import app.navigation.ScanQrNavigator;
import account.popuplogin.AbsPopupLoginFragment;
import shaders.HorizontalShaderParams;
import shaders.IndentShaderParams;
import shaders.LengthShaderParams;
import ambient.node.BallShaderUniforms;
import ambient.node.HumpShaderUniforms;

/**
 * One class serves several callbacks. Each method casts target to a different type, so an instance
 * must only be registered for the callback whose target type it was built with; any other use
 * throws ClassCastException.
 */
public final class MultiEventDispatcher implements ActivityResultCallback,
        PermissionHintDialogHelper.PermissionCallback,
        com.torviria.widget.sheet.a_2.e_2,
        BorderEffect.SizeChangedListener,
        BaseLightEffect.OnFinishListener,
        LightAnimation.FrameListener,
        BorderEffect.EffectListener {

  public final Object target;

  public MultiEventDispatcher(Object target) {
    this.target = target;
  }

  @Override
  public void onActivityResult(Object result) {
    ActivityResult activityResult = (ActivityResult) result;
    PhoneRegisterActivity activity = (PhoneRegisterActivity) this.target;
    // Only result code 1 clears the phone input; other results leave it as is.
    int resultCode = activityResult.getResultCode();
    if (resultCode == 1) { // Activity.RESULT_OK=-1,RESULT_CANCELED=0,RESULT_FIRST_USER=1
      activity.phoneNumberInput.setText("");
    }
  }

  @Override
  public void onPermissionResult(boolean isAllGranted) {
    FamilyGroupListActivity activity = (FamilyGroupListActivity) this.target;
    // The scanner opens only when every permission is granted; denial does nothing here.
    if (isAllGranted) {
      ScanQrNavigator.openScanQrCode(activity, activity.codeResultReceiver);
    } else {
      int defaultFlag = FamilyGroupListActivity.DEFAULT_FLAG;
    }
  }

  @Override
  public void draw(Canvas canvas) {
    FullFlowOuterGrowGradientEffect effect = (FullFlowOuterGrowGradientEffect) this.target;
    // Drawing after this stays outside effect.e0.
    CompatUtils.clipOutPath(canvas, effect.e0);
  }

  @Override
  public void onSizeChanged(int width, int height) {

    PanelSurfaceLightEffect effect = (PanelSurfaceLightEffect) this.target;
    AppLog.log("PanelSurfaceLightEffect", "[mBlurNode setOnSizeChangedListener] w:" + width + ", h:" + height);
    // t0 and u0 are truncated to int.
    effect.t0 = (int) effect.v();
    effect.u0 = (int) effect.q();
    if (effect.w0 != null) {

      float newWidth = width;
      effect.w0.width = newWidth;
      // A fixed 10-pixel-tall strip, so centerY 5 is its middle; a width of 300 gives centerX 150.
      effect.w0.height = 10.0f;
      effect.w0.centerX = newWidth / 2.0f;
      effect.w0.centerY = 5.0f;
    }
    if (effect.r0 != null) {
      effect.r0.width = effect.t0;
      effect.r0.height = effect.u0;
      effect.r0.offsetX = 0.0f;
      effect.r0.offsetY = 0.0f;
    }
    if (effect.z0 != null) {
      float left = effect.r();
      float top = effect.u();
      effect.z0.setPosition(left, top);
      effect.z0.setSize(effect.t0, effect.u0);
    }
    // A() runs even when none of w0, r0 or z0 is set.
    effect.A();
  }

  @Override
  public void onFrame(int frameCount) {
    TrailFlowOuterGrowEffect effect = (TrailFlowOuterGrowEffect) this.target;
    // Progress grows by frameCount/500 and is capped at 1; 0.95 plus 50 frames gives 1.0, not
    // 1.05.
    effect.k0 = Math.min(1.0F, effect.k0 + frameCount / 500.0F);
    IndentShaderParams shader = effect.c0;
    float progress = effect.k0;
    shader.getClass();
    com.torviria.core.utils.b_2.g(shader, progress);
    LengthShaderParams shader2 = effect.e0;
    float progress2 = effect.k0;
    shader2.getClass();
    BallShaderUniforms.setAlpha(shader2, progress2);
    effect.z();
  }

  @Override
  public void onFinish() {
    TrailFlowInnerGlowEffect effect = (TrailFlowInnerGlowEffect) this.target;
    MeshResult mesh = effect.s(effect.T, 1.0f);
    float length = mesh.totalLength;
    // Glow data is replaced only when the mesh has coordinates; otherwise the old values stay.
    if (mesh.coordinates != null) {
      EffectNode.GlowHolder glowHolder = effect.V;
      glowHolder.coordinates = mesh.coordinates;
      glowHolder.offset = mesh.offset;
      glowHolder.count = mesh.count;
    }
    // Skipped when length is zero or negative. For R 20 and length 200, 0.1 is set.
    if (length > 0.0f) {
      HorizontalShaderParams shader = effect.U;
      float f = effect.R / length;
      shader.getClass();
      HumpShaderUniforms.setLength(shader, f);
    }
  }

  @Override
  public void a(com.torviria.widget.sheet.a_2 dismissByDragging) {

    LoginSheetDialog dialog = (LoginSheetDialog) this.target;
    LogUtils.logByMode("LoginSheetDialog", "on back clicked.");
    AbsPopupLoginFragment loginFragment = dialog.getLoginFragment();
    // The dialog is cancelled unless a login fragment exists and handles back itself.
    if(loginFragment == null || !loginFragment.handleBackPressed()){
      dismissByDragging.cancel();
    }
  }
}
