/*
 * Factory functions that each construct a new use-case object from the repositories passed in. The
 * module holds no state, and callers supply every dependency, so it needs no setup and its
 * functions can be called in any order. The class a function returns is fixed by its body. Several
 * function names describe a different role than the class they construct, so check the constructor
 * call before relying on a name.
 */
package app.di.usecase

import app.order.flow.ApplyCouponUseCase
import app.order.flow.OrderDataUseCase
import app.order.flow.OrderFlowProvider
import app.order.flow.PribeTraManager
import app.order.flow.RestaurantOrderCacheUseCase
import app.order.flow.RestaurantOrderFlowProvider
import app.order.flow.RestaurantPribeTraUseCase
import app.order.flow.RestaurantOrderSaver
import restaurantorder.RestaurantOrderApiRepository
import app.data.RestaurantOrderDataRepository
import app.pribetra.PribeTraRepository
import coupon.CouponAndWiCodeApiRepository
import userdata.UserDataRepository
import app.config.repository.RemoteConfigApiRepository
import app.orderreview.payment.OrderReviewLoader
import reviews2.OrderReviewApi
import restaurant.wicode.RestaurantWiCodeRedeemer

object UseCaseModule {
    /**
     * Returns an ApplyCouponUseCase. It is the only factory here built on the API repository
     * alone.
     */
    fun provideRestaurantOrderApiUseCase(
        restaurantOrderApiRepository: RestaurantOrderApiRepository
    ) = ApplyCouponUseCase(restaurantOrderApiRepository)

        /**
         * Returns a RestaurantWiCodeRedeemer. The three repositories reach its constructor in the
         * order they are received.
         */
        fun provideCouponAndWiCodeUseCase(
            couponAndWiCodeApiRepository: CouponAndWiCodeApiRepository,
            userDataRepository: UserDataRepository,
            restaurantOrderDataRepository: RestaurantOrderDataRepository
        ) = RestaurantWiCodeRedeemer(couponAndWiCodeApiRepository, userDataRepository, restaurantOrderDataRepository)

        /**
         * Returns an OrderReviewLoader built on the review API and the user data repository.
         */
        fun provideOrderReviewUseCase(
            orderReviewApiRepository: OrderReviewApi,
            userDataRepository: UserDataRepository
        ) = OrderReviewLoader(orderReviewApiRepository, userDataRepository)

        /**
         * This factory and the four that follow take only the local data repository and differ
         * just in the class they construct. This one builds OrderDataUseCase.
         */
        fun provideRestaurantOrderDataUseCase(
            restaurantOrderDataRepository: RestaurantOrderDataRepository
        ) = OrderDataUseCase(restaurantOrderDataRepository)

        fun provideRestaurantOrderCacheUseCase(
            restaurantOrderDataRepository: RestaurantOrderDataRepository
        ) = RestaurantOrderCacheUseCase(restaurantOrderDataRepository)

        /**
         * Takes the same five repositories as provideRestaurantOrderSyncUseCase but builds
         * PribeTraManager. Keep the argument order in step with that constructor.
         */
        fun provideRestaurantPribeTraUseCase(
            restaurantOrderApiRepository: RestaurantOrderApiRepository,
            restaurantOrderDataRepository: RestaurantOrderDataRepository,
            userDataRepository: UserDataRepository,
            remoteConfigApiRepository: RemoteConfigApiRepository,
            pribeTraRepository: PribeTraRepository
        ) = PribeTraManager(restaurantOrderApiRepository, restaurantOrderDataRepository, userDataRepository, remoteConfigApiRepository, pribeTraRepository)

        /**
         * Builds RestaurantPribeTraUseCase from the same five repositories as
         * provideRestaurantPribeTraUseCase.
         */
        fun provideRestaurantOrderSyncUseCase(
            restaurantOrderApiRepository: RestaurantOrderApiRepository,
            restaurantOrderDataRepository: RestaurantOrderDataRepository,
            userDataRepository: UserDataRepository,
            remoteConfigApiRepository: RemoteConfigApiRepository,
            pribeTraRepository: PribeTraRepository
        ) = RestaurantPribeTraUseCase(restaurantOrderApiRepository, restaurantOrderDataRepository, userDataRepository, remoteConfigApiRepository, pribeTraRepository)

        /**
         * Returns a RestaurantOrderSaver, which despite the factory name takes no other source
         * than the local data repository.
         */
        fun provideRestaurantOrderLocalUseCase(
            restaurantOrderDataRepository: RestaurantOrderDataRepository
        ) = RestaurantOrderSaver(restaurantOrderDataRepository)

        fun provideRestaurantOrderStorageUseCase(
            restaurantOrderDataRepository: RestaurantOrderDataRepository
        ) = RestaurantOrderFlowProvider(restaurantOrderDataRepository)

        /**
         * Returns an OrderFlowProvider, not the RestaurantOrderFlowProvider built just above,
         * although both take the same repository.
         */
        fun provideRestaurantOrderDeletionUseCase(
                restaurantOrderDataRepository: RestaurantOrderDataRepository
        ) = OrderFlowProvider(restaurantOrderDataRepository)
}
