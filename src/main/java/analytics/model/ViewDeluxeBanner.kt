/*
 * Models a deluxe banner being viewed as a restaurants or shops analytics payload with nullable
 * campaign and banner fields; both variants keep the default type, view_deluxe_banner.
 */
package analytics.model

sealed class ViewDeluxeBanner(
    val type: String = VIEW_DELUXE_BANNER,
    private val vertical: String
) {
    /**
     * Only the restaurants variant carries subType; type and the base vertical sit outside this
     * constructor, so equality and copy ignore them.
     */
    data class ViewRestaurantsDeluxeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val subType: String?,
        val vertical: String
    ): ViewDeluxeBanner(vertical = vertical)

    data class ViewShopsDeluxeBanner(
        val campaignName: String?,
        val campaignType: String?,
        val campaignUuid: String?,
        val bannerUuid: String?,
        val bannerName: String?,
        val vertical: String
    ): ViewDeluxeBanner(vertical = vertical)

    companion object {
        private const val VIEW_DELUXE_BANNER = "view_deluxe_banner"
    }
}
