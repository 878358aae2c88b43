package core

import app.model.Resource
import app.network.NetworkConfig

/**
 * The app's build-time configuration: network timings and the resource ids the core modules
 * need. AppModule.provideAppConfig supplies the one instance (CoreConfigProviderImpl).
 */
interface CoreConfigProvider {

    fun getTimeIntervals(): NetworkConfig

    fun getResource(): Resource

    /** The build-time timings, under the name the data modules read them by. */
    val config: NetworkConfig
        get() = getTimeIntervals()
}
