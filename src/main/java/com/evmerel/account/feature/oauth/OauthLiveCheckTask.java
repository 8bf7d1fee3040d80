/*
 * Runnable that does one of two jobs, chosen by type. Type 0 treats target as an OauthRequestInfo
 * and reports a failed request with fixed status 13 and "net error", both to the trace report and
 * to the caller's callback. Any other type treats target as a FaceVerifyStatus and advances one
 * step through the digit string g: it reads the digit at index j, moves j forward, records it in h
 * (raising e and d when it grows), and starts the matching mode on the fragment held in i, where 1
 * is silent, 2 is action and 3 is light. Once j has reached the length of g, live checking is
 * stopped and c(6) is called on the status.
 */
package com.evmerel.account.feature.oauth;

import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.KindTask;
import com.evmerel.account.R;
import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.youtu.liveness.YTFaceTracker;
import com.vivo.ic.VLog;

import async.AsyncExecutor;
import dornelor.core.LiveCheckHelper;
import app.log.DebugLog;
import dornelor.support.FaceReportManager;
import app.face.verify.FaceVerifyFragment;

public final class OauthLiveCheckTask implements Runnable {
    /**
     * Selects the branch in run: exactly 0 takes the OAuth error path, and every other value takes
     * the live-check path.
     */
    public final int type;
    /**
     * Cast differently per branch, so it must be an OauthRequestInfo when type is 0 and a
     * FaceVerifyStatus otherwise, or run throws ClassCastException.
     */
    public final Object target;

