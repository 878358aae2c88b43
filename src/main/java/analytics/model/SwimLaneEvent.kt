/*
 * Swimlane landing analytics events form a sealed hierarchy. Neither variant overrides the default
 * event name, and each passes its own vertical up to the base class.
 */
package analytics.model

sealed class SwimLaneEvent(
    val eventName: String = "view_swimlane_landing",
    private val eventVertical: String
) {
    /**
     * Both subclasses override this as non-null String.
     */
    abstract val vertical: String?
    data class ViewItemMerchSwimLane(
        val name: String?,
        val type: String?,
        val campaignUuid: String?,
        override val vertical: String
    ) : SwimLaneEvent(eventVertical = vertical)

    data class ViewPromoSwimLane(
        val name: String?,
        val restaurantCount: Int,
        override val vertical: String
    ) : SwimLaneEvent(eventVertical = vertical)

    companion object
}
