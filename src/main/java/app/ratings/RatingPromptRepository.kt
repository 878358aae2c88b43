package app.ratings

/**
 * Remembers at which index the rating prompt was last shown (see RatingPromptTracker).
 */
interface RatingPromptRepository {
    fun wasPromptedAt(index: Int): Boolean

    fun setLastPromptedIndex(index: Int)

    /** Whether the rating of this order was already dealt with (submitted), so it is not asked again. */
    fun isDismissed(orderId: Int): Boolean

    fun markRatingSubmitted(orderId: Int)
}
