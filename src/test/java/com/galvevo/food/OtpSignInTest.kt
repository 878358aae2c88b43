package com.galvevo.food

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.databinding.SearchFormBinding
import app.di6.AppServices
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A user whose sign-in must be verified enters email and password; the server sends a PIN
 * by SMS and asks for it (GET /v4/authenticated-user with verification-channel), the PIN sheet
 * opens; a wrong PIN shows the server's message in the sheet, the PIN sent signs the user in
 * (the same call with verification-token).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtpSignInTest {

    @Test
    fun pinSentBySmsCompletesSignIn() {
        val (_, intent) = enterEmail("pin@example.com")
        val signin = start(intent) as FragmentActivity
        val form = DataBindingUtil.findBinding<SearchFormBinding>(signin.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        form.searchInput.setText("pin12345")
        form.saveButton.performClick()

        var sheet: View? = null
        await { sheet = (signin.supportFragmentManager.findFragmentByTag("otp_bottom_sheet") as DialogFragment?)?.dialog?.window?.decorView; sheet?.isShown == true }
        val pin = standInGet("/_outbox/pin", "pin@example.com", "pin12345")!!.get("pin").asString
        // The entry takes digits while the sheet waits for a PIN (it ignores them while one is checked).
        val wrong = if (pin == "0000") "1111" else "0000"
        await { shown(sheet!!).contains("That PIN is incorrect. Please try again.") || enterPin(sheet!!, wrong) }

        await { signin.isFinishing || (sheet!!.isShown && enterPin(sheet!!, pin)) }
        assertEquals(Activity.RESULT_OK, shadowOf(signin).resultCode)
        val services = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext(), AppServices::class.java)
        assertTrue(runBlocking { services.getIsSignedInUseCase()() })
        assertEquals("pin@example.com", runBlocking { services.getUserDataRepository().getUser() }?.email)
    }

    /** Types the PIN into the sheet's first digit box, as a paste of all four digits; false, to go on waiting. */
    private fun enterPin(sheet: View, pin: String): Boolean {
        nodes(sheet).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?.let { it.config[SemanticsActions.SetText].action!!(AnnotatedString(pin)) }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return false
    }

    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(sheet: View): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return composeRoot(sheet)?.let { all(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
    }

    /** The texts the sheet's Compose content shows. */
    private fun shown(sheet: View): List<String> =
        nodes(sheet).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}
