/*
 * Orders CallLogEntity entries by callTimestamp, earliest first, through compareValues.
 */
package com.bravevo.app

class ResponseTimeComparatorTwo : Comparator<CallLogEntity> {
    override fun compare(a: CallLogEntity, b: CallLogEntity): Int = compareValues(a.callTimestamp, b.callTimestamp)
}
