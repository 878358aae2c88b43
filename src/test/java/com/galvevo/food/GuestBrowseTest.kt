package com.galvevo.food

import android.view.View
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Account validation, the guest half: a new user finishes onboarding and, on the account validation screen,
 * skips the email; the landing opens straight on its tabs, with no one signed in.
 */
@RunWith(RobolectricTestRunner::class)
class GuestBrowseTest {

    @Test
    fun skippingTheEmailOpensTheLandingAsAGuest() {
        val validation = accountValidation()
        validation.findViewById<View>(R.id.continueButton).performClick()
        val landing = shadowOf(validation).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        assertTrue(landing.getBooleanExtra("landing_skip_splash", false))
        assertTrue(validation.isFinishing)
        val root = start(landing).window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        assertEquals(null, UserRepository.instance.user)
    }
}
