/*
 * Declares the Java side of a native image-processing engine. A static initializer loads the
 * ImageProcess native library, and most native methods take a long engine handle that
 * nativeCreateEngine returns; callers pass that handle back into source-setting, rendering, effect
 * and save calls, and finally into nativeDestroyEngine. The nested classes are holders of public
 * fields with no logic of their own. Callers fill one and pass it to a native call, often as an
 * untyped Object through nativeSetEffectProp or nativeSetCustomEffectProp. A few static natives
 * work on bitmaps or sizes without any handle.
 */
package com.vivo.imageprocess;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;

public class ImageProcessRenderEngine {
	private static final String TAG = "ImageProcessRenderEngine";

	public static class CustomParam {
		public String configFolderPath;
		public AssetManager assetManager;
		public float intensity;
	}

	public static class VibranceParam {
		public int virbanceStrength = 0;
	}

	public static class ExposureParam {
		public int exposureStrength = 0;
	}

	/**
	 * isNewTargetBmp and isSelectedBmp are int flags, unlike boolean flags such as
	 * SimpleMixParam.isNewEffectBmp, so each holder must be filled with the type its own field
	 * declares.
	 */
	public static class MatchColorParam {
		public Bitmap sourceBmp;
		public Bitmap targetBmp;
		public int isNewTargetBmp;
		public int isSelectedBmp;
		public float intensity;
	}

	public static class MosaicParam {
		public int nKernelSize = 0;
	}

	public static class GalleryAutoAdjustParam {
		public int type = 0;
		public int nMinPixel;
		public int nMaxPixel;
	}

	public static class LayerMixParam {
		public int type = 0;
		public Bitmap maskBmp;
		public int bIsNewMask;
		public int intensity;
	}

	public static class SimpleMixParam {
		public Bitmap effectBmp;
		public int nStrength;
		public boolean isNewEffectBmp;
	}

	public static class AdjustParam {
		public float fInsExposure = 0;
		public float fInsTemperature = 0;
		public float fInsAmbiance = 0;
		public float fInsBright = 0;
		public float fInsSaturation = 0;
		public float fInsHighlight = 0;
		public float fInsShadow = 0;
		public float fInsContrast = 0;
		public float fInsVibrance = 0;
		public boolean isBelongToFilter = false;
	}

	public static class GetHumanParam {
		public int nCutoutColor = 0;
		public int nBackgroundColor = 0;
		public boolean isUseMask = false;
		public boolean isNewMask = false;
		public Bitmap otherMask;
	}

	/**
	 * Used as an output holder: nativeGetMeshAnalyzerSize and nativeGetAnalyzerSize return void,
	 * so width and height are read from this object after the call.
	 */
	public static class AnalyzeSizeParam {
		public int width;
		public int height;
	}

	public static class RadialBlurParam {
		public int nType = 0;
		public int nBlurNum = 0;
	}

	public static class DenoiseParam {
		public float luminanceDenoise = 0;
		public float colorDenoise = 0;
	}

	public static class DehazeParam {
		public int dehazeValue = 0;
	}

	/**
	 * The block is given by two corner points held as four separate floats, upper-left then
	 * lower-right, next to the source bitmap they refer to.
	 */
	public static class CalBlockGrayValueInParam {
		public Bitmap srcBmp;
		public float fBlockUpperLeftXRatio;
		public float fBlockUpperLeftYRatio;
		public float fBlockLowerRightXRatio;
		public float fBlockLowerRightYRatio;
	}

	/**
	 * Filled by nativeCalBlockGrayValue, whose long return value is separate from this result
	 * field.
	 */
	public static class CalBlockGrayValueOutParam {
		public int grayValue;
	}

	/**
	 * Six consecutive mode codes, 0 to 5; WarpParam.deform_mode is a plain int, so the compiler
	 * does not restrict it to these values.
	 */
	public static class DeformMode {

		public static final int DeformMode_GROW = 0;
		public static final int DeformMode_SHRINK = 1;
		public static final int DeformMode_MOVE = 2;
		public static final int DeformMode_REMOVE = 3;
		public static final int DeformMode_SWIRL_CCW = 4;
		public static final int DeformMode_SWIRL_CW = 5;
	}

