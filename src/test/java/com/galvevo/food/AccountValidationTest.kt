package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.onboarding2.OnboardingViewModel
import com.galvevo.food.presentation.onboarding.OnboardingActivity
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import com.galvevo.food.ui.signin.activity.SigninActivity
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A new user finishes onboarding, enters the seed user's email on the account validation
 * screen (POST /v3/users/login-flow on the stand-in) and is sent to the password step it names.
 */
@RunWith(RobolectricTestRunner::class)
class AccountValidationTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun seedUserEmailLeadsToThePasswordStep() {
        val onboarding = start(launcherStart()!!) as OnboardingActivity
        onboarding.findViewById<View>(R.id.continueButton).performClick()
        val validation = next(onboarding) as AccountValidationActivity
        // A Hilt activity whose view model is built by the graph (V9.AppComponentFactory)
        // with its email validation use case injected.
        assertTrue(validation.defaultViewModelProviderFactory is HiltViewModelFactory)
        assertTrue(ViewModelProvider(validation)[OnboardingViewModel::class.java] is OnboardingViewModel)

        validation.findViewById<EditText>(R.id.emailField).setText("demo@example.com")
        validation.findViewById<View>(R.id.submitButton).performClick()
        var signin: Intent? = null
        await { signin = shadowOf(validation).nextStartedActivity; signin != null }
        assertEquals(SigninActivity::class.java.name, signin!!.component!!.className)
        assertEquals("demo@example.com", signin!!.getStringExtra("email"))
    }
}
