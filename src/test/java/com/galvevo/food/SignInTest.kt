/*
 * The test drives the landing page and login screens itself through Robolectric activity
 * controllers. next() turns the last intent an activity started into a fully set-up activity, and
 * submit() fills the login form, clicks sign-in and waits on a condition the caller gives. The
 * wrong password is tried first so that the same login activity stays open for the right one. The
 * landing is paused and stopped while login is in front and restarted afterwards; after that its
 * sign-in button is gone and the saved home address shows.
 */
package com.galvevo.food

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import com.galvevo.food.presentation.user.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * From the landing page's Login button the seed user signs in with email and password
 * (GET /v3/authenticated-user, Basic auth, on the stand-in); a wrong password shows the server's 401 message.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * Loads the class named in the recorded intent's component and builds it with that same
     * intent; the cast to T is unchecked, and if nothing was started the intent is null and this
     * throws.
     */
    private fun <T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /**
     * The caller's condition decides what counts as done: a shown dialog for a refused sign-in, a
     * finishing activity for an accepted one.
     */
    private fun submit(login: Activity, email: String, password: String, done: () -> Boolean) {
        login.findViewById<EditText>(R.id.edtEmailAddress).setText(email)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        login.findViewById<View>(R.id.btnSignIn).performClick()
        await(done = done)
    }

    @Test
    fun seedUserSignsInFromTheLandingPage() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        val landingController = Robolectric.buildActivity(LandingPageActivity::class.java, launcherStart()).setup()
        val landing = landingController.get()
        landing.findViewById<View>(R.id.btnLandingSignIn).performClick()
        val login = next<LoginActivity>(landing)
        // Moves the landing to the background as the login screen covers it, so restart().resume()
        // below can bring it back.
        landingController.pause().stop()

        // The failure is shown as the latest dialog, whose standard message view holds the
        // server's text.
        submit(login, "demo@example.com", "wrong-password") { ShadowDialog.getLatestDialog() != null }
        val error = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("The email address or password you entered is incorrect.", error.text.toString())

        submit(login, "demo@example.com", "demo1234") { login.isFinishing }
        assertTrue(login.isFinishing)
        // Only after the landing comes back to the front are its buttons checked for the signed-in
        // layout.
        landingController.restart().resume()
        assertEquals(View.GONE, landing.findViewById<View>(R.id.btnLandingSignIn).visibility)
        assertEquals(View.VISIBLE, landing.findViewById<View>(R.id.btnSavedAddressHome).visibility)
    }
}
