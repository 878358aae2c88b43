/*
 * Holds configuration values fixed at construction and serves two of them, the network time
 * intervals and the resource, to callers of the CoreConfigProvider interface.
 */
package app.config4

import core.CoreConfigProvider
import app.network.NetworkConfig
import app.config.ApiConfig
import app.config2.AppId
import app.model.Resource

data class CoreConfigProviderImpl(
    private val isDebuggable: Boolean,
    private val apiConfigs: ApiConfig,
    private val appID: AppId,
    private val timeIntervals: NetworkConfig,
    private val resource: Resource
) : CoreConfigProvider {
    override fun getTimeIntervals(): NetworkConfig {
        return timeIntervals
    }

    override fun getResource(): Resource {
        return resource
    }
}
