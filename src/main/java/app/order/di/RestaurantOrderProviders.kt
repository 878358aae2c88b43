/*
 * Stateless factory functions that build rating-prompt services from repositories supplied by the
 * caller, so every call creates a fresh instance. No caching or scoping is done here; whatever
 * wires these functions decides how long each instance lives.
 */
package app.order.di

import app.config.repository.RemoteConfigApiRepository
import app.data.RestaurantOrderDataRepository
import app.rating.data.RatingsApiRepository
import userdata.UserDataRepository

object RestaurantOrderProviders {

    fun provideRestaurantOrderService(
        restaurantOrderRepository: RestaurantOrderDataRepository
    ): app.rating.prompt.OrderFetcher = app.rating.prompt.OrderFetcher(restaurantOrderRepository)

    /**
     * The checker gets the order data repository first and the remote config repository second,
     * matching its constructor's parameter order.
     */
    fun provideRestaurantOrderDataService(
        restaurantOrderDataRepository: RestaurantOrderDataRepository,
        remoteConfigApiRepository: RemoteConfigApiRepository
    ): app.rating.prompt.RatingPromptChecker = app.rating.prompt.RatingPromptChecker(
        restaurantOrderDataRepository, remoteConfigApiRepository
    )

    fun provideRestaurantOrderActionService(
        restaurantOrderRepository: RestaurantOrderDataRepository
    ): app.rating.prompt.RatingStatusUpdater = app.rating.prompt.RatingStatusUpdater(restaurantOrderRepository)

    /**
     * Here the order data repository is passed last, after the ratings and user data repositories,
     * unlike the other providers where it is the only argument.
     */
    fun provideRestaurantRatingService(
        ratingsApiRepository: RatingsApiRepository,
        userDataRepository: UserDataRepository,
        restaurantOrderDataRepository: RestaurantOrderDataRepository
    ): app.rating.prompt.RatingSubmitter = app.rating.prompt.RatingSubmitter(
        ratingsApiRepository, userDataRepository, restaurantOrderDataRepository
    )
}
