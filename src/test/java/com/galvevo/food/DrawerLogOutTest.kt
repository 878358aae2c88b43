package com.galvevo.food

import androidx.test.core.app.ApplicationProvider
import app.di6.AppServices
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import com.galvevo.food.util.events.user.UserEvent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The seed user, signed in, logs out from the legacy home's drawer (Log out); the app's
 * session store, which the new screens read, is then signed out too: the landing's profile tab
 * shows no user, and its Edit profile asks him to sign in (account validation). The tab's
 * user sync then sends GET /v3/users/0 without credentials, which the stand-in refuses (401); that
 * shows no sign-in error, as nobody tried to sign in.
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

        val refusals = Refusals()
        EventBus.getDefault().register(refusals)
        val landing = profileTab(R.id.editProfileButton)
        await { refusals.seen > 0 }
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { texts(it.window!!.decorView) }
        println("== profile tab after the drawer's Log out: " + texts(landing.window.decorView).joinToString(" | ") + "; dialogs: $dialogs")
        assertEquals(listOf<List<String>>(), dialogs)
        assertFalse(texts(landing.window.decorView).contains("demo@example.com"))
        tapShown(landing.findViewById(R.id.editProfileButton), scroll = true)
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        assertEquals(AccountValidationActivity::class.java.name, next!!.component!!.className)
    }

    /** Counts the refused requests, after the screens' own handlers (same type, lower priority, same main queue). */
    class Refusals {
        @Volatile var seen = 0

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        fun onRefused(event: UserEvent) { seen++ }
    }
}
