package com.galvevo.food

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.food.presentation.LandingActivity
import config.ApiUrlSetting
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * The seed user is signed in; the password is then changed elsewhere (on the stand-in),
 * so when the landing starts and refreshes the session (GET /v3/users/{id}) the server answers 401
 * and the app signs the user out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ForcedLogoutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun refusedSessionSignsTheUserOut() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val services = EntryPointAccessors.fromApplication(app, AppServices::class.java)
        assertEquals(1001, runBlocking { services.getUserDataRepository().getUser() }?.id)
        assertEquals(200, changePassword("demo1234", "changed-elsewhere"))
        try {
            start(LandingActivity.newIntent(app))
            await { !runBlocking { services.getIsSignedInUseCase().execute() } }
            // The wipe drops the password first (signed out), then the user's fields.
            await { runBlocking { services.getUserDataRepository().getUser() }?.email == null }
        } finally {
            assertEquals(200, changePassword("changed-elsewhere", "demo1234"))
        }
        assertTrue(standInGet("/v3/authenticated-user", "demo@example.com", "demo1234") != null)
    }

    /** The seed user's password changed on the server, as from another device (PUT /v3/users/{id}). */
    private fun changePassword(old: String, new: String): Int {
        val connection = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/v3/users/1001").openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", Credentials.basic("demo@example.com", old))
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"password":"$new"}""".toByteArray()) }
        return connection.responseCode
    }
}
