/*
 * Runnable whose int kind picks what it does with target, so one class serves several posted jobs.
 * Kind 1 asks a BaseTextView for layout again, and any kind other than 0 and 1 shows a
 * VFastScrollView's scrollbar. TimerHandler builds it with kind 0 and a Converter taken from
 * RequestTimer's pending tasks. The target must match the cast for its kind, or run throws
 * ClassCastException.
 */
package support.timer;

import app.pageindicator.state.CollapseDebug;
import com.evmerel.account.base.data.CommonUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.scrollbar.VFastScrollView;
import menu.BaseTextView;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Converter converter = (Converter) this.target;
                if (converter != null) {
                    converter.getClass();
                    return;
                } else {
                    return;
                }
            case 1:
                BaseTextView baseTextView = (BaseTextView) this.target;
                boolean isLayoutRequested = baseTextView.isLayoutRequested();
                boolean isInLayout = baseTextView.isInLayout();
                // Both layout flags are read before the debug check, so they are logged exactly as
                // tested below.
                if (CollapseDebug.debugEnabled) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("isLayoutRequested  = " + isLayoutRequested + ";");
                    VLogUtils.d("VFontLimitedTextView",
                            CommonUtils.appendAndCreate(new StringBuilder("isInLayout  = "), isInLayout, ";",
                                    stringBuffer, "forceLayoutImmeditily$run: ").append((Object) stringBuffer).toString());
                }
                // The layout request is repeated only while a pass is running or one is already
                // pending; otherwise the view is left alone.
                if (isInLayout || isLayoutRequested) {
                    baseTextView.requestLayout();
                    return;
                }
                return;
            default:
                ((VFastScrollView) this.target).setScrollBarShow(true);
                return;
        }
    }
}
