package com.bravevo.app

import android.content.Intent
import com.bravevo.run.Host
import org.junit.Assert.assertEquals
import org.junit.Test

class DashboardTest : AppTest() {

    private fun startDashboard(): MainActivity {
        backend.grantPlan(ADMIN, "2099-12-31")
        return Host.launch(Intent(app, MainActivity::class.java)) as MainActivity
    }

    @Test
    fun cardsAndChartShowTodaysCallsByType() {
        putCall(0, "00:00:00", "+911", "INCOMING", 65)
        putCall(0, "09:30:00", "+912", "OUTGOING", 3600)
        putCall(0, "10:00:00", "+913", "MISSED", 0)
        putCall(0, "10:05:00", "+913", "REJECTED", 0)
        putCall(0, "11:00:00", "+914", "INCOMING", 30, sim = "WA")
        putCall(0, "11:30:00", "+914", "MISSED", 0, sim = "WA")
        putCall(1, "23:59:59", "+915", "INCOMING", 500)

        val main = startDashboard()

        assertEquals(listOf("1", "1m 5s", "1", "1h 0m 0s", "1", "1"),
            listOf(R.id.tvIncoming, R.id.tvIncomingTime, R.id.tvOutgoing, R.id.tvOutgoingTime, R.id.tvMissed, R.id.tvRejected).map { main.text(it) })
        assertEquals(listOf("1", "30s", "0", "0s", "1", "0", "Total: 2", "30s", "Total: 6", "1h 1m 35s"),
            listOf(R.id.tvWaIncoming, R.id.tvWaIncomingTime, R.id.tvWaOutgoing, R.id.tvWaOutgoingTime, R.id.tvWaMissed, R.id.tvWaRejected,
                R.id.tvWaTalkTimeToday, R.id.tvWaTalkTimeYesterday, R.id.tvTalkTimeToday, R.id.tvTalkTimeYesterday).map { main.text(it) })
        assertEquals("Working Hours: 1h 20m", main.text(R.id.tvWorkingHours))
        assertEquals(listOf(1f, 1f, 1f, 1f, 2f), main.barChart.data!!.dataSets[0].entries.map { it.y })
    }
}
