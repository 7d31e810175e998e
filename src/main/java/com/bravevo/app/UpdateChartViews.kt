/*
 * Writes call counts and durations into labelled TextViews and then rebuilds the bar chart. Counts
 * are shown with toString and durations go through formatDuration. An estimated working-hours
 * figure is derived from total talk time. isTalkTime picks either a four-bar duration chart or a
 * five-bar count chart, each with its own labels, colours and formatters. The value text colour
 * follows the dark_mode preference.
 */
package com.bravevo.app

import android.graphics.Color
import android.widget.TextView

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter

// Fills the summary views and the bar chart with the given counts and durations
fun MainActivity.updateChartViews(
    incoming: Int, incomingTime: Int, outgoing: Int, outgoingTime: Int, missed: Int, rejected: Int,
    waIncoming: Int, waIncomingTime: Int, waOutgoing: Int, waOutgoingTime: Int, waMissed: Int, waRejected: Int,
    whatsapp: Int, whatsappTime: Int, totalCalls: Int, totalTalkTime: Int, isTalkTime: Boolean
) {
    findViewById<TextView>(R.id.tvIncoming).text = incoming.toString()
    findViewById<TextView>(R.id.tvIncomingTime).text = formatDuration(incomingTime)
    findViewById<TextView>(R.id.tvOutgoing).text = outgoing.toString()
    findViewById<TextView>(R.id.tvOutgoingTime).text = formatDuration(outgoingTime)
    findViewById<TextView>(R.id.tvMissed).text = missed.toString()
    findViewById<TextView>(R.id.tvRejected).text = rejected.toString()
    
    findViewById<TextView>(R.id.tvWaIncoming).text = waIncoming.toString()
    findViewById<TextView>(R.id.tvWaIncomingTime).text = formatDuration(waIncomingTime)
    findViewById<TextView>(R.id.tvWaOutgoing).text = waOutgoing.toString()
    findViewById<TextView>(R.id.tvWaOutgoingTime).text = formatDuration(waOutgoingTime)
    findViewById<TextView>(R.id.tvWaMissed).text = waMissed.toString()
    findViewById<TextView>(R.id.tvWaRejected).text = waRejected.toString()

    // Despite their Today/Yesterday ids, these views show the WhatsApp and overall call counts
    // with a "Total:" prefix, followed by their formatted durations.
    findViewById<TextView>(R.id.tvWaTalkTimeToday).text = "Total: $whatsapp"
    findViewById<TextView>(R.id.tvWaTalkTimeYesterday).text = formatDuration(whatsappTime)
    findViewById<TextView>(R.id.tvTalkTimeToday).text = "Total: $totalCalls"
    findViewById<TextView>(R.id.tvTalkTimeYesterday).text = formatDuration(totalTalkTime)

    val tvWorkingHours = findViewById<TextView>(R.id.tvWorkingHours)
    // A zero or negative total skips the calculation and shows 0h 0m.
    if (totalTalkTime > 0) {
        // Talk time is treated as seconds, scaled by 1.3 and truncated. For example, 3600 gives
        // 4680, so h=1 and m=18, shown as "1h 18m".
        val workHoursSec = (totalTalkTime * 1.3).toInt()
        val h = workHoursSec / 3600
        val m = (workHoursSec % 3600) / 60
        tvWorkingHours.text = "Working Hours: ${h}h ${m}m"
    } else {
        tvWorkingHours.text = "Working Hours: 0h 0m"
    }

    val entries = ArrayList<BarEntry>()
    val dataSet: BarDataSet
    if (isTalkTime) {
        entries.add(BarEntry(0f, incomingTime.toFloat()))
        entries.add(BarEntry(1f, outgoingTime.toFloat()))
        entries.add(BarEntry(2f, whatsappTime.toFloat()))
        entries.add(BarEntry(3f, totalTalkTime.toFloat()))
        // IndexAxisValueFormatter maps each x value to the array index, so the labels must stay in
        // the same order as the entries' x positions 0 to 3.
        barChart.xAxis.valueFormatter = IndexAxisValueFormatter(arrayOf("Incoming", "Outgoing", "WhatsApp", "Total"))
        dataSet = BarDataSet(entries, "Talk Time")
        // Colours are applied to bars in entry order, one per bar.
        dataSet.colors = listOf(Color.parseColor("#8BC34A"), Color.parseColor("#FFB300"), Color.parseColor("#25D366"), Color.parseColor("#2196F3"))
        // Bar value labels and left-axis ticks are formatted as durations rather than raw numbers.
        dataSet.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = formatDuration(value.toInt())
        }
        barChart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = formatDuration(value.toInt())
        }
    } else {
        // The chart keeps state between calls, so a duration formatter left from an earlier
        // talk-time call is cleared here to stop counts rendering as durations.
        barChart.axisLeft.valueFormatter = null
        entries.add(BarEntry(0f, incoming.toFloat()))
        entries.add(BarEntry(1f, outgoing.toFloat()))
        entries.add(BarEntry(2f, missed.toFloat()))
        entries.add(BarEntry(3f, rejected.toFloat()))
        entries.add(BarEntry(4f, whatsapp.toFloat()))
        barChart.xAxis.valueFormatter = IndexAxisValueFormatter(arrayOf("Incoming", "Outgoing", "Missed", "Rejected", "WhatsApp"))
        dataSet = BarDataSet(entries, "Calls")
        dataSet.colors = listOf(Color.parseColor("#8BC34A"), Color.parseColor("#FFB300"), Color.parseColor("#F44336"), Color.parseColor("#9E9E9E"), Color.parseColor("#25D366"))
    }

    dataSet.valueTextSize = 12f
    // The dark_mode setting defaults to false when absent, giving black value text.
    val isDarkMode = PrefsHelper.getPrefs(this).getBoolean("dark_mode", false)
    dataSet.valueTextColor = if (isDarkMode) Color.WHITE else Color.BLACK

    val barData = BarData(dataSet)
    barChart.data = barData
    // Data is assigned first, then the chart recalculates from it and redraws.
    barChart.notifyDataSetChanged()
    barChart.invalidate()
}
