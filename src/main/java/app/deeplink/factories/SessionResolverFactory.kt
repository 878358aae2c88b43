package app.deeplink.factories

import address.domain.FetchSessionAddress
import address.domain.SessionAddressFactory
import app.domain.session.IsSignedInUseCase
import deeplink2.DestinationResolver
import deeplink2.ExposureBrandResolver
import deeplink.FallbackDeepLinkHandler
import deeplink2.RestaurantLandingResolver
import deeplink.SelectedAddressSummaryHandler
import deeplink2.ShopsLandingResolver
import deeplink2.SignedInResolver

/**
 * Factory for creating deep link handler instances.
 */
object SessionResolverFactory {

    /**
     * Creates the fallback handler.
     */
    fun createFallbackResolver(): DestinationResolver {
        // The fallback and placeholder handlers take no dependencies, so they can be built before
        // any session or address use case exists.
        return FallbackDeepLinkHandler()
    }

    /**
     * Creates the placeholder handler.
     */
    fun createPlaceholderResolver(): DestinationResolver {
        return ExposureBrandResolver()
    }

    /**
     * Creates the selected address handler.
     */
    fun createSelectedAddressResolver(getSelectedAddressUseCase: FetchSessionAddress): DestinationResolver {
        // This handler is backed by RestaurantLandingResolver. It takes the same
        // FetchSessionAddress type as the summary handler below, so one use case instance can feed
        // both.
        return RestaurantLandingResolver(getSelectedAddressUseCase)
    }

    /**
     * Creates the selected address summary handler.
     */
    fun createSelectedAddressSummaryResolver(getSelectedAddressUseCase: FetchSessionAddress): DestinationResolver {
        return SelectedAddressSummaryHandler(getSelectedAddressUseCase)
    }

    /**
     * Creates the address session handler.
     */
    fun createAddressSessionResolver(getAddressSessionUseCase: SessionAddressFactory):  DestinationResolver {
        // This handler takes SessionAddressFactory rather than the FetchSessionAddress used by the
        // two handlers above.
        return ShopsLandingResolver(getAddressSessionUseCase)
    }

    /**
     * Creates the signed in handler.
     */
    fun createSignedInResolver(isSignedInUseCase: IsSignedInUseCase): DestinationResolver {
        return SignedInResolver(isSignedInUseCase)
    }
}
