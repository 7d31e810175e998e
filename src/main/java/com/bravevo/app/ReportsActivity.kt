/*
 * Shows one of six call-log reports, chosen by the REPORT_TYPE extra, under a navigation drawer
 * and a row of Compose filter chips. On creation it sets up the drawer from saved preferences and
 * shows only the layout section for the requested report. It then loads all report logs from the
 * app database on an IO thread into allLogs, sorted newest first. Once loading ends, and again on
 * each chip tap, applyFilterAndRender narrows allLogs into filteredLogs for the chosen window and
 * calls the one renderer for the report type, which rebuilds its views from that list. Switching
 * to another report finishes this activity and starts a new one with a different extra.
 */
package com.bravevo.app

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportsActivity : AppCompatActivity() {

    /**
     * Every log returned for reports, sorted newest first by parsed timestamp. It stays empty
     * until the load coroutine in onCreate finishes and is never narrowed, so renderResponseTime
     * can search it for callbacks outside the current window.
     */
    private var allLogs: List<CallLogEntity> = emptyList()
    /**
     * The slice of allLogs for the selected chip, replaced whole by applyFilterAndRender before
     * each render. The call-log table adapter reads it on every bind, so it must be reassigned
     * before a renderer runs.
     */
    private var filteredLogs: List<CallLogEntity> = emptyList()

    /**
     * The color is looked up on each call rather than cached, so views built after a night-mode
     * change get the color for the current configuration.
     */
    private fun getPrimaryTextColor(): Int {
        return ContextCompat.getColor(this, R.color.cardTextColor)
    }

    /**
     * The report type is fixed for the life of this instance, because switching reports starts a
     * new instance instead of re-rendering this one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reports)

        // A missing extra falls back to the call-log table. An unknown value matches no branch
        // below: the title is null, every section stays hidden and no renderer runs.
        val reportType = intent.getStringExtra("REPORT_TYPE") ?: "LOGS"

        val toolbar = findViewById<Toolbar>(R.id.toolbarReports)
        setSupportActionBar(toolbar)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout_reports)
        val navigationView = findViewById<NavigationView>(R.id.nav_view_reports)

        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match whether the drawer is open or closed right now.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val prefs = PrefsHelper.getPrefs(this)
        // A missing role is read as employee, which hides payment and, unless is_admin is set, the
        // admin panel too.
        val role = prefs.getString("login_role", "employee")
        // Payment stays visible only for company_admin and single_user; every other role,
        // including the employee default, loses it.
        if (role != "company_admin" && role != "single_user") {
            navigationView.menu.findItem(R.id.nav_payment)?.isVisible = false
        }

        // The admin panel is hidden only for employee without the is_admin flag; company_admin,
        // single_user and any other role keep it.
        if (role == "employee" && !prefs.getBoolean("is_admin", false)) {
            navigationView.menu.findItem(R.id.nav_admin_panel)?.isVisible = false
        }

        val headerView = navigationView.getHeaderView(0)
        val phoneNumber = prefs.getString("emp_phone", "+91 0000000000")
        headerView.findViewById<TextView>(R.id.tvNavHeaderPhone)?.text = phoneNumber

        val profilePicUri = prefs.getString("profile_pic_uri", null)
        val ivNavProfile = headerView.findViewById<ImageView>(R.id.ivNavProfile)
        // Without a saved URI the header keeps the image from its layout, and the null check on
        // the view covers a header layout that lacks it.
        if (profilePicUri != null && ivNavProfile != null) {
            ivNavProfile.setImageURI(Uri.parse(profilePicUri))
        }

        val darkModeItem = navigationView.menu.findItem(R.id.nav_dark_mode)
        // The switch is the menu item's action view. If that view is not a SwitchCompat the cast
        // yields null, and dark mode can't be toggled from here.
        val darkModeSwitch = darkModeItem?.actionView as? SwitchCompat
        darkModeSwitch?.isChecked = prefs.getBoolean("dark_mode", false)
        // isPressed is true only while the user is touching the switch, so checked-state changes
        // made in code, such as the line above, don't write the preference or change the night
        // mode.
        darkModeSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // The preference is written before the mode changes, since setting the default
                // night mode applies to running activities and can recreate this one.
                prefs.edit().putBoolean("dark_mode", isChecked).apply()
                if (isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
        }

        navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_admin_panel -> {
                    startActivity(Intent(this, AdminDashboardActivity::class.java))
                }
                R.id.nav_payment -> {
                    startActivity(Intent(this, PaymentActivity::class.java))
                }
                R.id.nav_profile -> {
                    startActivity(Intent(this, ProfileActivity::class.java))
                }
                R.id.nav_battery_opt -> {
                    // Not every device has this settings screen. Starting it then throws, and the
                    // catch shows a short message instead of crashing.
                    val intent = Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(this, "Battery settings not found", Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.nav_logout -> {
                    // An absent token becomes an empty string, so logoutUser always gets a
                    // non-null value. It runs on the IO dispatcher inside this activity's
                    // lifecycle scope.
                    val jwtToken = prefs.getString("jwt_token", "") ?: ""
                    lifecycleScope.launch(Dispatchers.IO) {
                        logoutUser(jwtToken, this@ReportsActivity, prefs)
                    }
                }
                R.id.nav_home -> {
                    val intent = Intent(this, MainActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity in the task
                    // and removes the screens above it, instead of stacking a new copy; this
                    // activity then finishes.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    finish()
                }
                R.id.nav_rep_logs -> {
                    // Each report entry restarts this activity with its own type and finishes the
                    // current one. Picking the report already shown only closes the drawer.
                    if (reportType != "LOGS") {
                        val intent = Intent(this, ReportsActivity::class.java)
                        intent.putExtra("REPORT_TYPE", "LOGS")
                        startActivity(intent)
                        finish()
                    }
                }
                R.id.nav_rep_type -> {
                    if (reportType != "TYPE") {
                        val intent = Intent(this, ReportsActivity::class.java)
                        intent.putExtra("REPORT_TYPE", "TYPE")
                        startActivity(intent)
                        finish()
                    }
                }
                R.id.nav_rep_heatmap -> {
                    if (reportType != "HEATMAP") {
                        val intent = Intent(this, ReportsActivity::class.java)
                        intent.putExtra("REPORT_TYPE", "HEATMAP")
                        startActivity(intent)
                        finish()
                    }
                }
                R.id.nav_rep_freq -> {
                    if (reportType != "FREQ") {
                        val intent = Intent(this, ReportsActivity::class.java)
                        intent.putExtra("REPORT_TYPE", "FREQ")
                        startActivity(intent)
                        finish()
                    }
                }
                R.id.nav_rep_response -> {
                    if (reportType != "RESPONSE") {
                        val intent = Intent(this, ReportsActivity::class.java)
                        intent.putExtra("REPORT_TYPE", "RESPONSE")
                        startActivity(intent)
                        finish()
                    }
                }
                R.id.nav_rep_weekly -> {
                    if (reportType != "WEEKLY") {
                        val intent = Intent(this, ReportsActivity::class.java)
                        intent.putExtra("REPORT_TYPE", "WEEKLY")
                        startActivity(intent)
                        finish()
                    }
                }
            }
            // Returning true marks the item as handled. The drawer closes for every item,
            // including ones no branch matches.
            drawerLayout.closeDrawer(GravityCompat.START)
            true
        }

        // Keys must match the REPORT_TYPE strings used by the drawer branches above and by every
        // when on reportType below.
        val titleMap = mapOf(
            "LOGS" to "1. Call Logs Table",
            "TYPE" to "2. Call Type Analysis",
            "HEATMAP" to "3. Hour Wise Heatmap",
            "FREQ" to "4. Top 5 Follow Ups",
            "RESPONSE" to "5. Response Time",
            "WEEKLY" to "6. Weekly Report"
        )
        supportActionBar?.title = titleMap[reportType]

        // Hide All Sections First
        findViewById<LinearLayout>(R.id.llSectionLogs).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSectionType).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSectionHeatmap).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSectionFreq).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSectionResponse).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSectionWeekly).visibility = View.GONE

        // Show Only Requested Section
        when (reportType) {
            "LOGS" -> findViewById<LinearLayout>(R.id.llSectionLogs).visibility = View.VISIBLE
            "TYPE" -> findViewById<LinearLayout>(R.id.llSectionType).visibility = View.VISIBLE
            "HEATMAP" -> findViewById<LinearLayout>(R.id.llSectionHeatmap).visibility = View.VISIBLE
            "FREQ" -> findViewById<LinearLayout>(R.id.llSectionFreq).visibility = View.VISIBLE
            "RESPONSE" -> findViewById<LinearLayout>(R.id.llSectionResponse).visibility = View.VISIBLE
            "WEEKLY" -> findViewById<LinearLayout>(R.id.llSectionWeekly).visibility = View.VISIBLE
        }

        // --- Compose Filter Setup ---
        val composeFilterView = findViewById<ComposeView>(R.id.composeFilterView)
        // The composition is disposed when the activity's lifecycle is destroyed, not when the
        // view is detached.
        composeFilterView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        // This state is created outside any composable so the load coroutine can write it. The
        // chip row reads it through a delegate, so a write recomposes the chips and moves the
        // highlight.
        val selectedDurationFilter = mutableStateOf(0)

        // The chip labels. A label's position is the durationFilter index that
        // applyFilterAndRender reads in its own way for each report type.
        val days = mutableListOf<String>()
        if (reportType == "HEATMAP") {
            val sdfDay = SimpleDateFormat("EEE", Locale.US)
            val cal = Calendar.getInstance()
            days.add("Today (${sdfDay.format(cal.time)})")
            cal.add(Calendar.DAY_OF_YEAR, -1)
            days.add("Yesterday (${sdfDay.format(cal.time)})")
            // For the heatmap, index i means i days before today: 0 is today, 1 is yesterday, and
            // 2 to 6 are earlier days labelled only by weekday abbreviation. Each one steps the
            // calendar back one more day.
            for (i in 2..6) {
                cal.add(Calendar.DAY_OF_YEAR, -1)
                days.add(sdfDay.format(cal.time))
            }
        } else if (reportType == "WEEKLY") {
            // Indices 0 to 3 here match the 7, 14, 21 and 30 day windows in applyFilterAndRender's
            // WEEKLY branch.
            days.addAll(listOf("Last Week", "Last 2 Weeks", "Last 3 Weeks", "Last Month"))
        } else {
            // These five labels match the non-WEEKLY branch: 0 today, 1 yesterday, 2 seven days, 3
            // thirty days, and 4 falls through to else and keeps everything.
            days.addAll(listOf("Today", "Yesterday", "Last 7 Days", "Last 30 Days", "All Time"))
        }

        // Load DB First
        lifecycleScope.launch {
            val db = AppDatabase.getDatabase(this@ReportsActivity)
            // Logs are fetched and sorted off the main thread. The sort key parses each timestamp,
            // and a row that fails to parse gets 0 and sinks to the end.
            allLogs = withContext(Dispatchers.IO) {
                db.deviceStatusDao().getCallLogsForReports().sortedByDescending { log ->
                    try {
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(log.callTimestamp)?.time ?: 0L
                    } catch (e: Exception) { 0L }
                }
            }

            // Rendering touches views, so this step returns to the main thread. Each report starts
            // on its own default index: LOGS, HEATMAP and WEEKLY on 0, TYPE on 2 (last 7 days),
            // FREQ and RESPONSE on 3 (last 30 days). The shared state is then set to the same
            // index so the matching chip shows as selected.
            withContext(Dispatchers.Main) {
                when(reportType){
                    "LOGS" -> {applyFilterAndRender(0, reportType)
                    selectedDurationFilter.value = 0 }
                    "TYPE" ->{
                        applyFilterAndRender(2, reportType)
                        selectedDurationFilter.value = 2
                    }
                    "HEATMAP" -> {
                        applyFilterAndRender(0, reportType)
                        selectedDurationFilter.value = 0
                    }
                    "FREQ" -> {
                        applyFilterAndRender(3, reportType)
                        selectedDurationFilter.value = 3
                    }
                    "RESPONSE" -> {
                        applyFilterAndRender(3, reportType)
                        selectedDurationFilter.value = 3
                    }
                    "WEEKLY" -> {
                        applyFilterAndRender(0, reportType)
                        selectedDurationFilter.value = 0
                    }
                }
            }
        }

        composeFilterView.post { }
        composeFilterView.setContent {
            var selectedIndex by selectedDurationFilter
            // The dark colors apply only when the default night mode is exactly MODE_NIGHT_YES.
            // Any other default, including following the system, gets the light ones.
            val bgColor = if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) ComposeColor(0xFF1E1E1E) else ComposeColor(0xFFEEEEEE)
            val dividerColor = if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) ComposeColor.DarkGray else ComposeColor.LightGray

            Column(modifier = Modifier.fillMaxWidth().background(bgColor)) {
                Text(
                    text = when (reportType) { // Display label according to reportType
                        "LOGS" -> "Select Duration"
                        "HEATMAP" -> "Select Day"
                        "WEEKLY" -> "Select Duration"
                        else -> "Select Duration"
                    },
                    color = ComposeColor.Gray,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(16.dp, 12.dp, 16.dp, 8.dp)
                )
                LazyRow(contentPadding = PaddingValues(horizontal = 8.dp), modifier = Modifier.padding(bottom = 8.dp)) {
                    // One chip per label in days. A tap re-filters and re-renders at once on the
                    // main thread, then records the index so this chip shows as selected.
                    items(days.size) { i ->
                        val isSel = selectedIndex == i
                        // Unselected labels use the card text color from resources; selected ones
                        // are white on the blue selected container.
                        FilterChip(selected = isSel, onClick = {
                            applyFilterAndRender(i, reportType)
                            selectedIndex = i
                        }, label = { Text(days[i], color = if(isSel) ComposeColor.White else ComposeColor(getPrimaryTextColor())) }, colors = FilterChipDefaults.filterChipColors(selectedContainerColor = ComposeColor(0xFF2196F3)), modifier = Modifier.padding(4.dp))
                    }
                }
                HorizontalDivider(thickness = 1.dp, color = dividerColor)
            }
        }
    }

    /**
     * The index means different things per type: a day offset for HEATMAP, a 7, 14, 21 or 30 day
     * window for WEEKLY, and today, yesterday, 7 days, 30 days or all for the rest. Logs whose
     * timestamp doesn't parse are dropped.
     */
    fun applyFilterAndRender(durationFilter: Int, reportType: String) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val calendar = Calendar.getInstance()

        // Truncating to local midnight makes every window start on a calendar-day boundary.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        filteredLogs = allLogs.filter { log ->
            try {
                // A null parse result drops the log. A parse exception is caught at the end of the
                // lambda and drops it as well.
                val logTime = sdf.parse(log.callTimestamp)?.time ?: return@filter false
                if (reportType != "HEATMAP") {
                    val todayStart = calendar.timeInMillis
                    // The clone keeps the shared midnight calendar unchanged while yesterday's
                    // start is worked out for each log.
                    val yesterdayStart = calendar.clone() as Calendar
                    yesterdayStart.add(Calendar.DAY_OF_YEAR, -1)

                    if (reportType == "WEEKLY") {
                        when (durationFilter) {
                            // Each window runs from midnight N days before today up to now. Last
                            // Week therefore keeps today plus the seven earlier dates, and Last
                            // Month is fixed at 30 days.
                            0 -> logTime >= todayStart - (7L * DateUtils.DAY_IN_MILLIS)
                            1 -> logTime >= todayStart - (14L * DateUtils.DAY_IN_MILLIS)
                            2 -> logTime >= todayStart - (21L * DateUtils.DAY_IN_MILLIS)
                            else -> logTime >= todayStart - (30L * DateUtils.DAY_IN_MILLIS)
                        }
                    } else {
                        when (durationFilter) {
                            0 -> logTime >= todayStart
                            // Yesterday is the half-open range from yesterday's midnight up to,
                            // but not including, today's midnight.
                            1 -> logTime >= yesterdayStart.timeInMillis && logTime < todayStart
                            // Six days are subtracted, not seven, because today is the seventh
                            // day; in the same way 29 gives 30 days. Example: Last 7 Days keeps
                            // logs from midnight six days ago onward.
                            2 -> logTime >= todayStart - (6L * DateUtils.DAY_IN_MILLIS)
                            3 -> logTime >= todayStart - (29L * DateUtils.DAY_IN_MILLIS)
                            else -> true
                        }
                    }
                } else {
                    val targetStart = calendar.clone() as Calendar
                    // The heatmap keeps exactly one calendar day: with durationFilter 2, the range
                    // runs from midnight two days ago up to midnight one day ago. Adding days
                    // through Calendar keeps both bounds on local midnights.
                    targetStart.add(Calendar.DAY_OF_YEAR, -durationFilter)
                    val targetEnd = targetStart.clone() as Calendar
                    targetEnd.add(Calendar.DAY_OF_YEAR, 1)
                    logTime >= targetStart.timeInMillis && logTime < targetEnd.timeInMillis
                }
            } catch (e: Exception) { false }
        }

        // Only the renderer for this report runs, and its section is the only one made visible in
        // onCreate.
        when (reportType) {
            "LOGS" -> renderCallLogsTable()
            "TYPE" -> renderCallTypeAnalysis()
            "HEATMAP" -> renderHourWiseHeatmap()
            "FREQ" -> renderClientFrequency()
            "RESPONSE" -> renderResponseTime()
            "WEEKLY" -> renderWeeklyReport()
        }
    }

    /**
     * A new adapter is built on every render rather than updating the old one. Position 0 is a
     * header row, so the item count is the log count plus one and an empty window still shows the
     * headers.
     */
    private fun renderCallLogsTable() {
        val rv = findViewById<RecyclerView>(R.id.rvCallLogsTable)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Every row, header or data, has six TextViews in a fixed order, which
                // onBindViewHolder reaches by child index.
                val ll = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.HORIZONTAL; setPadding(8, 16, 8, 16); layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
                val widths = intArrayOf(150, 150, 150, 100, 100, 100)
                for (i in 0..5) ll.addView(TextView(parent.context).apply {
                    // The widths are raw pixels, three times the table values; they are not dp.
                    layoutParams = LinearLayout.LayoutParams(widths[i] * 3, WRAP_CONTENT)
                    setTextColor(getPrimaryTextColor()); textSize = 14f
                })
                return object : RecyclerView.ViewHolder(ll) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val ll = holder.itemView as LinearLayout
                // Rows are recycled between header and data positions, so each bind resets the
                // typeface: bold for the header, normal for data.
                if (position == 0) {
                    val headers = arrayOf("Date", "Name", "Number", "Type", "Duration", "Calling No.")
                    for (i in 0..5) (ll.getChildAt(i) as TextView).apply { text = headers[i]; setTypeface(null, Typeface.BOLD) }
                } else {
                    // Data positions are shifted by one for the header row. An empty contact name,
                    // or the literal text null, is shown as Unknown.
                    val log = filteredLogs[position - 1]
                    (ll.getChildAt(0) as TextView).apply { text = log.callTimestamp; setTypeface(null, Typeface.NORMAL) }
                    (ll.getChildAt(1) as TextView).apply { text = if (log.contactName.isEmpty() || log.contactName == "null") "Unknown" else log.contactName; setTypeface(null, Typeface.NORMAL) }
                    (ll.getChildAt(2) as TextView).apply { text = log.phoneNumber; setTypeface(null, Typeface.NORMAL) }
                    (ll.getChildAt(3) as TextView).apply { text = log.callType; setTypeface(null, Typeface.NORMAL) }
                    (ll.getChildAt(4) as TextView).apply { text = formatDur(log.durationSeconds); setTypeface(null, Typeface.NORMAL) }
                    (ll.getChildAt(5) as TextView).apply { text = log.simSlot; setTypeface(null, Typeface.NORMAL) }
                }
            }
            override fun getItemCount(): Int = filteredLogs.size + 1
        }
    }

    /**
     * Counts filteredLogs into incoming, outgoing, missed and WhatsApp groups and adds a labelled
     * percentage bar for each. A dial analysis of outgoing calls alone follows.
     */
    private fun renderCallTypeAnalysis() {
        val container = findViewById<LinearLayout>(R.id.llCallTypeAnalysisContainer)
        container.removeAllViews()

        var inCount = 0; var outCount = 0; var miscall = 0; var waCount = 0
        var inDur = 0; var outDur = 0; var waDur = 0; var outConnected = 0
        val outNumbers = mutableListOf<String>()

        // The when takes the first match, so a log with sim slot WA counts as WhatsApp whatever
        // its call type. Call types other than the four named are ignored, and missed or rejected
        // durations are not summed.
        for (log in filteredLogs) {
            when {
                log.simSlot == "WA" -> { waCount++; waDur += log.durationSeconds }
                log.callType == "INCOMING" -> { inCount++; inDur += log.durationSeconds }
                log.callType == "OUTGOING" -> { outCount++; outDur += log.durationSeconds; if (log.durationSeconds > 0) outConnected++; outNumbers.add(log.phoneNumber) }
                log.callType == "MISSED" || log.callType == "REJECTED" -> { miscall++ }
            }
        }

        // Example: 3 incoming, 1 outgoing, 1 missed and 0 WhatsApp give a total of 5, so Incoming
        // shows 60% and Missed 20%.
        val totalCount = inCount + outCount + miscall + waCount
        val totalDur = inDur + outDur + waDur
        val uniqueDial = outNumbers.distinct().size
        // Example: 5 outgoing calls to 3 distinct numbers give 3 unique dials and 2 duplicates,
        // shown as 60% and 40% of the dial total.
        val duplicateCall = outCount - uniqueDial

        // The percent is count over divisor, truncated to an int; the divisor defaults to the
        // overall total. A bar is skipped only when both count and divisor are zero, so an empty
        // window shows no bars, while a zero count in a non-empty window still shows a 0% bar.
        fun addBar(title: String, count: Int, dur: Int, colorHex: String, divisor: Int = totalCount, showDur: Boolean = true) {
            if (count == 0 && divisor == 0) return
            val perc = if (divisor > 0) (count.toFloat() / divisor * 100).toInt() else 0
            val durText = if (showDur) " - ${formatDur(dur)}" else ""
            container.addView(TextView(this).apply {
                text = "$title ($count | $perc%$durText)"; setTextColor(getPrimaryTextColor()); textSize = 16f; setPadding(0, 16, 0, 8)
            })
            // The bar uses the platform horizontal progress style with a 0 to 100 range, so its
            // progress is the same truncated percent shown in the text.
            container.addView(ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 40); max = 100; progress = perc
                progressTintList = ColorStateList.valueOf(Color.parseColor(colorHex))
            })
        }

        fun addDivider(title: String) {
            container.addView(TextView(this).apply { text = title; setTextColor(getPrimaryTextColor()); textSize = 18f; setTypeface(null, Typeface.BOLD); setPadding(0, 32, 0, 8) })
        }

        addBar("Incoming", inCount, inDur, "#8BC34A")
        addBar("Outgoing", outCount, outDur, "#FFB300")
        addBar("Missed", miscall, 0, "#F44336", showDur = false)
        addBar("WhatsApp", waCount, waDur, "#25D366")
        addBar("Total", totalCount, totalDur, "#2196F3")
        addDivider("Dial Analysis")
        // The dial bars divide by outCount. Total Dial Call is therefore always 100% when there
        // are outgoing calls, and all four bars disappear when there are none.
        addBar("Total Dial Call", outCount, outDur, "#9C27B0", divisor = outCount, showDur = false)
        // Connected counts outgoing logs with a positive duration.
        addBar("Connected Call", outConnected, 0, "#4CAF50", divisor = outCount, showDur = false)
        addBar("Unique Dial", uniqueDial, 0, "#03A9F4", divisor = outCount, showDur = false)
        addBar("Duplicate Call", duplicateCall, 0, "#FF5722", divisor = outCount, showDur = false)
    }

    /**
     * Sums talk time per hour from 6 AM to midnight for the one day in filteredLogs. It then draws
     * one row per hour, with a bar scaled to the busiest hour and the hour's share of the day's
     * total.
     */
    private fun renderHourWiseHeatmap() {
        val tl = findViewById<TableLayout>(R.id.tlHourlyHeatmap)
        tl.removeAllViews()

        // Slot i holds hour i + 6, so 18 slots cover 6:00 to 23:59. Calls starting before 6 AM are
        // left out of both the slots and the total.
        val hourlyTime = IntArray(18) { 0 }
        var totalDur = 0
        var maxDur = 0

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        for (log in filteredLogs) {
            try {
                val date = sdf.parse(log.callTimestamp)
                if (date != null) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    val hr = cal.get(Calendar.HOUR_OF_DAY)
                    if (hr in 6..23) {
                        hourlyTime[hr - 6] += log.durationSeconds
                        totalDur += log.durationSeconds
                    }
                }
            } catch (e: Exception) {}
        }
        // maxDur stays 0 when no call falls in range; the percent lines below check for that
        // before dividing.
        for (dur in hourlyTime) { if (dur > maxDur) maxDur = dur }

        // This total counts only the hours in the table, not calls before 6 AM.
        findViewById<TextView>(R.id.tvHeatmapTotal).text = formatDurHeatmap(totalDur)

        for (i in 0..17) {
            val row = TableRow(this).apply { setPadding(0, 4, 0, 4); gravity = Gravity.CENTER_VERTICAL }
            val hrStart = i + 6
            val hrEnd = hrStart + 1

            // Labels use a 12-hour clock. Slot 6 gives 12PM-1PM, and slot 17 gives 11PM-12AM,
            // where an end hour of 24 is the only value mapped to 12AM.
            val startLabel = if (hrStart < 12) "${hrStart}AM" else if (hrStart == 12) "12PM" else "${hrStart - 12}PM"
            val endLabel = if (hrEnd < 12) "${hrEnd}AM" else if (hrEnd == 12) "12PM" else if (hrEnd == 24) "12AM" else "${hrEnd - 12}PM"
            val timeStr = "$startLabel-$endLabel"

            row.addView(TextView(this).apply { text = timeStr; setTextColor(getPrimaryTextColor()); textSize = 14f; layoutParams = TableRow.LayoutParams(0, WRAP_CONTENT, 0.8f) })

            val dur = hourlyTime[i]
            // Bar length and color use different bases. With 1000 s for the day, 300 s in the
            // busiest hour and 150 s in this one, the bar fills 50% of its width, while the 15%
            // share picks yellow. Below 10% is red, 10 to 20 is yellow and above 20 is green.
            val percTotal = if (totalDur > 0) (dur.toFloat() / totalDur * 100).toInt() else 0
            val percMax = if (maxDur > 0) (dur.toFloat() / maxDur * 100).toInt() else 0
            val barColorHex = when {
                percTotal < 10 -> "#F44336"
                percTotal <= 20 -> "#FFEB3B"
                else -> "#4CAF50"
            }

            val frame = FrameLayout(this).apply { layoutParams = TableRow.LayoutParams(0, 70, 1.6f) }
            // The weight sum of 100 splits the frame between a colored view weighted by percMax
            // and an empty filler that takes the rest. The white duration text is centered over
            // both.
            frame.addView(LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL; weightSum = 100f
                addView(View(this.context).apply { layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, percMax.toFloat()); setBackgroundColor(Color.parseColor(barColorHex)) })
                addView(View(this.context).apply { layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 100f - percMax) })
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            frame.addView(TextView(this).apply {
                layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER }
                text = formatDurHeatmap(dur); setTextColor(Color.WHITE); textSize = 12f; setTypeface(null, Typeface.BOLD)
            })
            row.addView(frame)

            row.addView(TextView(this).apply { text = "($percTotal%)"; setTextColor(getPrimaryTextColor()); textSize = 12f; gravity = Gravity.END or Gravity.CENTER_VERTICAL; layoutParams = TableRow.LayoutParams(0, WRAP_CONTENT, 0.6f) })
            tl.addView(row)
            tl.addView(View(this).apply { layoutParams = TableLayout.LayoutParams(MATCH_PARENT, 1); setBackgroundColor(Color.parseColor("#444444")) })
        }
    }

    /**
     * Groups filteredLogs by phone number, then lists the five numbers with the most calls, with
     * call count and summed talk time.
     */
    private fun renderClientFrequency() {
        val tl = findViewById<TableLayout>(R.id.tlTopClientsContainer)
        tl.removeAllViews()

        val contactStats = mutableMapOf<String, ContactStats>()
        for (log in filteredLogs) {
            val number = log.phoneNumber
            val name = if (log.contactName.isEmpty() || log.contactName == "null") "Unknown" else log.contactName

            // The name comes from the first log seen for each number, which is the newest because
            // allLogs is sorted newest first. Later logs only add to count and duration.
            val current = contactStats.getOrPut(number) { ContactStats(name, number) }
            current.count++
            current.duration += log.durationSeconds
            // Timestamps are compared as strings. With the zero-padded yyyy-MM-dd HH:mm:ss format,
            // that order matches time order.
            if (log.callTimestamp > current.lastCall) current.lastCall = log.callTimestamp
        }

        // The sort is stable and the map keeps insertion order, so numbers tied on count stay in
        // the order of their newest call.
        val top5 = contactStats.values.sortedByDescending { it.count }.take(5)
        val lineColor = Color.parseColor("#333333")

        val headerRow = TableRow(this).apply { setPadding(0, 8, 0, 8) }
        headerRow.addView(TextView(this).apply { text = "Client"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        headerRow.addView(TextView(this).apply { text = "Calls"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        headerRow.addView(TextView(this).apply { text = "Talk Time"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })

        tl.addView(headerRow)
        tl.addView(View(this).apply { layoutParams = TableLayout.LayoutParams(MATCH_PARENT, 2); setBackgroundColor(lineColor) })

        for (client in top5) {
            val dataRow = TableRow(this).apply { setPadding(0, 16, 0, 16) }
            // Unknown or empty names show only the number; otherwise the name and number are
            // stacked on two lines.
            val name = if (client.name == "Unknown" || client.name.isEmpty()) client.number else "${client.name}\n${client.number}"
            dataRow.addView(TextView(this).apply { text = name; setTextColor(getPrimaryTextColor()); setPadding(16, 8, 16, 8); textSize = 14f })
            dataRow.addView(TextView(this).apply { text = "${client.count}"; setTextColor(getPrimaryTextColor()); setPadding(16, 8, 16, 8); textSize = 14f })
            dataRow.addView(TextView(this).apply { text = formatDur(client.duration); setTextColor(getPrimaryTextColor()); setPadding(16, 8, 16, 8); textSize = 14f })
            tl.addView(dataRow)
            tl.addView(View(this).apply { layoutParams = TableLayout.LayoutParams(MATCH_PARENT, 1); setBackgroundColor(lineColor) })
        }
    }

    /**
     * Pairs each missed or rejected call in the window with the first later outgoing call to the
     * same number. It reports each delay in whole minutes and sums up the average, best and worst
     * delays.
     */
    private fun renderResponseTime() {
        val tl = findViewById<TableLayout>(R.id.tlResponseTime)
        tl.removeAllViews()

        val responseList = mutableListOf<ResponseRecord>()
        var totalDelay = 0L; var minDelay = Long.MAX_VALUE; var maxDelay = Long.MIN_VALUE; var cbCount = 0

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Missed calls come from the filtered window and are sorted oldest first, so the rows read
        // in time order.
        val missedLogs = filteredLogs
            .filter { it.callType == "MISSED" || it.callType == "REJECTED" }
            .sortedBy { it.callTimestamp }

        // Callbacks are searched in allLogs, not the window, so a callback made after the window
        // ends still counts. Sorting oldest first makes firstOrNull return the earliest one.
        val outgoingLogs = allLogs.filter { it.callType == "OUTGOING" }
            .sortedBy { it.callTimestamp }

        for (miss in missedLogs) {
            try {
                val missTime = sdf.parse(miss.callTimestamp)?.time ?: continue

                // The number must match the stored string exactly. An outgoing timestamp that
                // fails to parse becomes 0 and so never follows a miss. Each miss is matched on
                // its own, so two misses before one callback both pair with it.
                val cb = outgoingLogs.firstOrNull { out ->
                    val outTime = sdf.parse(out.callTimestamp)?.time ?: 0L
                    out.phoneNumber == miss.phoneNumber && outTime > missTime
                }
                val name = if (miss.contactName.isEmpty() || miss.contactName == "null") "Unknown" else miss.contactName

                if (cb != null) {
                    val cbTime = sdf.parse(cb.callTimestamp)?.time ?: 0L
                    // Integer division truncates: a callback 150 seconds after the miss gives 2
                    // minutes, and one under 60 seconds gives 0.
                    val delay = (cbTime - missTime) / DateUtils.MINUTE_IN_MILLIS
                    responseList.add(ResponseRecord(name, miss.phoneNumber, miss.callTimestamp, cb.callTimestamp, delay))
                    totalDelay += delay; cbCount++; if (delay < minDelay) minDelay = delay; if (delay > maxDelay) maxDelay = delay
                } else {
                    // -1 marks a miss with no callback. It is left out of the summary figures.
                    responseList.add(ResponseRecord(name, miss.phoneNumber, miss.callTimestamp, "No Callback", -1))
                }
            } catch (e: Exception) {}
        }

        // When no miss has a callback, these three labels are cleared, so an earlier window's
        // figures don't stay.
        if (cbCount > 0) {
            // The average uses integer division of the summed minutes; for example, 7 minutes over
            // 2 callbacks shows 3 mins. Min and max start at the Long extremes but are shown only
            // when at least one callback exists.
            findViewById<TextView>(R.id.tvAvgCallback).text = "Average Callback: ${totalDelay / cbCount} mins"
            findViewById<TextView>(R.id.tvBestCallback).text = "Best: $minDelay mins"
            findViewById<TextView>(R.id.tvWorstCallback).text = "Worst: $maxDelay mins"
        } else listOf(R.id.tvAvgCallback, R.id.tvBestCallback, R.id.tvWorstCallback).forEach { findViewById<TextView>(it).text = "" }

        val lineColor = Color.parseColor("#333333")
        val headerRow = TableRow(this).apply { setPadding(0, 8, 0, 8) }
        headerRow.addView(TextView(this).apply { text = "Client"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        headerRow.addView(TextView(this).apply { text = "Missed At"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        headerRow.addView(TextView(this).apply { text = "Callback"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        headerRow.addView(TextView(this).apply { text = "Delay"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        tl.addView(headerRow)
        tl.addView(View(this).apply { layoutParams = TableLayout.LayoutParams(MATCH_PARENT, 2); setBackgroundColor(lineColor) })

        // Timestamps are rewritten from the stored format to a short month, day and time form. If
        // parsing fails, the raw string stays.
        val dfIn = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val dfOut = SimpleDateFormat("MMM dd, HH:mm", Locale.US)

        for (item in responseList) {
            val dataRow = TableRow(this).apply { setPadding(0, 16, 0, 16) }
            val name = if (item.name == "Unknown" || item.name.isEmpty()) item.number else "${item.name}\n${item.number}"
            var mTime = item.missedTime
            var cbTime = item.cbTime
            // The -1 marker sets both the dash text and the red color.
            val delayStr = if (item.delay == -1L) "-" else "${item.delay}m"
            val delayCol = if (item.delay == -1L) Color.RED else getPrimaryTextColor()

            try { mTime = dfOut.format(dfIn.parse(mTime)) } catch (e: Exception) {}
            if (cbTime != "No Callback") try { cbTime = dfOut.format(dfIn.parse(cbTime)) } catch (e: Exception) {}

            dataRow.addView(TextView(this).apply { text = name; setTextColor(getPrimaryTextColor()); setPadding(16, 8, 16, 8); textSize = 12f })
            dataRow.addView(TextView(this).apply { text = mTime; setTextColor(getPrimaryTextColor()); setPadding(16, 8, 16, 8); textSize = 12f })
            dataRow.addView(TextView(this).apply { text = cbTime; setTextColor(getPrimaryTextColor()); setPadding(16, 8, 16, 8); textSize = 12f })
            dataRow.addView(TextView(this).apply { text = delayStr; setTextColor(delayCol); setPadding(16, 8, 16, 8); textSize = 12f })
            tl.addView(dataRow)
            tl.addView(View(this).apply { layoutParams = TableLayout.LayoutParams(MATCH_PARENT, 1); setBackgroundColor(lineColor) })
        }
    }

    /**
     * Totals call count and talk time by weekday across the selected window, so every Monday in a
     * multi-week window adds to the one Monday row. Each weekday gets two bars, scaled to the
     * busiest day.
     */
    private fun renderWeeklyReport() {
        val tl = findViewById<TableLayout>(R.id.tlWeeklyReport)
        tl.removeAllViews()

        // Columns 1 and 2 stretch so the two bar columns take the width left after the day names.
        tl.setColumnStretchable(1, true)
        tl.setColumnStretchable(2, true)

        // The arrays are indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to
        // 7 for Saturday. Slot 0 is never filled, and the loop below reads 1 to 7.
        val daysCount = IntArray(8) { 0 }
        val daysDur = IntArray(8) { 0 }
        var totalCount = 0
        var totalDur = 0

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        for (log in filteredLogs) {
            try {
                val date = sdf.parse(log.callTimestamp)
                if (date != null) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)

                    daysCount[dayOfWeek]++
                    daysDur[dayOfWeek] += log.durationSeconds
                    // Unlike the heatmap, every parsed log counts toward the totals, whatever its
                    // hour.
                    totalCount++
                    totalDur += log.durationSeconds
                }
            } catch (e: Exception) {}
        }

        // Floored at 1, so an empty window divides by 1 and draws empty bars. Example: a Monday
        // with 8 calls, against a busiest day of 10, fills 80%.
        val maxCount = maxOf(1, daysCount.maxOrNull() ?: 1)
        val maxDur = maxOf(1, daysDur.maxOrNull() ?: 1)
        // Position 0 is blank so the names line up with the DAY_OF_WEEK indices.
        val days = arrayOf("", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
        val lineColor = Color.parseColor("#333333")

        val headerRow = TableRow(this).apply { setPadding(0, 8, 0, 8) }
        headerRow.addView(TextView(this).apply { text = "Day"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        headerRow.addView(TextView(this).apply { text = "Call Count"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8); gravity = Gravity.CENTER })
        headerRow.addView(TextView(this).apply { text = "Talk Time"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8); gravity = Gravity.CENTER })
        tl.addView(headerRow)
        tl.addView(View(this).apply { layoutParams = TableLayout.LayoutParams(MATCH_PARENT, 2); setBackgroundColor(lineColor) })

        for (i in 1..7) {
            val row = TableRow(this).apply { setPadding(0, 16, 0, 16) }

            row.addView(TextView(this).apply {
                text = days[i]
                setTextColor(getPrimaryTextColor())
                setPadding(16, 8, 32, 8)
                textSize = 14f
            })

            val flCall = FrameLayout(this).apply { setPadding(16, 8, 16, 8) }
            flCall.addView(ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, 60, Gravity.CENTER_VERTICAL)
                max = 100; progress = (daysCount[i].toFloat() / maxCount * 100).toInt()
                progressTintList = ColorStateList.valueOf(Color.parseColor("#2196F3"))
            })
            flCall.addView(TextView(this).apply {
                layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
                text = "${daysCount[i]}"; setTextColor(getPrimaryTextColor()); textSize = 12f
            })
            row.addView(flCall)

            val flDur = FrameLayout(this).apply { setPadding(16, 8, 16, 8) }
            flDur.addView(ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, 60, Gravity.CENTER_VERTICAL)
                max = 100; progress = (daysDur[i].toFloat() / maxDur * 100).toInt()
                progressTintList = ColorStateList.valueOf(Color.parseColor("#8BC34A"))
            })
            flDur.addView(TextView(this).apply {
                layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
                text = formatDurHeatmap(daysDur[i]); setTextColor(getPrimaryTextColor()); textSize = 12f
            })
            row.addView(flDur)

            tl.addView(row)
            tl.addView(View(this).apply { layoutParams = TableLayout.LayoutParams(MATCH_PARENT, 1); setBackgroundColor(lineColor) })
        }

        val totalRow = TableRow(this).apply { setPadding(0, 16, 0, 16) }
        totalRow.addView(TextView(this).apply { text = "TOTAL"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8) })
        totalRow.addView(TextView(this).apply { text = "$totalCount Calls"; setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8); gravity = Gravity.CENTER })
        totalRow.addView(TextView(this).apply { text = formatDurHeatmap(totalDur); setTextColor(getPrimaryTextColor()); setTypeface(null, Typeface.BOLD); setPadding(16, 8, 16, 8); gravity = Gravity.CENTER })
        tl.addView(totalRow)
    }

    /**
     * Leading zero units are dropped: 3725 seconds gives 1h 2m 5s, 125 gives 2m 5s, and 0 gives
     * 0s.
     */
    private fun formatDur(seconds: Int): String {
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        return if (h > 0) "${h}h ${m}m ${s}s" else if (m > 0) "${m}m ${s}s" else "${s}s"
    }

    /**
     * Always three zero-padded fields: 3725 seconds gives 01:02:05. Hours of 100 or more simply
     * widen the first field.
     */
    private fun formatDurHeatmap(seconds: Int): String {
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
    }
}
