/*
 * Builds remote-config objects for dependency injection, each one around the
 * RemoteConfigApiRepository the caller passes in. The functions keep no state and make a new
 * instance on every call, so whether instances are shared depends on how the caller scopes them.
 * The function names do not match what they build; each function's return type tells what it
 * constructs. Two functions take extra inputs: one needs the coroutine dispatchers and one needs
 * an Android Context.
 */
package di.remoteconfig

import android.content.Context
import app.orderreview.payment.RemoteConfigLoader
import app.remoteconfig.CardTypeFlowFactory
import app.remoteconfig.CardTypeObserver
import app.remoteconfig.ConfigEventFlowProvider
import app.remoteconfig.ConfigFlowProvider
import app.remoteconfig.ConfigResultObserver
import app.remoteconfig.ConfigStatusFlowProvider
import app.remoteconfig.DispatchedFlagFlow
import app.remoteconfig.FeatureFlagProvider
import app.remoteconfig.OrderReviewConfigProvider
import app.remoteconfig.RedeemConfigProvider
import app.remoteconfig.RemoteFlagFlow
import app.remoteconfig.TimeoutFlow
import app.remoteconfig.VersionUpdateChecker
import com.galvevo.domain.model.CoroutineDispatchers
import app.config.repository.RemoteConfigApiRepository

/**
 * A Kotlin object is a single instance, but since it holds no fields, calling its functions from
 * any place gives the same result.
 */
object RemoteConfigProviders {

    /**
     * Builds a CardTypeFlowFactory, not a feature flag repository as the name says.
     */
    fun provideFeatureFlagRepository(remoteConfigApiRepository: RemoteConfigApiRepository): CardTypeFlowFactory {
        return CardTypeFlowFactory(remoteConfigApiRepository)
    }

    fun provideRemoteConfigSettingsRepository(remoteConfigApiRepository: RemoteConfigApiRepository): CardTypeObserver {
        return CardTypeObserver(remoteConfigApiRepository)
    }

    fun provideRemoteConfigCacheRepository(remoteConfigApiRepository: RemoteConfigApiRepository): RemoteFlagFlow {
        return RemoteFlagFlow(remoteConfigApiRepository)
    }

    /**
     * Only the io dispatcher from the bundle is passed on, so this flow gets the IO dispatcher and
     * none of the others.
     */
    fun provideRemoteConfigIoRepository(remoteConfigApiRepository: RemoteConfigApiRepository, dispatchers: CoroutineDispatchers): DispatchedFlagFlow {
        return DispatchedFlagFlow(remoteConfigApiRepository, dispatchers.io)
    }

    fun provideRemoteConfigRetryRepository(remoteConfigApiRepository: RemoteConfigApiRepository): TimeoutFlow {
        return TimeoutFlow(remoteConfigApiRepository)
    }

    fun provideRemoteConfigRefreshRepository(remoteConfigApiRepository: RemoteConfigApiRepository): ConfigFlowProvider {
        return ConfigFlowProvider(remoteConfigApiRepository)
    }

    fun provideRemoteConfigFetchRepository(remoteConfigApiRepository: RemoteConfigApiRepository): ConfigEventFlowProvider {
        return ConfigEventFlowProvider(remoteConfigApiRepository)
    }

    fun provideRemoteConfigValidationRepository(remoteConfigApiRepository: RemoteConfigApiRepository): ConfigStatusFlowProvider {
        return ConfigStatusFlowProvider(remoteConfigApiRepository)
    }

    /**
     * Builds an OrderReviewConfigProvider. Callers that need order review config must ask for this
     * return type, whatever the function's name says.
     */
    fun provideRemoteConfigDefaultsRepository(remoteConfigApiRepository: RemoteConfigApiRepository): OrderReviewConfigProvider {
        return OrderReviewConfigProvider(remoteConfigApiRepository)
    }

    fun provideRemoteConfigListenerRepository(remoteConfigApiRepository: RemoteConfigApiRepository): RedeemConfigProvider {
        return RedeemConfigProvider(remoteConfigApiRepository)
    }

    fun provideRemoteConfigLoggingRepository(remoteConfigApiRepository: RemoteConfigApiRepository): FeatureFlagProvider {
        return FeatureFlagProvider(remoteConfigApiRepository)
    }

    fun provideRemoteConfigMetricsRepository(remoteConfigApiRepository: RemoteConfigApiRepository): ConfigResultObserver {
        return ConfigResultObserver(remoteConfigApiRepository)
    }

    /**
     * The returned RemoteConfigLoader comes from the order review payment package, unlike the
     * other types, which come from app.remoteconfig.
     */
    fun provideRemoteConfigAnalyticsRepository(remoteConfigApiRepository: RemoteConfigApiRepository): RemoteConfigLoader {
        return RemoteConfigLoader(remoteConfigApiRepository)
    }

    /**
     * The only provider that needs a Context, which is passed to VersionUpdateChecker along with
     * the repository.
     */
    fun provideRemoteConfigNotificationRepository(context: Context, remoteConfigApiRepository: RemoteConfigApiRepository): VersionUpdateChecker {
        return VersionUpdateChecker(context, remoteConfigApiRepository)
    }
}