	/**
	 * Source and destination points are kept as separate x and y floats rather than PointF, so
	 * each coordinate is set on its own.
	 */
	public static class WarpParam {
		public int deform_mode;
		public int deform_amount;
		public int deform_area_radius;
		public float deform_srcPointx;
		public float deform_srcPointy;
		public float deform_dstPointx;
		public float deform_dstPointy;

		public float[] deform_meshData; // Mesh
		public int deform_meshWidth; // Mesh width
		public int deform_meshHeight; // Mesh height

		public boolean isNeedUpdataMesh; // Whether jni is needed to modify the mesh point
		public boolean isOffscreen; // Is offscreen
	}

	public static class WarpParamMeshInfo {
		public float[] MeshData;
		public int iMeshDataW;
		public int iMeshDataH;
	}

	/**
	 * lstPathPoint is a list of paths, each path being its own list of points.
	 */
	public static class ImgLoopParam {
		public int nSpeed;
		public int nSaveFPS;
		public boolean bSaveMode;
		public Bitmap bmpLock;

		public ArrayList<ArrayList<PointF>> lstPathPoint;

		/**
		 * Every field gets an explicit start value: no lock bitmap or path list, speed 0, save
		 * mode off, and nSaveFPS 25, the only non-zero default.
		 */
		public ImgLoopParam() {
			bmpLock = null;
			lstPathPoint = null;
			nSpeed = 0;
			nSaveFPS = 25;
			bSaveMode = false;

		}
	}

	public static class CommonParam {
		public int value;
	}

	public static class HsvParam {
		public int hue;
		public int sat;
		public int val;
		public int colorBase;
		public int bIsChanged;
	}

	/**
	 * HUE_TYPE_ALL, HUE_TYPE_PICK and HUE_TYPE_RED all equal 0, so a stored 0 cannot tell these
	 * three apart; the other values are hue angles up to 333 (pink) and are not in ascending order
	 * of declaration.
	 */
	public static class HueType {
		/** color type */
		public static final int HUE_TYPE_ALL = 0;
		public static final int HUE_TYPE_PICK = 0;
		public static final int HUE_TYPE_RED = 0;
		public static final int HUE_TYPE_PINK = 333;
		public static final int HUE_TYPE_ORANGE = 25;
		public static final int HUE_TYPE_YELLOW = 60;
		public static final int HUE_TYPE_GREEN = 105;
		public static final int HUE_TYPE_BLUE = 240;
		public static final int HUE_TYPE_PURPLE = 295;
		public static final int HUE_TYPE_CYAN = 180;
	}

	public static class HueSaturationParam {
		public boolean bIsDrawingMode;
		public int drawingHue;
		public int drawingSat;
		public int drawingVal;

		/**
		 * Ten entries, each constructed up front so that no slot is null when the holder is first
		 * passed on.
		 */
		public HsvParam[] mHsvParam = { new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(),
				new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(), };
	}

	/**
	 * ALL and RED again share 0; the remaining angles are spaced exactly 60 apart, 60 to 300,
	 * whereas HueType uses 105 for green and 295 for purple.
	 */
	public static class HuePsType {
		/** color type in Photoshop*/
		public static final int HUE_TYPE_ALL = 0;
		public static final int HUE_TYPE_RED = 0;
		public static final int HUE_TYPE_YELLOW = 60;
		public static final int HUE_TYPE_GREEN = 120;
		public static final int HUE_TYPE_CYAN = 180;
		public static final int HUE_TYPE_BLUE = 240;
		public static final int HUE_TYPE_PURPLE = 300;
	}

	public static class HueSaturationPsParam {
		public boolean bIsDrawingMode;
		public int drawingHue;
		public int drawingSat;
		public int drawingVal;

		/**
		 * Seven pre-built entries here, against ten in HueSaturationParam and XYParam, so arrays
		 * are not interchangeable between these holders without changing their length.
		 */
		public HsvParam[] mHsvParam = { new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(),
				new HsvParam(), new HsvParam(), };

		/**
		 * Stores the caller's array reference as given, so later edits to that array are seen
		 * through this holder, and the length can differ from the default seven.
		 */
		public void setHsvParamList(HsvParam[] HsvParamList) {
			mHsvParam = HsvParamList;
		}
	}

