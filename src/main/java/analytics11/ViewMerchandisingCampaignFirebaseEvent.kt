/*
 * Carries the fields of a merchandising campaign view event, with a default event name and an
 * empty companion.
 */
package analytics11

data class ViewMerchandisingCampaignFirebaseEvent(
    val eventName: String = "view_merchandising_campaign",
    val campaignId: String,
    val storeId: Int,
    val source: String?,
    val type: String?,
    val campaignName: String?
) {
    companion object
}
