/*
 * Builds the app's remote service interfaces and returns them as one provider. A registry is
 * created around the given client factory. Each of the 22 interfaces is then created from a client
 * made for its own base address, and all are registered in a single call. createApiClient is
 * called once per interface, even where several interfaces share a base address. newApiFactory
 * supplies a new factory that a caller can pass into createApiServices.
 */
package app.api

import api.registry.ApiRegistry
import app.api.ApiProvider
import app.network2.ApiClientFactory
import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.api.address.AddressApiInterface
import com.galvevo.domain.api.cards.SavedCardsApiInterface
import com.galvevo.domain.api.coupon_and_wicode.CouponAndWiCodeApiInterface
import com.galvevo.domain.api.exposure.ExposureApiInterface
import com.galvevo.domain.api.grocery.GroceryExposureApiInterface
import com.galvevo.domain.api.grocery_order.GroceryOrderApiInterface
import com.galvevo.domain.api.grocery_search.GrocerySearchApiInterface
import com.galvevo.domain.api.online_sales.OnlineSalesApiInterface
import com.galvevo.domain.api.order_review.OrderReviewApiInterface
import com.galvevo.domain.api.payment.PaymentApiInterface
import com.galvevo.domain.api.payu.PayUApiInterface
import com.galvevo.domain.api.ratings.RatingsApiInterface
import com.galvevo.domain.api.restaurant_cart.RestaurantCartApiInterface
import com.galvevo.domain.api.restaurant_order.RestaurantOrderApiInterface
import com.galvevo.domain.api.restaurant_order.RestaurantOrderApiV2Interface
import com.galvevo.domain.api.restaurant_search.RestaurantAndShopSearchApiInterface
import com.galvevo.domain.api.retail.RetailApiInterface
import com.galvevo.domain.api.retail.ZenteVikApiInterface
import com.galvevo.domain.api.ta_more.DorrirexApiInterface
import com.galvevo.domain.api.user.UserApiInterface
import com.galvevo.domain.api.wallet.WalletApiInterface

object ApiServiceProvider {
    /**
     * All 22 create calls are evaluated as arguments before registerAll runs, so an exception from
     * the factory or from create escapes to the caller before anything is registered, and the
     * registry is discarded.
     */
    fun createApiServices(apiFactory: ApiClientFactory): ApiProvider {
        val registry = ApiRegistry(apiFactory)

        // Base addresses are passed to the factory exactly as written and differ in form: some are
        // a bare host with no trailing slash, others end in a slash, and some end after a path
        // segment such as restaurant or grocery. To add a service, add one more argument here and
        // import its interface.
        registry.registerAll(
            apiFactory.createApiClient("https://api.fooddelivery.example").create(UserApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example")
                .create(RestaurantOrderApiInterface::class.java),
            apiFactory.createApiClient("https://ca-api.fooddelivery.example/restaurant/").create(RestaurantOrderApiV2Interface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(RatingsApiInterface::class.java),
            apiFactory.createApiClient("https://ca-api.fooddelivery.example/grocery/").create(GroceryOrderApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(AddressApiInterface::class.java),
            apiFactory.createApiClient("https://group-api.fooddelivery.example/").create(DorrirexApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example")
                .create(RestaurantAndShopSearchApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(SavedCardsApiInterface::class.java),
            apiFactory.createApiClient("https://api.paymentsos.com/").create(PayUApiInterface::class.java),
            apiFactory.createApiClient("https://ca-api.fooddelivery.example/restaurant/")
                .create(RestaurantCartApiInterface::class.java),
            apiFactory.createApiClient("https://ca-api.fooddelivery.example/").create(RetailApiInterface::class.java),
            apiFactory.createApiClient("https://ca-api.fooddelivery.example/").create(ZenteVikApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(OrderReviewApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(CouponAndWiCodeApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(PaymentApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(WalletApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(ApiInterface::class.java),
            apiFactory.createApiClient("https://ca-api.fooddelivery.example/").create(ExposureApiInterface::class.java),
            apiFactory.createApiClient("https://t.o-s.io/").create(OnlineSalesApiInterface::class.java),
            apiFactory.createApiClient("https://ca-api.fooddelivery.example/").create(GrocerySearchApiInterface::class.java),
            apiFactory.createApiClient("https://api.fooddelivery.example").create(GroceryExposureApiInterface::class.java),
        )

        // The registry is handed back typed as ApiProvider, the type callers receive.
        return registry
    }

    /**
     * Builds a new factory with no arguments on every call; createApiServices takes a factory as a
     * parameter rather than making its own.
     */
    fun newApiFactory(): ApiClientFactory {
        return ApiClientFactory()
    }
}
