/*
 * Models a large banner being viewed as a restaurants or shops analytics payload with nullable
 * campaign and banner fields; both variants keep the default type, view_large_banner.
 */
package analytics.model

sealed class ViewLargeBanner(
    val type: String = VIEW_LARGE_BANNER,
    private val vertical: String
) {
    /**
     * Only this variant carries subType; vertical is handed to the base class and also kept public
     * here.
     */
    data class ViewRestaurantsLargeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val subType: String?,
        val vertical: String
    ): ViewLargeBanner(vertical = vertical)

    data class ViewShopsLargeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val vertical: String
    ): ViewLargeBanner(vertical = vertical)

    companion object {
        private const val VIEW_LARGE_BANNER = "view_large_banner"
    }
}
