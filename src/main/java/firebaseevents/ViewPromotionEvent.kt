package firebaseevents

/**
 * Logged as Firebase's view_promotion event; the position is sent as the creative slot.
 */
data class ViewPromotionEvent(
    val position: Int
)
