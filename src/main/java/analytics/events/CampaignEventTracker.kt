/*
 * Logs taps on deluxe campaign banners to Firebase Analytics and tags each one with the session
 * address coordinates. logCampaignEvent fetches the address once, builds a bundle for the
 * restaurants or shops banner variant, and logs it under event.type rather than a fixed name. Both
 * branches write the same campaign and banner keys, and only the restaurants variant adds
 * sub_type.
 */
package analytics.events

import android.os.Bundle
import address.domain.FetchSessionAddress
import analytics.model.TapDeluxeBanner
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class CampaignEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    /**
     * Looked up from the application singleton while the tracker is constructed, so construction
     * needs the app instance to exist.
     */
    private val addressProvider: FetchSessionAddress = run {
        val app = MrDApp.getInstance().applicationContext
        val component = ServiceLocator.get(app, AppServices::class.java)
        component.getFetchSessionAddress()
    }

    suspend fun logCampaignEvent(event: TapDeluxeBanner) {
        // Fetched before the branch so that both variants share one suspending lookup.
        val address = addressProvider.fetchSessionAddress()
        when (event) {
            is TapDeluxeBanner.TapRestaurantsDeluxeBanner -> {
                val bundle = Bundle().apply{
                    // Coordinates are written only when both the address and the value are
                    // non-null, so these keys may be absent rather than holding null. The campaign
                    // strings below are always written, whether null or not.
                    address?.latitude?.let{
                        putDouble("address_latitude",it)
                    }
                    address?.longitude?.let{
                        putDouble("address_longitude",it)
                    }
                    putString("campaign_name",event.campaignName)
                    putString("campaign_type",event.campaignType)
                    putString("campaign_uuid",event.campaignUuid)
                    putString("banner_uuid",event.bannerUuid)
                    putString("banner_name",event.bannerName)
                    putString("vertical",event.vertical)
                    putString("sub_type",event.subType)

                }
                firebaseAnalytics.logEvent(event.type,bundle)
            }
            is TapDeluxeBanner.TapShopsDeluxeBanner -> {
                val bundle = Bundle().apply{
                    address?.latitude?.let{
                        putDouble("address_latitude",it)
                    }
                    address?.longitude?.let{
                        putDouble("address_longitude",it)
                    }
                    putString("campaign_name",event.campaignName)
                    putString("campaign_type",event.campaignType)
                    putString("campaign_uuid",event.campaignUuid)
                    putString("banner_uuid",event.bannerUuid)
                    putString("banner_name",event.bannerName)
                    putString("vertical",event.vertical)
                }
                firebaseAnalytics.logEvent(event.type,bundle)
            }
        }
    }
}
