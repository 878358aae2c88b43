package com.galvevo.food

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.SearchFormBinding
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Nomsa signs in through onboarding (her email on account validation, then her password
 * on the password step: the new flow); the next launcher start opens the landing page signed in,
 * with her saved home address, as the older screens now hold her too.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingSignInLandingPageTest {

    @Test
    fun launcherStartAfterOnboardingSignInShowsTheSavedAddress() {
        val landing = signedInLandingPage {
            val signin = start(enterEmail("nomsa@example.com").second)
            val form = DataBindingUtil.findBinding<SearchFormBinding>(signin.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            form.searchInput.setText("nomsa1234")
            tapShown(form.saveButton)
            // The auto address first waits (10 s) for a location fix, which a phone without Play services never gives.
            await { signin.isFinishing }
        }
        println("== landing page after the onboarding sign-in: " + texts(landing.window.decorView).joinToString(" | "))
        assertTrue(landing is LandingPageActivity)
        assertTrue(landing.findViewById<View>(R.id.btnSavedAddressHome).isShown)
        assertFalse(landing.findViewById<View>(R.id.btnLandingSignIn).isShown)
    }
}
