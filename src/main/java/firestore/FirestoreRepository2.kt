package firestore

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The customer's pending-notifications document in Firestore: badge counts for incoming gifts and
 * friend invites, and the wallet balance.
 */
interface FirestoreRepository2 {
    /** Listens to the user's pending document; snapshots are ignored unless lifeCycleResumed. */
    fun startListening(uuid: String, lifeCycleResumed: Boolean)

    fun clearGifts()

    fun clearFriends()

    /** Starts listening when uuid is non-blank; otherwise calls onMissingUuid. */
    fun listenOrElse(uuid: String?, isResumed: Boolean, onMissingUuid: () -> Unit)

    fun getWalletBalance(): MutableStateFlow<Int>

    fun getTotalBadgeCount(): MutableStateFlow<Int>
}
