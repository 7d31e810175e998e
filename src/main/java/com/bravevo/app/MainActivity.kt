/*
 * Shows the dashboard. onCreate applies the stored night mode before the activity is created,
 * builds the drawer and the Compose dropdowns, draws once with the defaults, and then starts the
 * subscription check on IO through ProfileFetch. The dropdowns write isTalkTime and durationIndex
 * and call refreshDashboard again. refreshDashboard reads every stored call on IO, filters by the
 * window back on the main thread, splits SIM from WA calls and hands seventeen tallies to
 * updateChartViews.
 */
package com.bravevo.app

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.navigation.NavigationView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The dashboard: cards and a bar chart of the stored calls in the chosen window, the report drawer,
 * and the subscription check at start.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set by ProfileFetch once the server has answered; false until then.
     */
    var hasPack: Boolean = false

    /**
     * Assigned in onCreate before anything draws; tests read its data.
     */
    lateinit var barChart: BarChart

    /**
     * The two dropdowns' choices: talk times instead of counts, and the window (0 Today, 1
     * Yesterday, 2 Last 7 Days, 3 Last 30 Days, 4 All Time).
     */
    var isTalkTime: Boolean = false
    /**
     * Any value outside 0 to 3 falls through to all time.
     */
    var durationIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs = PrefsHelper.getPrefs(this)
        // This is set before super.onCreate so that the first inflation already uses the stored
        // mode.
        AppCompatDelegate.setDefaultNightMode(
            if (prefs.getBoolean("dark_mode", false)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        barChart = findViewById(R.id.barChart)
        setUpDrawer(prefs)

        findViewById<ComposeView>(R.id.composeMainFiltersView).setContent { MainActivityOnCreateContent(this)() }
        // The first draw uses the defaults: counts, not talk times, for Today.
        refreshDashboard()

        // With nothing stored, the email is empty and the role falls back to employee.
        val email = prefs.getString("emp_email", "") ?: ""
        val role = prefs.getString("login_role", "employee") ?: "employee"
        // The profile request blocks, so it runs on IO, after the first draw has been scheduled.
        lifecycleScope.launch(Dispatchers.IO) {
            ProfileFetch(email, role, this@MainActivity, prefs).fetch()
        }
    }

    /**
     * Loads the stored calls off the main thread and shows the counts and talk times of the chosen
     * window. Windows count from local midnight, as the report chips do; unparseable timestamps
     * drop out.
     */
    fun refreshDashboard() {
        // lifecycleScope runs this on the main thread and cancels it when the activity is
        // destroyed; only the read moves to IO.
        lifecycleScope.launch {
            val logs = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(this@MainActivity).deviceStatusDao().getCallLogsForReports()
            }
            // A new formatter on every refresh, in the US locale, so digits parse the same on any
            // device.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val today = Calendar.getInstance()
            // Clears the time fields to get local midnight of today.
            today.set(Calendar.HOUR_OF_DAY, 0)
            today.set(Calendar.MINUTE, 0)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MILLISECOND, 0)
            val todayStart = today.timeInMillis
            // The same calendar moved back one day gives yesterday's midnight.
            today.add(Calendar.DAY_OF_YEAR, -1)
            val yesterdayStart = today.timeInMillis

            // A timestamp that fails to parse, whether by throwing or by giving null, leaves that
            // row out of every window.
            val calls = logs.filter { log ->
                val time = try { sdf.parse(log.callTimestamp)?.time } catch (e: Exception) { null } ?: return@filter false
                // With midnight as the base, index 2 reaches back six more days, so seven calendar
                // days count in all. A call six days ago at 00:00:00 is kept, while one seven days
                // ago at 23:59:59 is not; index 3 reaches back 29 more days.
                when (durationIndex) {
                    0 -> time >= todayStart
                    // Upper bound is exclusive: yesterday at 23:59:59 counts here, and today at
                    // 00:00:00 does not.
                    1 -> time >= yesterdayStart && time < todayStart
                    2 -> time >= todayStart - (6L * DateUtils.DAY_IN_MILLIS)
                    3 -> time >= todayStart - (29L * DateUtils.DAY_IN_MILLIS)
                    else -> true
                }
            }
            // Every slot other than "WA" counts as SIM, unknown ones included.
            val sim = calls.filter { it.simSlot != "WA" }
            val wa = calls.filter { it.simSlot == "WA" }
            // A callType outside the four names still enters the totals, but no per-type count or
            // time.
            fun List<CallLogEntity>.countOf(type: String) = count { it.callType == type }
            fun List<CallLogEntity>.timeOf(type: String) = filter { it.callType == type }.sumOf { it.durationSeconds }

            // The order is fixed. For SIM come incoming count and seconds, outgoing count and
            // seconds, then missed and rejected counts; WA follows in the same layout. Then come
            // WA's call count and seconds, all calls' count and seconds, and isTalkTime. Missed
            // and rejected calls pass only counts.
            updateChartViews(
                sim.countOf("INCOMING"), sim.timeOf("INCOMING"), sim.countOf("OUTGOING"), sim.timeOf("OUTGOING"),
                sim.countOf("MISSED"), sim.countOf("REJECTED"),
                wa.countOf("INCOMING"), wa.timeOf("INCOMING"), wa.countOf("OUTGOING"), wa.timeOf("OUTGOING"),
                wa.countOf("MISSED"), wa.countOf("REJECTED"),
                wa.size, wa.sumOf { it.durationSeconds }, calls.size, calls.sumOf { it.durationSeconds }, isTalkTime
            )
        }
    }

    /**
     * Hours and minutes are omitted when zero: 3725 gives "1h 2m 5s", 65 gives "1m 5s".
     */
    fun formatDuration(seconds: Int): String {
        // Integer division: 3600 gives "1h 0m 0s", since minutes are shown whenever hours are, and
        // 0 gives "0s".
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        return if (h > 0) "${h}h ${m}m ${s}s" else if (m > 0) "${m}m ${s}s" else "${s}s"
    }

    /**
     * The same drawer as the reports': role-gated entries, header, dark-mode switch; a report entry
     * opens that report.
     */
    private fun setUpDrawer(prefs: SharedPreferences) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState()

        val role = prefs.getString("login_role", "employee")
        // Payment is shown only to the company_admin and single_user roles.
        navigationView.menu.findItem(R.id.nav_payment).isVisible = role == "company_admin" || role == "single_user"
        // Any role other than employee sees the admin panel, and so does an employee with is_admin
        // true.
        navigationView.menu.findItem(R.id.nav_admin_panel).isVisible = role != "employee" || prefs.getBoolean("is_admin", false)

        val headerView = navigationView.getHeaderView(0)
        headerView.findViewById<TextView>(R.id.tvNavHeaderPhone).text = prefs.getString("emp_phone", "+91 0000000000")
        // The header image is set only when a picture URI is stored.
        prefs.getString("profile_pic_uri", null)?.let { headerView.findViewById<ImageView>(R.id.ivNavProfile).setImageURI(Uri.parse(it)) }

        // The switch must be this item's action view, or the cast throws.
        val darkModeSwitch = navigationView.menu.findItem(R.id.nav_dark_mode).actionView as SwitchCompat
        darkModeSwitch.isChecked = prefs.getBoolean("dark_mode", false)
        // Only a press by the user is saved and applied; a change made in code, with the view
        // unpressed, is ignored.
        darkModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                prefs.edit().putBoolean("dark_mode", isChecked).apply()
                AppCompatDelegate.setDefaultNightMode(if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        // Drawer item ids mapped to the REPORT_TYPE value that ReportsActivity receives.
        val reports = mapOf(
            R.id.nav_rep_logs to "LOGS", R.id.nav_rep_type to "TYPE", R.id.nav_rep_heatmap to "HEATMAP",
            R.id.nav_rep_freq to "FREQ", R.id.nav_rep_response to "RESPONSE", R.id.nav_rep_weekly to "WEEKLY"
        )
        navigationView.setNavigationItemSelectedListener { menuItem ->
            val report = reports[menuItem.itemId]
            // Report entries are checked first; any other id goes down the list, and an unknown
            // one does nothing.
            when {
                report != null -> startActivity(Intent(this, ReportsActivity::class.java).putExtra("REPORT_TYPE", report))
                menuItem.itemId == R.id.nav_profile -> startActivity(Intent(this, ProfileActivity::class.java))
                menuItem.itemId == R.id.nav_payment -> startActivity(Intent(this, PaymentActivity::class.java))
                menuItem.itemId == R.id.nav_admin_panel -> startActivity(Intent(this, AdminDashboardActivity::class.java))
                // With no activity for this settings action, startActivity throws, and a toast
                // replaces the screen.
                menuItem.itemId == R.id.nav_battery_opt -> try {
                    startActivity(Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                } catch (e: Exception) {
                    Toast.makeText(this, "Battery settings not found", Toast.LENGTH_SHORT).show()
                }
                menuItem.itemId == R.id.nav_logout -> {
                    val jwtToken = prefs.getString("jwt_token", "") ?: ""
                    // Logout sends a blocking request, so it runs on IO; logoutUser itself
                    // switches to main to finish.
                    lifecycleScope.launch(Dispatchers.IO) { logoutUser(jwtToken, this@MainActivity, prefs) }
                }
            }
            // Every selection closes the drawer, and returning true marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.START)
            true
        }
    }
}
