/*
 * Builds checkout and order-review objects by passing the caller's repositories and services
 * straight into their constructors. The object keeps no state, so each call returns a new instance
 * and the functions can be called in any order. Two functions take the same restaurant order API
 * repository but wrap it in different types.
 */
package app.checkout2

import app.checkout.PaymentConfirmationUseCase
import app.payment.OrderTrackingService
import app.data.RestaurantOrderDataRepository
import userdata.UserDataRepository
import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import app.checkout.PaymentMethodsFetcher
import app.pribetra.DeliveryPollingIntervalCalculator
import app.orderreview.payment.EbucksOrderReviewSubmitter
import app.orderreview.payment.RestaurantOrderLoader
import reviews2.OrderReviewApi
import restaurantorder.RestaurantOrderApiRepository

object CheckoutFactory {

    /**
     * Arguments are passed by position, so their order here must match the
     * PaymentConfirmationUseCase constructor's parameter order.
     */
    fun createPaymentPribeTra(
        paymentApiRepository: OrderTrackingService,
        userDataRepository: UserDataRepository,
        restaurantOrderDataRepository: RestaurantOrderDataRepository,
        pollRestaurantOrderUseCase: DeliveryPollingIntervalCalculator,
    ): PaymentConfirmationUseCase {
        return PaymentConfirmationUseCase(
            paymentApiRepository, userDataRepository,
            restaurantOrderDataRepository, pollRestaurantOrderUseCase,
        )
    }

    fun createRestaurantOrderRepository(
        restaurantOrderApiRepository: RestaurantOrderApiRepository,
    ): RestaurantOrderLoader {
        return RestaurantOrderLoader(
            restaurantOrderApiRepository,
        )
    }

    fun createRestaurantOrderSync(
        restaurantOrderApiRepository: RestaurantOrderApiRepository,
    ): PaymentMethodsFetcher {
        return PaymentMethodsFetcher(
            restaurantOrderApiRepository,
        )
    }

    /**
     * The review API, user data and both address repositories are passed by position, in this
     * order, to the submitter's constructor.
     */
    fun createOrderReviewRepository(
        orderReviewApiRepository: OrderReviewApi,
        userDataRepository: UserDataRepository,
        addressDataRepository: AddressDataRepository,
        addressSessionRepository: AddressSessionRepository
    ): EbucksOrderReviewSubmitter {
        return EbucksOrderReviewSubmitter(
            orderReviewApiRepository, userDataRepository,
            addressDataRepository, addressSessionRepository
        )
    }

}
