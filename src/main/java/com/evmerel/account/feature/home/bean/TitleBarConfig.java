/*
 * Plain holder of int values for a title bar: texts, text colors, backgrounds, line color and left
 * button drawable, all set and read as public fields.
 */
package com.evmerel.account.feature.home.bean;

public class TitleBarConfig {
    public int mRightText;
    public int mStatusBarBackgroud;
    public int mTitleText;
    public int mRightTextColor;
    public int mTitleTextColor;
    public int mTopLayoutBackgroudRes;
    public int mLineColor;
    public int mLeftButtonDrawable;
}
