/*
 * Builds app-wide dependencies by hand: an IO-backed coroutine scope, third-party SDK handles,
 * dispatchers, preferences and the core configuration. provideAppConfig gathers API endpoints, app
 * ids, network timings and resource ids into one CoreConfigProviderImpl. Each call creates new
 * scope, config and dispatcher objects, while the SDK getters return instances supplied by those
 * libraries.
 */
package app.di7

import core.CoreConfigProvider
import app.network.NetworkConfig
import app.model.Resource
import app.config.ApiConfig
import app.config2.AppId
import app.config4.CoreConfigProviderImpl
import app.di4.DebugFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.galvevo.domain.model.CoroutineDispatchers
import com.galvevo.food.R
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Provides app-wide dependencies.
 */
object AppModule {

    // App-wide coroutine scope
    fun createAppScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Third-party singletons
    fun provideBraze(context: Context): Braze = Braze.getInstance(context)

    // Core config
    fun provideAppConfig(): CoreConfigProvider {

        val isDebuggable = DebugFlags.DEBUGGABLE

        // Arguments are positional, so their order must match the ApiConfig constructor; swapping
        // two URL strings still compiles but sends requests to the wrong host.
        val apiConfig = ApiConfig(
            "YOUR_ACCESS_KEY",
            "ANDROID",
            "YOUR_CLIENT_KEY",
            "https://api.delivery.example",
            "https://ca-api.delivery.example/restaurant/",
            "https://ca-api.delivery.example/",
            "https://ca-api.delivery.example/grocery/",
            "https://t.o-s.io/",
            "https://partner-api.delivery.example/"
        )

        val googleConfig = AppId(
            huaweiAppID = "YOUR_APP_ID",
            sendBirdAppID = "YOUR_APP_KEY"
        )

        // Both values are milliseconds: 30000 is 30 seconds per request, and 43200000 is 12 hours
        // (12 × 60 × 60 × 1000) of cache.
        val networkConfig = NetworkConfig(
            requestTimeoutMs = 30000,
            cacheTimeoutMs = 43200000
        )

        // These are compile-time R constants, so renaming the XML file or view ids breaks this
        // call at build time.
        val resource = Resource(
            R.xml.remote_config_defaults,
            R.id.linearLayout,
            R.id.viewPager2
        )

        // Named arguments bind each built piece to its matching parameter.
        return CoreConfigProviderImpl(
            isDebuggable = isDebuggable,
            apiConfigs = apiConfig,
            appID = googleConfig,
            timeIntervals = networkConfig,
            resource = resource
        )
    }

    // Coroutine dispatchers
    fun provideDispatchers(): CoroutineDispatchers = CoroutineDispatchers(
        io = Dispatchers.IO,
        network = Dispatchers.IO,
        computation = Dispatchers.Default,
        main = Dispatchers.Main
    )

    // Shared preferences
    fun providePreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    fun provideAnalytics(context: Context): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)


    fun provideCrashlytics(): FirebaseCrashlytics =
        FirebaseCrashlytics.getInstance()

}
