package com.galvevo.food

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.google.gson.JsonObject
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
 * The seed user's open cart is from Bella Napoli (a restaurant); adding Gadget Corner's
 * Wireless Earbuds from its product sheet raises the replace-cart alert, and Accept starts a new
 * cart at Gadget Corner (POST restaurant/v3/cart) that holds only the earbuds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailCartAlertTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun acceptReplacesTheOtherStoresCart() {
        tapInAlert(addEarbudsOverBellaNapoliCart(), "Accept")
        await { cart().get("restaurant").asJsonObject.get("id").asInt == 201 }
        assertEquals(listOf("Wireless Earbuds"), cart().getAsJsonArray("items").map { it.asJsonObject.get("item_name").asString })
    }

    /**
     * The seed user, signed in, has an open Bella Napoli cart with a Margherita (started on the
     * stand-in) and adds the earbuds at Gadget Corner; returns the alert's window.
     */
    private fun addEarbudsOverBellaNapoliCart(): View {
        signInSeedUser()
        val connection = URL(System.getProperty(ApiUrlSetting.PROPERTY).trimEnd('/') + "/restaurant/v3/cart").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", Credentials.basic("demo@example.com", "demo1234"))
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"restaurant":{"id":101},"items":[{"item_id":1001,"quantity":1}]}""".toByteArray()) }
        assertEquals(200, connection.responseCode)
        // The sign-in screen then loads the user's open cart (RestaurantCartRepository.reloadCart).
        val carts = RestaurantCartRepository.getInstance()
        carts.reloadCart { _, _ -> }
        await { carts.cartResponse.value?.restaurant?.id == 101 }

        val root = openGadgetCornerStore(app).window.decorView
        await { shownTexts(root).contains("Wireless Earbuds") }
        tapComposeImage(root, "Wireless Earbuds")
        val sheet = { windowRoots().firstOrNull { shownTexts(it).contains("Add R499.00") } }
        await { sheet() != null }
        tapCompose(sheet()!!, "Add R499.00")
        val alert = { windowRoots().firstOrNull { texts(it).contains("Replace cart?") } }
        try {
            await { alert() != null }
        } finally {
            println("== windows: " + windowRoots().map { shownTexts(it).joinToString(" | ") })
        }
        println("== alert: " + texts(alert()!!).joinToString(" | "))
        assertTrue(texts(alert()!!).contains("Your cart has items from another shop. Clear it and start a new cart?"))
        return alert()!!
    }

    private fun tapInAlert(alert: View, text: String) {
        find(alert, text)!!.performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    private fun cart(): JsonObject = standInGet("/restaurant/v3/cart", "demo@example.com", "demo1234")!!
}
