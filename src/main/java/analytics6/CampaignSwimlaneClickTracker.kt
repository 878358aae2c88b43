/*
 * Logs a click that opens a campaign landing page, with the same keys and address handling as the
 * banner click tracker. The address source is resolved through the service locator when the object
 * is built. Each call suspends for the address and then logs every time.
 */
package analytics6

import analytics11.ViewMerchandisingCampaignLandingFirebaseEvent
import androidx.core.os.bundleOf
import app.di6.AppServices
import app.di8.ServiceLocator
import app.swimlane.SwimlaneType
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class CampaignSwimlaneClickTracker(
    private val analytics: FirebaseAnalytics
) {
    private val serviceLocator = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository = serviceLocator.getFetchSessionAddress()

    suspend fun trackCampaignSwimlaneClick(event: ViewMerchandisingCampaignLandingFirebaseEvent) {
        // No null check follows this fetch, so a missing session address does not stop logging.
        val addressDto = addressRepository.fetchSessionAddress()
        // The type is "banner_campaign" only when it equals the CAMPAIGN_BANNER code, and
        // "swimlane_campaign" otherwise. A null address leaves both coordinate keys holding null.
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
