package com.galvevo.food

import android.view.View
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.help.HelpSectionsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in user asks to delete their account from the profile tab; the app sends them
 * to the help list (routeHelpList), which shows the help centre's sections, the account one
 * among them, as the help centre (the Zendesk stand-in) holds them.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun deleteAccountOpensTheHelpList() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarded", true).commit()
        signInSeedUser()
        val landing = start(LandingActivity.createIntent(app))
        val root = landing.window.decorView
        await { root.findViewById<View>(R.id.bottomNav)?.isShown == true }
        root.findViewById<View>(R.id.bottom_nav_profile).performClick()
        await { root.findViewById<View>(R.id.deleteButton)?.isShown == true }
        tap(landing, "Delete my account")
        var next: android.content.Intent? = null
        await { next = shadowOf(landing).nextStartedActivity; next != null }
        val help = start(next!!)
        assertTrue(help is HelpSectionsActivity)
        await { texts(help.window.decorView).contains("My account") }
        println("== help list: " + texts(help.window.decorView).joinToString(" | "))
        assertTrue(texts(help.window.decorView).containsAll(listOf("Help topics", "Orders and delivery", "Wallet and refunds")))
    }
}
