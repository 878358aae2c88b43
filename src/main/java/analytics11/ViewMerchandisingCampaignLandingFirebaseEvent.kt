/*
 * Carries the fields of a campaign landing view event; unlike the campaign view event, it has no
 * campaignId.
 */
package analytics11

data class ViewMerchandisingCampaignLandingFirebaseEvent(
    val eventName: String = "view_merchandising_campaign_landing",
    val storeId: Int,
    val source: String?,
    val type: String?,
    val campaignName: String?
) {
    companion object
}
