package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.onboarding.OnboardingActivity
import com.galvevo.food.presentation.splashscreen.SplashActivity
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Job A3, the guest half: a new user finishes onboarding and, on the account validation screen,
 * skips the email; the landing opens straight on its tabs, with no one signed in.
 */
@RunWith(RobolectricTestRunner::class)
class GuestBrowseTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun skippingTheEmailOpensTheLandingAsAGuest() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        val onboarding = next(splash) as OnboardingActivity
        onboarding.findViewById<View>(R.id.continueButton).performClick()
        val validation = next(onboarding) as AccountValidationActivity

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
