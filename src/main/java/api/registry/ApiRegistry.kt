/*
 * Stores API client instances in a map keyed by interface name and returns them by class.
 * Instances are added through registerInstance or registerAll, and getApi looks them up. A proxy
 * class is keyed by its first interface, so a proxy and its interface resolve to the same entry.
 */
package api.registry

import app.api.ApiProvider
import com.galvevo.domain.api.ApiFactory
import com.galvevo.domain.api.ApiInterface
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

class ApiRegistry(
    private val apiFactory: ApiFactory,
) : ApiProvider {
    /**
     * ConcurrentHashMap allows reads and writes from several threads. Values are stored as Any and
     * cast to ApiInterface when getApi reads them.
     */
    private val clientsByName = ConcurrentHashMap<String, Any>()

    override fun getApi(clazz: Class<*>): ApiInterface {
        // An unknown name fails here with IllegalStateException instead of returning null.
        val name = registeredName(clazz)
        if (!clientsByName.containsKey(name)) {
            throw IllegalStateException("ApiInterface ${clazz.name} is not registered. Please register it first.")
        }
        return clientsByName[name] as ApiInterface
    }

    override fun register(baseUrl: String, clazz: Class<*>) {
        val name = registeredName(clazz)
        if (!clientsByName.containsKey(name)) {
            throw IllegalStateException("ApiInterface ${clazz.name} is not registered. Please register it first.")
        }
        clientsByName[name] = apiFactory.createApiClient(baseUrl).create(clazz)
    }

    fun registerInstance(api: ApiInterface) {
        clientsByName[registeredName(api::class.java)] = api
    }

    fun registerAll(vararg api: ApiInterface) {
        api.forEach(::registerInstance)
    }

    private fun registeredName(clazz: Class<*>): String {
        // A proxy implementing FooApi is keyed as FooApi's name, and a plain class keeps its own
        // name.
        return if (Proxy.isProxyClass(clazz)) {
            clazz.interfaces.first().name
        } else {
            clazz.name
        }
    }

}
