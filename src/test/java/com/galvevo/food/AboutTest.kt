package com.galvevo.food

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.about.AboutActivity
import com.galvevo.food.presentation.about.SoftwareLicensesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job N6: the drawer's About shows its links; Software licences opens the licences screen. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aboutOpensTheSoftwareLicences() {
        val about = start(Intent(app, AboutActivity::class.java))
        assertTrue(texts(about.window.decorView).containsAll(listOf("About", "Software licences", "Terms and conditions")))
        about.findViewById<View>(R.id.aboutSoftwareLicences).performClick()
        assertEquals(SoftwareLicensesActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }
}
