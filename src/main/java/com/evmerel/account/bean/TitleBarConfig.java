package com.evmerel.account.bean;

/**
 * @Description 头部标题栏配置信息
 */
public class TitleBarConfig {
    /**
     * 标题文字
     */
    public int mTitleText;
    /**
     * 标题文字颜色
     */
    public int mTitleTextColor;
    /**
     * 左侧按钮样式
     */
    public int mLeftButtonDrawable;
    /**
     * 右侧按钮文字
     */
    public int mRightText;
    /**
     * 标题栏线条颜色
     */
    public int mLineColor;
    /**
     * 状态栏背景颜色
     */
    public int mStatusBarBackgroud;
    /**
     * 右侧文字颜色
     */
    public int mRightTextColor;
    /**
     * 最外层布局背景
     */
    public int mTopLayoutBackgroudRes;
}
