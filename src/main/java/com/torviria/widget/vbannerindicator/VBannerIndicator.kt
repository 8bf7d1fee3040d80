/*
 * Draws a row of page-indicator dots and marks the one at `selection`. When attached, it walks up
 * the parent chain looking for a ViewPager2 or ViewPager whose id comes from the XML attributes,
 * registers listeners on it, and takes count and selection from its adapter. onMeasure sizes the
 * view from count, radius, spacing and padding. onDraw places each dot with getIndicatorX and
 * draws either a filled circle in the loaded colors or a bitmap rendered from a drawable. Colors
 * and bitmaps are loaded in the constructor and again when night mode changes. Listeners are
 * removed on detach.
 */
package com.torviria.widget.vbannerindicator

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.evmerel.account.R
import com.torviria.core.utils.VDisplayUtils
import com.torviria.core.utils.VLogUtils
import com.torviria.core.utils.VReflectionUtils
import kotlin.math.max
import kotlin.math.min

class VBannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {

    /**
     * A single Paint reused by every onDraw pass, so its style and color are reset there each
     * frame.
     */
    private val paint = Paint()
    private var selectedColorResId = -1//选中的颜色
    private var unselectedColorResId = -1//未选中的颜色
    private var selectedColor: Int = 0//颜色
    private var unselectedColor = 0//颜色
    private val bounds = Rect()
    /**
     * Only the value 0 picks the outer resources in loadColorsAndDrawables; every other value
     * takes the inner branches.
     */
    private var indicatorStyle = 1//0外圆环 1内圆
    private var selectedBitmap: Bitmap? = null
    private var unselectedBitmap: Bitmap? = null
    private var rtl = false
    /**
     * Holds only the night-mode bits, so onConfigurationChanged reloads resources only when those
     * bits change.
     */
    private var uiMode = 0//黑暗模式

    /**
     * ViewPager
     */
    private var viewPager: ViewPager? = null
    /**
     * The value -1 means no id was given; when both pager ids are -1, bindPager returns at once.
     */
    private var viewPagerResId = -1

    /**
     * ViewPager2
     */
    private var viewPager2: ViewPager2? = null
    private var viewPager2ResId = -1

