package bannerevents

/**
 * Banner taps on the restaurant landing. Each subtype fixes its own eventName; the fields come
 * straight from the tapped banner.
 */
sealed class BannerEvent(val eventName: String) {
    abstract val position: Int
    abstract val bannerPosition: String?
    abstract val campaignName: String?
    abstract val bannerUuid: String?
    abstract val campaignUuid: String?

    data class LargeBannerClick(
        override val position: Int,
        override val bannerPosition: String?,
        override val campaignName: String?,
        override val bannerUuid: String?,
        override val campaignUuid: String?
    ) : BannerEvent("tap_large_banner")

    data class DeluxeBannerClick(
        override val position: Int,
        override val bannerPosition: String?,
        override val campaignName: String?,
        override val bannerUuid: String?,
        override val campaignUuid: String?
    ) : BannerEvent("tap_deluxe_banner")
}
