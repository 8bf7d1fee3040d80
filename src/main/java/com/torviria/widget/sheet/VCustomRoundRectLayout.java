/*
 * A LinearLayout that serves as a bottom sheet's container and takes its corner radius, background
 * colour, blur and elevation from system theme settings and from its own setters. Most setters
 * only store a field. The stored values are read later by getBlurParams, updateCornerRadius,
 * updateBlurClip and setBlurEnable, so options must be set before those run to take effect.
 * Background colour goes through setBackgroundColor, which prefers myDynamicColor, and both
 * background setters record the result in savedBackground so refreshBackground can restore it.
 * When the grid feature check passes, the constructor binds a five-breakpoint rule; each layout
 * pass re-filters breakpoints, and the chosen breakpoint is pushed into the dialog's sheet
 * behavior.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.listeners.BlurCallbackHandler;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VFeatureUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import ui.grid.ActionConfigs;
import ui.grid.GridContainerImpl;
import ui.grid.GridSystemFactory;
import ui.grid.IndentController;
import ui.grid.ResponsiveState;

import blur.BlurMaterial;
import blur.BlurParams;

import gridrule.GridRule;
import gridrule.GridRuleBinder;

import grid.layout.BreakPoint;
import grid.layout.BreakPointListener;
import grid.layout.GridChild;
import grid.layout.GridOp;
import grid.layout.GridPair;


/**
 * Implements three callback roles. The system-colour callbacks apply or reset the background,
 * GridRuleBinder attaches a GridRule to the grid container, and BreakPointListener receives the
 * GridOp picked for the current breakpoint.
 */
