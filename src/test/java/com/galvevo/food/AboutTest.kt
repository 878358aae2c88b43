package com.galvevo.food

import android.view.View
import com.galvevo.food.presentation.about.SoftwareLicensesActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drawer's About shows its links; Software licences opens the list of the libraries
 * the app is built with and their licences.
 */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    @Test
    fun aboutOpensTheSoftwareLicences() {
        val about = start(openDrawerItem("About")!!)
        assertTrue(texts(about.window.decorView).containsAll(listOf("About", "Software licences", "Terms and conditions")))
        about.findViewById<View>(R.id.aboutSoftwareLicences).performClick()
        val licences = start(shadowOf(about).nextStartedActivity)
        assertTrue(licences is SoftwareLicensesActivity)
        await { texts(licences.window.decorView).contains("AboutLibraries Core Library") }
        println("== software licences: " + texts(licences.window.decorView).take(12).joinToString(" | "))
    }
}
