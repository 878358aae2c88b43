package app.messagesync

/**
 * Background fetch of a channel's messages into the local cache, one chunk per run.
 */
interface MessageSync {
    /**
     * Told when a run is done, so the next chunk can be queued.
     */
    fun interface OnNextListener {
        fun onNext(params: SyncParams)
    }
}
