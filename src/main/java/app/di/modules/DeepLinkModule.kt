/*
 * Wires deep link handling and exposure data access into a Dagger graph, where bindings are
 * matched by type. ApiProvider yields the two API interfaces, these feed the exposure and grocery
 * exposure repositories, and each repository is handed to the use cases built on it. The deep link
 * handler is assembled from the session repository, two resolver sets, four analytics
 * collaborators and the URL matcher. No provider carries a scope annotation, so each injection
 * builds a new object.
 */
package app.di.modules

import dagger.Module
import dagger.Provides
import app.deeplink.router.DeepLinkHandler
import deeplink2.DeeplinkResolver
import deeplink2.DestinationResolver
import analytics.AnalyticsTracker
import analytics.DeepLinkFailedEvent
import analytics.DeepLinkNavigator
import analytics.DeepLinkOpenedEvent
import com.galvevo.domain.api.exposure.ExposureApiInterface
import com.galvevo.domain.api.grocery.GroceryExposureApiInterface
import app.api.ApiProvider
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher
import exposure.repository.ExposureApiRepository
import exposure.ExposureRepository2
import exposure.repository.GroceryExposureApiRepository
import grocery.GroceryExposureRepository
import exposure.usecase.CampaignPreferredSectionUseCase
import exposure.usecase.CategoryPreferredSectionUseCase
import exposure.usecase.DepartmentPreferredSectionUseCase
import exposure.usecase.GroceryAisleDetailsUseCase
import exposure.usecase.GroceryProductDetailUseCase
import exposure.usecase.IdentifierPreferredSectionUseCase
import exposure.usecase.ProductPreferredSectionUseCase

/**
 * Declared as a Kotlin object, so Dagger calls the provider functions without creating a module
 * instance.
 */
@Module
object DeepLinkModule {

    @Provides
    fun provideDeepLinkHandler(
        deepLinkSessionRepository: DeepLinkSessionRepository,
        destinationResolvers: Set<@JvmSuppressWildcards DestinationResolver>,
        deepLinkResolvers: Set<@JvmSuppressWildcards DeeplinkResolver>,
        logDeepLinkResolvedFirebaseEvent: AnalyticsTracker,
        logDeepLinkFailedFirebaseEvent: DeepLinkFailedEvent,
        logDeepLinkOpenedFirebaseEvent: DeepLinkOpenedEvent,
        logDeepLinkUtmLandingFirebaseEvent: DeepLinkNavigator,
        deeplinkParser: DeeplinkUrlMatcher,
    ): DeepLinkHandler {
        // Arguments are passed by position, so their order must follow the DeepLinkHandler
        // constructor.
        return DeepLinkHandler(
            deepLinkSessionRepository,
            destinationResolvers,
            deepLinkResolvers,
            logDeepLinkResolvedFirebaseEvent,
            logDeepLinkFailedFirebaseEvent,
            logDeepLinkOpenedFirebaseEvent,
            logDeepLinkUtmLandingFirebaseEvent,
            deeplinkParser,
        )
    }

    /**
     * Requests for the ExposureApiRepository type receive an ExposureRepository2 built on the API
     * interface below.
     */
    @Provides
    fun provideExposureApiRepository(exposureApiInterface: ExposureApiInterface): ExposureApiRepository =
        ExposureRepository2(exposureApiInterface)

    /**
     * The exposure repository above is built on whatever apiProvider.get returns for this
     * interface class.
     */
    @Provides
    fun provideExposureApi(apiProvider: ApiProvider): ExposureApiInterface =
        apiProvider.get(ExposureApiInterface::class.java)

    /**
     * The return type is inferred, so Dagger binds the concrete GroceryAisleDetailsUseCase class;
     * the function name plays no part in lookup.
     */
    @Provides
    fun provideGroceryImpressionTracker(groceryExposureApiRepository: GroceryExposureApiRepository) =
        GroceryAisleDetailsUseCase(groceryExposureApiRepository)

    @Provides
    fun provideGroceryClickTracker(groceryExposureApiRepository: GroceryExposureApiRepository) =
        GroceryProductDetailUseCase(groceryExposureApiRepository)

    /**
     * This and the next four providers all take the same ExposureApiRepository binding, each
     * wrapping it in a different use case type.
     */
    @Provides
    fun provideExposureImpressionTracker(exposureApiRepository: ExposureApiRepository) =
        CampaignPreferredSectionUseCase(exposureApiRepository)

    @Provides
    fun provideExposureClickTracker(exposureApiRepository: ExposureApiRepository) =
        CategoryPreferredSectionUseCase(exposureApiRepository)

    @Provides
    fun provideExposureViewTracker(exposureApiRepository: ExposureApiRepository) =
        DepartmentPreferredSectionUseCase(exposureApiRepository)

    @Provides
    fun provideExposureScrollTracker(exposureApiRepository: ExposureApiRepository) =
        IdentifierPreferredSectionUseCase(exposureApiRepository)

    @Provides
    fun provideExposureDismissTracker(exposureApiRepository: ExposureApiRepository) =
        ProductPreferredSectionUseCase(exposureApiRepository)

    /**
     * Grocery counterpart of the exposure repository binding, used by the two grocery use cases
     * above.
     */
    @Provides
    fun provideGroceryExposureApiRepository(groceryExposureApiInterface: GroceryExposureApiInterface): GroceryExposureApiRepository =
        GroceryExposureRepository(groceryExposureApiInterface)

    @Provides
    fun provideGroceryExposureApi(apiProvider: ApiProvider): GroceryExposureApiInterface =
        apiProvider.get(GroceryExposureApiInterface::class.java)
}
