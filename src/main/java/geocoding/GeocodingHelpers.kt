/*
 * Runs a reverse geocode on the IO dispatcher and hands the address list, or an error, back on the
 * main thread, also sending each failure to an ErrorCallback. On API 33 and above, the listener
 * form of getFromLocation delivers results; below that, the blocking form is called inside
 * try/catch. Every result goes through launchMain, which starts a fresh main-dispatcher coroutine.
 * With a null Geocoder, the listener branch never calls onResult, while the older branch calls
 * onResult(null, null).
 */
package geocoding

import android.location.Address
import android.location.Geocoder
import android.os.Build
import callbacks.ErrorCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Runs [block] on the main thread.
 */
fun launchMain(
    block: () -> Unit,
): Job = launchMainCoroutine(block)

/**
 * Each call builds a new scope that nothing else cancels, so the returned Job is the only handle
 * for cancelling block before it runs.
 */
private fun launchMainCoroutine(block: () -> Unit) = CoroutineScope(Dispatchers.Main).launch {
    block()
}

/**
 * Looks up the addresses for the given coordinates off the main thread and passes them,
 * or the failure, to [onResult].
 */
fun Geocoder?.reverseGeocode(
    latitude: Double,
    longitude: Double,
    maxResults: Int = 5,
    logger: ErrorCallback,
    onResult: (List<Address>?, Throwable?) -> Unit,
): Job {
    // TIRAMISU is API 33, the first level with the GeocodeListener overload.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        CoroutineScope(Dispatchers.IO).launch {
            this@reverseGeocode?.getFromLocation(
                latitude,
                longitude,
                maxResults,
                object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        launchMain { onResult(addresses, null) }
                    }

                    override fun onError(errorMessage: String?) {
                        launchMain { onResult(null, Throwable(errorMessage)) }

                        // The log call runs on the thread that delivered the error, not inside the
                        // main-thread block.
                        logger.onError(
                            Throwable(
                                "Unable to reverse geocode LatLng:\n$errorMessage",
                            ),
                        )
                    }
                },
            )
        }
    } else {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                @Suppress("DEPRECATION") // Only this function can work with below 33
                val addresses = this@reverseGeocode?.getFromLocation(
                    latitude,
                    longitude,
                    maxResults,
                )
                launchMain { onResult(addresses, null) }
            } catch (e: IOException) {
                launchMain { onResult(null, Throwable(e)) }

                logger.onError(
                    Throwable(
                        "Unable to reverse geocode LatLng:\n$e",
                    ),
                )
            } catch (e: IllegalArgumentException) {
                launchMain { onResult(null, Throwable(e)) }

                logger.onError(
                    Throwable(
                        "Unable to reverse geocode LatLng:\n$e",
                    ),
                )
            } catch (e: Exception) {
                // Catches whatever the two clauses above miss; all three wrap the exception as the
                // cause and send the same log text.
                launchMain { onResult(null, Throwable(e)) }

                logger.onError(
                    Throwable(
                        "Unable to reverse geocode LatLng:\n$e",
                    ),
                )
            }
        }
    }
}
