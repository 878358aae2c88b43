package com.galvevo.food

import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import config.ApiUrlSetting
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * MrDApp as a phone runs it here: the local backend stand-in answers on 127.0.0.1 (the
 * app.api.url setting points the API clients at it), and the manifest's content providers
 * (Firebase, androidx.startup, ...) are installed before Application.onCreate, as the system
 * does and Robolectric does not. Retrofit picks its platform from java.vm.name once: it is read
 * as "Dalvik" while Retrofit sets up, so callbacks run on the main thread as on a phone.
 * The app is installed as from adb: an install source with no installer. Firebase Sessions'
 * lifecycle service is left unbindable: Robolectric would connect it with a null binder.
 */
class StartApp : MrDApp() {

    override fun onCreate() {
        if (System.getProperty(ApiUrlSetting.PROPERTY) == null) {
            val server = BackendServer(0)
            server.start()
            System.setProperty(ApiUrlSetting.PROPERTY, server.baseUrl())
            StartApp.server = server
        }
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        shadowOf(this).declareComponentUnbindable(ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"))
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            val instance = Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider
            instance.attachInfo(this, provider)
        }
        super.onCreate()
    }

    companion object {
        /** The backend stand-in the app talks to. */
        var server: BackendServer? = null
    }
}
