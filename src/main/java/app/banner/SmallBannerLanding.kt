/*
 * Models the tracking payload for a small-banner landing view as a sealed hierarchy. Base carries
 * the raw campaign and banner fields, and the two view subclasses copy them through fromBase while
 * each fixes its own page type. Callers read values only through the getters, since every
 * constructor property is private. The parent keeps its own copies of the fields, but each
 * subclass shown answers the abstract getters from its own fields.
 */
package app.banner

/**
 * No subclass here passes bannerName or pageType. So getViewName always yields the default, and
 * getPageType yields null unless a subclass overrides it.
 */
sealed class SmallBannerLanding(
    private val bannerName: String = "view_small_banner_landing",
    private val campaignName: String?,
    private val campaignType: String?,
    private val campaignSubType: String?,
    private val campaignUuid: String?,
    private val bannerUuid: String?,
    private val bannerName2: String?,
    private val itemCount: Int? = null,
    private val pageType: String? = null
) {

    fun getViewName() = bannerName

    /**
     * Open so that the view subclasses can replace the null from the constructor with a fixed page
     * type.
     */
    open fun getPageType() = pageType

    abstract fun getCampaignName(): String?

    abstract fun getCampaignType(): String?

    abstract fun getCampaignUuid(): String?

    abstract fun getBannerUuid(): String?

    abstract fun getBannerName(): String?

    data class Base(
        private val campaignName: String?,
        private val campaignType: String?,
        private val campaignSubType: String?,
        private val campaignUuid: String?,
        private val bannerUuid: String?,
        private val bannerName: String?,
        private val itemCount: Int? = null
    ) : SmallBannerLanding(
        campaignName = campaignName,
        campaignType = campaignType,
        campaignSubType = campaignSubType,
        campaignUuid = campaignUuid,
        bannerUuid = bannerUuid,
        bannerName2 = bannerName,
        itemCount = itemCount
    ) {
        override fun getCampaignName() = campaignName

        override fun getCampaignType() = campaignType

        // Only Base exposes the sub-type. The view subclasses keep it solely as a data-class
        // property, where it still counts in equals and hashCode.
        fun getCampaignSubType() = campaignSubType

        override fun getCampaignUuid() = campaignUuid

        override fun getBannerUuid() = bannerUuid

        override fun getBannerName() = bannerName
    }

    /**
     * pageType is a body property, not a constructor one, so it is left out of the generated
     * equals, hashCode and toString.
     */
    data class ViewRestaurantsSmallBannerLanding (
        private val campaignName: String?,
        private val campaignType: String?,
        private val campaignSubType: String?,
        private val campaignUuid: String?,
        private val bannerUuid: String?,
        private val bannerName: String?
    ) : SmallBannerLanding(
        campaignName = campaignName,
        campaignType = campaignType,
        campaignSubType = campaignSubType,
        campaignUuid = campaignUuid,
        bannerUuid = bannerUuid,
        bannerName2 = bannerName
    ) {
        private val pageType = "restaurants"

        override fun getCampaignName() = campaignName

        override fun getCampaignType() = campaignType

        override fun getCampaignUuid() = campaignUuid

        override fun getPageType() = pageType

        override fun getBannerUuid() = bannerUuid

        override fun getBannerName() = bannerName

        companion object {
            /**
             * Copies every field of base except itemCount, which this class has no slot for. A
             * Base with itemCount 5 therefore maps to a landing without that count.
             */
            fun fromBase(base: Base) = ViewRestaurantsSmallBannerLanding(
                campaignName = base.getCampaignName(),
                campaignType = base.getCampaignType(),
                campaignSubType = base.getCampaignSubType(),
                campaignUuid = base.getCampaignUuid(),
                bannerUuid = base.getBannerUuid(),
                bannerName = base.getBannerName()
            )
        }
    }

    /**
     * Same shape as the restaurants variant, differing only in the fixed page type "shops".
     */
    data class ViewShopsSmallBannerLanding (
        private val campaignName: String?,
        private val campaignType: String?,
        private val campaignSubType: String?,
        private val campaignUuid: String?,
        private val bannerUuid: String?,
        private val bannerName: String?
    ) : SmallBannerLanding(
        campaignName = campaignName,
        campaignType = campaignType,
        campaignSubType = campaignSubType,
        campaignUuid = campaignUuid,
        bannerUuid = bannerUuid,
        bannerName2 = bannerName
    ) {
        private val pageType = "shops"

        override fun getCampaignName() = campaignName

        override fun getCampaignType() = campaignType

        override fun getCampaignUuid() = campaignUuid

        override fun getPageType() = pageType

        override fun getBannerUuid() = bannerUuid

        override fun getBannerName() = bannerName

        companion object {
            /**
             * Mirrors the restaurants fromBase and likewise drops itemCount.
             */
            fun fromBase(base: Base) = ViewShopsSmallBannerLanding(
                campaignName = base.getCampaignName(),
                campaignType = base.getCampaignType(),
                campaignSubType = base.getCampaignSubType(),
                campaignUuid = base.getCampaignUuid(),
                bannerUuid = base.getBannerUuid(),
                bannerName = base.getBannerName()
            )
        }
    }

    companion object
}
