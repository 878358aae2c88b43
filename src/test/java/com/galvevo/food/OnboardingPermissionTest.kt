/*
 * Runs onboarding with notifications turned off, answers the notification permission request by
 * hand, and checks that both answers end onboarding. askForPermission starts the launcher screen,
 * taps continue and returns the activity together with its recorded request. Each test then
 * delivers a granted or a denied result through onRequestPermissionsResult, and
 * assertOnboardingDone checks the next screen and the saved flag. The denied path goes through a
 * sheet that the test finds by its fragment tag.
 */
package com.galvevo.food

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper

/**
 * A new user with notifications off taps onboarding's continue, which asks for the
 * notification permission. Granting it goes on to account validation; denying it explains first,
 * and the sheet's continue goes on too. Either way onboarding is done.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingPermissionTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    private fun askForPermission(): Pair<Activity, ShadowActivity.PermissionsRequest> {
        // Notifications are off before the screen starts, and the check below expects continue to
        // ask for the permission.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val onboarding = start(launcherStart()!!)
        onboarding.findViewById<View>(R.id.continueButton).performClick()
        val request = shadowOf(onboarding).lastRequestedPermission
        // The request must name exactly POST_NOTIFICATIONS and nothing else.
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        return onboarding to request
    }

    private fun assertOnboardingDone(onboarding: Activity) {
        // component!! fails the test if the started intent names no explicit component.
        assertEquals(AccountValidationActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        // getBoolean falls back to false, so a missing flag fails the check just as a false one
        // does.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("onboarded", false))
    }

    /**
     * A depth-first search, in child order, for a TextView whose text equals the string exactly;
     * it returns the first match, or null if there is none.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun grantingGoesOnToAccountValidation() {
        val (onboarding, request) = askForPermission()
        // The grant is recorded on the application before the result reaches the activity, so the
        // two agree.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertOnboardingDone(onboarding)
    }

    @Test
    fun denyingExplainsThenGoesOn() {
        val (onboarding, request) = askForPermission()
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Runs the queued main-thread work, so that the sheet's fragment has been added before it
        // is looked up by its tag.
        ShadowLooper.idleMainLooper()
        val sheet = (onboarding as FragmentActivity).supportFragmentManager.findFragmentByTag("confirm_deny_permission_dialog") as DialogFragment
        val root = sheet.dialog!!.window!!.decorView
        assertTrue(texts(root).contains("Notifications are off"))
        // !! fails the test if the sheet has no text that reads this.
        find(root, "Continue without notifications")!!.performClick()
        assertOnboardingDone(onboarding)
    }
}
