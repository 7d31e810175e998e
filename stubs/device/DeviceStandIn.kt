// Stand-in for the phone's own data, which only a device has: the calls that the app's call logging
// stores and the session that signing in leaves in the prefs. load() puts stubs/device/device.json
// into the app's database (parameterised SQL) and prefs; each call's day counts back from today.
package com.bravevo.stubs

import android.content.Context
import com.bravevo.app.AppDatabase
import com.bravevo.app.PrefsHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

object DeviceStandIn {
    fun load(context: Context, file: File = File("stubs/device/device.json")) {
        val device = JSONObject(file.readText())
        val session = device.getJSONObject("session")
        val editor = PrefsHelper.getPrefs(context).edit()
        for (key in session.keys()) {
            when (val value = session.get(key)) {
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.commit()

        val db = AppDatabase.getDatabase(context).openHelper.writableDatabase
        val calls = device.getJSONArray("calls")
        for (i in 0 until calls.length()) {
            val call = calls.getJSONObject(i)
            val day = Calendar.getInstance()
            day.add(Calendar.DAY_OF_YEAR, -call.getInt("daysAgo"))
            val timestamp = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.time) + " " + call.getString("time")
            db.execSQL(
                "INSERT INTO call_logs (phoneNumber, contactName, callType, callTimestamp, durationSeconds, simSlot) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf<Any>(call.getString("phoneNumber"), call.getString("contactName"), call.getString("callType"),
                    timestamp, call.getInt("durationSeconds"), call.getString("simSlot"))
            )
        }
    }
}
