package app.chat

import app.AuthAppInfo
import app.util4.getBooleanOrNull
import app.util4.getIntOrNull
import app.util4.getLongOrNull

/**
 * The application's chat settings from the login payload that [AuthAppInfo] holds: how large an
 * uploaded file may be, how many files one multiple-files message may carry, and whether super
 * group channels skip message acknowledgements. Kept in step with the payload through [update].
 */
class CacheConfig internal constructor(handler: AuthAppInfo) {

    /**
     * Largest file that may be uploaded, in bytes. The payload gives it in megabytes; without it
     * there is no limit.
     */
    var uploadSizeLimit: Long = Long.MAX_VALUE
        private set

    /**
     * Most files one multiple-files message may carry.
     */
    var multipleFilesMessageFileCountLimit: Int = 30
        private set

    /**
     * Whether super group channels take no delivery acknowledgement of received messages.
     */
    private var superChannelAckDisabled: Boolean = false

    /**
     * Whether the application's settings allow the local cache, so a user not logged in yet can be
     * served from it. Set by [update].
     */
    var isEnabled: Boolean = false
        private set

    /**
     * Whether the application's settings mark the local cache as waiting to be set up. Set by
     * [update].
     */
    var isPending: Boolean = false
        private set

    init {
        update(handler)
    }

    fun isSuperChannelAckDisabled(): Boolean = superChannelAckDisabled

    /**
     * A limit is overwritten only when its key is present in the payload.
     */
    @Synchronized
    internal fun update(handler: AuthAppInfo) {
        val json = handler.json
        json.getLongOrNull("file_upload_size_limit")?.let {
            uploadSizeLimit = it * 1024 * 1024
        }
        json.getIntOrNull("multiple_file_send_max_size")?.let {
            multipleFilesMessageFileCountLimit = it
        }
        json.getBooleanOrNull("disable_supergroup_mack")?.let {
            superChannelAckDisabled = it
        }
        json.getBooleanOrNull("use_local_cache")?.let {
            isEnabled = it
        }
        json.getBooleanOrNull("local_cache_pending")?.let {
            isPending = it
        }
    }
}
