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
    }
}
