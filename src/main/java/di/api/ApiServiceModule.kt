/*
 * Creates API factories from one ApiProvider, with one provider method per factory type. Each call
 * constructs a new factory and nothing here caches results, so whoever calls these methods decides
 * whether instances are reused. The methods don't depend on each other and may be called in any
 * order.
 */
package di.api

import app.api.ApiProvider
import app.api.factories.AddressApiFactory
import app.api.factories.ApiFactory2
import app.api.factories.GenericApiFactory
import app.api.factories.GroceryOrderApiFactory
import app.api.factories.OrderReviewApiFactory
import app.api.factories.PaymentApiFactory
import app.api.factories.RestaurantCartApiFactory
import app.api.factories.RestaurantOrderApiFactory
import app.api.factories.RestaurantOrderApiV2Factory
import app.api.factories.RetailApiFactory
import app.api.factories.ZenteVikApiFactory
import app.api.factories.SavedCardsApiFactory
import app.api.factories.DorrirexApiFactory
import app.api.factories.UserApiFactory

// Builds each API factory on top of the shared ApiProvider.
object ApiServiceModule {

    fun providePaymentApiFactory(apiProvider: ApiProvider) = PaymentApiFactory(apiProvider)

    fun provideAddressApiFactory(apiProvider: ApiProvider) = AddressApiFactory(apiProvider)

    fun provideGenericApiFactory(apiProvider: ApiProvider) = GenericApiFactory(apiProvider)

    /**
     * The method name and the returned type differ here: provideCommonApiFactory returns
     * ApiFactory2.
     */
    fun provideCommonApiFactory(apiProvider: ApiProvider) = ApiFactory2(apiProvider)

    fun provideGroceryOrderApiFactory(apiProvider: ApiProvider) = GroceryOrderApiFactory(apiProvider)

    fun provideOrderReviewApiFactory(apiProvider: ApiProvider) = OrderReviewApiFactory(apiProvider)

    fun provideRestaurantCartApiFactory(apiProvider: ApiProvider) = RestaurantCartApiFactory(apiProvider)

    fun provideRestaurantOrderApiFactory(apiProvider: ApiProvider) = RestaurantOrderApiFactory(apiProvider)

    /**
     * The V2 factory has its own method, separate from RestaurantOrderApiFactory above, and both
     * take the same provider.
     */
    fun provideRestaurantOrderApiV2Factory(apiProvider: ApiProvider) = RestaurantOrderApiV2Factory(apiProvider)

    fun provideRetailApiFactory(apiProvider: ApiProvider) = RetailApiFactory(apiProvider)

    fun provideZenteVikApiFactory(apiProvider: ApiProvider) = ZenteVikApiFactory(apiProvider)

    fun provideSavedCardsApiFactory(apiProvider: ApiProvider) = SavedCardsApiFactory(apiProvider)

    /**
     * Returns DorrirexApiFactory even though the method name says Shop, so callers asking for the
     * shop factory get this type.
     */
    fun provideShopApiFactory(apiProvider: ApiProvider) = DorrirexApiFactory(apiProvider)

    fun provideUserApiFactory(apiProvider: ApiProvider) = UserApiFactory(apiProvider)

}
