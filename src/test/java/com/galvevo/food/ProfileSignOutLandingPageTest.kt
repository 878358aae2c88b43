package com.galvevo.food

import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The seed user, signed in, signs out on the landing's profile tab (Sign out, then Log
 * out, until the tab drops his News banner); the next launcher start opens the landing page signed
 * out (Login, Register, no saved addresses), as the older screens' store was signed out too.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileSignOutLandingPageTest {

    @Test
    fun profileSignOutSignsTheLandingPageOut() {
        val home = signedInLandingPage {
            signInSeedUser()
            val root = profileTab(R.id.signedOutContent).window.decorView
            tapShown(root.findViewById(R.id.signOutButton), scroll = true)
            await { ShadowDialog.getLatestDialog()?.isShowing == true }
            tapShown(clickableRow(ShadowDialog.getLatestDialog().window!!.decorView, "Log out"))
            await { !root.findViewById<View>(R.id.signedOutContent).isShown }
        }
        println("== landing page after the profile tab's Sign out: " + texts(home.window.decorView).joinToString(" | "))
        assertTrue(home.findViewById<View>(R.id.btnLandingSignIn).isShown)
        assertFalse(home.findViewById<View>(R.id.btnSavedAddressHome).isShown)
    }
}
