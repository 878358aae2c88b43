/*
 * Looks up the device advertising ID on an IO coroutine, using the Google Play services client
 * when it is available and the Huawei HMS client otherwise. It passes the result, which may be
 * null, to the callback and returns the Job so the caller can cancel it.
 */
package app.analytics7

import android.content.Context
import app.util2.isGooglePlayServicesAvailable
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.model2.TaskRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AdvertisingIdProvider {
    /**
     * Fetch the advertising ID
     * NOTE: On a background (not main) thread
     */
    fun fetchAdvertisingId(context: Context, callback: (String?) -> Unit): Job {
        return CoroutineScope(Dispatchers.IO).launch {

            val adId = if (isGooglePlayServicesAvailable(context)) {
                TaskRunner.execute(null) { AdvertisingIdClient.getAdvertisingIdInfo(context).id }
            } else {
                TaskRunner.execute(null) {
                    com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).id
                }
            }

            // The callback runs on an IO dispatcher thread, so callers must switch threads before
            // touching UI.
            callback(adId)
        }
    }
}
