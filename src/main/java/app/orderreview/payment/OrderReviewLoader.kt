/*
 * Fetches order reviews for the current user and a saved id, runs the upstream flow on
 * Dispatchers.IO and passes each FetchState to the caller's callback on the main thread through
 * ReviewCollector.
 */
package app.orderreview.payment

import app.fetch.FetchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import reviews2.OrderReviewApi
import userdata.UserDataRepository

class OrderReviewLoader(
    private val orderReviewApiRepository: OrderReviewApi,
    private val userDataRepository: UserDataRepository
) {

    private class ReviewCollector(
        private val onResult: (FetchState) -> Unit
    ) : FlowCollector<FetchState> {

        override suspend fun emit(value: FetchState) {
            handleReview(value)
        }

        private suspend fun handleReview(state: FetchState) {
            // Each state is handed over on the main thread, and emit suspends until the callback
            // returns, so states arrive in order.
            withContext(Dispatchers.Main) {
                onResult(state)
            }
        }
    }

    suspend fun loadOrderReviews(
        savedId: Int,
        callback: (FetchState) -> Unit
    ) {

        // Without a current user, the id falls back to 0.
        val userId = (userDataRepository.getCurrentUser()?.id ?: 0)

        (orderReviewApiRepository.fetchItems(userId, savedId) as Flow<FetchState>)
            .flowOn(Dispatchers.IO)
            .collect(ReviewCollector(callback))
    }
}
