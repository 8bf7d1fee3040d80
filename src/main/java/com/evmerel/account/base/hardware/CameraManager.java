/*
 * Opens the default camera onto a SurfaceHolder and sorts the supported preview sizes to pick the
 * one closest in shape and size to the surface. It then computes a centred square framing
 * rectangle and applies focus and zoom settings before starting the preview. Zoom is worked out in
 * tenths from parameter strings and turned into a zoom index. openCamera must run before
 * adjustDisplayOrientation, which does nothing while camera is null.
 */
package com.evmerel.account.base.hardware;

import app.switchui.CommonUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public final class CameraManager {
    public Camera camera;
    public Rect framingRect;
    public Camera.Size previewSize;

    /**
     * Chooses the first supported focus mode from the preference list and sets the preview size.
     * It narrows a zoom target through the parameters that are present, then applies everything in
     * one setParameters call.
     */
    public static void setCameraParameters(Camera camera, Camera.Size size) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // Preferred focus modes, best first.
        String[] focusModes = {"continuous-picture", "continuous-video", "auto", "macro"};
        String focusMode = null;
        for (String mode : focusModes) {
            if (supportedFocusModes.contains(mode)) {
                focusMode = mode;
                break;
            }
        }
        if (focusMode != null) {
            parameters.setFocusMode(focusMode);
        }
        parameters.setPreviewSize(size.width, size.height);
        String zoomSupported = parameters.get("zoom-supported");
        // The zoom block runs when zoom-supported is absent or parses as true.
        if (zoomSupported == null || Boolean.parseBoolean(zoomSupported)) {
            // Zoom values below are kept multiplied by ten.
            String maxZoom = parameters.get("max-zoom");
            // The target starts at 27, that is 2.7 in tenths, and each available limit below can
            // only lower or replace it.
            int tenDesiredZoom = 27;
            if (maxZoom != null) {
                try {
                    // For example, max-zoom "4.0" gives 40 and the target stays 27, while "2.0"
                    // gives 20 and caps the target at 20.
                    int tenMaxZoom = (int) (Double.parseDouble(maxZoom) * 10.0);
                    if (tenDesiredZoom > tenMaxZoom) {
                        tenDesiredZoom = tenMaxZoom;
                    }
                } catch (NumberFormatException e) {
                    VLog.w("CameraManager", "Bad max-zoom: ".concat(maxZoom));
                }
            }
            String takingPictureZoomMax = parameters.get("taking-picture-zoom-max");
            if (takingPictureZoomMax != null) {
                try {
                    // This value is compared directly with no scaling by ten.
                    int tenMaxZoom = Integer.parseInt(takingPictureZoomMax);
                    if (tenDesiredZoom > tenMaxZoom) {
                        tenDesiredZoom = tenMaxZoom;
                    }
                } catch (NumberFormatException e) {
                    VLog.w("CameraManager", "Bad taking-picture-zoom-max: ".concat(takingPictureZoomMax));
                }
            }
            String motZoomValues = parameters.get("mot-zoom-values");
            if (motZoomValues != null) {
                // Picks the listed value closest to the target. The best value starts at 0, and
                // ties keep the earlier entry. For "1.0,2.0,3.0" and target 27, the tenths are 10,
                // 20 and 30, so 30 wins with a gap of 3. One unparsable entry keeps the earlier
                // target.
                String[] values = Pattern.compile(",").split(motZoomValues);
                int tenBestValue = 0;
                boolean allParsed = true;
                for (String value : values) {
                    double parsedValue;
                    try {
                        parsedValue = Double.parseDouble(value.trim());
                    } catch (NumberFormatException e) {
                        allParsed = false;
                        break;
                    }
                    int tenValue = (int) (parsedValue * 10.0);
                    if (Math.abs(tenDesiredZoom - tenValue) < Math.abs(tenDesiredZoom - tenBestValue)) {
                        tenBestValue = tenValue;
                    }
                }
                if (allParsed) {
                    tenDesiredZoom = tenBestValue;
                }
            }
            String motZoomStep = parameters.get("mot-zoom-step");
            if (motZoomStep != null) {
                try {
                    int tenZoomStep = (int) (Double.parseDouble(motZoomStep.trim()) * 10.0);
                    // Rounds the target down to a multiple of the step: step "0.5" gives 5, so 27
                    // becomes 25. Steps of 1 tenth or less are skipped.
                    if (tenZoomStep > 1) {
                        tenDesiredZoom -= tenDesiredZoom % tenZoomStep;
                    }
                } catch (NumberFormatException e) {
                    // An unparsable zoom step is ignored.
                }
            }
            if (parameters.isZoomSupported()) {
                VLog.e("CameraManager", "max-zoom:" + parameters.getMaxZoom());
                VLog.i("CameraManager", "tenDesiredZoom:" + tenDesiredZoom);
                // Integer division turns the target into an index, so getMaxZoom 60 and target 25
                // give 2. A target of 0 throws ArithmeticException, which openCamera's catch logs,
                // and no parameters are applied.
                parameters.setZoom(parameters.getMaxZoom() / tenDesiredZoom);
            } else {
                VLog.e("CameraManager", "Unsupported zoom.");
            }
        }
        camera.setParameters(parameters);
    }

    /**
     * Opens the camera, sorts the supported preview sizes in place and takes the first. The
     * framing square's side is the smallest of two thirds of the width, two thirds of the height
     * and 234 dp, and it is centred. For a 1080x1920 surface, if dp2px returns 702, the rectangle
     * runs from 189,609 to 891,1311.
     */
    public final Camera openCamera(SurfaceHolder surfaceHolder) throws IOException {
        Camera open = Camera.open();
        this.camera = open;
        open.setPreviewDisplay(surfaceHolder);
        Camera.Parameters parameters = this.camera.getParameters();
        Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
        int width = surfaceFrame.width();
        int height = surfaceFrame.height();
        List<Camera.Size> list = parameters.getSupportedPreviewSizes();
        Collections.sort(list, new PreviewSizeComparator(width, height));
        this.previewSize = list.get(0);
        CommonUtils.logByMode("CameraManager", "surfaceWidth=" + width + ",surfaceHeight =" + height);
        // framingRect is logged before it is assigned below, so the first call logs its earlier
        // value.
        CommonUtils.logByMode("CameraManager", "cameraResolution width=" + this.previewSize.width + ",height =" + this.previewSize.height + ",frame=" + this.framingRect);
        int minSize = Math.min(Math.min((width * 2) / 3, (height * 2) / 3), FunctionUtils.dp2px(234.0f));
        CommonUtils.logByMode("CameraManager", "rawSize=" + minSize);
        int leftOffset = (width - minSize) / 2;
        int topOffset = (height - minSize) / 2;
        this.framingRect = new Rect(leftOffset, topOffset, leftOffset + minSize, topOffset + minSize);
        // A parameter failure is only logged, and the preview still starts with the camera's
        // current settings.
        try {
            setCameraParameters(this.camera, this.previewSize);
        } catch (Exception e) {
            VLog.e("CameraManager", "", e);
        }
        this.camera.startPreview();
        return this.camera;
    }

    /**
     * Reads camera 0's info and maps display rotation 0 to 3 to 0, 90, 180 or 270 degrees. A
     * front-facing camera (facing 1) uses a mirrored formula. A back camera at 90 with rotation 1
     * gives 0, and a front camera at 270 with rotation 0 gives 90.
     */
    public final void adjustDisplayOrientation(Activity activity) {
        Camera camera = this.camera;
        if (camera != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            if (rotation != 0) {
                if (rotation == 1) {
                    degrees = 90;
                } else if (rotation == 2) {
                    degrees = 180;
                } else if (rotation == 3) {
                    degrees = 270;
                }
            }
            int result = info.facing == 1 ? (360 - ((info.orientation + degrees) % 360)) % 360 : ((info.orientation - degrees) + 360) % 360;
            this.camera.setDisplayOrientation(result);
        }
    }

    /**
     * Orders preview sizes by closeness of aspect ratio to the surface, then by closeness of size.
     */
    public static final class PreviewSizeComparator implements Comparator<Camera.Size> {
        public final float aspectRatio;
        public final int longSide;
        public final int shortSide;

        /**
         * The ratio is short side over long side whatever the surface's orientation. compare
         * divides height by width, so the ratio matches landscape sizes. A 1080x1920 surface gives
         * 0.5625.
         */
        public PreviewSizeComparator(int width, int height) {
            if (width < height) {
                this.longSide = height;
                this.shortSide = width;
            } else {
                this.longSide = width;
                this.shortSide = height;
            }
            this.aspectRatio = (float) this.shortSide / this.longSide;
        }

        @Override
        public final int compare(Camera.Size one, Camera.Size two) {
            int oneWidth = one.width;
            int oneHeight = one.height;
            int twoWidth = two.width;
            int twoHeight = two.height;
            float aspectRatio = this.aspectRatio;
            float oneRatio = (float) oneHeight / oneWidth;
            // Sizes whose shape is closer to the surface sort first: against 0.5625, 1920x1080
            // (gap 0) beats 1280x960 (gap about 0.19).
            int result = Float.compare(Math.abs(oneRatio - aspectRatio), Math.abs(((float) twoHeight / twoWidth) - aspectRatio));
            if (result == 0) {
                // Shapes that tie are ordered by the summed side distance: 1920x1080 scores 0 and
                // 1280x720 scores 1000 against a 1920 by 1080 surface.
                return (Math.abs(this.longSide - oneWidth) + Math.abs(this.shortSide - oneHeight)) - (Math.abs(this.longSide - twoWidth) + Math.abs(this.shortSide - twoHeight));
            }
            return result;
        }
    }
}
