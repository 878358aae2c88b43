package com.galvevo.food

import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import app.databinding.SearchFormBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The password step's "forgot password" opens the email dialog, filled with the email
 * given; sending it (POST /v3/users/passwordresetrequest on the stand-in, which knows the seed
 * user) shows the check-your-email message; for an email without an account, the stand-in's error.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PasswordResetTest {

    @Test
    fun seedUserRequestsAPasswordReset() {
        val signin = start(enterEmail("demo@example.com").second)
        val form = DataBindingUtil.findBinding<SearchFormBinding>(signin.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // On this form the cancel button acts as forgot password, so the latest dialog straight
        // after is the email dialog.
        form.cancelButton.performClick()
        val emailDialog = ShadowDialog.getLatestDialog()
        assertEquals("demo@example.com", emailDialog.findViewById<EditText>(R.id.inputField).text.toString())

        emailDialog.findViewById<android.view.View>(R.id.submitButton).performClick()
        // Compares identity, not equality, so the wait ends only once a new dialog has been shown,
        // however long the request takes.
        await { ShadowDialog.getLatestDialog() !== emailDialog }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Check your email"))
    }

    @Test
    fun anEmailWithoutAnAccountIsToldTheResetFailed() {
        val signin = start(enterEmail("demo@example.com").second)
        val form = DataBindingUtil.findBinding<SearchFormBinding>(signin.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        form.cancelButton.performClick()
        val emailDialog = ShadowDialog.getLatestDialog()
        emailDialog.findViewById<EditText>(R.id.inputField).setText("nobody@example.com")

        emailDialog.findViewById<android.view.View>(R.id.submitButton).performClick()
        await { ShadowDialog.getLatestDialog() !== emailDialog }
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        println("== reset failed: " + shown.joinToString(" | "))
        assertTrue(shown.contains("We couldn't find what you were looking for."))
    }
}
