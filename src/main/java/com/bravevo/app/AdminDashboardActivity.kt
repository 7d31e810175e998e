package com.bravevo.app

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from the drawer's Admin panel entry.
 */
class AdminDashboardActivity : AppCompatActivity(R.layout.activity_admin_dashboard)
