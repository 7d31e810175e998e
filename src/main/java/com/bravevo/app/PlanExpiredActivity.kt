package com.bravevo.app

import androidx.appcompat.app.AppCompatActivity

/**
 * Shown when the account has no valid plan (see ProfileFetch).
 */
class PlanExpiredActivity : AppCompatActivity(R.layout.activity_plan_expired)
