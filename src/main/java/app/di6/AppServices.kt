/*
 * Declares one lookup point from which callers obtain shared dependencies by method. These include
 * domain use cases for sessions, addresses, carts and orders, polling runners, log senders, SDK
 * clients such as Braze, Firebase Analytics and Crashlytics, and SharedPreferences. Each method
 * only states a return type, so whether an instance is built per call or reused is decided by the
 * implementing class. Several getters share a return type, so a caller picks its dependency by
 * method name alone and the compiler cannot catch a wrong choice.
 */
package app.di6

import address.domain.GetSessionFlow
import address.domain.FetchAddressHistory
import address.domain.DeleteAddressRecord
import address.domain.SessionAddressFactory
import address.domain.FetchAddressData
import address.domain.FetchSavedAddresses
import address.domain.FetchSessionAddress
import address.domain.RefreshAddressData
import address.domain.UpdateAddressRecord
import android.content.SharedPreferences
import app.apilog2.ApiLogSender
import app.apilog2.CurlLogSender
import app.domain.cartmetadata.CartItemRemover
import app.domain.cartmetadata.CartMetadataSaver
import app.domain.cartmetadata.CartMetadataSource
import app.domain.cartmetadata.CartMetadataUpdater
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.order.flow.OrderDataUseCase
import app.order.flow.OrderFlowProvider
import app.order.flow.PribeTraManager
import app.order.flow.RestaurantOrderCacheUseCase
import app.order.flow.RestaurantOrderFlowProvider
import app.order.flow.RestaurantOrderSaver
import app.pribetra.DeliveryPollingRunner
import app.pribetra.GroceryPollingIntervalCalculator
import app.pribetra.GroceryPollingRunner
import app.pribetra.PribeTraRepository
import app.rating.prompt.OrderFetcher
import app.rating.prompt.RatingSubmitter
import app.restaurant.cart.RestaurantCartSessionCleaner
import app.cart2.ClearZenteVikUseCase
import app.usecase.ProgramLaunchUseCase
import app.usecase.RepositoryCallUseCase
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LogoutUseCase
import app.domain.session.UserDataClearer
import app.domain.session.UserUpdateUseCase
import app.domain.session.UserUpdateUseCase2
import userdata.UserDataRepository

/**
 * No getter has a default body, so every implementation must supply all of them.
 */
interface AppServices {
    fun getRepositoryCallUseCase(): RepositoryCallUseCase
    fun getRefreshAddressData(): RefreshAddressData
    fun getOrderFetcher(): OrderFetcher
    fun getApiLogSender(): ApiLogSender
    fun getCurlLogSender(): CurlLogSender
    fun getBrazeClient(): Braze
    fun getOrderDataUseCase(): OrderDataUseCase
    fun getRatingSubmitter(): RatingSubmitter
    fun getRestaurantOrderFlowProvider(): RestaurantOrderFlowProvider
    fun getUserUpdateUseCase2(): UserUpdateUseCase2
    fun getUserUpdateUseCase(): UserUpdateUseCase
    fun getGroceryPollingRunner(): GroceryPollingRunner
    fun getCartMetadataSaver(): CartMetadataSaver
    fun getCartMetadataSource(): CartMetadataSource
    fun getRestaurantOrderSaver(): RestaurantOrderSaver
    fun getUserDataClearer(): UserDataClearer
    fun getDeliveryPollingRunner(): DeliveryPollingRunner
    /**
     * Returns CurlLogSender, the same type as getCurlLogSender and not ApiLogSender. Whether the
     * two getters hand back one sender or two depends on the implementation.
     */
    fun getApiLogRecorder(): CurlLogSender
    fun getPribeTraRepository(): PribeTraRepository
    /**
     * Returns GetSessionFlow, the same type as getFirebaseService. A caller reaches a given
     * instance only by choosing the right one of these two names.
     */
    fun getAddressRefreshUseCase(): GetSessionFlow
    fun getRestaurantOrderCacheUseCase(): RestaurantOrderCacheUseCase
    fun getCartMetadataUpdater(): CartMetadataUpdater
    fun getGetSavedUserUseCase(): GetSavedUserUseCase
    fun getFirebaseCrashlytics(): FirebaseCrashlytics
    fun getUserDataRepository(): UserDataRepository
    /**
     * Both address sources return the same SessionAddressFactory type and differ only by method name,
     * so swapping the two calls still compiles.
     */
    fun getPrimaryAddressDataSource(): SessionAddressFactory
    fun getSecondaryAddressDataSource(): SessionAddressFactory
    fun getPreferences(): SharedPreferences
    fun getFetchAddressData(): FetchAddressData
    fun getLogoutUseCase(): LogoutUseCase
    fun getFetchUserByIdUseCase(): FetchUserByIdUseCase
    fun getFirebaseAnalytics(): FirebaseAnalytics
    /**
     * The session address stream that the Firebase event logger reads its coordinates from.
     */
    fun getFirebaseService(): GetSessionFlow
    fun getFetchAddressHistory(): FetchAddressHistory
    fun getDeleteAddressRecord(): DeleteAddressRecord
    /**
     * Returns DeleteAddressRecord, the same type as getDeleteAddressRecord, so either getter
     * type-checks wherever that type is expected.
     */
    fun getAddressDefaultUseCase(): DeleteAddressRecord
    fun getRestaurantCartSessionCleaner(): RestaurantCartSessionCleaner
    fun getOrderFlowProvider(): OrderFlowProvider
    fun getFetchSavedAddresses(): FetchSavedAddresses
    fun getFetchSessionAddress(): FetchSessionAddress
    fun getGroceryPollingIntervalCalculator(): GroceryPollingIntervalCalculator
    fun getClearZenteVikUseCase(): ClearZenteVikUseCase
    fun getProgramLaunchUseCase(): ProgramLaunchUseCase
    fun getIsSignedInUseCase(): IsSignedInUseCase
    /**
     * Returns FetchAddressHistory, the same type as getFetchAddressHistory, so code needing that
     * type can be wired through either getter.
     */
    fun getSectionItemsAdapter(): FetchAddressHistory
    fun getCartItemRemover(): CartItemRemover
    fun getUpdateAddressRecord(): UpdateAddressRecord
    fun getPribeTraManager(): PribeTraManager
    /**
     * These two spell out fully qualified return types because their classes are not among the
     * imports.
     */
    fun getGetUserSessionUseCase(): app.domain.session.GetUserSessionUseCase
    fun getSetCurrentAddressUseCase(): address.domain.SetCurrentAddressUseCase
}