    /**
     * Listener
     */
    private val onPageChangeListener by lazy {
        // On a ViewPager, scrolling and page selection leave `selection` unchanged; only an
        // adapter change reaches updateSelection, through onAdapterChangeListener.
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
    }
    private val onAdapterChangeListener by lazy {
        // Any adapter swap on the bound ViewPager re-reads the state through the non-ViewPager2
        // path.
        ViewPager.OnAdapterChangeListener { _, _, _ -> updateSelection(false) }
    }
    private val onPage2ChangeListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // ViewPager2 selections go through pageChangeCallback, so they share its
                // measured-size check.
                pageChangeCallback.onPageSelected(position)
            }
        }
    }
    private val pageChangeCallback by lazy {
        object : OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                // Selections that arrive before the first measure pass, while both sizes are 0,
                // are dropped. The setter clamps accepted positions against count.
                if (measuredHeight != 0 || measuredWidth != 0) {
                    VLogUtils.d(TAG, "onPageSelect, position = $position")
                    selection = position
                }
            }
        }
    }

    /**
     * Read once from the attributes. Together with rtl it mirrors the dot order in getIndicatorX.
     */
    private val reversed: Boolean

    /**
     * 指示器数量
     */
    var count = DEFAULT_VALUE
        set(count) {
            if (field == count) {
                return
            }

            // A count of 1 stores the count and hides the view. A count of 0 is
            // ignored entirely.
            if (count == 1) {
                field = count
                visibility = GONE
            } else if (count != 0) {
                // Negative counts are also stored and make the view visible, but onMeasure and
                // onDraw treat any count <= 0 as no dots.
                field = count
                visibility = VISIBLE
                requestLayout()
            }
        }
    /**
     * 指示点半径，单位px
     */
    private var radius: Int = DEFAULT_VALUE
    /**
     * Initialized while radius is still 0, so it stays 0 until assigned even after init reads
     * radius from the attributes. Any nonzero value forces onDraw to draw colored circles instead
     * of bitmaps.
     */
    var customRadius = radius
        set(radius) {
            if (field == radius) {
                return
            }

            // Values of 0 or less are ignored. A positive value updates both this field and
            // radius, which measure and draw use.
            if (radius > 0) {
                this.radius = radius
                field = radius
                //样式变化需要重新测绘
                requestLayout()
            }
        }
    /**
     * 指示点间距，单位px
     */
    var indicatorSpacing = DEFAULT_VALUE
        set(spacing) {
            // Only values above 0 are accepted, so spacing can never be set back to 0 through this
            // setter.
            if (spacing > DEFAULT_VALUE) {
                field = spacing
                //样式变化需要重新测绘
                requestLayout()
            }
        }
    /**
     * 展示的指示点的位置，从0开始
     */
    var selection = DEFAULT_VALUE
        set(selection) {
            if (field == selection) {
                return
            }

            // Clamps to the range 0..count-1. With count 5, a value of 7 becomes 4 and -2 becomes
            // 0; with count 0 the result is always 0.
            field = if (selection < DEFAULT_VALUE || count == 0) {
                DEFAULT_VALUE
            } else if (selection > count - 1) {
                count - 1
            } else {
                selection
            }

            // Only a redraw is needed, because the selection does not affect the measured size.
            invalidate()
        }

    init {
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // The numeric indexes below are positions in BannerIndicatorStyleable.attrs, so reordering
        // that array changes which attribute each call reads.
        val array = context.obtainStyledAttributes(attrs, BannerIndicatorStyleable.attrs)
        reversed = array.getBoolean(3, false)
        viewPagerResId =
            array.getResourceId(9, -1)
        viewPager2ResId =
            array.getResourceId(10, -1)
        // This assignment goes through the count setter: an attribute value of 1 hides the view,
        // and 0 leaves count at 0.
        count = array.getInt(0, DEFAULT_VALUE)
        //指示点半径
        radius =
            array.getDimension(
                6,
                context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_radius)
                    .toFloat()
            ).toInt()
        //指示点间距
        indicatorSpacing =
            array.getDimension(
                7,
                context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_spacing)
                    .toFloat()
            ).toInt()
        //padding
        val paddingTopBottom =
            array.getDimension(
                5,
                context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_padding_top_bottom)
                    .toFloat()
            ).toInt()
        val paddingStartEnd =
            array.getDimension(
                4,
                context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_padding_start_end)
                    .toFloat()
            ).toInt()
        // The start/end value is applied to both left and right padding, and getIndicatorX and
        // onMeasure read those.
        setPadding(
            paddingStartEnd,
            paddingTopBottom,
            paddingStartEnd,
            paddingTopBottom
        )

        // The style and both color ids must be read before loadColorsAndDrawables runs at the end
        // of init, because it branches on all three.
        indicatorStyle = array.getInt(8, 0)

        selectedColorResId = array.getResourceId(1, -1)
        unselectedColorResId = array.getResourceId(2, -1)
        array.recycle()
        // Captured once here and refreshed only in onConfigurationChanged.
        rtl = VDisplayUtils.isRtl()
        VReflectionUtils.setNightMode(this, 0)

        val w = resources.displayMetrics.widthPixels
        val h = resources.displayMetrics.heightPixels

        loadColorsAndDrawables()
    }

    private fun setCanvasNightMode(canvas: Canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0)
    }

    companion object {
        const val TAG = "vbannerindicator_5.0.0.3"
        /**
         * Serves both as the initial value and as the lower bound in the selection and spacing
         * setters.
         */
        private val DEFAULT_VALUE = 0

    }

    /**
     * The dot center sits one radius below the top of the content area.
     */
    private val verticalPos: Int
        /**
         * 获取绘制点时纵坐标的值
         *
         * @return 纵坐标
         */
        get() = radius

    /**
     * Example: radius 8 and paddingTop 4 put every dot center at y = 12.
     */
    private val yPos: Int
        get() = verticalPos + paddingTop

    /**
     * A ViewPager2 match is looked for first, and the ViewPager id is tried only when none is
     * found. If neither is in this parent's subtree, the search moves one level up and ends at the
     * first parent that is not a ViewGroup.
     */
    private fun bindPager(parent: ViewParent?) {
        val pagerId = viewPagerResId
        val pager2Id = viewPager2ResId
        if (-1 == pager2Id && -1 == pagerId) {
            // User not set VBannerIndicator bind ViewPager
            return
        }
        if (parent !is ViewGroup) {
            return
        }
        val pager2: ViewPager2? = parent.findViewById<View>(pager2Id) as? ViewPager2
        var pager: ViewPager? = null
        if (pager2 == null) {
            pager = parent.findViewById<View>(pagerId) as? ViewPager
            if (pager != null) {
                // attach ViewPager
                attachPager(pager, false)
            } else {
                bindPager(parent.getParent())
            }
        } else {
            // attach ViewPager2
            attachPager(pager2, true)
        }
    }


    /**
     * Requires positive intrinsic width and height, because Bitmap.createBitmap rejects sizes of 0
     * or less. Opaque drawables get RGB_565 and all others ARGB_8888.
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null)
            return null
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(w, h, config)
        val canvas = Canvas(bitmap)
        setCanvasNightMode(canvas)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 获取绘制点时横坐标起始值
     *
     * @return 起始横坐标
     */
    fun getIndicatorX(position: Int): Int {
        // Mirrors the index only when both rtl and reversed are true. With count 4, position 0
        // maps to index 3.
        val index = if (rtl && reversed && position <= count - 1) {
            val newPosition = count - 1 - position
            newPosition
        } else position
        var x = 0
        // Each earlier dot adds its diameter plus the spacing, and the target adds one radius,
        // giving the center x. With radius 5 and spacing 10, index 2 gives 5 + 2 * 20 = 45, plus
        // paddingLeft.
        for (i in 0 until count) {
            x += radius
            if (index == i) {
                break
            }
            x += indicatorSpacing + radius
        }
        return paddingLeft + x
    }

    /**
     * Bind ViewPager or ViewPager2
     *
     * @param pager      ViewPager or ViewPager2 object
     * @param viewPager2 whether pager is a ViewPager2
     */
    private fun attachPager(pager: ViewGroup, viewPager2: Boolean) {
        // Listeners are registered before updateSelection, so the indicator starts in sync with
        // the pager and then follows its events.
        if (viewPager2) {
            val viewPager: ViewPager2? = pager as? ViewPager2
            if (viewPager != null) {
                this.viewPager2 = viewPager
                viewPager.registerOnPageChangeCallback(onPage2ChangeListener)
                updateSelection(true)
            }
        } else {
            val viewPager: ViewPager? = pager as? ViewPager
            if (viewPager != null) {
                this.viewPager = viewPager
                viewPager.addOnPageChangeListener(onPageChangeListener)
                viewPager.addOnAdapterChangeListener(onAdapterChangeListener)
                updateSelection(false)
            }
        }
    }

    //加载图片和定义颜色
    private fun loadColorsAndDrawables() {
        val indicatorStyle = this.indicatorStyle

        //获取值
        if (selectedColorResId != -1 && unselectedColorResId != -1) {
            // Explicit color resources are used only when both ids are set; otherwise the colors
            // come from the style defaults.
            selectedColor = resources.getColor(selectedColorResId, null)
            unselectedColor = resources.getColor(unselectedColorResId, null)
        } else if (indicatorStyle == 0) {
            selectedColor =
                resources.getColor(R.color.torviria_banner_outer_ind_select, null)
            unselectedColor = resources.getColor(
                R.color.torviria_banner_outer_ind_unselect,
                null
            )
        } else {
            selectedColor =
                resources.getColor(R.color.torviria_banner_inner_ind_select, null)
            unselectedColor = resources.getColor(
                R.color.torviria_banner_inner_ind_unselect,
                null
            )
        }


        // Bitmaps are loaded whatever the color source is, because onDraw may still take the
        // bitmap branch.
        if (indicatorStyle == 0) {
            selectedBitmap =
                drawableToBitmap(
                    resources.getDrawable(
                        R.drawable.torviria_banner_outer_ind_select,
                        null
                    )
                )
            unselectedBitmap =
                drawableToBitmap(
                    resources.getDrawable(
                        R.drawable.torviria_banner_outer_ind_unselect,
                        null
                    )
                )
        } else {
            selectedBitmap =
                drawableToBitmap(
                    resources.getDrawable(
                        R.drawable.torviria_banner_inner_ind_select,
                        null
                    )
                )
            unselectedBitmap =
                drawableToBitmap(
                    resources.getDrawable(
                        R.drawable.torviria_banner_inner_ind_unselect,
                        null
                    )
                )
        }
    }

    /**
     * Update indicator info, include count and selection
     *
     * @param targetV2 ViewPager or ViewPager2
     */
    private fun updateSelection(targetV2: Boolean) {
        // For a ViewPager2 with an adapter, count becomes itemCount and selection becomes the
        // current item. In every other case selection falls back to 0 and count is left unchanged.
        var viewPagerAdapter: RecyclerView.Adapter<*>? = null
        var selection = DEFAULT_VALUE
        if (targetV2) {
            val viewPager2 = this.viewPager2
            if (viewPager2 != null) {
                if (viewPager2.getAdapter() != null) {
                    selection = viewPager2.currentItem
                    viewPagerAdapter = viewPager2.getAdapter()
                }
            }
            if (viewPagerAdapter != null) {
                // Goes through the count setter, so an adapter with 1 item hides the view and an
                // empty one leaves count unchanged.
                count = viewPagerAdapter.itemCount
            }
        } else {
            val viewPager = this.viewPager
            if (viewPager != null) {
                viewPager.adapter
            }
        }

        // Goes through the clamping setter, which runs after count is updated, so the bound uses
        // the new count.
        this.selection = selection
    }

    /**
     * Binding waits until attach because the pager must be reachable through the parent chain.
     * Detach clears the pager references, so every reattach binds again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = getParent()
        bindPager(parent)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Colors and bitmaps are reloaded only on a night-mode change. An RTL change needs only a
        // redraw, since dot positions are worked out during drawing.
        if (newConfig != null) {
            val temp = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (uiMode != temp) {
                uiMode = temp
                loadColorsAndDrawables()
                invalidate()
            }
            val isRtl = VDisplayUtils.isRtl()
            if (rtl != isRtl) {
                rtl = isRtl
                invalidate()
            }
        }
    }

    /**
     * Unregistering and clearing both references lets the next attach bind from scratch without
     * duplicate listeners.
     */
    override fun onDetachedFromWindow() {
        val viewPager2 = viewPager2
        if (viewPager2 != null) {
            val page2Listener = onPage2ChangeListener
            viewPager2.unregisterOnPageChangeCallback(page2Listener)
            this.viewPager2 = null
        }
        val viewPager = viewPager
        if (viewPager != null) {
            val pageListener = onPageChangeListener
            viewPager.removeOnPageChangeListener(pageListener)
            viewPager.removeOnAdapterChangeListener(onAdapterChangeListener)
            this.viewPager = null
        }

        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        setCanvasNightMode(canvas)
        //设置画笔属性
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        //绘制指示点
        if (count > 0) {
            for (i in 0 until count) {

                // Circles are drawn when both color ids are set or customRadius is nonzero;
                // otherwise the bitmaps are used.
                val rgb = selectedColorResId != -1 && unselectedColorResId != -1 || customRadius != 0
                if (rgb) {
                    paint.color = if (i == selection) selectedColor else unselectedColor
                    canvas.drawCircle(
                        getIndicatorX(i).toFloat(), yPos.toFloat(), radius.toFloat(), paint
                    )
                } else {
                    // If either bitmap is missing, the whole draw pass returns, so no dots are
                    // drawn at all.
                    if (selectedBitmap == null || unselectedBitmap == null) {
                        return
                    }
                    // The bitmap is scaled into a square of side 2 * radius centered on the dot,
                    // the same spot a circle would fill.
                    val left = getIndicatorX(i)
                    val top = yPos
                    // 通过设置drawable来设置居中
                    bounds[left - radius, top - radius, left + radius] = top + radius
                    if (i == selection) {
                        canvas.drawBitmap(selectedBitmap!!, null, bounds, null)
                    } else {
                        canvas.drawBitmap(unselectedBitmap!!, null, bounds, null)
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec)

        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var sizeHeight = MeasureSpec.getSize(heightMeasureSpec)

        //指示点直径（L）
        val indicatorDiameter = radius * 2
        //宽度起始为左右内边距
        var measureWidth = paddingLeft + paddingRight
        // Example: count 3, radius 5, spacing 10 and padding 4 on every side give a width of 8 +
        // 30 + 20 = 58 and a height of 8 + 10 = 18.
        var measureHeight = paddingTop + paddingBottom
        if (count > 0) {//指示点个数大于0时
            //所有指示点的直径加上点之间的间距
            measureWidth += (indicatorDiameter * count
                    + indicatorSpacing * (count - 1))
            //高度为指示点直径（L）
            measureHeight += indicatorDiameter
        }

        // AT_MOST takes the smaller of the content size and the limit, EXACTLY keeps the parent's
        // size, and UNSPECIFIED uses the content size.
        when (modeWidth) {
            MeasureSpec.AT_MOST -> sizeWidth = min(measureWidth, sizeWidth)

            MeasureSpec.EXACTLY -> {}
            else -> sizeWidth = measureWidth//UNSPECIFIED
        }

        when (modeHeight) {
            MeasureSpec.AT_MOST -> sizeHeight = min(measureHeight, sizeHeight)

            MeasureSpec.EXACTLY -> {}
            else -> sizeHeight = measureHeight//UNSPECIFIED
        }

        // Negative sizes are raised to 0 before they are reported.
        setMeasuredDimension(max(0, sizeWidth), max(0, sizeHeight))
    }

    /**
     * 基础监听接口
     */
    interface OnPageSelectedListener {
        /**
         * Implemented only by pageChangeCallback, which receives the ViewPager2 page selections.
         */
        fun onPageSelected(position: Int)
    }

}
