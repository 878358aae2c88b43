/*
 * Lists the stat kinds. Each one has a wire string, a config category that decides which collector
 * stores it, and an external flag. Gson serializes each entry with its SerializedName, which
 * equals its value. fromValue maps a string back without regard to case and returns null for null
 * or unknown codes.
 */
package com.sendbird.android.auth.stat

import com.google.gson.annotations.SerializedName

/**
 * Entries default to the DEFAULT category. FEATURE_LOCAL_CACHE is DAILY and NOTIFICATION_STATS is
 * NOTIFICATION.
 */
enum class StatType(
    val value: String,
    val statConfigType: StatConfigType = StatConfigType.DEFAULT,
    val isExternal: Boolean = false,
) {
    @SerializedName("api:result")
    API_RESULT(value = "api:result"),

    @SerializedName("ws:connect")
    WS_CONNECT(value = "ws:connect"),

    @SerializedName("ws:disconnect")
    WS_DISCONNECT(value = "ws:disconnect"),

    /**
     * 기능 감지 관련 통계
     */
    @SerializedName("feature:local_cache")
    FEATURE_LOCAL_CACHE(
        value = "feature:local_cache",
        statConfigType = StatConfigType.DAILY,
    ),

    @SerializedName("feature:local_cache_event")
    FEATURE_LOCAL_CACHE_EVENT(value = "feature:local_cache_event"),

    /**
     * 알림 관련 통계
     */
    @SerializedName("noti:stats")
    NOTIFICATION_STATS(
        value = "noti:stats",
        statConfigType = StatConfigType.NOTIFICATION,
        isExternal = true,
    ),
    ;

    companion object {
        /**
         * 문자열 값으로 StatType 객체 조회
         * @param code 찾으려는 문자열 코드
         * @return 일치하는 StatType 객체 또는 null
         */
        fun fromValue(code: String?): StatType? {
            return values().find { it.value.equals(code, ignoreCase = true) }
        }
    }
}