	public static class WhiteGradationParam {
		public int nBlackValue;
		public int nWhiteValue;
	}

	/**
	 * bIsNeedOrgTex starts at 0, while the mask fields and uniform list stay null until set.
	 */
	public static class CustomFilterParamUnit {
		public String pszFragShaderCode;
		public String pszVertShaderCode;
		public int bIsNeedOrgTex = 0;
		public int nMaskType;
		public String pszMaskName;
		public int nCustomIdx;
		public Shader_Uniform[] pstUniformParm;

		/**
		 * Returns the stored array itself, so changes made through it alter this unit's uniforms.
		 */
		public Shader_Uniform[] getPstUniformParm() {
			return pstUniformParm;
		}

		/**
		 * Replaces the reference with the caller's array; nothing is copied.
		 */
		public void setPstUniformParm(Shader_Uniform[] RegPstUniformParm) {
			pstUniformParm = RegPstUniformParm;
		}

	}

	/**
	 * One named shader uniform with an int value; a unit holds any number of these in
	 * pstUniformParm.
	 */
	public static class Shader_Uniform {
		public String szParmName;
		public int nParmValue;

	}

	public static class CustomFilterParam {
		public int bIsZooming;
		public int bIsNewFilter;
		public int nCustomType = 0;
		public CustomFilterParamUnit[] pstCustomFilterParamList;

		/**
		 * Hands back the live array, not a copy.
		 */
		public CustomFilterParamUnit[] getPstCustomFilterParamList() {
			return pstCustomFilterParamList;
		}

		/**
		 * Keeps the caller's array reference; nCustomType, bIsZooming and bIsNewFilter are set
		 * separately.
		 */
		public void setPstCustomFilterParamList(CustomFilterParamUnit[] RegPstCustomFilterParamList) {
			pstCustomFilterParamList = RegPstCustomFilterParamList;
		}

	}

	public static class OilPaintParam {
		public int intensity;
	}

	public static class MotionBlurParam {
		public int nAngleValue;
		public int nDistanceValue;
	}

	public static class WhiteBalanceParam {
		public int temperatureValue;
		public int tintValue;
	}

	public static class ColorToneParam {
		public int temperatureValue;
		public int tintValue;
	}

	public static class TextStickerParam {
		public int bIsNewLut;
		public Bitmap maskBitmap;
		public float left;
		public float top;
		public float right;
		public float bottom;
		public float intensity;
		public int angle;
		public int rotateZ;

		public int bIsFlipHorizontal;
		public int bIsFlipVertical;

	}

	public static class ColorFadingParam {
		public int strengthValue;
	}

	public static class FilmPortraitParam {
		public int bIsNewLut;
		public Bitmap lutBitmap;
		public Bitmap frameMaskBitmap;
		public Bitmap lightMaskBitmap;
		public Bitmap noiseMaskBitmap;

		public float intensity;
		public int rotateZ;
		public int bIsFlipHorizontal;
		public int bIsFlipVertical;

	}

	public static class ColorBalanceParam {
		public int lowR;
		public int lowG;
		public int lowB;

		public int midR;
		public int midG;
		public int midB;

		public int highR;
		public int highG;
		public int highB;

	}

	public static class SoftFocusParam {
		public int bIsNewLut;
		public Bitmap lutBitmap;
		public Bitmap maskBitmap;
		public float intensity;
	}

	/**
	 * The mask style codes are 0, 5 and 6 with gaps between them, so a style must be set from
	 * these constants rather than counted as an index.
	 */
	public static class LutMaskParam {
		// Defines of mask style
		public static final int MASK_STYLE_NONE = 0;
		public static final int MASK_STYLE_NOISE = 5;
		public static final int MASK_STYLE_LIGHT_EFFECT = 6;

		public int bIsNewLut;
		public int maskStyle;
		public Bitmap lutBitmap;
		public Bitmap maskBitmap;
		public float intensity;
		public int rotateZ;
		public int randMode;
		public int bIsFlipHorizontal;
		public int bIsFlipVertical;

	}

	public static class TonalContrastParam {
		public int highTones;
		public int midTones;
		public int lowTones;
		public int protectHighlights;
		public int protectShadows;
	}

	public static class BeautyParam {
		public int nSkinSmoothStrength;
		public int nSkinWhiteStrength;
		public int nFaceBrightnessStrength;
	}

