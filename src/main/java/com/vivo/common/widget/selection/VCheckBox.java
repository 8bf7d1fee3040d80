/*
 * Builds and draws a check box whose button is an animated state-list drawable made from vector
 * resources. When the box has no text, the view also positions that button itself. Both
 * constructors call setupButtonDrawable with the default style and image set 0. That method loads
 * four still images and two transition animations for the chosen set through VectorDrawableUtils
 * and hands them to buildStateList, which maps each still image to state sets by list index and
 * links the two first states with the animations. If any still image fails to load, the current
 * button is left untouched; if only an animation fails, or the platform is older than Android N,
 * the drawable is built without transitions. onDraw defers to the superclass when there is text,
 * and otherwise places and draws the button drawable by gravity and layout direction.
 */
package com.vivo.common.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.graphics.drawable.AnimatedStateListDrawableCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.vivo.common.core.utils.ReflectionUtils;
import com.vivo.common.core.utils.VectorDrawableUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class VCheckBox extends AppCompatCheckBox {

    /**
     * setupButtonDrawable does nothing unless this is at least 13; it starts at 13, so the check
     * passes by default.
     */
    private float minSize = 13;

    public VCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass has applied the XML attributes, so when building succeeds,
        // this drawable replaces any button those attributes set.
        setupButtonDrawable(context, R.style.VCheckBox_Default, 0);
    }

    /**
     * Maps still images by index. Entries 0 and 1 each serve one state set, tagged with ids 1 and
     * 2. Entries 2 and 3 serve the remaining sets, each repeated with different required or
     * excluded states; a negative entry in a state set means that state must be absent. A
     * non-empty list must hold at least four entries, or get() throws IndexOutOfBoundsException. A
     * null or empty list adds no states. The animation list is read only at indexes 0 and 1.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawableCompat buildStateList(ArrayList<VectorDrawableCompat> vectorDrawableList, ArrayList<AnimatedVectorDrawableCompat> animatedVectorList) {
        AnimatedStateListDrawableCompat colorStateList = new AnimatedStateListDrawableCompat();
        if (vectorDrawableList != null && !vectorDrawableList.isEmpty()) {
            // The ids 1 and 2 let addTransition below refer to these two states; the later sets
            // carry no id, so changes into or out of them are not animated.
            colorStateList.addState(new int[]{16842910, 16842912}, vectorDrawableList.get(0), 1);
            colorStateList.addState(new int[]{16842910, -16842912}, vectorDrawableList.get(1), 2);
            // A state list picks the first set that matches, so these three-entry sets are tried
            // before the two-entry sets at the end, which catch whatever they miss.
            colorStateList.addState(new int[]{-16842910, 16842912, -16842909}, vectorDrawableList.get(2));
            colorStateList.addState(new int[]{-16842910, -16842912, -16842909}, vectorDrawableList.get(3));
            colorStateList.addState(new int[]{-16842910, 16842912, 16842908}, vectorDrawableList.get(2));
            colorStateList.addState(new int[]{-16842910, -16842912, 16842908}, vectorDrawableList.get(3));
            colorStateList.addState(new int[]{-16842910, -16842912}, vectorDrawableList.get(3));
            colorStateList.addState(new int[]{-16842910, 16842912}, vectorDrawableList.get(2));
        }

        // Index 0 animates the change from id 1 to id 2 and index 1 the change back, with reversal
        // disabled for both; callers pass null to get plain image switching.
        if (animatedVectorList != null && !animatedVectorList.isEmpty()) {
            colorStateList.addTransition(1, 2, animatedVectorList.get(0), false);
            colorStateList.addTransition(2, 1, animatedVectorList.get(1), false);
        }

        return colorStateList;
    }

    /**
     * checkboxType is passed to VectorDrawableUtils with every resource id, and a value of 0 skips
     * everything. checkboxImageLight picks one of seven image sets, 0 to 6; any other value leaves
     * buttonDrawable null, so the existing button stays. Every set follows the same steps as case
     * 0.
     */
    @SuppressLint("RestrictedApi")
    public void setupButtonDrawable(Context context, int checkboxType, int checkboxImageLight) {
        AnimatedStateListDrawableCompat buttonDrawable = null;
        if (this.minSize >= 13) {
            if (checkboxType != 0) {
                // These lists are local to each call and are cleared at the end; the state list
                // keeps its own references to the drawables added from them.
                ArrayList<VectorDrawableCompat> imageDrawable = new ArrayList();
                ArrayList<AnimatedVectorDrawableCompat> animatedImageDrawable = new ArrayList();
                switch (checkboxImageLight) {
                    case 0:
                        VectorDrawableCompat checkOnNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_on_normal_light);
                        VectorDrawableCompat checkOffNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_off_normal_light);
                        VectorDrawableCompat checkOnDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_on_disable_light);
                        VectorDrawableCompat checkOffDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_off_disable_light);
                        AnimatedVectorDrawableCompat checkAnimOff = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_light_anim_off);
                        AnimatedVectorDrawableCompat checkAnimOn = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_light_anim_on);
                        // Both animations are added or neither, so buildStateList can always read
                        // indexes 0 and 1 when the list is not empty.
                        if (checkAnimOff != null && checkAnimOn != null) {
                            animatedImageDrawable.add(checkAnimOff);
                            animatedImageDrawable.add(checkAnimOn);
                        }

                        // Indexes 0 to 3 receive checkOnNormal, checkOffNormal, checkOnDisable and
                        // checkOffDisable, in the order whose state sets buildStateList assigns to
                        // each index; a single missing image skips building.
                        if (checkOnNormal != null && checkOffNormal != null && checkOnDisable != null && checkOffDisable != null) {
                            imageDrawable.add(checkOnNormal);
                            imageDrawable.add(checkOffNormal);
                            imageDrawable.add(checkOnDisable);
                            imageDrawable.add(checkOffDisable);
                            // With no animations, or below Android N, transitions are left out;
                            // only from N on does the state list get the animated transitions.
                            if (animatedImageDrawable.isEmpty()) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else {
                                buttonDrawable = buildStateList(imageDrawable, animatedImageDrawable);
                            }
                        }
                        break;
                    // Same steps as case 0, using the part_all light resources.
                    case 1:
                        VectorDrawableCompat partAllOnNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_on_normal_light);
                        VectorDrawableCompat partAllOffNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_off_normal_light);
                        VectorDrawableCompat partAllOnDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_on_disable_light);
                        VectorDrawableCompat partAllOffDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_off_disable_light);
                        AnimatedVectorDrawableCompat partAllAnimOff = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_light_anim_off);
                        AnimatedVectorDrawableCompat partAllAnimOn = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_light_anim_on);
                        if (partAllAnimOff != null && partAllAnimOn != null) {
                            animatedImageDrawable.add(partAllAnimOff);
                            animatedImageDrawable.add(partAllAnimOn);
                        }

                        if (partAllOnNormal != null && partAllOffNormal != null && partAllOnDisable != null && partAllOffDisable != null) {
                            imageDrawable.add(partAllOnNormal);
                            imageDrawable.add(partAllOffNormal);
                            imageDrawable.add(partAllOnDisable);
                            imageDrawable.add(partAllOffDisable);
                            if (animatedImageDrawable.isEmpty()) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else {
                                buttonDrawable = buildStateList(imageDrawable, animatedImageDrawable);
                            }
                        }
                        break;
                    // Same steps as case 0, using the part_none light resources.
                    case 2:
                        VectorDrawableCompat partNoneOnNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_on_normal_light);
                        VectorDrawableCompat partNoneOffNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_off_normal_light);
                        VectorDrawableCompat partNoneOnDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_on_disable_light);
                        VectorDrawableCompat partNoneOffDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_off_disable_light);
                        AnimatedVectorDrawableCompat partNoneAnimOff = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_light_anim_off);
                        AnimatedVectorDrawableCompat partNoneAnimOn = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_light_anim_on);
                        if (partNoneAnimOff != null && partNoneAnimOn != null) {
                            animatedImageDrawable.add(partNoneAnimOff);
                            animatedImageDrawable.add(partNoneAnimOn);
                        }

                        if (partNoneOnNormal != null && partNoneOffNormal != null && partNoneOnDisable != null && partNoneOffDisable != null) {
                            imageDrawable.add(partNoneOnNormal);
                            imageDrawable.add(partNoneOffNormal);
                            imageDrawable.add(partNoneOnDisable);
                            imageDrawable.add(partNoneOffDisable);
                            if (animatedImageDrawable.isEmpty()) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else {
                                buttonDrawable = buildStateList(imageDrawable, animatedImageDrawable);
                            }
                        }
                        break;
                    // Same steps as case 0, using the all_none_picture light resources.
                    case 3:
                        VectorDrawableCompat allNonePictureOnNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_all_none_picture_on_normal_light);
                        VectorDrawableCompat allNonePictureOffNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_all_none_picture_off_normal_light);
                        VectorDrawableCompat allNonePictureOnDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_all_none_picture_on_disable_light);
                        VectorDrawableCompat allNonePictureOffDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_all_none_picture_off_disable_light);
                        AnimatedVectorDrawableCompat allNonePictureAnimOff = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_all_none_picture_light_anim_off);
                        AnimatedVectorDrawableCompat allNonePictureAnimOn = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_all_none_picture_light_anim_on);
                        if (allNonePictureAnimOff != null && allNonePictureAnimOn != null) {
                            animatedImageDrawable.add(allNonePictureAnimOff);
                            animatedImageDrawable.add(allNonePictureAnimOn);
                        }

                        if (allNonePictureOnNormal != null && allNonePictureOffNormal != null && allNonePictureOnDisable != null && allNonePictureOffDisable != null) {
                            imageDrawable.add(allNonePictureOnNormal);
                            imageDrawable.add(allNonePictureOffNormal);
                            imageDrawable.add(allNonePictureOnDisable);
                            imageDrawable.add(allNonePictureOffDisable);
                            if (animatedImageDrawable.isEmpty()) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else {
                                buttonDrawable = buildStateList(imageDrawable, animatedImageDrawable);
                            }
                        }
                        break;
                    // Same steps as case 0, using the part_all_picture light resources.
                    case 4:
                        VectorDrawableCompat partAllPictureOnNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_picture_on_normal_light);
                        VectorDrawableCompat partAllPictureOffNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_picture_off_normal_light);
                        VectorDrawableCompat partAllPictureOnDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_picture_on_disable_light);
                        VectorDrawableCompat partAllPictureOffDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_picture_off_disable_light);
                        AnimatedVectorDrawableCompat partAllPictureAnimOff = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_picture_light_anim_off);
                        AnimatedVectorDrawableCompat partAllPictureAnimOn = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_all_picture_light_anim_on);
                        if (partAllPictureAnimOff != null && partAllPictureAnimOn != null) {
                            animatedImageDrawable.add(partAllPictureAnimOff);
                            animatedImageDrawable.add(partAllPictureAnimOn);
                        }

                        if (partAllPictureOnNormal != null && partAllPictureOffNormal != null && partAllPictureOnDisable != null && partAllPictureOffDisable != null) {
                            imageDrawable.add(partAllPictureOnNormal);
                            imageDrawable.add(partAllPictureOffNormal);
                            imageDrawable.add(partAllPictureOnDisable);
                            imageDrawable.add(partAllPictureOffDisable);
                            if (animatedImageDrawable.isEmpty()) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else {
                                buttonDrawable = buildStateList(imageDrawable, animatedImageDrawable);
                            }
                        }
                        break;
                    // Same steps as case 0, using the part_none_picture light resources.
                    case 5:
                        VectorDrawableCompat partNonePictureOnNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_picture_on_normal_light);
                        VectorDrawableCompat partNonePictureOffNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_picture_off_normal_light);
                        VectorDrawableCompat partNonePictureOnDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_picture_on_disable_light);
                        VectorDrawableCompat partNonePictureOffDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_picture_off_disable_light);
                        AnimatedVectorDrawableCompat partNonePictureAnimOff = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_picture_light_anim_off);
                        AnimatedVectorDrawableCompat partNonePictureAnimOn = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_part_none_picture_light_anim_on);
                        if (partNonePictureAnimOff != null && partNonePictureAnimOn != null) {
                            animatedImageDrawable.add(partNonePictureAnimOff);
                            animatedImageDrawable.add(partNonePictureAnimOn);
                        }

                        if (partNonePictureOnNormal != null && partNonePictureOffNormal != null && partNonePictureOnDisable != null && partNonePictureOffDisable != null) {
                            imageDrawable.add(partNonePictureOnNormal);
                            imageDrawable.add(partNonePictureOffNormal);
                            imageDrawable.add(partNonePictureOnDisable);
                            imageDrawable.add(partNonePictureOffDisable);
                            if (animatedImageDrawable.isEmpty()) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else {
                                buttonDrawable = buildStateList(imageDrawable, animatedImageDrawable);
                            }
                        }
                        break;
                    // Same steps as case 0, using the dialog light resources.
                    case 6:
                        VectorDrawableCompat dialogOnNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_on_normal_dialog_light);
                        VectorDrawableCompat dialogOffNormal = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_off_normal_dialog_light);
                        VectorDrawableCompat dialogOnDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_on_disable_dialog_light);
                        VectorDrawableCompat dialogOffDisable = VectorDrawableUtils.getVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_off_disable_dialog_light);
                        AnimatedVectorDrawableCompat dialogAnimOff = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_dialog_light_anim_off);
                        AnimatedVectorDrawableCompat dialogAnimOn = VectorDrawableUtils.getAnimatedVectorDrawable(context, checkboxType, R.drawable.vigour_btn_check_dialog_light_anim_on);
                        if (dialogAnimOff != null && dialogAnimOn != null) {
                            animatedImageDrawable.add(dialogAnimOff);
                            animatedImageDrawable.add(dialogAnimOn);
                        }

                        if (dialogOnNormal != null && dialogOffNormal != null && dialogOnDisable != null && dialogOffDisable != null) {
                            imageDrawable.add(dialogOnNormal);
                            imageDrawable.add(dialogOffNormal);
                            imageDrawable.add(dialogOnDisable);
                            imageDrawable.add(dialogOffDisable);
                            if (animatedImageDrawable.isEmpty()) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                buttonDrawable = buildStateList(imageDrawable, (ArrayList)null);
                            } else {
                                buttonDrawable = buildStateList(imageDrawable, animatedImageDrawable);
                            }
                        }
                }

                // Only a fully built drawable is applied. Clearing the support button tint lets
                // the vector colours show as loaded, and the background is removed along with it.
                if (buttonDrawable != null) {
                    this.setButtonDrawable(buttonDrawable);
                    this.setSupportButtonTintList(null);
                    this.setBackground(null);
                }

                // Empties only the local lists; the drawable already applied keeps its entries.
                imageDrawable.clear();
                animatedImageDrawable.clear();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        ReflectionUtils.invokeWithInt("android.graphics.BaseCanvas", canvas, 0);
        if (!TextUtils.isEmpty(this.getText())) {
            super.onDraw(canvas);
        } else {
            Drawable buttonDrawable = null;
            int buttonTop = 0;
            int buttonStart = 0;
            // getButtonDrawable exists from Android M; older versions read CompoundButton's
            // private mButtonDrawable field by reflection, and any exception leaves the drawable
            // null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                buttonDrawable = getButtonDrawable();
            } else {
                try {
                    Field buttonField = Class.forName("android.widget.CompoundButton").getDeclaredField("mButtonDrawable");
                    buttonField.setAccessible(true);
                    buttonDrawable = (Drawable)buttonField.get(this);
                } catch (Exception ignored) {
                    // Without the button drawable nothing is drawn
                }
            }

            if (buttonDrawable != null) {
                // The vertical gravity bits choose buttonTop. One value centres the drawable: a 48
                // px view with a 24 px drawable gives (48 - 24) / 2 = 12. Another value places it
                // at the bottom, giving 48 - 24 = 24. Any other value keeps it at 0.
                int verticalGravity = this.getGravity() & 112;
                int buttonHeight = buttonDrawable.getIntrinsicHeight();
                int buttonWidth = buttonDrawable.getIntrinsicWidth();
                switch (verticalGravity) {
                    case 0x10:
                        buttonTop = (this.getHeight() - buttonHeight) / 2;
                        break;
                    case 0x50:
                        buttonTop = this.getHeight() - buttonHeight;
                        break;
                }
                int buttonBottom = buttonTop + buttonHeight;
                int buttonRight = 0;
                // Centring is tested by exact equality, so gravity with extra bits falls to the
                // start-aligned branch. The text width is subtracted, but the text is empty here
                // and measures 0: a 100 px view and a 24 px drawable give start (100 - 24 - 0) / 2
                // = 38 and right 62.
                if (this.getGravity() == Gravity.CENTER) {
                    buttonStart = (int) ((this.getWidth() - buttonDrawable.getIntrinsicWidth() - this.getPaint().measureText(this.getText().toString())) / 2);
                    buttonRight = buttonStart + buttonDrawable.getIntrinsicWidth();
                } else {
                    // In right-to-left layout the drawable spans from the width minus its own
                    // width to the full width; otherwise it spans 0 to its intrinsic width.
                    int direction = this.getLayoutDirection();
                    if (direction == View.LAYOUT_DIRECTION_RTL) {
                        buttonStart = this.getWidth() - buttonWidth;
                    }
                    if (direction == View.LAYOUT_DIRECTION_RTL) {
                        buttonRight = this.getWidth();
                    } else {
                        buttonRight = buttonWidth;
                    }
                }

                buttonDrawable.setBounds(buttonStart, buttonTop, buttonRight, buttonBottom);
                Drawable background = this.getBackground();
                if (background != null) {
                    background.setBounds(buttonStart, buttonTop, buttonRight, buttonBottom);
                }

                buttonDrawable.draw(canvas);
            }

        }
    }

    /**
     * Same setup as the two-argument constructor, applied after the given default style attribute.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupButtonDrawable(context, R.style.VCheckBox_Default, 0);
    }
}
