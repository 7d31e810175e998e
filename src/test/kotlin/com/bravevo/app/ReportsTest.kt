/*
 * Robolectric tests of the report screens opened by type, and of their drawer, dark-mode switch
 * and helper classes. Each test stores calls with putCall, whose first argument counts days back
 * from today, or with putCallAt. It then opens a report and reads its table through reportTexts,
 * given the table's first expected text, or through Host.texts, tapping filter chips with
 * Host.tap. The expected strings fix the report rules: which days each window keeps, how durations
 * and percentages are cut, and which calls each figure counts.
 */
package com.bravevo.app

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.platform.ComposeView
import com.bravevo.run.Host
import com.google.android.material.navigation.NavigationView
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ReportsTest : AppTest() {

    @Test
    fun logsListTheWindowsCallsNewestFirstAndEachChipRefilters() {
        // Expected rows run newest first: 3725 s shows as 1h 2m 5s and 65 s as 1m 5s. A call with
        // no name shows Unknown, and one stored without a sim shows SIM1. The first 18 texts are
        // the six headers and today's two rows.
        putCall(0, "09:00:00", "+911", "INCOMING", 65, name = "Ravi")
        putCall(0, "11:00:00", "+912", "OUTGOING", 3725, sim = "WA")
        putCall(1, "23:59:59", "+913", "MISSED", 0)
        putCallAt("14-12-2026 10:00", "+914", "INCOMING", 10)
        val logs = open("LOGS")

        assertEquals(listOf("Date", "Name", "Number", "Type", "Duration", "Calling No.",
            day(0, "yyyy-MM-dd") + " 11:00:00", "Unknown", "+912", "OUTGOING", "1h 2m 5s", "WA",
            day(0, "yyyy-MM-dd") + " 09:00:00", "Ravi", "+911", "INCOMING", "1m 5s", "SIM1"), reportTexts(logs, "Date").take(18))
        assertTrue(Host.selected("Today"))

        Host.tap("Yesterday")
        assertEquals(listOf("+913"), reportTexts(logs, "Date").filter { it.startsWith("+91") })
        assertTrue(Host.selected("Yesterday") && !Host.selected("Today"))

        Host.tap("All Time")
        // All Time lists the three putCall calls, newest first, but not the call stored with
        // putCallAt.
        assertEquals(listOf("+912", "+911", "+913"), reportTexts(logs, "Date").filter { it.startsWith("+91") })
    }

    @Test
    fun typeAnalysisCountsTheLastSevenDaysAndItsChipIsLit() {
        putCall(0, "10:00:00", "+911", "OUTGOING", 60)
        putCall(0, "10:30:00", "+911", "OUTGOING", 0)
        putCall(2, "10:00:00", "+912", "OUTGOING", 30)
        putCall(3, "10:00:00", "+913", "INCOMING", 40)
        putCall(6, "00:00:00", "+914", "MISSED", 0)
        putCall(0, "12:00:00", "+915", "INCOMING", 20, sim = "WA")
        putCall(7, "23:59:59", "+916", "OUTGOING", 100)
        val type = open("TYPE")

        // Only days 0 to 6 count, so the call seven days back at 23:59:59 is left out. The WA call
        // counts only as WhatsApp, not Incoming. Percentages are truncated: 1 of 6 gives 16% and 2
        // of 3 gives 66%. Outgoing totals 60 + 0 + 30 = 90 s. In the dial block, 2 of the 3
        // outgoing calls have talk time and 2 numbers are distinct, and the repeat to +911 is the
        // duplicate.
        assertEquals(listOf("Incoming (1 | 16% - 40s)", "Outgoing (3 | 50% - 1m 30s)", "Missed (1 | 16%)", "WhatsApp (1 | 16% - 20s)",
            "Total (6 | 100% - 2m 30s)", "Dial Analysis", "Total Dial Call (3 | 100%)", "Connected Call (2 | 66%)",
            "Unique Dial (2 | 66%)", "Duplicate Call (1 | 33%)"), reportTexts(type, "Incoming (1 | 16% - 40s)").take(10))
        assertTrue(Host.selected("Last 7 Days"))
        assertFalse(Host.selected("Today"))
    }

    @Test
    fun heatmapSumsTalkTimeByHourForTheChosenDay() {
        putCall(0, "05:59:59", "+911", "INCOMING", 100)
        putCall(0, "09:10:00", "+912", "INCOMING", 60)
        putCall(0, "09:50:00", "+913", "OUTGOING", 120)
        putCall(0, "23:00:00", "+914", "OUTGOING", 180)
        putCall(1, "10:00:00", "+915", "OUTGOING", 30)
        val heatmap = open("HEATMAP")

        val texts = Host.texts(heatmap)
        // Today's 100 s call at 05:59:59 is not in the total: 60 + 120 + 180 = 360 s gives
        // 00:06:00. The 9AM and 11PM hours hold 180 s each, which is 50%.
        assertEquals("00:06:00", heatmap.text(R.id.tvHeatmapTotal))
        assertEquals(listOf("9AM-10AM", "00:03:00", "(50%)"), texts.subList(texts.indexOf("9AM-10AM"), texts.indexOf("9AM-10AM") + 3))
        assertEquals(listOf("11PM-12AM", "00:03:00", "(50%)"), texts.subList(texts.indexOf("11PM-12AM"), texts.indexOf("11PM-12AM") + 3))

        // The chip label carries yesterday's short weekday name, and only yesterday's 30 s call
        // remains.
        Host.tap("Yesterday (${day(1, "EEE")})")
        assertEquals("00:00:30", heatmap.text(R.id.tvHeatmapTotal))
    }

    @Test
    fun followUpsRankTheTopFiveNumbersByCallCount() {
        putCall(0, "10:00:00", "+911", "INCOMING", 30, name = "Ravi New")
        putCall(1, "10:00:00", "+911", "OUTGOING", 20, name = "Ravi Old")
        putCall(2, "10:00:00", "+911", "MISSED", 10)
        putCall(31, "10:00:00", "+911", "INCOMING", 500)
        putCall(3, "10:00:00", "+912", "OUTGOING", 40)
        putCall(4, "10:00:00", "+912", "OUTGOING", 50)
        // These four one-call numbers lie 8 to 11 days back; only +913 to +915 make the top five,
        // so +916 is cut.
        for (i in 3..6) putCall(5 + i, "10:00:00", "+91$i", "INCOMING", 5)
        val freq = open("FREQ")

        // The call 31 days back is outside the window, so +911 has 3 calls and 30 + 20 + 10 = 60
        // s, shown under its newest call's name.
        assertEquals(listOf("Client", "Calls", "Talk Time", "Ravi New\n+911", "3", "1m 0s", "+912", "2", "1m 30s",
            "+913", "1", "5s", "+914", "1", "5s", "+915", "1", "5s", "Select Duration"), reportTexts(freq, "Client").take(19))
    }

    @Test
    fun responseTimeMatchesEachMissToTheFirstLaterCallToThatNumber() {
        putCall(1, "09:00:00", "+911", "OUTGOING", 10)
        putCall(1, "10:00:00", "+911", "MISSED", 0, name = "Ravi")
        putCall(1, "10:05:00", "+912", "OUTGOING", 10)
        putCall(1, "10:12:59", "+911", "OUTGOING", 10)
        putCall(1, "11:00:00", "+911", "OUTGOING", 10)
        putCall(2, "08:00:00", "+913", "REJECTED", 0)
        putCall(2, "09:00:30", "+913", "OUTGOING", 10)
        putCall(0, "08:00:00", "+914", "MISSED", 0)
        putCallAt("yesterday 10:00", "+915", "MISSED", 0)
        val response = open("RESPONSE")

        val figures = { listOf(R.id.tvAvgCallback, R.id.tvBestCallback, R.id.tvWorstCallback).map { response.text(it) } }
        // Each miss, REJECTED included, pairs with the first later call to its number. +911's
        // 10:00 miss meets the 10:12:59 call, 12 min with seconds dropped. +913 gets 60 min from
        // 08:00 to 09:00:30. The average is (12 + 60) / 2 = 36, leaving out the miss with no
        // callback; the putCallAt miss never appears.
        assertEquals(listOf("Average Callback: 36 mins", "Best: 12 mins", "Worst: 60 mins"), figures())
        val cb = { daysAgo: Int, time: String -> day(daysAgo, "MMM dd") + ", " + time }
        // Rows run oldest miss first, and times show hours and minutes only.
        assertEquals(listOf("Client", "Missed At", "Callback", "Delay", "+913", cb(2, "08:00"), cb(2, "09:00"), "60m",
            "Ravi\n+911", cb(1, "10:00"), cb(1, "10:12"), "12m", "+914", cb(0, "08:00"), "No Callback", "-", "Select Duration"),
            reportTexts(response, "Client").take(17))

        Host.tap("Today")
        // Today holds only the miss with no callback, so no delay exists and all three figures are
        // empty.
        assertEquals(listOf("", "", ""), figures())
    }

    @Test
    fun weeklyReportCountsEachWeekdayAndTheTotal() {
        putCall(0, "10:00:00", "+911", "INCOMING", 60)
        putCall(7, "00:00:00", "+912", "OUTGOING", 60)
        putCall(1, "10:00:00", "+913", "OUTGOING", 3600)
        putCall(8, "23:59:59", "+914", "OUTGOING", 100)
        val weekly = open("WEEKLY")

        val texts = reportTexts(weekly, "Day")
        val today = texts.indexOf(day(0, "EEEE"))
        val yesterday = texts.indexOf(day(1, "EEEE"))
        // The call seven days back at 00:00:00 falls on today's weekday and counts, giving 2 calls
        // and 120 s; the call eight days back is left out. The total is 60 + 60 + 3600 = 3720 s.
        assertEquals(listOf("2", "00:02:00"), texts.subList(today + 1, today + 3))
        assertEquals(listOf("1", "01:00:00"), texts.subList(yesterday + 1, yesterday + 3))
        assertEquals(listOf("TOTAL", "3 Calls", "01:02:00"), texts.subList(texts.indexOf("TOTAL"), texts.indexOf("TOTAL") + 3))
    }

    @Test
    fun drawerOpensWhatItNamesAndShowsEntriesByRole() {
        prefs.edit().putString("login_role", "employee").putBoolean("is_admin", false).commit()
        val logs = open("LOGS")
        val nav = logs.findViewById<NavigationView>(R.id.nav_view_reports)
        // An employee's drawer hides Payment and the admin panel, and its header shows the stored
        // phone.
        assertFalse(nav.menu.findItem(R.id.nav_payment).isVisible || nav.menu.findItem(R.id.nav_admin_panel).isVisible)
        assertEquals("+91 98450 12345", nav.getHeaderView(0).findViewById<TextView>(R.id.tvNavHeaderPhone).text.toString())

        nav.menu.performIdentifierAction(R.id.nav_rep_freq, 0)
        assertEquals("FREQ", shadowOf(app).nextStartedActivity.getStringExtra("REPORT_TYPE"))
        // A report entry starts the reports screen with REPORT_TYPE set and finishes the current
        // one.
        assertTrue(logs.isFinishing)
        nav.menu.performIdentifierAction(R.id.nav_profile, 0)
        assertEquals(ProfileActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        prefs.edit().putString("login_role", "company_admin").commit()
        backend.grantPlan(ADMIN, "2099-12-31")
        val main = Host.launch(Intent(app, MainActivity::class.java))
        val mainNav = main.findViewById<NavigationView>(R.id.nav_view)
        // A company admin with a plan sees both entries in the main screen's drawer.
        assertTrue(mainNav.menu.findItem(R.id.nav_payment).isVisible && mainNav.menu.findItem(R.id.nav_admin_panel).isVisible)
        mainNav.menu.performIdentifierAction(R.id.nav_rep_weekly, 0)
        assertEquals("WEEKLY", shadowOf(app).nextStartedActivity.getStringExtra("REPORT_TYPE"))
        mainNav.menu.performIdentifierAction(R.id.nav_admin_panel, 0)
        assertEquals(AdminDashboardActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // From here on, Robolectric throws for an intent that no activity resolves, so the battery
        // entry is expected to show its not-found toast.
        shadowOf(app).checkActivities(true)
        nav.menu.performIdentifierAction(R.id.nav_battery_opt, 0)
        assertEquals("Battery settings not found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun darkModeSwitchIsStoredAndApplied() {
        val type = open("TYPE")
        val switch = type.findViewById<NavigationView>(R.id.nav_view_reports).menu.findItem(R.id.nav_dark_mode).actionView as SwitchCompat
        // The switch is marked pressed before it is checked, as a touch leaves it. The choice is
        // expected both in the prefs and as the default night mode.
        switch.isPressed = true
        switch.isChecked = true
        assertTrue(prefs.getBoolean("dark_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        Host.settle()
    }

    @Test
    fun themedDayDropdownRefiltersTheReport() {
        putCall(0, "09:00:00", "+911", "INCOMING", 10)
        putCall(1, "09:00:00", "+912", "INCOMING", 10)
        val logs = open("LOGS")
        // The composable returned for these choices is invoked inside setContent, replacing the
        // filter view's content.
        logs.findViewById<ComposeView>(R.id.composeFilterView).setContent { ReportsThemeContent(listOf("Today", "Yesterday"), logs, "LOGS")() }
        Host.settle()

        Host.tap("Today")
        Host.tap("Yesterday")
        // After tapping Today, the current choice, and then Yesterday, only yesterday's call is
        // listed and Today no longer shows.
        assertEquals(listOf("+912"), reportTexts(logs, "Date").filter { it.startsWith("+91") })
        assertTrue(Host.texts(logs).contains("Yesterday") && !Host.texts(logs).contains("Today"))
    }

    @Test
    fun formattersComparatorsAndHelpersBehaveAsDocumented() {
        // 119 s is 1.98 min, cut to 1m; 3725.9 s drops its fraction before being split into 01, 02
        // and 05.
        assertEquals("1m", MinuteFormatter().getFormattedValue(119f))
        assertEquals("01:02.05", TimeFormatter().getFormattedValue(3725.9f))

        val stats = listOf(ContactStats("A", "1"), ContactStats("B", "2"), ContactStats("C", "3"))
        stats[0].duration = 30; stats[1].duration = 90; stats[2].duration = 30
        // B's 90 s leads, while A and C tie at 30 s and keep their input order because sortedWith
        // is stable.
        assertEquals(listOf("B", "A", "C"), stats.sortedWith(DurationDescendingComparator()).map { it.name })

        val late = CallLogEntity(phoneNumber = "1", contactName = "", callType = "MISSED", callTimestamp = "2026-01-02 08:00:00", durationSeconds = 0, simSlot = "SIM1")
        val early = late.copy(callTimestamp = "2026-01-01 09:00:00")
        for (comparator in listOf(ResponseTimeComparatorOne(), ResponseTimeComparatorTwo())) {
            assertEquals(listOf(early, late), listOf(late, early).sortedWith(comparator))
            // Both comparators order by timestamp alone, so equal times compare as 0 whatever the
            // id.
            assertEquals(0, comparator.compare(early, early.copy(id = 7)))
        }

        val row = LinearLayout(app)
        assertSame(row, CallLogRowHolder(row).itemView)
        val request = Request.Builder().url("https://api.example/api/auth/get_profile.php?email=nobody&role=employee").build()
        // No account matches the email nobody, so the body is expected to carry success false; use
        // closes the response.
        WhatsAppResponseFetch(ApiClient.getClient(app), request).fetch().use { assertTrue(it.body!!.string().contains("\"success\":false")) }
    }
}
