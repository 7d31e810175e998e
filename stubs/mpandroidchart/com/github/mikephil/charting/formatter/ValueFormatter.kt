// Stand-in for MPAndroidChart (not served here): the value formatters the app calls, nothing more.
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}

/** Labels an axis value with the label at its index; a value with no label gets "". */
class IndexAxisValueFormatter(private val values: Array<String>) : ValueFormatter() {
    /**
     * Non-whole values round to a label here; MPAndroidChart gives "" when rounding differs from
     * truncation.
     */
    override fun getFormattedValue(value: Float): String = values.getOrNull(Math.round(value)) ?: ""
}
