package com.galvevo.food

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.FirebaseRemoteConfigRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Notes are on (remote config, loaded as at launch) and the seed user's open cart holds
 * Gadget Corner's Wireless Earbuds. The store front's floating cart button opens the restaurant
 * cart (RestaurantCartFragment), whose notes card opens ExclusionNotesFragment; a note with a word
 * the stand-in blocks is refused (PATCH restaurant/v3/cart/{uuid}: INVALID_REQUEST) and the sheet
 * warns, a clean note is saved on the server's cart and the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExclusionNotesTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun aBlockedNoteIsRefusedAndACleanOneIsKeptOnTheCart() {
        FirebaseRemoteConfig.getInstance().serve(mapOf("android_show_exclusion_notes" to "true"))
        var configLoaded = false
        FirebaseRemoteConfigRepository.instance.loadRemoteConfig { configLoaded = true }
        await { configLoaded }
        startGadgetCornerCart(2001 to 1)
        val cart = openRestaurantCart(app, "1 item")
        cart.requireView().findViewById<View>(R.id.secondCard).performClick()
        var sheet: DialogFragment? = null
        await { sheet = cart.childFragmentManager.findFragmentByTag("exclusion_notes") as? DialogFragment; sheet?.dialog?.isShowing == true }
        val sheetView = sheet!!.dialog!!.window!!.decorView

        sheetView.findViewById<EditText>(R.id.edit_text).setText("No nuts, severe allergy")
        sheetView.findViewById<View>(R.id.open_button).performClick()
        await { texts(sheetView).any { it.startsWith("We can't pass this note on") } }
        assertEquals("", serverRestaurantCart()!!["order_notes"].asString)

        sheetView.findViewById<EditText>(R.id.edit_text).setText("Please ring the bell twice")
        sheetView.findViewById<View>(R.id.open_button).performClick()
        await { sheet!!.dialog?.isShowing != true }
        assertEquals("Please ring the bell twice", serverRestaurantCart()!!["order_notes"].asString)
        assertEquals("Please ring the bell twice", RestaurantCartRepository.getInstance().cartResponse.value?.orderNotes)
    }
}
