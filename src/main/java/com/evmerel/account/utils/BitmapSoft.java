/*
 * Holds a cached Bitmap through a soft or weak reference chosen by pixel count, and tracks its hit
 * count and last use time.
 */
package com.evmerel.account.utils;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 可控制位图的缓存对象.
 */
public class BitmapSoft {
	/** 大小划分值 */
	private static final long REFERENCE_DIVIDER_SIZE = 64 * 64;
	private Reference<Bitmap> mRef;
	/** 引用计数器 */
	private int mHit = 0;

	/** 最后使用时间. 使用时间越小则表示越久未使用过 */
	private long mUsed = Long.MIN_VALUE;

	public BitmapSoft(Bitmap bitmap) {
		super();
		setSoft(bitmap);
		// The first use counts as one hit, but mUsed stays Long.MIN_VALUE until hit is called.
		setHit(1);
	}

	public Bitmap getWrap() {
		return mRef.get();
	}

	public boolean isValid() {
		return getWrap() != null;
	}

	/** 设置软引用或弱引用 */
	public void setSoft(Bitmap bitmap) {
		long size = 0;
		if (bitmap != null) {
			size = bitmap.getHeight() * bitmap.getWidth();
		}
		// 64x64 = 4096 pixels stays soft, while 65x64 = 4160 becomes weak; a null bitmap makes
		// isValid false.
		if (size > REFERENCE_DIVIDER_SIZE) {
			mRef = new WeakReference<Bitmap>(bitmap);
		} else {
			mRef = new SoftReference<Bitmap>(bitmap);
		}
	}

	/** 被点一次 */
	public void hit() {
		mHit++;
		mUsed = System.currentTimeMillis();
	}

	/**
	 * 设置引用计数
	 */
	public void setHit(int hit) {
		mHit = hit;
	}

	/** 获取引用计数 */
	public int getHit() {
		return mHit;
	}

	/** 最后使用时间,越小表示越久没用过 */
	public long getLastUsed() {
		return mUsed;
	}
}
