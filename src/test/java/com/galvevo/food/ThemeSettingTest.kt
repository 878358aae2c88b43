package com.galvevo.food

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The theme chosen on the settings screen (profile -> notification settings route). */
@RunWith(RobolectricTestRunner::class)
class ThemeSettingTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    /**
     * Dark sets the stored choice and the app's night mode (the landing comes back dark on the same
     * screen), and the app's next call (the marketing switch's save) tells the server (x-client-theme).
     */
    @Test
    fun darkThemeIsSentToTheServer() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(LandingActivity.createIntent(app))
        await { landing.findViewById<View>(R.id.bottomNav)?.isShown == true }
        landing.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { landing.findViewById<View>(R.id.contactUsButton)?.isShown == true }
        landing.findViewById<View>(R.id.contactUsButton).performClick()
        await { landing.findViewById<View>(R.id.secondaryCard)?.isShown == true }
        await { clientTheme() == "light" }

        // Every title reads on its card (the selected Automatic and the unselected Light and Dark), and the selected card stands apart.
        assertTitlesRead(landing, R.id.tertiaryCard)
        tapShown(landing.findViewById(R.id.secondaryCard))
        await { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals("FORCED_DARK_ON", prefs.getString("dark_mode_setting", null))
        val dark = app.getCurrentActivity() as Activity
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        await { dark.findViewById<View>(R.id.secondarySwitch)?.run { isShown && isEnabled } == true }
        assertTitlesRead(dark, R.id.secondaryCard)
        dark.findViewById<View>(R.id.secondarySwitch).performClick()
        await { clientTheme() == "dark" }
    }

    /** Each theme card's title against its card's fill: contrast at least 4.5; the selected card's fill stands apart from the others' (contrast at least 3). */
    private fun assertTitlesRead(screen: Activity, selected: Int) {
        val cards = mapOf(R.id.primaryCard to R.id.primaryTitle, R.id.secondaryCard to R.id.secondaryTitle, R.id.tertiaryCard to R.id.tertiaryTitle)
        val fills = cards.keys.associateWith { (screen.findViewById<View>(it).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor }
        for ((card, title) in cards) {
            val text = screen.findViewById<android.widget.TextView>(title)
            val contrast = androidx.core.graphics.ColorUtils.calculateContrast(text.currentTextColor, fills[card]!!)
            println("== theme title ${text.text}: #%08X on #%08X, contrast %.2f".format(text.currentTextColor, fills[card], contrast))
            assertTrue("${text.text}: contrast $contrast", contrast >= 4.5)
        }
        assertTrue(fills.filterKeys { it != selected }.values.all { androidx.core.graphics.ColorUtils.calculateContrast(it, fills[selected]!!) >= 3 })
    }

    private fun clientTheme() = standInGet("/v3/users/1001", "demo@example.com", "demo1234")?.get("client_theme")?.asString
}
