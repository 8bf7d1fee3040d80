/*
 * Connects scroll position to blur alphas and places scrolling content relative to a toolbar. The
 * factory methods wrap a toolbar or view as a ScrollAlphaListener, or return null when there is
 * nothing to drive. Callers add these wrappers to a CompositeBlurTarget with addTopTarget or
 * addBottomTarget and then pass it to a bind method. Each bind method installs scroll and
 * nested-scroll listeners that compute top and bottom percents and push them through the composite
 * to every added listener. Targets must be added before binding, because each bind method returns
 * early on an empty list. The adjust methods either pad content to sit under a blurred toolbar or
 * lay it out below the toolbar, and the remaining helpers set margins and sizes in px.
 */
package com.evmerel.account.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;

import scrollblur.BlurCalculator;
import scrollblur.NestedBlurState;
import scrollblur.RecyclerBlurState;
import scrollblur.ScrollAlphaListener;
import scrollblur.ScrollBlurState;
import brinorex.BrinoRexCallback;

/**
 * 滚动模糊效果相关的工具方法
 */
public final class LayoutUtils {


    /**
     * 为[VToolbar]的背景添加垂直滚动时的透明度模糊效果。<br>
     * <br>
     * 如果传入的[VToolbar]为null，或者全局模糊效果未启用，则直接返回null。<br>
     * 否则，创建一个新的[ToolbarBackgroundBlurTarget]对象，并将其返回。
     *
     * @param toolbar 需要添加透明度模糊效果的[VToolbar]
     * @return 返回一个新的[ToolbarBackgroundBlurTarget]对象
     */
    public static ToolbarBackgroundBlurTarget createToolbarBackgroundTarget(VToolbar toolbar) {
        if (toolbar == null) {
            return null;
        }
        // With global blur off the toolbar is left untouched and keeps its normal background. The
        // caller gets null, which addTopTarget ignores.
        if (!VBlurUtils.getGlobalBlurEnabled(toolbar.getContext())) {
            return null;
        }
        // Both alphas start at 0, so the toolbar background stays transparent until a scroll
        // callback raises it through setTopAlpha.
        toolbar.setVToolbarBlureAlpha(0f);
        // 隐藏掉toolbar背景色板
        toolbar.setVToolBarBackgroundAlpha(0f);
        // The OS background is switched on here; the adjust methods switch it back off when blur
        // is disabled.
        toolbar.setUseVToolbarOSBackground(true);
        return new ToolbarBackgroundBlurTarget(toolbar);
    }


    /**
     * 为指定的View添加可见性滚动效果的透明度模糊效果。<br>
     * <br>
     * 如果传入的View为null，则返回null。否则，创建一个新的ViewVisibilityCallback对象，并传入View，最后返回该对象。<br>
     *
     * @param view 需要添加透明度模糊效果的View
     * @return 返回一个新的ViewVisibilityCallback对象，如果传入的View为null，则返回null
     */
    public static ViewVisibilityCallback createViewBlurTarget(View view) {
        if (view == null) {
            return null;
        }
        return new ViewVisibilityCallback(view);
    }


    /**
     * 创建一个ScrollAlphaListener对象，根据滚动的alpha值控制VToolbar的分割线<br>
     *
     * @param toolbar 需要处理的VToolbar对象
     * @return 返回一个ScrollAlphaListener对象，如果传入的参数为null，则返回null
     */
    public static ToolbarTitleBlurTarget createToolbarTitleTarget(VToolbar toolbar) {
        if (toolbar == null) {
            return null;
        }
        return new ToolbarTitleBlurTarget(toolbar);
    }


