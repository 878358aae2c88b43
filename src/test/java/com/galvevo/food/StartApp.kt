package com.galvevo.food

import android.content.ContentProvider
import android.content.pm.PackageManager
import config.ApiUrlSetting
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * MrDApp as a phone runs it here: the local backend stand-in answers on 127.0.0.1 (the
 * app.api.url setting points the API clients at it), and the manifest's content providers
 * (Firebase, androidx.startup, ...) are installed before Application.onCreate, as the system
 * does and Robolectric does not.
 */
class StartApp : MrDApp() {

    override fun onCreate() {
        if (System.getProperty(ApiUrlSetting.PROPERTY) == null) {
            val server = BackendServer(0)
            server.start()
            System.setProperty(ApiUrlSetting.PROPERTY, server.baseUrl())
        }
        // installed as a phone has it (side-loaded: no installer), which the API headers read
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            val instance = Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider
            instance.attachInfo(this, provider)
        }
        super.onCreate()
    }
}
