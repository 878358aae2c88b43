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

/** Job N3: the theme chosen on the settings screen (profile -> notification settings route). */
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

        // The selected theme's title (Automatic) reads on its card: its colour stands apart from the card's.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(landing.findViewById<android.widget.TextView>(R.id.tertiaryTitle).currentTextColor, (landing.findViewById<View>(R.id.tertiaryCard).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor) > 4.5)
        tapShown(landing.findViewById(R.id.secondaryCard))
        await { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals("FORCED_DARK_ON", prefs.getString("dark_mode_setting", null))
        val dark = app.getCurrentActivity() as Activity
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dark.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        await { dark.findViewById<View>(R.id.secondarySwitch)?.run { isShown && isEnabled } == true }
        dark.findViewById<View>(R.id.secondarySwitch).performClick()
        await { clientTheme() == "dark" }
    }

    private fun clientTheme() = standInGet("/v3/users/1001", "demo@example.com", "demo1234")?.get("client_theme")?.asString
}
