/*
 * A mutable tally per number, starting at zero calls, zero seconds and an empty timestamp.
 */
package com.bravevo.app

/**
 * One number's calls in a report window: how many, their talk time in seconds and the newest
 * timestamp.
 */
class ContactStats(val name: String, val number: String) {
    var count: Int = 0
    var duration: Int = 0
    var lastCall: String = ""
}
