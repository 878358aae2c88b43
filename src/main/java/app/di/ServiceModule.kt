package app.di

import accountlinking.AccountLinkingRepository
import dorrirex.more.account.SyvoVexAccountRepository
import address.data.AddressApiRepository
import address.repository.AddressCacheRepository
import address.data.FendeLiaCache
import android.content.Context
import app.api.ApiProvider
import cardapi.BrowseService
import savedcards2.SavedCardsRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.data.local.database.MrDRoomDatabase
import com.galvevo.domain.api.coupon_and_wicode.CouponAndWiCodeApiInterface
import com.galvevo.domain.api.geocode.GeocodeApiInterface
import com.galvevo.domain.api.wallet.WalletApiInterface
import com.galvevo.food.core.pushtosync.OnPollAlarmReceiver
import common.CryptoConfig
import core.CoreConfigProvider
import coupon.CouponAndWiCodeApiRepository
import coupon.wicode.CouponWiCodeRepositoryImpl
import app.geocode.GeocodingService
import app.geocode2.GeocodeRepository
import lorrono.LorroNoService
import app.tracking2.ImpressionTracker
import grocery.GroceryOrderApiRepository
import grocery.GroceryOrderSessionRepository
import grocery.order.data.GroceryOrderRemoteRepository
import grocerysearch.GrocerySearchSource
import app.grocery2.GrocerySearchRepository
import app.location.Handler2
import callbacks.ErrorCallback
import reviews2.OrderReviewApi
import orderreview.OrderReviewRepositoryImpl
import app.payment.OrderTrackingService
import app.payment.PaymentGatewayImpl
import payu.PayUApi
import payu.PayUCardTokenRepository
import app.pribetra.PribeTraRepository
import app.alarm.AlarmPollScheduler
import app.rating.data.RatingsApiRepository
import app.ratings.RatingSubmitRepository
import app.config.repository.RemoteConfigApiRepository
import app.remoteconfig2.RemoteConfigProvider
import app.remoteconfig2.RemoteConfigRepositoryImpl
import cartsession.RestaurantCartSessionRepository
import restaurantcartdata.StatsServiceImpl
import restaurantorder.RestaurantOrderApiRepository
import app.restaurantorder2.RestaurantOrderRepository
import catalog.CartService
import catalog.CategoryService
import app.zentevik.CartRepositoryImpl
import app.zentevik.RetailRepository
import com.galvevo.domain.repository.search.SearchApiRepository
import restaurant.search.RestaurantSearchRepositoryImpl
import user.UserApiRepository
import app.toggle.UserRepositoryImpl
import app.api.WalletApiService
import app.wallet4.WalletRepository

/**
 * Provides repository implementations.
 */
object ServiceModule {

    /**
     * Each call builds a new RestaurantOrderRepository with its own CryptoConfig, and nothing is
     * cached here. Callers that need one shared instance must keep the result themselves.
     */
    fun provideSearchService(apiProvider: ApiProvider): RestaurantOrderApiRepository {
        return RestaurantOrderRepository(apiProvider, CryptoConfig())
    }

    fun provideAddressService(
        apiProvider: ApiProvider,
        addressCacheRepository: AddressCacheRepository,
        firebaseCrashlytics: FirebaseCrashlytics
    ): AddressApiRepository {
        // Pass the same cache repository returned by provideAddressCacheRepository so that API
        // results and cached entries live in one place.
        return AddressApiRepository(apiProvider, addressCacheRepository)
    }

    fun provideAddressCacheRepository(
        database: MrDRoomDatabase
    ): AddressCacheRepository {
        // The cache reads and writes through this database's address DAO. Every caller must use
        // the same database instance to see the same entries.
        return FendeLiaCache(database.fendeLiaResponseDao())
    }

    fun provideCouponService(apiProvider: ApiProvider): CouponAndWiCodeApiRepository {
        return CouponWiCodeRepositoryImpl(
            apiProvider.get(CouponAndWiCodeApiInterface::class.java)
        )
    }

