package com.galvevo.food

import android.view.View
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.presentation.LandingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The seed user, signed in on a phone whose push service gave it a token (registered for
 * courier chat at sign-in, POST /courier-chat/signup), signs out from the profile tab's "Sign out":
 * the session is gone and the chat server no longer holds the device's push token
 * (POST /courier-chat/remove-token).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignOutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val token = "fcm-token-" + "0123456789".repeat(4)

    @Test
    fun signOutFromProfileTab() {
        Robolectric.buildService(MrdFirebaseMessagingService::class.java).create().get().onNewToken(token)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        // The sign-in screens then sync the push token: with the session stored it registers for chat.
        app.syncPushToken()
        await { chatPushToken() == token }

        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { root.findViewById<View>(R.id.signOutButton)?.isShown == true }
        root.findViewById<View>(R.id.signOutButton).performClick()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()!!
        assertEquals(listOf("Are you sure you want to log out?", "Log out", "Cancel"), texts(dialog.window!!.decorView))
        val button: View = find(dialog.window!!.decorView, "Log out")!!
        button.performClick()

        val isSignedIn = EntryPointAccessors.fromApplication(app, AppServices::class.java).getIsSignedInUseCase()
        await { !runBlocking { isSignedIn.execute() } }
        await { chatPushToken() == null }
        assertFalse(dialog.isShowing)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("chatToken", null) == null)
    }

    /** The push token the chat server holds for the seed user, as the stand-in shows it. */
    private fun chatPushToken(): String? =
        standInGet("/v3/authenticated-user", "demo@example.com", "demo1234")?.getAsJsonObject("_chat")
            ?.get("push_token")?.takeUnless { it.isJsonNull }?.asString
}
