/*
 * Starts a background coroutine that fetches cross-sell suggestions for a cart unless this session
 * has already reached its limit. The limit and the network timeouts come from remote config.
 * Non-empty results raise a session counter, which later launches compare against the limit.
 */
package cart2

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CrossSellLauncher {
    fun launchCrossSellFetch(
        scope: CoroutineScope,
        cartUuid: String,
        onComplete: (CrossSellSuggestionsDTO?, ErrorResponseDTO?) -> Unit,
    ): Job {
        return scope.launch(Dispatchers.IO) {
            // Activates the fetched remote config values so the reads below see them. Tasks.await
            // blocks this IO thread until activation finishes.
            Tasks.await(FirebaseRemoteConfig.getInstance().activate())

            val viewCount = FirebaseRemoteConfig.getInstance().getLong("android_cross_sell_session_view_count")
            // A negative view count disables the per-session limit
            if (viewCount > -1 && RestaurantCartRepository.getInstance().getCrossSellSessionResultCount() >= viewCount) {
                // For example, with a limit of 2 and a count of 2 the fetch is skipped, and two
                // nulls are posted on the main thread.
                scope.launch(Dispatchers.Main) {
                    onComplete(null, null)
                }
            } else {
                val connectTimeout =
                    FirebaseRemoteConfig.getInstance().getLong("android_cross_sell_connect_timeout_seconds")
                        .toInt()
                val readTimeout =
                    FirebaseRemoteConfig.getInstance().getLong("android_cross_sell_read_timeout_seconds")
                        .toInt()
                RestaurantCartRepository.getInstance().fetchCrossSellSuggestions(
                    scope,
                    cartUuid,
                    connectTimeout,
                    readTimeout
                ) { result, error ->
                    if (!result?.sections.isNullOrEmpty()) {
                        RestaurantCartRepository.getInstance().incrementCrossSellSessionResultCount()
                    }
                    onComplete(result, error)
                }
            }
        }
    }
}
