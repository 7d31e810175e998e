package com.bravevo.app

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored call. callType is "INCOMING", "OUTGOING", "MISSED" or "REJECTED"; callTimestamp is
 * local time as "yyyy-MM-dd HH:mm:ss"; simSlot "WA" marks a WhatsApp call.
 */
@Entity(tableName = "call_logs")
data class CallLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val phoneNumber: String,
    val contactName: String,
    val callType: String,
    val callTimestamp: String,
    val durationSeconds: Int,
    val simSlot: String
)
