package tracking

import android.content.Context
import android.os.Bundle
import app.analytics7.AdjustTracker
import app.config.CLIENT_ID_RETAIL
import com.galvevo.food.core.repositories.AdTrackingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Reports impressions of sponsored restaurants to the online sales tracking API. The context is
 * attached once the screen has one; the advertising id is read from it for each impression.
 */
class RestaurantTracker(
    private val adjustWrapper: AdjustTracker = AdjustTracker(),
    private val repository: AdTrackingRepository = AdTrackingRepository.getInstance(),
) {
    private var context: Context? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Sends a funnel impression for the sponsored listing [uclid]. Restaurants are not a grocery
     * vertical, so the retail client id is used; the advertising id also serves as cli_ubid.
     * Nothing is sent before a context is attached.
     */
    fun trackImpression(bundle: Bundle, uclid: String?) {
        val context = context ?: return
        scope.launch {
            val deviceId = adjustWrapper.getAdId(context).orEmpty()
            repository.getAdImpression(deviceId, CLIENT_ID_RETAIL, deviceId, uclid.orEmpty(), bundle)
        }
    }
}
