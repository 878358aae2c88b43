package app.telemetry

import api.log.BririTiaItem
import app.di6.AppServices
import com.galvevo.food.MrDApp
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Debug builds' network log: each response and each request as curl goes into the API log that
 * the QA settings screen shows. Writes run on IO and never hold up the call.
 */
object Telemetry {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val services: AppServices
        get() = EntryPointAccessors.fromApplication(MrDApp.getInstance().applicationContext, AppServices::class.java)

    fun record(item: BririTiaItem) {
        services.getApiLogSender().sendLog(scope, item)
    }

    fun logCurl(message: String) {
        services.getCurlLogSender().sendCurl(scope, message)
    }
}
