/*
 * Models a large-banner landing record as a sealed hierarchy with the same shape as the deluxe one
 * but a different fixed viewName. A Base collects the nullable campaign and banner fields, and
 * each View variant's create turns it into a typed record by copying those fields and setting a
 * non-null vertical. Callers can branch exhaustively on Base and the two View variants.
 */
package app.banner

/**
 * Subclasses never pass viewName, so every instance reports the default string. The other values
 * are stored both here and in each subclass's overriding properties.
 */
sealed class LargeBannerLanding(
    val viewName: String? = "view_large_banner_landing",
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
     * This empty companion can act as a receiver for companion extension functions on
     * LargeBannerLanding.
     */
    companion object

    /**
     * Unlike the deluxe Base, vertical defaults to null here, so a Base can be built from the six
     * campaign and banner fields alone, with both itemCount and vertical left null.
     */
    data class Base(
        override val campaignName: String?,
        override val campaignType: String?,
        override val campaignSubType: String?,
        override val campaignUuid: String?,
        override val bannerUuid: String?,
        override val bannerName: String?,
        override val itemCount: Int? = null,
        override val vertical: String? = null,
    ) : LargeBannerLanding(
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
     * Equality and copy use only the eight constructor properties and the exact class, so a Base
     * holding the same values is never equal to this variant.
     */
    data class ViewRestaurantsLargeBannerLanding(
        override val campaignName: String?,
        override val campaignType: String?,
        override val campaignSubType: String?,
        override val campaignUuid: String?,
        override val bannerUuid: String?,
        override val bannerName: String?,
        override val itemCount: Int?,
        override val vertical: String?,
    ) : LargeBannerLanding(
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
             * Carries over the six campaign and banner fields and itemCount while discarding
             * base.vertical. For example, a Base with itemCount 3 and vertical null passed as
             * create(base, "y") gives itemCount 3 and vertical "y".
             */
            fun create(base: Base, vertical: String) = ViewRestaurantsLargeBannerLanding(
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

    data class ViewShopsLargeBannerLanding(
        override val campaignName: String?,
        override val campaignType: String?,
        override val campaignSubType: String?,
        override val campaignUuid: String?,
        override val bannerUuid: String?,
        override val bannerName: String?,
        override val itemCount: Int?,
        override val vertical: String?,
    ) : LargeBannerLanding(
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
             * Works like the restaurants create, so the two results differ only in their class.
             */
            fun create(base: Base, vertical: String) = ViewShopsLargeBannerLanding(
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