	public static class DetailsParam {
		public int nStructureStrength;
		public int nSharpenStrength;
	}

	public static class HealingParam {
		public float fAreaCount;// clipping area count
		public long stepHandle;// engine handle
		public String dstPath;// dst store path
		public Bitmap dstBitmap;// result bmp
		public int stepIndex;// step index
		public Bitmap maskBitmap;// mask bitmap
		public boolean bReleaseHandle;// whether to release handle
	}

	public static class LenBlurParam {
		public int blurShape;
		public int blurType;
		public Bitmap scaleBitmap;
		public float angle;
		public float centerX;
		public float centerY;
		public float progress;
		public float innerRadius;
		public float outerRadius;
	}

	/**
	 * The blend codes are sparse (0, 3, 5, 6, 10, 13, 14), so they cannot be used as array indices
	 * or iterated as a range.
	 */
	public static class LayerMixType {
		public static final int LAYERMIX_TYPE_NORMAL = 0;
		public static final int LAYERMIX_TYPE_MULTIPLY = 3;
		public static final int LAYERMIX_TYPE_OVERLAY = 5;
		public static final int LAYERMIX_TYPE_LIGHTEFFECT = 6;
		public static final int LAYERMIX_TYPE_LINEAR_DODGE = 10;
		public static final int LAYERMIX_TYPE_SOFTLIGHT = 13;
		public static final int LAYERMIX_TYPE_HARDLIGHT = 14;
	}

	/**
	 * The only defined coordinate type is 1, while int fields such as XYParam.maskCoordType
	 * default to 0, which matches no constant here.
	 */
	public static class MaskCoordType {
		public static final int MASKCOORD_TYPE_ASPECTRATIO_KEEP = 1;
	}

	public static class XYParam {
		public int bIsNewMask;
		public Bitmap maskBitmap;
		public int exposureStyle;
		public int brightness;
		public int hsv;
		public int saturation;
		public int intensity;

		public boolean bIsDrawingMode;
		public int drawingHue;
		public int drawingSat;
		public int drawingVal;

		/**
		 * Same ten-entry pre-built layout as HueSaturationParam, so per-hue settings carry over by
		 * index between the two holders.
		 */
		public HsvParam[] mHsvParam = { new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(),
				new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(), new HsvParam(),
		};

		public float fInsHighlight;
		public float fInsShadow;
		public float fInsVignette;
		public int maskCoordType;
		public float offsetX;
		public float offsetY;
		public float scaleXY;
		public float rotateZ;
		public float fInsExposure;
		public float fInsTemperature;
		public float fInsContrast;
		public float fInsVibrance;

	}

	public static class InLightEffectParam {
		public int bIsNewMask;
		public Bitmap maskBitmap;
		public int exposureStyle;
		public int brightness;
		public int hsv;
		public int saturation;
		public int intensity;
		public int maskCoordType;
		public float offsetX;
		public float offsetY;
		public float scaleXY;
		public float rotateZ;

		/**
		 * Leaves every field at its Java default: 0, 0.0 or a null mask bitmap.
		 */
		public InLightEffectParam() {
		}

		/**
		 * Sets only the style and the placement values (offset, scale, rotation); mask,
		 * brightness, hsv, saturation, intensity and maskCoordType stay at 0 or null.
		 */
		public InLightEffectParam(int exposureStyle, float offsetX, float offsetY, float scaleXY, float rotateZ) {
			this.exposureStyle = exposureStyle;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.scaleXY = scaleXY;
			this.rotateZ = rotateZ;
		}
	}

	/**
	 * bIsUseSrcScale and bIsNewLookup are int flags paired with the two bitmaps they describe.
	 */
	public static class StarlightParam {
		public int nKiraSize;
		public int nKiraCount;
		public int bIsUseSrcScale;
		public Bitmap glittersBmp;
		public Bitmap srcScaleBmp;
		public int bIsNewLookup;
	}

	public static class XYAdjustParam {
		public int portraitStyle;
		public Bitmap srcBitmap;
		public int bIsNewSrc;
		public Bitmap maskBitmap;
		public int bIsNewMask;
		public float fInsAdjustX;
		public float fInsAdjustY;
	}

