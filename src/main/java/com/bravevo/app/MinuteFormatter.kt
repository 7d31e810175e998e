/*
 * Formats a chart value in seconds as whole minutes, truncating: 150 becomes "2m".
 */
package com.bravevo.app

import com.github.mikephil.charting.formatter.ValueFormatter

class MinuteFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val totalSeconds = value.toInt()
        val m = totalSeconds / 60
        return "${m}m"
    }
}
