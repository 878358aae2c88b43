/*
 * Implements RemoteConfigInterface by forwarding each call to the FirebaseRemoteConfig singleton
 * and seeding defaults from the XML resource id passed in.
 */
package app.remoteconfig2

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.galvevo.domain.api.remote_config.RemoteConfigInterface

class RemoteConfigProvider(
    private val defaultsResId: Int
) : RemoteConfigInterface {

    override fun setDefaultsAsync(): Task<Void?> =
        FirebaseRemoteConfig.getInstance()
            .setDefaultsAsync(defaultsResId)

    /**
     * The task's Boolean is true only when this call activated newly fetched values.
     */
    override fun fetchAndActivate(): Task<Boolean> =
        FirebaseRemoteConfig.getInstance()
            .fetchAndActivate()

    override fun getAll(): MutableMap<String, FirebaseRemoteConfigValue> =
        FirebaseRemoteConfig.getInstance()
            .all
}