	/**
	 * save status interface
	 */
	public interface ImageProcessNotify {
		/** notify effect saving finished */
		void notifySaveEffectFinish();
		/** notify first rendering finished */
		void notifyFirstRenderFinish();
		/** decode failed */
		void notifyNativeDecodeImageFailed();
	}

	/**
	 * Null until setEffectNotify is called.
	 */
	private ImageProcessNotify mImageProcessNotify = null;

	static {
		// Runs once, when the class is first initialized and before any native method can be
		// called; if the library cannot be loaded, class initialization fails with an
		// UnsatisfiedLinkError.
		System.loadLibrary("ImageProcess");
	}

	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public void setEffectNotify(ImageProcessNotify CallBackClass) {
		mImageProcessNotify = CallBackClass;
	}

	/**
	 * get engine version
	 * 
	 * @return Engine version
	 */
	public native String nativeGetEngineVersionNumber();

	/**
	 * assetManager
	 * 
	 * @param mAssetManager
	 */
	public native long nativeSetAssetManager(AssetManager mAssetManager);

	/**
	 * init image effect engine
	 */
	public native long nativeCreateEngine(boolean bUseGestureDetect, String fontPath);

	/**
	 * destroy image effect engine
	 */
	public native void nativeDestroyEngine(long nEngineHandle);

	/**
	 * pause engine
	 */
	public native void nativePause(long nEngineHandle);

	/**
	 * handle for surface changed
	 * 
	 * @param iWidth
	 * @param iHeight
	 */
	public native long nativeSurfaceChanged(long nEngineHandle, int iWidth, int iHeight);

	/**
	 * set picture path
	 */
	public native long nativeSetRenderSourceByPath(long nEngineHandle, String strSrcImagePath, int iRotation);

	/**
	 * Takes the texture as a long, while nativeRenderToTexture and nativeSetRenderSourceByTexture
	 * take an int texture id.
	 */
	public native long nativeRenderVideo(long nEngineHandle, long texture);

	public native void nativeSetContinuousMode(long nEngineHandle, boolean bIsContinuousMode);

	/**
	 * The tonal values travel in a TonalContrastParam next to an explicit filter type, rather than
	 * through nativeSetEffectProp.
	 */
	public native long nativeSetTonalContrastFilter(long nEngineHandle, int nFilterType, TonalContrastParam mAdjBasePara);

	public native long nativeDecodeImage(long nEngineHandle, String strOrigImagePath, int iTextureWidth,
			int iTextureHeight);

	/**
	 * render to texture
	 * 
	 * @param texture
	 * @param iWidth
	 * @param iHeight
	 * @param nOutType
	 * @return
	 */
	public native long nativeRenderToTexture(long nEngineHandle, int texture, int iWidth, int iHeight, int nOutType);

	/**
	 * set clear color
	 * 
	 * @param fRed
	 * @param fGreen
	 * @param fBlue
	 * @param fAlpha
	 * @return
	 */
	public native long nativeSetClearColor(long nEngineHandle, float fRed, float fGreen, float fBlue, float fAlpha);

	/**
	 * set image filter
	 */
	public native long nativeSetImageFilter(long nEngineHandle, int nStyle, boolean bMaskIsNew, Bitmap lutCacheMaskBitmap,
			int iLutCacheMaskWidth, int iLutCacheMaskHeight, Bitmap maskBitmap, int iMaskWidth, int iMaskHeight,
			float intensity);

	/**
	 * Takes the engine handle like the other per-engine calls; the zoom flag is a boolean here,
	 * while CustomFilterParam.bIsZooming is an int.
	 */
	public native long nativeSetZoomMode(long nEngineHandle, boolean bIsZooming);

	public native long nativeSetRenderSourceFromOutside(long nEngineHandle, Bitmap bmpPictureFromOutside, int iWidth,
			int iHeight);

	/**
	 * Get OpenGL Max Texture size
	 * 
	 * @return
	 */
	public native int nativeGetMaxTextureSize(long nEngineHandle);

	/**
	 * Save current effect
	 * 
	 * @param nEngineHandle
	 * @param strResultImagePath
	 * @return
	 */
	public native long nativeNotifySaveImage(long nEngineHandle, String strResultImagePath, Bitmap gmpRatioRect,
			Bitmap btmDstRatioRect, float srcRatioRectLeft, float srcRatioRectTop, float srcRatioRectRight,
			float srcRatioRectBottom);

