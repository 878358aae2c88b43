/*
 * Holds the limits that control stat uploads: a minimum count, a minimum interval, a maximum
 * number of entries per request, a lower threshold and a delay range. Values come from the
 * constructor defaults or from a JSON object, where a missing key falls back to the same default.
 * Each getter returns its per-field override when one is set and the base value otherwise, while
 * overrideWith replaces only the base values. Equality and hashing compare base values only, but
 * toString reports the effective values the getters return.
 */
package com.sendbird.android.auth.stat

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.getIntOrDefault
import com.sendbird.android.auth.internal.utils.getLongOrDefault
import java.util.concurrent.TimeUnit

/**
 * stat 전송 설정. override 값이 있으면 해당 값을 우선 사용한다.
 */
class StatConfig(
    private var minStatCount: Int = 100,
    private var minIntervalSec: Long = TimeUnit.HOURS.toSeconds(3),
    private var maxStatCountPerRequest: Int = 1000,
    private var lowerThreshold: Int = 10,
    private var requestDelayRangeSec: Long = TimeUnit.MINUTES.toSeconds(3),
) {
    /**
     * Reads snake_case keys into the same fields as the primary constructor, so min_interval and
     * request_delay_range land in the seconds fields. For example, an absent min_interval gives
     * 10800.
     */
    constructor(json: JsonObject) : this(
        getIntOrDefault(json, "min_stat_count", 100),
        getLongOrDefault(json, "min_interval", TimeUnit.HOURS.toSeconds(3)),
        getIntOrDefault(json, "max_stat_count_per_request", 1000),
        getIntOrDefault(json, "lower_threshold", 10),
        getLongOrDefault(json, "request_delay_range", TimeUnit.MINUTES.toSeconds(3)),
    )

    /**
     * The overrides start as null, so every getter first falls through to its base field.
     */
    private var minStatCountOverride: Int? = null
    private var minIntervalOverride: Long? = null
    private var maxStatCountOverride: Int? = null
    private var lowerThresholdOverride: Int? = null
    private var requestDelayOverride: Long? = null

    fun getLowerThreshold(): Int {
        return lowerThresholdOverride ?: lowerThreshold
    }

    fun getMaxStatCountPerRequest(): Int {
        return maxStatCountOverride ?: maxStatCountPerRequest
    }

    fun getMinIntervalSec(): Long {
        return minIntervalOverride ?: minIntervalSec
    }

    fun getMinStatCount(): Int {
        return minStatCountOverride ?: minStatCount
    }

    fun getRequestDelayRangeSec(): Long {
        return requestDelayOverride ?: requestDelayRangeSec
    }

    /**
     * Copies the other config's five base values into this instance and returns this for chaining.
     * Override fields are left untouched, so any override that is set still wins in the getters.
     */
    fun overrideWith(other: StatConfig): StatConfig {
        minStatCount = other.minStatCount
        minIntervalSec = other.minIntervalSec
        maxStatCountPerRequest = other.maxStatCountPerRequest
        lowerThreshold = other.lowerThreshold
        requestDelayRangeSec = other.requestDelayRangeSec

        return this
    }

    override fun toString(): String {
        return "StatConfig(" +
            "minStatCount=${getMinStatCount()}, " +
            "minIntervalSec=${getMinIntervalSec()}, " +
            "maxStatCountPerRequest=${getMaxStatCountPerRequest()}, " +
            "lowerThreshold=${getLowerThreshold()}, " +
            "requestDelayRangeSec=${getRequestDelayRangeSec()}" +
            ")"
    }

    /**
     * Combines the same five base fields that equals compares with the usual 31 multiplier, so
     * equal configs hash alike.
     */
    override fun hashCode(): Int {
        var result = minStatCount.hashCode()
        result = 31 * result + minIntervalSec.hashCode()
        result = 31 * result + maxStatCountPerRequest.hashCode()
        result = 31 * result + lowerThreshold.hashCode()
        result = 31 * result + requestDelayRangeSec.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatConfig) return false
        if (minStatCount != other.minStatCount) return false
        if (minIntervalSec != other.minIntervalSec) return false
        if (maxStatCountPerRequest != other.maxStatCountPerRequest) return false
        if (lowerThreshold != other.lowerThreshold) return false
        if (requestDelayRangeSec != other.requestDelayRangeSec) return false
        return true
    }
}
