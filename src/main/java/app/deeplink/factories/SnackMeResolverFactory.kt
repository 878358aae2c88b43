/*
 * Builds the Snack Me deep link resolvers and a sign-in resolver, and returns each as a
 * DeeplinkResolver. Each one depends only on IsSignedInUseCase. The object holds no state, so
 * every call creates a new resolver.
 */
package app.deeplink.factories

import app.domain.session.IsSignedInUseCase
import com.galvevo.food.core.router.deeplink.modules.resolvers.IsSignedInResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.SnackMeAboutResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.SnackMeGeneralResolver
import com.galvevo.food.core.router.deeplink.modules.resolvers.SnackMeGiftsResolver
import deeplink2.DeeplinkResolver

/**
 * Factory for creating Snack Me resolver instances.
 */
object SnackMeResolverFactory {

    /**
     * Creates the IsSignedInResolver.
     */
    fun createIsSignedInResolver(isSignedInUseCase: IsSignedInUseCase): DeeplinkResolver {
        // Wraps the passed IsSignedInUseCase, and nothing else is injected.
        return IsSignedInResolver(isSignedInUseCase)
    }

    /**
     * Creates the SnackMeAboutResolver.
     */
    fun createSnackMeAboutResolver(isSignedInUseCase: IsSignedInUseCase): DeeplinkResolver {
        // This has the same single dependency as the sign-in resolver.
        return SnackMeAboutResolver(isSignedInUseCase)
    }

    /**
     * Creates the SnackMeGeneralResolver.
     */
    fun createSnackMeGeneralResolver(isSignedInUseCase: IsSignedInUseCase): DeeplinkResolver {
        // The general resolver is built the same way, differing only in its class.
        return SnackMeGeneralResolver(isSignedInUseCase)
    }

    /**
     * Creates the SnackMeGiftsResolver.
     */
    fun createSnackMeGiftsResolver(isSignedInUseCase: IsSignedInUseCase): DeeplinkResolver {
        // Each call yields a distinct gifts resolver instance.
        return SnackMeGiftsResolver(isSignedInUseCase)
    }
}
