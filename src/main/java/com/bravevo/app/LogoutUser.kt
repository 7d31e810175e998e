/*
 * Ends a session in a fixed order. First it sends an empty POST carrying the bearer token through
 * the shared client. Then it wipes every stored preference. Last, it finishes the task's
 * activities on the main thread.
 */
package com.bravevo.app

import android.app.Activity
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Tells the backend that the session ends, clears the stored session and closes the app's screens.
 * The request blocks, so call this off the main thread; a failed request does not stop the logout.
 */
suspend fun logoutUser(jwtToken: String, activity: Activity, prefs: SharedPreferences) {
    try {
        val request = Request.Builder()
            .url("https://api.backend.example/api/auth/logout.php")
            .header("Authorization", "Bearer $jwtToken")
            .post(ByteArray(0).toRequestBody())
            .build()
        // Closing the response frees the connection; its status is not read, so any answer counts
        // as done.
        ApiClient.getClient(activity).newCall(request).execute().close()
    } catch (e: Exception) { e.printStackTrace() }

    // clear removes every key, dark_mode and the profile fields included; apply writes to disk in
    // the background.
    prefs.edit().clear().apply()
    // finishAffinity must run on the main thread, while this function is called from IO.
    withContext(Dispatchers.Main) {
        activity.finishAffinity()
    }
}
