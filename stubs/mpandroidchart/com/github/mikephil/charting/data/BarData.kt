// Stand-in for MPAndroidChart (not served here): the bar data the app builds, held as given.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

class BarEntry(val x: Float, val y: Float)

class BarDataSet(val entries: List<BarEntry>, val label: String) {
    /**
     * Gray here, whereas MPAndroidChart data sets default to light blue.
     */
    var colors: List<Int> = listOf(Color.GRAY)
    var valueFormatter: ValueFormatter? = null
    var valueTextSize: Float = 10f
    var valueTextColor: Int = Color.BLACK
}

class BarData(vararg dataSets: BarDataSet) {
    val dataSets: List<BarDataSet> = dataSets.toList()
}
