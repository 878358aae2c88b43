/*
 * Keeps badge counters in state flows, fed by a live Firestore listener on one customer's
 * pending-notifications document. syncUser or updateUser attaches the listener, and each snapshot
 * is parsed into invite, gift and wallet values. The invite and gift counts are summed into the
 * badge total. clearGifts and clearFriends write empty lists back to that same document, so they
 * only take effect after updateUser has set it. Callers read the wallet balance through userFlow
 * and the total through counter.
 */
package app.badges

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import firestore.FirestoreRepository2

class BadgeCountStore: FirestoreRepository2 {
    private val walletBalance = MutableStateFlow(0)
    private val invitesCount = MutableStateFlow(0)
    private val giftsCount = MutableStateFlow(0)
    private val totalBadgeCount = MutableStateFlow(0)
    private var registration: DocumentReference? = null
    private var listener: ListenerRegistration? = null

    /**
     * Runs only when the listener delivered no error, the document exists and lifeCycleResumed is
     * true; that flag is captured once, when updateUser attaches the listener. Each section sits
     * in its own try, so a missing or mistyped map fails its cast and is reported to Crashlytics
     * without blocking the other sections.
     */
    private fun processSnapshot(
        lifeCycleResumed: Boolean,
        bOBJ: BadgeCountStore,
        snapshot: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {
        if (error == null && snapshot != null && snapshot.exists() && lifeCycleResumed) {
            try {
                val email =
                    (snapshot.get("friends") as HashMap<*, *>).let { it.get("incoming_invites") as ArrayList<*> }
                bOBJ.invitesCount.value = email.size
                // The total is recomputed after each count changes, so 2 invites and 3 gifts give
                // 5.
                bOBJ.totalBadgeCount.value = bOBJ.giftsCount.value + bOBJ.invitesCount.value
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Error loading firestore friends data", e))
            }
            try {
                val email =
                    (snapshot.get("gifts") as HashMap<*, *>).let { it.get("incoming_gifts") as ArrayList<*> }
                bOBJ.giftsCount.value = email.size
                bOBJ.totalBadgeCount.value = bOBJ.giftsCount.value + bOBJ.invitesCount.value
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Error loading firestore gifts data", e))
            }
            try {
                val wallet = (snapshot.get("wallet") as HashMap<*, *>)
                // toInt truncates, so 3.7 gives 3. With wallet_balance 0 and refunds_balance 5 the
                // result is 5, and with neither value positive it is 0.
                val refundsBalance = wallet.get("refunds_balance") as Number?
                val gcBalance = wallet.get("wallet_balance") as Number?
                // Prefer a positive wallet balance, then a positive refunds balance
                bOBJ.walletBalance.value = gcBalance?.toInt()
                    ?.takeIf { it > 0 } ?: refundsBalance?.toInt()?.takeIf { it > 0 } ?: 0
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Error loading firestore wallet or refunds balance data", e))
            }
        }
    }

    override fun updateUser(uuid: String, lifeCycleResumed: Boolean) {
        registration =
            FirebaseFirestore.getInstance().collection("customers").document(uuid).collection("notifications")
                .document("pending")

        listener = registration?.addSnapshotListener { snapshot, error ->
            processSnapshot(lifeCycleResumed, this, snapshot, error)
        }
    }

    /**
     * Does nothing before updateUser sets the document; the emptied list reaches the counters
     * through the next snapshot.
     */
    override fun clearGifts() {
        registration?.update("gifts", mapOf("incoming_gifts" to listOf<Any>()))
    }

    override fun clearFriends() {
        registration?.update("friends", mapOf("incoming_invites" to listOf<Any>()))
    }

    override fun syncUser(
        uuid: String?,
        isResumed: Boolean,
        onMissingUuid: () -> Unit
    ) {
        if (uuid.isNullOrBlank()) onMissingUuid() else updateUser(uuid, isResumed)
    }

    override fun removeListeners() {
        listener?.remove()
        listener = null
    }

    override fun clearCache() {
        walletBalance.value = 0
        invitesCount.value = 0
        giftsCount.value = 0
        totalBadgeCount.value = 0
    }

    override fun userFlow(): MutableStateFlow<Int> = walletBalance
    override fun counter(): MutableStateFlow<Int> = totalBadgeCount
}
