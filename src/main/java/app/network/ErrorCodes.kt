package app.network

/**
 * Server error codes the connection logic treats specially: session refresh, fatal login errors
 * and the authentication range.
 */
internal object ErrorCodes {
    const val USER_DEACTIVATED = 400300
    const val USER_NOT_EXIST = 400301
    const val ACCESS_TOKEN_NOT_VALID = 400302
    const val APP_ID_NOT_VALID = 400304
    const val AUTH_USER_ID_TOO_LONG = 400305
    const val AUTH_PLAN_QUOTA_EXCEEDED = 400306
    const val SESSION_KEY_EXPIRED = 400309
    const val SESSION_TOKEN_REVOKED = 400310

    /**
     * Codes after which the session key is refreshed and the request tried again (or its fallback
     * is used).
     */
    val refreshCodes: Set<Int> = setOf(SESSION_KEY_EXPIRED, SESSION_TOKEN_REVOKED)

    /**
     * Login errors that no retry can fix.
     */
    private val fatalCodes: Set<Int> = setOf(
        USER_DEACTIVATED,
        USER_NOT_EXIST,
        ACCESS_TOKEN_NOT_VALID,
        APP_ID_NOT_VALID,
        AUTH_USER_ID_TOO_LONG,
        AUTH_PLAN_QUOTA_EXCEEDED,
        SESSION_TOKEN_REVOKED,
    )

    fun isSessionRefreshError(code: Int): Boolean = code in refreshCodes

    fun isFatal(code: Int): Boolean = code in fatalCodes

    /**
     * Authentication errors (4003xx): the server refuses this client, so no cached user is used.
     */
    fun isLowerSdkVersionCode(code: Int): Boolean = code in 400300..400399

    /**
     * Errors after which a cached user is not handed out with the failure.
     */
    fun canIgnore(code: Int): Boolean = isFatal(code)
}
