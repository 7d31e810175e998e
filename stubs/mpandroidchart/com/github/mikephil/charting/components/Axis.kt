// Stand-in for MPAndroidChart (not served here): the chart axes hold only the formatter the app sets.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase {
    /**
     * Null until set, whereas MPAndroidChart supplies a default formatter.
     */
    var valueFormatter: ValueFormatter? = null
}

class XAxis : AxisBase()

class YAxis : AxisBase()
