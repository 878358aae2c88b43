/*
 * Models a deluxe-banner landing record as a sealed hierarchy whose variants all carry the same
 * nullable campaign and banner fields plus a fixed viewName. Base holds these fields without a
 * committed vertical. Each View variant's create copies every field from a Base and replaces
 * vertical with a non-null argument. Because the hierarchy is sealed, a when over
 * DeluxeBannerLanding can be exhaustive with just Base and the two View variants.
 */
package app.banner

/**
 * No subclass passes viewName, so every instance reports the default string. The superclass stores
 * each value handed up to it, while the overriding subclass properties return their own copies of
 * the same values.
 */
sealed class DeluxeBannerLanding(
    val viewName: String? = "view_deluxe_banner_landing",
    open val campaignName: String?,
    open val campaignType: String?,
    open val campaignSubType: String?,
    open val campaignUuid: String?,
    open val bannerUuid: String?,
    open val bannerName: String?,
    open val itemCount: Int?,
    open val vertical: String? = null,
) {
    /**
     * This empty companion can serve as a receiver for companion extension functions, letting
     * calls read as DeluxeBannerLanding.someFunction().
     */
    companion object

    /**
     * Here vertical has no default, so callers must pass it, even if only null; only itemCount may
     * be omitted, and it then becomes null. The generated equals, hashCode and copy cover only
     * these eight constructor properties, not viewName.
     */
    data class Base(
        override val campaignName: String?,
        override val campaignType: String?,
        override val campaignSubType: String?,
        override val campaignUuid: String?,
        override val bannerUuid: String?,
        override val bannerName: String?,
        override val itemCount: Int? = null,
        override val vertical: String?,
    ) : DeluxeBannerLanding(
        campaignName = campaignName,
        campaignType = campaignType,
        campaignSubType = campaignSubType,
        campaignUuid = campaignUuid,
        bannerUuid = bannerUuid,
        bannerName = bannerName,
        itemCount = itemCount,
        vertical = vertical,
    )

    /**
     * The generated equals checks the exact class, so this variant never equals a Base or a shops
     * variant that holds identical field values.
     */
    data class ViewRestaurantsDeluxeBannerLanding(
        override val campaignName: String?,
        override val campaignType: String?,
        override val campaignSubType: String?,
        override val campaignUuid: String?,
        override val bannerUuid: String?,
        override val bannerName: String?,
        override val itemCount: Int?,
        override val vertical: String?,
    ) : DeluxeBannerLanding(
        campaignName = campaignName,
        campaignType = campaignType,
        campaignSubType = campaignSubType,
        campaignUuid = campaignUuid,
        bannerUuid = bannerUuid,
        bannerName = bannerName,
        itemCount = itemCount,
        vertical = vertical,
    ) {
        companion object {
            /**
             * Copies the six campaign and banner fields and itemCount unchanged and ignores
             * base.vertical. For example, a Base with vertical null passed as create(base, "x")
             * yields vertical "x" and the same itemCount.
             */
            fun create(base: Base, vertical: String) = ViewRestaurantsDeluxeBannerLanding(
                campaignName = base.campaignName,
                campaignType = base.campaignType,
                campaignSubType = base.campaignSubType,
                campaignUuid = base.campaignUuid,
                bannerUuid = base.bannerUuid,
                bannerName = base.bannerName,
                itemCount = base.itemCount,
                vertical = vertical,
            )
        }
    }

    data class ViewShopsDeluxeBannerLanding(
        override val campaignName: String?,
        override val campaignType: String?,
        override val campaignSubType: String?,
        override val campaignUuid: String?,
        override val bannerUuid: String?,
        override val bannerName: String?,
        override val itemCount: Int?,
        override val vertical: String?,
    ) : DeluxeBannerLanding(
        campaignName = campaignName,
        campaignType = campaignType,
        campaignSubType = campaignSubType,
        campaignUuid = campaignUuid,
        bannerUuid = bannerUuid,
        bannerName = bannerName,
        itemCount = itemCount,
        vertical = vertical,
    ) {
        companion object {
            /**
             * Works like the restaurants create and differs only in the resulting type. That type
             * alone lets a when branch tell the two variants apart when all their fields match.
             */
            fun create(base: Base, vertical: String) = ViewShopsDeluxeBannerLanding(
                campaignName = base.campaignName,
                campaignType = base.campaignType,
                campaignSubType = base.campaignSubType,
                campaignUuid = base.campaignUuid,
                bannerUuid = base.bannerUuid,
                bannerName = base.bannerName,
                itemCount = base.itemCount,
                vertical = vertical,
            )
        }
    }
}
