package com.galvevo.food

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.FirebaseRemoteConfigRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.presentation.cart.RestaurantCartFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.ApiUrlSetting
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job E10: notes are on (remote config, loaded as at launch) and the seed user's open cart holds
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
        openEarbudsCart()

        val landing = openGadgetCornerStore(app) as FragmentActivity
        val root = landing.window.decorView
        await { shownTexts(root).contains("1 item") }
        tapCompose(root, "1 item")
        val host = landing.supportFragmentManager.findFragmentById(R.id.landing_nav_host_fragment)!!
        var cart: Fragment? = null
        await { cart = host.childFragmentManager.fragments.firstOrNull { it is RestaurantCartFragment }; cart?.view?.isShown == true }
        cart!!.requireView().findViewById<View>(R.id.secondCard).performClick()
        var sheet: DialogFragment? = null
        await { sheet = cart!!.childFragmentManager.findFragmentByTag("exclusion_notes") as? DialogFragment; sheet?.dialog?.isShowing == true }
        val sheetView = sheet!!.dialog!!.window!!.decorView

        sheetView.findViewById<EditText>(R.id.edit_text).setText("No nuts, severe allergy")
        sheetView.findViewById<View>(R.id.open_button).performClick()
        await { texts(sheetView).any { it.startsWith("We can't pass this note on") } }
        assertEquals("", serverCart()["order_notes"].asString)

        sheetView.findViewById<EditText>(R.id.edit_text).setText("Please ring the bell twice")
        sheetView.findViewById<View>(R.id.open_button).performClick()
        await { sheet!!.dialog?.isShowing != true }
        assertEquals("Please ring the bell twice", serverCart()["order_notes"].asString)
        assertEquals("Please ring the bell twice", RestaurantCartRepository.getInstance().cartResponse.value?.orderNotes)
    }

    private fun serverCart() = standInGet("/restaurant/v3/cart", "demo@example.com", "demo1234")!!

    /** The seed user, signed in, with an open Gadget Corner cart holding the earbuds, loaded as the sign-in does. */
    private fun openEarbudsCart() {
        signInSeedUser()
        val connection = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/restaurant/v3/cart").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"restaurant":{"id":201},"items":[{"item_id":2001,"quantity":1}]}""".toByteArray()) }
        assertEquals(200, connection.responseCode)
        val carts = RestaurantCartRepository.getInstance()
        carts.reloadCart { _, _ -> }
        await { carts.cartResponse.value?.restaurant?.id == 201 }
    }
}
