package deeplink

import android.os.Bundle
import com.galvevo.food.R
import deeplink2.DestinationResolver
import deeplink2.ResolveResult

/**
 * The home tab needs nothing loaded first, so a link to it always resolves at once.
 */
class FallbackDeepLinkHandler : DestinationResolver {

    override fun canHandle(destination: Int): Boolean = destination == R.id.navigation_home

    override suspend fun resolve(bundle: Bundle?): ResolveResult = ResolveResult.Successful()
}