	/**
	 * Set effects
	 * 
	 * @param nEngineHandle
	 * @return
	 */
	public native long nativeNotifySetEffects(long nEngineHandle);

	/**
	 * set effect para
	 * 
	 * @param nType
	 * @param param
	 * @return
	 */
	public native long nativeSetEffectProp(long nEngineHandle, int nType, Object param);

	/**
	 * Same signature as nativeSetEffectProp; since param is typed Object, the compiler cannot
	 * check that the holder class matches nType, so the caller must pair them correctly.
	 */
	public native long nativeSetCustomEffectProp(long nEngineHandle, int nType, Object param);

	/**
	 * set render source bitmap
	 * 
	 */
	public native long nativeSetRenderSource(long nEngineHandle, Bitmap bitmap, int iBitmapWidth, int iBitmapHeight,
			int iRotateAngle, int nFlag);

	/**
	 * render logic
	 * 
	 */
	public native long nativeRender(long nEngineHandle);

	/**
	 * Besides the texture id and size, it takes a reversed-source flag, a float array texture
	 * matrix and a rotation angle.
	 */
	public native long nativeSetRenderSourceByTexture(long nEngineHandle, int texture, int iTextureWidth,
			int iTextureHeight, boolean bIsTextureSourceReversed, float[] texMatrix, int iRotateAngle);

	/**
	 * Takes a bitmap with explicit width and height, like nativeSetRenderSourceFromOutside, but
	 * under a separate call for the original decoded image.
	 */
	public native long nativeSetOrgDecodeImageSourceFromOutside(long nEngineHandle, Bitmap bitmap, int iBitmapWidth,
			int iBitmapHeight);

	/**
	 * An instance method that still takes no engine handle; the texture is read into the bitmap
	 * the caller supplies.
	 */
	public native long nativeGetBitmapFromTexture(int texture, int iTextureWidth, int iTextureHeight,
			boolean bIsTextureSourceReversed, Bitmap bitmap);

	/**
	 * Static and handle-free, so it can be called without a handle from nativeCreateEngine.
	 */
	public static native int nativeGetStarCount(Bitmap bitmap);

	/**
	 * Static and takes only a file path, so a format can be checked before any engine is created;
	 * the result comes back as an int.
	 */
	public static native int nativeIsImageFormatSupported(String strImagePath);

	public native long nativeSetGrayMask(long nEngineHandle, Bitmap bmpMask);

	/**
	 * Returns void; the computed size comes back by writing into the caller's AnalyzeSizeParam.
	 */
	public static native void nativeGetMeshAnalyzerSize(int width, int height, AnalyzeSizeParam analyzeSizeParam);


	/**
	 * Takes an engine handle, whereas nativeProcessAnalyzeData below is static and works on a
	 * source and a result bitmap only.
	 */
	public native long nativeSetAnalyzeData(long nEngineHandle, Bitmap bmpImage);

	public static native long nativeProcessAnalyzeData(Bitmap Src, Bitmap Ret);

	/**
	 * The gray value comes back in out.grayValue, separately from the long return value.
	 */
	public static native long nativeCalBlockGrayValue(CalBlockGrayValueInParam in, CalBlockGrayValueOutParam out);

	/**
	 * Same shape as nativeGetMeshAnalyzerSize: input width and height, with the output written
	 * into the supplied holder.
	 */
	public static native void nativeGetAnalyzerSize(int width, int height, AnalyzeSizeParam analyzeSizeParam);

	/**
	 * The sixteen floats are four rectangles in left, top, right, bottom order: source ratio,
	 * image ratio, clip ratio and texture ratio, so four groups of four values.
	 */
	public native long nativeSetImageLocationParams(long nEngineHandle, float srcRatioRectLeft, float srcRatioRectTop,
			float srcRatioRectRight, float srcRatioRectBottom, float imageRatioLeft, float imageRatioTop,
			float imageRatioRight, float imageRatioBottom, float clipRatioLeft, float clipRatioTop,
			float clipRatioRight, float clipRatioBottom, float textureRatioLeft, float textureRatioTop,
			float textureRatioRight, float textureRatioBottom);

}
