package firestore

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The customer's pending-notifications document in Firestore: badge counts for incoming gifts and
 * friend invites, and the wallet balance.
 */
interface FirestoreRepository2 {
    /** Listens to the user's pending document; snapshots are ignored unless lifeCycleResumed. */
    fun updateUser(uuid: String, lifeCycleResumed: Boolean)

    /** Stops listening to the pending document. */
    fun removeListeners()

    /** Resets the cached counts and balance to 0. */
    fun clearCache()

    fun clearGifts()

    fun clearFriends()

    /** Starts listening when uuid is non-blank; otherwise calls onMissingUuid. */
    fun syncUser(uuid: String?, isResumed: Boolean, onMissingUuid: () -> Unit)

    /** The wallet balance from the pending document. */
    fun userFlow(): MutableStateFlow<Int>

    /** Incoming gifts plus incoming invites. */
    fun counter(): MutableStateFlow<Int>
}
