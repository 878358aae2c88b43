package com.galvevo.food

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import app.databinding.EditFormBinding2
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * An email the stand-in doesn't know leads from account validation to registration; name,
 * phone and password create the account (POST /v3/users), with marketing consent stored on it
 * (PUT /v3/users/{id}); the new user is signed in on the older screens too. A short password is
 * refused by the form, which then sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {

    private fun register(email: String): Pair<Activity, EditFormBinding2> {
        val (validation, intent) = enterEmail(email)
        val register = start(intent)
        assertEquals(email, intent.getStringExtra("email"))
        return validation to DataBindingUtil.findBinding(register.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
    }

    /** Types into a field as a user does: focus it, enter the text, and move on to the next. */
    private fun type(field: EditText, text: String, next: EditText) {
        field.requestFocus()
        field.setText(text)
        next.requestFocus()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun newUserRegisters() {
        val (validation, form) = register("new.person@example.com")
        type(form.firstInput, "New", form.secondInput)
        type(form.secondInput, "Person", form.fourthInput)
        type(form.fourthInput, "083 123 4567", form.thirdInput)
        type(form.thirdInput, "secret123", form.firstInput)
        assertTrue(form.primaryButton.isEnabled)

        form.primaryButton.performClick()
        val register = form.root.context as Activity
        await { register.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        shadowOf(validation).receiveResult(register.intent, Activity.RESULT_OK, shadowOf(register).resultIntent)
        val landing = shadowOf(validation).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        assertTrue(landing.getBooleanExtra("landing_did_complete_registration", false))

        val user = standInGet("/v3/authenticated-user", "new.person@example.com", "secret123")!!
        val profile = user.getAsJsonObject("profile")
        assertEquals("New", profile.get("first_name").asString)
        assertEquals("Person", profile.get("last_name").asString)
        assertEquals("0831234567", profile.get("phone_1").asString)
        assertTrue(user.getAsJsonObject("notifications").get("marketing_notifications_enabled").asBoolean)

        // The older screens hold the new user too, so a launcher start opens the landing page signed in.
        val page = signedInLandingPage {}
        println("== landing page after registering: " + texts(page.window.decorView).joinToString(" | "))
        assertFalse(page.findViewById<View>(R.id.btnLandingSignIn).isShown)
    }

    @Test
    fun shortPasswordIsRefusedByTheForm() {
        val (_, form) = register("short.password@example.com")
        type(form.firstInput, "Short", form.secondInput)
        type(form.secondInput, "Password", form.fourthInput)
        type(form.fourthInput, "0831234567", form.thirdInput)
        type(form.thirdInput, "abc", form.firstInput)
        assertEquals("Your password needs at least 8 characters.", form.fourthInputLayout.error.toString().trim())
        assertFalse(form.primaryButton.isEnabled)
        assertNull(standInGet("/v3/authenticated-user", "short.password@example.com", "abc"))
    }
}
