package com.galvevo.domain.model.common

fun DisplayDTO.getRemainingTimeMinutes(endTimestampMillis: Long?): Int {
    return if (endTimestampMillis != null) {
        val currentTimestamp = System.currentTimeMillis()
        // Multiplying by 1000 reads the argument as epoch seconds: 600 seconds ahead gives 600000
        // ms.
        val remainingTimeMillis = endTimestampMillis * 1000 - currentTimestamp
        // Whole minutes, truncated: 600000 ms gives 10.
        val remainingTimeSeconds = remainingTimeMillis / 60000
        // Past end times clamp to 0.
        remainingTimeSeconds.toInt().coerceAtLeast(0)
    } else {
        0
    }
}
