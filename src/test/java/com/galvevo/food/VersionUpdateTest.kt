/*
 * Serves the update nag through remote config with a version relative to the installed
 * versionCode, then opens the landing as an onboarded user and looks for a showing AlertDialog. In
 * the newer case it waits for the dialog and compares its texts in order. In the equal case it
 * waits a fixed time and expects no dialog.
 */
package com.galvevo.food

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Remote config serves android_update_nag naming a version; above the installed one, the landing
 * asks for the update with the config's title and message (MainViewModel.observeAuthState); at
 * the installed version it asks nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VersionUpdateTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()
    private val installed = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode

    private fun openLandingWithNag(version: Long) {
        FirebaseRemoteConfig.getInstance().serve(mapOf("android_update_nag" to
            """{"version":"$version","title":"Update available","message":"Version $version is out"}"""))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        start(LandingActivity.createIntent(app))
    }

    @Test
    fun aNewerVersionAsksForTheUpdate() {
        // One above the installed code: with versionCode 42 the nag names 43, and its message
        // reads "Version 43 is out".
        openLandingWithNag(installed + 1)
        await { updatePrompt() != null }
        val shown = texts(updatePrompt()!!.window!!.decorView)
        println("== update prompt: " + shown.joinToString(" | "))
        assertEquals(listOf("Update available", "Version ${installed + 1} is out"), shown)
    }

    @Test
    fun theInstalledVersionAsksNothing() {
        openLandingWithNag(installed)
        // Forty rounds of a 50 ms real sleep and 50 ms of main-looper time give about two seconds
        // of each, so background work has room to show a prompt before its absence is checked.
        repeat(40) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
        assertNull(updatePrompt())
    }

    private fun updatePrompt() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing }
}
