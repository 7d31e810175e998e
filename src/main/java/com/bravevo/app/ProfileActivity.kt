/*
 * Shows the signed-in user's profile from values cached in SharedPreferences, then refreshes the
 * verification flag and subscription dates from the server and redraws them. onCreate fills every
 * field from prefs and starts a refresh, and onResume starts another whenever an email is stored,
 * so the first display sends two profile requests. refreshProfileData fetches on the IO
 * dispatcher, writes the results back into prefs, and then on the main thread calls its callback,
 * which goes to updateVerificationUI, and rewrites the pack card for two roles.
 * sendVerificationEmail posts to a resend endpoint and marks the user verified if the reply
 * message says so. Prefs is the shared state: both network paths write it and the screen reads it
 * back.
 */
package com.bravevo.app

import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ProfileActivity : AppCompatActivity() {

    /**
     * Sets the status text, its colour and the Verify Now link from the flag. Only the verified
     * branch persists anything; a false result changes the view alone, and the stored false comes
     * from refreshProfileData writing it before it calls back.
     */
    private fun updateVerificationUI(verified: Boolean) {
        val tvVerificationStatus = findViewById<TextView>(R.id.tvVerificationStatus)
        val tvVerifyNow = findViewById<TextView>(R.id.tvVerifyNow)

        val prefs = PrefsHelper.getPrefs(this@ProfileActivity)

        if (verified) {
            tvVerificationStatus.text = "✓ Verified"
            tvVerificationStatus.setTextColor(Color.parseColor("#4CAF50"))
            tvVerifyNow.visibility = View.GONE
            prefs.edit().putBoolean("is_verified", true).apply()
        } else {
            tvVerificationStatus.text = "✗ Not Verified"
            tvVerificationStatus.setTextColor(Color.parseColor("#F44336"))
            tvVerifyNow.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh verification status from server every time this screen is shown
        val prefs = PrefsHelper.getPrefs(this)
        // A missing email becomes "", which skips the refresh entirely, and a missing role becomes
        // "employee".
        val email = prefs.getString("emp_email", "") ?: ""
        val role = prefs.getString("login_role", "employee") ?: "employee"
        if (email.isNotEmpty()) {
            refreshProfileData(email, role, prefs) { verified -> updateVerificationUI(verified) }
        }
    }
    
    /**
     * Does nothing for an empty email. The first toast is shown on the calling main thread, and
     * the blocking request then runs on the IO dispatcher.
     */
    private fun sendVerificationEmail(email: String) {
        if (email.isEmpty()) return
        
        Toast.makeText(this, "Sending verification email...", Toast.LENGTH_SHORT).show()
        
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = "https://api.backend.example/api/auth/resend_verification.php"
                val jsonBody = JSONObject().apply {
                    put("email", email)
                }
                val requestBody = jsonBody.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val request = Request.Builder().url(url).post(requestBody).build()
                
                // use closes the response once the body is read. The body is read on IO, and the
                // toasts are switched to Main because views and toasts must be touched from the
                // main thread.
                client.newCall(request).execute().use { response ->
                    val responseBody = response.body?.string()
                    withContext(Dispatchers.Main) {
                        if (responseBody != null) {
                            try {
                                val resObj = JSONObject(responseBody)
                                // When the JSON has no message, the text follows the HTTP status,
                                // so an error reply of {} shows "Failed to send email".
                                val msg = resObj.optString("message", if (response.isSuccessful) "Email sent" else "Failed to send email")
                                Toast.makeText(this@ProfileActivity, msg, Toast.LENGTH_LONG).show()
                                
                                // If the error explicitly says it is already verified, update the UI!
                                if (msg.contains("already verified", ignoreCase = true)) {
                                    val prefs = PrefsHelper.getPrefs(this@ProfileActivity)
                                    prefs.edit().putBoolean("is_verified", true).apply()
                                    updateVerificationUI(true)
                                }
                            } catch (e: Exception) {
                                // Reached when the body is not JSON, for example an HTML error
                                // page, and again the HTTP status picks the text.
                                Toast.makeText(this@ProfileActivity, if (response.isSuccessful) "Email sent" else "Failed to send email.", Toast.LENGTH_LONG).show()
                            }
                        } else {
                            Toast.makeText(this@ProfileActivity, "Failed to send email.", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } catch (e: Exception) {
                // Covers failures from building or executing the call, such as no connection, and
                // reports the exception message on the main thread.
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@ProfileActivity, "Network error: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Built on first use, which happens inside an IO coroutine, and then reused by both requests.
     */
    private val client: OkHttpClient by lazy {
        ApiClient.getClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        val toolbar = findViewById<Toolbar>(R.id.toolbarProfile)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        val prefs = PrefsHelper.getPrefs(this)
        
        // Data retrieval (Unified for all roles)
        val empName = prefs.getString("emp_name", "Employee Name")
        // company_name falls back to the employee name only when the key is absent.
        val companyName = prefs.getString("company_name", empName)
        val email = prefs.getString("emp_email", "")
        val phone = prefs.getString("emp_phone", "N/A")
        val secPhone = prefs.getString("emp_sec_phone", "N/A")
        val empCode = prefs.getString("emp_code", "N/A")
        val empDept = prefs.getString("emp_dept", "N/A")
        val role = prefs.getString("login_role", "")
        
        // An empty stored company name also falls back, so a stored "" shows empName in the
        // header.
        val headerName = if (!companyName.isNullOrEmpty() && companyName.length > 0) companyName else empName
        val isVerified = prefs.getBoolean("is_verified", false)
        
        findViewById<TextView>(R.id.tvProfileName).text = headerName
        findViewById<TextView>(R.id.tvProfileEmail).text = email
        
        // Load Profile Pic
        val savedUri = prefs.getString("profile_pic", null)
        // A stored URI that fails to load is only printed, and the image keeps whatever the layout
        // set.
        if (!savedUri.isNullOrEmpty()) {
            try {
                val ivProfile = findViewById<ImageView>(R.id.ivProfilePic)
                if (ivProfile != null) {
                    ivProfile.setImageURI(Uri.parse(savedUri))
                }
            } catch (e: Exception) { e.printStackTrace() }
        }

        // UI Visibility logic
        val tvProfileEmpName = findViewById<TextView>(R.id.tvProfileEmpName)
        val tvProfileDept = findViewById<TextView>(R.id.tvProfileDept)
        val tvProfileCode = findViewById<TextView>(R.id.tvProfileCode)
        val layoutPackInfo = findViewById<LinearLayout>(R.id.layoutPackInfo)

        // These are filled for every role and hidden just below for the two subscription roles.
        tvProfileEmpName.text = "Employee Name: $empName"
        tvProfileDept.text = "Department: $empDept"
        tvProfileCode.text = "Employee ID: $empCode"

        // Treats null, an empty string, the literal "null" and "N/A" alike as "N/A".
        fun cleanVal(v: String?): String {
            if (v.isNullOrEmpty() || v == "N/A" || v == "null") return "N/A"
            return v
        }

        // The two subscription roles see the pack card in place of the employee fields. For any
        // other role, this method leaves layoutPackInfo visibility as the layout defines it.
        if (role == "single_user" || role == "company_admin") {
            tvProfileEmpName.visibility = View.GONE
            tvProfileDept.visibility = View.GONE
            tvProfileCode.visibility = View.GONE
            layoutPackInfo.visibility = View.VISIBLE
            val tvPackPurchased = findViewById<TextView>(R.id.tvPackPurchased)
            val tvPackExpiry = findViewById<TextView>(R.id.tvPackExpiry)
            val tvPackPrice = findViewById<TextView>(R.id.tvPackPrice)
            val tvPackDuration = findViewById<TextView>(R.id.tvPackDuration)
            
            // These are shown exactly as stored, so a value like yyyy-mm-dd hh:mm:ss appears raw
            // here and is only reordered to dd-mm-yyyy once a refresh completes.
            val pPurchased = cleanVal(prefs.getString("pack_purchased", "N/A"))
            val pExpiry = cleanVal(prefs.getString("pack_expiry", "N/A"))
            val pPrice = cleanVal(prefs.getString("pack_price", "N/A"))
            val pPaid = cleanVal(prefs.getString("pack_paid", "N/A"))
            val pCreated = cleanVal(prefs.getString("profile_created_at", "N/A"))
            
            tvPackPurchased.text = "Profile Created: $pCreated\nPurchased Date: $pPurchased"
            tvPackExpiry.text = "Expiry Date: $pExpiry"
            // Price and paid status are set only here, because the refresh does not write
            // pack_price or pack_paid.
            tvPackPrice.text = "Price: ₹$pPrice\nPaid Status: $pPaid"
            
            if (pExpiry != "N/A") {
                tvPackDuration.text = "Duration: Valid until $pExpiry"
            } else {
                tvPackDuration.text = "Duration: N/A"
            }
        }

        findViewById<TextView>(R.id.tvProfilePhone).text = "Primary Phone: $phone"
        
        val tvSecPhone = findViewById<TextView>(R.id.tvProfileSecPhone)
        // A missing key already yields "N/A", and a stored empty string also shows N/A.
        if (secPhone.isNullOrEmpty()) {
            tvSecPhone.text = "Secondary Phone: N/A"
        } else {
            tvSecPhone.text = "Secondary Phone: $secPhone"
        }
        
        val tvVerificationStatus = findViewById<TextView>(R.id.tvVerificationStatus)
        val tvVerifyNow = findViewById<TextView>(R.id.tvVerifyNow)
        
        // Click to trigger verification email
        tvVerifyNow.setOnClickListener {
            // Uses the email read at creation time, not a value refreshed later.
            sendVerificationEmail(email ?: "")
        }
        
        // Shows the cached state at once, before the network reply arrives.
        updateVerificationUI(isVerified)
        
        // Fresh fetch on activity creation (not just onResume)
        val safeEmail = email ?: ""
        val safeRole = role ?: "employee"
        refreshProfileData(safeEmail, safeRole, prefs) { verified -> updateVerificationUI(verified) }
    }

    /**
     * Fetches fresh profile data from server and updates the subscription UI fields.
     * Called on activity create and every resume.
     */
    private fun refreshProfileData(
        email: String,
        role: String,
        prefs: SharedPreferences,
        onVerified: (Boolean) -> Unit
    ) {
        // With no email there is nothing to look up, and the callback is not called.
        if (email.isEmpty()) return

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Both query values are URL-encoded, so a "+" in an email is sent as %2B instead
                // of being read as a space.
                val profileUrl = "https://api.backend.example/api/auth/get_profile.php" +
                    "?email=${URLEncoder.encode(email, "UTF-8")}" +
                    "&role=${URLEncoder.encode(role, "UTF-8")}"
                val request = Request.Builder().url(profileUrl).get().build()

                client.newCall(request).execute().use { response ->
                    val responseBody = response.body?.string()
                    // A failed status, a missing body or success false changes nothing and skips
                    // the callback, so the screen keeps what onCreate showed.
                    if (response.isSuccessful && responseBody != null) {
                        // A body that is not JSON throws here and falls through to the outer
                        // catch.
                        val resObj = JSONObject(responseBody)
                        if (resObj.optBoolean("success", false)) {
                            val verifiedStatus = resObj.optBoolean("is_verified", false)
                            val subObj = resObj.optJSONObject("subscription")

                            // Save all fresh data to SharedPreferences
                            val editor = prefs.edit()
                            // Written even when false, so a stale stored true is cleared.
                            editor.putBoolean("is_verified", verifiedStatus)

                            if (subObj != null) {
                                // Maps null, empty and the literal "null" to "N/A". The isNull
                                // checks matter because optString turns a JSON null into the
                                // string "null", and isNull is also true for a missing key.
                                fun safeStr(value: String?): String {
                                    return if (value != null && value != "null" && value.isNotEmpty()) value else "N/A"
                                }
                                val purchased = safeStr(if (subObj.isNull("purchased_date")) null else subObj.optString("purchased_date"))
                                val expiry = safeStr(if (subObj.isNull("expiry_date")) null else subObj.optString("expiry_date"))
                                val created = safeStr(if (subObj.isNull("profile_created_at")) null else subObj.optString("profile_created_at"))
                                editor.putString("pack_purchased", purchased)
                                editor.putString("pack_expiry", expiry)
                                editor.putString("profile_created_at", created)
                                // Stored as -1 when absent. This class does not read it.
                                editor.putInt("admin_access", subObj.optInt("admin_access", -1))
                            }
                            // apply updates the in-memory prefs at once and writes to disk later,
                            // so the reads on Main below already see the new values.
                            editor.apply()

                            withContext(Dispatchers.Main) {
                                // 1. Verification status
                                onVerified(verifiedStatus)

                                // 2. Subscription card fields
                                val assignedBy = prefs.getString("login_role", "employee")
                                if (assignedBy == "single_user" || assignedBy == "company_admin") {
                                    val tvPackPurchased = findViewById<TextView>(R.id.tvPackPurchased)
                                    val tvPackExpiry = findViewById<TextView>(R.id.tvPackExpiry)
                                    val tvPackDuration = findViewById<TextView>(R.id.tvPackDuration)

                                    // Keeps the part before the first space and splits it on "-".
                                    // Three parts are reordered, so yyyy-mm-dd hh:mm:ss becomes
                                    // dd-mm-yyyy. Any other shape is returned unchanged.
                                    fun cleanAndFormatDate(v: String?): String {
                                        if (v.isNullOrEmpty() || v == "N/A" || v == "null") return "N/A"
                                        try {
                                            val dateOnly = v.split(" ")[0]
                                            val parts = dateOnly.split("-")
                                            if (parts.size == 3) {
                                                // The reordering affects the display only, and prefs
                                                // keep the server format, which is why onCreate
                                                // shows the raw form first. If the reply had no
                                                // subscription object, the previously stored values
                                                // are reformatted instead.
                                                return "${parts[2]}-${parts[1]}-${parts[0]}"
                                            }
                                        } catch (e: Exception) { }
                                        return v
                                    }

                                    val pPurchased = cleanAndFormatDate(prefs.getString("pack_purchased", "N/A"))
                                    val pExpiry = cleanAndFormatDate(prefs.getString("pack_expiry", "N/A"))
                                    val pCreated = cleanAndFormatDate(prefs.getString("profile_created_at", "N/A"))

                                    tvPackPurchased.text = "Profile Created: $pCreated\nPurchased Date: $pPurchased"
                                    tvPackExpiry.text = "Expiry Date: $pExpiry"
                                    if (pExpiry != "N/A") {
                                        tvPackDuration.text = "Duration: Valid until $pExpiry"
                                    } else {
                                        tvPackDuration.text = "Duration: N/A"
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // On any failure, the stored flag is passed to the callback so the status still
                // reflects the last known state.
                e.printStackTrace()
                Log.e("ProfileActivity", "refreshProfileData failed: ${e.message}")
                // Fallback: just update verification UI from prefs
                withContext(Dispatchers.Main) {
                    val localVerified = prefs.getBoolean("is_verified", false)
                    onVerified(localVerified)
                }
            }
        }
    }
}
