package app.cachehandler

import app.messagesync.MessageSync
import app.messagesync.SyncParams

/**
 * The listener MessageSyncManager gives a sync request it starts: when a run is done, [next] (if
 * any) is told, and the params of the next chunk go back to [manager] as a new request with this
 * same listener, so a channel's sync goes on chunk after chunk. (The name is the one the manager
 * calls it by.)
 */
internal class AddressRemoteSyncUseCase(
    private val next: MessageSync.OnNextListener?,
    private val manager: MessageSyncManager,
) : MessageSync.OnNextListener {
    override fun onNext(params: SyncParams) {
        next?.onNext(params)
        manager.processRequest(params, this)
    }
}
