/*
 * Models a tap on a large banner as a restaurants or shops analytics payload with nullable
 * campaign and banner fields; both variants keep the default type, tap_large_banner.
 */
package analytics.model

sealed class TapLargeBanner(
    val type: String = TAP_LARGE_BANNER,
    private val vertical: String
) {
    /**
     * Only this variant carries subType; vertical is passed on to the base class and also stays
     * readable here.
     */
    data class TapRestaurantsLargeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val subType: String?,
        val vertical: String
    ): TapLargeBanner(vertical = vertical)

    data class TapShopsLargeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val vertical: String
    ): TapLargeBanner(vertical = vertical)

    companion object {
        private const val TAP_LARGE_BANNER = "tap_large_banner"
    }
}
