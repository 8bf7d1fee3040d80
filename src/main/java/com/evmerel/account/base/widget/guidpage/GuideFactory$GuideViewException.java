/*
 * Checked exception for a failed guide page build; getMessage always puts a fixed failure phrase
 * in front of the stored detail, and the no-argument constructor sets that detail to a generic
 * text.
 */
package com.evmerel.account.base.widget.guidpage;

/**
 * 构建引导页失败异常.
 */
public class GuideFactory$GuideViewException extends Exception {
    private final String mDetailMessage;
    private static final long serialVersionUID = 6208777692136933357L;

    public GuideFactory$GuideViewException() {
        mDetailMessage = "General guide view error";
    }

    public GuideFactory$GuideViewException(String detailMessage) {
        mDetailMessage = detailMessage;
    }

    @Override
    public String getMessage() {
        return "Build GuideFragment failed: " + mDetailMessage;
    }
}
