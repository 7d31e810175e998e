/*
 * Opens the app's single private preferences file by its fixed name; every context gets the same
 * file.
 */
package com.bravevo.app

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file: the signed-in session, the profile and subscription fields and the
 * dark_mode setting.
 */
object PrefsHelper {
    private const val PREFS_NAME = "bravevo_prefs"

    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
