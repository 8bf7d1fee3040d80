/*
 * Sets a text view's vertical pivot to its text baseline once, just before the next draw.
 */
package app.tabs;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class BaselinePivotListener implements ViewTreeObserver.OnPreDrawListener {
	public final TextView textView;

	public BaselinePivotListener(TextView textView) {
		this.textView = textView;
	}

	@Override
	public final boolean onPreDraw() {
		TextView textView = this.textView;
		// Removes itself so it runs only once; the observer is checked first because removing from
		// an observer that is no longer alive throws.
		if (textView.getViewTreeObserver() != null && textView.getViewTreeObserver().isAlive()) {
			textView.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		int baseline = textView.getBaseline();
		if (baseline > 0) {
			textView.setPivotY(baseline);
		}
		return true;
	}
}
