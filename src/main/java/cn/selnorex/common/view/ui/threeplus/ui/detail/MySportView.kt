/*
 * A week or month bar chart with an average line and a dashed goal line. setDatas replaces all
 * data at once and redraws. onDraw scales every value against yMax, or when yMax is not positive
 * against the largest of the values, the goal and 1. Touching or dragging picks the bar under the
 * finger, highlights it and passes its displayed value to the listener. Distance values pass
 * through displayValue both when drawn and when reported, so the listener gets kilometres or
 * miles, not metres.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import cn.selnorex.sp.implement.MSP
import cn.threeplus.selnorex.pedometer.R

/**
 * 周/月柱状图：每天一根柱子（本周期的值 monS），折线为历史平均 averages，虚线为目标 count，纵轴最大为 yMax。
 * 选中的一天（currentIndex，或手指点到的那天）柱子不透明，其余半透明；点到某天时把那天的值交给 SportDataTouchListener
 * （距离以米给出，交出时按单位换成公里或英里）
 */
class MySportView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * The defaults are the steps color and a 7-day week until setDatas is called.
     */
    private var type = 3
    private var index = 1
    private var values = FloatArray(0)
    private var averages = FloatArray(0)
    private var yMax = 0f
    /**
     * A value of -1 means no bar is highlighted, so every bar is drawn at half alpha.
     */
    private var currentIndex = -1
    private var goal = 0f
    private var monthMaxDays = 31
    private var listener: SportDataTouchListener? = null

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 1.5f
    }
    private val goalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
    }

    /**
     * @param type 数据类型：3 步数，4 卡路里，5 距离，6 睡眠，7 活动时间（决定颜色）
     * @param index 1 为周（7 天），2 为月（setCurrentMonthMaxDays 给的天数）
     */
    fun setDatas(type: Int, index: Int, monS: FloatArray, averages: FloatArray, yMax: Float, currentIndex: Int, count: Float) {
        this.type = type
        this.index = index
        this.values = monS
        this.averages = averages
        this.yMax = yMax
        this.currentIndex = currentIndex
        this.goal = count
        invalidate()
    }

    fun setSportDataTouchListener(listener: SportDataTouchListener) {
        this.listener = listener
    }

    fun setCurrentMonthMaxDays(days: Int) {
        monthMaxDays = days
        invalidate()
    }

    /**
     * An index of 2 uses monthMaxDays; any other value gives 7 bars.
     */
    private fun barCount(): Int = if (index == 2) monthMaxDays else 7

    private fun barColor(): Int = ContextCompat.getColor(context, when (type) {
        4 -> R.color.colorActivityDetailCalories
        5 -> R.color.colorActivityDetailDistance
        6 -> R.color.colorActivityDetailSleep
        7 -> R.color.colorActivityDetailSportTime
        else -> R.color.colorActivityDetailSteps
    })

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (200 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = barCount()
        // A month length of 0 or less would make slot infinite, so nothing is drawn.
        if (count <= 0) return
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val slot = (width - paddingLeft - paddingRight) / count.toFloat()
        // For example, with yMax 0, values peaking at 8000 and a goal of 10000, max is 10000 and a
        // bar of 5000 reaches halfway up.
        val max = if (yMax > 0) yMax else maxOf(values.maxOrNull() ?: 0f, goal, 1f)
        // Values are clamped to the 0 to 1 range, so bars above max stop at the top and negative
        // ones sit at the bottom.
        fun yOf(value: Float) = bottom - (bottom - top) * (value / max).coerceIn(0f, 1f)

        val color = barColor()
        // Only as many bars as both the slot count and the data allow are drawn, so a short array
        // leaves the trailing slots empty.
        for (i in 0 until minOf(count, values.size)) {
            barPaint.color = color
            barPaint.alpha = if (i == currentIndex) 255 else 128
            val x = left + slot * i
            // Each bar fills the middle 60% of its slot, leaving 20% of space on each side.
            canvas.drawRect(x + slot * 0.2f, yOf(displayValue(values[i])), x + slot * 0.8f, bottom, barPaint)
        }
        // 历史平均
        linePaint.color = ContextCompat.getColor(context, R.color.color_activity_detail_solid_line_bg)
        for (i in 1 until minOf(count, averages.size)) {
            // Each segment joins the centers of slots i-1 and i, so n averages give n-1 segments.
            canvas.drawLine(left + slot * (i - 0.5f), yOf(displayValue(averages[i - 1])), left + slot * (i + 0.5f), yOf(displayValue(averages[i])), linePaint)
        }
        // 目标
        if (goal > 0) {
            goalPaint.color = color
            canvas.drawLine(left, yOf(goal), (width - paddingRight).toFloat(), yOf(goal), goalPaint)
        }
    }

    private fun displayValue(value: Float): Float = when {
        type != 5 -> value
        // Metres are divided by 1000 first: 5000 m shows as 5 km, or with unit 1 as KM2Mile of
        // 5.0.
        MSP.INSTANCE.getUnit() == 1 -> DetailManager.KM2Mile(value / 1000.0).toFloat()
        else -> value / 1000
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val count = barCount()
        if (count <= 0 || values.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The parent is asked not to steal the gesture, so horizontal drags select bars
                // instead of scrolling.
                parent?.requestDisallowInterceptTouchEvent(true)
                val slot = (width - paddingLeft - paddingRight) / count.toFloat()
                // For example, with 700 px of width, no padding and 7 bars, slot is 100, so x =
                // 250 selects bar 2. Out-of-range x is clamped to the first or last bar that has
                // data.
                val i = ((event.x - paddingLeft) / slot).toInt().coerceIn(0, minOf(count, values.size) - 1)
                // Moving within the same bar does not call the listener again, but a new press
                // always does.
                if (i != currentIndex || event.actionMasked == MotionEvent.ACTION_DOWN) {
                    currentIndex = i
                    listener?.getSelectValue(displayValue(values[i]))
                    invalidate()
                }
            }
        }
        return true
    }
}
