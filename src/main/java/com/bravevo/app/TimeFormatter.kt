/*
 * Formats a chart value in seconds as hours, minutes and seconds, truncating fractions: 3725
 * becomes "01:02.05".
 */
package com.bravevo.app

import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

class TimeFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val totalSeconds = value.toInt()
        val h = totalSeconds / 3600
        val m = (totalSeconds % 3600) / 60
        val s = totalSeconds % 60
        return String.format(Locale.US, "%02d:%02d.%02d", h, m, s)
    }
}
