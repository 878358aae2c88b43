package app.messagesync

/**
 * Background fetch of a channel's messages into the local cache, one chunk per run.
 */
interface MessageSync {
    /**
     * The channel whose messages this sync fetches.
     */
    val channelUrl: String

    /**
     * Fetches and stores one chunk; blocks until done.
     */
    fun run()

    /**
     * Stops the sync; a run in progress drops what it fetched.
     */
    fun dispose()

    /**
     * Told when a run is done, so the next chunk can be queued.
     */
    fun interface OnNextListener {
        fun onNext(params: SyncParams)
    }
}
