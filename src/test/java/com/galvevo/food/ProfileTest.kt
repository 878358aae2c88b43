package com.galvevo.food

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.settings2.SettingsViewModel
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.about.AboutActivity
import com.galvevo.food.presentation.help.HelpMainActivity
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import com.galvevo.food.presentation.user.EditUserActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Profile and settings, each from the landing's profile tab, as the program opens
 * the landing after sign-in (LandingActivity.createIntent).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /** The profile tab shows the signed-in user's name and email as the server has them, and the wallet's R40.00. */
    @Test
    fun profileTabShowsTheSignedInUser() {
        val root = openProfileTab().window.decorView
        await { texts(root).containsAll(listOf("Demo User", "demo@example.com", "R40.00")) }
        println("== profile: " + texts(root).joinToString(" | "))
    }

    /** Sign out, then Cancel in its dialog, leaves the user signed in with the wallet's R40.00 shown. */
    @Test
    fun cancelledSignOutKeepsTheWalletShown() {
        val root = openProfileTab().window.decorView
        await { texts(root).contains("R40.00") }
        tapShown(root.findViewById(R.id.signOutButton), scroll = true)
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        tapShown(clickableRow(ShadowDialog.getLatestDialog().window!!.decorView, "Cancel"))
        await { ShadowDialog.getLatestDialog()?.isShowing != true }
        assertTrue(texts(root).contains("R40.00"))
    }

    /**
     * Edit my details opens the account form with the user's details; a new email and phone
     * number, saved, change the server's user (PUT /v3/users/{id}), who then signs in with that email
     * (set back at the end: the stand-in serves the class's other tests).
     */
    @Test
    fun editDetailsChangesTheUserAtTheServer() {
        val landing = openProfileTab()
        landing.findViewById<View>(R.id.editProfileButton).performClick()
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val edit = start(next!!)
        assertTrue(edit is EditUserActivity)
        await { edit.findViewById<EditText>(R.id.firstNameInput).text.toString() == "Demo" }
        edit.findViewById<EditText>(R.id.emailInput).setText("demo.user@example.com")
        edit.findViewById<EditText>(R.id.phoneInput).setText("0845556666")
        edit.findViewById<View>(R.id.saveButton).performClick()
        await { standInGet("/v3/users/1001", "demo.user@example.com", "demo1234")?.getAsJsonObject("profile")?.get("phone_1")?.asString == "0845556666" }
        val back = java.net.URL(System.getProperty(config.ApiUrlSetting.PROPERTY).trimEnd('/') + "/v3/users/1001").openConnection() as java.net.HttpURLConnection
        back.requestMethod = "PUT"
        back.doOutput = true
        back.setRequestProperty("Authorization", okhttp3.Credentials.basic("demo.user@example.com", "demo1234"))
        back.outputStream.use { it.write("""{"name":"demo@example.com"}""".toByteArray()) }
        assertTrue(back.responseCode == 200)
    }

    /**
     * Edit my details with a malformed email: a new phone number with "demo.user.example.com" (as Lerato's
     * "lerato.mokoena.example.com"), saved, is refused (400 INVALID_EMAIL "Please enter a valid email
     * address."): the form says the details weren't updated, and the user at the server is unchanged.
     */
    @Test
    fun malformedEmailLeavesTheUserUnchanged() {
        val landing = openProfileTab()
        // Scrolled to, as the button lies below the screen's first view.
        tapShown(landing.findViewById(R.id.editProfileButton), scroll = true)
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val edit = start(next!!)
        await { edit.findViewById<EditText>(R.id.firstNameInput).text.toString() == "Demo" }
        val before = standInGet("/v3/users/1001", "demo@example.com", "demo1234")!!
        edit.findViewById<EditText>(R.id.emailInput).setText("demo.user.example.com")
        edit.findViewById<EditText>(R.id.phoneInput).setText("0845557777")
        val save = edit.findViewById<View>(R.id.saveButton)
        await { save.isEnabled }
        tapShown(save, scroll = true)
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }.orEmpty().contains(app.getString(R.string.message_update_account_details_error_title)) }
        println("== account form, malformed email: " + texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString(" | "))
        assertEquals(before, standInGet("/v3/users/1001", "demo@example.com", "demo1234"))
    }

    /**
     * The account form's password dialog, opened a second time after a new password was typed and the dialog
     * closed: the same new password typed twice enables its change button.
     */
    @Test
    fun reopenedPasswordDialogEnablesChangeOnMatchingPasswords() {
        val landing = openProfileTab()
        tapShown(landing.findViewById(R.id.editProfileButton), scroll = true)
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val edit = start(next!!)
        await { edit.findViewById<EditText>(R.id.firstNameInput).text.toString() == "Demo" }
        fun typeNewPassword(): android.app.Dialog {
            tapShown(edit.findViewById(R.id.changePasswordButton), scroll = true)
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.change_password_edit_text).apply { requestFocus(); setText("newpass123") }
            dialog.findViewById<EditText>(R.id.confirm_password_edit_text).requestFocus()
            return dialog
        }
        tapShown(typeNewPassword().findViewById(R.id.card_close_button))
        val dialog = typeNewPassword()
        dialog.findViewById<EditText>(R.id.confirm_password_edit_text).setText("newpass123")
        assertTrue(dialog.findViewById<View>(R.id.change_password_button).isEnabled)
    }

    /** The marketing switch on the settings screen turns the user's consent on, then off, at the server. */
    @Test
    fun marketingConsentChangesTheUserAtTheServer() {
        val landing = openProfileTab()
        landing.findViewById<View>(R.id.contactUsButton).performClick()
        await { landing.findViewById<View>(R.id.secondarySwitch)?.run { isShown && isEnabled } == true }
        val marketing = landing.findViewById<SwitchCompat>(R.id.secondarySwitch)
        assertTrue(!marketing.isChecked)
        marketing.performClick()
        // The second tap waits until the screen has taken the server's answer to the first, as a
        // later answer would set the switch back.
        val host = (landing as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
        val settings = androidx.lifecycle.ViewModelProvider(host.childFragmentManager.fragments.first { it is com.galvevo.food.ui.settings.fragment.SettingsFragment })[SettingsViewModel::class.java]
        await { marketingAtServer() == true && !settings.state.value.isSaving }
        await { marketing.isEnabled }
        marketing.performClick()
        await { marketingAtServer() == false }
    }

    /**
     * The profile tab's rows open their pages, here for a guest: FAQ, privacy policy and help
     * in the web view (each row's page), legal on About, the support centre's help screen, and Edit
     * my details asks the guest to sign in (account validation).
     */
    @Test
    fun rowsOpenTheirScreens() {
        val landing = openProfileTab {}
        fun opened(row: Int): Intent {
            landing.findViewById<View>(row).performClick()
            var next: Intent? = null
            await { next = shadowOf(landing).nextStartedActivity; next != null }
            return next!!
        }
        for ((row, page) in listOf(R.id.faqButton to "faq", R.id.privacyButton to "privacy", R.id.helpButton to "help")) {
            val web = start(opened(row))
            assertTrue(web is WebViewActivity)
            assertEquals("https://www.shop.example/$page", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            println("== $page: " + texts(web.window.decorView).joinToString(" | "))
            resume(landing)
        }
        assertEquals(AboutActivity::class.java.name, opened(R.id.legalButton).component!!.className)
        assertEquals(HelpMainActivity::class.java.name, opened(R.id.supportButton).component!!.className)
        assertEquals(AccountValidationActivity::class.java.name, opened(R.id.editProfileButton).component!!.className)
    }

    private fun marketingAtServer() = standInGet("/v3/users/1001", "demo@example.com", "demo1234")
        ?.getAsJsonObject("notifications")?.get("marketing_notifications_enabled")?.asBoolean

    private fun current(): Activity = app.getCurrentActivity() as Activity

    /** Signs the seed user in (or whoever signIn signs in), opens the landing as the program does after sign-in and taps the profile tab. */
    private fun openProfileTab(signIn: () -> Unit = ::signInSeedUser): Activity {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signIn()
        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { root.findViewById<View>(R.id.editProfileButton)?.isShown == true }
        return landing
    }
}