    public OauthLiveCheckTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                VLog.i("QuickOauthRequest", "oauth error begin");
                // This call sits before the try, so an exception from reportResult leaves run
                // without sending the callback. The reason string "13" matches the statusCode put
                // in the Bundle below.
                OauthRequestInfo.reportResult((OauthRequestInfo) this.target, false, String.valueOf(13));
                try {
                    Bundle b = new Bundle();
                    b.putInt("statusCode", 13);
                    b.putString("statusMsg", "net error");

                    IVivoLoginButtonCallBack callBack = OauthRequestInfo.getCallBack((OauthRequestInfo) this.target);
                    if (callBack != null) {
                        // Uses result -3, unlike the 6 sent by OauthErrorReportTask. When no
                        // session or death recipient is found, nothing is sent and the end log
                        // still prints.
                        callBack.onResult(-3, b);
                    }
                } catch (Exception e) {
                    VLog.e("QuickOauthRequest", "", e);
                }
                VLog.i("QuickOauthRequest", "oauth error end");
                return;
            default:
                DebugLog.logDebug("FaceVerifyStatus", "checkNextLiveCheck");
                // The task only acts when g is non-null and c is exactly 4, and the next check
                // also ignores an empty g; in every other case run returns having done nothing.
                if (((FaceVerifyStatus) this.target).g != null && ((FaceVerifyStatus) this.target).c == 4) {
                    int counts = ((FaceVerifyStatus) this.target).g.length();
                    if (counts != 0) {
                        DebugLog.logInfo("FaceVerifyStatus", "liveIndex=" + ((FaceVerifyStatus) this.target).j + "; counts=" + counts);
                        // While j is inside g, the next step is taken; once j is no longer below
                        // counts, the else branch ends live checking. Example: with g = "132" and
                        // j = 1, the character '3' is read, j becomes 2, and the light branch
                        // runs.
                        if (((FaceVerifyStatus) this.target).j < counts) {
                            // Each character of g must be a decimal digit, or parseInt throws
                            // NumberFormatException out of run. j is incremented right after,
                            // before any of the checks below, so the step counts as used even if
                            // nothing starts.
                            int process = Integer.parseInt(String.valueOf((((FaceVerifyStatus) this.target).g.charAt((((FaceVerifyStatus) this.target).j)))));
                            ((FaceVerifyStatus) this.target).j++;
                            // After the increment, counts minus j equal to zero means this step
                            // consumed the last character of g; e.g. g = "12" with j now 2.
                            if ((counts - (((FaceVerifyStatus) this.target).j)) == 0) {
                                DebugLog.logDebug("FaceVerifyStatus", "last live check BEGIN!");
                            }

                            // If i is null or c is above 4, the step is consumed without touching
                            // h, e or d and without starting any mode.
                            if (((FaceVerifyStatus) this.target).i == null) {
                                DebugLog.logDebug("FaceVerifyStatus", "setCurrentLiveCheck liveCheckProcess is null");
                            } else if (((FaceVerifyStatus) this.target).c > 4) {
                                DebugLog.logError("FaceVerifyStatus", "curStatus=" + ((FaceVerifyStatus) this.target).c + ",no need to update live.");
                            } else {
                                ((FaceVerifyStatus) this.target).h = process;
                                // e only ever grows, keeping the largest h seen, and d is set to
                                // 40 plus it. For example, h = 3 over e = 1 sets e = 3 and d = 43,
                                // while a later h = 2 leaves both unchanged.
                                if (((FaceVerifyStatus) this.target).e < ((FaceVerifyStatus) this.target).h) {
                                    ((FaceVerifyStatus) this.target).e = ((FaceVerifyStatus) this.target).h;
                                    ((FaceVerifyStatus) this.target).d = 40 + (((FaceVerifyStatus) this.target).e);
                                }
                                // Digits other than 1, 2 and 3 reach default and start nothing,
                                // even though h (and possibly e and d) were already updated above.
                                switch (process) {
                                    case 1:
                                        // silent live
                                        FaceVerifyFragment faceVerifyFragment = ((FaceVerifyStatus) this.target).i;
                                        DebugLog.logInfo("b", "=================start silentCheck======================");

                                        /**
                                         * report
                                         */
                                        FaceReportManager.getInstance().reportEvent(faceVerifyFragment.getActivity(), "facepage_live_type", "silent", null);
                                        /**
                                         * update UI
                                         */
                                        faceVerifyFragment.updateModeUi();

                                        // A style of "custom" picks the custom border colour; any
                                        // other value picks the base blue. The action and light
                                        // branches repeat the same choice.
                                        if (faceVerifyFragment.liveConfig.style.equals("custom")) {
                                            faceVerifyFragment.headBorderView.b(faceVerifyFragment.getColorCompat(R.color.wbcf_custom_border));
                                        } else {
                                            faceVerifyFragment.headBorderView.b(faceVerifyFragment.getColorCompat(R.color.wbcf_sdk_base_blue));
                                        }
                                        // If either flag is set, the fragment shows the confirming
                                        // state and text instead of calling verifyStatus.d(), and
                                        // the end log is printed only in the else path.
                                        if (faceVerifyFragment.liveConfig.autoFinish || faceVerifyFragment.verifyData.uiConfig.skipSilent) {
                                            // if autofinish is true or skip silent
                                            // show progress to user.
                                            faceVerifyFragment.showConfirming();
                                            faceVerifyFragment.tipText.setText(faceVerifyFragment.verifyData.uiConfig.texts.kyc_confirming);
                                        } else {
                                            DebugLog.logInfo("b", "=================end silentCheck======================");
                                            faceVerifyFragment.verifyStatus.d();
                                        }
                                        break;
                                    case 2:
                                        // action live
                                        ((FaceVerifyStatus) this.target).o = 0;

                                        FaceVerifyFragment faceVerifyFragment2 = ((FaceVerifyStatus) this.target).i;
                                        DebugLog.logInfo("b", "=================start actDetect======================");

                                        /**
                                         * report
                                         */
                                        PwdInputHelper.reportEvent(faceVerifyFragment2, FaceReportManager.getInstance(), "facepage_live_type", "act", null);


                                        // The tracker's detection interval is set to 20 only when
                                        // a tracker exists; the light branch sets the same field
                                        // to -1.
                                        if (faceVerifyFragment2.faceTracker != null) {
                                            YTFaceTracker.Param param = faceVerifyFragment2.faceTracker.getParam();
                                            param.detInterval = 20;
                                            faceVerifyFragment2.faceTracker.setParam(param);
                                        }

                                        // Two fields on the fragment's verifyStatus are set in
                                        // this branch: p here, and l from liveConfig.actionList
                                        // just before verifyStatus.b() is called at the end.
                                        faceVerifyFragment2.verifyStatus.p = true;

                                        faceVerifyFragment2.updateModeUi();

                                        if (faceVerifyFragment2.liveConfig.style.equals("custom")) {
                                            faceVerifyFragment2.headBorderView.b(faceVerifyFragment2.getColorCompat(R.color.wbcf_custom_border));
                                        } else {
                                            faceVerifyFragment2.headBorderView.b(faceVerifyFragment2.getColorCompat(R.color.wbcf_sdk_base_blue));
                                        }

                                        faceVerifyFragment2.verifyStatus.l = faceVerifyFragment2.liveConfig.actionList;
                                        faceVerifyFragment2.verifyStatus.b();
                                        break;
                                    case 3:
                                        // light live
                                        FaceVerifyFragment faceVerifyFragment3 = ((FaceVerifyStatus) this.target).i;
                                        DebugLog.logInfo("b", "=================start faceLight======================");
                                        // prepareFaceLight runs even when finishVerify is already
                                        // true; only the steps after this check are skipped.
                                        faceVerifyFragment3.prepareFaceLight();

                                        if (faceVerifyFragment3.verifyData.finishVerify) {
                                            DebugLog.logWarn("b", "before light,already finishVerify,RETURN");
                                        } else {
                                            /**
                                             * report
                                             */
                                            FaceReportManager.getInstance().reportEvent(faceVerifyFragment3.getActivity(), "facepage_live_type", "light", null);
                                            /**
                                             * update UI
                                             */
                                            faceVerifyFragment3.updateModeUi();

                                            faceVerifyFragment3.tipText.setText(faceVerifyFragment3.verifyData.uiConfig.texts.kyc_dimmer);
                                            faceVerifyFragment3.tipText.setTextColor(faceVerifyFragment3.getColorCompat(R.color.wbcf_white));
                                            faceVerifyFragment3.subTipText.setTextColor(faceVerifyFragment3.getColorCompat(R.color.wbcf_white));
                                            // The literal "black" is the receiver of equals, so a
                                            // null style simply fails this test. The tip
                                            // background and description colour change only when
                                            // showBlackTip is also set.
                                            if (("black").equals(faceVerifyFragment3.liveConfig.style) && faceVerifyFragment3.showBlackTip) {
                                                faceVerifyFragment3.tipLayout.setBackgroundResource(R.drawable.wbcf_customer_long_tip_bg_white);
                                                faceVerifyFragment3.tipDesc.setTextColor(faceVerifyFragment3.getColorCompat(R.color.wbcf_guide_text));
                                            }
                                            faceVerifyFragment3.headBorderContainer.setVisibility(View.VISIBLE);
                                            if (faceVerifyFragment3.liveConfig.style.equals("custom")) {
                                                faceVerifyFragment3.headBorderContainer.borderView.b(faceVerifyFragment3.getColorCompat(R.color.wbcf_custom_border));
                                            } else {
                                                faceVerifyFragment3.headBorderContainer.borderView.b(faceVerifyFragment3.getColorCompat(R.color.wbcf_sdk_base_blue));
                                            }

                                            // Sets the light mode, then turns off face detection
                                            // with -1 when a tracker exists, and hands the rest of
                                            // the light step to a background task.
                                            faceVerifyFragment3.setLiveMode(1);

                                            if (faceVerifyFragment3.faceTracker != null) {
                                                YTFaceTracker.Param param = faceVerifyFragment3.faceTracker.getParam();
                                                param.detInterval = -1; // 不探测人脸
                                                faceVerifyFragment3.faceTracker.setParam(param);
                                            }

                                            // The light step continues off this thread: a KindTask
                                            // built with 4 and the fragment is submitted to
                                            // AsyncExecutor.service, and run returns without
                                            // waiting for it.
                                            KindTask lightTask = new KindTask(4, faceVerifyFragment3);
                                            AsyncExecutor.service.submit(lightTask);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                        } else {
                            // Reached when j is no longer below counts: live checking is stopped
                            // through LiveCheckHelper first, then c(6) is called on the status.
                            LiveCheckHelper.stopLiveCheck();

                            DebugLog.logDebug("FaceVerifyStatus", "already finish live check,goToUpload");
                            (((FaceVerifyStatus) this.target)).c(6);
                        }

                    }

                }
        }
    }
}
