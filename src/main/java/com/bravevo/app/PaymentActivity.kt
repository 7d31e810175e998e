package com.bravevo.app

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from the drawer's Payment entry.
 */
class PaymentActivity : AppCompatActivity(R.layout.activity_payment)
