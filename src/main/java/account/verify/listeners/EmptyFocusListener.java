/*
 * A CustomEditView focus listener that does nothing on any focus change.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

/**
 * 空监听
 */
public final class EmptyFocusListener implements CustomEditView.FocusChangeListener{

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {}
}
