/*
 * Fetches the profile for an email and role with a blocking HTTP GET, copies verification and
 * subscription fields from the JSON reply into SharedPreferences, and decides whether the activity
 * keeps access. fetch runs the request on the caller's thread and switches to the main dispatcher
 * only to set activity.hasPack. When hasPack ends up false, it opens PlanExpiredActivity and
 * finishes the current screen. The decision combines the stored pack_paid flag with the server's
 * expiry date and admin_access value. Failures are printed and swallowed, so callers never see an
 * exception.
 */
package com.bravevo.app

import android.content.Intent
import android.content.SharedPreferences
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

class ProfileFetch(
    private val email: String,
    private val role: String,
    private val activity: MainActivity,
    private val prefs: SharedPreferences
) {

    suspend fun fetch() {
        try {
            // Both query values are URL-encoded, so an email containing '+' or '@' reaches the
            // server intact.
            val request = Request.Builder()
                .url("https://api.example/api/auth/get_profile.php?email=${URLEncoder.encode(email, "UTF-8")}&role=${URLEncoder.encode(role, "UTF-8")}")
                .get().build()

            val client = ApiClient.getClient(activity)
            client.newCall(request).execute().use { response ->
                val responseBody = response.body?.string()
                if (response.isSuccessful && responseBody != null) {
                    val resObj = JSONObject(responseBody)
                    // A non-2xx status, a missing body or success other than true writes nothing
                    // and leaves hasPack unchanged.
                    if (resObj.optBoolean("success", false)) {
                        val isVerified = resObj.optBoolean("is_verified", false)
                        val subObj = resObj.optJSONObject("subscription")

                        prefs.edit().apply {
                            putBoolean("is_verified", isVerified)

                            if (subObj != null) {
                                // Each date becomes "N/A" when absent, JSON null, the text "null"
                                // or empty, so the stored strings are never null.
                                val purchased = safeStr(if (subObj.isNull("purchased_date")) null else subObj.optString("purchased_date"))
                                val expiry = safeStr(if (subObj.isNull("expiry_date")) null else subObj.optString("expiry_date"))
                                val created = safeStr(if (subObj.isNull("profile_created_at")) null else subObj.optString("profile_created_at"))
                                // A missing admin_access becomes -1, which sends the account down
                                // the paid-and-unexpired branch below.
                                val adminAcc = subObj.optInt("admin_access", -1)
                                
                                putString("pack_purchased", purchased)
                                putString("pack_expiry", expiry)
                                putString("profile_created_at", created)
                                putInt("admin_access", adminAcc)

                                // This block runs before the outer apply() persists the edits
                                // above, so it relies on the local expiry and adminAcc values
                                // rather than reading them back from prefs.
                                withContext(Dispatchers.Main) {
                                    val isPaid = prefs.getString("pack_paid", "no")?.equals("yes", ignoreCase = true) ?: false
                                    // For example, "2099-12-31" parses to a future date and gives
                                    // true, while "N/A", a past date or an unparseable string
                                    // gives false.
                                    val hasValidExpiry = if (expiry != "N/A") {
                                        try {
                                            val expiryDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expiry)
                                            expiryDate != null && expiryDate.after(Date())
                                        } catch (e: Exception) { false }
                                    } else false

                                    // Admin access 1 only needs an unexpired plan, regardless of the paid flag.
                                    // Every other account needs pack_paid == "yes" AND a valid expiry.
                                    activity.hasPack = if (adminAcc == 1) {
                                        hasValidExpiry
                                    } else {
                                        isPaid && hasValidExpiry
                                    }

                                    // The user is sent to PlanExpiredActivity and this activity is
                                    // finished, so back navigation cannot return to it.
                                    if (!activity.hasPack) {
                                        activity.startActivity(Intent(activity, PlanExpiredActivity::class.java))
                                        activity.finish()
                                    }
                                }
                            }
                        }.apply()
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Maps a missing or empty JSON string to "N/A", the value the expiry check treats as no valid
     * date.
     */
    private fun safeStr(value: String?): String {
        return if (value == null || value == "null" || value.isEmpty()) "N/A" else value
    }
}
