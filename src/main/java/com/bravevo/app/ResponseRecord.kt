/*
 * Immutable value holding a name, number, two time strings and a Long delay.
 */
package com.bravevo.app

data class ResponseRecord(
    val name: String,
    val number: String,
    val missedTime: String,
    val cbTime: String,
    val delay: Long
)
