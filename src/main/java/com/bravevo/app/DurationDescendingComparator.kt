/*
 * Orders ContactStats by duration, longest first: durations 30 and 90 put 90 first.
 */
package com.bravevo.app

class DurationDescendingComparator : Comparator<ContactStats> {
    override fun compare(a: ContactStats, b: ContactStats): Int { return compareValues(b.duration, a.duration) }
}
