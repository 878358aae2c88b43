package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Issue 54.2: the seed user, signed in, logs out from the legacy home's drawer (Log out); the app's
 * session store, which the new screens read, is then signed out too: the landing's profile tab
 * shows no user, and its Edit profile asks him to sign in (account validation).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerLogOutTest {

    @Test
    fun drawerLogOutSignsTheProfileTabOut() {
        val home = signedInLandingPage()
        assertNull(openDrawerItem("Log out", home))
        val isSignedIn = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext<MrDApp>(), AppServices::class.java).getIsSignedInUseCase()
        await { !runBlocking { isSignedIn.execute() } }

        val landing = profileTab(R.id.editProfileButton)
        println("== profile tab after the drawer's Log out: " + texts(landing.window.decorView).joinToString(" | "))
        assertFalse(texts(landing.window.decorView).contains("demo@example.com"))
        tapShown(landing.findViewById(R.id.editProfileButton), scroll = true)
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        assertEquals(AccountValidationActivity::class.java.name, next!!.component!!.className)
    }
}
