package com.galvevo.food

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On the settings screen (the landing's profile tab → settings, as ProfileTest opens it),
 * "Hide me from the gifting feed" turns the seed user's gift privacy on at the server
 * (PUT /v3/users/{id}, privacy.visible_on_gifting_feed false) and the switch then shows the choice
 * the server returned.
 */
@RunWith(RobolectricTestRunner::class)
class GiftPrivacyTest {

    @Test
    fun hidingFromTheGiftFeedChangesTheUserAtTheServer() {
        assertEquals(true, visibleAtServer())
        val app = ApplicationProvider.getApplicationContext<MrDApp>()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val root = start(LandingActivity.createIntent(app)).window.decorView
        await { root.findViewById<View>(R.id.bottom_nav_profile)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { root.findViewById<View>(R.id.contactUsButton)?.isShown == true }
        root.findViewById<View>(R.id.contactUsButton).performClick()
        await { root.findViewById<View>(R.id.primarySwitch)?.run { isShown && isEnabled } == true }
        val hide = root.findViewById<SwitchCompat>(R.id.primarySwitch)
        assertEquals("Hide me from the gifting feed", hide.text.toString())
        assertTrue(!hide.isChecked)

        hide.performClick()
        await { visibleAtServer() == false }
        await { hide.isEnabled }
        assertTrue(root.findViewById<SwitchCompat>(R.id.primarySwitch).isChecked)
        println("== settings: " + texts(root).joinToString(" | "))
    }

    private fun visibleAtServer() = standInGet("/v3/users/1001", "demo@example.com", "demo1234")
        ?.getAsJsonObject("privacy")?.get("visible_on_gifting_feed")?.asBoolean
}
