/*
 * Touch handler for the error hint view. While the hint is visible it consumes every touch, and
 * when the finger lifts it hides the hint and reloads the page.
 */
package union.web;

import android.view.MotionEvent;
import android.view.View;

public final class ErrorPageTouchListener implements View.OnTouchListener {
    public final WebActivity owner;

    public ErrorPageTouchListener(WebActivity webActivity) {
        this.owner = webActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        WebActivity webActivity = this.owner;
        // A visibility other than 0 (VISIBLE) means the hint is hidden, and returning false lets
        // the touch pass through.
        if (webActivity.hintView.getVisibility() != 0) {
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            webActivity.hintView.setVisibility(View.GONE);
            if (webActivity.webView != null) {
                webActivity.webView.reload();
            }
        }
        return true;
    }
}
