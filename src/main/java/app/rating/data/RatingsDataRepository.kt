package app.rating.data

/**
 * Remembers, for the running app, which restaurant orders have had their rating handled, so the
 * landing screen does not prompt for them again. An order counts as dismissed once its rating is
 * submitted.
 */
class RatingsDataRepository {

    private val handledOrderIds = mutableSetOf<Int>()

    @Synchronized
    fun markRatingSubmitted(orderId: Int) {
        handledOrderIds.add(orderId)
    }

    @Synchronized
    fun isDismissed(orderId: Int): Boolean = orderId in handledOrderIds
}
