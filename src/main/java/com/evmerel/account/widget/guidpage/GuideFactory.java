/*
 * Removes a guide view from its parent, with an exit animation when the config names one. It then
 * calls the dismiss listener, then each non-null close listener, and finally clear drops the
 * config, listeners and view. Taps and back key releases both route to dismiss, gated by the same
 * dismissOnTouch flag. After clear, guideView is null, so later dismiss calls return at once, and
 * the null config makes taps and back presses do nothing.
 */
package com.evmerel.account.widget.guidpage;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evmerel.account.base.widget.guidpage.GuideViewConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a guide view and closes it on a tap or the back key when config.dismissOnTouch is set.
 * Closing also runs the dismiss and close listeners.
 */
public class GuideFactory implements View.OnClickListener, View.OnKeyListener {
    private GuideCallbacks.GuideDismissListener dismissListener;
    private List<GuideCloseListener> closeListeners = new ArrayList<>();
    private GuideView guideView;
    private GuideViewConfig config;
    private boolean enabled = true;

    /**
     * Its message is the detail text, or a general one from the no-arg form, behind a fixed
     * prefix.
     */
    public static class GuideViewException extends Exception {
        private static final long serialVersionUID = 6208777692136933357L;
        private final String mDetailMessage;

        public GuideViewException() {
            mDetailMessage = "General guide view error";
        }

        public GuideViewException(String detailMessage) {
            mDetailMessage = detailMessage;
        }

        public String getMessage() {
            return "Build GuideFragment failed: " + mDetailMessage;
        }
    }

    public void dismiss() {
        if (guideView == null) {
            return;
        }

        final ViewGroup parent = (ViewGroup) guideView.getParent();
        // A view not attached to any parent is left alone and no listener runs.
        if (parent == null) {
            return;
        }

        // -1 means no exit animation. The config's one animation id is taken as the exit one.
        if (config.animationId != -1) {
            Context context = guideView.getContext();
            assert context != null;
            Animation animation = AnimationUtils.loadAnimation(context, config.animationId);
            assert animation != null;
            animation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removal waits for the animation's end so the view stays visible
                            // while it plays.
                            parent.removeView( guideView ) ;
                            if( dismissListener != null ){
                                dismissListener.onDismiss() ;
                            }
                            for (GuideCloseListener listener : closeListeners) {
                                if (listener != null) {
                                    listener.onClose();
                                }
                            }
                            clear();
                        }
                    });
            guideView.startAnimation(animation);
        } else {
            parent.removeView(guideView);
            if( dismissListener != null ){
                dismissListener.onDismiss() ;
            }
            for (GuideCloseListener listener : closeListeners) {
                if( listener != null ){
                    listener.onClose() ;
                }
            }
            clear();
        }
    }

    public void clear() {
        config = null;
        closeListeners = null ;
        dismissListener = null ;
        // Runs after the view is removed from its parent, so removeAllViews only empties the
        // detached view.
        guideView.removeAllViews();
        guideView = null;
    }

    public void onClick(View v) {
        // 点击关闭
        if( config != null && config.dismissOnTouch ){
        	dismiss();        
        }
    }
    
    public boolean onKey(View view, int keyID, KeyEvent event){
        // Only the key release counts, so one back press dismisses once; the down event and every
        // other key return false and pass on.
        if( keyID == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ){
            if( config != null && config.dismissOnTouch ){
            	this.dismiss() ;
            	return true ;
            }
        }
    	return false ;
    }
}
