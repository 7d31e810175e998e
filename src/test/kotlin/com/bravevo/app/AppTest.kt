package com.bravevo.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.bravevo.run.Host
import com.bravevo.stubs.BackendStandIn
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Each test: the backend stand-in on loopback with the app pointed at it, an empty call table and
 * the signed-in session of the stand-in's company admin.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var backend: BackendStandIn
    /**
     * A getter rather than a stored value, so each test reaches its own application.
     */
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val prefs get() = PrefsHelper.getPrefs(app)

    @Before
    fun startBackend() {
        backend = BackendStandIn().start()
        System.setProperty(ApiClient.BACKEND_PROPERTY, backend.url)
        // Every test starts with no stored calls.
        AppDatabase.getDatabase(app).openHelper.writableDatabase.execSQL("DELETE FROM call_logs")
        // commit writes synchronously, so the activity launched next already reads this session.
        prefs.edit().putString("emp_email", ADMIN).putString("login_role", "company_admin")
            .putString("jwt_token", "tok-asha-7f3c").putString("emp_phone", "+91 98450 12345").commit()
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty(ApiClient.BACKEND_PROPERTY)
        // The default night mode is process-wide, so a test's dark mode would otherwise carry into
        // the next one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** Stores a call made daysAgo days back at time ("HH:mm:ss"), as the app's call logging would. */
    protected fun putCall(daysAgo: Int, time: String, number: String, type: String, seconds: Int, sim: String = "SIM1", name: String = "") {
        // daysAgo 1 with "23:59:59" stores yesterday's date followed by " 23:59:59", the format
        // the dashboard parses.
        putCallAt(day(daysAgo, "yyyy-MM-dd") + " " + time, number, type, seconds, sim, name)
    }

    protected fun putCallAt(timestamp: String, number: String, type: String, seconds: Int, sim: String = "SIM1", name: String = "") {
        // A raw insert, since the DAO has no insert method; the id column fills itself.
        AppDatabase.getDatabase(app).openHelper.writableDatabase.execSQL(
            "INSERT INTO call_logs (phoneNumber, contactName, callType, callTimestamp, durationSeconds, simSlot) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(number, name, type, timestamp, seconds, sim)
        )
    }

    /**
     * The id must belong to a TextView, or the cast fails.
     */
    protected fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Host follows any activity that is started, so the cast fails if the report hands off to
     * another screen.
     */
    protected fun open(reportType: String) =
        Host.launch(Intent(app, ReportsActivity::class.java).putExtra("REPORT_TYPE", reportType)) as ReportsActivity

    /** The report's texts from its first header cell on, as the screen shows them. */
    protected fun reportTexts(activity: Activity, firstHeader: String) = Host.texts(activity).let { it.subList(it.indexOf(firstHeader), it.size) }

    /**
     * Local calendar date moved back by daysAgo, formatted in the US locale.
     */
    protected fun day(daysAgo: Int, pattern: String): String {
        val day = Calendar.getInstance()
        day.add(Calendar.DAY_OF_YEAR, -daysAgo)
        return SimpleDateFormat(pattern, Locale.US).format(day.time)
    }

    companion object {
        const val ADMIN = "asha@raotraders.example"
        const val EMPLOYEE = "vikram@raotraders.example"
    }
}
