package com.galvevo.food

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.databinding.SearchFormBinding
import app.di6.AppServices
import com.galvevo.food.presentation.LandingActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Sign-in from the new flow: after onboarding and the seed user's email, the password step signs in
 * over Basic auth on the stand-in (a wrong password shows the 401 message), returns RESULT_OK and
 * account validation opens the landing screen with the user's session stored.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SigninPasswordTest {

    @Test
    fun seedUserSignsInWithPassword() {
        val (validation, intent) = enterEmail("demo@example.com")
        val signin = start(intent)
        val form = DataBindingUtil.findBinding<SearchFormBinding>(signin.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertEquals("demo@example.com", form.titleText.text.toString())

        form.searchInput.setText("wrong-password")
        form.saveButton.performClick()
        await { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains("The email and password combination is incorrect") } }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        form.searchInput.setText("demo1234")
        form.saveButton.performClick()
        // The auto address first waits (10 s) for a location fix, which a phone without Play services never gives.
        await { signin.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signin).resultCode)
        shadowOf(validation).receiveResult(intent, Activity.RESULT_OK, shadowOf(signin).resultIntent)
        val landing = shadowOf(validation).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        assertTrue(landing.getBooleanExtra("landing_skip_splash", false))
        val services = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext(), AppServices::class.java)
        assertTrue(runBlocking { services.getIsSignedInUseCase()() })
        assertEquals("demo@example.com", runBlocking { services.getUserDataRepository().getUser() }?.email)
    }
}
