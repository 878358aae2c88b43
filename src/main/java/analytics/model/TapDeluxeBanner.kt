/*
 * Models a tap on a deluxe banner as one of two analytics payloads, for restaurants or for shops,
 * each with nullable campaign and banner fields; both variants keep the default type,
 * tap_deluxe_banner.
 */
package analytics.model

sealed class TapDeluxeBanner(
    val type: String = TAP_DELUXE_BANNER,
    private val vertical: String
) {
    /**
     * Only the restaurants variant carries subType; vertical is passed on to the base class as
     * well as kept public here.
     */
    data class TapRestaurantsDeluxeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val subType: String?,
        val vertical: String
    ): TapDeluxeBanner(vertical = vertical)

    data class TapShopsDeluxeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val vertical: String
    ): TapDeluxeBanner(vertical = vertical)

    companion object {
        private const val TAP_DELUXE_BANNER = "tap_deluxe_banner"
    }
}
