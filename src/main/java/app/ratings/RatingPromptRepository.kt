package app.ratings

/**
 * Remembers at which index the rating prompt was last shown (see RatingPromptTracker).
 */
interface RatingPromptRepository {
    fun wasPromptedAt(index: Int): Boolean

    fun setLastPromptedIndex(index: Int)
}
