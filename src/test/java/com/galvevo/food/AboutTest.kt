package com.galvevo.food

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.about.AboutActivity
import com.galvevo.food.presentation.about.SoftwareLicensesActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job N6: the drawer's About shows its links; Software licences opens the list of the libraries
 * the app is built with and their licences.
 */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aboutOpensTheSoftwareLicences() {
        val about = start(Intent(app, AboutActivity::class.java))
        assertTrue(texts(about.window.decorView).containsAll(listOf("About", "Software licences", "Terms and conditions")))
        about.findViewById<View>(R.id.aboutSoftwareLicences).performClick()
        val licences = start(shadowOf(about).nextStartedActivity)
        assertTrue(licences is SoftwareLicensesActivity)
        await { texts(licences.window.decorView).contains("AboutLibraries Core Library") }
        println("== software licences: " + texts(licences.window.decorView).take(12).joinToString(" | "))
    }
}
