/*
 * Keeps one live Firestore listener on the signed-in customer's pending-notifications document and
 * republishes its friend invites, incoming gift ids and refund wallet balance as LiveData. connect
 * resolves the customer uuid, from the saved user or else from a fetch, and hands it to
 * connectUser. connectUser swaps the listener, stores the document reference, then replays gift
 * removals queued while no reference existed. removeGiftNotification and the clear methods write
 * back through that same reference, so before the first connection they only touch local state or
 * queue work. The reference and the queue are shared state guarded by the instance's own monitor.
 */
package com.galvevo.food.core.repositories

import app.analytics7.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.galvevo.food.MrDApp
import dagger.hilt.android.EntryPointAccessors
import app.di6.AppServices
import app.fetch.FetchState
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirestoreRepository {

    companion object {
        val instance: FirestoreRepository = FirestoreRepository()
    }

    /**
     * The use cases come from the Hilt entry point on the application context and are resolved
     * once, when the singleton is built.
     */
    private val diEntryPoint = EntryPointAccessors.fromApplication(MrDApp.instance.applicationContext, AppServices::class.java)

    private val fetchUserByIdUseCase = diEntryPoint.getFetchUserByIdUseCase()
    private val getSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()
    private val isSignedInUseCase = diEntryPoint.getIsSignedInUseCase()

    private var notificationsListener : ListenerRegistration? = null
    private var notificationsDocRef : DocumentReference? = null
    /**
     * Gift ids whose removal was asked for before any document reference existed. connectUser
     * drains this under the same lock that removeGiftNotification uses to add to it, so a request
     * is either queued before the drain or sees the reference already set.
     */
    private val pendingGiftRemovals = mutableListOf<Int>()

    private val _walletBalance = MutableLiveData(0)
    private val _numInvites = MutableLiveData(0)
    private val _gifts = MutableLiveData<List<Long>>(emptyList())
    val numInvites: LiveData<Int> = _numInvites
    val gifts: LiveData<List<Long>> = _gifts
    /** How many incoming gifts are waiting, for the landing page's gifts badge. */
    val numGifts: LiveData<Int> = _gifts.map { it.size }

    fun clearGiftNotifications() {
        // Overwrites the gifts field with a map holding only an empty incoming list. With no
        // reference yet, only the local list below is cleared.
        notificationsDocRef?.update("gifts", mapOf(
            "incoming_gifts" to emptyList<Long>()
        ))

        // Posted right away, without waiting for the write to finish.
        _gifts.postValue(emptyList())
    }

    fun clearGiftNotificationsCache() {
        _gifts.postValue(emptyList())
    }

    fun clearInvitesNotifications() {
        notificationsDocRef?.update("friends", mapOf(
            "incoming_invites" to emptyList<Long>()
        ))
    }

    fun connect() {
        // Dropped before the uuid lookup, so the old listener stops posting while the new one is
        // being set up.
        notificationsListener?.remove()

        CoroutineScope(Dispatchers.IO).launch {
            val uuid = getSavedUserUseCase.execute()?.uuid ?: ""

            if (uuid.isNotEmpty()) {
                connectUser(uuid)
            }
            else {
                // No saved uuid: fetch the user first and connect once it is known
                fetchUserByIdUseCase.fetch(this) { state ->
                    if (state is FetchState.Fetched) {
                        AnalyticsTracker.UserAttributes.sendUserAttributes(state.result as UserDTO?)
                        (state.result as UserDTO?)?.uuid?.let { connectUser(uuid = it) }
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the instance, so swapping the listener, setting the reference and draining
     * the queue happen as one step with respect to removeGiftNotification.
     */
    @Synchronized
    private fun connectUser(uuid: String) {
        notificationsListener?.remove()

        notificationsDocRef = FirebaseFirestore.getInstance()
            .collection("customers")
            .document(uuid)
            .collection("notifications")
            .document("pending")

        notificationsListener = notificationsDocRef?.addSnapshotListener { snapshot: DocumentSnapshot?, e: FirebaseFirestoreException? ->
            if (e != null) {
                return@addSnapshotListener
            }

            CoroutineScope(Dispatchers.IO).launch {
                // Checked on every snapshot, so a signed-out session publishes nothing even while
                // the listener is still attached.
                val isSignedIn = isSignedInUseCase.execute()

                if (snapshot != null && snapshot.exists() && isSignedIn) {
                    // Each section is parsed in its own try. A missing or wrongly typed friends,
                    // gifts or wallet field is logged to Crashlytics and leaves the other sections
                    // updating.
                    try {
                        val friendsField = snapshot.get("friends") as HashMap<*, *>
                        val invites = friendsField["incoming_invites"] as ArrayList<*>
                        // Only the number of invites is published, not their contents.
                        _numInvites.postValue(invites.size)
                    } catch(ex: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error loading firestore friends data", ex))
                    }

                    try {
                        val friendsField = snapshot.get("gifts") as HashMap<*, *>
                        @Suppress("UNCHECKED_CAST")
                        val invites = friendsField["incoming_gifts"] as ArrayList<Long>
                        _gifts.postValue(invites)
                    } catch(ex: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error loading firestore gifts data", ex))
                    }

                    try {
                        val walletField = snapshot.get("wallet") as HashMap<*, *>
                        // Read as Number so either a whole or a decimal value works; toInt
                        // truncates, so 12.9 becomes 12.
                        val balance = walletField["refunds_balance"] as Number
                        _walletBalance.postValue(balance.toInt())
                    } catch(ex: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error loading firestore wallet data", ex))
                    }
                }
            }
        }

        // Copied and cleared before replaying. Each replay now finds the reference set, so nothing
        // is queued again, and the reentrant lock lets the nested synchronized block proceed.
        val pending = pendingGiftRemovals.toList()
        pendingGiftRemovals.clear()
        pending.forEach { removeGiftNotification(it) }
    }

    fun removeGiftNotification(giftId: Int) {
        // add returns true when the id is queued. false means a reference already exists and the
        // removal runs now.
        val queued = synchronized(this) {
            if (notificationsDocRef == null) pendingGiftRemovals.add(giftId) else false
        }
        if (queued) {
            // Each queued removal triggers a fresh connect, whose connectUser later replays the
            // queue.
            connect()
            return
        }

        // Read-modify-write on the current document. The id is removed from the list inside the
        // fetched gifts map, and that same map is written back, so incoming [5, 7, 5] with giftId
        // 5 becomes [7].
        notificationsDocRef?.get()?.addOnSuccessListener { document: DocumentSnapshot ->
            if (document.exists()) {
                try {
                    val giftsField = document.get("gifts") as HashMap<*, *>
                    @Suppress("UNCHECKED_CAST")
                    val gifts = giftsField["incoming_gifts"] as ArrayList<Long>

                    // Ids are stored as Long, so the Int id is widened before comparing, and every
                    // matching entry is removed.
                    gifts.removeAll { it == giftId.toLong() }

                    // Posted before the write completes.
                    _gifts.postValue(gifts)

                    notificationsDocRef?.update("gifts", giftsField)
                } catch(ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Error updating firestore gifts data", ex))
                }
            }
        }
    }

    /** The wallet's refunds balance from the notifications document, 0 until it is loaded. */
    val walletBalance: LiveData<Int>
        get() = _walletBalance
}
