/*
 * Stores a URI in the session repository as a DeferredDeepLink result, without the matching,
 * resolving or logging that DeepLinkHandler performs.
 */
package app.deeplink.router

import android.net.Uri
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import deeplink2.DeeplinkResult
import javax.inject.Inject

class DeepLinkStateUpdater @Inject constructor(
    private val deepLinkSessionRepository: DeepLinkSessionRepository
) {

    fun setUriState(uri: Uri) {
        deepLinkSessionRepository.setDeepLinkState(DeeplinkResult.DeferredDeepLink(uri))
    }
}
