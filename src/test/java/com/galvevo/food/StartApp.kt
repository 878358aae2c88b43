package com.galvevo.food

import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import config.ApiUrlSetting
import org.robolectric.Shadows.shadowOf
import androidx.datastore.core.DataStore
import androidx.datastore.core.okio.OkioSerializer
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.robolectric.TestLifecycleApplication
import stubs.backend.BackendServer
import stubs.chat.ChatServer
import config.ChatUrlSetting

/**
 * MrDApp as a phone runs it here: the local backend stand-in answers on 127.0.0.1 (the
 * app.api.url setting points the API clients at it), and the manifest's content providers
 * (Firebase, androidx.startup, ...) are installed before Application.onCreate, as the system
 * does and Robolectric does not. Retrofit picks its platform from java.vm.name once: it is read
 * as "Dalvik" while Retrofit sets up, so callbacks run on the main thread as on a phone.
 * The app is installed as from adb: an install source with no installer. Firebase Sessions'
 * lifecycle service is left unbindable: Robolectric would connect it with a null binder.
 * The phone's AndroidKeyStore provider, which keeps the session's password key, is installed.
 * Each run starts on a fresh phone: the app's DataStores are process-wide singletons (held too by
 * singletons such as the API client), which Robolectric's reused sandbox carries into the next
 * run with the last run's signed-in user, so their contents are cleared.
 */
class StartApp : MrDApp(), TestLifecycleApplication {

    /** What a background thread threw while this run's test was on; it fails that test. */
    @Volatile private var crash: Throwable? = null
    @Volatile private var testEnded = false

    override fun onCreate() {
        // Each sandbox (Robolectric loads the app's and the stand-in's classes once per sandbox)
        // runs its own stand-in, unless app.api.url was set from outside the tests.
        val url = System.getProperty(ApiUrlSetting.PROPERTY)
        if (server == null && (url == null || url == System.getProperty(STAND_IN_URL))) {
            val server = BackendServer(0)
            server.start()
            StartApp.server = server
        }
        server?.let {
            System.setProperty(ApiUrlSetting.PROPERTY, it.baseUrl())
            System.setProperty(STAND_IN_URL, it.baseUrl())
        }
        // The chat stand-in answers the chat client on 127.0.0.1 (the app.chat.url setting).
        if (chat == null) chat = ChatServer().apply { start() }
        System.setProperty(ChatUrlSetting.PROPERTY, chat!!.baseUrl())
        AndroidKeyStore.install()
        clearDataStores()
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
        // An uncaught exception on a background thread ends the app on a phone: here it fails the running test
        // (Crashlytics' handler, installed with the providers, would end the whole test JVM). Calls a test's screens
        // left running meet a torn-down phone once the test has ended: what they throw then is only printed.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> error.printStackTrace(); if (!testEnded && crash == null) crash = error }
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        testEnded = true
        server?.store()?.holdClock(false) // a stand-in clock the test held runs on for the next
        crash?.let { throw AssertionError("uncaught on a background thread during the test", it) }
    }

    companion object {
        /** The backend stand-in the app talks to. */
        var server: BackendServer? = null

        /** The chat stand-in the app's chat client talks to. */
        var chat: ChatServer? = null

        /** The address of the stand-in a sandbox of this test run started. */
        private const val STAND_IN_URL = "stand-in.url"
    }

    private fun clearDataStores() = runBlocking {
        listOf("app.util2.AppContextKtKt", "app.util2.SecureDataStoreKtKt").forEach { holder ->
            Class.forName(holder).declaredFields.filter { Modifier.isStatic(it.modifiers) && it.name.endsWith("\$delegate") }.forEach { field ->
                field.isAccessible = true
                val delegate = field.get(null)
                val store = delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(delegate)
                if (store is DataStore<*>) {
                    val serializer = delegate.javaClass.declaredFields.firstOrNull { it.name == "serializer" }
                        ?.apply { isAccessible = true }?.get(delegate) as OkioSerializer<*>?
                    @Suppress("UNCHECKED_CAST")
                    (store as DataStore<Any?>).updateData { serializer?.defaultValue ?: emptyPreferences() }
                }
            }
        }
    }
}
