package com.sendbird.android.auth.stat

object StatTypeRegistry {
    /**
     * Keys are app attribute names; a stat type is collected only when its key is among the
     * attributes in use.
     */
    val allowedTypesByKey = mapOf(
        "allow_sdk_request_log_publish" to listOf(
            // HTTP API 요청에 대한 성공/실패 응답 통계
            StatType.API_RESULT,

            // WebSocket 연결 성공/실패 응답 통계
            StatType.WS_CONNECT,

            // WebSocket 연결 끊김 성공/실패 응답 통계
            StatType.WS_DISCONNECT,
        ),

        "allow_sdk_feature_local_cache_log_publish" to listOf(
            StatType.FEATURE_LOCAL_CACHE,
            StatType.FEATURE_LOCAL_CACHE_EVENT,
        ),
        "allow_sdk_noti_stats_log_publish" to listOf(
            StatType.NOTIFICATION_STATS,
        ),
    )

    /**
     * True if any key matches; ["x", "allow_sdk_request_log_publish"] gives true.
     */
    fun List<String>.hasAllowedStats(): Boolean {
        return this.intersect(allowedTypesByKey.keys).isNotEmpty()
    }
}
