package endpoint

/**
 * Paths of the chat HTTP API. A %s stands for a URL-encoded id, filled in with String.format.
 */
enum class ApiEndpoint(private val path: String) {
    USERS_USERID_MYGROUPCHANNELS("/users/%s/my_group_channels"),
    USERS_USERID_SESSION_KEY("/users/%s/session_key"),
    GROUPCHANNELS_CHANNELURL_MESSAGES("/group_channels/%s/messages"),
    OPENCHANNELS_CHANNELURL_MESSAGES("/open_channels/%s/messages");

    /**
     * The path under the public API version prefix.
     */
    fun publicUrl(): String = "/v3$path"
}
