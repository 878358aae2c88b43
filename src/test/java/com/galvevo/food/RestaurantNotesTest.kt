package com.galvevo.food

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.FirebaseRemoteConfigRepository
import com.galvevo.food.facades.CartFacade
import com.galvevo.food.presentation.cart.RestaurantNotesActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Notes for the restaurant on the legacy cart: with notes turned on and a blocked-words
 * pattern in the remote config (kept in preferences at launch), the cart's notes card opens
 * RestaurantNotesActivity; a note with a blocked word shows the error and is not returned, a clean
 * one comes back to the cart, which shows it and keeps it in the cart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestaurantNotesTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aBlockedNoteIsRefusedAndACleanOneIsKept() {
        FirebaseRemoteConfig.getInstance().serve(mapOf("android_show_exclusion_notes" to "true", "android_exclusion_notes_blacklist" to "allerg|epipen"))
        var configLoaded = false
        FirebaseRemoteConfigRepository.instance.loadRemoteConfig { configLoaded = true }
        await { configLoaded }
        val cart = openBellaNapoliCart(app)
        tap(cart, "Add notes for the restaurant")
        val request = shadowOf(cart).nextStartedActivity
        val notes = start(request)
        assertTrue(notes is RestaurantNotesActivity)

        notes.findViewById<EditText>(R.id.etInstructions).setText("Nut ALLERGY, please take care")
        notes.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(notes.findViewById<View>(R.id.layoutErrorMessage).isShown)
        assertFalse(notes.isFinishing)

        allViews(notes.window.decorView).first { it.contentDescription == "Close" }.performClick()
        notes.findViewById<EditText>(R.id.etInstructions).setText("Extra napkins, please")
        assertEquals("93", notes.findViewById<TextView>(R.id.tvInstructionsLengthLeft).text.toString())
        notes.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(notes.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(notes).resultCode)
        shadowOf(cart).receiveResult(request, shadowOf(notes).resultCode, shadowOf(notes).resultIntent)
        assertTrue(texts(cart.window.decorView).contains("Extra napkins, please"))
        assertEquals("Extra napkins, please", CartFacade.getInstance().notes)
    }
}
