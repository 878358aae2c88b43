/*
 * Wraps Firebase Remote Config so callers can fetch and activate values, read every key's value,
 * and install defaults as Play services Tasks.
 */
package com.galvevo.domain.api.remote_config

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.galvevo.domain.api.ApiInterface

interface RemoteConfigInterface : ApiInterface {

    fun fetchAndActivate(): Task<Boolean>

    fun getAll(): Map<String, FirebaseRemoteConfigValue>

    fun setDefaultsAsync(): Task<Void?>
}
