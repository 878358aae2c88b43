/*
 * A sealed tracking event whose only variant keeps the default small-banner name.
 */
package analytics.model

sealed class TrackingEvent(val name: String = "view_small_banner") {
    data class ViewRestaurantsSmallBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?
    ) : TrackingEvent() {

        /**
         * Fixed for every instance and not a constructor parameter, so data class equality and
         * copy ignore it.
         */
        val vertical  = "restaurants"

    }

    companion object

}
