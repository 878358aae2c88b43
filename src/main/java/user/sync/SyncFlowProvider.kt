/*
 * Passes the Firestore repository's user flow to callers unchanged.
 */
package user.sync

import firestore.FirestoreRepository2

class SyncFlowProvider(
    private val repository: FirestoreRepository2,
) {
    fun getUserFlow() = repository.userFlow()
}
