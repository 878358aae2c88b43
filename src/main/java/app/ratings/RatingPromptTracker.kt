/*
 * Keeps rating prompt state in memory only: the last list index at which a prompt was shown and
 * the ids of orders whose rating was submitted.
 */
package app.ratings

import app.datastore.DataStoreManager
import app.config.repository.RemoteConfigApiRepository

class RatingPromptTracker(
    private val dataStoreManager: DataStoreManager,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val promptIndexLimit: Int
) : RatingPromptRepository {
    /**
     * -1 means no prompt yet, so wasPromptedAt returns false for every non-negative index until
     * setLastPromptedIndex is called.
     */
    private var lastPromptedIndex: Int = -1

    /** Orders whose rating was submitted; in memory too. */
    private val submittedOrderIds = mutableSetOf<Int>()
    
    override fun wasPromptedAt(index: Int): Boolean =
        lastPromptedIndex == index
    
    override fun setLastPromptedIndex(index: Int) {
        lastPromptedIndex = index
    }

    /**
     * Synchronized on this instance so lookups and adds to the set do not interleave.
     */
    @Synchronized
    override fun isDismissed(orderId: Int): Boolean = orderId in submittedOrderIds

    @Synchronized
    override fun markRatingSubmitted(orderId: Int) {
        submittedOrderIds.add(orderId)
    }
}
