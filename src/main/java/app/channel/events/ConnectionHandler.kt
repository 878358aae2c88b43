package app.channel.events

import com.sendbird.android.exception.SendbirdException

/**
 * Hears how initialization went.
 */
interface ConnectionHandler {
    fun onInitSucceeded()

    fun onInitFailed(e: SendbirdException)

    /**
     * The local cache is being migrated to a new version; initialization continues afterwards.
     */
    fun onUpgrade()
}
