package com.galvevo.food

import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Issue 49.2: the account form (EditUserActivity, Edit my details on the landing's profile tab)
 * saves an email changed alone. Apart from ProfileTest, whose seed user stays in the app's session
 * store through a later sign-in in the same process.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFormEmailTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /** Nomsa changes only her email; saved (PUT /v3/users/{id}), it is hers at the server, and she signs in with it. */
    @Test
    fun emailAloneChangesTheUserAtTheServer() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInAs("nomsa@example.com", "nomsa1234")
        val landing = start(LandingActivity.createIntent(app))
        await { landing.findViewById<View>(R.id.bottomNav)?.isShown == true }
        tapShown(landing.findViewById(R.id.bottom_nav_profile))
        await { landing.findViewById<View>(R.id.editProfileButton)?.isShown == true }
        // Scrolled to, as the button lies below the screen's first view.
        landing.findViewById<View>(R.id.editProfileButton).let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true); tapShown(it) }
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val edit = start(next!!)
        await { edit.findViewById<EditText>(R.id.emailInput).text.toString() == "nomsa@example.com" }
        edit.findViewById<EditText>(R.id.emailInput).setText("nomsa.dlamini@example.com")
        val save = edit.findViewById<View>(R.id.saveButton)
        await { save.isEnabled }
        save.requestRectangleOnScreen(android.graphics.Rect(0, 0, save.width, save.height), true)
        tapShown(save)
        await { standInGet("/v3/users/1009", "nomsa.dlamini@example.com", "nomsa1234")?.getAsJsonObject("profile")?.get("email")?.asString == "nomsa.dlamini@example.com" }
        println("== account form, email alone, at the stand-in: " + standInGet("/v3/users/1009", "nomsa.dlamini@example.com", "nomsa1234")!!.getAsJsonObject("profile"))
    }
}
