/*
 * Declares the Room database of stored calls and hands out one shared instance, built on the first
 * request. Its DAO reads the whole call_logs table.
 */
package com.bravevo.app

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [CallLogEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun deviceStatusDao(): DeviceStatusDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            // The application context keeps this long-lived instance from holding on to an
            // activity.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "bravevo.db")
                .build()
                .also { instance = it }
        }
    }
}

@Dao
interface DeviceStatusDao {
    /**
     * Every stored call, in no set order. Blocks, so call it off the main thread.
     */
    @Query("SELECT * FROM call_logs")
    fun getCallLogsForReports(): List<CallLogEntity>
}
