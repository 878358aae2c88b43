package com.galvevo.food

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.customViews.MRDTextInputLayout
import com.galvevo.food.presentation.user.EditAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * From the profile tab's "Edit my details", the seed user's saved "other" address (an
 * office on Commissioner Street) opens in the address editor (EditAddressActivity with its form);
 * a building name and unit number, saved, change the user's address at the server
 * (PUT /v3/users/{id}) and in the app's user. The form refuses an empty unit number.
 */
@RunWith(RobolectricTestRunner::class)
class EditAddressTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aNewBuildingAndUnitChangeTheSavedAddress() {
        val editor = openAddressEditor("other")
        editor.findViewById<EditText>(R.id.complex).setText("Carlton Centre")
        editor.findViewById<EditText>(R.id.streetNumber).setText("150")
        editor.findViewById<View>(R.id.btnSaveAddress).performClick()

        await { otherAtServer()?.get("complex")?.takeIf { it.isJsonPrimitive }?.asString == "Carlton Centre" }
        val saved = otherAtServer()!!
        assertEquals("150", saved.get("street_number").asString)
        assertEquals("office", saved.get("building_type").asString)
        assertEquals("Commissioner Street", saved.get("street_name").asString)
        await { editor.isFinishing }
        val inApp = UserRepository.instance.user!!.savedAddresses!!.single { it.addressType == "other" }
        assertEquals("Carlton Centre", inApp.complex)
        assertEquals("150", inApp.streetNumber)
    }

    @Test
    fun anEmptyUnitNumberIsRefused() {
        val before = otherAtServer().toString()
        val editor = openAddressEditor("other")
        editor.findViewById<EditText>(R.id.complex).setText("Carlton Centre")
        editor.findViewById<EditText>(R.id.streetNumber).setText("")
        editor.findViewById<View>(R.id.btnSaveAddress).performClick()
        await { editor.findViewById<MRDTextInputLayout>(R.id.streetNumberInputView).helperText?.toString()?.trim() == "This field is required." }
        Thread.sleep(500)
        assertFalse(editor.isFinishing)
        assertEquals(before, otherAtServer().toString())
        // The bar's back arrow, shown, leaves the refused form (which reports no edits to save).
        tapShown(editor.findViewById(R.id.img_back))
        await { editor.isFinishing }
    }

    /** The discard question open at a rotation closes with it, as its buttons stayed with the old screen. */
    @Test
    fun theDiscardQuestionClosesOnARotation() {
        val editor = openAddressEditor("other")
        editor.findViewById<EditText>(R.id.complex).setText("Library House")
        tapShown(editor.findViewById(R.id.img_back))
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val recreated = recreate(editor) as FragmentActivity
        await(10) { recreated.supportFragmentManager.findFragmentByTag("EditUserTag") == null }
    }

    /** The account form's discard question open at a rotation closes with it, as its buttons stayed with the old screen. */
    @Test
    fun theAccountDiscardQuestionClosesOnARotation() {
        val user = openAccountForm()
        val firstName = user.findViewById<EditText>(R.id.firstNameInput)
        await { firstName.text.isNotEmpty() }
        firstName.setText("Thandi")
        tapShown(user.findViewById(R.id.cancelButton), scroll = true)
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val recreated = recreate(user) as FragmentActivity
        await(10) { recreated.supportFragmentManager.findFragmentByTag("EditUserTag") == null }
    }

    private fun otherAtServer() = standInGet("/v3/users/1001", "demo@example.com", "demo1234")
        ?.getAsJsonArray("saved_addresses")?.map { it.asJsonObject }?.firstOrNull { it.get("label")?.asString == "other" }

    /** Signs the seed user in, opens the profile tab, then Edit my details. */
    private fun openAccountForm(): Activity {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { root.findViewById<View>(R.id.editProfileButton)?.isShown == true }
        root.findViewById<View>(R.id.editProfileButton).performClick()
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        return start(next!!)
    }

    /** From the account form, opens the saved address with this label. */
    private fun openAddressEditor(label: String): Activity {
        val user = openAccountForm()
        var next: android.content.Intent? = null
        val tag = allViews(user.window.decorView).first { it.tag == label }
        await { tag.isShown }
        tag.performClick()
        await { next = shadowOf(user).nextStartedActivity; next != null }
        val editor = start(next!!)
        assertTrue(editor is EditAddressActivity)
        val unit = otherAtServer()!!.get("street_number").asString
        await { editor.findViewById<EditText>(R.id.streetNumber)?.text.toString() == unit }
        return editor
    }
}
