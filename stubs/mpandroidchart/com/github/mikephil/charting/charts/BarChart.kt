// Stand-in for MPAndroidChart (not served here). Not a chart renderer: it holds the data, axes and
// formatters it is given and draws each bar as a plain rectangle with its value and axis label.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val xAxis = XAxis()
    val axisLeft = YAxis()
    /**
     * Setting data here leaves the range unchanged until notifyDataSetChanged; MPAndroidChart's
     * setData calls it itself.
     */
    var data: BarData? = null
    private var maxY = 0f

    /** Recomputes the value range of the data, as the chart's bounds. */
    fun notifyDataSetChanged() {
        maxY = data?.dataSets?.flatMap { set -> set.entries.map { it.y } }?.maxOrNull() ?: 0f
    }

    override fun onDraw(canvas: Canvas) {
        // Only the first data set is drawn, whereas MPAndroidChart draws every set.
        val set = data?.dataSets?.firstOrNull() ?: return
        if (set.entries.isEmpty()) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = set.valueTextSize * resources.displayMetrics.scaledDensity
        paint.textAlign = Paint.Align.CENTER
        val slot = width.toFloat() / set.entries.size
        val bottom = height - paint.textSize * 1.5f
        val top = paint.textSize * 1.5f
        set.entries.forEachIndexed { i, entry ->
            val barTop = if (maxY > 0f) bottom - (bottom - top) * entry.y / maxY else bottom
            val centre = slot * i + slot / 2
            paint.color = set.colors[i % set.colors.size]
            canvas.drawRect(slot * i + slot * 0.15f, barTop, slot * (i + 1) - slot * 0.15f, bottom, paint)
            paint.color = set.valueTextColor
            canvas.drawText(set.valueFormatter?.getFormattedValue(entry.y) ?: entry.y.toInt().toString(), centre, barTop - paint.textSize * 0.3f, paint)
            canvas.drawText(xAxis.valueFormatter?.getFormattedValue(entry.x) ?: "", centre, height - paint.textSize * 0.3f, paint)
        }
    }
}
