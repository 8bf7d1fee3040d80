/*
 * When a text animation ends or is cancelled, asks the tab layout to set ellipsizing on the text
 * view's tab, but only if the text view still sits inside a tab view.
 */
package app.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.tabs.VTabLayout;

import java.lang.reflect.Method;

import tablayout.TabLayout;

public final class TextEllipsizeListener extends AnimatorListenerAdapter {
	public final VTabLayout layout;
	public final TextView view;

	public TextEllipsizeListener(VTabLayout tabLayout, TextView textView) {
		this.layout = tabLayout;
		this.view = textView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		View textView = view;
		// The parent check skips a text view that is detached or has moved out of a tab, where the
		// cast would fail.
		if (textView.getParent() instanceof TabLayout.TabView) {
			TabLayout.TabView parent = (TabLayout.TabView) textView.getParent();
			Method method = VTabLayout.cachedMethod;
			layout.setTextViewEllipsize(parent);
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		// Cancelling does the same work as ending, so ellipsizing is still applied after an
		// interrupted animation.
		super.onAnimationCancel(animation);
		View textView = view;
		if (textView.getParent() instanceof TabLayout.TabView) {
			TabLayout.TabView parent = (TabLayout.TabView) textView.getParent();
			Method method = VTabLayout.cachedMethod;
			layout.setTextViewEllipsize(parent);
		}
	}
}