public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14, GridRuleBinder, BreakPointListener {
    /**
     * Corner radius in pixels as last resolved by updateCornerRadius or overwritten by
     * getSystemRadius. It starts at 0, so the first updateCornerRadius call pushes blur corners
     * unless the resolved value is also 0.
     */
    public int radius;
    /**
     * When true, onLayout sets a plain 12dp elevation and skips the light-source tuning path.
     */
    public boolean showBeforeShadow = false;
    public final Context context;
    public GridRuleListener gridRuleListener;
    /**
     * When false, onLayout sets elevation to 0 on every size change, whatever showBeforeShadow
     * says.
     */
    public boolean shadowEffect = true;
    public boolean followSystemRadius = true;
    public boolean followSystemColor = true;
    /**
     * Last drawable passed to setBackground, or a ColorDrawable built by setBackgroundColor.
     * refreshBackground reapplies it when system colour following is off.
     */
    public Drawable savedBackground;
    /**
     * -1 means no dynamic colour is active. Any other value replaces every colour passed to
     * setBackgroundColor while followSystemColor is true.
     */
    public int myDynamicColor;
    public boolean cardStyle = false;
    public boolean blurEnable = false;
    public boolean blurAutoClipToOutline = false;
    public boolean blurWindow = false;
    /**
     * -1 means unset. Any other value overrides the system-derived radius in both
     * updateCornerRadius and getSystemRadius.
     */
    public int cornerRadius = -1;
    /**
     * Size from the previous layout pass. onLayout recomputes elevation only when width or height
     * differs from these.
     */
    public int lastHeight = 0;
    public int lastWidth = 0;
    /**
     * Records whether setBlurNightMode was ever called; only then is blurNightMode forwarded to
     * the blur effect.
     */
    public boolean blurNightModeSet = false;
    public boolean blurNightMode = false;
    /**
     * Records whether setBlurContentType was called; only then does getBlurParams forward
     * blurContentType.
     */
    public boolean blurContentTypeSet = false;
    public int blurContentType = 0;
    /**
     * -1 leaves the type of freshly built BlurParams untouched.
     */
    public int blurType = -1;
    /**
     * -1 means unset. Otherwise it replaces both the blur material radius in getBlurParams and the
     * blur corner radius applied after any radius or clip change.
     */
    public int blurRadius = -1;
    /**
     * Read once from the context in the constructor and forwarded unchanged to every setBlurEffect
     * call.
     */
    public boolean applyGlobalTheme;
    /**
     * When non-null, getBlurParams returns this object as-is and ignores every other blur field.
     */
    public BlurParams customBlurParams;

    /**
     * Delegate that performs rule binding and breakpoint filtering. It is created in the
     * constructor before any rule is bound.
     */
    public final GridContainerImpl gridContainer;

    /**
     * Order matters here. Configs are refreshed and the theme flag is read first, then the radius
     * is resolved, and only then is the grid container created. The minimum height is 150dp
     * converted to pixels for this context.
     */
    public VCustomRoundRectLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        applyGlobalTheme = false;
        myDynamicColor = -1;
        cardStyle = false;
        lastWidth = 0;
        lastHeight = 0;
        this.context = context;
        // onConfigurationChanged refreshes the same configs again, so construction and
        // configuration changes start from equally fresh state.
        ActionConfigs.refresh(context);
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        int minHeight = VPixelUtils.dp2Px(context, 150.0f);
        // cornerRadius is still -1 and followSystemRadius is still true here, so the radius always
        // comes from the system fillet settings at construction time.
        updateCornerRadius();
        setMinimumHeight(minHeight);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.5");
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, true, "GridView");
        // Must exist before bindGridRule below, because bindGridRule does nothing when
        // getGridContainer returns null.
        gridContainer = new GridContainerImpl(this, context, attributeSet, 0);
        if (VFeatureUtils.isFeatureOffice6_0()) {
            // One grid op for each breakpoint level: 1, 2, 4, 8 and 16
            GridRule gridRule = new GridRule();
            // Every breakpoint gets the same levels list (2, 4, 8) and widths list (480, 920,
            // 2400). Only the level, and the values derived from it in the nested checks, differ
            // between the five.
            BreakPoint breakPoint = new BreakPoint();
            breakPoint.level = 1;
            breakPoint.heightLevel = 2;
            breakPoint.levels = new ArrayList<>();
            breakPoint.widths = new ArrayList<>();
            breakPoint.level = 1;
            breakPoint.levels.add(2);
            breakPoint.levels.add(4);
            breakPoint.levels.add(8);
            breakPoint.widths.add(480);
            breakPoint.widths.add(920);
            breakPoint.widths.add(2400);
            // The level is fixed just above, so exactly one branch runs. For level 1 the outermost
            // else gives value 200, 2 columns, and 8 for column value, margin and gutter.
            int level = breakPoint.level;
            if (level != 1) {
                if (level != 2) {
                    if (level != 4) {
                        if (level != 8) {
                            if (level == 16) {
                                breakPoint.value = 2400;
                                breakPoint.column = 12;
                                breakPoint.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                                breakPoint.margin = GridSystemFactory.CompactGridMargins.margin;
                                breakPoint.gutter = 8;
                            }
                        } else {
                            breakPoint.value = 2400;
                            breakPoint.column = 12;
                            breakPoint.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                            breakPoint.margin = GridSystemFactory.CompactGridMargins.margin;
                            breakPoint.gutter = 8;
                        }
                    } else {
                        breakPoint.value = 920;
                        breakPoint.column = 8;
                        breakPoint.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                        breakPoint.margin = GridSystemFactory.MediumGridMargins.margin;
                        breakPoint.gutter = 8;
                    }
                } else {
                    breakPoint.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                    breakPoint.column = 4;
                    breakPoint.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                    breakPoint.margin = GridSystemFactory.DefaultGridMargins.margin;
                    breakPoint.gutter = 8;
                }
            } else {
                breakPoint.value = 200;
                breakPoint.column = 2;
                breakPoint.columnValue = 8;
                breakPoint.margin = 8;
                breakPoint.gutter = 8;
            }
            GridPair gridPair = new GridPair();
            GridChild gridChild = new GridChild();
            BreakPoint breakPoint2 = new BreakPoint();
            breakPoint2.level = 1;
            breakPoint2.heightLevel = 2;
            breakPoint2.levels = new ArrayList<>();
            breakPoint2.widths = new ArrayList<>();
            breakPoint2.level = 2;
            breakPoint2.levels.add(2);
            breakPoint2.levels.add(4);
            breakPoint2.levels.add(8);
            breakPoint2.widths.add(480);
            breakPoint2.widths.add(920);
            breakPoint2.widths.add(2400);
            // Level 2 reaches the default-margins branch: 4 columns, with value, column value and
            // margin taken from DefaultGridMargins and a gutter of 8.
            int level2 = breakPoint2.level;
            if (level2 != 1) {
                if (level2 != 2) {
                    if (level2 != 4) {
                        if (level2 != 8) {
                            if (level2 == 16) {
                                breakPoint2.value = 2400;
                                breakPoint2.column = 12;
                                breakPoint2.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                                breakPoint2.margin = GridSystemFactory.CompactGridMargins.margin;
                                breakPoint2.gutter = 8;
                            }
                        } else {
                            breakPoint2.value = 2400;
                            breakPoint2.column = 12;
                            breakPoint2.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                            breakPoint2.margin = GridSystemFactory.CompactGridMargins.margin;
                            breakPoint2.gutter = 8;
                        }
                    } else {
                        breakPoint2.value = 920;
                        breakPoint2.column = 8;
                        breakPoint2.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                        breakPoint2.margin = GridSystemFactory.MediumGridMargins.margin;
                        breakPoint2.gutter = 8;
                    }
                } else {
                    breakPoint2.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                    breakPoint2.column = 4;
                    breakPoint2.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                    breakPoint2.margin = GridSystemFactory.DefaultGridMargins.margin;
                    breakPoint2.gutter = 8;
                }
            } else {
                breakPoint2.value = 200;
                breakPoint2.column = 2;
                breakPoint2.columnValue = 8;
                breakPoint2.margin = 8;
                breakPoint2.gutter = 8;
            }
            GridPair gridPair2 = new GridPair();
            GridChild gridChild2 = new GridChild();
            BreakPoint breakPoint3 = new BreakPoint();
            breakPoint3.level = 1;
            breakPoint3.heightLevel = 2;
            breakPoint3.levels = new ArrayList<>();
            breakPoint3.widths = new ArrayList<>();
            breakPoint3.level = 4;
            breakPoint3.levels.add(2);
            breakPoint3.levels.add(4);
            breakPoint3.levels.add(8);
            breakPoint3.widths.add(480);
            breakPoint3.widths.add(920);
            breakPoint3.widths.add(2400);
            // Level 4 reaches the medium branch: value 920, 8 columns and MediumGridMargins
            // values.
            int level3 = breakPoint3.level;
            if (level3 != 1) {
                if (level3 != 2) {
                    if (level3 != 4) {
                        if (level3 != 8) {
                            if (level3 == 16) {
                                breakPoint3.value = 2400;
                                breakPoint3.column = 12;
                                breakPoint3.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                                breakPoint3.margin = GridSystemFactory.CompactGridMargins.margin;
                                breakPoint3.gutter = 8;
                            }
                        } else {
                            breakPoint3.value = 2400;
                            breakPoint3.column = 12;
                            breakPoint3.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                            breakPoint3.margin = GridSystemFactory.CompactGridMargins.margin;
                            breakPoint3.gutter = 8;
                        }
                    } else {
                        breakPoint3.value = 920;
                        breakPoint3.column = 8;
                        breakPoint3.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                        breakPoint3.margin = GridSystemFactory.MediumGridMargins.margin;
                        breakPoint3.gutter = 8;
                    }
                } else {
                    breakPoint3.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                    breakPoint3.column = 4;
                    breakPoint3.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                    breakPoint3.margin = GridSystemFactory.DefaultGridMargins.margin;
                    breakPoint3.gutter = 8;
                }
            } else {
                breakPoint3.value = 200;
                breakPoint3.column = 2;
                breakPoint3.columnValue = 8;
                breakPoint3.margin = 8;
                breakPoint3.gutter = 8;
            }
            GridPair gridPair3 = new GridPair();
            GridChild gridChild3 = new GridChild();
            BreakPoint breakPoint4 = new BreakPoint();
            breakPoint4.level = 1;
            breakPoint4.heightLevel = 2;
            breakPoint4.levels = new ArrayList<>();
            breakPoint4.widths = new ArrayList<>();
            breakPoint4.level = 8;
            breakPoint4.levels.add(2);
            breakPoint4.levels.add(4);
            breakPoint4.levels.add(8);
            breakPoint4.widths.add(480);
            breakPoint4.widths.add(920);
            breakPoint4.widths.add(2400);
            // Level 8 takes the else of the innermost check and gets value 2400, 12 columns and
            // CompactGridMargins values. This is exactly what level 16 gets below.
            int level4 = breakPoint4.level;
            if (level4 != 1) {
                if (level4 != 2) {
                    if (level4 != 4) {
                        if (level4 != 8) {
                            if (level4 == 16) {
                                breakPoint4.value = 2400;
                                breakPoint4.column = 12;
                                breakPoint4.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                                breakPoint4.margin = GridSystemFactory.CompactGridMargins.margin;
                                breakPoint4.gutter = 8;
                            }
                        } else {
                            breakPoint4.value = 2400;
                            breakPoint4.column = 12;
                            breakPoint4.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                            breakPoint4.margin = GridSystemFactory.CompactGridMargins.margin;
                            breakPoint4.gutter = 8;
                        }
                    } else {
                        breakPoint4.value = 920;
                        breakPoint4.column = 8;
                        breakPoint4.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                        breakPoint4.margin = GridSystemFactory.MediumGridMargins.margin;
                        breakPoint4.gutter = 8;
                    }
                } else {
                    breakPoint4.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                    breakPoint4.column = 4;
                    breakPoint4.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                    breakPoint4.margin = GridSystemFactory.DefaultGridMargins.margin;
                    breakPoint4.gutter = 8;
                }
            } else {
                breakPoint4.value = 200;
                breakPoint4.column = 2;
                breakPoint4.columnValue = 8;
                breakPoint4.margin = 8;
                breakPoint4.gutter = 8;
            }
            GridPair gridPair4 = new GridPair();
            GridChild gridChild4 = new GridChild();
            BreakPoint breakPoint5 = new BreakPoint();
            breakPoint5.level = 1;
            breakPoint5.heightLevel = 2;
            breakPoint5.levels = new ArrayList<>();
            breakPoint5.widths = new ArrayList<>();
            breakPoint5.level = 16;
            breakPoint5.levels.add(2);
            breakPoint5.levels.add(4);
            breakPoint5.levels.add(8);
            breakPoint5.widths.add(480);
            breakPoint5.widths.add(920);
            breakPoint5.widths.add(2400);
            // Level 16 is the only value the innermost check accepts. A level outside 1, 2, 4, 8
            // and 16 would leave value, column and margins unassigned by this code.
            int level5 = breakPoint5.level;
            if (level5 != 1) {
                if (level5 != 2) {
                    if (level5 != 4) {
                        if (level5 != 8) {
                            if (level5 == 16) {
                                breakPoint5.value = 2400;
                                breakPoint5.column = 12;
                                breakPoint5.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                                breakPoint5.margin = GridSystemFactory.CompactGridMargins.margin;
                                breakPoint5.gutter = 8;
                            }
                        } else {
                            breakPoint5.value = 2400;
                            breakPoint5.column = 12;
                            breakPoint5.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                            breakPoint5.margin = GridSystemFactory.CompactGridMargins.margin;
                            breakPoint5.gutter = 8;
                        }
                    } else {
                        breakPoint5.value = 920;
                        breakPoint5.column = 8;
                        breakPoint5.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                        breakPoint5.margin = GridSystemFactory.MediumGridMargins.margin;
                        breakPoint5.gutter = 8;
                    }
                } else {
                    breakPoint5.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                    breakPoint5.column = 4;
                    breakPoint5.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                    breakPoint5.margin = GridSystemFactory.DefaultGridMargins.margin;
                    breakPoint5.gutter = 8;
                }
            } else {
                breakPoint5.value = 200;
                breakPoint5.column = 2;
                breakPoint5.columnValue = 8;
                breakPoint5.margin = 8;
                breakPoint5.gutter = 8;
            }
            GridPair gridPair5 = new GridPair();
            GridChild gridChild5 = new GridChild();
            // Each GridOp bundles one breakpoint with its own freshly created GridPair and
            // GridChild.
            GridOp gridOp = new GridOp();
            gridOp.breakPoint = breakPoint;
            gridOp.gridPair = gridPair;
            gridOp.gridChild = gridChild;
            ArrayList<GridOp> ops = gridRule.ops;
            // Each call is given the ops list and the op just filled, and its result receives the
            // next breakpoint. No call follows the fifth op, so it is added to ops directly at the
            // end.
            GridOp gridOp2 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, gridOp);
            gridOp2.breakPoint = breakPoint2;
            gridOp2.gridPair = gridPair2;
            gridOp2.gridChild = gridChild2;
            GridOp gridOp3 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, gridOp2);
            gridOp3.breakPoint = breakPoint3;
            gridOp3.gridPair = gridPair3;
            gridOp3.gridChild = gridChild3;
            GridOp gridOp4 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, gridOp3);
            gridOp4.breakPoint = breakPoint4;
            gridOp4.gridPair = gridPair4;
            gridOp4.gridChild = gridChild4;
            GridOp gridOp5 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, gridOp4);
            gridOp5.breakPoint = breakPoint5;
            gridOp5.gridPair = gridPair5;
            gridOp5.gridChild = gridChild5;
            ops.add(gridOp5);
            // Binding registers this view as the rule's listener, so onBreakPointChange is what
            // receives the op chosen for a breakpoint.
            bindGridRule(gridRule);
        }
    }

    /**
     * Builds blur parameters from the stored fields unless custom params were supplied.
     * setBlurEnable calls it, so blur setters must run before that to be reflected. Example:
     * blurWindow false with blurRadius 20 first drops the material radius to 0, then the custom
     * radius check replaces the material with radius 20.
     */
    private BlurParams getBlurParams() {
        BlurParams blurParams = this.customBlurParams;
        if (blurParams == null) {
            blurParams = new BlurParams();
            BlurMaterial blurMaterial;
            // Clipping to the outline uses the single-value material. Otherwise the two-value
            // constructor receives the current radius twice.
            if (this.blurAutoClipToOutline) {
                blurParams.enabled = true;
                blurParams.clipToOutline = true;
                blurMaterial = new BlurMaterial(this.radius);
            } else {
                blurParams.enabled = true;
                blurParams.clipToOutline = false;
                blurMaterial = new BlurMaterial((float) this.radius, (float) this.radius);
            }
            // Without window blur the material radius becomes 0, replacing whichever material was
            // chosen above.
            if (!this.blurWindow) {
                blurMaterial = new BlurMaterial(0.0f);
            }
            // An explicit blurRadius takes priority over both the shape choice and the window
            // override.
            int customRadius = this.blurRadius;
            if (customRadius != -1) {
                blurParams.blurMaterial = new BlurMaterial(customRadius);
            } else {
                blurParams.blurMaterial = blurMaterial;
            }
            int type = this.blurType;
            if (type != -1) {
                blurParams.type = type;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VBlurUtils", "setBlurType");
                }
            }
            if (this.blurContentTypeSet) {
                blurParams.setContentType(this.blurContentType);
            }
            blurParams.mode = 0;
        }
        return blurParams;
    }

    /**
     * With colour following on, the theme utility is given this view as its system-colour callback
     * target. Otherwise the last saved background is put back through setBackground, which stores
     * it again unchanged.
     */
    public final void refreshBackground() {
        if (this.followSystemColor) {
            VThemeIconUtils.setSystemColorOS4(getContext(), this.followSystemColor, this);
        } else {
            setBackground(this.savedBackground);
        }
    }

    /**
     * Resolves the radius in priority order: an explicit cornerRadius first, then the style-based
     * fillet on merged ROM version 15 or higher, then, on older versions, a dimension picked from
     * the system fillet level. Example: version 14 with following on and fillet level 2 uses the
     * leve2 dimension. Levels other than 0, 2 and 3 keep the leve1 default.
     */
    public final void updateCornerRadius() {
        int newRadius;
        int customRadius = this.cornerRadius;
        if (customRadius != -1) {
            newRadius = customRadius;
        } else if (VRomVersionUtils.getMergedRomVersion(this.context) >= 15.0f) {
            Context context = this.context;
            newRadius = VThemeIconUtils.getFilletByStyle(context, 103, this.followSystemRadius);
        } else {
            int defaultRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
            newRadius = defaultRadius;
            // Below version 14, or with system radius following off, the leve1 dimension stands.
            if (this.followSystemRadius && VRomVersionUtils.getMergedRomVersion(getContext()) >= 14.0f) {
                int filletLevel = VThemeIconUtils.getSystemFilletLevel();
                if (filletLevel == 0) {
                    newRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                } else if (filletLevel == 2) {
                    newRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2);
                } else if (filletLevel != 3) {
                    newRadius = defaultRadius;
                } else {
                    newRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3);
                }
            }
        }
        // Blur corners change only when the radius actually changes. Steps run in the same order
        // as updateBlurClip: the shape first, then the no-window override to 0, then an explicit
        // blurRadius, so each later step replaces the earlier one.
        if (this.radius != newRadius) {
            this.radius = newRadius;
            if (this.blurAutoClipToOutline) {
                VBlurUtils.setBlurCornerRadius(this, newRadius);
            } else {
                // Without outline clipping, two corner values get the radius and two get 0.
                VBlurUtils.setBlurCornerRadius(this, newRadius, newRadius, 0.0f, 0.0f);
            }
            if (!this.blurWindow) {
                VBlurUtils.setBlurCornerRadius(this, 0.0f);
            }
            int blurCornerRadius = this.blurRadius;
            if (blurCornerRadius != -1) {
                VBlurUtils.setBlurCornerRadius(this, blurCornerRadius);
            }
        }
    }

    @Override
    public final void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null) {
            gridRule.addListener(getBreakPointChangeListener());
            gridContainer.bindGridRule(gridRule);
        }
    }

    public void setBackgroundCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setBlurAutoClipToOutline(boolean blurAutoClipToOutline) {
        this.blurAutoClipToOutline = blurAutoClipToOutline;
    }

    /**
     * Only stored. A content type set after setBlurEnable has no effect until setBlurEnable runs
     * again.
     */
    public void setBlurContentType(int blurContentType) {
        this.blurContentTypeSet = true;
        this.blurContentType = blurContentType;
    }

    /**
     * Stores the flag and applies the blur effect at once from the current blur fields. Without
     * window blur, the background is first set to colour 0, which setBackgroundColor swaps for
     * myDynamicColor when that is set and following is on.
     */
    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
        if (!this.blurWindow) {
            setBackgroundColor(0);
        }
        BlurParams blurParams = getBlurParams();
        // An explicit night mode is passed as 1 or 0. Without it, 0 is passed, the same value as
        // an explicit false.
        if (this.blurNightModeSet) {
            boolean window = this.blurWindow;
            boolean enable = this.blurEnable;
            boolean globalTheme = this.applyGlobalTheme;
            boolean nightMode = this.blurNightMode;
            VBlurUtils.setBlurEffect(this, 4, blurParams, window, enable, globalTheme, false, nightMode ? 1 : 0, 1, 12, new BlurCallbackHandler(2, this));
            return;
        }
        VBlurUtils.setBlurEffect(this, 4, blurParams, this.blurWindow, this.blurEnable, this.applyGlobalTheme, false, 0, 1, 12, new BlurCallbackHandler(2, this));
    }

    public void setBlurNightMode(boolean blurNightMode) {
        // Only recorded; it takes effect on the next setBlurEnable call.
        this.blurNightModeSet = true;
        this.blurNightMode = blurNightMode;
    }

    public void setBlurRadius(int blurRadius) {
        // Read by the next getBlurParams, updateCornerRadius or updateBlurClip call. Setting -1
        // removes the override.
        this.blurRadius = blurRadius;
    }

    public void setBlurType(int blurType) {
        // Read only when getBlurParams builds new params, so it is ignored while custom params are
        // set.
        this.blurType = blurType;
    }

    public void setBlurWindow(boolean blurWindow) {
        // Only stored. getBlurParams and the blur corner updates read it later.
        this.blurWindow = blurWindow;
    }

    public void setCornerRadius(int cornerRadius) {
        // Unlike setFollowSystemRadius, this does not recompute anything. The value is used on the
        // next updateCornerRadius or getSystemRadius call.
        this.cornerRadius = cornerRadius;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Only stored. It is read by refreshBackground, setMyDynamicColor and setBackgroundColor.
        this.followSystemColor = followSystemColor;
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        // Recomputes at once. The flag has no effect while an explicit cornerRadius is set.
        this.followSystemRadius = followSystemRadius;
        updateCornerRadius();
    }

    public void setGridRuleListener(GridRuleListener gridRuleListener) {
        this.gridRuleListener = gridRuleListener;
    }

    @Override
    public final void setMyDynamicColor() {
        if (this.followSystemColor) {
            int dynamicColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99);
            this.myDynamicColor = dynamicColor;
            setBackgroundColor(dynamicColor);
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        setViewDefaultColor();
    }

    public void setShadowEffect(boolean shadowEffect) {
        this.shadowEffect = shadowEffect;
    }

    public void setShowBeforeShadow(boolean showBeforeShadow) {
        this.showBeforeShadow = showBeforeShadow;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorRom13AndLess(float systemColor) {
        setViewDefaultColor();
    }

    public void setUseCustomBlurParams(BlurParams blurParams) {
        // Once set, getBlurParams returns this object unchanged, and the blur type, radius,
        // content type, clip and window fields stop shaping it. Passing null brings back built
        // params.
        this.customBlurParams = blurParams;
    }

    @Override
    public final void setViewDefaultColor() {
        this.myDynamicColor = -1;
        if (this.cardStyle) {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
        }
    }

    /**
     * Acts only while blur is enabled and the clip mode actually changes. It switches material
     * clipping, then reapplies the blur corners with the same shape, window and blurRadius
     * ordering as updateCornerRadius.
     */
    public final void updateBlurClip(boolean clipToOutline) {
        if (this.blurEnable && this.blurAutoClipToOutline != clipToOutline) {
            this.blurAutoClipToOutline = clipToOutline;
            if (clipToOutline) {
                VBlurUtils.setMaterialClip(this, true);
                VBlurUtils.setBlurCornerRadius(this, this.radius);
            } else {
                VBlurUtils.setMaterialClip(this, false);
                int currentRadius = this.radius;
                VBlurUtils.setBlurCornerRadius(this, currentRadius, currentRadius, 0.0f, 0.0f);
            }
            if (!this.blurWindow) {
                VBlurUtils.setBlurCornerRadius(this, 0.0f);
            }
            int blurCornerRadius = this.blurRadius;
            if (blurCornerRadius != -1) {
                VBlurUtils.setBlurCornerRadius(this, blurCornerRadius);
            }
        }
    }

    @Override
    public final boolean filterBreakPoint(int type, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        if (getGridContainer() == null) {
            return false;
        }
        return gridContainer.filterBreakPoint(-2, (Configuration) null, (ResponsiveState) null, (Object) null);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public IndentController getGridContainer() {
        return this.gridContainer;
    }

    /**
     * Has a side effect: an explicit cornerRadius is written into radius without touching the blur
     * corners.
     */
    public int getSystemRadius() {
        int customRadius = this.cornerRadius;
        if (customRadius != -1) {
            this.radius = customRadius;
        }
        return this.radius;
    }

    @Override
    public final void onBreakPointChange(GridOp gridOp) {
        VLogUtils.i("VCustomRoundRectLayout", "onBreakPointChange v GridOp" + gridOp.breakPoint.level);
        if (this.gridRuleListener != null) {
            VBottomSheetBehavior bottomSheetBehavior = ((VBottomSheetDialog.GridRuleListenerImpl) this.gridRuleListener).dialog.getBehavior();
            bottomSheetBehavior.gridOp = gridOp;
            VLogUtils.i("BottomSheetBehavior", "GridOp" + gridOp.breakPoint.level);
            if (gridOp.breakPoint.level >= 4) {
                bottomSheetBehavior.fullWidth = true;
            } else {
                bottomSheetBehavior.fullWidth = false;
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ActionConfigs.refresh(getContext());
        updateCornerRadius();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (VFeatureUtils.isFeatureOffice6_0()) {
            filterBreakPoint(-2, null, null, null);
        }
        if (this.lastHeight != bottom - top || this.lastWidth != right - left) {
            this.lastHeight = bottom - top;
            this.lastWidth = right - left;
            // Shadow choice: switched off gives 0. showBeforeShadow, or a current ROM version
            // below 14, gives 12dp. Otherwise a fixed elevation with a tuned light source is used.
            if (this.shadowEffect) {
                Context context = this.context;
                if (this.showBeforeShadow) {
                    setElevation(VPixelUtils.dp2Px(context, 12.0f));
                } else {
                    try {
                        if (VRomVersionUtils.getCurrentRomVersion() >= 14.0f) {
                            // Hidden View methods that tune the light source of the shadow
                            Method method = View.class.getMethod("setLightSourceGeometry", Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                            Method method2 = View.class.getMethod("setLightSourceAlpha", Float.TYPE, Float.TYPE);
                            setElevation(138.0f);
                            method.setAccessible(true);
                            method.invoke(this, Float.valueOf(0.0f), Float.valueOf(1200.0f), Float.valueOf(10000.0f), Float.valueOf(5650.0f));
                            method2.setAccessible(true);
                            method2.invoke(this, Float.valueOf(0.0f), Float.valueOf(0.28f));
                            invalidate();
                        } else {
                            setElevation(VPixelUtils.dp2Px(context, 12.0f));
                        }
                    } catch (Exception e) {
                        // Failures in method lookup, access or invocation all land here and fall
                        // back to the plain 12dp elevation.
                        setElevation(VPixelUtils.dp2Px(context, 12.0f));
                    }
                }
            } else {
                setElevation(0.0f);
            }
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        this.savedBackground = drawable;
    }

    @Override
    public void setBackgroundColor(int color) {
        int dynamicColor = this.myDynamicColor;
        if (dynamicColor != -1 && this.followSystemColor) {
            super.setBackgroundColor(dynamicColor);
            this.savedBackground = new ColorDrawable(this.myDynamicColor);
            return;
        }
        super.setBackgroundColor(color);
        this.savedBackground = new ColorDrawable(color);
    }

    /**
     * Declares no methods. onBreakPointChange casts instances to the dialog's implementation to
     * reach the dialog.
     */
    public interface GridRuleListener {
    }
}