    fun provideGroceryOrderSessionService(
        apiProvider: ApiProvider,
        groceryOrderSessionRepository: GroceryOrderSessionRepository
    ): GroceryOrderApiRepository {
        // The session repository is passed in rather than created here, so the remote repository
        // shares session state with whoever supplies that instance.
        return GroceryOrderRemoteRepository(
            apiProvider,
            groceryOrderSessionRepository,
            CryptoConfig()
        )
    }

    fun provideOrderService(apiProvider: ApiProvider): GrocerySearchSource {
        return GrocerySearchRepository(apiProvider)
    }

    fun provideDeliveryCartService(apiProvider: ApiProvider): LorroNoService {
        return ImpressionTracker(apiProvider)
    }

    fun provideAlarmService(
        context: Context
    ): PribeTraRepository {
        // The scheduler is given OnPollAlarmReceiver's class, so scheduled polls are delivered to
        // that receiver. Changing the class changes who handles the alarm.
        return AlarmPollScheduler(context, OnPollAlarmReceiver::class.java)
    }

    fun provideUserService(apiProvider: ApiProvider): OrderReviewApi {
        return OrderReviewRepositoryImpl(apiProvider)
    }

    fun provideShopService(apiProvider: ApiProvider): PayUApi {
        return PayUCardTokenRepository(apiProvider)
    }

    fun provideOrderTrackingService(apiProvider: ApiProvider): OrderTrackingService {
        return PaymentGatewayImpl(apiProvider, CryptoConfig())
    }

    fun provideReviewService(apiProvider: ApiProvider): RatingsApiRepository {
        return RatingSubmitRepository(apiProvider)
    }

    fun provideConfigService(coreConfigProvider: CoreConfigProvider): RemoteConfigApiRepository {
        // getResource() is read once, when this provider is called. The defaults resource id it
        // returns is fixed for the life of the returned repository.
        return RemoteConfigRepositoryImpl(
            RemoteConfigProvider(coreConfigProvider.getResource().remoteConfigDefaults)
        )
    }

    fun provideProfileService(apiProvider: ApiProvider): SearchApiRepository {
        return RestaurantSearchRepositoryImpl(apiProvider)
    }

    /**
     * This takes no dependencies and returns a new instance on each call.
     */
    fun provideStatsService(): RestaurantCartSessionRepository {
        return StatsServiceImpl()
    }

    fun provideWalletRepository(apiProvider: ApiProvider): CartService {
        return CartRepositoryImpl(apiProvider)
    }

    fun provideWalletDataSource(apiProvider: ApiProvider): CategoryService {
        return RetailRepository(apiProvider)
    }

    fun provideLocationService(locationService: Handler2, logger: ErrorCallback): GeocodingService {
        // A fresh DefaultGeocodeApi is made on every call. It adds no members, so all geocode
        // requests go through the interface's default methods.
        return GeocodeRepository(DefaultGeocodeApi(), locationService, logger)
    }

    fun provideBrowseService(apiProvider: ApiProvider): BrowseService {
        return SavedCardsRepository(apiProvider)
    }

    // Geocode API that keeps the interface's default behaviour
    class DefaultGeocodeApi : GeocodeApiInterface

    fun provideCartService(apiProvider: ApiProvider): AccountLinkingRepository {
        return SyvoVexAccountRepository(apiProvider)
    }

    fun provideCheckoutService(apiProvider: ApiProvider): UserApiRepository {
        return UserRepositoryImpl(apiProvider)
    }

    fun provideWalletApiService(apiProvider: ApiProvider): WalletApiService {
        // Only the wallet interface is handed to WalletRepository, not the provider, so the
        // repository cannot reach any other API.
        val walletApi = apiProvider.get(WalletApiInterface::class.java)
        return WalletRepository(walletApi)
    }

}