    /**
     * 绑定ScrollView和ScrollAlphaListener<br>
     *
     * @param scrollView 带滚动的 ScrollView
     * @param target     用于接收scrollView滚动引起的alpha的结果列表
     */
    @Deprecated
    public static void bindScrollViewBlur(ScrollView scrollView, CompositeBlurTarget target) {
        // target must not be null. With no listeners added there is nothing to drive, so no scroll
        // listener is installed.
        if (target.targets.size() <= 0) return;
        if (scrollView != null) {
            // A View holds only one scroll change listener, so this replaces any earlier one,
            // including one set by bindScrollViewBlurWithOffset.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // Each binding owns its own ScrollBlurState, so state carries across events on
                // this view but is not shared with other views.
                public final ScrollBlurState blurState = new ScrollBlurState();

                @Override
                public final void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                    final CompositeBlurTarget blurTarget = target;
                    // topView and bottomView are read on every event, so views recorded by add
                    // calls made after binding are still measured.
                    final View topView = blurTarget.topView;
                    final View bottomView = blurTarget.bottomView;

                    blurState.calculate(scrollView, topView, bottomView, blurTarget);
                }
            });
        }
    }


    /**
     * 绑定RecyclerView和ScrollAlphaListener<br>
     *
     * @param recyclerView 带滚动的 RecyclerView
     * @param scrollLayout 嵌套滚动布局
     * @param target       用于接收recyclerView滚动引起的alpha的结果列表
     */
    @Deprecated
    public static void bindRecyclerViewBlur(RecyclerView recyclerView, NestedScrollLayout scrollLayout, CompositeBlurTarget target) {
        if (target.targets.size() <= 0) return;
        if (recyclerView == null) return;
        // The state is shared by onScrolled, onOffset and onFinish, so the nested callbacks see
        // the top percent that the last scroll left behind.
        final RecyclerBlurState blurState = new RecyclerBlurState();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(final RecyclerView view, final int dx, final int dy) {
                CompositeBlurTarget blurTarget = target;
                View topView = blurTarget.topView;
                View bottomView = blurTarget.bottomView;

                // onScrolled passes false here, and onFinish makes the same call with true.
                blurState.calculateNestedBlur(recyclerView, topView, bottomView, false, blurTarget);
            }
        });

        if (scrollLayout != null) {
            // 开启后可监听子view之外产生的滑动距离
            scrollLayout.setAllowedListenOutOfChild(true);
            scrollLayout.setNestedListener(new BrinoRexCallback() {

                @Override
                public final void onOffset(final float direction) {
                    RecyclerBlurState state = blurState;
                    CompositeBlurTarget blurTarget = target;

                    float dir = direction;
                    float it = state.topPercent;

                    // The nested offset, the state's base value and the top percent saved by the
                    // last scroll go to BlurCalculator together with the target.
                    BlurCalculator.calculate(dir, state.baseValue, it, blurTarget);

                    // A negative direction always clears the bottom target after the calculation.
                    if (direction < 0) {
                        blurTarget.setBottomAlpha(0f);
                    }
                }

                @Override
                public final void onFinish() {
                    final CompositeBlurTarget blurTarget = target;
                    final View topView = blurTarget.topView;
                    final View bottomView = blurTarget.bottomView;

                    blurState.calculateNestedBlur(recyclerView, topView, bottomView, true, blurTarget);
                }
            });
        }
    }


    /**
     * 绑定ScrollView和ScrollAlphaListener，并设置偏移<br>
     *
     * @param offset     背景启动模糊时距离toolbar的最大距离
     * @param scrollView 带滚动的 ScrollView
     * @param target     用于接收scrollView滚动引起的alpha的结果列表
     */
    public static void bindScrollViewBlurWithOffset(final int offset, final ScrollView scrollView, final CompositeBlurTarget target) {
        // Offset handling lives in ScrollViewBlurListener. As in bindScrollViewBlur, this replaces
        // the view's existing scroll change listener.
        if (target.targets.size() <= 0) return;

        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new ScrollViewBlurListener(offset, scrollView, target));
        }
    }


    /**
     * 绑定NestedScrollView和ScrollAlphaListener<br>
     *
     * @param scrollView   带滚动的 NestedScrollView
     * @param scrollLayout 嵌套滚动布局
     * @param target       用于接收NestedScrollView滚动引起的alpha的结果列表
     * @param blurRange    顶部开始模糊的滚动距离
     */
    public static void bindNestedScrollViewBlur(final NestedScrollView scrollView, NestedScrollLayout scrollLayout, final CompositeBlurTarget target, final int blurRange) {

        if (target.targets.size() <= 0) return;
        // Blur here follows only scrollLayout's nested callbacks, so with a null scrollLayout this
        // method installs nothing. The NestedScrollView needs a child at index 0, because both
        // callbacks read its height.
        if (scrollView == null) return;

        // onFinish writes topPercent and bottomPercent here. onOffset only reads topPercent,
        // except for resetting it to 0 when the height is zero.
        final NestedBlurState state = new NestedBlurState();

        if (scrollLayout != null) {
            // 开启后可监听子view之外产生的滑动距离
            scrollLayout.setAllowedListenOutOfChild(true);
            scrollLayout.setNestedListener(new BrinoRexCallback() {
                @Override
                public final void onOffset(final float direction) {
                    CompositeBlurTarget blurTarget = target;
                    final View topView = blurTarget.topView;
                    final int BLUR_RANGE = blurRange;

                    if (scrollView == null) {
                        VLogUtils.d("VNestScrollViewScrollBlur", "scrollView is null");
                        return;
                    }

                    // 当前滚动距离加上本次嵌套滑动的偏移
                    float scrollY2 = -direction + scrollView.getScrollY();
                    // 控件view高
                    int nestViewHeight = scrollView.getHeight();
                    // 总数据高
                    int nestChildHeight = scrollView.getChildAt(0).getHeight();
                    int nestPaddingTop = scrollView.getPaddingTop();
                    int nestPaddingBottom = scrollView.getPaddingBottom();

                    // Offsets update only the top. The bottom is recomputed in onFinish.
                    if (topView != null) {
                        float topPercentTemp = 0f;
                        // A zero view height resets the stored percent and leaves topPercentTemp
                        // at 0, so the top goes transparent.
                        if (nestViewHeight == 0) {
                            state.topPercent = (0f);
                        } else {
                            // distance is how far the pulled position still is from blurRange. For
                            // example, blurRange 100, threshold 20, getScrollY 70 and direction
                            // -20 give scrollY2 90 and distance 10. The percent is then (20 - 10)
                            // / 20 = 0.5.
                            float distance = BLUR_RANGE - scrollY2;
                            // Once onFinish has marked the top fully blurred, nested offsets just
                            // reapply that value and skip the rest, including the fullBlur rule.
                            if (state.topPercent >= 1f) {
                                blurTarget.setTopAlpha(state.topPercent);
                                return;
                            }

                            // At or above the top, or still more than threshold short of
                            // blurRange, the top clears. A scrollY2 past blurRange makes distance
                            // negative and lands in the last branch, which sets 1.
                            if (scrollY2 <= 0f || distance > state.threshold) {
                                if (blurTarget != null) {
                                    blurTarget.setTopAlpha(0f);
                                }
                            } else if (scrollY2 <= BLUR_RANGE && 0f <= distance && distance <= state.threshold) {
                                // 在渐变区间内按距离计算模糊比例，保留两位小数
                                topPercentTemp = (float) (Math.round((state.threshold - distance) / state.threshold * 100d) / 100d);

                                if (VLogUtils.sIsDebugOn) {
                                    VLogUtils.d("VNestScrollViewScrollBlur", ("the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + topPercentTemp));
                                }
                            } else {
                                // 超出渐变区间，直接把模糊比例设为1
                                topPercentTemp = 1f;
                            }
                        }

                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("VNestScrollViewScrollBlur", ("NestScrollView calculateNestedScroll topPercentTemp\uff1a" + topPercentTemp));
                        }

                        if (blurTarget != null) {
                            // min caps the percent at 1. With fullBlur set, anything below 1 then
                            // snaps to 0, so the target sees only 0 or 1.
                            topPercentTemp = Math.min(topPercentTemp, 1.0f);
                            if (state.fullBlur) {
                                topPercentTemp = topPercentTemp < 1.0f ? 0 : 1;
                            }
                            blurTarget.setTopAlpha(topPercentTemp);
                        }
                    }
                }

                @Override
                public final void onFinish() {
                    final CompositeBlurTarget blurTarget = target;
                    final View topView = blurTarget.topView;
                    final View bottomView = blurTarget.bottomView;
                    final int BLUR_RANGE = blurRange;

                    if (scrollView == null) {
                        VLogUtils.d("VNestScrollViewScrollBlur", "scrollView is null");
                        return;
                    }

                    // The settled scroll position is kept in the shared state.
                    state.scrollY = scrollView.getScrollY();
                    int nestViewHeight = scrollView.getHeight();
                    int nestChildHeight = scrollView.getChildAt(0).getHeight();
                    // 加上滑动状态的距离判断是否已经到达底部
                    int scrollDistance = state.scrollY + nestViewHeight - scrollView.getPaddingTop() - scrollView.getPaddingBottom();

                    if (topView != null) {
                        if (nestViewHeight == 0) {
                            state.topPercent = (0f);
                        } else {
                            // These are the same bands as in onOffset, but computed from the
                            // settled position. The result is stored in state.topPercent, so the
                            // next onOffset starts from it, and a stored 1 makes onOffset just
                            // reapply it.
                            int distance = BLUR_RANGE - state.scrollY;
                            if (state.scrollY <= 0 || distance > state.threshold) {
                                state.topPercent = (0f);
                            } else if (state.scrollY <= BLUR_RANGE && distance >= 0 && distance <= state.threshold) {
                                // 在渐变区间内按距离计算模糊比例，保留两位小数
                                state.topPercent = (float) (Math.round((state.threshold - distance) / state.threshold * 100d) / 100d);
                                if (VLogUtils.sIsDebugOn) {
                                    VLogUtils.d("VNestScrollViewScrollBlur", ("The distance between NestScrollView and the top is between 0-6dp, topPercent:" + state.topPercent));
                                }
                            } else {
                                // 超出渐变区间，直接把模糊比例设为1
                                state.topPercent = (1f);
                            }
                        }

                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("VNestScrollViewScrollBlur", ("NestScrollView calculateScroll topPercent\uff1a" + state.topPercent));
                        }

                        state.topPercent = Math.min(state.topPercent, 1.0f);

                        if (state.fullBlur) {
                            state.topPercent = (state.topPercent < 1f ? 0f : 1f);
                        }
                        blurTarget.setTopAlpha(state.topPercent);
                    }

                    if (bottomView != null) {
                        // 剩余可滚动距离与渐变区间比较
                        if ((scrollDistance - nestChildHeight) > state.threshold) {
                            state.bottomPercent = (0f);
                        } else if ((scrollDistance - nestChildHeight) <= state.threshold) {
                            state.bottomPercent = (float) (Math.round((state.threshold - (scrollDistance - nestChildHeight)) / state.threshold * 100d) / 100d);
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.d("VNestScrollViewScrollBlur", ("the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:" + state.bottomPercent));
                            }
                        } else {
                            state.bottomPercent = (1f);
                        }

                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("VNestScrollViewScrollBlur", ("NestScrollView calculateScroll bottomPercent\uff1a" + state.bottomPercent));
                        }

                        state.bottomPercent = Math.min(state.bottomPercent, 1.0f);

                        if (state.fullBlur) {
                            state.bottomPercent = (state.bottomPercent < 1f ? 0f : 1f);
                        }
                        blurTarget.setBottomAlpha(state.bottomPercent);
                    }
                }
            });
        }
    }


    /**
     * 绑定RecyclerView和ScrollAlphaListener，并设置偏移<br>
     *
     * @param recyclerView 带滚动的 RecyclerView
     * @param scrollLayout 嵌套滚动布局
     * @param target       用于接收recyclerView滚动引起的alpha的结果列表
     * @param offset       背景启动模糊时距离toolbar的最大距离
     */
    public static void bindRecyclerViewBlurWithOffset(RecyclerView recyclerView, NestedScrollLayout scrollLayout, CompositeBlurTarget target, final int offset) {

        // Targets must be added before this call, or nothing is bound.
        if (target.targets.size() <= 0) return;
        if (recyclerView == null) return;

        // onScrolled, onOffset and onFinish share this state. onOffset reads topScroll,
        // bottomScroll and the percents left by the last calculateRecyclerBlur.
        final RecyclerBlurState blurState = new RecyclerBlurState();

        // addOnScrollListener appends to the RecyclerView's listener list, so binding the same
        // view twice stacks two listeners.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(final RecyclerView view, final int dx, final int dy) {
                CompositeBlurTarget blurTarget = target;
                // Each settled scroll recomputes both ends with the given offset. This refreshes
                // topScroll, bottomScroll and the percents that onOffset reads.
                blurState.calculateRecyclerBlur(recyclerView, offset, blurTarget.topView, blurTarget.bottomView, blurTarget);
            }
        });

        if (scrollLayout != null) {
            // 开启后可监听子view之外产生的滑动距离
            scrollLayout.setAllowedListenOutOfChild(true);
            scrollLayout.setNestedListener(new BrinoRexCallback() {
                @Override
                public final void onOffset(final float direction) {

                    CompositeBlurTarget blurTarget = target;
                    RecyclerBlurState state = blurState;

                    if (recyclerView != null) {
                        // The layout manager is fetched only while the state holds none.
                        if (state.layoutManager == null) {
                            state.layoutManager = recyclerView.getLayoutManager();
                        }

                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // A missing or empty adapter means there is nothing to blur, so both
                        // stored percents and both alphas drop to 0.
                        if (adapter == null || adapter.getItemCount() == 0) {
                            state.topPercent = 0.0f;
                            state.bottomPercent = 0.0f;
                            blurTarget.setTopAlpha(0f);
                            blurTarget.setBottomAlpha(state.bottomPercent);

                        } else {
                            float topScroll = state.topScroll;
                            float bottomScroll = state.bottomScroll;
                            float topPercent = state.topPercent;
                            float bottomPercent = state.bottomPercent;
                            final boolean stepEnabled = BlurCalculator.stepEnabled;
                            float threshold = state.threshold;

                            if (direction <= 0) { // 向下滑的状态，direction为负值
                                if (topPercent <= 1.0f) {
                                    // distance is the top gap left after this pull. For example,
                                    // topScroll 30, direction -15 and threshold 20 give distance
                                    // 15 and alpha (20 - 15) / 20 = 0.25. A pull longer than
                                    // topScroll gives 1, and a gap above threshold gives 0.
                                    float distance = topScroll - Math.abs(direction);
                                    float topPercentTemp;
                                    if (0.0f <= distance && distance <= threshold) {
                                        double ratio = (threshold - distance) / threshold;
                                        topPercentTemp = (float) (Math.round(ratio * 100d) / 100d);
                                        if (VLogUtils.sIsDebugOn) {
                                            VLogUtils.d("BaseScrollBlur", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + ratio);
                                        }
                                    } else if (distance < 0.0f) {
                                        topPercentTemp = 1.0f;
                                    } else {
                                        topPercentTemp = 0.0f;
                                    }
                                    // stepEnabled is a static switch on BlurCalculator. When it is
                                    // on, the value snaps to 0 or 1 before it reaches the target.
                                    blurTarget.setTopAlpha(stepEnabled ? topPercentTemp < 1.0f ? 0f : 1f : topPercentTemp);
                                }
                            } else {
                                // 向上滑的过程
                                float bottomPercentTemp = bottomPercent;
                                // When the stored bottom percent is already 1, upward pulls
                                // re-send it unchanged. A distance above threshold also leaves the
                                // stored value in place.
                                if (!(bottomPercentTemp >= 1.0f)) {
                                    // For example, bottomScroll 25, direction 10 and threshold 20
                                    // give distance 15 and alpha 0.25. A push past bottomScroll
                                    // gives 1.
                                    float distance = bottomScroll - direction;
                                    if (VLogUtils.sIsDebugOn) {
                                        VLogUtils.d("BaseScrollBlur", "bottomScrollY=" + distance + ", scrollY=" + direction);
                                    }
                                    if (0.0f <= distance && distance <= threshold) {
                                        bottomPercentTemp = (float) (Math.round((threshold - distance) / threshold * 100d) / 100d);
                                    } else if (distance < 0.0f) {
                                        bottomPercentTemp = 1.0f;
                                    }
                                }
                                blurTarget.setBottomAlpha(stepEnabled ? bottomPercentTemp < 1.0f ? 0f : 1f : bottomPercentTemp);
                            }
                        }
                    } else {
                        VLogUtils.e("VRecycleViewScrollBlur", "recyclerView is null");
                    }
                    // Downward pulls clear the bottom after either branch, including the
                    // empty-adapter case. Direction 0 takes the top branch but leaves the bottom
                    // alone.
                    if (direction < 0) {
                        blurTarget.setBottomAlpha(0f);
                    }
                }

                @Override
                public final void onFinish() {
                    final CompositeBlurTarget blurTarget = target;
                    final View topView = blurTarget.topView;
                    final View bottomView = blurTarget.bottomView;

                    // The settled position is recomputed with the same offset that onScrolled
                    // uses.
                    blurState.calculateRecyclerBlur(recyclerView, offset, topView, bottomView, blurTarget);
                }

            });
        }
    }


    /**
     * 根据全局模糊开关调整 RecyclerView 与工具栏的布局关系<br>
     * 开启模糊时按工具栏高度设置顶部内边距，否则将布局放到工具栏下方
     *
     * @param recyclerView 需要添加透明度模糊效果的RecyclerView
     * @param layout       嵌套滚动布局
     * @param toolbar      工具栏
     * @param bottomFrame  底部视图，不为空时布局放到其上方
     * @param autoScroll   是否自动滚动到工具栏下方
     */
    public static void adjustRecyclerViewForToolbar(final RecyclerView recyclerView, final NestedScrollLayout layout, final VToolbar toolbar, View bottomFrame, boolean autoScroll) {
        if (recyclerView == null || layout == null) {
            return;
        }
        if (toolbar == null) {
            return;
        }

        // With blur on, content scrolls underneath the toolbar. With blur off, the layout is
        // placed below the toolbar and the toolbar's OS background is turned off. With blur on and
        // autoScroll false, nothing changes.
        if (VBlurUtils.getGlobalBlurEnabled(recyclerView.getContext())) {
            if (autoScroll) {
                // The work is posted to the view's queue, so the toolbar height is read later
                // rather than during this call. The top padding becomes that height and the bottom
                // padding becomes 0, and scrollBy(0, -height) moves back by the same amount so
                // content starts just below the toolbar.
                recyclerView.post(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        final int realToolbarHeight = toolbar.getVToolbarMeasureHeight();
                        VViewUtils.setPaddingRelative(recyclerView, recyclerView.getPaddingStart(), realToolbarHeight, recyclerView.getPaddingEnd(), 0);
                        recyclerView.scrollBy(0, -realToolbarHeight);
                    }
                });
            }
        } else {
            final ViewGroup.LayoutParams builder = layout.getLayoutParams();
            // Rules apply only when the layout's parent is a RelativeLayout. Other parents get no
            // layout change, but the toolbar background is still switched off below. BELOW works
            // only if the toolbar uses the id R.id.toolbar.
            if (builder instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) builder;
                params.addRule(RelativeLayout.BELOW, R.id.toolbar);
                if (bottomFrame != null) {
                    final int frameId = bottomFrame.getId();
                    // -1 is View.NO_ID, so a frame without an id is not used as an anchor.
                    if (frameId != -1) {
                        params.addRule(RelativeLayout.ABOVE, frameId);
                        layout.setLayoutParams(builder);
                    }
                }
                layout.setLayoutParams(builder);
            }

            layout.post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    toolbar.setUseVToolbarOSBackground(false);
                }
            });
        }
    }

    /**
     * 根据全局模糊开关调整 NestedScrollView 与工具栏的布局关系<br>
     * 开启模糊时按工具栏高度设置顶部内边距，否则将布局放到工具栏下方
     *
     * @param scrollView 需要添加透明度模糊效果的NestedScrollView
     * @param layout     嵌套滚动布局
     * @param toolbar    工具栏
     * @param autoScroll 是否自动滚动到工具栏下方
     */
    public static void adjustNestedScrollViewForToolbar(final NestedScrollView scrollView, NestedScrollLayout layout, VToolbar toolbar, boolean autoScroll) {
        if (scrollView == null || layout == null) {
            return;
        }
        if (toolbar == null) {
            return;
        }

        // Same rules as adjustRecyclerViewForToolbar, but without a bottom anchor.
        if (VBlurUtils.getGlobalBlurEnabled(scrollView.getContext())) {
            if (autoScroll) {
                scrollView.post(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        final int realToolbarHeight = toolbar.getVToolbarMeasureHeight();
                        VViewUtils.setPaddingRelative(scrollView, scrollView.getPaddingStart(), realToolbarHeight, scrollView.getPaddingEnd(), 0);
                        scrollView.scrollBy(0, -realToolbarHeight);
                    }
                });
            }
        } else {
            final ViewGroup.LayoutParams builder = layout.getLayoutParams();
            if (builder instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) builder;
                params.addRule(RelativeLayout.BELOW, R.id.toolbar);
                layout.setLayoutParams(builder);
            }

            layout.post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    toolbar.setUseVToolbarOSBackground(false);
                }
            });
        }
    }

    /**
     * 根据全局模糊开关调整 ScrollView 与工具栏的布局关系<br>
     * 开启模糊时按工具栏高度设置顶部内边距，否则将ScrollView放到工具栏下方
     *
     * @param scrollView 需要添加透明度模糊效果的ScrollView
     * @param toolbar    工具栏
     * @param autoScroll 是否自动滚动到工具栏下方
     */
    public static void adjustScrollViewForToolbar(final ScrollView scrollView, final VToolbar toolbar, boolean autoScroll) {
        if (scrollView == null) {
            return;
        }
        if (toolbar == null) {
            return;
        }

        if (VBlurUtils.getGlobalBlurEnabled(scrollView.getContext())) {
            if (autoScroll) {
                scrollView.post(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        final int realToolbarHeight = toolbar.getVToolbarMeasureHeight();
                        VViewUtils.setPaddingRelative(scrollView, scrollView.getPaddingStart(), realToolbarHeight, scrollView.getPaddingEnd(), 0);
                        scrollView.scrollBy(0, -realToolbarHeight);
                    }
                });
            }
        } else {
            // There is no nested layout here, so the ScrollView's own layout params get the BELOW
            // rule.
            final ViewGroup.LayoutParams builder = scrollView.getLayoutParams();
            if (builder instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) builder;
                params.addRule(RelativeLayout.BELOW, R.id.toolbar);
                scrollView.setLayoutParams(builder);
            }
            scrollView.post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    toolbar.setUseVToolbarOSBackground(false);
                }
            });
        }
    }

    /**
     * 复合的处理控件，把alpha分发给所有已添加的目标
     */
    /** Time (SystemClock.elapsedRealtime) of the last click seen by the message-login debounce listener. */
    public static long lastClickTime;

    // ---- margin and size helpers (values in px). A view whose layout params are not
    // MarginLayoutParams is left alone.

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        // Returns null for a null view or for params without margins. Every margin setter below
        // goes through this, so each one does nothing in those cases.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    /** Sets the view's top margin in px. */
    public static void setMarginTop(View view, int px) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.topMargin = px;
            // The params are set again so the view requests a new layout with the changed margin.
            view.setLayoutParams(params);
        }
    }

    /** Sets the view's bottom margin in px. */
    public static void setMarginBottom(View view, int px) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.bottomMargin = px;
            view.setLayoutParams(params);
        }
    }

    /** Sets the view's left and right padding in px; top and bottom stay. */
    public static void setHorizontalPadding(View view, int px) {
        view.setPadding(px, view.getPaddingTop(), px, view.getPaddingBottom());
    }

    /** Sets the view's width and height in px. */
    public static void setFixedSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params, for example one not yet added to a parent, is left
        // unchanged.
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** Same as setMarginTop. */
    public static void setTopMargin(View view, int px) {
        setMarginTop(view, px);
    }

    /** Same as setMarginTop; the login pages use both names with the same dimensions. */
    public static void setMargin(View view, int px) {
        setMarginTop(view, px);
    }

    /** Sets the view's top and bottom margins in px. */
    public static void setTopBottomMargin(View view, int top, int bottom) {
        setMarginTop(view, top);
        setMarginBottom(view, bottom);
    }

    /** Sets the view's bottom margin in px. */
    public static void setBottomMargin(View view, int px) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.bottomMargin = px;
            view.setLayoutParams(params);
        }
    }

    /** Sets start and end (and left and right) margins to px. */
    public static void setHorizontalMargin(View view, int px) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.leftMargin = px;
            params.rightMargin = px;
            // Both the absolute and the relative fields are set, so the margin holds whichever way
            // the layout direction resolves.
            params.setMarginStart(px);
            params.setMarginEnd(px);
            view.setLayoutParams(params);
        }
    }

    /** Sets the view's start and/or end margin to the given dp value. */
    public static void setHorizontalMarginDp(View view, float dp, boolean start, boolean end) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) {
            return;
        }
        // dp2px converts the dp value to px. Only the chosen sides change, and the other margins
        // keep their values.
        int px = FunctionUtils.dp2px(dp);
        if (start) {
            lp.setMarginStart(px);
        }
        if (end) {
            lp.setMarginEnd(px);
        }
        view.setLayoutParams(lp);
    }

    /** Same as setHorizontalMargin. */
    public static void setMarginHorizontal(View view, int px) {
        setHorizontalMargin(view, px);
    }

    /** Sets the layout height in px. */
    public static void setHeight(View view, int px) {
        // A null view or missing params is skipped, the same as in setWidth.
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = px;
            view.setLayoutParams(params);
        }
    }

    /** Sets the layout width in px. */
    public static void setWidth(View view, int px) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = px;
            view.setLayoutParams(params);
        }
    }

    /**
     * Sends each alpha to every listener in targets, in the order they were added. topView and
     * bottomView are the views that the bind methods measure.
     */
    public static final class CompositeBlurTarget implements ScrollAlphaListener {
        public View topView;
        public View bottomView;
        public final ArrayList<ScrollAlphaListener> targets = new ArrayList<>();

        @Override
        public final void setTopAlpha(float alpha) {
            for (ScrollAlphaListener listener : targets) {
                listener.setTopAlpha(alpha);
            }
        }

        @Override
        public final void setBottomAlpha(float alpha) {
            for (ScrollAlphaListener listener : targets) {
                listener.setBottomAlpha(alpha);
            }
        }

        public final void addBottomTarget(View bottomView, ViewVisibilityCallback viewVisibilityCallback) {
            // A null callback is dropped without recording bottomView. This lets the factory
            // methods' null results be passed straight in.
            if (viewVisibilityCallback == null) return;
            this.bottomView = bottomView;
            targets.add(viewVisibilityCallback);
        }


        public final void addTopTarget(View topView, ScrollAlphaListener scrollAlphaListener) {
            if (scrollAlphaListener == null) return;
            // Each call replaces topView but keeps the earlier listeners, so every listener
            // follows whichever top view was recorded last.
            this.topView = topView;
            targets.add(scrollAlphaListener);
        }
    }
}
