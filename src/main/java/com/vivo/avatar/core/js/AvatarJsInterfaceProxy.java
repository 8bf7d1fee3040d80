/*
 * Forwards each JavaScript call from the page to whatever AvatarJsInterface is held in
 * realInterface, logging most calls first. Every method checks realInterface for null and drops
 * the call if none is attached, so the page may call any method before or after an implementation
 * is set without an error. The target is set through BaseTemplate.addAvatarJavascriptInterface, so
 * it can be swapped while this same proxy object stays in use.
 */
package com.vivo.avatar.core.js;

import android.webkit.JavascriptInterface;

import datamatrix.VerifyHelper;

import annotation.ReceiverMarker;

/**
 * 将js接口调用转发给实际的实现
 */
public class AvatarJsInterfaceProxy implements AvatarJsInterface{

	private static final String TAG = "AvatarJsInterfaceProxy";
	/**
	 * Target of every forwarded call; null means calls are ignored. It is a plain public field,
	 * replaced whenever addAvatarJavascriptInterface runs.
	 */
	public AvatarJsInterface realInterface;


	/**
	 * 保存图片到相册
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void savePicInAlbum(String url) {
		VerifyHelper.logDebug(TAG, "AvatarJsInterfaceProxy savePicInAlbum");
		if(realInterface != null) {
			realInterface.savePicInAlbum(url);
		}
	}

	/**
	 * share and jumpApp forward their arguments with no debug log line, unlike the other methods
	 * here.
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void share(String type, String content) {
		if(realInterface != null) {
			realInterface.share(type, content);
		}
	}

	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void jumpApp(String pkgName, String tarClass, String url, String type) {
		if(realInterface != null) {
			realInterface.jumpApp(pkgName, tarClass, url, type);
		}
	}

	/**
	 * js接口之虚拟形象保存成功通知客户端
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void avatarSaved() {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy avatarSaved");
		if(realInterface != null) {
			realInterface.avatarSaved();
		}
	}

	/**
	 * js接口之网络请求取消
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void cancelRequest() {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy cancelRequest");
		if(realInterface != null) {
			realInterface.cancelRequest();
		}
	}

	/**
	 * 取消上传账号头像
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void cancelUploadAccountAvatar() {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy cancelUploadAccountAvatar");
		if(realInterface != null) {
			realInterface.cancelUploadAccountAvatar();
		}
	}

	/**
	 * 修改状态栏颜色
	 * @param isWhiteCharacter 是否是白色字体
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void changeStatusBarColor(boolean isWhiteCharacter) {
		// Only this method puts an argument value into its log line; the others log just the
		// method name.
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy changeStatusBarColor isWhiteCharacter = " + isWhiteCharacter);
		if(realInterface != null) {
			realInterface.changeStatusBarColor(isWhiteCharacter);
		}
	}

	/**
	 * js接口之结束页面
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void finish() {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy finish");
		if(realInterface != null) {
			realInterface.finish();
		}
	}

	/**
	 * 保存Gif图片
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void saveGifInAlbum(String[] url) {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy saveGifInAlbum");
		if(realInterface != null) {
			// The array reference from the page is passed on as-is, so the implementation sees the
			// same array object.
			realInterface.saveGifInAlbum(url);
		}
	}

	/**
	 * 上传账号头像
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void uploadAccountAvatar(String uniqueMark, String url, String[] details) {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy uploadAccountAvatar");
		if(realInterface != null) {
			realInterface.uploadAccountAvatar(uniqueMark, url, details);
		}
	}

	/**
	 * 上传账号视频头像
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void uploadAccountVideoAvatar(String uniqueMark, String url, String[] details) {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy uploadAccountVideoAvatar");
		if(realInterface != null) {
			realInterface.uploadAccountVideoAvatar(uniqueMark, url, details);
		}

	}

	/**
	 * 视差壁纸
	 * @param width 壁纸宽
	 * @param height 壁纸高
	 * @param avaPic 前景
	 * @param siliPic 背景
	 * @param wallPic 壁纸
	 * @param maskPic 遮罩
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void uploadParallaxWallPaper(String width, String height, String avaPic, String siliPic, String wallPic, String maskPic) {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy uploadParallaxWallPaper");
		if(realInterface != null) {
			// Width and height arrive as strings and are forwarded unparsed; any conversion is
			// left to the implementation.
			realInterface.uploadParallaxWallPaper(width, height, avaPic, siliPic, wallPic, maskPic);
		}
	}

	/**
	 * 图片壁纸
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void uploadPicWallPaper(String url, String extractColor) {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy uploadPicWallPaper");
		if(realInterface != null) {
			realInterface.uploadPicWallPaper(url, extractColor);
		}
	}



	/**
	 * Toast提示
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void toast(String toast) {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy toast");

		if(realInterface != null) {
			realInterface.toast(toast);
		}
	}

	/**
	 * 视频壁纸
	 */
	@Override
	@JavascriptInterface
	@ReceiverMarker
	public void uploadGardeLia(String url, String albumUrl, String[] details) {
		VerifyHelper.logDebug(TAG,  "AvatarJsInterfaceProxy uploadGardeLia");
		if(realInterface != null) {
			// The three arguments are forwarded unchanged and in the same order.
			realInterface.uploadGardeLia(url, albumUrl, details);
		}
	}


}
