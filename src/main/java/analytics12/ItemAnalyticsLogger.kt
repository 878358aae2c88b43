/*
 * Sends one Firebase Analytics event per ViewItemEvent, named by its eventName and carrying the
 * session address coordinates plus whichever item, search, campaign and banner fields are set. The
 * address service is resolved once when the logger is built, and each logItemEvent call suspends
 * on fetching the current session address before filling a fresh Bundle. Optional fields are added
 * only when non-null, while menu_source and vertical are always written.
 */
package analytics12

import analytics8.ViewItemEvent
import address.domain.FetchSessionAddress
import android.os.Bundle
import app.di6.AppServices
import app.di8.ServiceLocator
import app.extensions.truncate
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class ItemAnalyticsLogger(
    private val analytics: FirebaseAnalytics
) {

    /**
     * Resolved as soon as the logger is constructed, so the application instance from
     * MrDApp.getInstance() must already be available at that point.
     */
    private val component: AppServices = ServiceLocator.get(
        MrDApp.getInstance().applicationContext,
        AppServices::class.java
    )

    private val addressRepository: FetchSessionAddress =
        component.getFetchSessionAddress()

    suspend fun logItemEvent(
        event: ViewItemEvent
    ) {
        // Fetched again on every call, and a null address leaves out both coordinate keys.
        val address = addressRepository.fetchSessionAddress()
        val p = Bundle()
        address?.latitude?.let { latitude -> p.putDouble("address_latitude", latitude) }
        address?.longitude?.let { longitude -> p.putDouble("address_longitude", longitude) }
        event.itemId?.let { itemId -> p.putInt("item_id", itemId) }
        event.itemName?.let { itemName -> p.putString("item_name", itemName) }
        event.slug?.let { slug -> p.putString("menu_item_slug", slug.truncate(100)) }
        event.source?.let { source -> p.putString("source", source) }
        p.putString("menu_source", event.menuSource)
        event.image?.let { image -> p.putString("item_has_image", image.toString()) }
        event.restaurantId?.let { restaurantId -> p.putInt("restaurant_id", restaurantId) }
        event.mealDeal?.let { mealDeal -> p.putString("meal_deal", mealDeal) }
        event.price?.let { price -> p.putDouble("price", price) }
        event.searchTerm?.let { searchTerm -> p.putString("search_term", searchTerm) }
        event.menuSearchTerm?.let { menuSearchTerm -> p.putString("menu_search_term", menuSearchTerm) }
        event.index?.let { index -> p.putInt("item_index", index) }
        event.itemMerchCampaignUUID?.let { campaignUUID ->
            p.putString("campaign_uuid", campaignUUID)
        }
        event.itemMerchCampaignName?.let { campaignName ->
            p.putString("campaign_name", campaignName)
        }
        event.bannerName?.let { bannerName ->
            p.putString("banner_name", bannerName)
        }
        // campaign_name and campaign_uuid are shared keys, and Bundle replaces an existing key. A
        // banner campaign value put here therefore overrides the merch campaign value, so a merch
        // name "A" and a banner campaign name "B" log "B".
        event.bannerCampaignName?.let { bannerCampaignName ->
            p.putString("campaign_name", bannerCampaignName)
        }
        event.bannerUUID?.let { bannerUUID ->
            p.putString("banner_uuid", bannerUUID)
        }
        // A blank banner campaign UUID is skipped, so it cannot overwrite a merch campaign_uuid
        // that is already in the bundle.
        event.bannerCampaignUUID?.takeIf { it.isNotBlank() }?.let { bannerCampaignUUID ->
            p.putString("campaign_uuid", bannerCampaignUUID)
        }
        p.putString("vertical", event.vertical)

        analytics.logEvent(event.eventName, p)
    }
}
