/*
 * Models a restaurants-only small-banner tap with nullable campaign and banner fields; type stays
 * tap_small_banner.
 */
package analytics.model

sealed class TapSmallBanner(val type: String = TAP_SMALL_BANNER) {
    data class TapRestaurantsSmallBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
    ): TapSmallBanner() {

        /**
         * Declared in the body, so data-class equals, toString and copy ignore it.
         */
        val venueType: String = "restaurants"
    }

    companion object {
        private const val TAP_SMALL_BANNER = "tap_small_banner"
    }
}
