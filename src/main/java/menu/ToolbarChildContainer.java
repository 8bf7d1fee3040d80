/*
 * Frame layout that shows one child chosen by viewGroupUIMode. Mode 1 shows an h_2 check box that
 * is built once and reused, mode 2 a newly built h_2 with the progress id, and any other mode the
 * subclass's view from createChildView. updateView puts the chosen view at the old child's index
 * and copies the container's click listener, enabled state and accessibility settings onto it.
 * setVCheckBoxSelectType moves the check box between status values 10, 20 and 30. Colors are
 * reapplied through ToolbarUtils on visibility changes and on night-mode changes.
 */
package menu;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.h_2;

import listener.ToolbarClickListener;
import toolbar.ToolbarUtils;

public abstract class ToolbarChildContainer<ChildView extends View> extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    public ChildView childView;
    public ToolbarClickListener clickListener;
    /**
     * Receives check-type changes only through forwardingListener, and only while viewGroupUIMode
     * is 1.
     */
    public h_2.a_2 checkTypeListener;
    /**
     * A value of 0 means unset, so updateView does not reapply these colors to the check box.
     */
    public int customCheckBackgroundColor = 0;
    public int customCheckFrameColor = 0;
    public final Context mContext;
    public h_2 progressView;
    public final VToolbar toolbar;
    public h_2 vCheckBox;
    /**
     * Created together with the check box and set on it again each time updateView shows mode 1.
     */
    private h_2.a_2 forwardingListener;
    /**
     * 0 shows the subclass child, 1 the check box and 2 the progress view.
     */
    public int viewGroupUIMode = 0;
    /**
     * Holds the night-mode bits of the configuration's uiMode, which onConfigurationChanged
     * compares.
     */
    public int uiMode;

    public void setVCheckTypeChangedListener(h_2.a_2 listener) {
        this.checkTypeListener = listener;
    }

    public void setCustomCheckFrameColor(int color) {
        h_2 checkBox = this.vCheckBox;
        if (checkBox == null) {
            return;
        }
        // While no check box exists the color is neither applied nor stored for a later one.
        this.customCheckFrameColor = color;
        checkBox.setCustomCheckFrameColor(color);
    }

    public void setCustomCheckBackgroundColor(int color) {
        h_2 checkBox = this.vCheckBox;
        if (checkBox == null) {
            return;
        }
        this.customCheckBackgroundColor = color;
        checkBox.setCustomCheckBackgroundColor(color);
    }

    private VProgressBar getVProgressBar() {
        return null;
    }

    public ToolbarChildContainer(Context context, VToolbar toolbar, int defStyleAttr) {
        super(context, null, defStyleAttr, 0);
        this.mContext = context;
        this.toolbar = toolbar;
        // & 48 keeps only the night-mode bits (Configuration.UI_MODE_NIGHT_MASK).
        this.uiMode = getResources().getConfiguration().uiMode & 48;
        VReflectionUtils.setNightMode(this, 0);
        setFocusable(true);
        // Wrap content in both directions.
        // Centred (gravity 17); the toolbar stand-in is a FrameLayout, so its parameters are FrameLayout's.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        VViewUtils.setClickAnimByTouchListener(this);
        // Runs with viewGroupUIMode at 0, so createChildView is called here, inside the super
        // constructor, before any subclass field initializers have run.
        updateView();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.6");
    }

    public final void updateView() {
        // The current first child is kept so the new view can take its index.
        View viewChildAt = getChildAt(0);
        View view;
        if (this.viewGroupUIMode == 1) {
            if (this.vCheckBox == null) {
                // n0 is static, so this color is shared by every h_2. It is set before the first
                // check box is built: first the toolbar menu icon color, then replaced by the
                // result of the global theme identifier lookup.
                h_2.n0 = ToolbarUtils.getMenuIconColor(this.toolbar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
                h_2.n0 = VGlobalThemeUtils.getGlobalIdentifier(this.toolbar.getContext(), h_2.n0, this.toolbar.C0, "window_Title_Color_light", "color", "vivo");
                h_2 checkBox = new h_2(getContext(), this.toolbar);
                this.vCheckBox = checkBox;
                checkBox.setId(R.id.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                this.forwardingListener = new h_2.a_2() {
                    @Override // com.torviria.widget.toolbar.h_2.a_2
                    public void a(h_2 changedCheckBox, int checkType) {
                        h_2.a_2 listener = ToolbarChildContainer.this.checkTypeListener;
                        if (listener == null || ToolbarChildContainer.this.vCheckBox == null) {
                            return;
                        }
                        // Only forwarded while the check box is the shown child
                        if (ToolbarChildContainer.this.viewGroupUIMode == 1) {
                            listener.a(changedCheckBox, checkType);
                        }
                    }
                };
            }
            // The listener, gravity 17 (Gravity.CENTER) and stored custom colors are applied on
            // every switch into mode 1, because setVCheckBoxSelectType may have replaced the
            // listener.
            view = this.vCheckBox;
            this.vCheckBox.setCheckTypeChangedListener(this.forwardingListener);
            this.vCheckBox.setGravity(17);
            this.vCheckBox.t();
            if (this.customCheckFrameColor != 0) {
                this.vCheckBox.setCustomCheckFrameColor(this.customCheckFrameColor);
            }
            if (this.customCheckBackgroundColor != 0) {
                this.vCheckBox.setCustomCheckBackgroundColor(this.customCheckBackgroundColor);
            }
        } else if (this.viewGroupUIMode == 2) {
            // A new progress view is created on every switch into mode 2.
            h_2 progress = new h_2(getContext(), this.toolbar);
            this.progressView = progress;
            progress.setId(R.id.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            view = this.progressView;
        } else {
            // The subclass child is created once and kept across mode switches.
            if (this.childView == null) {
                this.childView = createChildView();
            }
            view = this.childView;
        }
        FrameLayout.LayoutParams layoutParams = createLayoutParams();
        // Math.max turns the -1 returned for a missing child into index 0.
        int index = Math.max(0, indexOfChild(viewChildAt));
        if (viewChildAt != null) {
            ViewParent parent = viewChildAt.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(viewChildAt);
            }
        }
        // A view already attached here keeps its place. One attached elsewhere is detached first,
        // because addView throws for a view that already has a parent.
        if (view.getParent() != this) {
            ViewParent parent2 = view.getParent();
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(view);
            }
            addView(view, index, layoutParams);
        }
        VViewUtils.setOnClickListener(view, this.clickListener);
        VViewUtils.setEnabled(view, isEnabled());
        VViewUtils.setClickAnimByTouchListener(view);
        VViewUtils.setFocusable(view, false);
        // The container is marked not important for accessibility (2) and the child important (1),
        // so accessibility services reach the child.
        VViewUtils.setImportantForAccessibility(this, 2);
        VViewUtils.setImportantForAccessibility(view, 1);
    }

    public abstract ChildView createChildView();

    public abstract FrameLayout.LayoutParams createLayoutParams();

    @Override
    public void setSystemColorRom13AndLess(float factor) {
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
    }

    @Override
    public void setViewDefaultColor() {
    }

    public ChildView getChildView() {
        return this.childView;
    }

    public void setChildViewContentDes(CharSequence charSequence) {
        VViewUtils.setContentDescription(this.childView, charSequence);
    }

    public CharSequence getChildViewContentDescription() {
        return this.childView.getContentDescription();
    }

    public h_2 getVCheckBox() {
        h_2 checkBox = this.vCheckBox;
        return checkBox == null ? null : checkBox;
    }

    public int getVCheckBoxSelectType() {
        if (getVCheckBox() == null) {
            // Returns -1 until a check box has been built.
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    public int getViewGroupUIMode() {
        return this.viewGroupUIMode;
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int nightMode = newConfig.uiMode & 48;
        // Colors are reapplied only when the night-mode bits really change and the toolbar's d0
        // flag is set.
        if (this.uiMode != nightMode) {
            this.uiMode = nightMode;
            if (this.toolbar.d0) {
                ToolbarUtils.applySystemColor(this.mContext, this.toolbar, this);
            }
        }
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        VToolbar vToolbar = this.toolbar;
        if (vToolbar != null) {
            // Unlike onConfigurationChanged, every visibility change reapplies colors without
            // checking d0.
            ToolbarUtils.applySystemColor(this.mContext, vToolbar, this);
        }
    }

    @Override
    public void setMyDynamicColor() {
    }

    @Override
    public void setMyDynamicColorNightMode() {
    }

    @Override // android.view.View
    public void setContentDescription(CharSequence contentDescription) {
        VViewUtils.setContentDescription(this.childView, contentDescription);
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener listener) {
        // The wrapped listener is stored so updateView can give it to whichever child is shown
        // later. It is also set now on the container, the check box and the subclass child.
        this.clickListener = listener instanceof ToolbarClickListener ? (ToolbarClickListener) listener : listener == null ? null : new ToolbarClickListener(this.toolbar, listener);
        super.setOnClickListener(this.clickListener);
        VViewUtils.setOnClickListener(this.vCheckBox, this.clickListener);
        VViewUtils.setOnClickListener(this.childView, this.clickListener);
    }

    /**
     * Does nothing if there is no check box or getCurrentCheckMultiStatus already equals
     * targetStatus. Otherwise listener replaces the check box's change listener first. Then U is
     * stored, W is set and c is called, and a branch on type A and the checked state may switch
     * the type through b and toggle setChecked.
     */
    public final void setVCheckBoxSelectType(int targetStatus, h_2.a_2 listener) {
        if (getVCheckBox() == null) {
            return;
        }
        h_2 vCheckBox = getVCheckBox();
        if (targetStatus != vCheckBox.getCurrentCheckMultiStatus()) {
            vCheckBox.setCheckTypeChangedListener(listener);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VToolbarCheckBox", "setVCheckBoxSelectType: selectType: " + targetStatus);
            }
            boolean debug = VCheckBox.debugOn;
            // A second guard on the stored status U; the listener set just above stays in place.
            if (targetStatus == vCheckBox.U) {
                if (debug) {
                    VLogUtils.i("vcheckbox_6.0.2.2", RequestTextHelpers.builderOf3(targetStatus, "setCheckMultiStatus checkStatus:", " mCurrentCheckMultiStatus:").append(vCheckBox.U).toString());
                }
                return;
            }
            vCheckBox.U = targetStatus;
            vCheckBox.W = true;
            vCheckBox.c(targetStatus);
            if (debug) {
                VLogUtils.i("vcheckbox_6.0.2.2", "setCheckMultiStatus mCurrentTypeId:" + vCheckBox.A + " ischeck:" + vCheckBox.isChecked() + " checkStatus:" + targetStatus);
            }
            int typeId = vCheckBox.A;
            boolean changed = false;
            // Types come in pairs (0,3), (1,4) and (2,5), and b keeps the same member of the
            // target pair. Example: type 0, checked, target 20 gives b(1) and unchecked; type 3
            // gives b(4).
            if (typeId == 0 || typeId == 3) {
                if (vCheckBox.isChecked()) {
                    if (targetStatus == 20) {
                        vCheckBox.b(vCheckBox.A == 0 ? 1 : 4);
                        vCheckBox.setChecked(false);
                        changed = true;
                    } else if (targetStatus == 30) {
                        vCheckBox.setChecked(false);
                        changed = true;
                    }
                } else if (targetStatus == 10) {
                    vCheckBox.setChecked(true);
                    changed = true;
                } else if (targetStatus == 20) {
                    vCheckBox.b(vCheckBox.A == 0 ? 2 : 5);
                    vCheckBox.setChecked(true);
                    changed = true;
                }
            } else if (typeId == 1 || typeId == 4) {
                if (vCheckBox.isChecked()) {
                    if (targetStatus == 20) {
                        vCheckBox.setChecked(false);
                        changed = true;
                    } else if (targetStatus == 30) {
                        vCheckBox.b(vCheckBox.A == 1 ? 0 : 3);
                        vCheckBox.setChecked(false);
                        changed = true;
                    }
                } else if (targetStatus == 10) {
                    vCheckBox.setChecked(true);
                    changed = true;
                } else if (targetStatus == 30) {
                    // Type 1, unchecked, target 30 moves to type 2, then is checked and unchecked
                    // in turn, ending unchecked.
                    vCheckBox.b(vCheckBox.A == 1 ? 2 : 5);
                    vCheckBox.setChecked(true);
                    vCheckBox.setChecked(false);
                    changed = true;
                }
            } else if (typeId == 2 || typeId == 5) {
                if (vCheckBox.isChecked()) {
                    if (targetStatus == 10) {
                        // Type 2, checked, target 10 gives b(1), then unchecked and rechecked,
                        // ending checked; type 5 gives b(4).
                        vCheckBox.b(vCheckBox.A == 2 ? 1 : 4);
                        vCheckBox.setChecked(false);
                        vCheckBox.setChecked(true);
                        changed = true;
                    } else if (targetStatus == 30) {
                        vCheckBox.setChecked(false);
                        changed = true;
                    }
                } else if (targetStatus == 10) {
                    vCheckBox.b(vCheckBox.A != 2 ? 3 : 0);
                    vCheckBox.setChecked(true);
                    changed = true;
                } else if (targetStatus == 20) {
                    vCheckBox.setChecked(true);
                    changed = true;
                }
            }
            // When a branch changed the box and V is set, V is cast to h_2 and its l0 listener
            // receives the new status U.
            if (vCheckBox.V != null && changed) {
                int status = vCheckBox.U;
                h_2 owner = (h_2) vCheckBox.V;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VToolbarCheckBox", "onStatusChanged: status: " + status);
                }
                h_2.a_2 statusListener = owner.l0;
                if (statusListener != null) {
                    statusListener.a(vCheckBox, status);
                }
            }
        }
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // updateView copies the same enabled state onto any child shown later.
        VViewUtils.setEnabled(this.vCheckBox, enabled);
        VViewUtils.setEnabled(this.childView, enabled);
    }

    public void setViewGroupUIMode(int mode) {
        if (this.viewGroupUIMode == mode) {
            return;
        }
        this.viewGroupUIMode = mode;
        // Resets the check box to status 30 with a no-op listener before the switch. updateView
        // then sets forwardingListener again when the new mode is 1, so the reset must come first.
        setVCheckBoxSelectType(30, new DefaultCheckTypeListener());
        updateView();
    }
}
