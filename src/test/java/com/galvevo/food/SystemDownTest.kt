package com.galvevo.food

import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.systemdown.ErrorSystemDownActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * While the server shuts the app out (every call answers 400 APP_SHUT_OUT), the landing
 * page's first calls lead to the system-down screen, which shows the server's title and message.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SystemDownTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * StartApp.server lives for the whole sandbox, so the shut-out is cleared after the test,
     * whatever its outcome.
     */
    @After
    fun openAgain() = StartApp.server!!.setShutOut(null, null)

    @Test
    fun shutOutShowsTheSystemDownScreen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        StartApp.server!!.setShutOut("We'll be back soon", "Ordering is paused while we do maintenance.")

        val landing = start(LandingActivity.createIntent(app))
        var next: Intent? = null
        // Each poll drains the queue of started intents, since nextStartedActivity returns null
        // once the queue is empty. A match found earlier is kept by the elvis, because later polls
        // only see a drained queue.
        await { next = generateSequence { shadowOf(landing).nextStartedActivity }
            .firstOrNull { it.component?.className == ErrorSystemDownActivity::class.java.name } ?: next; next != null }
        val down = start(next!!)
        assertEquals(listOf("We'll be back soon", "Ordering is paused while we do maintenance."), texts(down.window.decorView))
    }
}
