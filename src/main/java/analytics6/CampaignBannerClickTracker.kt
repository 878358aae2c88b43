/*
 * Logs a merchandising campaign click to Firebase Analytics along with the session address
 * coordinates. The address source comes from the service locator when the object is built. The
 * event is logged whether or not an address exists.
 */
package analytics6

import analytics11.ViewMerchandisingCampaignFirebaseEvent
import androidx.core.os.bundleOf
import app.di6.AppServices
import app.di8.ServiceLocator
import app.swimlane.SwimlaneType
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class CampaignBannerClickTracker(
    private val analytics: FirebaseAnalytics
) {
    private val serviceLocator = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository = serviceLocator.getFetchSessionAddress()

    suspend fun trackCampaignBannerClick(event: ViewMerchandisingCampaignFirebaseEvent) {
        // The result may be null and is not checked. A missing address still lets the event
        // through.
        val addressDto = addressRepository.fetchSessionAddress()
        // Only a type equal to the CAMPAIGN_BANNER code is labelled "banner_campaign"; every other
        // value becomes "swimlane_campaign". If addressDto is null, latitude and longitude are
        // stored as null values.
        analytics.logEvent(event.eventName, bundleOf(
            "store_id" to event.storeId,
            "source" to event.source,
            "type" to if (event.type == SwimlaneType.CAMPAIGN_BANNER.code) "banner_campaign" else "swimlane_campaign",
            "campaign_name" to event.campaignName,
            "address_latitude" to addressDto?.latitude,
            "address_longitude" to addressDto?.longitude,
        ))
    }
}
