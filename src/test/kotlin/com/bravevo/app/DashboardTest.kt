package com.bravevo.app

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import com.bravevo.run.Host
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardTest : AppTest() {

    private fun startDashboard(): MainActivity {
        backend.grantPlan(ADMIN, "2099-12-31")
        return Host.launch(Intent(app, MainActivity::class.java)) as MainActivity
    }

    @Test
    fun cardsAndChartShowTodaysCallsByType() {
        // At 00:00:00 the call still falls in Today, because the bound is inclusive.
        putCall(0, "00:00:00", "+911", "INCOMING", 65)
        putCall(0, "09:30:00", "+912", "OUTGOING", 3600)
        putCall(0, "10:00:00", "+913", "MISSED", 0)
        putCall(0, "10:05:00", "+913", "REJECTED", 0)
        putCall(0, "11:00:00", "+914", "INCOMING", 30, sim = "WA")
        putCall(0, "11:30:00", "+914", "MISSED", 0, sim = "WA")
        // Yesterday's last second stays out of every Today count.
        putCall(1, "23:59:59", "+915", "INCOMING", 500)

        val main = startDashboard()

        // SIM incoming is 65 seconds, giving "1m 5s"; outgoing is 3600, giving "1h 0m 0s".
        assertEquals(listOf("1", "1m 5s", "1", "1h 0m 0s", "1", "1"),
            listOf(R.id.tvIncoming, R.id.tvIncomingTime, R.id.tvOutgoing, R.id.tvOutgoingTime, R.id.tvMissed, R.id.tvRejected).map { main.text(it) })
        // All of today's calls: 6 calls, and 65 + 3600 + 30 = 3695 seconds, which gives "1h 1m
        // 35s"; WA alone is 2 calls and 30 seconds.
        assertEquals(listOf("1", "30s", "0", "0s", "1", "0", "Total: 2", "30s", "Total: 6", "1h 1m 35s"),
            listOf(R.id.tvWaIncoming, R.id.tvWaIncomingTime, R.id.tvWaOutgoing, R.id.tvWaOutgoingTime, R.id.tvWaMissed, R.id.tvWaRejected,
                R.id.tvWaTalkTimeToday, R.id.tvWaTalkTimeYesterday, R.id.tvTalkTimeToday, R.id.tvTalkTimeYesterday).map { main.text(it) })
        assertEquals("Working Hours: 1h 20m", main.text(R.id.tvWorkingHours))
        assertEquals(listOf(1f, 1f, 1f, 1f, 2f), main.barChart.data!!.dataSets[0].entries.map { it.y })
    }

    @Test
    fun dropdownsRedrawTheChartForTalkTimeAndTheChosenWindow() {
        putCall(0, "10:00:00", "+911", "INCOMING", 60)
        // Six days ago at midnight is the earliest moment Last 7 Days keeps.
        putCall(6, "00:00:00", "+912", "OUTGOING", 120)
        // One second too old for Last 7 Days, but inside Last 30 Days; as a WA call it also tests
        // the split.
        putCall(7, "23:59:59", "+913", "OUTGOING", 300, sim = "WA")
        val main = startDashboard()

        // The first tap opens the chart menu through its field; the second picks from the popup.
        Host.tap("Call Count")
        Host.tap("Talk Time")
        val talkTime = main.barChart.data!!.dataSets[0]
        // Only the 60-second incoming call is in Today; the last entry equals the sum.
        assertEquals(listOf(60f, 0f, 0f, 60f), talkTime.entries.map { it.y })
        assertEquals("1m 0s", talkTime.valueFormatter!!.getFormattedValue(60f))
        assertEquals("Total", main.barChart.xAxis.valueFormatter!!.getFormattedValue(3f))

        Host.tap("Today")
        Host.tap("Last 7 Days")
        // 60 + 120 = 180; the call from seven days ago is not in this window.
        assertEquals(listOf(60f, 120f, 0f, 180f), main.barChart.data!!.dataSets[0].entries.map { it.y })
        assertEquals("Total: 2", main.text(R.id.tvTalkTimeToday))
        assertTrue(Host.texts(main).containsAll(listOf("Talk Time", "Last 7 Days")))

        // The field now shows "Last 7 Days", so that is the text that reopens the menu.
        Host.tap("Last 7 Days")
        Host.tap("Yesterday")
        // No call was stored for yesterday.
        assertEquals("Total: 0", main.text(R.id.tvTalkTimeToday))
        Host.tap("Yesterday")
        Host.tap("Last 30 Days")
        // Every call is now inside: 60 + 120 + 300 = 480.
        assertEquals(listOf(60f, 120f, 300f, 480f), main.barChart.data!!.dataSets[0].entries.map { it.y })
    }

    @Test
    fun withoutAValidPlanTheProfileIsStoredAndThePlanExpiredScreenOpens() {
        // No plan was granted, so MainActivity hands off and Host returns the screen in front.
        val front = Host.launch(Intent(app, MainActivity::class.java))

        assertTrue(front is PlanExpiredActivity)
        assertEquals("N/A", prefs.getString("pack_expiry", null))
        assertEquals("2025-12-30 18:40:00", prefs.getString("profile_created_at", null))
        assertEquals(1, prefs.getInt("admin_access", -1))
    }

    @Test
    fun anUnexpiredPlanAloneKeepsOnlyAnAdminAccessAccountOnTheDashboard() {
        // A plan that expires today does not keep the dashboard open.
        backend.grantPlan(ADMIN, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        assertTrue(Host.launch(Intent(app, MainActivity::class.java)) is PlanExpiredActivity)

        val main = startDashboard()
        assertTrue(main.hasPack && !main.isFinishing)

        // An employee without admin access ends on PlanExpiredActivity even with a far-off plan.
        prefs.edit().putString("emp_email", EMPLOYEE).putString("login_role", "employee").commit()
        backend.grantPlan(EMPLOYEE, "2099-12-31")
        assertTrue(Host.launch(Intent(app, MainActivity::class.java)) is PlanExpiredActivity)
    }

    @Test
    fun storedDarkModeIsAppliedAtStartAndTheChartAndDropdownTextFollow() {
        // Written before launch, because onCreate reads it before the activity is created.
        prefs.edit().putBoolean("dark_mode", true).commit()
        val main = startDashboard()

        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(Color.WHITE, main.barChart.data!!.dataSets[0].valueTextColor)
        // The field texts of both dropdowns are drawn in white in dark mode.
        assertEquals(listOf(Color.WHITE, Color.WHITE), listOf("Call Count", "Today").map { Host.textColor(it) })
    }
}
