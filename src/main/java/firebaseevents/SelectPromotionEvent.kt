package firebaseevents

/**
 * Logged as Firebase's select_promotion event; the position of the tapped banner is sent as the
 * creative slot.
 */
data class SelectPromotionEvent(
    val position: Int
)
