package urlhandling

import com.galvevo.food.MrDApp
import app.navigation.LandingNavigator
import deeplink.DeeplinkConfigFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import urlaction.UrlAction

/**
 * Carries out a [UrlAction]. A URL that matches one of the app's deep link routes opens that
 * route's screen and counts as handled; any other URL is left to the caller (false).
 */
object UrlActionHandler {

    suspend fun handle(scope: CoroutineScope, action: UrlAction): Boolean = when (action) {
        is UrlAction.Open -> {
            val context = MrDApp.getInstance()
            val matcher = DeeplinkConfigFactory.createDeeplinkRouter(DeeplinkConfigFactory.createConfig(context))
            val route = matcher.findRoute(action.url)
            if (route != null) {
                // Navigation runs on the main thread, in the caller's scope.
                scope.launch(Dispatchers.Main) { LandingNavigator.navigate(destinationId = route.destination) }
            }
            route != null
        }
    }
}
