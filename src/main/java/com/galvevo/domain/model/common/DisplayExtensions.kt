/*
 * Computes the whole minutes left until an end time in epoch milliseconds, giving 0 for a null or
 * past end.
 */
package com.galvevo.domain.model.common

fun DisplayDTO.getRemainingTimeMinutes(endTimestampMillis: Long?): Int {
    return if (endTimestampMillis != null) {
        val currentTimestamp = System.currentTimeMillis()
        // The argument is already in epoch milliseconds.
        val remainingTimeMillis = endTimestampMillis - currentTimestamp
        // Integer division truncates toward zero, so 150000 ms left gives 2 and 59999 ms gives 0.
        val remainingTimeSeconds = remainingTimeMillis / 60000
        // A past end gives zero or a negative count, which is clamped to 0.
        remainingTimeSeconds.toInt().coerceAtLeast(0)
    } else {
        0
    }
}
